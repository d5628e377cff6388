/*
 * Tests copy-to-search, which has two parts. A foreground clipboard monitor service reacts to
 * clipboard changes by starting a popup service for a single copied word. The popup service shows
 * that word's meaning in an overlay window. The first case starts the monitor with action.start,
 * copies a phrase and then a word, polls for the started service, and stops the monitor with
 * action.stop. The second case shows a known word, then sends an unknown one and expects the popup
 * to stop itself.
 */
package com.beldaro.urdudictionaryoffline.copywordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.database.WordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CopyToSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void overlayPermission() {
        // Reports draw-over-other-apps permission as granted for every case in the class.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void copiedSingleWordStartsThePopupUntilStopped() throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1; the action.start intent is expected to
        // put the service in the foreground.
        ServiceController<ClipboardMonitorService> monitor = Robolectric.buildService(
                ClipboardMonitorService.class, new Intent("action.start")).create().startCommand(0, 1);
        // The foreground notification is identified through the layout id of its custom content
        // view.
        assertEquals(R.layout.quick_translate_notification,
                shadowOf(monitor.get()).getLastForegroundNotification().contentView.getLayoutId());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The two-word clip comes first and must not start the popup. getNextStartedService
        // returns the earliest start, so that start is expected to carry Apple.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "two words"));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Apple"));
        Intent started = null;
        // The start is awaited in real time: up to 200 polls of 25 ms, about 5 s.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(25);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(CopyWordSearchService.class.getName(), started.getComponent().getClassName());
        assertEquals("Apple", started.getStringExtra("WORD_SEARCH"));

        // Sends a new intent to the same service instance; start id 2 follows the first start.
        monitor.withIntent(new Intent("action.stop")).startCommand(0, 2);
        // Stopping must both leave the foreground and make the service stop itself.
        assertTrue(shadowOf(monitor.get()).isForegroundStopped());
        assertTrue(shadowOf(monitor.get()).isStoppedBySelf());
    }

    @Test
    public void popupShowsKnownWordAndClosesOnUnknown() {
        // The expected meaning is read from the word database, so the case does not depend on the
        // word list's content.
        String urdu = new WordDatabase(app).findWord("Apple").getHindi();
        // Lower-case apple is sent while the lookup above used Apple, so the popup must find the
        // word regardless of case, while the word view shows the text as sent.
        ServiceController<CopyWordSearchService> popup = Robolectric.buildService(CopyWordSearchService.class,
                new Intent().putExtra("WORD_SEARCH", "apple")).create().startCommand(0, 1);
        // The shadow window manager records the views that were added; the popup's view is taken
        // to be the last one.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View root = views.get(views.size() - 1);
        assertEquals("apple", ((TextView) root.findViewById(R.id.word)).getText().toString());
        assertEquals(urdu, ((TextView) root.findViewById(R.id.meaning)).getText().toString());
        // A word that is found keeps the service running.
        assertFalse(shadowOf(popup.get()).isStoppedBySelf());
        // Calling onStartCommand directly checks that the service asks not to be recreated after
        // being killed.
        assertEquals(Service.START_NOT_STICKY, popup.get().onStartCommand(new Intent().putExtra("WORD_SEARCH", "apple"), 0, 2));

        // An unknown word is expected to make the service stop itself.
        popup.withIntent(new Intent().putExtra("WORD_SEARCH", "Qzxvy")).startCommand(0, 2);
        assertTrue(shadowOf(popup.get()).isStoppedBySelf());
    }
}
