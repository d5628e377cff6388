/*
 * Runs the floating overlay service against the local server from ServerRule. An online lookup
 * must post the word to the translation endpoint, join the local meaning with the server's, fill
 * the details list, and store both results in MeaningCache. After going offline, the same word is
 * looked up again and must come from the cache without a new request. The overlay is the first
 * view the shadow window manager holds once the service is created.
 */
package com.beldaro.urdudictionaryoffline.outsidenotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.ServerRule;
import com.beldaro.urdudictionaryoffline.database.MeaningCache;
import com.beldaro.urdudictionaryoffline.database.WordDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceServerTest {

    @Rule
    public final ServerRule rule = new ServerRule();

    private View overlay;

    /** Types the word (again, until the background load has filled the word list) and opens the first match. */
    private void open(String word) throws Exception {
        EditText input = overlay.findViewById(R.id.inputSearch);
        ListView suggestions = overlay.findViewById(R.id.listViewSearch);
        ServerRule.waitFor(() -> {
            input.setText(word);
            return suggestions.getAdapter() != null && !suggestions.getAdapter().isEmpty();
        });
        overlay.findViewById(R.id.imgSearch).performClick();
    }

    @Test
    public void serverTranslationsAndDetailsAreShownAndCached() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class).create().get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        overlay = windows.getViews().get(0);
        TextView meaning = overlay.findViewById(R.id.meaning);
        RecyclerView details = overlay.findViewById(R.id.details_recycler);
        MeaningCache cache = new MeaningCache(service);
        String local = new WordDatabase(service).findWord("Water").getHindi();

        open("wat");
        // The cache and the details adapter are both filled asynchronously, so the test waits for
        // both before asserting. Lookups use the lower-cased key, "water".
        ServerRule.waitFor(() -> cache.getMeaning("water") != null && details.getAdapter() != null);

        // Takes the first post to the translation path. Its form must name English as the source
        // and Urdu as the target, and must carry the dictionary spelling "Water" rather than the
        // typed prefix "wat".
        Map<String, String> asked = rule.server.posted().stream()
                .filter(post -> post.get("path").equals("LEXICON/AkTest.php")).findFirst().get();
        assertEquals("English", asked.get("LANG_ID_ONE"));
        assertEquals("Urdu", asked.get("LANG_ID_TWO"));
        assertEquals("Water", asked.get("TRANSLATION"));
        assertEquals("Water", ((TextView) overlay.findViewById(R.id.hi)).getText().toString());
        String joined = meaning.getText().toString();
        // The shown meaning is the local entry, then " / ", then the server's text, and the cache
        // keeps exactly that joined string.
        assertTrue(joined, joined.startsWith(local + " / ") && joined.contains("آب"));
        assertEquals(joined, cache.getMeaning("water"));
        assertEquals(2, details.getAdapter().getItemCount());
        assertEquals(2, cache.getDetails("water").size());

        // With the network off, searching again must reuse the cache: the text matches, a new
        // adapter holds the two cached details, and the server has received no further posts.
        ServerRule.offline();
        int posts = rule.server.posted().size();
        RecyclerView.Adapter<?> online = details.getAdapter();
        overlay.findViewById(R.id.searchBoxCancel).performClick();
        open("Water");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(joined, meaning.getText().toString());
        assertNotSame(online, details.getAdapter());
        assertEquals(2, details.getAdapter().getItemCount());
        assertEquals(posts, rule.server.posted().size());
    }
}
