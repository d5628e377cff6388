/*
 * Checks that the satisfaction survey sends the chosen rating and the device id to the local
 * server, and that nothing is sent without a network. rateSeven builds the screen, fixes
 * ANDROID_ID, taps the seven rating and presses send.
 */
package com.beldaro.urdudictionaryoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SSurveyActivityServerTest {

    @Rule
    public final ServerRule rule = new ServerRule();

    private SSurveyActivity rateSeven() {
        SSurveyActivity activity = Robolectric.buildActivity(SSurveyActivity.class).setup().get();
        // Set before send so that the posted DEVICE_ID can be compared with a known value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        activity.findViewById(R.id.seven).performClick();
        activity.findViewById(R.id.imgSend).performClick();
        return activity;
    }

    @Test
    public void ratingReachesServer() throws Exception {
        SSurveyActivity activity = rateSeven();
        // Waits until the activity finishes, which on the success path follows the server's reply.
        ServerRule.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        Map<String, String> post = rule.server.posted().get(0);
        assertEquals("DICTIONARY/ssurvey.php", post.get("path"));
        assertEquals("7", post.get("RATING"));
        assertEquals("a1b2c3d4", post.get("DEVICE_ID"));
        assertEquals("Thanks for your response", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSurveySendsNothing() throws Exception {
        // Must come before rateSeven, so the send click already sees no active network.
        ServerRule.offline();
        rateSeven();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please connect to internet to submit survey!", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.posted().isEmpty());
    }
}
