/*
 * Works out the start of a lunar month, or the sky on a given day, from tabulated mean motions. It
 * then writes the results as a four-part text report. calculate runs computeDetails, which sums
 * cycle, year, month and day terms into solar and lunar longitudes at local sunset and corrects
 * them through JavaneseCalendar tables. From these it gets the time the two longitudes meet, the
 * crescent altitude, azimuths and elongation, then formats them through AppState. computeDetails
 * may refine that time by calling computeAdjustment up to four times. In first-day mode it calls
 * itself in a fields-only pass whose results computeWeekday reads next.
 */
package com.solletor.lanrafen;

import java.text.DecimalFormat;

/**
 * Instances carry the four fields below between a fields-only computeDetails pass and
 * computeWeekday, so both calls must use the same instance and run in that order.
 */
public class HilalCalculator {

	/**
	 * Written only by the onlyTafawut pass of computeDetails: the truncated day sum mod 7 and the
	 * truncated crescent altitude in degrees.
	 */
	int dayOfWeek, moonAltitude;
	/**
	 * Also written by that pass: hours from the computed meeting time to sunset, raised by 24 when
	 * negative, and the elongation in degrees.
	 */
	float moonAge, elongation;
	final int defaultDay = 31;

	/**
	 * day is a year value: it is printed as the year and lowered by one for the table lookups.
	 * hariTanggal 31 asks for the month's first day; any other value reports that day. Returns
	 * title, row labels, row values and summary, each built from '!'-separated entries, or an
	 * empty or one-element array in the two reduced modes.
	 */
	private String[] computeDetails(long day, int month, float lat, float lon, float alt, int criteria, int hariTanggal, boolean onlyTafawut, boolean onlyMoonAltitude){
		JavaneseCalendar jc = new JavaneseCalendar();
		// Starting every slot at "" keeps the detail slots non-null when the summary-only
		// preference skips them.
		String[] DBHC = {"","","",""};

		// The tables are keyed by the year before and by month minus two. Month 1 of 1445 becomes
		// month 11 of 1443; month 3 becomes month 1 of 1444.
		long previousYear = day-1;
		int hijriahMonth = month-2;
		long adjustedYear;

		if(hijriahMonth < 1){
			adjustedYear = previousYear-1;
			hijriahMonth+=12;
		}else{
			adjustedYear = previousYear;
		}

		// Folds months above 12 into the next year: month 15 gives 13, so the year rises by one
		// and the month becomes 1.
		if(hijriahMonth > 12){
			adjustedYear += 1;
			hijriahMonth %= 12;
		}

		long floorYear;
		// Lowering negative years by 30 makes the integer division round down. For −5 this gives
		// −35/30 = −1, so interval is 25 rather than 5.
		if(adjustedYear < 0)
			floorYear = adjustedYear-30;
		else
			floorYear = adjustedYear;

		// majmuah (30-year cycles) and mabsuthoh (remaining years)
		int matsu = (int)floorYear/30;
		// Whole 30-year blocks and the year within the block: 1443 gives matsu 48, majmuahYears
		// 1440 and interval 3.
		int majmuahYears = matsu*30;
		int interval = Math.abs((int)adjustedYear - majmuahYears);
		double cycle = matsu;

		//hitung mo1 - mo6
		double mo1 = 26.0*cycle + 5.0;
		// Each term is a per-cycle increment times the cycle count plus a fixed offset. mo1 is
		// later reduced by whole weeks, and mo2 to mo6 by whole turns of 360.
		double mo2 = 38.41611111111111*cycle + 115.09222222222222;
		double mo3 = 37.88638888888889*cycle + 36.977222222222224;
		double mo4 = 38.275*cycle + 129.91777777777776;
		double mo5 = 293.8961111111111*cycle + 116.26805555555555;
		double mo6 = cycle*202.96555555555554 + 233.02694444444447;

		//parse to positive
		if(mo1 < 0) mo1 += (((int)(Math.abs(mo1)/7)+1)*7);
		// Only negative values are shifted, by whole turns: −10 becomes 350. Positive values stay
		// unreduced, and later steps take them mod 360.
		if(mo2 < 0) mo2 += (((int)(Math.abs(mo2)/360)+1)*360);
		if(mo3 < 0) mo3 += (((int)(Math.abs(mo3)/360)+1)*360);
		if(mo4 < 0) mo4 += (((int)(Math.abs(mo4)/360)+1)*360);
		if(mo5 < 0) mo5 += (((int)(Math.abs(mo5)/360)+1)*360);
		if(mo6 < 0) mo6 += (((int)(Math.abs(mo6)/360)+1)*360);

		// Each row has six entries that line up with mo1..mo6: entry 0 is a day count and entries
		// 1 to 5 are angles, as the sums further down show.
		double[] meanPos = jc.getMoonTableRow(interval);
		double[] tadilLongitude = jc.getLatitudeTableRow(hijriahMonth);

		// day 31 means: determine the last day of the month from the weekday
		int dayOfMonth;
		if(hariTanggal == 31){
			// % binds before the subtraction, so the day sum is reduced to 0..6 first. The pairs
			// tested below (−1/6, 0/7, 2/−5) are the same residue mod 7. A weekday index of 3 with
			// a sum residue of 1 gives 2, so the month gets 30 days.
			int hisshoh = jc.getWeekdayIndex(day, month, lon) - (int)(mo1 + meanPos[0] + tadilLongitude[0]) % 7;

			if(hisshoh==-1||hisshoh==6)
				dayOfMonth = 27;
			else if (hisshoh==0||hisshoh==7)
				dayOfMonth = 28;
			else if (hisshoh==2||hisshoh==-5)
				dayOfMonth = 30;
			else
				dayOfMonth = 29;
		}else{
			// Any value other than 31 is used directly as the day of the month.
			dayOfMonth = hariTanggal;
		}

		double[] tadilAL = jc.getSolarTableRow(dayOfMonth);

		double longitude = lon;
		// Hours between the fixed longitude and the observer, split for the hour and minute
		// tables. Longitude 106.8 gives 0.3611 hours, so 0 hours and 22 minutes. Further east both
		// parts come out negative, because the cast truncates toward zero.
		double zawal = (112.21666666666667-longitude)/15.0;
		int zawalHours = (int)zawal;
		int zawalMinutes = (int)Math.round((zawal-zawalHours)*60.0);
		double[] selisihJam = jc.getSunTable(zawalHours);
		double[] selisihMenit = jc.getSolarLongitudes(zawalMinutes);
		// Adding the minute row into the hour row makes selisihJam the six-term motion over the
		// whole offset.
		selisihJam[0] += selisihMenit[0];
		selisihJam[1] += selisihMenit[1];
		selisihJam[2] += selisihMenit[2];
		selisihJam[3] += selisihMenit[3];
		selisihJam[4] += selisihMenit[4];
		selisihJam[5] += selisihMenit[5];

		// The sun's position before any sunset terms is needed to find sunset, and sunset in turn
		// supplies the terms of the full sums.
		double harokatWasatSyams = mo2 + meanPos[1] + tadilLongitude[1] + tadilAL[1] + selisihJam[1];

		// sunset hour from declination and latitude
		double sunDeclination = Math.asin(Math.sin(harokatWasatSyams*Math.PI/180.0)*Math.sin(0.40927970959267024))*180.0
				/Math.PI*Math.PI/180.0;
		double sinDeclination = Math.sin(sunDeclination);
		double latitude = lat;
		double latitudeRad = latitude*Math.PI/180.0;
		// The asin-then-sin round trip hands back the products sinδ·sinφ and cosδ·cosφ. ghurub is
		// therefore acos(−(sin k + sinδ·sinφ)/(cosδ·cosφ)) in degrees over 15, in hours. Where
		// that quotient leaves −1..1, Math.acos returns NaN.
		double declinationSinLat = Math.asin(sinDeclination*Math.sin(latitudeRad))*180.0/Math.PI;
		double declinationCosLat = Math.asin(Math.cos(sunDeclination)*Math.cos(latitudeRad))*180.0/Math.PI;
		double ghurub = Math.acos(-((Math.sin(0.014102260356114183)+Math.sin(declinationSinLat*Math.PI/180.0))
				/Math.sin(declinationCosLat*Math.PI/180.0)))*180.0/Math.PI/15.0;
		// Split like zawal for the table lookups: 5.93 hours gives 5 hours and round(55.8) = 56
		// minutes.
		int ghurubHours = (int)ghurub;
		double ghurubJamBulat = ghurubHours;
		int ghurubMinutes = (int)Math.round((ghurub-ghurubJamBulat)*60.0);
		double[] ghurubJam = jc.getSunTable(ghurubHours);
		double[] ghurubMenit = jc.getSolarLongitudes(ghurubMinutes);

		// Each total adds, at one index, the cycle term, the year, month and day rows, the
		// longitude offset and the sunset hour and minute rows. This gives the mean motion up to
		// the local sunset moment.
		double sumDays = mo1 + meanPos[0] + tadilLongitude[0] + tadilAL[0] + selisihJam[0] + ghurubJam[0] + ghurubMenit[0];
		double sunAnomaly = mo3 + meanPos[2] + tadilLongitude[2] + tadilAL[2] + selisihJam[2] + ghurubJam[2] + ghurubMenit[2];
		double sunMean = mo2 + meanPos[1] + tadilLongitude[1] + tadilAL[1] + selisihJam[1] + ghurubJam[1] + ghurubMenit[1];
		double moonMean = meanPos[3] + mo4 + tadilLongitude[3] + tadilAL[3] + selisihJam[3] + ghurubJam[3] + ghurubMenit[3];
		double moonAnomaly = meanPos[4] + mo5 + tadilLongitude[4] + tadilAL[4] + selisihJam[4] + ghurubJam[4] + ghurubMenit[4];
		double nodeMean = meanPos[5] + mo6 + tadilLongitude[5] + tadilAL[5] + selisihJam[5] + ghurubJam[5] + ghurubMenit[5];

		// The correction in minutes comes from a table keyed by the integer degree of the sun's
		// mean term. Its six-term motion is then added to every total below.
		int tafawut = jc.getEquationOfTimeMinutes((int)(sunMean%360.0));
		double[] lunarPos = jc.getSolarLongitudes(tafawut);
		double hariIjtima = sumDays + lunarPos[0];
		double zawaliSyams = sunMean + lunarPos[1];
		double dalil1 = sunAnomaly + lunarPos[2];
		double harokatWasatQomar = moonMean + lunarPos[3];
		double harokatKhosshohQomar = moonAnomaly + lunarPos[4];
		double harokatUqdah = nodeMean + lunarPos[5];

		// The second argument picks a correction table. Index 0, 1, 3 and 6 use dalil1; 2 uses
		// dalil2, 4 dalil3, 5 dalil4 and 7 dalil5.
		double tadilSyamsi = jc.tabulatedTrigAlt(dalil1, 0);
		double thulSyamsi = zawaliSyams + tadilSyamsi;
		// Sun 110 and moon 100 give −10; sun 100 and moon 110 give 10 + 360 = 370. Doubling turns
		// that 360 into 720, so dalil2 is the same modulo 360 either way.
		double buduMutlaq = harokatWasatQomar - thulSyamsi + (thulSyamsi - harokatWasatQomar < 0.0 ? 360 : 0);
		double buduMutlaqDouble = buduMutlaq + buduMutlaq;
		double dalil2 = buduMutlaqDouble - harokatKhosshohQomar;
		// Only a negative remainder triggers the shift: −30 gets one turn and becomes 330.
		if(dalil2%360.0 < 0.0) dalil2 += (double)((int)(Math.abs(dalil2)/360.0+1.0)*360);
		double tadilKhosshoh1 = jc.tabulatedTrigAlt(dalil1, 1);
		double tadilKhosshoh2 = jc.tabulatedTrigAlt(dalil2, 2);
		double wasatQomarMuaddal2 = harokatWasatQomar + tadilKhosshoh1 + tadilKhosshoh2;
		double tadilKhosshoh3 = jc.tabulatedTrigAlt(dalil1, 3);
		double dalil3 = harokatKhosshohQomar + tadilKhosshoh1 + tadilKhosshoh2 + tadilKhosshoh3;
		if(dalil3%360.0 < 0.0) dalil3 += (double)((int)(Math.abs(dalil3)/360.0+1.0)*360);
		double tadilWasat3 = jc.tabulatedTrigAlt(dalil3, 4);
		double wasatQomarMuaddal3 = wasatQomarMuaddal2 + tadilWasat3;
		double thulSyamsiMod = thulSyamsi%360.0;
		// Both longitudes are reduced first, so the gap lies within −360..360 before the shift.
		double dalil4 = wasatQomarMuaddal3%360.0 - thulSyamsiMod;
		if(dalil4%360.0 < 0.0) dalil4 += (double)((int)(Math.abs(dalil4)/360.0+1.0)*360);
		double tadilWasat4 = jc.tabulatedTrigAlt(dalil4, 5);
		double wasatQomarMuaddal4 = wasatQomarMuaddal3 + tadilWasat4;
		double mutammim = jc.tabulatedTrigAlt(dalil1, 6);
		double dalil5 = wasatQomarMuaddal4 + harokatUqdah + mutammim;
		double tadilWasat5 = jc.tabulatedTrigAlt(dalil5, 7);
		double thulQomar = wasatQomarMuaddal4 + tadilWasat5;
		double thulQomarMod = thulQomar%360.0;
		// Taken the short way round, so a Sun near 360 and a Moon past 0 give a few degrees.
		double buduMutlaqAkhir = Math.IEEEremainder(thulSyamsiMod - thulQomarMod, 360.0);
		// Dividing the gap by 0.5077… gives hours, added after 24 plus sunset. A 5.0778 degree gap
		// gives 10 hours; sunset 6 and a gap of −2.539 give 25, which the wrap below makes 1.
		double ijtimaTaqribi = buduMutlaqAkhir/0.5077777777777778 + 24.0 + ghurub;

		double saatTaqwim;
		double ijtimaWis;
		// Only the full report or weekday pass for day 27 or later refines the ijtima time. The
		// first call builds positions from the four inputs; up to three more calls follow, stopping
		// once |saatTaqwim| is at most one hour. Four calls is the cap even if it has not converged.
		if(!onlyMoonAltitude&&hariTanggal>26){// search for ijtima if old moon
			// A four-element array tells computeAdjustment to build positions from scratch. Later
			// calls pass back its eight-element result, so each pass shifts the last estimate
			// rather than starting over.
			double[] hasil = computeAdjustment(0.0, 0.0, new double[]{day, month, hariTanggal, longitude});
			saatTaqwim = hasil[6] + 0.0;
			ijtimaWis = hasil[7];
			int iteration = 1;
			while(Math.abs(saatTaqwim)>1.0){
				hasil = computeAdjustment(saatTaqwim, ijtimaWis, hasil);
				saatTaqwim = hasil[6];
				ijtimaWis = hasil[7];
				if(++iteration==4)
					break;
			}
		}else{
			// Without refinement the first estimate stands and the correction shown is zero.
			saatTaqwim = 0.0;
			ijtimaWis = ijtimaTaqribi;
		}

		while (ijtimaTaqribi<0)ijtimaTaqribi += 24;
		while (ijtimaTaqribi>24)ijtimaTaqribi -= 24;

		while (ijtimaWis<0)ijtimaWis += 24;
		while (ijtimaWis>24)ijtimaWis -= 24;

		// Month lengths indexed by sign, used when a day count falls before the sign's start.
		int[] jumlahHari = new int[]{30,31,30,31,31,30,31,30,31,31,29,31};

		// solar month and day from the sun's longitude
		int sunDegrees = (int)thulSyamsi % 360;
		// Sign 0..11 from whole degrees of the sun's longitude. The byte table subtracts a
		// per-sign offset to give the day within the solar month.
		int sign = sunDegrees / 30;
		int signDay = sunDegrees % 30 - (new byte[]{10,9,9,7,7,7,6,7,7,9,10,8})[sign];
		// Zero or less means the date is still in the previous month. Sign 0 with −3 takes
		// jumlahHari[11] = 31, giving day 28 and sign −1.
		if(signDay < 1){
			signDay += jumlahHari[(sign-1+12)%12];
			sign--;
		}
		// Sign −1..11 maps to month 3..15. The cast below folds 13..15 back to 1..3.
		int solarMonth = sign+4;
		double selisihIstiwak = jc.getTimeCorrection((byte)(solarMonth>12?solarMonth-12:solarMonth), (byte)signDay, lon, alt);
		double ijtimaLocal;
		// The unwrapped sum is kept for the sunset comparison further down. The wrapped copy is
		// for display, and the added 24 keeps small negatives positive.
		double ijtimaLocalRaw = ijtimaLocal = ijtimaWis + selisihIstiwak + 24.0;

		while (ijtimaLocal<0)ijtimaLocal += 24;
		while (ijtimaLocal>24)ijtimaLocal -= 24;

		// sun at sunset
		double sunLongRad = thulSyamsi*0.017453292519943295;
		double mailAwalSyams = Math.asin(Math.sin(sunLongRad)*Math.sin(0.4092797095926703))*57.29577951308232;
		double mailAwalSyamsRad = mailAwalSyams*0.017453292519943295;
		double tanMail = Math.tan(mailAwalSyamsRad);
		double latRadians = latitude*0.017453292519943295;
		// Half the day arc in degrees: 90 plus the asin term, so a zero declination or the equator
		// gives 90.
		double nisfuFadlahSyams = Math.asin(tanMail*Math.tan(latRadians))*57.29577951308232;
		double nisfuQousSyams = nisfuFadlahSyams + 90.0;
		double qousBaqiSyams = Math.abs(Math.asin(Math.cos(sunLongRad)/Math.cos(mailAwalSyamsRad)))*57.29577951308232;
		double matholiFalakiyahSyams = qousBaqiSyams%360.0;
		// The branches make the value rise steadily with longitude: 0 gives 90, 90 gives 180, 180
		// gives 270 and 270 gives 360.
		if(thulSyamsiMod <= 90.0)
			matholiFalakiyahSyams = 180.0-matholiFalakiyahSyams;
		else if(thulSyamsiMod <= 180.0)
			matholiFalakiyahSyams += 180.0;
		else if(thulSyamsiMod <= 270.0)
			matholiFalakiyahSyams = 360.0-matholiFalakiyahSyams;
		double matholiGhurubSyams = matholiFalakiyahSyams + nisfuQousSyams;

		// moon at sunset
		double moonLongRad = thulQomar*0.017453292519943295;
		double mailTsaniQomar = Math.atan(Math.sin(moonLongRad)*Math.tan(0.4092797095926703))*57.29577951308232;
		// The moon's latitude-like term comes from dalil5 through a fixed sine factor. It is added
		// to the first term to place the moon off the ecliptic.
		double adluQomar = Math.asin(Math.sin(dalil5*0.017453292519943295)*Math.sin(0.08784823901704791))*57.29577951308232;
		double hisshotuBudi = mailTsaniQomar + adluQomar;
		double buduQomar = Math.asin(Math.sin(hisshotuBudi*0.017453292519943295)*Math.cos(0.4092797095926703)
				/Math.cos(mailTsaniQomar*0.017453292519943295))*57.29577951308232;
		double buduQomarRad = buduQomar*0.017453292519943295;
		double nisfuFadlahQomar = Math.asin(Math.tan(buduQomarRad)*Math.tan(latRadians))*57.29577951308232;
		double nisfuQousQomar = nisfuFadlahQomar + 90.0;
		double mailAwalQomar = Math.asin(Math.sin(moonLongRad)*Math.sin(0.4092797095926703))*57.29577951308232;
		double qousBaqiQomar = Math.abs(Math.asin(Math.cos(moonLongRad)/Math.cos(mailAwalQomar*0.017453292519943295))*57.29577951308232);
		double matholiFalakiyahQomar = qousBaqiQomar%360.0;
		// The same quadrant unfolding as for the sun, keyed on the moon's reduced longitude.
		if(thulQomarMod <= 90.0)
			matholiFalakiyahQomar = 180.0-matholiFalakiyahQomar;
		else if(thulQomarMod <= 180.0)
			matholiFalakiyahQomar += 180.0;
		else if(thulQomarMod <= 270.0)
			matholiFalakiyahQomar = 360.0-matholiFalakiyahQomar;
		double matholiGhurubQomar = nisfuQousQomar + matholiFalakiyahQomar;
		// The gap between moon and sun setting values. fadluDair turns it into the moon's hour
		// angle at sunset, lifted into 0..360.
		double qousMuktsiRaw = matholiGhurubQomar - matholiGhurubSyams;
		double fadluDairRaw = nisfuQousQomar - qousMuktsiRaw;
		double fadluDair = fadluDairRaw<0.0?fadluDairRaw+360.0:fadluDairRaw;
		double cosProduct = Math.cos(latRadians)*Math.cos(buduQomarRad);
		double fadluDairRad = fadluDair*0.017453292519943295;
		// Standard altitude from latitude, declination and hour angle: asin(cosφ·cosδ·cosH +
		// sinφ·sinδ).
		double irtifaHilal = Math.asin(cosProduct*Math.cos(fadluDairRad)+Math.sin(latRadians)*Math.sin(buduQomarRad))*57.29577951308232;
		// A negative gap is lifted by 360 only while the crescent is above the horizon. At 15
		// degrees per hour, 7.5 degrees gives 0.5 hours.
		double qousMuktsi = qousMuktsiRaw<0.0&&irtifaHilal>0.0?qousMuktsiRaw+360.0:qousMuktsiRaw;
		double muktsuHilal = qousMuktsi/15.0;
		double azimutMatahari = Math.asin(Math.sin(mailAwalSyamsRad)/Math.cos(latRadians))*57.29577951308232;
		double azimutQomarMaghrib = Math.asin(Math.sin(buduQomarRad)/Math.cos(latRadians))*57.29577951308232;
		double azimutHilal = Math.acos(Math.sin(Math.abs(fadluDairRad))*Math.cos(buduQomarRad)/Math.cos(irtifaHilal*0.017453292519943295))
				*57.29577951308232;
		double buduhuMinSyams = azimutMatahari - azimutQomarMaghrib;
		double haiatuQomar = azimutHilal + azimutMatahari;
		double mahfudh = Math.abs(azimutHilal - azimutMatahari);
		// The straight-line size of the crescent's offset from the sun's azimuth and from the
		// horizon, as the hypotenuse of those two angles.
		double nurArc = Math.sqrt(Math.abs(mahfudh)*Math.abs(mahfudh)+Math.abs(irtifaHilal)*Math.abs(irtifaHilal));
		// Angular distance from the longitude difference and the lunar latitude term:
		// acos(cosΔλ·cosβ).
		double elongationRad = Math.acos(Math.cos((thulQomar-thulSyamsi)*0.017453292519943295)*Math.cos(0.017453292519943295*adluQomar));
		double nuruHilal = nurArc/15.0;
		double elongasi = elongationRad*57.29577951308232;

		// This mode stores the weekday, altitude, hilal age (raised by 24 when negative, as the
		// visibility check below takes it) and elongation in the fields and returns an empty
		// array, for computeWeekday.
		if(onlyTafawut){
			dayOfWeek = (int)hariIjtima % 7;
			moonAltitude = (int)irtifaHilal;
			moonAge = (float)(ghurub-ijtimaWis<0.0 ? ghurub-ijtimaWis+24.0 : ghurub-ijtimaWis);
			elongation = (float)elongasi;
			return new String[0];
		}
		// Used by the nested call below to get a single altitude for another day.
		if(onlyMoonAltitude){
			return new String[]{String.valueOf(irtifaHilal)};
		}

		// altitude on the following evening when the first day shifts
		double secondAltitude;
		if(hariTanggal==31){
			// January falls back to December of year − 1; for any later month previousYear becomes
			// day itself.
			int previousMonth = month-1;
			if(previousMonth<1){
				previousMonth+=12;
			}else{
				previousYear = day;
			}
			// This nested call runs with onlyTafawut set, so it returns right after filling the
			// fields and never reaches this block again; recursion is one level deep. It
			// overwrites dayOfWeek, moonAltitude, moonAge and elongation, which computeWeekday
			// reads on the next line.
			computeDetails(previousYear, previousMonth, lat, lon, alt, criteria, hariTanggal, true, false);
			// A weekday that differs from the computed day means the first day moves. Only then is
			// the altitude for the day before dayOfMonth computed; −100 means there is no second
			// evening to report.
			if(computeWeekday()%7!=(int)hariIjtima%7)
				secondAltitude = Double.valueOf(computeDetails(day, month, lat, lon, alt, criteria, dayOfMonth-1, onlyTafawut, true)[0]);
			else
				secondAltitude = -100.0;
		}else
			secondAltitude = -100.0;

		double arahHilal = azimutHilal%360.0 - azimutMatahari%360.0;
		int hilalSign = irtifaHilal<0.0?-1:irtifaHilal==0.0?0:1;
		// Negative altitude gives "-"; an azimuth offset under a third of a degree gives
		// "Terlentang". Altitude 3 with offset 7 gives "Tegak lurus" (6 ≤ 7); otherwise the side
		// depends on the sign of arahHilal.
		String tinggiQomar = hilalSign<0 ? "-"
				: Math.abs(mahfudh)<0.3333333333333333 ? "Terlentang"
				: irtifaHilal>0.0&&2.0*irtifaHilal<=Math.abs(mahfudh) ? "Tegak lurus"
				: arahHilal<0.0 ? "Miring ke Selatan" : "Miring ke Utara";
		// Negative block years are raised by 30 for display only.
		int majmuahTahun = majmuahYears<0?majmuahYears+30:majmuahYears;
		// For months 1..12 this equals (month − 1) mod 12: month 1 gives 0, month 2 gives 1, month
		// 12 gives 11.
		int monthIndex = (hijriahMonth+1)%12;
		String monthName = jc.getHijriMonthName(monthIndex);
		int yearNumber = (int)day;
		DBHC[0] = monthName+" "+yearNumber;
		// A preference value containing "0" leaves the two detail slots empty and keeps only the
		// title and summary.
		if(AppState.preferences.getValue("HisabSummaryOnly").contains("0")){
			DBHC[1] = "";
			DBHC[2] = "";
		}else{
			// Replacing '!' with "]!" closes the '[' that each label below opens before the entry
			// separator.
			String zawalText = formatHoursMode(zawal, true).replace("!","]!");
			String ghurubJamText = formatHoursMode(ghurubJamBulat, true).replace("!","]!");
			String ghurubMenitText = formatHoursMode((float)ghurubMinutes/60.0, true).replace("!","]!");
			String tafawutText = formatHoursMode(tafawut/60.0F, true).replace("!","]!");
			// Labels are appended in the same order as the values in DBHC[2], including the "<b>"
			// marks. Add or remove rows in both sequences together.
			DBHC[1] = "1. Majmuah Wasat S. ["+majmuahTahun+"]!";
			DBHC[1] += "2. Mabsuthoh Wasat S. ["+interval+"]!";
			DBHC[1] += "3. Bulan Wasat S. ["+hijriahMonth+"]!";
			DBHC[1] += "4. Hari Wasat S. ["+dayOfMonth+"]!";
			DBHC[1] += "5. S.F. al-Thulain ["+zawalText;
			DBHC[1] += "6. Harokat Wasat S.!";
			DBHC[1] += "7. Ghurub Jam["+ghurubJamText;
			DBHC[1] += "8. Ghurub Mnt["+ghurubMenitText;
			DBHC[1] += "9. Harokat Wasathi Wasat S.!";
			DBHC[1] += "10. Daqoiq Tafawut ["+tafawut+"]!";
			DBHC[1] += "<b>11. Harokat Zawali Wasat S.!";
			DBHC[1] += "12. Majmuah Khosshoh S. ["+majmuahTahun+"]!";
			DBHC[1] += "13. Mabsuthoh Khosshoh S. ["+interval+"]!";
			DBHC[1] += "14. Bulan Khosshoh S. ["+hijriahMonth+"]!";
			DBHC[1] += "15. Hari Khosshoh S. ["+dayOfMonth+"]!";
			DBHC[1] += "16. S.F. al-Thulain ["+zawalText;
			DBHC[1] += "17. Ghurub Jam["+ghurubJamText;
			DBHC[1] += "18. Ghurub Mnt["+ghurubMenitText;
			DBHC[1] += "19. Daqoiq Tafawut ["+tafawutText;
			DBHC[1] += "<b>20. Dalil I!";
			DBHC[1] += "21. Tadil Syamsi (Tabel)!";
			DBHC[1] += "<b>22. Thul al-Syamsi!";
			DBHC[1] += "23. Majmuah Wasat Q. ["+majmuahTahun+"]!";
			DBHC[1] += "24. Mabsuthoh Wasat Q. ["+interval+"]!";
			DBHC[1] += "25. Bulan Wasat Q. ["+hijriahMonth+"]!";
			DBHC[1] += "26. Hari Wasat Q. ["+dayOfMonth+"]!";
			DBHC[1] += "27. S.F. al-Thulain ["+zawalText;
			DBHC[1] += "28. Ghurub Jam["+ghurubJamText;
			DBHC[1] += "29. Ghurub Mnt["+ghurubMenitText;
			DBHC[1] += "30. Daqoiq Tafawut ["+tafawutText;
			DBHC[1] += "<b>31. Harokat Wasat Q.!";
			DBHC[1] += "32. Majmuah Khosshoh Q. ["+majmuahTahun+"]!";
			DBHC[1] += "33. Mabsuthoh Khosshoh Q. ["+interval+"]!";
			DBHC[1] += "34. Bulan Khosshoh Q. ["+hijriahMonth+"]!";
			DBHC[1] += "35. Hari Khosshoh Q. ["+dayOfMonth+"]!";
			DBHC[1] += "36. S.F. al-Thulain ["+zawalText;
			DBHC[1] += "37. Ghurub Jam["+ghurubJamText;
			DBHC[1] += "38. Ghurub Mnt["+ghurubMenitText;
			DBHC[1] += "39. Daqoiq Tafawut ["+tafawutText;
			DBHC[1] += "<b>40. Harokat Khosshoh Q.!";
			DBHC[1] += "41. Bu'du alMutlaq x2!";
			DBHC[1] += "<b>42. Dalil II!";
			DBHC[1] += "43. Tadil Khosshoh Q. I!";
			DBHC[1] += "44. Tadil Khosshoh Q. II!";
			DBHC[1] += "45. Tadil Khosshoh Q. III!";
			DBHC[1] += "<b>46.Dalil III!";
			DBHC[1] += "47. Tadil Wasat Q. I!";
			DBHC[1] += "48. Tadil Wasat Q. II!";
			DBHC[1] += "49. Tadil Wasat Q. III!";
			DBHC[1] += "<b>50. Wasat Q. Muaddal III!";
			DBHC[1] += "51. Thul al-Syamsi!";
			DBHC[1] += "<b>52. Dalil IV!";
			DBHC[1] += "53. Tadil Wasat Q. IV!";
			DBHC[1] += "<b>54. Wasat Q. Muaddal IV!";
			DBHC[1] += "55. Majmuah Uqdah Q. ["+majmuahTahun+"]!";
			DBHC[1] += "56. Mabsuthoh Uqdah Q. ["+interval+"]!";
			DBHC[1] += "57. Bulan Uqdah Q. ["+hijriahMonth+"]!";
			DBHC[1] += "58. Hari Uqdah Q. ["+dayOfMonth+"]!";
			DBHC[1] += "59. S.F. al-Thulain ["+zawalText;
			DBHC[1] += "60. Ghurub ["+ghurubJamText;
			DBHC[1] += "61. Ghurub ["+ghurubMenitText;
			DBHC[1] += "62. Daqoiq Tafawut ["+tafawutText;
			DBHC[1] += "<b>63. Harokat Uqdah Q.!";
			DBHC[1] += "64. Mutammimi al-Roksi(Tabel)!";
			DBHC[1] += "<b>65. Dalil V!";
			DBHC[1] += "66. Tadil Wasat Q V!";
			DBHC[1] += "<b>67. Thul al-Qomar!";
			DBHC[1] += "68. Thul al-Syamsi!";
			DBHC[1] += "<b>69. Bu'du al-Mutlaq!";
			DBHC[1] += "70. Sabaq Muaddal!";
			DBHC[1] += "71. Waktu Ijtima Taqribi!";
			DBHC[1] += "72. Saat Taqwim!";
			DBHC[1] += "<b>73. Waktu Ijtima' WIS!";
			DBHC[1] += "74. Selisih Istiwak!";
			DBHC[1] += "<b>75. Waktu Ijtima' W.Setempat!";
			DBHC[1] += "76. Majmuah Hari ["+majmuahTahun+"]!";
			DBHC[1] += "77. Mabsuthoh Hari ["+interval+"]!";
			DBHC[1] += "78. Bulan Hari ["+hijriahMonth+"]!";
			DBHC[1] += "79. Hari ["+dayOfMonth+"]!";
			DBHC[1] += "<b>80. Hari Ijtima!";
			DBHC[1] += "81. Mail al-Awal S!";
			DBHC[1] += "82. Nisfu al-Fadlah S!";
			DBHC[1] += "83. Nisfu Qousi al-Nahar S!";
			DBHC[1] += "84. Qousu al-Baqi S!";
			DBHC[1] += "85. Matholi' al-Falakiyah S!";
			DBHC[1] += "86. Matholi' al-Ghurub S!";
			DBHC[1] += "87. Mail al-Tsani Q!";
			DBHC[1] += "88. Adlu al-Qomar Juz'i!";
			DBHC[1] += "89. Hisshotu al-Bu'di!";
			DBHC[1] += "90. Bu'du al-Qomar!";
			DBHC[1] += "91. Nisfu al-Fadlah Q!";
			DBHC[1] += "92. Nisfu Qousi al-Nahar Q!";
			DBHC[1] += "93. Mail Awal Q!";
			DBHC[1] += "94. Qousu al-Baqi Q!";
			DBHC[1] += "95. Matholi' al-Falakiyah Q!";
			DBHC[1] += "96. Matholi' al-Ghurub Q!";
			DBHC[1] += "97. Qousu al-Muktsi!";
			DBHC[1] += "<b>98. Muktsu al-Hilal!";
			DBHC[1] += "99. Fadlu al-Dair!";
			DBHC[1] += "<b>100. Irtifa' al-Hilal!";
			DBHC[1] += "<b>101. Saatu Maghrib S!";
			DBHC[1] += "102. Saatu Maghrib Q!";
			DBHC[1] += "103. Bu'duhu Min S!";
			DBHC[1] += "<b>104. Simtu al-Irtifa S!";
			DBHC[1] += "105. Haiatu Q!";
			DBHC[1] += "106. Mahfudh!";
			DBHC[1] += "<b>107. Nuru al-Hilal!";
			DBHC[1] += "<b>108. Elongasi!";
			// The raw accumulated terms go through formatMinutes and the corrections through
			// formatAngle; detail values use the forms without a symbol.
			DBHC[2] = formatMinutes(mo2);
			DBHC[2] += formatMinutes(meanPos[1]);
			DBHC[2] += formatMinutes(tadilLongitude[1]);
			DBHC[2] += formatAngle(tadilAL[1]);
			DBHC[2] += formatAngle(selisihJam[1]);
			DBHC[2] += formatMinutes(harokatWasatSyams);
			DBHC[2] += formatAngle(ghurubJam[1]);
			DBHC[2] += formatAngle(ghurubMenit[1]);
			DBHC[2] += formatMinutes(sunMean);
			DBHC[2] += formatAngle(lunarPos[1]);
			DBHC[2] += "<b>"+formatMinutes(zawaliSyams);
			DBHC[2] += formatMinutes(mo3);
			DBHC[2] += formatMinutes(meanPos[2]);
			DBHC[2] += formatMinutes(tadilLongitude[2]);
			DBHC[2] += formatAngle(tadilAL[2]);
			DBHC[2] += formatAngle(selisihJam[2]);
			DBHC[2] += formatAngle(ghurubJam[2]);
			DBHC[2] += formatAngle(ghurubMenit[2]);
			DBHC[2] += formatAngle(lunarPos[2]);
			DBHC[2] += "<b>"+formatMinutes(dalil1);
			DBHC[2] += formatAngle(tadilSyamsi);
			DBHC[2] += "<b>"+formatAngle(thulSyamsi);
			DBHC[2] += formatMinutes(mo4);
			DBHC[2] += formatMinutes(meanPos[3]);
			DBHC[2] += formatMinutes(tadilLongitude[3]);
			DBHC[2] += formatAngle(tadilAL[3]);
			DBHC[2] += formatAngle(selisihJam[3]);
			DBHC[2] += formatAngle(ghurubJam[3]);
			DBHC[2] += formatAngle(ghurubMenit[3]);
			DBHC[2] += formatAngle(lunarPos[3]);
			DBHC[2] += "<b>"+formatMinutes(harokatWasatQomar);
			DBHC[2] += formatMinutes(mo5);
			DBHC[2] += formatMinutes(meanPos[4]);
			DBHC[2] += formatMinutes(tadilLongitude[4]);
			DBHC[2] += formatAngle(tadilAL[4]);
			DBHC[2] += formatAngle(selisihJam[4]);
			DBHC[2] += formatAngle(ghurubJam[4]);
			DBHC[2] += formatAngle(ghurubMenit[4]);
			DBHC[2] += formatAngle(lunarPos[4]);
			DBHC[2] += "<b>"+formatMinutes(harokatKhosshohQomar);
			DBHC[2] += formatAngle(buduMutlaqDouble);
			DBHC[2] += "<b>"+formatAngle(dalil2);
			DBHC[2] += formatAngle(tadilKhosshoh1);
			DBHC[2] += formatAngle(tadilKhosshoh2);
			DBHC[2] += formatAngle(tadilKhosshoh3);
			DBHC[2] += "<b>"+formatAngle(dalil3);
			DBHC[2] += formatAngle(tadilKhosshoh1);
			DBHC[2] += formatAngle(tadilKhosshoh2);
			DBHC[2] += formatAngle(tadilWasat3);
			DBHC[2] += "<b>"+formatAngle(wasatQomarMuaddal3);
			DBHC[2] += formatAngle(thulSyamsi);
			DBHC[2] += "<b>"+formatAngle(dalil4);
			DBHC[2] += formatAngle(tadilWasat4);
			DBHC[2] += "<b>"+formatAngle(wasatQomarMuaddal4);
			DBHC[2] += formatMinutes(mo6);
			DBHC[2] += formatMinutes(meanPos[5]);
			DBHC[2] += formatMinutes(tadilLongitude[5]);
			DBHC[2] += formatAngle(tadilAL[5]);
			DBHC[2] += formatAngle(selisihJam[5]);
			DBHC[2] += formatAngle(ghurubJam[5]);
			DBHC[2] += formatAngle(ghurubMenit[5]);
			DBHC[2] += formatAngle(lunarPos[5]);
			DBHC[2] += "<b>"+formatMinutes(harokatUqdah);
			DBHC[2] += formatAngle(mutammim);
			DBHC[2] += "<b>"+formatAngle(dalil5);
			DBHC[2] += formatAngle(tadilWasat5);
			DBHC[2] += "<b>"+formatAngle(thulQomar);
			DBHC[2] += formatAngle(thulSyamsiMod);
			DBHC[2] += "<b>"+formatAngle(buduMutlaqAkhir);
			DBHC[2] += formatHours(0.5077777777777778);
			DBHC[2] += formatHours(ijtimaTaqribi);
			DBHC[2] += formatHours(saatTaqwim);
			DBHC[2] += "<b>"+formatHours(ijtimaWis);
			DBHC[2] += formatHours(selisihIstiwak);
			DBHC[2] += "<b>"+formatHours(ijtimaLocal);
			// weekday (h) and pasaran (p) of each day term
			int hariMajmuah = (int)mo1;
			DBHC[2] += hariMajmuah%7+"<sup>h</sup>"+hariMajmuah%5+"<sup>p</sup>!";
			DBHC[2] += (int)meanPos[0]%7+"<sup>h</sup>"+(int)meanPos[0]%5+"<sup>p</sup>!";
			DBHC[2] += (int)tadilLongitude[0]%7+"<sup>h</sup>"+(int)tadilLongitude[0]%5+"<sup>p</sup>!";
			DBHC[2] += (int)tadilAL[0]%7+"<sup>h</sup>"+(int)tadilAL[0]%5+"<sup>p</sup>!";
			// Only the final day sum is named, through getDayName and getPasaranName.
			int hariIjtimaInt = (int)hariIjtima;
			int hariIjtimaMod = hariIjtimaInt%7;
			DBHC[2] += "<b>"+hariIjtimaMod+"<sup>h</sup>"+hariIjtimaInt%5+"<sup>p</sup> ["+jc.getDayName(hariIjtimaMod)+" "
					+jc.getPasaranName((int)(hariIjtima+4.0)%5)+"]!";
			DBHC[2] += formatAngle(mailAwalSyams);
			DBHC[2] += formatAngle(nisfuFadlahSyams);
			DBHC[2] += formatAngle(nisfuQousSyams);
			DBHC[2] += formatAngle(qousBaqiSyams);
			DBHC[2] += formatAngle(matholiFalakiyahSyams);
			DBHC[2] += formatAngle(matholiGhurubSyams);
			DBHC[2] += formatAngle(mailTsaniQomar);
			DBHC[2] += formatAngle(adluQomar);
			DBHC[2] += formatAngle(hisshotuBudi);
			DBHC[2] += formatAngle(buduQomar);
			DBHC[2] += formatAngle(nisfuFadlahQomar);
			DBHC[2] += formatAngle(nisfuQousQomar);
			DBHC[2] += formatAngle(mailAwalQomar);
			DBHC[2] += formatAngle(qousBaqiQomar);
			DBHC[2] += formatAngle(matholiFalakiyahQomar);
			DBHC[2] += formatAngle(matholiGhurubQomar);
			DBHC[2] += formatAngle(qousMuktsi);
			DBHC[2] += "<b>"+formatHours(muktsuHilal);
			DBHC[2] += formatAngle(fadluDair);
			DBHC[2] += "<b>"+formatAngle(irtifaHilal);
			DBHC[2] += "<b>"+formatAngle(azimutMatahari);
			DBHC[2] += formatAngle(azimutQomarMaghrib);
			DBHC[2] += formatAngle(buduhuMinSyams);
			DBHC[2] += "<b>"+formatAngle(azimutHilal);
			DBHC[2] += formatAngle(haiatuQomar);
			DBHC[2] += formatAngle(mahfudh);
			DBHC[2] += "<b>"+formatAngle(nuruHilal);
			DBHC[2] += "<b>"+formatAngle(elongasi);
		}

		CalendarRenderer converter = new CalendarRenderer();
		int ijtimaDay = (int)hariIjtima % 7;
		// Hours from the computed time to sunset, raised by 24 when negative, feed the visibility
		// test for the chosen criteria.
		float sunsetGap = (float)(ghurub-ijtimaWis);
		boolean visible = AppState.isCrescentVisible(criteria, (float)irtifaHilal, sunsetGap<0.0F?sunsetGap+24.0F:sunsetGap, (float)elongasi);
		// A visible crescent starts the month one day after that weekday, otherwise two: 6 gives 0
		// or 1.
		int firstDay = ((visible?1:2)+ijtimaDay)%7;
		String zoneWis = AppState.getTimeZoneSuffix("wis");
		String zoneWib = AppState.getTimeZoneSuffix("wib")+"!";
		// ijtima after sunset counts for the previous day
		int dayOffset;
		// Local time past local sunset counts for the previous day: weekday 0 becomes 6 and
		// dayOffset drops to 0.
		if(ijtimaLocalRaw%24.0 > (ghurub+24.0+selisihIstiwak)%24.0){
			ijtimaDay += 6;
			ijtimaDay %= 7;
			dayOffset = 0;
		}else{
			dayOffset = 1;
		}

		String[] date;
		if(hariTanggal==31){
			long yearValue = Long.parseLong(String.valueOf(day));
			byte monthByte = (byte)month;
			// The code reads index 0 as a weekday for getDayName, 1 for getPasaranName and 3 for
			// the month name, and prints 2 and 4 as they come.
			date = converter.formatHijriDate(yearValue, monthByte, (byte)1, (byte)firstDay);
			String[] ijtimaDate = converter.formatHijriDate(Long.parseLong(String.valueOf(day)), monthByte, (byte)1, (byte)ijtimaDay);
			DBHC[3] = "Awal bulan "+jc.getHijriMonthName(monthIndex)+" : ";
			DBHC[3] += jc.getDayName(Integer.parseInt(date[0]))+" "+jc.getPasaranName(Integer.parseInt(date[1]))+", "+date[2]+" "
					+LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(date[3]))+" "+date[4]+"!";
			DBHC[3] += "Ijtima Terjadi Pada ";
			DBHC[3] += jc.getDayName(Integer.parseInt(ijtimaDate[0]))+" "+jc.getPasaranName(Integer.parseInt(ijtimaDate[1]))+", "+ijtimaDate[2]+" "
					+LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(ijtimaDate[3]))+" "+ijtimaDate[4]+"!";
			DBHC[3] += "Jam Ijtima "+formatHoursMode(ijtimaWis, true).replace("!","")+zoneWis+" | "+formatHoursMode(ijtimaLocal, true).replace("!","")
					+zoneWib;
		}else{
			// Month 1 maps to index 0, month 12 to 11.
			date = converter.formatHijriDate(Long.parseLong(String.valueOf(day)), (byte)((month-1+12)%12), (byte)hariTanggal, (byte)ijtimaDay);
			DBHC[0] = hariTanggal+" "+jc.getHijriMonthName(monthIndex)+" "+yearNumber;
			DBHC[3] = "Perhitungan untuk Hari ";
			DBHC[3] += jc.getDayName(Integer.parseInt(date[0]))+" "+jc.getPasaranName(Integer.parseInt(date[1]))+", "+date[2]+" "
					+LanrafenSettings.getMonthNameIndonesia(Integer.parseInt(date[3]))+" "+date[4]+"!";
			DBHC[3] += "Jam Bu'du "+formatHoursMode(ijtimaWis, true).replace("!","")+zoneWis+" | "+formatHoursMode(ijtimaLocal, true).replace("!","")
					+zoneWib;
		}
		if (hariTanggal==31)
			DBHC[3] += "<b>Ketinggian Hilal [Malam "+jc.getDayName(Integer.parseInt(date[0])+7-((!visible && !(irtifaHilal>4.0))?1:0))+"] ";
		else
			DBHC[3] += "<b>Ketinggian Hilal [Malam "+jc.getDayName(Integer.parseInt(date[0])+1)+"] ";
		DBHC[3] += formatAngleMode(irtifaHilal, true);
		DBHC[3] += "<b>Lama Hilal "+(hilalSign<0 ? "-!" : formatHoursMode(muktsuHilal, true));

		// Only the first-day mode with a shifted weekday sets a value above −100.
		if(secondAltitude > -100.0){
			DBHC[3] += "<b>Ketinggian Hilal [Malam "+jc.getDayName(Integer.parseInt(date[0])+7-((!visible && !(irtifaHilal>4.0))?2:1)-dayOffset)+"] ";
			DBHC[3] += formatAngleMode(secondAltitude, true);
		}

		DBHC[3] += "Azimut Matahari ";
		DBHC[3] += formatAngleMode(Math.abs(azimutMatahari), true).replace("!","");
		DBHC[3] += azimutMatahari>0.0?" Utara!":" Selatan!";

		DBHC[3] += "Azimut Hilal ";
		DBHC[3] += formatAngleMode(Math.abs(azimutHilal), true).replace("!","");
		DBHC[3] += azimutHilal>0.0?" Utara!":" Selatan!";

		DBHC[3] += "Arah Hilal "+(arahHilal > 0.0 ? "Di Utara" : "Di Selatan")+" Matahari!";
		DBHC[3] += "Kemiringan Hilal "+tinggiQomar+"!";
		DBHC[3] += "Cahaya Hilal "+(hilalSign < 0 ? "-!" : formatAngleMode(nuruHilal, true));
		// At most two decimals: 9.876 prints as 9.88.
		DBHC[3] += "Elongasi "+new DecimalFormat("##.##").format(elongasi)+"!";
		DBHC[3] += "Imkan Rukyah "+AppState.getVisibilityCriteriaText(criteria);
		DBHC[3] += "Matahari Terbenam "+formatHoursMode(ghurub, true).replace("!","")+zoneWis+" | "
				+formatHoursMode(ghurub+selisihIstiwak+24.0, true).replace("!","")+zoneWib;
		DBHC[3] += "Lokasi "+formatAngle(latitude).replace("!","")+" | "+formatAngle(longitude);
		return DBHC;
	}

	/**
	 * A four-entry data of year, month, day and longitude builds six positions up to the longitude
	 * offset plus the table correction. Otherwise data is an earlier result whose first six
	 * entries are used. Those positions are moved by time hours and corrected again. The method
	 * returns the moved positions, the new gap in hours at [6], and the hour of meeting at [7].
	 */
	private double[] computeAdjustment(double time, double gmt, double[] data){
		double[] position = data;
		JavaneseCalendar jc = new JavaneseCalendar();
		if(data.length==4){
			long day = (long)data[0]-1L;
			int month = (int)data[1]-2;

			if(month<1){
				day-=1;
				month+=12;
			}

			if(month>12){
				day+=1;
				month = month%12;
			}

			int dayCount = 30;
			// The same round-down for negative years as computeDetails: −5 gives cycle −1 and
			// interval 25.
			int matsu = (int)(day < 0 ? day-30 : day)/30;
			int interval = Math.abs((int)day - matsu*30);
			double cycle = matsu;

			//hitung mo1 - mo6
			double mo1 = 26.0*cycle + 5.0;
			double mo2 = 38.41611111111111*cycle + 115.09222222222222;
			double mo3 = 37.88638888888889*cycle + 36.977222222222224;
			double mo4 = 38.275*cycle + 129.91777777777776;
			double mo5 = 293.8961111111111*cycle + 116.26805555555555;
			double mo6 = cycle*202.96555555555554 + 233.02694444444447;

			//parse to positive
			if(mo1 < 0) mo1 += (((int)(Math.abs(mo1)/7)+1)*7);
			if(mo2 < 0) mo2 += (((int)(Math.abs(mo2)/360)+1)*360);
			if(mo3 < 0) mo3 += (((int)(Math.abs(mo3)/360)+1)*360);
			if(mo4 < 0) mo4 += (((int)(Math.abs(mo4)/360)+1)*360);
			if(mo5 < 0) mo5 += (((int)(Math.abs(mo5)/360)+1)*360);
			if(mo6 < 0) mo6 += (((int)(Math.abs(mo6)/360)+1)*360);

			double[] meanPos = jc.getMoonTableRow(interval);
			double[] tadilLongitude = jc.getLatitudeTableRow(month);

			int sftt = (int)data[2];
			// −1 gives 27 days and 0 gives 28; 2 keeps the starting 30; any other difference gives
			// 29.
			if(sftt == 31){
				int julianDay = jc.getWeekdayIndex((long)data[0], (int)data[1], data[3])
						- (int)(mo1 + meanPos[0] + tadilLongitude[0]) % 7;

				if(julianDay==-1)dayCount = 27;
				else if(julianDay==0)dayCount = 28;
				else if(julianDay!=2)dayCount = 29;
				sftt = dayCount;
			}

			double[] tadilAL = jc.getSolarTableRow(sftt);

			double zawal = (112.21666666666667-data[3])/15.0;
			int zawalHours = (int)zawal;
			int jamZawal = (int)Math.round((zawal-zawalHours)*60.0);
			double[] selisihJam = jc.getSunTable(zawalHours);
			double[] lock = jc.getSolarLongitudes(jamZawal);
			selisihJam[0] += lock[0];
			selisihJam[1] += lock[1];
			selisihJam[2] += lock[2];
			selisihJam[3] += lock[3];
			selisihJam[4] += lock[4];
			selisihJam[5] += lock[5];

			double[] tafawut = jc.getSolarLongitudes(jc.getEquationOfTimeMinutes((int)((mo2 + meanPos[1] + tadilLongitude[1] + tadilAL[1]
					+ selisihJam[1])%360.0)));

			// Only the day sum is left unreduced. The two trailing zeros give it the same
			// eight-entry layout as a returned result.
			position = new double[]{mo1 + meanPos[0] + tadilLongitude[0] + tadilAL[0] + selisihJam[0] + tafawut[0],
					(mo2 + meanPos[1] + tadilLongitude[1] + tadilAL[1] + selisihJam[1] + tafawut[1])%360.0,
					(mo3 + meanPos[2] + tadilLongitude[2] + tadilAL[2] + selisihJam[2] + tafawut[2])%360.0,
					(mo4 + meanPos[3] + tadilLongitude[3] + tadilAL[3] + selisihJam[3] + tafawut[3])%360.0,
					(mo5 + meanPos[4] + tadilLongitude[4] + tadilAL[4] + selisihJam[4] + tafawut[4])%360.0,
					(mo6 + meanPos[5] + tadilLongitude[5] + tadilAL[5] + selisihJam[5] + tafawut[5])%360.0, 0.0, 0.0};
		}

		// shift the positions by the given time in hours
		int totalHours = (int)Math.abs(time);
		// 26.75 hours splits into 1 day, 2 hours and 45 minutes. The day loop adds the 24-hour row
		// once per day.
		int minutes = (int)Math.round((Math.abs(time)-totalHours)*60.0);
		int days = totalHours/24;
		int hours = totalHours%24;
		double[] accumulator = new double[]{0,0,0,0,0,0};
		for(; days > 0; days--){
			double[] ppq = jc.getSunTable(24);
			for(int g = 0; g < 6; g++){
				accumulator[g] += ppq[g];
			}
		}
		double[] hourMotion = jc.getSunTable(hours);
		double[] minuteMotion = jc.getSolarLongitudes(minutes);
		// A negative time negates every part, so the motion is taken away: −1.5 subtracts 1 hour
		// and 30 minutes.
		if(time<0){
			for(int g = 0; g < 6; g++){
				accumulator[g] = -accumulator[g];
				hourMotion[g] = -hourMotion[g];
				minuteMotion[g] = -minuteMotion[g];
			}
		}

		double nt = position[0]+hourMotion[0]+minuteMotion[0]+accumulator[0];
		double o = position[1]+hourMotion[1]+minuteMotion[1]+accumulator[1];
		double nw = position[2]+hourMotion[2]+minuteMotion[2]+accumulator[2];
		double d = position[3]+hourMotion[3]+minuteMotion[3]+accumulator[3];
		double e = position[4]+hourMotion[4]+minuteMotion[4]+accumulator[4];
		double m = position[5]+hourMotion[5]+minuteMotion[5]+accumulator[5];
		double[] result = new double[]{nt, o, nw, d, e, m, 0.0, 0.0};

		// The same correction chain as computeDetails, run on the moved positions.
		double thulSyamsi = o + jc.tabulatedTrigAlt(nw, 0);
		double buduMutlaq = d - thulSyamsi + (thulSyamsi - d < 0.0 ? 360 : 0);
		double dalil2 = buduMutlaq + buduMutlaq - e;
		double dalil2Positive = dalil2%360.0 < 0.0 ? dalil2 + (int)(Math.abs(dalil2)/360.0+1.0)*360 : dalil2;
		double tadilKhosshoh1 = jc.tabulatedTrigAlt(nw, 1);
		double tadilKhosshoh2 = jc.tabulatedTrigAlt(dalil2Positive, 2);
		double dalil3 = e + tadilKhosshoh1 + tadilKhosshoh2 + jc.tabulatedTrigAlt(nw, 3);
		double wasatQomar = d + tadilKhosshoh1 + tadilKhosshoh2
				+ jc.tabulatedTrigAlt(dalil3%360.0 < 0.0 ? dalil3 + (int)(Math.abs(dalil3)/360.0+1.0)*360 : dalil3, 4);
		double thulSyamsiMod = thulSyamsi%360.0;
		double dalil4 = wasatQomar%360.0 - thulSyamsiMod;
		double wasatQomarMuaddal = wasatQomar
				+ jc.tabulatedTrigAlt(dalil4%360.0 < 0.0 ? dalil4 + (int)(Math.abs(dalil4)/360.0+1.0)*360 : dalil4, 5);
		// The signed short-way gap over the same divisor gives hours still to go. It is near zero
		// once the two longitudes meet.
		double saatTaqwim = Math.IEEEremainder(thulSyamsiMod - (wasatQomarMuaddal
				+ jc.tabulatedTrigAlt(wasatQomarMuaddal + m + jc.tabulatedTrigAlt(nw, 6), 7))%360.0, 360.0)/0.5077777777777778;
		// The first call passes 0, so 24 is used instead. A gap of −2 then gives 22 rather than a
		// negative hour from Java's %.
		double ijtimaHour = (gmt == 0.0 ? 24.0 : gmt) + saatTaqwim;
		result[6] = saatTaqwim;
		result[7] = ijtimaHour%24.0;
		return result;
	}

	private String formatAngle(double arah){
		return formatAngleMode(arah, false);
	}

	/**
	 * Detail rows pass symbol false; summary lines pass true.
	 */
	private String formatAngleMode(double arah, boolean symbol){
		return AppState.formatDegrees(arah, symbol);
	}

	private String formatMinutes(double longitude){
		return AppState.formatZodiacDegrees(longitude);
	}

	private String formatHours(double jam){
		return formatHoursMode(jam, false);
	}

	private String formatHoursMode(double jam, boolean symbol){
		return AppState.formatHours(jam, symbol);
	}

	/**
	 * jday becomes the year value that computeDetails lowers and prints. day 31 selects the
	 * first-day report; any other value reports that day.
	 */
	public String[] calculate(long jday, int month, float lat, float lon, float alt,
                              int criteria, int day) {
		return computeDetails(jday, month, lat, lon, alt, criteria, day, false, false);
	}

	/**
	 * Reads the fields left by an onlyTafawut run and uses LanrafenSettings.imkanRukyah, not the
	 * criteria passed to calculate. The result is 1..7: 8 wraps to 1 and 7 stands for weekday 0.
	 */
	public byte computeWeekday() {
		// The stored day residue is raised by one day when the crescent passes the saved criteria,
		// otherwise by two.
		byte hariSetelah = (byte) dayOfWeek;
		if (AppState.isCrescentVisible(LanrafenSettings.imkanRukyah, moonAltitude,
				moonAge, elongation))
			hariSetelah += 1;
		else
			hariSetelah += 2;

		if (hariSetelah > 7)
			hariSetelah %= 7;
		// A negative stored residue is lifted by 7: −3 with a visible crescent gives −2, then 5.
		if (hariSetelah < 1)
			hariSetelah += 7;
		return hariSetelah;
	}

}
