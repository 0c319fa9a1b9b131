package com.solletor.lanrafen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.lanrafen.WidgetPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HisabTest {

    @Before
    public void loadSettings() {
        AppState.preferences = new WidgetPrefs(RuntimeEnvironment.getApplication());
        LanrafenSettings.loadAllSettings();
    }

    /** 01:01 as a double falls a hair short of the minute: the seconds carry, once. */
    @Test
    public void reportTimesCarryTheRoundedSecondsIntoTheMinute() {
        assertEquals("01:01:00.00!", AppState.formatHours(1 + 1 / 60.0, false));
        assertEquals("01° 01' !", AppState.formatDegrees(1 + 1 / 60.0, true));
    }

    /**
     * Ephemeris method (HilalCalculator2), MABIMS criterion (2), Jakarta. Known: the new moon
     * before Ramadan 1445 was 10 March 2024 09:00 UT (16:00 WIB), too low at sunset, so Ramadan
     * began Selasa Pon 12 March; the one before Syawwal was 8 April 18:21 UT (01:21 WIB on Selasa
     * Legi 9 April), seen that evening, so Syawwal began Rabu Pahing 10 April. The method's short
     * lunar series puts the ijtima within half an hour.
     */
    @Test
    public void ephemerisIjtimaAndMonthStartOfKnownLunations() {
        check(9, "Ahad Legi, 10 Maret 2024", 16 * 60, "Romadlan : Selasa Pon, 12 Maret 2024");
        check(10, "Selasa Legi, 9 April 2024", 60 + 21, "Syawwal : Rabu Pahing, 10 April 2024");
    }

    /** The summary's Arah Hilal names the side of the Sun that its azimuth lines put the crescent on. */
    @Test
    public void ephemerisDirectionFollowsTheAzimuths() {
        for (int month = 9; month <= 10; month++) {
            String summary = new HilalCalculator2().computeReport(1445, month, -6.2f, 106.8f, 7f, 2, 0f, false, false)[3];
            assertTrue(summary, summary.contains("Arah Hilal " + (azimuth(summary, "Hilal") > azimuth(summary, "Matahari") ? "Di Utara!" : "Di Selatan!")));
        }
    }

    /** An azimuth line of the summary in degrees, north positive. */
    private static double azimuth(String summary, String body) {
        Matcher line = Pattern.compile("Azimut " + body + " (\\d+)° (\\d+)'\\s+(Utara|Selatan)").matcher(summary);
        assertTrue(summary, line.find());
        double degrees = Integer.parseInt(line.group(1)) + Integer.parseInt(line.group(2)) / 60.0;
        return line.group(3).equals("Utara") ? degrees : -degrees;
    }

    /** The new moon of 30 March 2033 17:52 UT (00:52 WIB on the 31st), found after the search passes the 28th of March. */
    @Test
    public void ephemerisIjtimaAtTheEndOfMarch() {
        String summary = new HilalCalculator2().computeReport(1455, 1, -6.2f, 106.8f, 7f, 2, 0f, false, false)[3];
        assertIjtima(summary, "Kamis Wage, 31 Maret 2033", 52, 30);
    }

    private void check(int month, String ijtimaDate, int ijtimaMinutes, String start) {
        String summary = new HilalCalculator2().computeReport(1445, month, -6.2f, 106.8f, 7f, 2, 0f, false, false)[3];
        assertTrue(summary, summary.startsWith("Awal bulan " + start + "!"));
        assertIjtima(summary, ijtimaDate, ijtimaMinutes, 30);
    }

    private void assertIjtima(String summary, String date, int minutesWib, int tolerance) {
        Matcher time = Pattern.compile("Ijtima Terjadi Pada " + date + "!Jam Ijtima [^|]*\\| (\\d+):(\\d+)").matcher(summary);
        assertTrue(summary, time.find());
        int minutes = Integer.parseInt(time.group(1)) * 60 + Integer.parseInt(time.group(2));
        assertTrue(summary, Math.abs(minutes - minutesWib) <= tolerance);
    }
}
