/*
 * Watches the system clipboard and, when a copied text is a single word, starts
 * CopyWordSearchService with that text under the "WORD_SEARCH" extra. The clip listener is
 * registered in onCreate. It hands the first clip item's text to a single-thread executor, which
 * does the word check and starts the search service. An "action.start" intent puts the service in
 * the foreground with a persistent notification (id 10022). Tapping that notification opens
 * FloatingViewService when overlay permission is held, and SplashActivity otherwise. Any other
 * intent stops the service, and onDestroy unregisters the listener, drops pending handler
 * callbacks and shuts the executor down.
 */
package com.beldaro.urdudictionaryoffline.copywordsearch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.beldaro.urdudictionaryoffline.R;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.SettingActivity;
import com.beldaro.urdudictionaryoffline.firstmoduleactivities.SplashActivity;
import com.beldaro.urdudictionaryoffline.outsidenotification.FloatingViewService;

import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClipboardMonitorService extends Service
{
    private NotificationManager notificationManager;
    private ClipboardManager clipboardManager;
    /**
     * A single thread runs the word checks one at a time, in the order the clips changed.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Created with the looper of the thread that constructs the service; onDestroy clears every
     * callback posted to it.
     */
    private Handler handler = new Handler();

    /**
     * Decides off the listener callback whether the copied text is one word, and if so asks the
     * search service to show it.
     */
    private class ClipboardWordTask implements Runnable
    {
        private final CharSequence text;

        public ClipboardWordTask(CharSequence text) {
            this.text = text;
        }

        @Override
        public void run()
        {
            // Null or empty text is dropped; empty text would also give zero tokens below.
            if (text != null && !text.equals("")) {
                StringTokenizer tokenizer = new StringTokenizer(text.toString());
                // StringTokenizer splits on space, tab, newline, carriage return and form feed, so
                // "hello" or " hello\n" counts as one token, while "hello world" gives two and is
                // ignored.
                if(tokenizer.countTokens()==1) {
                    Intent intent = new Intent(ClipboardMonitorService.this, CopyWordSearchService.class);
                    // The original text is passed, including any surrounding whitespace, not the
                    // token.
                    intent.putExtra("WORD_SEARCH", text);
                    // Each qualifying copy starts the service again; if it is already running, it
                    // receives another onStartCommand.
                    startService(intent);
                }
            }
        }
    }

    private ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener()
    {

        @Override
        public void onPrimaryClipChanged() {
            Log.d("ClipboardManager", "onPrimaryClipChanged");

            ClipData clipData = clipboardManager.getPrimaryClip();
            // A cleared clipboard or a clip with no items produces no task.
            if (clipData == null || clipData.getItemCount() == 0) {
                return;
            }
            // Only the first item is used; getText is null for non-text items, which the task then
            // drops.
            ClipData.Item item = clipData.getItemAt(0);

            executor.execute(new ClipboardWordTask(item.getText()));
        }
    };

    /**
     * Posts to the main thread's looper. After 10000 ms it calls startForeground again
     * with id 10022, which replaces the notification shown at start.
     */
    private void startDelayedForeground() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("ClipboardManager", "Bluetooth Low Energy device is connected!!");
                Toast.makeText(getApplicationContext(), "Connected!", Toast.LENGTH_SHORT).show();
                startForeground(10022, buildNotification());
            }
        },10000);
    }

    /**
     * Builds the foreground notification with a custom layout, a tap action and a settings button;
     * both startForeground calls use it.
     */
    private Notification buildNotification() {
        Notification status = null;
        long when = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // gotta build the notification the fancy new way
            String appName = getResources().getString(R.string.app_name);

            // The channel is created only if it does not exist yet, so an existing channel keeps
            // its settings.
            if (null == notificationManager.getNotificationChannel("my_channel_01")) {
                NotificationChannel channel = new NotificationChannel("my_channel_01", appName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(false);
                channel.setLightColor(Color.GREEN);
                notificationManager.createNotificationChannel(channel);
            }

            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.icon)
                    .setChannelId("my_channel_01");
            status = builder.build();
        } else {

            // Below Android O, the legacy constructor sets icon, ticker text and timestamp
            // directly.
            status = new Notification(R.mipmap.icon, getResources().getString(R.string.app_name), when);

        }

        // build Remoteviews
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.quick_translate_notification);
        //set intents
        if(hasOverlayPermission()){
            // With overlay permission, a tap starts the floating service instead of opening the
            // app.
            Intent notificationIntent = new Intent(this, FloatingViewService.class);
            status.contentIntent = PendingIntent.getService(this, 0, notificationIntent, 0);
        } else {
            Intent notificationIntent = new Intent(this, SplashActivity.class);
            status.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        }
        Intent i = new Intent(this,SettingActivity.class);
// Reuses an existing settings screen instead of stacking a new one
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 keeps this PendingIntent apart from the content intent, which uses code
        // 0.
        PendingIntent enablePopUpIntent= PendingIntent.getActivity(this,1,i,0);
        contentView.setOnClickPendingIntent(R.id.settings, enablePopUpIntent);
        // The custom RemoteViews replaces the standard notification content; the settings view
        // inside it carries the click above.
        status.contentView = contentView;

        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all.
        status.flags |= Notification.FLAG_NO_CLEAR;
        // These defaults take effect below Android O; from O on, the channel's settings govern
        // sound, vibration and lights.
        status.defaults |= Notification.DEFAULT_VIBRATE;
        status.defaults |= Notification.DEFAULT_SOUND;

        status.defaults |= Notification.DEFAULT_LIGHTS;

        return status;
    }

    /**
     * Returns true below API 23, and from 23 on only when the app may draw over other apps.
     */
    public boolean hasOverlayPermission() {
        boolean permissionGranted = true;
        //Before API 23 the draw over permission is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                //not permission granted
                permissionGranted = false;
            }
        }
        return permissionGranted;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        // The listener is live from creation, even if the first intent turns out to be a stop.
        clipboardManager.addPrimaryClipChangedListener(clipListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        // A stop within ten seconds of the start cancels the pending startForeground.
        handler.removeCallbacksAndMessages(null);
        executor.shutdown();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops the service at once without entering the foreground.
        if (intent == null) {
            Log.i("Dictionary", "ClipboardMonitorService onStartCommand() null");
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        switch (action) {
            case "action.start":
                Log.d("ClipboardManager", "Received user starts foreground intent");
                // Enters the foreground immediately, then schedules a second startForeground with
                // the same id ten seconds later.
                startForeground(10022, buildNotification());
                startDelayedForeground();
                Log.i("Dictionary", "ClipboardMonitorService onStartCommand() START_ACTION");
                break;
            case "action.stop":
                stopForeground(true);
                Log.i("Dictionary", "ClipboardMonitorService onStartCommand() STOP_ACTION");
                stopSelf();
                break;
            // Any action other than start or stop is treated like stop.
            default:
                stopForeground(true);
                Log.i("Dictionary", "ClipboardMonitorService onStartCommand() default");
                stopSelf();
                break;
        }
        return START_NOT_STICKY;
    }
}
