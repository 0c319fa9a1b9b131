/*
 * Runs Service_Main under Robolectric with its timer stopped and calls its private onTick by
 * reflection, so each test decides when a tick happens and what prayer time lies ahead. Tests set
 * preferences before the start, move one prayer calendar relative to now with entryIn, then check
 * dialogs, media players, stream volume, the status notification, alarms and broadcasts. setUp and
 * restore reset the shared AppState fields, the default zone, the music volume and the uncaught
 * exception handler, since the service changes them. Asset sounds are compared as DataSource
 * values built from each asset's file offset.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.lanrafen.CrashRestarter;
import app.lanrafen.StringIds;
import app.lanrafen.WidgetPrefs;

/** The service's jobs beyond ServiceMainTest: alerts, sounds, receivers, location and the date. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Kept because starting the service installs a CrashRestarter as the default handler, which
     * restore undoes.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private ServiceController<Service_Main> service;

    @Before
    public void setUp() {
        // a device zone in which it is now about noon
        TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000, "Noon"));
        AppState.preferences = new WidgetPrefs(app);
        AppState.activityRef = null;
        AppState.prayerSoundDialog = null;
        AppState.tarhimPlayer = null;
        AppState.batteryFullPlayer = null;
        AppState.hourChimePlayer = null;
        AppState.gpsEnabled = false;
        AppState.userName = "";
        // every asset file is told apart by its place in the package
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every source reports 60 seconds, long enough to still be playing when checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The baseline volume 4 that each stop path must restore.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
    }

    @After
    public void restore() {
        // Only destroyed when the test started a service.
        if (service != null) service.destroy();
        AppState.selectedIndex = 0;
        AppState.prayerSoundDialog = null;
        AppState.tarhimPlayer = null;
        AppState.showHeader = true;
        AppState.gpsEnabled = false;
        Thread.setDefaultUncaughtExceptionHandler(previous);
        TimeZone.setDefault(zone);
    }

    /** Starts the service with the given preferences; its timer is stopped so the test runs each tick. */
    private Service_Main start(String... prefs) throws Exception {
        // Arguments alternate key and value; an odd count fails with an index error.
        for (int i = 0; i < prefs.length; i += 2) AppState.preferences.putValue(prefs[i], prefs[i + 1]);
        service = Robolectric.buildService(Service_Main.class).create().startCommand(0, 1);
        // Stopped right after the start, so only the test's own tick calls run onTick.
        call("stopTimer");
        return service.get();
    }

    private void call(String method) throws Exception {
        // getDeclaredMethod finds private no-argument methods of Service_Main; an exception thrown
        // inside arrives wrapped in InvocationTargetException.
        Method m = Service_Main.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(service.get());
    }

    private void tick() throws Exception {
        call("onTick");
    }

    /** Puts the prayer time of the engine's index at now + ms, the engine counting down to it. */
    private Calendar entryIn(int index, long ms) {
        // Clears the change flags and display state before the target time is placed.
        AppState.timeZoneChanged = AppState.locationUpdated = AppState.dateChanged = false;
        AppState.minAltitude = 0;
        AppState.selectedIndex = 0;
        AppState.showSeconds = false;
        AppState.entryAlertShown = false;
        // scrollOffset carries the engine's index of the prayer counted down to.
        AppState.scrollOffset = index;
        Calendar at = Calendar.getInstance();
        // The offset is cast to int, so it must stay under about 24.8 days.
        at.add(Calendar.MILLISECOND, (int) ms);
        // Only indexes 0, 1 and 3 write a calendar; for any other index the returned time is
        // stored nowhere.
        if (index == 0) AppState.syurukCalendar = at;
        if (index == 1) AppState.dhuhrCalendar = at;
        if (index == 3) AppState.midnightCalendar = at;
        return at;
    }

    private DataSource asset(String name) throws Exception {
        AssetFileDescriptor fd = app.getAssets().openFd("sounds/" + name);
        // The result equals the player's source only through the offset transform set in setUp.
        return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
    }

    private int percentOfMax(int percent) {
        // Same truncation as the stored volume: 90 percent of a maximum of 15 is 13.5, giving 13.
        return (int) (percent / 100.0f * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    private Notification status() {
        // 3450 is the id the service's foreground notification uses, as the countdown test checks.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3450);
    }

    @Test
    public void prayerEntryShowsTheAdzanAlertAndTheStopActionSilencesIt() throws Exception {
        // Volume 9 is applied as 90 percent of the stream's maximum.
        start("MuadzinNonShubuh", "2", "AdzanVolume", "9");
        // One second ahead is close enough for this tick to raise the entry alert.
        entryIn(0, 1000);
        tick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Index 0 shows as Ashar, and muadzin 2 plays 103.mp3.
        assertEquals("Masuk Waktu Ashar", shadowOf(alert).getTitle().toString());
        assertEquals(app.getString(StringIds.adzanMessage), shadowOf(alert).getMessage().toString());
        MediaPlayer player = AppState.prayerSoundDialog.player;
        assertTrue(player.isPlaying());
        assertEquals(asset("103.mp3"), shadowOf(player).getDataSource());
        assertEquals(percentOfMax(90), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The stop action is the first action of the status notification.
        Notification.Action stop = status().actions[0];
        assertEquals("Hentikan Notif", stop.title.toString());
        stop.actionIntent.send();
        // The pending intent's work runs on the main looper, so it is idled before the player and
        // volume are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void withoutTheStatusBarIconTheStopActionStaysOnLaterUpdates() throws Exception {
        start("IconStatusBar", "0", "MuadzinNonShubuh", "2");
        entryIn(0, 1000);
        tick();
        // The second tick updates the notification, which must still carry the stop action.
        tick();
        assertNotNull(status().actions);
        assertEquals("Hentikan Notif", status().actions[0].title.toString());
    }

    @Test
    public void countdownRoundsUpToTheMinuteAndCountsSecondsInTheLastOne() throws Exception {
        Service_Main running = start();
        assertEquals(3450, shadowOf(running).getLastForegroundNotificationId());
        // 89 min 30 s ahead is shown rounded up to 90 minutes, as -01:30.
        entryIn(1, (89 * 60 + 30) * 1000L);
        tick();
        // AppState.appVersion holds the countdown text that the notification text ends with.
        assertEquals("Maghrib -01:30", AppState.appVersion);
        assertTrue(status().extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("\\d\\d:\\d\\d:\\d\\d .+ \\| Maghrib -01:30"));
        entryIn(1, 40000);
        tick();
        // Inside the last minute seconds are counted: 39 or 40, depending on how much time passed
        // before the tick.
        assertTrue(AppState.appVersion, AppState.appVersion.matches("Maghrib -(39|40) Detik"));
    }

    /** Plays the alert of the engine's index as the prayer entry does. */
    private PrayerSoundDialog alertAt(int index) {
        // Reloaded so preference changes made just before take effect.
        LanrafenSettings.loadAllSettings();
        AppState.scrollOffset = index;
        AppState.appVersion = "Masuk Waktu";
        PrayerSoundDialog alert = new PrayerSoundDialog(app);
        alert.showAlert();
        return alert;
    }

    @Test
    public void shubuhTakesItsOwnMuadzinAndImsakFollowsItsOnAndRamadanSettings() throws Exception {
        AppState.preferences.putValue("MuadzinShubuh", "3");
        // Muadzin 3 for shubuh, at index 4, plays 204.mp3.
        assertEquals(asset("204.mp3"), shadowOf(alertAt(4).player).getDataSource());
        // Imsak (index 3) sounds in hijri month 9 but not 8 while its Ramadan setting is on;
        // NotifImsak 0 mutes it even in month 9, and ImsakRamadan 0 lets it sound in month 8.
        AppState.hijriMonth = 8;
        assertFalse(alertAt(3).isPlaying());
        AppState.hijriMonth = 9;
        PrayerSoundDialog imsak = alertAt(3);
        assertEquals(asset("Imsak.mp3"), shadowOf(imsak.player).getDataSource());
        assertEquals(app.getString(StringIds.imsakMessage), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        AppState.preferences.putValue("NotifImsak", "0");
        assertFalse(alertAt(3).isPlaying());
        AppState.preferences.putValue("NotifImsak", "1");
        AppState.preferences.putValue("ImsakRamadan", "0");
        AppState.hijriMonth = 8;
        assertTrue(alertAt(3).isPlaying());
        // thulu and dhuha have no sound, nor has an adzan in a ringer mode left unticked
        assertFalse(alertAt(5).isPlaying());
        // A silent ringer mutes the adzan until AdzanModeSilent is ticked.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertFalse(alertAt(0).isPlaying());
        AppState.preferences.putValue("AdzanModeSilent", "1");
        assertTrue(alertAt(0).isPlaying());
    }

    @Test
    public void tarhimIsScheduledAndPlaysItsChosenTimeBeforeImsak() throws Exception {
        start("Tarhim", "1", "WaktuTarhim", "00:10", "TarhimVolume", "7");
        // Imsak is put 20 minutes ahead and kept as zenithCalendar, the time the tarhim alarm is
        // checked against.
        AppState.zenithCalendar = entryIn(3, 20 * 60000);
        AppState.lastTarkhimTime = 0;
        tick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm tarhim = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
            if ("Tarkhim".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("Pos"))) tarhim = a;
        // With WaktuTarhim 00:10 the alarm is due 13 minutes before that time, within one second,
        // and nothing plays yet since 20 minutes remain.
        assertEquals(AppState.zenithCalendar.getTimeInMillis() - 13 * 60000, tarhim.triggerAtTime, 1000d);
        assertNull(AppState.tarhimPlayer);

        // The target is now 11 min 30 s ahead, inside those 13 minutes, so this tick shows the
        // tarhim dialog and plays it at 70 percent.
        entryIn(3, 11 * 60000 + 30000);
        tick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Tarhim", shadowOf(alert).getTitle().toString());
        assertEquals(app.getString(StringIds.tarhimMessage), shadowOf(alert).getMessage().toString());
        assertEquals(asset("Tarhim.mp3"), shadowOf(AppState.tarhimPlayer.player).getDataSource());
        assertEquals(percentOfMax(70), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theTarhimAlarmWakesSlowedPollingAndShowsTheTarhim() throws Exception {
        start("Tarhim", "1", "WaktuTarhim", "00:10");
        // showHeader false stands for slowed polling; the alarm must set it true again.
        AppState.showHeader = false;
        AppState.appVersion = "Imsak -00:10";
        // The intent carries Pos "Tarkhim", the same extra the scheduled alarm was found by in the
        // test above.
        app.sendBroadcast(new Intent(app, BroadCast_Notification_Audio.class).putExtra("Pos", "Tarkhim"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppState.showHeader);
        assertTrue(AppState.tarhimPlayer.isPlaying());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theHourStartsWithTheChime() throws Exception {
        start("SoundWISorWS", "1", "JamVolume", "8");
        // a device zone in which the hour begins now
        long now = System.currentTimeMillis();
        // Puts local time 50 ms past an hour: if now % 3600000 is 1,000,000 the offset is
        // 2,600,050, and now + offset lies 50 ms into the next hour.
        TimeZone.setDefault(new SimpleTimeZone((int) (3600000 - now % 3600000) + 50, "Hour"));
        tick();
        MediaPlayer chime = AppState.hourChimePlayer.player;
        assertTrue(chime.isPlaying());
        assertEquals(asset("Hour.mp3"), shadowOf(chime).getDataSource());
        // JamVolume 8 gives 80 percent.
        assertEquals(percentOfMax(80), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private void battery(int status, int plugged) {
        // A sticky broadcast at level 100 of 100 with the given status and plug source.
        Intent state = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        app.sendStickyBroadcast(state);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryFullOnAcLoopsItsSoundUntilUnplugged() throws Exception {
        start("BatteryFullVolume", "6");
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashRestarter);
        // Full and charging on AC starts the looping sound at 60 percent.
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        MediaPlayer player = AppState.batteryFullPlayer.player;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(asset("BatteryFull.mp3"), shadowOf(player).getDataSource());
        assertEquals(percentOfMax(60), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Unplugged and discharging stops it and restores volume 4.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertFalse(player.isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void screenOffPausesTheRefreshAndScreenOnResumesIt() throws Exception {
        start();
        tick();
        Notification shown = status();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        tick();
        // With the screen off a tick leaves the very same notification object in place.
        assertSame(shown, status());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the screen on does not enable GPS.
        assertFalse(AppState.gpsEnabled);
        tick();
        // After screen on the tick posts a new notification.
        assertNotSame(shown, status());
    }

    @Test
    public void aDueRefreshStoresTheNetworkLocation() throws Exception {
        // Fine location is granted and a network fix at -6.2, 106.8 is in place before the start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // An old last-update time makes the refresh due during the start, which stores the fix
        // with Internet as its source.
        start("LokasiTglMUpdate", "2020-01-01 00:00");
        assertEquals("-6.2", AppState.preferences.getValue("LokasiLatitude"));
        assertEquals("Internet", AppState.preferences.getValue("LokasiModeUpdate"));
    }

    @Test
    public void aNewDayRecomputesThePrayerTimes() throws Exception {
        start();
        Calendar isya = AppState.ishaCalendar;
        // Day 0 never matches today, so the ticks see a new date.
        AppState.gregorianDay = 0;
        tick();
        tick();
        assertEquals(Calendar.getInstance().get(Calendar.DATE), AppState.gregorianDay);
        // The recomputed times are held in new calendar objects.
        assertNotSame(isya, AppState.ishaCalendar);
    }

    /** A second start of the running service, as the restart alarm gives, replaces its timer: the first one stops. */
    @Test
    public void aSecondStartStopsTheFirstTimer() throws Exception {
        // Not stopped here, unlike in start(), since the test needs the running timer.
        service = Robolectric.buildService(Service_Main.class).create().startCommand(0, 1);
        Field timer = Service_Main.class.getDeclaredField("timer");
        timer.setAccessible(true);
        Timer first = (Timer) timer.get(service.get());
        service.startCommand(0, 2);
        // The second start replaces the field with a new Timer.
        assertNotSame(first, timer.get(service.get()));
        try {
            // Timer.schedule throws IllegalStateException once a timer is cancelled, so reaching
            // fail means the first timer still runs.
            first.schedule(new TimerTask() { public void run() {} }, 60000);
            fail("the first timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void restartReceiverStartsTheService() {
        // An explicit broadcast to the receiver, which starts Service_Main and shows the toast
        // text exactly as asserted.
        app.sendBroadcast(new Intent(app, RestartServiceReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Service_Main.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Service Restrart", ShadowToast.getTextOfLatestToast());
    }
}
