/*
 * Re-arms the reminder alarm after the device boots, by having a new GameReminderReceiver set it
 * again from its saved data.
 */
package com.telrelor.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Arms the reminders again from the saved data when the device has booted. GameReminderReceiver
 * enables it with setAlarm and disables it with cancelAlarm.
 */
public class GameReminderBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any other action that reaches this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            new GameReminderReceiver().setAlarm(context);
    }
}
