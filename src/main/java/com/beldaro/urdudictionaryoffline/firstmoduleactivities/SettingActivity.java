package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.beldaro.urdudictionaryoffline.R;

/**
 * Settings screen: theme_color and applang, kept in the default shared preferences and applied by
 * the screens on their next start.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
