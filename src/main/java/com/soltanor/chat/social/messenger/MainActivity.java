/*
 * Builds the launcher screen in code: one button inside a LinearLayout, whose click opens
 * ResultActivity through its static start method with entry type 48. It also offers a static
 * helper that posts the app's notification from any Context. On Android 8.0 and later that helper
 * first registers a low-importance channel. Because it always posts under the same ID, each call
 * replaces the notification already shown.
 */
package com.soltanor.chat.social.messenger;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soltanor.chat.social.messenger.out.statistic.ResultActivity;

/**
 * Launcher screen: one button that opens the usage statistics.
 */
public class MainActivity extends Activity {
    /**
     * Used both to create the channel and to build the notification on Android 8.0 and later, so
     * the two always match.
     */
    private static final String CHANNEL_ID = "messenger";
    /**
     * A fixed ID, so every post replaces the previous notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText(R.string.usage_statistics);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultActivity.start(MainActivity.this, 48);
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * Posts the app's one notification, replacing the one posted before.
     */
    public static void updateNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist only from API 26, so older versions use the constructor that
        // takes no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists adds no second channel, so each update
            // may repeat this call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Tapping the notification reopens MainActivity; FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(contentIntent)
                .build());
    }
}
