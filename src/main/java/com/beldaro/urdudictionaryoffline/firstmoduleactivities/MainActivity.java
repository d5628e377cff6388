/*
 * Hosts four tabs in one container, swapping in a new fragment on each tab tap, and routes menu
 * items to the side screens. When launched with the Notificationttf extra, it runs the system
 * speech recogniser right after the first layout. Its result callback then starts
 * FloatingViewService with the top spoken phrase under speechToText. The word-of-day getters read
 * the launching intent each time they are called, so fragments can ask the activity for them.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.beldaro.urdudictionaryoffline.BaseActivity;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.RPFActivity;
import com.beldaro.urdudictionaryoffline.SSurveyActivity;
import com.beldaro.urdudictionaryoffline.fragments.GameFragment;
import com.beldaro.urdudictionaryoffline.fragments.HistoryFavoriteFragment;
import com.beldaro.urdudictionaryoffline.fragments.HistoryFragment;
import com.beldaro.urdudictionaryoffline.fragments.HomeFragment;
import com.beldaro.urdudictionaryoffline.outsidenotification.FloatingViewService;

/**
 * Main screen: Home, Games, History and Favourites tabs, and a menu for the side screens. Holds the
 * word of the day passed as the extras MeanEnglish / MeanHindi. Started with "Notificationttf" (the
 * overlay's voice icon), it asks the speech recogniser and hands the spoken word back to the overlay.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that matches the recogniser's answer in onActivityResult.
     */
    private static final int SPEECH_REQUEST = 1;

    public String getMeanEnglish() {
        // Null when the activity was started without that extra.
        return getIntent().getStringExtra("MeanEnglish");
    }

    public String getMeanHindi() {
        return getIntent().getStringExtra("MeanHindi");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_games).setOnClickListener(this);
        findViewById(R.id.tab_history).setOnClickListener(this);
        findViewById(R.id.tab_favourites).setOnClickListener(this);
        // Runs only on a fresh start. After recreation the fragment manager restores the shown
        // tab, and the recogniser is not asked again.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
            // hasExtra checks only that the extra is present; its value is ignored.
            if (getIntent().hasExtra("Notificationttf"))
                startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), SPEECH_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty recognition changes nothing.
        if (requestCode == SPEECH_REQUEST && resultCode == RESULT_OK && data != null) {
            // The recogniser orders its results by confidence, so index 0 is its best guess; the
            // service receives it as a plain string.
            startService(new Intent(this, FloatingViewService.class)
                    .putExtra("speechToText", data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
        }
    }

    private void showFragment(Fragment fragment) {
        // Replace discards the current fragment, so each tab starts from a fresh instance with no
        // kept state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home: showFragment(new HomeFragment()); break;
            case R.id.tab_games: showFragment(new GameFragment()); break;
            case R.id.tab_history: showFragment(new HistoryFragment()); break;
            case R.id.tab_favourites: showFragment(new HistoryFavoriteFragment()); break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_pronounce: intent = new Intent(this, PronounceActivity.class); break;
            // Both RPF items open the same screen; the ACTIVITY_RPF extra, FEEDBACK or RPF, tells
            // that screen which form to show.
            case R.id.menu_feedback: intent = new Intent(this, RPFActivity.class).putExtra("ACTIVITY_RPF", "FEEDBACK"); break;
            case R.id.menu_rpf: intent = new Intent(this, RPFActivity.class).putExtra("ACTIVITY_RPF", "RPF"); break;
            case R.id.menu_survey: intent = new Intent(this, SSurveyActivity.class); break;
            case R.id.menu_privacy: intent = new Intent(this, PrivacyPolicyActivity.class); break;
            case R.id.menu_settings: intent = new Intent(this, SettingActivity.class); break;
            // Items not listed here go to the default handling and start nothing.
            default: return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
}
