/*
 * Checks the quiz mode started with lastSeven set to last_seven_days. Its title must match, and
 * its seven questions must be the words of the day from yesterday back to seven days ago, in that
 * order. Each question is answered with option A and then waited out. After the seventh, the
 * screen must start the result screen with seven scored answers and the mode extra, and finish.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.database.RandomWordProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LastSevenQuizTest {

    @Test
    public void sevenPreviousWordsOfTheDay() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("lastSeven", "last_seven_days");
        QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class, i).setup().get();
        assertEquals(a.getString(R.string.last_seven_days), QuizTest.text(a, R.id.title));

        RandomWordProvider words = new RandomWordProvider(a);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM", Locale.ENGLISH);
        // Day 1 is yesterday and day 7 is seven days back. The key is built as an English-locale
        // dd-MMM string, upper-cased, to match the word-of-the-day lookup.
        for (int day = 1; day <= 7; day++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -day);
            String key = df.format(cal.getTime()).toUpperCase();
            assertEquals(words.getWordByDate(key).getEnglish(), QuizTest.text(a, R.id.quizQuestion));
            // Any answer advances the quiz; correctness is not checked here, only the total.
            a.findViewById(R.id.quizAnsA).performClick();
            // Waits for the next question to appear before reading it.
            QuizTest.wait3s();
        }

        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        // Right and wrong counts must add up to seven, whichever option was correct.
        assertEquals(7, result.getIntExtra("RIGHT_V", 0) + result.getIntExtra("WRONG_V", 0));
        assertEquals("last_seven_days", result.getStringExtra("lastSeven"));
        assertTrue(a.isFinishing());
    }
}
