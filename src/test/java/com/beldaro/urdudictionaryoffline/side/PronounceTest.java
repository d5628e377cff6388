/*
 * Checks that the pronounce screen switches between an empty state and a speak control as the text
 * field empties and fills. Tapping speak must pass the typed text to TextToSpeech, read back
 * through the Robolectric shadow.
 */
package com.beldaro.urdudictionaryoffline.side;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.PronounceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class PronounceTest {

    @Test
    public void typedTextIsSpokenAndEmptyFieldShowsEmptyState() {
        PronounceActivity activity = Robolectric.setupActivity(PronounceActivity.class);
        // Views three and four are told apart only by the expected states: while the field is
        // empty, four is shown and three is hidden.
        View speak = activity.findViewById(R.id.three);
        View empty = activity.findViewById(R.id.four);
        EditText input = activity.findViewById(R.id.textToPronounce);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, speak.getVisibility());

        input.setText("good morning");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, speak.getVisibility());
        speak.performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("good morning", shadowOf(tts).getLastSpokenText());

        // Clearing the field must reverse the switch, so the toggle follows every text change and
        // not just the first.
        input.setText("");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, speak.getVisibility());
    }
}
