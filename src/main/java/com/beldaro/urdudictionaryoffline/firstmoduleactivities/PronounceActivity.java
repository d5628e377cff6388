/*
 * Reads typed text aloud with the platform text-to-speech engine in US English, and shows a native
 * ad when one loads. onCreate applies the colour theme saved in preferences, creates the engine
 * with this activity as its init listener, and switches between an empty-state panel and a
 * tap-to-speak panel as the input changes. onInit picks the language when the engine is ready,
 * speakText speaks the current input, and onDestroy stops and releases the engine.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.beldaro.urdudictionaryoffline.BaseActivity;
import com.beldaro.urdudictionaryoffline.R;

import java.util.Locale;

/**
 * Implements the init listener so that the engine created in onCreate reports back here in onInit.
 */
public class PronounceActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    /**
     * Created in onCreate and released in onDestroy; a speak request made before onInit reports
     * success may not be spoken.
     */
    private TextToSpeech tts;
    private LinearLayout speakLayout;
    private LinearLayout emptyStateLayout;
    private EditText inputField;



    private UnifiedNativeAdView nativeAdView;



    /**
     * Gives a 5 ms vibration as touch feedback when the device has a vibrator, then speaks the
     * whole current input.
     */
    @SuppressWarnings("deprecation")
    private void speakText() {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(5);
        }
        String toSpeak = inputField.getText().toString();
        // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the speech
        // instead of queuing copies.
        tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
        //speed of speech
        tts.setSpeechRate(-1);


    }
    /**
     * Same binding as the hangman screen's native ad but with a body view and no price or rating;
     * the view stays hidden unless an ad loads.
     */
    public void loadNativeAd() {

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.native_Advanced))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.appinstall_headline));

                        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.appinstall_call_to_action));
                        nativeAdView.setIconView(nativeAdView.findViewById(R.id.appinstall_app_icon));

                        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.appinstall_body));
                        ((TextView) nativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                        // A missing icon or call to action hides its view instead of leaving an
                        // empty slot.
                        if (unifiedNativeAd.getIcon() == null) {
                            nativeAdView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                                    unifiedNativeAd.getIcon().getDrawable());
                            nativeAdView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if (unifiedNativeAd.getCallToAction() == null) {
                            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) nativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                        }


                        nativeAdView.setNativeAd(unifiedNativeAd);
                        nativeAdView.setVisibility(View.VISIBLE);

                    }
                })

                .build();

        // Load the native ad.

        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice("11FA77CB3E2A4311399345457D88D27E")
                .addTestDevice("124E7635D5F468191ECC7BC664D08C23")
                .build());
    }


    /**
     * The theme must be chosen before setContentView so the layout inflates with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // color theme
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to "purple" when no choice is stored; a stored value that matches no case
        // leaves the activity's default theme in place.
        String theme = sharedPreferences.getString("theme_color", "purple");
        switch (theme) {
            case "purple":
                setTheme(R.style.AppTheme);
                break;
            case "orange":
                setTheme(R.style.MaterialAnimations_Orange);
                break;
            case "blue":
                setTheme(R.style.MaterialAnimations_Blue);
                break;
            case "pink":
                setTheme(R.style.MaterialAnimations_Pink);
                break;

        }
        setContentView(R.layout.activity_pronounce);
        // Passing this as the listener means onInit runs once the engine is ready, and only then
        // is the language set.
        tts = new TextToSpeech(this, this);
        speakLayout = findViewById(R.id.three);
        emptyStateLayout=findViewById(R.id.four);

        inputField = findViewById(R.id.textToPronounce);

        ImageView backButton = findViewById(R.id.imgBack);



         nativeAdView = findViewById(R.id.installAd);
        nativeAdView.setVisibility(View.GONE);
        loadNativeAd();


        // Only onTextChanged acts: any text at all shows the speak panel, and clearing the field
        // brings back the empty state.
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (inputField.getText().toString().length() >= 1) {
                    emptyStateLayout.setVisibility(View.GONE);
                    speakLayout.setVisibility(View.VISIBLE);
                } else {
                    speakLayout.setVisibility(View.GONE);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // The whole speak panel is the tap target, and it is visible only while the field holds
        // text.
        speakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakText();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets the starting state for an empty field, since the watcher only runs when the text
        // changes.
        speakLayout.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Stops any speech and shuts the engine down before the activity is destroyed so that it does
     * not outlive the screen.
     */
    @Override
    public void onDestroy() {

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {

        // Language problems are only logged; the screen stays usable, and speech may then fail
        // without any message to the user.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }
}
