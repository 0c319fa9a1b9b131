/*
 * Finds the conjunction (ijtima) for a Hijri month and year, turns it into a local Gregorian date
 * with weekday and pasaran, then computes the sun's sunset and the moon's position at that sunset
 * for one observer. computeHisab does all of it in one pass, in order: mean lunation, periodic
 * corrections, date conversion, two solar passes, lunar series, altitude, azimuth and elongation.
 * The degree trig helpers and the AppState formatters serve every step. Two flags cut the work
 * short: one fills the four instance fields and returns an empty array, the other returns only the
 * moon's altitude. Otherwise the result is four strings of "!"-separated entries.
 */
package com.solletor.lanrafen;

import java.text.DecimalFormat;

/**
 * The four instance fields hold state between calls only when computeHisab runs with
 * returnFieldsOnly; every other path leaves them untouched.
 */
public class HilalCalculator3
{
    /**
     * Weekday index of the conjunction's local date (NMT7), in the range 0 to 6.
     */
    int dayOfWeek;
    /**
     * Set to MHM0 cast to int, which truncates toward zero, so 2.9 becomes 2 and -0.7 becomes 0.
     * Inside computeHisab the name altitude means the float parameter (observer height), not this
     * field.
     */
    int altitude;
    /**
     * Holds FLMOYET, the unwrapped ijtima hour that carries the "+12" offset, so it can exceed 24.
     */
    float moonSetHour;
    /**
     * Absolute value of DM0, the sun–moon arc from 0 to 180 degrees.
     */
    float elongation;

    /* ================= BASIC TRIG HELPERS ================= */

    private double acosDeg(final double x) {
        // Every angle in this class is in degrees. Math.acos returns NaN for inputs outside [-1,
        // 1], and that NaN would then reach every value built on the result.
        return Math.acos(x) / Math.PI * 180.0;
    }

    private double asinDeg(final double x) {
        return Math.asin(x) / Math.PI * 180.0;
    }

    /**
     * Math.atan gives only (-90, 90) degrees, so callers that need a full circle (the right
     * ascension, the azimuths) add 90, 180, 270 or 360 themselves.
     */
    private double atanDeg(final double x) {
        return Math.atan(x) / Math.PI * 180.0;
    }

    private double cosDeg(final double x) {
        // Converts degrees to radians before the library call. Arguments of any sign or size work,
        // which is why the ephemeris terms can pass unwrapped multiples such as 2 * nml.
        return Math.cos(x / 180.0 * Math.PI);
    }

    private double sinDeg(final double x) {
        return Math.sin(x / 180.0 * Math.PI);
    }

    private double tanDeg(final double x) {
        return Math.tan(x / 180.0 * Math.PI);
    }

    private String formatDeg(final double value) {
        return formatDegDetail(value, false);
    }

    /**
     * All degree text goes through AppState.formatDegrees. In the summary, the "!" is stripped
     * from its result wherever a suffix follows it.
     */
    private String formatDegDetail(final double value, final boolean includeSeconds) {
        return AppState.formatDegrees(value, includeSeconds);
    }

    private String formatTime(final double value) {
        return formatTimeDetail(value, false);
    }

    /**
     * All hour text goes through AppState.formatHours; the includeSeconds flag is true only for
     * the summary lines.
     */
    private String formatTimeDetail(final double value, final boolean includeSeconds) {
        return AppState.formatHours(value, includeSeconds);
    }

    /**
     * Adds the "!" that separates entries in hisabData[2], so each call produces exactly one
     * entry.
     */
    private String formatDouble(final double value) {
        return value + "!";
    }

    private String formatInt(final int value) {
        return value + "!";
    }

    /* ================= MAIN ENTRY ================= */

    public String[] computeHisab(
            final long hijriYear,
            final int month,
            final float latitude,
            final float longitude,
            final float timeZone,
            final int visibilityCriteria,
            final float altitude,
            final boolean returnFieldsOnly,
            final boolean returnAltitudeOnly
    )
    {
        // Used only to turn indices into Hijri month, weekday and pasaran names.
        JavaneseCalendar localConverter = new JavaneseCalendar();

        // Layout of the result: [0] is the month and year title, [1] the step labels, [2] the step
        // values and [3] the summary. All four start as "" so that summary-only mode can leave [1]
        // and [2] empty.
        final String[] hisabData = new String[4];
        hisabData[0] = "";
        hisabData[1] = "";
        hisabData[2] = "";
        hisabData[3] = "";

        /* ================= HIJRI & DOUBLE-PRECISION INITIALISATION ================= */
        final double hj = hijriYear + month * 29.53 / 354.3671;
        final int i = (int) ((hj - 1410) * 12);  // Bulan islam, mulai 1 Muharram 1410

        // Julian Day ijtima rata-rata
        final double NM = 29.53058868 * i + 2447740.652 + 0.0001178 * Math.pow(i / 1200.0, 2);

        // Inti Perhitungan
        final double nms = (29.10535608 * i + 207.9587074 + -0.0000333 * Math.pow(i / 1200.0, 2)) % 360; // Sun
        final double nml = (385.81691806 * i + 111.1791307 + 0.0107306 * Math.pow(i / 1200.0, 2)) % 360; // Moon
        final double nmf = (390.67050646 * i + 164.2162296 + -0.0016528 * Math.pow(i / 1200.0, 2)) % 360; // Latitude

        // Koreksi Ephemeris
        final double p1 = (0.1734 - 0.000393 * (i / 1200.0)) * sinDeg(nms); // -e
        final double p2 = 0.0021 * sinDeg(2 * nms); // +e^2
        final double p3 = -0.4068 * sinDeg(nml); // M
        final double p4 = 0.0161 * sinDeg(2 * nml); // 2M
        final double p5 = -0.0004 * sinDeg(3 * nml); // 3M
        final double p6 = 0.0104 * sinDeg(2 * nmf); // 2L
        final double p7 = -0.0051 * sinDeg(nms + nml); // M+S
        final double p8 = -0.0074 * sinDeg(nms - nml); // M-S
        final double p9 = 0.0004 * sinDeg(2 * nmf + nms); // 2L+S
        final double p10 = -0.0004 * sinDeg(2 * nmf - nms); // 2L-S
        final double p11 = -0.0006 * sinDeg(2 * nmf + nml); // 2L+M
        final double p12 = 0.0010 * sinDeg(2 * nmf - nml); // 2L-M
        final double p13 = 0.0005 * sinDeg(2 * nml + nms); // 2M+S
        final double ET = p1 + p2 + p3 + p4 + p5 + p6 + p7 + p8 + p9 + p10 + p11 + p12 + p13; // Jumlah E 1 sampai 13

        // The Julian Day begins at noon, so adding 0.5 makes the integer part NMZ the civil day
        // that starts at 0h UT. The fraction times 24 is then the UT hour: 2460380.2 gives NMZ =
        // 2460380 and dow = 4.8.
        final double NMT = NM + 0.5 + ET; // Ijtima Tashih
        final long NMZ = (long) NMT;
        final double dow = (NMT - NMZ) * 24;
        // Zone time can leave the range 0 to 24. For example, 20 h UT with timeZone 7 gives 27.
        final double dowT = dow + timeZone;

        int x = 0;
        // A value above 24 moves into the next day: 27 becomes 3 with x = 1. Exactly 24 is left as
        // 24 and does not shift the date.
        if (dowT > 24) {
            x = 1;
        }
        final double NMTT = dowT - x * 24;

        int y = 0;
        // A negative value moves into the previous day. For example, 2 h UT with timeZone -5 gives
        // -3, then 21 with y = -1.
        if (NMTT < 0) {
            y = -1;
        }
        final double NMTTT = NMTT - y * 24;
        // Pergeseran hari akibat zona waktu
        final int dayShift = x + y;

        // Turns the day number into a calendar date. Days after 2299161 get the Gregorian century
        // correction e - e/4. Earlier days are read as Julian calendar dates.
        int n = (int) NMZ;
        long e = 0;
        if (NMZ > 2299161) {
            e = (long) ((NMZ - 1867216.25f) / 36524.25f);
            n = (int) (NMZ + 1 + e - (int) (e / 4));
        }

        // Adding dayShift here makes h, p and k the local date of the conjunction, not the UT
        // date.
        final double ADD = n + 1524 + dayShift;
        final int b = (int)((ADD - 122.1) / 365.25);
        final double c = (int) (365.250 * b);
        final double d = ADD - c;
        // Months are counted from March, so m runs from 4 to 15. The branch below turns 14 and 15
        // into January and February, and h is the day of the month.
        final int m = (int) (d / 30.6001);
        final double em = (int) (30.6001 * m);
        final int h = (int) (d - em);
        int p = m - 1;
        if (m > 13.5) {
            p = m - 13;
        }
        int k = b - 4716;
        // January and February belong to the following counted year, so their year is b - 4715
        // instead of b - 4716.
        if (p < 2.5) {
            k = b - 4715;
        }
        // NMT7 (weekday, 0 to 6) and NMT5 (pasaran, 0 to 4) use the same local day, NMZ +
        // dayShift, with fixed offsets for each cycle. The int cast happens before the modulo.
        final long NMT1 = NMZ + 2;
        final int NMT7 = (int) (NMT1 + dayShift) % 7;
        final int NMT5 = (int) (3 + NMT1 + dayShift) % 5;

        final long Y_hilek_float = k / 100;
        final int Y_hilek_int = (int) Y_hilek_float;

        final long Y_hilekq = (long)(k / 100 / 4);

        // Gregorian correction 2 - A + A/4 with A = k/100, using integer division. For k = 2024: 2
        // - 20 + 5 = -13. Dates before October 1582 use 0.
        int r = (int) ((2 - Y_hilek_int) + (Y_hilekq));
        if ( (k < 1582) || (k == 1582 && p < 10) ){
            r = 0;
        }

        int MONTH_2 = p;
        int YEAR_2 = k;
        // For the way back to a Julian Day, January and February count as months 13 and 14 of the
        // previous year.
        if (p < 3){
            MONTH_2 = p + 12;
            YEAR_2 = k - 1;
        }

        // S is the Julian Day of 0h UT on the local conjunction date. The -1524.5 puts it at the
        // half day, so later fractions of S are UT fractions of that date.
        final double S = (int) (365.25 * (4716 + YEAR_2)) + (int) (30.6001 * (1 + MONTH_2)) + h + r + (-1524.5);

        if (p > 12) {
            p = p - 12;
            k = k + 1;
        }

        // Julian centuries since 2451545.0, the J2000 epoch. L0 and M are the sun's mean longitude
        // and mean anomaly. O is the angle that drives the small dt and eps terms.
        final double T = (S - 2451545.0) / 36525;
        final double L0 = (280.46645 + T * 36000.76983) % 360;
        final double M = (357.5291 + T * 35999.0503) % 360;
        final double O = (125.04 - 1934.136 * T) % 360;
        final double dt1 = 0.0047955555555555555 * sinDeg(O);
        final double dt2 = 5.722222222222222e-05 * sinDeg(2 * O);
        final double dt3 = -0.0003511111111111111 * sinDeg(2 * L0);
        // Apparent solar longitude: L0 plus the three-term equation of centre, the O and L0 terms,
        // and a fixed negative offset. The same structure is repeated for the sunset pass at
        // L_day.
        final double L = L0 + (1.9161277777777779 * sinDeg(M) +
                          0.02002638888888889 * sinDeg(2 * M) +
                          0.0002683333333333333 * sinDeg(3 * M)) +
                          (dt1 + dt2) + dt3 - 0.0056861111111111105;

        final double eps0 = 0.002563888888888889 * cosDeg(O);
        final double eps1 = -2.4999999999999998e-05 * cosDeg(2 * O);
        final double eps2 = 0.00015222222222222224 * cosDeg(2 * L0);
        final double eps3 = -0.013004166666666666 * T;
        final double epsm = 23.43929111;
        // The obliquity ep makes dmv = asin(sin L · sin ep) the sun's declination.
        final double ep = eps0 + eps1 + epsm + eps2 + eps3;
        final double dmv = asinDeg(sinDeg(L) * sinDeg(ep));
        // The combination in degrees is divided by 15, so ebNT is in hours, ready to subtract from
        // clock hours.
        final double ebNT = (-1.915 * sinDeg(M) + -0.02 * sinDeg(2 * M) + 2.466 * sinDeg(2 * L) + -0.053 * sinDeg(4 * L)) / 15;
        final double parlrprb = 0.267 / (1 - 0.017 * cosDeg(M));
        // Negative altitude makes Math.sqrt return NaN; altitude 0 leaves only the semidiameter
        // and 0.575.
        final double h0m0 = -(parlrprb + 0.575 + 0.029333333333333333 * Math.sqrt(altitude));
        // Hour angle of sunset from cos H = sin h0 / (cos φ cos δ) − tan φ tan δ, divided by 15 to
        // give hours after the sun's transit.
        final double SSFM0 = acosDeg((-tanDeg(latitude) * tanDeg(dmv)) + sinDeg(h0m0) / cosDeg(latitude) / cosDeg(dmv)) / 15;
        // Equals timeZone − longitude/15 in hours. With timeZone 7 and longitude 110 it is 7 −
        // 7.333 = −0.333.
        final double RTPM0LB = (15 * timeZone - longitude) / 15;
        // First estimate of the sunset moment as a Julian Day. With H = 6.0, ebNT = 0.1 and
        // longitude 110, the added hours are 6 + 12 − 0.1 − 7.333 = 10.567 UT, so S + 0.4403. The
        // whole solar calculation is repeated at this instant.
        final double MFLMO = S + (SSFM0 + 12 - ebNT + RTPM0LB - timeZone) / 24;

        final double Td = (MFLMO - 2451545.0) / 36525;
        double M_day = (357.5291 + Td * 35999.0503) % 360;
        double O_day = (125.04 - 1934.136 * Td) % 360;
        double Ld = (280.46645 + Td * 36000.76983) % 360;

        // These loops bring the angles into [0, 360) before display. For L_day they also matter
        // because the right-ascension quadrant test below compares against 90 and 270.
        while (Ld < 0)
            Ld += 360;

        while (M_day < 0)
            M_day += 360;

        while (O_day < 0)
            O_day += 360;

        // Menghitung L (posisi Matahari) dengan fungsi sinDeg dan cosDeg
        final double dtq1 = 0.0047955555555555555 * sinDeg(O_day);
        final double dtq2 = 5.722222222222222e-05 * sinDeg(2 * O_day);
        final double dtq12 = dtq1 + dtq2;
        final double dtq3 = -0.0003511111111111111 * sinDeg(2 * Ld);

        // Menghitung epsilon (ε) dengan penggunaan fungsi cosDeg
        final double eps0_day = 0.002563888888888889 * cosDeg(O_day);
        final double eps1_day = -2.4999999999999998e-05 * cosDeg(2 * O_day);
        final double eps01_day = eps0_day + eps1_day;
        final double eps2_day = 0.00015222222222222224 * cosDeg(2 * Ld);
        final double eps3_day = -0.013004166666666666 * Td;
        final double epsm_day = 23.43929111;
        final double ep_day = eps01_day + epsm_day + eps2_day + eps3_day;

        final double eqCenter_day = 1.9161277777777779 * sinDeg(M_day) +
                              0.02002638888888889 * sinDeg(2 * M_day) +
                              0.0002683333333333333 * sinDeg(3 * M_day);
        final double L_day = Ld + eqCenter_day + dtq12 + dtq3 - 0.0056861111111111105;

        // Menghitung dmv (deklinasi Matahari) dengan asinDeg dan sinDeg
        final double dmv_day = asinDeg(sinDeg(L_day) * sinDeg(ep_day));

        // Asensiorekta Matahari, disesuaikan ke kuadran bujur
        double ascensionSun_day = atanDeg(tanDeg(L_day) * cosDeg(ep_day));
        // atan only returns (−90, 90), so this step puts the right ascension in the same quadrant
        // as the longitude. At L = 200 the atan gives about 18.5, and adding 180 gives 198.5. At L
        // = 300 it gives about −57.8, and adding 360 gives 302.2.
        if (L_day > 270) {
            ascensionSun_day += 360;
        } else if (L_day > 90) {
            ascensionSun_day += 180;
        }

        // Perata waktu (jam)
        final double dT = (-1.915 * sinDeg(M_day) + -0.02 * sinDeg(2 * M_day) + 2.466 * sinDeg(2 * L_day) + -0.053 * sinDeg(4 * L_day)) / 15;

        // Semidiameter Matahari
        final double parlrprb_day = 0.267 / (1 - 0.017 * cosDeg(M_day));

        // Kerendahan ufuk
        final double dip_day = Math.sqrt(altitude) * 0.029333333333333333;

        // Tinggi Matahari saat terbenam
        final double h0m0_day = -(parlrprb_day + 0.575 + dip_day);

        // Sudut waktu Matahari saat terbenam (derajat)
        final double SSFM0_day = acosDeg((-tanDeg(latitude)) * tanDeg(dmv_day) + sinDeg(h0m0_day) / cosDeg(latitude) / cosDeg(dmv_day));
        // Converts the hour angle to hours. SSFM0_day stays in degrees for the azimuth and the
        // moon's hour angle.
        final double SSFM0_hours = SSFM0_day / 15;

        // Wrapped only once, into (0, 24]. The value is only displayed.
        final double RTM0T = SSFM0_hours + (24 - dT);
        final double RTM0TT = RTM0T > 24 ? RTM0T - 24 : RTM0T;

        // Waktu terbenam Matahari
        final double KM0 = SSFM0_hours + (12 - dT + RTPM0LB);
        // Sunset in UT. It is shown only in the values list.
        final double KM0UT = KM0 - timeZone;
        // FLMOYET is the ijtima time the summary shows with the "wis" suffix: zone time less the
        // longitude correction, plus dT and 12. It is not wrapped, so it can pass 24. For example,
        // 10 + 0.36 + 0.1 + 12 = 22.46.
        final double FLMOYET = NMTTT - RTPM0LB + dT + 12;

        // Menghitung PMLrB (posisi Bulan dalam bentuk LrB)
        double T11 = (134.96292 + Td * 477198.86753) % 360;
        double M11 = (93.27283 + Td * 483202.01873) % 360;
        double D11 = (297.85027 + Td * 445267.11135) % 360;
        double O11 = (218.31617 + Td * 481267.88088) % 360;

        while (O11 < 0)
            O11 = O11 + 360;
        while (T11 < 0)
            T11 = T11 + 360;
        while (M11 < 0)
            M11 = M11 + 360;
        while (D11 < 0)
            D11 = D11 + 360;

        // Each term is an amplitude in degrees times the sine of an argument. Their sum TT is the
        // correction added to O11.
        final double dt02 = -1.2738888888888888 * sinDeg(T11 - 2 * D11);
        final double dt01 = 6.288888888888889 * sinDeg(T11);
        final double dt04 = 0.6583333333333333 * sinDeg(2 * D11);
        final double dt05 = 0.2136111111111111 * sinDeg(2 * T11);
        final double dt07 = -0.18555555555555556 * sinDeg(M_day);
        final double dt06 = -0.11444444444444445 * sinDeg(2 * M11);
        final double dt08 = -0.058888888888888886 * sinDeg(2 * T11 - 2 * D11);
        final double dt09 = -0.05722222222222222 * sinDeg(T11 + M_day - 2 * D11);
        final double dt10 = 0.05333333333333334 * sinDeg(T11 + 2 * D11);
        final double dt11 = -0.04583333333333333 * sinDeg(M_day - 2 * D11);
        final double dt12 = 0.04111111111111111 * sinDeg(T11 - M_day);
        final double dt13 = -0.034722222222222224 * sinDeg(D11);
        final double dt14 = -0.030555555555555555 * sinDeg(T11 + M_day);
        final double dt15 = -0.015277777777777777 * sinDeg(2 * M11 - 2 * D11);

        final double TT = dt01 + dt02 + dt04 + dt05 + dt07 + dt06 + dt08 + dt09 + dt10 + dt11 + dt12 + dt13 + dt14 + dt15;
        // O1 takes the same dtq terms and constant offset as the sun's L_day, so the shift is the
        // same for both longitudes and cancels in O1 − L_day.
        final double O1 = O11 + TT + dtq12 + dtq3 - 0.0056861111111111105;

        // PMLrB1 is used only at the distance line, inside cos(PMLrB1 + dt01).
        final double PMLrB1 = (T11 + dt02 + dt04 + dt07);
        final double PMLrB2 = sinDeg(M11)*5.128055555555555;
        final double PMLrB3 = sinDeg(T11+M11)*0.28055555555555556;
        final double PMLrB4 = sinDeg(T11-M11)*0.2777777777777778;
        final double PMLrB5 = - sinDeg(M11-2*D11)*0.17333333333333334;
        final double PMLrB6 = - sinDeg(T11-M11-2*D11)*0.05527777777777778;
        final double PMLrB7 = - sinDeg(T11+M11-2*D11)*0.04638888888888889;
        // PMLrB, the sum of the six latitude terms in degrees, is the moon's latitude used in the
        // declination, right ascension and elongation below.
        final double PMLrB = (PMLrB2 + PMLrB3 + PMLrB4 + PMLrB5 + PMLrB6 + PMLrB7);
        final double PMLrBLb = ep_day;
        final double PMLbTmn = atanDeg(sinDeg(O1) * tanDeg(PMLrBLb));
        final double PMLrBBls = PMLrB + PMLbTmn;
        // Declination through the auxiliary angle N = atan(sin λ · tan ε): sin δ = sin ε · sin λ ·
        // sin(β + N) / sin N, which expands to sin β cos ε + cos β sin ε sin λ.
        final double PMLrBBms = asinDeg((sinDeg(O1) * sinDeg(PMLrBLb) * sinDeg(PMLrBBls)) / sinDeg(PMLbTmn));

        // acos gives right ascension only from 0 to 180. It is mirrored to 360 − x when the
        // longitude is past 180.
        final double SHpM0 = acosDeg((cosDeg(O1) * cosDeg(PMLrB)) / cosDeg(PMLrBBms));
        final double SHpM2 = O1 > 180 ? 360 - SHpM0 : SHpM0;
        // Keeps the moon–sun right-ascension difference continuous across 0. Moon 5, sun 355
        // becomes 365 − 355 = 10, not −350.
        final double SHpM = (SHpM2 < 50) && (ascensionSun_day > 300) ? 360 + SHpM2 : SHpM2;
        // The moon's hour angle at sunset: the sun's hour angle plus the right-ascension gap.
        // HAM20 is the moon's geocentric altitude from the usual spherical formula.
        final double HAM0 = ascensionSun_day - SHpM + SSFM0_day;
        final double HAM20 = asinDeg(sinDeg(latitude) * sinDeg(PMLrBBms) + cosDeg(latitude) * cosDeg(PMLrBBms) * cosDeg(HAM0));

        final double z13 = 384401;
        final double e0 = 0.0549;
        // Elliptic distance a(1 − e²)/(1 + e cos θ) in km. pi0 and SDM0 are the fixed values
        // scaled by z13/z11, so a distance equal to z13 gives pi0 = 0.9507 and SDM0 = 0.25905
        // degrees.
        final double z11 = (1 - Math.pow(e0, 2)) * z13 / (1 + (e0 * cosDeg(PMLrB1 + dt01)));
        final double pi0 = 0.9507 / (z11 / z13);
        final double SDM0 = 0.5181 / (z11 / z13) / 2;

        // Parallax in altitude, pi0 · cos(h), subtracted at HAM2.
        final double azRPI1 = pi0 * cosDeg(HAM20);
        // Degree term from HAM20. It is computed always but added only when HAM20 is positive, so
        // its blow-up near HAM20 = −4.4 never reaches MHM0.
        final double azRPI2 = 0.0167 / tanDeg(HAM20 + (7.31 / (HAM20 + 4.4)));
        final double HAM2 = HAM20 - azRPI1;
        final double[] MC0 = new double[1];


        // Only a moon that is geocentrically above the horizon gets semidiameter, the azRPI2 term
        // and dip. Otherwise HAM2 stays bare.
        if (HAM20 > 0) {
            MC0[0] = SDM0 + azRPI2 + dip_day;
        }
        else {
            MC0[0] = 0;
        }

// Menghitung MH0
        final double MHM0 = HAM2 + MC0[0];

// Menghitung AzS0
        final double AzS1 = atanDeg(-sinDeg(latitude) / tanDeg(SSFM0_day) + cosDeg(latitude) * tanDeg(dmv_day) / sinDeg(SSFM0_day));
        final double AzS = AzS1 + (SSFM0_day < 180 ? 360 - 90 : 90);
        final double AzH1 = atanDeg(-sinDeg(latitude) / tanDeg(HAM0) + cosDeg(latitude) * tanDeg(PMLrBBms) / sinDeg(HAM0));
        final double AzH = AzH1 + (HAM0 < 180 ? 360 - 90 : 90);

        // Azimuth of moon minus azimuth of sun. A positive value is reported as the crescent lying
        // north of the sun.
        final double kemiringanHilal = AzH-AzS;

// Menghitung PUH0
        final double PUHB0 = (SHpM - ascensionSun_day) / 15;

// Menghitung Frd0
        final double FrdM01 = acosDeg(cosDeg(Math.abs(MHM0 - h0m0_day)) * cosDeg(Math.abs(kemiringanHilal)));
        // Scales SDM0 from degrees by 60.
        final double FrdM0 = (1 - cosDeg(FrdM01)) * SDM0 * 60;

// Menghitung D0
        final double DM0 = acosDeg(cosDeg(O1 - L_day) * cosDeg(PMLrB));
        final double CMHM0a = acosDeg(-cosDeg(DM0));
        // Because acos(−cos D) = 180 − D, this equals (1 − cos D)/2. For D = 10, that is 0.0076,
        // which the summary multiplies by 100.
        final double CMHM0 = (cosDeg(CMHM0a) + 1) / 2;

// Menghitung AwalBulan0
        final double AwalBulan0 = KM0 + PUHB0;
        final double KW21 = 1.00014 - 0.01671 * cosDeg(M_day) - 0.00014 * cosDeg(2 * M_day);
        // KW21, the sun's distance in the scale that 1.4959787E08 turns into km.
        final double KW22 = 1.4959787E08 * KW21;

        // Checked before returnAltitudeOnly, so it wins when both flags are true. It skips all
        // text building and returns an empty array.
        if (returnFieldsOnly) {
            this.dayOfWeek = NMT7;
            this.altitude = (int) MHM0;
            this.moonSetHour = (float) FLMOYET;
            this.elongation = (float) Math.abs(DM0);
            return new String[0];
        }

        if (returnAltitudeOnly) {
            // String.valueOf gives full double precision with no "!" separator.
            return new String[]{String.valueOf(MHM0)};
        }


        // Maps month 1 to 0 and month 12 to 11 for getHijriMonthName. Month 0 would map to 11.
        final int p1a = (month + 11) % 12;
        hisabData[0] = localConverter.getHijriMonthName(p1a) + " " + (int)hijriYear;
        final String timeZoneSuffixWis = AppState.getTimeZoneSuffix("wis");
        final String timeZoneSuffixWib = AppState.getTimeZoneSuffix("wib");

        // When the stored preference text contains "0", only [0] and [3] are filled.
        if (AppState.preferences.getValue("HisabSummaryOnly").contains("0")) {
            hisabData[1]="";
            hisabData[2]="";
        }
        else
        {
            // There are 111 labels, and hisabData[2] appends 111 values in the same order. Any
            // label added or removed needs its value at the same position.
            hisabData[1] = "01. Ayyam Tarih Hijri |HY!";
            hisabData[1] += "02. al-Mahfudz |K!";
            hisabData[1] += "03. Jiz'u al-Ashli |T!";
            hisabData[1] += "04. Tarih Julia Ghoiru al-Muaddalah |JD!";
            hisabData[1] += "05. Khosshotu al-Syamsi |M!";
            hisabData[1] += "06. Khosshotu al-Qomar |M'!";
            hisabData[1] += "07. Hisshoh al-Ardli |F!";
            hisabData[1] += "08. Ta'dil I |T1!";
            hisabData[1] += "09. Ta'dil II |T2!";
            hisabData[1] += "10. Ta'dil III |T3!";
            hisabData[1] += "11. Ta'dil IV |T4!";
            hisabData[1] += "12. Ta'dil V |T5!";
            hisabData[1] += "13. Ta'dil VI |T6!";
            hisabData[1] += "14. Ta'dil VII |T7!";
            hisabData[1] += "15. Ta'dil VIII |T8!";
            hisabData[1] += "16. Ta'dil IX |T9!";
            hisabData[1] += "17. Ta'dil X |T10!";
            hisabData[1] += "18. Ta'dil XI |T11!";
            hisabData[1] += "19. Ta'dil XII |T12!";
            hisabData[1] += "20. Ta'dil XIII |T13!";
            hisabData[1] += "21. Majmu'u al-Ta'dilat |MT!";
            hisabData[1] += "22. Tarih Juliani Muaddal |JD Ijtima!";
            hisabData[1] += "23. Saat Ijtima GMT |WI!";
            hisabData[1] += "<b>24. Saat Ijtima " + timeZoneSuffixWib + " |WI'!";
            hisabData[1] += "25. alMahfudz I Mutlaq |Z!";
            hisabData[1] += "26. Mutammim Mahfudz I |AA!";
            hisabData[1] += "27. alMahfudz I |A!";
            hisabData[1] += "28. alMahfudz II |B!";
            hisabData[1] += "29. alMahfudz III |C!";
            hisabData[1] += "30. alMahfudz IV |D!";
            hisabData[1] += "31. alMahfudz V |E!";
            hisabData[1] += "<b>32. Tarih Miladi |TGL!";
            hisabData[1] += "<b>33. Syahru Milady |BLN!";
            hisabData[1] += "<b>34. Sanah Miladi |THN!";
            hisabData[1] += "35. Adadul Ayyam |PA!";
            hisabData[1] += "<b>36. Usbu'i Ijtima' |Hari!";
            hisabData[1] += "<b>37. Ukhmusi Ijtima' |Pasaran!";
            hisabData[1] += "38. Ta'dil Ayyam |B!";
            hisabData[1] += "39. alAshlu al-Miladi |JD!";
            hisabData[1] += "40. Juz'u alAshli al-Miladi |T!";
            hisabData[1] += "41. Wasat al-Syamsi |S!";
            hisabData[1] += "42. Khosshoh al-Syamsi |m!";
            hisabData[1] += "43. Uqdah al-Syamsi |N!";
            hisabData[1] += "44. Tashhih I |K'!";
            hisabData[1] += "45. Tashhih II |K\"!";
            hisabData[1] += "46. Tashhih III |R'!";
            hisabData[1] += "47. Tashhih IV |R\"!";
            hisabData[1] += "48. Mail Kulli |Q'!";
            hisabData[1] += "49. Ta'dil al-Syamsi |E!";
            hisabData[1] += "<b>50. Thulu al-Syamsi |S'!";
            hisabData[1] += "51. Mail al-Awal |δ!";
            hisabData[1] += "52. al-Matholi' al-Mustaqimah Syamsi |PT!";
            hisabData[1] += "53. Ta'dil alZaman |e!";
            hisabData[1] += "54. Nisfu Quthri al-Syamsi |s.d!";
            hisabData[1] += "55. Inhifadz al-Ufuq |Dip!";
            hisabData[1] += "56. Irtifa' Syamsi |h!";
            hisabData[1] += "57. Nisfu Qousi al-Nahar Syamsi |t!";
            hisabData[1] += "58. Ghurub Wasathi W.S |LMT!";
            hisabData[1] += "<b>59. Ghurub " + timeZoneSuffixWib + "!";
            hisabData[1] += "<b>60. Ghurub " + timeZoneSuffixWis + "!";
            hisabData[1] += "61. Ghurub UT!";
            hisabData[1] += "<b>62. Saat Ijtima " + timeZoneSuffixWib + " |WI''!";
            hisabData[1] += "63. Wasat Qomar |M!";
            hisabData[1] += "64. Khosshoh Qomar |A!";
            hisabData[1] += "65. Hisshotu al-Ardli |F!";
            hisabData[1] += "66. Fadllu al-Wasath |D!";
            hisabData[1] += "67. Ta'dil I |T1!";
            hisabData[1] += "68. Ta'dil II |T2!";
            hisabData[1] += "69. Ta'dil III |T3!";
            hisabData[1] += "70. Ta'dil IV |T4!";
            hisabData[1] += "71. Ta'dil V |T5!";
            hisabData[1] += "72. Ta'dil VI |T6!";
            hisabData[1] += "73. Ta'dil VII |T7!";
            hisabData[1] += "74. Ta'dil VIII |T8!";
            hisabData[1] += "75. Ta'dil IX |T9!";
            hisabData[1] += "76. Ta'dil X |T10!";
            hisabData[1] += "77. Ta'dil XI |T11!";
            hisabData[1] += "78. Ta'dil XII |T12!";
            hisabData[1] += "79. Ta'dil XII |T13!";
            hisabData[1] += "80. Ta'dil XIV |T14!";
            hisabData[1] += "81. Majmu'u al-Ta'dilat |C!";
            hisabData[1] += "<b>82. Thulu al-Qomar |Mo!";
            hisabData[1] += "83. Khosshotu al-Muaddal |A'!";
            hisabData[1] += "84. 'Ardlu al-Qomar |L'!";
            hisabData[1] += "85. Mail II Qomar |x!";
            hisabData[1] += "86. Hisshoh al-Bu'di |y!";
            hisabData[1] += "87. Bu'dul Qomar |δc!";
            hisabData[1] += "88. Matholi' Mustaqimah Qomar |PTc!";
            hisabData[1] += "89. Fadlu al-Dair Qomar |tc!";
            hisabData[1] += "90. Irtifa' Hilal Haqiqi |hc!";
            hisabData[1] += "91. Bu'du alArdli min al-Qomar |p!";

            hisabData[1] += "92. Mahfudh |P'!";
            hisabData[1] += "93. Ikhtilaf Mandhor Qomar I |HP!";
            hisabData[1] += "94. Nisfu Quthri Qomar |s.d.c!";
            hisabData[1] += "95. Ikhtilaf Mandhor Qomar II |P!";
            hisabData[1] += "96. Inkisar al-Syu'ak |Ref!";
            hisabData[1] += "<b>97. Irtifa Hilal Mar'i |hc'!";
            hisabData[1] += "98. Simtu irtifa Syamsi |Az!";
            hisabData[1] += "<b>99. Simtu irtifa Syamsi |Az'!";
            hisabData[1] += "100. Simtu irtifa Hilal |Azc!";
            hisabData[1] += "<b>101. Simtu irtifa Hilal |Azc'!";
            hisabData[1] += "102. Budul Hilal Min Syamsi |z!";
            hisabData[1] += "<b>103. Muktsul Hilal |Dc!";
            hisabData[1] += "104. Mahfudh |AL!";
            hisabData[1] += "105. Samkul Hilal |Cw!";
            hisabData[1] += "106. Zawiyatul Istitholah |EL!";
            hisabData[1] += "107. Mahfudh |FIa!";
            hisabData[1] += "108. Dho'u Nuri al-Hilal |FI!";
            hisabData[1] += "109. Ghurub Hilal |Ms!";
            hisabData[1] += "110. Bu'di al-Ardli min Syamsi |R!";
            hisabData[1] += "111. Bu'di al-Ardli min Syamsi km |R'!";

            // Values are appended in the order of the labels above. Each formatter call adds one
            // entry.
            hisabData[2]= formatDouble(hj);
            hisabData[2] += formatInt(i);
            hisabData[2] += formatDouble(i / 1200.0);
            hisabData[2] += formatDouble(NM);
            hisabData[2] += formatDeg(nms);
            hisabData[2] += formatDeg(nml);
            hisabData[2] += formatDeg(nmf);
            hisabData[2] += formatDeg(p1);
            hisabData[2] += formatDeg(p2);
            hisabData[2] += formatDeg(p3);
            hisabData[2] += formatDeg(p4);
            hisabData[2] += formatDeg(p5);
            hisabData[2] += formatDeg(p6);
            hisabData[2] += formatDeg(p7);
            hisabData[2] += formatDeg(p8);
            hisabData[2] += formatDeg(p9);
            hisabData[2] += formatDeg(p10);
            hisabData[2] += formatDeg(p11);
            hisabData[2] += formatDeg(p12);
            hisabData[2] += formatDeg(p13);
            hisabData[2] += formatDeg(ET);
            hisabData[2] += formatDouble(NMT);
            hisabData[2] += formatTime(dow);
            hisabData[2] += formatTime(NMTTT);
            hisabData[2] += formatDouble(NMZ);
            hisabData[2] += formatDouble(e);
            hisabData[2] += formatInt(n);
            hisabData[2] += formatDouble(ADD);
            hisabData[2] += formatDouble(b);
            hisabData[2] += formatDouble(c);
            hisabData[2] += formatInt(m);
            hisabData[2] += "<b>" + formatInt(h);
            hisabData[2] += "<b>" + formatInt(p);
            hisabData[2] += "<b>" + formatInt(k);

            hisabData[2] += formatDouble(NMT1);
            final String NMT70 = localConverter.getDayName(NMT7);
            final String NMT40 = localConverter.getPasaranName(NMT5);
            hisabData[2] += "<b>" + NMT70 + "!";
            hisabData[2] += "<b>" + NMT40 + "!";
            hisabData[2] += (formatInt(r));
            hisabData[2] += (formatDouble(MFLMO));
            hisabData[2] += formatDouble(Td);
            hisabData[2] += formatDeg(Ld);
            hisabData[2] += formatDeg(M_day);
            hisabData[2] += formatDeg(O_day);
            hisabData[2] += formatDeg(dtq12);
            hisabData[2] += formatDeg(dtq3);
            hisabData[2] += formatDeg(eps01_day);
            hisabData[2] += formatDeg(eps2_day);
            hisabData[2] += formatDeg(ep_day);
            hisabData[2] += formatDeg(eqCenter_day);

            hisabData[2] += "<b>" + formatDeg(L_day);
            hisabData[2] += formatDeg(dmv_day);
            hisabData[2] += formatDeg(ascensionSun_day);
            hisabData[2] += formatDeg(dT);
            hisabData[2] += formatDeg(parlrprb_day);
            hisabData[2] += formatDeg(dip_day);
            hisabData[2] += formatDeg(h0m0_day);
            hisabData[2] += formatDeg(SSFM0_day);
            hisabData[2] += formatTime(RTM0TT);
            hisabData[2] += "<b>" + formatTime(KM0);
            hisabData[2] += "<b>" + formatTime(SSFM0);
            hisabData[2] += formatTime(KM0UT);
            hisabData[2] += "<b>" + formatTime(FLMOYET);

            hisabData[2] += formatDeg(O11);
            hisabData[2] += formatDeg(T11);
            hisabData[2] += formatDeg(M11);
            hisabData[2] += formatDeg(D11);
            hisabData[2] += formatDeg(dt01);

            hisabData[2] += formatDeg(dt02);
            hisabData[2] += formatDeg(dt04);
            hisabData[2] += formatDeg(dt05);
            hisabData[2] += formatDeg(dt07);
            hisabData[2] += formatDeg(dt06);
            hisabData[2] += formatDeg(dt08);
            hisabData[2] += formatDeg(dt09);
            hisabData[2] += formatDeg(dt10);
            hisabData[2] += formatDeg(dt11);
            hisabData[2] += formatDeg(dt12);
            hisabData[2] += formatDeg(dt13);
            hisabData[2] += formatDeg(dt14);
            hisabData[2] += formatDeg(dt15);
            hisabData[2] += formatDeg(TT);
            hisabData[2] += "<b>" + formatDeg(O1);

            hisabData[2] += formatDeg(PMLrB1);
            hisabData[2] += formatDeg(PMLrB);
            hisabData[2] += formatDeg(PMLbTmn);
            hisabData[2] += formatDeg(PMLrBBls);
            hisabData[2] += formatDeg(PMLrBBms);

            hisabData[2] += formatDeg(SHpM);
            hisabData[2] += formatDeg(HAM0);
            hisabData[2] += formatDeg(HAM20);
            hisabData[2] += String.format("%.2f", z11) + " Km!";
            hisabData[2] += formatDeg(z11 / z13);
            hisabData[2] += formatDeg(pi0);

            hisabData[2] += formatDeg(SDM0);

            hisabData[2] += formatDeg(azRPI1);
            hisabData[2] += formatDeg(azRPI2);

            hisabData[2] += "<b>" + formatDeg(MHM0);

            hisabData[2] += formatDeg(AzS1);
            hisabData[2] += "<b>" + formatDeg(AzS);
            hisabData[2] += formatDeg(AzH1);
            hisabData[2] += "<b>" + formatDeg(AzH);
            hisabData[2] += formatDeg(kemiringanHilal);
            hisabData[2] += "<b>" + formatTime(PUHB0);
            hisabData[2] += formatDeg(FrdM01);
            hisabData[2] += formatDeg(FrdM0);
            hisabData[2] += formatDeg(DM0);
            hisabData[2] += formatDeg(CMHM0a);
            hisabData[2] += formatDeg(CMHM0);

            hisabData[2] += formatTime(AwalBulan0);
            hisabData[2] += formatDouble(KW21);
            hisabData[2] += String.format("%.2f", KW22) + " Km!";
        }

        // Day after the conjunction: next pasaran, weekday and day of month. One more day is added
        // below if the crescent fails the test.
        int NMT4 = NMT5 + 1;
        int NMT8 = NMT7 + 1;
        int NMT9 = h + 1;

        // FL1, the crescent's age at sunset, is the istiwa sunset less the istiwa ijtima; it can be
        // negative, and the visibility call below adds 24 in that case.
        float FL1 = ((float) (SSFM0_hours - FLMOYET));

        // A negative altitude gives "-". Otherwise the sign of the azimuth difference picks the
        // side, and zero counts as south.
        final String Transit_Bulan = MHM0 < 0 ? "-" : kemiringanHilal <= 0 ? "Miring ke Selatan" : "Miring ke Utara";

        // Logika posisi hilal berdasarkan chosenCriteria
        final boolean akuratPosisi = AppState.isCrescentVisible(visibilityCriteria, (float) MHM0, FL1 < 0 ? FL1+24 : FL1, (float) DM0);
        if (!akuratPosisi) {
            NMT9=NMT9+1;
            NMT8=NMT8+1;
            NMT4=NMT4+1;
        }

        // The wrap happens after the possible second increment, so index 6 plus 2 becomes 1.
        NMT8 = NMT8 % 7;
        NMT4 = NMT4 % 5;

        int u = k;
        final boolean da;
        // Gregorian rule, where && binds tighter than ||. 2024 and 2000 are leap years; 1900 is
        // not.
        if (u%400 == 0 || u%4 == 0 && u%100 > 0){
           da = true;
        } else
        {
           da = false ;
        }

        // Indexed by month 1 to 12, with p never 0 here, so the first 31 only pads the array.
        final int[] hari = new int[]{31,31, (da ? 29 : 28), 31,30 ,31,30, 31,31,30,31,30,31};

        final int em1 = hari[p];

        int bulanAwal = p;
        int tahunAwal = k;
        // NMT9 is at most h + 2, so one roll into the next month is enough. For example, 31
        // January plus two days is 33 − 31 = 2 February, and December rolls into January of k + 1.
        if (NMT9 > em1) {
            NMT9 = NMT9-em1;
            bulanAwal = p+1;
            if (bulanAwal > 12)
            {
                bulanAwal = bulanAwal-12;
                tahunAwal = k+1;
            }
        }


        // Entries are separated by "!". Where a suffix follows a formatter's text, the "!" is
        // stripped from that text first. Where a formatter's text closes an entry, as for
        // altitude, stay and light, no "!" is added.
        hisabData[3] = "Awal bulan " + localConverter.getHijriMonthName(p1a)+ " : ";
        hisabData[3] += localConverter.getDayName(NMT8) + " " + localConverter.getPasaranName(NMT4) + ", " + NMT9 + " " + LanrafenSettings.getMonthNameIndonesia(bulanAwal) + " " + tahunAwal  + "!";
        hisabData[3] += "Ijtima Terjadi Pada ";
        hisabData[3] += localConverter.getDayName(NMT7) + " " + localConverter.getPasaranName(NMT5) + ", " + h + " " + LanrafenSettings.getMonthNameIndonesia(p)+ " " + k  + "!";
        hisabData[3] += "Jam Ijtima " + formatTimeDetail(FLMOYET, true).replace("!", "") + timeZoneSuffixWis + " | " + formatTimeDetail(NMTTT, true).replace("!", "") + timeZoneSuffixWib + "!";
        // The + 7 keeps the index from going negative when 1 is subtracted. The subtraction
        // happens only when the crescent fails the test and MHM0 is not above 4.
        hisabData[3] += "<b>Ketinggian Hilal [Malam " + localConverter.getDayName(NMT8 + 7 - (!akuratPosisi && !(MHM0 > 4) ? 1 : 0)) + "] " + formatDegDetail(MHM0, true);
        hisabData[3] += "<b>Lama Hilal " + (MHM0 < 0 ? "-!" : formatTimeDetail(PUHB0, true));
        hisabData[3] += "Azimut Matahari " + formatDegDetail(Math.abs(AzS1), true).replace("!", "") + (AzS1 > 0 ? " Utara" : " Selatan") + "!";
        hisabData[3] += "Azimut Hilal " + formatDegDetail(Math.abs(AzH1), true).replace("!", "") + (AzH1 > 0 ? " Utara" : " Selatan") + "!";
        hisabData[3] += "Arah Hilal " + (kemiringanHilal > 0 ? "Di Utara" : "Di Selatan") + " Matahari!";
        hisabData[3] += "Kemiringan Hilal " + Transit_Bulan + "!";
        hisabData[3] += "Cahaya Hilal " + (MHM0 < 0 ? "-!" : formatDegDetail(CMHM0 * 100, true));
        // "##.##" prints up to two decimals and drops trailing zeros, so 10.50 shows as 10.5.
        hisabData[3] += "Elongasi " + new DecimalFormat("##.##").format(DM0) + "!";

        // Mapping angka kriteria ke teks deskriptif
        String kriteriaText = AppState.getVisibilityCriteriaText(visibilityCriteria);

        hisabData[3] += "Imkan Rukyah " +kriteriaText;

        // SSFM0 (first pass, hours) is shown with the "wis" suffix and KM0 (second pass, zone
        // time) with the "wib" suffix.
        hisabData[3] += "Matahari Terbenam " + formatTimeDetail(SSFM0, true).replace("!", "") + timeZoneSuffixWis + " | " + formatTimeDetail(KM0, true).replace("!", "") + timeZoneSuffixWib + "!";
        hisabData[3] += "Lokasi " + formatDeg(latitude).replace("!", "") + " | " + formatDeg(longitude);

        return hisabData;
    }

}
