/*
 * Runs the prayer-alarm service under Robolectric against one alarm row in the app database, then
 * checks three things. It checks the alarm broadcast the service schedules from its timer, the
 * status notification it posts, and the alarm it leaves for itself when destroyed. Each test
 * changes the default time zone and static AppState fields. The instance fields capture the zone
 * and the default uncaught-exception handler when JUnit builds the test object, and the @After
 * method puts them back.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ServiceMainTest {
    /**
     * Read when the test instance is constructed, before any test body runs, so restore() can
     * reinstate it afterwards.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // Without this the "Noon" zone set by the test would stay the default for later tests in
        // the same JVM.
        TimeZone.setDefault(zone);
    }

    /**
     * Returns the first scheduled alarm whose saved intent names the given class, comparing fully
     * qualified names. It returns null when none matches, which the polling loop reads as "not
     * scheduled yet".
     */
    private static ShadowAlarmManager.ScheduledAlarm scheduled(ShadowAlarmManager alarms, Class<?> target) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(target.getName())) return a;
        }
        return null;
    }

    /**
     * An alarm row for today, five minutes ahead: the service's first tick schedules its broadcast,
     * and the status notification shows the clock with the countdown to the next prayer. When the
     * service is destroyed it asks to be started again.
     */
    @Test
    public void tickSchedulesTodaysAlarmAndPostsTheStatusNotification() throws Exception {
        // a device zone in which it is now about noon, so five minutes ahead is still today
        TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000, "Noon"));
        Application app = RuntimeEnvironment.getApplication();
        // Both statics are cleared so the service cannot see preferences or an activity left in
        // them by an earlier test.
        AppState.preferences = null;
        AppState.activityRef = null;
        // For example, 12:03:27 in the Noon zone becomes 12:08:00. Milliseconds are left as they
        // were.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 5);
        at.set(Calendar.SECOND, 0);
        // The time goes in as hour and minute without zero padding, so 12:08 is stored as "12:8".
        // The day is Calendar's day-of-week number, which the zone keeps on today.
        new DatabaseHelper(app).insertRow("Alarm", new String[]{"ID", "Jam", "StandarJam", "Hari", "Pesan", "Status"},
                new String[]{"7", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE), "1", "" + at.get(Calendar.DAY_OF_WEEK), "Bangun", "1"});

        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<Service_Main> service = Robolectric.buildService(Service_Main.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // ticks come from the service's Timer thread through the main looper
        for (int i = 0; i < 50 && alarm == null; i++) {
            // The sleep gives the Timer thread real time to post its work, and idle() runs that
            // work on Robolectric's paused main looper. With 50 tries of 100 ms this allows about
            // five seconds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            alarm = scheduled(alarms, BroadCast_Notification_Alarm.class);
        }
        assertNotNull(alarm);
        // The alarm's intent carries the row's ID under the extra "Pos".
        assertEquals("7", shadowOf(alarm.operation).getSavedIntent().getStringExtra("Pos"));
        // The trigger time may differ by up to 1000 ms because the milliseconds of at were never
        // cleared.
        assertEquals(at.getTimeInMillis(), alarm.triggerAtTime, 1000d);

        // Looks up the notification posted with id 3450.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3450);
        assertEquals("Digital Lanrafen", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The version is checked as non-empty first, so the suffix check below cannot pass on a
        // bare " | ".
        assertFalse(AppState.appVersion.isEmpty());
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(" | " + AppState.appVersion));

        service.destroy();
        // After destroy(), an alarm whose intent targets Service_Main itself must be among the
        // scheduled ones.
        assertNotNull(scheduled(alarms, Service_Main.class));
    }
}
