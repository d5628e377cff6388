/*
 * Starts WikiPediaActivity with the word "apple" and checks both network cases. Online, the web
 * view loads the article URL built from the word. Offline, the search panel shows instead of the
 * web view, and a retry while still offline keeps the panel and shows a toast.
 */
package com.beldaro.urdudictionaryoffline.side;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.WikiPediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WikipediaTest {

    /**
     * The extra is put on the launching intent so it is present during onCreate; setup runs the
     * activity through create, start and resume.
     */
    private WikiPediaActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, WikiPediaActivity.class).putExtra("Searched_Word", "apple");
        return Robolectric.buildActivity(WikiPediaActivity.class, intent).setup().get();
    }

    @Test
    public void onlineLoadsArticle() {
        WebView web = start().findViewById(R.id.webView1);
        // The online case uses Robolectric's default connected network; the URL is the base path
        // followed by the word exactly as passed.
        assertEquals("https://en.wikipedia.org/wiki/apple", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsPanelAndRetryKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Must run before start(), so the activity already sees no active network while it is
        // being set up.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WikiPediaActivity activity = start();
        View panel = activity.findViewById(R.id.search_online);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webView1).getVisibility());

        // The network is still missing here, so the retry has to fail again.
        activity.findViewById(R.id.searchButton).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("You are not connected to internet. Please connect.", ShadowToast.getTextOfLatestToast());
    }
}
