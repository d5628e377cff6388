/*
 * JUnit rule that gives each test its own running dictionary server and publishes its address
 * through the dictionary.server system property. Afterwards it stops the server and clears the
 * property, so later tests do not reach a stopped server. Two static helpers are provided: one
 * removes the active network, and one pumps the main looper while polling a condition.
 */
package com.beldaro.urdudictionaryoffline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import dictionaryserver.DictionaryServer;

/** Runs the dictionary server stand-in for one test and points ApiClient at it. */
public class ServerRule extends ExternalResource {

    /**
     * Public so tests can read server.posted(); it is replaced in each before().
     */
    public DictionaryServer server;

    @Override
    protected void before() throws Throwable {
        server = DictionaryServer.start(0);
        System.setProperty("dictionary.server", server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("dictionary.server");
    }

    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes connectivity checks report offline for the rest of the
        // current test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until done or 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds with a 50 ms sleep give about 10 s. On timeout it returns without failing, so
        // callers must assert the condition themselves.
        for (int i = 0; i < 200; i++) {
            // Idles before checking, so callbacks already queued are delivered first.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }
}
