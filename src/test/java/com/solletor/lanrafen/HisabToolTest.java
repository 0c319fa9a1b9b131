package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hisab tool (Tools_Hisab_Activity, HisabDialog) and the nine calculators under it. */
@RunWith(RobolectricTestRunner.class)
public class HisabToolTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Tools_Hisab_Activity activity;

    @Before
    public void jakarta() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        AppState.preferences = new WidgetPrefs(RuntimeEnvironment.getApplication());
        LanrafenSettings.loadAllSettings();
        LanrafenSettings.saveLokasi("0", "Jakarta", 106.8f, -6.2f, 10f, "0000,00,00,00,00", "0000,00,00,00,00");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The tool opens its dialog by itself; Ramadan 1446 by one method, by all nine, then the ijtima list of a year. */
    @Test
    public void hisabReportsAMonthByOneMethodByAllAndAYearOfIjtima() {
        activity = Robolectric.buildActivity(Tools_Hisab_Activity.class).setup().get();
        String[] one = run(0, 8, "1446");
        assertEquals("0", AppState.preferences.getValue("HisabMetode"));
        assertEquals("8", AppState.preferences.getValue("HisabBulan"));
        assertEquals("1446", AppState.preferences.getValue("HisabTahun"));
        assertEquals("Sullam al-Nairoin", title());
        assertEquals(1, one.length);
        assertTrue(one[0], one[0].contains("Awal bulan Romadlan : Sabtu Pahing, 01 Maret 2025"));
        assertTrue(one[0], one[0].contains("Ijtima Terjadi Pada Jum'at Legi, 28 Februari 2025"));

        String[] all = run(9, 8, "1446");
        assertEquals("Semua Metode", title());
        assertEquals(9, all.length);
        Set<String> distinct = new HashSet<>();
        for (String table : all) {
            assertTrue(table, table.contains("Romadlan") && table.contains("Ijtima Terjadi Pada"));
            distinct.add(table);
        }
        assertEquals("every method runs to its own report", 9, distinct.size());
        assertTrue(all[8], all[8].startsWith("Romadlan 1446\nEphemeris"));

        String[] year = run(8, 12, "1446");
        assertEquals("Ephemeris", title());
        assertEquals(12, year.length);
        assertTrue(year[0], year[0].contains("Awal bulan Muharrom : ") && year[0].contains("Juli 2024"));
        assertTrue(year[11], year[11].contains("Awal bulan Dzulhijjah : ") && year[11].contains("Mei 2025"));
    }

    /** A place entered by hand is kept in the Hisab* prefs in decimal degrees and used; an altitude that is no number is set to 0. */
    @Test
    public void placeEnteredByHandIsSavedAndUsed() {
        activity = Robolectric.buildActivity(Tools_Hisab_Activity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SwitchCompat) dialog.findViewById(ViewIds.autoLocationSwitch)).setChecked(false);
        assertEquals("0", AppState.preferences.getValue("HisabAutoLokasi"));
        ((TextView) dialog.findViewById(ViewIds.latitudeText)).setText("21°25'12.0\"");
        ((TextView) dialog.findViewById(ViewIds.longitudeText)).setText("39°49'48.0\"");
        EditText altitude = dialog.findViewById(ViewIds.altitudeInput);
        altitude.setText("tinggi");
        altitude.getOnFocusChangeListener().onFocusChange(altitude, false);
        assertEquals("0", altitude.getText().toString());
        ((EditText) dialog.findViewById(ViewIds.timezoneInput)).setText("3");
        String[] report = run(8, 8, "1446");
        assertTrue(AppState.preferences.getValue("HisabLat").startsWith("21.42"));
        assertTrue(AppState.preferences.getValue("HisabLong").startsWith("39.83"));
        assertEquals("3", AppState.preferences.getValue("HisabTZ"));
        assertTrue(report[0], report[0].contains("Lokasi 021° 25' 12.00'' | 039° 49' 48"));
        assertTrue(report[0], report[0].contains("Ijtima Terjadi Pada Jum'at Legi, 28 Februari 2025"));
    }

    /** Turning automatic location off brings back the place last entered by hand. */
    @Test
    public void switchingAutomaticLocationOffShowsTheSavedPlace() {
        activity = Robolectric.buildActivity(Tools_Hisab_Activity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppState.preferences.putValue("HisabLat", "21.42");
        AppState.preferences.putValue("HisabTZ", "3");
        ((SwitchCompat) dialog.findViewById(ViewIds.autoLocationSwitch)).setChecked(false);
        assertEquals("21°25'12.0\"", ((TextView) dialog.findViewById(ViewIds.latitudeText)).getText().toString());
        assertEquals("3.0", ((TextView) dialog.findViewById(ViewIds.timezoneInput)).getText().toString());
    }

    /** An empty year on either tab leaves the dialog open instead of ending the app. */
    @Test
    public void emptyYearKeepsTheDialogOpen() {
        activity = Robolectric.buildActivity(Tools_Hisab_Activity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.hisabYearInput)).setText("");
        dialog.findViewById(ViewIds.hisabButton).performClick();
        ((EditText) dialog.findViewById(ViewIds.gerhanaYearInput)).setText("");
        dialog.findViewById(ViewIds.gerhanaButton).performClick();
        assertTrue(dialog.isShowing());
    }

    /**
     * Ijtima (Jam Ijtima, local time) of each method, at Makkah (UTC+3, where no conjunction below
     * falls near sunset, so the date is not in doubt), against the known new moons of 10 March
     * 2024 09:00 UT, 8 April 2024 18:21 UT, 28 February 2025 00:45 UT, 29 March 2025 10:58 UT and
     * 19 March 2026 01:23 UT (Sun just below 360°, Moon just past 0°). Each method's own accuracy,
     * found over the 132 lunations of 1440-1450 H: Sullam al-Nairoin 2.5 h; Fathu al-Rouf
     * al-Mannan, Tadzakiroh al-Ikhwan and Faidlu al-Karim (mean-motion tables) 2 h; Badi'atu
     * al-Mitsal 20 min, Muntaha Nataiji al-Aqwal 35 min, Nuru al-Anwar 90 min; Irsyad al-Murid
     * 10 min; Ephemeris 20 min.
     */
    @Test
    public void everyMethodFindsTheKnownNewMoons() {
        int[] tolerance = {150, 120, 120, 120, 20, 35, 90, 10, 20};
        check(1445, 9, "10 Maret 2024", 12 * 60, tolerance);
        check(1445, 10, "8 April 2024", 21 * 60 + 21, tolerance);
        check(1446, 9, "28 Februari 2025", 3 * 60 + 45, tolerance);
        check(1446, 10, "29 Maret 2025", 13 * 60 + 58, tolerance);
        check(1447, 10, "19 Maret 2026", 4 * 60 + 23, tolerance);
    }

    /** The crescent is below the horizon at sunset on the day before the conjunction (9 March 2024) and above it the day after. */
    @Test
    public void crescentAltitudeAtSunsetChangesSignAcrossTheConjunction() {
        String[] before = {new HilalCalculator().calculate(1445, 9, -6.2f, 106.8f, 7f, 2, 28)[3],
                new HilalCalculator4().calculate(1445, 9, -6.2f, 106.8f, 7f, 2, 28)[3]};
        String[] after = {new HilalCalculator().calculate(1445, 9, -6.2f, 106.8f, 7f, 2, 30)[3],
                new HilalCalculator4().calculate(1445, 9, -6.2f, 106.8f, 7f, 2, 30)[3]};
        for (int i = 0; i < 2; i++) {
            assertTrue(before[i], before[i].startsWith("Perhitungan untuk Hari Sabtu Kliwon, 09 Maret 2024!"));
            assertTrue(before[i], before[i].contains("Ketinggian Hilal [Malam Ahad] -0"));
            assertTrue(after[i], after[i].startsWith("Perhitungan untuk Hari Senin Pahing, 11 Maret 2024!"));
            assertTrue(after[i], after[i].matches("(?s).*Ketinggian Hilal \\[Malam Selasa\\] 0\\d\\d° .*"));
        }
    }

    /**
     * Nuru al-Anwar: the new moon of 17 July 2004 11:24 UT came after sunset in Jakarta (18:24
     * WIB) and is reported so, on its day; day 28 of Sya'ban 1445 is 9 March 2024 as in the other
     * two methods above.
     */
    @Test
    public void nuruAlAnwarKeepsAConjunctionAfterSunsetAfterIt() {
        String summary = new HilalCalculator5().computeHilal(1425, 6, -6.2f, 106.8f, 7f, 2, 31, false, false)[3];
        Matcher time = Pattern.compile("Ijtima Terjadi Pada [^,]*, 17 Juli 2004!Jam Ijtima [^|]*\\| (\\d+):(\\d+)").matcher(summary);
        assertTrue(summary, time.find());
        assertTrue(summary, Math.abs(Integer.parseInt(time.group(1)) * 60 + Integer.parseInt(time.group(2)) - (18 * 60 + 24)) <= 20);
        String day28 = new HilalCalculator5().computeHilal(1445, 9, -6.2f, 106.8f, 7f, 2, 28, false, false)[3];
        assertTrue(day28, day28.startsWith("Perhitungan untuk Hari Sabtu Kliwon, 09 Maret 2024!"));
    }

    /** Badi'atu al-Mitsal and Muntaha Nataiji al-Aqwal: the Thul al-Syamsi row beside Bu'du al-Mutlaq shows the Sun, as the one before it does. */
    @Test
    public void sunLongitudeRowBesideTheGapShowsTheSun() {
        AppState.preferences.putValue("HisabSummaryOnly", "1");
        String[][] reports = {new HilalCalculator().calculate(1447, 10, -6.2f, 106.8f, 7f, 2, 31),
                new HilalCalculator4().calculate(1447, 10, -6.2f, 106.8f, 7f, 2, 31)};
        for (String[] report : reports) {
            String[] labels = report[1].split("!"), values = report[2].split("!");
            int last = labels.length, before = labels.length;
            for (int i = 0; i < labels.length; i++) {
                if (labels[i].endsWith("Thul al-Syamsi")) {
                    before = last;
                    last = i;
                }
            }
            assertTrue(labels[last + 1], labels[last + 1].endsWith("Bu'du al-Mutlaq"));
            assertEquals(values[before], values[last]);
        }
    }

    /**
     * The calendar's start of Safar 1446 by methods 0 and 1 (MoonSighting, HilalCalculator5) is the
     * one their reports give: the new moon of 4 August 2024 came just after sunset in Jakarta.
     */
    @Test
    public void calendarStartOfAMonthIsTheReportedOne() {
        LanrafenSettings.imkanRukyah = 0;
        MoonSighting sighting = new MoonSighting();
        sighting.calculateSighting(1446, 2);
        HilalCalculator5 nuru = new HilalCalculator5();
        nuru.calculate(1446, 2);
        int[] weekdays = {sighting.weekdayIndex() % 7, nuru.computeWeekday() % 7};
        String[] reports = {sighting.buildSightingReport(1446, 2, -6.2f, 106.8f, 7f, 0, false)[3],
                nuru.computeHilal(1446, 2, -6.2f, 106.8f, 7f, 0, 31, false, false)[3]};
        for (int i = 0; i < 2; i++) {
            assertTrue(reports[i], reports[i].startsWith("Awal bulan Shofar : " + new JavaneseCalendar().getDayName(weekdays[i]) + " "));
        }
    }

    /** Imkan rukyah: each criterion is met exactly at its bounds and not just below them; 4 follows the setting. */
    @Test
    public void imkanRukyahCriteriaAtTheirBounds() {
        assertTrue(AppState.isCrescentVisible(0, 2f, 6f, 0f));
        assertFalse(AppState.isCrescentVisible(0, 1.99f, 6f, 0f));
        assertFalse(AppState.isCrescentVisible(0, 2f, 5.99f, 0f));
        assertTrue(AppState.isCrescentVisible(1, 2f, 8f, 0f));
        assertFalse(AppState.isCrescentVisible(1, 2f, 7.99f, 0f));
        assertTrue(AppState.isCrescentVisible(2, 3f, 0f, 6.4f));
        assertFalse(AppState.isCrescentVisible(2, 2.99f, 0f, 6.4f));
        assertFalse(AppState.isCrescentVisible(2, 3f, 0f, 6.39f));
        assertTrue(AppState.isCrescentVisible(3, 2f, 0f, 0f));
        assertFalse(AppState.isCrescentVisible(3, 1.99f, 24f, 20f));
        LanrafenSettings.imkanRukyah = 1;
        assertFalse(AppState.isCrescentVisible(4, 5f, 7f, 10f));
        assertEquals("Irtifa 2°, Usia hilal 8 jam!", AppState.getVisibilityCriteriaText(4));
    }

    /**
     * Irsyad al-Murid (Ramadan 1448, Jakarta) shows its ijtima in istiwa time moved from
     * the zone time by the same offset as its sunset.
     */
    @Test
    public void irsyadIjtimaIstiwaTimeIsTheZoneTimeMovedLikeSunset() {
        String report = new HilalCalculator3().computeHisab(1448, 9, -6.2f, 106.8f, 7f, 2, 10f, false, false)[3];
        assertEquals(report, istiwaLessZone(report, "Matahari Terbenam "), istiwaLessZone(report, "Jam Ijtima "), 1.5);
    }

    /** Minutes from the zone time to the istiwa time of a summary line ("HH:MM WIS | HH:MM WIB"), modulo a day. */
    private static int istiwaLessZone(String report, String label) {
        Matcher time = Pattern.compile(label + "(\\d+):(\\d+)[^|]*\\| (\\d+):(\\d+)").matcher(report);
        assertTrue(report, time.find());
        int minutes = (Integer.parseInt(time.group(1)) - Integer.parseInt(time.group(3))) * 60
                + Integer.parseInt(time.group(2)) - Integer.parseInt(time.group(4));
        return (minutes + 1440) % 1440;
    }

    private void check(int year, int month, String date, int minutesLocal, int[] tolerance) {
        float lat = 21.42f, lon = 39.83f, tz = 3f;
        String[] summaries = {new HisabCalculator().calculateSighting(year, month, lat, lon, tz, 2, false)[3],
                new MoonSighting().buildSightingReport(year, month, lat, lon, tz, 2, false)[3],
                new HilalCalculator6().computeCrescentData(year, month, lat, lon, tz, 2, false)[3],
                new HilalHisab().computeCrescent(year, month, lat, lon, tz, 2, false)[3],
                new HilalCalculator().calculate(year, month, lat, lon, tz, 2, 31)[3],
                new HilalCalculator4().calculate(year, month, lat, lon, tz, 2, 31)[3],
                new HilalCalculator5().computeHilal(year, month, lat, lon, tz, 2, 31, false, false)[3],
                new HilalCalculator3().computeHisab(year, month, lat, lon, tz, 2, 300f, false, false)[3],
                new HilalCalculator2().computeReport(year, month, lat, lon, tz, 2, 300f, false, false)[3]};
        for (int i = 0; i < 9; i++) {
            Matcher time = Pattern.compile("Ijtima Terjadi Pada [^,]*, 0?" + date + "!Jam Ijtima [^|]*\\| (\\d+):(\\d+)").matcher(summaries[i]);
            assertTrue(i + " " + summaries[i], time.find());
            int minutes = Integer.parseInt(time.group(1)) * 60 + Integer.parseInt(time.group(2));
            assertTrue(i + " " + summaries[i], Math.abs(minutes - minutesLocal) <= tolerance[i]);
        }
    }

    /** Opens the dialog (the first time the activity did), chooses, taps Hisab and reads the tables of the list. */
    private String[] run(int method, int month, String year) {
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            activity.findViewById(ViewIds.Y4).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(ViewIds.hisabMethodSpinner)).setSelection(method);
        ((Spinner) dialog.findViewById(ViewIds.hisabMonthSpinner)).setSelection(month);
        ((EditText) dialog.findViewById(ViewIds.hisabYearInput)).setText(year);
        dialog.findViewById(ViewIds.hisabButton).performClick();
        assertFalse(dialog.isShowing());
        String[] tables = listed(activity);
        for (int i = 0; i < tables.length; i++) tables[i] = tables[i].trim();
        return tables;
    }

    /** The texts of each row of the tools screen's result list, one line a view. */
    static String[] listed(Tools_Hisab_Activity activity) {
        RecyclerView list = activity.findViewById(ViewIds.e);
        RecyclerView.Adapter adapter = list.getAdapter();
        String[] rows = new String[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            rows[i] = text(row.itemView);
        }
        return rows;
    }

    private String title() {
        return ((TextView) activity.findViewById(ViewIds.Z4)).getText().toString();
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
