/*
 * Finds the start of a Hijri month and the crescent (hilal) figures for one place, such as
 * conjunction time, altitude, azimuth, elongation and lag time. The figures come from summed
 * JavaneseCalendar table rows and a chain of table corrections. The public calculate delegates to
 * the private calculate, which builds the mean Sun and Moon values for the chosen date and sunset,
 * turns them into true longitudes, and refines the conjunction time through repeated
 * refineEstimate calls. It then derives horizon coordinates and fills four strings: title, step
 * labels, step values and summary, with "!" separating entries. For a month start it first calls
 * itself in weekday-only mode for the previous month. That call fills the instance fields that
 * computeWeekday reads, so it must run before computeWeekday.
 */
package com.solletor.lanrafen;

import java.text.DecimalFormat;

/**
 * Hisab awal bulan hijriah dan data hilal berdasarkan tabel.
 */
public class HilalCalculator4
{
    //hari ijtima (sisa bagi 7), diisi oleh perhitungan hari saja
    int dayOfWeek;

    //ketinggian hilal dalam derajat
    int moonAltitude;

    //umur hilal dalam jam
    float moonAge;

    //sudut elongasi
    float elongation;

    //penanda hitungan awal bulan
    final int maxDays = 31;

    /**
     * Returns eight slots: day count, Sun mean, Sun anomaly, Moon mean, Moon anomaly, node, the
     * latest hour offset and the refined time reduced by % 24. A four-element input (year, month,
     * date, longitude) is first turned into table sums. An eight-element input is a previous
     * result reused as the base. Either base is shifted by _estimatedTimeOffset hours, and the
     * Sun-Moon gap at that moment gives the next offset.
     */
    private double[] refineEstimate(final double _estimatedTimeOffset,
        final double _previousEstimate, final double[] _refinedDoubles) {
        // Used as the base only when an earlier estimate is passed in; the four-element branch
        // below replaces it with fresh table sums.
        double[] _returns = _refinedDoubles;
        final JavaneseCalendar javanese = new JavaneseCalendar();

        //panggilan pertama: tahun, bulan, tanggal dan bujur
        if (_refinedDoubles.length == 4) {
            // Same shift as in calculate, one year and two months back; for example year 1445,
            // month 1 gives 1444 and -1, which the next block wraps.
            long year = (long) _refinedDoubles[0] - 1;
            int hijriMonth = (int)_refinedDoubles[1] - 2;

            if (hijriMonth < 1)
            {
                // Example: month -1 becomes 11 and year 1444 becomes 1443.
                year--;
                hijriMonth += 12;
            }

            if (hijriMonth > 12)
            {
                year++;

                // Only an input month above 14 gets here; month 15 gives 13, which becomes 1 with
                // the year raised by one.
                hijriMonth = hijriMonth % 12;
            }

            // Thirty is subtracted from negative years because Java integer division truncates
            // toward zero; year 1443 gives cycle 48, year -1 gives -31 / 30 = -1.
            int nurDay = (int) (year < 0 ? year - 30 : year) / 30;

            // Position inside the 30-year cycle, used to pick the year row: 1443 - 48 * 30 = 3.
            int julianDay = Math.abs((int) year - nurDay * 30);

            // Base values grow linearly with the cycle index; noA is a day count that is later
            // read modulo 7, and the other five are angles in degrees.
            double noA = nurDay * 26 + 5,

            ht = (nurDay * 38.41611111111111) + 115.28944444444444,

            dc = (nurDay * 37.88638888888889) + 37.17444444444444,

            b0 = (nurDay * 38.275) + 132.54722222222222,

            pa = (nurDay * 293.8961111111111) + 118.89361111111111,

            pi = (nurDay * 202.96555555555554) + 233.0375;


            // Only negative values are lifted, by whole multiples: -21 becomes -21 + (3 + 1) * 7 =
            // 7. Positive values are left as they are.
            if (noA < 0)
                noA += ( ( (int) (Math.abs(noA) / 7) + 1) * 7);

            // Same lift for the angles: -10 gives -10 + (0 + 1) * 360 = 350. Values above 360 stay
            // unreduced until the % 360 when the result array is built.
            if (ht < 0)
                ht += ( ( (int) (Math.abs(ht) / 360) + 1) * 360);

            if (dc < 0)
                dc += ( ( (int) (Math.abs(dc) / 360) + 1) * 360);

            if (b0 < 0)
                b0 += ( ( (int) (Math.abs(b0) / 360) + 1) * 360);

            if (pa < 0)
                pa += ( ( (int) (Math.abs(pa) / 360) + 1) * 360);

            if (pi < 0)
                pi += ( ( (int) (Math.abs(pi) / 360) + 1) * 360);

            // The year row is chosen by the position in the cycle and the month row by the shifted
            // month; each row has six slots in the same order as the bases.
            double[] moon = javanese.getMoonTableRow(julianDay);

            double[] latitude = javanese.getLatitudeTableRow(hijriMonth);

            int tanggal = (int) _refinedDoubles[2];
            // Date 31 marks a month start; the table day is then chosen from a weekday difference
            // instead of taken from the input.
            if (tanggal == 31) {

                long hijriYear = (long) _refinedDoubles[0];
                int hijr = (int) _refinedDoubles[1];
                double longitude = (long) _refinedDoubles[3];

                // The cast applies to the sum before % 7, so the fractional day part is dropped
                // first.
                int _dow = javanese.getWeekdayIndex(hijriYear, hijr, longitude)
                    - (int) (noA + moon[0] + latitude[0]) % 7;

                // Mapping: difference -1 or 6 gives day 27, 0 or 7 gives 28, 2 or -5 gives 30, and
                // any other difference gives 29.
                if (_dow == -1 || _dow == 6)tanggal = 27;
                else
                if (_dow == 0 || _dow == 7)tanggal = 28;
                else
                if (_dow == 2 || _dow == -5)tanggal = 30;
                else
                tanggal = 29;
            }

            double[] solar = javanese.getSolarTableRow(tanggal);

            //selisih waktu terhadap bujur 39.95
            double _x1A4 = (39.95 - _refinedDoubles[3]) / 15;
            // The hours are truncated toward zero and the remainder is rounded to minutes, so east
            // of 39.95 both parts are negative; longitude 110 gives -4.67 h, that is -4 and -40.
            int _x2A4 = (int)_x1A4;
            int _x3A4 = (int) Math.round( (_x1A4 - _x2A4) * 60);

            // The hour row and the minute row are merged slot by slot, so sunTable then holds the
            // whole meridian shift for all six quantities.
            double[] sunTable = javanese.getSunTable(_x2A4);
            double[] sunMinutes = javanese.getSolarLongitudes(_x3A4);

            sunTable[0] += sunMinutes[0];
            sunTable[1] += sunMinutes[1];
            sunTable[2] += sunMinutes[2];
            sunTable[3] += sunMinutes[3];
            sunTable[4] += sunMinutes[4];
            sunTable[5] += sunMinutes[5];

            double _x4A4 = 0;
            // A year-range correction is added later to the Moon mean slot only; years above 1626
            // keep the initial 0.
            if (_refinedDoubles[0] <= 1317)
            {
                _x4A4 = 0.005555555555555556;
            }
            else
            if (_refinedDoubles[0] <= 1420)
            {
                _x4A4 = 0.01;
            }
            else
            if (_refinedDoubles[0] <= 1523)
            {
                _x4A4 = 0.0225;
            }
            else
            if (_refinedDoubles[0] <= 1626)
            {
                _x4A4 = 24.033333333333335;
            }

            // Each slot sums base, year row, month row, day row and meridian row; the day count in
            // _x1B4 is not reduced.
            double _x1B4 = noA + moon[0] + latitude[0] + solar[0] + sunTable[0];
            // The anomaly uses the dc base and slot 2, while _j4D4 below uses ht and slot 1.
            double _i4C4 = dc + moon[2] + latitude[2] + solar[2] + sunTable[2];
            double _j4D4 = ht + moon[1] + latitude[1] + solar[1] + sunTable[1];
            double _a4E4 = b0 + moon[3] + latitude[3] + solar[3] + sunTable[3] + _x4A4;
            double tabel99F4 = pa + moon[4] + latitude[4] + solar[4] + sunTable[4];
            double _n4G4 = pi + moon[5] + latitude[5] + solar[5] + sunTable[5];

            // Slot order is days, Sun mean, Sun anomaly, Moon mean, Moon anomaly, node, so _j4D4
            // goes before _i4C4; the two zeros reserve the offset and time slots filled later.
            _returns = new double[]{
                _x1B4,
                _j4D4 % 360,
                _i4C4 % 360,
                _a4E4 % 360,
                tabel99F4 % 360,
                _n4G4 % 360,

                0,0
            };

        }

        //geser dengan selisih jam dan menit perkiraan
        int hijriHour = (int)Math.abs(_estimatedTimeOffset);

        // Example: an offset of -26.5 gives 26 whole hours and round(0.5 * 60) = 30 minutes.
        int hijriMinute = (int)Math.round( (Math.abs(_estimatedTimeOffset) - hijriHour) * 60);

        // Whole days are split off, so 26 hours become one day and 2 hours; each day adds the
        // 24-hour row once into tabl.
        int defaultDay = hijriHour / 24;
        hijriHour = hijriHour % 24;
        double[] tabl = new double[]{0, 0, 0, 0, 0, 0};
        while (defaultDay > 0)
        {
            double[] fullDay = javanese.getSunTable(24);
            for (int i = 0; i < 6; i++)
            {
                tabl[i] += fullDay[i];
            }

            defaultDay--;
        }

        // Rows for the remaining hours and minutes; with the day rows they cover the whole shift.
        double[] solar = javanese.getSunTable(hijriHour);

        double[] solar2 = javanese.getSolarLongitudes(hijriMinute);

        // For a negative offset, all three shift rows are negated so the shift is subtracted; 26.5
        // hours back subtracts one day row, the 2-hour row and the 30-minute row.
        if (_estimatedTimeOffset < 0) {
            for (int i = 0; i < 6; i++) {
                tabl[i] = -tabl[i];
                solar[i] = -solar[i];
                solar2[i] = -solar2[i];
            }
        }

        // Mean values at the shifted time; slots 6 and 7 of estimate are set at the end.
        double days = _returns[0] + solar[0] + solar2[0] + tabl[0];
        double sunMean = _returns[1] + solar[1] + solar2[1] + tabl[1];
        double sunAnomaly = _returns[2] + solar[2] + solar2[2] + tabl[2];
        double moonMean = _returns[3] + solar[3] + solar2[3] + tabl[3];
        double moonAnomaly = _returns[4] + solar[4] + solar2[4] + tabl[4];
        double node = _returns[5] + solar[5] + solar2[5] + tabl[5];
        double[] estimate = {days, sunMean, sunAnomaly, moonMean, moonAnomaly, node, 0, 0};

        // Same correction chain as in calculate; the second argument of tabulatedTrigAlt selects
        // which table is read.
        double sunLongitude = sunMean + javanese.tabulatedTrigAlt(sunAnomaly, 0);
        // The 360 is added only when the Moon value exceeds the Sun value.
        double distance = moonMean - sunLongitude + ( (sunLongitude - moonMean < 0) ? 360 : 0);
        double dalil2 = distance + distance - moonAnomaly;
        // Negative values are lifted by whole turns before the table lookup, as in calculate.
        double dalil2Normalized = dalil2 % 360 < 0
                ? dalil2 + (int) (Math.abs(dalil2) / 360 + 1) * 360 : dalil2;
        double correction1 = javanese.tabulatedTrigAlt(sunAnomaly, 1);
        double correction2 = javanese.tabulatedTrigAlt(dalil2Normalized, 2);
        double dalil3 = moonAnomaly + correction1 + correction2 + javanese.tabulatedTrigAlt(sunAnomaly, 3);
        double moonMean3 = moonMean + correction1 + correction2 + javanese.tabulatedTrigAlt(
                dalil3 % 360 < 0 ? dalil3 + (int) (Math.abs(dalil3) / 360 + 1) * 360 : dalil3, 4);
        double sunLongitudeNormalized = sunLongitude % 360;
        double dalil4 = moonMean3 % 360 - sunLongitudeNormalized;
        double moonMean4 = moonMean3 + javanese.tabulatedTrigAlt(
                dalil4 % 360 < 0 ? dalil4 + (int) (Math.abs(dalil4) / 360 + 1) * 360 : dalil4, 5);
        // IEEEremainder keeps the reduced gap within -180..180, so Sun 359 and Moon 1 give -2
        // rather than 358. The gap is divided by a fixed constant into the hour offset returned in
        // slot 6.
        double offset = Math.IEEEremainder(sunLongitudeNormalized - (moonMean4 + javanese.tabulatedTrigAlt(
                moonMean4 + node + javanese.tabulatedTrigAlt(sunAnomaly, 6), 7)) % 360, 360) / 0.5077777777777778;
        // The first call has no previous time, so 24 is used as the starting time; later calls add
        // the new offset to the previous time. Java % keeps the sign, so slot 7 can be negative,
        // and calculate wraps it afterwards.
        double time = (_previousEstimate == 0 ? 24 : _previousEstimate) + offset;
        estimate[6] = offset;
        estimate[7] = time % 24;

        return estimate;
    }


    /**
     * Shorthand for AppState.formatDegrees without the string flag.
     */
    private String formatDecimal(double d) {
        return formatDecimal(d, false);
    }

    /**
     * All degree-style output goes through AppState.formatDegrees; returnString is passed through
     * unchanged.
     */
    private String formatDecimal(final double d, final boolean returnString) {
        return AppState.formatDegrees(d, returnString);
    }

    /**
     * Used for the base angle rows, which are formatted by AppState.formatZodiacDegrees.
     */
    private String formatDegrees(double d) {
        return AppState.formatZodiacDegrees(d);
    }

    /**
     * Shorthand for AppState.formatHours without the string flag.
     */
    private String formatRaw(double d) {
        return formatRaw(d, false);
    }

    /**
     * Hour values go through AppState.formatHours; with the flag set the output contains "!",
     * which callers replace or strip.
     */
    private String formatRaw(final double d, final boolean returnString) {
        return AppState.formatHours(d, returnString);
    }

    public String[] calculate(long year, int hijrahMonth, float latitude,
                              float longitude, float timezone, int criterion,
                              int tanggalInput)
    {
        // Full report: both flags false, so all four strings are built and, for date 31, the
        // previous-month weekday check runs.
        return calculate(year, hijrahMonth, latitude, longitude, timezone, criterion,
                         tanggalInput, false, false);
    }

    /**
     * @param tanggalInput tanggal hijriah, 31 untuk hitungan awal bulan
     * @param weekdayOnly hanya mengisi hari ijtima, ketinggian, umur dan elongasi
     * @param altitudeOnly hanya mengembalikan ketinggian hilal
     */
    private String[] calculate(long year, final int hijrahMonth,
                              float latitude, float longitude, float timezone,
                              final int criterion,
                              final int tanggalInput,
                              final boolean weekdayOnly,
                              final boolean altitudeOnly
                              ) {
        // A fresh JavaneseCalendar is created for each call; all table rows, names and corrections
        // come from it.
        JavaneseCalendar javanese = new JavaneseCalendar();

        //text buffer
        String[] returns = new String[]{"", "", "", ""};

        // One year and two months back, wrapped into 1..12: year 1445, month 1 gives month 11 in
        // cycle year 1443. previousYear is reused later for the previous-month call.
        long previousYear = year - 1;
        int month = hijrahMonth - 2;
        long cycleYear;
        if (month < 1) {
            cycleYear = previousYear - 1;
            month += 12;
        } else {
            cycleYear = previousYear;
        }
        // Reached only when hijrahMonth exceeds 14; month 15 gives 13, which becomes 1 with the
        // year raised by one.
        if (month > 12) {
            cycleYear += 1;
            month %= 12;
        }
        long shiftedYear;
        // Negative years are shifted down 30 so that truncating division still moves toward the
        // lower cycle; -1 gives -31 / 30 = -1.
        if (cycleYear < 0) {
            shiftedYear = cycleYear - 30;
        } else {
            shiftedYear = cycleYear;
        }
        // Example: cycleYear 1443 gives cycle 48, cycleStart 1440 and yearInCycle 3.
        int cycle = (int) shiftedYear / 30;
        int cycleStart = cycle * 30;
        int yearInCycle = Math.abs((int) cycleYear - cycleStart);
        // Linear bases per cycle: days is a day count read modulo 7, and the others are degrees.
        double days = cycle * 26 + 5;
        double cycleValue = cycle;
        double sunMeanBase = 38.41611111111111 * cycleValue + 115.28944444444444;
        double sunAnomalyBase = 37.88638888888889 * cycleValue + 37.17444444444444;
        double moonMeanBase = 38.275 * cycleValue + 132.54722222222222;
        double moonAnomalyBase = 293.8961111111111 * cycleValue + 118.89361111111111;
        double nodeBase = cycleValue * 202.96555555555554 + 233.0375;
        // Only negative values are lifted by whole weeks or whole turns; positive angles above 360
        // are not reduced here.
        if (days < 0) {
            days += (double) (((int) (Math.abs(days) / 7.0) + 1) * 7);
        }
        // Same lift as the blocks below, written as an expression: -10 gives 350.
        double sunMean = sunMeanBase < 0
                ? sunMeanBase + ((int) (Math.abs(sunMeanBase) / 360.0) + 1) * 360 : sunMeanBase;
        if (sunAnomalyBase < 0) {
            sunAnomalyBase += (double) (((int) (Math.abs(sunAnomalyBase) / 360.0) + 1) * 360);
        }
        if (moonMeanBase < 0) {
            moonMeanBase += (double) (((int) (Math.abs(moonMeanBase) / 360.0) + 1) * 360);
        }
        if (moonAnomalyBase < 0) {
            moonAnomalyBase += (double) (((int) (Math.abs(moonAnomalyBase) / 360.0) + 1) * 360);
        }
        if (nodeBase < 0) {
            nodeBase += (double) (((int) (Math.abs(nodeBase) / 360.0) + 1) * 360);
        }
        // The year row is chosen by position in the cycle and the month row by the shifted month;
        // both have six slots matching the bases.
        double[] yearRow = javanese.getMoonTableRow(yearInCycle);
        double[] monthRow = javanese.getLatitudeTableRow(month);

        //untuk awal bulan, tentukan hari tabel dari selisih hari
        int dayIndex;
        // Date 31 asks for a month start: the table day is picked from the weekday difference
        // between getWeekdayIndex and the day sum so far.
        if (tanggalInput == 31) {
            // The cast applies to the sum before % 7, so a fractional day is dropped before taking
            // the weekday.
            int weekdayDiff = javanese.getWeekdayIndex(year, hijrahMonth, longitude)
                    - (int) (days + yearRow[0] + monthRow[0]) % 7;
            // Mapping: -1 or 6 gives 27, 0 or 7 gives 28, 2 or -5 gives 30, any other difference
            // 29. For example, a difference of 3 gives 29.
            if (weekdayDiff == -1 || weekdayDiff == 6) dayIndex = 27;
            else
                if (weekdayDiff == 0 || weekdayDiff == 7) dayIndex = 28;
                else
                    if (weekdayDiff == 2 || weekdayDiff == -5) dayIndex = 30;
                    else dayIndex = 29;
        } else {
            dayIndex = tanggalInput;
        }
        // For other dates the input date itself selects the day row.
        double[] dayRow = javanese.getSolarTableRow(dayIndex);
        double longitudeValue = longitude;
        // Hours between the place and the 39.95 reference meridian; longitude 110 gives -4.67.
        double meridianOffset = (39.95 - longitudeValue) / 15.0;
        // Truncation toward zero keeps hour and minute parts of the same sign: -4.67 gives -4
        // hours and round(-0.67 * 60) = -40 minutes.
        int offsetHours = (int) meridianOffset;
        int offsetMinutes = (int) Math.round((meridianOffset - offsetHours) * 60.0);
        double[] offsetRow = javanese.getSunTable(offsetHours);
        double[] offsetMinuteRow = javanese.getSolarLongitudes(offsetMinutes);
        // The minute row is folded into the hour row slot by slot, so offsetRow then holds the
        // whole meridian shift.
        offsetRow[0] += offsetMinuteRow[0];
        // Keeps the merged Sun mean shift for the sunset estimate below.
        double offsetSunMean = offsetRow[1] += offsetMinuteRow[1];
        offsetRow[2] += offsetMinuteRow[2];
        offsetRow[3] += offsetMinuteRow[3];
        offsetRow[4] += offsetMinuteRow[4];
        offsetRow[5] += offsetMinuteRow[5];
        // Sun mean without the sunset rows, used only to estimate sunset time.
        double sunMeanEstimate = sunMean + yearRow[1] + monthRow[1] + dayRow[1] + offsetSunMean;

        //perkiraan waktu matahari terbenam
        double sunDeclination = Math.asin(Math.sin(sunMeanEstimate * Math.PI / 180.0) * Math.sin(0.40927970959267024))
                * 180.0 / Math.PI * Math.PI / 180.0;
        // The degree conversion in sunDeclination cancels out, so the value is still in radians
        // and goes straight into Math.sin.
        double sinDeclination = Math.sin(sunDeclination);
        double latitudeValue = latitude;
        double latitudeRad = latitudeValue * Math.PI / 180.0;
        // Quthri and ashlu angles are the sine and cosine products of declination and latitude,
        // turned back into degrees.
        double sunsetQuthri = Math.asin(sinDeclination * Math.sin(latitudeRad)) * 180.0 / Math.PI;
        double sunsetAshlu = Math.asin(Math.cos(sunDeclination) * Math.cos(latitudeRad)) * 180.0 / Math.PI;
        // The sunset hour angle in degrees divided by 15 gives sunsetTime in hours; a fixed angle
        // is added in the numerator.
        double sunsetTime = Math.acos(-((Math.sin(0.014102260356114183) + Math.sin(sunsetQuthri * Math.PI / 180.0))
                / Math.sin(sunsetAshlu * Math.PI / 180.0))) * 180.0 / Math.PI / 15.0;
        // Sunset time is split like the meridian offset, so the hour and minute rows can move
        // every mean value to sunset.
        int sunsetHours = (int) sunsetTime;
        double sunsetHoursValue = sunsetHours;
        int sunsetMinutes = (int) Math.round((sunsetTime - sunsetHoursValue) * 60.0);
        double[] sunsetRow = javanese.getSunTable(sunsetHours);
        double[] sunsetMinuteRow = javanese.getSolarLongitudes(sunsetMinutes);
        double moonMeanCorrection;
        // Year-range correction, added only to the Moon mean total; years above 1626 get 0.
        if (year <= 1317) {
            moonMeanCorrection = 0.005555555555555556;
        } else if (year <= 1420) {
            moonMeanCorrection = 0.01;
        } else if (year <= 1523) {
            moonMeanCorrection = 0.0225;
        } else if (year <= 1626) {
            moonMeanCorrection = 24.033333333333335;
        } else {
            moonMeanCorrection = 0.0;
        }
        // Full sums at sunset: base, year, month, day, meridian, sunset hour and sunset minute
        // rows; daysTotal is not reduced modulo 7.
        double daysTotal = days + yearRow[0] + monthRow[0] + dayRow[0] + offsetRow[0] + sunsetRow[0] + sunsetMinuteRow[0];
        double sunAnomalyTotal = sunAnomalyBase + yearRow[2] + monthRow[2] + dayRow[2] + offsetRow[2] + sunsetRow[2]
                + sunsetMinuteRow[2];
        double sunMeanTotal = sunMean + yearRow[1] + monthRow[1] + dayRow[1] + offsetRow[1] + sunsetRow[1]
                + sunsetMinuteRow[1];
        double moonMeanTotal = moonMeanBase + yearRow[3] + monthRow[3] + dayRow[3] + offsetRow[3] + sunsetRow[3]
                + sunsetMinuteRow[3] + moonMeanCorrection;
        double moonAnomalyTotal = moonAnomalyBase + yearRow[4] + monthRow[4] + dayRow[4] + offsetRow[4] + sunsetRow[4]
                + sunsetMinuteRow[4];
        double nodeTotal = nodeBase + yearRow[5] + monthRow[5] + dayRow[5] + offsetRow[5] + sunsetRow[5]
                + sunsetMinuteRow[5];
        // The equation-of-time minutes are looked up by the whole degree of the Sun mean, 0..359
        // for non-negative totals, and then applied through the minute table like any other time
        // shift.
        int tafawutMinutes = javanese.getEquationOfTimeMinutes((int) (sunMeanTotal % 360.0));
        double[] tafawutRow = javanese.getSolarLongitudes(tafawutMinutes);
        // conjunctionDays, the day count with the tafawut shift, gives the conjunction weekday (%
        // 7) and the pasaran (% 5) later on.
        double conjunctionDays = daysTotal + tafawutRow[0];
        double sunMeanCorrected = sunMeanTotal + tafawutRow[1];
        double sunAnomalyTafawut = tafawutRow[2];
        double moonMeanCorrected = moonMeanTotal + tafawutRow[3];
        double moonAnomalyCorrected = moonAnomalyTotal + tafawutRow[4];
        double nodeTafawut = tafawutRow[5];
        double sunAnomalyFinal = sunAnomalyTotal + sunAnomalyTafawut;
        // Table 0 gives the Sun equation from the anomaly; adding it to the mean gives the Sun
        // longitude.
        double sunEquation = javanese.tabulatedTrigAlt(sunAnomalyFinal, 0);
        double nodeFinal = nodeTotal + nodeTafawut;
        double sunLongitude = sunMeanCorrected + sunEquation;
        // 360 is added only when the Moon value exceeds the Sun value.
        double elongationArc = moonMeanCorrected - sunLongitude + (sunLongitude - moonMeanCorrected < 0.0 ? 360 : 0);
        double doubleElongation = elongationArc + elongationArc;
        double dalil2 = doubleElongation - moonAnomalyCorrected;
        // Negative arguments are lifted by whole turns before a table lookup; positive ones are
        // passed on as they are.
        if (dalil2 % 360.0 < 0.0) {
            dalil2 += (double) ((int) (Math.abs(dalil2) / 360.0 + 1.0) * 360);
        }
        // Tables 1 and 2 are applied to both the Moon mean and the Moon anomaly, and table 3 to
        // the anomaly only.
        double anomalyCorrection1 = javanese.tabulatedTrigAlt(sunAnomalyFinal, 1);
        double anomalyCorrection2 = javanese.tabulatedTrigAlt(dalil2, 2);
        double moonMean2 = moonMeanCorrected + anomalyCorrection1 + anomalyCorrection2;
        double anomalyCorrection3 = javanese.tabulatedTrigAlt(sunAnomalyFinal, 3);
        double dalil3 = moonAnomalyCorrected + anomalyCorrection1 + anomalyCorrection2 + anomalyCorrection3;
        if (dalil3 % 360.0 < 0.0) {
            dalil3 += (double) ((int) (Math.abs(dalil3) / 360.0 + 1.0) * 360);
        }
        // Table 4, read with the corrected anomaly, gives the third Moon mean correction.
        double meanCorrection3 = javanese.tabulatedTrigAlt(dalil3, 4);
        double moonMean3 = moonMean2 + meanCorrection3;
        double sunLongitudeNormalized = sunLongitude % 360.0;
        // The Moon-minus-Sun difference feeds table 5 for the fourth correction.
        double dalil4 = moonMean3 % 360.0 - sunLongitudeNormalized;
        if (dalil4 % 360.0 < 0.0) {
            dalil4 += (double) ((int) (Math.abs(dalil4) / 360.0 + 1.0) * 360);
        }
        double meanCorrection4 = javanese.tabulatedTrigAlt(dalil4, 5);
        double moonMean4 = moonMean3 + meanCorrection4;
        // Table 6 corrects the node and table 7 gives the last Moon correction; dalil5 is also the
        // argument for the Moon latitude below.
        double nodeCorrection = javanese.tabulatedTrigAlt(sunAnomalyFinal, 6);
        double dalil5 = moonMean4 + nodeFinal + nodeCorrection;
        double meanCorrection5 = javanese.tabulatedTrigAlt(dalil5, 7);
        double moonLongitude = moonMean4 + meanCorrection5;
        double moonLongitudeNormalized = moonLongitude % 360.0;
        // Taken the short way round, so a Sun near 360 and a Moon past 0 give a few degrees.
        double distance = Math.IEEEremainder(sunLongitudeNormalized - moonLongitudeNormalized, 360.0);
        // Rough conjunction: the Sun-Moon gap divided by the same constant as in refineEstimate,
        // plus 24 and the sunset time; it is shown in the report and used as the time when only
        // the altitude is wanted.
        double approxConjunction = distance / 0.5077777777777778 + 24.0 + sunsetTime;
        double lastStep;
        double conjunctionTime;
        // The first refineEstimate call starts from the table sums without a shift, and later
        // calls start from the previous estimate and its hour offset.
        if (!altitudeOnly) {
            //perbaiki waktu ijtima, paling banyak tiga kali
            double[] estimate = refineEstimate(0.0, 0.0,
                    new double[]{year, hijrahMonth, tanggalInput, longitudeValue});
            lastStep = estimate[6] + 0.0;
            conjunctionTime = estimate[7];
            int iteration = 1;
            // The loop stops once the last step is within one hour or after four calls in all;
            // iteration counts the calls made.
            while (Math.abs(lastStep) > 1.0) {
                estimate = refineEstimate(lastStep, conjunctionTime, estimate);
                lastStep = estimate[6];
                conjunctionTime = estimate[7];
                iteration++;
                if (iteration == 4) {
                    break;
                }
            }
        } else {
            // The altitude-only mode skips the refinement and uses the rough time.
            lastStep = 0.0;
            conjunctionTime = approxConjunction;
        }
        while (approxConjunction < 0.0) approxConjunction += 24.0;
        while (approxConjunction > 24.0) approxConjunction -= 24.0;
        while (conjunctionTime < 0.0) conjunctionTime += 24.0;
        while (conjunctionTime > 24.0) conjunctionTime -= 24.0;

        //tanggal masehi dari bujur matahari untuk selisih istiwak
        int[] gregorianMonthDays = {30, 31, 30, 31, 31, 30, 31, 30, 31, 31, 29, 31};
        // The cast comes before % 360, so the degree is a whole number; each 30 degrees is one
        // sign, index 0..11.
        int sunDegree = (int) sunLongitude % 360;
        int signIndex = sunDegree / 30;
        // Day offset per sign: degree 15 in sign 0 gives 15 - 10 = 5, in Gregorian month 4.
        int gregorianDay = sunDegree % 30 - (new byte[]{10, 9, 9, 7, 7, 7, 6, 7, 7, 9, 10, 8})[signIndex];
        // A day below 1 rolls back one month: degree 5 gives -5, plus 31 from the last entry of
        // gregorianMonthDays, so day 26 in month 3.
        if (gregorianDay < 1) {
            gregorianDay += gregorianMonthDays[(signIndex - 1 + 12) % 12];
            signIndex--;
        }
        // Sign 0 maps to month 4; months above 12 are reduced by 12, so sign 9 gives 13 and then
        // 1.
        int gregorianMonth = signIndex + 4;
        double istiwakDifference = javanese.getTimeCorrection(
                (byte) (gregorianMonth > 12 ? gregorianMonth - 12 : gregorianMonth), (byte) gregorianDay,
                longitude, timezone);
        double localConjunction;
        // The unwrapped value is kept for the sunset comparison, and the wrapped copy is used for
        // display.
        double localConjunctionRaw = localConjunction = conjunctionTime + istiwakDifference + 24.0;
        while (localConjunction < 0.0) localConjunction += 24.0;
        while (localConjunction > 24.0) localConjunction -= 24.0;

        // Fixed factors convert between degrees and radians; the fixed angle multiplied in is the
        // same one used for the earlier sunset estimate.
        double sunLongitudeRad = sunLongitude * 0.017453292519943295;
        double sunDeclinationDeg = Math.asin(Math.sin(sunLongitudeRad) * Math.sin(0.4092797095926703)) * 57.29577951308232;
        double sunDeclinationRad = sunDeclinationDeg * 0.017453292519943295;
        double sinSunDeclination = Math.sin(sunDeclinationRad);
        double latitudeRadians = latitudeValue * 0.017453292519943295;
        double sunQuthri = Math.asin(sinSunDeclination * Math.sin(latitudeRadians)) * 57.29577951308232;
        double sunAshlu = Math.asin(Math.cos(sunDeclinationRad) * Math.cos(latitudeRadians)) * 57.29577951308232;
        // Half the day-arc excess comes from the quthri and ashlu ratio; adding 90 gives the half
        // arc of daylight.
        double sunHalfFadlah = Math.asin(Math.sin(sunQuthri * 0.017453292519943295)
                / Math.sin(sunAshlu * 0.017453292519943295)) * 57.29577951308232;
        double sunHalfArc = sunHalfFadlah + 90.0;
        // The remaining arc is taken as an absolute value, and the quadrant branches below place
        // the right ascension.
        double sunRemainingArc = Math.abs(Math.asin(Math.cos(sunLongitudeRad) / Math.cos(sunDeclinationRad))
                * 57.29577951308232);
        double sunRightAscension = sunRemainingArc % 360.0;
        // Quadrant rule: up to 90 gives 180 minus the arc, up to 180 adds 180, up to 270 gives 360
        // minus the arc, and above 270 the arc is used unchanged.
        if (sunLongitudeNormalized <= 90.0) {
            sunRightAscension = 180.0 - sunRightAscension;
        } else if (sunLongitudeNormalized <= 180.0) {
            sunRightAscension += 180.0;
        } else if (sunLongitudeNormalized <= 270.0) {
            sunRightAscension = 360.0 - sunRightAscension;
        }
        // Setting ascension is the right ascension plus the half arc; the Moon gets the same
        // quantity below so the two can be subtracted.
        double sunSettingAscension = sunRightAscension + sunHalfArc;
        double moonLongitudeRad = moonLongitude * 0.017453292519943295;
        // Moon declination is built from the declination of its longitude plus its latitude from
        // dalil5, combined through one more asin.
        double moonSecondDeclination = Math.atan(Math.sin(moonLongitudeRad) * Math.tan(0.4092797095926703))
                * 57.29577951308232;
        double moonLatitude = Math.asin(Math.sin(dalil5 * 0.017453292519943295) * Math.sin(0.08784823901704791))
                * 57.29577951308232;
        double distancePortion = moonSecondDeclination + moonLatitude;
        double moonDeclination = Math.asin(Math.sin(distancePortion * 0.017453292519943295)
                * Math.cos(0.4092797095926703) / Math.cos(moonSecondDeclination * 0.017453292519943295))
                * 57.29577951308232;
        double moonDeclinationRad = moonDeclination * 0.017453292519943295;
        // Same quthri, ashlu and half-arc steps as for the Sun, using the Moon declination.
        double moonQuthri = Math.asin(Math.sin(moonDeclinationRad) * Math.sin(latitudeRadians)) * 57.29577951308232;
        double moonAshlu = Math.asin(Math.cos(moonDeclinationRad) * Math.cos(latitudeRadians)) * 57.29577951308232;
        double moonHalfFadlah = Math.asin(Math.sin(moonQuthri * 0.017453292519943295)
                / Math.sin(moonAshlu * 0.017453292519943295)) * 57.29577951308232;
        double moonHalfArc = moonHalfFadlah + 90.0;
        // This first declination is used only for the Moon right ascension; the altitude uses the
        // full declination above.
        double moonFirstDeclination = Math.asin(Math.sin(moonLongitudeRad) * Math.sin(0.4092797095926703))
                * 57.29577951308232;
        double moonRemainingArc = Math.abs(Math.asin(Math.cos(moonLongitudeRad)
                / Math.cos(moonFirstDeclination * 0.017453292519943295)) * 57.29577951308232);
        double moonRightAscension = moonRemainingArc % 360.0;
        // Same quadrant rule as for the Sun, keyed on the Moon longitude reduced by % 360.
        if (moonLongitudeNormalized <= 90.0) {
            moonRightAscension = 180.0 - moonRightAscension;
        } else if (moonLongitudeNormalized <= 180.0) {
            moonRightAscension += 180.0;
        } else if (moonLongitudeNormalized <= 270.0) {
            moonRightAscension = 360.0 - moonRightAscension;
        }
        double moonSettingAscension = moonRightAscension + moonHalfArc;
        // Mukts arc is the difference in setting ascension; hourAngleRaw subtracts it from the
        // Moon half arc and wraps negatives by one turn.
        double rawMuktsArc = moonSettingAscension - sunSettingAscension;
        double hourAngleRaw = moonHalfArc - rawMuktsArc;
        double hourAngle = hourAngleRaw < 0.0 ? hourAngleRaw + 360.0 : hourAngleRaw;
        double cosProduct = Math.cos(latitudeRadians) * Math.cos(moonDeclinationRad);
        double hourAngleRad = hourAngle * 0.017453292519943295;
        // Altitude from the standard formula sin h = cos(lat) cos(dec) cos(t) + sin(lat) sin(dec).
        double hilalAltitude = Math.asin(cosProduct * Math.cos(hourAngleRad)
                + Math.sin(latitudeRadians) * Math.sin(moonDeclinationRad)) * 57.29577951308232;
        // A negative arc gets a full turn only when the Moon is above the horizon; divided by 15
        // it becomes the lag in hours.
        double muktsArc = rawMuktsArc < 0.0 && hilalAltitude > 0.0 ? rawMuktsArc + 360.0 : rawMuktsArc;
        double muktsHours = muktsArc / 15.0;
        // Sun azimuth from declination and latitude, measured from the east-west line, positive
        // toward north as the summary prints it.
        double sunAzimuth = Math.asin(Math.sin(sunDeclinationRad) / Math.cos(latitudeRadians)) * 57.29577951308232;
        double moonAzimuthBase = Math.asin(Math.sin(moonDeclinationRad) / Math.cos(latitudeRadians)) * 57.29577951308232;
        double hilalAltitudeRad = hilalAltitude * 0.017453292519943295;
        // These two angles give azimuthCorrection, whose difference from the Sun azimuth decides
        // the tilt and side text.
        double azimuthPortion = Math.asin(Math.sin(hilalAltitudeRad) * Math.sin(latitudeRadians)
                / Math.cos(latitudeRadians)) * 57.29577951308232;
        double azimuthCorrectionRad = Math.asin(Math.sin(azimuthPortion * 0.017453292519943295)
                - Math.sin(moonAzimuthBase * 0.017453292519943295));
        // The Moon azimuth comes from the hour angle, declination and altitude through acos, so it
        // is never negative.
        double moonAzimuthRad = Math.acos(Math.sin(hourAngleRad) * Math.cos(moonDeclinationRad)
                / Math.cos(hilalAltitudeRad));
        double azimuthCorrection = azimuthCorrectionRad * 57.29577951308232;
        double moonAzimuth = moonAzimuthRad * 57.29577951308232;
        double azimuthDifference = Math.abs(sunAzimuth - moonAzimuth);
        // Width is the hypotenuse of the azimuth gap and the altitude: a gap of 3 and an altitude
        // of 4 give 5, and a light value of 5 / 15 = 0.33.
        double crescentWidth = Math.sqrt(Math.abs(azimuthDifference) * Math.abs(azimuthDifference)
                + Math.abs(hilalAltitude) * Math.abs(hilalAltitude));
        // Elongation uses the spherical relation cos E = cos(dLon) cos(lat) with the Moon
        // latitude.
        double elongationRad = Math.acos(Math.cos((moonLongitude - sunLongitude) * 0.017453292519943295)
                * Math.cos(0.017453292519943295 * moonLatitude));
        double hilalLight = crescentWidth / 15.0;
        double elongationDeg = elongationRad * 57.29577951308232;
        // The weekday-only path stores its results in instance fields instead of returning them.
        // moonAge receives the hilal age, raised by 24 when negative, as used at 837. The
        // empty array return lets the nested call at 572 discard its result.
        if (weekdayOnly) {
            // The cast comes before % 7, so the fraction of the conjunction day is dropped before
            // the weekday is taken.
            dayOfWeek = (int) conjunctionDays % 7;
            this.moonAltitude = (int) hilalAltitude;
            this.moonAge = (float) (sunsetTime - conjunctionTime < 0.0
                    ? sunsetTime - conjunctionTime + 24.0 : sunsetTime - conjunctionTime);
            elongation = (float) elongationDeg;
            return new String[0];
        }
        // The altitude-only mode returns a one-element array whose text the caller parses back
        // with Double.valueOf.
        if (altitudeOnly) {
            return new String[]{String.valueOf(hilalAltitude)};
        }

        //ketinggian hilal malam berikutnya bila hari ijtima bulan lalu berbeda
        double nextDayAltitude;
        // Both nested calls return before this block, one in weekday mode and one in altitude
        // mode, so the recursion goes only one level deep.
        if (tanggalInput == 31) {
            int previousMonth = hijrahMonth - 1;
            // Month 1 wraps to 12 and keeps year - 1; any other month keeps the same year.
            if (previousMonth < 1) {
                previousMonth += 12;
            } else {
                previousYear = year;
            }
            // Only the instance fields set by this call are used, through computeWeekday right
            // after.
            calculate(previousYear, previousMonth, latitude, longitude, timezone, criterion, tanggalInput, true, false);
            // When the previous month's start weekday differs from this conjunction weekday, the
            // altitude for the table day before is computed as well; -100 marks that there is
            // none.
            if (computeWeekday() % 7 != (int) conjunctionDays % 7) {
                nextDayAltitude = Double.valueOf(calculate(year, hijrahMonth, latitude, longitude, timezone, criterion,
                        dayIndex - 1, weekdayOnly, true)[0]);
            } else {
                nextDayAltitude = -100.0;
            }
        } else {
            nextDayAltitude = -100.0;
        }
        // The sign of this difference sets both the north or south tilt and the side of the Sun
        // named in the summary.
        double azimuthSide = azimuthCorrection % 360.0 - sunAzimuth % 360.0;
        // altitudeSign is -1, 0 or 1; a negative altitude turns tilt, lag and light into "-" in
        // the summary.
        int altitudeSign = hilalAltitude < 0.0 ? -1 : hilalAltitude == 0.0 ? 0 : 1;
        // Order matters: below the horizon gives "-", an azimuth gap under one third of a degree
        // gives Terlentang, a gap at least twice the altitude gives Tegak lurus, and otherwise the
        // side sign decides.
        String tiltDescription = altitudeSign < 0 ? "-"
                : Math.abs(azimuthDifference) < 0.3333333333333333 ? "Terlentang"
                : hilalAltitude > 0.0 && hilalAltitude * 2.0 <= Math.abs(azimuthDifference) ? "Tegak lurus"
                : azimuthSide < 0.0 ? "Miring ke Selatan" : "Miring ke Utara";
        // Shown cycle start: a negative start has 30 added, so -30 is shown as 0.
        int cycleOffset = cycleStart < 0 ? cycleStart + 30 : cycleStart;
        // Undoes the two-month shift: hijrahMonth 1 gives month 11 and index 0, and hijrahMonth 2
        // gives month 12 and index 1.
        int monthNameIndex = (month + 1) % 12;
        String monthName = javanese.getHijriMonthName(monthNameIndex);
        int yearNumber = (int) year;
        returns[0] = monthName + " " + yearNumber;
        // When the stored preference contains "0", only the title and summary are filled, and the
        // step lists stay empty.
        if (AppState.preferences.getValue("HisabSummaryOnly").contains("0")) {
            returns[1] = "";
            returns[2] = "";
        } else {
            // Each "!" from formatRaw becomes "]!", so the bracket opened by the label closes
            // before the entry separator.
            String meridianText = formatRaw(meridianOffset, true).replace("!", "]!");
            String sunsetHourText = formatRaw(sunsetHoursValue, true).replace("!", "]!");
            String sunsetMinuteText = formatRaw((float) sunsetMinutes / 60.0, true).replace("!", "]!");
            String tafawutText = formatRaw(tafawutMinutes / 60.0F, true).replace("!", "]!");
            // Labels are appended in the same order as the values built into returns[2] below;
            // adding, removing or moving an entry needs the same change in both lists.
            returns[1] = "1. Majmuah Wasat S. [" + cycleOffset + "]!";
            returns[1] += "2. Mabsuthoh Wasat S. [" + yearInCycle + "]!";
            returns[1] += "3. Bulan Wasat S. [" + month + "]!";
            returns[1] += "4. Hari Wasat S. [" + dayIndex + "]!";
            returns[1] += "5. S.F. al-Thulain [" + meridianText;
            returns[1] += "6. Harokat Wasat S.!";
            returns[1] += "7. Ghurub Jam[" + sunsetHourText;
            returns[1] += "8. Ghurub Mnt[" + sunsetMinuteText;
            returns[1] += "9. Harokat Wasathi Wasat S.!";
            returns[1] += "10. Daqoiq Tafawut [" + tafawutMinutes + "]!";
            returns[1] += "<b>11. Harokat Zawali Wasat S.!";
            returns[1] += "12. Majmuah Khosshoh S. [" + cycleOffset + "]!";
            returns[1] += "13. Mabsuthoh Khosshoh S. [" + yearInCycle + "]!";
            returns[1] += "14. Bulan Khosshoh S. [" + month + "]!";
            returns[1] += "15. Hari Khosshoh S. [" + dayIndex + "]!";
            returns[1] += "16. S.F. al-Thulain [" + meridianText;
            returns[1] += "17. Ghurub Jam[" + sunsetHourText;
            returns[1] += "18. Ghurub Mnt[" + sunsetMinuteText;
            returns[1] += "19. Daqoiq Tafawut [" + tafawutText;
            returns[1] += "<b>20. Dalil I!";
            returns[1] += "21. Tadil Syamsi (Tabel)!";
            returns[1] += "<b>22. Thul al-Syamsi!";
            returns[1] += "23. Majmuah Wasat Q. [" + cycleOffset + "]!";
            returns[1] += "24. Mabsuthoh Wasat Q. [" + yearInCycle + "]!";
            returns[1] += "25. Bulan Wasat Q. [" + month + "]!";
            returns[1] += "26. Hari Wasat Q. [" + dayIndex + "]!";
            returns[1] += "27. S.F. al-Thulain [" + meridianText;
            returns[1] += "28. Ghurub Jam[" + sunsetHourText;
            returns[1] += "29. Ghurub Mnt[" + sunsetMinuteText;
            returns[1] += "30. Daqoiq Tafawut [" + tafawutText;
            returns[1] += "31. Dlomim [" + tafawutText;
            returns[1] += "<b>32. Harokat Wasat Q.!";
            returns[1] += "33. Majmuah Khosshoh Q. [" + cycleOffset + "]!";
            returns[1] += "34. Mabsuthoh Khosshoh Q. [" + yearInCycle + "]!";
            returns[1] += "35. Bulan Khosshoh Q. [" + month + "]!";
            returns[1] += "36. Hari Khosshoh Q. [" + dayIndex + "]!";
            returns[1] += "37. S.F. al-Thulain [" + meridianText;
            returns[1] += "38. Ghurub Jam[" + sunsetHourText;
            returns[1] += "39. Ghurub Mnt[" + sunsetMinuteText;
            returns[1] += "40. Daqoiq Tafawut [" + tafawutText;
            returns[1] += "<b>41. Harokat Khosshoh Q.!";
            returns[1] += "42. Bu'du alMutlaq x2!";
            returns[1] += "<b>43. Dalil II!";
            returns[1] += "44. Tadil Khosshoh Q. I!";
            returns[1] += "45. Tadil Khosshoh Q. II!";
            returns[1] += "46. Tadil Khosshoh Q. III!";
            returns[1] += "<b>47.Dalil III!";
            returns[1] += "48. Tadil Wasat Q. I!";
            returns[1] += "49. Tadil Wasat Q. II!";
            returns[1] += "50. Tadil Wasat Q. III!";
            returns[1] += "<b>51. Wasat Q. Muaddal III!";
            returns[1] += "52. Thul al-Syamsi!";
            returns[1] += "<b>53. Dalil IV!";
            returns[1] += "54. Tadil Wasat Q. IV!";
            returns[1] += "<b>55. Wasat Q. Muaddal IV!";
            returns[1] += "56. Majmuah Uqdah Q. [" + cycleOffset + "]!";
            returns[1] += "57. Mabsuthoh Uqdah Q. [" + yearInCycle + "]!";
            returns[1] += "58. Bulan Uqdah Q. [" + month + "]!";
            returns[1] += "59. Hari Uqdah Q. [" + dayIndex + "]!";
            returns[1] += "60. S.F. al-Thulain [" + meridianText;
            returns[1] += "61. Ghurub [" + sunsetHourText;
            returns[1] += "62. Ghurub [" + sunsetMinuteText;
            returns[1] += "63. Daqoiq Tafawut [" + tafawutText;
            returns[1] += "<b>64. Harokat Uqdah Q.!";
            returns[1] += "65. Mutammimi al-Roksi(Tabel)!";
            returns[1] += "<b>66. Dalil V!";
            returns[1] += "67. Tadil Wasat Q V!";
            returns[1] += "<b>68. Thul al-Qomar!";
            returns[1] += "69. Thul al-Syamsi!";
            returns[1] += "<b>70. Bu'du al-Mutlaq!";
            returns[1] += "71. Sabaq Muaddal!";
            returns[1] += "72. Waktu Ijtima Taqribi!";
            returns[1] += "73. Saat Taqwim!";
            returns[1] += "<b>74. Waktu Ijtima' WIS!";
            returns[1] += "75. Selisih Istiwak!";
            returns[1] += "<b>76. Waktu Ijtima' W.Setempat!";
            returns[1] += "77. Majmuah Hari [" + cycleOffset + "]!";
            returns[1] += "78. Mabsuthoh Hari [" + yearInCycle + "]!";
            returns[1] += "79. Bulan Hari [" + month + "]!";
            returns[1] += "80. Hari [" + dayIndex + "]!";
            returns[1] += "<b>81. Hari Ijtima!";
            returns[1] += "81. Mail Awal S!";
            returns[1] += "82. Bu'du al-Quthri S!";
            returns[1] += "83. al-Ashlu al-Muthlaq S!";
            returns[1] += "84. Nisfu al-Fadlah S!";
            returns[1] += "85. Nisfu Qousi al-Nahar S!";
            returns[1] += "86. Qousu al-Baqi S!";
            returns[1] += "87. Matholi' al-Falakiyah S!";
            returns[1] += "88. Matholi' al-Ghurub S!";
            returns[1] += "89. Mail al-Tsani Q!";
            returns[1] += "90. Adlu al-Qomar al-Juz'i!";
            returns[1] += "91. Hisshotu al-Bu'di!";
            returns[1] += "92. Bu'du alQomar!";
            returns[1] += "93. Bu'du al-Quthri Q!";
            returns[1] += "94. alAshlu al-Muthlaq Q!";
            returns[1] += "95. Nisfu al-Fadlah Q!";
            returns[1] += "96. Nisfu Qousi alNahar Q!";
            returns[1] += "97. Mail al-Awal Q!";
            returns[1] += "98. Qousu al-Baqi Q!";
            returns[1] += "99. Matholi' al-Falakiyah Q!";
            returns[1] += "101. Matholi' al-Ghurub Q!";
            returns[1] += "102. Qousu al-Muktsi!";
            returns[1] += "<b>103. Muktsu al-Hilal!";
            returns[1] += "104. Fadlu al-Dair!";
            returns[1] += "<b>105. Irtifa' Hilal!";
            returns[1] += "<b>106. Saatu al-Maghrib S!";
            returns[1] += "107. Saatu al-Maghrib Q!";
            returns[1] += "108. Hishshotu al-Simti!";
            returns[1] += "109. Ta'dilu al-Simti!";
            returns[1] += "<b>110. Simtu al-Irtifa Q!";
            returns[1] += "111. Mahfudh!";
            returns[1] += "<b>112. Nuru alHilal!";
            returns[1] += "<b>113. Elongasi!";
            // Values follow the label order: Sun mean rows, then Sun anomaly rows, Moon mean, Moon
            // anomaly, the correction steps and the node rows.
            returns[2] = formatDegrees(sunMean);
            returns[2] += formatDegrees(yearRow[1]);
            returns[2] += formatDegrees(monthRow[1]);
            returns[2] += formatDecimal(dayRow[1]);
            returns[2] += formatDecimal(offsetRow[1]);
            returns[2] += formatDegrees(sunMeanEstimate);
            returns[2] += formatDecimal(sunsetRow[1]);
            returns[2] += formatDecimal(sunsetMinuteRow[1]);
            returns[2] += formatDegrees(sunMeanTotal);
            returns[2] += formatDecimal(tafawutRow[1]);
            returns[2] += "<b>" + formatDegrees(sunMeanCorrected);
            returns[2] += formatDegrees(sunAnomalyBase);
            returns[2] += formatDegrees(yearRow[2]);
            returns[2] += formatDegrees(monthRow[2]);
            returns[2] += formatDecimal(dayRow[2]);
            returns[2] += formatDecimal(offsetRow[2]);
            returns[2] += formatDecimal(sunsetRow[2]);
            returns[2] += formatDecimal(sunsetMinuteRow[2]);
            returns[2] += formatDecimal(tafawutRow[2]);
            returns[2] += "<b>" + formatDegrees(sunAnomalyFinal);
            returns[2] += formatDecimal(sunEquation);
            returns[2] += "<b>" + formatDecimal(sunLongitude);
            returns[2] += formatDegrees(moonMeanBase);
            returns[2] += formatDegrees(yearRow[3]);
            returns[2] += formatDegrees(monthRow[3]);
            returns[2] += formatDecimal(dayRow[3]);
            returns[2] += formatDecimal(offsetRow[3]);
            returns[2] += formatDecimal(sunsetRow[3]);
            returns[2] += formatDecimal(sunsetMinuteRow[3]);
            returns[2] += formatDecimal(tafawutRow[3]);
            returns[2] += formatDecimal(moonMeanCorrection);
            returns[2] += "<b>" + formatDegrees(moonMeanCorrected);
            returns[2] += formatDegrees(moonAnomalyBase);
            returns[2] += formatDegrees(yearRow[4]);
            returns[2] += formatDegrees(monthRow[4]);
            returns[2] += formatDecimal(dayRow[4]);
            returns[2] += formatDecimal(offsetRow[4]);
            returns[2] += formatDecimal(sunsetRow[4]);
            returns[2] += formatDecimal(sunsetMinuteRow[4]);
            returns[2] += formatDecimal(tafawutRow[4]);
            returns[2] += "<b>" + formatDegrees(moonAnomalyCorrected);
            returns[2] += formatDecimal(doubleElongation);
            returns[2] += "<b>" + formatDecimal(dalil2);
            returns[2] += formatDecimal(anomalyCorrection1);
            returns[2] += formatDecimal(anomalyCorrection2);
            returns[2] += formatDecimal(anomalyCorrection3);
            returns[2] += "<b>" + formatDecimal(dalil3);
            returns[2] += formatDecimal(anomalyCorrection1);
            returns[2] += formatDecimal(anomalyCorrection2);
            returns[2] += formatDecimal(meanCorrection3);
            returns[2] += "<b>" + formatDecimal(moonMean3);
            returns[2] += formatDecimal(sunLongitude);
            returns[2] += "<b>" + formatDecimal(dalil4);
            returns[2] += formatDecimal(meanCorrection4);
            returns[2] += "<b>" + formatDecimal(moonMean4);
            returns[2] += formatDegrees(nodeBase);
            returns[2] += formatDegrees(yearRow[5]);
            returns[2] += formatDegrees(monthRow[5]);
            returns[2] += formatDecimal(dayRow[5]);
            returns[2] += formatDecimal(offsetRow[5]);
            returns[2] += formatDecimal(sunsetRow[5]);
            returns[2] += formatDecimal(sunsetMinuteRow[5]);
            returns[2] += formatDecimal(tafawutRow[5]);
            returns[2] += "<b>" + formatDegrees(nodeFinal);
            returns[2] += formatDecimal(nodeCorrection);
            returns[2] += "<b>" + formatDecimal(dalil5);
            returns[2] += formatDecimal(meanCorrection5);
            returns[2] += "<b>" + formatDecimal(moonLongitude);
            returns[2] += formatDecimal(sunLongitude);
            returns[2] += "<b>" + formatDecimal(distance);
            // The divisor used for the rough conjunction is shown by itself as one entry, followed
            // by the rough time, the last refinement step and the final times.
            returns[2] += formatRaw(0.5077777777777778);
            returns[2] += formatRaw(approxConjunction);
            returns[2] += formatRaw(lastStep);
            returns[2] += "<b>" + formatRaw(conjunctionTime);
            returns[2] += formatRaw(istiwakDifference);
            returns[2] += "<b>" + formatRaw(localConjunction);
            String detailText = returns[2];
            // Each day count is shown as its weekday remainder (h) and its pasaran remainder (p);
            // for example 33 days gives 5h and 3p.
            int daysInt = (int) days;
            returns[2] = detailText + daysInt % 7 + "<sup>h</sup>" + daysInt % 5 + "<sup>p</sup>!";
            returns[2] = returns[2] + (int) yearRow[0] % 7 + "<sup>h</sup>" + (int) yearRow[0] % 5 + "<sup>p</sup>!";
            returns[2] = returns[2] + (int) monthRow[0] % 7 + "<sup>h</sup>" + (int) monthRow[0] % 5 + "<sup>p</sup>!";
            returns[2] = returns[2] + (int) dayRow[0] % 7 + "<sup>h</sup>" + (int) dayRow[0] % 5 + "<sup>p</sup>!";
            String conjunctionText = returns[2];
            int conjunctionDayCount = (int) conjunctionDays;
            int conjunctionWeekday = conjunctionDayCount % 7;
            // The number shown is the count % 5, but the pasaran name is looked up with 4 added
            // first, so the index is shifted by four.
            returns[2] = conjunctionText + "<b>" + conjunctionWeekday + "<sup>h</sup>" + conjunctionDayCount % 5
                    + "<sup>p</sup> [" + javanese.getDayName(conjunctionWeekday) + " "
                    + javanese.getPasaranName((int) (4.0 + conjunctionDays) % 5) + "]!";
            returns[2] += formatDecimal(sunDeclinationDeg);
            returns[2] += formatDecimal(sunQuthri);
            returns[2] += formatDecimal(sunAshlu);
            returns[2] += formatDecimal(sunHalfFadlah);
            returns[2] += formatDecimal(sunHalfArc);
            returns[2] += formatDecimal(sunRemainingArc);
            returns[2] += formatDecimal(sunRightAscension);
            returns[2] += formatDecimal(sunSettingAscension);
            returns[2] += formatDecimal(moonSecondDeclination);
            returns[2] += formatDecimal(moonLatitude);
            returns[2] += formatDecimal(distancePortion);
            returns[2] += formatDecimal(moonDeclination);
            returns[2] += formatDecimal(moonQuthri);
            returns[2] += formatDecimal(moonAshlu);
            returns[2] += formatDecimal(moonHalfFadlah);
            returns[2] += formatDecimal(moonHalfArc);
            returns[2] += formatDecimal(moonFirstDeclination);
            returns[2] += formatDecimal(moonRemainingArc);
            returns[2] += formatDecimal(moonRightAscension);
            returns[2] += formatDecimal(moonSettingAscension);
            returns[2] += formatDecimal(muktsArc);
            returns[2] += "<b>" + formatDecimal(muktsHours);
            returns[2] += formatDecimal(hourAngle);
            returns[2] += "<b>" + formatDecimal(hilalAltitude);
            returns[2] += "<b>" + formatDecimal(sunAzimuth);
            returns[2] += formatDecimal(moonAzimuthBase);
            returns[2] += formatDecimal(azimuthPortion);
            returns[2] += formatDecimal(azimuthCorrection);
            returns[2] += "<b>" + formatDecimal(moonAzimuth);
            returns[2] += formatDecimal(azimuthDifference);
            returns[2] += "<b>" + formatDecimal(hilalLight);
            returns[2] += "<b>" + formatDecimal(elongationDeg);
        }
        // The start weekday is one day after the conjunction weekday if the crescent meets the
        // criterion and two days after if it does not; weekday 5 gives 6 or 0.
        CalendarRenderer renderer = new CalendarRenderer();
        int weekday = (int) conjunctionDays % 7;
        // The age is sunset minus conjunction in hours, raised by 24 when negative, as in the
        // weekday-only path.
        float hilalAge = (float) (sunsetTime - conjunctionTime);
        boolean visible = AppState.isCrescentVisible(criterion, (float) hilalAltitude,
                hilalAge < 0.0F ? hilalAge + 24.0F : hilalAge, (float) elongationDeg);
        int startWeekday = ((visible ? 1 : 2) + weekday) % 7;
        String zoneLocal = AppState.getTimeZoneSuffix("wis");
        String zoneWib = AppState.getTimeZoneSuffix("wib") + "!";
        int sameDay;
        // If the local conjunction falls after local sunset on the 24-hour clock, the conjunction
        // weekday moves back one day (3 becomes 2) and sameDay becomes 0.
        if (localConjunctionRaw % 24.0 > (sunsetTime + 24.0 + istiwakDifference) % 24.0) {
            weekday += 6;
            weekday %= 7;
            sameDay = 0;
        } else {
            sameDay = 1;
        }
        String[] startDate;
        // formatHijriDate returns fields read by position: 0 weekday, 1 pasaran, 2 day, 3 month
        // index, 4 year.
        if (tanggalInput == 31) {
            // Parsing the decimal string gives back the same long value.
            long yearValue = Long.parseLong(String.valueOf(year));
            byte monthByte = (byte) hijrahMonth;
            startDate = renderer.formatHijriDate(yearValue, monthByte, (byte) 1, (byte) startWeekday);
            String[] conjunctionDate = renderer.formatHijriDate(Long.parseLong(String.valueOf(year)), monthByte,
                    (byte) 1, (byte) weekday);
            returns[3] = "Awal bulan " + javanese.getHijriMonthName(monthNameIndex) + " : ";
            returns[3] = returns[3] + javanese.getDayName(Integer.parseInt(startDate[0])) + " "
                    + javanese.getPasaranName(Integer.parseInt(startDate[1])) + ", " + startDate[2] + " "
                    + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(startDate[3])) + " " + startDate[4] + "!";
            returns[3] = returns[3] + "Ijtima Terjadi Pada ";
            returns[3] = returns[3] + javanese.getDayName(Integer.parseInt(conjunctionDate[0])) + " "
                    + javanese.getPasaranName(Integer.parseInt(conjunctionDate[1])) + ", " + conjunctionDate[2] + " "
                    + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(conjunctionDate[3])) + " " + conjunctionDate[4] + "!";
            returns[3] = returns[3] + "Jam Ijtima " + formatRaw(conjunctionTime, true).replace("!", "") + zoneLocal
                    + " | " + formatRaw(localConjunction, true).replace("!", "") + zoneWib;
        } else {
            // For a plain date the month is passed zero-based: hijrahMonth 1 gives 0 and 12 gives
            // 11.
            startDate = renderer.formatHijriDate(Long.parseLong(String.valueOf(year)),
                    (byte) ((hijrahMonth - 1 + 12) % 12), (byte) tanggalInput, (byte) weekday);
            // For a plain date the title starts with the day number.
            returns[0] = tanggalInput + " " + javanese.getHijriMonthName(monthNameIndex) + " " + yearNumber;
            returns[3] = "Perhitungan untuk Hari ";
            returns[3] = returns[3] + javanese.getDayName(Integer.parseInt(startDate[0])) + " "
                    + javanese.getPasaranName(Integer.parseInt(startDate[1])) + ", " + startDate[2] + " "
                    + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(startDate[3])) + " " + startDate[4] + "!";
            returns[3] = returns[3] + "Jam Bu'du " + formatRaw(conjunctionTime, true).replace("!", "") + zoneLocal
                    + " | " + formatRaw(localConjunction, true).replace("!", "") + zoneWib;
        }
        // The night named for the altitude is the start weekday plus 7, or one day less when the
        // crescent is not visible and the altitude is at most 4.
        if (tanggalInput == 31) {
            returns[3] = returns[3] + "<b>Ketinggian Hilal [Malam "
                    + javanese.getDayName(Integer.parseInt(startDate[0]) + 7
                            - (!visible && !(hilalAltitude > 4.0) ? 1 : 0)) + "] ";
        } else {
            returns[3] = returns[3] + "<b>Ketinggian Hilal [Malam "
                    + javanese.getDayName(Integer.parseInt(startDate[0]) + 1) + "] ";
        }
        returns[3] = returns[3] + formatDecimal(hilalAltitude, true);
        StringBuilder builder = new StringBuilder().append(returns[3]).append("<b>Lama Hilal ");
        String durationText;
        // The lag time is shown only when the Moon is not below the horizon.
        if (altitudeSign < 0) {
            durationText = "-!";
        } else {
            durationText = formatRaw(muktsHours, true);
        }
        returns[3] = builder.append(durationText).toString();
        // The second altitude line appears only when the previous-month check stored a value above
        // the -100 mark, and its night is counted back by one or two days and by sameDay.
        if (nextDayAltitude > -100.0) {
            returns[3] = returns[3] + "<b>Ketinggian Hilal [Malam "
                    + javanese.getDayName(Integer.parseInt(startDate[0]) + 7
                            - (visible || hilalAltitude > 4.0 ? 1 : 2) - sameDay) + "] ";
            returns[3] = returns[3] + formatDecimal(nextDayAltitude, true);
        }
        // Positive azimuths are labelled north and others south, and the absolute value is
        // printed.
        returns[3] = returns[3] + "Azimut Matahari " + formatDecimal(Math.abs(sunAzimuth), true).replace("!", "")
                + (sunAzimuth > 0.0 ? " Utara!" : " Selatan!");
        returns[3] = returns[3] + "Azimut Hilal " + formatDecimal(Math.abs(moonAzimuth), true).replace("!", "")
                + (moonAzimuth > 0.0 ? " Utara!" : " Selatan!");
        returns[3] = returns[3] + "Arah Hilal " + (azimuthSide > 0.0 ? "Di Utara" : "Di Selatan") + " Matahari!";
        returns[3] = returns[3] + "Kemiringan Hilal " + tiltDescription + "!";
        returns[3] = returns[3] + "Cahaya Hilal " + (altitudeSign < 0 ? "-!" : formatDecimal(hilalLight, true));
        // Elongation is shown with at most two decimals through DecimalFormat, not through the
        // shared formatters.
        returns[3] = returns[3] + "Elongasi " + new DecimalFormat("##.##").format(elongationDeg) + "!";
        returns[3] = returns[3] + "Imkan Rukyah " + AppState.getVisibilityCriteriaText(criterion);
        // Sunset is shown twice: as computed and shifted by the istiwak difference plus 24.
        returns[3] = returns[3] + "Matahari Terbenam " + formatRaw(sunsetTime, true).replace("!", "") + zoneLocal + " | "
                + formatRaw(sunsetTime + istiwakDifference + 24.0, true).replace("!", "") + zoneWib;
        // Latitude has its "!" removed so both coordinates share one entry.
        returns[3] = returns[3] + "Lokasi " + formatDecimal(latitudeValue).replace("!", "") + " | "
                + formatDecimal(longitudeValue);
        return returns;

    }

    /**
     * This reads the fields left by the last weekday-only call, and it uses
     * LanrafenSettings.imkanRukyah rather than a criterion argument. It adds 1 or 2 for visibility.
     * For dayOfWeek 0..6 the result lies in 1..7: for example, 6 + 2 = 8 becomes 1, and 5 + 2
     * stays 7.
     */
    public byte computeWeekday() {
        byte _dow = (byte) dayOfWeek;
        // moonAltitude here is the truncated whole degree saved by the weekday-only call, not the
        // full-precision value.
        _dow += AppState.isCrescentVisible(LanrafenSettings.imkanRukyah, moonAltitude, moonAge, elongation) ? 1 : 2;

        _dow = (byte) _dow;
        if (_dow > 7)
            _dow %= 7;

        // Reached only when dayOfWeek is negative, for example -5 + 1 = -4, which becomes 3.
        if (_dow < 1)
            _dow = (byte) (_dow + 7);

        return _dow;
    }
}
