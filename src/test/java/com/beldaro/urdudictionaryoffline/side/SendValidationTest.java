/*
 * Checks the input rules on the feedback and problem report screen and on the survey screen.
 * RPFActivity takes its kind from the ACTIVITY_RPF extra, which sets the toolbar title. Pressing
 * send with missing or bad input must show a toast or a field error. The checks are met in order:
 * report type, contact method, the chosen contact field, then the content.
 */
package com.beldaro.urdudictionaryoffline.side;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.RPFActivity;
import com.beldaro.urdudictionaryoffline.SSurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendValidationTest {

    /**
     * Builds the screen with the kind extra, so "FEEDBACK" and "RPF" show different titles.
     */
    private RPFActivity start(String kind) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, RPFActivity.class).putExtra("ACTIVITY_RPF", kind);
        return Robolectric.buildActivity(RPFActivity.class, intent).setup().get();
    }

    @Test
    public void reportRefusesMissingChoiceAndBadFields() {
        RPFActivity a = start("FEEDBACK");
        assertEquals("Feedback", ((TextView) a.findViewById(R.id.toolText)).getText().toString());
        View send = a.findViewById(R.id.imgSend);
        EditText phone = a.findViewById(R.id.mo_number);
        EditText email = a.findViewById(R.id.email_text);
        EditText content = a.findViewById(R.id.content);

        send.performClick();
        assertEquals(a.getString(R.string.toast_type_check), ShadowToast.getTextOfLatestToast());
        ((RadioGroup) a.findViewById(R.id.radio_group_one)).check(R.id.bug);
        send.performClick();
        assertEquals(a.getString(R.string.toast_emph_check), ShadowToast.getTextOfLatestToast());

        ((RadioGroup) a.findViewById(R.id.radio_group_two)).check(R.id.phNo);
        assertEquals(View.GONE, email.getVisibility());
        phone.setText("12345");
        send.performClick();
        assertEquals("Enter 10 digit valid mobile number", phone.getError().toString());
        phone.setText("0123456789");
        content.setText("too short");
        send.performClick();
        assertEquals("Enter minimum 5 words", content.getError().toString());

        ((RadioGroup) a.findViewById(R.id.radio_group_two)).check(R.id.email);
        assertEquals(View.GONE, phone.getVisibility());
        email.setText("someone@mail");
        send.performClick();
        assertEquals("Enter valid email id", email.getError().toString());

        RPFActivity report = start("RPF");
        assertEquals("Report a problem", ((TextView) report.findViewById(R.id.toolText)).getText().toString());
    }

    @Test
    public void surveyRefusesNoRating() {
        SSurveyActivity a = Robolectric.setupActivity(SSurveyActivity.class);
        // The survey offers ten rating buttons, and sending with none checked shows a toast.
        assertEquals(10, ((RadioGroup) a.findViewById(R.id.radio_group_ss)).getChildCount());
        a.findViewById(R.id.imgSend).performClick();
        assertEquals("Check at least one number", ShadowToast.getTextOfLatestToast());
    }
}
