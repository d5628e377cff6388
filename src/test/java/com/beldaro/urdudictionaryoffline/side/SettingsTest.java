/*
 * Drives the settings screen as a user would and checks that the choices take effect in activities
 * started afterwards. The choose helper clicks a settings row, picks an item in the dialog that
 * row opens, and drains the main looper after each click. The test then reads the stored theme
 * preference, resolves the primary color of a new PronounceActivity, and reads a localized string
 * from a new SplashActivity.
 */
package com.beldaro.urdudictionaryoffline.side;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.PronounceActivity;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.SettingActivity;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private void choose(SettingActivity settings, int row, int item) {
        settings.getListView().performItemClick(null, row, row);
        // Runs the queued main-looper tasks so the dialog opened by the row click exists before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // Lets the item click's follow-up work finish, so the saved preference can be asserted
        // right after choose returns.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    @Test
    public void themeAndLanguageApplyOnNextStart() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // Exactly two rows, so rows 0 and 1 passed to choose below are the only settings.
        assertEquals(2, settings.getListView().getAdapter().getCount());
        choose(settings, 0, 1);
        choose(settings, 1, 1);
        assertEquals("orange", PreferenceManager.getDefaultSharedPreferences(settings).getString("theme_color", null));

        PronounceActivity pronounce = Robolectric.setupActivity(PronounceActivity.class);
        TypedValue primary = new TypedValue();
        // With resolveRefs true, primary.data holds the final color int, which is compared with
        // the orange resource color.
        pronounce.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(pronounce.getResources().getColor(R.color.orange_primary), primary.data);

        // Stores today's day of month (Date.getDate gives 1 to 31) under CURRENT_DATE before the
        // splash starts, so the splash finds a value recorded for the current day.
        settings.getSharedPreferences("WordOfTheDay", Context.MODE_PRIVATE).edit()
                .putInt("CURRENT_DATE", new Date().getDate()).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("مسئلے کی اطلاع دیں", splash.getString(R.string.rpf));
    }
}
