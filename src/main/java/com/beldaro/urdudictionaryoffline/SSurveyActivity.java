/*
 * Satisfaction survey screen. The user picks a rating from 1 to 10 and taps send, which posts the
 * rating, the current time and the device's ANDROID_ID through the dictionary API. The theme comes
 * from the stored theme_color preference and is applied before the layout is inflated. The request
 * runs asynchronously. The screen closes only when the server answers 200; every other outcome
 * shows a retry toast and keeps the selection.
 */
package com.beldaro.urdudictionaryoffline;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.beldaro.urdudictionaryoffline.network.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.sql.Timestamp;

public class SSurveyActivity extends BaseActivity {
    private RadioGroup ratingGroup;

    private void submitSurvey(Timestamp timestamp, int rating, String deviceId) {

        // Sends the timestamp as epoch milliseconds and the rpfss_id string resource parsed as an
        // int. enqueue returns at once and the result arrives in the callback.
        ApiClient.createDictionaryApi().submitSurvey(timestamp.getTime(), rating, deviceId, Integer.parseInt(getResources().getString(R.string.rpfss_id))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The screen closes only when the code is 200; otherwise it stays, so the survey
                // can be sent again.
                if (response.code() == 200) {
                    Toast.makeText(SSurveyActivity.this, "Thanks for your response", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SSurveyActivity.this, "Could not submit survey, please try again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                Toast.makeText(SSurveyActivity.this, "Could not submit survey, please try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps the nine numbered button ids to 1 through 9, and any other checked id yields 10. The
     * send handler rules out an empty selection before calling this, so no selection never becomes
     * 10 from there.
     */
    private int getSelectedRating() {
        int rating = 0;
        switch (ratingGroup.getCheckedRadioButtonId()) {
            case R.id.one:
                rating = 1;
                break;
            case R.id.two:
                rating = 2;
                break;
            case R.id.three:
                rating = 3;
                break;
            case R.id.four:
                rating = 4;
                break;
            case R.id.five:
                rating = 5;
                break;
            case R.id.six:
                rating = 6;
                break;
            case R.id.seven:
                rating = 7;
                break;
            case R.id.eight:
                rating = 8;
                break;
            case R.id.nine:
                rating = 9;
                break;
            default:
                rating = 10;
                break;
        }
        return rating;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An unrecognised theme name leaves theme_color at -1, so setTheme is skipped and the
        // current theme stays.
        int theme_color = -1;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String content_theme_color = sharedPreferences.getString("theme_color", "purple");

        switch (content_theme_color) {
            case "purple":
                theme_color = 0;
                break;
            case "orange":
                theme_color = 1;
                break;
            case "blue":
                theme_color = 2;
                break;
            case "pink":
                theme_color = 3;
                break;
        }

        switch (theme_color) {
            case 0:
                setTheme(R.style.AppTheme);
                break;
            case 1:
                setTheme(R.style.MaterialAnimations_Orange);
                break;
            case 2:
                setTheme(R.style.MaterialAnimations_Blue);
                break;
            case 3:
                setTheme(R.style.MaterialAnimations_Pink);
                break;
        }

        setContentView(R.layout.activity_satisfaction_survey);

        ratingGroup = findViewById(R.id.radio_group_ss);

        ImageView sendImg = findViewById(R.id.imgSend);
        ImageView backImg = findViewById(R.id.imgBack);

        sendImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // -1 means no button is checked, so nothing is sent.
                if (ratingGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(SSurveyActivity.this, "Check at least one number", Toast.LENGTH_SHORT).show();
                } else {

                    Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                    int rating = getSelectedRating();
                    // The device id is read fresh on each tap, before the network check.
                    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    // When offline, no request is made. The toast asks the user to connect, and
                    // the selection stays for another try.
                    if (AppUtils.isNetworkAvailable(SSurveyActivity.this)) {
                        submitSurvey(timestamp, rating, deviceId);
                    } else {
                        Toast.makeText(SSurveyActivity.this, "Please connect to internet to submit survey!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
