/*
 * Runs a four-option vocabulary quiz screen that asks either an English word with answers from the
 * Hindi column or the reverse, scores each pick and hands the totals to QuizResultActivity.
 * onCreate reads the status and the optional "lastSeven" extra and loads the first question. Each
 * option click goes through handleAnswer, which marks the pick and starts a two-second timer.
 * Either that timer or the Next button then calls nextQuestion, which loads the next word and
 * resets the options. In the last-seven-days mode the words come from the seven dates before
 * today, and the quiz ends on its own after the seventh. Native and interstitial ads are loaded
 * alongside; the interstitial is shown when the sixth question comes up.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.beldaro.urdudictionaryoffline.BaseActivity;
import com.beldaro.urdudictionaryoffline.LoginPrefs;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.database.RandomWordProvider;
import com.beldaro.urdudictionaryoffline.database.WordDatabase;
import com.beldaro.urdudictionaryoffline.model.Word;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Option buttons are looked up in onCreate and later compared by their text against
     * correctAnswer, so each button's label is also its answer value.
     */
    private Button nextButton, quitButton, optionAButton, optionBButton, optionCButton, optionDButton;
    private TextView questionView, questionCountView;
    private LinearLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;
    private Drawable correctIcon, wrongIcon;
    /**
     * Loaded in onCreate after the first question is shown; zoomInRightAnim and zoomOutRightAnim
     * are used only when revealing the correct option after a wrong pick.
     */
    private Animation zoomInAnim, zoomInRightAnim, zoomOutRightAnim;
    Dialog quitDialog;
    /**
     * correctAnswer is the text every pick is compared with; lastSevenMode stays null for the
     * normal quiz and holds the "lastSeven" extra otherwise.
     */
    private String correctAnswer, lastSevenMode;
    /**
     * How many days before today the next last-seven-days word is taken from; 1 means yesterday,
     * and it reaches 8 after the seventh such question.
     */
    private int dayCounter = 1;
    /**
     * English words already asked in the normal quiz, passed back to the provider so the next word
     * is chosen excluding them.
     */
    private HashSet<String> usedWords = new HashSet<>();
    // 1: English word asked, Hindi answers; 2: Hindi word asked, English answers
    private int quizStatus, questionNumber = 1;
    /**
     * Counted once per answered question; both at zero means nothing was attempted, which lets the
     * back, toolbar and Quit actions close without the dialog.
     */
    private int rightCount = 0, wrongCount = 0;
    private UnifiedNativeAdView nativeAdView;
    /**
     * Stays null until the first answer, so code that cancels it runs only after at least one
     * question has been answered.
     */
    private CountDownTimer countDownTimer;
    /**
     * Built with the activity as its context when the instance is created; its unit id is set in
     * onCreate and an ad is requested in every onResume.
     */
    private InterstitialAd interstitialAd = new InterstitialAd(this);

    /**
     * Handles the option the user picked:
     * -marks the chosen option as right or wrong
     * -on a wrong pick also highlights the correct option
     * -moves on to the next question after a short delay
     */
    private void handleAnswer(Button button) {
        // Locks all four options at once so a second tap can't be scored while the timer runs.
        setOptionsEnabled(false);
        // markAnswer returns false for a right pick, so this branch is the correct-answer path.
        if (!markAnswer(button)) {
            rightCount++;
            awardPoints(); // awarding points for a right answer
        } else {
            // highlightCorrect returns false once it finds the button holding the answer, so the
            // && chain stops there; if A, B and C all miss, D must be the correct one and is
            // highlighted last.
            if (highlightCorrect(optionAButton) && highlightCorrect(optionBButton) && highlightCorrect(optionCButton))
                highlightCorrect(optionDButton);
            wrongCount++;
        }
        // Next becomes usable only after an answer, and showQuitDialog's cancel handler relies on
        // that to tell whether the timer should restart.
        nextButton.setClickable(true);
        // Waits 2000 ms with 500 ms ticks that do nothing, then advances; pressing Next cancels
        // this timer first so nextQuestion doesn't run twice.
        countDownTimer = new CountDownTimer(2000, 500) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                nextQuestion();
            }

        }.start();
    }

    /**
     * This will set the question and its possible answers
     * randomly on the screen for current question
     */
    private void loadQuestion(String mode) {

        // Three wrong answers drawn from the same column as the correct answer, so all four
        // options are in one language.
        ArrayList<String> distractors = new ArrayList<>();
        String question = "";

        RandomWordProvider randomWordProvider = new RandomWordProvider(this);
        Word word = new Word();

        // The mode decides where the word comes from: "FIRST_WORD" for the opening question,
        // "NEXT_WORD" for later ones in the normal quiz, or the lastSevenMode value for the
        // date-based quiz.
        if (mode.equals("FIRST_WORD")) {
            word = randomWordProvider.getFirstWord();
            usedWords.add(word.getEnglish());
        } else if (mode.equals("NEXT_WORD")) {
            // Builds a quoted, comma-separated list from usedWords; for example {"cat","dog"}
            // becomes 'cat','dog', in whatever order the HashSet iterates.
            word = randomWordProvider.getWordsExcluding("'" + StringUtils.join(usedWords, "','") + "'");
            usedWords.add(word.getEnglish());
        } else if (mode.equals(lastSevenMode)) {
            // The last-seven-days quiz always asks the English word, whatever status came in the
            // intent.
            quizStatus = 1;
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // Subtracts dayCounter days from today; a day of month at zero or below rolls back
            // into the previous month because Calendar is lenient by default.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - dayCounter);
            // The lookup key is the two-digit day, a hyphen and the upper-cased three-letter
            // English month, matching how getWordByDate is queried here.
            String date = df.format(cal.getTime()).toUpperCase();
            word = randomWordProvider.getWordByDate(date);

            // Moves one day further back for the next question; nextQuestion ends the quiz when
            // this reaches 8.
            dayCounter++;
        }
        if (quizStatus == 1) {
            distractors = getHindiDistractors(word);
            question = word.getEnglish();
            // Only the first comma-separated sense is used; a meaning "a, b" gives the answer "a",
            // and the options below are trimmed the same way so the button texts line up.
            correctAnswer = word.getMeaning().split(",")[0];
        } else if (quizStatus == 2) {
            distractors = getEnglishDistractors(word);
            question = word.getMeaning().split(",")[0];
            correctAnswer = word.getEnglish();
        }

        // Reads exactly three entries, so the distractor query must return at least three rows.
        String optionA = distractors.get(0).split(",")[0];
        String optionB = distractors.get(1).split(",")[0];
        String optionC = distractors.get(2).split(",")[0];

        questionView.setText(question);
        Random random = new Random();
        // (4 - 1) + 1 is 4, so nextInt gives 0 to 3 and rand lands on 1 to 4; the correct answer
        // goes to that slot and the three distractors fill the others in order.
        int rand = random.nextInt((4 - 1) + 1) + 1;
        switch (rand) {
            case 1:
                optionAButton.setText(correctAnswer);
                optionBButton.setText(optionA);
                optionCButton.setText(optionB);
                optionDButton.setText(optionC);
                // questionNumber has already been incremented by nextQuestion, so the label shows
                // the question now on screen.
                questionCountView.setText("Q." + questionNumber);
                break;
            case 2:
                optionAButton.setText(optionA);
                optionBButton.setText(correctAnswer);
                optionCButton.setText(optionB);
                optionDButton.setText(optionC);
                questionCountView.setText("Q." + questionNumber);
                break;
            case 3:
                optionAButton.setText(optionA);
                optionBButton.setText(optionB);
                optionCButton.setText(correctAnswer);
                optionDButton.setText(optionC);
                questionCountView.setText("Q." + questionNumber);
                break;
            case 4:
                optionAButton.setText(optionA);
                optionBButton.setText(optionB);
                optionCButton.setText(optionC);
                optionDButton.setText(correctAnswer);
                questionCountView.setText("Q." + questionNumber);
                break;
            default:
                optionAButton.setText(optionB);
                optionBButton.setText(optionA);
                optionCButton.setText(correctAnswer);
                optionDButton.setText(optionC);
                questionCountView.setText("Q." + questionNumber);
        }

    }

    /**
     * Enables or disables the options; when enabling, resets them to their
     * default look so as to display the next question and its options
     */
    private void setOptionsEnabled(boolean isClickable) {
        // Clickable, not enabled, is toggled, so the buttons keep their normal look while locked.
        optionAButton.setClickable(isClickable);
        optionBButton.setClickable(isClickable);
        optionCButton.setClickable(isClickable);
        optionDButton.setClickable(isClickable);
        // Only the unlock path clears the green/red background and tick/cross icon, so a marked
        // answer stays visible until the next question is loaded.
        if (isClickable) {
            optionAButton.setBackgroundResource(R.drawable.box_border);
            optionBButton.setBackgroundResource(R.drawable.box_border);
            optionCButton.setBackgroundResource(R.drawable.box_border);
            optionDButton.setBackgroundResource(R.drawable.box_border);

            optionAButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            optionBButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            optionCButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            optionDButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Checks the chosen option against the correct answer and marks it
     *
     * @param button option button that was clicked on
     * @return false if the answer was right, true if it was wrong
     */
    private boolean markAnswer(Button button) {
        String checkText = button.getText().toString();

        // Compared by exact text, so the button must hold the same first-sense string loadQuestion
        // stored.
        if (correctAnswer.equals(checkText)) {
            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A short 15 ms buzz marks a right pick; the wrong path below uses 55 ms so the
                // two feel different.
                vibrator.vibrate(15);
            }
            button.setBackgroundResource(R.drawable.bg_button_rounded_correct);

            // correctIcon and wrongIcon are loaded in onCreate only on Lollipop or later, so the
            // same version check keeps the null icons from being used on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, correctIcon, null);
            }
            return false;
        }
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(55);
        }
        button.setBackgroundResource(R.drawable.bg_button_rounded_wrong);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, wrongIcon, null);
        }
        return true;
    }

    /**
     * Returns false and plays the zoom-in/zoom-out reveal when this button holds the correct
     * answer, and true otherwise, which lets handleAnswer chain calls until it hits the right one.
     */
    private boolean highlightCorrect(Button button) {

        String checkText = button.getText().toString();
        // false means each added animation keeps its own interpolator.
        AnimationSet animation = new AnimationSet(false);
        if (correctAnswer.equals(checkText)) {
            animation.addAnimation(zoomInRightAnim);
            animation.addAnimation(zoomOutRightAnim);
            button.startAnimation(animation);

            button.setBackgroundResource(R.drawable.bg_button_rounded_correct);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, correctIcon, null);
            }
            return false;
        }
        return true;
    }

    /**
     * Whenever the next button is pressed or the timer ends this will facilitate
     * with the moving to the next question
     */
    private void nextQuestion() {
        // Incremented before loading so loadQuestion labels the new question with the right
        // number.
        questionNumber++;
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(20);
        }
        // Only the move to question 6 tries the interstitial, and it appears only if onResume's
        // request has finished loading.
        if (questionNumber == 6) {
            showInterstitialAd();
        }

        if (lastSevenMode == null) {
            loadQuestion("NEXT_WORD");
        } else if (lastSevenMode.equals("last_seven_days")) {
            // dayCounter starts at 1 and grows after each date question, so 8 means seven
            // questions have been asked and the results screen opens instead.
            if (dayCounter == 8) {
                Intent intent = new Intent(QuestionActivity.this, QuizResultActivity.class);
                intent.putExtra("RIGHT_V", rightCount);
                if (quizStatus == 1)
                    intent.putExtra("Status", 1);
                else
                    intent.putExtra("Status", 2);
                intent.putExtra("WRONG_V", wrongCount);
                intent.putExtra("lastSeven", "last_seven_days");
                // finish() before startActivity takes the quiz off the back stack, so back from
                // the results doesn't return here.
                finish();
                startActivity(intent);
            } else {
                loadQuestion(lastSevenMode);
            }
        }
        // Unlocks and resets the four options for the newly loaded question.
        setOptionsEnabled(true);

        //disable button until the user has answered current question
        nextButton.setClickable(false);
        // Loading animations
        questionView.startAnimation(zoomInAnim);
        // Replays the bounce-in of the option rows and buttons so each new question animates like
        // the first.
        animateViews();
    }

    private void showQuitDialog() {

        // Pauses the auto-advance while the dialog is open; this is reached only after an answer,
        // so the timer already exists.
        countDownTimer.cancel();
        quitDialog = new Dialog(this);

        // The title bar is removed only on Lollipop and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            quitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        quitDialog.setContentView(R.layout.dialog_quit1);

        // The dialog layout's text view gets the quit prompt from resources.
        TextView quitMessage = quitDialog.findViewById(R.id.hi);
        quitMessage.setText(getResources().getString(R.string.quit_quiz_dialog));

        Button okButton = quitDialog.findViewById(R.id.ok);
        Button cancelButton = quitDialog.findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();

                // start() runs a fresh, full 2000 ms countdown rather than resuming the time left.
                // Next is clickable only while the answered question still waits for the timer.
                if (nextButton.isClickable()) countDownTimer.start();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the counts and status to the results screen; any status other than 1 is
                // sent as 2.
                Intent intent = new Intent(QuestionActivity.this, QuizResultActivity.class);
                intent.putExtra("RIGHT_V", rightCount);
                if (quizStatus == 1)
                    intent.putExtra("Status", 1);
                else
                    intent.putExtra("Status", 2);
                intent.putExtra("WRONG_V", wrongCount);
                // The "lastSeven" marker is passed only in the date-based mode, the same way
                // nextQuestion does when that quiz ends.
                if (lastSevenMode != null) {
                    intent.putExtra("lastSeven", "last_seven_days");
                }

                quitDialog.dismiss();
                finish();
                startActivity(intent);
            }
        });

        quitDialog.show();
    }


    /**
     * Counts as online only when an active network exists and reports connected-or-connecting,
     * available and connected; a missing ConnectivityManager gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting() &&
                    connectivityManager.getActiveNetworkInfo().isAvailable() &&
                    connectivityManager.getActiveNetworkInfo().isConnected();
        }
        return false;
    }

    /**
     * All six views bounce in over 800 ms, with the option rows alternating right, left, right,
     * left and the two buttons rising from below.
     */
    private void animateViews() {
        YoYo.with(Techniques.BounceInRight)
                .duration(800)
                .playOn(optionALayout);
        YoYo.with(Techniques.BounceInLeft)
                .duration(800)
                .playOn(optionBLayout);
        YoYo.with(Techniques.BounceInRight)
                .duration(800)
                .playOn(optionCLayout);
        YoYo.with(Techniques.BounceInLeft)
                .duration(800)
                .playOn(optionDLayout);
        YoYo.with(Techniques.BounceInUp)
                .duration(800)
                .playOn(nextButton);
        YoYo.with(Techniques.BounceInUp)
                .duration(800)
                .playOn(quitButton);
    }

    /**
     * Adds two points to the stored login score for each right answer; a stored 10 becomes 12.
     */
    private void awardPoints() {
        LoginPrefs loginPrefs = new LoginPrefs(getApplicationContext());
        int currentScore = loginPrefs.getLoginScore();
        currentScore += 2;
        loginPrefs.setLoginScore(currentScore);

        onPointsAwarded();
    }

    private void onPointsAwarded() {

    }

    /**
     * @param word - contains the question word
     * @return List of wrong options for current question
     */
    public ArrayList<String> getHindiDistractors(Word word) {
        // Builds "SELECT Hindi FROM Dictionary where Hindi <> ? ORDER BY RANDOM() LIMIT 3",
        // picking up to three random rows other than the word's own meaning.
        String selectQuery = " SELECT "
                + "" + "Hindi" + " FROM "
                + "" + "Dictionary"
                + " where "
                + "" + "Hindi" + " <> ?"
                + "" + " ORDER BY RANDOM() LIMIT "
                + " " + 3 + " ";
        WordDatabase wordDatabase = new WordDatabase(this);
        SQLiteDatabase db = wordDatabase.getReadableDatabase();
        // The full meaning is bound, not its first sense, so only rows whose whole Hindi value
        // equals it are excluded.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(word.getMeaning())});
        ArrayList<String> distractors = new ArrayList<>();
        distractors.clear();
        // With no rows the list stays empty; with fewer than three it is short, and loadQuestion
        // reads three entries.
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // The cursor starts before the first row, so each moveToNext steps onto the next
                // result before it is read.
                cursor.moveToNext();
                String out = cursor.getString(cursor.getColumnIndex("Hindi"));
                distractors.add(out);
            }
            Log.d("Hindi", "TakeTest: " + distractors);
        }
        cursor.close();
        // Each call opens and closes its own database helper, so no connection is kept between
        // questions.
        wordDatabase.close();
        return distractors;
    }

    public ArrayList<String> getEnglishDistractors(Word word) {
        // Same query as the Hindi version on the English column, excluding the word's own English
        // text.
        String selectQuery = " SELECT "
                + "" + "English" + " FROM "
                + "" + "Dictionary"
                + " where "
                + "" + "English" + " <> ?"
                + "" + " ORDER BY RANDOM() LIMIT "
                + " " + 3 + " ";
        WordDatabase wordDatabase = new WordDatabase(this);
        SQLiteDatabase db = wordDatabase.getReadableDatabase();
        // Excludes only the exact English string of the word being asked.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(word.getEnglish())});
        ArrayList<String> distractors = new ArrayList<>();
        distractors.clear();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                String out = cursor.getString(cursor.getColumnIndex("English"));
                distractors.add(out);
            }
            Log.d("English", "TakeTest: " + distractors);
        }
        cursor.close();
        wordDatabase.close();
        return distractors;
    }

    /**
     * Shows nothing when no ad has finished loading yet; nextQuestion calls this once, on reaching
     * question 6.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // Native advanced ad loader
    public void loadNativeAd() {

        // Initializes the Mobile Ads SDK with the app id before the native request is built.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_Advanced));

        // When the ad arrives, the layout's views are registered as the ad's asset views before
        // any of them are filled.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.appinstall_headline));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.appinstall_call_to_action));
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.appinstall_app_icon));
                nativeAdView.setPriceView(nativeAdView.findViewById(R.id.appinstall_price));
                nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.appinstall_stars));
                ((TextView) nativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                // A missing icon removes its view with GONE, while the call-to-action, price and
                // rating use INVISIBLE and keep their space in the layout.
                if (unifiedNativeAd.getIcon() == null) {
                    nativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                    nativeAdView.getIconView().setVisibility(View.VISIBLE);
                }

                if (unifiedNativeAd.getCallToAction() == null) {
                    nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) nativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                    ((Button) nativeAdView.findViewById(R.id.appinstall_call_to_action)).setBackgroundColor(QuestionActivity.this.getResources().getColor(R.color.theme_green_primary));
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
                    ((RatingBar) nativeAdView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                    nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                // The ad view was hidden in onCreate and becomes visible only after a native ad
                // has been bound.
                nativeAdView.setVisibility(View.VISIBLE);
                // Called after every asset view is registered and filled, so the view is tied to
                // this ad.
                nativeAdView.setNativeAd(unifiedNativeAd);

            }
        });
        AdLoader adLoader = builder.build();
        // The request lists the test devices it is built with; the result reaches the listener
        // above.
        adLoader.loadAd(new AdRequest.Builder()
                .addTestDevice("11FA77CB3E2A4311399345457D88D27E")
                .addTestDevice("124E7635D5F468191ECC7BC664D08C23")
                .build());
    }

    @Override
    public void onBackPressed() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(20);
        }
        // With no answers given the quiz closes right away with a toast; after any answer the back
        // key asks first through the quit dialog.
        if ((wrongCount == 0) && (rightCount == 0)) {
            finish();
            Toast.makeText(getApplicationContext(), "Not Attempted ..!", Toast.LENGTH_LONG).show();
        } else {
            showQuitDialog();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Status defaults to 1, the English-word quiz, when the extra is absent.
        quizStatus = intent.getIntExtra("Status", 1);

        // The theme is set before setContentView so the blue or yellow style applies to the
        // inflated layout.
        if (quizStatus == 1)
            setTheme(R.style.MaterialAnimations_Blue);
        else
            setTheme(R.style.MaterialAnimations_yellow);

        setContentView(R.layout.activity_question);

        // The interstitial unit id is set here, before onResume makes the first ad request.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar's navigation arrow follows the same rules as the back key and the Quit
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) QuestionActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(20);
                }
                if ((wrongCount == 0) && (rightCount == 0)) {
                    finish();
                    Toast.makeText(getApplicationContext(), "Not attempted", Toast.LENGTH_LONG).show();
                } else {
                    showQuitDialog();
                }
            }
        });

        nextButton = findViewById(R.id.next);
        quitButton = findViewById(R.id.quit);
        // Next and Quit get the blue gradient for status 1 and the green one otherwise.
        if (quizStatus == 1) {
            nextButton.setBackgroundResource(R.drawable.gradient_quit_blue);
            quitButton.setBackgroundResource(R.drawable.gradient_quit_blue);
        } else {
            nextButton.setBackgroundResource(R.drawable.gradient_quit_green);
            quitButton.setBackgroundResource(R.drawable.gradient_quit_green);
        }
        optionAButton = findViewById(R.id.quizAnsA);
        optionBButton = findViewById(R.id.quizAnsB);
        optionCButton = findViewById(R.id.quizAnsC);
        optionDButton = findViewById(R.id.quizAnsD);
        questionView = findViewById(R.id.quizQuestion);
        questionCountView = findViewById(R.id.questionCount);
        optionALayout = findViewById(R.id.RL_Option_A);
        optionBLayout = findViewById(R.id.RL_Option_B);
        optionCLayout = findViewById(R.id.RL_Option_C);
        optionDLayout = findViewById(R.id.RL_Option_D);
        nativeAdView = findViewById(R.id.installAd);
        // Hidden until a native ad loads, so offline users see no empty ad frame.
        nativeAdView.setVisibility(View.GONE);

        // The native ad is requested only when the device reports it is online.
        if (isNetworkAvailable()) {
            loadNativeAd();
        }

        // A null extra means the normal quiz starting from a random word; any other value is
        // passed on as the mode for the date-based quiz.
        lastSevenMode = intent.getStringExtra("lastSeven");
        String question;
        if (lastSevenMode == null) {
            question = "FIRST_WORD";
        } else {
            TextView textView = findViewById(R.id.title);
            textView.setText(getResources().getString(R.string.last_seven_days));
            question = lastSevenMode;
        }

        // The first question is loaded before the animations are read; handleAnswer needs
        // zoomInRightAnim and zoomOutRightAnim only after the user picks an option.
        loadQuestion(question);

        zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        zoomInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_right);
        zoomOutRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_right);

        questionView.startAnimation(zoomInAnim);
        animateViews();

        // setting on click listeners
        nextButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so Next is locked after its listener is set;
        // it unlocks only once an answer is given.
        nextButton.setClickable(false);
        quitButton.setOnClickListener(this);
        optionAButton.setOnClickListener(this);
        optionBButton.setOnClickListener(this);
        optionCButton.setOnClickListener(this);
        optionDButton.setOnClickListener(this);

        // Icons are loaded only here on Lollipop or later, and markAnswer and highlightCorrect
        // check the same version before using them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            correctIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_right_tick, null);
            wrongIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_wrong_cross, null);
        }
    }

    @Override
    public void onClick(View view) {
        // All four options and both buttons share this one listener and are told apart by view id.
        switch (view.getId()) {
            case R.id.quizAnsA:
                handleAnswer(optionAButton);
                break;
            case R.id.quizAnsB:
                handleAnswer(optionBButton);
                break;
            case R.id.quizAnsC:
                handleAnswer(optionCButton);
                break;
            case R.id.quizAnsD:
                handleAnswer(optionDButton);
                break;
            case R.id.next:
                // Cancelling first stops the pending two-second timer from advancing a second time
                // after the manual move.
                countDownTimer.cancel();
                nextQuestion();
                break;
            case R.id.quit:
                Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(20);
                }

                // Same rule as back: nothing answered closes right away, otherwise the quit dialog
                // asks first.
                if ((wrongCount == 0) && (rightCount == 0)) {
                    finish();
                    Toast.makeText(getApplicationContext(), "Not attempted", Toast.LENGTH_LONG).show();
                } else {
                    showQuitDialog();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("11FA77CB3E2A4311399345457D88D27E")
                .addTestDevice("124E7635D5F468191ECC7BC664D08C23")
                .build();
        // A fresh interstitial is requested on every resume, so one may be ready again by question
        // 6 after returning from another screen.
        interstitialAd.loadAd(adRequest);
    }
}
