/*
 * Checks that the privacy policy screen loads the bundled HTML asset into its WebView. The view's
 * client must keep only the contact link inside the app, where it resolves to another asset, and
 * hand an outside web address to the system viewer through an ACTION_VIEW intent.
 */
package com.beldaro.urdudictionaryoffline.side;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void showsPolicyAndKeepsOnlyContactLinkInside() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        WebView web = activity.findViewById(R.id.privacy_web);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        InputStream in = activity.getAssets().open("privacy_policy.html");
        // The \A delimiter matches only at the start of input, so next returns the whole asset at
        // once.
        assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("href=\"contact@mail.example\""));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A false return lets the WebView load the address itself. The relative contact href
        // resolves under the asset folder, and an asset of that name must exist and contain the
        // address.
        assertFalse(client.shouldOverrideUrlLoading(web, "file:///android_asset/contact@mail.example"));
        in = activity.getAssets().open("contact@mail.example");
        assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("contact@mail.example"));
        // A true return means the client handled the link by starting the outside viewer, checked
        // below.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://en.wikipedia.org/"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://en.wikipedia.org/", out.getDataString());
    }
}
