/*
 * Computes lunar and solar eclipse circumstances for one observer from coefficient rows that
 * DatabaseHelper returns, and renders them as Indonesian text. Each public ...Details method works
 * through the same stages. It reads a row and finds greatest eclipse and the contact times, in
 * closed form for the Moon and by repeated refinement for the Sun. It then derives altitude and
 * azimuth and compares the times with an estimated sunrise and sunset in the frame shifted by
 * equationOfTime. Early-morning events move to the next civil date, and the result is either a
 * three-string keyed summary or a four-string label/value report. The ...ForDate methods fill
 * location and flags from LanrafenSettings, while the private helpers supply degree trigonometry,
 * a day count, a deltaT estimate, a tabulated time correction and text formatting of hours and
 * angles. The class has no fields, so calls share no state beyond the static settings and
 * preferences they read.
 */
package com.solletor.lanrafen;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds no state: each public call builds its own DatabaseHelper and CalendarRenderer, so calls do
 * not depend on one another. Every public method returns a String array, and an empty array stands
 * for every case that is filtered out or whose read fails.
 */
public class EclipseCalculator {
    /**
     * Returns hours to add to a zone clock time: the longitude offset from the zone meridian plus
     * a per-day table value, then shifted by twelve hours. Callers add it to zone times, which
     * puts the sum in a frame where noon counts as zero. When printing, they add 12 again, so the
     * two shifts total 24 hours and drop out in timeFormat3.
     */
    private float equationOfTime(byte month, byte day, float longitude, float timeZone) {
        byte[] eqt;
        byte[] eqd;
        // Months 1 to 11 each pick their own pair of tables. Any other value, 12 included, falls
        // through to the final branch, so an out-of-range month raises no error here.
        if (month == 1) {
            // Both arrays are indexed directly by day of month, and slot 0 holds a zero that only
            // a day of 0 would read. A day beyond the end of a month's arrays throws
            // ArrayIndexOutOfBoundsException, and the array lengths differ from month to month.
            eqt = new byte[]{0, -3, -3, -4, -4, -5, -5, -6, -6, -6, -7, -7, -8, -8, -8, -9, -9, -9, -10, -10, -10, -11,
                    -11, -11, -12, -12, -12, -12, -12, -13, -13, -13};
            eqd = new byte[]{0, -16, -44, -12, -40, -8, -35, -1, -27, -53, -18, -43, -7, -30, -53, -15, -37, -58, -18,
                    -37, -56, -14, -31, -41, -3, -18, -32, -45, -57, -9, -19, -29};
        } else if (month == 2) {
            eqt = new byte[]{0, -13, -13, -13, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14,
                    -14, -14, -13, -13, -13, -13, -13, -13, -13, -12, -12};
            eqd = new byte[]{0, -38, -46, -54, -1, -6, -11, -16, -19, -22, -24, -25, -25, -25, -24, -24, -19, -16, -12,
                    -7, -1, -55, -48, -40, -32, -24, -14, -4, -53, -53};
        } else if (month == 3) {
            eqt = new byte[]{0, -12, -12, -12, -12, -11, -11, -11, -11, -10, -10, -10, -10, -9, -9, -9, -9, -8, -8, -8,
                    -7, -7, -7, -6, -6, -6, -6, -5, -5, -5, -5, -4};
            eqd = new byte[]{0, -42, -31, -18, -6, -53, -39, -25, -11, -56, -41, -26, -10, -54, -38, -21, -4, -48, -30,
                    -12, -55, -37, -15, -57, -39, -19, -1, -43, -24, -6, -4, -29};
        } else if (month == 4) {
            eqt = new byte[]{0, -4, -3, -3, -3, -2, -2, -2, -2, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2,
                    2, 2, 2, 2};
            eqd = new byte[]{0, -10, -52, -34, -16, -59, -41, -23, -6, -49, -22, -16, 0, -44, -28, 13, 2, 17, 31, 44,
                    58, 11, 23, 36, 47, 58, 8, 18, 28, 37, 46};
        } else if (month == 5) {
            eqt = new byte[]{0, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2,
                    2};
            eqd = new byte[]{0, 54, 2, 9, 15, 22, 28, 32, 36, 40, 44, 46, 48, 50, 51, 51, 51, 50, 48, 46, 44, 41, 37,
                    33, 28, 23, 17, 11, 4, 57, 49, 41};
        } else if (month == 6) {
            eqt = new byte[]{0, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1, -1, -2, -2, -2,
                    -2, -3, -3};
            eqd = new byte[]{0, 33, 24, 15, 5, 55, 45, 34, 23, 12, 1, 49, 37, 24, 12, 0, -13, -26, -39, -52, -5, -18,
                    -31, -44, -57, -10, -23, -36, -48, -1, -13};
        } else if (month == 7) {
            eqt = new byte[]{0, -3, -3, -3, -3, -4, -4, -4, -4, -4, -4, -5, -5, -5, -5, -5, -5, -5, -5, -5, -6, -6, -6,
                    -6, -6, -6, -6, -6, -6, -6, -6, -6};
            eqd = new byte[]{0, -25, -36, -48, -59, -10, -21, -30, -40, -49, -58, -7, -15, -23, -30, -37, -43, -49, -55,
                    -59, -4, -7, -11, -13, -16, -17, -18, -18, -18, -17, -15, -13};
        } else if (month == 8) {
            eqt = new byte[]{0, -6, -6, -6, -5, -5, -5, -5, -5, -5, -5, -5, -5, -4, -4, -4, -4, -4, -3, -3, -3, -3, -2,
                    -2, -2, -2, -1, -1, -1, -1, 0, 0};
            eqd = new byte[]{0, -10, -7, -3, -58, -53, -47, -41, -34, -26, -18, -10, 0, -50, -40, -29, -17, -6, -53,
                    -40, -27, -13, -58, -44, -28, -12, -56, -40, -23, -5, -47, -29};
        } else if (month == 9) {
            eqt = new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9};
            eqd = new byte[]{0, -11, -8, 27, 47, 6, 26, 46, 7, 27, 48, 8, 29, 50, 11, 32, 53, 15, 36, 57, 18, 29, 1, 21,
                    42, 3, 23, 44, 4, 24, 44};
        } else if (month == 10) {
            eqt = new byte[]{0, 10, 10, 10, 11, 11, 11, 11, 12, 12, 12, 13, 13, 13, 13, 13, 14, 14, 14, 14, 15, 15, 15,
                    15, 15, 15, 15, 15, 16, 16, 16, 16};
            eqd = new byte[]{0, 3, 23, 42, 1, 19, 37, 55, 12, 29, 45, 1, 15, 31, 45, 59, 13, 25, 37, 49, 0, 10, 20, 29,
                    37, 45, 52, 58, 2, 8, 12, 16};
        } else if (month == 11) {
            eqt = new byte[]{0, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 15, 15, 15, 15, 15, 15, 15, 14, 14, 14, 14, 13,
                    13, 13, 13, 12, 12, 12, 11, 11};
            eqd = new byte[]{0, 18, 20, 21, 21, 20, 19, 16, 13, 8, 4, 58, 51, 44, 35, 26, 16, 5, 53, 40, 27, 13, 58, 42,
                    25, 8, 50, 31, 11, 51, 30};
        } else {
            eqt = new byte[]{0, 11, 10, 10, 10, 9, 9, 8, 8, 7, 7, 6, 6, 6, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0, 0, 0, -1,
                    -1, -2, -2};
            eqd = new byte[]{0, 9, 46, 12, 1, 34, 11, 46, 21, 53, 27, 59, 32, 4, 25, 6, 37, 8, 39, 9, 39, 9, 39, 9, 39,
                    9, -20, -50, -20, -49, -19, -47};
        }

        // minutes and seconds of the table value plus the longitude offset from the zone meridian
        float eq = (longitude - timeZone * 15.0F) / 15.0F + (eqt[day] + eqd[day] / 60.0F) / 60.0F;
        // The two results differ by exactly 24 hours, so both print the same clock time once
        // timeFormat3 wraps them. Worked example with longitude 110.4, zone 7 and a table entry of
        // -10 and -30: (110.4-105)/15 = 0.36 and (-10-0.5)/60 = -0.175, so eq = 0.185 and 12.185
        // is returned.
        return eq < 0.0F ? eq - 12.0F : eq + 12.0F;
    }

    /**
     * Counts days on a continuous scale from year, month and day; the eclipse methods use the
     * count for weekday and pasaran lookups and bump it on date rollover. The calendar-reform
     * correction is applied first, using the unshifted year. January and February are then treated
     * as months 13 and 14 of the previous year before the year, month and day terms are summed.
     */
    private int toJulianDay(long year, byte month, byte date) {
        int monthValue = month;
        long yearRemainder = year % 4L;
        int correction = 0;
        // Whatever the century, this expression is true exactly when year % 4 is zero; it only
        // feeds the 1582 test below.
        boolean isLeap = !(yearRemainder != 0L && (year % 100L == 0L || yearRemainder != 0L));

        // Gregorian correction after the 1582 calendar reform
        if (year > 1582L || year == 1582L && monthValue * 31 - (isLeap ? 5 : 6) > 304) {
            // The cast binds to year before the division, so 2024 gives century 20 and a
            // correction of 2 - 20 + 5 = -13. Years before 1582, and 1582 up to October, keep a
            // correction of 0.
            int century = (int) year / 100;
            correction = 2 - century + century / 4;
        }

        // The shift happens after the correction was computed, so a January date still takes its
        // century from the original year. For 1 January 2024 the terms become year 2023 and month
        // 13.
        if (monthValue < 3) {
            monthValue += 12;
            year -= 1L;
        }

        // Each factor is truncated separately by its int cast. Trace for 1 January 2024:
        // (int)(2023*365.25) = 738900 and (int)(14*30.6001) = 428, then 738900 + 428 + 1 - 13 -
        // 428 = 738888, and 738888 % 7 = 3 selects Senin. The day-name tables in both eclipse
        // methods are aligned to these counts, so changing the constant 428 shifts every printed
        // day name.
        return (int) (year * 365.25) + (int) ((monthValue + 1) * 30.6001) + date + correction - 428;
    }

    /**
     * Estimates deltaT in seconds by choosing one polynomial segment from the decimal year u and
     * evaluating it in a shifted variable t. Segments are tested in ascending order of their upper
     * bounds, so u lands in the first segment whose bound it does not exceed. A boundary value
     * such as exactly 1600.0 therefore belongs to the lower segment.
     */
    private float deltaT(long year, byte month, byte day) {
        // Month and day add a fraction of a year: 15 March 2024 gives 2024 + 2/12 + 15/365 ≈
        // 2024.2078. The day term divides by 365 in every year, leap or not.
        double u = year + (month - 1.0) / 12.0 + day / 365.0;
        double result;
        // Both this branch and the branch after 2050 use 32t² - 20, because u/100 - 18.2 equals
        // (u-1820)/100; only the linear term added past 2050 distinguishes them.
        if (u <= -500.0) {
            double t = u / 100.0 - 18.2;
            result = 32.0 * t * t + -20.0;
        } else if (u <= 500.0) {
            double t = u / 100.0;
            result = 10583.6 - 1014.41 * t + 33.78311 * t * t - 5.952053 * t * t * t
                    - 0.1798452 * t * t * t * t + 0.022174192 * t * t * t * t * t
                    + 0.0090316521 * t * t * t * t * t * t;
        } else if (u <= 1600.0) {
            double t = u / 100.0 - 10.0;
            result = 1574.2 - 556.01 * t + 71.23472 * t * t + 0.319781 * t * t * t - 0.8503463 * t * t * t * t
                    - 0.005050998 * t * t * t * t * t
                    + 0.0083572073 * t * t * t * t * t * t;
        } else if (u <= 1700.0) {
            double t = u - 1600.0;
            result = 120.0 - 0.9808 * t - 0.01532 * t * t + t * t * t / 7129.0;
        } else if (u <= 1800.0) {
            double t = u - 1700.0;
            result = 0.1603 * t + 8.83 - 0.0059285 * t * t + 0.00013336 * t * t * t - t * t * t * t / 1.174E06;
        } else if (u <= 1860.0) {
            double t = u - 1800.0;
            result = 13.72 - 0.332447 * t + 0.0068612 * t * t + 0.0041116 * t * t * t
                    - 0.00037436 * t * t * t * t + 1.21272e-05 * t * t * t * t * t
                    - 1.699e-07 * t * t * t * t * t * t
                    + 8.75e-10 * t * t * t * t * t * t * t;
        } else if (u <= 1900.0) {
            double t = u - 1860.0;
            result = 0.5737 * t + 7.62 - 0.251754 * t * t + 0.01680668 * t * t * t
                    - 0.0004473624 * t * t * t * t + t * t * t * t * t / 233174.0;
        } else if (u <= 1920.0) {
            double t = u - 1900.0;
            result = 1.494119 * t + -2.79 - 0.0598939 * t * t + 0.0061966 * t * t * t - 0.000197 * t * t * t * t;
        } else if (u <= 1941.0) {
            double t = u - 1920.0;
            result = 0.84493 * t + 21.2 - 0.0761 * t * t + 0.0020936 * t * t * t;
        } else if (u <= 1961.0) {
            double t = u - 1950.0;
            double t2 = t * t;
            result = 0.407 * t + 29.07 - t2 / 233.0 + t2 * t / 2547.0;
        } else if (u <= 1986.0) {
            double t = u - 1975.0;
            double t2 = t * t;
            result = 1.067 * t + 45.45 - t2 / 260.0 - t2 * t / 718.0;
        } else if (u <= 2005.0) {
            double t = u - 2000.0;
            result = 0.3345 * t + 63.86 - 0.060374 * t * t + 0.0017275 * t * t * t
                    + 0.000651814 * t * t * t * t + 2.373599e-05 * t * t * t * t * t;
        } else if (u <= 2050.0) {
            double t = u - 2000.0;
            // For u ≈ 2024.2078, t ≈ 24.208, which gives 62.92 + 7.799 + 3.275 ≈ 73.99 seconds.
            result = 0.32217 * t + 62.92 + 0.005589 * t * t;
        } else {
            // Beyond 2050, a linear term pulls the parabola down up to 2150. For 2100, t = 2.8
            // gives 32*7.84 - 20 = 230.88; subtracting 50*0.5628 = 28.14 leaves 202.74. At 2150
            // the term reaches zero.
            double t = (u - 1820.0) / 100.0;
            result = 32.0 * t * t + -20.0;
            if (u <= 2150.0) {
                // The linear term uses the integer year rather than u, so it is constant within a
                // year.
                result -= (2150L - year) * 0.5628;
            }
        }
        return (float) result;
    }

    /**
     * The inverse helpers return degrees. Math.acos and Math.asin return NaN for arguments outside
     * [-1, 1], and that NaN flows into every value derived from it. timeFormat3 prints NaN as
     * 00:00:00, because casting NaN to int gives 0.
     */
    private float acosDeg(float value) {
        return (float) (Math.acos(value) / 3.141592653589793 * 180.0);
    }

    private float asinDeg(float value) {
        return (float) (Math.asin(value) / 3.141592653589793 * 180.0);
    }

    /**
     * atanDeg returns -90 to 90 degrees; the azimuth code adds 180 or 360 to place the result in
     * its quadrant.
     */
    private float atanDeg(float value) {
        return (float) (Math.atan(value) / 3.141592653589793 * 180.0);
    }

    /**
     * The forward helpers take degrees of any size; no reduction to 0-360 is needed because sine
     * and cosine are periodic.
     */
    private float cosDeg(float value) {
        return (float) Math.cos(value / 180.0F * 3.141592653589793);
    }

    private float sinDeg(float value) {
        return (float) Math.sin(value / 180.0F * 3.141592653589793);
    }

    /**
     * Formats a decimal angle as degrees, minutes and seconds. It works on the absolute value and
     * prefixes '-' separately, so an angle between -1 and 0 keeps its sign even though its
     * whole-degree part prints as 0. Trace for -12.5125: the whole part is 12, 0.5125*60 = 30.75
     * gives 30 minutes, and 0.75*60 = 45 seconds, printed as -12°30'45".
     */
    private String getTimestampForBCFS(double f) {
        double abs = Math.abs(f);
        // Whole parts are split off by converting to String and parsing back. The int cast
        // truncates toward zero, which matches floor here because the value is never negative.
        String ss2 = String.valueOf((int) abs);
        double fff = (abs - Integer.parseInt(ss2)) * 60.0;
        String bc = String.valueOf((int) fff);
        double seconds = (fff - Integer.parseInt(bc)) * 60.0;
        // Seconds keep up to two decimals with trailing zeros dropped, while degrees and minutes
        // use the integer pattern. A DecimalFormat built from a pattern alone uses the default
        // locale's symbols, so the decimal separator follows the device locale. Seconds that round
        // up to 60 print as 60 rather than carrying into the minutes.
        String sss = new DecimalFormat("##.##").format(seconds);
        NumberFormat formatter = new DecimalFormat("##");
        return (f < 0.0 ? "-" : "") + formatter.format(Double.parseDouble(ss2)) + "\u00b0"
                + formatter.format(Double.parseDouble(bc)) + "'" + sss + "\"";
    }

    /**
     * Formats decimal hours as HH:mm:ss by loading the truncated hour, minute and second fields
     * into a Calendar. Values outside 0-24 still work because the Calendar is lenient by default
     * and rolls extra or negative hours into the adjacent day. For example, 25.75 prints 01:45:00
     * and -1.5 prints 22:30:00.
     */
    private String timeFormat3(float f) {
        // Casting through int and then byte truncates toward zero, so every field keeps the sign
        // of f, and hours beyond 127 would wrap in the byte cast. Fractional seconds are dropped
        // rather than rounded, so 7.99999 prints 07:59:59.
        byte ss = (byte) (int) f;
        float minutes = (f - ss) * 60.0F;
        byte mm = (byte) (int) minutes;
        // The Calendar starts from the current moment, so its date and millisecond fields keep
        // current values; the pattern prints only hours, minutes and seconds, so they never
        // appear.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, ss);
        calendar.set(Calendar.MINUTE, mm);
        calendar.set(Calendar.SECOND, (byte) (int) ((minutes - mm) * 60.0F));
        // Locale.US keeps the digits and separators fixed whatever the device locale is.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    /**
     * Reads one lunar row for date and hour, finds greatest eclipse from the straight-line motion
     * of the shadow coordinates and classifies the eclipse. It then derives contact times with
     * altitude and azimuth for the observer at lat and lon in zone tz, tests them against an
     * estimated sunrise and sunset, and builds the strings. An empty array comes back on a failed
     * read, an empty row, a false periodMarker or a negative penumbral magnitude. It also comes
     * back under filterDaytime for penumbral-only or daylight eclipses. withResult selects the
     * three-string keyed form over the four-string report.
     */
    public String[] lunarEclipseDetails(long date, int hour, float lat, float lon, float tz, Context context,
            boolean withResult, boolean skipUpdate, boolean periodMarker, boolean filterDaytime) {
        // A new helper is created on every call; skipUpdate is passed through to the query
        // unchanged.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        float[] bassData;
        try {
            // Any exception from the query becomes an empty result, so callers cannot tell a
            // failed read from a date without an eclipse.
            bassData = databaseHelper.getLunarEclipseData(date, hour, skipUpdate);
        } catch (Exception e) {
            return new String[0];
        }
        // periodMarker is checked only after the query has already run.
        if (bassData.length == 0 || !periodMarker) {
            return new String[0];
        }
        // The code reads the row in four groups. Slots 0-3 hold Hijri day, month, year and a
        // reference time in hours. Slots 4-11 hold the eight elements, 12-15 the Gregorian day,
        // month, year and one further value, and 16-23 the hourly change of each element. These
        // reads sit outside the try, so a non-empty row shorter than 24 floats throws
        // ArrayIndexOutOfBoundsException to the caller.
        float[] hijriDate = {bassData[0], bassData[1], bassData[2], bassData[3]};
        // Judging by how each is used below: elements 0 and 1 are the shadow-axis coordinates, 2
        // to 4 are radii compared with their distance, 5 divides the magnitudes, 6 is an hour
        // angle and 7 a declination.
        float[] elements = {bassData[4], bassData[5], bassData[6], bassData[7], bassData[8], bassData[9], bassData[10],
                bassData[11]};
        float[] gregorianDate = {bassData[12], bassData[13], bassData[14], bassData[15]};
        float[] corrections = {bassData[16], bassData[17], bassData[18], bassData[19], bassData[20], bassData[21],
                bassData[22], bassData[23]};
        // Computed from the stored Gregorian date before any early-morning rollover; the rollover
        // later increments this count to match.
        int julianDay = toJulianDay((long) gregorianDate[2], (byte) (int) gregorianDate[1], (byte) (int) gregorianDate[0]);
        int weekday = (julianDay - 1) % 7;
        // deltaT is taken for the same unshifted date.
        float deltaTSeconds = deltaT((long) gregorianDate[2], (byte) (int) gregorianDate[1], (byte) (int) gregorianDate[0]);
        // speedSquared is the squared rate of the axis coordinates. A row whose two rates are both
        // zero makes it zero, and every division by it then gives an infinite or NaN result.
        float speedSquared = (float) (Math.pow(corrections[0], 2.0) + Math.pow(corrections[1], 2.0));
        float speed = (float) Math.sqrt(speedSquared);
        // offset in hours from the reference time to the greatest eclipse
        float maxOffset = -(elements[0] * corrections[0] + elements[1] * corrections[1]) / speedSquared;
        // Worked example with x0 = 0.3, y0 = -0.4 and rates 0.5 and 0.1: speedSquared = 0.26 and
        // the dot product is 0.15 - 0.04 = 0.11, so maxOffset ≈ -0.423 hours. The reference time
        // plus that offset, minus deltaT in hours, is the value the report labels UT.
        float maxUt = hijriDate[3] + maxOffset - deltaTSeconds / 3600.0F;
        // Each element is advanced linearly by its rate to the greatest-eclipse offset; every
        // later instant uses the same element-plus-rate-times-offset pattern.
        float penumbraRadius = elements[2] + corrections[2] * maxOffset;
        float umbraRadius = elements[3] + corrections[3] * maxOffset;
        float totalRadius = elements[4] + corrections[4] * maxOffset;
        float moonRadius = elements[5] + corrections[5] * maxOffset;
        // maxLocal can leave the 0-24 range. Later code reduces it with % 24 only where needed,
        // and Java's % keeps a negative sign.
        float maxLocal = maxUt + tz;
        // Distance of the shadow axis from the origin at greatest eclipse. With the sample
        // numbers, x = 0.3 - 0.2115 = 0.0885 and y = -0.4 - 0.0423 = -0.4423, so the distance is ≈
        // 0.451.
        float minDistance = (float) Math.sqrt(Math.pow(elements[0] + corrections[0] * maxOffset, 2.0)
                + Math.pow(elements[1] + corrections[1] * maxOffset, 2.0));
        // Each magnitude is how far a radius exceeds the distance, divided by twice the moon
        // radius. For example, radius 1.2, distance 0.3 and moon radius 0.27 give (1.2-0.3)/0.54 ≈
        // 1.67, while a radius of 0.7 gives 0.4/0.54 ≈ 0.74.
        float penumbralMagnitude = (penumbraRadius - minDistance) / (2.0F * moonRadius);
        float umbralMagnitude = (umbraRadius - minDistance) / (2.0F * moonRadius);
        // A negative penumbral magnitude ends the calculation; a magnitude of exactly zero is
        // still reported.
        if (penumbralMagnitude < 0.0F) {
            return new String[0];
        }
        String type;
        String note;
        // An umbral magnitude below 0 means penumbral only, 0 up to but not including 1 gives
        // Sebagian, and 1 or more gives Total. Later blocks test the type string with contains, so
        // these labels double as flags for which blocks run.
        if (umbralMagnitude < 0.0F) {
            // With filterDaytime set, a penumbral-only eclipse is dropped before any contact time
            // is computed.
            if (filterDaytime) {
                return new String[0];
            }
            type = "Penumbra/semu";
            // note is appended to both the summary and the details, and the daylight test below
            // can replace it.
            note = "\nTidak ada anjuran sholat gerhana karena gerhana semu tidak termasuk gerhana syar'i.";
        } else {
            if (umbralMagnitude < 1.0F) {
                type = "Sebagian";
            } else {
                type = "Total";
            }
            note = "";
        }
        // Hour angle at greatest eclipse: element 6 advanced by its rate, plus lon, minus deltaT
        // scaled to degrees by the fixed factor. Every contact hour angle starts from this value.
        float hourAngle = (float) (elements[6] + corrections[6] * maxOffset + lon - deltaTSeconds * 0.00417807);
        float declination = elements[7] + corrections[7] * maxOffset;
        // Altitude comes from sin h = sin φ sin δ + cos φ cos δ cos H, where φ is the observer
        // latitude.
        float maxAltitude = asinDeg(sinDeg(lat) * sinDeg(declination) + cosDeg(lat) * cosDeg(declination) * cosDeg(hourAngle));
        // x and y are horizontal components used only to choose the azimuth quadrant.
        float maxX = sinDeg(declination) * cosDeg(lat) - cosDeg(declination) * sinDeg(lat) * cosDeg(hourAngle);
        float maxY = -cosDeg(declination) * sinDeg(hourAngle);
        float maxAzimuth;
        // The quadrant is chosen from the signs of x and y. x > 0 with y > 0 keeps atan as it is
        // (0 to 90), and any x < 0 adds 180 (90 to 270). Everything else, meaning x > 0 with y ≤ 0
        // or x exactly 0, adds 360. With x = 0 the ratio is infinite or NaN, so atan yields ±90 or
        // NaN before the offset. Every contact below repeats this rule.
        if (maxX > 0.0F && maxY > 0.0F) {
            maxAzimuth = atanDeg(maxY / maxX);
        } else if (maxX < 0.0F && maxY < 0.0F || maxX < 0.0F && maxY > 0.0F) {
            maxAzimuth = atanDeg(maxY / maxX) + 180.0F;
        } else {
            maxAzimuth = atanDeg(maxY / maxX) + 360.0F;
        }
        // Perpendicular distance of the straight shadow path from the origin, found as the cross
        // product over speed. With the sample numbers, (0.03 + 0.2)/0.5099 ≈ 0.451, equal to
        // minDistance, as straight-line motion requires.
        float axisDistance = (elements[0] * corrections[1] - elements[1] * corrections[0]) / speed;
        double axisDistanceValue = axisDistance;
        // Each half-duration comes from the chord a circle of that radius cuts on the path:
        // sqrt(L² - axis²)/speed. With L = 1.2 and axis 0.451, sqrt(1.44 - 0.2034)/0.5099 ≈ 2.18
        // hours. A radius smaller than the axis distance gives NaN. The type checks decide which
        // half-durations become contact times, but the report lists all three.
        float penumbraHalf = (float) Math.sqrt(Math.pow(penumbraRadius, 2.0) - Math.pow(axisDistanceValue, 2.0)) / speed;
        float umbraHalf = (float) Math.sqrt(Math.pow(umbraRadius, 2.0) - Math.pow(axisDistanceValue, 2.0)) / speed;
        float totalHalf = (float) Math.sqrt(Math.pow(totalRadius, 2.0) - Math.pow(axisDistanceValue, 2.0)) / speed;

        // Contacts are placed symmetrically about greatest eclipse. With a 2.18-hour half-duration
        // and maxLocal 20.0, the penumbral phase runs from about 17.82 to 22.18 local time.
        float penumbraStart = maxLocal - penumbraHalf;
        float penumbraEnd = maxLocal + penumbraHalf;
        // The contact hour angle and declination are extrapolated from the greatest-eclipse values
        // with the element rates. This equals evaluating elements 6 and 7 at maxOffset ± half.
        float penumbraStartHourAngle = hourAngle - corrections[6] * penumbraHalf;
        float penumbraEndHourAngle = hourAngle + corrections[6] * penumbraHalf;
        float penumbraEndUt = maxUt + penumbraHalf;
        float penumbraStartDeclination = declination - corrections[7] * penumbraHalf;
        float penumbraStartUt = maxUt - penumbraHalf;
        float penumbraEndDeclination = declination + corrections[7] * penumbraHalf;
        float penumbraStartAltitude = asinDeg(sinDeg(lat) * sinDeg(penumbraStartDeclination)
                + cosDeg(lat) * cosDeg(penumbraStartDeclination) * cosDeg(penumbraStartHourAngle));
        float penumbraStartX = sinDeg(penumbraStartDeclination) * cosDeg(lat)
                - cosDeg(penumbraStartDeclination) * sinDeg(lat) * cosDeg(penumbraStartHourAngle);
        float penumbraStartY = -cosDeg(penumbraStartDeclination) * sinDeg(penumbraStartHourAngle);
        float penumbraStartAzimuth;
        if (penumbraStartX > 0.0F && penumbraStartY > 0.0F) {
            penumbraStartAzimuth = atanDeg(penumbraStartY / penumbraStartX);
        } else if (penumbraStartX < 0.0F && penumbraStartY < 0.0F || penumbraStartX < 0.0F && penumbraStartY > 0.0F) {
            penumbraStartAzimuth = atanDeg(penumbraStartY / penumbraStartX) + 180.0F;
        } else {
            penumbraStartAzimuth = atanDeg(penumbraStartY / penumbraStartX) + 360.0F;
        }
        float penumbraEndAltitude = asinDeg(sinDeg(lat) * sinDeg(penumbraEndDeclination)
                + cosDeg(lat) * cosDeg(penumbraEndDeclination) * cosDeg(penumbraEndHourAngle));
        float penumbraEndX = sinDeg(penumbraEndDeclination) * cosDeg(lat)
                - cosDeg(penumbraEndDeclination) * sinDeg(lat) * cosDeg(penumbraEndHourAngle);
        float penumbraEndY = -cosDeg(penumbraEndDeclination) * sinDeg(penumbraEndHourAngle);
        float penumbraEndAzimuth;
        if (penumbraEndX > 0.0F && penumbraEndY > 0.0F) {
            penumbraEndAzimuth = atanDeg(penumbraEndY / penumbraEndX);
        } else if (penumbraEndX < 0.0F && penumbraEndY < 0.0F || penumbraEndX < 0.0F && penumbraEndY > 0.0F) {
            penumbraEndAzimuth = atanDeg(penumbraEndY / penumbraEndX) + 180.0F;
        } else {
            penumbraEndAzimuth = atanDeg(penumbraEndY / penumbraEndX) + 360.0F;
        }

        // Umbral values default to zero, so a penumbral-only eclipse still has something to put in
        // the report's umbral slots. The daylight test below also reads umbraStart and umbraEnd,
        // so for such an eclipse it tests these zeros shifted by timeCorrection.
        float umbraStart = 0.0F;
        float umbraEnd = 0.0F;
        float umbraStartAltitude = 0.0F;
        float umbraEndAltitude = 0.0F;
        float umbraStartAzimuth = 0.0F;
        float umbraEndAzimuth = 0.0F;
        float umbraStartUt = 0.0F;
        float umbraEndUt = 0.0F;
        float umbraStartHourAngle = 0.0F;
        float umbraEndHourAngle = 0.0F;
        float umbraStartDeclination = 0.0F;
        float umbraEndDeclination = 0.0F;
        float umbraStartX = 0.0F;
        float umbraStartY = 0.0F;
        float umbraEndX = 0.0F;
        float umbraEndY = 0.0F;
        // Runs for Sebagian and Total, repeating the penumbral contact steps with umbraHalf.
        if (!type.contains("Penumbra/semu")) {
            umbraStart = maxLocal - umbraHalf;
            umbraEndUt = maxUt + umbraHalf;
            umbraEnd = maxLocal + umbraHalf;
            umbraStartUt = maxUt - umbraHalf;
            umbraStartHourAngle = hourAngle - corrections[6] * umbraHalf;
            umbraEndHourAngle = hourAngle + corrections[6] * umbraHalf;
            umbraStartDeclination = declination - corrections[7] * umbraHalf;
            umbraEndDeclination = declination + corrections[7] * umbraHalf;
            umbraStartAltitude = asinDeg(sinDeg(lat) * sinDeg(umbraStartDeclination)
                    + cosDeg(lat) * cosDeg(umbraStartDeclination) * cosDeg(umbraStartHourAngle));
            umbraStartX = sinDeg(umbraStartDeclination) * cosDeg(lat)
                    - cosDeg(umbraStartDeclination) * sinDeg(lat) * cosDeg(umbraStartHourAngle);
            umbraStartY = -cosDeg(umbraStartDeclination) * sinDeg(umbraStartHourAngle);
            if (umbraStartX > 0.0F && umbraStartY > 0.0F) {
                umbraStartAzimuth = atanDeg(umbraStartY / umbraStartX);
            } else if (umbraStartX < 0.0F && umbraStartY < 0.0F || umbraStartX < 0.0F && umbraStartY > 0.0F) {
                umbraStartAzimuth = atanDeg(umbraStartY / umbraStartX) + 180.0F;
            } else {
                umbraStartAzimuth = atanDeg(umbraStartY / umbraStartX) + 360.0F;
            }
            umbraEndAltitude = asinDeg(sinDeg(lat) * sinDeg(umbraEndDeclination)
                    + cosDeg(lat) * cosDeg(umbraEndDeclination) * cosDeg(umbraEndHourAngle));
            umbraEndX = sinDeg(umbraEndDeclination) * cosDeg(lat)
                    - cosDeg(umbraEndDeclination) * sinDeg(lat) * cosDeg(umbraEndHourAngle);
            umbraEndY = -cosDeg(umbraEndDeclination) * sinDeg(umbraEndHourAngle);
            if (umbraEndX > 0.0F && umbraEndY > 0.0F) {
                umbraEndAzimuth = atanDeg(umbraEndY / umbraEndX);
            } else if (umbraEndX < 0.0F && umbraEndY < 0.0F || umbraEndX < 0.0F && umbraEndY > 0.0F) {
                umbraEndAzimuth = atanDeg(umbraEndY / umbraEndX) + 180.0F;
            } else {
                umbraEndAzimuth = atanDeg(umbraEndY / umbraEndX) + 360.0F;
            }
        }

        // Totality values stay zero unless the type is Total, and the report lists them either
        // way.
        float totalStart = 0.0F;
        float totalEnd = 0.0F;
        float totalStartAltitude = 0.0F;
        float totalEndAltitude = 0.0F;
        float totalStartAzimuth = 0.0F;
        float totalEndAzimuth = 0.0F;
        float totalStartUt = 0.0F;
        float totalEndUt = 0.0F;
        float totalStartHourAngle = 0.0F;
        float totalEndHourAngle = 0.0F;
        float totalStartDeclination = 0.0F;
        float totalEndDeclination = 0.0F;
        float totalStartX = 0.0F;
        float totalStartY = 0.0F;
        float totalEndX = 0.0F;
        float totalEndY = 0.0F;
        // Only the Total label contains this text, so Sebagian skips the block.
        if (type.contains("Total")) {
            totalStart = maxLocal - totalHalf;
            totalEndUt = maxUt + totalHalf;
            totalEnd = maxLocal + totalHalf;
            totalStartUt = maxUt - totalHalf;
            totalStartHourAngle = hourAngle - corrections[6] * totalHalf;
            totalEndHourAngle = hourAngle + corrections[6] * totalHalf;
            totalStartDeclination = declination - corrections[7] * totalHalf;
            totalEndDeclination = declination + corrections[7] * totalHalf;
            totalStartAltitude = asinDeg(sinDeg(lat) * sinDeg(totalStartDeclination)
                    + cosDeg(lat) * cosDeg(totalStartDeclination) * cosDeg(totalStartHourAngle));
            totalStartX = sinDeg(totalStartDeclination) * cosDeg(lat)
                    - cosDeg(totalStartDeclination) * sinDeg(lat) * cosDeg(totalStartHourAngle);
            totalStartY = -cosDeg(totalStartDeclination) * sinDeg(totalStartHourAngle);
            if (totalStartX > 0.0F && totalStartY > 0.0F) {
                totalStartAzimuth = atanDeg(totalStartY / totalStartX);
            } else if (totalStartX < 0.0F && totalStartY < 0.0F || totalStartX < 0.0F && totalStartY > 0.0F) {
                totalStartAzimuth = atanDeg(totalStartY / totalStartX) + 180.0F;
            } else {
                totalStartAzimuth = atanDeg(totalStartY / totalStartX) + 360.0F;
            }
            totalEndAltitude = asinDeg(sinDeg(lat) * sinDeg(totalEndDeclination)
                    + cosDeg(lat) * cosDeg(totalEndDeclination) * cosDeg(totalEndHourAngle));
            totalEndX = sinDeg(totalEndDeclination) * cosDeg(lat)
                    - cosDeg(totalEndDeclination) * sinDeg(lat) * cosDeg(totalEndHourAngle);
            totalEndY = -cosDeg(totalEndDeclination) * sinDeg(totalEndHourAngle);
            if (totalEndX > 0.0F && totalEndY > 0.0F) {
                totalEndAzimuth = atanDeg(totalEndY / totalEndX);
            } else if (totalEndX < 0.0F && totalEndY < 0.0F || totalEndX < 0.0F && totalEndY > 0.0F) {
                totalEndAzimuth = atanDeg(totalEndY / totalEndX) + 180.0F;
            } else {
                totalEndAzimuth = atanDeg(totalEndY / totalEndX) + 360.0F;
            }
        }

        // Uses the stored Gregorian month and day from before any rollover; the result carries the
        // twelve-hour shift described at equationOfTime.
        float timeCorrection = equationOfTime((byte) (int) gregorianDate[1], (byte) (int) gregorianDate[0], lon, tz);
        // month indexes the small offset table, which has 13 entries, so months 1 to 12 are all in
        // range; slot 0 is reached only by a month of 0.
        float month = gregorianDate[1];
        // rough solar longitude used to estimate sunrise and sunset
        float sunLongitude = (month - 4.0F) * 30.0F + gregorianDate[0]
                + (new int[]{7, 9, 10, 8, 10, 9, 9, 7, 7, 7, 6, 7, 7})[(int) month];
        // Declination is estimated as asin(sin λ · sin 23.45°). A negative longitude is first
        // raised by 360, which leaves the sine unchanged.
        float sunDeclination = asinDeg(sinDeg(sunLongitude < 0.0F ? sunLongitude + 360.0F : sunLongitude) * sinDeg(23.45F));
        // Because sin(asin v) = v, these two terms reduce to sin δ sin φ and cos δ cos φ, apart
        // from rounding, when used below.
        float sinTerm = asinDeg(sinDeg(sunDeclination) * sinDeg(lat));
        float cosTerm = asinDeg(cosDeg(sunDeclination) * cosDeg(lat));
        // With X = (sin 0.808° + sin δ sin φ)/(cos δ cos φ), sunriseHour = 12 + acos(X)/15 and
        // sunsetHour = 12 - acos(X)/15, both in the frame where noon is 0. At the equator with δ =
        // 0, X ≈ 0.0141 and acos ≈ 89.19°. That gives sunriseHour ≈ 17.95 and sunsetHour ≈ 6.05,
        // printed with +12 as 05:56:46 and 18:03:14. If |X| > 1, both become NaN.
        float sunriseHour = acosDeg((sinDeg(0.808F) + sinDeg(sinTerm)) / sinDeg(cosTerm)) / 15.0F + 12.0F;
        float sunsetHour = acosDeg(-((sinDeg(0.808F) + sinDeg(sinTerm)) / sinDeg(cosTerm))) / 15.0F;
        // Adding timeCorrection, with its built-in twelve hours, moves zone time into the same
        // frame as sunriseHour and sunsetHour. After % 24 the value can still be negative, because
        // Java's remainder keeps the dividend's sign.
        float umbraStartShifted = umbraStart + timeCorrection;
        float umbraStartIstiwa = umbraStartShifted % 24.0F;
        // In this frame daylight is the wrap-around span: at or after sunriseHour, or at or before
        // sunsetHour. With the equator values, 20.0 counts as daylight and 10.0 does not, and a
        // NaN sunrise makes the test false.
        boolean startsInDaylight = umbraStartIstiwa >= sunriseHour || umbraStartIstiwa <= sunsetHour;
        float umbraEndShifted = umbraEnd + timeCorrection;
        float umbraEndIstiwa = umbraEndShifted % 24.0F;
        // Both umbral contacts must lie in daylight for the note to change. An umbral phase that
        // straddles sunrise or sunset keeps its earlier note.
        if (startsInDaylight && (umbraEndIstiwa >= sunriseHour || umbraEndIstiwa <= sunsetHour)) {
            // With filterDaytime set, a daylight eclipse is dropped entirely instead of being
            // annotated.
            if (filterDaytime) {
                return new String[0];
            }
            note = "\nTidak ada anjuran sholat gerhana karena terjadi siang hari.";
        }

        // Boundaries resolve upward: exactly 7.0 is pagi, 10.0 siang, 15.0 sore, and 20.0 or later
        // malam. A negative remainder from a negative maxLocal counts as before 7.
        float maxLocalOfDay = maxLocal % 24.0F;
        String period;
        if (maxLocalOfDay < 7.0F) {
            // early morning: the eclipse belongs to the next civil date
            julianDay++;
            float nextDay = gregorianDate[0] + 1.0F;
            gregorianDate[0] = nextDay;
            float year = gregorianDate[2];
            int leap;
            // leap is 1 for years divisible by 400, or by 4 but not by 100: 2000 and 2024 give 1,
            // while 1900 and 2023 give 0. Remainders of these whole-number floats are exact.
            if (year % 400.0F != 0.0F && (year % 4.0F != 0.0F || year % 100.0F == 0.0F)) {
                leap = 0;
            } else {
                leap = 1;
            }
            // Indexed by month number; slot 0 repeats December's 31 and slot 2 carries the leap
            // day.
            int[] monthDays = {31, 31, 28 + leap, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            float currentMonth = gregorianDate[1];
            // At most one month can be crossed, because the day grew by only one. 28 February 2023
            // becomes 1 March, and 31 December 2023 becomes month 13 and then 1 January 2024.
            if (nextDay > monthDays[(int) currentMonth]) {
                gregorianDate[0] = nextDay - monthDays[(int) currentMonth];
                float nextMonth = currentMonth + 1.0F;
                gregorianDate[1] = nextMonth;
                if (nextMonth > 12.0F) {
                    gregorianDate[1] = nextMonth - 12.0F;
                    gregorianDate[2] = year + 1.0F;
                }
            }
            period = " dini hari.";
        } else if (maxLocalOfDay > 6.0F && maxLocalOfDay < 10.0F) {
            period = " pagi hari.";
        } else if (maxLocalOfDay > 9.0F && maxLocalOfDay < 15.0F) {
            period = " siang hari.";
        } else if (maxLocalOfDay > 14.0F && maxLocalOfDay < 20.0F) {
            period = " sore hari.";
        } else {
            period = " malam hari.";
        }
        // The Hijri day is recomputed from the possibly advanced Gregorian date, taking element 2
        // of getHijriDateParts as the day. Month and year stay as stored in the row.
        float convertedDay = hijriDate[0] = Float.valueOf(new CalendarRenderer().getHijriDateParts((long) gregorianDate[2],
                (byte) (int) gregorianDate[1], (byte) (int) gregorianDate[0])[2]);
        // Advances the Hijri day when the remainder reaches 18. Because timeCorrection carries
        // plus or minus 12 and Java's % keeps the sign, only positive differences qualify.
        // maxLocal 31.0 with timeCorrection 12.2 gives 18.8 and advances, while maxLocal 20.0
        // gives 7.8 and does not. No Hijri month rollover follows the increment.
        if ((maxLocal - timeCorrection) % 24.0F >= 18.0F) {
            hijriDate[0] = convertedDay + 1.0F;
        }
        // Numeric date keys of year*10000 + month*100 + day; 15 March 2024 gives 20240315. They
        // prefix both summaries in the keyed form.
        String gregorianKey = String.valueOf((int) gregorianDate[2] * 10000 + (int) gregorianDate[1] * 100 + (int) gregorianDate[0]);
        String hijriKey = String.valueOf((int) hijriDate[2] * 10000 + (int) hijriDate[1] * 100 + (int) hijriDate[0]);
        String summaryHead = "- Terjadi gerhana bulan pada " + period + "\nJenis : " + type;
        // istiwaLabel follows every time printed in the shifted frame and zoneLabel every zone
        // time. Both come from AppState, keyed by fixed strings.
        String istiwaLabel = AppState.getTimeZoneSuffix("wis");
        String zoneLabel = AppState.getTimeZoneSuffix("wib");
        String summary;
        // The summary shows umbral times unless the eclipse is penumbral only, in which case it
        // shows penumbral times.
        if (!type.contains("Penumbra/semu")) {
            String times = summaryHead + "\nWaktu Gerhana : " + timeFormat3(umbraStart) + zoneLabel + " - " + timeFormat3(umbraEnd) + zoneLabel;
            // Adding 12 to a shifted value cancels the twelve hours inside timeCorrection, and
            // timeFormat3 wraps the rest. Durations add 24 before % 24 so a phase crossing
            // midnight stays positive: 23.5 to 1.25 gives 1.75, printed 01:45:00.
            summary = times + "\n" + timeFormat3(umbraStartShifted + 12.0F) + istiwaLabel + " - " + timeFormat3(umbraEndShifted + 12.0F) + istiwaLabel
                    + "\nDurasi : " + timeFormat3((umbraEnd - umbraStart + 24.0F) % 24.0F);
        } else {
            String times = summaryHead + "\nWaktu Gerhana Semu : " + timeFormat3(penumbraStart) + zoneLabel + " - "
                    + timeFormat3(penumbraEnd) + zoneLabel;
            summary = times + "\n" + timeFormat3(penumbraStart + timeCorrection + 12.0F) + istiwaLabel + " - "
                    + timeFormat3(penumbraEnd + timeCorrection + 12.0F) + istiwaLabel + "\nDurasi : "
                    + timeFormat3((penumbraEnd - penumbraStart + 24.0F) % 24.0F);
        }
        // Totality lines are appended after the umbral ones, and the trailing line break plus the
        // next one leave a blank line in the summary.
        if (type.contains("Total")) {
            String times = summary + "\nWaktu Total : " + timeFormat3(totalStart) + zoneLabel + " - " + timeFormat3(totalEnd) + zoneLabel + "\n";
            summary = times + "\n" + timeFormat3(totalStart + timeCorrection + 12.0F) + istiwaLabel + " - "
                    + timeFormat3(totalEnd + timeCorrection + 12.0F) + istiwaLabel + "\nDurasi Total : "
                    + timeFormat3((totalEnd - totalStart + 24.0F) % 24.0F);
        }
        // note stays empty unless the penumbral or daylight branch set it.
        String fullSummary = summary + note;
        // Month names are indexed by month number, and slot 0 repeats the twelfth name so a month
        // value of 0 still prints.
        String[] hijriMonths = {"Dhulhijjah", "Muharrom", "Shofar", "R. Awal", "R. Tsani", "J. Ula", "J. Tsaniyah", "Rojab",
                "Syaban", "Ramadan", "Syawal", "Dzulqodah", "Dhulhijjah"};
        String[] months = {"Desember", "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus",
                "September", "Oktober", "November", "Desember"};
        // Both arrays are indexed by julianDay % 7 and % 5; 738962 (15 March 2024, Jum'at Legi)
        // gives 0 and 2. Their order is tied to the day-count origin of toJulianDay.
        String[] days = {"Jum'at", "Sabtu", "Ahad", "Senin", "Selasa", "Rabu", "Kamis"};
        // Indexed by julianDay % 5 after any rollover; the comment above gives the alignment.
        String[] pasaranDays = {"Wage", "Kliwon", "Legi", "Pahing", "Pon"};
        String dayName = days[julianDay % 7] + " " + pasaranDays[julianDay % 5] + " " + period;
        String details = "Gerhana Bulan terjadi pada : " + dayName + "!";
        details = details + "Tanggal : " + (int) hijriDate[0] + " " + hijriMonths[(int) hijriDate[1]] + " " + (int) hijriDate[2] + " H.!";
        details = details + "          " + (int) gregorianDate[0] + " " + months[(int) gregorianDate[1]] + " " + (int) gregorianDate[2] + " M.!";
        details = details + "Jenis : " + type + "!";
        // The details use '!' as a line separator, so a doubled '!' leaves an empty line between
        // sections. Here % 24 is applied before formatting, which gives the same clock time as
        // letting timeFormat3 wrap.
        details = details + "!Penumbra/Semu : " + timeFormat3((penumbraStart + timeCorrection + 12.0F) % 24.0F) + istiwaLabel + " - "
                + timeFormat3((penumbraEnd + timeCorrection + 12.0F) % 24.0F) + istiwaLabel + "!";
        details = details + "                " + timeFormat3(penumbraStart) + zoneLabel + " - " + timeFormat3(penumbraEnd) + zoneLabel + "!";
        details = details + "Durasi : " + timeFormat3((penumbraEnd - penumbraStart + 24.0F) % 24.0F) + "!";
        // Altitude and azimuth at first and last penumbral contact, as degree-minute-second text.
        details = details + "Tinggi : " + getTimestampForBCFS(penumbraStartAltitude) + " - " + getTimestampForBCFS(penumbraEndAltitude) + "!";
        details = details + "Azimut/Kemiringan : " + getTimestampForBCFS(penumbraStartAzimuth) + " - " + getTimestampForBCFS(penumbraEndAzimuth) + "!";
        NumberFormat format = new DecimalFormat("##.##");
        // Magnitudes use up to two decimals, with the default locale's separator.
        details = details + "Magnitude/Besar : " + format.format(penumbralMagnitude) + "!";
        if (!type.contains("Penumbra/semu")) {
            // umbraStartIstiwa and umbraEndIstiwa plus 12 print the same clock time as the
            // summary's shifted values plus 12.
            details = details + "!Waktu Umbra/Haqiqi : " + timeFormat3(umbraStartIstiwa + 12.0F) + istiwaLabel + " - " + timeFormat3(umbraEndIstiwa + 12.0F) + istiwaLabel + "!";
            details = details + "                     " + timeFormat3(umbraStart) + zoneLabel + " - " + timeFormat3(umbraEnd) + zoneLabel + "!";
            details = details + "Durasi : " + timeFormat3((umbraEnd - umbraStart + 24.0F) % 24.0F) + "!";
            details = details + "Tinggi : " + getTimestampForBCFS(umbraStartAltitude) + " - " + getTimestampForBCFS(umbraEndAltitude) + "!";
            details = details + "Azimut : " + getTimestampForBCFS(umbraStartAzimuth) + " - " + getTimestampForBCFS(umbraEndAzimuth) + "!";
            details = details + "Magnitude/Besar : " + format.format(umbralMagnitude) + "!";
        }
        if (type.contains("Total")) {
            details = details + "!Waktu " + type + " : " + timeFormat3((totalStart + timeCorrection + 12.0F) % 24.0F) + istiwaLabel + " - "
                    + timeFormat3((totalEnd + timeCorrection + 12.0F) % 24.0F) + istiwaLabel + "!";
            details = details + "                               " + timeFormat3(totalStart) + zoneLabel + " - " + timeFormat3(totalEnd) + zoneLabel + "!";
            details = details + "Durasi : " + timeFormat3((totalEnd - totalStart + 24.0F) % 24.0F) + "!";
            details = details + "Tinggi : " + getTimestampForBCFS(totalStartAltitude) + " - " + getTimestampForBCFS(totalEndAltitude) + "!";
            details = details + "Azimut : " + getTimestampForBCFS(totalStartAzimuth) + " - " + getTimestampForBCFS(totalEndAzimuth) + "!";
        }
        // Sunrise and sunset each print twice: adding 12 gives the shifted frame, and subtracting
        // timeCorrection cancels its built-in twelve hours to give zone time. With the equator
        // example and a correction of 12.185, sunriseHour 17.95 prints 05:56:46 in the shifted
        // frame and 17.95 - 12.185 = 5.76, about 05:45, in zone time.
        details = details + "!Matahari Terbit : " + timeFormat3(sunriseHour + 12.0F) + istiwaLabel + " | "
                + timeFormat3(sunriseHour - timeCorrection) + zoneLabel + " !";
        details = details + "Matahari Terbenam : " + timeFormat3(sunsetHour + 12.0F) + istiwaLabel + " | "
                + timeFormat3(sunsetHour - timeCorrection) + zoneLabel + "!";
        // In the keyed form the two summaries share the same text and differ only in their key,
        // and the '!' separators are stripped from the details.
        if (withResult) {
            String[] result = new String[3];
            result[0] = gregorianKey + "|" + fullSummary;
            result[1] = hijriKey + "|" + fullSummary;
            result[2] = details.replace("!", "");
            return result;
        }
        // In the report form the note follows a '<b>' marker, and result[0] names the Hijri month
        // and year with a trailing '| Bulan' tag.
        String fullDetails = details + "!<b>" + note;
        String[] result = {"", "", "", ""};
        result[0] = hijriMonths[(int) hijriDate[1]] + " " + (int) hijriDate[2] + " H.| Bulan";
        // When the preference value contains '0', the label and value lists stay empty and only
        // result[0] and result[3] carry text.
        if (AppState.preferences.getValue("GerhanaSummaryOnly").contains("0")) {
            result[1] = "";
            result[2] = "";
        } else {
            // Each '!' ends one label, and '<b>' marks selected entries. The value list in
            // result[2] holds exactly one entry per label, 92 of each, in the same order. Adding,
            // removing or moving a step therefore means editing both lists together.
            result[1] = "<b>01. Tahun Hijri!";
            result[1] = result[1] + "<b>02. Tahun Miladi!";
            result[1] = result[1] + "03. Wasat Khusuf Mutlaq!";
            result[1] = result[1] + "<b>04. Jenis Gerhana!";
            result[1] = result[1] + "05. Thul alDhil |x0!";
            result[1] = result[1] + "06. Ta'dil Thul alDhil |x1!";
            result[1] = result[1] + "07. Ardlu alDhil |y0!";
            result[1] = result[1] + "08. Ta'dil Ardlu alDhil |y1!";
            result[1] = result[1] + "09. Bu'du Zawiyatu alKhusuf alSyibih|L10!";
            result[1] = result[1] + "10. Ta'dil L10 |L11!";
            result[1] = result[1] + "11. Bu'du Zawiyatu alKhusuf alHaqiqi|L20!";
            result[1] = result[1] + "12. Ta'dil L20 |L21!";
            result[1] = result[1] + "13. Bu'du Zawiyatu alKhusuf alKulli||L30!";
            result[1] = result[1] + "14. Ta'dil L30 |L31!";
            result[1] = result[1] + "15. Nisfu Quthri alQomar|sc0!";
            result[1] = result[1] + "16. Ta'dil sc0 |sc1!";
            result[1] = result[1] + "17. Zawiyatu alWaqti |M0!";
            result[1] = result[1] + "18. Ta'dil M0 |M1!";
            result[1] = result[1] + "19. Mail alQomar |dm0!";
            result[1] = result[1] + "20. Ta'dil dm0 |dm1!";
            result[1] = result[1] + "21. DeltaT!";
            result[1] = result[1] + "22. n2!";
            result[1] = result[1] + "23. n!";
            result[1] = result[1] + "24. T!";
            result[1] = result[1] + "25. T0 UT!";
            result[1] = result[1] + "<b>26. T0 " + zoneLabel + "!";
            result[1] = result[1] + "27. L1!";
            result[1] = result[1] + "28. L2!";
            result[1] = result[1] + "29. L3!";
            result[1] = result[1] + "30. Sc!";
            result[1] = result[1] + "31. m!";
            result[1] = result[1] + "<b>32. Magnitude Penumbar!";
            result[1] = result[1] + "<b>33. Magnitude Umbra!";
            result[1] = result[1] + "<b>34. Status Gerhana!";
            result[1] = result[1] + "35. H!";
            result[1] = result[1] + "36. dm!";
            result[1] = result[1] + "<b>37. Tinggi Bulan Tengah Gerhana |H!";
            result[1] = result[1] + "38. x!";
            result[1] = result[1] + "39. y!";
            result[1] = result[1] + "<b>40. Azimut Tengah Gerhana |Az!";
            result[1] = result[1] + "41. A!";
            result[1] = result[1] + "42. Saat Khusuf alSyibhi|T1!";
            result[1] = result[1] + "43. Saat Khusuf alHaqiqi|T2!";
            result[1] = result[1] + "44. Saat Khusuf alKulli|T3!";
            result[1] = result[1] + "45. Awal Penumbra UT!";
            result[1] = result[1] + "<b>46. Awal Penumbra " + zoneLabel + "!";
            result[1] = result[1] + "47. Akhir Penumbra UT!";
            result[1] = result[1] + "<b>48. Akhir Penumbra " + zoneLabel + "!";
            result[1] = result[1] + "49. Hap!";
            result[1] = result[1] + "50. Hkp!";
            result[1] = result[1] + "51. dmap!";
            result[1] = result[1] + "52. dmkp!";
            result[1] = result[1] + "<b>53. Tinggi Bulan Awal Gerhana alSyibhi |h!";
            result[1] = result[1] + "54. x!";
            result[1] = result[1] + "55. y!";
            result[1] = result[1] + "<b>56. Azimut Awal Gerhana alSyibhi |Az!";
            result[1] = result[1] + "<b>57. Tinggi Bulan Akhir Gerhana alSyibhi |h!";
            result[1] = result[1] + "58. x!";
            result[1] = result[1] + "59. y!";
            result[1] = result[1] + "<b>60. Azimut Akhir Gerhana alSyibhi |Az!";
            result[1] = result[1] + "61. Awal Umbra UT!";
            result[1] = result[1] + "<b>62. Awal Umbra " + zoneLabel + "!";
            result[1] = result[1] + "63. Akhir Umbra UT!";
            result[1] = result[1] + "<b>64. Akhir Umbra " + zoneLabel + "!";
            result[1] = result[1] + "65. Hau!";
            result[1] = result[1] + "66. Hku!";
            result[1] = result[1] + "67. dmau!";
            result[1] = result[1] + "68. dmku!";
            result[1] = result[1] + "<b>69. Tinggi Bulan Awal Gerhana alHaqiqi |h!";
            result[1] = result[1] + "70. x!";
            result[1] = result[1] + "71. y!";
            result[1] = result[1] + "<b>72. Azimut Awal Gerhana alHaqiqi |Az!";
            result[1] = result[1] + "<b>73. Tinggi Bulan Akhir Gerhana alHaqiqi |h!";
            result[1] = result[1] + "74. x!";
            result[1] = result[1] + "75. y!";
            result[1] = result[1] + "<b>76. Azimut Akhir Gerhana alHaqiqi |Az!";
            result[1] = result[1] + "77. Awal Kulli UT!";
            result[1] = result[1] + "<b>78. Awal Kulli " + zoneLabel + "!";
            result[1] = result[1] + "79. Akhir Kulli UT!";
            result[1] = result[1] + "<b>80. Akhir Kulli " + zoneLabel + "!";
            result[1] = result[1] + "81. Hat!";
            result[1] = result[1] + "82. Hkt!";
            result[1] = result[1] + "83. dmat!";
            result[1] = result[1] + "84. dmkt!";
            result[1] = result[1] + "<b>85. Tinggi Bulan Awal Gerhana Total |h!";
            result[1] = result[1] + "86. x!";
            result[1] = result[1] + "87. y!";
            result[1] = result[1] + "<b>88. Azimut Awal Gerhana Total |Az!";
            result[1] = result[1] + "<b>89. Tinggi Bulan Akhir Gerhana Total |h!";
            result[1] = result[1] + "90. x!";
            result[1] = result[1] + "91. y!";
            result[1] = result[1] + "<b>92. Azimut Akhir Gerhana Total |Az!";
            // Values follow label order. Numbers use Java's default float-to-string text, while
            // times go through timeFormat3 and angles through getTimestampForBCFS.
            result[2] = "<b>" + (int) hijriDate[0] + " " + hijriMonths[(int) hijriDate[1]] + " " + (int) hijriDate[2] + " H.!";
            result[2] = result[2] + "<b>" + (int) gregorianDate[0] + " " + months[(int) gregorianDate[1]] + " " + (int) gregorianDate[2] + " M.!";
            // The reference time and the stored extra Gregorian value are listed raw.
            result[2] = result[2] + hijriDate[3] + "!";
            result[2] = result[2] + "<b>" + gregorianDate[3] + "!";
            result[2] = result[2] + elements[0] + "!";
            result[2] = result[2] + corrections[0] + "!";
            result[2] = result[2] + elements[1] + "!";
            result[2] = result[2] + corrections[1] + "!";
            result[2] = result[2] + elements[2] + "!";
            result[2] = result[2] + corrections[2] + "!";
            result[2] = result[2] + elements[3] + "!";
            result[2] = result[2] + corrections[3] + "!";
            result[2] = result[2] + elements[4] + "!";
            result[2] = result[2] + corrections[4] + "!";
            result[2] = result[2] + elements[5] + "!";
            result[2] = result[2] + corrections[5] + "!";
            result[2] = result[2] + elements[6] + "!";
            result[2] = result[2] + corrections[6] + "!";
            result[2] = result[2] + elements[7] + "!";
            result[2] = result[2] + corrections[7] + "!";
            // Intermediate results follow in computation order: deltaT, speedSquared, speed and
            // maxOffset.
            result[2] = result[2] + deltaTSeconds + "!";
            result[2] = result[2] + speedSquared + "!";
            result[2] = result[2] + speed + "!";
            result[2] = result[2] + maxOffset + "!";
            result[2] = result[2] + timeFormat3(maxUt) + "!";
            result[2] = result[2] + "<b>" + timeFormat3(maxLocal) + "!";
            result[2] = result[2] + penumbraRadius + "!";
            result[2] = result[2] + umbraRadius + "!";
            result[2] = result[2] + totalRadius + "!";
            result[2] = result[2] + moonRadius + "!";
            result[2] = result[2] + minDistance + "!";
            result[2] = result[2] + "<b>" + penumbralMagnitude + "!";
            result[2] = result[2] + "<b>" + umbralMagnitude + "!";
            result[2] = result[2] + "<b>" + type + "!";
            result[2] = result[2] + hourAngle + "!";
            result[2] = result[2] + declination + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(maxAltitude) + "!";
            result[2] = result[2] + maxX + "!";
            result[2] = result[2] + maxY + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(maxAzimuth) + "!";
            result[2] = result[2] + axisDistance + "!";
            result[2] = result[2] + penumbraHalf + "!";
            result[2] = result[2] + umbraHalf + "!";
            // totalHalf is listed even when totality does not occur, so NaN or an unused finite
            // value can appear here.
            result[2] = result[2] + totalHalf + "!";
            result[2] = result[2] + timeFormat3(penumbraStartUt) + "!";
            result[2] = result[2] + "<b>" + timeFormat3(penumbraStart) + "!";
            result[2] = result[2] + timeFormat3(penumbraEndUt) + "!";
            result[2] = result[2] + "<b>" + timeFormat3(penumbraEnd) + "!";
            result[2] = result[2] + penumbraStartHourAngle + "!";
            result[2] = result[2] + penumbraEndHourAngle + "!";
            result[2] = result[2] + penumbraStartDeclination + "!";
            result[2] = result[2] + penumbraEndDeclination + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(penumbraStartAltitude) + "!";
            result[2] = result[2] + penumbraStartX + "!";
            result[2] = result[2] + penumbraStartY + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(penumbraStartAzimuth) + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(penumbraEndAltitude) + "!";
            result[2] = result[2] + penumbraEndX + "!";
            result[2] = result[2] + penumbraEndY + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(penumbraEndAzimuth) + "!";
            // For a penumbral-only eclipse the umbral entries are the zero defaults, and the
            // totality entries are zeros too unless the type is Total.
            result[2] = result[2] + timeFormat3(umbraStartUt) + "!";
            result[2] = result[2] + "<b>" + timeFormat3(umbraStart) + "!";
            result[2] = result[2] + timeFormat3(umbraEndUt) + "!";
            result[2] = result[2] + "<b>" + timeFormat3(umbraEnd) + "!";
            result[2] = result[2] + umbraStartHourAngle + "!";
            result[2] = result[2] + umbraEndHourAngle + "!";
            result[2] = result[2] + umbraStartDeclination + "!";
            result[2] = result[2] + umbraEndDeclination + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(umbraStartAltitude) + "!";
            result[2] = result[2] + umbraStartX + "!";
            result[2] = result[2] + umbraStartY + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(umbraStartAzimuth) + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(umbraEndAltitude) + "!";
            result[2] = result[2] + umbraEndX + "!";
            result[2] = result[2] + umbraEndY + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(umbraEndAzimuth) + "!";
            result[2] = result[2] + timeFormat3(totalStartUt) + "!";
            result[2] = result[2] + "<b>" + timeFormat3(totalStart) + "!";
            result[2] = result[2] + timeFormat3(totalEndUt) + "!";
            result[2] = result[2] + "<b>" + timeFormat3(totalEnd) + "!";
            result[2] = result[2] + totalStartHourAngle + "!";
            result[2] = result[2] + totalEndHourAngle + "!";
            result[2] = result[2] + totalStartDeclination + "!";
            result[2] = result[2] + totalEndDeclination + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(totalStartAltitude) + "!";
            result[2] = result[2] + totalStartX + "!";
            result[2] = result[2] + totalStartY + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(totalStartAzimuth) + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(totalEndAltitude) + "!";
            result[2] = result[2] + totalEndX + "!";
            result[2] = result[2] + totalEndY + "!";
            result[2] = result[2] + "<b>" + getTimestampForBCFS(totalEndAzimuth) + "!";
        }
        // result[3] carries the details and the note whether or not the lists were filled.
        result[3] = fullDetails;
        return result;
    }

    /**
     * Convenience entry that takes location, zone, periodMarker and filterDaytime from
     * LanrafenSettings. It always asks for the keyed three-string form with skipUpdate false.
     */
    public String[] lunarEclipseForDate(long date, int hour, Context context) {
        return lunarEclipseDetails(date, hour, LanrafenSettings.lokasiLatitude, LanrafenSettings.lokasiLongitude, LanrafenSettings.loadDstOffset(), context, true, false, LanrafenSettings.tandaGerhana, LanrafenSettings.gerhanaSyari);
    }

    /**
     * Solar counterpart of the lunar method. It reads the row and a latitude table, adjusts the
     * observer terms for latitude and height, refines greatest eclipse in repeated passes,
     * classifies the eclipse from the adjusted radii, and refines first and last contact. Night
     * rather than daylight decides the note and the filter, and the output keeps the keyed or
     * report layout with a 222-entry listing. An empty array marks a failed read, an empty row or
     * table, a false periodMarker, a negative magnitude, or a night eclipse under filterDaytime.
     */
    public String[] solarEclipseDetails(long date, int hour, float lat, float lon, float tz, float altitude, Context context,
            boolean withResult, boolean skipUpdate, boolean periodMarker, boolean filterDaytime) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        float[] bassData;
        float[] iqlimData;
        try {
            // periodMarker is checked inside the try, before the second query runs.
            bassData = databaseHelper.getSolarEclipseData(date, hour, skipUpdate);
            if (bassData.length == 0 || !periodMarker) {
                return new String[0];
            }
            // Fetches the table entry for the latitude; its four values are used below as two
            // interpolation pairs.
            iqlimData = databaseHelper.getIqlimRukyahData(lat);
        } catch (Exception e) {
            return new String[0];
        }
        // An empty table ends the call, while a table shorter than four values throws outside the
        // try.
        if (iqlimData.length == 0) {
            return new String[0];
        }
        // geocentric observer terms interpolated between whole degrees of latitude
        float latFraction = Math.abs(lat) - (int) Math.abs(lat);
        // Each table term is interpolated linearly from the first value of its pair toward the
        // second by the fractional degrees of |lat|. For lat -6.25, latFraction is 0.25, so
        // rhoSinTable = v0 - (v0 - v1)*0.25.
        float rhoSinTable = iqlimData[0] - (iqlimData[0] - iqlimData[1]) * latFraction;
        float rhoCosTable = iqlimData[2] - (iqlimData[2] - iqlimData[3]) * latFraction;
        // A negative height is clamped to zero and then divided by a fixed length to give a small
        // ratio. heightSin takes the sign of lat through sinDeg, while heightCos stays positive
        // for |lat| < 90.
        float heightRatio = (altitude < 0.0F ? 0.0F : altitude) / 6.37814E06F;
        float heightSin = sinDeg(lat) * heightRatio;
        float heightCos = heightRatio * cosDeg(lat);
        float rhoSin = rhoSinTable + heightSin;
        float rhoCos = rhoCosTable + heightCos;
        // Slot 0 is overwritten by the Hijri conversion before anything reads it, so only slots
        // 1-3 (month, year and reference time in hours) matter until then. The row needs at least
        // 22 floats.
        float[] hijriDate = {bassData[1], bassData[1], bassData[2], bassData[3]};
        // Judging by use, elements 0-3 are axis x, y, declination and hour angle, 4 and 5 are two
        // radii, and 6 is a factor on r. corrections holds their rates, except corrections[6],
        // which scales r for the second radius.
        float[] elements = {bassData[4], bassData[5], bassData[6], bassData[7], bassData[8], bassData[9], bassData[10]};
        float[] gregorianDate = {bassData[11], bassData[12], bassData[13], bassData[14]};
        float[] corrections = {bassData[15], bassData[16], bassData[17], bassData[18], bassData[19], bassData[20], bassData[21]};
        int julianDay = toJulianDay((long) gregorianDate[2], (byte) (int) gregorianDate[1], (byte) (int) gregorianDate[0]);
        int weekday = (julianDay - 1) % 7;
        float deltaTSeconds = deltaT((long) gregorianDate[2], (byte) (int) gregorianDate[1], (byte) (int) gregorianDate[0]);
        // deltaT is scaled to degrees by the fixed factor and subtracted from every hour angle.
        float timeShift = 0.00417807F * deltaTSeconds;

        // iteration at the reference time
        float hourAngle0 = elements[3] + lon - timeShift;
        // p, q and r are the observer's coordinates at the reference time. They come from rhoSin,
        // rhoCos, the declination in element 2 and the local hour angle.
        float p0 = sinDeg(hourAngle0) * rhoCos;
        float q0 = cosDeg(elements[2]) * rhoSin - cosDeg(hourAngle0) * rhoCos * sinDeg(elements[2]);
        float r0 = sinDeg(elements[2]) * rhoSin + cosDeg(hourAngle0) * rhoCos * cosDeg(elements[2]);
        // p' and q' are the hourly rates of p and q, using the hour-angle rate converted by the
        // degrees-to-radians factor; q' also uses the declination rate.
        float pPrime0 = corrections[3] * 0.01745329F * rhoCos * cosDeg(hourAngle0);
        float qPrime0 = (corrections[3] * p0 * sinDeg(elements[2]) - corrections[2] * r0) * 0.01745329F;
        // u and v place the axis relative to the observer, and a and b are their rates. All ten
        // quantities are rebuilt at every later instant.
        float u0 = elements[0] - p0;
        float v0 = elements[1] - q0;
        float a0 = corrections[0] - pPrime0;
        float b0 = corrections[1] - qPrime0;
        float nSquared0 = (float) (Math.pow(a0, 2.0) + Math.pow(b0, 2.0));
        // Time of closest approach for straight-line motion, -(u·a + v·b)/n². For u = 0.2, v =
        // -0.1, a = 0.5 and b = 0.2 this gives -(0.1 - 0.02)/0.29 ≈ -0.276 hours. The result is
        // relative to the reference time, because this pass evaluated the elements at offset zero.
        float tm1 = -(u0 * a0 + v0 * b0) / nSquared0;

        // Second pass: the elements are evaluated at tm1 instead of the reference time, so the
        // observer's movement during the offset is included.
        float x1 = elements[0] + corrections[0] * tm1;
        float y1 = elements[1] + corrections[1] * tm1;
        float d1 = elements[2] + corrections[2] * tm1;
        float w1 = elements[3] + corrections[3] * tm1;
        float hourAngle1 = w1 + lon - timeShift;
        float p1 = rhoCos * sinDeg(hourAngle1);
        float q1 = cosDeg(d1) * rhoSin - cosDeg(hourAngle1) * rhoCos * sinDeg(d1);
        float r1 = sinDeg(d1) * rhoSin + cosDeg(hourAngle1) * rhoCos * cosDeg(d1);
        float pPrime1 = corrections[3] * 0.01745329F * rhoCos * cosDeg(hourAngle1);
        float qPrime1 = (corrections[3] * p1 * sinDeg(d1) - corrections[2] * r1) * 0.01745329F;
        float u1 = x1 - p1;
        float v1 = y1 - q1;
        float a1 = corrections[0] - pPrime1;
        float b1 = corrections[1] - qPrime1;
        float nSquared1 = (float) (Math.pow(a1, 2.0) + Math.pow(b1, 2.0));
        // Each later step is added to the previous estimate, so tm2 and tm3 are absolute offsets
        // from the reference time.
        float tm2 = -(u1 * a1 + v1 * b1) / nSquared1 + tm1;

        float x2 = elements[0] + corrections[0] * tm2;
        float y2 = elements[1] + corrections[1] * tm2;
        float d2 = elements[2] + corrections[2] * tm2;
        float w2 = elements[3] + corrections[3] * tm2;
        float hourAngle2 = w2 + lon - timeShift;
        float p2 = rhoCos * sinDeg(hourAngle2);
        float q2 = cosDeg(d2) * rhoSin - cosDeg(hourAngle2) * rhoCos * sinDeg(d2);
        float r2 = sinDeg(d2) * rhoSin + cosDeg(hourAngle2) * rhoCos * cosDeg(d2);
        float pPrime2 = corrections[3] * 0.01745329F * rhoCos * cosDeg(hourAngle2);
        float qPrime2 = (corrections[3] * p2 * sinDeg(d2) - corrections[2] * r2) * 0.01745329F;
        float u2 = x2 - p2;
        float v2 = y2 - q2;
        float a2 = corrections[0] - pPrime2;
        float b2 = corrections[1] - qPrime2;
        float nSquared2 = (float) (Math.pow(a2, 2.0) + Math.pow(b2, 2.0));
        float tm3 = -(u2 * a2 + v2 * b2) / nSquared2 + tm2;

        float x3 = elements[0] + corrections[0] * tm3;
        float y3 = elements[1] + corrections[1] * tm3;
        float d3 = elements[2] + corrections[2] * tm3;
        float w3 = elements[3] + corrections[3] * tm3;
        // Radii R and S are evaluated only in this third pass, at tm3, and the magnitude and type
        // use them.
        float radiusR3 = elements[4] + corrections[4] * tm3;
        float radiusS3 = elements[5] + corrections[5] * tm3;
        float hourAngle3 = w3 + lon - timeShift;
        float p3 = rhoCos * sinDeg(hourAngle3);
        float q3 = cosDeg(d3) * rhoSin - cosDeg(hourAngle3) * rhoCos * sinDeg(d3);
        float r3 = sinDeg(d3) * rhoSin + cosDeg(hourAngle3) * rhoCos * cosDeg(d3);
        float pPrime3 = corrections[3] * 0.01745329F * rhoCos * cosDeg(hourAngle3);
        float qPrime3 = (corrections[3] * p3 * sinDeg(d3) - corrections[2] * r3) * 0.01745329F;
        float u3 = x3 - p3;
        float v3 = y3 - q3;
        float a3 = corrections[0] - pPrime3;
        float b3 = corrections[1] - qPrime3;
        float nSquared3 = (float) (Math.pow(a3, 2.0) + Math.pow(b3, 2.0));
        // tk takes one more step from tm3 without re-evaluating the elements. This last step,
        // tmCorrection, is also the value the report lists in each of its three 'tm' slots.
        float tmCorrection = -(u3 * a3 + v3 * b3) / nSquared3;
        float tk = tm3 + tmCorrection;
        float deltaTHours = deltaTSeconds / 3600.0F;
        // Neither value is reduced mod 24 here; the period label and the Hijri test reduce
        // maxLocal later.
        float maxUt = hijriDate[3] + tk - deltaTHours;
        float maxLocal = hijriDate[3] + tk - deltaTHours + tz;
        // Altitude and azimuth at greatest eclipse use the third-pass declination and hour angle
        // rather than values at tk.
        float maxAltitude = asinDeg(sinDeg(lat) * sinDeg(d3) + cosDeg(lat) * cosDeg(d3) * cosDeg(hourAngle3));
        float maxX = sinDeg(d3) * cosDeg(lat) - cosDeg(d3) * sinDeg(lat) * cosDeg(hourAngle3);
        float maxY = -cosDeg(d3) * sinDeg(hourAngle3);
        float maxAzimuth;
        if (maxX > 0.0F && maxY > 0.0F) {
            maxAzimuth = atanDeg(maxY / maxX);
        } else if (maxX < 0.0F && maxY < 0.0F || maxX < 0.0F && maxY > 0.0F) {
            maxAzimuth = atanDeg(maxY / maxX) + 180.0F;
        } else {
            maxAzimuth = atanDeg(maxY / maxX) + 360.0F;
        }
        // Both radii are adjusted for the observer's distance r from the plane: R' uses element 6
        // and S' uses corrections[6].
        float radiusRPrime = radiusR3 - elements[6] * r3;
        float radiusSPrime = radiusS3 - corrections[6] * r3;
        // Distance between axis and observer at tm3.
        float separation = (float) Math.sqrt(Math.pow(u3, 2.0) + Math.pow(v3, 2.0));
        // Magnitude is the overlap divided by the sum of the radii. For R' = 0.55, S' = -0.01 and
        // separation 0.2 it is 0.35/0.54 ≈ 0.65. A negative value means no eclipse at this site
        // and returns empty.
        float magnitude = (radiusRPrime - separation) / (radiusRPrime + radiusSPrime);
        if (magnitude < 0.0F) {
            return new String[0];
        }
        String type;
        // A separation beyond |S'| gives Parsial, one inside it with S' negative gives Total, and
        // everything else gives Annular/Cincin, including a separation exactly equal to |S'|. With
        // S' = -0.01, a separation of 0.2 is Parsial and 0.005 would be Total.
        if (separation > Math.abs(radiusSPrime)) {
            type = "Parsial";
        } else if (separation < Math.abs(radiusSPrime) && radiusSPrime < 0.0F) {
            type = "Total";
        } else {
            type = "Annular/Cincin";
        }
        // n is the relative speed in the third pass and cross the signed perpendicular term. k
        // compares that term with each radius, so |k| > 1 makes the matching square root NaN.
        float n3 = (float) Math.sqrt(nSquared3);
        float cross = a3 * v3 - u3 * b3;
        float kPenumbra = cross / (n3 * radiusRPrime);
        // Half-durations in hours are |L'/n| · sqrt(1 - k²): with R' for the whole eclipse and
        // with S' for totality or annularity. For |R'/n| = 1.5 and k = 0.6 this is 1.5 · 0.8 = 1.2
        // hours.
        float halfDuration = (float) (Math.abs(radiusRPrime / n3) * Math.sqrt(1.0 - Math.pow(kPenumbra, 2.0)));
        float kUmbra = cross / (n3 * radiusSPrime);
        float umbraHalfDuration = (float) (Math.abs(radiusSPrime / n3) * Math.sqrt(1.0 - Math.pow(kUmbra, 2.0)));

        float totalEnd = 0.0F;
        float totalEndAltitude = 0.0F;
        float totalStart = 0.0F;
        float totalStartAltitude = 0.0F;
        float totalEndAzimuth = 0.0F;
        float totalStartAzimuth = 0.0F;
        float totalStartUt = 0.0F;
        float totalStartX = 0.0F;
        float totalStartY = 0.0F;
        float totalEndUt = 0.0F;
        float totalEndX = 0.0F;
        float totalEndY = 0.0F;
        // Totality or annularity contacts sit umbraHalfDuration either side of greatest eclipse.
        // Adding 24 before % 24 wraps them into 0-24 for any value down to -24.
        if (type.contains("Total") || type.contains("Annular/Cincin")) {
            totalStartUt = (maxUt - umbraHalfDuration + 24.0F) % 24.0F;
            totalStart = (maxLocal - umbraHalfDuration + 24.0F) % 24.0F;
            // These two contacts advance the hour angle by 15 degrees per hour of half-duration
            // and keep the declination at d3, with no element re-evaluation.
            float hourAngleShift = 15.0F * umbraHalfDuration;
            float totalStartHourAngle = hourAngle3 - hourAngleShift;
            totalStartAltitude = asinDeg(sinDeg(lat) * sinDeg(d3) + cosDeg(lat) * cosDeg(d3) * cosDeg(totalStartHourAngle));
            totalStartX = sinDeg(d3) * cosDeg(lat) - cosDeg(d3) * sinDeg(lat) * cosDeg(totalStartHourAngle);
            totalStartY = -cosDeg(d3) * sinDeg(totalStartHourAngle);
            if (totalStartX > 0.0F && totalStartY > 0.0F) {
                totalStartAzimuth = atanDeg(totalStartY / totalStartX);
            } else if (totalStartX < 0.0F && totalStartY < 0.0F || totalStartX < 0.0F && totalStartY > 0.0F) {
                totalStartAzimuth = atanDeg(totalStartY / totalStartX) + 180.0F;
            } else {
                totalStartAzimuth = atanDeg(totalStartY / totalStartX) + 360.0F;
            }
            totalEndUt = (maxUt + umbraHalfDuration + 24.0F) % 24.0F;
            totalEnd = (maxLocal + umbraHalfDuration + 24.0F) % 24.0F;
            float totalEndHourAngle = hourAngle3 + hourAngleShift;
            totalEndAltitude = asinDeg(sinDeg(lat) * sinDeg(d3) + cosDeg(lat) * cosDeg(d3) * cosDeg(totalEndHourAngle));
            totalEndX = sinDeg(d3) * cosDeg(lat) - cosDeg(d3) * sinDeg(lat) * cosDeg(totalEndHourAngle);
            totalEndY = -cosDeg(d3) * sinDeg(totalEndHourAngle);
            if (totalEndX > 0.0F && totalEndY > 0.0F) {
                totalEndAzimuth = atanDeg(totalEndY / totalEndX);
            } else if (totalEndX < 0.0F && totalEndY < 0.0F || totalEndX < 0.0F && totalEndY > 0.0F) {
                totalEndAzimuth = atanDeg(totalEndY / totalEndX) + 180.0F;
            } else {
                totalEndAzimuth = atanDeg(totalEndY / totalEndX) + 360.0F;
            }
        }

        // first contact, refined in two steps
        float tm4 = tk - halfDuration;
        // The pass starts from elements evaluated at tk minus the half-duration. A contact step
        // then gives tm6, which is evaluated once more to give tm8.
        float x4 = elements[0] + corrections[0] * tm4;
        float y4 = elements[1] + corrections[1] * tm4;
        float d4 = elements[2] + corrections[2] * tm4;
        float w4 = elements[3] + corrections[3] * tm4;
        float radiusR4 = elements[4] + corrections[4] * tm4;
        float hourAngle4 = w4 + lon - timeShift;
        float p4 = rhoCos * sinDeg(hourAngle4);
        float q4 = cosDeg(d4) * rhoSin - cosDeg(hourAngle4) * rhoCos * sinDeg(d4);
        float r4 = sinDeg(d4) * rhoSin + cosDeg(hourAngle4) * rhoCos * cosDeg(d4);
        float pPrime4 = corrections[3] * 0.01745329F * rhoCos * cosDeg(hourAngle4);
        float qPrime4 = (corrections[3] * p4 * sinDeg(d4) - corrections[2] * r4) * 0.01745329F;
        float u4 = x4 - p4;
        float v4 = y4 - q4;
        float a4 = corrections[0] - pPrime4;
        float b4 = corrections[1] - qPrime4;
        float nSquared4 = (float) (Math.pow(a4, 2.0) + Math.pow(b4, 2.0));
        float n4 = (float) Math.sqrt(nSquared4);
        float radiusRPrime4 = radiusR4 - elements[6] * r4;
        float k4 = (a4 * v4 - u4 * b4) / (n4 * radiusRPrime4);
        // The contact step is the closest-approach term minus the chord half-length R'/n · sqrt(1
        // - k²). When R'/n is positive, this is the earlier crossing of distance R'. |k| > 1 makes
        // the step NaN, and that NaN reaches the start time.
        float tm5 = (float) (-(u4 * a4 + v4 * b4) / nSquared4 - radiusRPrime4 / n4 * Math.sqrt(1.0 - Math.pow(k4, 2.0)));
        float tm6 = tm4 + tm5;

        float x6 = elements[0] + corrections[0] * tm6;
        float y6 = elements[1] + corrections[1] * tm6;
        float d6 = elements[2] + corrections[2] * tm6;
        float w6 = elements[3] + corrections[3] * tm6;
        float radiusR6 = elements[4] + corrections[4] * tm6;
        float hourAngle6 = w6 + lon - timeShift;
        float p6 = rhoCos * sinDeg(hourAngle6);
        float q6 = cosDeg(d6) * rhoSin - cosDeg(hourAngle6) * rhoCos * sinDeg(d6);
        float r6 = sinDeg(d6) * rhoSin + cosDeg(hourAngle6) * rhoCos * cosDeg(d6);
        float pPrime6 = corrections[3] * 0.01745329F * rhoCos * cosDeg(hourAngle6);
        float qPrime6 = (corrections[3] * p6 * sinDeg(d6) - corrections[2] * r6) * 0.01745329F;
        float u6 = x6 - p6;
        float v6 = y6 - q6;
        float a6 = corrections[0] - pPrime6;
        float b6 = corrections[1] - qPrime6;
        float nSquared6 = (float) (Math.pow(a6, 2.0) + Math.pow(b6, 2.0));
        float n6 = (float) Math.sqrt(nSquared6);
        float radiusRPrime6 = radiusR6 - elements[6] * r6;
        float k6 = (a6 * v6 - u6 * b6) / (n6 * radiusRPrime6);
        float tm7 = (float) (-(u6 * a6 + v6 * b6) / nSquared6 - radiusRPrime6 / n6 * Math.sqrt(1.0 - Math.pow(k6, 2.0)));
        float tm8 = tm6 + tm7;
        // start and startUt are wrapped into 0-24 by adding 24 before % 24; a value below -24
        // would stay negative.
        float start = (hijriDate[3] + tm8 - deltaTHours + tz + 24.0F) % 24.0F;
        float startUt = (hijriDate[3] + tm8 - deltaTHours + 24.0F) % 24.0F;
        // Altitude and azimuth at first contact use the tm6 state rather than a re-evaluation at
        // tm8.
        float startAltitude = asinDeg(sinDeg(lat) * sinDeg(d6) + cosDeg(lat) * cosDeg(d6) * cosDeg(hourAngle6));
        float startX = sinDeg(d6) * cosDeg(lat) - cosDeg(d6) * sinDeg(lat) * cosDeg(hourAngle6);
        float startY = -cosDeg(d6) * sinDeg(hourAngle6);
        float startAzimuth;
        if (startX > 0.0F && startY > 0.0F) {
            startAzimuth = atanDeg(startY / startX);
        } else if (startX < 0.0F && startY < 0.0F || startX < 0.0F && startY > 0.0F) {
            startAzimuth = atanDeg(startY / startX) + 180.0F;
        } else {
            startAzimuth = atanDeg(startY / startX) + 360.0F;
        }

        // last contact, refined in two steps
        float tm9 = tk + halfDuration;
        // The last-contact passes mirror the first-contact ones, with the chord term added instead
        // of subtracted.
        float x9 = elements[0] + corrections[0] * tm9;
        float y9 = elements[1] + corrections[1] * tm9;
        float d9 = elements[2] + corrections[2] * tm9;
        float w9 = elements[3] + corrections[3] * tm9;
        float radiusR9 = elements[4] + corrections[4] * tm9;
        float hourAngle9 = w9 + lon - timeShift;
        float p9 = rhoCos * sinDeg(hourAngle9);
        float q9 = cosDeg(d9) * rhoSin - cosDeg(hourAngle9) * rhoCos * sinDeg(d9);
        float r9 = sinDeg(d9) * rhoSin + cosDeg(hourAngle9) * rhoCos * cosDeg(d9);
        float pPrime9 = corrections[3] * 0.01745329F * rhoCos * cosDeg(hourAngle9);
        float qPrime9 = (corrections[3] * p9 * sinDeg(d9) - corrections[2] * r9) * 0.01745329F;
        float u9 = x9 - p9;
        float v9 = y9 - q9;
        float a9 = corrections[0] - pPrime9;
        float b9 = corrections[1] - qPrime9;
        float nSquared9 = (float) (Math.pow(a9, 2.0) + Math.pow(b9, 2.0));
        float n9 = (float) Math.sqrt(nSquared9);
        float radiusRPrime9 = radiusR9 - elements[6] * r9;
        float k9 = (a9 * v9 - u9 * b9) / (n9 * radiusRPrime9);
        float tm10 = (float) (-(u9 * a9 + v9 * b9) / nSquared9 + radiusRPrime9 / n9 * Math.sqrt(1.0 - Math.pow(k9, 2.0)));
        float tm11 = tm9 + tm10;

        float x11 = elements[0] + corrections[0] * tm11;
        float y11 = elements[1] + corrections[1] * tm11;
        float d11 = elements[2] + corrections[2] * tm11;
        float w11 = elements[3] + corrections[3] * tm11;
        float radiusR11 = elements[4] + corrections[4] * tm11;
        float hourAngle11 = w11 + lon - timeShift;
        float p11 = rhoCos * sinDeg(hourAngle11);
        float q11 = cosDeg(d11) * rhoSin - cosDeg(hourAngle11) * rhoCos * sinDeg(d11);
        float r11 = sinDeg(d11) * rhoSin + cosDeg(hourAngle11) * rhoCos * cosDeg(d11);
        float pPrime11 = corrections[3] * 0.01745329F * rhoCos * cosDeg(hourAngle11);
        float qPrime11 = (corrections[3] * p11 * sinDeg(d11) - corrections[2] * r11) * 0.01745329F;
        float u11 = x11 - p11;
        float v11 = y11 - q11;
        float a11 = corrections[0] - pPrime11;
        float b11 = corrections[1] - qPrime11;
        float nSquared11 = (float) (Math.pow(a11, 2.0) + Math.pow(b11, 2.0));
        float n11 = (float) Math.sqrt(nSquared11);
        float radiusRPrime11 = radiusR11 - elements[6] * r11;
        float k11 = (a11 * v11 - u11 * b11) / (n11 * radiusRPrime11);
        float tm12 = (float) (-(u11 * a11 + v11 * b11) / nSquared11 + radiusRPrime11 / n11 * Math.sqrt(1.0 - Math.pow(k11, 2.0)));
        // tm13 is the refined last-contact offset from the reference time.
        float tm13 = tm12 + tm11;
        // end and endUt are formed and wrapped the same way as start.
        float end = (hijriDate[3] + tm13 - deltaTHours + tz + 24.0F) % 24.0F;
        float endAltitude = asinDeg(sinDeg(lat) * sinDeg(d11) + cosDeg(lat) * cosDeg(d11) * cosDeg(hourAngle11));
        float endX = sinDeg(d11) * cosDeg(lat) - cosDeg(d11) * sinDeg(lat) * cosDeg(hourAngle11);
        float endUt = (hijriDate[3] + tm13 - deltaTHours + 24.0F) % 24.0F;
        float endY = -cosDeg(d11) * sinDeg(hourAngle11);
        float endAzimuth;
        if (endX > 0.0F && endY > 0.0F) {
            endAzimuth = atanDeg(endY / endX);
        } else if (endX < 0.0F && endY < 0.0F || endX < 0.0F && endY > 0.0F) {
            endAzimuth = atanDeg(endY / endX) + 180.0F;
        } else {
            endAzimuth = atanDeg(endY / endX) + 360.0F;
        }

        // The Sun estimate follows the lunar method, using the stored month and day from before
        // any rollover.
        float month = gregorianDate[1];
        float day = gregorianDate[0];
        // rough solar longitude used to estimate sunrise and sunset
        float sunLongitude = (month - 4.0F) * 30.0F + day + (new int[]{7, 9, 10, 8, 10, 9, 9, 7, 7, 7, 6, 7, 7})[(int) month];
        float sunLongitudeNormalized = sunLongitude < 0.0F ? sunLongitude + 360.0F : sunLongitude;
        // timeCorrection comes from the same unshifted month and day and carries the same
        // twelve-hour shift.
        float timeCorrection = equationOfTime((byte) (int) month, (byte) (int) day, lon, tz);
        float sunDeclination = asinDeg(sinDeg(sunLongitudeNormalized) * sinDeg(23.45F));
        float sinTerm = asinDeg(sinDeg(sunDeclination) * sinDeg(lat));
        float cosTerm = asinDeg(cosDeg(sunDeclination) * cosDeg(lat));
        float sunriseHour = acosDeg((sinDeg(0.808F) + sinDeg(sinTerm)) / sinDeg(cosTerm)) / 15.0F + 12.0F;
        float sunsetHour = acosDeg(-((sinDeg(0.808F) + sinDeg(sinTerm)) / sinDeg(cosTerm))) / 15.0F;
        // At night the shifted-frame value lies between sunsetHour and sunriseHour inclusive. With
        // the equator values, startIstiwa 3.0 is below 6.05 and counts as day, while 10.0 lies
        // between 6.05 and 17.95 and counts as night. A NaN sunrise or sunset makes both tests
        // false.
        float startIstiwa = (start + timeCorrection) % 24.0F;
        boolean startsAtNight = startIstiwa >= sunsetHour && startIstiwa <= sunriseHour;
        float endIstiwa = (end + timeCorrection) % 24.0F;
        boolean endsAtNight = endIstiwa >= sunsetHour && endIstiwa <= sunriseHour;
        String note;
        // The note changes, or filterDaytime drops the eclipse, only when both first and last
        // contact fall at night; a partly visible eclipse passes.
        if (startsAtNight && endsAtNight) {
            if (filterDaytime) {
                return new String[0];
            }
            note = "\nTidak ada anjuran sholat gerhana karena terjadi malam hari.";
        } else {
            note = "";
        }

        // Same period labels, boundaries and next-day rollover as the lunar method, driven by
        // maxLocal.
        float maxLocalOfDay = maxLocal % 24.0F;
        String period;
        if (maxLocalOfDay < 7.0F) {
            // early morning: the eclipse belongs to the next civil date
            julianDay++;
            float nextDay = gregorianDate[0] + 1.0F;
            gregorianDate[0] = nextDay;
            float year = gregorianDate[2];
            int leap;
            if (year % 400.0F != 0.0F && (year % 4.0F != 0.0F || year % 100.0F == 0.0F)) {
                leap = 0;
            } else {
                leap = 1;
            }
            int[] monthDays = {31, 31, 28 + leap, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            float currentMonth = gregorianDate[1];
            if (nextDay > monthDays[(int) currentMonth]) {
                gregorianDate[0] = nextDay - monthDays[(int) currentMonth];
                float nextMonth = currentMonth + 1.0F;
                gregorianDate[1] = nextMonth;
                if (nextMonth > 12.0F) {
                    gregorianDate[1] = nextMonth - 12.0F;
                    gregorianDate[2] = year + 1.0F;
                }
            }
            period = " dini hari.";
        } else if (maxLocalOfDay > 6.0F && maxLocalOfDay < 10.0F) {
            period = " pagi hari.";
        } else if (maxLocalOfDay > 9.0F && maxLocalOfDay < 15.0F) {
            period = " siang hari.";
        } else if (maxLocalOfDay > 14.0F && maxLocalOfDay < 20.0F) {
            period = " sore hari.";
        } else {
            period = " malam hari.";
        }
        CalendarRenderer hijriConverter = new CalendarRenderer();
        // The Hijri day is recomputed as in the lunar method, including the 18-hour test.
        float convertedDay = hijriDate[0] = Float.valueOf(hijriConverter.getHijriDateParts((long) gregorianDate[2],
                (byte) (int) gregorianDate[1], (byte) (int) gregorianDate[0])[2]);
        if ((maxLocal - timeCorrection) % 24.0F >= 18.0F) {
            hijriDate[0] = convertedDay + 1.0F;
        }
        String istiwaLabel = AppState.getTimeZoneSuffix("wis");
        String zoneLabel = AppState.getTimeZoneSuffix("wib");
        // Same date keys as the lunar method, formed after any rollover.
        String gregorianKey = String.valueOf((int) gregorianDate[2] * 10000 + (int) gregorianDate[1] * 100 + (int) gregorianDate[0]);
        String hijriKey = String.valueOf((int) hijriDate[2] * 10000 + (int) hijriDate[1] * 100 + (int) hijriDate[0]);
        // The summary always prints first-to-last contact times, and each duration line ends with
        // '!'.
        String summary = "- Terjadi gerhana matahari pada" + period + "\nJenis : " + type + "\nWaktu Gerhana : "
                + timeFormat3(start) + zoneLabel + " - " + timeFormat3(end) + zoneLabel;
        summary = summary + "\n" + timeFormat3(startIstiwa + 12.0F) + istiwaLabel + " - " + timeFormat3(endIstiwa + 12.0F) + istiwaLabel;
        // Duration from first to last contact, kept positive across midnight: start 23.0 and end
        // 0.5 give 1.5 hours.
        float duration = (end - start + 24.0F) % 24.0F;
        summary = summary + "\nDurasi : " + timeFormat3(duration) + "!";
        // The totality or annularity lines reuse the type name as their label.
        if (type.contains("Total") || type.contains("Annular/Cincin")) {
            summary = summary + "\nWaktu " + type + " : " + timeFormat3(totalStart) + zoneLabel + " - " + timeFormat3(totalEnd) + zoneLabel;
            summary = summary + "\n" + timeFormat3((totalStart + timeCorrection + 12.0F) % 24.0F) + istiwaLabel + " - "
                    + timeFormat3((totalEnd + timeCorrection + 12.0F) % 24.0F) + istiwaLabel;
            summary = summary + "\nDurasi : " + timeFormat3((totalEnd - totalStart + 24.0F) % 24.0F) + "!";
        }
        String[] hijriMonths = {"Dhulhijjah", "Muharrom", "Shofar", "R. Awal", "R. Tsani", "J. Ula", "J. Tsaniyah", "Rojab",
                "Syaban", "Ramadan", "Syawal", "Dzulqodah", "Dhulhijjah"};
        String[] months = {"Desember", "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus",
                "September", "Oktober", "November", "Desember"};
        String[] days = {"Jum'at", "Sabtu", "Ahad", "Senin", "Selasa", "Rabu", "Kamis"};
        String[] pasaranDays = {"Wage", "Kliwon", "Legi", "Pahing", "Pon"};
        String fullSummary = summary + note;
        String dayName = days[julianDay % 7] + " " + pasaranDays[julianDay % 5] + " " + period;
        String details = "Gerhana Matahari terjadi pada : " + dayName + "!";
        // The details are '!'-separated lines in the lunar order (day, dates, contacts, altitudes,
        // azimuths, magnitude) without the indentation spaces.
        details = details + "Tanggal : " + (int) hijriDate[0] + " " + hijriMonths[(int) hijriDate[1]] + " " + (int) hijriDate[2] + " H.!";
        details = details + (int) gregorianDate[0] + " " + months[(int) gregorianDate[1]] + " " + (int) gregorianDate[2] + " M.!";
        details = details + "Jenis : " + type + "!";
        // start and end are already wrapped to 0-24; adding timeCorrection and 12 gives the
        // shifted-frame print.
        details = details + "Penumbra/Semu : " + timeFormat3(start + timeCorrection + 12.0F) + istiwaLabel + " - "
                + timeFormat3(end + timeCorrection + 12.0F) + istiwaLabel + "!";
        details = details + timeFormat3(start) + zoneLabel + " - " + timeFormat3(end) + zoneLabel + "!";
        details = details + "Durasi : " + timeFormat3(duration) + "!";
        details = details + "Tinggi : " + getTimestampForBCFS(startAltitude) + " - " + getTimestampForBCFS(endAltitude) + "!";
        details = details + "Azimut/Kemiringan " + getTimestampForBCFS(startAzimuth) + " - " + getTimestampForBCFS(endAzimuth) + "!";
        NumberFormat format = new DecimalFormat("##.##");
        details = details + "Magnitude/Besar : " + format.format(magnitude) + "!";
        if (type.contains("Total") || type.contains("Annular/Cincin")) {
            details = details + "Waktu Umbra/Haqiqi : " + timeFormat3(totalStart + timeCorrection + 12.0F) + istiwaLabel + " - "
                    + timeFormat3(totalEnd + timeCorrection + 12.0F) + istiwaLabel + "!";
            details = details + timeFormat3(totalStart) + zoneLabel + " - " + timeFormat3(totalEnd) + zoneLabel + "!";
            details = details + "Durasi : " + timeFormat3((totalEnd - totalStart + 24.0F) % 24.0F) + "!";
            details = details + "Tinggi : " + getTimestampForBCFS(totalStartAltitude) + " - " + getTimestampForBCFS(totalEndAltitude) + "!";
            details = details + "Azimut : " + getTimestampForBCFS(totalStartAzimuth) + " - " + getTimestampForBCFS(totalEndAzimuth) + "!";
        }
        details = details + "Matahari Terbit : " + timeFormat3(sunriseHour + 12.0F) + istiwaLabel + " | "
                + timeFormat3(sunriseHour - timeCorrection) + zoneLabel + "!";
        details = details + "Matahari Terbenam : " + timeFormat3(sunsetHour + 12.0F) + istiwaLabel + " | "
                + timeFormat3(sunsetHour - timeCorrection) + zoneLabel + "!";
        // In the keyed form the details keep their '!' separators.
        if (withResult) {
            String[] result = new String[3];
            result[0] = gregorianKey + "|" + fullSummary;
            result[1] = hijriKey + "|" + fullSummary;
            result[2] = details;
            return result;
        }
        // In the report form result[0] ends with '| Matahari', and result[3] holds details plus
        // note in every case.
        String fullDetails = details + "!<b>" + note;
        String[] result = {"", "", "", ""};
        result[0] = hijriMonths[(int) hijriDate[1]] + " " + (int) hijriDate[2] + " H.| Matahari";
        if (AppState.preferences.getValue("GerhanaSummaryOnly").contains("0")) {
            result[1] = "";
            result[2] = "";
        } else {
            // 222 labels, matched position by position by the 222 values appended to result[2].
            // The first ten cover the two latitude-table interpolations.
            result[1] = "01. Adlu Iqlim Rukyah A!";
            result[1] = result[1] + "02. Adlu Iqlim Rukyah B!";
            result[1] = result[1] + "03. P1 (Ta'dil)!";
            result[1] = result[1] + "04. Z!";
            result[1] = result[1] + "05. P'1!";
            result[1] = result[1] + "06. Adlu Iqlim Rukyah A!";
            result[1] = result[1] + "07. Adlu Iqlim Rukyah B!";
            result[1] = result[1] + "08. P2 (Ta'dil)!";
            result[1] = result[1] + "09. Z!";
            result[1] = result[1] + "10. P'2!";
            result[1] = result[1] + "<b>11. Tahun Hijri!";
            result[1] = result[1] + "<b>12. Tahun Miladi!";
            result[1] = result[1] + "13. Wasat Khusuf Mutlaq!";
            result[1] = result[1] + "14. Jenis Gerhana!";
            result[1] = result[1] + "15. Thul alDhil |A0!";
            result[1] = result[1] + "16. Ta'dil Thul alDhil |A1!";
            result[1] = result[1] + "17. Ardlu alDhil |B0!";
            result[1] = result[1] + "18. Ta'dil Ardlu alDhil |B1!";
            result[1] = result[1] + "19. Mail al'Asyir |d0!";
            result[1] = result[1] + "20. Ta'dil Mail al'Asyir |d1!";
            result[1] = result[1] + "21. Zawiyatu alWaqti |W0!";
            result[1] = result[1] + "22. Sabaq Zawiyatu alWaqti |W1!";
            result[1] = result[1] + "23. Nisfu Quthri Syibhi alQomar |R0!";
            result[1] = result[1] + "24. Ta'dil Nisfu Quthri S |R1!";
            result[1] = result[1] + "25. Nisfu Quthri Dhil alQomar|S0!";
            result[1] = result[1] + "26. Ta'dil Nisfu Quthri alDhil |S1!";
            result[1] = result[1] + "27. Zawiyatu Syibri Dhil alQomar |Z0!";
            result[1] = result[1] + "28. Ta'dil Zawiyatu Syibri alDhil |Z1!";
            result[1] = result[1] + "29. DeltaT!";
            result[1] = result[1] + "30. H!";
            result[1] = result[1] + "31. p!";
            result[1] = result[1] + "32. q!";
            result[1] = result[1] + "33. r!";
            result[1] = result[1] + "34. p'!";
            result[1] = result[1] + "35. q'!";
            result[1] = result[1] + "36. u!";
            result[1] = result[1] + "37. v!";
            result[1] = result[1] + "38. a!";
            result[1] = result[1] + "39. b!";
            result[1] = result[1] + "40. n2!";
            result[1] = result[1] + "41. tm1!";
            result[1] = result[1] + "42. A!";
            result[1] = result[1] + "43. B!";
            result[1] = result[1] + "44. d!";
            result[1] = result[1] + "45. W!";
            result[1] = result[1] + "46. H!";
            result[1] = result[1] + "47. P!";
            result[1] = result[1] + "48. q!";
            result[1] = result[1] + "49. r!";
            result[1] = result[1] + "50. p'!";
            result[1] = result[1] + "51. q'!";
            result[1] = result[1] + "52. u!";
            result[1] = result[1] + "53. v!";
            result[1] = result[1] + "54. a!";
            result[1] = result[1] + "55. b!";
            result[1] = result[1] + "56. n2!";
            result[1] = result[1] + "57. tm!";
            result[1] = result[1] + "58. tm2!";
            result[1] = result[1] + "59. A!";
            result[1] = result[1] + "60. B!";
            result[1] = result[1] + "61. d!";
            result[1] = result[1] + "62. W!";
            result[1] = result[1] + "63. H!";
            result[1] = result[1] + "64. P!";
            result[1] = result[1] + "65. q!";
            result[1] = result[1] + "66. r!";
            result[1] = result[1] + "67. p'!";
            result[1] = result[1] + "68. q'!";
            result[1] = result[1] + "69. u!";
            result[1] = result[1] + "70. v!";
            result[1] = result[1] + "71. a!";
            result[1] = result[1] + "72. b!";
            result[1] = result[1] + "73. n2!";
            result[1] = result[1] + "74. tm!";
            result[1] = result[1] + "75. tm3!";
            result[1] = result[1] + "76. A!";
            result[1] = result[1] + "77. B!";
            result[1] = result[1] + "78. d!";
            result[1] = result[1] + "79. W!";
            result[1] = result[1] + "80. R!";
            result[1] = result[1] + "81. S!";
            result[1] = result[1] + "82. H!";
            result[1] = result[1] + "83. P!";
            result[1] = result[1] + "84. q!";
            result[1] = result[1] + "85. r!";
            result[1] = result[1] + "86. p'!";
            result[1] = result[1] + "87. q'!";
            result[1] = result[1] + "88. u!";
            result[1] = result[1] + "89. v!";
            result[1] = result[1] + "90. a!";
            result[1] = result[1] + "91. b!";
            result[1] = result[1] + "92. n2!";
            result[1] = result[1] + "93. tm!";
            result[1] = result[1] + "94. tk!";
            result[1] = result[1] + "95. T0 UT!";
            result[1] = result[1] + "<b>96. T0" + zoneLabel + "!";
            result[1] = result[1] + "<b>97. Tinggi Bulan Tengah Gerhana |h!";
            result[1] = result[1] + "98. x!";
            result[1] = result[1] + "99. y!";
            result[1] = result[1] + "<b>100. Azimut Tengah Gerhana |Az!";
            result[1] = result[1] + "101. R'!";
            result[1] = result[1] + "102. S'!";
            result[1] = result[1] + "103. m!";
            result[1] = result[1] + "104. G!";
            result[1] = result[1] + "<b>105. Status Gerhana!";
            result[1] = result[1] + "106. n!";
            result[1] = result[1] + "107. k!";
            result[1] = result[1] + "108. T1!";
            result[1] = result[1] + "109. y!";
            result[1] = result[1] + "110. T2!";
            result[1] = result[1] + "111. Awal Gerhana Total/Cincin UT!";
            result[1] = result[1] + "<b>112. Awal Gerhana Total/Cincin " + zoneLabel + "!";
            result[1] = result[1] + "113. H!";
            result[1] = result[1] + "<b>114. Tinggi Awal Total/Cincin |h!";
            result[1] = result[1] + "115. x!";
            result[1] = result[1] + "116. y!";
            result[1] = result[1] + "<b>117. Azimut Awal Total/Cincin |Az!";
            result[1] = result[1] + "118. Akhir Total/Cincin UT!";
            result[1] = result[1] + "<b>119. Akhir Total/Cincin " + zoneLabel + "!";
            result[1] = result[1] + "120. H!";
            result[1] = result[1] + "<b>121. Tinggi Akhir Total/Cincin |h!";
            result[1] = result[1] + "122. x!";
            result[1] = result[1] + "123. y!";
            result[1] = result[1] + "<b>124. Azimut Akhir Total/Cincin |Az!";
            result[1] = result[1] + "125. tm4!";
            result[1] = result[1] + "126. A!";
            result[1] = result[1] + "127. B!";
            result[1] = result[1] + "128. d!";
            result[1] = result[1] + "129. W!";
            result[1] = result[1] + "130. R!";
            result[1] = result[1] + "131. H!";
            result[1] = result[1] + "132. P!";
            result[1] = result[1] + "133. q!";
            result[1] = result[1] + "134. r!";
            result[1] = result[1] + "135. p'!";
            result[1] = result[1] + "136. q'!";
            result[1] = result[1] + "137. u!";
            result[1] = result[1] + "138. v!";
            result[1] = result[1] + "139. a!";
            result[1] = result[1] + "140. b!";
            result[1] = result[1] + "141. n2!";
            result[1] = result[1] + "142. n!";
            result[1] = result[1] + "143. R'!";
            result[1] = result[1] + "144. k!";
            result[1] = result[1] + "145. tm5!";
            result[1] = result[1] + "146. tm6!";
            result[1] = result[1] + "147. A!";
            result[1] = result[1] + "148. B!";
            result[1] = result[1] + "149. d!";
            result[1] = result[1] + "150. W!";
            result[1] = result[1] + "151. R!";
            result[1] = result[1] + "152. H!";
            result[1] = result[1] + "153. P!";
            result[1] = result[1] + "154. q!";
            result[1] = result[1] + "155. r!";
            result[1] = result[1] + "156. p'!";
            result[1] = result[1] + "157. q'!";
            result[1] = result[1] + "158. u!";
            result[1] = result[1] + "159. v!";
            result[1] = result[1] + "160. a!";
            result[1] = result[1] + "161. b!";
            result[1] = result[1] + "162. n2!";
            result[1] = result[1] + "163. n!";
            result[1] = result[1] + "164. R'!";
            result[1] = result[1] + "165. k!";
            result[1] = result[1] + "166. tm7!";
            result[1] = result[1] + "167. tm8!";
            result[1] = result[1] + "168. Awal Gerhana UT!";
            result[1] = result[1] + "<b>169. Awal Gerhana " + zoneLabel + "!";
            result[1] = result[1] + "<b>170. Tinggi Matahari Awal Gerhana |h!";
            result[1] = result[1] + "171. x!";
            result[1] = result[1] + "172. y!";
            result[1] = result[1] + "<b>173. Azimut Matahari Awal Gerhana |Az!";
            result[1] = result[1] + "174. tm9!";
            result[1] = result[1] + "175. A!";
            result[1] = result[1] + "176. B!";
            result[1] = result[1] + "177. d!";
            result[1] = result[1] + "178. W!";
            result[1] = result[1] + "179. R!";
            result[1] = result[1] + "180. H!";
            result[1] = result[1] + "181. P!";
            result[1] = result[1] + "182. q!";
            result[1] = result[1] + "183. r!";
            result[1] = result[1] + "184. p'!";
            result[1] = result[1] + "185. q'!";
            result[1] = result[1] + "186. u!";
            result[1] = result[1] + "187. v!";
            result[1] = result[1] + "188. a!";
            result[1] = result[1] + "189. b!";
            result[1] = result[1] + "190. n2!";
            result[1] = result[1] + "191. n!";
            result[1] = result[1] + "192. R'!";
            result[1] = result[1] + "193. k!";
            result[1] = result[1] + "194. tm10!";
            result[1] = result[1] + "195. tm11!";
            result[1] = result[1] + "196. A!";
            result[1] = result[1] + "197. B!";
            result[1] = result[1] + "198. d!";
            result[1] = result[1] + "199. W!";
            result[1] = result[1] + "200. R!";
            result[1] = result[1] + "201. H!";
            result[1] = result[1] + "202. P!";
            result[1] = result[1] + "203. q!";
            result[1] = result[1] + "204. r!";
            result[1] = result[1] + "205. p'!";
            result[1] = result[1] + "206. q'!";
            result[1] = result[1] + "207. u!";
            result[1] = result[1] + "208. v!";
            result[1] = result[1] + "209. a!";
            result[1] = result[1] + "210. b!";
            result[1] = result[1] + "211. n2!";
            result[1] = result[1] + "212. n!";
            result[1] = result[1] + "213. R'!";
            result[1] = result[1] + "214. k!";
            result[1] = result[1] + "215. tm12!";
            result[1] = result[1] + "216. tm13!";
            result[1] = result[1] + "217. Akhir Gerhana UT!";
            result[1] = result[1] + "<b>218. Akhir Gerhana " + zoneLabel + "!";
            result[1] = result[1] + "<b>219. Tinggi Matahari Akhir Gerhana |h!";
            result[1] = result[1] + "220. x!";
            result[1] = result[1] + "221. y!";
            result[1] = result[1] + "<b>222. Azimut Matahari Akhir Gerhana |Az!";
            // result[2] starts as the empty string from the array initialiser, so the first append
            // yields the first value directly. From here on, times and angles are printed as raw
            // floats rather than formatted.
            result[2] = result[2] + iqlimData[0] + "!";
            result[2] = result[2] + iqlimData[1] + "!";
            result[2] = result[2] + rhoSinTable + "!";
            result[2] = result[2] + heightSin + "!";
            result[2] = result[2] + rhoSin + "!";
            result[2] = result[2] + iqlimData[2] + "!";
            result[2] = result[2] + iqlimData[3] + "!";
            result[2] = result[2] + rhoCosTable + "!";
            result[2] = result[2] + heightCos + "!";
            result[2] = result[2] + rhoCos + "!";
            result[2] = result[2] + "<b>" + (int) hijriDate[0] + " " + hijriMonths[(int) hijriDate[1]] + " " + (int) hijriDate[2] + "!";
            result[2] = result[2] + "<b>" + (int) gregorianDate[0] + " " + months[(int) gregorianDate[1]] + " " + (int) gregorianDate[2] + "!";
            result[2] = result[2] + hijriDate[3] + "!";
            result[2] = result[2] + gregorianDate[3] + "!";
            result[2] = result[2] + elements[0] + "!";
            result[2] = result[2] + corrections[0] + "!";
            result[2] = result[2] + elements[1] + "!";
            result[2] = result[2] + corrections[1] + "!";
            result[2] = result[2] + elements[2] + "!";
            result[2] = result[2] + corrections[2] + "!";
            result[2] = result[2] + elements[3] + "!";
            result[2] = result[2] + corrections[3] + "!";
            result[2] = result[2] + elements[4] + "!";
            result[2] = result[2] + corrections[4] + "!";
            result[2] = result[2] + elements[5] + "!";
            result[2] = result[2] + corrections[5] + "!";
            result[2] = result[2] + elements[6] + "!";
            result[2] = result[2] + corrections[6] + "!";
            result[2] = result[2] + deltaTSeconds + "!";
            result[2] = result[2] + hourAngle0 + "!";
            result[2] = result[2] + p0 + "!";
            result[2] = result[2] + q0 + "!";
            result[2] = result[2] + r0 + "!";
            result[2] = result[2] + pPrime0 + "!";
            result[2] = result[2] + qPrime0 + "!";
            result[2] = result[2] + u0 + "!";
            result[2] = result[2] + v0 + "!";
            result[2] = result[2] + a0 + "!";
            result[2] = result[2] + b0 + "!";
            result[2] = result[2] + nSquared0 + "!";
            result[2] = result[2] + tm1 + "!";
            result[2] = result[2] + x1 + "!";
            result[2] = result[2] + y1 + "!";
            result[2] = result[2] + d1 + "!";
            result[2] = result[2] + w1 + "!";
            result[2] = result[2] + hourAngle1 + "!";
            result[2] = result[2] + p1 + "!";
            result[2] = result[2] + q1 + "!";
            result[2] = result[2] + r1 + "!";
            result[2] = result[2] + pPrime1 + "!";
            result[2] = result[2] + qPrime1 + "!";
            result[2] = result[2] + u1 + "!";
            result[2] = result[2] + v1 + "!";
            result[2] = result[2] + a1 + "!";
            result[2] = result[2] + b1 + "!";
            result[2] = result[2] + nSquared1 + "!";
            // The same tmCorrection value fills the slots labelled 57, 74 and 93, next to tm2, tm3
            // and tk.
            result[2] = result[2] + tmCorrection + "!";
            result[2] = result[2] + tm2 + "!";
            result[2] = result[2] + x2 + "!";
            result[2] = result[2] + y2 + "!";
            result[2] = result[2] + d2 + "!";
            result[2] = result[2] + w2 + "!";
            result[2] = result[2] + hourAngle2 + "!";
            result[2] = result[2] + p2 + "!";
            result[2] = result[2] + q2 + "!";
            result[2] = result[2] + r2 + "!";
            result[2] = result[2] + pPrime2 + "!";
            result[2] = result[2] + qPrime2 + "!";
            result[2] = result[2] + u2 + "!";
            result[2] = result[2] + v2 + "!";
            result[2] = result[2] + a2 + "!";
            result[2] = result[2] + b2 + "!";
            result[2] = result[2] + nSquared2 + "!";
            result[2] = result[2] + tmCorrection + "!";
            result[2] = result[2] + tm3 + "!";
            result[2] = result[2] + x3 + "!";
            result[2] = result[2] + y3 + "!";
            result[2] = result[2] + d3 + "!";
            result[2] = result[2] + w3 + "!";
            result[2] = result[2] + radiusR3 + "!";
            result[2] = result[2] + radiusS3 + "!";
            result[2] = result[2] + hourAngle3 + "!";
            result[2] = result[2] + p3 + "!";
            result[2] = result[2] + q3 + "!";
            result[2] = result[2] + r3 + "!";
            result[2] = result[2] + pPrime3 + "!";
            result[2] = result[2] + qPrime3 + "!";
            result[2] = result[2] + u3 + "!";
            result[2] = result[2] + v3 + "!";
            result[2] = result[2] + a3 + "!";
            result[2] = result[2] + b3 + "!";
            result[2] = result[2] + nSquared3 + "!";
            result[2] = result[2] + tmCorrection + "!";
            result[2] = result[2] + tk + "!";
            result[2] = result[2] + maxUt + "!";
            result[2] = result[2] + "<b>" + maxLocal + "!";
            result[2] = result[2] + "<b>" + maxAltitude + "!";
            result[2] = result[2] + maxX + "!";
            result[2] = result[2] + maxY + "!";
            result[2] = result[2] + "<b>" + maxAzimuth + "!";
            result[2] = result[2] + radiusRPrime + "!";
            result[2] = result[2] + radiusSPrime + "!";
            result[2] = result[2] + separation + "!";
            result[2] = result[2] + magnitude + "!";
            result[2] = result[2] + "<b>" + type + "!";
            result[2] = result[2] + n3 + "!";
            result[2] = result[2] + kPenumbra + "!";
            result[2] = result[2] + halfDuration + "!";
            result[2] = result[2] + kUmbra + "!";
            result[2] = result[2] + umbraHalfDuration + "!";
            result[2] = result[2] + totalStartUt + "!";
            result[2] = result[2] + "<b>" + totalStart + "!";
            result[2] = result[2] + hourAngle4 + "!";
            result[2] = result[2] + totalStartAltitude + "!";
            result[2] = result[2] + totalStartX + "!";
            result[2] = result[2] + totalStartY + "!";
            result[2] = result[2] + "<b>" + totalStartAzimuth + "!";
            result[2] = result[2] + totalEndUt + "!";
            result[2] = result[2] + "<b>" + totalEnd + "!";
            result[2] = result[2] + hourAngle6 + "!";
            result[2] = result[2] + "<b>" + totalEndAltitude + "!";
            result[2] = result[2] + totalEndX + "!";
            result[2] = result[2] + totalEndY + "!";
            result[2] = result[2] + "<b>" + totalEndAzimuth + "!";
            result[2] = result[2] + tm4 + "!";
            result[2] = result[2] + x4 + "!";
            result[2] = result[2] + y4 + "!";
            result[2] = result[2] + d4 + "!";
            result[2] = result[2] + w4 + "!";
            result[2] = result[2] + radiusR4 + "!";
            result[2] = result[2] + hourAngle4 + "!";
            result[2] = result[2] + p4 + "!";
            result[2] = result[2] + q4 + "!";
            result[2] = result[2] + r4 + "!";
            result[2] = result[2] + pPrime4 + "!";
            result[2] = result[2] + qPrime4 + "!";
            result[2] = result[2] + u4 + "!";
            result[2] = result[2] + v4 + "!";
            result[2] = result[2] + a4 + "!";
            result[2] = result[2] + b4 + "!";
            result[2] = result[2] + nSquared4 + "!";
            result[2] = result[2] + n4 + "!";
            result[2] = result[2] + radiusRPrime4 + "!";
            result[2] = result[2] + k4 + "!";
            result[2] = result[2] + tm5 + "!";
            result[2] = result[2] + tm6 + "!";
            result[2] = result[2] + x6 + "!";
            result[2] = result[2] + y6 + "!";
            result[2] = result[2] + d6 + "!";
            result[2] = result[2] + w6 + "!";
            result[2] = result[2] + radiusR6 + "!";
            result[2] = result[2] + hourAngle6 + "!";
            result[2] = result[2] + p6 + "!";
            result[2] = result[2] + q6 + "!";
            result[2] = result[2] + r6 + "!";
            result[2] = result[2] + pPrime6 + "!";
            result[2] = result[2] + qPrime6 + "!";
            result[2] = result[2] + u6 + "!";
            result[2] = result[2] + v6 + "!";
            result[2] = result[2] + a6 + "!";
            result[2] = result[2] + b6 + "!";
            result[2] = result[2] + nSquared6 + "!";
            result[2] = result[2] + n6 + "!";
            result[2] = result[2] + radiusRPrime6 + "!";
            result[2] = result[2] + k6 + "!";
            result[2] = result[2] + tm7 + "!";
            result[2] = result[2] + tm8 + "!";
            result[2] = result[2] + startUt + "!";
            result[2] = result[2] + "<b>" + start + "!";
            result[2] = result[2] + "<b>" + startAltitude + "!";
            result[2] = result[2] + startX + "!";
            result[2] = result[2] + startY + "!";
            result[2] = result[2] + "<b>" + startAzimuth + "!";
            result[2] = result[2] + tm9 + "!";
            result[2] = result[2] + x9 + "!";
            result[2] = result[2] + y9 + "!";
            result[2] = result[2] + d9 + "!";
            result[2] = result[2] + w9 + "!";
            result[2] = result[2] + radiusR9 + "!";
            result[2] = result[2] + hourAngle9 + "!";
            result[2] = result[2] + p9 + "!";
            result[2] = result[2] + q9 + "!";
            result[2] = result[2] + r9 + "!";
            result[2] = result[2] + pPrime9 + "!";
            result[2] = result[2] + qPrime9 + "!";
            result[2] = result[2] + u9 + "!";
            result[2] = result[2] + v9 + "!";
            result[2] = result[2] + a9 + "!";
            result[2] = result[2] + b9 + "!";
            result[2] = result[2] + nSquared9 + "!";
            result[2] = result[2] + n9 + "!";
            result[2] = result[2] + radiusRPrime9 + "!";
            result[2] = result[2] + k9 + "!";
            result[2] = result[2] + tm10 + "!";
            result[2] = result[2] + tm11 + "!";
            result[2] = result[2] + x11 + "!";
            result[2] = result[2] + y11 + "!";
            result[2] = result[2] + d11 + "!";
            result[2] = result[2] + w11 + "!";
            result[2] = result[2] + radiusR11 + "!";
            result[2] = result[2] + hourAngle11 + "!";
            result[2] = result[2] + p11 + "!";
            result[2] = result[2] + q11 + "!";
            result[2] = result[2] + r11 + "!";
            result[2] = result[2] + pPrime11 + "!";
            result[2] = result[2] + qPrime11 + "!";
            result[2] = result[2] + u11 + "!";
            result[2] = result[2] + v11 + "!";
            result[2] = result[2] + a11 + "!";
            result[2] = result[2] + b11 + "!";
            result[2] = result[2] + nSquared11 + "!";
            result[2] = result[2] + n11 + "!";
            result[2] = result[2] + radiusRPrime11 + "!";
            result[2] = result[2] + k11 + "!";
            result[2] = result[2] + tm12 + "!";
            result[2] = result[2] + tm13 + "!";
            result[2] = result[2] + endUt + "!";
            result[2] = result[2] + "<b>" + end + "!";
            result[2] = result[2] + "<b>" + endAltitude + "!";
            result[2] = result[2] + endX + "!";
            result[2] = result[2] + endY + "!";
            result[2] = result[2] + "<b>" + endAzimuth + "!";
        }
        // result[3] carries details and note regardless of the preference.
        result[3] = fullDetails;
        return result;
    }

    /**
     * Entry point that takes location, height, zone and the two flags from LanrafenSettings. It
     * always asks for the keyed three-string form with skipUpdate false.
     */
    public String[] solarEclipseForDate(long date, int hour, Context context) {
        return solarEclipseDetails(date, hour, LanrafenSettings.lokasiLatitude, LanrafenSettings.lokasiLongitude, LanrafenSettings.loadDstOffset(), LanrafenSettings.lokasiAltitude, context, true, false, LanrafenSettings.tandaGerhana, LanrafenSettings.gerhanaSyari);
    }
}
