/*
 * Schedules two repeating reminder broadcasts back to this receiver and hands each delivered one
 * to GameReminderService under a wake lock. The four-argument setAlarm saves the two answers, the
 * level and a base time to the "alarmPreferences" store. Both setAlarm forms then read those
 * values back to build the message texts and time the alarms from that base: a clue every 2 days
 * and a full answer every 5 days. Request codes 0 and 1 keep the two alarms apart, and cancelAlarm
 * removes both by rebuilding matching PendingIntents. Scheduling also enables
 * GameReminderBootReceiver, and cancelling disables it.
 */
package com.telrelor.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.telrelor.shadowquiz.R;

import java.util.Calendar;

public class GameReminderReceiver extends WakefulBroadcastReceiver
{

    /**
     * Every scheduling or cancel call overwrites both fields, and alarmIntent ends up holding
     * whichever PendingIntent was built last, so neither carries state from one call to the next.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    /**
     * Repeat periods in days, multiplied by AlarmManager.INTERVAL_DAY: the clue reminder (request
     * code 0) uses 2 and the full-answer reminder (request code 1) uses 5.
     */
    final int APP_REMINDER_DAY          = 2;
    final int APP_REMINDER_QUESTION_CLUE = 5;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent service = new Intent(context, GameReminderService.class);

        // Each alarm's intent carries its finished message text under "newMessage". It is
        // forwarded unchanged as "serviceMessage", and if the extra is missing, null passes
        // through.
        String value = intent.getStringExtra("newMessage");
        service.putExtra("serviceMessage", value);

        // startWakefulService holds a wake lock while the service starts, so the device does not
        // fall asleep between this broadcast and the service's work; the service side is expected
        // to release that lock.
        startWakefulService(context, service);
    }

    /**
     * Save time and Answer
     * @param con
     * @param firstAnswer
     * @param secondAnswer
     * @param lastWorkTime 
     */
    private void persistData(Context con, String firstAnswer, String secondAnswer, long lastWorkTime, int level) 
	{
		// Written with commit, which finishes before returning, so the readPreferences calls made
		// right after in setAlarm see the new values. lastWorkTime is the base from which both
		// setAlarm forms count the alarm periods.
		SharedPreferences prefs = con.getSharedPreferences("alarmPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("firstAnswer", firstAnswer);
		prefsEditor.putString("secondAnswer", secondAnswer);
		prefsEditor.putInt("level", level);
		prefsEditor.putLong("lastWorkTime", lastWorkTime);
		prefsEditor.commit();
	}
    
    private String readPreferences(Context con, String key)
    {
        SharedPreferences prefs = con.getSharedPreferences("alarmPreferences", Context.MODE_PRIVATE);
        // Missing keys read as an empty string, so a reminder built before any answer was saved is
        // formatted with blank text.
        return prefs.getString(key, "");
    }
    
    private int readPreferencesLevel(Context con, String key)
    {
        SharedPreferences prefs = con.getSharedPreferences("alarmPreferences", Context.MODE_PRIVATE);
        // Level defaults to 1 when nothing has been saved.
        return prefs.getInt(key, 1);
    }
    
    private long readPreferencesLastWorkTime(Context con)
    {
        SharedPreferences prefs = con.getSharedPreferences("alarmPreferences", Context.MODE_PRIVATE);
        // Returns 0 when no time was ever saved; setAlarm(Context) takes that as its cue to start
        // counting from the current time.
        return prefs.getLong("lastWorkTime", 0);
    }
    
	/**
	 * Re-arms both alarms from saved data only, without changing that data. The first trigger is
	 * the saved base plus one period: a base saved on day 0 gives clue alarms on days 2, 4, 6 and
	 * full-answer alarms on days 5, 10. If the base is old enough that the first trigger has
	 * already passed, AlarmManager delivers it right away.
	 */
	public void setAlarm(Context context)
    {
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
       
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 15);
        calendar.set(Calendar.MINUTE, 35);
        long oldTime = readPreferencesLastWorkTime(context);
        long newTime = System.currentTimeMillis();

        // No saved time yet: start counting from now
        if (oldTime == 0)
            oldTime = newTime;

        Intent intentclue = new Intent(context, GameReminderReceiver.class);
        // The message text is fixed at the moment the alarm is set, so later changes to the saved
        // answers only show up after setAlarm runs again.
        intentclue.putExtra("newMessage", String.format( context.getString(R.string.reminder_with_clue), readPreferences(context, "firstAnswer") ));
        
        // Request code 0 with FLAG_UPDATE_CURRENT replaces any earlier clue alarm's PendingIntent
        // and its extras instead of adding a second one. The full-answer alarm uses code 1 so that
        // it does not overwrite this one, since both target the same receiver.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intentclue, PendingIntent.FLAG_UPDATE_CURRENT);
        // Inexact repeating lets the system shift delivery so it can batch this alarm with others;
        // RTC_WAKEUP wakes the device at the wall-clock time.
        alarmMgr.setInexactRepeating(
        							AlarmManager.RTC_WAKEUP, 
	        						oldTime + AlarmManager.INTERVAL_DAY * APP_REMINDER_DAY,
	        						AlarmManager.INTERVAL_DAY * APP_REMINDER_DAY,
	                                alarmIntent);
        
        Intent intentfull = new Intent(context, GameReminderReceiver.class);
        // The format receives the level first and the second answer second, so the resource's
        // placeholders must follow that order.
        intentfull.putExtra("newMessage", String.format( context.getString(R.string.reminder_with_full_answer), readPreferencesLevel(context, "level"), readPreferences(context, "secondAnswer") ));
        alarmIntent = PendingIntent.getBroadcast(context, 1, intentfull, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.setInexactRepeating(
        		AlarmManager.RTC_WAKEUP, 
        		oldTime + AlarmManager.INTERVAL_DAY * APP_REMINDER_QUESTION_CLUE,
        		AlarmManager.INTERVAL_DAY * APP_REMINDER_QUESTION_CLUE,
                alarmIntent);
        
        // Enable {@code GameReminderBootReceiver} to automatically restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, GameReminderBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
    
	/**
	 * Starts a new reminder cycle. It saves the answers, the level and the current time as the new
	 * base, then schedules both alarms from now: the clue fires at now plus 2 days and the full
	 * answer at now plus 5 days. Any earlier alarms with the same request codes are replaced.
	 */
	public void setAlarm(Context context, String first_reminder, String second_reminder, int level)
    {
		 alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	       
	        Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, 15);
			calendar.set(Calendar.MINUTE, 35);

			long newTime = System.currentTimeMillis();

	        Intent intentclue = new Intent(context, GameReminderReceiver.class);
			// Must run before the readPreferences calls below, because the messages are built from
			// the stored values, not from the parameters.
			persistData(context, first_reminder, second_reminder, newTime, level);
	        
	        intentclue.putExtra("newMessage", String.format( context.getString(R.string.reminder_with_clue), readPreferences(context, "firstAnswer") ));
	        
	        alarmIntent = PendingIntent.getBroadcast(context, 0, intentclue, PendingIntent.FLAG_UPDATE_CURRENT);
	        alarmMgr.setInexactRepeating(
	        		AlarmManager.RTC_WAKEUP, 
		            newTime + AlarmManager.INTERVAL_DAY * APP_REMINDER_DAY,
		            AlarmManager.INTERVAL_DAY * APP_REMINDER_DAY,
		            alarmIntent);
	        
	        Intent intentfull = new Intent(context, GameReminderReceiver.class);
	        intentfull.putExtra("newMessage", String.format( context.getString(R.string.reminder_with_full_answer), readPreferencesLevel(context, "level"), readPreferences(context, "secondAnswer") ));
	        alarmIntent = PendingIntent.getBroadcast(context, 1, intentfull, PendingIntent.FLAG_UPDATE_CURRENT);
	        alarmMgr.setInexactRepeating(
	        		AlarmManager.RTC_WAKEUP, 
	        		newTime + AlarmManager.INTERVAL_DAY * APP_REMINDER_QUESTION_CLUE,
	                AlarmManager.INTERVAL_DAY * APP_REMINDER_QUESTION_CLUE,
	                alarmIntent);
	        
	        // Enable {@code GameReminderBootReceiver} to automatically restart the alarm when the
        	// device is rebooted.
	        ComponentName receiver = new ComponentName(context, GameReminderBootReceiver.class);
	        PackageManager pm = context.getPackageManager();

	        pm.setComponentEnabledSetting(receiver,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
    }
	
    /**
     * Builds a PendingIntent that matches a scheduled alarm by receiver class and request code.
     * Extras do not count when PendingIntents are matched, so the missing message text does not
     * prevent a match.
     */
    public PendingIntent setPendingIntent(Context context, int requestCode) 
    {
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intentclue = new Intent(context, GameReminderReceiver.class);
        
        alarmIntent = PendingIntent.getBroadcast(context, requestCode, intentclue, PendingIntent.FLAG_UPDATE_CURRENT);
        
        return alarmIntent;
    }

    /**
     * Cancels both alarms through request codes 0 and 1 and disables the boot receiver. The boot
     * receiver is disabled even when no AlarmManager was obtained, and the saved preferences are
     * left in place.
     */
    public void cancelAlarm(Context context)
    {
        alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr!= null)
        {   
            alarmMgr.cancel(setPendingIntent(context, 0));
            alarmMgr.cancel(setPendingIntent(context, 1));
        }
        // Disable {@code GameReminderBootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, GameReminderBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
