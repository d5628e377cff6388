/*
 * Drives the quiz result screen under Robolectric: start builds it with the given extras, and each
 * test checks the shown counts and where its two buttons lead. Play again should reopen the
 * question screen, carry over Status, and carry lastSeven only when it was supplied. Leave should
 * just finish the screen.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldaro.urdudictionaryoffline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizResultTest {

    /**
     * Puts the caller's extras on an explicit intent so the screen reads them as if the question
     * screen had launched it. Setup takes it through create, start and resume, so its views exist
     * before any lookup.
     */
    private QuizResultActivity start(Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuizResultActivity.class).putExtras(extras);
        return Robolectric.buildActivity(QuizResultActivity.class, i).setup().get();
    }

    @Test
    public void countsAndPlayAgain() {
        QuizResultActivity a = start(new Intent().putExtra("RIGHT_V", 5).putExtra("WRONG_V", 2)
                .putExtra("Status", 2).putExtra("lastSeven", "last_seven_days"));
        // QuizTest.text is the shared helper from the question screen test in the same package.
        assertEquals("5", QuizTest.text(a, R.id.rightCount));
        assertEquals("2", QuizTest.text(a, R.id.wrongCount));

        a.findViewById(R.id.playAgain).performClick();
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2, again.getIntExtra("Status", 0));
        assertEquals("last_seven_days", again.getStringExtra("lastSeven"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noLastSevenUnlessGivenAndLeave() {
        QuizResultActivity a = start(new Intent());
        a.findViewById(R.id.playAgain).performClick();
        assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("lastSeven"));

        a = start(new Intent());
        a.findViewById(R.id.leave).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
