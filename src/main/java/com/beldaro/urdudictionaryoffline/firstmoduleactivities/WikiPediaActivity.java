/*
 * Shows the English Wikipedia page for the word passed in the "Searched_Word" extra inside a
 * WebView. When no network is reported, the web view is hidden and an offline panel appears, whose
 * button retries the load. Once a page finishes loading, the panel is hidden and the web view is
 * shown. The toolbar's navigation icon simply finishes the activity.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.beldaro.urdudictionaryoffline.AppUtils;
import com.beldaro.urdudictionaryoffline.R;

public class WikiPediaActivity extends AppCompatActivity {

    private LinearLayout l_search_online;

    private void loadWikiPage(final WebView webView, String word)
    {
        webView.loadUrl("https://en.wikipedia.org/wiki/" + word);
        // A new client is set on each call, replacing the earlier one; its onPageFinished swaps
        // the offline panel for the web view, which also covers a retry made after the panel was
        // shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                l_search_online.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wikipedia);

        final WebView webView = findViewById(R.id.webView1);
        l_search_online = findViewById(R.id.search_online);
        Button btn_search_refresh = findViewById(R.id.searchButton);

        // The panel starts hidden and is shown only by the offline branch below.
        l_search_online.setVisibility(View.GONE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        final String searched_word = intent.getStringExtra("Searched_Word");

        if (AppUtils.isNetworkAvailable(this)) {
            loadWikiPage(webView, searched_word);
        }
        else {
            webView.setVisibility(View.GONE);
            l_search_online.setVisibility(View.VISIBLE);
        }

        // Retries reuse the same word and web view; while offline they only show a toast and leave
        // the panel in place.
        btn_search_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(WikiPediaActivity.this)) {
                    loadWikiPage(webView, searched_word);

                }
                else
                    Toast.makeText(getApplicationContext(), "You are not connected to internet. Please connect." , Toast.LENGTH_SHORT).show();
            }
        });

    }

}
