/*
 * Exercises the quick translate overlay offline. Each test starts FloatingViewService, waits for
 * its background word load, and takes the most recently added window as the overlay. The tests
 * then type into the search box and check suggestions, the word card, history, favourites, speech,
 * the expandable details list and the Wikipedia hand-off. They also cover the swapped Urdu to
 * English direction and the voice path, which runs through MainActivity and returns as a new start
 * command. The view fields are reassigned on every start.
 */
package com.beldaro.urdudictionaryoffline.outsidenotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.adapter.EnglishWordAdapter;
import com.beldaro.urdudictionaryoffline.adapter.HistoryAdapter;
import com.beldaro.urdudictionaryoffline.database.FavouriteStore;
import com.beldaro.urdudictionaryoffline.database.HistoryDatabase;
import com.beldaro.urdudictionaryoffline.database.MeaningCache;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.MainActivity;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.WikiPediaActivity;
import com.beldaro.urdudictionaryoffline.model.ListModel;
import com.beldaro.urdudictionaryoffline.network.WordDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickTranslateOverlayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private View overlay;
    private EditText input;
    private ListView suggestions;

    /**
     * Clears the active network so the tests run offline, and grants overlay permission so the
     * service may add its window.
     */
    @Before
    public void offlineWithOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, for the "Load complete in FINALLY" log
     * under tag Thread; typing before that could find an empty word list. The newest overlay is
     * the last view added, which matters when start runs twice in one test.
     */
    private void start(Intent intent) throws InterruptedException {
        Robolectric.buildService(FloatingViewService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("Thread").stream()
                .noneMatch(log -> log.msg.equals("Load complete in FINALLY")); i++) {
            Thread.sleep(25);
        }
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        overlay = views.get(views.size() - 1);
        input = overlay.findViewById(R.id.inputSearch);
        suggestions = overlay.findViewById(R.id.listViewSearch);
    }

    private String text(int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter instead of reading a child, because a ListView that was
     * never laid out has no child rows.
     */
    private String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the list at 320 by 800 so rows are bound and attached. It is called
     * again after each click because an expand or collapse shows only on the next layout.
     */
    private View layout(RecyclerView recycler, int position) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 320, 800);
        return recycler.getChildAt(position);
    }

    @Test
    public void pickedWordIsShownSavedStarredSpokenAndDetailed() throws Exception {
        start(new Intent());
        // Only these two bits are checked: the overlay must be non-modal and watch outside
        // touches, so touches outside it go to the windows behind it.
        int outside = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        assertEquals(outside, ((WindowManager.LayoutParams) overlay.getLayoutParams()).flags & outside);
        input.setText("ap");
        EnglishWordAdapter adapter = (EnglishWordAdapter) suggestions.getAdapter();
        assertTrue(adapter.getCount() > 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(row(suggestions, i, R.id.row_word).toLowerCase().startsWith("ap"));
        }
        ListModel word = adapter.getItem(0);
        // Two details go into the cache under the lower-cased English word before the word is
        // picked, so the offline details list is filled from them. The second detail has a blank
        // antonym.
        WordDetails first = new WordDetails();
        first.setCategory("noun");
        first.setSynonyms("pome");
        WordDetails second = new WordDetails();
        second.setDefinition("a tree");
        second.setAntonyms(" ");
        new MeaningCache(app).saveDetails(Arrays.asList(first, second), word.getEnglish().toLowerCase());

        // Picking a suggestion shows the English word as the headword and its Hindi column as the
        // meaning. It also writes the word into history, and the test expects it as the first row
        // of the history cursor.
        suggestions.performItemClick(null, 0, 0);
        assertEquals(word.getEnglish(), text(R.id.hi));
        assertEquals(word.getHindi(), text(R.id.meaning));
        HistoryDatabase history = new HistoryDatabase(app);
        history.open();
        Cursor saved = history.getHistoryCursor();
        assertTrue(saved.moveToFirst());
        assertEquals(word.getEnglish(), saved.getString(saved.getColumnIndex("English")));
        saved.close();

        // Favourite is keyed by word id and toggles on the first click and off on the second.
        overlay.findViewById(R.id.fav).performClick();
        assertTrue(new FavouriteStore(app).isFavourite(word.getId()));
        overlay.findViewById(R.id.fav).performClick();
        assertFalse(new FavouriteStore(app).isFavourite(word.getId()));
        overlay.findViewById(R.id.pronoun).performClick();
        assertEquals(word.getEnglish(), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        RecyclerView details = overlay.findViewById(R.id.details_recycler);
        // Without an animator, a change appears on the next layout rather than through a running
        // animation.
        details.setItemAnimator(null);
        // Rows start with their extra text hidden. Clicking row 0 shows it ending in the synonym.
        // After row 1 is clicked, both rows report their extra as hidden.
        View row = layout(details, 0);
        assertEquals("noun", ((TextView) row.findViewById(R.id.details_category)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.details_extra).getVisibility());
        row.performClick();
        TextView extra = layout(details, 0).findViewById(R.id.details_extra);
        assertEquals(View.VISIBLE, extra.getVisibility());
        assertTrue(extra.getText().toString().endsWith("pome"));
        layout(details, 1).performClick();
        assertEquals(View.GONE, layout(details, 0).findViewById(R.id.details_extra).getVisibility());
        assertEquals(View.GONE, layout(details, 1).findViewById(R.id.details_extra).getVisibility());

        row = layout(details, 0);
        // The link is started outside any activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK; the word travels in Searched_Word.
        row.findViewById(R.id.details_wikipedia).performClick();
        Intent wiki = shadowOf(app).getNextStartedActivity();
        assertEquals(WikiPediaActivity.class.getName(), wiki.getComponent().getClassName());
        assertEquals(word.getEnglish(), wiki.getStringExtra("Searched_Word"));
        assertTrue((wiki.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void afterSwapUrduFindsEnglishAndEmptyBoxReopensHistory() throws Exception {
        start(new Intent());
        input.setText("ap");
        ListModel word = ((EnglishWordAdapter) suggestions.getAdapter()).getItem(0);
        assertEquals(app.getString(R.string.from), text(R.id.txtFrom));
        assertEquals(app.getString(R.string.home_language), text(R.id.txtTo));

        // After the swap, the typed Urdu meaning lists Urdu entries. The loop looks for the row
        // with the picked word's id because other words may come first.
        overlay.findViewById(R.id.imgSwap).performClick();
        input.setText(word.getHindi());
        EnglishWordAdapter adapter = (EnglishWordAdapter) suggestions.getAdapter();
        int position = 0;
        while (adapter.getItem(position).getId() != word.getId()) position++;
        assertEquals(word.getHindi(), row(suggestions, position, R.id.row_word));
        suggestions.performItemClick(null, position, 0);
        assertEquals(word.getHindi(), text(R.id.hi));
        assertEquals(word.getEnglish(), text(R.id.meaning));

        // Clearing the box hides the word card. Clicking the empty input opens history with the
        // swapped word first, and picking it restores the card in the Urdu to English direction.
        overlay.findViewById(R.id.searchBoxCancel).performClick();
        assertEquals(View.GONE, overlay.findViewById(R.id.word_details_scroll).getVisibility());
        input.performClick();
        ListView history = overlay.findViewById(R.id.history);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.historyUi).getVisibility());
        assertTrue(history.getAdapter() instanceof HistoryAdapter);
        assertEquals(word.getHindi(), row(history, 0, R.id.row_word));
        history.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.word_details_scroll).getVisibility());
        assertEquals(word.getHindi(), text(R.id.hi));
        assertEquals(word.getEnglish(), text(R.id.meaning));

        // A second start gives a fresh overlay. Starring the first history row there marks the
        // same word id as favourite.
        start(new Intent());
        input.performClick();
        ((ListView) overlay.findViewById(R.id.history)).performItemClick(null, 0, 0);
        overlay.findViewById(R.id.fav).performClick();
        assertTrue(new FavouriteStore(app).isFavourite(word.getId()));
    }

    @Test
    public void voiceIconHandsTheSpokenWordBackToTheOverlay() throws Exception {
        start(new Intent());
        // The voice icon starts MainActivity, which in turn asks the speech recognizer for a
        // result.
        overlay.findViewById(R.id.imgVoice).performClick();
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());

        // A cancelled result must start nothing. An OK result starts the service again, and that
        // intent is fed to start. The first candidate, "water", is then shown with its dictionary
        // spelling and the expected Urdu meaning.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("water", "waiter"))));
        start(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Water", text(R.id.hi));
        assertEquals("پانی", text(R.id.meaning));
    }
}
