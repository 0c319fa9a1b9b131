/*
 * Computes the data for the start of one Hijri month at an observer's location and formats it as
 * report strings. computeReport takes sun and moon longitudes at two GMT hours from
 * JavaneseCalendar, interpolates the conjunction time, and estimates sunset at 18:00 local. It
 * then refines sunset with hourly data interpolated to that estimate. From the refined sunset it
 * derives the crescent's altitude, azimuths, tilt, illumination and elongation, asks AppState
 * whether the chosen criterion counts it visible, and dates the month start one or two days after
 * the conjunction day.
 */
package com.solletor.lanrafen;

import java.text.DecimalFormat;

/**
 * Menghitung awal bulan Hijriah: ijtima, terbenam matahari, tinggi dan posisi hilal,
 * serta menentukan imkan rukyah menurut kriteria yang dipilih.
 */
public class HilalCalculator2 {
    /**
     * Filled only when computeReport runs in bootMode: weekday index of the conjunction day,
     * observed crescent altitude truncated to whole degrees, and elongation in degrees.
     */
    int dayOfWeek;
    int altitude;
    float elongation;

    final int maxDays = 31;

    /**
     * The inverse helpers return degrees and the forward ones take degrees; Math.acos and
     * Math.asin give NaN outside −1..1, and that NaN then flows into every value built from it.
     */
    private double acosDeg(double v) {
        return Math.acos(v) / Math.PI * 180.0;
    }

    private double asinDeg(double v) {
        return Math.asin(v) / Math.PI * 180.0;
    }

    private double atanDeg(double v) {
        return Math.atan(v) / Math.PI * 180.0;
    }

    private double cosDeg(double d) {
        return Math.cos(d / 180.0 * Math.PI);
    }

    /**
     * Linear step from a toward b: fraction 0 gives a and 1 gives b, so a = 10, b = 12, fraction
     * 0.25 gives 10.5.
     */
    private double interpolate(double a, double b, double fraction) {
        return a - (a - b) * fraction;
    }

    private double sinDeg(double d) {
        return Math.sin(d / 180.0 * Math.PI);
    }

    private double tanDeg(double d) {
        return Math.tan(d / 180.0 * Math.PI);
    }

    /**
     * Degree values go through formatValue and hour values through formatRaw; the plain forms pass
     * summaryStyle false for the detailed table, while the summary in strings[3] uses the Flag
     * forms with true.
     */
    private String formatValue(double v) {
        return formatValueFlag(v, false);
    }
    private String formatValueFlag(double v, boolean summaryStyle) {
        return AppState.formatDegrees(v, summaryStyle);
    }

    private String formatRaw(double v) {
        return formatRawFlag(v, false);
    }
    private String formatRawFlag(double v, boolean summaryStyle) {
        return AppState.formatHours(v, summaryStyle);
    }

    /**
     * Returns the month title, the '!'-terminated labels, the matching values and the summary; in
     * bootMode it only fills the three fields and returns an empty array.
     */
    public String[] computeReport(long year, int month, float latitude, float longitude, float timeZone, int visCriteria, float elevation, boolean bootMode, boolean tMode) {
        JavaneseCalendar jc = new JavaneseCalendar();
        String[] strings = new String[] { "", "", "", "" };
        // Turns a 1-based month into a 0-based index: month 1 gives 0, month 12 gives 11, month 0
        // wraps to 11.
        int monthIndex = ((month + 12) - 1) % 12;
        double[] dateStart = jc.getMonthBoundaries(year, monthIndex);
        double elmStart = dateStart[0]; // jam FIB terkecil (GMT)
        double m0 = dateStart[2]; // elm
        double sd0 = dateStart[3]; // elm
        // fi0 is the sun's hourly motion (label 6, SM) and fi1 the moon's (label 9, SB), each the
        // difference between its samples at hours dateStart[0] and dateStart[1].
        double fi0 = Math.abs(m0 - sd0);
        double m1 = dateStart[4]; // alb
        double sd1 = dateStart[5]; // alb
        double fi1 = Math.abs(m1 - sd1);
        // Conjunction in GMT hours is the longitude gap at the first sample hour divided by the
        // moon's hourly gain on the sun. For example, a gap of 0.4° with a gain of 0.5°/h gives
        // 0.8 h after elmStart. Adding timeZone can push ijtima past 24, meaning the next civil
        // day.
        double eot0 = elmStart + ((m0 - m1) / (fi1 - fi0));
        double ijtima = eot0 + timeZone;
        // day
        double di = dateStart[6], dw = dateStart[7], pn = dateStart[8], mm = dateStart[9], yy = dateStart[10];
        // The date parts arrive as doubles, so the leap-year test uses floating-point remainders.
        boolean al = (yy % 400.0D == 0.0D || (yy % 4.0D == 0.0D && yy%100.0D > 0.0D)) ? true : false;
        // Indexed by 1-based month, so slot 0 is only a filler.
        int[] M = { 31, 31, al?29:28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        // A local conjunction time past 24 moves day, weekday and pasaran forward by one; the
        // pasaran index also carries a fixed +1 offset that the weekday does not.
        int ijtimaDay = (int)(pn + (ijtima > 24.0D ? 1 : 0));
        int ijtimaWeekday = (int)(di + (ijtima > 24.0D ? 1 : 0)) % 7;
        int ijtimaPasaran = (int)(dw + 1.0D + (ijtima > 24.0D ? 1 : 0)) % 5;
        int m = (int)(mm);
        int y = (int)(yy);
        // Brings the month into 1..12, then rolls a day past the month's length into the next
        // month and wraps the year again; only one step of overflow is handled.
        if(m < 1) { m+=12; y-=1; }
        if(m > 12) { m-=12; y+=1; }
        if(ijtimaDay > M[m]) { ijtimaDay-=M[m]; m+=1; }
        if(m > 12) { m-=12; y+=1; }
        // Estimated sunset is 18:00 local; 18 + 24 − timeZone taken mod 24 gives its GMT hour, so
        // timeZone 7 gives 11, truncated to a whole hour for the first lookup.
        double w = (42-timeZone) % 24;
        double[] data = jc.computeAstronomicalData(y, m, ijtimaDay, (int)(w), 0, 0);
        // data[6] = semi diameter matahari, data[4] = deklinasi matahari
        double sdSun = data[6];
        // 1.76 times the square root of elevation is in arcminutes, and dividing by 60 gives
        // degrees: elevation 100 gives 10 × 1.76 / 60 ≈ 0.293°.
        double dip = Math.sqrt(elevation) * 1.76 / 60.0;
        // Sun altitude at sunset: the semi-diameter, 0.575° refraction (label 17) and dip are all
        // subtracted below the horizon.
        double mt = 0.0 - sdSun - 0.575 - dip;
        double sunDecl = data[4];
        double te = data[8]; // equation of time
        // Hour angle at that altitude from cos t = −tan φ tan δ + sin h / (cos φ cos δ); it is NaN
        // when the sun never reaches that altitude.
        double hm = acosDeg(-tanDeg(latitude)*tanDeg(sunDecl)+(sinDeg(mt)/cosDeg(latitude)/cosDeg(sunDecl)));
        // Zone correction in hours: longitude 110.4 in zone 7 gives (110.4 − 105)/15 = 0.36 h,
        // which moves local sunset earlier.
        float e = (longitude - (timeZone*15.0f))/15.0f;
        // First local sunset is noon corrected by the equation of time, plus the hour angle in
        // hours, minus e. wm is the same instant in GMT, split into the whole hour wni and the
        // fraction wnf for the second pass.
        double hmrs = 12.0D - te + hm / 15.0D - e;
        double wm = (hmrs - timeZone + 24.0D) % 24.0D;
        int wni = (int)(wm);
        double wnf = wm - wni;
        // WIS hours count from noon, as in the other methods and the alarms: sunset near 6.
        double dm = e + 12.0f + te;
        // Hilal!
        double[] hourData = jc.computeAstronomicalData(y, m, ijtimaDay, wni, 0, 0);
        double[] nextHourData = jc.computeAstronomicalData(y, m, ijtimaDay, wni+1, 0, 0);
        double sdSunCorr = interpolate(hourData[6], nextHourData[6], wnf);
        double dipCorr = Math.sqrt(elevation) * 1.76 / 60.0;
        double mtn = 0.0 - sdSunCorr - 0.575 - dipCorr;
        double sunDeclCorr = interpolate(hourData[4], nextHourData[4], wnf);
        double teCorr = interpolate(hourData[8], nextHourData[8], wnf); // equation of time
        double hmCorr = acosDeg(-tanDeg(latitude)*tanDeg(sunDeclCorr)+(sinDeg(mtn)/cosDeg(latitude)/cosDeg(sunDeclCorr)));
        double sunset = 12.0D - teCorr + hmCorr / 15.0D - e;
        double sunsetGmt = (sunset - timeZone + 24.0D) % 24.0D;
        // Moon and sun positions are interpolated with the fraction of the refined sunset hour,
        // but the samples stay at hours wni and wni+1 from the first pass.
        double sunsetFrac = sunsetGmt - (int)(sunsetGmt);
        double sunRightAscension = interpolate(hourData[3], nextHourData[3], sunsetFrac);
        double moonRightAscension = interpolate(hourData[12], nextHourData[12], sunsetFrac);
        double deltatend = hourData[13], deltatend_tomorrow = nextHourData[13];
        // Moon hour angle at sunset is the sun's hour angle plus the sun-minus-moon right
        // ascension; h is the geocentric altitude from latitude, moon declination and this angle.
        double tm = sunRightAscension-moonRightAscension+hmCorr;
        double deltap = interpolate(deltatend, deltatend_tomorrow, sunsetFrac);
        double h = asinDeg(sinDeg((latitude))* sinDeg(deltap)+ cosDeg((latitude))* cosDeg(deltap)* cosDeg(tm));
        double parallaxMoonTomorrow = interpolate(hourData[14], nextHourData[14], sunsetFrac);
        double sdmooonTomorrow = interpolate(hourData[15], nextHourData[15], sunsetFrac);
        // Parallax in altitude is the horizontal parallax scaled by cos h; subtracting it and
        // adding the moon's semi-diameter gives the upper-limb altitude seen from the surface.
        double torMoon = cosDeg(h) * parallaxMoonTomorrow;
        // (height - hakiki)
        double hhilal = h - torMoon + sdmooonTomorrow;
        // The refraction expression yields arcminutes, and 0.0167 ≈ 1/60 turns them into degrees;
        // hhilal = 5° gives 0.0167 / tan 5.78° ≈ 0.165°.
        double refrak = 0.0167/tanDeg(hhilal+(7.31/(hhilal+4.4)));
        // (height - atmosphere)
        double hilalInSky = hhilal + refrak + (h < 0 ? 0 : dipCorr);
        // The sky turns 15° per hour, so an altitude of 6° gives 0.4 h, about 24 minutes of
        // crescent after sunset.
        double durationMoonInSky = hilalInSky / 15.0D;
        double timeMoonSet = durationMoonInSky + sunset;

        // Azimuths come from atan, so they lie between −90° and 90°; the summary prints positive
        // values as Utara and negative ones as Selatan.
        double azimuth_matahari = atanDeg(-sinDeg(latitude)/tanDeg(hmCorr)+cosDeg(latitude)*tanDeg(sunDeclCorr)/sinDeg(hmCorr));
        double azimuth_bulan = atanDeg(-sinDeg(latitude)/tanDeg(tm)+cosDeg(latitude)*tanDeg(deltap)/sinDeg(tm));
        double arahHilal = azimuth_bulan - azimuth_matahari;

        double fib = interpolate(hourData[17], nextHourData[17], sunsetFrac);
        // Tilt compares the sun-to-moon azimuth offset with the observed altitude; the summary
        // calls under 1° upright, negative leaning south and positive leaning north.
        double miringHilal = atanDeg(-sinDeg(arahHilal)/hilalInSky);
        // Elongation uses the samples at whole hour wni without interpolation: cos E = cos(entry 1
        // − entry 10) · cos(entry 11).
        double elongasi = acosDeg(cosDeg(hourData[1]-hourData[10]) * cosDeg(hourData[11]));
        // Boot mode stops after the astronomy: altitude is truncated toward zero (2.9 becomes 2,
        // −0.5 becomes 0) and no strings are built.
        if(bootMode) {
            this.dayOfWeek = ijtimaWeekday;
            this.altitude = (int)hilalInSky;
            this.elongation = (float)elongasi;
            return new String[0];
        }
        int yearNumber = (int)(year);
        strings[0] = jc.getHijriMonthName(monthIndex) + " " + yearNumber;
        // A HisabSummaryOnly value containing "0" leaves both detailed-table strings empty.
        if (AppState.preferences.getValue("HisabSummaryOnly").contains("0")) {
            strings[1] = "";
            strings[2] = "";
        } else {
            // The 55 labels each end with '!', and the 55 values below are appended in the same
            // order, so the nth label pairs with the nth value. Labels 14 and 15 pair with the
            // fixed 18:00 estimate and its GMT hour w.
            strings[1] = "1. Tahun ["+year+"]!";
            strings[1] += "2. Bulan ["+monthIndex+"]!";
            strings[1] += "3. FIB terkecil!";
            strings[1] += "4. Eliptic Longitude M. (ELM) " + ((int)(dateStart[0]))+" GMT!";
            strings[1] += "5. Eliptic Longitude M. (ELM) " + ((int)(dateStart[1]))+" GMT!";
            strings[1] += "6. Sabaq Matahari (SM) per Jam!";
            strings[1] += "7. Apparent Long. Bulan (ALB) " + ((int)(dateStart[0]))+" GMT!";
            strings[1] += "8. Apparent Long. Bulan (ALB) " + ((int)(dateStart[1]))+" GMT!";
            strings[1] += "9. Sabaq Bulan (SB) per Jam!";
            strings[1] += "10. Hari Ijtima!";
            strings[1] += "11. Tanggal Ijtima!";
            strings[1] += "12. Waktu Ijtima GMT!";
            strings[1] += "13. Waktu Ijtima W.S!";
            strings[1] += "14. Perkiraan Terbenam M. W.S!";
            strings[1] += "15. Perkiraan Terbenam M. GMT!";
            strings[1] += "16. Semi Diameter M. (SD<sup>o</sup>)!";
            strings[1] += "17. Refraksi (Ref) 00&#176;!";
            strings[1] += "18. Tinggi Tempat (Dip)!";
            strings[1] += "19. Tinggi Matahari (h<sup>O</sup>)!";
            strings[1] += "20. Apparent Declination M. (δ<sup>o</sup>)!";
            strings[1] += "21. Kulminasi!";
            strings[1] += "22. Equation Of Time (e<sup>o</sup>)!";
            strings[1] += "23. Sudut Waktu Matahari (t<sup>o</sup>)!";
            strings[1] += "24. Koreksi Waktu Daerah (KWD)!";
            strings[1] += "25. Waktu Terbenam M. W.S!";
            strings[1] += "26. Waktu Terbenam M. GMT!";
            strings[1] += "27. Semi Diameter M.(SD<sup>o</sup> Koreksi)!";
            strings[1] += "28. Refraksi (Ref) 00&#176;!";
            strings[1] += "29. Tinggi Tempat (Dip)!";
            strings[1] += "30. Tinggi Matahari (h<sup>o</sup>)!";
            strings[1] += "31. App. Declination M. (δ<sup>o</sup> Koreksi)!";
            strings[1] += "32. Equation Of Time (e<sup>o</sup>)!";
            strings[1] += "33. Sudut Waktu Matahari (t<sup>o</sup>)!";
            strings[1] += "34. Koreksi Waktu Daerah (KWD)!";
            strings[1] += "35. Waktu Terbenam Manatari W.S!";
            strings[1] += "36. Waktu Terbenam Manatari GMT!";
            strings[1] += "37. App. Right Asc. M (AR<sup>o</sup> Koreksi)!";
            strings[1] += "38. App. Right Asc. B. (AR<sup>c</sup> Koreksi)!";
            strings[1] += "39. Sudut Waktu B. (t<sup>C</sup>)!";
            strings[1] += "40. App. Declination B. (δ<sup>c</sup> Koreksi)!";
            strings[1] += "41. Tinggi Hilal Hakiki (h<sup>c</sup>)!";
            strings[1] += "42. Horizontal Parallax B. (Hp<sup>c</sup> Koreksi)!";
            strings[1] += "43. Semi Diameter Bulan (CD<sup>c</sup> Koreksi)!";
            strings[1] += "44. Parallax (P)!";
            strings[1] += "45. Rumus h!";
            strings[1] += "46. Refraksi!";
            strings[1] += "47. Tinggi Hilal Mar’i (h’<sup>c</sup>)!";
            strings[1] += "48. Lama Hilal Diatas Ufuq(h’<sup>c</sup>)!";
            strings[1] += "49. Saat Hilal Terbenam!";
            strings[1] += "50. Azimut Matahari!";
            strings[1] += "51. Azimut Bulan!";
            strings[1] += "52. Posisi Hilal!";
            strings[1] += "53. Besar Cahaya Hilal (FIB)Koreksi!";
            strings[1] += "54. Kemiringan Hilal!";
            strings[1] += "55. Elongasi!";
            strings[2] = yearNumber+"!";
            strings[2] += monthIndex+"!";
            strings[2] += formatRaw(elmStart);
            strings[2] += formatValue(m0);
            strings[2] += formatValue(sd0);
            strings[2] += formatValue(fi0);
            strings[2] += formatValue(m1);
            strings[2] += formatValue(sd1);
            strings[2] += formatValue(fi1);
            strings[2] += jc.getDayName(ijtimaWeekday)+" "+jc.getPasaranName(ijtimaPasaran)+"!";
            strings[2] += (ijtimaDay<10?"0":"") + ijtimaDay + ' ' + LanrafenSettings.getMonthNameIndonesia(m) + ' ' + y + "!";
            strings[2] += formatRaw(eot0);
            strings[2] += formatRaw(ijtima);
            strings[2] += formatRaw(18);
            strings[2] += formatRaw(w);
            strings[2] += formatValue(sdSun);
            strings[2] += formatValue(0.575);
            strings[2] += formatValue(dip);
            strings[2] += formatValue(mt);
            strings[2] += formatValue(sunDecl);
            strings[2] += formatRaw(12.0);
            strings[2] += formatRaw(te);
            strings[2] += formatValue(hm);
            strings[2] += formatValue(e);
            strings[2] += formatRaw(hmrs);
            strings[2] += formatRaw(wm);
            strings[2] += formatValue(sdSunCorr);
            strings[2] += formatValue(0.575);
            strings[2] += formatValue(dipCorr);
            strings[2] += formatValue(mtn);
            strings[2] += formatValue(sunDeclCorr);
            strings[2] += formatRaw(teCorr);
            strings[2] += formatValue(hmCorr);
            strings[2] += formatValue(e);
            strings[2] += formatRaw(sunset);
            strings[2] += formatRaw(sunsetGmt);
            strings[2] += formatValue(sunRightAscension);
            strings[2] += formatValue(moonRightAscension);
            strings[2] += formatValue(tm);
            strings[2] += formatValue(deltap);
            strings[2] += formatValue(h);
            strings[2] += formatValue(parallaxMoonTomorrow);
            strings[2] += formatValue(sdmooonTomorrow);
            strings[2] += formatValue(torMoon);
            strings[2] += formatValue(hhilal);
            strings[2] += formatValue(refrak);
            strings[2] += formatValue(hilalInSky);
            strings[2] += formatValue(durationMoonInSky);
            strings[2] += formatValue(timeMoonSet);
            strings[2] += formatValue(azimuth_matahari);
            strings[2] += formatValue(azimuth_bulan);
            strings[2] += formatValue(arahHilal);
            strings[2] += formatValue(fib);
            strings[2] += formatValue(miringHilal);
            strings[2] += formatValue(elongasi);
        }
        double ijtimaLocal = (float)ijtima;
        // Hours from conjunction to sunset, wrapped by 24 when negative: ijtima 14.5 and sunset
        // 18.0 give 3.5, while ijtima 25.0 gives −7 and so 17.
        float moonSet = (float)(sunset - ijtimaLocal);
        boolean nekat = AppState.isCrescentVisible(visCriteria, (float)hilalInSky, moonSet < 0.0F ? moonSet + 24.0F : moonSet, (float)elongasi);
        // A visible crescent starts the month one day after the conjunction day; otherwise it
        // starts two days after. Weekday, pasaran and date all move by the same step.
        int jdi = ((nekat ? 1 : 2) + ijtimaWeekday) % 7;
        int jpn = (ijtimaPasaran + (nekat ? 1 : 2)) % 5;
        int jmm = ijtimaDay + (nekat ? 1 : 2);
        // Leap year is recomputed from y because normalisation may have changed the year; a date
        // past the month's length rolls into the next month, and then the next year, once.
        al = (y % 400 == 0 || (y % 4 == 0 && y % 100 > 0)) ? true : false;
        int[] Mboot = { 31, 31, al?29:28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        int jmz;
        if(jmm > Mboot[m]) { jmm-=Mboot[m]; jmz = m + 1; } else { jmz = m; }
        int jmx;
        if(jmz > 12) { jmz-=12; jmx = y + 1; } else { jmx = y; }

        String kemiringan = Math.abs(miringHilal) < 1.0 ? "Tertentang!" : miringHilal < 0.0 ? "Miring ke Selatan!" : "Miring ke Utara!";
        String suffixWis = AppState.getTimeZoneSuffix("wis");
        String suffixWib = AppState.getTimeZoneSuffix("wib") + "!";
        strings[3] = "Awal bulan " + jc.getHijriMonthName(monthIndex) + " : ";
        strings[3] += "" + jc.getDayName(jdi) + " " + jc.getPasaranName(jpn) + ", " + (jmm) + " " + LanrafenSettings.getMonthNameIndonesia(jmz) + " " + jmx + "!";
        strings[3] += "Ijtima Terjadi Pada ";
        strings[3] += "" + jc.getDayName(ijtimaWeekday) + " " + jc.getPasaranName(ijtimaPasaran) + ", " + (ijtimaDay) + " " + LanrafenSettings.getMonthNameIndonesia(m) + " " + y + "!";
        // Each time appears twice, in WIS via dm and in zone time, with any '!' stripped so both
        // fit on one '!'-terminated entry.
        strings[3] += "Jam Ijtima " + formatRawFlag((ijtimaLocal + dm + 24.0) % 24.0, true).replace("!","") + suffixWis + " | " + formatRawFlag(ijtimaLocal, true).replace("!","") + suffixWib;
        strings[3] += "<b>Ketinggian Hilal [Malam "+jc.getDayName((ijtimaWeekday+1)%7)+"] ";
        strings[3] += formatValueFlag(hilalInSky, true);
        strings[3] += "<b>Lama Hilal " + formatRawFlag(durationMoonInSky, true);
        strings[3] += "Azimut Matahari " + formatValueFlag(Math.abs(azimuth_matahari), true).replace("!","") + (azimuth_matahari > 0 ? " Utara!" : " Selatan!");
        strings[3] += "Azimut Hilal " + formatValueFlag(Math.abs(azimuth_bulan), true).replace("!","") + (azimuth_bulan > 0 ? " Utara!" : " Selatan!");
        strings[3] += "Arah Hilal " + (arahHilal > 0 ? "Di Utara!" : "Di Selatan!");
        strings[3] += "Kemiringan Hilal " + kemiringan;
        strings[3] += "Cahaya Hilal " + formatValueFlag(fib, true);
        strings[3] += "Elongasi " + new DecimalFormat("##.##").format(elongasi) + "!";
        strings[3] += "Imkan Rukyah " + AppState.getVisibilityCriteriaText(visCriteria);
        strings[3] += "Matahari Terbenam " + formatRawFlag((sunset + dm + 24.0) % 24.0, true).replace("!","") + suffixWis + " | " + formatRawFlag(sunset, true).replace("!","") + suffixWib;
        strings[3] += "Lokasi " + formatValue(latitude).replace("!","") + " | " + formatValue(longitude);
        return strings;
    }
}
