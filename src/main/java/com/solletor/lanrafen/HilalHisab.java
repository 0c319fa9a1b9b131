/*
 * Computes, from a Hijri year and month and an observer location, the conjunction date and time,
 * the crescent's altitude, duration and elongation, and the first day of that month. The
 * calculation adds linear terms for 30-year cycles, for years inside a cycle and for months to
 * lookups and interpolations from JavaneseCalendar. computeCrescent does the whole chain in one
 * pass. It sums three partial Gregorian dates, applies day corrections from a fixed table, then
 * derives the crescent values and the sunset hour. In header mode it stores three results in the
 * instance fields and returns an empty array; otherwise it returns four display strings.
 */
package com.solletor.lanrafen;

import java.text.DecimalFormat;

/**
 * Perhitungan Hilal
 * 
 */
public class HilalHisab{
    
    /**
     * Set only in header mode: the weekday index of the local conjunction within a 168-hour week,
     * 0 to 6 for a non-negative localAlamah.
     */
    int weekIndex;
    /**
     * Also set only in header mode: the crescent altitude in degrees truncated to an int, and the
     * elongation as a float.
     */
    int altitude;
    float elongation;

    /**
     * Renders a signed yyyymmdd number as the year, two spaces, the zero-padded month, a space and
     * the zero-padded day, closed by '!'. For example 20230330 gives '2023  03 30!', and the small
     * day shift -2 gives '-0  00 02!'.
     */
    private String formatDate(long dateYyyymmdd){
        String zero = "0";
        String sign = (dateYyyymmdd < 0 ? "-" : "");
        int[] parts = splitDate(Math.abs(dateYyyymmdd));
        int intDate = parts[0];
        int intMonth = parts[1];
        int intDay = parts[2];

        return sign + intDate + "  " + (intMonth < 10 ? zero: "") + intMonth + " " + (intDay < 10 ? zero : "") + intDay + "!";

    }

    /**
     * Splits yyyymmdd by integer division, so 20190901 gives year 2019, month 9 and day 1. A
     * negative input only negates the year; month and day come from the absolute value.
     */
    private int[] splitDate(long dateYyyymmdd){
        long value = Math.abs(dateYyyymmdd);
        int intDate = (int)value / 10000;
        long fraction = value - intDate * 10000;
        int intMonth = (int) fraction / 100;
        int intDay = (int) (fraction - intMonth * 100);

        if(dateYyyymmdd<0){
            intDate = -intDate;
        }

        int[] parts = {intDate, intMonth, intDay};
        return parts;

    }
    

    /**
     * The degree and hour helpers pass straight through to AppState with lite false; the summary
     * in texts[3] calls the Flag variants with true.
     */
    private String formatDegrees(double d){
        return formatDegreesFlag(d, false);
    }

    private String formatDegreesFlag(double d, boolean lite){
        return AppState.formatDegrees(d, lite);
    }

    /**
     * Used for the cycle, year, month and summed positions in the step list.
     */
    private String formatDms(double d){
        return AppState.formatZodiacDegrees(d);
    }

    private String formatHours(double d){
        return formatHoursFlag(d, false);
    }

    private String formatHoursFlag(double d, boolean lite){
        return AppState.formatHours(d, lite);
    }

    /**
     * Used for the alamah values, which the code treats as hours, and for alamahCorrection.
     */
    private String formatTime(double d){
        return AppState.formatWeekHours(d);
    }
    
    /**
     * gDate is used as the Hijri year number and gMonth as the month from 1 to 12, with 13
     * accepted as the first month of the next year. locLat and locLng are in degrees, locZ only
     * reaches getTimeCorrection, and modeImkan selects the visibility rule and its label in
     * AppState.
     */
    public String[] computeCrescent(double gDate, int gMonth, float locLat, float locLng, float locZ, int modeImkan,
            boolean headerTextOnly){
        
        // This instance supplies the month table, the interpolations, and the day, pasaran and
        // Hijri month names.
        JavaneseCalendar ihHisabMath = new JavaneseCalendar();
        // The four slots are the title, the step labels, the step values and the summary.
        String[] texts = {"", "", "", ""};

        // Month 13 is read as month 1 of the following year, so (1444, 13) becomes (1445, 1).
        if (gMonth>12){
            gMonth-=12;
            gDate+=1.0;
        }

        // Counts completed years, and after the decrement below, completed months. A month that
        // falls to 0 is rewritten as 12 months of the year before: (1445, 1) becomes 1443 elapsed
        // years plus 12 months.
        double elapsedYears = gDate - 1.0;
        //use zero base month
        if (--gMonth<1){
            elapsedYears-=1.0;
            gMonth+=12;
        }
        // Only an input month of 26 or more still exceeds 12 at this point; the excess becomes one
        // extra year with month 1.
        if (gMonth>12){
            elapsedYears+=1.0;
            gMonth=1;
        }

        // 30-year cycles (majmuah) and the year inside the cycle (mabsuthoh)
        int cycle = (int) (elapsedYears < 0.0 ? (elapsedYears - 30.0) / 30.0 : elapsedYears / 30.0);
        // With 1443 elapsed years, cycle is 48, cycleYears 1440 and yearInCycle 3. A negative
        // count is shifted down one cycle first, so -5 gives cycle -1, cycleYears -30 and
        // yearInCycle 25.
        int cycleYears = cycle * 30;
        int yearInCycle = Math.abs((int) elapsedYears - cycleYears);
        double cycleValue = cycle;

        // Each cycle term is a per-cycle rate times the cycle number plus a fixed base; the year
        // and month contributions are added later.
        double alamahCycleRaw = 624.25 * cycleValue + 123.23761904761905;
        double ardluCycle = 241.4 * cycleValue + 348.7553968253968;
        double wasathCycle = 38.4 * cycleValue + 117.35380952380952;
        double khosshohCycle = 293.95 * cycleValue + 110.1752380952381;
        double markazCycleRaw = 38.0 * cycleValue + 33.973015873015875;

        // Only negative sums are lifted, by (|x| div period + 1) periods: 840 for alamah and 360
        // for the angles, so -700 becomes 140 and -840 becomes 840. Because 840 is five 168-hour
        // weeks, the later %24 and %168 steps see the same hour and weekday. Positive sums are
        // left unreduced.
        double alamahCycle = alamahCycleRaw < 0.0 ? alamahCycleRaw + ((int) Math.abs(alamahCycleRaw) / 840 + 1) * 840 : alamahCycleRaw;
        if (ardluCycle < 0.0) {
            ardluCycle += (double) (((int) Math.abs(ardluCycle) / 360 + 1) * 360);
        }
        if (wasathCycle < 0.0) {
            wasathCycle += (double) (((int) Math.abs(wasathCycle) / 360 + 1) * 360);
        }
        if (khosshohCycle < 0.0) {
            khosshohCycle += (double) (((int) Math.abs(khosshohCycle) / 360 + 1) * 360);
        }
        double markazCycle = markazCycleRaw < 0.0 ? markazCycleRaw + ((int) Math.abs(markazCycleRaw) / 360 + 1) * 360 : markazCycleRaw;

        // Each year term is a rate times yearInCycle.
        double yearValue = yearInCycle;
        double alamahYear = yearValue * 104.80833333333334;
        double ardluYear = 8.046666666666667 * yearValue;
        double wasathYear = yearValue * 349.28;
        double khosshohYear = yearValue * 309.79833333333335;
        double markazYear = yearValue * 349.26666666666665;

        // Entries 1 to 4 of the returned array are read as ardlu, wasath, khosshoh and markaz for
        // the completed-month count. The alamah month term uses a fixed rate times the count
        // instead.
        double[] monthMotions = ihHisabMath.getPlanetaryPositions(gMonth);
        double monthValue = gMonth;
        double ardluMonth = monthMotions[1];
        double alamahMonth = monthValue * 708.7338888888889;
        double wasathMonth = monthMotions[2];
        double khosshohMonth = monthMotions[3];
        double markazMonth = monthMotions[4];

        // Gregorian date of the cycle part
        int cycleMonth = cycle * 1 + 7;
        // Works in 30-day months. The year advances 29 per cycle from 622 and the month one per
        // cycle from 7. Days grow by 32 per four cycles plus an offset picked by cycle % 4; for
        // non-positive cycles these amounts are subtracted from 15 instead.
        int cycleLeapDays = cycle / 4 * 32;
        int cycleRemainder = cycle % 4;
        int cycleYear = cycle * 29 + 622;
        int cycleDay;
        if (cycle > 0) {
            int remainderDays;
            if (cycleRemainder == 1) {
                remainderDays = 7;
            } else if (cycleRemainder == 2) {
                remainderDays = 15;
            } else if (cycleRemainder == 3) {
                remainderDays = 24;
            } else {
                remainderDays = 0;
            }
            cycleLeapDays += 15;
            cycleDay = cycleLeapDays + remainderDays + 22;
        } else {
            cycleDay = 15 - cycleLeapDays - (cycleRemainder == 1 ? 9 : cycleRemainder == 2 ? 17 : cycleRemainder == 3 ? 24 : 0);
        }
        // Trace for cycle 48: month 55 and day 384+15+0+22 = 421. That becomes month 69 and day 1,
        // then year 2014+5 = 2019 and month 9, giving 20190901.
        if (cycleDay > 30) {
            cycleMonth += Math.abs(cycleDay) / 30;
            cycleDay %= 30;
        }
        // Day 0 after the modulo means a full last month, so it becomes day 30 of the month
        // before.
        if (cycleDay == 0) {
            cycleMonth--;
            cycleDay = 30;
        }
        if (cycleMonth > 12) {
            cycleYear += Math.abs(cycleMonth) / 12;
            cycleMonth %= 12;
        }
        // Only the fraction of a day in this hour term is carried into the day sum below.
        double cycleHours = cycleValue * 0.25 + 3.237619047619048;
        int cycleHourDays = (int) cycleHours / 24;
        double cycleHourFraction = cycleHours % 24.0;
        // Remaps cycle % 4 as 0→3, 1→0, 2→1 and 3→2. yearRemainder is mapped the same way from
        // yearInCycle % 4, and a combined sum above 3 later costs one day.
        if (cycleRemainder == 0) {
            cycleRemainder = 3;
        } else {
            cycleRemainder--;
        }
        long cycleDate = cycleYear * 10000 + cycleMonth * 100 + cycleDay;

        // Gregorian date of the year part
        int yearYears = yearInCycle * 0;
        // The year part takes eleven months per year and (yearInCycle-1)*19+24 days, less one day
        // per four earlier years, plus whole days from the hour term. For yearInCycle 3 that is 33
        // months and 38+24+1 = 63 days, then 35 months and 3 days, then 2 years and 11 months,
        // giving 21103.
        int yearMonths = yearInCycle * 11;
        int previousYear = yearInCycle - 1;
        int yearLeapDays = Math.abs(previousYear) / 4;
        double yearHours = Math.abs(yearInCycle) * 8.808333333333334;
        int yearHourDays = (int) yearHours / 24;
        double yearHourFraction = yearHours % 24.0;
        int yearDays = previousYear * 19 + 24 - yearLeapDays + yearHourDays;
        if (yearDays > 30) {
            yearMonths += Math.abs(yearDays) / 30;
            yearDays %= 30;
        }
        if (yearDays == 0) {
            yearMonths--;
            yearDays = 30;
        }
        if (yearMonths > 12) {
            yearYears += Math.abs(yearMonths) / 12;
            yearMonths %= 12;
        }
        long yearDate = yearYears * 10000 + yearMonths * 100 + yearDays;
        int yearMod4 = yearInCycle % 4;
        int yearRemainder = yearMod4 == 0 ? 3 : yearMod4 - 1;

        // Gregorian date of the month part
        double monthHours = monthValue * 12.733888833333333;
        int monthHourDays = (int) monthHours / 24;
        double monthHourFraction = monthHours % 24.0;
        // The month part takes 29 days per month plus whole days from its hour term, with no year
        // carry. For 8 months, 101.87 hours give 4 days, and 236 days give 7 months and 26 days,
        // so 726.
        int monthDays = gMonth * 29 + monthHourDays;
        int monthMonths;
        if (monthDays > 30) {
            monthMonths = Math.abs(monthDays) / 30 + 0;
            monthDays %= 30;
        } else {
            monthMonths = 0;
        }
        if (monthDays == 0) {
            monthMonths--;
            monthDays = 30;
        }
        long monthDate = monthMonths * 100 + monthDays;

        // The three partial dates are added field by field. Their hour fractions are summed, and
        // any full day is carried.
        int[] cycleParts = splitDate(cycleDate);
        int[] yearParts = splitDate(yearDate);
        int[] monthParts = splitDate(monthDate);
        int hourCarryDays = (int) (cycleHourFraction + yearHourFraction + monthHourFraction) / 24;
        int totalDay = cycleParts[2] + yearParts[2] + monthParts[2] + hourCarryDays;
        int cycleMonthPart = cycleParts[1];
        int yearMonthPart = yearParts[1];
        int monthMonthPart = monthParts[1];
        int totalMonth = cycleMonthPart + yearMonthPart + monthMonthPart;
        int totalYear = cycleParts[0] + yearParts[0];
        // tableIndex weights the cycle month by 24 and adds the other month parts before the year
        // wrap. It follows the day carry here and the borrow at day < 1. Trace: (2019,9,1) +
        // (2,11,3) + (0,7,26), with hour fractions 15.24+2.43+5.87 below 24, give day 30, month 27
        // and year 2021. That makes 20230330, with tableIndex 8*24+11+7 = 210.
        int tableIndex = (cycleMonthPart - 1) * 24 + yearMonthPart + monthMonthPart;
        if (totalDay > 30) {
            totalMonth += Math.abs(totalDay) / 30;
            tableIndex += Math.abs(totalDay) / 30;
            totalDay %= 30;
        }
        if (totalDay == 0) {
            totalMonth--;
            tableIndex--;
            totalDay = 30;
        }
        if (totalMonth > 12) {
            totalYear += Math.abs(totalMonth) / 12;
            totalMonth %= 12;
        }
        long totalDate = totalYear * 10000 + totalMonth * 100 + totalDay;

        // Full positions are the raw sums of the cycle, year and month terms; the interpolations
        // receive them unreduced.
        double alamah = alamahCycle + alamahYear + alamahMonth;
        double wasath = wasathCycle + wasathYear + wasathMonth;
        double khosshoh = khosshohCycle + khosshohYear + khosshohMonth;
        double markaz = markazCycle + markazYear + markazMonth;
        double ardlu = ardluCycle + ardluYear + ardluMonth;

        // The khosshoh and markaz table values give absoluteDistance. hourlyShare/24 of that
        // distance is added to the markaz correction, and wasath minus the result is the sun
        // longitude.
        double khosshohCorrection = ihHisabMath.interpolateLunarLongitude(khosshoh);
        double markazCorrection = ihHisabMath.interpolateSolarPerigee(markaz);
        double absoluteDistance = khosshohCorrection + markazCorrection;
        double hourlyShare = ihHisabMath.interpolateSolarLongitude(khosshoh);
        double productFive = absoluteDistance * (0.041666666666666664 * hourlyShare);
        double solarCorrection = markazCorrection + productFive;
        double sunLongitude = wasath - solarCorrection;
        double dayEquation = ihHisabMath.interpolateDeclinationMinutes(sunLongitude);
        // alamahCorrection, (absoluteDistance - dayEquation) * hourlyShare, is in hours and is
        // subtracted from the summed alamah.
        double adjustedDistance = absoluteDistance - dayEquation;
        double alamahCorrection = adjustedDistance * hourlyShare;
        double adjustedAlamah = alamah - alamahCorrection;
        double longitude = locLng;
        // Hours of offset from the 113.25° meridian at 15° per hour; a longitude of 106.8 gives
        // -0.43 h.
        double longitudeHours = (longitude - 113.25) / 15.0;
        double localAlamah = adjustedAlamah + longitudeHours;
        // The hour of day of the local conjunction and the hours left in that day; the altitude
        // below is half a degree per remaining hour.
        double alamahHour = localAlamah % 24.0;
        double remainingHours = 24.0 - alamahHour;

        int[] totalParts = splitDate(totalDate);
        // Each (int) cast binds before the division by 24, so only whole days of the correction
        // and the longitude offset move the day. The fractional part reaches the date through
        // hourOfDay.
        int day = totalParts[2] - (int) alamahCorrection / 24 + (int) longitudeHours / 24;
        int month = totalParts[1];
        int yearNumber = totalParts[0];
        double hourOfDay = alamah % 24.0 - (alamahCorrection + longitudeHours);
        int dayShift = 0;
        // Brings hourOfDay into the range 0 to 24 and counts crossed midnights in dayShift, so -3
        // becomes 21 with dayShift -1. A value of exactly 24 is left as it is.
        for (; hourOfDay < 0.0; hourOfDay += 24.0) {
            dayShift--;
        }
        for (; hourOfDay > 24.0; hourOfDay -= 24.0) {
            dayShift++;
        }
        // A day below 1 steps back one month, in tableIndex too, and takes that month's last
        // Gregorian day. The leap test accepts years divisible by 400, or by 4 but not by 100, so
        // February has 29 days in 2024 and 28 in 1900.
        if (day < 1) {
            month--;
            tableIndex--;
            if (month < 1) {
                yearNumber--;
                month += 12;
            }
            int leapDay;
            if (yearNumber % 400 != 0 && (yearNumber % 4 != 0 || yearNumber % 100 <= 0)) {
                leapDay = 0;
            } else {
                leapDay = 1;
            }
            int[] monthLengths = new int[13];
            monthLengths[0] = 31;
            monthLengths[1] = 31;
            leapDay += 28;
            monthLengths[2] = leapDay;
            monthLengths[3] = 31;
            monthLengths[4] = 30;
            monthLengths[5] = 31;
            monthLengths[6] = 30;
            monthLengths[7] = 31;
            monthLengths[8] = 31;
            monthLengths[9] = 30;
            monthLengths[10] = 31;
            monthLengths[11] = 30;
            monthLengths[12] = 31;
            day = monthLengths[month];
        }
        // Day corrections indexed by tableIndex; the traced case reads entry 210.
        int[] dayCorrections = {0, 1, 1, 0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 6, 4, 5, 5, 6, 6, 7, 8, 8, 9, 9, 10, 1, 1, 1, 0, 0, 1, 2, 2,
                3, 3, 4, 5, 3, 4, 4, 5, 5, 6, 7, 7, 8, 8, 9, 10, 1, 1, 2, 2, 3, 4, 4, 5, 5, 6, 7, 5, 6, 6, 7, 7, 8, 9,
                9, 10, 10, 11, 12, 10, 0, 1, 1, 2, 3, 3, 4, 4, 5, 6, 4, 5, 5, 6, 6, 7, 8, 8, 9, 9, 10, 11, 9, 10, 1, 1,
                2, 3, 3, 4, 4, 5, 6, 4, 5, 5, 6, 6, 7, 8, 8, 9, 9, 10, 11, 9, 10, 10, 0, 1, 2, 2, 3, 3, 4, 5, 3, 4, 4,
                5, 5, 6, 7, 7, 8, 8, 9, 10, 8, 9, 9, 10, 1, 2, 2, 3, 3, 4, 5, 3, 4, 4, 5, 5, 6, 7, 7, 8, 8, 9, 10, 8, 9,
                9, 10, 10, 1, 1, 2, 2, 3, 4, 2, 3, 3, 4, 4, 5, 6, 6, 7, 7, 8, 9, 7, 8, 8, 9, 9, 10, 0, 1, 1, 2, 3, 1, 2,
                2, 3, 3, 4, 5, 5, 6, 6, 7, 8, 6, 7, 7, 8, 8, 9, 10, 1, 1, 2, 3, 1, 2, 2, 3, 3, 4, 5, 5, 6, 6, 7, 8, 6,
                7, 7, 8, 8, 9, 10, 10, 0, 1, 2, 0, 1, 1, 2, 2, 3, 4, 4, 5, 5, 6, 7, 5, 6, 6, 7, 7, 8, 9, 9, 10, 1, 2, 0,
                1, 1, 2, 2, 3, 4, 4, 5, 5, 6, 7, 5, 6, 6, 7, 7, 8, 9, 9, 10, 10};
        // Only indexes 2, 25, 26 and 27 add their table value; every other entry is subtracted.
        int positive = tableIndex != 2 && (tableIndex < 25 || tableIndex > 27) ? 0 : 1;
        int dayCorrection = dayCorrections[tableIndex];
        if (positive == 0) {
            dayCorrection = -dayCorrection;
        }
        int leap = yearNumber % 400 != 0 && (yearNumber % 4 != 0 || yearNumber % 100 <= 0) ? 0 : 1;
        // One more day is taken off when the two remapped remainders sum above 3, or after
        // February in a leap year. The traced case has 3 + 2 = 5, so it loses a day.
        if (cycleRemainder + yearRemainder > 3 || month > 2 && leap == 1) {
            dayCorrection--;
        }
        // resultDay can leave the month. The blocks below move it at most one month forward or
        // back and carry the year across December and January.
        int resultDay = day + dayCorrection + dayShift;
        int resultMonth = month;
        int resultYear = yearNumber;
        int resultLeap;
        if (resultYear % 400 != 0 && (resultYear % 4 != 0 || resultYear % 100 <= 0)) {
            resultLeap = 0;
        } else {
            resultLeap = 1;
        }
        int[] resultMonthLengths = new int[13];
        resultMonthLengths[0] = 31;
        resultMonthLengths[1] = 31;
        resultLeap += 28;
        resultMonthLengths[2] = resultLeap;
        resultMonthLengths[3] = 31;
        resultMonthLengths[4] = 30;
        resultMonthLengths[5] = 31;
        resultMonthLengths[6] = 30;
        resultMonthLengths[7] = 31;
        resultMonthLengths[8] = 31;
        resultMonthLengths[9] = 30;
        resultMonthLengths[10] = 31;
        resultMonthLengths[11] = 30;
        resultMonthLengths[12] = 31;
        int monthLength = resultMonthLengths[resultMonth];
        if (resultDay > monthLength) {
            resultDay -= monthLength;
            if (++resultMonth > 12) {
                resultYear++;
                resultMonth -= 12;
            }
        }
        // A day below 1 gains the length of the month it moves into, so day 0 in March 2024
        // becomes 29 February.
        if (resultDay < 1) {
            if (--resultMonth < 1) {
                resultYear--;
                resultMonth += 12;
            }
            int previousLeap;
            if (resultYear % 400 != 0 && (resultYear % 4 != 0 || resultYear % 100 <= 0)) {
                previousLeap = 0;
            } else {
                previousLeap = 1;
            }
            int[] previousMonthLengths = new int[13];
            previousMonthLengths[0] = 31;
            previousMonthLengths[1] = 31;
            previousLeap += 28;
            previousMonthLengths[2] = previousLeap;
            previousMonthLengths[3] = 31;
            previousMonthLengths[4] = 30;
            previousMonthLengths[5] = 31;
            previousMonthLengths[6] = 30;
            previousMonthLengths[7] = 31;
            previousMonthLengths[8] = 31;
            previousMonthLengths[9] = 30;
            previousMonthLengths[10] = 31;
            previousMonthLengths[11] = 30;
            previousMonthLengths[12] = 31;
            resultDay += previousMonthLengths[resultMonth];
        }
        long resultDate = resultYear * 10000 + resultMonth * 100 + resultDay;

        // Duration is one hour per 15° of altitude: 10 hours left give 5° and 0.33 h.
        double hilalAltitude = remainingHours * 0.5;
        double hilalDuration = hilalAltitude / 15.0;
        // Moon latitude is read from ardlu, and illumination adds it to the duration. The mansion
        // is read from the sun longitude.
        double moonLatitude = ihHisabMath.interpolateLunarAnomaly(ardlu);
        double illumination = hilalDuration + moonLatitude;
        double moonMansion = ihHisabMath.interpolateZodiacSign(sunLongitude);
        // Elongation comes from cos E = cos(distance) · cos(latitude), in degrees. When the
        // conjunction hour is before 7, 12 is added to absoluteDistance first.
        double hilalElongation = Math.acos(Math.cos(((alamahHour < 7.0 ? 12 : 0) + absoluteDistance) * 0.017453292519943295)
                * Math.cos(moonLatitude * 0.017453292519943295)) * 57.29577951308232;

        // Header mode stops here, before any text or sunset work. For example, localAlamah 200
        // gives weekIndex (200 % 168) / 24 = 1.
        if (headerTextOnly){
            weekIndex = (int) (localAlamah % 168.0) / 24;
            this.altitude = (int) hilalAltitude;
            elongation = (float) hilalElongation;
            return new String[0];
        }

        // Negative cycle years are shown shifted up by 30.
        int majmuahYears = cycleYears < 0 ? cycleYears + 30 : cycleYears;
        // The title uses the completed-month count after the earlier rewrite, not the month passed
        // in, and the year as it stands after the month-13 wrap.
        texts[0] = ihHisabMath.getHijriMonthName(gMonth) + " " + (int) gDate;
        // When the stored HisabSummaryOnly value contains '0', the label and value lists stay
        // empty, so only the title and summary are filled.
        if (AppState.preferences.getValue("HisabSummaryOnly").contains("0")) {
            texts[1] = "";
            texts[2] = "";
        } else {
            // Labels run in parallel with the values: each label is closed by one '!' per value it
            // covers. The '!!' rows pair with a date and an alamah time appended together, and
            // '<b>' marks the same rows in both lists.
            texts[1] = "1. Majmuah al-Khosshoh (" + majmuahYears + ")!";
            texts[1] += "2. Mabsuthoh al-Khosshoh (" + yearInCycle + ")!";
            texts[1] += "3. Bulan al-Khosshoh (" + gMonth + ")!";
            texts[1] += "4. Harokat al-Khosshoh!";
            texts[1] += "<b>5. Tadil Khosshoh (Tabel)!";
            texts[1] += "6. Majmuah al-Markaz (" + majmuahYears + ")!";
            texts[1] += "7. Mabsuthoh al-Markaz (" + yearInCycle + ")!";
            texts[1] += "8. Bulan al-Markaz (" + gMonth + ")!";
            texts[1] += "9. Harokat al-Markaz!";
            texts[1] += "<b>10. Tadil Markaz (Tabel)!";
            texts[1] += "11. Bu'du al-Mutlaq!";
            texts[1] += "12. Hasil Kali 5!";
            texts[1] += "<b>13. Tadil Syamsi!";
            texts[1] += "14. Majmuah al-Wasath (" + majmuahYears + ")!";
            texts[1] += "15. Mabsuthoh al-Wasath (" + yearInCycle + ")!";
            texts[1] += "16. Bulan al-Wasath (" + gMonth + ")!";
            texts[1] += "17. Harokat Wasath al-Syamsi!";
            texts[1] += "<b>18.  Muqowwam al-Syamsi!";
            texts[1] += "19. Daqoiq Tadil Ayyam (Tabel)!";
            texts[1] += "20. Hishshol Saat (Tabel)!";
            texts[1] += "21. Budul al-Muaddal!";
            texts[1] += "<b>22. Tadil Alamah!";
            texts[1] += "24. Majmuah al-Alamah (" + majmuahYears + ")!!";
            texts[1] += "25. Mabsuthoh al-Alamah (" + yearInCycle + ")!!";
            texts[1] += "26. Bulan al-Alamah (" + gMonth + ")!!";
            texts[1] += "27. Harokat al-Alamah!!";
            texts[1] += "28. Tadil Alamah!";
            texts[1] += "29. Masehi Muaddal!";
            texts[1] += "30.al-Alamah al-Muaddal Sampang!!";
            texts[1] += "31. Saatu Fadli al-Thulain!";
            texts[1] += "<b>32. al-Alamah al-Muaddal!!";
            texts[1] += "<b>33. Irtifa' al-Hilal!";
            texts[1] += "<b>34. Muktsu al-Hilal!";
            texts[1] += "35. Ardlu al-Qomar (Tabel)!";
            texts[1] += "36. Nuru al-Hilal!";
            texts[1] += "37. Manzil al-Qomar!";
            texts[1] += "38. Elongsi!";
            // Summed positions use formatDms, corrections use formatDegrees, and the partial and
            // final dates and alamah hours use formatDate and formatTime.
            texts[2] = formatDms(khosshohCycle);
            texts[2] += formatDms(khosshohYear);
            texts[2] += formatDms(khosshohMonth);
            texts[2] += formatDms(khosshoh);
            texts[2] += "<b>" + formatDegrees(khosshohCorrection);
            texts[2] += formatDms(markazCycle);
            texts[2] += formatDms(markazYear);
            texts[2] += formatDms(markazMonth);
            texts[2] += formatDms(markaz);
            texts[2] += "<b>" + formatDegrees(markazCorrection);
            texts[2] += formatDegrees(absoluteDistance);
            texts[2] += formatDegrees(productFive);
            texts[2] += "<b>" + formatDegrees(solarCorrection);
            texts[2] += formatDms(wasathCycle);
            texts[2] += formatDms(wasathYear);
            texts[2] += formatDms(wasathMonth);
            texts[2] += formatDms(wasath);
            texts[2] += "<b>" + formatDegrees(sunLongitude);
            texts[2] += formatDegrees(dayEquation);
            texts[2] += formatDegrees(hourlyShare);
            texts[2] += formatDegrees(adjustedDistance);
            texts[2] += "<b>" + formatTime(alamahCorrection);
            texts[2] += formatDate(cycleDate);
            texts[2] += formatTime(alamahCycle);
            texts[2] += formatDate(yearDate);
            texts[2] += formatTime(alamahYear);
            texts[2] += formatDate(monthDate);
            texts[2] += formatTime(alamahMonth);
            texts[2] += formatDate(totalDate);
            texts[2] += formatTime(alamah);
            texts[2] += formatDate(dayShift);
            texts[2] += formatDate(dayCorrection);
            texts[2] += formatDate(resultDate);
            texts[2] += formatTime(adjustedAlamah);
            texts[2] += formatHours(longitudeHours);
            texts[2] += "<b>" + formatDate(resultDate);
            texts[2] += "<b>" + formatTime(localAlamah);
            texts[2] += "<b>" + formatDegrees(hilalAltitude);
            texts[2] += "<b>" + formatHours(hilalDuration);
            texts[2] += formatDegrees(moonLatitude);
            texts[2] += formatDegrees(illumination);
            texts[2] += formatDegrees(moonMansion);
            texts[2] += formatDegrees(hilalElongation);
        }

        CalendarRenderer converter = new CalendarRenderer();
        // Undoes the zero-based shift: 1443 elapsed years and month 8 give year 1444, month 9. The
        // month-12 rewrite returns as month 13 and is wrapped further down.
        long hijriYear = (long) elapsedYears + 1L;
        int hijriMonth = gMonth + 1;
        // Keeps only the position within one 168-hour week, so the day index below is a weekday.
        if (localAlamah > 168.0) {
            localAlamah %= 168.0;
        }

        // sun declination and sunset hour angle at the given latitude
        double sunDeclination = Math.asin(Math.sin(sunLongitude * 0.017453292519943295) * Math.sin(0.4092797095926703)) * 57.29577951308232;
        double latitude = locLat;
        double latitudeRad = latitude * 0.017453292519943295;
        double sinLatitude = Math.sin(latitudeRad);
        double declinationRad = sunDeclination * 0.017453292519943295;
        // These are angles whose sines are sin φ·sin δ and cos φ·cos δ. δ comes from sin δ =
        // sin(sun longitude) · sin of the obliquity constant.
        double declinationTerm = Math.asin(sinLatitude * Math.sin(declinationRad)) * 57.29577951308232;
        double latitudeTerm = Math.asin(Math.cos(latitudeRad) * Math.cos(declinationRad)) * 57.29577951308232;
        // The hour angle comes from cos H = −(sin c + sin φ sin δ)/(cos φ cos δ), with c the small
        // constant, divided by 15 to give hours. At φ = 0 and δ = 0 this is acos(−0.0141) ≈
        // 90.81°, about 6.05 h.
        double sunsetHours = Math.acos(-((Math.sin(0.014102260356114183) + Math.sin(declinationTerm * 0.017453292519943295))
                / Math.sin(latitudeTerm * 0.017453292519943295))) * 57.29577951308232 / 15.0;

        // ijtimaDay is the weekday index of the conjunction, and ijtimaTime is its hour of day
        // plus sunsetHours.
        int ijtimaDay = (int) localAlamah / 24;
        double ijtimaTime = (float) (localAlamah - ijtimaDay * 24) + sunsetHours;
        // hilalAge equals minus the conjunction hour of day and is passed as 24 minus that hour,
        // so a conjunction at 2 h gives 22. A visible crescent starts the month one weekday after
        // the conjunction, otherwise two, modulo 7.
        float hilalAge = (float) (sunsetHours - ijtimaTime);
        int startDay = ((AppState.isCrescentVisible(modeImkan, (float) hilalAltitude, hilalAge < 0.0F ? hilalAge + 24.0F : hilalAge,
                (float) hilalElongation) ? 1 : 2) + ijtimaDay) % 7;
        if (hijriMonth > 12) {
            hijriMonth -= 12;
            hijriYear += 1L;
        }
        // The year passes through a string round trip unchanged. Below, the returned parts are
        // read as weekday index, pasaran index, day, month and year.
        long parsedYear = Long.parseLong(String.valueOf(hijriYear));
        byte monthByte = (byte) hijriMonth;
        String[] monthStart = converter.formatHijriDate(parsedYear, monthByte, (byte) 1, (byte) startDay);
        // The conjunction date reuses day 1 of the same month with the conjunction weekday.
        String[] ijtimaDate = converter.formatHijriDate(Long.parseLong(String.valueOf(hijriYear)), monthByte, (byte) 1, (byte) ijtimaDay);

        // The (int) cast applies before % 360. Directions 86 to 94 give 'Tertentang', 96 to 269
        // give 'Miring ke Selatan', and any other value, including exactly 95, gives 'Miring ke
        // Utara'.
        int sunDirection = (int) wasath % 360;
        String tilt = sunDirection > 85 && sunDirection < 95 ? "Tertentang!"
                : sunDirection > 95 && sunDirection < 270 ? "Miring ke Selatan!" : "Miring ke Utara!";

        // The correction is taken for the start date's month and day and for the location. Adding
        // 24 before % 24 keeps a small negative sum from giving a negative remainder.
        double timeCorrection = ihHisabMath.getTimeCorrection(Byte.parseByte(monthStart[3]), Byte.parseByte(monthStart[2]), locLng, locZ);
        double localIjtimaTime = ijtimaTime + timeCorrection + 24.0;
        // When the local conjunction comes later in the day than local sunset, the conjunction
        // date parts go through AppState.normalizeDateParts.
        if (localIjtimaTime % 24.0 > (sunsetHours + 24.0 + timeCorrection) % 24.0) {
            ijtimaDate = AppState.normalizeDateParts(ijtimaDate);
        }

        // Uncorrected times get the 'wis' suffix; corrected times get the 'wib' suffix plus a
        // closing '!'.
        String tZone = AppState.getTimeZoneSuffix("wis");
        String tZoneWIB = AppState.getTimeZoneSuffix("wib") + "!";

        texts[3] = "Awal bulan " + ihHisabMath.getHijriMonthName(gMonth) + " : ";
        texts[3] += ihHisabMath.getDayName(Integer.parseInt(monthStart[0])) + " " + ihHisabMath.getPasaranName(Integer.parseInt(monthStart[1]))
                + ", " + monthStart[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(monthStart[3])) + " " + monthStart[4] + "!";
        texts[3] += "Ijtima Terjadi Pada ";
        texts[3] += ihHisabMath.getDayName(Integer.parseInt(ijtimaDate[0])) + " " + ihHisabMath.getPasaranName(Integer.parseInt(ijtimaDate[1]))
                + ", " + ijtimaDate[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(ijtimaDate[3])) + " " + ijtimaDate[4] + "!";
        texts[3] += "Jam Ijtima " + formatHoursFlag(ijtimaTime, true).replace("!", "") + tZone + " | "
                + formatHoursFlag(localIjtimaTime, true).replace("!", "") + tZoneWIB;
        // The night is named for the start weekday when the altitude exceeds 2°, otherwise for the
        // day before. Adding 7 keeps the index non-negative when 1 is taken from weekday 0.
        texts[3] += "<b>Ketinggian Hilal [Malam "
                + ihHisabMath.getDayName(Integer.parseInt(monthStart[0]) + 7 - (hilalAltitude > 2.0 ? 0 : 1)) + "] ";
        texts[3] += formatDegreesFlag(hilalAltitude, true);
        texts[3] += "<b>Lama Hilal " + formatHoursFlag(hilalDuration, true);
        // The crescent side is read from wasath % 360: at most 180 reads north, anything else
        // south.
        texts[3] += "Arah Hilal " + (wasath % 360.0 <= 180.0 ? "Di Utara!" : "Di Selatan!");
        texts[3] += "Kemiringan Hilal " + tilt;
        texts[3] += "Cahaya Hilal " + formatDegreesFlag(illumination, true);
        // DecimalFormat '##.##' prints the elongation with at most two decimals.
        texts[3] += "Elongasi " + new DecimalFormat("##.##").format(hilalElongation) + "!";
        texts[3] += "Imkan Rukyah " + AppState.getVisibilityCriteriaText(modeImkan);
        texts[3] += "Matahari Terbenam " + formatHoursFlag(sunsetHours, true).replace("!", "") + tZone + " | "
                + formatHoursFlag(sunsetHours + timeCorrection + 24.0, true).replace("!", "") + tZoneWIB;
        texts[3] += "Lokasi " + formatDegrees(latitude).replace("!", "") + " | " + formatDegrees(longitude);
        // On this path texts[0] and texts[3] are always filled, while texts[1] and texts[2] may be
        // empty.
        return texts;
    }

}
