/*
 * Launches the app under Robolectric the way a device launcher would, following each activity that
 * the current one starts. It stops once a screen other than the launcher activity is showing, or
 * after twenty seconds. A local dictionary server is started first, and its address is published
 * through the dictionary.server system property before any activity is built. The final screen's
 * decor view is drawn into a bitmap and saved as a PNG. Its visible texts are then printed by a
 * recursive walk of the view tree.
 */
package com.beldaro.urdudictionaryoffline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dictionaryserver.DictionaryServer;

/**
 * Starts the app in its host as a device would (README: the start command): the dictionary server
 * stand-in, then the manifest's launcher activity and every activity it goes on to start. Writes a
 * screenshot of the screen it reaches to target/start-screen.png and prints that screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        DictionaryServer server = DictionaryServer.start(0);
        System.setProperty("dictionary.server", server.url());
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity, and it becomes the first
        // screen built in the loop.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Kept so the loop can tell when the app has moved on from its launcher activity.
        String launcher = intent.getComponent().getClassName();
        Activity screen = null;
        // Twenty-second cap on the loop; if it is reached, whichever screen was built last is the
        // one captured.
        long end = System.currentTimeMillis() + 20000;
        // Goes on while the launcher is still showing, or while a screen starts another one.
        while (System.currentTimeMillis() < end) {
            // A pending start intent is handled before anything else, so a chain of starts builds
            // each activity in turn and the latest one becomes screen.
            if (intent != null) {
                Class<Activity> next = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
                // setup() runs create, start, postCreate, resume and visible, so onCreate side
                // effects such as starting another activity have already run.
                screen = Robolectric.buildActivity(next, intent).setup().get();
                System.out.println("started " + next.getSimpleName());
            } else if (!screen.getClass().getName().equals(launcher)) {
                break;
            } else {
                // The launcher is still current and has started nothing yet, so pause in real time
                // to let delayed or background work progress before idling again.
                Thread.sleep(100);
            }
            // Runs the work posted to the main looper, where delayed starts and callbacks are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the recorded intent, so each start is seen once;
            // null means nothing new was started.
            intent = shadowOf(screen.getApplication()).getNextStartedActivity();
        }
        // One last idle so pending layout and UI updates settle before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; native graphics mode makes the draw
        // below produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getSimpleName() + ", screenshot: " + png.getAbsolutePath());
        printTexts(root);
        server.stop();
    }

    /**
     * Depth-first walk that prints each shown TextView with non-empty text, indented by two
     * spaces. isShown also excludes views whose ancestors are hidden. Buttons and EditTexts are
     * TextView subclasses, so their texts are printed too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
