/*
 * Plays the hangman screen through its views. answer reads the hidden word by joining the texts of
 * the tiles in the word row. press taps a letter in the 26-letter grid and checks that the key
 * becomes disabled, and shown reads a view's visibility. One case wins a round by pressing each
 * distinct letter of the answer, then loses the next round with six wrong letters. The other
 * reveals the answer, starts a new game and quits through the confirmation dialog.
 */
package com.beldaro.urdudictionaryoffline.firstmoduleactivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beldaro.urdudictionaryoffline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HangmanTest {
    /**
     * Activity under test; each case must set it before the helpers are used.
     */
    private HangmanActivity a;

    private String answer() {
        // Idles first so pending UI updates settle. The tiles hold the whole word even before any
        // guess, which is why the text can be read here.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder s = new StringBuilder();
        ViewGroup word = a.findViewById(R.id.word);
        for (int i = 0; i < word.getChildCount(); i++) s.append(((TextView) word.getChildAt(i)).getText());
        return s.toString();
    }

    /**
     * Searches the grid's current child views for the letter and fails the case if none shows it.
     */
    private void press(char letter) {
        GridView grid = a.findViewById(R.id.letters);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView v = (TextView) grid.getChildAt(i);
            if (v.getText().toString().equals(String.valueOf(letter))) {
                v.performClick();
                assertFalse(v.isEnabled());
                return;
            }
        }
        fail("no letter " + letter);
    }

    private int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void winAndLose() {
        a = Robolectric.buildActivity(HangmanActivity.class).setup().get();
        String answer = answer();
        Map<String, String> dict = QuizTest.dictionary(a);
        String meaning = null;
        // The hint uses the meaning whose English word, upper-cased, equals the answer; for
        // example, apple matches APPLE.
        for (String english : dict.keySet()) if (english.toUpperCase().equals(answer)) meaning = dict.get(english);
        assertEquals("Hint: " + meaning, QuizTest.text(a, R.id.hint));
        ViewGroup word = a.findViewById(R.id.word);
        for (int i = 0; i < word.getChildCount(); i++) {
            TextView letter = (TextView) word.getChildAt(i);
            // Each tile's centre pixel must equal its text colour, so an unguessed letter is drawn
            // in the same colour as its background.
            Bitmap tile = ((BitmapDrawable) letter.getBackground()).getBitmap();
            assertEquals("unguessed letter shows", tile.getPixel(tile.getWidth() / 2, tile.getHeight() / 2), letter.getCurrentTextColor());
        }
        GridView grid = a.findViewById(R.id.letters);
        // 26 letters in 7 columns fill 4 rows.
        assertEquals(26, grid.getAdapter().getCount());
        assertEquals(7, grid.getNumColumns());

        // indexOf(c) == i holds only at a letter's first position, so each distinct letter is
        // pressed once; for APPLE, the keys A, P, L and E are pressed.
        for (int i = 0; i < answer.length(); i++) if (answer.indexOf(answer.charAt(i)) == i) press(answer.charAt(i));
        assertEquals(View.VISIBLE, shown(R.id.success));
        // The reveal button is hidden once the round is won.
        assertEquals(View.GONE, shown(R.id.buttonShowAnswer));

        // Starts the next round, whose answer is read below.
        a.findViewById(R.id.successNext).performClick();
        assertEquals(View.GONE, shown(R.id.success));
        answer = answer();
        int wrong = 0;
        // Walks the alphabet from A, skipping letters in the answer, until six wrong presses have
        // been made. Each press lowers the chances shown from 6, so after the second wrong press
        // it reads 4.
        for (char c = 'A'; wrong < 6; c++) {
            if (answer.indexOf(c) >= 0) continue;
            press(c);
            wrong++;
            assertEquals(String.valueOf(6 - wrong), QuizTest.text(a, R.id.textViewChances));
        }
        assertEquals(View.VISIBLE, shown(R.id.failed));
        // The failure text ends with the answer.
        assertTrue(QuizTest.text(a, R.id.textViewWrong).endsWith(answer));
    }

    @Test
    public void showAnswerNewGameAndQuit() {
        a = Robolectric.buildActivity(HangmanActivity.class).setup().get();
        String answer = answer();
        // Revealing the answer ends the round as a loss.
        a.findViewById(R.id.buttonShowAnswer).performClick();
        assertEquals(View.VISIBLE, shown(R.id.failed));
        assertTrue(QuizTest.text(a, R.id.textViewWrong).endsWith(answer));

        a.findViewById(R.id.buttonNewGame).performClick();
        assertEquals(View.GONE, shown(R.id.failed));
        assertEquals(View.VISIBLE, shown(R.id.letters));
        // A new game resets the chances to 6.
        assertEquals("6", QuizTest.text(a, R.id.textViewChances));

        // Back asks for confirmation, and the dialog's positive button quits.
        a.findViewById(R.id.hangman_back).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so any work left by the dialog click runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
