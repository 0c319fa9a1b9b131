/*
 * Checks the prayer-time engine against an independent reference for one day and place. It stores
 * the settings, place and date, lets LocationHelper compute the day's calendars, then solves each
 * time from sun positions and compares the two in minutes. The reference refines each time over
 * three passes and adds the same ihtiyath minutes the engine applies. The test changes the JVM
 * default time zone, so an @After method puts the original back.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lanrafen.WidgetPrefs;

@RunWith(RobolectricTestRunner.class)
public class PrayerEngineTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Sun declination (degrees) and equation of time (minutes) by NOAA's solar position formulas. */
    private static double[] sun(double julianDay) {
        // t counts Julian centuries from the J2000.0 epoch; l0 and m are the sun's mean longitude
        // and mean anomaly in radians.
        double t = (julianDay - 2451545) / 36525, l0 = Math.toRadians(280.46646 + 36000.76983 * t), m = Math.toRadians(357.52911 + 35999.05029 * t);
        double e = 0.016708634 - 0.000042037 * t, om = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + Math.toRadians(Math.sin(m) * (1.914602 - 0.004817 * t) + Math.sin(2 * m) * 0.019993 + Math.sin(3 * m) * 0.000289 - 0.00569 - 0.00478 * Math.sin(om));
        double eps = Math.toRadians(23.439291 - 0.0130042 * t + 0.00256 * Math.cos(om)), y = Math.pow(Math.tan(eps / 2), 2);
        // The radian sum is turned into degrees and multiplied by 4 to give minutes, since the sun
        // moves one degree in 4 minutes.
        double eot = 4 * Math.toDegrees(y * Math.sin(2 * l0) - 2 * e * Math.sin(m) + 4 * e * y * Math.sin(m) * Math.cos(2 * l0)
                - y * y * Math.sin(4 * l0) / 2 - 1.25 * e * e * Math.sin(2 * m));
        // Declination is the arcsine of sin(obliquity) times sin(apparent longitude), returned in
        // degrees.
        return new double[]{Math.toDegrees(Math.asin(Math.sin(eps) * Math.sin(lambda))), eot};
    }

    /**
     * Jakarta on 3 November 2024 (equation of time near its maximum): the engine's local times match
     * times from NOAA sun positions with the app's default sun angles (fajr 19.8, isya 17.8, sunset
     * and sunrise 0.808 below the horizon, dhuha 4.5 above, asr at shadow length 1) and ihtiyath.
     */
    @Test
    public void dayTimesOfTheStoredPlaceMatchNoaaSunPositions() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        AppState.preferences = new WidgetPrefs(RuntimeEnvironment.getApplication());
        LanrafenSettings.loadAllSettings();
        // Stores Jakarta at the same longitude 106.82 and latitude -6.2 that the reference loop
        // below uses.
        LanrafenSettings.saveLokasi("", "Jakarta", 106.82F, -6.2F, 0F, "0000,00,00,00,00", "0000,00,00,00,00");
        AppState.gregorianMonth = 11;
        AppState.gregorianDay = 3;
        // Fills the AppState calendars read below from the stored place and the date set just
        // above.
        new LocationHelper(RuntimeEnvironment.getApplication()).getCurrentTime();

        // local times as the engine names them: shubuh, thulu, dhuha, dhuhur, ashar, maghrib, isya
        Calendar[] engine = {AppState.isyraqCalendar, AppState.qiblaDirectionCalendar, AppState.elongationCalendar,
                AppState.moonsetCalendar, AppState.moonriseCalendar, AppState.sunsetCalendar, AppState.ashrCalendar};
        // The settings hold the dawn and night angles as positive depressions, so they are negated
        // into altitudes; each index here pairs with the same index in engine, side and ihtiyath.
        double[] altitude = {-LanrafenSettings.posMatahariShubuh, -0.808, 4.5, 0, 0, -0.808, -LanrafenSettings.posMatahariIsya};
        // -1 puts the time before solar noon and 1 after it; 0 is noon itself, where the hour
        // angle drops out.
        int[] side = {-1, -1, -1, 0, 1, 1, 1};
        double[] ihtiyath = {LanrafenSettings.ihtiyathShubuh, LanrafenSettings.ihtiyathThulu, LanrafenSettings.ihtiyathDhuha, 3.5,
                LanrafenSettings.ihtiyathAshar, LanrafenSettings.ihtiyathMaghrib, LanrafenSettings.ihtiyathIsya};
        // 2460618.0 is 12:00 UT on 3 November 2024 as a Julian day; subtracting 7/24 gives 12:00
        // in Jakarta's UTC+7.
        double lat = Math.toRadians(-6.2), julianNoon = 2460618.0 - 7 / 24.0;
        for (int i = 0; i < 7; i++) {
            double hours = 12;
            // Starting from noon, each pass recomputes the sun at the last estimate of the time.
            for (int pass = 0; pass < 3; pass++) {
                double[] s = sun(julianNoon + (hours - 12) / 24);
                // For asr (index 4) the altitude is where a shadow equals the object's length plus
                // its noon shadow: atan(1 / (1 + tan|lat - decl|)).
                double decl = Math.toRadians(s[0]), h = i == 4 ? Math.atan(1 / (1 + Math.tan(Math.abs(lat - decl)))) : Math.toRadians(altitude[i]);
                double hourAngle = Math.toDegrees(Math.acos((Math.sin(h) - Math.sin(lat) * Math.sin(decl)) / (Math.cos(lat) * Math.cos(decl))));
                // Clock hours: solar noon in UTC is 12 - longitude/15 - eot/60, plus 7 for the
                // zone, plus or minus the hour angle in hours; with an eot of 16 minutes noon is
                // 19 - 7.121 - 0.267 = 11.612, about 11:37.
                hours = 12 + 7 - 106.82 / 15 - s[1] / 60 + side[i] * hourAngle / 15;
            }
            // Engine time as minutes since midnight, with seconds as a fraction; for example
            // 11:40:30 gives 700.5.
            double shown = engine[i].get(Calendar.HOUR_OF_DAY) * 60 + engine[i].get(Calendar.MINUTE) + engine[i].get(Calendar.SECOND) / 60.0;
            // Expected is the reference time plus its ihtiyath minutes, and the engine may differ
            // from it by up to 2 minutes.
            assertEquals("time " + i, hours * 60 + ihtiyath[i], shown, 2.0);
        }
    }
}
