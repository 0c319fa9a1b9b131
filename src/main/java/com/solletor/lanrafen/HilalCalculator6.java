/*
 * Works out the start of a lunar month from the first argument, a month number and an observer's
 * position, using table-based hisab. Five parallel series (Markaz, Khosshoh, Wasath, Alamah,
 * Muddal) are each built as a 30-step group term, a remainder term and a per-month term from
 * JavaneseCalendar. The series are then run through that calendar's interpolation tables to get
 * the conjunction time, hilal height, duration, light and elongation. With useFiqihFormula only
 * the three fields are set and an empty array is returned. Otherwise four strings are returned:
 * title, step labels, step values and a summary, with entries ended by "!" and some prefixed by
 * "<b>".
 */
package com.solletor.lanrafen;

import java.text.DecimalFormat;

public class HilalCalculator6 {

	/**
	 * Written only by the useFiqihFormula branch of computeCrescentData, so they keep their
	 * earlier values after a report run.
	 */
	int sightingDay, sightingHour;
	float elongation;

	private String formatAngle(double angle) {
		return formatAngleDetail(angle, false);
	}

	private String formatAngleDetail(double angle, boolean wesel) {
		return AppState.formatDegrees(angle, wesel);
	}

	private String formatCoordinate(double value) {
		return AppState.formatZodiacDegrees(value);
	}

	private String formatMinutes(double minutes) {
		return formatTime(minutes, false);
	}

	private String formatTime(double hours, boolean wesel) {
		return AppState.formatHours(hours, wesel);
	}

	private String formatHourMinute(double value) {
		return AppState.formatWeekHours(value);
	}

	public String[] computeCrescentData(double hijriDay, int hijriMonth, float latitude, float longitude, float altitude,
	        int imkanRukyah, boolean useFiqihFormula) {
		JavaneseCalendar calendar = new JavaneseCalendar();
		String[] reportLines = { "", "", "", "" };
		// Month 13 wraps into the next cycle, e.g. day 5 and month 13 become 6 and month 1.
		if (hijriMonth > 12) {
			hijriMonth -= 12;
			hijriDay += 1.0;
		}
		double hjdn = hijriDay - 1.0;
		// Step back one month; from month 1 this gives month 12 with hjdn lowered by one, e.g. (1,
		// 1) becomes hjdn -1 and month 12.
		hijriMonth--;
		if (hijriMonth < 1) {
			hjdn -= 1.0;
			hijriMonth += 12;
		}
		if (hijriMonth > 12) {
			hjdn += 1.0;
			hijriMonth = 1;
		}
		// Rounds hjdn to a multiple of 30, e.g. 1445 gives (1448 / 30) * 30 = 1440 and -25 gives
		// (-45 / 30) * 30 = -30; the remainder below is then |1445 - 1440 + 3| = 8.
		int hisabMajmuah = hjdn < 0.0 ? (int) ((hjdn - 20.0) / 30.0) * 30 : (int) ((hjdn + 3.0) / 30.0) * 30;
		int hisabMabsuthoh = Math.abs((int) hjdn - hisabMajmuah + 3);
		// hisabMajmuah / 30 is integer division, so 1440 gives 48 * 120.25 plus the fixed base.
		double majmuahMarkaz = hisabMajmuah / 30 * 120.25 + 144.62583333333333;
		double majmuahKhosshoh = hisabMajmuah / 30 * 241.4 + 324.6361111111111;
		double majmuahWasath = hisabMajmuah / 30 * 38.4 + 149.5175;
		double majmuahAlamah = hisabMajmuah / 30 * 293.95 + 260.80333333333334;
		double majmuahMuddal = hisabMajmuah / 30 * 38.0 + 66.19444444444444;
		// Only negative totals are lifted into range, e.g. -200 becomes -200 + 168 + 168 = 136;
		// positive totals are left as they are.
		if (majmuahMarkaz < 0.0) {
			majmuahMarkaz += (int) Math.abs(majmuahMarkaz) / 168 * 168 + 168;
		}
		if (majmuahKhosshoh < 0.0) {
			majmuahKhosshoh += (int) Math.abs(majmuahKhosshoh) / 360 * 360 + 360;
		}
		if (majmuahWasath < 0.0) {
			majmuahWasath += (int) Math.abs(majmuahWasath) / 360 * 360 + 360;
		}
		if (majmuahAlamah < 0.0) {
			majmuahAlamah += (int) Math.abs(majmuahAlamah) / 360 * 360 + 360;
		}
		if (majmuahMuddal < 0.0) {
			majmuahMuddal += (int) Math.abs(majmuahMuddal) / 360 * 360 + 360;
		}
		double mabsuthohMarkaz = hisabMabsuthoh * 104.80833333333334;
		double mabsuthohKhosshoh = hisabMabsuthoh * 8.046666666666667;
		double mabsuthohWasath = hisabMabsuthoh * 349.28;
		double mabsuthohAlamah = hisabMabsuthoh * 309.79833333333335;
		double mabsuthohMuddal = hisabMabsuthoh * 349.26666666666665;
		// Indices 0 to 4 follow the same series order as the sums below.
		double[] mankib = calendar.getPlanetaryPositions(hijriMonth);
		double mankibMarkaz = mankib[0];
		double mankibKhosshoh = mankib[1];
		double mankibWasath = mankib[2];
		double mankibAlamah = mankib[3];
		double mankibMuddal = mankib[4];
		// Sums are not reduced modulo 360 or 168, so the table lookups below receive the raw
		// totals.
		double bulanMarkaz = majmuahMarkaz + mabsuthohMarkaz + mankibMarkaz;
		double bulanKhosshoh = majmuahKhosshoh + mabsuthohKhosshoh + mankibKhosshoh;
		double bulanWasath = majmuahWasath + mabsuthohWasath + mankibWasath;
		double bulanAlamah = majmuahAlamah + mabsuthohAlamah + mankibAlamah;
		double bulanMuddal = majmuahMuddal + mabsuthohMuddal + mankibMuddal;
		// Each correction feeds the next: the two table values give bujurAlamah, the solar table
		// value scales it into tadilMarkaz, and that shifts the Wasath total into the argument for
		// the day-minutes table.
		double bujurKhosshoh = calendar.interpolateLunarLongitude(bulanAlamah);
		double bujurAlamahRaw = calendar.interpolateSolarPerigee(bulanMuddal);
		double bujurAlamah = bujurKhosshoh + bujurAlamahRaw;
		double tadilSyamsi = calendar.interpolateSolarLongitude(bulanAlamah);
		double bulanWasathShams = tadilSyamsi * 0.041666666666666664;
		double tadilMarkaz = bujurAlamah * bulanWasathShams;
		double bujurWasathRaw = bujurAlamahRaw + tadilMarkaz;
		double bujurMuddalWasath = bulanWasath - bujurWasathRaw;
		double tadilAlamah = calendar.interpolateDeclinationMinutes(bujurMuddalWasath);
		double muqowwamSyamsi = bujurAlamah - tadilAlamah;
		double alamahMuddal = muqowwamSyamsi * tadilSyamsi;
		double tadilOrdinat = bulanMarkaz - alamahMuddal;
		// Each 15 degrees of longitude is one hour, e.g. longitude 106.8 gives (106.8 - 110.4) /
		// 15 = -0.24 hours.
		double zoneOffset = (longitude - 110.4) / 15.0;
		double waktuIjtima = tadilOrdinat + zoneOffset;
		// Java's % keeps the sign, so a negative conjunction time stays negative here.
		double waktuNormal = waktuIjtima % 24.0;
		// Half the hours left in the day, e.g. waktuNormal 18 gives 3.0, and usia is then 3.0 / 15
		// = 0.2.
		double dorongan = (24.0 - waktuNormal) * 0.5;
		double usia = dorongan / 15.0;
		double qwr = calendar.interpolateLunarAnomaly(bulanKhosshoh);
		double hilalCahaya = usia + qwr;
		double _mrh = calendar.interpolateZodiacSign(bujurMuddalWasath);
		// A conjunction before hour 7 adds 12 to the elongation input.
		double elongasi = waktuNormal < 7.0 ? bujurAlamah + 12.0 : bujurAlamah;
		// Combines the two angles as perpendicular offsets, e.g. qwr 3 and elongasi 10 give
		// acos(cos 3° * cos 10°) ≈ 10.44 degrees.
		double hitungElongasi = Math.acos(Math.cos(qwr * 0.017453292519943295) * Math.cos(elongasi * 0.017453292519943295))
		        * 57.29577951308232;
		if (useFiqihFormula) {
			// Only store the sighting values in the fields, no report is built
			int totalHours = (int) (waktuIjtima % 168.0);
			sightingDay = totalHours / 24;
			sightingHour = (int) dorongan;
			elongation = (float) hitungElongasi;
			return new String[0];
		} else {
			// From here hisabMajmuah is only used in the step labels, so this shift changes text,
			// not results.
			if (hisabMajmuah > 0) {
				hisabMajmuah -= 10;
			} else {
				hisabMajmuah -= 20;
			}
			reportLines[0] = calendar.getHijriMonthName(hijriMonth) + " " + (int) hijriDay;
			// Any "0" in the preference leaves the label and value lines empty; the summary is
			// built either way.
			if (AppState.preferences.getValue("HisabSummaryOnly").contains("0")) {
				reportLines[1] = "";
				reportLines[2] = "";
			} else {
				// Label n here pairs with value n in reportLines[2]; both lists hold 36 entries
				// with "<b>" at the same places, so add or remove entries on both sides together.
				reportLines[1] = "1. Majmuah al-Khosshoh (" + hisabMajmuah + ")!";
				reportLines[1] += "2. Mabsuthoh al-Khosshoh (" + hisabMabsuthoh + ")!";
				reportLines[1] += "3. Bulan al-Khosshoh (" + hijriMonth + ")!";
				reportLines[1] = reportLines[1] + "4. Harokat al-Khosshoh!";
				reportLines[1] = reportLines[1] + "<b>5. Tadil Khosshoh (Tabel)!";
				reportLines[1] += "6. Majmuah al-Markaz (" + hisabMajmuah + ")!";
				reportLines[1] += "7. Mabsuthoh al-Markaz (" + hisabMabsuthoh + ")!";
				reportLines[1] += "8. Bulan al-Markaz (" + hijriMonth + ")!";
				reportLines[1] = reportLines[1] + "9. Harokat al-Markaz!";
				reportLines[1] = reportLines[1] + "<b>10. Tadil Markaz (Tabel)!";
				reportLines[1] = reportLines[1] + "11. Bu'du al-Mutlaq!";
				reportLines[1] = reportLines[1] + "12. Hishshol Saat (Tabel)!";
				reportLines[1] = reportLines[1] + "13. Hishshol Saat 2.5'!";
				reportLines[1] = reportLines[1] + "14. Hasil Kali 5!";
				reportLines[1] = reportLines[1] + "<b>15. Tadil Syamsi!";
				reportLines[1] += "16. Majmuah al-Wasath (" + hisabMajmuah + ")!";
				reportLines[1] += "17. Mabsuthoh al-Wasath (" + hisabMabsuthoh + ")!";
				reportLines[1] += "18. Bulan al-Wasath (" + hijriMonth + ")!";
				reportLines[1] = reportLines[1] + "19. Harokat Wasath al-Syamsi!";
				reportLines[1] = reportLines[1] + "<b>20.  Muqowwam al-Syamsi!";
				reportLines[1] = reportLines[1] + "21. Daqoiq Tadil Ayyam (Tabel)!";
				reportLines[1] = reportLines[1] + "22. Budul al-Muaddal!";
				reportLines[1] = reportLines[1] + "<b>23. Tadil Alamah!";
				reportLines[1] += "24. Majmuah al-Alamah (" + hisabMajmuah + ")!";
				reportLines[1] += "25. Mabsuthoh al-Alamah (" + hisabMabsuthoh + ")!";
				reportLines[1] += "26. Bulan al-Alamah (" + hijriMonth + ")!";
				reportLines[1] = reportLines[1] + "27. Harokat al-Alamah!";
				reportLines[1] = reportLines[1] + "28.al-Alamah al-Muaddal Semarang!";
				reportLines[1] = reportLines[1] + "29. Saatu Fadli al-Thulain!";
				reportLines[1] = reportLines[1] + "<b>30. al-Alamah al-Muaddal!";
				reportLines[1] = reportLines[1] + "<b>31. Irtifa' al-Hilal!";
				reportLines[1] = reportLines[1] + "<b>32. Muktsu al-Hilal!";
				reportLines[1] = reportLines[1] + "33. Ardlu al-Qomar (Tabel)!";
				reportLines[1] = reportLines[1] + "34. Nuru al-Hilal!";
				reportLines[1] = reportLines[1] + "35. Manzil al-Qomar!";
				reportLines[1] = reportLines[1] + "36. Elongsi!";
				reportLines[2] = formatCoordinate(majmuahAlamah);
				reportLines[2] += formatCoordinate(mabsuthohAlamah);
				reportLines[2] += formatCoordinate(mankibAlamah);
				reportLines[2] += formatCoordinate(bulanAlamah);
				reportLines[2] = reportLines[2] + "<b>" + formatAngle(bujurKhosshoh);
				reportLines[2] += formatCoordinate(majmuahMuddal);
				reportLines[2] += formatCoordinate(mabsuthohMuddal);
				reportLines[2] += formatCoordinate(mankibMuddal);
				reportLines[2] += formatCoordinate(bulanMuddal);
				reportLines[2] = reportLines[2] + "<b>" + formatAngle(bujurAlamahRaw);
				reportLines[2] += formatAngle(bujurAlamah);
				reportLines[2] += formatAngle(tadilSyamsi);
				reportLines[2] += formatAngle(bulanWasathShams);
				reportLines[2] += formatAngle(tadilMarkaz);
				reportLines[2] = reportLines[2] + "<b>" + formatAngle(bujurWasathRaw);
				reportLines[2] += formatCoordinate(majmuahWasath);
				reportLines[2] += formatCoordinate(mabsuthohWasath);
				reportLines[2] += formatCoordinate(mankibWasath);
				reportLines[2] += formatCoordinate(bulanWasath);
				reportLines[2] = reportLines[2] + "<b>" + formatAngle(bujurMuddalWasath);
				reportLines[2] += formatAngle(tadilAlamah);
				reportLines[2] += formatAngle(muqowwamSyamsi);
				reportLines[2] = reportLines[2] + "<b>" + formatHourMinute(alamahMuddal);
				reportLines[2] += formatHourMinute(majmuahMarkaz);
				reportLines[2] += formatHourMinute(mabsuthohMarkaz);
				reportLines[2] += formatHourMinute(mankibMarkaz);
				reportLines[2] += formatHourMinute(bulanMarkaz);
				reportLines[2] += formatHourMinute(tadilOrdinat);
				reportLines[2] += formatMinutes(zoneOffset);
				reportLines[2] = reportLines[2] + "<b>" + formatHourMinute(waktuIjtima);
				reportLines[2] = reportLines[2] + "<b>" + formatAngle(dorongan);
				reportLines[2] = reportLines[2] + "<b>" + formatMinutes(usia);
				reportLines[2] += formatAngle(qwr);
				reportLines[2] += formatAngle(hilalCahaya);
				reportLines[2] += formatAngle(_mrh);
				reportLines[2] += formatAngle(hitungElongasi);
			}
			CalendarRenderer calendarRenderer = new CalendarRenderer();
			// Undoes the one-month step back, so the date shown is for the requested month.
			long dateYear = (long) hjdn + 1L;
			int dateMonth = hijriMonth + 1;
			// Only times above 168 hours are reduced; smaller or negative values pass unchanged.
			if (waktuIjtima > 168.0) {
				waktuIjtima = waktuIjtima % 168.0;
			}
			// Declination from the longitude with the obliquity of the ecliptic
			double _adl = Math.asin(Math.sin(bujurMuddalWasath * 0.017453292519943295) * Math.sin(0.4092797095926703)) * 57.29577951308232;
			double latitudeRad = latitude * 0.017453292519943295;
			double sinLatitude = Math.sin(latitudeRad);
			double declinationRad = _adl * 0.017453292519943295;
			double sinProduct = Math.asin(sinLatitude * Math.sin(declinationRad)) * 57.29577951308232;
			double cosProduct = Math.asin(Math.cos(latitudeRad) * Math.cos(declinationRad)) * 57.29577951308232;
			// Hour angle of sunset, in hours
			double _arc = Math.acos(-((Math.sin(0.014102260356114183) + Math.sin(sinProduct * 0.017453292519943295))
			        / Math.sin(cosProduct * 0.017453292519943295))) * 57.29577951308232 / 15.0;
			// Whole days give the weekday index and the rest is the hour of day, e.g. 50.5 gives
			// day 2 and 2.5 plus _arc.
			int ijtimaDay = (int) waktuIjtima / 24;
			double ijtimaHour = (float) (waktuIjtima - ijtimaDay * 24) + _arc;
			// Works out to minus the hour of day, so after adding 24 the value passed is 24 minus
			// that hour, e.g. 2.5 gives 21.5; an hour of exactly 0 stays 0.
			float hourDiff = (float) (_arc - ijtimaHour);
			// A visible crescent puts the first day one day after the conjunction day, otherwise
			// two, wrapped to 0 to 6.
			int awalDay = ((AppState.isCrescentVisible(imkanRukyah, (float) dorongan, hourDiff < 0.0F ? hourDiff + 24.0F : hourDiff,
			        (float) hitungElongasi) ? 1 : 2) + ijtimaDay) % 7;
			if (dateMonth > 12) {
				dateMonth -= 12;
				dateYear += 1L;
			}
			long yearValue = Long.parseLong(String.valueOf(dateYear));
			byte monthByte = (byte) dateMonth;
			String[] _dt = calendarRenderer.formatHijriDate(yearValue, monthByte, (byte) 1, (byte) awalDay);
			String[] _Dt = calendarRenderer.formatHijriDate(Long.parseLong(String.valueOf(dateYear)), monthByte, (byte) 1,
			        (byte) ijtimaDay);
			// The Wasath total is truncated before % 360, so exactly 85 or 95 falls to the last
			// case, as do values of 270 and above.
			int wasathDegree = (int) bulanWasath % 360;
			String _ttx;
			if (wasathDegree > 85 && wasathDegree < 95) {
				_ttx = "Tertentang!";
			} else if (wasathDegree > 95 && wasathDegree < 270) {
				_ttx = "Miring ke Selatan!";
			} else {
				_ttx = "Miring ke Utara!";
			}
			// _dt[3] is the month and _dt[2] the day of the first-day date, both parsed as bytes.
			double timeCorrection = calendar.getTimeCorrection(Byte.parseByte(_dt[3]), Byte.parseByte(_dt[2]), longitude, altitude);
			// Adding 24 keeps a negative correction from giving a negative remainder in the % 24
			// comparison below.
			double ijtimaZoneHour = ijtimaHour + timeCorrection + 24.0;
			// When the corrected conjunction hour lies past the corrected sunset hour, the
			// conjunction date parts are passed through normalizeDateParts.
			if (ijtimaZoneHour % 24.0 > (_arc + 24.0 + timeCorrection) % 24.0) {
				_Dt = AppState.normalizeDateParts(_Dt);
			}
			String satuanWaktu = AppState.getTimeZoneSuffix("wis");
			String satuanGeografis = AppState.getTimeZoneSuffix("wib") + "!";
			reportLines[3] = "Awal bulan " + calendar.getHijriMonthName(hijriMonth) + " : ";
			// formatHijriDate's parts are used as weekday, pasaran, day, month and year at indices
			// 0 to 4.
			reportLines[3] += calendar.getDayName(Integer.parseInt(_dt[0])) + " " + calendar.getPasaranName(Integer.parseInt(_dt[1])) + ", "
			        + _dt[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(_dt[3])) + " " + _dt[4] + "!";
			reportLines[3] = reportLines[3] + "Ijtima Terjadi Pada ";
			reportLines[3] += calendar.getDayName(Integer.parseInt(_Dt[0])) + " " + calendar.getPasaranName(Integer.parseInt(_Dt[1])) + ", "
			        + _Dt[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(_Dt[3])) + " " + _Dt[4] + "!";
			// The first time has its "!" stripped so both times share one entry.
			reportLines[3] += "Jam Ijtima "
			        + formatTime(ijtimaHour, true).replace("!", "") + satuanWaktu
			        + " | "
			        + formatTime(ijtimaZoneHour, true)
			                .replace("!", "") + satuanGeografis;
			// The +7 keeps the index non-negative when one day is taken off for a height of 2 or
			// less, e.g. weekday 0 and height 1.5 give 6.
			reportLines[3] = reportLines[3] + "<b>Ketinggian Hilal [" + "Malam "
			        + calendar.getDayName(Integer.parseInt(_dt[0]) + 7 - (dorongan > 2.0 ? 0 : 1))
			        + "] " + formatAngleDetail(dorongan, true);
			reportLines[3] = reportLines[3] + "<b>Lama Hilal " + formatTime(usia, true);
			// Up to 180 after % 360 is reported as north, anything above as south.
			reportLines[3] += "Arah Hilal " + (bulanWasath % 360.0 <= 180.0 ? "Di Utara!" : "Di Selatan!");
			reportLines[3] += "Kemiringan Hilal " + _ttx;
			reportLines[3] += "Cahaya Hilal " + formatAngleDetail(hilalCahaya, true);
			// "##.##" prints at most two decimals, e.g. 10.4371 becomes 10.44.
			reportLines[3] += "Elongasi " + new DecimalFormat("##.##").format(hitungElongasi) + "!";
			reportLines[3] += "Imkan Rukyah " + AppState.getVisibilityCriteriaText(imkanRukyah);
			reportLines[3] += "Matahari Terbenam "
			        + formatTime(_arc, true).replace("!", "") + satuanWaktu + " | "
			        + formatTime(_arc + timeCorrection + 24.0, true)
			                .replace("!", "") + satuanGeografis;
			reportLines[3] += "Lokasi " + formatAngle(latitude).replace("!", "") + " | " + formatAngle(longitude);
		}
		return reportLines;
	}

}
