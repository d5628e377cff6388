/*
 * Runs a dictionary lookup panel as a system overlay window drawn over other apps. onCreate
 * inflates the layout into a key-intercepting frame, adds it to the WindowManager, starts a
 * background load of the dictionary rows into allWords, and wires the search box, suggestion and
 * history lists, language swap, favourite and pronounce controls. Each edit of the search box
 * prefix-filters allWords into matchedWords; choosing a suggestion or a history entry goes through
 * showWord or showHistoryItem, which fill the header and load extra details either from the
 * network or from MeaningCache. The shared mode field decides which side of a word is shown on top
 * and which flag goes with history and favourite entries. The back key, the home key, an outside
 * touch, the close icon and the voice icon each call stopSelf, and onDestroy then removes the
 * window.
 */
package com.beldaro.urdudictionaryoffline.outsidenotification;

import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.beldaro.urdudictionaryoffline.WordOfTheDayPrefs;
import com.beldaro.urdudictionaryoffline.adapter.BaseDetailsAdapter;
import com.beldaro.urdudictionaryoffline.adapter.EnglishWordAdapter;
import com.beldaro.urdudictionaryoffline.adapter.HistoryAdapter;
import com.beldaro.urdudictionaryoffline.adapter.MeaningListAdapter;
import com.beldaro.urdudictionaryoffline.network.ApiClient;
import com.beldaro.urdudictionaryoffline.network.DictionaryApi;
import com.beldaro.urdudictionaryoffline.network.WordDetails;
import com.beldaro.urdudictionaryoffline.network.WordRetroModel;
import com.beldaro.urdudictionaryoffline.database.FavouriteStore;
import com.beldaro.urdudictionaryoffline.database.HistoryDatabase;
import com.beldaro.urdudictionaryoffline.database.MeaningCache;
import com.beldaro.urdudictionaryoffline.database.WordDatabase;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.MainActivity;
import com.beldaro.urdudictionaryoffline.model.HistoryModel;
import com.beldaro.urdudictionaryoffline.model.ListModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The service is its own listener: onInit receives the TextToSpeech engine's startup result,
 * onClick serves the favourite, pronounce, cancel and search-box views, and onTouch is set on the
 * root view to catch touches outside the overlay.
 */
public class FloatingViewService extends Service implements TextToSpeech.OnInitListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Replaced with a new adapter on every text change that matches a language pairing.
     */
    private EnglishWordAdapter suggestionAdapter;
    // 500: search by English word, 501: search by meaning
    private int mode = 0;
    /**
     * Filled on a background thread by loadWordsAsync, so suggestions only cover the words loaded
     * so far. Synchronized, since the text watcher reads it on the main thread meanwhile.
     */
    private List<ListModel> allWords = Collections.synchronizedList(new ArrayList<ListModel>());
    /**
     * Suggestions for the current input; the suggestion list's click positions index straight into
     * this list, which is also the list handed to suggestionAdapter.
     */
    private ArrayList<ListModel> matchedWords = new ArrayList<>();
    /**
     * Replaced by loadHistory each time history is shown, and the history list's click positions
     * index into it.
     */
    private ArrayList<HistoryModel> historyWords = new ArrayList<>();
    private WindowManager windowManager;
    private FirebaseAnalytics firebaseAnalytics;
    private Bundle bundle;
    private View floatingView;
    private TextView fromText, toText;
    /**
     * Taken from the right-hand label's text once in onCreate, before any swap, so it stays fixed
     * while the text watcher compares the two labels against it to tell the direction.
     */
    private static String homeLanguage;
    private EditText searchInput;
    private TextToSpeech tts;
    private ImageView pronounButton, favButton, cancelButton;
    private Animation blinkAnimation;
    private TextView wordText, meaningText;
    private LinearLayout historyLayout, wordDetails;
    /**
     * Set only by showHistoryItem; its rank holds the history flag, which onClick reads when mode
     * is 502.
     */
    private ListModel currentWord;
    /**
     * The selected word: currentId, currentEnglish and currentHindi are set together by showWord
     * and showHistoryItem, then read by saveToHistory, toggleFavourite, fetchTranslation and
     * speakWord.
     */
    private int currentId;
    private String currentEnglish;
    private String currentHindi;
    private NestedScrollView detailsScroll;
    private RecyclerView detailsRecycler;
    private ProgressBar progressBar;
    /**
     * Last details list from the network; set to null before every details load, whether remote or
     * cached.
     */
    private List<WordDetails> apiWords;
    private ListView searchList;
    private ListView historyList;
    private UnifiedNativeAdView adView;
    private MeaningCache meaningCache;
    /**
     * Built by requestTranslation and enqueued by showWord.
     */
    private Call<List<WordRetroModel>> pendingCall;
    private List<WordRetroModel> meaningResponse;


    /**
     * Shows the filled star when FavouriteStore already holds this id and the outlined star
     * otherwise, so the icon matches the stored state each time a word is shown.
     */
    private void updateFavouriteIcon(int wordId) {
        FavouriteStore favouriteStore = new FavouriteStore(FloatingViewService.this);
        if (favouriteStore.isFavourite(wordId)) {
            favButton.setImageResource(R.drawable.ic_star_purple_24dp);
        } else {
            favButton.setImageResource(R.drawable.ic_star_border_purple_24dp);

        }
    }

    /**
     * Saves currentEnglish and currentHindi, so the caller must set them first. Flag 0 marks an
     * English lookup and flag 1 a meaning lookup; showHistoryItem reads this flag back.
     */
    private void saveToHistory(int wordId, int flag) {
        HistoryDatabase historyDatabase = new HistoryDatabase(FloatingViewService.this);
        HistoryModel hModel = new HistoryModel();
        hModel.setId(wordId);
        hModel.setEnglish(currentEnglish);
        hModel.setHindi(currentHindi);
        hModel.setFlag(flag);
        historyDatabase.addHistory(hModel);
    }

    /**
     * Hides the keyboard, records the model as the current word, and hides suggestions and
     * history. Mode 500 shows the English word over its stored meaning, logs an analytics event,
     * saves history with flag 0 and widens the meaning from the cache or the translation API; any
     * other mode shows the reverse with flag 1. Both paths then open the details panel and load
     * details remotely when online and uncached, and from the cache otherwise.
     */
    private void showWord(ListModel model) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        currentId = model.getId();
        currentEnglish = model.getEnglish();
        currentHindi = model.getHindi();
        searchList.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        updateFavouriteIcon(currentId);

        // Only 500 takes this branch; 501 and any other value fall into the reverse-direction
        // branch below.
        if (mode == 500) {
            bundle.putString(getResources().getString(R.string.event_parameter_word), model.getEnglish());
            firebaseAnalytics.logEvent(getResources().getString(R.string.event_word_search_e_to_m_out), bundle);
            wordText.setText(currentEnglish);// English Word
            meaningText.setText(currentHindi);// hindi/urdu meaning .....
            saveToHistory(currentId, 0);
            // The cache is keyed by the lower-cased English word. With no cached meaning and no
            // network, the stored meaning set just above stays on screen.
            if (meaningCache.getMeaning(model.getEnglish().toLowerCase()) == null) {
                if (AppUtils.isNetworkAvailable(this)) {
                    // fetchTranslation fills pendingCall for the chosen word, so it has to run
                    // before pendingCall is used below.
                    fetchTranslation();
                    // The callback arrives later on the main thread and rewrites meaningText, so
                    // the header changes after the panel is already shown.
                    pendingCall.enqueue(new Callback<List<WordRetroModel>>() {
                        @Override
                        public void onResponse(Call<List<WordRetroModel>> call, Response<List<WordRetroModel>> response) {
                            if (response.isSuccessful()) {
                                meaningResponse = response.body();

                                if (meaningResponse != null) {
                                    Log.d("responce Body Retrofit", meaningResponse.toString());
                                    StringBuilder meaningBuilder = new StringBuilder();
                                    meaningBuilder.append(currentHindi);
                                    // Starts from the stored meaning and appends every translation
                                    // that differs from it ignoring case, e.g. stored "A" with
                                    // translations "a" and "B" gives "A / B", since "a" matches
                                    // "A" and is skipped.
                                    for (int count = 0; count < meaningResponse.size(); count++) {
                                        if (!meaningResponse.get(count).getTranslation().equalsIgnoreCase(currentHindi)) {
                                            meaningBuilder.append(" / ");
                                            meaningBuilder.append(meaningResponse.get(count).getTranslation());
                                        }
                                    }
                                    meaningText.setText(meaningBuilder);
                                    // The combined text is cached so the next lookup of this word
                                    // takes the cached branch below without a network call.
                                    meaningCache.saveMeaning(model.getEnglish().toLowerCase(), meaningBuilder);

                                    meaningResponse.clear();
                                } else {
                                    // A successful reply with no body still caches the plain
                                    // meaning, so the word is not requested again.
                                    meaningCache.saveMeaning(model.getEnglish().toLowerCase(), new StringBuilder(currentHindi));
                                }
                                meaningResponse = null;

                            }
                        }

                        // On a failed call, or an unsuccessful response above, nothing is cached,
                        // so the header keeps the stored meaning and the next selection of the
                        // word asks again.
                        @Override
                        public void onFailure(Call<List<WordRetroModel>> call, Throwable t) {

                        }
                    });


                }
            } else {
                // Replaces the stored meaning with the combined text saved by an earlier
                // successful request.
                String cachedMeaning = meaningCache.getMeaning(model.getEnglish().toLowerCase());
                if (cachedMeaning != null) {
                    meaningText.setText(cachedMeaning);
                }
            }
        }

        else {
            // Both branches log the English side of the word as the event parameter.
            bundle.putString(getResources().getString(R.string.event_parameter_word), model.getEnglish());
            firebaseAnalytics.logEvent(getResources().getString(R.string.event_word_search_m_to_e_out), bundle);
            // Reversed display: the meaning-language word goes on top and the English word becomes
            // the meaning.
            wordText.setText(currentHindi);// hindi word
            meaningText.setText(currentEnglish);// English meaning.....
            saveToHistory(currentId, 1);
        }
        detailsScroll.setVisibility(View.VISIBLE);
        wordDetails.setVisibility(View.VISIBLE);
        // Blocks further picks while details load; showLocalDetails and fetchRemoteDetails both
        // turn the list back on before they return.
        searchList.setEnabled(false);

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            // Details are keyed by the lower-cased English word in every mode, so a meaning-side
            // lookup loads the English word's details too.
            if (!meaningCache.hasDetails(model.getEnglish().toLowerCase())) {
                fetchRemoteDetails(model.getEnglish(), searchList);
            } else {
                apiWords = null;
                //if detail is cached
                showLocalDetails(model.getEnglish(), searchList);

            }
        } else {
            apiWords = null;
            //if no internet
            showLocalDetails(model.getEnglish(), searchList);
        }
    }

    /**
     * Shows cached details for text without any network call. Both branches build the same
     * adapter, so an empty cached list still replaces the adapter and leaves an empty visible
     * list.
     */
    private void showLocalDetails(String text, ListView listView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        // The lower-cased word is the key, matching how fetchRemoteDetails saves the details.
        List<WordDetails> words = meaningCache.getDetails(text.toLowerCase());
        BaseDetailsAdapter<MeaningListAdapter.DetailsViewHolder> adapter;


        if (!words.isEmpty()) {
            adapter = new MeaningListAdapter(this, words, text);
            adapter.setMode(1);
            adapter.setItemExpanded(0, false);
            detailsRecycler.setLayoutManager(new LinearLayoutManager(this));
            detailsRecycler.setAdapter(adapter);
            detailsRecycler.setVisibility(View.VISIBLE);
        } else {
            adapter = new MeaningListAdapter(this, words, text);
            adapter.setMode(1);
            adapter.setItemExpanded(0, false);
            detailsRecycler.setLayoutManager(new LinearLayoutManager(this));
            detailsRecycler.setAdapter(adapter);
            detailsRecycler.setVisibility(View.VISIBLE);
        }
        // Re-enables whichever list the caller disabled before loading details.
        listView.setEnabled(true);
    }

    /**
     * The flag is stored with the favourite: 0 for an English lookup, 1 for a meaning lookup.
     */
    private void toggleFavourite(int wordId, int flag) {
        FavouriteStore favouriteStore = new FavouriteStore(FloatingViewService.this);
        ListModel model = new ListModel();
        // Acts as a toggle: an id already stored is removed and the star outlined; otherwise the
        // current word is stored with the flag and the star filled.
        if (favouriteStore.isFavourite(wordId)) {
            favouriteStore.removeFavourite(wordId);
            favButton.setImageResource(R.drawable.ic_star_border_purple_24dp);
            Toast.makeText(FloatingViewService.this, "Word removed as favourite ", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(FloatingViewService.this, "Word saved as favourite ", Toast.LENGTH_SHORT).show();
            favButton.setImageResource(R.drawable.ic_star_purple_24dp);
            model.setId(wordId);
            // The rank field carries the lookup flag, the same way showHistoryItem carries the
            // history flag in currentWord's rank.
            model.setRank(flag);
            model.setEnglish(currentEnglish);//English word
            model.setHindi(currentHindi);//urdu / hindi word
            favouriteStore.addFavourite(model);
        }
    }

    /**
     * Hides the details list and shows the progress bar while DictionaryApi fetches details for
     * text. A non-null body is cached under the lower-cased word and shown; a null body or a
     * failure only hides the progress bar, leaving the details list hidden.
     */
    private void fetchRemoteDetails(String text, ListView listView) {
        apiWords = null;
        DictionaryApi dictionaryApi = ApiClient.createDictionaryApi();

        detailsRecycler.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        dictionaryApi.searchDescription(text).enqueue(new Callback<List<WordDetails>>() {
            @Override
            public void onResponse(Call<List<WordDetails>> call, Response<List<WordDetails>> response) {
                apiWords = response.body();
                progressBar.setVisibility(View.GONE);

                if (apiWords != null) {
                    meaningCache.saveDetails(apiWords, text.toLowerCase());

                    BaseDetailsAdapter<MeaningListAdapter.DetailsViewHolder> adapter;
                    adapter = new MeaningListAdapter(FloatingViewService.this, apiWords, text);
                    adapter.setMode(1);
                    adapter.setItemExpanded(0, false);

                    detailsRecycler.setLayoutManager(new LinearLayoutManager(FloatingViewService.this));
                    detailsRecycler.setAdapter(adapter);
                    detailsRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<WordDetails>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Runs right after the request is queued, not when it answers, so the list is clickable
        // again while the request is still in flight.
        listView.setEnabled(true);

    }

    /**
     * Sends nothing unless the trimmed chosen word is non-empty and the network is up. The language
     * pair is read from the two labels, which the swap button exchanges.
     */
    private void fetchTranslation() {
        // Uses the English side of the current word as the query in both directions; only the
        // language pair comes from the labels.
        String input = currentEnglish.trim();

        if (input.length() >= 1) {
            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                String from = fromText.getText().toString();
                String to = toText.getText().toString();
                // Only builds the call into pendingCall; the caller enqueues it.
                requestTranslation(from, to, input);
            }
        }
    }

    /**
     * Runs loadAllWords on a new plain thread so the database read does not block onCreate. An
     * exception is logged and swallowed, leaving allWords with whatever rows were added before it.
     */
    private void loadWordsAsync() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadAllWords();
                        Log.i("Thread", "Load complete");
                    } catch (Exception e) {
                        Log.i("Thread Error", "Load data not completed");
                    } finally {
                        Log.i("Thread", "Load complete in FINALLY");
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void speakWord() {
        // Always speaks the English side of the current word, and QUEUE_FLUSH drops any speech
        // still queued.
        tts.speak(currentEnglish, TextToSpeech.QUEUE_FLUSH, null);
        tts.setSpeechRate(-1);
    }


    @Override
    public void onInit(int status) {
        // The pronounce button is enabled only after the engine starts and accepts US English;
        // missing data, an unsupported language or a failed start only log.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                pronounButton.setEnabled(true);
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Opens the history database, copies each cursor row in cursor order into a new list from the
     * English, Hindi, SubId, Flag and searched_time columns, then closes the cursor and database.
     * An empty table gives an empty list.
     */
    public ArrayList<HistoryModel> loadHistory() {
        ArrayList<HistoryModel> allInfo = new ArrayList<>();
        HistoryDatabase historyDatabase = new HistoryDatabase(this);
        historyDatabase.open();
        Cursor cursor = historyDatabase.getHistoryCursor();

        if (cursor.moveToFirst()) {
            do {
                HistoryModel model = new HistoryModel();
                model.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
                model.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));
                model.setId(cursor.getInt(cursor.getColumnIndex("SubId")));
                model.setFlag(cursor.getInt(cursor.getColumnIndex("Flag")));
                model.setTimestamp(cursor.getLong(cursor.getColumnIndex("searched_time")));

                allInfo.add(model);

            } while (cursor.moveToNext());
        }
        cursor.close();
        historyDatabase.close();
        return allInfo;
    }

    /**
     * Rebuilds a ListModel from the history entry with its flag in rank, and sets mode 502 so the
     * favourite button reuses that flag. Flag 0 shows the English word with the cached combined
     * meaning when present and the stored meaning otherwise; flag 1 shows the reverse. Unlike
     * showWord it writes no history and requests no translation, but loads details the same way.
     */
    public void showHistoryItem(HistoryModel model, ListView listView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        ListModel listModel = new ListModel();
        listModel.setEnglish(model.getEnglish());
        listModel.setHindi(model.getHindi());
        listModel.setRank(model.getFlag());
        listModel.setId(model.getId());
        currentWord = listModel;
        mode = 502;

        currentId = model.getId();
        currentEnglish = model.getEnglish();
        currentHindi = model.getHindi();
        historyLayout.setVisibility(View.GONE);

        updateFavouriteIcon(currentId);

        if (model.getFlag() == 0) {
            wordText.setText(currentEnglish);
            String cachedMeaning = meaningCache.getMeaning(model.getEnglish().toLowerCase());
            if (cachedMeaning != null) {
                meaningText.setText(cachedMeaning);
            } else {
                meaningText.setText(currentHindi);
            }
        } else {
            wordText.setText(currentHindi);
            meaningText.setText(currentEnglish);
        }
        detailsScroll.setVisibility(View.VISIBLE);
        wordDetails.setVisibility(View.VISIBLE);
        listView.setEnabled(false);
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (!meaningCache.hasDetails(model.getEnglish().toLowerCase())) {
                fetchRemoteDetails(model.getEnglish(), listView);
            } else {
                apiWords = null;
                //call if content exists in cache
                showLocalDetails(model.getEnglish(), listView);
            }
        } else {
            apiWords = null;
            //call if no internet
            showLocalDetails(model.getEnglish(), listView);

        }
    }

    /**
     * Builds the translation call from source and target language labels and the word, without
     * sending it.
     */
    public void requestTranslation(String sourceLang, String targetLang, String inputKey) {
        pendingCall = ApiClient.createDictionaryApi().
                getTranslations(sourceLang, targetLang, inputKey);
    }

    /**
     * Runs on the background thread from loadWordsAsync and appends each row to allWords as it is
     * read, so the text watcher sees the list grow while loading continues. Rows come from the
     * English, Id and Hindi columns.
     */
    public void loadAllWords() {
        WordDatabase wordDatabase = new WordDatabase(getApplicationContext());
        wordDatabase.open();

        Cursor cursor = wordDatabase.getWordsCursor();
        if (cursor.moveToFirst()) {
            do {
                ListModel model = new ListModel();
                model.setEnglish(cursor.getString(cursor.getColumnIndex("English")));
                model.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                model.setHindi(cursor.getString(cursor.getColumnIndex("Hindi")));

                allWords.add(model);

            } while (cursor.moveToNext());
        }
        cursor.close();
        wordDatabase.close();
    }

    /**
     * The service is only started, never bound, so binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Asks the system to close open system dialogs, such as the notification shade, before the
        // overlay is added.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // Picks a theme from the saved preference, defaulting to purple; any value not listed
        // leaves the service's default theme.
        String theme = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("theme_color", "purple");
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


        LayoutInflater inflater = LayoutInflater.from(this);
        // closes the overlay on the back or home key
        FrameLayout interceptorLayout = new FrameLayout(this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // The back key is consumed after stopSelf, so it does not reach the app
                // underneath.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    stopSelf();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The home key also stops the service, but the event is still passed on to the
                // superclass.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    stopSelf();
                }
                return super.onKeyDown(keyCode, event);
            }
        };

        // Inflating with a root attaches the layout inside interceptorLayout and returns that
        // root, so floatingView is the intercepting frame and its key overrides apply to the whole
        // window.
        floatingView = inflater.inflate(R.layout.layout_floating_widget, interceptorLayout);
        bundle = new Bundle();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle.putString(getResources().getString(R.string.event_parameter_quick_translate), "quick_translate");
        firebaseAnalytics.logEvent(getResources().getString(R.string.event_quick_translate), bundle);
        // Started before the views are looked up; the text watcher only reads allWords, so
        // suggestions cover whatever has loaded at each keystroke.
        loadWordsAsync();//loading dictionary words


        int windowType;
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // The window stays focusable, so it receives key events and keyboard input for the search
        // box; touches outside it go on to the apps below and are reported as ACTION_OUTSIDE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        // Pins the full-width, content-height window to the top-left corner of the screen.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //Add the view to the window
        windowManager.addView(floatingView, params);

        fromText = floatingView.findViewById(R.id.txtFrom);
        toText = floatingView.findViewById(R.id.txtTo);
        // Read before the swap button can exchange the label references, so this is the initial
        // right-hand text.
        homeLanguage = toText.getText().toString();
        ImageView closeIcon = floatingView.findViewById(R.id.imgClose);
        ImageView swapIcon = floatingView.findViewById(R.id.imgSwap);
        ImageView voiceIcon = floatingView.findViewById(R.id.imgVoice);
        ImageView imageSearch = floatingView.findViewById(R.id.imgSearch);
        searchList = floatingView.findViewById(R.id.listViewSearch);
        searchInput = floatingView.findViewById(R.id.inputSearch);

        adView = floatingView.findViewById(R.id.installAdondetails);

        // Kept hidden until loadNativeAd fills and shows it.
        adView.setVisibility(View.GONE);
        // The ad view is already hidden, so a failed or slow load leaves no empty ad area.
        loadNativeAd();

        detailsRecycler = floatingView.findViewById(R.id.details_recycler);

        // Startup is asynchronous; onInit on this service decides whether the pronounce button is
        // enabled.
        tts = new TextToSpeech(this, this);
        pronounButton = floatingView.findViewById(R.id.pronoun);
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        wordText = floatingView.findViewById(R.id.hi);
        meaningText = floatingView.findViewById(R.id.meaning);
        favButton = floatingView.findViewById(R.id.fav);
        progressBar = floatingView.findViewById(R.id.progressbar);
        wordDetails = floatingView.findViewById(R.id.word_details);
        detailsScroll = floatingView.findViewById(R.id.word_details_scroll);
        meaningCache = new MeaningCache(this);
        historyList = floatingView.findViewById(R.id.history);
        historyLayout = floatingView.findViewById(R.id.historyUi);
        cancelButton = floatingView.findViewById(R.id.searchBoxCancel);

        // Hidden until the text watcher sees non-empty input.
        cancelButton.setVisibility(View.GONE);
        favButton.setOnClickListener(this);
        pronounButton.setOnClickListener(this);

        //adding on change input text listener
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every edit, recomputes mode from the labels, shows suggestions for non-empty
                // input or history for empty input, then rebuilds matchedWords by prefix from
                // allWords.
                String input = searchInput.getText().toString();
                String fromLanguage = fromText.getText().toString();
                String toLanguage = toText.getText().toString();
                int length = input.length();//getting text size
                matchedWords.clear();
                // Mode becomes 500 when the labels read from-string then homeLanguage, 501 when
                // reversed; any other pairing leaves mode unchanged.
                if ((fromLanguage.equals(getResources().getString(R.string.from)) && toLanguage.equals(homeLanguage))) {
                    mode = 500;
                } else if ((fromLanguage.equals(homeLanguage) && toLanguage.equals(getResources().getString(R.string.from)))) {
                    mode = 501;
                }

                // Empty input reloads history from the database each time and shows the history
                // panel only when it has entries.
                if (length >= 1) {
                    searchList.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                    historyWords.clear();//clearing history
                    historyWords = loadHistory();

                    if (!historyWords.isEmpty()) {
                        HistoryAdapter historyAdapter = new HistoryAdapter(FloatingViewService.this, historyWords);
                        historyList.setAdapter(historyAdapter);

                        historyLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                }

                // The same label test picks which side of each word the input is matched against.
                if ((fromLanguage.equals(getResources().getString(R.string.from)) && toLanguage.equals(homeLanguage))) {
                    //filter the words which user type
                    for (int i = 0; i < allWords.size(); i++) {
                        String compareValue = allWords.get(i).getEnglish();
                        // Words shorter than the input are skipped, so substring never runs past
                        // the end; e.g. input "ca" matches "Cat" and "cable" ignoring case but not
                        // "c".
                        if (length <= compareValue.length()) {
                            if (input.equalsIgnoreCase(compareValue.substring(0, length))) {
                                matchedWords.add(allWords.get(i));
                            }
                        }

                    }
                    // Code 500 tells the adapter this is an English-side list.
                    suggestionAdapter = new EnglishWordAdapter(getApplicationContext(), matchedWords, 500);
                } else if ((fromLanguage.equals(homeLanguage) && toLanguage.equals(getResources().getString(R.string.from)))) {
                    matchedWords.clear();
                    //filter the words which user type
                    for (int i = 0; i < allWords.size(); i++) {
                        // In meaning mode the input is matched against the Hindi field instead.
                        String compareValue = allWords.get(i).getHindi();
                        if (length <= compareValue.length()) {
                            if (input.equalsIgnoreCase(compareValue.substring(0, length))) {
                                matchedWords.add(allWords.get(i));
                            }
                        }
                    }
                    suggestionAdapter = new EnglishWordAdapter(getApplicationContext(), matchedWords, 501);
                } else {
                    // With neither pairing, no new adapter is set and the list is left as it was.
                    return;
                }
                searchList.setAdapter(suggestionAdapter);
                suggestionAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        historyLayout.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes matchedWords, the same list backing the current suggestion
                // adapter.
                if (!matchedWords.isEmpty()) {
                    showWord(matchedWords.get(position));
                }
            }
        });
        historyList.setEnabled(true);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                historyLayout.setVisibility(View.GONE);
                // position indexes historyWords, the list given to the current HistoryAdapter.
                showHistoryItem(historyWords.get(position), historyList);
            }
        });


        //Set the close button

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close the service and remove the view from the window
                stopSelf();
            }
        });

        // Swaps the translation direction: hides the keyboard, locks the icon briefly, rotates it,
        // slides each label to the other's x position, swaps the field references and clears the
        // input.
        swapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                final View swapIcon = view;
                // Blocks repeat taps during the animation; onFinish restores clickability after
                // 800 ms, and onTick does nothing.
                swapIcon.setClickable(false);
                CountDownTimer countDownTimer = new CountDownTimer(800, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        swapIcon.setClickable(true);
                    }
                };
                countDownTimer.start();
                YoYo.with(Techniques.RotateIn).duration(400).playOn(swapIcon);
                int[] fromLocation = new int[2];
                fromText.getLocationInWindow(fromLocation);
                int fromX = fromLocation[0];
                int fromY = fromLocation[1];
                Log.d("FROM_TEXTVIEW", "onClick: x co   " + fromX);
                Log.d("FROM_TEXTVIEW", "onClick: y co   " + fromY);

                int[] toLocation = new int[2];
                toText.getLocationInWindow(toLocation);
                int toX = toLocation[0];
                int toY = toLocation[1];

                Log.d("TO_TEXTVIEW", "onClick: x co   " + toX);
                Log.d("TO_TEXTVIEW", "onClick: y co   " + toY);

                // Both labels animate over 400 ms to the window x of the other, read before either
                // moves.
                ObjectAnimator fromAnimator = ObjectAnimator.ofFloat(fromText, "x", toX);
                fromAnimator.setDuration(400);
                fromAnimator.start();

                ObjectAnimator toAnimator = ObjectAnimator.ofFloat(toText, "x", fromX);
                toAnimator.setDuration(400);
                toAnimator.start();

                // The labels keep their own texts; swapping the references is what makes fromText
                // name the label now on the left, so the watcher's label test sees the new
                // direction.
                TextView previousFrom = fromText;
                fromText = toText;
                toText = previousFrom;

                // Clearing the input triggers onTextChanged with empty text, which recomputes mode
                // and shows history.
                searchInput.setText("");


            }
        });

        // Logs the tap, opens MainActivity with the word-of-the-day extras and the font setting,
        // then stops the overlay. A new-task flag is needed to start an activity from a service
        // context.
        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt(getResources().getString(R.string.event_parameter), v.getId());
                firebaseAnalytics.logEvent(getResources().getString(R.string.event_img_voice_out), bundle);

                Intent intent = new Intent(FloatingViewService.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WordOfTheDayPrefs prefs = new WordOfTheDayPrefs(getApplicationContext());
                intent.putExtra("MeanEnglish", prefs.getCurrentEnglish());
                intent.putExtra("MeanHindi", prefs.getCurrentMean());
                intent.putExtra("Notificationttf", AppUtils.fontFormat);
                startActivity(intent);

                stopSelf();


            }
        });


        // Opens the first suggestion, if there is one.
        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!matchedWords.isEmpty()) {
                    showWord(matchedWords.get(0));
                }

            }
        });


        cancelButton.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        // closes the overlay on a touch outside of it
        floatingView.setOnTouchListener(this);


    }


    /**
     * Initializes MobileAds and requests one native ad. On load it registers the headline, body,
     * call-to-action and icon subviews, fills each from the ad, hides parts the ad lacks, binds
     * the ad and only then shows the view.
     */
    public void loadNativeAd() {
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        AdLoader adLoader = new AdLoader.Builder(FloatingViewService.this, getResources().getString(R.string.native_Advanced))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                        // A missing body keeps its space as INVISIBLE, while a missing icon below
                        // is GONE.
                        if (unifiedNativeAd.getBody() == null) {
                            adView.getBodyView().setVisibility(View.INVISIBLE);
                        } else {

                            adView.getBodyView().setVisibility(View.VISIBLE);

                            CharSequence body = unifiedNativeAd.getBody();
                            // A body of 27 or more characters is cut to its first 26 plus "...",
                            // e.g. 30 characters become 29.
                            if (body.length() >= 27)
                                body = body.subSequence(0, 26).toString() + "...";
                            ((TextView) adView.getBodyView()).setText(body);

                        }
                        CharSequence headline = unifiedNativeAd.getHeadline();
                        // A headline over 27 characters is cut to 24 plus "...", e.g. 28 become
                        // 27; a 27-character headline stays whole.
                        if (headline.length() > 27)
                            headline = headline.subSequence(0, 24).toString() + "...";
                        ((TextView) adView.getHeadlineView()).setText(headline);


                        if (unifiedNativeAd.getIcon() == null) {
                            adView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adView.getIconView()).setImageDrawable(
                                    unifiedNativeAd.getIcon().getDrawable());

                            adView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if (unifiedNativeAd.getCallToAction() == null) {
                            adView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            adView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                        }


                        // Bound after every subview is registered and filled, then the hidden ad
                        // view is shown.
                        adView.setNativeAd(unifiedNativeAd);
                        adView.setVisibility(View.VISIBLE);

                    }
                }).build();

        // The request registers three device ids as test devices.
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("3198CDC15C6D2DAE5F53696C953ACD62").addTestDevice("124E7635D5F468191ECC7BC664D08C23").addTestDevice("066DAF3967297F81F31C793AB4D6051F").
                build());
    }


    /**
     * FLAG_WATCH_OUTSIDE_TOUCH delivers touches outside the window as ACTION_OUTSIDE, which stops
     * the service; returning true consumes every touch on the root view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            stopSelf();
        }
        return true;
    }

    /**
     * Runs after onCreate, so the views exist. A speechToText extra is capitalized, e.g. "hELLO"
     * becomes "Hello", and put in the search box, whose watcher updates mode and suggestions
     * before the check below; in mode 500 an exact match from WordDatabase is then shown at once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            String speechToText = intent.getStringExtra("speechToText");
            if (speechToText != null) {
                speechToText = speechToText.substring(0, 1).toUpperCase()
                        + speechToText.substring(1).toLowerCase();
                searchInput.setText(speechToText);
                searchInput.setSelection(speechToText.length());
                if (mode == 500) {
                    WordDatabase wordDatabase = new WordDatabase(this);
                    ListModel resultModel = wordDatabase.findWord(speechToText.substring(0, 1).toUpperCase() +
                            speechToText.substring(1).toLowerCase());
                    if (resultModel != null) {
                        showWord(resultModel);
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Every stopSelf path ends here: the overlay window is removed and the speech engine stopped
     * and released.
     */
    @Override
    public void onDestroy() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Shared handler for the views registered with this in onCreate, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the search box reloads history from the database and shows it if not empty,
            // whatever text the box holds.
            case R.id.inputSearch:
                historyWords.clear();//clearing history
                historyWords = loadHistory();

                if (!historyWords.isEmpty()) {
                    HistoryAdapter historyAdapter = new HistoryAdapter(FloatingViewService.this, historyWords);
                    historyList.setAdapter(historyAdapter);

                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                }

                break;

            // Hides the suggestion, history and details views and clears the input; clearing goes
            // through the text watcher like any other edit.
            case R.id.searchBoxCancel:
                searchList.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                detailsRecycler.setVisibility(View.GONE);
                detailsScroll.setVisibility(View.GONE);
                searchInput.setText("");
                break;

            // Acts only while details are shown. Mode 500 stores flag 0, 501 stores 1 and 502
            // reuses the history entry's flag; mode 0 does nothing.
            case R.id.fav:
                if (detailsScroll.getVisibility() == View.VISIBLE) {
                    if (mode == 500) {
                        toggleFavourite(currentId, 0);
                    } else if (mode == 501) {
                        toggleFavourite(currentId, 1);
                    } else if (mode == 502) {
                        toggleFavourite(currentId, currentWord.getRank());
                    }
                }
                break;

            // Logs the tap, blinks the button and speaks the English side of the current word.
            case R.id.pronoun:
                Bundle pronounBundle = new Bundle();
                pronounBundle.putInt(getResources().getString(R.string.event_parameter), R.id.pronoun);
                firebaseAnalytics.logEvent(getResources().getString(R.string.event_tts_quick_translate), pronounBundle);
                pronounButton.startAnimation(blinkAnimation);
                speakWord();
                break;


        }
    }
}
