/*
 * Handles each reminder on the IntentService worker thread. It builds a notification from the
 * intent's text and posts it, and only then releases the wake lock that GameReminderReceiver held
 * while starting the service.
 */
package com.telrelor.reminder;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telrelor.shadowquiz.MenuActivity;
import com.telrelor.shadowquiz.R;

/**
 * Started by GameReminderReceiver with the reminder's text in "serviceMessage": posts it as a
 * notification that opens the game, then lets the receiver's wake lock go.
 */
public class GameReminderService extends IntentService
{
    /**
     * A fixed id, so a new reminder replaces one still shown instead of adding a second.
     */
    public static final int NOTIFICATION_ID = 1;

    public GameReminderService()
    {
        super("GameReminderService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for MenuActivity rather than
        // making a new one for each reminder.
        PendingIntent openGame = PendingIntent.getActivity(this, 0,
                new Intent(this, MenuActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(intent.getStringExtra("serviceMessage"))
                .setContentIntent(openGame)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());

        // Released last so the device stays awake until the notification is posted.
        GameReminderReceiver.completeWakefulIntent(intent);
    }
}
