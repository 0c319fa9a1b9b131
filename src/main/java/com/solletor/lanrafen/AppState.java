/*
 * Holds the program's shared mutable state in public static fields and offers static helpers that
 * read and update it. Any code in the program can read or overwrite these fields, as
 * ModeSettingsDialog does with preferences and modeSaved. The time formatters turn a Calendar into
 * text, picking a 12- or 24-hour pattern from one of three LanrafenSettings flags. formatDegrees,
 * formatZodiacDegrees, formatHours and formatWeekHours break decimal values into sexagesimal text
 * ending with "!". computeHijriDate fills the date fields and both date texts from
 * CalendarRenderer, and the crescent helpers map a criteria index to a visibility test and its
 * label.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.lanrafen.ThemeIds;
import app.lanrafen.ConfigItem;
import app.lanrafen.FloatHolder;
import app.lanrafen.StringIds;
import app.lanrafen.WidgetPrefs;

/**
 * Static state holder for the application.
 * Contains all shared mutable state variables.
 */
public abstract class AppState {
    
    /**
     * Live component references shared through static fields; each stays null until some code
     * assigns it, so readers must allow for null.
     */
    public static Activity_Utama activityRef;
    public static Service_Main serviceRef;
    /**
     * Must be assigned before computeHijriDate, createBackgroundGradient,
     * getBackgroundColorResource or a ModeSettingsDialog save runs, because each of them writes
     * through it.
     */
    public static WidgetPrefs preferences;
    public static LocationHelper locationHelper;
    public static RecyclerView mainRecyclerView;
    public static PrayerSoundDialog prayerSoundDialog;
    public static HourChimePlayer hourChimePlayer;
    public static LoopingSoundPlayer batteryFullPlayer;
    public static TarhimDialogPlayer tarhimPlayer;
    public static AppCompatImageView headerImageView;
    public static AppCompatImageView footerImageView;
    public static FloatHolder sunData;
    public static FloatHolder moonData;
    public static FloatHolder elevationData;
    public static FloatHolder distanceData;
    public static FloatHolder phaseData;
    public static FloatHolder altitudeData;
    public static FloatHolder ageData;
    public static FloatHolder elongationData;
    
    /**
     * computeHijriDate sets both of these to true after it computes the dates.
     */
    public static boolean fajrCalendarSet;
    public static boolean ishaCalendarSet;
    /**
     * When true, computeHijriDate looks up the Hijri date of the following Gregorian day. It also
     * copies this value into hijriSyncNeeded or hijriDayChanged.
     */
    public static boolean dataLoaded;
    public static boolean dataReady;
    /**
     * ModeSettingsDialog sets this to true after it stores the three mode flags.
     */
    public static boolean modeSaved;
    public static boolean hijriSyncNeeded;
    public static boolean hijriDateStale;
    public static boolean hijriDateChanged;
    public static boolean hijriDayChanged;
    public static boolean alertShown;
    
    /**
     * These raw ArrayList fields hold untyped elements, so readers must cast what they take out.
     * The typed lists further down do not need a cast.
     */
    public static ArrayList locationEntries = new ArrayList<>();
    public static ArrayList locationNames = new ArrayList<>();
    public static ArrayList timeEntries = new ArrayList<>();
    public static ArrayList savedLocations = new ArrayList<>();
    public static ArrayList savedTimes = new ArrayList<>();
    /**
     * This field is package-private, unlike its neighbours, so only code in com.solletor.lanrafen
     * can reach it.
     */
    static ArrayList cachedEntries = new ArrayList<>();
    
    public static String accountKey = "";
    public static String userName = "";
    public static float elevationMeters;
    public static double latitudeDegrees;
    public static String longitudeText = "";
    public static String latitudeText = "";
    public static String lastSyncText = "";
    public static String lastUpdateText = "";
    public static String sourceLabel = "";
    public static String timeZoneName;
    public static String dayLabel;
    public static String cityName = "";
    public static String locationName = "";
    public static String noticeText = "";
    public static String infoText = "";
    public static float moonAltitude;
    public static float minAltitude = -1000F;
    public static float moonAge;
    public static byte weekdayIndex;
    public static String appVersion = "";
    public static String istiwakOffsetText;
    public static String ghurubiyahOffsetText;
    public static int fajrHour;
    public static int sunriseHour;
    public static int sunsetHour;
    /**
     * computeHijriDate fills these from the device clock. The month is stored as 1 to 12, not as
     * Calendar's 0-based value.
     */
    public static long gregorianYear;
    public static int gregorianMonth;
    public static int gregorianDay;
    /**
     * computeHijriDate fills these from CalendarRenderer's result. A parse failure leaves the
     * earlier values in place.
     */
    public static long hijriYear;
    public static int hijriMonth;
    public static int hijriDay;
    public static String hijriMonthName;
    public static String hijriWeekdayName;
    public static String hijriDateText;
    public static String gregorianDateText;
    public static boolean dstEnabled;
    public static boolean grbModeEnabled;
    public static boolean wisModeEnabled;
    public static Calendar currentCalendar;
    // The system property lanrafen.apiUrl, read at start, points it elsewhere (README, Stand-ins).
    public static String apiUrl = System.getProperty("lanrafen.apiUrl", "https://app-server.example/hadza/umroh.php?key=API_KEY_PLACEHOLDER&");
    
    public static Calendar maghribCalendar;
    public static Calendar fajrCalendar;
    public static Calendar sunriseCalendar;
    public static Calendar dhuhrCalendar;
    public static Calendar asrCalendar;
    public static Calendar midnightCalendar;
    public static Calendar qiblaCalendar;
    public static Calendar moonriseCalendar;
    public static Calendar moonsetCalendar;
    public static Calendar zuhrCalendar;
    public static Calendar ghurubCalendar;
    public static Calendar ashrCalendar;
    public static Calendar zenithCalendar;
    public static Calendar dhuhaCalendar;
    public static Calendar imsakCalendar;
    public static Calendar tahajudCalendar;
    public static Calendar ramadanCalendar;
    public static Calendar ishaCalendar;
    public static Calendar syurukCalendar;
    public static Calendar isyraqCalendar;
    public static Calendar twilightCalendar;
    public static Calendar sunsetCalendar;
    public static Calendar oppositionCalendar;
    public static Calendar conjunctionCalendar;
    public static Calendar elongationCalendar;
    public static Calendar qiblaDirectionCalendar;
    public static String azimuthData = "";
    public static Calendar ijtimaCalendar;
    
    /**
     * Both start at -1, which is not a valid list position.
     */
    public static int selectedIndex = -1;
    public static int previousIndex = -1;
    /**
     * computeHijriDate sets this to 5 after each run that completes.
     */
    public static int refreshCounter = 0;
    public static int retryCounter = 0;
    public static int errorCounter = 0;
    public static int scrollOffset;
    public static int colorIndex;
    public static int prayerIndex;
    public static int shiftMinutes;
    public static int criteriaIndex;
    public static int displayOffset;
    public static boolean isHijriMode;
    public static boolean networkReady;
    public static boolean showSeconds = true;
    public static boolean showHeader = true;
    public static boolean showFooter = true;
    
    public static boolean vibrateEnabled;
    public static boolean silentEnabled;
    public static boolean notificationEnabled;
    public static boolean soundEnabled;
    public static boolean imsakEnabled;
    public static boolean tarhimEnabled;
    public static boolean widgetEnabled;
    public static boolean gpsEnabled;

    /**
     * Format time with seconds, 24- or 12-hour per the GRB setting.
     */
    public static String formatTimeSeconds(Calendar cal) {
        // Locale.US keeps the digits ASCII. "hh" gives a 12-hour clock with no AM/PM marker. The
        // three formatter pairs differ only in which LanrafenSettings flag they read.
        SimpleDateFormat formatter = LanrafenSettings.format24JamGRB 
            ? new SimpleDateFormat("HH:mm:ss", Locale.US)
            : new SimpleDateFormat("hh:mm:ss", Locale.US);
        return formatter.format(cal.getTime());
    }

    /**
     * Format hour and minute, 24- or 12-hour per the GRB setting.
     */
    public static String formatHourMinute(Calendar cal, boolean truncate) {
        // temp takes today's date and copies only the hour and minute, so the output never depends
        // on cal's date. The milliseconds come from the current time, but the pattern does not
        // show them.
        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        
        if (truncate) {
            // Despite the flag's name, this rounds to the nearest minute: seconds from 30 to 59
            // add one minute. For 10:59:45, minute 59 plus 1 gives 60, which the lenient Calendar
            // carries into 11:00.
            temp.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) / 30);
        } else {
            temp.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        }
        temp.set(Calendar.SECOND, 0);
        
        SimpleDateFormat formatter = LanrafenSettings.format24JamGRB 
            ? new SimpleDateFormat("HH:mm", Locale.US)
            : new SimpleDateFormat("hh:mm", Locale.US);
        return formatter.format(temp.getTime());
    }

    /**
     * Format time with seconds, 24- or 12-hour per the WIB setting.
     */
    public static String formatTimeSecondsAlt(Calendar cal) {
        SimpleDateFormat formatter = LanrafenSettings.format24JamWIB 
            ? new SimpleDateFormat("HH:mm:ss", Locale.US)
            : new SimpleDateFormat("hh:mm:ss", Locale.US);
        return formatter.format(cal.getTime());
    }

    /**
     * Format hour and minute, 24- or 12-hour per the WIB setting.
     */
    public static String formatHourMinuteAlt(Calendar cal, boolean truncate) {
        // This runs the same steps as formatHourMinute; only the 12/24-hour flag differs, here
        // format24JamWIB.
        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        
        if (truncate) {
            temp.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) / 30);
        } else {
            temp.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        }
        temp.set(Calendar.SECOND, 0);
        
        SimpleDateFormat formatter = LanrafenSettings.format24JamWIB 
            ? new SimpleDateFormat("HH:mm", Locale.US)
            : new SimpleDateFormat("hh:mm", Locale.US);
        return formatter.format(temp.getTime());
    }

    /**
     * Format time with seconds, 24- or 12-hour per the WIS setting.
     */
    public static String formatTimeSecondsSecondary(Calendar cal) {
        SimpleDateFormat formatter = LanrafenSettings.format24JamWIS 
            ? new SimpleDateFormat("HH:mm:ss", Locale.US)
            : new SimpleDateFormat("hh:mm:ss", Locale.US);
        return formatter.format(cal.getTime());
    }

    /**
     * Format hour and minute, 24- or 12-hour per the WIS setting.
     */
    public static String formatHourMinuteSecondary(Calendar cal, boolean truncate) {
        // This runs the same rounding steps as formatHourMinute, driven by format24JamWIS.
        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        
        if (truncate) {
            temp.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) / 30);
        } else {
            temp.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        }
        temp.set(Calendar.SECOND, 0);
        
        SimpleDateFormat formatter = LanrafenSettings.format24JamWIS 
            ? new SimpleDateFormat("HH:mm", Locale.US)
            : new SimpleDateFormat("hh:mm", Locale.US);
        return formatter.format(temp.getTime());
    }

    /**
     * Check if moon is visible according to criteria.
     */
    public static boolean isCrescentVisible(int criteria, float altitude, float age, float elongation) {
        // Index 4 defers to the stored criterion in LanrafenSettings.imkanRukyah. After that
        // substitution, any index other than 0, 1 or 2 falls to the altitude-only test.
        if (criteria == 4) {
            criteria = LanrafenSettings.imkanRukyah;
        }
        
        if (criteria == 0) {
            // Criteria 0 and 1 need an altitude of at least 2 and an age of 6 or 8; criterion 2
            // swaps age for an elongation of 6.4. Example: altitude 2.5 with age 7 passes
            // criterion 0 but fails criterion 1.
            return altitude >= 2 && age >= 6;
        } else if (criteria == 1) {
            return altitude >= 2 && age >= 8;
        } else if (criteria == 2) {
            return altitude >= 3 && elongation >= 6.4;
        } else {
            return altitude >= 2;
        }
    }

    /**
     * Get timezone suffix based on type.
     */
    public static String getTimeZoneSuffix(String type) {
        // Only the "wib" type can pick its suffix by location. "grb" returns the Gurb label and
        // every other type returns the Wis label, each prefixed with a space.
        if (type.equals("wib")) {
            if (LanrafenSettings.inisialStandarSetempat.equals("Auto(Indonesia)")) {
                float zoneOffset = LanrafenSettings.loadZonaWaktu();
                // A fixed box decides the Indonesia case: longitude 94.5 to 139.5 and latitude -11
                // to 4.5. For example, longitude 110 and latitude -7 with zone offset 8 gives "
                // WITA".
                boolean isIndonesia = LanrafenSettings.lokasiLongitude >= 94.5F 
                    && LanrafenSettings.lokasiLongitude <= 139.5F 
                    && LanrafenSettings.lokasiLatitude >= -11.0F 
                    && LanrafenSettings.lokasiLatitude <= 4.5F;
                
                // Inside the box, an offset other than 7, 8 or 9, such as 7.5, matches no branch
                // and falls through to the final " W.S".
                if (isIndonesia) {
                    if (zoneOffset == 7F) return " WIB";
                    else if (zoneOffset == 8F) return " WITA";
                    else if (zoneOffset == 9F) return " WIT";
                } else {
                    return " W.S";
                }
            } else {
                // Any other stored label is used as it is, after a space.
                return " " + LanrafenSettings.inisialStandarSetempat;
            }
        } else if (type.equals("grb")) {
            return " " + LanrafenSettings.inisialStandarGurb;
        } else {
            return " " + LanrafenSettings.inisialStandarWis;
        }
        return " W.S";
    }

    /**
     * Compute Hijri date display.
     */
    public static void computeHijriDate(boolean isStartup) {
        // Any exception is caught and dropped. Fields set before the failure keep their new
        // values, and refreshCounter is left unchanged.
        try {
            // Each array repeats its first name at the end. So index 5 of weekdays names the same
            // entry as index 0, and index 7 of kalenderJawa the same as index 0.
            final String[] weekdays = new String[]{"Legi", "Pahing", "Pon", "Wage", "Kliwon", "Legi"};
            final String[] kalenderJawa = new String[]{"Sabtu", "Ahad", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};

            gregorianYear = Calendar.getInstance().get(Calendar.YEAR);
            gregorianMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            gregorianDay = Calendar.getInstance().get(Calendar.DATE);
            
            // isStartup only chooses which flag records dataLoaded: hijriSyncNeeded at startup,
            // hijriDayChanged otherwise.
            if (isStartup) {
                hijriSyncNeeded = dataLoaded;
            } else {
                hijriDayChanged = dataLoaded;
            }
            
            // With dataLoaded set, the day passed to CalendarRenderer is tomorrow's; on the 14th,
            // for example, it asks for the 15th.
            int dayOffset = dataLoaded ? 1 : 0;
            String[] hijriData = new CalendarRenderer().getHijriDateParts(
                gregorianYear, (byte) gregorianMonth, (byte) (gregorianDay + dayOffset));
            
            // The result slots used are: 0 year, 1 month, 2 day, 3 index into kalenderJawa, and 4
            // index into weekdays. Each slot is parsed, so a non-numeric slot throws and ends the
            // run.
            hijriYear = Long.parseLong(hijriData[0]);
            hijriMonth = Byte.parseByte(hijriData[1]);
            hijriDay = Byte.parseByte(hijriData[2]);
            weekdayIndex = Byte.parseByte(hijriData[3]);
            hijriDateStale = false;
            
            preferences.putValue("RestartTgl", gregorianYear + "-" + gregorianMonth + "-" + gregorianDay);
            fajrCalendarSet = true;
            ishaCalendarSet = true;
            
            // The renderer's indices belong to the shifted day, so subtracting dayOffset realigns
            // them to today for the Gregorian text. For example, index 3 with offset 1 gives 2.
            byte kalenderDay = (byte) ((Byte.parseByte(hijriData[3]) - dayOffset) % 7);
            byte kalenderDate = (byte) ((Byte.parseByte(hijriData[4]) - dayOffset) % 5);
            
            // The Hijri text uses the unshifted indices because it describes the date the renderer
            // returned.
            hijriDateText = kalenderJawa[weekdayIndex] + " " + weekdays[Byte.parseByte(hijriData[4])] + ", " 
                + padTwoDigits(hijriDay) + "/" + padTwoDigits(hijriMonth) + "/" + hijriYear + " H.";
            gregorianDateText = kalenderJawa[kalenderDay] + " " + weekdays[kalenderDate] + ", " 
                + padTwoDigits(gregorianDay) + "/" + padTwoDigits(gregorianMonth) + "/" + gregorianYear + " M.";
            refreshCounter = 5;
        } catch (Exception e) {
        }
    }

    /**
     * Shift date parts back by one day.
     */
    public static String[] normalizeDateParts(String[] segments) {
        // segments must be ordered as weekday index, five-day index, day, month, year. Adding 6
        // and 4 before the modulo steps each cycle back by one without going negative, so 0
        // becomes 6 and 4 respectively.
        int dayOfWeek = (Integer.parseInt(segments[0]) + 6) % 7;
        int dayOfMonth = (Integer.parseInt(segments[1]) + 4) % 5;
        int day = Integer.parseInt(segments[2]) - 1;
        int month = Integer.parseInt(segments[3]);
        int year = Integer.parseInt(segments[4]);
        boolean isLeapYear = year % 400 == 0 || (year % 4 == 0 && year % 100 > 0);
        
        // The day is borrowed from the previous month: 1 March 2024 becomes 29 February because
        // 2024 is a leap year. 1 January rolls to 31 December of the prior year, with the leap
        // flag recomputed for that year.
        if (day < 1) {
            month -= 1;
            if (month < 1) {
                month += 12;
                year -= 1;
                isLeapYear = year % 400 == 0 || (year % 4 == 0 && year % 100 > 0);
            }
            int[] lastDays = new int[] {31, 28 + (isLeapYear ? 1 : 0), 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            day += lastDays[month - 1];
        }
        
        // Day and month come back zero-padded to two digits; the year and both cycle indices come
        // back unpadded.
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        return new String[] { String.valueOf(dayOfWeek), String.valueOf(dayOfMonth), dayStr, monthStr, String.valueOf(year) };
    }

    /**
     * Create background gradient drawable.
     */
    public static GradientDrawable createBackgroundGradient(Context context) {
        int[] startColors = new int[] {
            StringIds.bgStart1, StringIds.bgStart2, StringIds.bgStart3,
            StringIds.bgStart4, StringIds.bgStart5, StringIds.bgStart6
        };
        int[] endColors = new int[] {
            StringIds.bgEnd1, StringIds.bgEnd2, StringIds.bgEnd3,
            StringIds.bgEnd4, StringIds.bgEnd5, StringIds.bgEnd6
        };
        
        // An index above 5 is reset to 0 both in memory and in preferences, so the six-entry
        // arrays are not overrun from above.
        if (LanrafenSettings.colorBackground > 5) {
            preferences.putValue("ColorBackground", "0");
            LanrafenSettings.colorBackground = 0;
        }
        
        // Each entry is a string resource holding color text that Color.parseColor converts, so a
        // malformed resource throws IllegalArgumentException.
        int[] gradient = new int[] {
            Color.parseColor(context.getString(startColors[LanrafenSettings.colorBackground])),
            Color.parseColor(context.getString(endColors[LanrafenSettings.colorBackground]))
        };
        
        GradientDrawable shape;
        // An OrientasiColor of "0" draws the start color at the top; any other value reverses the
        // gradient.
        if (preferences.getValue("OrientasiColor").equals("0")) {
            shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient);
        } else {
            shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradient);
        }
        shape.setCornerRadius(0F);
        return shape;
    }

    /**
     * Get background button color resource ID.
     */
    public static int getBackgroundColorResource() {
        // This uses the same six-slot range as the gradient arrays, with the same reset of an
        // out-of-range index.
        int[] colors = new int[] {
            ThemeIds.themeHijau, ThemeIds.themeBiru, ThemeIds.themeUngu,
            ThemeIds.themeOranye, ThemeIds.themeAbu, ThemeIds.themeMerah
        };
        
        if (LanrafenSettings.colorBackground > 5) {
            preferences.putValue("ColorBackground", "0");
            LanrafenSettings.colorBackground = 0;
        }
        return colors[LanrafenSettings.colorBackground];
    }

    /**
     * Pad number to two digits.
     */
    public static String padTwoDigits(int value) {
        // Only single-character results get a leading zero: 7 becomes "07", while 123 stays "123".
        String str = String.valueOf(value);
        if (str.length() == 1) {
            str = "0" + value;
        }
        return str;
    }

    /**
     * Get visibility criteria text.
     */
    public static String getVisibilityCriteriaText(int criteria) {
        // For each index this mirrors the thresholds of isCrescentVisible, including the
        // substitution for index 4.
        if (criteria == 4) {
            criteria = LanrafenSettings.imkanRukyah;
        }
        if (criteria == 0) {
            return "Irtifa 2°, Usia hilal 6 jam!";
        } else if (criteria == 1) {
            return "Irtifa 2°, Usia hilal 8 jam!";
        } else if (criteria == 2) {
            return "Irtifa 3°, Elongasi 6.40!";
        } else {
            return "Irtifa 2°!";
        }
    }

    /**
     * Check network connectivity.
     */
    static Boolean isOnline(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. When there is no active
        // network, the method returns false rather than throwing.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Format degrees to sexagesimal notation.
     */
    public static String formatDegrees(double value, boolean truncate) {
        // One modulo brings any value above 360 into range. Negative values are not wrapped; they
        // keep their sign as a leading minus.
        while (value > 360.0) {
            value %= 360.0;
        }
        boolean isNegative = value < 0.0;
        value = Math.abs(value);
        
        int degrees = (int) value;
        value = (value - degrees) * 60.0;
        int minutes = (int) value;
        value = (value - minutes) * 60.0;
        
        String secondsStr = String.format("%.2f", value);
        if (truncate) {
            // With truncate set, the seconds are rounded into the minutes (30 or more adds one),
            // and the seconds are left out of the output.
            minutes += (int) value / 30;
        }
        
        // Seconds above 59.995 would print as 60.00, so they become a carried minute and the
        // seconds show as 00.00 instead.
        if (!truncate && value > 59.995) {
            minutes += 1;
            secondsStr = "00.00";
        }
        
        if (minutes > 59) {
            degrees += 1;
            minutes %= 60;
        }
        
        String prefix = "";
        String suffix = "";
        String minutePad = "";
        
        // "%.2f" gives four characters for values under 10, so for example 5.25 is padded to
        // "05.25".
        if (secondsStr.length() == 4) {
            secondsStr = "0" + secondsStr;
        }
        if (isNegative) {
            prefix = "-";
        }
        // For values under 10, full output pads degrees to three digits and truncated output to
        // two, so 5 gives "005" or "05". For example, -5.25 prints as "-005° 15' 00.00''!".
        if (degrees < 10 && !truncate) {
            prefix += "00";
        } else if (degrees < 100) {
            prefix += "0";
        }
        if (minutes < 10) {
            minutePad = "0";
        }
        if (!truncate) {
            suffix += secondsStr + "''";
        }
        
        // Example: 123.5 without truncate gives "123° 30' 00.00''!". 12.51 with truncate gives
        // "012° 31' !", because its 36 seconds round the minute up.
        return prefix + degrees + "° " + minutePad + minutes + "' " + suffix + "!";
    }

    /**
     * Format zodiac degrees.
     */
    public static String formatZodiacDegrees(double value) {
        // The value is brought into the 0 to 360 range, then split into a sign of 30 degrees (0 to
        // 11) and the degrees within that sign.
        while (value > 360.0) {
            value %= 360.0;
        }
        while (value < 0.0) {
            value += 360.0;
        }
        
        int degrees = (int) value % 30;
        int sign = (int) value / 30;
        value = (value - (int) value) * 60.0;
        int minutes = (int) value;
        value = (value - minutes) * 60.0;
        
        String secondsStr = String.format("%.2f", value);
        // Carries run from seconds to minutes to degrees to sign, and the sign wraps past 11. So a
        // value just under 360, such as 359.999999, rolls to sign 0 at 0°.
        if (value > 59.995) {
            minutes += 1;
            secondsStr = "00.00";
        }
        
        if (minutes > 59) {
            degrees += 1;
            minutes %= 60;
        }
        
        if (degrees > 29) {
            sign += 1;
            degrees %= 30;
        }
        
        if (sign > 11) {
            sign %= 12;
        }
        
        // Seconds here are not zero-padded, and the sign is followed by an HTML superscript
        // element. For example, 45.5 gives sign 1, 15°, 30' and 0.00 seconds.
        return sign + "<sup>b</sup> " + degrees + "° " + minutes + "' " + secondsStr + "''" + "!";
    }

    /**
     * Format hours to time notation.
     */
    public static String formatHours(double value, boolean truncate) {
        // This follows formatDegrees on a 24-hour scale: negative input keeps a leading minus, and
        // hours under 10 get one leading zero.
        while (value > 24.0) {
            value %= 24.0;
        }
        boolean isNegative = value < 0.0;
        value = Math.abs(value);
        
        int hours = (int) value;
        value = (value - hours) * 60.0;
        int minutes = (int) value;
        value = (value - minutes) * 60.0;
        
        String secondsStr = String.format("%.2f", value);
        // truncate rounds the seconds into the minute and drops them, so 7.51 shows "07:31!".
        // Without it, 7.75 shows "07:45:00.00!".
        if (truncate) {
            minutes += (int) value / 30;
        } else if (value > 59.995) {
            minutes += 1;
            secondsStr = "00.00";
        }
        if (minutes > 59) {
            hours += 1;
            minutes %= 60;
        }
        
        String prefix = "";
        String suffix = "";
        String minutePad = "";
        
        if (secondsStr.length() == 4) {
            secondsStr = "0" + secondsStr;
        }
        if (isNegative) {
            prefix = "-";
        }
        if (hours < 10) {
            prefix += "0";
        }
        if (minutes < 10) {
            minutePad = "0";
        }
        if (!truncate) {
            suffix += ":" + secondsStr;
        }
        
        return prefix + hours + ":" + minutePad + minutes + suffix + "!";
    }

    /**
     * Format week hours.
     */
    public static String formatWeekHours(double value) {
        // 168 is the number of hours in a week. The value is wrapped into the 0 to 168 range and
        // split into days 0 to 6 and hours 0 to 23.
        while (value > 168.0) {
            value %= 168.0;
        }
        while (value < 0.0) {
            value += 168.0;
        }
        
        int hours = (int) value % 24;
        int days = (int) value / 24;
        value = (value - (int) value) * 60.0;
        int minutes = (int) value;
        value = (value - minutes) * 60.0;
        
        String secondsStr = String.format("%.2f", value);
        // Carries run from seconds to minutes to hours to days, with days wrapping past 6. Only
        // the seconds are padded, so 50.5 gives day 2 and "2:30:00.00".
        if (value > 59.995) {
            minutes += 1;
            secondsStr = "00.00";
        }
        
        if (minutes > 59) {
            hours += 1;
            minutes %= 60;
        }
        
        if (hours > 23) {
            days += 1;
            hours %= 24;
        }
        
        if (days > 6) {
            days %= 7;
        }
        
        if (secondsStr.length() == 4) {
            secondsStr = "0" + secondsStr;
        }
        
        return days + "<sup>H</sup> " + hours + ":" + minutes + ":" + secondsStr + "!";
    }
    /**
     * These are runtime flags and values; each keeps its Java default or its initializer until
     * some code assigns it.
     */
    public static boolean mainStarted;
    public static int restartCountdown;
    public static boolean screenReady;
    public static boolean forceRefresh;
    public static boolean showInfoButton;
    public static boolean refreshPending;
    public static String fixedEventText = "";
    public static String eventPrayer = "";
    public static String eventEaster = "";
    public static int lunarEventKey;
    public static String lunarEventText = "";
    public static float currentDeclination;
    public static boolean tarhimAlertShown;
    public static boolean entryAlertShown;
    public static boolean timesRecalculated;
    public static int lastAlarmTime;
    public static int lastTarkhimTime;
    public static Context appContext;
    /**
     * Unlike the raw lists above, these lists are typed, so their elements need no cast.
     */
    public static ArrayList<Integer> widgetIds = new ArrayList<>();
    public static ArrayList<ConfigItem> agendaItems = new ArrayList<>();
    public static ArrayList<AlarmItem> alarmItems = new ArrayList<>();
    public static boolean autoTimeEnabled;
    public static boolean databaseUpgraded;
    // Starts raised so the engine computes the day's times once after the process starts.
    public static boolean timeZoneChanged = true;
    public static boolean dateChanged;
    public static boolean locationUpdated;
    public static boolean permissionPromptShown;
    public static boolean locationUpdateFailed;
    public static boolean serviceRunning;
}
