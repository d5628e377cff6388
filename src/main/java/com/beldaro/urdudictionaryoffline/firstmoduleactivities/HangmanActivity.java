/*
 * Runs a hangman word game: each round draws a random dictionary word, shows its first meaning as
 * the hint, and asks the player to guess the uppercased English word letter by letter.
 * startNewGame resets the shared round state (answer, letterViews, letterCount, correctCount,
 * nextBodyPart) that letterPressed then reads and updates on every guess. letterPressed ends a
 * round by showing the success or failed panel, and the show-answer button can also end it early.
 * Each panel's next button calls maybeShowAdOrLoad and then startNewGame, so interstitial pacing
 * is tied to rounds. A native ad is loaded once in onCreate, and only when a network is available.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.beldaro.urdudictionaryoffline.BaseActivity;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.adapter.LetterAdapter;
import com.beldaro.urdudictionaryoffline.database.RandomWordProvider;
import com.beldaro.urdudictionaryoffline.database.WordDatabase;
import com.beldaro.urdudictionaryoffline.model.Word;

public class HangmanActivity extends BaseActivity {

    /**
     * Static, so the count carries over between instances of this screen in the same process;
     * startNewGame increments it and maybeShowAdOrLoad resets it to 0.
     */
    private static int gamesStarted = 0;
    private ImageView[] bodyParts;
    private RandomWordProvider wordProvider;

    private String answer;
    private TextView[] letterViews;
    private LetterAdapter letterAdapter;

    /**
     * Sets the size of bodyParts and the limit for nextBodyPart; five wrong guesses are allowed
     * and the sixth ends the round.
     */
    private int maxChances = 6;
    /**
     * Index into bodyParts of the next part to reveal on a wrong guess; it starts at 1 each round,
     * so the part at index 0 is never switched by the game logic.
     */
    private int nextBodyPart;

    /**
     * letterCount is the answer's length; correctCount counts matched positions, not distinct
     * letters, so the round is won when the two are equal.
     */
    private int letterCount;
    private int correctCount;
    private TextView chancesView;
    private Button showAnswerButton;
    private Button failNextButton;
    private Button successNextButton;
    private TextView hintView;
    private LinearLayout wordLayout;
    private LinearLayout successLayout;
    private LinearLayout failedLayout;
    private TextView wrongAnswerView;
    private GridView lettersGrid;
    private RelativeLayout gameLayout;


    private UnifiedNativeAdView nativeAdView;

    /**
     * One interstitial shared by the quit dialog, the round-pacing logic and onResume; its ad unit
     * id is set in onCreate before the first load.
     */
    private InterstitialAd interstitialAd=new InterstitialAd(this);


    /**
     * Back goes through the same quit confirmation as the on-screen back button instead of closing
     * at once.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

 /**
  * Runs before startNewGame increments the counter. With a fresh counter the first game from
  * onCreate makes it 1, and the k-th next tap checks k; on the tenth tap it is 10, so an
  * interstitial is shown if one is loaded and the counter drops to 0, and startNewGame then raises
  * it to 1. On any other tap it only requests an ad when none is loaded.
  */
 private void    maybeShowAdOrLoad(){

     if (gamesStarted==10){
         showInterstitial();
         gamesStarted=0;
     }else {
         if (!interstitialAd.isLoaded()) {
             AdRequest adRequest = new AdRequest.Builder()

                     .addTestDevice("3198CDC15C6D2DAE5F53696C953ACD62")
                     .addTestDevice("124E7635D5F468191ECC7BC664D08C23")
                     .addTestDevice("066DAF3967297F81F31C793AB4D6051F")
                     .build();
             interstitialAd.loadAd(adRequest);
         }
     }

    }

    /**
     * Returns false when there is no connectivity service or no active network; otherwise the
     * active network must report connecting, available and connected all at once.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null
                && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Resets everything for a new round: it draws a word, rebuilds one letter tile per character,
     * installs a fresh letter grid and hides the drawn body parts. It must run before
     * letterPressed, which indexes letterViews by positions in answer.
     */
    private void startNewGame() {

        YoYo.with(Techniques.BounceInRight).duration(800).playOn(gameLayout);
        // Counted here so that every round, including the first one started from onCreate, moves
        // the interstitial pacing forward.
        gamesStarted++;
        showAnswerButton.setVisibility(View.VISIBLE);
        //show the next word to translate
        Word nextWord = wordProvider.getRandomWord();
        // Shows the six chances a round begins with; letterPressed lowers this text on each wrong
        // guess.
        chancesView.setText("6");
        // Only the text before the first comma of the meaning is shown: a meaning of "apple,
        // fruit" gives the hint suffix "apple". A meaning with no comma is shown whole.
        hintView.setText(getResources().getString(R.string.hint_hangman).concat(nextWord.getMeaning().split(",")[0]));
        //break up the word
        answer = nextWord.getEnglish().toUpperCase();
        // Uppercased so that the character comparison in letterPressed matches the letters on the
        // grid buttons.
        letterViews = new TextView[answer.length()];

        // Clears the previous round's tiles so the new word does not run on after the old one.
        wordLayout.removeAllViews();
        //loop through characters
        //add view for word
        for (int l = 0; l < answer.length(); l++) {
            //create text view for letter
            letterViews[l] = new TextView(this);
            letterViews[l].setText(answer.charAt(l)+"");
        }

        // Each tile holds its real letter from the start; only its text colour hides or reveals
        // it, since letterPressed turns matched tiles black.
        for (int c = 0; c < answer.length(); c++) {
            //create text view for letter
            letterViews[c] = new TextView(this);
            letterViews[c].setText(answer.charAt(c)+"");
            letterViews[c].setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            letterViews[c].setGravity(Gravity.CENTER);

            letterViews[c].setTextColor(getResources().getColor(R.color.light_grey_two));
            //set background
            letterViews[c].setBackgroundResource(R.drawable.letter_bg);
            //add to wordLayout
            wordLayout.addView(letterViews[c]);
        }

        //reset the letters picked
        letterAdapter = new LetterAdapter(this);
        // A new adapter brings back the letter buttons that letterPressed disabled in the previous
        // round.
        lettersGrid.setAdapter(letterAdapter);

        //reset image
        nextBodyPart = 1;
        // Counts every character, so a word with repeated letters still needs all of its positions
        // matched, not just each distinct letter once.
        letterCount = answer.length();
        correctCount = 0;
        // Runs from 1 to 5, so indices 1 to 5 (body, arms, legs) are hidden and index 0 keeps the
        // visibility it has in the layout.
        for (int p = 1; p < maxChances; p++)
            bodyParts[p].setVisibility(View.INVISIBLE);

    }


    //show dialog to quit
    private void showQuitDialog() {
        //build the confirmation dialog
        AlertDialog.Builder quitBuild = new AlertDialog.Builder(this);

        quitBuild.setMessage(getResources().getString(R.string.hangman_quit));

        //handle button clicks
        quitBuild.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            // Finishes the screen and then shows an interstitial, but only if one has finished
            // loading; otherwise the screen just closes.
            public void onClick(DialogInterface dialog, int id) {

                finish();
                showInterstitial();
            }
        });

        quitBuild.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        //show the alert
        final AlertDialog quitDialog = quitBuild.create();
        // The dialog's buttons can only be fetched once it is shown, so their colour is set in
        // this listener rather than on the builder.
        quitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                quitDialog
                        .getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.trans));
                quitDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.trans));
            }
        });
        quitDialog.show();
    }

    /**
     * Wires the views, starts ad loading and then begins the first round; startNewGame must come
     * last because it uses wordLayout, lettersGrid, bodyParts and chancesView, which are looked up
     * here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so that the layout is inflated with the Hangman style.
        setTheme(R.style.Hangman);
        setContentView(R.layout.hangman);

        successLayout=findViewById(R.id.success);
        failedLayout=findViewById(R.id.failed);
        // Both result panels start hidden; only the end of a round or the show-answer button makes
        // one of them visible.
        successLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.GONE);
        failNextButton=findViewById(R.id.failNext);
        successNextButton=findViewById(R.id.successNext);
        gameLayout=findViewById(R.id.hanman_ui);

        // The unit id has to be set before the loadAd call further down.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder()

                .addTestDevice("11FA77CB3E2A4311399345457D88D27E")
                .addTestDevice("124E7635D5F468191ECC7BC664D08C23")

                .build();

        nativeAdView = findViewById(R.id.installAd);
        nativeAdView.setVisibility(View.GONE);
        // Without a network the native ad request is never made, so its view stays hidden.
        if (isNetworkAvailable())
        loadNativeAd();



        wordProvider = new RandomWordProvider(this);
        ImageView backButton=findViewById(R.id.hangman_back);

        Button nextWord = findViewById(R.id.buttonNewGame);
        showAnswerButton = findViewById(R.id.buttonShowAnswer);
        wrongAnswerView =  findViewById(R.id.textViewWrong);


        //prepare database
        new WordDatabase(this).getReadableDatabase();
        interstitialAd.loadAd(adRequest);
        //get the word view
        answer = "";
        hintView = findViewById(R.id.hint);
        wordLayout =  findViewById(R.id.word);
        //get letters grid
        lettersGrid = findViewById(R.id.letters);
        //adapter and listener
        letterAdapter = new LetterAdapter(this);
        lettersGrid.setAdapter(letterAdapter);
        //get body part images
        bodyParts = new ImageView[maxChances];
        // Array order is the reveal order on wrong guesses: indices 1 to 5 appear one by one, and
        // index 0 is not changed here.
        bodyParts[0] = findViewById(R.id.head);
        bodyParts[1] = findViewById(R.id.body);
        bodyParts[2] = findViewById(R.id.arm1);
        bodyParts[3] = findViewById(R.id.arm2);
        bodyParts[4] = findViewById(R.id.leg1);
        bodyParts[5] = findViewById(R.id.leg2);

        chancesView = findViewById(R.id.textViewChances);

        // Skips the current word: it hides both result panels, brings back the grid and starts a
        // new round, which also advances the ad pacing.
        nextWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lettersGrid.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                failedLayout.setVisibility(View.GONE);
                maybeShowAdOrLoad();
                startNewGame();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });

        // Treats revealing the answer as a lost round: the failed panel shows the answer and "0"
        // chances, and the grid is hidden so no more guesses can be made.
        showAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                successLayout.setVisibility(View.GONE);
                lettersGrid.setVisibility(View.GONE);
                 failedLayout.setVisibility(View.VISIBLE);
                    nextBodyPart = 1;
                    chancesView.setText("0");
                    wrongAnswerView.setText(getResources().getString(R.string.answeris).concat(" : ").concat(answer));
                    // The listener is set again each time the round is failed; setting it replaces
                    // the previous one, so a single tap still starts one new round.
                    failNextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            maybeShowAdOrLoad();
                            startNewGame();
                            lettersGrid.setVisibility(View.VISIBLE);
                            failedLayout.setVisibility(View.GONE);
                        }
                    });

            }
        });
        //start game
        startNewGame();
    }
 /**
  * Does nothing when no interstitial has loaded yet, so callers can call it at any time.
  */
 public void showInterstitial(){
     if (interstitialAd.isLoaded()) {
         interstitialAd.show();
     }
 }

    /**
     * Requests one native ad and fills nativeAdView only when it arrives; if no ad loads, the view
     * stays GONE as onCreate left it.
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
                        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.appinstall_price));

                        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.appinstall_stars));

                        ((TextView) nativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                        // Each optional asset that is missing hides its view, so no empty slot is
                        // left from the layout.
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
                            nativeAdView.getCallToActionView().setBackgroundColor(getResources().getColor(R.color.h_color_primary_dark));

                        }

                        if (unifiedNativeAd.getPrice() == null) {
                            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) nativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
                        }

                        if (unifiedNativeAd.getStarRating() == null) {
                            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) nativeAdView.getStarRatingView())
                                    .setRating(unifiedNativeAd.getStarRating().floatValue());
                            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                        }

                        // The view becomes visible only after the available assets are bound, and
                        // setNativeAd then hands the ad to the view.
                        nativeAdView.setVisibility(View.VISIBLE);
                        nativeAdView.setNativeAd(unifiedNativeAd);

                    }
                })
                .build();


        // The request goes out when this method is called; binding happens later in the listener
        // above.
        adLoader.loadAd(new AdRequest.Builder()

                .addTestDevice("11FA77CB3E2A4311399345457D88D27E")
                .addTestDevice("124E7635D5F468191ECC7BC664D08C23")
                .build());
    }
    //user letter guess
    public void letterPressed(View view) {
        //get the letter that was pressed
        TextView letterView=(TextView)view;
        // Only the first character of the pressed button's text is compared, so each grid button
        // stands for one letter.
        String letter = letterView.getText().toString();
        char letterChar = letter.charAt(0);

        //disable letter button, but remember which one was pressed
        view.setEnabled(false);
        // Disabling the button means a letter can't be guessed twice, which keeps correctCount
        // from counting the same positions again.
        view.setBackgroundResource(R.drawable.letter_down);

        letterView.setTextColor(getResources().getColor(R.color.button_text));
        boolean correct = false;
        //check with each letter
        for (int k = 0; k < answer.length(); k++) {
            // Every position holding the letter is revealed in one pass: guessing P in APPLE
            // matches two positions and adds 2 to correctCount.
            if (answer.charAt(k) == letterChar) {
                correct = true;
                correctCount++;
                letterViews[k].setTextColor(Color.BLACK);
            }
        }
        //handle correct guess
        if (correct) {
            //correct guess
            if (correctCount == letterCount) {
                //user has won
              lettersGrid.setVisibility(View.GONE);
                // Win branch: the grid and the show-answer button are hidden so that nothing more
                // can be pressed until next is tapped.
                failedLayout.setVisibility(View.GONE);
                showAnswerButton.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                successNextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        maybeShowAdOrLoad();
                        startNewGame();
                        lettersGrid.setVisibility(View.VISIBLE);
                        successLayout.setVisibility(View.GONE);
                    }
                });

            }
        }
        //handle incorrect guess
        else {
            //make part visible
            if (nextBodyPart < maxChances) {
                // Reveals one more part; a round starts with nextBodyPart at 1, so wrong guesses
                // one to five reveal indices 1 to 5.
                bodyParts[nextBodyPart].setVisibility(View.VISIBLE);
                // The chances shown are 6 minus nextBodyPart: part 1 gives "5", and part 5 gives
                // "1".
                if (nextBodyPart==1){
                    chancesView.setText("5");
                }
                if (nextBodyPart==2){
                    chancesView.setText("4");
                }
                if (nextBodyPart==3){
                    chancesView.setText("3");
                }
                if (nextBodyPart==4){
                    chancesView.setText("2");
                }
                if (nextBodyPart==5){
                    chancesView.setText("1");
                }
                nextBodyPart++;
            } else {

                // A wrong guess when nextBodyPart is already 6 (the sixth miss) ends the round as
                // a loss and shows the answer.
                lettersGrid.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                nextBodyPart = 1;
                chancesView.setText("0");
                wrongAnswerView.setText(getResources().getString(R.string.answeris).concat(" : ").concat(answer));
                failNextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        maybeShowAdOrLoad();
                        startNewGame();
                        lettersGrid.setVisibility(View.VISIBLE);
                        failedLayout.setVisibility(View.GONE);
                    }
                });
            }

        }
    }
    /**
     * Requests a new interstitial on return to the screen whenever none is loaded, so one is ready
     * for the quit dialog or the tenth round.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("3198CDC15C6D2DAE5F53696C953ACD62")
                    .addTestDevice("124E7635D5F468191ECC7BC664D08C23")
                    .addTestDevice("066DAF3967297F81F31C793AB4D6051F")
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }


}
