/*
 * Checks the reminder alarms that loading level one arms, read from Robolectric's
 * ShadowAlarmManager. fire() carries an alarm through its broadcast, the GameReminderService that
 * the broadcast starts, and the notification that the service posts. The second test follows the
 * boot receiver: a loaded level enables it, a boot broadcast re-arms both alarms, and
 * GameReminderReceiver.cancelAlarm clears the alarms and disables it again.
 */
package com.telrelor.shadowquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.telrelor.reminder.GameReminderBootReceiver;
import com.telrelor.reminder.GameReminderReceiver;
import com.telrelor.reminder.GameReminderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

/** The reminders that a loaded level arms: a clue after 2 days, the answer after 5. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private Application app = RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	/**
	 * The boot receiver's component, whose enabled state the second test checks before and after.
	 */
	private ComponentName bootReceiver = new ComponentName(app, GameReminderBootReceiver.class);

	private long playLevelOne() {
		Player player = new Player().atMenu();
		// The time is taken before the tap, so alarm offsets are measured from just before the
		// level loads; the 1000 ms tolerance in the asserts covers the gap.
		long now = System.currentTimeMillis();
		player.tapMenu(R.id.playButton);
		return now;
	}

	/** Fires the alarm and lets the service that it starts post its notification. */
	private Notification fire(ScheduledAlarm alarm) {
		// fireAlarm sends the alarm's PendingIntent, and idling the looper delivers the broadcast,
		// which starts the service.
		alarms.fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GameReminderService.class.getName(), service.getComponent().getClassName());
		// A wake lock is held from the broadcast until the service has run; the check after
		// handleIntent shows that the service releases it.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Robolectric only records started services, so the test builds the IntentService from
		// that intent and runs its work itself.
		Robolectric.buildIntentService(GameReminderService.class, service).create().handleIntent();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both reminders post under GameReminderService.NOTIFICATION_ID, so the answer replaces
		// the clue.
		return shadowOf(notifications).getNotification(GameReminderService.NOTIFICATION_ID);
	}

	@Test
	public void aLoadedLevelArmsTwoRemindersThatPostItsClueAndItsAnswer() {
		long played = playLevelOne();
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Exactly two alarms, in order: the clue first, then the answer.
		assertEquals(2, scheduled.size());
		ScheduledAlarm clue = scheduled.get(0);
		ScheduledAlarm answer = scheduled.get(1);
		assertEquals(AlarmManager.RTC_WAKEUP, clue.getType());
		// 2 days is 172800000 ms after play, with the alarm repeating every 2 days.
		assertEquals(2 * AlarmManager.INTERVAL_DAY, clue.getTriggerAtMs() - played, 1000);
		assertEquals(2 * AlarmManager.INTERVAL_DAY, clue.getIntervalMs());
		// The answer alarm fires 5 days, or 432000000 ms, after play and repeats at that interval.
		assertEquals(5 * AlarmManager.INTERVAL_DAY, answer.getTriggerAtMs() - played, 1000);
		assertEquals(5 * AlarmManager.INTERVAL_DAY, answer.getIntervalMs());

		Notification notification = fire(clue);
		assertEquals(app.getString(R.string.reminder_with_clue, "A"), shadowOf(notification).getContentText());
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		// Tapping the notification opens MenuActivity.
		assertEquals(MenuActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		notification = fire(answer);
		// The level number in the text is 1, counted from 1, while Player counts levels from 0.
		assertEquals(app.getString(R.string.reminder_with_full_answer, 1, "ACCENTURE"),
				shadowOf(notification).getContentText());
	}

	@Test
	public void aBootArmsThemAgainAndCancelAlarmRemovesThem() throws Exception {
		// The boot receiver starts disabled, so it can only be found with
		// MATCH_DISABLED_COMPONENTS.
		assertFalse(app.getPackageManager().getReceiverInfo(bootReceiver, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
		long played = playLevelOne();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				app.getPackageManager().getComponentEnabledSetting(bootReceiver));

		ShadowAlarmManager.reset();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// After the boot, both alarms keep their 2- and 5-day offsets from the original play.
		assertEquals(2 * AlarmManager.INTERVAL_DAY, scheduled.get(0).getTriggerAtMs() - played, 1000);
		assertEquals(5 * AlarmManager.INTERVAL_DAY, scheduled.get(1).getTriggerAtMs() - played, 1000);

		// With the boot receiver disabled as well, a later boot arms nothing.
		new GameReminderReceiver().cancelAlarm(app);
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(bootReceiver));
	}
}
