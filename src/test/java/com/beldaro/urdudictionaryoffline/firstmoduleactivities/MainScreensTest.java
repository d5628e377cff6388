/*
 * Covers the splash screen, the main screen's tabs and toolbar menu, the Home fragment's actions,
 * the History and Favourites tabs, and the more-apps list. startMain builds MainActivity with a
 * fixed word and meaning as extras and keeps its controller, so lifecycle steps can be replayed.
 * The click helpers idle the main looper after each tap, so fragment transactions and posted work
 * finish. Started activities and services are read from the shadow application's queues one intent
 * at a time, so each case reads them in the order they were started.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.RPFActivity;
import com.beldaro.urdudictionaryoffline.SSurveyActivity;
import com.beldaro.urdudictionaryoffline.copywordsearch.ClipboardMonitorService;
import com.beldaro.urdudictionaryoffline.database.FavouriteStore;
import com.beldaro.urdudictionaryoffline.database.HistoryDatabase;
import com.beldaro.urdudictionaryoffline.database.RandomWordProvider;
import com.beldaro.urdudictionaryoffline.fragments.GameFragment;
import com.beldaro.urdudictionaryoffline.fragments.HistoryFavoriteFragment;
import com.beldaro.urdudictionaryoffline.fragments.HistoryFragment;
import com.beldaro.urdudictionaryoffline.fragments.HomeFragment;
import com.beldaro.urdudictionaryoffline.model.HistoryModel;
import com.beldaro.urdudictionaryoffline.model.ListModel;
import com.beldaro.urdudictionaryoffline.model.TranslationPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Splash, main screen tabs and menu, Home, History, Favourites, more apps. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so cases can replay pause, stop, restart and resume, making a tab read its data again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startMain() {
        // MeanEnglish and MeanHindi carry the word of the day shown on Home; the splash case
        // checks that the splash passes the same keys.
        Intent intent = new Intent(app, MainActivity.class).putExtra("MeanEnglish", "apple").putExtra("MeanHindi", "سیب");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        idle();
    }

    /**
     * Switches to the tab with this view id and lets the fragment change finish before any checks.
     */
    private void tab(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * Removes and returns the oldest started-activity intent not read yet, or null if there is
     * none.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Empty state: the placeholder is shown, the card list is hidden, and the placeholder text
     * equals the given string resource.
     */
    private void assertEmpty(int message) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.nohistory).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.card_view).getVisibility());
        assertEquals(main.getString(message), text(R.id.nohistorytext));
    }

    /**
     * Expects exactly one row, bound at position 0, whose English text matches.
     */
    private void assertRow(String english) {
        assertEquals(View.GONE, main.findViewById(R.id.nohistory).getVisibility());
        RecyclerView list = main.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(english, ((TextView) row.findViewById(R.id.row_english)).getText().toString());
    }

    @Test
    public void splashOpensMainWithTodaysWord() throws Exception {
        // The splash starts MainActivity on its own rather than at once, so the case polls in real
        // time: up to 100 waits of 100 ms, about 10 s.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            started = next();
        }
        // The same key the splash builds: today's date as dd-MMM in the default locale,
        // upper-cased.
        TranslationPair today = new RandomWordProvider(app)
                .getWordForDate(new SimpleDateFormat("dd-MMM").format(new Date()).toUpperCase());
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(today.getSource(), started.getStringExtra("MeanEnglish"));
        assertEquals(today.getTarget(), started.getStringExtra("MeanHindi"));
    }

    @Test
    public void tabsSwitchAndMenuOpensEachScreen() {
        startMain();
        // Home is the fragment shown first.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // Tabs and expected fragments are parallel arrays; ending on Home also checks the return
        // to the first tab.
        int[] tabs = {R.id.tab_games, R.id.tab_history, R.id.tab_favourites, R.id.tab_home};
        Class<?>[] fragments = {GameFragment.class, HistoryFragment.class, HistoryFavoriteFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tab(tabs[i]);
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
        // Menu items and their expected screens are parallel arrays, checked one by one in the
        // loop below.
        int[] items = {R.id.menu_pronounce, R.id.menu_feedback, R.id.menu_rpf, R.id.menu_survey, R.id.menu_privacy, R.id.menu_settings};
        Class<?>[] screens = {PronounceActivity.class, RPFActivity.class, RPFActivity.class, SSurveyActivity.class, PrivacyPolicyActivity.class, SettingActivity.class};
        // Expected ACTIVITY_RPF extra for each menu item. Feedback and report open the same screen
        // in different modes, and the other items pass no extra, hence null.
        String[] rpf = {null, "FEEDBACK", "RPF", null, null, null};
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the item's handler as if the item had been chosen, and
            // returns true when it was handled.
            assertTrue(toolbar.getMenu().performIdentifierAction(items[i], 0));
            Intent started = next();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(rpf[i], started.getStringExtra("ACTIVITY_RPF"));
        }
    }

    @Test
    public void homeShowsWordSpeaksSharesRatesAndStartsQuickSearch() {
        startMain();
        assertEquals("apple", text(R.id.wod));
        assertEquals("سیب", text(R.id.wodMean));
        // The date line uses the pattern EEE, d MMM yyyy in the default locale.
        assertEquals(new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()), text(R.id.daydate));

        click(R.id.sound);
        // The speaker button goes through the platform TextToSpeech, whose shadow records the last
        // spoken text.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("apple", shadowOf(tts).getLastSpokenText());

        click(R.id.nav_shareapp);
        // Share wraps a text intent in a chooser, and the inner intent is carried in EXTRA_INTENT.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Translate English to Urdu offline with this dictionary: https://play.google.com/store/apps/details?id="
                + app.getPackageName(), chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // 5 and 3 cover both sides of the threshold: a rating above 3 opens the app's store page,
        // and 3 or less opens the feedback screen.
        int[] stars = {5, 3};
        for (int rating : stars) {
            click(R.id.nav_rateus);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(rating);
            dialog.findViewById(R.id.positiveButton).performClick();
            idle();
            Intent started = next();
            if (rating > 3) {
                assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), started.getDataString());
            } else {
                assertEquals(RPFActivity.class.getName(), started.getComponent().getClassName());
                assertEquals("FEEDBACK", started.getStringExtra("ACTIVITY_RPF"));
            }
        }

        click(R.id.moreapps);
        assertEquals(MoreAppsActivity.class.getName(), next().getComponent().getClassName());

        // Without overlay permission, the switch must send the user to the system permission
        // screen and start no service.
        ShadowSettings.setCanDrawOverlays(false);
        click(R.id.switch1);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());
        // Null means no service was started.
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // With permission granted, the same switch starts the clipboard monitor with action.start.
        click(R.id.switch1);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ClipboardMonitorService.class.getName(), service.getComponent().getClassName());
        assertEquals("action.start", service.getAction());
    }

    @Test
    public void historyTabListsLookedUpWords() {
        startMain();
        tab(R.id.tab_history);
        assertEmpty(R.string.history_not_found);

        // Written straight to the database, outside the screen's own code path.
        HistoryModel looked = new HistoryModel();
        looked.setEnglish("apple");
        looked.setHindi("سیب");
        new HistoryDatabase(app).addHistory(looked);
        // Replays stop, restart and resume through the controller, so the history tab reads the
        // database again.
        controller.pause().stop().restart().start().resume();
        idle();
        assertRow("apple");
    }

    @Test
    public void favouritesTabListsStarredWords() {
        startMain();
        tab(R.id.tab_favourites);
        assertEmpty(R.string.fav_not_found);

        ListModel starred = new ListModel();
        // Id 7 is the key that removeFavourite uses below.
        starred.setId(7);
        starred.setEnglish("apple");
        starred.setHindi("سیب");
        new FavouriteStore(app).addFavourite(starred);
        // Unlike the full restart in the history case, pause and resume are enough here for the
        // favourites tab to reload.
        controller.pause().resume();
        idle();
        assertRow("apple");

        new FavouriteStore(app).removeFavourite(7);
        controller.pause().resume();
        idle();
        // Removing the only favourite brings the empty state back.
        assertEmpty(R.string.fav_not_found);
    }

    @Test
    public void moreAppsRowOpensItsStorePage() {
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.recyclerStatus);
        // The list holds four apps; tapping the first one opens a view intent for its store page.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = next();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.whatspro", started.getDataString());
    }
}
