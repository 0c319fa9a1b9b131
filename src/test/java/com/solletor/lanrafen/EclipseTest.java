package com.solletor.lanrafen;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EclipseTest {
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void loadSettings() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        AppState.preferences = new WidgetPrefs(RuntimeEnvironment.getApplication());
        LanrafenSettings.loadAllSettings();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Gerhana tab at the stored place, Hijri year 1447 by the given method: the texts of each listed eclipse. */
    private static String[] gerhana(int method) {
        Tools_Hisab_Activity activity = Robolectric.buildActivity(Tools_Hisab_Activity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TabLayout) dialog.findViewById(ViewIds.hisabTabLayout)).getTabAt(1).select();
        ((SwitchCompat) dialog.findViewById(ViewIds.autoLocationSwitch)).setChecked(true);
        ((Spinner) dialog.findViewById(ViewIds.gerhanaMethodSpinner)).setSelection(method);
        ((TextView) dialog.findViewById(ViewIds.gerhanaYearInput)).setText("1447");
        dialog.findViewById(ViewIds.gerhanaButton).performClick();
        return HisabToolTest.listed(activity);
    }

    /**
     * Gerhana tab, Hijri year 1447 (June 2025 to June 2026) at the stored place (Pasuruan): the
     * total lunar eclipses of 7 September 2025 and 3 March 2026 and, by the night note, the solar
     * eclipse of 17 February 2026; the one of 21 September 2025 misses the place.
     */
    @Test
    public void gerhanaTabListsTheYearsEclipses() {
        String[] shown = gerhana(0);
        String all = String.join("", shown);
        assertEquals(all, 3, shown.length);
        assertTrue(all, all.matches("(?s)R\\. Awal 1447 H\\.\\| Bulan.*8 September 2025 M\\..*Jenis : Total.*Magnitude/Besar : 1\\.36.*"
                + "Syaban 1447 H\\.\\| Matahari.*17 Februari 2026 M\\..*terjadi malam hari.*"
                + "Ramadan 1447 H\\.\\| Bulan.*3 Maret 2026 M\\..*Jenis : Total.*Magnitude/Besar : 1\\.15.*"));
        assertEquals("1447", AppState.preferences.getValue("GerhanaTahun"));
    }

    /** "Semua Metode", the last method, lists the same eclipses as the book, without its label. */
    @Test
    public void gerhanaTabListsTheEclipsesForAllMethods() {
        String[] book = gerhana(0), all = gerhana(1);
        assertEquals(3, all.length);
        for (int i = 0; i < all.length; i++) {
            assertEquals(book[i].replace("al-Durru al-Aniq", ""), all[i]);
        }
    }

    private static String[] lunar(int year, int month, boolean daytimeFilter) {
        return new EclipseCalculator().lunarEclipseDetails(year, month, -6.2f, 106.8f, 7f, RuntimeEnvironment.getApplication(),
                true, false, true, daytimeFilter);
    }

    private static String[] solar(int year, int month, float lat, float lon, float tz, boolean daytimeFilter) {
        return new EclipseCalculator().solarEclipseDetails(year, month, lat, lon, tz, 0f, RuntimeEnvironment.getApplication(),
                true, false, true, daytimeFilter);
    }

    /** Minutes of the day at the middle of the span after label ("HH:MM:SS zone - HH:MM:SS"). */
    private static double middle(String summary, String label) {
        Matcher m = Pattern.compile(label + " : (\\d+):(\\d+):(\\d+) [^-]*- (\\d+):(\\d+):(\\d+)").matcher(summary);
        assertTrue(summary, m.find());
        double start = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(3)) / 60.0;
        double end = Integer.parseInt(m.group(4)) * 60 + Integer.parseInt(m.group(5)) + Integer.parseInt(m.group(6)) / 60.0;
        return (start + (end < start ? end + 1440 : end)) / 2 % 1440;
    }

    /**
     * Total lunar eclipse of 14 March 2025, greatest 06:58:43 UT (13:58 WIB): daytime in Java, so
     * the daytime filter drops it; without the filter it is shown with the daytime note, the
     * umbral phase centred on greatest and the istiwa times near the zone times.
     */
    @Test
    public void lunarEclipseOfMarch2025IsDaytimeInJava() {
        assertEquals(0, lunar(2025, 3, true).length);
        String[] shown = lunar(2025, 3, false);
        assertTrue(shown[0], shown[0].startsWith("20250314|- Terjadi gerhana bulan pada  siang hari.\nJenis : Total"));
        assertTrue(shown[1], shown[1].startsWith("14460914|"));
        assertEquals(13 * 60 + 58.7, middle(shown[0], "Waktu Gerhana"), 2);
        assertEquals(13 * 60 + 58.7, middle(shown[0], "Waktu Total"), 2);
        assertTrue(shown[0], shown[0].contains("\n12:0") && shown[0].endsWith("karena terjadi siang hari."));
        assertTrue(shown[2], shown[2].contains("Magnitude/Besar : 1.18"));
    }

    /** Total lunar eclipse of 7 September 2025, greatest 18:11:48 UT: seen from Java on the 8th. */
    @Test
    public void lunarEclipseOfSeptember2025IsSeenFromJavaOnThe8th() {
        String[] shown = lunar(2025, 9, true);
        assertTrue(shown[0], shown[0].startsWith("20250908|- Terjadi gerhana bulan pada  dini hari.\nJenis : Total"));
        assertEquals(60 + 11.8, middle(shown[0], "Waktu Gerhana"), 2);
        assertEquals(60 + 11.8, middle(shown[0], "Durasi : [^\\n]*\\nWaktu Total"), 2);
        assertTrue(shown[2], shown[2].contains("Tanggal : 15 R. Awal 1447 H.") && shown[2].contains("Magnitude/Besar : 2.34"));
    }

    /** The penumbral eclipse of 20 February 2027 (greatest 23:13 UT) is not a syar'i eclipse. */
    @Test
    public void penumbralOnlyEclipseIsShownWithoutUmbraAndFilteredAsNotSyari() {
        assertEquals(0, lunar(2027, 2, true).length);
        String[] shown = lunar(2027, 2, false);
        assertTrue(shown[2], shown[2].contains("Jenis : Penumbra/semu") && shown[2].contains("Magnitude/Besar : 0.9"));
        assertFalse(shown[2], shown[2].contains("Umbra/Haqiqi"));
        assertTrue(shown[0], shown[0].startsWith("20270221|"));
        assertEquals(6 * 60 + 13, middle(shown[0], "Waktu Gerhana Semu"), 2);
    }

    /**
     * Total solar eclipse of 12 August 2026, greatest 17:46 UT off western Iceland (65.2 N 25.2 W,
     * totality 2m18s): not seen from Java, where it falls at night.
     */
    @Test
    public void solarEclipseOfAugust2026IsTotalOffIcelandAndNotSeenFromJava() {
        assertEquals(0, solar(2026, 8, -6.2f, 106.8f, 7f, false).length);
        String shown = solar(2026, 8, 65.2f, -25.2f, 0f, true)[0];
        assertTrue(shown, shown.startsWith("20260812|- Terjadi gerhana matahari pada sore hari.\nJenis : Total"));
        assertEquals(17 * 60 + 46, middle(shown, "Waktu Total"), 2);
        assertTrue(shown, shown.matches("(?s).*Waktu Total.*Durasi : 00:02:[0-3]\\d!"));
    }

    /** The worksheet of 12 August 2026 off Iceland: greatest eclipse's y fits its azimuth (rows 98-100), R' its magnitude (101-104). */
    @Test
    public void solarWorksheetShowsYAndRPrimeAtGreatestEclipse() {
        AppState.preferences.putValue("GerhanaSummaryOnly", "1");
        String[] shown = new EclipseCalculator().solarEclipseDetails(2026, 8, 65.2f, -25.2f, 0f, 0f, RuntimeEnvironment.getApplication(),
                false, false, true, true);
        String[] label = shown[1].split("!"), text = shown[2].replace("<b>", "").split("!");
        assertEquals("99. y", label[98]);
        double[] v = new double[104];
        for (int i = 97; i < 104; i++) v[i] = Double.parseDouble(text[i]);
        assertEquals(v[99], (Math.toDegrees(Math.atan2(v[98], v[97])) + 360) % 360, 0.01);
        assertEquals(v[103], (v[100] - v[102]) / (v[100] + v[101]), 0.0001);
    }

    /** Annular eclipse of 6 February 2027 (16:00 UT): at night in Java, dropped by the filter. */
    @Test
    public void solarEclipseAtNightIsNotedOrFiltered() {
        assertEquals(0, solar(2027, 2, -6.2f, 106.8f, 7f, true).length);
        assertTrue(solar(2027, 2, -6.2f, 106.8f, 7f, false)[0].endsWith("karena terjadi malam hari."));
    }

    /** Both reports name the eclipse's weekday and pasaran, also after the early-morning date roll. */
    @Test
    public void eclipseReportsNameTheWeekday() {
        String[] shown = {lunar(2025, 3, false)[2], lunar(2025, 9, true)[2], solar(2026, 8, 65.2f, -25.2f, 0f, true)[2]};
        assertTrue(shown[0], shown[0].startsWith("Gerhana Bulan terjadi pada : Jum'at Kliwon  siang hari."));
        assertTrue(shown[1], shown[1].startsWith("Gerhana Bulan terjadi pada : Senin Pon  dini hari."));
        assertTrue(shown[2], shown[2].startsWith("Gerhana Matahari terjadi pada : Rabu Legi  sore hari."));
    }

    /** Day texts and tags of the cells whose eclipse mark shows in a month view. */
    private static String marked(boolean hijri, long year, int month, boolean mark, boolean syari) {
        LanrafenSettings.tandaGerhana = mark;
        LanrafenSettings.gerhanaSyari = syari;
        AppState.latitudeText = AppState.longitudeText = AppState.locationName = AppState.cityName = "";
        View grid = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(hijri ? LayoutIds.page_calendar_hijri : LayoutIds.page_calendar_masehi, null);
        if (hijri) new CalendarRenderer().fillHijriCalendar(grid, year, (byte) month);
        else new CalendarRenderer().fillMasehiCalendar(grid, year, (byte) month);
        StringBuilder found = new StringBuilder();
        for (int id : new CalendarRenderer().dayCellIds) {
            ViewGroup cell = grid.findViewById(id);
            if (cell.getChildAt(2).getVisibility() == View.VISIBLE) {
                found.append(((TextView) ((ViewGroup) cell.getChildAt(1)).getChildAt(0)).getText()).append(' ').append(cell.getTag());
            }
        }
        return found.toString();
    }

    /**
     * Month views mark the eclipse dates when TandaGerhana is on: 8 September 2025 (15 Rabi'ul
     * Awal 1447); 14 March 2025 only while GerhanaSyari, which drops daytime eclipses, is off.
     */
    @Test
    public void monthViewsMarkEclipseDatesByThePreferences() {
        assertTrue(marked(false, 2025, 9, true, true).matches("(?s)8 - Terjadi gerhana bulan pada  dini hari\\..*"));
        assertTrue(marked(true, 1447, 3, true, true).matches("(?s)15 - Terjadi gerhana bulan pada  dini hari\\..*"));
        assertEquals("", marked(false, 2025, 9, false, true));
        assertTrue(marked(false, 2025, 3, true, false).startsWith("14 - Terjadi gerhana bulan pada  siang hari."));
        assertEquals("", marked(false, 2025, 3, true, true));
    }
}
