/*
 * Shows a splash screen with a native ad while choosing which pair of words to hand to
 * MainActivity. onCreate applies the saved language, removes three preference keys, and then calls
 * openNextScreen, which asks WordOfTheDayPrefs whether the date has changed. On a changed date,
 * loadWordOfDay picks a pair through getWordOfDay and RandomWordProvider and writes it back to
 * prefs. A background thread then waits five seconds before starting MainActivity. Otherwise
 * MainActivity starts at once with the stored pair. Every path sends the pair as the "MeanEnglish"
 * and "MeanHindi" extras and finishes the splash, and the splashDone flag set by the thread
 * controls the back button.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.beldaro.urdudictionaryoffline.BaseActivity;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.WordOfTheDayPrefs;
import com.beldaro.urdudictionaryoffline.database.RandomWordProvider;
import com.beldaro.urdudictionaryoffline.database.WordDatabase;
import com.beldaro.urdudictionaryoffline.model.TranslationPair;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends BaseActivity
{
    /**
     * Set to true by the background thread and read on the main thread in onBackPressed; until it
     * is true, back presses are ignored.
     */
    private boolean splashDone = false;

    /**
     * Holds the pair picked by loadWordOfDay; only the InterruptedException branch of the delay
     * thread passes these fields on directly, while the other paths read prefs.
     */
    private String meaningEnglish;
    private String meaningHindi;

    private UnifiedNativeAdView adView;


    /**
     * Picks today's pair and stores it in prefs. If the lookup throws, the pair already stored in
     * prefs is reused. If it returns null, the fields keep whatever they held before, which is null
     * on a fresh activity.
     */
    private void loadWordOfDay(final WordOfTheDayPrefs prefs)
    {
        try
        {
            Log.i("Word of day", "Change");
            final TranslationPair wordOfTheDay = getWordOfDay();
            if (wordOfTheDay != null) {
                meaningEnglish = wordOfTheDay.getSource();
                meaningHindi = wordOfTheDay.getTarget();
            }
        }
        catch (Exception e)
        {
            meaningEnglish = prefs.getCurrentEnglish();
            // String concatenation means a null stored meaning reaches the field as the text
            // "null", while a null English value stays null.
            meaningHindi = prefs.getCurrentMean()+"";
        }

        // Runs after both the success and the failure branch, so prefs ends up holding whatever
        // the fields contain now, which can be null if the lookup returned null on a fresh
        // activity.
        prefs.setCurrentEnglish(meaningEnglish);
        prefs.setCurrentMean(meaningHindi);
    }

    private void showMainAfterDelay(final WordOfTheDayPrefs prefs)
    {
        // Opening the database, waiting and navigating all run off the main thread, so the splash
        // layout and the ad callback stay responsive; startActivity and finish are called from
        // this thread.
        final Thread splashThread = new Thread(){
            @Override
            public void run()
            {
                try{
                    // The database is open for the length of the wait and closed before
                    // navigation; nothing in this method queries it.
                    WordDatabase wordDatabase = new WordDatabase(SplashActivity.this);
                    wordDatabase.open();

                    synchronized(this)
                    {
                        // Keeps the splash on screen for 5000 ms before MainActivity opens.
                        Thread.sleep(5000);
                    }
                    wordDatabase.close();
                    // Set before startActivity, so back presses are honoured during the hand-off
                    // to MainActivity.
                    splashDone = true;
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // Reads the pair back from prefs, which loadWordOfDay has already written.
                    mainIntent.putExtra("MeanEnglish", prefs.getCurrentEnglish());
                    mainIntent.putExtra("MeanHindi", prefs.getCurrentMean());
                    startActivity(mainIntent);
                    finish();
                }
                catch(InterruptedException e)
                {
                    // An interrupt ends the wait early but still opens MainActivity, passing the
                    // fields directly; they hold the same values that loadWordOfDay passed to
                    // prefs.
                    e.printStackTrace();
                    splashDone = true;
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    mainIntent.putExtra("MeanEnglish", meaningEnglish);
                    mainIntent.putExtra("MeanHindi", meaningHindi);
                    startActivity(mainIntent);
                    finish();
                }
            }
        };
        // Returns at once, so openNextScreen and onCreate finish long before the delay runs out.
        splashThread.start();
    }

    /**
     * A new word and the delay happen only when prefs reports a changed date; otherwise
     * MainActivity opens at once with the stored pair. Any exception here is only printed, so no
     * next screen is started.
     */
    private void openNextScreen() {
        try {
            final WordOfTheDayPrefs prefs = new WordOfTheDayPrefs(getApplicationContext());
            if (prefs.isDateChanged()) {
                loadWordOfDay(prefs);
                showMainAfterDelay(prefs);
            } else
            {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                mainIntent.putExtra("MeanEnglish", prefs.getCurrentEnglish());
                mainIntent.putExtra("MeanHindi", prefs.getCurrentMean());
                startActivity(mainIntent);
                finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the locale in the Resources configuration, so string lookups made after this call
     * resolve for lang; loadNativeAd's lookups in onCreate happen before this call and use the
     * earlier locale.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Initializes the ads SDK and requests one unified native ad; the listener fills adView and
     * makes it visible only when an ad arrives. adView must already be assigned, because the
     * callback dereferences it.
     */
    public void loadNativeAd()
    {
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_Advanced));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ImageView imageView;
                // Registers layout children for their ad roles so the SDK can attach clicks to
                // them; they have to be registered before setNativeAd.
                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                adView.setBodyView(adView.findViewById(R.id.appinstall_body));


                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                }

                if (unifiedNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            unifiedNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }



                if (unifiedNativeAd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    String shownBody;
                    CharSequence body = unifiedNativeAd.getBody();
                    // Bodies of 27 or more characters are cut to the first 26 plus "...". For
                    // example, a 40-character body shows 29 characters, and a 26-character body is
                    // shown whole.
                    if (body.length() >= 27)
                        shownBody = body.subSequence(0, 26).toString() + "...";
                    else
                        shownBody = body.toString();
                    ((TextView) adView.getBodyView()).setText(shownBody);
                }
                imageView = adView.findViewById(R.id.appinstall_image);
                adView.setImageView(imageView);

                // A non-null but empty image list leaves the image view visible without setting a
                // new drawable.
                if (unifiedNativeAd.getImages() == null) {
                    adView.getImageView().setVisibility(View.GONE);
                } else {
                    adView.getImageView().setVisibility(View.VISIBLE);
                    List<NativeAd.Image> images = unifiedNativeAd.getImages();
                    if (!images.isEmpty()) {
                        imageView.setImageDrawable(
                                images.get(0).getDrawable());
                    }
                }
                // Assign native ad object to the native view.

                adView.setVisibility(View.VISIBLE);
                // Called last, so the SDK sees every asset view registered above.
                adView.setNativeAd(unifiedNativeAd);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("11FA77CB3E2A4311399345457D88D27E").addTestDevice("124E7635D5F468191ECC7BC664D08C23").build());

    }

    public TranslationPair getWordOfDay() {
        // The month name follows the device's default locale, so on the 5th of March with an
        // English default this yields "05-Mar" and then "05-MAR" after upper-casing.
        SimpleDateFormat curFormat = new SimpleDateFormat("dd-MMM");
        Date d = new Date();
        String dateStr = curFormat.format(d).toUpperCase();

        RandomWordProvider randomWordProvider = new RandomWordProvider(getApplicationContext());
        // The result may be null; loadWordOfDay keeps the previous field values in that case.
        return randomWordProvider.getWordForDate(dateStr);


    }

    @Override
    public void onBackPressed() {
        // A back press is swallowed until the delay thread sets splashDone; on the same-day path
        // the activity finishes at once anyway.
        if(splashDone)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        adView = findViewById(R.id.installadsplash);
        adView.setVisibility(View.GONE);
        loadNativeAd();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // Falls back to "English" when the key is unset. Any other stored value selects the
        // local_lang resource, not the stored text itself.
        String lang = prefs.getString("applang", "English");
        if(lang.equals("English"))
            setLocale("en");
        else {
            lang = getResources().getString(R.string.local_lang);
            setLocale(lang);
        }
        editor.remove("copywordsearch");
        editor.remove("QuickTranslate");
        // The three removals share one editor, and this single apply commits all of them.
        editor.remove("setDefault").apply();
            // Called last, so the locale is already applied when MainActivity is started.
            openNextScreen();

    }
}
