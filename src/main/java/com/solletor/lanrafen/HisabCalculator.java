/*
 * Works out the start of a Hijri month from a tabular crescent calculation. It sums ten-year cycle
 * values, per-year steps and monthly offsets into arguments, corrects them through
 * JavaneseCalendar table lookups and gets the conjunction's week-hour, the crescent height and the
 * elongation. Sunset at the given latitude then places the conjunction. AppState's visibility rule
 * picks whether the month starts one or two days after the conjunction. calculateSighting either
 * just stores three fields (updateOnly) or returns four strings of Indonesian text built with the
 * AppState, CalendarRenderer and LanrafenSettings formatters.
 */
package com.solletor.lanrafen;

import java.text.DecimalFormat;

public class HisabCalculator {
    /**
     * These three fields are written only when calculateSighting runs with updateOnly: the weekday
     * index of the corrected conjunction (0–6 for non-negative week-hours), the crescent height
     * cut to whole degrees, and the elongation in degrees. The full path leaves them unchanged.
     */
    int dayIndex;
    int lagHours;
    float elongation;

    // Monthly table offsets: day-hours for the alamah, degrees for the other arguments
    private double[] monthCorrections(int month) {
        // Each row holds four sexagesimal triples: day, hour, minute for the alamah, then sign,
        // degree, minute for three arguments. Month 1 is all zero, month 14 repeats month 2, and
        // any month not matched (12, 13 or out of range) takes the final row.
        int[] values;
        if (month == 1) {
            values = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        } else if (month == 2) {
            values = new int[]{1, 12, 44, 1, 0, 40, 0, 25, 49, 0, 29, 6};
        } else if (month == 3) {
            values = new int[]{3, 1, 28, 2, 1, 20, 1, 21, 38, 1, 28, 13};
        } else if (month == 4) {
            values = new int[]{4, 14, 12, 3, 2, 1, 2, 17, 27, 2, 27, 19};
        } else if (month == 5) {
            values = new int[]{6, 2, 56, 4, 2, 41, 3, 13, 16, 3, 26, 25};
        } else if (month == 6) {
            values = new int[]{0, 15, 40, 5, 3, 21, 4, 9, 5, 4, 25, 32};
        } else if (month == 7) {
            values = new int[]{2, 4, 24, 6, 4, 1, 5, 4, 54, 5, 24, 38};
        } else if (month == 8) {
            values = new int[]{3, 17, 8, 7, 4, 42, 6, 0, 43, 6, 23, 44};
        } else if (month == 9) {
            values = new int[]{5, 5, 52, 8, 5, 22, 6, 26, 32, 7, 22, 51};
        } else if (month == 10) {
            values = new int[]{6, 18, 36, 9, 6, 2, 7, 22, 20, 8, 21, 57};
        } else if (month == 11) {
            values = new int[]{1, 7, 20, 10, 6, 42, 8, 18, 10, 9, 21, 3};
        } else if (month == 14) {
            values = new int[]{1, 12, 44, 1, 0, 40, 0, 25, 49, 0, 29, 6};
        } else {
            values = new int[]{2, 20, 5, 11, 7, 23, 9, 13, 59, 10, 20, 10};
        }
        // Triples become decimals: the alamah as days*24+hours+minutes/60, the others as
        // signs*30+degrees+minutes/60. Month 2 gives 36.733 h, 30.667°, 25.817° and 29.1°. Index 1
        // feeds the latitude argument, 2 the khosshoh, 3 the markaz, and index 4, the auj offset,
        // is always 0.
        return new double[]{
            (values[0] * 24) + values[1] + (values[2] / (double)60),
            (values[3] * 30) + values[4] + (values[5] / (double)60),
            (values[6] * 30) + values[7] + (values[8] / (double)60),
            (values[9] * 30) + values[10] + (values[11] / (double)60),
            0
        };
    }

    /**
     * The angle and hour formatters are thin wrappers over AppState; the non-detail forms pass
     * isSeconds as false.
     */
    private String formatAngle(double value) {
        return formatAngleDetail(value, false);
    }

    private String formatAngleDetail(double value, boolean isSeconds) {
        return AppState.formatDegrees(value, isSeconds);
    }

    private String formatDegreeList(double value) {
        return AppState.formatZodiacDegrees(value);
    }

    private String formatHours(double value) {
        return formatHoursDetail(value, false);
    }

    private String formatHoursDetail(double value, boolean isSeconds) {
        return AppState.formatHours(value, isSeconds);
    }

    /**
     * Used for values kept in 168-hour week units, such as the alamah sums.
     */
    private String formatDuration(double value) {
        return AppState.formatWeekHours(value);
    }

    /**
     * year and month name the Hijri month whose start is wanted, and month may run past 12 into
     * the next year. Index 0 of the result is the title, 1 and 2 are the paired step labels and
     * values, and 3 is the summary.
     */
    public String[] calculateSighting(double year, int month, float latitude, float longitude, float timezoneOffset, int countryIndex, boolean updateOnly) {
        JavaneseCalendar javaneseCalendar = new JavaneseCalendar();
        String[] sightingResults = {"", "", "", ""};
        // Rolls an overflowing month into the following year before the tables are entered.
        if (month > 12) {
            month -= 12;
            year += 1.0;
        }
        double astro;
        // The tables are entered with the preceding month: month 1 of 1445 becomes month 12 of
        // astro year 1444, while year itself stays unchanged for the title.
        if (--month < 1) {
            astro = year - 1.0;
            month += 12;
        } else {
            astro = year;
        }
        // Reached only when month started at 26 or more, since one subtraction of 12 then still
        // leaves it above 13.
        if (month > 12) {
            astro += 1.0;
            month = 1;
        }
        // Years group into ten-year cycles. astro 1444 gives candidate 145, cycleNumber 1450 and
        // mabsuthohYears |1444−1450+10| = 4, the year's place within its cycle. Negative years
        // skip the +1 because int division truncates toward zero.
        int cycleCandidate;
        if (astro < 0.0) {
            cycleCandidate = (int) (astro / 10.0);
        } else {
            cycleCandidate = (int) (astro / 10.0) + 1;
        }
        int cycleNumber = cycleCandidate * 10;
        int mabsuthohYears = Math.abs((int) astro - cycleNumber + 10);
        double cycle = cycleCandidate;
        // Each cycle value is a fixed step per ten years times the cycle index plus a base. The
        // alamah is in week hours and the other four are in degrees.
        double alamahMajmuah = 40.083333333333336 * cycle + 182.06666666666666;
        double latitudeMajmuahRaw = 80.5 * cycle + 286.55;
        double khosshohMajmuahRaw = 218.0 * cycle + 326.21666666666664;
        double markazMajmuahRaw = 252.66666666666666 * cycle + 181.16666666666666;
        double aujMajmuahRaw = cycle * 0.13333333333333333 + 83.23333333333333;
        // Negative sums are lifted by whole weeks or whole circles; −10 gets (10/168+1)*168 = 168
        // added and becomes 158. Positive sums are not reduced here.
        if (alamahMajmuah < 0.0) {
            alamahMajmuah += (double) (((int) Math.abs(alamahMajmuah) / 168 + 1) * 168);
        }
        double latitudeMajmuah = latitudeMajmuahRaw < 0.0 ? latitudeMajmuahRaw + ((int) Math.abs(latitudeMajmuahRaw) / 360 + 1) * 360 : latitudeMajmuahRaw;
        double khosshohMajmuah = khosshohMajmuahRaw < 0.0 ? khosshohMajmuahRaw + ((int) Math.abs(khosshohMajmuahRaw) / 360 + 1) * 360 : khosshohMajmuahRaw;
        double markazMajmuah = markazMajmuahRaw < 0.0 ? markazMajmuahRaw + ((int) Math.abs(markazMajmuahRaw) / 360 + 1) * 360 : markazMajmuahRaw;
        double aujMajmuah = aujMajmuahRaw < 0.0 ? aujMajmuahRaw + ((int) Math.abs(aujMajmuahRaw) / 360 + 1) * 360 : aujMajmuahRaw;
        // Per-year steps are multiplied by the years into the cycle. None are wrapped, so the
        // corrected sums can exceed 168 or 360.
        double years = mabsuthohYears;
        double alamahMabsuthoh = 104.775 * years;
        double latitudeMabsuthoh = 8.030000000000001 * years;
        double khosshohMabsuthoh = years * 309.79833333333335;
        double markazMabsuthoh = years * 349.26666666666665;
        double aujMabsuthoh = years * 0.013333333333333334;
        // Indices follow monthCorrections: 0 alamah, 1 latitude, 2 khosshoh, 3 markaz, 4 auj
        // (always 0).
        double[] monthCorrs = monthCorrections(month);
        double correction1 = monthCorrs[0];
        double correction2 = monthCorrs[1];
        double correction3 = monthCorrs[2];
        double correction4 = monthCorrs[3];
        double correction5 = monthCorrs[4];
        double corrected1 = alamahMajmuah + alamahMabsuthoh + correction1;
        double corrected3 = khosshohMajmuah + khosshohMabsuthoh + correction3;
        double corrected4 = markazMajmuah + markazMabsuthoh + correction4;
        double corrected5 = aujMajmuah + aujMabsuthoh + correction5;
        // Table lookups turn the khosshoh and markaz arguments into two corrections whose sum is
        // the absolute distance used below.
        double khosshohCorrection = javaneseCalendar.interpolateLunarLongitude(corrected3);
        double markazCorrection = javaneseCalendar.interpolateSolarPerigee(corrected4);
        double corrected2 = latitudeMajmuah + latitudeMabsuthoh + correction2;
        double absoluteDistance = khosshohCorrection + markazCorrection;
        // One twelfth of the distance (5/60) is added to the markaz correction. trueSun is the
        // mean sun (markaz plus auj) less that sum.
        double timesFive = 5.0 * absoluteDistance / 60.0;
        double sunCorrection = markazCorrection + timesFive;
        double meanSun = corrected4 + corrected5;
        double trueSun = meanSun - sunCorrection;
        // The distance is reduced by a lookup on trueSun and scaled by a second lookup on the
        // khosshoh argument. The product is subtracted from the alamah sum.
        double dayEquation = javaneseCalendar.interpolateDeclinationMinutes(trueSun);
        double adjustedDistance = absoluteDistance - dayEquation;
        double hourPortion = javaneseCalendar.interpolateSolarLongitude(corrected3);
        double alamahCorrection = adjustedDistance * hourPortion;
        double alamahBanten = corrected1 - alamahCorrection;
        double longitudeValue = longitude;
        // Turns the longitude's offset from 106.8667° into hours at 15° per hour; 112.75° adds
        // (112.75−106.8667)/15 ≈ 0.392 h.
        double longitudeDifference = (longitudeValue - 106.86666666666666) / 15.0;
        double alamahMuaddal = alamahBanten + longitudeDifference;
        // This is the conjunction's hour of day. The height is half the hours left in that day, so
        // hour 20 gives 2°, and dividing by 15 gives the matching duration.
        double alamahHour = alamahMuaddal % 24.0;
        double hilalHeight = (24.0 - alamahHour) * 0.5;
        double hilalDuration = hilalHeight / 15.0;
        // Lookups on the latitude argument and on trueSun give the moon's latitude and mansion;
        // the light value is the duration plus that latitude.
        double moonLatitude = javaneseCalendar.interpolateLunarAnomaly(corrected2);
        double hilalLight = hilalDuration + moonLatitude;
        double moonMansion = javaneseCalendar.interpolateZodiacSign(trueSun);
        // Combines the distance, plus 12 when the conjunction hour is before 7, with the moon's
        // latitude by the spherical cosine rule, converting degrees to radians and back.
        double elongationDeg = Math.acos(Math.cos(((alamahHour < 7.0 ? 12 : 0) + absoluteDistance) * 0.017453292519943295)
                * Math.cos(moonLatitude * 0.017453292519943295)) * 57.29577951308232;

        // Update mode stores the weekday index, the whole-degree height and the elongation and
        // returns an empty array, so callers must not index that result.
        if (updateOnly) {
            this.dayIndex = (int) (alamahMuaddal % 168.0) / 24;
            this.lagHours = (int) hilalHeight;
            this.elongation = (float) elongationDeg;
            return new String[0];
        }
        // Moves the cycle label to the cycle's first year, 1450 to 1440 in the example above;
        // non-positive cycles step back 20.
        if (cycleNumber > 0) {
            cycleNumber -= 10;
        } else {
            cycleNumber -= 20;
        }
        // The title pairs the decremented month with the input year as it stood after the first
        // rollover.
        sightingResults[0] = javaneseCalendar.getHijriMonthName(month) + " " + (int) year;
        // When the preference holds "0", the step breakdown stays empty and only the title and
        // summary carry text.
        if (AppState.preferences.getValue("HisabSummaryOnly").contains("0")) {
            sightingResults[1] = ("");
            sightingResults[2] = ("");
        } else {
            // Each label ends in "!", which separates rows, and a leading <b> marks emphasised
            // rows. The i-th label must stay aligned with the i-th value appended to index 2, so
            // add or reorder both together.
            sightingResults[1] = ("1. Majmuah al-Khosshoh (" + cycleNumber + ")!");
            sightingResults[1] = sightingResults[1] + ("2. Mabsuthoh al-Khosshoh (" + mabsuthohYears + ")!");
            sightingResults[1] = sightingResults[1] + ("3. Bulan al-Khosshoh (" + month + ")!");
            sightingResults[1] = sightingResults[1] + ("4. Harokat al-Khosshoh!");
            sightingResults[1] = sightingResults[1] + ("<b>5. Tadil Khosshoh (Tabel)!");
            sightingResults[1] = sightingResults[1] + ("6. Majmuah al-Markaz (" + cycleNumber + ")!");
            sightingResults[1] = sightingResults[1] + ("7. Mabsuthoh al-Markaz (" + mabsuthohYears + ")!");
            sightingResults[1] = sightingResults[1] + ("8. Bulan al-Markaz (" + month + ")!");
            sightingResults[1] = sightingResults[1] + ("9. Harokat al-Markaz!");
            sightingResults[1] = sightingResults[1] + ("<b>10. Tadil Markaz (Tabel)!");
            sightingResults[1] = sightingResults[1] + ("11. Bu'du al-Mutlaq!");
            sightingResults[1] = sightingResults[1] + ("12. Hasil Kali 5!");
            sightingResults[1] = sightingResults[1] + ("<b>13. Tadil Syamsi!");
            sightingResults[1] = sightingResults[1] + ("14. Majmuah al-Auj (" + cycleNumber + ")!");
            sightingResults[1] = sightingResults[1] + ("15. Mabsuthoh al-Auj (" + mabsuthohYears + ")!");
            sightingResults[1] = sightingResults[1] + ("16. Bulan al-Auj (" + month + ")!");
            sightingResults[1] = sightingResults[1] + ("17. Harokat Auj!");
            sightingResults[1] = sightingResults[1] + ("18. Harokat al-Markaz (+)!");
            sightingResults[1] = sightingResults[1] + ("19. Wasath al-Syamsi!");
            sightingResults[1] = sightingResults[1] + ("<b>20.  Muqowwam al-Syamsi!");
            sightingResults[1] = sightingResults[1] + ("21. Daqoiq Tadil Ayyam (Tabel)!");
            sightingResults[1] = sightingResults[1] + ("22. Hishshol Saat (Tabel)!");
            sightingResults[1] = sightingResults[1] + ("23. Budul al-Muaddal!");
            sightingResults[1] = sightingResults[1] + ("<b>24. Tadil Alamah!");
            sightingResults[1] = sightingResults[1] + ("25. Majmuah al-Alamah (" + cycleNumber + ")!");
            sightingResults[1] = sightingResults[1] + ("26. Mabsuthoh al-Alamah (" + mabsuthohYears + ")!");
            sightingResults[1] = sightingResults[1] + ("27. Bulan al-Alamah (" + month + ")!");
            sightingResults[1] = sightingResults[1] + ("28. Harokat al-Alamah!");
            sightingResults[1] = sightingResults[1] + ("29.al-Alamah al-Muaddal Banten!");
            sightingResults[1] = sightingResults[1] + ("30. Saatu Fadli al-Thulain!");
            sightingResults[1] = sightingResults[1] + ("<b>31. al-Alamah al-Muaddal!");
            sightingResults[1] = sightingResults[1] + ("<b>32. Irtifa' al-Hilal!");
            sightingResults[1] = sightingResults[1] + ("<b>33. Muktsu al-Hilal!");
            sightingResults[1] = sightingResults[1] + ("34. Ardlu al-Qomar (Tabel)!");
            sightingResults[1] = sightingResults[1] + ("35. Nuru al-Hilal!");
            sightingResults[1] = sightingResults[1] + ("36. Manzil al-Qomar!");
            sightingResults[1] = sightingResults[1] + ("37. Elongsi!");
            // Values follow the label order, with <b> on the same rows; row 18 reuses corrected4.
            sightingResults[2] = (formatDegreeList(khosshohMajmuah));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(khosshohMabsuthoh));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(correction3));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(corrected3));
            sightingResults[2] = sightingResults[2] + ("<b>" + formatAngle(khosshohCorrection));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(markazMajmuah));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(markazMabsuthoh));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(correction4));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(corrected4));
            sightingResults[2] = sightingResults[2] + ("<b>" + formatAngle(markazCorrection));
            sightingResults[2] = sightingResults[2] + (formatAngle(absoluteDistance));
            sightingResults[2] = sightingResults[2] + (formatAngle(timesFive));
            sightingResults[2] = sightingResults[2] + ("<b>" + formatAngle(sunCorrection));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(aujMajmuah));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(aujMabsuthoh));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(correction5));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(corrected5));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(corrected4));
            sightingResults[2] = sightingResults[2] + (formatDegreeList(meanSun));
            sightingResults[2] = sightingResults[2] + ("<b>" + formatAngle(trueSun));
            sightingResults[2] = sightingResults[2] + (formatAngle(dayEquation));
            sightingResults[2] = sightingResults[2] + (formatAngle(hourPortion));
            sightingResults[2] = sightingResults[2] + (formatAngle(adjustedDistance));
            sightingResults[2] = sightingResults[2] + ("<b>" + formatDuration(alamahCorrection));
            sightingResults[2] = sightingResults[2] + (formatDuration(alamahMajmuah));
            sightingResults[2] = sightingResults[2] + (formatDuration(alamahMabsuthoh));
            sightingResults[2] = sightingResults[2] + (formatDuration(correction1));
            sightingResults[2] = sightingResults[2] + (formatDuration(corrected1));
            sightingResults[2] = sightingResults[2] + (formatDuration(alamahBanten));
            sightingResults[2] = sightingResults[2] + (formatHours(longitudeDifference));
            sightingResults[2] = sightingResults[2] + "<b>" + formatDuration(alamahMuaddal);
            sightingResults[2] = sightingResults[2] + "<b>" + formatAngle(hilalHeight);
            sightingResults[2] = sightingResults[2] + "<b>" + formatHours(hilalDuration);
            sightingResults[2] = sightingResults[2] + (formatAngle(moonLatitude));
            sightingResults[2] = sightingResults[2] + (formatAngle(hilalLight));
            sightingResults[2] = sightingResults[2] + (formatAngle(moonMansion));
            sightingResults[2] = sightingResults[2] + (formatAngle(elongationDeg));
        }
        CalendarRenderer calendar = new CalendarRenderer();
        // astro and month+1 point back at the requested month. The week-hour is reduced only when
        // above 168, so exactly 168 stays and gives conjunctionDay 7.
        long resultYear = (long) astro;
        int nextMonth = month + 1;
        if (alamahMuaddal > 168.0) {
            alamahMuaddal %= 168.0;
        }
        // Declination comes from the true sun's longitude via asin(sin λ · sin ε), with ε given in
        // radians.
        double sunDeclination = Math.asin(Math.sin(trueSun * 0.017453292519943295) * Math.sin(0.4092797095926703)) * 57.29577951308232;
        double latitudeValue = latitude;
        double latitudeRad = latitudeValue * 0.017453292519943295;
        double latitudeSin = Math.sin(latitudeRad);
        double declinationRad = sunDeclination * 0.017453292519943295;
        // sinProductAngle and cosProductAngle hold sinφ·sinδ and cosφ·cosδ as angles; taking the
        // sine again below gives the products back.
        double sinProductAngle = Math.asin(latitudeSin * Math.sin(declinationRad)) * 57.29577951308232;
        // sunsetHours solves cos H = −(sin h₀ + sinφ sinδ)/(cosφ cosδ) with a small fixed h₀ in
        // radians, then H/15 gives hours. Where the ratio falls outside [−1, 1], Math.acos returns
        // NaN.
        double cosProductAngle = Math.asin(Math.cos(latitudeRad) * Math.cos(declinationRad)) * 57.29577951308232;
        // Sunset time in hours from the sun's hour angle
        double sunsetHours = Math.acos(-((Math.sin(0.014102260356114183) + Math.sin(sinProductAngle * 0.017453292519943295))
                / Math.sin(cosProductAngle * 0.017453292519943295))) * 57.29577951308232 / 15.0;
        // Counts whole days into the week, 0 to 6 for week-hours below 168.
        int conjunctionDay = (int) alamahMuaddal / 24;
        double conjunctionHours = (float) (alamahMuaddal - conjunctionDay * 24) + sunsetHours;
        // conjunctionHours is the conjunction's hour of day plus the sunset hours, so hilalAge
        // reduces to minus that hour of day. Negative ages gain 24 below, so hour 20 gives an age
        // of 4.
        float hilalAge = (float) (sunsetHours - conjunctionHours);
        // The month starts one day after the conjunction when AppState judges the crescent visible
        // under the country's criterion, otherwise two days after, wrapped into 0–6.
        int startDay = ((AppState.isCrescentVisible(countryIndex, (float) hilalHeight, hilalAge < 0.0F ? hilalAge + 24.0F : hilalAge, (float) elongationDeg) ? 1 : 2) + conjunctionDay) % 7;
        // Month 12 plus one rolls to month 1 of the next year.
        if (nextMonth > 12) {
            nextMonth -= 12;
            resultYear += 1L;
        }
        long parsedYear = Long.parseLong(String.valueOf(resultYear));
        byte monthByte = (byte) nextMonth;
        // mulai is built from the start weekday and date from the conjunction weekday. Both are
        // read below as weekday, pasaran, day, month and year at indices 0–4.
        String[] mulai = calendar.formatHijriDate(parsedYear, monthByte, (byte) 1, (byte) startDay);
        String[] date = calendar.formatHijriDate(Long.parseLong(String.valueOf(resultYear)), monthByte, (byte) 1, (byte) conjunctionDay);
        // The int cast applies before % 360, so 92.7 gives 92 and "Tertentang". Exactly 85,
        // exactly 95, 270 or more, and negative values all fall to the last label.
        int simpul = (int) meanSun % 360;
        String imela = simpul > 85 && simpul < 95 ? "Tertentang!" : simpul > 95 && simpul < 270 ? "Miring ke Selatan!" : "Miring ke Utara!";
        // The local offset is taken from the start date's month and day, the longitude and the
        // timezone. The +24 keeps the sum positive before % 24.
        double localOffset = javaneseCalendar.getTimeCorrection(Byte.parseByte(mulai[3]), Byte.parseByte(mulai[2]), longitude, timezoneOffset);
        double localConjunction = conjunctionHours + localOffset + 24.0;
        // When the conjunction's local hour of day is later than local sunset's, the conjunction
        // date parts are passed through AppState.normalizeDateParts.
        if (localConjunction % 24.0 > (sunsetHours + 24.0 + localOffset) % 24.0) {
            date = AppState.normalizeDateParts(date);
        }
        String wis = AppState.getTimeZoneSuffix("wis");
        String wib = AppState.getTimeZoneSuffix("wib") + "!";
        sightingResults[3] = "Awal bulan " + javaneseCalendar.getHijriMonthName(month) + " : ";
        sightingResults[3] = sightingResults[3] + javaneseCalendar.getDayName(Integer.parseInt(mulai[0])) + " " + javaneseCalendar.getPasaranName(Integer.parseInt(mulai[1])) + ", " + mulai[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(mulai[3])) + " " + mulai[4] + "!";
        sightingResults[3] = sightingResults[3] + ("Ijtima Terjadi Pada ");
        sightingResults[3] = sightingResults[3] + javaneseCalendar.getDayName(Integer.parseInt(date[0])) + " " + javaneseCalendar.getPasaranName(Integer.parseInt(date[1])) + ", " + date[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(date[3])) + " " + date[4] + "!";
        // The "!" from each formatted time is stripped so both zones share one row, and the suffix
        // supplies the row's ending.
        sightingResults[3] = sightingResults[3] + ("Jam Ijtima " + formatHoursDetail(conjunctionHours, true).replace("!", "") + wis + " | " + formatHoursDetail(localConjunction, true).replace("!", "") + wib);
        // The night label steps back one weekday when the height is 2° or less; adding 7 keeps the
        // index from going negative.
        sightingResults[3] = sightingResults[3] + "<b>Ketinggian Hilal [Malam " + javaneseCalendar.getDayName(Integer.parseInt(mulai[0]) + 7 - (!(hilalHeight > 2.0) ? 1 : 0)) + "] ";
        sightingResults[3] = sightingResults[3] + (formatAngleDetail(hilalHeight, true));
        sightingResults[3] = sightingResults[3] + "<b>Lama Hilal " + formatHoursDetail(hilalDuration, true);
        // The direction uses meanSun modulo 360: 180 or below reads north, anything above reads
        // south.
        sightingResults[3] = sightingResults[3] + ("Arah Hilal " + (meanSun % 360.0 <= 180.0 ? "Di Utara!" : "Di Selatan!"));
        sightingResults[3] = sightingResults[3] + ("Kemiringan Hilal " + imela);
        sightingResults[3] = sightingResults[3] + ("Cahaya Hilal " + formatAngleDetail(hilalLight, true));
        // Elongation is printed with at most two decimal places.
        sightingResults[3] = sightingResults[3] + ("Elongasi " + new DecimalFormat("##.##").format(elongationDeg) + "!");
        sightingResults[3] = sightingResults[3] + ("Imkan Rukyah " + AppState.getVisibilityCriteriaText(countryIndex));
        sightingResults[3] = sightingResults[3] + ("Matahari Terbenam " + formatHoursDetail(sunsetHours, true).replace("!", "") + wis + " | " + formatHoursDetail(sunsetHours + localOffset + 24.0, true).replace("!", "") + wib);
        sightingResults[3] = sightingResults[3] + ("Lokasi " + formatAngle(latitudeValue).replace("!", "") + " | " + formatAngle(longitudeValue));
        return sightingResults;
    }

}
