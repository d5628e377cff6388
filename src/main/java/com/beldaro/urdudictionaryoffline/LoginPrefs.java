/*
 * Stores and reads one integer score in the private "QuizLogin" preferences file, through a single
 * editor opened in the constructor and reused for each write; an unset score reads as 0.
 */
package com.beldaro.urdudictionaryoffline;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public LoginPrefs(Context context) {

        prefs = context.getSharedPreferences("QuizLogin", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getLoginScore() {
        return prefs.getInt("login_score",0);
    }

    public void setLoginScore(int score){
        editor.putInt("login_score", score);
        editor.commit();
    }
}
