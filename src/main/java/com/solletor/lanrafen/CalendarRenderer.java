/*
 * Draws a month grid of 42 day cells in hijri or Gregorian (masehi) layout, with each cell's date
 * in the other calendar, its pasaran name and its holiday labels. fillHijriCalendar and
 * fillMasehiCalendar first find the month's starting weekday (getMoonPhases or getMonthStartInfo)
 * and convert its first day (formatHijriDate or getHijriDateParts). They then call loadHolidayData
 * and walk the cells, asking getHolidayLabel and getEventText for each day before bindDayCell
 * fills the view. State is shared through static AppState fields: strings from EclipseCalculator,
 * movable feast dates cached per year and month by the private compute methods, and the view of
 * today's cell.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;

import custom.Tgl;

import app.lanrafen.ColorIds;
import app.lanrafen.DimenIds;
import app.lanrafen.StringIds;
import app.lanrafen.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarRenderer {

    /**
     * Each cell picks its name by an index taken modulo 5 from the month's starting pasaran, so
     * the name advances by one per day and repeats every five days.
     */
    final String[] pasaranNames = {"Legi", "Pahing", "Pon", "Wage", "Kliwon", "Legi"};
    /**
     * The 42 cell ids in reading order, six rows of seven; bindDayCell picks one by position,
     * mirrored within its row in hijri mode.
     */
    final int[] dayCellIds = {
            ViewIds.cell1, ViewIds.cell2, ViewIds.cell3, ViewIds.cell4, ViewIds.cell5, ViewIds.cell6, ViewIds.cell7,
            ViewIds.cell8, ViewIds.cell9, ViewIds.cell10, ViewIds.cell11, ViewIds.cell12, ViewIds.cell13, ViewIds.cell14,
            ViewIds.cell15, ViewIds.cell16, ViewIds.cell17, ViewIds.cell18, ViewIds.cell19, ViewIds.cell20, ViewIds.cell21,
            ViewIds.cell22, ViewIds.cell23, ViewIds.cell24, ViewIds.cell25, ViewIds.cell26, ViewIds.cell27, ViewIds.cell28,
            ViewIds.cell29, ViewIds.cell30, ViewIds.cell31, ViewIds.cell32, ViewIds.cell33, ViewIds.cell34, ViewIds.cell35,
            ViewIds.cell36, ViewIds.cell37, ViewIds.cell38, ViewIds.cell39, ViewIds.cell40, ViewIds.cell41, ViewIds.cell42};

    // Returns {hijri year, hijri month, hijri day, weekday, pasaran} of a gregorian date
    private short[] hijriFields(long year, byte month, byte day) {
        // Both Calendar values exist only to decide whether the century correction B applies; B is
        // 2 - c + c/4 for century c, e.g. -13 for years 2000 to 2099, and 0 otherwise.
        Calendar gregorianChangeDate = Calendar.getInstance();
        Calendar calendarInstance = Calendar.getInstance();
        // T is the hijri month found below; it starts at 10 because the branch for day numbers 267
        // to 295 leaves it unchanged.
        int T = 10;
        gregorianChangeDate.set(1582, 10, 15);
        calendarInstance.set((int) year, month, day);
        byte B;
        //Check transit condition
        if (calendarInstance.after(gregorianChangeDate)) {
            long century = year / 100L;
            B = (byte) (int) (2L - century + century / 4L);
        } else {
            B = 0;
        }
        // January and February count as months 13 and 14 of the previous year, so the leap day
        // falls at the end of the counted year, the usual shape of this day-number formula.
        if (month < 3) {
            month += 12;
            year -= 1L;
        }
        long JD = (int) (year * 365.25) + (int) ((month + 1) * 30.6001) + day + B - 428; //The Julian Date
        // JDTemp counts days from the base of the hijri count, and dividing by the mean year
        // length of 354.3671 days gives the whole years elapsed in L.
        long JDTemp = JD - 227016L;
        long L = (long) ((float) JDTemp / 354.3671);
        // N is the day within the current year, JDTemp + 1 less the whole years times 354.3671; a
        // positive N raises L by one, turning completed years into the current year number.
        int N = (int) (JDTemp + 1L - (int) (JDTemp / 354.3671) * 354.3671);
        if (N > 0) {
            L += 1L;
        }
        // H is the position within a 30-year cycle; K is 1 for eleven of the 30 positions and adds
        // one day to month 12 in the final branch below.
        byte H = (byte) (int) (L % 30L);
        int K = H != 2 && H != 5 && H != 7 && H != 10 && H != 13 && H != 15 && H != 18 && H != 21 && H != 24
                && H != 26 && H != 29 ? 0 : 1;
        byte P;
        // Months alternate 30 and 29 days, so each bound is a cumulative month end (30, 59, 89 and
        // so on) and P is the day within month T. For example N = 100 passes the 89 bound and
        // stops at 118, giving month 4, day 11.
        if (N <= 30) {
            P = (byte) N;
            T = 1;
        } else if (N <= 59) {
            P = (byte) (N - 30);
            T = 2;
        } else if (N <= 89) {
            P = (byte) (N - 59);
            T = 3;
        } else if (N <= 118) {
            P = (byte) (N - 89);
            T = 4;
        } else if (N <= 148) {
            P = (byte) (N - 118);
            T = 5;
        } else if (N <= 177) {
            P = (byte) (N - 148);
            T = 6;
        } else if (N <= 207) {
            P = (byte) (N - 177);
            T = 7;
        } else if (N <= 236) {
            P = (byte) (N - 207);
            T = 8;
        } else if (N <= 266) {
            P = (byte) (N - 236);
            T = 9;
        } else if (N <= 295) {
            P = (byte) (N - 266);
        } else if (N <= 325) {
            P = (byte) (N - 295);
            T = 11;
        } else {
            P = (byte) (N - 325 + K);
            T = 12;
        }
        // The weekday is (JD - 1) mod 7 and the pasaran (JD - 2) mod 5; getHijriDateParts compares
        // this weekday with the sighting-based month start.
        return new short[]{(short) (int) L, (short) T, (short) P, (short) (byte) (int) ((JD - 1L + 7L) % 7L),
                (short) (byte) (int) ((JD - 2L + 5L) % 5L)};
    }

    /**
     * Checks the four AppState strings that loadHolidayData fills; the fill methods call it before
     * asking for new data.
     */
    private boolean isDataLoaded() {
        String[] eventArrays = {AppState.latitudeText, AppState.locationName, AppState.longitudeText, AppState.cityName};
        for (int i = 0; i < eventArrays.length; i++) {
            if (!eventArrays[i].contains("")) return false;
        }
        return true;
    }

    /**
     * Builds the key yyyymmdd as year*10000 + month*100 + day and searches the four strings
     * written by loadHolidayData for it; for each hit the second |-separated field is added on its
     * own line. Example: year 1445, month 9, day 1 gives 14450901. The fill methods pass hijri
     * dates in hijri mode and Gregorian dates otherwise.
     */
    private String getEventText(long year, byte month, byte day) {
        String[] eventArrays = {AppState.latitudeText, AppState.locationName, AppState.longitudeText, AppState.cityName};
        String Tanggal = String.valueOf((year * 10000) + (month * 100) + day);
        String text = "";
        for (int i = 0; i < eventArrays.length; i++) {
            if (eventArrays[i].contains(Tanggal)) {
                String[] holidayArray = eventArrays[i].split("\\|");
                if (holidayArray.length > 0) {
                    // A newline goes in only after the first match, so the result stays empty when
                    // no string holds the key.
                    text = text + (!text.equals("") ? "\n" : "") + holidayArray[1];
                }
            }
        }
        return text;
    }

    /**
     * With day 0 it starts from 22 December of the previous year, finds the nearest new moon,
     * moves 29 or 58 days on and calls itself with that date. With a real day it recomputes the
     * new moon near that date and stores it in AppState.timeZoneName as yyyymmdd|label, then the
     * year plus 551 and a closing parenthesis.
     */
    private void computeHijriEvents(long year, int month, int day, String label) {
        // The cache key is the year and month saved below by the final call with a real day, so a
        // repeat request for that month returns at once.
        if ((year * 10000) + month == AppState.displayOffset) return;
        int yearInt = (int) year;
        int dayNumber;
        int monthNumber;
        int year1;
        // Day 0 asks for the search start; any other day is used as given.
        if (day > 0) {
            dayNumber = day;
            monthNumber = month;
            year1 = yearInt;
        } else {
            year1 = yearInt - 1;
            monthNumber = 12;
            dayNumber = 22;
        }
        // b is 1 when the year is divisible by 4 or by 100 and 2 otherwise; with monthDays it
        // feeds the day-of-year formula month*275/9 - ((month+9)/12)*b + day - 30. For 22 December
        // 2023: 366 - 2 + 22 - 30 = 356.
        int yearMod4 = year1 % 4;
        int divisibleBy4 = yearMod4 == 0 ? 1 : 0;
        int yearMod100 = year1 % 100;
        int b = divisibleBy4 + (yearMod100 == 0 ? 1 : 0) > 0 ? 1 : 2;
        int monthDays = monthNumber * 275 / 9;
        monthNumber += 9;
        // k is the lunation count since the start of 1900 at 12.3685 lunations per year, with the
        // day of the year over 365.25 as the fractional year.
        float k = ((monthDays - monthNumber / 12 * b + dayNumber - 30) / 365.25F + (year1 - 1900)) * 12.3685F;
        int k1 = (int) k;
        // Rounding k to the nearest whole lunation aims at a new moon; t is time in units of
        // 1236.85 lunations, about a century.
        float lunation = k - k1 > 0.5 ? k1 + 1 : k1;
        float t = lunation / 1236.85F;
        // m, m1 and f are the mean anomaly of the Sun, the mean anomaly of the Moon and the Moon's
        // argument of latitude, in degrees reduced modulo 360, for this lunation.
        float m = (29.105356F * lunation + 359.2242F + -3.3e-05F * t * t + -3.47e-06F * t * t * t) % 360.0F;
        float m1 = (385.81693F * lunation + 306.0253F + 0.0107306F * t * t + 1.236e-05F * t * t * t) % 360.0F;
        float f = (390.6705F * lunation + 21.2964F + -0.0016528F * t * t + -2.39e-06F * t * t * t) % 360.0F;
        // The terms summed into correction are sines of combinations of m, m1 and f, measured in
        // days; they move the mean phase time toward the true one.
        float v = (0.1734F - 0.000393F * t) * sinDegrees(m);
        float v1 = sinDegrees(m1) * -0.4068F;
        float v2 = sinDegrees(m * 2.0F) * 0.0021F;
        float m1Twice = m1 * 2.0F;
        float v3 = v + v1 + v2 + sinDegrees(m1Twice) * 0.0161F + sinDegrees(m1 * 3.0F) * -0.0004F;
        float v4 = sinDegrees(m + m1) * -0.0051F;
        float v5 = sinDegrees(m - m1) * -0.0074F;
        float fTwice = 2.0F * f;
        float correction = v3 + (v4 + v5 + sinDegrees(fTwice + m) * 0.0004F + sinDegrees(fTwice - m) * -0.0004F
                + sinDegrees(fTwice) * 0.0104F)
                + (sinDegrees(fTwice + m1) * -0.0006F + sinDegrees(fTwice - m1) * 0.001F + sinDegrees(m + m1Twice) * 0.0005F);
        // jde is the mean phase time as a day number plus the corrections; after the + 0.5 the
        // integer part T2 is a day number and the fraction S the time of day.
        float jde = lunation * 29.530588F + 0.0001178F * t * t * t + -1.55e-07F * t * t * t
                + sinDegrees(132.87F * t + 166.56F - 0.009173F * t * t) * 0.00033F + 2.4150208E06F + 0.5F + correction;
        int T2 = (int) jde;
        float S = jde - T2;
        // Turns the day number T2 into a Gregorian date: from 2299161 onward F adds the century
        // correction, and the Z, G, Q and H steps give the year G, month K and day R.
        int F = (int) ((T2 - 1.86721625E06) / 36524.25);
        int Z;
        if (T2 < 2299161) {
            Z = T2;
        } else {
            Z = T2 + 1 + F - F / 4;
        }
        Z += 1524;
        int G = (int) ((Z - 122.1) / 365.25);
        int Q = Z - (int) (G * 365.25);
        int H = (int) (Q / 30.6001);
        double HDouble = H;
        int K;
        // H of 14 or 15 means January or February, which belong to the following year; K becomes
        // the month 1 to 12 and G the matching year.
        if (HDouble < 13.5) {
            K = H - 1;
        } else {
            K = H - 13;
        }
        if (K < 2.5) {
            G -= 4715;
        } else {
            G -= 4716;
        }
        long J = G;
        // SLocal is the day of the month with the time of day as its fraction; R is its whole
        // part.
        float SLocal = Q - (int) (HDouble * 30.6001) + S;
        int R = (int) SLocal;
        float P1 = (SLocal - R) * 24.0F + 8.0F; //GMT Time
        // P1 is the hour of the day after adding 8 hours; past 24 the event falls on the next day,
        // so R moves forward by one.
        if (!(P1 <= 24.0F)) {
            R++;
        }
        int P = (int) (float) (P1 <= 24.0F ? T2 + 2 : T2 + 3);
        int D1 = P % 7;
        int D2 = P % 5;
        // The search step. The leap flag uses year1, the year of the 22 December start, and
        // m1Days[K] is the length of month K.
        if (day == 0) {
            int leap;
            if (year1 % 400 != 0 && (yearMod4 != 0 || yearMod100 == 0)) {
                leap = 0;
            } else {
                leap = 1;
            }
            int[] m1Days = {31, 31, 28 + leap, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            // A new moon before 22 December of the previous year is two lunations short, so 58
            // days are added, otherwise 29; the loop then carries excess days into later months
            // and years. Example: 12 December plus 58 gives R = 70, and subtracting 31 and 31
            // leaves 8 February of the next year.
            if ((yearInt - 1) * 10000 + 1200 + 22 > (int) J * 10000 + K * 100 + R) {
                R += 58;
            } else {
                R += 29;
            }
            while (true) {
                int monthLength = m1Days[K];
                if (R <= monthLength) {
                    break;
                }
                R -= monthLength;
                if (++K > 12) {
                    K -= 12;
                    J += 1L;
                }
            }
            // The recursive call passes a real day, so it finds the new moon nearest the estimate
            // and stores it, or returns at once if that month is already cached.
            computeHijriEvents(J, K, R, label);
            return;
        }
        // getHolidayLabel finds the date by searching for its yyyymmdd text in this string.
        AppState.displayOffset = yearInt * 10000 + month;
        AppState.timeZoneName = (int) J * 10000 + K * 100 + R + "|" + label + " " + (year + 551L) + ")";
    }

    /**
     * Computes a March date from a 945-day cycle and stores it in AppState.fixedEventText as
     * yyyymmdd|label, then the year minus 78 and a closing parenthesis. AppState.shiftMinutes gets
     * year*10000 + 3, so the early return only fires for a March request of the same year.
     */
    private void computeFixedEvents(long year, byte month, String label) {
        if ((year * 10000) + month == AppState.shiftMinutes) return;
        int yearInt = (int) year;
        int sThaT = 0;
        int x;
        // x is 1 in Gregorian leap years; after 1582 B is the century correction 2 - c + c/4, e.g.
        // -13 for 2000 to 2099.
        if (yearInt % 400 != 0 && (yearInt % 4 != 0 || yearInt % 100 == 0)) {
            x = 0;
        } else {
            x = 1;
        }
        byte B;
        if (yearInt > 1582) {
            int century = yearInt / 100;
            B = (byte) (2 - century + century / 4);
        } else {
            B = 0;
        }
        int cTha = 28;
        // T is the year's position in a 945-day cycle, moved into 0 to 944 by the negative check;
        // the table lists cycle points in ascending order, ending at 945.
        int T = ((int) (yearInt * 365.25) + 122 + 28 - 428 + B) % 945 - 351;
        if (T < 0) T = T + 945;
        int[] sTha1 = {0, 30, 60, 89, 119, 148, 178, 207, 237, 266, 296, 325, 355, 384, 414, 443, 473, 502, 532, 562,
                591, 621, 650, 680, 709, 739, 768, 798, 827, 857, 886, 916, 945};
        int index = 0;
        int sTha2;
        // Find the cycle entries around T
        while (true) {
            // sTha1[0] is 0 and T is never negative, so index - 1 is at least 0 when the first
            // entry above T is found; afterwards sThaT <= T < sTha2.
            if (index >= 33) {
                sTha2 = 0;
                break;
            }
            sTha2 = sTha1[index];
            if (sTha2 > T) {
                sThaT = sTha1[index - 1];
                break;
            }
            index++;
        }
        // endOfFebruary and reference are day counts shifted by the leap and century corrections;
        // afterPrevious and afterNext place T against the lower and upper cycle points. For T =
        // 100, x = 0, B = -13: sThaT 89, sTha2 119, endOfFebruary 46, reference 74, afterPrevious
        // 63, afterNext 55, marchStart 48.
        int endOfFebruary = x + 59 + B;
        int reference = endOfFebruary + 28;
        int afterPrevious = reference - (T - sThaT - 1) - 1;
        int afterNext = reference + (T - sTha2 + 1) - 1;
        int marchStart = endOfFebruary + 2;
        // Off a cycle point, the date comes from afterPrevious when it reaches marchStart, else
        // from afterNext. In the example 63 becomes 32 and cTha = 32 - 28 - 0 + 13 = 17, so 17
        // March. On a cycle point cTha stays 28.
        if (T != sThaT) {
            if (afterPrevious >= marchStart) {
                afterPrevious -= 31;
                cTha = afterPrevious - 28 - x - B;
            } else {
                afterNext -= 31;
                cTha = afterNext - 28 - x - B;
            }
        }
        // year*10000 + 300 + cTha gives yyyymmdd with month 03; a cTha of 17 in 2023 gives
        // 20230317.
        int yearKey = yearInt * 10000;
        AppState.shiftMinutes = yearKey + 3;
        yearInt -= 78;
        AppState.fixedEventText = yearKey + 300 + cTha + "|" + label + " " + yearInt + ")";
    }

    /**
     * Finds Easter Sunday with the Gauss rule and derives two dates from it, stored as
     * yyyymmdd|label: two days before in AppState.eventPrayer with label, and 39 days after in
     * AppState.eventEaster with label1.
     */
    private void computeEasterEvents(long year, byte month, String label, String label1) {
        if ((year * 10000) + month == AppState.prayerIndex) return;
        int yearInt = (int) year;
        int yearKey = yearInt * 10000;
        // The cache key is set before computing, so another call for the same year and month
        // returns at once.
        AppState.prayerIndex = month + yearKey;
        int h = 24;
        int n;
        // h and n are the century constants of the rule: 24 and 5 for 1900 to 2099, 24 and 6 for
        // 2100 to 2199, 25 and 0 for 2200 to 2299, and 0 and 0 for any other year.
        if (yearInt >= 1900 && yearInt <= 2099) {
            n = 5;
        } else if (yearInt >= 2100 && yearInt <= 2199) {
            n = 6;
        } else {
            h = 0;
            if (yearInt >= 2200 && yearInt <= 2299) {
                h = 25;
                n = 0;
            } else {
                n = 0;
            }
        }
        // Worked example for 2024: p = 10, b = 0, v = 1, c = (190 + 24) % 30 = 4, and e = 4 + (0 +
        // 4 + 24 + 5) % 7 = 9.
        int p = yearInt % 19;
        int b = yearInt % 4;
        int v = yearInt % 7;
        int c = (p * 19 + h) % 30;
        int eventMonth = 4;
        int e = c + (b * 2 + v * 4 + c * 6 + n) % 7;
        // An e below 10 means March, day e + 22; otherwise April, day e - 9. In the example e = 9
        // gives 31 March.
        if (e < 10) {
            eventMonth = 3;
        }
        if (e < 10) {
            e += 22;
        } else {
            e -= 9;
        }
        // d is two days before Easter and e is 39 days after; m3 is indexed directly by month
        // number, with February at 28.
        int d = e - 2;
        e += 39;
        int[] m3 = {31, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int dMonth;
        // A d below 1 borrows from the previous month, e.g. Easter on 1 April gives d = -1, which
        // becomes 30 March.
        if (d < 1) {
            dMonth = eventMonth - 1;
            d += m3[dMonth];
        } else {
            dMonth = eventMonth;
        }
        // e can cross two month ends. In the 2024 example 70 becomes 39 in April and then 9 in
        // May, giving 20240509, while d gives 20240329.
        int monthLength = m3[eventMonth];
        if (e > monthLength) {
            e -= monthLength;
            eventMonth++;
            int nextLength = m3[eventMonth];
            if (e > nextLength) {
                e -= nextLength;
                eventMonth++;
            }
        }
        AppState.eventPrayer = dMonth * 100 + yearKey + d + "|" + label;
        AppState.eventEaster = yearKey + eventMonth * 100 + e + "|" + label1;
    }

    /**
     * Finds a full moon near 5 May and stores it in AppState.lunarEventText as yyyymmdd|label,
     * then the year plus 554 and a closing parenthesis. Day 0 starts the search and a real day
     * stores the result; AppState.lunarEventKey caches the year and month of the stored date.
     */
    private void computeLunarEvents(long year, int month, int day, String label) {
        if ((year * 10000) + month == AppState.lunarEventKey) return;
        int yearInt = (int) year;
        int dayNumber;
        int monthNumber;
        // Day 0 uses 5 May as the estimate.
        if (day > 0) {
            dayNumber = day;
            monthNumber = month;
        } else {
            monthNumber = 5;
            dayNumber = 5;
        }
        int yearMod4 = yearInt % 4;
        int divisibleBy4 = yearMod4 == 0 ? 1 : 0;
        int yearMod100 = yearInt % 100;
        int b = divisibleBy4 + (yearMod100 == 0 ? 1 : 0) > 0 ? 1 : 2;
        // The same day-of-year formula as computeHijriEvents, written inline: for 5 May 2024, b =
        // 1 and 152 - 1 + 5 - 30 = 126.
        float k = ((monthNumber * 275 / 9 - (monthNumber + 9) / 12 * b + dayNumber - 30) / 365.25F + (yearInt - 1900)) * 12.3685F;
        int k1 = (int) k;
        // Full moon: half a lunation before the new moon
        float lunation = (k - k1 > 0.5 ? k1 + 1 : k1) - 0.5F;
        float t = lunation / 1236.85F;
        // These terms repeat those in computeHijriEvents, so a change to one copy has to be made
        // in the other to keep the two results in step.
        float m = (29.105356F * lunation + 359.2242F + -3.3e-05F * t * t + -3.47e-06F * t * t * t) % 360.0F;
        float m1 = (385.81693F * lunation + 306.0253F + 0.0107306F * t * t + 1.236e-05F * t * t * t) % 360.0F;
        float f = (390.6705F * lunation + 21.2964F + -0.0016528F * t * t + -2.39e-06F * t * t * t) % 360.0F;
        float v = (0.1734F - 0.000393F * t) * sinDegrees(m);
        float v1 = sinDegrees(m1) * -0.4068F;
        float v2 = sinDegrees(m * 2.0F) * 0.0021F;
        float m1Twice = m1 * 2.0F;
        float v3 = v + v1 + v2 + sinDegrees(m1Twice) * 0.0161F + sinDegrees(m1 * 3.0F) * -0.0004F;
        float v4 = sinDegrees(m + m1) * -0.0051F;
        float v5 = sinDegrees(m - m1) * -0.0074F;
        float fTwice = 2.0F * f;
        float correction = v3 + (v4 + v5 + sinDegrees(fTwice + m) * 0.0004F + sinDegrees(fTwice - m) * -0.0004F
                + sinDegrees(fTwice) * 0.0104F)
                + (sinDegrees(fTwice + m1) * -0.0006F + sinDegrees(fTwice - m1) * 0.001F + sinDegrees(m + m1Twice) * 0.0005F);
        float jde = lunation * 29.530588F + 0.0001178F * t * t * t + -1.55e-07F * t * t * t
                + sinDegrees(132.87F * t + 166.56F - 0.009173F * t * t) * 0.00033F + 2.4150208E06F + 0.5F + correction;
        int T2 = (int) jde;
        float S = jde - T2;
        int F = (int) ((T2 - 1.86721625E06) / 36524.25);
        int Z;
        if (T2 < 2299161) {
            Z = T2;
        } else {
            Z = T2 + 1 + F - F / 4;
        }
        Z += 1524;
        int G = (int) ((Z - 122.1) / 365.25);
        int Q = Z - (int) (G * 365.25);
        int H = (int) (Q / 30.6001);
        double HDouble = H;
        int K;
        if (HDouble < 13.5) {
            K = H - 1;
        } else {
            K = H - 13;
        }
        if (K < 2.5) {
            G -= 4715;
        } else {
            G -= 4716;
        }
        long J = G;
        float SLocal = Q - (int) (HDouble * 30.6001) + S;
        int R = (int) SLocal;
        // Adds 7 hours rather than the 8 in computeHijriEvents; past 24 hours the date moves to
        // the next day and P1 is brought back below 24.
        float P1 = (SLocal - R) * 24.0F + 7.0F;
        if (!(P1 <= 24.0F)) {
            R++;
        }
        int P = (int) (float) (P1 <= 24.0F ? T2 + 2 : T2 + 3);
        int D1 = P % 7;
        int D2 = P % 5;
        if (P1 > 24.0F) {
            P1 -= 24.0F;
        }
        if (day == 0) {
            // A full moon before 5 May gets 29 days added, crossing at most one month end with
            // m1Days[K] as the length of month K; the recursive call then refines the date.
            if (yearInt * 10000 + 500 + 5 > (int) J * 10000 + K * 100 + R) {
                R += 29;
                int leap;
                if (yearInt % 400 != 0 && (yearMod4 != 0 || yearMod100 == 0)) {
                    leap = 0;
                } else {
                    leap = 1;
                }
                int[] m1Days = {31, 31, 28 + leap, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
                int monthLength = m1Days[K];
                if (R > monthLength) {
                    R -= monthLength;
                    K++;
                }
            }
            computeLunarEvents(J, K, R, label);
        } else {
            // rM is the yyyymmdd key of the full moon, e.g. 20240523 for 23 May 2024.
            int rM = (int) J * 10000 + K * 100 + R;
            String fJ = String.valueOf(J + 554L);
            int hours = (int) P1;
            float minutesValue = (P1 - hours) * 60.0F;
            int minutes = (int) minutesValue;
            float secondsValue = (minutesValue - minutes) * 60.0F;
            int seconds = (int) secondsValue;
            if ((((secondsValue - seconds) * 60.0F > 0.5 ? seconds + 1 : seconds) > 59 ? minutes + 1 : minutes) > 59) {
                hours++;
            }
            if (hours > 24) {
                int wrappedHours = hours % 24;
            }
            // Saves the cache key and the text in which getHolidayLabel searches for yyyymmdd.
            AppState.lunarEventKey = yearInt * 10000 + month;
            AppState.lunarEventText = rM + "|" + label + " " + fJ + ")";
        }
    }

    /**
     * Sine of an angle given in degrees.
     */
    private float sinDegrees(float value) {
        return (float) Math.sin(value / 180.0F * 3.141592653589793);
    }

    /**
     * Fills one of the 42 cells: texts, the tag shown on tap, the dialog on long press, the today
     * and event markers and the holiday and Friday styles, and hides the cell when isLast is set.
     * Any exception stops the method, leaving the cell as far as it got.
     */
    private void bindDayCell(CharSequence dayText, CharSequence otherDayText, CharSequence emptyText,
            CharSequence pasaranText, int position, boolean isToday, boolean isLast, String holidayString,
            String eventString, String hijriDateKey, String masehiDateKey, View view) {
        try {
            // The layout comes from the text of the calendarMode view; "1" means hijri.
            boolean hijriMode = ((AppCompatTextView) view.findViewById(ViewIds.calendarMode)).getText().toString().equals("1");
            // A holiday label containing any of these words also gets the Friday style.
            String[] highlightWords = {"Muharrom", "Muhammad", "Idul", "Arofah", "Tarwiyah", "Tasyriq", "Qur'an", "Sya'ban"};
            int isFriday = 0;
            int hasHighlightWord = 0;
            for (int i = 0; i < 8; i++) {
                if (holidayString.contains(highlightWords[i])) {
                    hasHighlightWord = 1;
                    break;
                }
            }
            // The tag holds the holiday label and event text that TagClickListener shows; it is
            // empty when neither exists.
            String tag = !holidayString.equals("") ? holidayString + "\n" + eventString : eventString;
            // The hijri calendar is laid out right to left within each week row
            int cellIndex = hijriMode ? position / 7 * 7 + (7 - position % 7) - 1 : position;
            // Mirror example: position 0 goes to cell 6 and position 9 to cell 11, reversing the
            // columns but keeping the row.
            Tgl cell = (Tgl) view.findViewById(dayCellIds[cellIndex]);
            cell.setTexts(dayText, otherDayText, emptyText, pasaranText, hijriMode);
            // Filler cells pass empty date keys, which LongClickInfoListener ignores.
            cell.setOnLongClickListener(new LongClickInfoListener(cell.getContext(), hijriDateKey, masehiDateKey));
            cell.setTag(tag);
            cell.setOnClickListener(new TagClickListener());
            cell.setToday(isToday);
            cell.setHasEvent(!eventString.equals(""));
            cell.setPasaran(LanrafenSettings.kalenderPasaran);
            cell.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
            if (hijriMode) {
                // Positions are wrapped in commas so that, say, 4 does not match inside 14. In
                // hijri mode the first column counts as a holiday, and so does a "Hari libur"
                // label when hariLiburNasional is on.
                int isHoliday = !",7,14,21,28,35,0,".contains("," + position + ",")
                        && (!holidayString.contains("Hari libur") || !LanrafenSettings.hariLiburNasional) ? 0 : 1;
                // Column 5 and any label with a highlight word get the Friday style.
                if (",5,12,19,26,33,40,".contains("," + position + ",") || hasHighlightWord != 0) {
                    isFriday = 1;
                }
                if (isHoliday != 0) {
                    cell.markHolidayHijri();
                }
                if (isFriday != 0) {
                    cell.markFridayHijri();
                }
                if (isToday) {
                    // The active-date view of today's cell is kept in AppState, footerImageView in
                    // hijri mode and headerImageView in Gregorian mode; the fill methods clear it
                    // first.
                    AppState.footerImageView = cell.getTglAktif();
                }
                return;
            }
            // In Gregorian mode the first column and any "Hari libur" label count as holidays,
            // whatever hariLiburNasional holds.
            int isHoliday = !",0,7,14,21,28,35,".contains("," + position + ",") && !holidayString.contains("Hari libur") ? 0 : 1;
            if (",5,12,19,26,33,40,".contains("," + position + ",") || hasHighlightWord != 0) {
                isFriday = 1;
            }
            if (isHoliday != 0) {
                cell.markHoliday();
            }
            if (isFriday != 0) {
                cell.markFriday();
            }
            if (isToday) {
                AppState.headerImageView = cell.getTglAktif();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Holds the hijri date key as title and the Gregorian key as message, both d/m/y as built by
     * the fill methods.
     */
    private class LongClickInfoListener implements View.OnLongClickListener {
        Context context;
        String title, message;

        private LongClickInfoListener(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
        }

        @Override
        public boolean onLongClick(View v) {
            // Nothing opens for filler cells, which carry empty keys; returning true marks the
            // long press as handled either way.
            if (!title.equals("") && !message.equals("")) {
                try {
                    AgendaDialog agendaDialog = new AgendaDialog(context);
                    agendaDialog.hijriDate = title;
                    agendaDialog.masehiDate = message;
                    // Today is built as yyyymmdd from AppState.gregorianYear, gregorianMonth and
                    // gregorianDay. The date from "d/m/y" is built the same way, so the time
                    // option is enabled for today and later days only.
                    double fJ = AppState.gregorianYear * 10000L + AppState.gregorianMonth * 100 + AppState.gregorianDay;
                    String[] aStr = agendaDialog.masehiDate.split("/");
                    if (aStr.length == 3) {
                        // A key that does not split into three parts leaves timeEnabled as
                        // AgendaDialog set it.
                        agendaDialog.timeEnabled = fJ <= Long.valueOf(aStr[2]) * 10000L + Long.valueOf(aStr[1]) * 100L + Long.valueOf(aStr[0]);
                    }
                    agendaDialog.setCancelable(false);
                    agendaDialog.show();
                    // The window is taken after show() and placed at the bottom at full width.
                    Window window = agendaDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                } catch (Exception e) {
                    e.getMessage();
                    e.getMessage();
                }
            }
            return true;
        }
    }

    /**
     * Shows the cell's tag in a Snackbar with up to ten text lines; an empty tag shows nothing.
     */
    private class TagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!view.getTag().equals("")) {
                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar snackbar = Snackbar.make(view, view.getTag().toString(), 0)
                        .setAction("Action", null);
                TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setMaxLines(10);
                snackbar.show();
            }
        }
    }

    /**
     * Converts a hijri year, month and day to a Gregorian date, moved onto weekday dayOfWeek0 so
     * it agrees with a sighting-based month start. Returns the weekday, the pasaran index, a
     * two-digit day, a two-digit month, the year and the leap flag, all as strings.
     */
    public String[] formatHijriDate(long year, byte month, byte day, byte dayOfWeek0) {
        // julianDate is a day count from a fixed base: 354 days per hijri year, 11 extra days per
        // 30 years, and 30*month - (month-1)/2, which follows months of 30 and 29 days
        // alternately, plus the day.
        float jDO = (float) ((short) (int) (11L * year / 30L) + 227016) + 354L * year + month * 30;
        float julianDate = jDO - (month - 1) / 2 + day - 384.0F;
        int dayOfWeek2 = dayOfWeek0 - (byte) (int) ((julianDate - 1.0F) % 7.0F);
        // The weekday difference is folded into -4..3, so a weekday four days either way is
        // looked for before the computed day. For example, a target of 6 against a computed 1
        // gives 5, which becomes -2: two days back.
        if (dayOfWeek2 > 3) {
            dayOfWeek2 -= 7;
        }
        // Shift the date onto the given weekday
        julianDate = julianDate + (dayOfWeek2 < -4 ? dayOfWeek2 + 7 : dayOfWeek2);
        //Determine gregorian year
        float shift = (long) (julianDate / 1461.0F);
        // Splits the count into four-year blocks of 1461 days, then whole 365-day years; year is
        // 4*blocks + years + 1 and dayOfYear the remainder.
        long year4 = (long) shift * 4L;
        float shift1 = julianDate - shift * 1461.0F;
        float shift2 = (long) shift1 / 365L;
        year = (long) (year4 + shift2 + 1.0F);
        long dayOfYear = (long) (shift1 - shift2 * 365.0F);
        //Check for transit and find month
        byte ExtraD;
        // Before day 287 of 1582 no correction applies; from then on ExtraD = 2 - c + c/4 is
        // subtracted, e.g. -13 in 2000 to 2099, which adds 13 days.
        if (year <= 1582L && (year != 1582L || dayOfYear <= 287L)) {
            ExtraD = 0;
        } else {
            long century = year / 100L;
            ExtraD = (byte) (int) (2L - century + century / 4L);
        }
        // Classify is the Gregorian leap flag; if the corrected day runs past the year length,
        // whole years are carried and the flag is recomputed.
        byte Classify = (byte) (year % 400L != 0L && (year % 4L != 0L || year % 100L == 0L) ? 0 : 1);
        long Testing = dayOfYear - ExtraD;
        long monZero = Classify + 365;
        if (Testing > monZero) {
            year += (long) (int) (Testing / monZero);
            Testing %= monZero;
            Classify = (byte) (year % 400L != 0L && (year % 4L != 0L || year % 100L == 0L) ? 0 : 1);
        }
        int dayNumber;
        String monString;
        // Cumulative month ends, with February's leap day added through Classify. For Testing = 75
        // in a non-leap year, 75 is above 59 and at most 90, giving 16 March.
        if (Testing <= 31L) {
            dayNumber = (byte) (int) Testing;
            monString = "01";
        } else if (Testing <= Classify + 59) {
            dayNumber = (byte) (int) (Testing - 31L);
            monString = "02";
        } else if (Testing <= Classify + 90) {
            dayNumber = (byte) (int) (Testing - 59L - Classify);
            monString = "03";
        } else if (Testing <= Classify + 120) {
            dayNumber = (byte) (int) (Testing - 90L - Classify);
            monString = "04";
        } else if (Testing <= Classify + 151) {
            dayNumber = (byte) (int) (Testing - 120L - Classify);
            monString = "05";
        } else if (Testing <= Classify + 181) {
            dayNumber = (byte) (int) (Testing - 151L - Classify);
            monString = "06";
        } else if (Testing <= Classify + 212) {
            dayNumber = (byte) (int) (Testing - 181L - Classify);
            monString = "07";
        } else if (Testing <= Classify + 243) {
            dayNumber = (byte) (int) (Testing - 212L - Classify);
            monString = "08";
        } else if (Testing <= Classify + 273) {
            dayNumber = (byte) (int) (Testing - 243L - Classify);
            monString = "09";
        } else if (Testing <= Classify + 304) {
            dayNumber = (byte) (int) (Testing - 273L - Classify);
            monString = "10";
        } else {
            long novemberEnd = Classify + 334;
            if (Testing <= novemberEnd) {
                dayNumber = (byte) (int) (Testing - 304L - Classify);
                monString = "11";
            } else {
                dayNumber = (byte) (int) (Testing - novemberEnd);
                monString = "12";
            }
        }
        // Weekday is (julianDate - 1) mod 7 and pasaran (julianDate - 2) mod 5, as in hijriFields.
        byte dayOfWeek1 = (byte) (int) ((julianDate - 1.0F + 7.0F) % 7.0F);
        byte dayOfWeek3 = (byte) (int) ((julianDate - 2.0F + 5.0F) % 5.0F);
        // A day of 0 is shown as 1, and days below 10 get a leading zero.
        if (dayNumber == 0) {
            dayNumber++;
        }
        String dayString1 = String.valueOf((long) dayNumber);
        dayString1 = dayNumber < 10 ? "0" + dayString1 : dayString1;
        return new String[]{String.valueOf(dayOfWeek1), String.valueOf(dayOfWeek3), dayString1, monString, String.valueOf(year), String.valueOf(Classify)};
    }

    /**
     * Fetches two lists through EclipseCalculator for a Gregorian year and month and stores the
     * first two entries of each, with "!" removed, in AppState: the lunar lookup in latitudeText
     * and longitudeText, the solar one in locationName and cityName. getEventText searches these
     * strings. When tandaGerhana is off, the method returns before either lookup; separate try
     * blocks let the second lookup run after the first fails.
     */
    public void loadHolidayData(long lunarEcYear, int lunarEcMonth, Context context) {
        EclipseCalculator eclipseCalculator = new EclipseCalculator();
        try {
            if (!LanrafenSettings.tandaGerhana) return;
            String[] moonEPArray = eclipseCalculator.lunarEclipseForDate(lunarEcYear, lunarEcMonth, context);
            if (moonEPArray.length > 0) {
                AppState.latitudeText = moonEPArray[0].replace("!", "");
                AppState.longitudeText = moonEPArray[1].replace("!", "");
            }
        } catch (Exception e) {
        }
        try {
            String[] solarEPArray = eclipseCalculator.solarEclipseForDate(lunarEcYear, lunarEcMonth, context);
            if (solarEPArray.length > 0) {
                AppState.locationName = solarEPArray[0].replace("!", "");
                AppState.cityName = solarEPArray[1].replace("!", "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts a Gregorian date to hijri. hijriFields gives the arithmetic date and weekday, the
     * calculator chosen by LanrafenSettings.metode gives the weekdays on which this month and its
     * neighbours begin, and the day is shifted until the two agree. Returns year, month, day,
     * weekday and pasaran as strings. A month of 13 is carried into the next year first.
     */
    public String[] getHijriDateParts(long year, byte month, byte day) {
        if (month > 12) {
            month -= 12;
            year += 1L;
        }

        short[] HijriShorts = hijriFields(year, month, day);
        year = HijriShorts[0];
        int monthHijri = (byte) HijriShorts[1];
        day = (byte) HijriShorts[2];

        byte weekdayHijriStart = 0;
        byte weekdayHijriIdx2 = 0;
        byte weekdayHijriEnd = 0;
        int DayOfWeek = (byte) HijriShorts[3];
        byte DayOfWeekResult = (byte) HijriShorts[3];
        byte DayOfWeek2 = (byte) HijriShorts[4];

        byte method = LanrafenSettings.metode;
        if (method == 0) {
            // Method 0 only asks for the next month from day 28 and the previous month up to day
            // 3, where a shift can cross a month end; method 1 always asks for both. Any other
            // method leaves all three weekdays at 0.
            MoonSighting localSighting = new MoonSighting();
            float yearFloat = year;
            localSighting.calculateSighting(yearFloat, monthHijri);
            weekdayHijriStart = localSighting.weekdayIndex();
            if (day > 27) {
                localSighting.calculateSighting(yearFloat, monthHijri + 1);
                weekdayHijriIdx2 = localSighting.weekdayIndex();
            }
            if (day < 4) {
                localSighting.calculateSighting(yearFloat, monthHijri - 1);
                weekdayHijriEnd = localSighting.weekdayIndex();
            }
        } else if (method == 1) {
            HilalCalculator5 localSighting = new HilalCalculator5();
            localSighting.calculate(year, monthHijri);
            weekdayHijriStart = localSighting.computeWeekday();
            localSighting.calculate(year, monthHijri + 1);
            weekdayHijriIdx2 = localSighting.computeWeekday();
            localSighting.calculate(year, monthHijri - 1);
            weekdayHijriEnd = localSighting.computeWeekday();
        }

        // expectedWeekday is where the arithmetic day would fall if the month began on
        // weekdayHijriStart; a mismatch with the actual weekday means the day is off by the
        // difference.
        int expectedWeekday = (byte) ((weekdayHijriStart + day - 1) % 7);
        if (expectedWeekday != DayOfWeek) {
            // 7 is added to a weekday near the start of the week when the other is near the end,
            // so the difference does not jump across the week boundary; it is then folded into -3
            // to 4.
            DayOfWeek = (((expectedWeekday > 5) & (DayOfWeek < 3)) ? ((byte) (DayOfWeek + 7)) : DayOfWeek);
            expectedWeekday = (((DayOfWeek > 5) & (expectedWeekday < 3)) ? ((byte) (expectedWeekday + 7)) : expectedWeekday);
            int weekdayHijriIdx = (byte) (DayOfWeek - expectedWeekday);
            if (weekdayHijriIdx > 4) {
                weekdayHijriIdx = (byte) (weekdayHijriIdx - 7);
            }
            if (weekdayHijriIdx < -3) {
                weekdayHijriIdx = (byte) (weekdayHijriIdx + 7);
            }
            int targetWeekday = (byte) ((DayOfWeek + weekdayHijriIdx) % 7);
            if (targetWeekday == 0) {
                targetWeekday = (byte) (targetWeekday + 7);
            }
            // The shifted day may fall below 1 or past the month length; the checks below carry it
            // into the neighbouring month.
            day += (expectedWeekday == targetWeekday) ? (int) (byte) Math.abs(weekdayHijriIdx) : weekdayHijriIdx;
            DayOfWeekResult %= 7;
            DayOfWeek2 %= 5;
            if (day < 1) {
                // A month has 29 days when the next one starts one weekday later and 30 otherwise,
                // since 29 is four weeks plus one day. The previous month compares weekdayHijriEnd
                // with weekdayHijriStart: starts on weekdays 3 and 4 give 29, so day 0 becomes 29.
                day += ((weekdayHijriEnd % 7) != ((weekdayHijriStart - 1) % 7)) ? 30 : 29;
                monthHijri = (byte) (monthHijri - 1);
                if (monthHijri < 1) {
                    monthHijri = (byte) (monthHijri + 12);
                    year = year - 1;
                }
                // Copying start weekdays here makes the length check below measure the previous
                // month after a step back and the current month otherwise.
                weekdayHijriIdx2 = weekdayHijriStart;
            } else {
                weekdayHijriEnd = weekdayHijriStart;
            }
        } else {
            weekdayHijriEnd = weekdayHijriStart;
        }
        // A day past the month length moves into the next month, carrying the year after month 12.
        int monthLength = ((weekdayHijriEnd % 7) != ((weekdayHijriIdx2 - 1) % 7)) ? 30 : 29;
        if (day > monthLength) {
            day = (byte) (day - monthLength);
            monthHijri = (byte) (monthHijri + 1);
            if (monthHijri > 12) {
                monthHijri = (byte) (monthHijri - 12);
                year = year + 1;
            }
        }
        String yearString = String.valueOf(year);
        String monthString = String.valueOf(monthHijri);
        String dayString = String.valueOf(day);
        monthString = (monthString.length() == 0 ? "0" + monthString : monthString);
        dayString = (dayString.length() == 0 ? "0" + dayString : dayString);
        return new String[]{yearString, monthString, dayString, String.valueOf(DayOfWeekResult), String.valueOf(DayOfWeek2)};
    }

    /**
     * Gives the Gregorian date of a hijri day. The weekday is the month's start weekday from
     * getMoonPhases plus day - 1, modulo 7, and formatHijriDate moves the arithmetic date onto it.
     */
    public String[] getHijriFirstDayInfo(long year, byte month, byte day) {
        String[] moonPhases = getMoonPhases(year, month);
        byte dayOfWeek = (byte) ((Integer.valueOf(day) + Integer.parseInt(moonPhases[0]) - 1) % 7);
        return formatHijriDate(year, month, day, dayOfWeek);
    }

    /**
     * Fills the grid, headers and titles for a hijri year and month and returns whether today's
     * hijri date is among the cells. A failure while finding the month start returns false before
     * any cell is touched.
     */
    public boolean fillHijriCalendar(View view, long year, byte month) {
        Typeface K = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/DFArabic.ttf");
        float f = Float.parseFloat(AppState.preferences.getValue("FontHijriHari"));
        // Cleared so that only a cell marked as today in this pass leaves a view in AppState.
        AppState.footerImageView = null;
        CalendarRenderer calendarAdapter = new CalendarRenderer();
        boolean isTodayInList = false;
        String[] MSPhases1;
        int previousDay;
        String[] dateParts;
        byte pasaranStart;
        byte startMasehiMonth;
        byte[] monthLengths;
        long startMasehiYear;
        try {
            AppState.hijriWeekdayName = String.valueOf(year) + "," + month;
            // Steps back one month, wrapping month 1 to month 12 of the previous year, to get the
            // previous month's start weekday.
            int monthOneNumber = (byte) (month - 1);
            long yearOne;
            if (monthOneNumber < 1) {
                monthOneNumber = (byte) (monthOneNumber + 12);
                yearOne = year - 1;
            } else {
                yearOne = year;
            }
            // Day number shown in the empty cells before the month starts
            previousDay = Integer.parseInt(calendarAdapter.getMoonPhases(yearOne, (byte) monthOneNumber)[0]) + 1;
            if (previousDay > 7) {
                previousDay -= 7;
            }
            MSPhases1 = calendarAdapter.getMoonPhases(year, month);
            // previousDay ends as the number just before the first filler. The previous month has
            // 29 days when its start + 1 equals this month's start, else 30. With a start on
            // weekday 3 two fillers come first: for 29 days previousDay is 27 and they show 28 and
            // 29, for 30 days it is 28 and they show 29 and 30.
            if (Integer.parseInt(MSPhases1[0]) == previousDay && Integer.parseInt(MSPhases1[0]) > 0) {
                previousDay = 30 - Integer.parseInt(MSPhases1[0]);
            } else if (Integer.parseInt(MSPhases1[0]) != previousDay && Integer.parseInt(MSPhases1[0]) > 0) {
                previousDay = 31 - Integer.parseInt(MSPhases1[0]);
            }
            //Compute the gregorian date of the first hijri day
            dateParts = calendarAdapter.formatHijriDate(year, month, (byte) 1, (byte) (Integer.parseInt(MSPhases1[0]) % 7));
            // Gregorian month lengths indexed by month number, with February taken from the leap
            // flag that formatHijriDate returns.
            monthLengths = new byte[]{31, 31, (byte) (dateParts[5].equals("1") ? 29 : 28), 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            pasaranStart = Byte.parseByte(dateParts[1]);
            startMasehiMonth = Byte.parseByte(dateParts[3]);
            startMasehiYear = Long.parseLong(dateParts[4]);
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
            return isTodayInList;
        }
        try {
            // A hijri month spans two Gregorian months, so data is loaded for the starting month
            // and the next, with December wrapping into January of the next year.
            if (isDataLoaded()) calendarAdapter.loadHolidayData(startMasehiYear, startMasehiMonth, view.getContext());
            if (isDataLoaded()) {
                int nextMonth = startMasehiMonth + 1;
                calendarAdapter.loadHolidayData((nextMonth > 12 ? 1 : 0) + startMasehiYear, nextMonth - (nextMonth > 12 ? 12 : 0), view.getContext());
            }
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            int[] aArr = new int[]{ViewIds.weekdayHeader1, ViewIds.weekdayHeader2, ViewIds.weekdayHeader3,
                    ViewIds.weekdayHeader4, ViewIds.weekdayHeader5, ViewIds.weekdayHeader6, ViewIds.weekdayHeader7};
            String[] bArr = new String[]{" G ", " F ", " E ", " D ", " C ", " B ", " A "};
            for (int b = 0; b < 7; b++) {
                TextView hijriDayWeekDayTV = (AppCompatTextView) view.findViewById(aArr[b]);
                // Hijri headers use the DFArabic typeface at the FontHijriHari size; only the
                // second column gets the accent colour.
                hijriDayWeekDayTV.setTextColor(view.getResources().getColor(b == 1 ? ColorIds.hijriHeaderAccent : ColorIds.defaultHeader));
                hijriDayWeekDayTV.setTextSize(f);
                hijriDayWeekDayTV.setTypeface(K);
                hijriDayWeekDayTV.setText(bArr[b]);
            }
            long masehiYear = startMasehiYear;
            long cellMasehiYear = masehiYear;
            int masehiMonth = startMasehiMonth;
            int cellMasehiMonth = masehiMonth;
            int masehiDay = 0;
            int flag = 0;
            int lastMasehiDay = 0;
            int weekdayCounter = 0;
            int firstMasehiDay = 0;
            boolean isLast = false;
            // Walks the 42 cells. flag is the hijri day shown: 0 before the month, 1 at the column
            // of the start weekday, one more per cell after that, and -1 once the month is over.
            for (byte i = 0; i < 42; i++) {
                weekdayCounter++;
                if (weekdayCounter > 7) {
                    weekdayCounter -= 7;
                }
                // The month ends after day 30, or after day 29 when the weekday counter equals the
                // next month's start weekday, so the next month's first day is not drawn as day
                // 30. Once flag is -1 it stays -1.
                if (flag == 0 && ((i + 1) % 7) == (Integer.parseInt(MSPhases1[0]) % 7)) {
                    flag = 1;
                } else if (flag != 30 && (flag != 29 || weekdayCounter % 7 != Integer.parseInt(MSPhases1[1]) % 7)) {
                    if (flag > 0) {
                        flag++;
                    } else if (flag != 0) {
                        flag = -1;
                    }
                } else {
                    flag = -1;
                }
                // masehiDay follows the Gregorian date of each hijri day: it starts at the day
                // from formatHijriDate and resets to 1 past the month end; at a year end, data for
                // the new January is loaded.
                if (flag > 0 && masehiDay == 0) {
                    masehiDay = Byte.parseByte(dateParts[2]);
                    lastMasehiDay = masehiDay;
                    firstMasehiDay = lastMasehiDay;
                } else if (flag > 0 && masehiDay == monthLengths[masehiMonth]) {
                    masehiMonth++;
                    if (masehiMonth > 12) {
                        masehiMonth -= 12;
                        masehiYear += 1L;
                        calendarAdapter.loadHolidayData(masehiYear, masehiMonth, view.getContext());
                        cellMasehiYear = masehiYear;
                    }
                    masehiDay = 1;
                    lastMasehiDay = 1;
                    cellMasehiMonth = masehiMonth;
                } else if (flag > 0) {
                    lastMasehiDay++;
                    masehiDay++;
                    // When the starting month is October 1582, the count jumps from 4 to 15,
                    // matching the Gregorian reform.
                    if (startMasehiYear == 1582L && startMasehiMonth == 10 && masehiDay == 5) {
                        lastMasehiDay += 10;
                        masehiDay += 10;
                    }
                } else if (flag != 0) {
                    masehiDay = -1;
                }
                // If the month has ended by the first cell of the sixth row, isLast hides that row
                // and every cell after it.
                if (i == 35 && flag == -1) isLast = true;
                // Today is matched against the hijri date kept in AppState.
                boolean isToday = (flag == AppState.hijriDay) && (month == AppState.hijriMonth) && (year == AppState.hijriYear);
                if (isToday) {
                    isTodayInList = isToday;
                }
                if (flag > 0) {
                    // A real day gets its holiday label, the event text for the hijri date, the
                    // pasaran name counted from pasaranStart and d/m/y keys for both calendars;
                    // previousDay resets so trailing fillers count from 1.
                    String holidayString = calendarAdapter.getHolidayLabel
                            (year, month, (byte) flag, cellMasehiYear, (byte) cellMasehiMonth, (byte) masehiDay, view.getContext());
                    String eventString = getEventText(year, month, (byte) flag);
                    bindDayCell(String.valueOf(flag), String.valueOf(masehiDay), "",
                            pasaranNames[(pasaranStart + flag - 1) % 5], i, isToday,
                            isLast, holidayString, eventString, (flag + "/" + (int) month + "/" + year),
                            (masehiDay + "/" + cellMasehiMonth + "/" + cellMasehiYear), view);
                    previousDay = 0;
                } else {
                    // Fillers show previousDay + 1, the following number of the previous month
                    // before the start and of the next month after the end; a hidden row shows
                    // nothing.
                    String truncatedHolidayString = (!isLast ? String.valueOf(previousDay + 1) : "");
                    bindDayCell("", "", truncatedHolidayString, "", i,
                            isToday, isLast, "", "", "", "", view);
                    previousDay++;
                }
                // Runs on every pass, so the text left is from the last cell: the hijri month
                // letter and year, and the Gregorian range from the first to the last day, with
                // the start year only when it differs.
                TextView currentDayDetailHijriDateTV = (AppCompatTextView) view.findViewById(ViewIds.monthTitle);
                TextView currentDayDetailMasehiDateTV = (AppCompatTextView) view.findViewById(ViewIds.monthSubtitle);
                currentDayDetailHijriDateTV.setTypeface(K);
                currentDayDetailMasehiDateTV.setTypeface(null);
                currentDayDetailHijriDateTV.setTextSize(view.getResources().getDimension(DimenIds.hijriTitleSize));
                currentDayDetailMasehiDateTV.setTextSize(view.getResources().getDimension(DimenIds.hijriSubtitleSize));
                currentDayDetailHijriDateTV.setText(" " + LanrafenSettings.getHijriMonthLetter(month) + " " + year);
                currentDayDetailMasehiDateTV.setText(new StringBuilder()
                        .append(firstMasehiDay < 10 ? "0" : "").append(firstMasehiDay).append(" ")
                        .append(LanrafenSettings.getMonthNameIndonesia(startMasehiMonth))
                        .append(startMasehiYear == masehiYear ? "" : startMasehiYear + " ").append(" - ")
                        .append(lastMasehiDay < 10 ? "0" : "").append(lastMasehiDay).append(" ")
                        .append(LanrafenSettings.getMonthNameIndonesia(masehiMonth)).append(" ").append(masehiYear)
                        .toString());
            }
            return isTodayInList;
        } catch (Exception b) {
            b.getMessage();
            b.getMessage();
        }
        return isTodayInList;
    }

    /**
     * Fills the grid for a Gregorian year and month, with the hijri date under each day, and
     * returns whether today is among the cells. A failure while preparing returns false before any
     * cell is touched.
     */
    public boolean fillMasehiCalendar(View view, long year, byte month) {
        List<Byte> compList = new ArrayList<>();
        float textSize = Float.parseFloat(AppState.preferences.getValue("FontMasehiHari"));
        AppState.headerImageView = null;
        AppState.hijriMonthName = String.valueOf(year) + "," + month;
        byte monthNormalized;
        long yearNormalized;
        // Month 0 is read as December of the previous year for the leap and filler steps.
        if (month < 1) {
            monthNormalized = (byte) (month + 12);
            yearNormalized = year - 1;
        } else {
            yearNormalized = year;
            monthNormalized = month;
        }
        boolean isTodayInList = false;
        String[] MSPhases;
        int previousDay;
        CalendarRenderer calendarAdapter;
        byte startHijriDay, startHijriMonth, month1OffsetRow, dayHijriDefault;
        long startHijriYear;
        try {
            int leap;
            // Leap years follow the Gregorian rule, and the every-fourth-year rule before November
            // 1582.
            if (yearNormalized % 400L != 0L && (yearNormalized % 100L == 0L || yearNormalized % 4L != 0L)) {
                leap = 0;
            } else {
                leap = 1;
            }
            if (yearNormalized < 1582L || yearNormalized == 1582L && monthNormalized < 11) {
                leap = yearNormalized % 4L == 0L ? 1 : 0;
            }
            // Each entry is a month length plus one, indexed so month m reads the month before it;
            // subtracting the start weekday gives the number before the first filler. For March of
            // a non-leap year starting on weekday 3, previousDay = 29 - 3 = 26 and the two fillers
            // show 27 and 28.
            int[] monthSizes = {32, 32, 29 + leap, 32, 31, 32, 31, 32, 32, 31, 32, 31, 32, 32};
            int monthIndex = monthNormalized - 1;
            previousDay = monthSizes[monthIndex + (monthIndex < 0 ? 12 : 0)];
            calendarAdapter = new CalendarRenderer();
            //Compute Pasaran
            MSPhases = calendarAdapter.getMonthStartInfo(year, month);
            if (Integer.parseInt(MSPhases[0]) > 0) {
                previousDay -= Integer.parseInt(MSPhases[0]);
            }
            //Compute Hijri Month Number
            String[] dayHijriInfo = calendarAdapter.getHijriDateParts(year, month, (byte) 1);
            startHijriDay = Byte.parseByte(dayHijriInfo[2]);
            startHijriMonth = Byte.parseByte(dayHijriInfo[1]);
            startHijriYear = Long.parseLong(dayHijriInfo[0]);
            // The hijri dates of the 1st and the 15th; comparing their months tells whether a
            // hijri month begins in the first half.
            String[] dayHijriInfo2 = calendarAdapter.getHijriDateParts(year, month, (byte) 15);
            if (isDataLoaded()) calendarAdapter.loadHolidayData(year, month, view.getContext());
            byte middleDay;
            // compList collects Gregorian day numbers after which a new hijri month begins. With
            // no change by the 15th, the entry is the month length less the hijri day on the last
            // day: a 31-day month ending on hijri day 5 gives 26, so day 27 is hijri day 1. An
            // entry below 1 is pushed past the month end so it never matches.
            if (startHijriMonth == Integer.parseInt(dayHijriInfo2[1])) {
                String[] endInfo = calendarAdapter.getHijriDateParts(year, month, Byte.parseByte(MSPhases[2]));
                byte change = (byte) (Integer.parseInt(MSPhases[2]) - Integer.parseInt(endInfo[2]));
                compList.add(Byte.valueOf(change < 1 ? (byte) (change + (Integer.parseInt(MSPhases[2]) + 1)) : change));
                middleDay = startHijriDay;
            } else {
                // Here the month changed by the 15th: if the 15th is hijri day 3 the entry is 12,
                // so day 13 starts the new month; the last day is then checked for a second
                // change.
                middleDay = Byte.parseByte(dayHijriInfo2[2]);
                byte middleMonth = Byte.parseByte(dayHijriInfo2[1]);
                byte change = (byte) (15 - Integer.parseInt(dayHijriInfo2[2]));
                compList.add(Byte.valueOf(change < 1 ? (byte) (change + Byte.parseByte(MSPhases[2])) : change));
                String[] endInfo = calendarAdapter.getHijriDateParts(year, month, Byte.parseByte(MSPhases[2]));
                if (middleMonth != Integer.parseInt(endInfo[1])) {
                    byte change2 = (byte) (Integer.parseInt(MSPhases[2]) - Integer.parseInt(endInfo[2]));
                    compList.add(Byte.valueOf(change2 < 1 ? (byte) (change2 + Integer.parseInt(MSPhases[2])) : change2));
                }
            }
            // The pasaran of the 1st, reduced to 0 to 4 and counted on per day for each cell's
            // name.
            month1OffsetRow = (byte) (Integer.parseInt(MSPhases[1]) % 5);
            int[] bArr = new int[]{ViewIds.weekdayHeader1, ViewIds.weekdayHeader2, ViewIds.weekdayHeader3,
                    ViewIds.weekdayHeader4, ViewIds.weekdayHeader5, ViewIds.weekdayHeader6, ViewIds.weekdayHeader7};
            String[] cArr = new String[]{" AHAD ", " SENIN ", " SELASA ", " RABU ", " KAMIS ", " JUMAT ", " SABTU "};
            for (int b = 0; b < 7; b++) {
                TextView hijriDayWeekDayTV = (AppCompatTextView) view.findViewById(bArr[b]);
                // Gregorian headers are plain text at the FontMasehiHari size; only the first
                // column gets the Sunday colour.
                hijriDayWeekDayTV.setTextColor(view.getResources().getColor(b == 0 ? ColorIds.sundayHeader : ColorIds.defaultHeader));
                hijriDayWeekDayTV.setTextSize(textSize);
                hijriDayWeekDayTV.setTypeface(null);
                hijriDayWeekDayTV.setText(cArr[b]);
            }
            dayHijriDefault = middleDay;
        } catch (Exception er) {
            er.getMessage();
            er.getMessage();
            return isTodayInList;
        }
        int K3 = dayHijriDefault;
        int K2 = startHijriMonth;
        long yearHijri = startHijriYear;
        int dayHijri = 0;
        int flag = 0;
        byte compEnd = 0;
        boolean isLast = false;
        try {
            // flag is the Gregorian day shown: 0 before the 1st, 1 at the column of the start
            // weekday, then one more per cell up to the month length, and -1 after it.
            for (byte i = 0; i < 42; i++) {
                if (flag == 0 && (i + 1) % 7 == Integer.parseInt(MSPhases[0]) % 7) {
                    flag = 1;
                } else if (flag > 0 && flag < Integer.parseInt(MSPhases[2])) {
                    flag++;
                    // October 1582 jumps from day 4 to day 15, matching the Gregorian reform.
                    if ((year == 1582) && (month == 10) && (flag == 5)) {
                        flag += 10;
                    }
                } else if (flag != 0) {
                    flag = -1;
                }
                // dayHijri starts at the hijri day of the 1st and resets to 1 when the previous
                // Gregorian day equals the current compList entry, advancing the hijri month and
                // year; compEnd moves on only while more entries remain.
                if (flag > 0 && dayHijri == 0) {
                    dayHijri = startHijriDay;
                } else if (flag > 0 && flag - 1 == compList.get(compEnd).byteValue()) {
                    int nextIndex = compEnd + 1;
                    if (compList.size() > nextIndex) {
                        compEnd = (byte) nextIndex;
                    }
                    K2++;
                    if (K2 > 12) {
                        K2 -= 12;
                        yearHijri += 1L;
                    }
                    dayHijri = 1;
                    K3 = 1;
                } else if (flag > 0) {
                    K3++;
                    dayHijri++;
                } else if (flag != 0) {
                    dayHijri = -1;
                }
                if (i == 35 && flag == -1) isLast = true;
                // Today is matched with flag as the gregorian day and AppState.gregorianYear as the
                // year, the same fields the long-click listener uses.
                boolean isToday = (flag == AppState.gregorianDay)
                        && (month == AppState.gregorianMonth) && (year == AppState.gregorianYear);
                if (isToday) {
                    isTodayInList = isToday;
                }
                if (flag > 0) {
                    // A real day gets the holiday label for both dates, the event text for the
                    // Gregorian date, the pasaran name and d/m/y keys; previousDay resets so
                    // trailing fillers count from 1.
                    String holidayString = calendarAdapter.getHolidayLabel(yearHijri, (byte) K2, (byte) dayHijri, year, month, (byte) flag, view.getContext());
                    String eventString = getEventText(year, month, (byte) flag);
                    bindDayCell(String.valueOf(flag), String.valueOf(dayHijri), "",
                            pasaranNames[(month1OffsetRow + flag - 1) % 5], i,
                            isToday, isLast, holidayString, eventString,
                            (dayHijri + "/" + K2 + "/" + yearHijri), (flag + "/" + (int) month + "/" + year), view);
                    previousDay = 0;
                } else {
                    String truncatedHolidayString = (!isLast ? String.valueOf(previousDay + 1) : "");
                    bindDayCell("", "", truncatedHolidayString, "", i,
                            isToday, isLast, "", "", "", "", view);
                    previousDay++;
                }
            }
            TextView currentDayDetailMasehiTitleTV = (AppCompatTextView) view.findViewById(ViewIds.monthTitle);
            TextView currentDayDetailHijriDateTV = (AppCompatTextView) view.findViewById(ViewIds.monthSubtitle);
            Typeface Ky = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/DFArabic.ttf");
            currentDayDetailMasehiTitleTV.setTextSize(view.getResources().getDimension(DimenIds.masehiTitleSize));
            currentDayDetailHijriDateTV.setTextSize(view.getResources().getDimension(DimenIds.masehiSubtitleSize));
            currentDayDetailMasehiTitleTV.setTypeface(null);
            currentDayDetailHijriDateTV.setTypeface(Ky);
            // The subtitle runs from the last hijri date shown back to the first, with the start
            // year only when the hijri year changed during the month.
            currentDayDetailMasehiTitleTV.setText(LanrafenSettings.getMonthNameIndonesia(month) + " " + year);
            currentDayDetailHijriDateTV.setText(new StringBuilder().append(yearHijri).append(" ")
                    .append(LanrafenSettings.getHijriMonthLetter(K2)).append(" ")
                    .append(K3 < 10 ? "0" : "").append(K3).append(" - ")
                    .append(startHijriYear == yearHijri ? "" : startHijriYear + " ")
                    .append(LanrafenSettings.getHijriMonthLetter(startHijriMonth)).append(" ")
                    .append(startHijriDay < 10 ? "0" : "").append(startHijriDay).toString());
            return isTodayInList;
        } catch (Exception t) {
            t.getMessage();
            t.getMessage();
        }
        return isTodayInList;
    }

    /**
     * Returns as strings the weekday on which hijri month month begins and the one on which the
     * following month begins, from the calculator chosen by LanrafenSettings.metode; any other
     * method gives "0" and "0". month + 1 may be 13 and is passed on as it is.
     */
    public String[] getMoonPhases(long year, byte month) {
        byte m1OffsetRow, m2OffsetRow;
        String[] MSPhases = {"0", "0"};
        byte method = LanrafenSettings.metode;
        if (method == 0) {
            MoonSighting localSighting = new MoonSighting();
            float yearFloat = year;
            localSighting.calculateSighting(yearFloat, month);
            m1OffsetRow = localSighting.weekdayIndex();
            localSighting.calculateSighting(yearFloat, month + 1);
            m2OffsetRow = localSighting.weekdayIndex();
        } else if (method == 1) {
            HilalCalculator5 localSighting = new HilalCalculator5();
            localSighting.calculate(year, month);
            m1OffsetRow = localSighting.computeWeekday();
            localSighting.calculate(year, month + 1);
            m2OffsetRow = localSighting.computeWeekday();
        } else {
            return MSPhases;
        }
        MSPhases = new String[]{Integer.toString(m1OffsetRow), Integer.toString(m2OffsetRow)};
        return MSPhases;
    }

    /**
     * Returns the weekday of the 1st (1 to 7), its pasaran (1 to 5) and the month length for a
     * Gregorian month, all from a count of the days before the month.
     */
    public String[] getMonthStartInfo(long year, byte month) {
        if (month > 12) {
            year += 1L;
            month -= 12;
        }
        // 15 * year gives the same remainders as 365 * year for both 7 and 5
        long yearDays = 15L * year;
        // Leap days before the year are (y-1)/4 - (y-1)/100 + (y-1)/400; before November 1582 the
        // 100 and 400 terms become fixed values 2 and 0 and the leap flag follows every fourth
        // year.
        long year1 = year - 1L;
        long year4 = year1 / 4L;
        int year1Int = (int) year1;
        int year400 = year1Int / 400;
        int year100 = year1Int / 100;
        int yearLeap;
        if (year % 400L != 0L && (year % 100L == 0L || year % 4L != 0L)) {
            yearLeap = 0;
        } else {
            yearLeap = 1;
        }
        if (year < 1582L || year == 1582L && month < 11) {
            yearLeap = year % 4L == 0L ? 1 : 0;
            year100 = 2;
            year400 = 0;
        }
        // Worked example for January 2024: 30360 + 505 + 5 - 20 + 0 - 14 + 1 = 30837, and 30837 %
        // 7 = 2, so the 1st lands in the second column, under SENIN; (30837 - 1 + 5) % 5 = 1; the
        // result is "2", "1", "31".
        long monthTemp = yearDays + year4 + year400 - year100
                + (new int[]{0, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365})[month]
                - 14L + 1L + (month > 2 ? yearLeap : 0);
        byte month7 = (byte) (int) (monthTemp % 7L);
        byte month5 = (byte) (int) ((monthTemp - 1L + 5L) % 5L);
        // A remainder of 0 becomes 7 or 5; in the fill methods 7 % 7 then places the 1st in the
        // last column, under SABTU.
        month7 = (month7 == 0) ? (byte) 7 : month7;
        month5 = (month5 == 0) ? (byte) 5 : month5;
        String[] MSPhases = new String[3];
        int[] miSDaysPerMonth = new int[]{31, 31, (byte) (28 + yearLeap), 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 31};
        MSPhases[0] = Integer.toString(month7);
        MSPhases[1] = Integer.toString(month5);
        MSPhases[2] = Integer.toString(miSDaysPerMonth[month]);
        return MSPhases;
    }

    /**
     * Builds the label for one day from its hijri and Gregorian dates, joining parts with
     * newlines. Months over 12 are first carried into the next year.
     */
    public String getHolidayLabel(long yearHijri, byte monthHijri, byte dayHijriNumber, long yearMasehi, byte monthMasehi, byte dayMasehi, Context context) {
        if (monthMasehi > 12) {
            yearMasehi += 1L;
            monthMasehi -= 12;
        }
        if (monthHijri > 12) {
            yearHijri += 1L;
            monthHijri -= 12;
        }
        String holidayString = "";
        if (LanrafenSettings.hariBesarIslam) {
            // Hijri dates are matched as month*100 + day, so month 1 day 1 is 101 and month 12 day
            // 10 is 1210; each match also has a lower bound on the hijri year.
            int HMIslam = (monthHijri * 100) + dayHijriNumber;
            if (String.valueOf(HMIslam).equals("101") && yearHijri > 1) {
                holidayString = context.getString(StringIds.islamicNewYear) + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("109") && yearHijri > 1) {
                holidayString = context.getString(StringIds.tasua) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("110") && yearHijri > 1) {
                holidayString = context.getString(StringIds.ashura) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("312") && yearHijri > -52) {
                holidayString = context.getString(StringIds.maulidNabi) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("727") && yearHijri > -52) {
                holidayString = context.getString(StringIds.israMiraj) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("815")) {
                holidayString = context.getString(StringIds.nisfuSyaban) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("917") && yearHijri >= -12) {
                holidayString = context.getString(StringIds.nuzulQuran) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("1208") && yearHijri >= 8) {
                holidayString = context.getString(StringIds.tarwiyah) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("1209") && yearHijri >= 8) {
                holidayString = context.getString(StringIds.arafah) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("1211") && yearHijri >= 8) {
                holidayString = context.getString(StringIds.tasyriq1) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("1212") && yearHijri >= 8) {
                holidayString = context.getString(StringIds.tasyriq2) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("1213") && yearHijri >= 8) {
                holidayString = context.getString(StringIds.tasyriq3) + ' ' + yearHijri + " H.)";
            }
        }
        // These labels show when either setting is on; their keys differ from all those above.
        if (LanrafenSettings.hariLiburNasional || LanrafenSettings.hariBesarIslam) {
            int HMIslam = (monthHijri * 100) + dayHijriNumber;
            if (String.valueOf(HMIslam).equals("1001") && yearHijri > 1) {
                holidayString = context.getString(StringIds.idulFitri1) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("1002") && yearHijri > 1) {
                holidayString = context.getString(StringIds.idulFitri2) + ' ' + yearHijri + " H.)";
            } else if (String.valueOf(HMIslam).equals("1210") && yearHijri >= 8) {
                holidayString = context.getString(StringIds.idulAdha) + ' ' + yearHijri + " H.)";
            }
        }
        // lineBreak is fixed here, so it separates any hijri label from the one Gregorian
        // fixed-date label.
        String lineBreak = (holidayString.length() > 0) ? "\n" : "";
        // Get Special Event
        if (LanrafenSettings.hariLiburNasional) {
            // Gregorian fixed dates are matched as month*100 + day, so 17 August is 817.
            int monthKey = monthMasehi * 100;
            int MMasehi = monthKey + dayMasehi;
            if (String.valueOf(MMasehi).equals("817") && yearMasehi >= 1945) {
                holidayString = holidayString + lineBreak + context.getString(StringIds.independenceDay) + ' ' + (yearMasehi - 1945) + ")";
            } else if (String.valueOf(MMasehi).equals("101") && yearMasehi > 0) {
                holidayString = holidayString + lineBreak + context.getString(StringIds.newYear) + ' ' + yearMasehi + " M.)";
            } else if (String.valueOf(MMasehi).equals("501") && yearMasehi >= 2014) {
                holidayString = holidayString + lineBreak + context.getString(StringIds.labourDay) + yearMasehi + " M.)";
            } else if (String.valueOf(MMasehi).equals("601") && yearMasehi >= 2017) {
                holidayString = holidayString + lineBreak + context.getString(StringIds.pancasilaDay);
            } else if (String.valueOf(MMasehi).equals("1225") && yearMasehi > 0) {
                holidayString = holidayString + lineBreak + context.getString(StringIds.christmas) + ' ' + yearMasehi + " M.)";
            }
            // Each compute method refreshes its AppState text for this Gregorian year unless its
            // own cache key already matches.
            CalendarRenderer calendarEventEaster = new CalendarRenderer();
            if (AppState.prayerIndex != MMasehi) {
                calendarEventEaster.computeEasterEvents(yearMasehi, monthMasehi, context.getString(StringIds.goodFriday), context.getString(StringIds.ascensionDay));
            }
            if (AppState.shiftMinutes != MMasehi) {
                calendarEventEaster.computeFixedEvents(yearMasehi, monthMasehi, context.getString(StringIds.nyepi));
            }
            if (AppState.lunarEventKey != MMasehi) {
                calendarEventEaster.computeLunarEvents(yearMasehi, monthMasehi, 0, context.getString(StringIds.waisak));
            }
            if (AppState.displayOffset != MMasehi) {
                calendarEventEaster.computeHijriEvents(yearMasehi, monthMasehi, 0, context.getString(StringIds.imlek));
            }
            // MMasehi becomes the full yyyymmdd key, e.g. 20240329 for 29 March 2024; each stored
            // string that contains it adds its text after the |.
            MMasehi = (((int) yearMasehi * 10000) + monthKey + dayMasehi);
            if (AppState.eventPrayer.contains(String.valueOf(MMasehi)) && yearMasehi > 0) {
                String pre = (holidayString.length() > 0 ? "\n" : "");
                String fPJ = AppState.eventPrayer;
                String fPJS = fPJ.substring(fPJ.indexOf("|") + 1);
                holidayString = holidayString + pre + fPJS;
            }
            if (AppState.eventEaster.contains(String.valueOf(MMasehi)) && yearMasehi > 0) {
                String pre = (holidayString.length() > 0 ? "\n" : "");
                String fPJ = AppState.eventEaster;
                String fPJS = fPJ.substring(fPJ.indexOf("|") + 1);
                holidayString = holidayString + pre + fPJS;
            }
            String pre = (holidayString.length() > 0 ? "\n" : "");
            if (AppState.fixedEventText.contains(String.valueOf(MMasehi)) && yearMasehi > 0) {
                String fPJ = AppState.fixedEventText;
                String fPJS = fPJ.substring(fPJ.indexOf("|") + 1);
                holidayString = holidayString + pre + fPJS;
            }
            pre = (holidayString.length() > 0 ? "\n" : "");
            if (AppState.lunarEventText.contains(String.valueOf(MMasehi)) && yearMasehi > 0) {
                String fPJ = AppState.lunarEventText;
                String fPJS = fPJ.substring(fPJ.indexOf("|") + 1);
                holidayString = holidayString + pre + fPJS;
            }
            pre = (holidayString.length() > 0 ? "\n" : "");
            if (AppState.timeZoneName.contains(String.valueOf((yearMasehi * 10000) + monthKey + dayMasehi)) && yearMasehi > 0) {
                String fPJ = AppState.timeZoneName;
                String fPJS = fPJ.substring(fPJ.indexOf("|") + 1);
                holidayString = holidayString + pre + fPJS;
            }
        }
        return holidayString;
    }
}
