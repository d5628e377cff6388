package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.beldaro.urdudictionaryoffline.R;

/**
 * Shows the privacy policy bundled in the app assets. Every link except the contact link opens
 * outside the WebView.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    private WebView policyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // Find the web view
        policyWebView = findViewById(R.id.privacy_web);

        // Set a custom web view client
        policyWebView.setWebViewClient(new PolicyWebViewClient());

        policyWebView.loadUrl("file:///android_asset/privacy_policy.html");

    }
    private class PolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Let the WebView itself load the contact address link
            if (url.equals("file:///android_asset/contact@mail.example")) {
                // Returning false lets the WebView load this link itself.
                return false;
            }

            // For other URLs, open them in a web browser
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            // Returning true stops the WebView from loading the URL it has just handed to another
            // app through ACTION_VIEW.
            return true;
        }
    }
}
