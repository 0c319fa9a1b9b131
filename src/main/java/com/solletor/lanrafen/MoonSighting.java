/*
 * Computes the start of a Hijri month and crescent data from tabular series. A year and month are
 * turned into a 30-year cycle index and a year count. Five accumulated quantities are built from
 * linear terms plus JavaneseCalendar month tables, then chained through table corrections into the
 * conjunction time (hours from the week start), crescent height and duration, elongation, and
 * sunset. In compact mode the results go into fields, which weekdayIndex then reads, so
 * calculateSighting must run first. In full mode four report strings are returned, with "!"
 * separating lines and "<b>" marking rows.
 */
package com.solletor.lanrafen;

import java.text.DecimalFormat;

public class MoonSighting
{
    /**
     * These four fields are written only in compact mode and are read by weekdayIndex.
     */
    int dayIndex;
    int hour;
    float ijtimaHour;
    float elongation;

    private String formatDegrees(double decimalDegrees)
    {
        return formatDegreesSpaced(decimalDegrees, false);
    }

    private String formatDegreesSpaced(double decimalDegrees, boolean spaced)
    {
        return AppState.formatDegrees(decimalDegrees, spaced);
    }

    /**
     * Returns AppState.formatZodiacDegrees text, while formatHoursText below returns
     * AppState.formatWeekHours text. Both are used for the accumulated table quantities in the
     * detail column.
     */
    private String formatHours(double decimalHours)
    {
        return AppState.formatZodiacDegrees(decimalHours);
    }

    private String formatHoursDecimal(double decimalHours)
    {
        return formatHoursSpaced(decimalHours, false);
    }

    private String formatHoursSpaced(double decimalHours, boolean spaced)
    {
        return AppState.formatHours(decimalHours, spaced);
    }

    private String formatHoursText(double decimalHours)
    {
        return AppState.formatWeekHours(decimalHours);
    }

    /**
     * Runs compact mode with the configured location and criteria and an altitude of 0. The empty
     * array it returns is discarded, and only the fields are updated.
     */
    public void calculateSighting(float ijtimaDays, int pasaranIndex){
        buildSightingReport(
            ijtimaDays,
            pasaranIndex,
            LanrafenSettings.lokasiLatitude,
            LanrafenSettings.lokasiLongitude,
            0,
            LanrafenSettings.imkanRukyah,
            true
        );
    }

    /**
     * ijtimaDays is used as a year and pasaranIndex as a month number, where values above 12 roll
     * into the next year. The method returns an empty array in compact mode, and otherwise {title,
     * labels, values, summary}.
     */
    public String[] buildSightingReport(double ijtimaDays, int pasaranIndex, float latitude, float longitude, float altitude, int criteria, boolean compactMode){
        JavaneseCalendar jc = new JavaneseCalendar();
        String[] keteranganHisab = {"","","","",};

        double jama = ijtimaDays;
        double max;
        int bulan = pasaranIndex;

        // These steps move to the preceding month. Example: (1445, 5) gives max 1444 and bulan 4.
        // (1445, 1) gives max 1443 and bulan 12. (1445, 13) first becomes 1446, month 1, and then
        // max 1444, bulan 12.
        if (bulan > 12){
            bulan = bulan - 12;
            jama++;
        }

        max = jama - 1d;
        bulan = bulan - 1;
        if (bulan < 1){
            max = max - 1.0d;
            bulan = bulan + 12;
        }

        if (bulan > 12){
            max = max + 1;
            bulan = 1;
        }

        double tlunar;
        // Example: max 1444 gives tlunar 1454, so unkthn is 48, cycleYear is 1440 and unkday is
        // |1444 - 1440 + 10| = 14.
        if(max < 0){
            tlunar = max - 20;
        } else {
            tlunar = max + 10;
        }

        // 30-year cycle index and the years counted inside that cycle
        int unkthn = (int) (tlunar / 30d);
        int cycleYear = unkthn * 30;
        int unkday = Math.abs((int) max - cycleYear + 10);

        // Each quantity is a per-cycle rate times unkthn plus a base term. The checks below wrap
        // only negative results: tsolar by whole multiples of 168 and the others by whole
        // multiples of 360. For example, -10 becomes 350, and positive values are left as they
        // are.
        double tsolar = (120.25d * unkthn) + 82.96666666666667;
        double mmm = (241.4d * unkthn) + 268.3;
        double mbb = (38.4d * unkthn) + 224.55;
        double mhk = (293.95d * unkthn) + 252.21666666666667;
        double mhm = (unkthn * 38d) + 141.31666666666666;
        int mmy;

        if(tsolar < 0){
            mmy = (int) Math.abs(tsolar) / 168;
            tsolar = tsolar + (mmy+1) * 168;
        }

        if(mmm < 0){
            mmy = (int) Math.abs(mmm) / 360;
            mmm = mmm + (mmy+1) * 360;
        }

        if(mbb < 0){
            mmy = (int) Math.abs(mbb) / 360;
            mbb = mbb + (mmy+1) * 360;
        }

        if(mhk < 0){
            mmy = (int) Math.abs(mhk) / 360;
            mhk = mhk + (mmy+1) * 360;
        }

        if(mhm < 0){
            mmy = (int) Math.abs(mhm) / 360;
            mhm = mhm + (mmy+1) * 360;
        }

        // These are per-year rates times unkday; the rate for mmm is written inline in mmmSum.
        // ktts holds five table terms for month bulan, and each is added to its matching sum.
        double mts = unkday * 104.80833333333334;
        double mbk = unkday * 349.28;
        double mhh = unkday * 309.79833333333335;
        double mhd = unkday * 349.26666666666665;
        double[] ktts = jc.getPlanetaryPositions(bulan);

        double tsolarSum = tsolar + mts + ktts[0];
        double mmmSum = mmm + 8.046666666666667 * unkday + ktts[1];
        double mbbSum = mbb + mbk + ktts[2];
        double mhkSum = mhk + mhh + ktts[3];
        double mhmSum = mhm + mhd + ktts[4];

        // mhkSum feeds two tables, mhmSum one, and muqowwamSyamsi two more. Each correction
        // depends on the one before, so the order matters.
        double tadilKhosshoh = jc.interpolateLunarLongitude(mhkSum);
        double tadilMarkaz = jc.interpolateSolarPerigee(mhmSum);
        double buduMutlaq = tadilKhosshoh + tadilMarkaz;
        // Example: a buduMutlaq of 12 gives 5 * 12 / 60 = 1.
        double hasilKali = (5 * buduMutlaq) / 60;
        double tadilSyamsi = tadilMarkaz + hasilKali;
        double muqowwamSyamsi = mbbSum - tadilSyamsi;
        double daqoiqTadil = jc.interpolateDeclinationMinutes(muqowwamSyamsi);
        double buduMuaddal = buduMutlaq - daqoiqTadil;
        double hishsholSaat = jc.interpolateSolarLongitude(mhkSum);
        double tadilAlamah = buduMuaddal * hishsholSaat;
        double alamahSemarang = tsolarSum - tadilAlamah;
        // Converts the longitude difference from 110.4 into hours at 15 degrees per hour. For
        // example, longitude 106.8 gives -3.6 / 15 = -0.24 h.
        double saatuFadli = (longitude - 110.4) / 15;
        double alamahMuaddal = alamahSemarang + saatuFadli;
        double alamahHour = alamahMuaddal % 24;
        // The height is half of the hours left in the day, and the duration is that height divided
        // by 15. For example, alamahHour 20 gives a height of 2 and a duration of about 0.133.
        double irtifaHilal = (24 - alamahHour) * (1d / 2);
        double muktsuHilal = irtifaHilal / 15;
        double ardluQomar = jc.interpolateLunarAnomaly(mmmSum);
        double nuruHilal = muktsuHilal + ardluQomar;
        double manzilQomar = jc.interpolateZodiacSign(muqowwamSyamsi);

        // Uses the spherical law of cosines on buduMutlaq, with 12 added when alamahHour is below
        // 7, and ardluQomar. The result is converted from radians back to degrees.
        double elongationDeg = Math.acos(Math.cos(((alamahHour < 7 ? 12 : 0) + buduMutlaq) * 0.017453292519943295)
                * Math.cos(ardluQomar * 0.017453292519943295)) * 57.29577951308232;

        // declination of the sun from its true longitude (obliquity in radians)
        double declination = Math.asin(Math.sin(muqowwamSyamsi * 0.017453292519943295) * Math.sin(0.4092797095926703)) * 57.29577951308232;
        double latitudeRad = latitude * 0.017453292519943295;
        double declinationRad = declination * 0.017453292519943295;
        // sinProduct and cosProduct hold asin(sin φ·sin δ) and asin(cos φ·cos δ) in degrees, so
        // taking their sines restores those products. acos then gives the sunset hour angle, and
        // dividing by 15 turns it into hours. acos returns NaN when its argument falls outside
        // [-1, 1].
        double sinProduct = Math.asin(Math.sin(latitudeRad) * Math.sin(declinationRad)) * 57.29577951308232;
        double cosProduct = Math.asin(Math.cos(latitudeRad) * Math.cos(declinationRad)) * 57.29577951308232;
        double sunset = Math.acos(-((Math.sin(0.014102260356114183) + Math.sin(sinProduct * 0.017453292519943295))
                / Math.sin(cosProduct * 0.017453292519943295))) * 57.29577951308232 / 15;

        if (compactMode)
        {
            // (alamahMuaddal % 168) / 24 is the day within a 168-hour week, in 0..6. hour is the
            // crescent height truncated to a whole number.
            this.dayIndex = (int)(alamahMuaddal % 168) / 24;
            this.hour = (int) irtifaHilal;
            this.elongation = (float) elongationDeg;
            double compactAlamah = alamahMuaddal > 168 ? alamahMuaddal % 168 : alamahMuaddal;
            // sunset cancels out, leaving minus the hour of the day, which is wrapped by 24. For
            // example, 13.5 h gives -13.5 and then 10.5.
            float compactOffset = (float)(sunset - ((float)(compactAlamah - (int) compactAlamah / 24 * 24) + sunset));
            this.ijtimaHour = compactOffset < 0.0F ? compactOffset + 24.0F : compactOffset;
            return new String[0];
        } else {
            String y1 = "";
            String y2 = "";
            String y3;

            int iji;
            // The subtracted 10 or 20 matches the offset added to tlunar. It is used only in the
            // report labels.
            if (cycleYear > 0)
            {
                iji = cycleYear - 10;
            } else {
                iji = cycleYear - 20;
            }

            DecimalFormat df1 = new DecimalFormat("##.##");

            String ys = jc.getHijriMonthName(bulan) + " " + (int)jama;

            // A stored value containing "0" leaves the label and value columns empty.
            if(AppState.preferences.getValue("HisabSummaryOnly").contains("0"))
            {
                y1="";
                y2="";
            } else {
                // There are 35 labels, each ending in "!", and y2 holds exactly 35 values in the
                // same order.
                y1 = "1. Majmuah al-Khosshoh (" + iji + ")!";
                y1 += "2. Mabsuthoh al-Khosshoh (" + unkday + ")!";
                y1 += "3. Bulan al-Khosshoh (" + bulan + ")!";
                y1 += "4. Harokat al-Khosshoh!";
                y1 += "<b>5. Tadil Khosshoh (Tabel)!";
                y1 += "6. Majmuah al-Markaz (" + iji + ")!";
                y1 += "7. Mabsuthoh al-Markaz (" + unkday + ")!";
                y1 += "8. Bulan al-Markaz (" + bulan + ")!";
                y1 += "9. Harokat al-Markaz!";
                y1 += "<b>10. Tadil Markaz (Tabel)!";
                y1 += "11. Bu'du al-Mutlaq!";
                y1 += "12. Hasil Kali 5!";
                y1 += "<b>13. Tadil Syamsi!";
                y1 += "14. Majmuah al-Wasath (" + iji + ")!";
                y1 += "15. Mabsuthoh al-Wasath (" + unkday + ")!";
                y1 += "16. Bulan al-Wasath (" + bulan + ")!";
                y1 += "17. Harokat Wasath al-Syamsi!";
                y1 += "<b>18.  Muqowwam al-Syamsi!";
                y1 += "19. Daqoiq Tadil Ayyam (Tabel)!";
                y1 += "20. Hishshol Saat (Tabel)!";
                y1 += "21. Budul al-Muaddal!";
                y1 += "<b>22. Tadil Alamah!";
                y1 += "23. Majmuah al-Alamah (" + iji + ")!";
                y1 += "24. Mabsuthoh al-Alamah (" + unkday + ")!";
                y1 += "25. Bulan al-Alamah (" + bulan + ")!";
                y1 += "26. Harokat al-Alamah!";
                y1 += "27.al-Alamah al-Muaddal Semarang!";
                y1 += "28. Saatu Fadli al-Thulain!";
                y1 += "<b>29. al-Alamah al-Muaddal!";
                y1 += "<b>30. Irtifa' al-Hilal!";
                y1 += "<b>31. Muktsu al-Hilal!";
                y1 += "32. Ardlu al-Qomar (Tabel)!";
                y1 += "33. Nuru al-Hilal!";
                y1 += "34. Manzil al-Qomar!";
                y1 += "35. Elongsi!";

                y2 = formatHours(mhk);
                y2 += formatHours(mhh);
                y2 += formatHours(ktts[3]);
                y2 += formatHours(mhkSum);
                y2 += "<b>" + formatDegrees(tadilKhosshoh);
                y2 += formatHours(mhm);
                y2 += formatHours(mhd);
                y2 += formatHours(ktts[4]);
                y2 += formatHours(mhmSum);
                y2 += "<b>" + formatDegrees(tadilMarkaz);
                y2 += formatDegrees(buduMutlaq);
                y2 += formatDegrees(hasilKali);
                y2 += "<b>" + formatDegrees(tadilSyamsi);
                y2 += formatHours(mbb);
                y2 += formatHours(mbk);
                y2 += formatHours(ktts[2]);
                y2 += formatHours(mbbSum);
                y2 += "<b>" + formatDegrees(muqowwamSyamsi);
                y2 += formatDegrees(daqoiqTadil);
                y2 += formatDegrees(hishsholSaat);
                y2 += formatDegrees(buduMuaddal);
                y2 += "<b>" + formatHoursText(tadilAlamah);
                y2 += formatHoursText(tsolar);
                y2 += formatHoursText(mts);
                y2 += formatHoursText(ktts[0]);
                y2 += formatHoursText(tsolarSum);
                y2 += formatHoursText(alamahSemarang);
                y2 += formatHoursDecimal(saatuFadli);
                y2 += "<b>" + formatHoursText(alamahMuaddal);
                y2 += "<b>" + formatDegrees(irtifaHilal);
                y2 += "<b>" + formatHoursDecimal(muktsuHilal);
                y2 += formatDegrees(ardluQomar);
                y2 += formatDegrees(nuruHilal);
                y2 += formatDegrees(manzilQomar);
                y2 += formatDegrees(elongationDeg);
            }

            CalendarRenderer renderer = new CalendarRenderer();

            // These lines undo the earlier step back, giving the input month again. For example,
            // (1445, 1) ends as ahm 1445 and nextMonth 1 after the wrap below.
            long ahm = (long) max + 1L;
            int nextMonth = bulan + 1;

            if (alamahMuaddal > 168){
                alamahMuaddal = alamahMuaddal % 168;
            }

            // rs is the conjunction's day within the week. ijtimaOffset equals minus the hour of
            // the day and is wrapped by 24 before the visibility test.
            int rs = (int) alamahMuaddal / 24;
            double ijtimaTime = (float)(alamahMuaddal - rs * 24) + sunset;
            float ijtimaOffset = (float)(sunset - ijtimaTime);

            boolean imkan = AppState.isCrescentVisible(criteria, (float) irtifaHilal,
                    ijtimaOffset < 0.0F ? ijtimaOffset + 24.0F : ijtimaOffset, (float) elongationDeg);
            // Visibility moves the month start one day after the conjunction day, and otherwise
            // two days after. For example, rs 3 gives 4 when visible and 5 when not.
            int firstDay = ((imkan ? 1 : 2) + rs) % 7;

            if (nextMonth > 12){
                nextMonth = nextMonth - 12;
                ahm = ahm + 1;
            }

            byte monthByte = (byte) nextMonth;
            // Both arrays are indexed as day, pasaran, day of month, month and year. arr1
            // describes the month start and arr3 the conjunction day.
            String[] arr1 = renderer.formatHijriDate(Long.parseLong(String.valueOf(ahm)), monthByte, (byte) 1, (byte) firstDay);
            String[] arr3 = renderer.formatHijriDate(Long.parseLong(String.valueOf(ahm)), monthByte, (byte) 1, (byte) rs);

            String nung = "Miring ke Utara!";

            // The cast comes before % 360. Values in (85, 95) give Tertentang and (95, 270) give
            // Selatan. Everything else stays Utara, including exactly 85, 95 and negative values.
            int iiu = (int) mbbSum % 360;
            if (iiu > 85 && iiu < 95){
                nung = "Tertentang!";
            } else if (iiu > 95 && iiu < 270){
                nung = "Miring ke Selatan!";
            }

            // The second displayed time adds this location correction and 24 hours. If its hour of
            // the day falls after the corrected sunset, the conjunction date is passed through
            // normalizeDateParts.
            double jyt1 = jc.getTimeCorrection(Byte.parseByte(arr1[3]), Byte.parseByte(arr1[2]), longitude, altitude);
            double fr = ijtimaTime + jyt1 + 24;

            if (fr % 24 > (sunset + 24 + jyt1) % 24)
            {
                arr3 = AppState.normalizeDateParts(arr3);
            }

            String Hieimk = AppState.getTimeZoneSuffix("wis");
            String miw = AppState.getTimeZoneSuffix("wib") + "!";

            y3 = "Awal bulan " + jc.getHijriMonthName(bulan) + " : ";
            y3 = y3 + jc.getDayName(Integer.parseInt(arr1[0])) + " " + jc.getPasaranName(Integer.parseInt(arr1[1]))+ ", " +
                    arr1[2]  + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(arr1[3])) + " " + arr1[4] + "!";
            y3 = y3 + "Ijtima Terjadi Pada ";
            y3 = y3 + jc.getDayName(Integer.parseInt(arr3[0])) + " " + jc.getPasaranName(Integer.parseInt(arr3[1])) + ", " +
                    arr3[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(arr3[3])) + " " + arr3[4] + "!";
            y3 = y3 + "Jam Ijtima " + formatHoursSpaced(ijtimaTime,true).replace("!","") + Hieimk + " | " + formatHoursSpaced(fr,true).replace("!","") + miw;

            // One is subtracted when the height is 2 or less, and the +7 keeps the weekday index
            // from going negative.
            y3 = y3 + "<b>Ketinggian Hilal [Malam " + jc.getDayName(Integer.parseInt(arr1[0])+7-(irtifaHilal > 2.0 ? 0 : 1)) + "] ";
            y3 = y3 + formatDegreesSpaced(irtifaHilal,true);
            y3 = y3 + "<b>Lama Hilal " + formatHoursSpaced(muktsuHilal,true);
            y3 = y3 + "Arah Hilal " + ((mbbSum % 360 <= 180) ? "Di Utara!" : "Di Selatan!");
            y3 = y3 + "Kemiringan Hilal " + nung;
            y3 = y3 + "Cahaya Hilal " + formatDegreesSpaced(nuruHilal,true);
            y3 = y3 + "Elongasi " + df1.format(elongationDeg) + "!";
            y3 = y3 + "Imkan Rukyah " + AppState.getVisibilityCriteriaText(criteria);

            y3 = y3 + "Matahari Terbenam " + formatHoursSpaced(sunset,true).replace("!","") + Hieimk + " | " + formatHoursSpaced(sunset + jyt1 + 24.0,true).replace("!","") + miw;
            y3 = y3 + "Lokasi " + formatDegrees(latitude).replace("!","") + " | " + formatDegrees(longitude);

            keteranganHisab[0] = ys;
            keteranganHisab[1] = y1;
            keteranganHisab[2] = y2;
            keteranganHisab[3] = y3;
        }
        return keteranganHisab;
    }

    /**
     * Uses the fields set by calculateSighting and adds 1 when the crescent is visible, otherwise
     * 2, then wraps into 1..7. For example, a dayIndex of 6 that is not visible gives 8, which
     * wraps to 1.
     */
    public byte weekdayIndex()
    {
        byte rt = (byte)dayIndex;

        if (AppState.isCrescentVisible(LanrafenSettings.imkanRukyah, hour, ijtimaHour, elongation))
        {
            rt = (byte)(rt + 1);
        } else {
            rt = (byte)(rt + 2);
        }

        if (rt > 7) rt = (byte) (rt % 7);
        if (rt < 1) rt = (byte)(rt + 7);

        return rt;
    }
}
