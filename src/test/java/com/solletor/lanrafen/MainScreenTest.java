/*
 * Checks the splash-to-main hand-off and the calendar arithmetic under Robolectric. Each test
 * first resets AppState's static fields and pins the default zone to Asia/Jakarta; the JVM's zone
 * is restored afterwards. The launch test stores a place, starts the splash and follows its intent
 * into the main activity. It then compares the shown Dhuhur time with an approximate noon formula.
 * The other tests load settings from a fresh preferences store and call CalendarRenderer directly
 * on an inflated month page, reading day cells in dayCellIds order.
 */
package com.solletor.lanrafen;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Captured before resetState switches the zone, so restoreZone puts back the JVM's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void freshState() {
        resetState();
    }

    /** The state a new process starts with, in the phone's zone Asia/Jakarta. */
    static void resetState() {
        // Pinning the zone makes WIB the local time, so computed times do not depend on the
        // machine running the tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        // Nulls the static references the activity fills, so none points at an earlier test's
        // preferences, calendar or views.
        AppState.preferences = null;
        AppState.locationHelper = null;
        AppState.currentCalendar = null;
        AppState.gregorianMonth = 0;
        AppState.headerImageView = null;
        AppState.footerImageView = null;
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensMainScreenWithTheTimesOfTheStoredPlace() {
        WidgetPrefs prefs = new WidgetPrefs(RuntimeEnvironment.getApplication());
        prefs.putValue("Permisi", "ready");
        // Stored before the splash runs, so the main screen starts with this place instead of
        // locating the device.
        String[] keys = {"LokasiModeUpdate", "LokasiName", "LokasiLongitude", "LokasiLatitude", "LokasiAltitude", "LokasiTglHUpdate", "LokasiTglMUpdate"};
        String[] values = {"", "Jakarta", "106.82", "-6.2", "0", "0000,00,00,00,00", "0000,00,00,00,00"};
        for (int i = 0; i < keys.length; i++) prefs.putValue(keys[i], values[i]);

        Activity_Utama_Splash splash = Robolectric.buildActivity(Activity_Utama_Splash.class).setup().get();
        // One second of virtual time lets the splash start the main activity; the splash then
        // finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Utama.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity_Utama main = Robolectric.buildActivity(Activity_Utama.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The main activity starts Service_Main and no further activity.
        assertEquals(Service_Main.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Jakarta", text(main.getWindow().getDecorView(), ViewIds.txt_info));

        // one page per mode; the stored page (1, local time) is shown
        assertEquals(Arrays.asList("wis", "wib", "grb"), main.pagerAdapter.titles);
        View page = null;
        // The wib page is found by its title instead of by holder position.
        for (Object holder : main.pagerAdapter.items) {
            View v = ((RecyclerView.ViewHolder) holder).itemView;
            if (text(v, ViewIds.txtTitle).equals("wib")) page = v;
        }
        assertNotNull(page);
        // Dhuhur is 3.5 minutes after true noon: noon at 105° E is 12:00 WIB less the equation of
        // time; Jakarta lies 1.82° (7.3 minutes) east of it.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // b is in radians: 360/365 degrees per day from day 81. The equation of time, in minutes,
        // is 9.87 sin 2b − 7.53 cos b − 1.5 sin b, so on day 81 it is −7.53.
        double b = Math.toRadians(360.0 / 365 * (day - 81));
        double equationOfTime = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        // 1.82° at 4 minutes per degree is 7.28 minutes. On day 81 this gives 720 − 7.28 + 7.53 +
        // 3.5 = 723.75 minutes, about 12:04, and the shown time may differ by up to 2 minutes.
        double expected = 12 * 60 - 1.82 * 4 - equationOfTime + 3.5;
        // Only the first five characters, HH:MM, are parsed, so any suffix after the time is
        // ignored.
        String[] hm = text(page, ViewIds.timeDhuhur).substring(0, 5).split(":");
        double shown = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        assertEquals(expected, shown, 2.0);

        // the Masehi month of today, with today ringed
        View calendarPage = ((RecyclerView.ViewHolder) main.calendarAdapter.holders.get(0)).itemView;
        assertTrue(text(calendarPage, ViewIds.monthTitle).endsWith(" " + Calendar.getInstance().get(Calendar.YEAR)));
        // The header image is the ring drawn around today on the Masehi page.
        assertEquals(View.VISIBLE, AppState.headerImageView.getVisibility());
        // swiping to the Hijri month stores the choice and rings today there too
        main.calendarPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1", prefs.getValue("KalenderHijri"));
        // The footer image is the matching ring on the Hijri page.
        assertEquals(View.VISIBLE, AppState.footerImageView.getVisibility());
    }

    @Test
    public void hijriDatesOfKnownDays() {
        AppState.preferences = new WidgetPrefs(RuntimeEnvironment.getApplication());
        // Loads every setting's default from the fresh store, so the default Hijri method is in
        // force.
        LanrafenSettings.loadAllSettings();
        // With the default method. {year, month, day, weekday from Sabtu = 0, pasaran from Legi = 0}:
        // 1 January 2024 (Senin Pahing) is 19 Jumadil Akhir 1445; Ramadan 1445 began on 12 March 2024
        // (Selasa Pon) and Syawal on 10 April 2024 (Rabu Pahing) in Indonesia
        assertArrayEquals(new String[]{"1445", "6", "19", "2", "1"}, new CalendarRenderer().getHijriDateParts(2024, (byte) 1, (byte) 1));
        // The day before Ramadan comes out as day 30 of month 8, so that month ran 30 days.
        assertArrayEquals(new String[]{"1445", "8", "30", "2", "1"}, new CalendarRenderer().getHijriDateParts(2024, (byte) 3, (byte) 11));
        assertArrayEquals(new String[]{"1445", "9", "1", "3", "2"}, new CalendarRenderer().getHijriDateParts(2024, (byte) 3, (byte) 12));
        assertArrayEquals(new String[]{"1445", "10", "1", "4", "1"}, new CalendarRenderer().getHijriDateParts(2024, (byte) 4, (byte) 10));
    }

    @Test
    public void monthGridStartsOnTheWeekdayOfTheFirstAndHoldsTheMonth() {
        AppState.preferences = new WidgetPrefs(RuntimeEnvironment.getApplication());
        LanrafenSettings.loadAllSettings();
        View grid = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.page_calendar_masehi, null);
        // The page is inflated without a parent and filled for February 2024 directly.
        new CalendarRenderer().fillMasehiCalendar(grid, 2024, (byte) 2);
        // 1 February 2024 is a Thursday (fifth column, after 28..31 January); 29 days, then 1 and 2
        // March; the sixth row is not needed and is hidden
        StringBuilder days = new StringBuilder();
        // 42 cells, six rows of seven, starting on Monday. Each visible cell gives its first text
        // under its second child; a hidden cell gives "-". February 2024 needs 4 + 29 + 2 = 35
        // cells, so the sixth row is hidden.
        for (int id : new CalendarRenderer().dayCellIds) {
            ViewGroup cell = (ViewGroup) grid.findViewById(id);
            days.append(cell.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) cell.getChildAt(1)).getChildAt(0)).getText() : "-").append(' ');
        }
        assertEquals("28 29 30 31 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 29 1 2 - - - - - - - ",
                days.toString());
        assertEquals("Februari 2024", text(grid, ViewIds.monthTitle));
    }

    /** July 1992 holds two hijri month starts: 1 Muharram 1413 on the 2nd and 1 Safar on the 31st. */
    @Test
    public void monthGridStartsEveryHijriMonthItHolds() {
        AppState.preferences = new WidgetPrefs(RuntimeEnvironment.getApplication());
        LanrafenSettings.loadAllSettings();
        View grid = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.page_calendar_masehi, null);
        new CalendarRenderer().fillMasehiCalendar(grid, 1992, (byte) 7);
        StringBuilder hijri = new StringBuilder();
        for (int id : new CalendarRenderer().dayCellIds) {
            // The second text under each cell's second child is its Hijri day, empty where none is
            // set. The 31 July days read 29, then 1 to 29, then 1, so Muharram 1413 ran 29 days.
            CharSequence day = ((TextView) ((ViewGroup) ((ViewGroup) grid.findViewById(id)).getChildAt(1)).getChildAt(1)).getText();
            if (day.length() > 0) hijri.append(day).append(' ');
        }
        assertEquals("29 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 29 1 ", hijri.toString());
    }

    /** On a phone's density the month grid's day numbers are 16 sp, as on mdpi, and the size dialog's default is 16. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void calendarTextIsAsManySpAtXxhdpi() {
        AppState.preferences = new WidgetPrefs(RuntimeEnvironment.getApplication());
        LanrafenSettings.loadAllSettings();
        View grid = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.page_calendar_masehi, null);
        new CalendarRenderer().fillMasehiCalendar(grid, 2024, (byte) 2);
        TextView day = (TextView) ((ViewGroup) ((ViewGroup) grid.findViewById(ViewIds.cell15)).getChildAt(1)).getChildAt(0);
        // At xxhdpi, 16 sp converts to 48 px at the default font scale, and the day number's pixel
        // size must match that conversion.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, grid.getResources().getDisplayMetrics()), day.getTextSize(), 0.01);
        // Loading settings also stores the size dialog's default as the string "16.0".
        assertEquals("16.0", AppState.preferences.getValue("FontMasehiTgl1"));
    }
}
