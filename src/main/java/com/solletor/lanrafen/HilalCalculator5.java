/*
 * Computes the conjunction time, sunset, crescent altitude, azimuths and elongation from summed
 * table rows and spherical trigonometry, and from them the first day of a Hijri month for a
 * location. calculate reads the location from LanrafenSettings and runs computeHilal in save mode,
 * which only fills the four instance fields. computeWeekday later reads those fields to turn the
 * saved conjunction weekday into a start weekday. In start-of-month mode computeHilal calls itself
 * for the preceding month in save mode, which overwrites the fields, and may call itself again for
 * an altitude-only result. Otherwise it returns a title, a list of step labels, the matching
 * values and a summary, with "!" between entries.
 */
package com.solletor.lanrafen;

import java.text.DecimalFormat;

/**
 * Modul perhitungan awal bulan Hijriyah dan data hilal.
 */
public class HilalCalculator5 {
	/**
	 * Conjunction weekday from the last save-mode run of computeHilal, as the truncated day count
	 * mod 7; computeWeekday reads it, so it means something only after such a run.
	 */
	int weekday;
	/**
	 * Crescent altitude in whole degrees, truncated toward zero, from the same save-mode run.
	 */
	int altitude;
	/**
	 * Hours from the saved conjunction time to the first-pass sunset, raised by 24 when negative
	 * so it lies in 0..24.
	 */
	float lagHours;
	/**
	 * Elongation in degrees from the saved run; with altitude and lagHours it feeds the visibility
	 * test in computeWeekday.
	 */
	float elongation;
	
	/**
	 * Passing this as dayModeValue selects the weekday-derived day row, the previous-month check
	 * and the month-start summary; any other value is used directly as the day number.
	 */
	final int dayMode = 31; // 31 = mode perhitungan awal bulan
	
	public HilalCalculator5() {
	}
	
	//======================== Formatting ========================
	private String formatAngle(double degrees) {
		// The one-argument forms hide decimals; both angle helpers defer to
		// AppState.formatDegrees.
		return formatAngle(degrees, false);
	}
	
	private String formatAngle(double degrees, boolean decimalVisible) {
		return AppState.formatDegrees(degrees, decimalVisible);
	}
	
	private String formatTime(double hours) {
		// Time helpers defer to AppState.formatHours; the one-argument form hides decimals.
		return formatTime(hours, false);
	}
	
	private String formatTime(double hours, boolean decimalVisible) {
		return AppState.formatHours(hours, decimalVisible);
	}
	
	//======================== Public API ========================
	public void calculate(long dayArg, int monthArg) {
		// The result is discarded: with saveState true, computeHilal only refreshes weekday,
		// altitude, lagHours and elongation and returns an empty array, so this must run before
		// computeWeekday.
		float latitude = LanrafenSettings.lokasiLatitude;
		float longitude = LanrafenSettings.lokasiLongitude;
		// The loadZonaWaktu value travels on as the elevation argument, which computeHilal passes
		// only to getTimeCorrection.
		float elevation = LanrafenSettings.loadZonaWaktu();
		int visibilityCriteria = LanrafenSettings.imkanRukyah;
		computeHilal(dayArg, monthArg, latitude, longitude, elevation, visibilityCriteria, dayMode, true, false);
	}
	
	//======================== Core Calculation ========================
	public String[] computeHilal(long dayArg, int monthArg, float latitude, float longitude, float elevation, int visibilityCriteria, int dayModeValue, boolean saveState, boolean altitudeOnly) {
		// dayArg acts as the year: it is printed after the month name and passed as the first
		// argument to formatHijriDate. monthArg is the month. The result is empty in save mode,
		// holds one value in altitude-only mode, and otherwise has four entries.
		JavaneseCalendar lanrafen0 = new JavaneseCalendar();
		
		String arah;
		// Entries start empty so the summary-only preference can leave the label and value slots
		// blank.
		String str[] = {"", "", "", ""};
		
		// The reference point is one year and two months back, and a month below 1 borrows a year.
		// Example: monthArg 1 gives -1, which becomes 11 with the year two below dayArg.
		long dayLast = dayArg - 1;
		int monthLast = monthArg - 2;
		long dayLastNorm;
		
		if (monthLast < 1) {
			dayLastNorm = dayLast - 1l;
			monthLast += 12;
		} else {
			dayLastNorm = dayLast;
		}
		
		// Months above 12 carry into the next year; e.g. monthArg 15 gives 13, then year plus 1
		// and month 1.
		if (monthLast > 12) {
			dayLastNorm = dayLastNorm + 1l;
			monthLast %= 12;
		}
		
		long dayLastAdj;
		// Shifting negatives down by 30 makes the truncating division below round down for
		// -1..-29: -5 becomes -35, and -35 / 30 is -1 rather than 0.
		if (dayLastNorm < 0l) {
			dayLastAdj = dayLastNorm - 30l;
		} else {
			dayLastAdj = dayLastNorm;
		}
		
		// The cast binds to dayLastAdj before the division. These lines give the count of 30-year
		// groups, their first year and the offset within the group. Example: dayArg 1446 and
		// monthArg 3 give 1445, then 48 groups, mabda 1440 and mabda2 5.
		int jumlahTahunMabda = (int) dayLastAdj / 30;
		int mabda = 30 * jumlahTahunMabda;
		int mabda2 = Math.abs((int) dayLastNorm - mabda);
		// Each base term is a per-group rate times jumlahTahunMabda plus a start value; tsqT is a
		// day count, the others are degrees. Only negative results are normalized below, so
		// positive ones may exceed 7 or 360.
		double tsqT = 5.0 * jumlahTahunMabda + 5.0;
		double tsqFakhax = 38.41611111111111 * jumlahTahunMabda + 115.09694444444445;
		double altNudurAll = 37.88638888888889 * jumlahTahunMabda + 36.981944444444444;
		double elongNudurAll = 38.275 * jumlahTahunMabda + 129.98194444444445;
		double rasAll = 293.8961111111111 * jumlahTahunMabda + 116.33166666666666;
		double thulHilalAll = jumlahTahunMabda * 202.96555555555554 + 233.02722222222224;
		
		// Normalisasi nilai negatif ke rentang positif
		if (tsqT < 0) {
			// Adds one more whole cycle than fits in the magnitude; e.g. -10 gives 10 / 7 = 1, so
			// 14 is added and the result is 4.
			tsqT = tsqT + (7 * ((int) (Math.abs(tsqT) / 7) + 1));
		}
		
		if (tsqFakhax < 0) {
			tsqFakhax = tsqFakhax + (360 * ((int) (Math.abs(tsqFakhax) / 360) + 1));
		}
		
		if (elongNudurAll < 0) {
			elongNudurAll = elongNudurAll + (360 * ((int) (Math.abs(elongNudurAll) / 360) + 1));
		}
		
		if (altNudurAll < 0) {
			altNudurAll = altNudurAll + (360 * ((int) (Math.abs(altNudurAll) / 360) + 1));
		}
		
		if (rasAll < 0) {
			rasAll = rasAll + (360 * ((int) (Math.abs(rasAll) / 360) + 1));
		}
		
		if (thulHilalAll < 0) {
			thulHilalAll = thulHilalAll + (360 * ((int) (Math.abs(thulHilalAll) / 360) + 1));
		}
		
		// Rows are chosen by the offset within the group and by the month. Column 0 goes with the
		// day count tsqT and columns 1 to 5 go with the five angle bases, in that order.
		double saKorin[] = lanrafen0.getMoonTableRow(mabda2);
		double mKorin[] = lanrafen0.getLatitudeTableRow(monthLast);
		int hariWasat;
		
		// In start-of-month mode the day row comes from the gap between the requested date's
		// weekday index and the weekday of the summed day counts; only the sum is reduced mod 7.
		// Each test pairs values 7 apart, which name the same weekday: 6 or -1 gives day 27, 0 or
		// 7 gives 28, 2 or -5 gives 30, and anything else gives 29.
		if (dayModeValue == 31) {
			int tKorinMinTahunAll = lanrafen0.getWeekdayIndex(dayArg, monthArg, longitude);
			int tKorinMinTahunAt = (int) (tsqT + saKorin[0] + mKorin[0]);
			int tKorinMinTahun = tKorinMinTahunAll - tKorinMinTahunAt % 7;
			if (tKorinMinTahun == -1 || tKorinMinTahun == 6) {
				hariWasat = 27;
			} else if (tKorinMinTahun == 0 || tKorinMinTahun == 7) {
				hariWasat = 28;
			} else if (tKorinMinTahun == 2 || tKorinMinTahun == -5) {
				hariWasat = 30;
			} else {
				hariWasat = 29;
			}
		} else {
			// Any other mode passes the given day number straight to getSolarTableRow.
			hariWasat = dayModeValue;
		}
		
		double mBagiZoMrtIst[] = lanrafen0.getSolarTableRow(hariWasat);
		// Hours of longitude difference from the fixed longitude in the formula, at 15 degrees per
		// hour, are split into whole hours and rounded minutes. Example: longitude 106.85 gives
		// 3.8167 / 15 = 0.2544 h, which is 0 hours and 15 minutes.
		double selisihThulain = (110.66666666666667 - longitude) / 15.0;
		int jamAlThulain = (int) selisihThulain;
		int menitAlThulain = (int) Math.round((selisihThulain - jamAlThulain) * 60.0);
		
		double mBagiZoMrtIst2[] = lanrafen0.getSunTable(jamAlThulain);
		double sQodorMrtIst2[] = lanrafen0.getSolarLongitudes(menitAlThulain);
		
		// Adds the minute row into the hour row column by column, writing into the array
		// getSunTable returned, so mBagiZoMrtIst2 then holds the whole longitude-offset term.
		mBagiZoMrtIst2[0] = mBagiZoMrtIst2[0] + sQodorMrtIst2[0];
		mBagiZoMrtIst2[1] = mBagiZoMrtIst2[1] + sQodorMrtIst2[1];
		mBagiZoMrtIst2[2] = mBagiZoMrtIst2[2] + sQodorMrtIst2[2];
		mBagiZoMrtIst2[3] = mBagiZoMrtIst2[3] + sQodorMrtIst2[3];
		mBagiZoMrtIst2[4] = mBagiZoMrtIst2[4] + sQodorMrtIst2[4];
		mBagiZoMrtIst2[5] = mBagiZoMrtIst2[5] + sQodorMrtIst2[5];
		
		// First pass: the angle column summed without any sunset rows leads, through the arcsine
		// and arccosine steps below, to a provisional sunset time in hours; that time then picks
		// the sunset rows for the second pass.
		double myMrtIstAll = tsqFakhax + saKorin[1] + mKorin[1] + mBagiZoMrtIst[1] + mBagiZoMrtIst2[1];
		// Converting to degrees and straight back leaves sQodorMrtIstAll in radians, which is how
		// the next two lines use it.
		double sQodorMrtIstAll = Math.asin(Math.sin(myMrtIstAll * Math.PI / 180.0) * Math.sin(0.40927970959267024)) * 180.0 / Math.PI * Math.PI / 180.0;
		double sinSQodorMrtIst = Math.sin(sQodorMrtIstAll);
		double latitudeRadIst = latitude * Math.PI / 180.0;
		double mrtBgiIst = Math.asin(sinSQodorMrtIst * Math.sin(latitudeRadIst)) * 180.0 / Math.PI;
		double bulanBgiIst = Math.asin(Math.cos(sQodorMrtIstAll) * Math.cos(latitudeRadIst)) * 180.0 / Math.PI;
		// Dividing the arccosine in degrees by 15 gives hours. Math.acos returns NaN when its
		// argument leaves -1..1, and a NaN here spreads into every later value.
		double ghurubPukulBgiIst = Math.acos(-((Math.sin(0.014102260356114183) + Math.sin(mrtBgiIst * Math.PI / 180.0)) / Math.sin(bulanBgiIst * Math.PI / 180.0))) * 180.0 / Math.PI / 15.0;
		// Split into whole hours and rounded minutes; e.g. 6.2 h gives 6 and 12.
		int jamGhurubPukulIst = (int) ghurubPukulBgiIst;
		int menitGhurubPukulIst = (int) Math.round((ghurubPukulBgiIst - jamGhurubPukulIst) * 60.0);
		
		double thulZiMrtIst2[] = lanrafen0.getSunTable(jamGhurubPukulIst);
		double sQodorMrtIst3[] = lanrafen0.getSolarLongitudes(menitGhurubPukulIst);
		// Second pass: each column is its base term plus the rows for year offset, month, day,
		// longitude hours, longitude minutes, sunset hours and sunset minutes.
		double hariMrtIstAll = tsqT + saKorin[0] + mKorin[0] + mBagiZoMrtIst[0] + mBagiZoMrtIst2[0] + thulZiMrtIst2[0] + sQodorMrtIst3[0];
		double sQodorMrtIstAll2 = tsqFakhax + saKorin[1] + mKorin[1] + mBagiZoMrtIst[1] + mBagiZoMrtIst2[1] + thulZiMrtIst2[1] + sQodorMrtIst3[1];
		double sQodorMrtIstAll3 = altNudurAll + saKorin[2] + mKorin[2] + mBagiZoMrtIst[2] + mBagiZoMrtIst2[2] + thulZiMrtIst2[2] + sQodorMrtIst3[2];
		double sQodorMrtIstAll4 = elongNudurAll + saKorin[3] + mKorin[3] + mBagiZoMrtIst[3] + mBagiZoMrtIst2[3] + thulZiMrtIst2[3] + sQodorMrtIst3[3];
		double rasAll2 = rasAll + saKorin[4] + mKorin[4] + mBagiZoMrtIst[4] + mBagiZoMrtIst2[4] + thulZiMrtIst2[4] + sQodorMrtIst3[4];
		double thulHilalAll2 = thulHilalAll + saKorin[5] + mKorin[5] + mBagiZoMrtIst[5] + mBagiZoMrtIst2[5] + thulZiMrtIst2[5] + sQodorMrtIst3[5];
		
		// The integer degree of the summed angle column, taken mod 360, selects a correction in
		// minutes; that minute row is then added to all six columns.
		int daqoiqTafawut = lanrafen0.getEquationOfTimeMinutes((int) (sQodorMrtIstAll2 % 360.0));
		double myMrtIstAll2[] = lanrafen0.getSolarLongitudes(daqoiqTafawut);
		double hariIjtima = hariMrtIstAll + myMrtIstAll2[0];
		double wasatSyamsi = sQodorMrtIstAll2 + myMrtIstAll2[1];
		double altNudur = sQodorMrtIstAll3 + myMrtIstAll2[2];
		double elongNudur = sQodorMrtIstAll4 + myMrtIstAll2[3];
		double ras = rasAll2 + myMrtIstAll2[4];
		double thulHilal = thulHilalAll2 + myMrtIstAll2[5];
		
		// The second argument of tabulatedTrigAlt picks the table. This first correction produces
		// elongHakiki, the Sun value that the Moon is later measured against.
		double tadilSyamsi = lanrafen0.tabulatedTrigAlt(altNudur, 0);
		double elongHakiki = wasatSyamsi + tadilSyamsi;
		// Difference of elongNudur and elongHakiki, with 360 added when elongNudur is larger; e.g.
		// 100 and 40 give 420, while 40 and 100 give -60. It is doubled, and rasWasat2 subtracts
		// ras from the double.
		double elongWasat = elongNudur - elongHakiki + (elongHakiki - elongNudur < 0 ? 360 : 0);
		double elongWasat2 = elongWasat + elongWasat;
		
		double rasWasat2 = elongWasat2 - ras;
		// Negative values get enough turns of 360 to become positive, e.g. -50 becomes 310;
		// positive values are left unreduced.
		if (rasWasat2 % 360 < 0) {
			rasWasat2 = rasWasat2 + (360 * ((int) (Math.abs(rasWasat2) / 360 + 1)));
		}
		// Table corrections 1 to 7 are chained, each sum becoming the next lookup's argument, and
		// end in thulQomar, the Moon value. A change to any step shifts every later value and the
		// printed list.
		double qoqMutammimAlQamari = lanrafen0.tabulatedTrigAlt(altNudur, 1);
		double borojAlQamari = lanrafen0.tabulatedTrigAlt(rasWasat2, 2);
		double elongHakiki2 = lanrafen0.tabulatedTrigAlt(altNudur, 3);
		double miuWasat = ras + qoqMutammimAlQamari + borojAlQamari + elongHakiki2;
		double alMijanabatAlQamari = lanrafen0.tabulatedTrigAlt(miuWasat, 4);
		double qoqMutammimAsy = elongNudur + qoqMutammimAlQamari + borojAlQamari + alMijanabatAlQamari;
		double elongHakikiMod = elongHakiki % 360;
		// Gap between the corrected Moon value and the Sun, moved into positive range before it
		// selects table 5.
		double miuWasat2 = qoqMutammimAsy % 360 - elongHakikiMod;
		if (miuWasat2 % 360 < 0) {
			miuWasat2 = miuWasat2 + (360 * ((int) (Math.abs(miuWasat2) / 360 + 1)));
		}
		double tadilWasatQomar4 = lanrafen0.tabulatedTrigAlt(miuWasat2, 5);
		double wasatQomarMuaddal = qoqMutammimAsy + tadilWasatQomar4;
		double jaib2Qamari = lanrafen0.tabulatedTrigAlt(altNudur, 6);
		// jaib2Asy is also the argument of the ardluQomar formula further down.
		double jaib2Asy = wasatQomarMuaddal + thulHilal + jaib2Qamari;
		double tadilWasatQomar5 = lanrafen0.tabulatedTrigAlt(jaib2Asy, 7);
		double thulQomar = wasatQomarMuaddal + tadilWasatQomar5;
		double thulQomarMod = thulQomar % 360;
		// Taken the short way round, so a Sun near 360 and a Moon past 0 give a few degrees.
		double miuWasat3 = Math.IEEEremainder(thulQomarMod - elongHakikiMod, 360.0);
		// The four motion terms add up to the Moon's gain on the Sun in degrees per hour. The
		// absolute gap, 0..180 after IEEEremainder, selects the third term.
		double harokatHakiki = lanrafen0.tabulatedTrig(miuWasat, 0);
		double harokatKhosshohAlQamari = lanrafen0.tabulatedTrig(rasWasat2, 1);
		double harokatJaibQamari = lanrafen0.tabulatedTrig(Math.abs(miuWasat3), 2);
		double harokatMaksimumQamari = lanrafen0.tabulatedTrig(altNudur, 3);
		double miuHarokatWasat1 = harokatHakiki + harokatKhosshohAlQamari + harokatJaibQamari + harokatMaksimumQamari;
		// Unsigned hours between conjunction and sunset; e.g. a 5-degree gap at 0.5 degrees per
		// hour gives 10 hours.
		double tamamuGhurub = Math.abs(miuWasat3 / miuHarokatWasat1);
		
		// Repeats the sunset formula with the corrected Sun value in place of the provisional one.
		// This sunset anchors the conjunction time, while the first-pass sunset is still used for
		// the lag and the printed sunset. The two factors are the degree/radian conversions.
		double mrtPrsHakiki = Math.asin(Math.sin(elongHakikiMod * 0.017453292519943295) * Math.sin(0.4092797095926703)) * 57.29577951308232;
		double latitudeRad = latitude * 0.017453292519943295;
		double sinLatitude = Math.sin(latitudeRad);
		double mrtPrsHakikiRad = mrtPrsHakiki * 0.017453292519943295;
		double mrtBgiKhosshoh = Math.asin(sinLatitude * Math.sin(mrtPrsHakikiRad)) * 57.29577951308232;
		double bulanBgiKhosshoh = Math.asin(Math.cos(latitudeRad) * Math.cos(mrtPrsHakikiRad)) * 57.29577951308232;
		double ghurubPukulBgiKhosshoh = Math.acos(-((Math.sin(0.014102260356114183) + Math.sin(mrtBgiKhosshoh * 0.017453292519943295)) / Math.sin(bulanBgiKhosshoh * 0.017453292519943295))) * 57.29577951308232 / 15.0;
		// t gives a day count for each 30-degree segment, and tSuKor gives the degree in each
		// segment taken as its day 0.
		int t[] = new int[]{30, 31, 30, 31, 31, 30, 31, 30, 31, 31, 29, 31};
		// The cast applies before % 360, so the fraction is dropped first.
		int tahunShomsyMabda = (int) elongHakiki % 360;
		int bulanShomsyMabda = tahunShomsyMabda / 30;
		int tSuKor[] = new int[]{10, 9, 9, 7, 7, 7, 6, 7, 7, 9, 10, 8};
		int tFarq = tahunShomsyMabda % 30 - tSuKor[bulanShomsyMabda];
		
		// A result below 1 borrows from the previous segment. Example: elongHakiki 95.4 gives
		// degree 95 in segment 3, and 5 - 7 = -2; borrowing t[2] = 30 gives day 28 of segment 2,
		// which the next lines map to month 6.
		if (tFarq < 1) {
			tFarq = t[(bulanShomsyMabda - 1 + 12) % 12] + tFarq;
			bulanShomsyMabda = bulanShomsyMabda - 1;
		}
		
		// Segments 0 to 11 plus 4 give 4 to 15, folded into 1 to 12; the borrow from segment 0
		// gives -1 plus 4 = 3. getTimeCorrection's result is added to hour values below, turning
		// the WIS time into the WIB time printed beside it.
		int bulanMuktuHilal = bulanShomsyMabda + 4;
		byte bulanMuktuHilalEph = (byte) (bulanMuktuHilal > 12 ? bulanMuktuHilal - 12 : bulanMuktuHilal);
		byte hariMuktuHilalEph = (byte) tFarq;
		double dareja = lanrafen0.getTimeCorrection(bulanMuktuHilalEph, hariMuktuHilalEph, longitude, elevation);
		// Conjunction time is sunset minus the signed hours since conjunction (Moon east of the
		// Sun) or plus the hours still to come (Moon west of the Sun). It is
		// wrapped into 0..24 below; hariIjtima stays the day of this sunset.
		double maGhuruban = ghurubPukulBgiKhosshoh - miuWasat3 / miuHarokatWasat1;
		
		// Wraps into 0..24; a NaN fails both comparisons, so neither loop runs.
		while (maGhuruban < 0) {
			maGhuruban = maGhuruban + 24;
		}
		
		while (maGhuruban > 24) {
			maGhuruban = maGhuruban - 24;
		}
		
		// The extra 24 keeps a negative correction from going below zero before wrapping. Example:
		// 3.5 h with a correction of -1 gives 26.5, which wraps to 2.5.
		double ijtimaLokal = maGhuruban + dareja + 24;
		double lamaHilal2 = ijtimaLokal;
		while (lamaHilal2 < 0) {
			lamaHilal2 = lamaHilal2 + 24;
		}
		
		while (lamaHilal2 > 24) {
			lamaHilal2 = lamaHilal2 - 24;
		}
		
		// Derives ardluQomar from jaib2Asy, mailAwalSyamsi from elongHakiki, and buduQomar1 from
		// their combination through mailTsaniQomar, all in degrees. The sign of buduQomar1 later
		// sets the sign of the Moon azimuth.
		double qousSabit = Math.asin(Math.sin(jaib2Asy * 0.017453292519943295) * Math.sin(0.08726646259971647));
		double elongHakikiRad = elongHakiki * 0.017453292519943295;
		double qousBaqi = Math.asin(Math.sin(elongHakikiRad) * Math.sin(0.4092797095926703));
		double ardluQomar = qousSabit * 57.29577951308232;
		double mailAwalSyamsi = qousBaqi * 57.29577951308232;
		double thulQomarRad = thulQomar * 0.017453292519943295;
		double mailTsaniQomar = Math.atan(Math.sin(thulQomarRad) * Math.tan(0.4092797095926703)) * 57.29577951308232;
		double ardluQomarMuaddal = ardluQomar + mailTsaniQomar;
		double buduQomar1 = Math.asin(Math.cos(0.4092797095926703) * Math.sin(ardluQomarMuaddal * 0.017453292519943295) / Math.cos(mailTsaniQomar * 0.017453292519943295)) * 57.29577951308232;
		double negTanLatitude1 = -Math.tan(latitudeRad);
		double mailAwalSyamsiRad = mailAwalSyamsi * 0.017453292519943295;
		// Half arcs are the arccosine of -tan(latitude) times tan(angle), minus the fixed horizon
		// term over both cosines, in degrees; they are NaN when that argument leaves -1..1.
		double nisfuQousNaharSyamsi = Math.acos(negTanLatitude1 * Math.tan(mailAwalSyamsiRad) - 1.0 / Math.cos(latitudeRad) * 1.0 / Math.cos(mailAwalSyamsiRad) * Math.tan(0.02123483923259768)) * 57.29577951308232;
		double negTanLatitude2 = -Math.tan(latitudeRad);
		double buduQomar1Rad = buduQomar1 * 0.017453292519943295;
		double nisfuQousNaharQomar = Math.acos(negTanLatitude2 * Math.tan(buduQomar1Rad) - 1.0 / Math.cos(latitudeRad) * 1.0 / Math.cos(buduQomar1Rad) * Math.tan(0.02123483923259768)) * 57.29577951308232;
		// Unsigned; the quadrant of elongHakikiMod below decides which part of the circle it
		// belongs to.
		double qousBaqiNaharSyamsi = Math.abs(Math.asin(Math.cos(elongHakikiRad) / Math.cos(mailAwalSyamsiRad)) * 57.29577951308232);
		
		// Matholi' falakiyah bergantung pada kuadran bujur matahari
		double matholiFalakiyahSyamsi;
		// Quadrant limits are 91, 181 and 271 rather than multiples of 90, so 90.5 still takes the
		// first branch. Example: 120 with 30 gives 210, and 300 with 40 stays 40.
		if (elongHakikiMod < 91.0) {
			matholiFalakiyahSyamsi = 180.0 - qousBaqiNaharSyamsi % 360.0;
		} else if (elongHakikiMod < 181.0) {
			matholiFalakiyahSyamsi = qousBaqiNaharSyamsi % 360.0 + 180.0;
		} else {
			matholiFalakiyahSyamsi = qousBaqiNaharSyamsi % 360.0;
			if (elongHakikiMod < 271.0) {
				matholiFalakiyahSyamsi = 360.0 - matholiFalakiyahSyamsi;
			}
		}
		
		double mailAwalQomar = Math.asin(Math.sin(thulQomarRad) * Math.sin(0.4092797095926703)) * 57.29577951308232;
		// Mean of the latitude-free value and buduQomar1, used as the cosine divisor below.
		double buduQomar2 = (mailAwalQomar + buduQomar1) / 2.0;
		double cosThulQomar = Math.cos(thulQomarRad);
		double buduQomar2Rad = buduQomar2 * 0.017453292519943295;
		double cosNumerator;
		double cosDenominator;
		// The ratio is inverted when its magnitude is 1 or more, so Math.asin gets a value within
		// -1..1. Example: cosines 0.9 and 0.8 give 1.125, so 0.8 / 0.9 = 0.889 is used instead.
		if (Math.abs(cosThulQomar / Math.cos(buduQomar2Rad)) < 1.0) {
			cosNumerator = Math.cos(thulQomarRad);
			cosDenominator = Math.cos(buduQomar2Rad);
		} else {
			cosNumerator = Math.cos(buduQomar2Rad);
			cosDenominator = Math.cos(thulQomarRad);
		}
		double qousBaqiNaharQomar = Math.asin(cosNumerator / cosDenominator) * 57.29577951308232;
		double qousBaqiNaharQomarAbs = Math.abs(qousBaqiNaharQomar);
		// Applies the Sun's quadrant rule, with the same 91, 181 and 271 limits, to thulQomarMod.
		double matholiFalakiyahQomar = thulQomarMod < 91.0 ? 180.0 - qousBaqiNaharQomarAbs % 360.0
				: thulQomarMod < 181.0 ? qousBaqiNaharQomarAbs % 360.0 + 180.0 : thulQomarMod < 271.0 ? 360.0 - qousBaqiNaharQomarAbs % 360.0 : qousBaqiNaharQomarAbs % 360.0;
		// Each body's setting point is its quadrant value plus its half arc. Their difference, and
		// its distance from the Moon's half arc, give fadluDair, the hour angle in the altitude
		// formula sin h = sin(lat) sin(d) + cos(lat) cos(d) cos(H).
		double matholiGhurubSyamsi = matholiFalakiyahSyamsi + nisfuQousNaharSyamsi;
		double matholiGhurubQomar = matholiFalakiyahQomar + nisfuQousNaharQomar;
		double qousulMuktsiRaw = matholiGhurubQomar - matholiGhurubSyamsi;
		double fadluDair = Math.abs(nisfuQousNaharQomar % 360.0 - qousulMuktsiRaw % 360.0);
		double sinProduct = Math.sin(latitudeRad) * Math.sin(buduQomar1Rad);
		double cosProduct = Math.cos(latitudeRad) * Math.cos(buduQomar1Rad);
		double fadluDairRad = fadluDair * 0.017453292519943295;
		double altHilalHakiki = Math.asin(sinProduct + cosProduct * Math.cos(fadluDairRad)) * 57.29577951308232;
		// A negative difference is moved up one turn only while the altitude is positive.
		double qousulMuktsi = qousulMuktsiRaw < 0.0 && altHilalHakiki > 0.0 ? qousulMuktsiRaw + 360.0 : qousulMuktsiRaw;
		// Mean of the arc and the altitude, turned into hours; e.g. 8 and 6 degrees give 7 / 15 =
		// 0.467 h, about 28 minutes.
		double lamaHilal = (qousulMuktsi + altHilalHakiki) / 2.0 / 15.0;
		// Positive azimuths are printed as north and others as south. The Moon's arccosine is
		// unsigned, so it takes the sign of buduQomar1.
		double azimuthMatahari = Math.asin(Math.sin(mailAwalSyamsiRad) / Math.cos(latitudeRad)) * 57.29577951308232;
		double azimuthHilal = Math.acos(Math.sin(fadluDairRad) * Math.cos(buduQomar1Rad) / Math.cos(altHilalHakiki * 0.017453292519943295)) * 57.29577951308232;
		if (buduQomar1 < 0.0) {
			azimuthHilal = -azimuthHilal;
		}
		double azimuthHilalMod = azimuthHilal % 360.0;
		double azimuthHilalAbs = Math.abs(azimuthHilalMod);
		double azimuthMatahariMod = azimuthMatahari % 360.0;
		// mahfudh compares unsigned distances and drives the tilt text; arahHilal keeps the signs
		// and decides the north/south side.
		double mahfudh = azimuthHilalAbs - Math.abs(azimuthMatahariMod);
		double arahHilal = azimuthHilalMod - azimuthMatahariMod;
		// Elongation is acos(cos gap times cos ardluQomar), converted to degrees; cahaya adds the
		// gap over 15 and ardluQomar over 60.
		double elongasiRad = Math.acos(Math.cos(miuWasat3 * 0.017453292519943295) * Math.cos(ardluQomar * 0.017453292519943295));
		double cahaya = miuWasat3 / 15.0 + ardluQomar / 60.0;
		double elongasi = elongasiRad * 57.29577951308232;
		
		// Save mode returns before altitudeOnly is checked and before any output is built, so the
		// nested save-mode call below ends there without recursing.
		if (saveState) {
			// Save state for chaining
			this.weekday = (int) hariIjtima % 7;
			this.altitude = (int) altHilalHakiki;
			// First-pass sunset minus the conjunction time, plus 24 when negative; e.g. 18.1 -
			// 20.5 gives 21.6.
			this.lagHours = (float) (ghurubPukulBgiIst - maGhuruban < 0.0
					? ghurubPukulBgiIst - maGhuruban + 24.0 : ghurubPukulBgiIst - maGhuruban);
			this.elongation = (float) elongasi;
			return new String[]{};
		}
		if (altitudeOnly) {
			// Returns only the altitude as text, which the caller parses back with Double.valueOf.
			return new String[]{String.valueOf(altHilalHakiki)};
		}
		
		double altitudeHilal;
		if (dayModeValue == 31) {
			// Previous month: for monthArg 1 this is month 12 of year dayArg - 1, otherwise month
			// monthArg - 1 of the same year. The save-mode call overwrites all four fields.
			int temp2 = monthArg - 1;
			long temp1 = dayLast;
			if (temp2 < 1) {
				temp2 = temp2 + 12;
			} else {
				temp1 = dayArg;
			}
			computeHilal(temp1, temp2, latitude, longitude, elevation, visibilityCriteria, dayModeValue, true, false);
			// If the previous month's start weekday (1..7 from computeWeekday, reduced mod 7 here)
			// differs from this conjunction's weekday, a second altitude is computed for day
			// hariWasat - 1. saveState is false on this path, so that call reaches the
			// altitude-only return, and its day value of 26..29 is not 31, so it does not recurse.
			if (computeWeekday() % 7 != (int) hariIjtima % 7) {
				altitudeHilal = Double.valueOf(computeHilal(dayArg, monthArg, latitude, longitude, elevation, visibilityCriteria, hariWasat - 1, saveState, true)[0]);
			} else {
				// -100 marks that no second altitude line is printed.
				altitudeHilal = -100;
			}
		} else {
			altitudeHilal = -100;
		}
		
		// Negative altitude gives "-"; zero counts as non-negative. Otherwise the tilt is
		// "Terlentang" when the azimuth gap is under a third of a degree. It is "Tegak lurus" when
		// a positive altitude is at most half the gap, e.g. 3 degrees against 7. Else it tilts by
		// the sign of arahHilal.
		int perTa = altHilalHakiki < 0 ? -1 : (altHilalHakiki == 0 ? 0 : 1);
		if (perTa < 0) {
			arah = "-";
		} else if (Math.abs(mahfudh) < 1.0 / 3) {
			arah = "Terlentang";
		} else {
			if (altHilalHakiki > 0 && altHilalHakiki * 2 <= Math.abs(mahfudh)) {
				arah = "Tegak lurus";
			} else {
				if (arahHilal < 0) {
					arah = "Miring ke Selatan";
				} else {
					arah = "Miring ke Utara";
				}
			}
		}
		
		// Shifted only for the label text; the sums above already used the unshifted value.
		mabda = mabda < 0 ? mabda + 30 : mabda;
		
		// For monthArg 1 to 14 this is one below monthArg: monthArg 1 gives monthLast 11 and
		// bulanHijri 0, and monthArg 3 gives 2.
		int bulanHijri = monthLast + 1;
		bulanHijri = bulanHijri % 12;
		String name = lanrafen0.getHijriMonthName(bulanHijri);
		int tahun = (int) dayArg;
		str[0] = "" + name + " " + tahun;
		
		// When the preference contains "0", both step lists stay empty. Otherwise str[1] gets one
		// label per line and str[2] one value per line in the same order, with "!" between entries
		// and "<b>" in front of emphasized ones.
		if (AppState.preferences.getValue("HisabSummaryOnly").contains("0")) {
			str[1] = "";
			str[2] = "";
		} else {
			str[1] = "1. Majmuah Wasat S. [" + mabda + "]!";
			str[1] = str[1] + "2. Mabsuthoh Wasat S. [" + mabda2 + "]!";
			str[1] = str[1] + "3. Bulan Wasat S. [" + monthLast + "]!";
			str[1] = str[1] + "4. Hari Wasat S. [" + hariWasat + "]!";
			str[1] = str[1] + "5. S.F. al-Thulain [" + formatTime(selisihThulain, true).replace("!", "") + "]!";
			str[1] = str[1] + "6. Harokat Wasat S.!";
			str[1] = str[1] + "7. Ghurub Jam[" + jamGhurubPukulIst + "]!";
			str[1] = str[1] + "8. Ghurub Mnt[" + menitGhurubPukulIst + "]!";
			str[1] = str[1] + "9. Harokat Wasathi Wasat S.!";
			str[1] = str[1] + "10. Daqoiq Tafawut [" + daqoiqTafawut + "]!";
			str[1] = str[1] + "<b>11. Harokat Zawali Wasat S.!";
			str[1] = str[1] + "12. Majmuah Khosshoh S. [" + mabda + "]!";
			str[1] = str[1] + "13. Mabsuthoh Khosshoh S. [" + mabda2 + "]!";
			str[1] = str[1] + "14. Bulan Khosshoh S. [" + monthLast + "]!";
			str[1] = str[1] + "15. Hari Khosshoh S. [" + hariWasat + "]!";
			str[1] = str[1] + "16. S.F. al-Thulain [" + formatTime(selisihThulain, true).replace("!", "") + "]!";
			str[1] = str[1] + "17. Ghurub Jam[" + jamGhurubPukulIst + "]!";
			str[1] = str[1] + "18. Ghurub Mnt[" + menitGhurubPukulIst + "]!";
			str[1] = str[1] + "19. Daqoiq Tafawut [" + daqoiqTafawut + "]!";
			str[1] = str[1] + "<b>20. Dalil I!";
			str[1] = str[1] + "21. Tadil Syamsi (Tabel)!";
			str[1] = str[1] + "<b>22. Thul al-Syamsi!";
			str[1] = str[1] + "23. Majmuah Wasat Q. [" + mabda + "]!";
			str[1] = str[1] + "24. Mabsuthoh Wasat Q. [" + mabda2 + "]!";
			str[1] = str[1] + "25. Bulan Wasat Q. [" + monthLast + "]!";
			str[1] = str[1] + "26. Hari Wasat Q. [" + hariWasat + "]!";
			str[1] = str[1] + "27. S.F. al-Thulain [" + formatTime(selisihThulain, true).replace("!", "") + "]!";
			str[1] = str[1] + "28. Ghurub Jam[" + jamGhurubPukulIst + "]!";
			str[1] = str[1] + "29. Ghurub Mnt[" + menitGhurubPukulIst + "]!";
			str[1] = str[1] + "30. Daqoiq Tafawut [" + daqoiqTafawut + "]!";
			str[1] = str[1] + "<b>31. Harokat Wasat Q.!";
			str[1] = str[1] + "32. Majmuah Khosshoh Q. [" + mabda + "]!";
			str[1] = str[1] + "33. Mabsuthoh Khosshoh Q. [" + mabda2 + "]!";
			str[1] = str[1] + "34. Bulan Khosshoh Q. [" + monthLast + "]!";
			str[1] = str[1] + "35. Hari Khosshoh Q. [" + hariWasat + "]!";
			str[1] = str[1] + "36. S.F. al-Thulain [" + formatTime(selisihThulain, true).replace("!", "") + "]!";
			str[1] = str[1] + "37. Ghurub Jam[" + jamGhurubPukulIst + "]!";
			str[1] = str[1] + "38. Ghurub Mnt[" + menitGhurubPukulIst + "]!";
			str[1] = str[1] + "39. Daqoiq Tafawut [" + daqoiqTafawut + "]!";
			str[1] = str[1] + "<b>40. Harokat Khosshoh Q.!";
			str[1] = str[1] + "41. Bu'du alMutlaq x2!";
			str[1] = str[1] + "<b>42. Dalil II!";
			str[1] = str[1] + "43. Tadil Khosshoh Q. I!";
			str[1] = str[1] + "44. Tadil Khosshoh Q. II!";
			str[1] = str[1] + "44. Tadil Khosshoh Q. III!";
			str[1] = str[1] + "<b>45.Dalil III!";
			str[1] = str[1] + "46. Tadil Wasat Q. I!";
			str[1] = str[1] + "47. Tadil Wasat Q. II!";
			str[1] = str[1] + "48. Tadil Wasat Q. III!";
			str[1] = str[1] + "<b>49. Wasat Q. Muaddal III!";
			str[1] = str[1] + "50. Thul al-Syamsi!";
			str[1] = str[1] + "<b>51. Dalil IV!";
			str[1] = str[1] + "52. Tadil Wasat Q. IV!";
			str[1] = str[1] + "<b>53. Wasat Q. Muaddal IV!";
			str[1] = str[1] + "54. Majmuah Uqdah Q. [" + mabda + "]!";
			str[1] = str[1] + "55. Mabsuthoh Uqdah Q. [" + mabda2 + "]!";
			str[1] = str[1] + "56. Bulan Uqdah Q. [" + monthLast + "]!";
			str[1] = str[1] + "57. Hari Uqdah Q. [" + hariWasat + "]!";
			str[1] = str[1] + "58. S.F. al-Thulain [" + formatTime(selisihThulain, true).replace("!", "") + "]!";
			str[1] = str[1] + "59. Ghurub Jam[" + jamGhurubPukulIst + "]!";
			str[1] = str[1] + "60. Ghurub Mnt[" + menitGhurubPukulIst + "]!";
			str[1] = str[1] + "61. Daqoiq Tafawut [" + daqoiqTafawut + "]!";
			str[1] = str[1] + "<b>62. Harokat Uqdah Q.!";
			str[1] = str[1] + "63. Mutammimi al-Roksi(Tabel)!";
			str[1] = str[1] + "<b>64. Dalil V!";
			str[1] = str[1] + "65. Tadil Wasat Q V!";
			str[1] = str[1] + "<b>66. Thul al-Qomar!";
			str[1] = str[1] + "67. Thul al-Syamsi!";
			str[1] = str[1] + "<b>68. Bu'du al-Mutlaq!";
			str[1] = str[1] + "69. Sabaq Q. I (Tabel)!";
			str[1] = str[1] + "70. Sabaq Q. II (Tabel)!";
			str[1] = str[1] + "71. Sabaq Q. III (Tabel)!";
			str[1] = str[1] + "72. Sabaq S.!";
			str[1] = str[1] + "<b>73. Sabaq Muaddal!";
			str[1] = str[1] + "74. Tamamu al-Ghurub!";
			str[1] = str[1] + "<b>75. Waktu Ijtima' WIS!";
			str[1] = str[1] + "<b>76. Waktu Ijtima' W.Setempat!";
			str[1] = str[1] + "54. Majmuah Hari [" + mabda + "]!";
			str[1] = str[1] + "55. Mabsuthoh Hari [" + mabda2 + "]!";
			str[1] = str[1] + "56. Bulan Hari [" + monthLast + "]!";
			str[1] = str[1] + "57. Hari [" + hariWasat + "]!";
			str[1] = str[1] + "58. Hari Ijtima!";
			str[1] = str[1] + "59. Ardlu Qomar!";
			str[1] = str[1] + "60. Mail Awal S.!";
			str[1] = str[1] + "61. Mail Tsani Q.!";
			str[1] = str[1] + "62. Ardlu Q Muaddal!";
			str[1] = str[1] + "63. Budu Qomar I!";
			str[1] = str[1] + "64. Nisfu Qous Nahar S!";
			str[1] = str[1] + "65. Nisfu Qous Nahar Q!";
			str[1] = str[1] + "66. Qous Baqi Nahar S!";
			str[1] = str[1] + "67. Matholi' Falakiyah S!";
			str[1] = str[1] + "68. Mail Awal Q!";
			str[1] = str[1] + "69. Budu Qomar II!";
			str[1] = str[1] + "70. Qous Baqi Nahar Q!";
			str[1] = str[1] + "71. Matholi' Falakiyah Q!";
			str[1] = str[1] + "72. Matholi' Ghurub S!";
			str[1] = str[1] + "73. Matholi' Ghurub Q!";
			str[1] = str[1] + "74. Qousul Muktsi!";
			str[1] = str[1] + "75. Fadlu Dair!";
			str[1] = str[1] + "<b> 76. Irtifa' Haqiqi!";
			str[1] = str[1] + "<b> 77. Muktu Hilal!";
			str[1] = str[1] + "<b> 78. Saat Magrib!";
			str[1] = str[1] + "<b> 79. Simtul Irtifa'!";
			str[1] = str[1] + "80. Mahfudh!";
			str[1] = str[1] + "81. Nurul Hilal!";
			str[1] = str[1] + "82. Elongasi!";
			
			// Values follow the label order above, so a value added or removed here needs a
			// matching label in str[1].
			str[2] = formatAngle(tsqFakhax);
			str[2] = str[2] + formatAngle(saKorin[1]);
			str[2] = str[2] + formatAngle(mKorin[1]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst[1]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst2[1]);
			str[2] = str[2] + formatAngle(myMrtIstAll);
			str[2] = str[2] + formatAngle(thulZiMrtIst2[1]);
			str[2] = str[2] + formatAngle(sQodorMrtIst3[1]);
			str[2] = str[2] + formatAngle(sQodorMrtIstAll2);
			str[2] = str[2] + formatAngle(myMrtIstAll2[1]);
			str[2] = str[2] + "<b>" + formatAngle(wasatSyamsi);
			str[2] = str[2] + formatAngle(altNudurAll);
			str[2] = str[2] + formatAngle(saKorin[2]);
			str[2] = str[2] + formatAngle(mKorin[2]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst[2]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst2[2]);
			str[2] = str[2] + formatAngle(thulZiMrtIst2[2]);
			str[2] = str[2] + formatAngle(sQodorMrtIst3[2]);
			str[2] = str[2] + formatAngle(myMrtIstAll2[2]);
			str[2] = str[2] + "<b>" + formatAngle(altNudur);
			str[2] = str[2] + formatAngle(tadilSyamsi);
			str[2] = str[2] + "<b>" + formatAngle(elongHakiki);
			str[2] = str[2] + formatAngle(elongNudurAll);
			str[2] = str[2] + formatAngle(saKorin[3]);
			str[2] = str[2] + formatAngle(mKorin[3]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst[3]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst2[3]);
			str[2] = str[2] + formatAngle(thulZiMrtIst2[3]);
			str[2] = str[2] + formatAngle(sQodorMrtIst3[3]);
			str[2] = str[2] + formatAngle(myMrtIstAll2[3]);
			str[2] = str[2] + "<b>" + formatAngle(elongNudur);
			str[2] = str[2] + formatAngle(rasAll);
			str[2] = str[2] + formatAngle(saKorin[4]);
			str[2] = str[2] + formatAngle(mKorin[4]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst[4]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst2[4]);
			str[2] = str[2] + formatAngle(thulZiMrtIst2[4]);
			str[2] = str[2] + formatAngle(sQodorMrtIst3[4]);
			str[2] = str[2] + formatAngle(myMrtIstAll2[4]);
			str[2] = str[2] + "<b>" + formatAngle(ras);
			str[2] = str[2] + formatAngle(elongWasat2);
			str[2] = str[2] + "<b>" + formatAngle(rasWasat2);
			str[2] = str[2] + formatAngle(qoqMutammimAlQamari);
			str[2] = str[2] + formatAngle(borojAlQamari);
			str[2] = str[2] + formatAngle(elongHakiki2);
			str[2] = str[2] + "<b>" + formatAngle(miuWasat);
			str[2] = str[2] + formatAngle(qoqMutammimAlQamari);
			str[2] = str[2] + formatAngle(borojAlQamari);
			str[2] = str[2] + formatAngle(alMijanabatAlQamari);
			str[2] = str[2] + "<b>" + formatAngle(qoqMutammimAsy);
			str[2] = str[2] + formatAngle(elongHakiki);
			str[2] = str[2] + "<b>" + formatAngle(miuWasat2);
			str[2] = str[2] + formatAngle(tadilWasatQomar4);
			str[2] = str[2] + "<b>" + formatAngle(wasatQomarMuaddal);
			str[2] = str[2] + formatAngle(thulHilalAll);
			str[2] = str[2] + formatAngle(saKorin[5]);
			str[2] = str[2] + formatAngle(mKorin[5]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst[5]);
			str[2] = str[2] + formatAngle(mBagiZoMrtIst2[5]);
			str[2] = str[2] + formatAngle(thulZiMrtIst2[5]);
			str[2] = str[2] + formatAngle(sQodorMrtIst3[5]);
			str[2] = str[2] + formatAngle(myMrtIstAll2[5]);
			str[2] = str[2] + "<b>" + formatAngle(thulHilal);
			str[2] = str[2] + formatAngle(jaib2Qamari);
			str[2] = str[2] + "<b>" + formatAngle(jaib2Asy);
			str[2] = str[2] + formatAngle(tadilWasatQomar5);
			str[2] = str[2] + "<b>" + formatAngle(thulQomar);
			str[2] = str[2] + formatAngle(elongHakiki);
			str[2] = str[2] + "<b>" + formatAngle(miuWasat3);
			str[2] = str[2] + formatAngle(harokatHakiki);
			str[2] = str[2] + formatAngle(harokatKhosshohAlQamari);
			str[2] = str[2] + formatAngle(harokatJaibQamari);
			str[2] = str[2] + formatAngle(harokatMaksimumQamari);
			str[2] = str[2] + "<b>" + formatAngle(miuHarokatWasat1);
			str[2] = str[2] + formatTime(tamamuGhurub);
			str[2] = str[2] + "<b>" + formatTime(maGhuruban);
			str[2] = str[2] + "<b>" + formatTime(lamaHilal2);
			// Day-count columns are shown mod 7 with an H marker instead of as angles.
			str[2] = str[2] + (int) tsqT % 7 + "<sup>H</sup>!";
			str[2] = str[2] + (int) saKorin[0] % 7 + "<sup>H</sup>!";
			str[2] = str[2] + (int) mKorin[0] % 7 + "<sup>H</sup>!";
			str[2] = str[2] + (int) mBagiZoMrtIst[0] % 7 + "<sup>H</sup>!";
			int hariIjtimaMod = (int) hariIjtima % 7;
			str[2] = str[2] + hariIjtimaMod + " [" + lanrafen0.getDayName(hariIjtimaMod) + "]!";
			str[2] = str[2] + formatAngle(ardluQomar);
			str[2] = str[2] + formatAngle(mailAwalSyamsi);
			str[2] = str[2] + formatAngle(mailTsaniQomar);
			str[2] = str[2] + formatAngle(ardluQomarMuaddal);
			str[2] = str[2] + formatAngle(buduQomar1);
			str[2] = str[2] + formatAngle(nisfuQousNaharSyamsi);
			str[2] = str[2] + formatAngle(nisfuQousNaharQomar);
			str[2] = str[2] + formatAngle(qousBaqiNaharSyamsi);
			str[2] = str[2] + formatAngle(matholiFalakiyahSyamsi);
			str[2] = str[2] + formatAngle(mailAwalQomar);
			str[2] = str[2] + formatAngle(buduQomar2);
			str[2] = str[2] + formatAngle(qousBaqiNaharQomar);
			str[2] = str[2] + formatAngle(matholiFalakiyahQomar);
			str[2] = str[2] + formatAngle(matholiGhurubSyamsi);
			str[2] = str[2] + formatAngle(matholiGhurubQomar);
			str[2] = str[2] + formatAngle(qousulMuktsi);
			str[2] = str[2] + formatAngle(fadluDair);
			str[2] = str[2] + "<b>" + formatAngle(altHilalHakiki);
			str[2] = str[2] + "<b>" + formatTime(lamaHilal);
			str[2] = str[2] + "<b>" + formatAngle(azimuthMatahari);
			str[2] = str[2] + "<b>" + formatAngle(azimuthHilal);
			str[2] = str[2] + formatAngle(mahfudh);
			str[2] = str[2] + formatAngle(cahaya);
			str[2] = str[2] + formatAngle(elongasi);
		}
		
		CalendarRenderer mr2 = new CalendarRenderer();
		// The start weekday is the conjunction weekday plus 1 when the crescent passes the
		// criterion, or plus 2 otherwise, mod 7. It is taken before the conjunction weekday is
		// shifted below.
		int hariPureIstRes = (int) hariIjtima % 7;
		float sisaGhurub = (float) (ghurubPukulBgiIst - maGhuruban);
		// Uses the criterion passed in, whereas computeWeekday reads LanrafenSettings.imkanRukyah.
		boolean vis = AppState.isCrescentVisible(visibilityCriteria, (float) altHilalHakiki, sisaGhurub < 0.0F ? sisaGhurub + 24.0F : sisaGhurub, (float) elongasi);
		int hariAwalBulan = ((vis ? 1 : 2) + hariPureIstRes) % 7;
		String datWis = AppState.getTimeZoneSuffix("wis");
		String datWib = AppState.getTimeZoneSuffix("wib") + "!";
		
		// Ijtima setelah matahari terbenam menggeser hari ijtima
		int koreksiHari;
		// Only a conjunction before this sunset can fall after the previous one.
		boolean ijtimaSetelahGhurub = miuWasat3 >= 0 && ijtimaLokal % 24.0 > (ghurubPukulBgiIst + 24.0 + dareja) % 24.0;
		// Adding 6 mod 7 steps the weekday back one, e.g. 3 becomes 2. koreksiHari is 1 only when
		// no shift happened, and it is subtracted in the second altitude line.
		if (ijtimaSetelahGhurub) {
			hariPureIstRes = hariPureIstRes + 6;
			hariPureIstRes = hariPureIstRes % 7;
			koreksiHari = 0;
		} else {
			koreksiHari = 1;
		}
		
		String[] tanggal;
		if (dayModeValue == 31) {
			// formatHijriDate returns five strings: [0], [1] and [3] are indices for the day name,
			// pasaran and month name, and [2] and [4] are printed as they are. The first call uses
			// the start weekday, the second the conjunction weekday.
			tanggal = mr2.formatHijriDate(Long.parseLong(String.valueOf(dayArg)), (byte) monthArg, (byte) 1, (byte) hariAwalBulan);
			String[] tanggalIjtima = mr2.formatHijriDate(Long.parseLong(String.valueOf(dayArg)), (byte) monthArg, (byte) 1, (byte) hariPureIstRes);
			str[3] = "Awal bulan " + lanrafen0.getHijriMonthName(bulanHijri) + " : ";
			str[3] = str[3] + lanrafen0.getDayName(Integer.parseInt(tanggal[0])) + " " + lanrafen0.getPasaranName(Integer.parseInt(tanggal[1])) + ", " + tanggal[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(tanggal[3])) + " " + tanggal[4] + "!";
			str[3] = str[3] + "Ijtima Terjadi Pada ";
			str[3] = str[3] + lanrafen0.getDayName(Integer.parseInt(tanggalIjtima[0])) + " " + lanrafen0.getPasaranName(Integer.parseInt(tanggalIjtima[1])) + ", " + tanggalIjtima[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(tanggalIjtima[3])) + " " + tanggalIjtima[4] + "!";
			str[3] = str[3] + "Jam Ijtima " + formatTime(maGhuruban, true).replace("!", "") + datWis + " | " + formatTime(lamaHilal2, true).replace("!", "") + datWib;
		} else {
			// Outside start-of-month mode the date is day dayModeValue of month (monthArg + 11) %
			// 12, e.g. monthArg 1 gives 0 and 5 gives 4. The title then starts with that day
			// number.
			tanggal = mr2.formatHijriDate(Long.parseLong(String.valueOf(dayArg)), (byte) ((monthArg + 12 - 1) % 12), (byte) dayModeValue, (byte) hariPureIstRes);
			str[0] = "" + dayModeValue + " " + lanrafen0.getHijriMonthName(bulanHijri) + " " + tahun;
			str[3] = "Perhitungan untuk Hari ";
			str[3] = str[3] + lanrafen0.getDayName(Integer.parseInt(tanggal[0])) + " " + lanrafen0.getPasaranName(Integer.parseInt(tanggal[1])) + ", " + tanggal[2] + " " + LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(tanggal[3])) + " " + tanggal[4] + "!";
			str[3] = str[3] + "Jam Bu'du " + formatTime(maGhuruban, true).replace("!", "") + datWis + " | " + formatTime(lamaHilal2, true).replace("!", "") + datWib;
		}
		
		if (dayModeValue == 31) {
			// The night name steps back one day when the crescent is neither visible nor above 4
			// degrees; adding 7 keeps the index from going negative after that step.
			int hariBldHamariyah = Integer.parseInt(tanggal[0]) + 7 - (!vis && !(altHilalHakiki > 4.0) ? 1 : 0);
			str[3] = str[3] + "<b>Ketinggian Hilal [Malam " + lanrafen0.getDayName(hariBldHamariyah) + "] ";
		} else {
			str[3] = str[3] + "<b>Ketinggian Hilal [Malam " + lanrafen0.getDayName(Integer.parseInt(tanggal[0]) + 1) + "] ";
		}
		str[3] = str[3] + formatAngle(altHilalHakiki, true);
		str[3] = str[3] + "<b>Lama Hilal " + (perTa < 0 ? "-!" : formatTime(lamaHilal, true));
		if (altitudeHilal > -100) {
			// Night for the second altitude goes back one or two days under the same test, and one
			// more when no conjunction shift was applied.
			str[3] = str[3] + "<b>Ketinggian Hilal [Malam " + lanrafen0.getDayName(Integer.parseInt(tanggal[0]) + 7 - (!vis && !(altHilalHakiki > 4.0) ? 2 : 1) - koreksiHari) + "] ";
			str[3] = str[3] + formatAngle(altitudeHilal, true);
		}
		// Signs are removed from the angles and shown as north for positive values and south
		// otherwise.
		str[3] = str[3] + "Azimut Matahari " + formatAngle(Math.abs(azimuthMatahari), true).replace("!", "") + (azimuthMatahari > 0.0 ? " Utara!" : " Selatan!");
		str[3] = str[3] + "Azimut Hilal " + formatAngle(Math.abs(azimuthHilal), true).replace("!", "") + (azimuthHilal > 0.0 ? " Utara!" : " Selatan!");
		str[3] = str[3] + "Arah Hilal " + (arahHilal > 0.0 ? "Di Utara" : "Di Selatan") + " Matahari!";
		str[3] = str[3] + "Kemiringan Hilal " + arah + "!";
		str[3] = str[3] + "Cahaya Hilal " + (perTa < 0 ? "-!" : formatAngle(cahaya, true));
		// DecimalFormat "##.##" prints at most two decimals and drops trailing zeros.
		str[3] = str[3] + "Elongasi " + (new DecimalFormat("##.##")).format(elongasi) + "!";
		str[3] = str[3] + "Imkan Rukyah " + AppState.getVisibilityCriteriaText(visibilityCriteria);
		// The second sunset time adds the zone correction plus 24 and is passed to the formatter
		// without wrapping.
		str[3] = str[3] + "Matahari Terbenam " + formatTime(ghurubPukulBgiIst, true).replace("!", "") + datWis + " | " + formatTime(ghurubPukulBgiIst + dareja + 24.0, true).replace("!", "") + datWib;
		str[3] = str[3] + "Lokasi " + formatAngle(latitude, false).replace("!", "") + " | " + formatAngle(longitude);
		
		return str;
	}
	
	//======================== Helpers ========================
	public byte computeWeekday() {
		// Reads the fields left by the last save-mode computeHilal. The result is the saved
		// weekday plus 1 if the stored values pass the settings criterion, or plus 2 otherwise,
		// folded into 1..7.
		boolean crescentVisible = AppState.isCrescentVisible(LanrafenSettings.imkanRukyah, altitude, lagHours, elongation);
		byte hoyler3 = (byte) (weekday + (crescentVisible ? 1 : 2));
		// Folding examples: 8 becomes 1, and a saved weekday of -5 plus 1 gives -4, which becomes
		// 3.
		if (hoyler3 > 7) {
			hoyler3 = (byte) (hoyler3 % 7);
		}
		if (hoyler3 < 1) {
			hoyler3 = (byte) (hoyler3 + 7);
		}
		return hoyler3;
	}
}
