/*
 * Shows a floating overlay card for a copied word, with its offline meaning, pronunciation, a
 * favourite toggle and optional online details. onCreate picks a theme from the "theme_color"
 * preference and inflates the layout into a FrameLayout that stops the service on the back key. It
 * then adds that layout to the WindowManager as an overlay, starts text-to-speech, begins loading
 * a native ad and wires the buttons. Each onStartCommand reads "WORD_SEARCH", normalizes its case
 * and looks it up in WordDatabase. A found row fills the card and becomes currentWordInfo, which
 * the favourite and "more" buttons use; an unknown word stops the service. "More" records the word
 * in history and fetches details through Retrofit. Close, settings, back and a tap outside the
 * card stop the service, and onDestroy removes the overlay, shuts down speech and cancels the
 * request.
 */
package com.beldaro.urdudictionaryoffline.copywordsearch;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldaro.urdudictionaryoffline.AppUtils;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.adapter.BaseDetailsAdapter;
import com.beldaro.urdudictionaryoffline.adapter.MeaningListAdapter;
import com.beldaro.urdudictionaryoffline.network.ApiClient;
import com.beldaro.urdudictionaryoffline.network.DictionaryApi;
import com.beldaro.urdudictionaryoffline.network.WordDetails;
import com.beldaro.urdudictionaryoffline.database.FavouriteStore;
import com.beldaro.urdudictionaryoffline.database.HistoryDatabase;
import com.beldaro.urdudictionaryoffline.database.WordDatabase;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.SettingActivity;
import com.beldaro.urdudictionaryoffline.model.HistoryModel;
import com.beldaro.urdudictionaryoffline.model.ListModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Locale;

public class CopyWordSearchService extends Service implements View.OnClickListener,TextToSpeech.OnInitListener {

    private WindowManager windowManager;
    private View rootView;
    private ImageView pronounButton,closeButton,favButton;
    private TextToSpeech tts;
    /**
     * Holds the case-normalized word after onStartCommand; speech and new favourites both use this
     * form.
     */
    private String word;
    private TextView wordView,meaningView,moreButton;
    private Animation blinkAnimation;
    /**
     * Handle to the repeating shake on the close button, so it can be stopped before a new word
     * restarts it and in onDestroy.
     */
    private YoYo.YoYoString closeShake;

    private UnifiedNativeAdView adView;

    private RecyclerView detailsRecycler;
    private ProgressBar progressBar;
    private LinearLayout wordDetailsLayout;
    private NestedScrollView detailsScroll;
    /**
     * Null while a details request is in flight, after a null response body or when offline.
     */
    private List<WordDetails> results;
    /**
     * Latest details request; close and onDestroy cancel it.
     */
    private Call<List<WordDetails>> pendingCall;
    /**
     * Database row for the word on display; it stays null until a lookup succeeds, and the fav and
     * more buttons do nothing while it is null.
     */
    private ListModel currentWordInfo;
    private FirebaseAnalytics analytics;

    /**
     * Shows a filled star when the id is in the favourite store and an outlined star otherwise.
     */
    private void updateFavIcon(int listId){
        FavouriteStore favouriteStore=new FavouriteStore(this);
        if(favouriteStore.isFavourite(listId)){
            favButton.setImageResource(R.drawable.ic_star_purple_24dp);
        }else{
            favButton.setImageResource(R.drawable.ic_star_border_purple_24dp);
        }
    }

    /**
     * Removes the id if it is already a favourite, otherwise stores it with flag as its rank; the
     * star icon and a toast follow each change.
     */
    private void toggleFavourite(int listId, int flag){
        FavouriteStore favouriteStore=new FavouriteStore(this);
        ListModel favouriteModel=new ListModel();
        if(favouriteStore.isFavourite(listId)){
            favouriteStore.removeFavourite(listId);
            favButton.setImageResource(R.drawable.ic_star_border_purple_24dp);
            Toast.makeText(this, "Word removed as favourite ", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, "Word saved as favourite ", Toast.LENGTH_SHORT).show();
            favButton.setImageResource(R.drawable.ic_star_purple_24dp);
            favouriteModel.setId(listId);
            favouriteModel.setRank(flag);
            favouriteModel.setEnglish(word);
            // The stored meaning is the text currently shown in the card, which onStartCommand set
            // from the same row.
            favouriteModel.setHindi(meaningView.getText().toString());
            favouriteStore.addFavourite(favouriteModel);
        }
    }

    /**
     * Records the word in history with flag 0. Online details are requested only when a network
     * is available; otherwise the details area is hidden again.
     */
    private void showWord(ListModel wordInfo) {
        // add word to history
        saveToHistory(wordInfo,0);

        // show details layout
        detailsScroll.setVisibility(View.VISIBLE);
        // Details are made visible before the request so the progress bar can show while it runs.
        wordDetailsLayout.setVisibility(View.VISIBLE);

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            searchWord(wordInfo.getEnglish());

        } else {
            Toast.makeText(this, "Check internet connection", Toast.LENGTH_SHORT).show();

            // Offline, the details area is collapsed again, so only the history entry remains.
            detailsScroll.setVisibility(View.GONE);
            wordDetailsLayout.setVisibility(View.GONE);

            results = null;
        }
    }

    /**
     * Each call opens a new HistoryDatabase and adds one entry with the given flag.
     */
    private void saveToHistory(ListModel wordInfo, int flag) {
        HistoryDatabase historyDatabase = new HistoryDatabase(this);

        HistoryModel historyModel = new HistoryModel();
        historyModel.setId(wordInfo.getId());
        historyModel.setEnglish(wordInfo.getEnglish());
        historyModel.setHindi(wordInfo.getHindi());
        historyModel.setFlag(flag);

        historyDatabase.addHistory(historyModel);
    }

    private void searchWord(final String query) {

        results = null;

        DictionaryApi dictionaryApi = ApiClient.createDictionaryApi();

        // The list stays hidden and the spinner shows until the callback runs.
        detailsRecycler.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Replaces any earlier call reference; only this latest call is cancelled on close or
        // destroy.
        pendingCall = dictionaryApi.searchDescription(query);
        pendingCall.enqueue(new Callback<List<WordDetails>>() {
            @Override
            public void onResponse(Call<List<WordDetails>> call, Response<List<WordDetails>> response) {

                // Retrofit gives a null body for unsuccessful responses, which leaves the list
                // hidden with only the spinner removed.
                results = response.body();
                progressBar.setVisibility(View.GONE);

                if (results != null) {

                    // A new adapter and layout manager are attached for each response, built from
                    // the results and the query text.
                    BaseDetailsAdapter<MeaningListAdapter.DetailsViewHolder> detailsAdapter = new MeaningListAdapter(CopyWordSearchService.this, results, query);
                    detailsAdapter.setMode(1);
                    detailsAdapter.setItemExpanded(0,false);
                    detailsRecycler.setLayoutManager(new LinearLayoutManager(CopyWordSearchService.this));
                    detailsRecycler.setAdapter(detailsAdapter);
                    detailsRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<WordDetails>> call, Throwable t) {
                // On failure, including a cancelled call, only the spinner is hidden and the list
                // stays hidden.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void speakWord(){
        // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the word.
        tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
        tts.setSpeechRate(-1);
    }

    /**
     * Requests one native ad; when it arrives, the listener fills the headline, body, icon and
     * button and shows the ad view, which otherwise stays hidden.
     */
    public void loadNativeAd(){
        MobileAds.initialize(this,getResources().getString(R.string.app_id));
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.native_Advanced))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener(){
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        CharSequence headline;
                        CharSequence body;

                        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));


                        headline=unifiedNativeAd.getHeadline();
                        // A headline longer than 27 characters is cut to its first 24 plus "...",
                        // giving 27 characters.
                        if(headline.length()>27)
                            headline = headline.subSequence(0, 24).toString() + "...";
                        ((TextView) adView.getHeadlineView()).setText(headline);

                        if(unifiedNativeAd.getBody()==null){
                            adView.getBodyView().setVisibility(View.INVISIBLE);
                        }else{
                            adView.getBodyView().setVisibility(View.VISIBLE);
                            body=unifiedNativeAd.getBody();
                            // A body of 27 or more characters keeps its first 26 plus "...",
                            // giving 29; a 26-character body is shown as is.
                            if(body.length()>=27)
                                body = body.subSequence(0, 26).toString() + "...";
                            ((TextView) adView.getBodyView()).setText(body);
                        }

                        // A missing icon collapses its space with GONE, while a missing body or
                        // call to action keeps its space with INVISIBLE.
                        if (unifiedNativeAd.getIcon() == null) {
                            adView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adView.getIconView()).setImageDrawable(
                                    unifiedNativeAd.getIcon().getDrawable());
                            adView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if(unifiedNativeAd.getCallToAction()==null){
                            adView.getCallToActionView().setVisibility(View.INVISIBLE);
                        }else{
                            adView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                        }

                        // The ad is bound only after its asset views are filled.
                        adView.setNativeAd(unifiedNativeAd);
                        adView.setVisibility(View.VISIBLE);
                    }

                }).build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("11FA77CB3E2A4311399345457D88D27E").addTestDevice("124E7635D5F468191ECC7BC664D08C23").build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgClose:
                // The request is cancelled before stopping; onDestroy cancels again, which has no
                // further effect.
                if (pendingCall != null) pendingCall.cancel();
                stopSelf();
                break;
            case R.id.settings:
                Intent i = new Intent(this, SettingActivity.class);
                // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                stopSelf();
                break;
            case R.id.pronoun:
                Bundle bundle = new Bundle();
                // The analytics event carries the button's resource id as its parameter value.
                bundle.putInt(getResources().getString(R.string.event_parameter),R.id.pronoun);
                analytics.logEvent(getResources().getString(R.string.event_tts_copywordsearch),bundle);
                pronounButton.startAnimation(blinkAnimation);
                speakWord();
                break;

            case R.id.fav:
                if(currentWordInfo!=null)
                toggleFavourite(currentWordInfo.getId(),0);
                break;
            case R.id.more:
                // The button is hidden after one tap, and no line in this service makes it visible
                // again.
                moreButton.setVisibility(View.GONE);
                if(currentWordInfo!=null) showWord(currentWordInfo);
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to "purple"; any value not listed leaves the service's default theme. setTheme
        // runs before inflation so the layout picks it up.
        String prefValue = sharedPreferences.getString("theme_color", "purple");
        switch (prefValue) {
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

        // The back key stops the service; the window flags are 0, so the overlay is focusable and
        // receives key events.
        FrameLayout rootContainer = new FrameLayout(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    stopSelf();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };

        LayoutInflater inflater = LayoutInflater.from(this);
        // With a non-null root, inflate attaches the layout to it and returns the root, so
        // rootView is the FrameLayout.
        this.rootView = inflater.inflate(R.layout.service_copy_word_search, rootContainer);

        // Firebase analytics module
        Bundle bundle=new Bundle();
        analytics = FirebaseAnalytics.getInstance(this);
        bundle.putString(getResources().getString(R.string.event_parameter_copy_word_search), "copywordsearch");
        analytics.logEvent(getResources().getString(R.string.event_copy_word_search_activity),bundle);

        //windows layout
        int windowType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; both types need the
            // draw-over-apps permission.
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Full width, height of its content and translucent, so the card sits over other apps
        // without filling the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                0,
                PixelFormat.TRANSLUCENT);
        // Gravity setting
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Combined with the top-left gravity, the window is pinned to the top edge of the screen.
        params.x = 0;
        params.y = 0;

        this.windowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
        this.windowManager.addView(rootView, params);

//        layout elements initilization
        wordView=rootView.findViewById(R.id.word);
        meaningView=rootView.findViewById(R.id.meaning);
        closeButton=rootView.findViewById(R.id.imgClose);
        ImageView settingButton=rootView.findViewById(R.id.settings);
        pronounButton=rootView.findViewById(R.id.pronoun);
        // Initialization is asynchronous; onInit enables the pronounce button once the US locale
        // is usable.
        tts = new TextToSpeech(this,this);
        blinkAnimation= AnimationUtils.loadAnimation(this,R.anim.blink);

        favButton=rootView.findViewById(R.id.fav);

        adView=rootView.findViewById(R.id.installAd);
        // Hidden until an ad actually loads.
        adView.setVisibility(View.GONE);
        loadNativeAd();

        detailsRecycler = rootView.findViewById(R.id.details_recycler);
        progressBar = rootView.findViewById(R.id.progressbar);
        wordDetailsLayout = rootView.findViewById(R.id.word_details);
        detailsScroll = rootView.findViewById(R.id.word_details_scroll);

        moreButton = rootView.findViewById(R.id.more);

        final RelativeLayout floatingLayout=rootView.findViewById(R.id.floating);

        // a tap outside the floating card closes the popup
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionevent) {
                float x = motionevent.getX();
                float y = motionevent.getY();

                if(motionevent.getAction() == MotionEvent.ACTION_UP){
                    // Only the vertical position is checked; if the card spans y 100 to 600, a
                    // release at y 300 is consumed and the card stays, while one at y 700 stops
                    // the service.
                    if(y>floatingLayout.getTop() && y <floatingLayout.getBottom()) return true;
                    stopSelf();
                    return true;
                }
                // Presses and moves return false, so the view's own touch handling still runs.
                return false;
            }
        });

        closeButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        pronounButton.setOnClickListener(this);

        favButton.setOnClickListener(this);

        moreButton.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        // rootView is set in onCreate, so the overlay added there is removed here.
        if (rootView != null) this.windowManager.removeView(rootView);
        if(tts!=null){
            tts.stop();
            tts.shutdown();
        }
        // Cancels an unfinished details request.
        if (pendingCall != null) pendingCall.cancel();
        if (closeShake != null) closeShake.stop();
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if(status==TextToSpeech.SUCCESS){
            // Pronunciation uses US English; if that language is missing or unsupported, the
            // button is not enabled.
            int result=tts.setLanguage(Locale.US);
            if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED){
                Log.e("TTS", "This Language is not supported");
            }else{
                pronounButton.setEnabled(true);
            }
        }else {
            Log.e("TTS","Initilization Failed!");
        }
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra is a CharSequence put by the clipboard service; getStringExtra returns it only
        // when it is a String.
        word=intent.getStringExtra("WORD_SEARCH");
        WordDatabase wordDatabase = new WordDatabase(getApplicationContext());
        // The database is opened for this one lookup and closed again before returning.
        wordDatabase.open();
        if (word!=null) {
            if (closeShake != null) closeShake.stop();
            // After 5 s the close button shakes for 500 ms, repeated up to 1000 times; stopping
            // the previous animation first restarts the cycle for each new word.
            closeShake = YoYo.with(Techniques.Shake).duration(500).repeat(1000).delay(5000).playOn(closeButton);
            // The card shows the text as copied, while the lookup uses the normalized form.
            wordView.setText(word);
            // Upper-cases the first character and lower-cases the rest, so "hELLO" becomes "Hello"
            // and "a" becomes "A".
            word = word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();

            currentWordInfo = wordDatabase.findWord(word);
           // When the word is not in the database, the service stops and the popup closes.
           if(currentWordInfo!=null) {
               meaningView.setText(currentWordInfo.getHindi());
               updateFavIcon(currentWordInfo.getId());
           }
           else stopSelf();
        }
        wordDatabase.close();
        // Not restarted by the system after it kills the service, so the intent is never null.
        return START_NOT_STICKY;
    }
}
