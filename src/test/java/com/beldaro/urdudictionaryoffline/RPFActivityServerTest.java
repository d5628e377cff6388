/*
 * Drives the report and feedback screen end to end against the local dictionary server that
 * ServerRule supplies, and checks what reaches that server. Each case builds the screen with an
 * ACTIVITY_RPF extra and fills it in through send. It then waits for the activity to finish before
 * reading the first recorded post and the latest toast. The offline case cuts the network before
 * sending and expects a toast, no post, and an activity left open.
 */
package com.beldaro.urdudictionaryoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RPFActivityServerTest {

    /**
     * A fresh server is started for each case, so posted() holds only that case's requests.
     */
    @Rule
    public final ServerRule rule = new ServerRule();

    /**
     * Clicks the type and contact choices by view id, types value into the contact field and a
     * fixed description into content, then presses send. The reply arrives asynchronously, so
     * callers must wait or idle afterwards.
     */
    private RPFActivity send(String screen, int type, int contact, int field, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPFActivity.class)
                .putExtra("ACTIVITY_RPF", screen);
        RPFActivity activity = Robolectric.buildActivity(RPFActivity.class, intent).setup().get();
        activity.findViewById(type).performClick();
        activity.findViewById(contact).performClick();
        ((EditText) activity.findViewById(field)).setText(value);
        ((EditText) activity.findViewById(R.id.content)).setText("The search box loses my text");
        activity.findViewById(R.id.imgSend).performClick();
        return activity;
    }

    @Test
    public void emailFeedbackReachesServer() throws Exception {
        // The bug choice is expected to post TYPE 3, and the email choice to post an EMAIL field.
        RPFActivity activity = send("FEEDBACK", R.id.bug, R.id.email, R.id.email_text, "reader@example.com");
        // Finishing is the signal that the server answered and the success path ran.
        ServerRule.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // get(0) is the first and only expected request; each entry maps the form fields, plus a
        // path key, to their values.
        Map<String, String> post = rule.server.posted().get(0);
        assertEquals("DICTIONARY/rpf.php", post.get("path"));
        assertEquals("3", post.get("TYPE"));
        assertEquals("The search box loses my text", post.get("DESCRIPTION"));
        assertEquals("reader@example.com", post.get("EMAIL"));
        assertEquals("1", post.get("APP_ID"));
        // Only presence is checked, because the timestamp depends on the clock.
        assertNotNull(post.get("TIMESTAMP"));
        assertEquals("Problem reported , we will take action on it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneReportSendsNumber() throws Exception {
        // The feature choice is expected to post TYPE 1, and the phone contact to send MNO with no
        // EMAIL key.
        RPFActivity activity = send("RPF", R.id.feature, R.id.phNo, R.id.mo_number, "9876543210");
        ServerRule.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Map<String, String> post = rule.server.posted().get(0);
        assertEquals("DICTIONARY/rpf.php", post.get("path"));
        assertEquals("1", post.get("TYPE"));
        assertEquals("9876543210", post.get("MNO"));
        assertFalse(post.containsKey("EMAIL"));
        assertEquals("Problem reported , we will take action on it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineFeedbackSendsNothing() throws Exception {
        // Must run before send, so the connectivity check inside the click already sees no active
        // network.
        ServerRule.offline();
        RPFActivity activity = send("FEEDBACK", R.id.bug, R.id.email, R.id.email_text, "reader@example.com");
        // Drains pending main-thread work, so a late request or finish would show up before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please connect to internet to submit feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.posted().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
