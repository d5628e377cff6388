/*
 * Keeps the word of the day, an English word and its meaning, plus the day of the month it was
 * last refreshed, in the private "WordOfTheDay" preferences file. Each setter commits at once
 * through the one editor opened in the constructor.
 */
package com.beldaro.urdudictionaryoffline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;

public class WordOfTheDayPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public WordOfTheDayPrefs(Context context) {

        prefs = context.getSharedPreferences("WordOfTheDay", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private void saveCurrentDate(int date) {
        editor.putInt("CURRENT_DATE", date);
        editor.commit();
    }

    private int getSavedDate() {
        return prefs.getInt("CURRENT_DATE",0);
    }

    public void setCurrentEnglish(String english) {
        editor.putString("CURRENT_ENGLISH", english);
        editor.commit();
    }

    /**
     * Compares Date.getDate(), the day of the month from 1 to 31, with the stored value, and saves
     * it when they differ. With 14 stored and today the 15th, it saves 15 and returns true; a
     * second call that day returns false. The stored default of 0 never matches, so the first call
     * ever returns true.
     */
    public boolean isDateChanged() {

        Date date = new Date();
        try {

            int currentDate = date.getDate();
            if (getSavedDate() != currentDate) {
                Log.i("Seesion " + date.getDate(), "Date is changed " + currentDate);
                Log.i("Session value", "" + getSavedDate());
                saveCurrentDate(currentDate);
                return true;

            } else {
                Log.i("Seesion " + date.getDate(), "No date changed " + currentDate);
                Log.i("Session value", "" + getSavedDate());
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    public String getCurrentEnglish() {
        return prefs.getString("CURRENT_ENGLISH", "Happy");
    }

    public void setCurrentMean(String mean) {
        editor.putString("CURRENT_MEAN", mean);
        editor.commit();
    }

    public String getCurrentMean() {
        return prefs.getString("CURRENT_MEAN", "Heri");
    }

}
