/*
 * Plays the question screen in both directions against the bundled word database. rightOption
 * reads the same Dictionary table, checks that the question and the four distinct options come
 * from it, and picks the button whose pairing matches. The tests then click right and wrong
 * answers, advance the paused main looper past the screen's delay, and check button backgrounds,
 * the stored score and the question counter. On quitting they check the intent sent to the result
 * screen. The static helpers are also used by the result screen test in this package.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldaro.urdudictionaryoffline.LoginPrefs;
import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.database.WordDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Option buttons in A to D order. rightOption walks them in this order, and the wrong-answer
     * step takes A unless A is right, in which case it takes B.
     */
    static final int[] OPTIONS = {R.id.quizAnsA, R.id.quizAnsB, R.id.quizAnsC, R.id.quizAnsD};

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Maps each English entry to the first comma-separated part of its Hindi column, so "x,y" is
     * stored as "x" and options are compared with the first listed meaning only. If an English key
     * repeats, the last row read wins.
     */
    static Map<String, String> dictionary(Context c) {
        Map<String, String> m = new HashMap<>();
        try (WordDatabase db = new WordDatabase(c);
             Cursor cur = db.getReadableDatabase().rawQuery("SELECT English, Hindi FROM Dictionary", null)) {
            while (cur.moveToNext()) m.put(cur.getString(0), cur.getString(1).split(",")[0]);
        }
        return m;
    }

    /**
     * Compares constant states because each getDrawable call returns a new drawable object, while
     * drawables from the same resource share one constant state.
     */
    static boolean shows(View v, int drawable) {
        return v.getBackground().getConstantState() == v.getContext().getDrawable(drawable).getConstantState();
    }

    /**
     * Advances the paused main looper by three seconds so delayed posts run without real waiting;
     * after a correct answer this is what moves the counter to Q.2.
     */
    static void wait3s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private QuestionActivity start(int status) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("Status", status);
        return Robolectric.buildActivity(QuestionActivity.class, i).setup().get();
    }

    /**
     * With status 1 the question is an English key and the options are meanings; any other status
     * reverses this. The right button is therefore the one whose text is mapped from, or maps to,
     * the question. The method fails on a repeated option or when no option matches.
     */
    private Button rightOption(QuestionActivity a, int status) {
        Map<String, String> dict = dictionary(a);
        String question = text(a, R.id.quizQuestion);
        assertTrue(status == 1 ? dict.containsKey(question) : dict.containsValue(question));
        Set<String> seen = new HashSet<>();
        Button right = null;
        for (int id : OPTIONS) {
            Button b = a.findViewById(id);
            String option = b.getText().toString();
            assertTrue(seen.add(option));
            assertTrue(status == 1 ? dict.containsValue(option) : dict.containsKey(option));
            if (status == 1 ? option.equals(dict.get(question)) : question.equals(dict.get(option))) right = b;
        }
        assertNotNull(right);
        return right;
    }

    @Test
    public void englishToUrdu() {
        QuestionActivity a = start(1);
        Button right = rightOption(a, 1);
        right.performClick();
        assertTrue(shows(right, R.drawable.bg_button_rounded_correct));
        assertEquals(2, new LoginPrefs(a).getLoginScore());

        wait3s();
        assertEquals("Q.2", text(a, R.id.questionCount));
        // Cancelling the quit dialog must keep the quiz on question 2, and waiting again shows
        // that nothing pending moves it.
        a.findViewById(R.id.quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        wait3s();
        assertEquals("Q.2", text(a, R.id.questionCount));
        right = rightOption(a, 1);
        // A wrong click marks the chosen button wrong and also reveals the right one. The counter
        // then moves only when next is pressed.
        Button wrong = a.findViewById(right.getId() == R.id.quizAnsA ? R.id.quizAnsB : R.id.quizAnsA);
        wrong.performClick();
        assertTrue(shows(wrong, R.drawable.bg_button_rounded_wrong));
        assertTrue(shows(right, R.drawable.bg_button_rounded_correct));

        a.findViewById(R.id.next).performClick();
        assertEquals("Q.3", text(a, R.id.questionCount));
        a.findViewById(R.id.quit).performClick();
        // Confirming quit after one right and one wrong answer sends those counts and the same
        // Status, omits lastSeven, and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("RIGHT_V", -1));
        assertEquals(1, result.getIntExtra("WRONG_V", -1));
        assertEquals(1, result.getIntExtra("Status", -1));
        assertFalse(result.hasExtra("lastSeven"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void urduToEnglish() {
        QuestionActivity a = start(2);
        Button right = rightOption(a, 2);
        right.performClick();
        assertTrue(shows(right, R.drawable.bg_button_rounded_correct));
        assertEquals(2, new LoginPrefs(a).getLoginScore());
    }
}
