/*
 * Loads app settings from AppState.preferences into static fields and works out the device's
 * current time zone offsets. Each loader fills in missing defaults and then parses;
 * loadAllSettings calls them in a fixed sequence, and saveLokasi writes a location, reloads it and
 * raises AppState refresh flags. loadZonaWaktu and loadDstOffset read the default TimeZone and set
 * AppState change flags only when the offset differs from the stored or cached one. loadWidgetIds
 * matches AppState's per-widget lists to the installed Widget_Jam widgets.
 */
package com.solletor.lanrafen;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds the app settings as static fields, each loaded from AppState.preferences. A stored empty string
 * counts as "not set": each loader first writes its defaults for such keys, then parses. Booleans
 * are stored as "1" or "0", and any value other than "1" reads as false.
 */
public abstract class LanrafenSettings {
    /**
     * Parsed with Byte.parseByte from "ColorTandaTanggalNow", default 1.
     */
    public static byte colorTandaTanggalNow;
    static String lokasiTglHUpdate, lokasiTglMUpdate, lokasiModeUpdate, lokasiName, inisialStandarWis, inisialStandarSetempat, inisialStandarGurb;
    static float lokasiLatitude, lokasiLongitude, lokasiAltitude, posMatahariIsya, posMatahariShubuh;
    /**
     * Most of these fields come from Byte.parseByte, which throws on text outside -128 to 127. The
     * ihtiyath fields pass through Float.parseFloat and a cast instead, so "2.9" becomes 2.
     */
    static byte ihtiyathAshar, ihtiyathMaghrib, ihtiyathIsya, ihtiyathShubuh, ihtiyathThulu, ihtiyathDhuha, alarmDurasi, adzanVolume, jamVolume, alarmVolume, batteryFullVolume, soundWisOrWs, loadFirstWaktuSholat, metode, orientasiColor, colorBackground, tarhimVolume, posTabJadwal, imkanRukyah;
    /**
     * These are ints, but loadAdzanSettings fills them through Byte.parseByte, so their stored
     * text must still fit a byte.
     */
    static int muadzinNonShubuh, muadzinShubuh;
    /**
     * Kept as stored text, default "01:00", and not parsed here.
     */
    static String waktuTarhim;
    static boolean adzanModeSound, adzanModeVibrate, adzanModeSilent, jamModeSound, jamModeVibrate, jamModeSilent, batteryFullModeSound, batteryFullModeVibrate, batteryFullModeSilent, modeWis, modeWs, modeGrb, tarhim, notifImsak, imsakRamadan, iconStatusBar, hariBesarIslam, hariLiburNasional, allJadwalSholat, tandaGerhana, gerhanaSyari, koreksiAltitude, serviceGoogle, remoteDigitalLanrafenLed, alarmShowLayarUtama, kalenderHijri, kalenderPasaran;
    public static boolean format24JamWIS, format24JamWIB, format24JamGRB;

    /**
     * Uses only the raw offset, so daylight saving is ignored. For example, +05:45 is 345 minutes,
     * giving 345 / 60 = 5 plus 45 / 60 = 0.75, so 5.75. For -03:30, -210 gives -3 plus -30 / 60,
     * so -3.5.
     */
    public static float loadZonaWaktu() {
        float zonaWaktu = 0;
        try {
            Calendar instance = Calendar.getInstance();
            TimeZone timeZone = instance.getTimeZone();
            short zonaInt = (short) (timeZone.getRawOffset() / 60000);
            zonaWaktu = (float) (zonaInt / 60) + (float) (zonaInt % 60) / 60;
            // The stored text is compared with the float's text, such as "7.0". On a first run the
            // stored value differs, so the four change flags are raised once.
            if (!AppState.preferences.getValue("ZonaWaktu").equals(String.valueOf(zonaWaktu))) {
                AppState.timeZoneChanged = true;
                AppState.dateChanged = true;
                AppState.showSeconds = true;
                AppState.hijriDateStale = true;
            }
        } catch (Exception e) {
            zonaWaktu = 7.0F;
        } finally {
            // The return inside finally makes the method always store and return zonaWaktu, which
            // is 7.0 if anything above threw.
            AppState.preferences.putValue("ZonaWaktu", String.valueOf(zonaWaktu));
            return zonaWaktu;
        }
    }

    /**
     * Time-zone part of the LED clock's "dat" frame: the standard offset in hours as it is stored
     * under "ZonaWaktu", e.g. "7.0", sent as plainly as the location frame sends its numbers.
     */
    public static String getSyncSuffix() {
        return String.valueOf(loadZonaWaktu());
    }

    /**
     * Unlike loadZonaWaktu, this adds the DST savings when the current instant falls in daylight
     * time. For example, a raw offset of 60 minutes plus 60 minutes of savings gives 120, so 2.0.
     * The result is cached in AppState.moonAltitude.
     */
    public static float loadDstOffset() {
        float hours;
        int minutes;
        try {
            Calendar instance = Calendar.getInstance();
            TimeZone timeZone = instance.getTimeZone();
            boolean inDaylightTime = timeZone.inDaylightTime(Calendar.getInstance().getTime());
            int dstSavings = timeZone.getDSTSavings();
            short s = (short) (timeZone.getRawOffset() / 60000);
            if (inDaylightTime) {
                s = (short) (s + (short) (dstSavings / 60000));
            }
            // Integer division keeps the whole hours, and the remainder keeps the sign of the
            // offset, so negative zones add up correctly below.
            hours = s / 60;
            minutes = s % 60;
        } catch (Exception e) {
            // Exceptions fall back to 7.0 and any other Throwable falls back to 0.0. Like the
            // normal path, each fallback sets showSeconds only when the cached value actually
            // changes.
            if (AppState.moonAltitude != 7.0F) {
                AppState.moonAltitude = 7.0F;
                AppState.showSeconds = true;
            }
            return 7.0F;
        } catch (Throwable e) {
            if (AppState.moonAltitude != 0.0F) {
                AppState.moonAltitude = 0.0F;
                AppState.showSeconds = true;
            }
            return 0.0F;
        }
        float dstOffset = hours + minutes / 60.0F;
        if (AppState.moonAltitude != dstOffset) {
            AppState.moonAltitude = dstOffset;
            AppState.showSeconds = true;
        }
        return dstOffset;
    }

    /**
     * Single-key form of the default-then-parse pattern, with default "1".
     */
    public static void loadAlarmSettings() {
        String[] values = {"1"};
        String[] keys = {"AlarmShowLayarUtama"};
        if (AppState.preferences.getValue(keys[0]).equals(""))
            AppState.preferences.putValue(keys[0], values[0]);
        alarmShowLayarUtama = AppState.preferences.getValue(keys[0]).equals("1");
    }
    /**
     * Uses the absolute month modulo 12, so 12 and 0 both give index 0 ("l"), 13 gives "a", and -1
     * also gives "a".
     */
    public static String getHijriMonthLetter(int month) {
        return new String[]{"l", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l"}[Math.abs(month) % 12];
    }
    /**
     * Same indexing as getHijriMonthLetter, so 12 maps to index 0, "Desember", and 1 maps to
     * "Januari".
     */
    public static String getMonthNameIndonesia(int month) {
        return new String[]{"Desember", "Januari", "Februari", "Maret", "April", "Mei", "Juni",
                "Juli", "Agustus", "September", "Oktober", "November", "Desember"}[Math.abs(month) % 12];
    }
    /**
     * Only LokasiTglHUpdate is checked for a default. saveLokasi calls back into loadLokasi, but
     * it has already written a non-empty LokasiTglHUpdate, so the nested call does not reach
     * saveLokasi again. In the call, 112.93 is the longitude and -7.65 the latitude.
     */
    public static void loadLokasi() {
        if (AppState.preferences.getValue("LokasiTglHUpdate").equals(""))
            saveLokasi("", "Pasuruan", 112.93F, -7.65F, 0.0F, "0000,00,00,00,00", "0000,00,00,00,00");
        lokasiTglHUpdate = AppState.preferences.getValue("LokasiTglHUpdate");
        lokasiTglMUpdate = AppState.preferences.getValue("LokasiTglMUpdate");
        lokasiModeUpdate = AppState.preferences.getValue("LokasiModeUpdate");
        lokasiName = AppState.preferences.getValue("LokasiName");
        lokasiLatitude = Float.parseFloat(AppState.preferences.getValue("LokasiLatitude"));
        lokasiLongitude = Float.parseFloat(AppState.preferences.getValue("LokasiLongitude"));
        lokasiAltitude = Float.parseFloat(AppState.preferences.getValue("LokasiAltitude"));
    }

    /**
     * All eight defaults are written together, but only when IhtiyathAshar is empty. Any other key
     * left empty makes Float.parseFloat throw, and that exception reaches the caller. The byte
     * casts truncate toward zero, so "-2" stays -2.
     */
    public static void loadIhtiyath() {
        if (AppState.preferences.getValue("IhtiyathAshar").equals("")) {
            String[] values = {"3", "3", "3", "3", "-2", "3", "17.8", "19.8"};
            String[] keys = {"IhtiyathAshar", "IhtiyathMaghrib", "IhtiyathIsya", "IhtiyathShubuh", "IhtiyathThulu", "IhtiyathDhuha", "PosMatahariIsya", "PosMatahariShubuh"};
            for (int i = 0; i < 8; i++)
                AppState.preferences.putValue(keys[i], values[i]);
        }
        ihtiyathAshar = (byte) Float.parseFloat(AppState.preferences.getValue("IhtiyathAshar"));
        ihtiyathMaghrib = (byte) Float.parseFloat(AppState.preferences.getValue("IhtiyathMaghrib"));
        ihtiyathIsya = (byte) Float.parseFloat(AppState.preferences.getValue("IhtiyathIsya"));
        ihtiyathShubuh = (byte) Float.parseFloat(AppState.preferences.getValue("IhtiyathShubuh"));
        ihtiyathThulu = (byte) Float.parseFloat(AppState.preferences.getValue("IhtiyathThulu"));
        ihtiyathDhuha = (byte) Float.parseFloat(AppState.preferences.getValue("IhtiyathDhuha"));
        posMatahariIsya = Float.parseFloat(AppState.preferences.getValue("PosMatahariIsya"));
        posMatahariShubuh = Float.parseFloat(AppState.preferences.getValue("PosMatahariShubuh"));
    }

    /**
     * LoadFirstWaktuSholat is read as a number through Byte.valueOf, while the other four keys are
     * "1"/"0" flags.
     */
    public static void loadFormatSettings() {
        String[] values = {"1", "1", "1", "1", "0"};
        String[] keys = {"Format24JamWIS", "Format24JamWIB", "Format24JamGRB", "AllJadwalSholat", "LoadFirstWaktuSholat"};
        for (int i = 0; i < 5; i++)
            if (AppState.preferences.getValue(keys[i]).equals(""))
                AppState.preferences.putValue(keys[i], values[i]);
        format24JamWIS = AppState.preferences.getValue(keys[0]).equals("1");
        format24JamWIB = AppState.preferences.getValue(keys[1]).equals("1");
        format24JamGRB = AppState.preferences.getValue(keys[2]).equals("1");
        allJadwalSholat = AppState.preferences.getValue(keys[3]).equals("1");
        loadFirstWaktuSholat = Byte.valueOf(AppState.preferences.getValue(keys[4]));
    }

    public static void loadHariSettings() {
        String[] values = {"1", "1"};
        String[] keys = {"HariBesarIslam", "HariLiburNasional"};
        for (int i = 0; i < 2; i++)
            if (AppState.preferences.getValue(keys[i]).equals(""))
                AppState.preferences.putValue(keys[i], values[i]);
        hariBesarIslam = AppState.preferences.getValue(keys[0]).equals("1");
        hariLiburNasional = AppState.preferences.getValue(keys[1]).equals("1");
    }

    /**
     * Collects the ids into a comma list such as "12,15". The per-widget location and time lists
     * are rebuilt with one empty entry per widget only when the count differs, so with the same
     * count their old entries stay even if the ids changed. Any exception ends the method without
     * reaching pruneWidgetEntries.
     */
    public static void loadWidgetIds() {
        try {
            ComponentName componentName = new ComponentName(AppState.appContext.getApplicationContext(), Widget_Jam.class);
            int[] ids = AppWidgetManager.getInstance(AppState.appContext.getApplicationContext()).getAppWidgetIds(componentName);
            AppState.widgetIds.clear();
            String ids2 = "";
            for (int id : ids) {
                AppState.widgetIds.add(id);
                ids2 = ids2 + (ids2.equals("") ? "" : ",") + id;
            }
            if (AppState.widgetIds.size() != AppState.savedLocations.size()) {
                AppState.savedLocations.clear();
                AppState.savedTimes.clear();
                for (Integer num : AppState.widgetIds) {
                    AppState.savedLocations.add("");
                    AppState.savedTimes.add("");
                }
            }
            AppState.preferences.pruneWidgetEntries(ids2);
        } catch (Exception e) {
        }
    }

    /**
     * The three label texts are kept as stored, while the three mode keys are read as "1"/"0"
     * flags.
     */
    public static void loadInisialStandar() {
        String[] values = {"WIS", "Auto(Indonesia)", "GRB", "1", "1", "1"};
        String[] keys = {"InisialStandarWIS", "InisialStandarSetempat", "InisialStandarGurb", "ModeWIS", "ModeWS", "ModeGrb"};
        for (int i = 0; i < 6; i++)
            if (AppState.preferences.getValue(keys[i]).equals(""))
                AppState.preferences.putValue(keys[i], values[i]);
        inisialStandarWis = AppState.preferences.getValue(keys[0]);
        inisialStandarSetempat = AppState.preferences.getValue(keys[1]);
        inisialStandarGurb = AppState.preferences.getValue(keys[2]);
        modeWis = AppState.preferences.getValue(keys[3]).equals("1");
        modeWs = AppState.preferences.getValue(keys[4]).equals("1");
        modeGrb = AppState.preferences.getValue(keys[5]).equals("1");
    }


    /**
     * All four values go through Byte.parseByte.
     */
    public static void loadMetodeColor() {
        String[] values = {"1", "1", "0", "0"};
        String[] keys = {"Metode", "ColorTandaTanggalNow", "ColorBackground", "OrientasiColor"};
        for (int i = 0; i < 4; i++)
            if (AppState.preferences.getValue(keys[i]).equals(""))
                AppState.preferences.putValue(keys[i], values[i]);
        metode = Byte.parseByte(AppState.preferences.getValue("Metode"));
        colorTandaTanggalNow = Byte.parseByte(AppState.preferences.getValue("ColorTandaTanggalNow"));
        colorBackground = Byte.parseByte(AppState.preferences.getValue("ColorBackground"));
        orientasiColor = Byte.parseByte(AppState.preferences.getValue("OrientasiColor"));
    }

    /**
     * kalenderHijri defaults to "0" and is read by CalendarListAdapter to choose its labels and
     * query columns. PosTabJadwal and ImkanRukyah are numeric.
     */
    public static void loadKalenderSettings() {
        String[] values = {"0", "1", "1", "0"};
        String[] keys = {"KalenderHijri", "PosTabJadwal", "KalenderPasaran", "ImkanRukyah"};
        for (int i = 0; i < 4; i++)
            if (AppState.preferences.getValue(keys[i]).equals(""))
                AppState.preferences.putValue(keys[i], values[i]);
        kalenderHijri = AppState.preferences.getValue(keys[0]).equals("1");
        posTabJadwal = Byte.valueOf(AppState.preferences.getValue(keys[1]));
        kalenderPasaran = AppState.preferences.getValue(keys[2]).equals("1");
        imkanRukyah = Byte.valueOf(AppState.preferences.getValue(keys[3]));
    }

    public static void loadRemoteSettings() {
        String[] values = {"0", "0", "0"};
        String[] keys = {"KoreksiAltitude", "ServiceGoogle", "RemoteDigitalLanrafenLED"};
        for (int i = 0; i < 3; i++)
            if (AppState.preferences.getValue(keys[i]).equals(""))
                AppState.preferences.putValue(keys[i], values[i]);
        koreksiAltitude = AppState.preferences.getValue(keys[0]).equals("1");
        serviceGoogle = AppState.preferences.getValue(keys[1]).equals("1");
        remoteDigitalLanrafenLed = AppState.preferences.getValue(keys[2]).equals("1");
    }

    /**
     * keys and values are parallel arrays of 22 entries, matched by index, and the loop bound is
     * the same 22, so adding a setting needs all three changed together. For example, keys[16]
     * "WaktuTarhim" gets "01:00" and stays text.
     */
    public static void loadAdzanSettings() {
        String[] values = {"1", "0", "0", "5", "1", "0", "0", "1", "5", "1", "1", "1", "7", "0", "0", "1", "01:00", "1", "1", "6", "5", "2"};
        String[] keys = {"AdzanModeSound", "AdzanModeVibrate", "AdzanModeSilent", "AdzanVolume", "JamModeSound", "JamModeVibrate", "JamModeSilent", "SoundWISorWS", "JamVolume", "BatteryFullModeSound", "BatteryFullModeVibrate", "BatteryFullModeSilent", "BatteryFullVolume", "MuadzinNonShubuh", "MuadzinShubuh", "Tarhim", "WaktuTarhim", "NotifImsak", "ImsakRamadan", "TarhimVolume", "AlarmVolume", "AlarmDurasi"};
        for (int i = 0; i < 22; i++)
            if (AppState.preferences.getValue(keys[i]).equals(""))
                AppState.preferences.putValue(keys[i], values[i]);
        adzanModeSound = AppState.preferences.getValue(keys[0]).equals("1");
        adzanModeVibrate = AppState.preferences.getValue(keys[1]).equals("1");
        adzanModeSilent = AppState.preferences.getValue(keys[2]).equals("1");
        adzanVolume = Byte.parseByte(AppState.preferences.getValue(keys[3]));
        jamModeSound = AppState.preferences.getValue(keys[4]).equals("1");
        jamModeVibrate = AppState.preferences.getValue(keys[5]).equals("1");
        jamModeSilent = AppState.preferences.getValue(keys[6]).equals("1");
        soundWisOrWs = Byte.parseByte(AppState.preferences.getValue(keys[7]));
        jamVolume = Byte.parseByte(AppState.preferences.getValue(keys[8]));
        batteryFullModeSound = AppState.preferences.getValue(keys[9]).equals("1");
        batteryFullModeVibrate = AppState.preferences.getValue(keys[10]).equals("1");
        batteryFullModeSilent = AppState.preferences.getValue(keys[11]).equals("1");
        batteryFullVolume = Byte.parseByte(AppState.preferences.getValue(keys[12]));
        muadzinNonShubuh = Byte.parseByte(AppState.preferences.getValue(keys[13]));
        muadzinShubuh = Byte.parseByte(AppState.preferences.getValue(keys[14]));
        tarhim = AppState.preferences.getValue(keys[15]).equals("1");
        waktuTarhim = AppState.preferences.getValue(keys[16]);
        notifImsak = AppState.preferences.getValue(keys[17]).equals("1");
        imsakRamadan = AppState.preferences.getValue(keys[18]).equals("1");
        tarhimVolume = Byte.parseByte(AppState.preferences.getValue(keys[19]));
        alarmVolume = Byte.parseByte(AppState.preferences.getValue(keys[20]));
        alarmDurasi = Byte.parseByte(AppState.preferences.getValue(keys[21]));
    }

    /**
     * Default "1", so the status bar icon flag is on until it is stored as something else.
     */
    public static void loadIconStatusBar() {
        if (AppState.preferences.getValue("IconStatusBar").equals(""))
            AppState.preferences.putValue("IconStatusBar", "1");
        iconStatusBar = AppState.preferences.getValue("IconStatusBar").equals("1");
    }

    /**
     * Both eclipse flags default to "1".
     */
    public static void loadGerhanaSettings(){
        String[] values = {"1", "1"};
        String[] keys = {"TandaGerhana", "GerhanaSyari"};
        for (int i = 0; i < 2; i++)
            if (AppState.preferences.getValue(keys[i]).equals(""))
                AppState.preferences.putValue(keys[i], values[i]);
        tandaGerhana = AppState.preferences.getValue(keys[0]).equals("1");
        gerhanaSyari = AppState.preferences.getValue(keys[1]).equals("1");
    }

    /**
     * None of these calls is wrapped here, so a parse exception in one loader stops all those
     * after it. loadWidgetIds catches its own exceptions.
     */
    public static void loadAllSettings() {
        loadLokasi();
        loadIhtiyath();
        loadFormatSettings();
        loadMetodeColor();
        loadIconStatusBar();
        loadAdzanSettings();
        loadHariSettings();
        loadGerhanaSettings();
        loadRemoteSettings();
        loadKalenderSettings();
        loadInisialStandar();
        loadWidgetIds();
        loadAlarmSettings();
    }

    /**
     * Arguments are positional against keys, so longitude comes before latitude. Floats are stored
     * through String.valueOf so that loadLokasi can read them back with parseFloat, and the fields
     * are reloaded before the three flags are raised.
     */
    public static void saveLokasi(String lokasiMode, String name, float longitude, float latitude, float altitude, String tanggalHUpdate, String tanggalMUpdate) {
        String[] keys = {"LokasiModeUpdate", "LokasiName", "LokasiLongitude", "LokasiLatitude", "LokasiAltitude", "LokasiTglHUpdate", "LokasiTglMUpdate"}; // 7
        String[] values = {lokasiMode, name, String.valueOf(longitude), String.valueOf(latitude), String.valueOf(altitude), tanggalHUpdate, tanggalMUpdate};
        for (int i = 0; i < 7; i++)
            AppState.preferences.putValue(keys[i], values[i]);
        loadLokasi();
        AppState.locationUpdated = true;
        AppState.screenReady = true;
        AppState.showSeconds = true;
    }
}
