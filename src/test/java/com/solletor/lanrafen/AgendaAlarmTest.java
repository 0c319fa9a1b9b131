/*
 * Robolectric tests of agendas and alarms through the app's screens and its service. They cover
 * the agenda dialog opened from a day cell, the agenda list and its days-from-now text, the alarm
 * list's switches and popups, the alarm strip on the main screen, and the service's AlarmManager
 * schedule. They also cover the broadcasts feeding the notification and Ghurubiyah timing. Each
 * test writes rows straight into the database, sets fresh preferences and AppState fields, and
 * shifts the default time zone so that a few minutes ahead is still today; restore puts the zone
 * back.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.lanrafen.ConfigItem;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;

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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AgendaAlarmTest {
    /**
     * Column names in the order insertRow's value arrays follow. In these tests Hari holds
     * day-of-week digits, StandarJam is "2" for Ghurubiyah items, and Status is "1" on or "0" off.
     */
    private static final String[] ALARM = {"ID", "Jam", "StandarJam", "Hari", "Pesan", "Status"};
    private static final String[] AGENDA = {"ID", "TahunHijri", "BulanHijri", "TanggalHijri", "TahunMasehi", "BulanMasehi", "TanggalMasehi", "Agenda", "Notif", "Jam", "StandarJam", "LinkAudio"};
    /**
     * Kept so that restore can put back whatever handler a test leaves installed.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests insert rows through this helper and read them back with its query methods,
     * alongside the screens.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);
    private WidgetPrefs prefs;
    private ServiceController<Service_Main> service;

    @Before
    public void noonZone() {
        // a device zone in which it is now about noon, so a few minutes ahead is still today
        TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000, "Noon"));
        // A new WidgetPrefs is set as AppState.preferences before loadAllSettings, so the settings
        // are read from it.
        prefs = new WidgetPrefs(app);
        AppState.preferences = prefs;
        AppState.activityRef = null;
        AppState.userName = "";
        LanrafenSettings.loadAllSettings();
    }

    @After
    public void restore() {
        // Only the tests that start the service set it, and it is destroyed after each one.
        if (service != null) service.destroy();
        Thread.setDefaultUncaughtExceptionHandler(previous);
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as results posted from worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(View row, int item) {
        // The long press opens the row's PopupMenu, whose click listener is then called directly
        // with the chosen item.
        row.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    private static View row(RecyclerView list, int i) {
        // The list has to be measured and laid out before it creates and binds its child views; i
        // is the i-th attached child.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(i);
    }

    private ArrayList<ConfigItem> agendas() {
        // As read here, each ConfigItem carries the ID in title, the text in iconPath, the date in
        // url, the time in extra and the days-from-now text in detail.
        return db.queryAgendas("");
    }

    /**
     * A long press on today's cell opens the agenda dialog; the saved agenda is listed under the
     * month, is edited and deleted through its popup. The alarm strip holds only today's active
     * alarms.
     */
    @Test
    public void agendaOfTodayIsAddedListedEditedAndDeletedAndTheStripShowsTodaysAlarms() {
        // Preferences the main activity reads at start: the location and its update fields.
        String[] keys = {"Permisi", "LokasiName", "LokasiLongitude", "LokasiLatitude", "LokasiAltitude", "LokasiTglHUpdate", "LokasiTglMUpdate"};
        String[] values = {"ready", "Jakarta", "106.82", "-6.2", "0", "0000,00,00,00,00", "0000,00,00,00,00"};
        for (int i = 0; i < keys.length; i++) prefs.putValue(keys[i], values[i]);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, and today % 7 + 1 is tomorrow, so 7
        // wraps to 1.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Of the three alarms (active today, off today, active tomorrow), only the first belongs
        // in the strip, hence the count of 1.
        db.insertRow("Alarm", ALARM, new String[]{"1", "5:00", "1", "" + today, "Subuh", "1"});
        db.insertRow("Alarm", ALARM, new String[]{"2", "6:00", "1", "" + today, "Mati", "0"});
        db.insertRow("Alarm", ALARM, new String[]{"3", "7:00", "1", "" + (today % 7 + 1), "Besok", "1"});
        // Cleared so that, after setup, it holds the ring the activity stored for today; the loop
        // below climbs from that ring to its Tgl cell.
        AppState.headerImageView = null;
        Activity_Utama main = Robolectric.buildActivity(Activity_Utama.class).setup().get();
        idle();
        assertEquals(1, ((RecyclerView) main.findViewById(ViewIds.list_schedule)).getAdapter().getItemCount());

        View cell = AppState.headerImageView;
        while (!(cell instanceof custom.Tgl)) cell = (View) cell.getParent();
        cell.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.agendaInput)).setText("Rapat keluarga");
        ((CheckBox) dialog.findViewById(ViewIds.agendaNotifCheck)).setChecked(true);
        dialog.findViewById(ViewIds.agendaSaveButton).performClick();
        assertFalse(dialog.isShowing());
        ConfigItem saved = agendas().get(0);
        assertEquals("Rapat keluarga", saved.getIconPath());
        Calendar now = Calendar.getInstance();
        // The date is stored as dd/MM/yyyy with zero padding, for example 05/03/2024.
        assertEquals(String.format("%02d/%02d/%d", now.get(Calendar.DATE), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)), saved.getUrl());
        // No time was chosen in the dialog, and the saved time is 07:00.
        assertEquals("07:00", saved.getExtra());
        assertEquals("Hari ini", saved.getDetail());
        RecyclerView list = main.findViewById(ViewIds.list_main);
        assertEquals("Rapat keluarga", ((TextView) row(list, 0).findViewById(ViewIds.descriptionText)).getText().toString());

        // The edit dialog comes back filled with the saved text and the checked notification box.
        pick(row(list, 0), ViewIds.menuEdit);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Rapat keluarga", ((EditText) edit.findViewById(ViewIds.agendaInput)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(ViewIds.agendaNotifCheck)).isChecked());
        ((EditText) edit.findViewById(ViewIds.agendaInput)).setText("Rapat keluarga besar");
        edit.findViewById(ViewIds.agendaSaveButton).performClick();
        // The edit rewrites the same first row instead of adding a second one.
        assertEquals("Rapat keluarga besar", agendas().get(0).getIconPath());

        pick(row(list, 0), ViewIds.menuDelete);
        assertEquals(0, agendas().size());
        // Deleting empties both the table and the list under the month.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Save waits for 5 characters; a time can be set for today and later days only. */
    @Test
    public void agendaDialogRefusesShortTextAndATimeOnPastDays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity hosts the inflated month page, filled for February 2024 without the main
        // screen.
        View grid = LayoutInflater.from(host).inflate(LayoutIds.page_calendar_masehi, null);
        new CalendarRenderer().fillMasehiCalendar(grid, 2024, (byte) 2);
        // Set after filling: the dialog compares a cell's date with this day, 15 February 2024.
        AppState.gregorianYear = 2024;
        AppState.gregorianMonth = 2;
        AppState.gregorianDay = 15;
        int[] cells = new CalendarRenderer().dayCellIds;
        // 1 February 2024 is in the fifth cell: the 14th is cell 17, the 15th cell 18
        grid.findViewById(cells[17]).performLongClick();
        Dialog past = ShadowDialog.getLatestDialog();
        assertFalse(past.findViewById(ViewIds.agendaNotifCheck).isEnabled());
        ((EditText) past.findViewById(ViewIds.agendaInput)).setText("Arisan");
        // "Arisan" has 6 characters and enables Save; "Aris" has 4 and disables it again.
        assertTrue(past.findViewById(ViewIds.agendaSaveButton).isEnabled());
        ((EditText) past.findViewById(ViewIds.agendaInput)).setText("Aris");
        assertFalse(past.findViewById(ViewIds.agendaSaveButton).isEnabled());

        // The 15th is today itself, where a notification time is allowed.
        grid.findViewById(cells[18]).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(ViewIds.agendaNotifCheck).isEnabled());
    }

    /** The agenda list tells how far each day is from today. */
    @Test
    public void daysFromNowText() {
        // Today is 28 February 2024, in a leap year, so 1 March is 2 days away.
        AppState.gregorianYear = 2024;
        AppState.gregorianMonth = 2;
        AppState.gregorianDay = 28;
        String[][] days = {{"2024", "2", "28"}, {"2024", "3", "1"}, {"2024", "2", "27"}, {"2024", "3", "30"}, {"2024", "4", "10"}, {"2025", "3", "1"}, {"2023", "1", "1"}};
        for (int i = 0; i < days.length; i++) {
            // Each row's ID is i + 1, so the loop below files each detail by ID whatever order the
            // query returns.
            db.insertRow("Agenda", AGENDA, new String[]{"" + (i + 1), "1445", "8", "" + (i + 1), days[i][0], days[i][1], days[i][2], "Agenda", "0", "", "2", ""});
        }
        String[] shown = new String[days.length];
        for (ConfigItem item : agendas()) shown[Integer.parseInt(item.getTitle()) - 1] = item.getDetail();
        // As asserted, 30 March is still given in days (31), while 10 April, 42 days away, is
        // given as 1 month.
        assertArrayEquals(new String[]{"Hari ini", "2 Hari lagi", "1 Hari yang lalu", "31 Hari lagi", "1 Bulan lagi", "1 Tahun lagi", "1 Tahun yang lalu"}, shown);
    }

    /** A row's switch sets Status, its popup edits and deletes it; the main-screen switch is stored. */
    @Test
    public void alarmRowsAreToggledEditedAndDeleted() {
        // Two alarms, days "26" and "7"; ID 5 is expected as the first row.
        db.insertRow("Alarm", ALARM, new String[]{"5", "6:15", "1", "26", "Subuh", "1"});
        db.insertRow("Alarm", ALARM, new String[]{"6", "21:00", "0", "7", "Tidur", "1"});
        Tools_Alarm_Activity activity = Robolectric.buildActivity(Tools_Alarm_Activity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.alarmList);
        idle();

        row(list, 0).findViewById(ViewIds.alarmSwitch).performClick();
        // The switch writes Status "0" to the database at once.
        assertEquals("0", ((AlarmItem) db.queryAlarms("").get(0)).getStatus());

        pick(row(list, 0), ViewIds.menuEdit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Subuh", ((EditText) dialog.findViewById(ViewIds.alarmNote)).getText().toString());
        // Day 4 is toggled on, so the days "26" become "246" below.
        dialog.findViewById(ViewIds.alarmDay4).performClick();
        ((EditText) dialog.findViewById(ViewIds.alarmNote)).setText("Subuh berjamaah");
        ((Spinner) dialog.findViewById(ViewIds.alarmMinute)).setSelection(20);
        // Runs the work the selection queued before Save reads the dialog.
        idle();
        dialog.findViewById(ViewIds.alarmSaveButton).performClick();
        AlarmItem edited = (AlarmItem) db.queryAlarms("").get(0);
        // The fields are joined in a fixed order: ID, zero-padded time, time type, days, text,
        // status. Status is "1" after this save, although the switch set it to "0" above.
        assertEquals("5 06:20 1 246 Subuh berjamaah 1", edited.getId() + " " + edited.getTime() + " " + edited.getTimeType() + " "
                + edited.getDays() + " " + edited.getDetail() + " " + edited.getStatus());

        idle();
        pick(row(list, 1), ViewIds.menuDelete);
        assertEquals(1, db.queryAlarms("").size());
        // The second row, ID 6, is gone from both the table and the list.
        assertEquals(1, list.getAdapter().getItemCount());

        SwitchCompat onMain = activity.findViewById(ViewIds.showOnMainSwitch);
        assertTrue(onMain.isChecked());
        onMain.performClick();
        // The main-screen switch starts checked and stores "0" once clicked.
        assertEquals("0", prefs.getValue("AlarmShowLayarUtama"));
    }

    /** Switching an alarm off or deleting it in the alarm list takes it off the main screen's strip. */
    @Test
    public void theStripFollowsSwitchOffAndDeleteInTheAlarmList() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        db.insertRow("Alarm", ALARM, new String[]{"1", "5:00", "1", "" + today, "Subuh", "1"});
        db.insertRow("Alarm", ALARM, new String[]{"2", "6:00", "1", "" + today, "Dhuha", "1"});
        Activity_Utama main = Robolectric.buildActivity(Activity_Utama.class).setup().get();
        RecyclerView strip = main.findViewById(ViewIds.list_schedule);
        RecyclerView list = Robolectric.buildActivity(Tools_Alarm_Activity.class).setup().get().findViewById(ViewIds.alarmList);
        idle();
        // Changes made through the alarm activity show on the strip only after refreshUi reloads
        // it.
        main.refreshUi();
        assertEquals(2, strip.getAdapter().getItemCount());

        row(list, 0).findViewById(ViewIds.alarmSwitch).performClick();
        main.refreshUi();
        assertEquals(1, strip.getAdapter().getItemCount());
        // Row 1 is the second alarm; with the first already off, the strip is left empty.
        pick(row(list, 1), ViewIds.menuDelete);
        main.refreshUi();
        assertEquals(0, strip.getAdapter().getItemCount());
    }

    /** Rows scrolled out and back in keep their own Status: a reused row's switch writes its new row. */
    @Test
    public void scrollingTheAlarmListKeepsEachStatus() {
        StringBuilder stored = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            // Status alternates "1", "0", "1", … by i % 2, and the same digits are collected in
            // stored.
            db.insertRow("Alarm", ALARM, new String[]{"" + i, "6:15", "1", "26", "Alarm " + i, "" + i % 2});
            stored.append(i % 2);
        }
        RecyclerView list = Robolectric.buildActivity(Tools_Alarm_Activity.class).setup().get().findViewById(ViewIds.alarmList);
        for (int i = 0; i < 40; i += 3) {
            // i = 0, 3, …, 18 scrolls down; i = 21, 24, …, 39 gives 39 - i = 18, 15, …, 0 and
            // scrolls back up, so the rows' views are rebound to other alarms.
            list.scrollToPosition(i < 20 ? i : 39 - i);
            idle();
        }
        StringBuilder status = new StringBuilder();
        for (Object alarm : db.queryAlarms("")) status.append(((AlarmItem) alarm).getStatus());
        // No status may change just by rows being rebound.
        assertEquals(stored.toString(), status.toString());
    }

    /**
     * Today's active alarm and agenda two minutes ahead are scheduled by the service (not the
     * switched-off one, nor tomorrow's); their broadcasts put both texts into the notification
     * with the alarm sound for a while, and its stop action clears them.
     */
    @Test
    public void serviceSchedulesTodaysAlarmAndAgendaAndTheirBroadcastsRingInTheNotification() throws Exception {
        // The default alarm ringtone gets a 60 s length with no preparation delay, so the
        // notification's player can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        at.set(Calendar.SECOND, 0);
        // Hour and minute without padding, for example 9:5. With the noon zone, two minutes ahead
        // is still the date of today.
        String time = at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE);
        int today = at.get(Calendar.DAY_OF_WEEK);
        db.insertRow("Alarm", ALARM, new String[]{"7", time, "1", "" + today, "Bangun", "1"});
        db.insertRow("Alarm", ALARM, new String[]{"8", time, "1", "" + today, "Mati", "0"});
        db.insertRow("Alarm", ALARM, new String[]{"9", time, "1", "" + (today % 7 + 1), "Besok", "1"});
        db.insertRow("Agenda", AGENDA, new String[]{"3", "1448", "1", "1", "" + at.get(Calendar.YEAR), "" + (at.get(Calendar.MONTH) + 1), "" + at.get(Calendar.DATE), "Rapat RT", "1", time, "1", ""});

        // The service schedules asynchronously, so the loop polls up to 100 times, 100 ms apart.
        // It stops at the first poll that finds any item, so both items must be scheduled by then.
        service = Robolectric.buildService(Service_Main.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        TreeSet<String> scheduled = new TreeSet<>();
        for (int i = 0; i < 100 && scheduled.isEmpty(); i++) {
            Thread.sleep(100);
            idle();
            // the agenda rings first; the two instants differ only in their milliseconds, which order the list
            List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<>(alarms.getScheduledAlarms());
            due.sort(Comparator.comparing(alarm -> shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()));
            for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
                String pos = shadowOf(alarm.operation).getSavedIntent().getStringExtra("Pos");
                if (pos == null || pos.equals("Tarkhim")) continue; // the tarhim alarm, when Imsak is still ahead
                // Keys are the receiver's short class name plus the Pos extra, which is the row
                // ID, for example ".BroadCast_Notification_Alarm7".
                scheduled.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName() + pos);
                // Each item is due within 1 s of the chosen minute.
                assertEquals(at.getTimeInMillis(), alarm.triggerAtTime, 1000d);
                // Fires the broadcast as AlarmManager would when it comes due.
                alarm.operation.send();
                idle();
                // each message stays alarmDurasi * 5 + 5 minutes from its arrival
                assertEquals((LanrafenSettings.alarmDurasi * 5 + 5) * 60000L, AppState.dhuhaCalendar.getTimeInMillis() - System.currentTimeMillis(), 2000);
            }
        }
        // The switched-off alarm 8 and tomorrow's alarm 9 are absent.
        assertEquals("[.BroadCast_Notification_Agenda3, .BroadCast_Notification_Alarm7]", scheduled.toString());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Thread.sleep(1500);
        idle();
        Notification shown = shadowOf(manager).getNotification(3450);
        // The lines follow arrival order, so the agenda, sent first, comes before the alarm.
        assertArrayEquals(new CharSequence[]{"Rapat RT", "Bangun"}, shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertTrue(service.get().notificationHelper.mediaPlayer.isPlaying());
        assertEquals("Hentikan Notif", shown.actions[0].title.toString());

        // Sending the stop action stops and clears the player, and the notification comes back
        // without actions.
        shown.actions[0].actionIntent.send();
        Thread.sleep(1500);
        idle();
        assertEquals("", AppState.userName);
        assertNull(service.get().notificationHelper.mediaPlayer);
        assertNull(shadowOf(manager).getNotification(3450).actions);
    }

    /**
     * In WIB, a Ghurubiyah alarm and agenda are scheduled at the instant at which the GRB clock
     * (sunriseCalendar) shows their time: at the default place east of WIB's meridian, where the
     * offset to Ghurubiyah is negative ("-06.20"), and at Medan west of it, where it is positive.
     */
    @Test
    public void ghurubiyahAlarmAndAgendaAreScheduledWhenTheGrbClockShowsTheirTime() throws Exception {
        grbItemsAreScheduledWhenTheGrbClockShowsTheirTime(wib());
    }

    @Test
    public void ghurubiyahItemsWestOfTheZoneMeridianAreScheduledWhenTheGrbClockShowsTheirTime() throws Exception {
        // Medan is at 98.6722° E, 6.3278° west of the 105° meridian of UTC+7.
        LanrafenSettings.saveLokasi("", "Medan", 98.6722f, 3.5952f, 25f, "0000,00,00,00,00", "0000,00,00,00,00");
        grbItemsAreScheduledWhenTheGrbClockShowsTheirTime(wib());
        assertFalse(AppState.ghurubiyahOffsetText.startsWith("-"));
    }

    /** In a zone where it is now 00:30, at a place as far west of its meridian as Medan is of WIB's: due at 00:32 today, not tomorrow. */
    @Test
    public void ghurubiyahItemsJustAfterMidnightAreScheduledToday() throws Exception {
        // The offset is chosen so that the zone's local time now is 00:30. For example, at 15:00
        // UTC, (24 h + 0.5 h - 15 h) = 9.5 h.
        int offset = (int) ((86400000L + 1800000L - System.currentTimeMillis() % 86400000L) % 86400000L);
        // Kept within ±12 h: at 05:00 UTC the offset of 19.5 h becomes -4.5 h, which still gives
        // 00:30.
        if (offset > 43200000) offset -= 86400000;
        // A zone offset of 240000 ms per degree puts the meridian at offset / 240000 degrees; the
        // place sits 6.3278° west of it, as Medan does of WIB's.
        LanrafenSettings.saveLokasi("", "Barat", offset / 240000f - 6.3278f, 3.5952f, 25f, "0000,00,00,00,00", "0000,00,00,00,00");
        grbItemsAreScheduledWhenTheGrbClockShowsTheirTime(new SimpleTimeZone(offset, "Tengah malam"));
    }

    /** WIB, or an hour less in WIB's last hour, so that a few minutes ahead is still today. */
    private static TimeZone wib() {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT+7")).get(Calendar.HOUR_OF_DAY);
        // For example, at 23:40 in GMT+7 the zone is UTC+6, where it is 22:40.
        return new SimpleTimeZone((hour < 23 ? 7 : 6) * 3600000, "WIB");
    }

    private void grbItemsAreScheduledWhenTheGrbClockShowsTheirTime(TimeZone zone) throws Exception {
        TimeZone.setDefault(zone);
        // Cleared so that the loop below waits until the service has set the GRB clock afresh.
        AppState.sunriseCalendar = null;
        service = Robolectric.buildService(Service_Main.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && AppState.sunriseCalendar == null; i++) {
            Thread.sleep(100);
            idle();
        }
        // Two minutes ahead on the GRB clock, seconds zeroed, becomes the items' time; their date
        // is today's civil date.
        Calendar grb = (Calendar) AppState.sunriseCalendar.clone();
        grb.add(Calendar.MINUTE, 2);
        grb.set(Calendar.SECOND, 0);
        String time = grb.get(Calendar.HOUR_OF_DAY) + ":" + grb.get(Calendar.MINUTE);
        Calendar now = Calendar.getInstance();
        db.insertRow("Alarm", ALARM, new String[]{"7", time, "2", "" + now.get(Calendar.DAY_OF_WEEK), "Maghrib", "1"});
        db.insertRow("Agenda", AGENDA, new String[]{"3", "1448", "1", "1", "" + now.get(Calendar.YEAR), "" + (now.get(Calendar.MONTH) + 1), "" + now.get(Calendar.DATE), "Rapat RT", "1", time, "2", ""});
        AppState.ishaCalendarSet = true;
        AppState.fajrCalendarSet = true;

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        TreeSet<String> scheduled = new TreeSet<>();
        // Unlike the test above, the loop polls until both items are found.
        for (int i = 0; i < 100 && scheduled.size() < 2; i++) {
            Thread.sleep(100);
            idle();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                String pos = shadowOf(alarm.operation).getSavedIntent().getStringExtra("Pos");
                if (pos == null || pos.equals("Tarkhim")) continue;
                scheduled.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName() + pos);
                // the GRB clock as the scheduling tick read it; the offset is kept to the minute
                assertEquals(System.currentTimeMillis() + grb.getTimeInMillis() - AppState.sunriseCalendar.getTimeInMillis(), alarm.triggerAtTime, 60000.0);
            }
        }
        assertEquals("[.BroadCast_Notification_Agenda3, .BroadCast_Notification_Alarm7]", scheduled.toString());
    }
}
