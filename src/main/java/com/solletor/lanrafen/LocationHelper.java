/*
 * Turns the location, zone and angle settings in LanrafenSettings into the day's event times, and
 * keeps a live countdown to the next event. Times are first worked out as decimal hours counted
 * from local true noon. A date-based declination feeds hour-angle formulas, and any hour angle
 * that acos cannot resolve is filled by a fallback: it repeats the formulas at a latitude stepped
 * toward the equator and interpolates between the known neighbours. These noon-based values become
 * Calendars, are shifted to clock time by the signed offset in AppState.minAltitude, and feed the
 * qibla bearing and the two times derived from it. Each getCurrentTime call recomputes only when a
 * flag is raised, shifts the device clock into the noon frame, picks the next event, and updates
 * AppState text, sounds and alarms.
 */
package com.solletor.lanrafen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.Calendar;

import app.lanrafen.FloatHolder;

/**
 * Computes the day's times from LanrafenSettings into AppState, schedules alarms for them,
 * and drives the countdown text and alerts. getCurrentTime is the entry point and runs the rest.
 * The only fields are context and warningCountdown.
 */
public class LocationHelper {

    /**
     * Context used to build TarhimDialogPlayer, HourChimePlayer and the tarhim PendingIntent, and
     * to look up the AudioManager. scheduleAlarm and the prayer sound dialog use
     * AppState.serviceRef instead. It stays null unless the constructor is given one.
     */
    Context context = null;

    // Moves the latitude toward the equator until all angles resolve, then interpolates the missing time.
    private float interpolateNightTime(float timeLow, float timeHigh)
    {
        // Only this local copy moves; LanrafenSettings.lokasiLatitude itself is left unchanged.
        float lat = LanrafenSettings.lokasiLatitude;
        // acos of 2 lies outside its domain, so all three angles start as NaN and the loop below
        // has to compute them.
        float thuluAngle = acosDegrees(2.0F);
        float shubuhAngle = acosDegrees(2.0F);
        float dhuhaAngle = acosDegrees(2.0F);

        // acosDegrees(2.0F) is NaN, so the loop always runs at least once. Each pass moves lat 1/6
        // degree toward zero (from exactly 0 it moves up) until all three angles resolve. The
        // latitude reached is kept in AppState.ageData.
        while (Float.isNaN(thuluAngle) || Float.isNaN(shubuhAngle) || Float.isNaN(dhuhaAngle))
        {
            if (lat > 0.0F) {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            // Same hour-angle formulas as computePrayerTimes, evaluated at the stepped latitude
            // lat instead of the configured one.
            dhuhaAngle = acosDegrees(-((sinDegrees(4.5F) - sinDegrees(as)) / sinDegrees(ac))) / 15.0F + 12.0F + LanrafenSettings.ihtiyathDhuha / 60.0F;
            shubuhAngle = acosDegrees((sinDegrees(LanrafenSettings.posMatahariShubuh) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F + LanrafenSettings.ihtiyathShubuh / 60.0F;
            thuluAngle = LanrafenSettings.ihtiyathThulu / 60.0F + (acosDegrees((sinDegrees(0.808F) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F);
        }
        float span = dhuhaAngle - shubuhAngle;
        float interval = timeHigh - timeLow;
        // span and interval add 24 when negative, so a stretch that crosses the noon origin is
        // measured forward. The *100 and /100 cancel, leaving timeLow + (thulu − shubuh)/span ×
        // interval. Example: reduced shubuh 16.5, thulu 18.0 and dhuha 18.5 give 1.5/2.0 = 0.75.
        // With timeLow 16.0 and timeHigh 18.6 the result is 16.0 + 0.75 × 2.6 = 17.95.
        float fraction = timeLow + (thuluAngle - shubuhAngle) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        // Records the latitude at which all angles resolved. computeAsrAlt writes the same field.
        AppState.ageData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Returns degrees. For inputs outside −1..1, Math.acos yields NaN, which is the signal the
     * fallbacks in computePrayerTimes test for.
     */
    private float acosDegrees(float x) {
        return (float)(Math.acos(x) / PI_DEGREES * 180.0D);
    }

    /**
     * These helpers wrap the matching Math call with a degree/radian conversion through
     * PI_DEGREES. The float versions compute in double and then narrow the result.
     */
    private double asinDegreesDouble(double x) {
        return Math.asin(x) / PI_DEGREES * 180.0D;
    }

    private float asinDegrees(float x) {
        return (float)(Math.asin(x) / PI_DEGREES * 180.0D);
    }

    private double atanDegreesDouble(double x) {
        return Math.atan(x) / PI_DEGREES * 180.0D;
    }

    private float atanDegrees(float x) {
        return (float)(Math.atan(x) / PI_DEGREES * 180.0D);
    }

    /**
     * atan2 keeps the quadrant from both signs, so its result spans −180..180, while atanDegrees
     * stays within −90..90.
     */
    private double atan2Degrees(double y, double x) {
        return Math.atan2(y, x) / PI_DEGREES * 180.0D;
    }

    private double cosDegreesDouble(double x) {
        return Math.cos(x / 180.0D * PI_DEGREES);
    }

    private float cosDegrees(float x) {
        return (float)Math.cos(x / 180.0F * PI_DEGREES);
    }

    private double sinDegreesDouble(double x) {
        return Math.sin(x / 180.0D * PI_DEGREES);
    }

    private float sinDegrees(float x) {
        return (float)Math.sin(x / 180.0F * PI_DEGREES);
    }

    private double tanDegreesDouble(double x) {
        return Math.tan(x / 180.0D * PI_DEGREES);
    }

    private float tanDegrees(float x) {
        return (float)Math.tan(x / 180.0F * PI_DEGREES);
    }

    /**
     * Only stores the context. Nothing is computed until getCurrentTime runs, and even then the
     * times are rebuilt only after one of the AppState change flags is set.
     */
    public LocationHelper(Context c) {
        context = c;
    }

    /**
     * Number of further countdown calls that must pass with no suppressing condition before
     * restartPolling(true) may run. It starts at 0, so the first qualifying call can restart at
     * once.
     */
    private int warningCountdown = 0;

    /**
     * Sets one wake-up broadcast two minutes before the clock time of event index. It reads the
     * same eight local-time Calendars, in the same order, that updatePrayerCountdown uses. Any
     * exception, such as a null AppState.serviceRef or calendar, is swallowed and nothing is
     * scheduled.
     */
    private void scheduleAlarm(int index) {
        try {
            Calendar[] EntryTimes = {AppState.moonriseCalendar, AppState.sunsetCalendar, AppState.ashrCalendar, AppState.zenithCalendar, AppState.isyraqCalendar, AppState.qiblaDirectionCalendar, AppState.elongationCalendar, AppState.moonsetCalendar};
            Calendar alarmTime = Calendar.getInstance();

            // For index 3 after 15:00 device time, the alarm is for tomorrow's occurrence, so the
            // day moves forward before the hour and minute are copied. Every other index uses
            // today.
            if (index == 3 && alarmTime.get(Calendar.HOUR_OF_DAY) > 15) {
                alarmTime.set(Calendar.DAY_OF_MONTH, alarmTime.get(Calendar.DAY_OF_MONTH) + 1);
            }
            alarmTime.set(Calendar.HOUR_OF_DAY, EntryTimes[index].get(Calendar.HOUR_OF_DAY));
            // Subtracting 2 may give a negative minute. Calendar's lenient set rolls it back, so
            // 04:01 becomes 03:59.
            alarmTime.set(Calendar.MINUTE, EntryTimes[index].get(Calendar.MINUTE) - 2);
            alarmTime.set(Calendar.SECOND, 0);

            Calendar now = Calendar.getInstance();
            // An alarm time already in the past is not set and lastAlarmTime is left alone, so a
            // later call tries again.
            if (alarmTime.after(now)) {
                Intent audioIntent = new Intent(AppState.serviceRef.getApplicationContext(), BroadCast_Notification_Audio.class);
                // Request code 55 and an Intent with no extras are the same on every call, so
                // AlarmManager.set replaces an earlier alarm for this PendingIntent rather than
                // adding another.
                PendingIntent audioPendingIntent = PendingIntent.getBroadcast(AppState.serviceRef.getApplicationContext(), 55, audioIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                AlarmManager alarmManager = (AlarmManager) AppState.serviceRef.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), audioPendingIntent);
                // Stores the event's own HHMM, not the alarm's, because updatePrayerCountdown
                // compares the event time with this value to decide whether to call here again.
                AppState.lastAlarmTime = EntryTimes[index].get(Calendar.HOUR_OF_DAY) * 100 + EntryTimes[index].get(Calendar.MINUTE);
                now.get(Calendar.HOUR_OF_DAY);
                now.get(Calendar.MINUTE);
            }
        } catch (Exception ignored) {

        }
    }
    /**
     * Sets a second broadcast carrying the extra Pos=Tarkhim under request code 56, so it does not
     * replace the entry alarm. Its time is the index-3 local time minus the waktuTarhim setting
     * minus three more minutes.
     */
    private void scheduleTarkhimAlarm() {
        try {
            String[] tarhimParts = LanrafenSettings.waktuTarhim.split(":");
            if ((tarhimParts.length == 2)) {
                Calendar alarmTime = Calendar.getInstance();
                // Example: an index-3 time of 04:10 and waktuTarhim "0:30" give 4 hours and 10 −
                // 30 − 3 = −23 minutes. The borrow below turns that into 03:37.
                int hourDiff = AppState.zenithCalendar.get(Calendar.HOUR_OF_DAY) - Integer.valueOf(tarhimParts[0]);
                int minuteDiff = AppState.zenithCalendar.get(Calendar.MINUTE) - Integer.valueOf(tarhimParts[1]) - 3;
                if (minuteDiff < 0) {
                    hourDiff--;
                    minuteDiff = minuteDiff + 60;
                }
                alarmTime.set(Calendar.HOUR_OF_DAY, hourDiff);
                alarmTime.set(Calendar.MINUTE, minuteDiff);

                // As in scheduleAlarm, a device hour after 15 means the next day's occurrence.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 15) {
                    alarmTime.add(Calendar.DATE, 1);
                }

                Calendar now = Calendar.getInstance();
                // A negative hour after the borrow means the setting is longer than the time since
                // midnight, and that time is not scheduled. Nothing is set while
                // AppState.tarhimAlertShown is true.
                if ((hourDiff >= 0 && minuteDiff >= 0) && alarmTime.after(now) && !AppState.tarhimAlertShown) {

                    Intent audioIntent = new Intent(context, BroadCast_Notification_Audio.class);
                    audioIntent.putExtra("Pos", "Tarkhim");
                    PendingIntent audioPendingIntent = PendingIntent.getBroadcast(context, 56, audioIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                    AlarmManager alarmManager = (AlarmManager) AppState.serviceRef.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), audioPendingIntent);
                    // Records the index-3 time, so updatePrayerCountdown stops calling this until
                    // that time changes.
                    AppState.lastTarkhimTime = AppState.zenithCalendar.get(Calendar.HOUR_OF_DAY) * 100 + AppState.zenithCalendar.get(Calendar.MINUTE);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Sets AppState.dataLoaded true only when the shifted clock is past the dhuhrCalendar time of
     * day and its hour is below 12. Both sides are compared as seconds since midnight, ignoring
     * dates.
     */
    private void updateMorningFlag() {
        if (secondsOfDay(AppState.currentCalendar) > secondsOfDay(AppState.dhuhrCalendar) && (AppState.currentCalendar.get(Calendar.HOUR_OF_DAY) < 12)
        ) {
            AppState.dataLoaded = true;
        } else {
            AppState.dataLoaded = false;
        }
    }

    /**
     * Returns input minus the dhuhrCalendar time plus ihtiyathMaghrib minutes, field by field on
     * today's date; negative fields are normalised by Calendar's lenient setters. dhuhrCalendar
     * must already be set. Example: input 07:40:00, dhuhrCalendar 05:20:00 and ihtiyathMaghrib 2
     * give 02:22:00.
     */
    private Calendar offsetFromBaseTime(Calendar input) {
        Calendar output = Calendar.getInstance();
        output.set(Calendar.HOUR_OF_DAY, input.get(Calendar.HOUR_OF_DAY) - AppState.dhuhrCalendar.get(Calendar.HOUR_OF_DAY));
        output.set(Calendar.MINUTE, (input.get(Calendar.MINUTE) - AppState.dhuhrCalendar.get(Calendar.MINUTE)) + LanrafenSettings.ihtiyathMaghrib);
        output.set(Calendar.SECOND, input.get(Calendar.SECOND) - AppState.dhuhrCalendar.get(Calendar.SECOND));
        return output;
    }

    /**
     * Each byte cast truncates toward zero: 17.95 gives 17 h, then 0.95 × 60 = 57 min and 0 s, so
     * 17:57:00. Values of 24 or more carry into the next day through the lenient setters.
     */
    private Calendar decimalHoursToCalendar(float decimalHours) {
        byte hours = (byte)decimalHours;
        float pureMinutes = (decimalHours - (float)hours) * 60.0F;
        byte minute = (byte)pureMinutes;
        float pureSeconds = (pureMinutes - (float)minute) * 60.0F;

        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hours);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, (byte)pureSeconds);

        return time;
    }

    /**
     * Splits |AppState.minAltitude| into whole hours, minutes and seconds, reapplies its sign, and
     * subtracts them from input's fields on today's date. The hour is wrapped by 24 here; negative
     * minutes and seconds are left to Calendar's lenient normalisation. Example: input 17:30:00
     * with minAltitude 12.2728 (12 h 16 m 22 s) gives hour 5, minute 14 and second −22, which
     * normalises to 05:13:38.
     */
    private Calendar toLocalTime(Calendar input) {
        float pureHours = Math.abs(AppState.minAltitude);
        int hours = (int)pureHours;
        float pureMinutes = (pureHours - (float)Math.abs(hours)) * 60.0F;
        int minute = (int)pureMinutes;
        float pureSeconds = (pureMinutes - (float)Math.abs(minute)) * 60.0F;
        int seconds = (int)pureSeconds;
        if (AppState.minAltitude < 0.0F) {
            hours = (byte)-hours;
            minute = (byte)-minute;
            seconds = (byte)-seconds;
        }

        // This undoes the shift getCurrentTime adds to the device clock, turning a noon-based time
        // into a clock time.
        Calendar conv = Calendar.getInstance();
        conv.setTimeInMillis(System.currentTimeMillis());

        conv.set(Calendar.HOUR_OF_DAY,  input.get(Calendar.HOUR_OF_DAY) - hours < 0 ? input.get(Calendar.HOUR_OF_DAY) - hours + 24 : input.get(Calendar.HOUR_OF_DAY) - hours);
        conv.set(Calendar.MINUTE, input.get(Calendar.MINUTE) - minute);
        conv.set(Calendar.SECOND, input.get(Calendar.SECOND) - seconds);

        return conv;
    }

    /**
     * Seconds since midnight from the fields alone. It is used only to compare two times of day.
     */
    private long secondsOfDay(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) * 3600 + time.get(Calendar.MINUTE) * 60 + time.get(Calendar.SECOND);
    }

    /**
     * Equals 1/value, computed as value/value². A zero input gives 0/0, which is NaN, and the NaN
     * passes on through the atan and acos calls in computeQiblaTimes.
     */
    private float reciprocal(double value) {
        return (float)(value / (value * value));
    }

    /**
     * Called at the start of each getCurrentTime. With no flag set it does nothing, and the stored
     * times are reused.
     */
    private void recalculateIfNeeded() {
        // Any flag triggers the work, and all are cleared first. updateTimezoneStrings runs
        // before computePrayerTimes because toLocalTime reads the AppState.minAltitude it sets.
        if (AppState.timeZoneChanged || AppState.locationUpdated || AppState.dateChanged)
        {
            AppState.timeZoneChanged = false;
            AppState.locationUpdated = false;
            AppState.dateChanged = false;
            updateTimezoneStrings();
            computePrayerTimes();
        }
    }

    /**
     * Returns the angle whose sine is cos a · cos b, so sinDegrees of the result gives the product
     * back. The hour-angle formulas divide by that sine.
     */
    private float asinCosProduct(float a, float b) {
        return asinDegrees(cosDegrees(a) * cosDegrees(b));
    }

    /**
     * Same idea for sin a · sin b. Keeping both as angles lets every caller write sinDegrees(as)
     * and sinDegrees(ac) for the two products.
     */
    private float asinSinProduct(float a, float b) {
        return asinDegrees(sinDegrees(a) * sinDegrees(b));
    }

    /**
     * formula/(formula²) is 1/formula, so this returns atan(1/(1 + tan|δ − φ|)) in degrees: the
     * altitude whose cotangent is 1 + tan|δ − φ|. Example: δ = −20 and φ = −7 give tan 13° ≈ 0.231
     * and 1/1.231 ≈ 0.812, about 39.1 degrees.
     */
    private float relativeAirmass(float solarDeclination, float observerLatitude) {
        float formula = tanDegrees(Math.abs(solarDeclination - observerLatitude)) + 1.0F;
        return atanDegrees(formula / (formula * formula));
    }

    /**
     * Builds an angle from the day, a per-month constant and 30 degrees per month, wraps negatives
     * by 360, and returns asin(sin frame × sin 23.45°), so the result stays within ±23.45. The
     * month arrives as gregorianMonth % 12, so month 12 is 0, and month 10 keeps the default 6.
     * Example: 21 June gives 21 + 9 + 180 − 120 = 90, hence 23.45. 21 March gives −1, wrapped to
     * 359, about −0.40.
     */
    private float solarDeclination(byte gregorianDay, byte gregorianMonth) {
        int monthNumerology = 6;
        if (gregorianMonth == 2 || gregorianMonth == 4) {
            monthNumerology = 10;
        }
        else if (gregorianMonth == 1 || gregorianMonth == 5 || gregorianMonth == 6) {
            monthNumerology = 9;
        }
        else if (gregorianMonth == 3) {
            monthNumerology = 8;
        }
        else if (gregorianMonth == 7 || gregorianMonth == 8 || gregorianMonth == 9 || gregorianMonth == 11 || gregorianMonth == 12 || gregorianMonth == 0) {
            monthNumerology = 7;
        }

        int frame = gregorianDay + monthNumerology + (gregorianMonth * 30) - 120;
        if (frame < 0) {
            frame += 360;
        }

        return asinDegrees(sinDegrees(frame) * sinDegrees(23.45F));
    }


    /**
     * Sets AppState.minAltitude, the signed shift between the noon-based times and clock time. It
     * is built from the longitude's distance to the zone meridian plus the current day's entry of
     * a month table, and is also written as AppState.istiwakOffsetText.
     */
    private void updateTimezoneStrings() {
        byte[] MINUTE;
        byte[] hours;
        // gregorianMonth % 12 maps month 12 to 0, which falls to the final else table. Each table
        // is indexed directly by AppState.gregorianDay, and index 0 holds 0.
        int j = AppState.gregorianMonth % 12;
        // Per-day correction table for the current month, in hours and minutes
        if (j == 1)
        {
            hours = new byte[] { 0, -3, -3, -4, -4, -5, -5, -6, -6, -6, -7, -7, -8, -8, -8, -9, -9, -9, -10, -10, -10, -11, -11, -11, -12, -12, -12, -12, -12, -13, -13, -13 };
            MINUTE = new byte[] { 0, -16, -44, -12, -40, -8, -35, -1, -27, -53, -18, -43, -7, -30, -53, -15, -37, -58, -18, -37, -56, -14, -31, -41, -3, -18, -32, -45, -57, -9, -19, -29 };
        } else if (j == 2)
        {
            hours = new byte[] { 0, -13, -13, -13, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -14, -13, -13, -13, -13, -13, -13, -13, -12, -12 };
            MINUTE = new byte[] { 0, -38, -46, -54, -1, -6, -11, -16, -19, -22, -24, -25, -25, -25, -24, -24, -19, -16, -12, -7, -1, -55, -48, -40, -32, -24, -14, -4, -53, -53 };
        } else if (j == 3)
        {
            hours = new byte[] { 0, -12, -12, -12, -12, -11, -11, -11, -11, -10, -10, -10, -10, -9, -9, -9, -9, -8, -8, -8, -7, -7, -7, -6, -6, -6, -6, -5, -5, -5, -5, -4 };
            MINUTE = new byte[] { 0, -42, -31, -18, -6, -53, -39, -25, -11, -56, -41, -26, -10, -54, -38, -21, -4, -48, -30, -12, -55, -37, -15, -57, -39, -19, -1, -43, -24, -6, -4, -29 };
        } else if (j == 4)
        {
            hours = new byte[] { 0, -4, -3, -3, -3, -2, -2, -2, -2, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2 };
            MINUTE = new byte[] { 0, -10, -52, -34, -16, -59, -41, -23, -6, -49, -22, -16, 0, -44, -28, 13, 2, 17, 31, 44, 58, 11, 23, 36, 47, 58, 8, 18, 28, 37, 46 };
        } else if (j == 5)
        {
            hours = new byte[] { 0, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2 };
            MINUTE = new byte[] { 0, 54, 2, 9, 15, 22, 28, 32, 36, 40, 44, 46, 48, 50, 51, 51, 51, 50, 48, 46, 44, 41, 37, 33, 28, 23, 17, 11, 4, 57, 49, 41 };
        } else if (j == 6)
        {
            hours = new byte[] { 0, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1, -1, -2, -2, -2, -2, -3, -3 };
            MINUTE = new byte[] { 0, 33, 24, 15, 5, 55, 45, 34, 23, 12, 1, 49, 37, 24, 12, 0, -13, -26, -39, -52, -5, -18, -31, -44, -57, -10, -23, -36, -48, -1, -13 };
        } else if (j == 7)
        {
            hours = new byte[] { 0, -3, -3, -3, -3, -4, -4, -4, -4, -4, -4, -5, -5, -5, -5, -5, -5, -5, -5, -5, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6, -6 };
            MINUTE = new byte[] { 0, -25, -36, -48, -59, -10, -21, -30, -40, -49, -58, -7, -15, -23, -30, -37, -43, -49, -55, -59, -4, -7, -11, -13, -16, -17, -18, -18, -18, -17, -15, -13 };
        } else if (j == 8)
        {
            hours = new byte[] { 0, -6, -6, -6, -5, -5, -5, -5, -5, -5, -5, -5, -5, -4, -4, -4, -4, -4, -3, -3, -3, -3, -2, -2, -2, -2, -1, -1, -1, -1, 0, 0 };
            MINUTE = new byte[] { 0, -10, -7, -3, -58, -53, -47, -41, -34, -26, -18, -10, 0, -50, -40, -29, -17, -6, -53, -40, -27, -13, -58, -44, -28, -12, -56, -40, -23, -5, -47, -29 };
        } else if (j == 9)
        {
            hours = new byte[] { 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9 };
            MINUTE = new byte[] { 0, -11, -8, 27, 47, 6, 26, 46, 7, 27, 48, 8, 29, 50, 11, 32, 53, 15, 36, 57, 18, 29, 1, 21, 42, 3, 23, 44, 4, 24, 44 };
        } else if (j == 10)
        {
            hours = new byte[] { 0, 10, 10, 10, 11, 11, 11, 11, 12, 12, 12, 13, 13, 13, 13, 13, 14, 14, 14, 14, 15, 15, 15, 15, 15, 15, 15, 15, 16, 16, 16, 16 };
            MINUTE = new byte[] { 0, 3, 23, 42, 1, 19, 37, 55, 12, 29, 45, 1, 15, 31, 45, 59, 13, 25, 37, 49, 0, 10, 20, 29, 37, 45, 52, 58, 2, 8, 12, 16 };
        } else if (j == 11)
        {
            hours = new byte[] { 0, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 15, 15, 15, 15, 15, 15, 15, 14, 14, 14, 14, 13, 13, 13, 13, 12, 12, 12, 11, 11 };
            MINUTE = new byte[] { 0, 18, 20, 21, 21, 20, 19, 16, 13, 8, 4, 58, 51, 44, 35, 26, 16, 5, 53, 40, 27, 13, 58, 42, 25, 8, 50, 31, 11, 51, 30 };
        } else {
            hours = new byte[] { 0, 11, 10, 10, 10, 9, 9, 8, 8, 7, 7, 6, 6, 6, 5, 5, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0, 0, 0, -1, -1, -2, -2 };
            MINUTE = new byte[] { 0, 9, 46, 12, 1, 34, 11, 46, 21, 53, 27, 59, 32, 4, 25, 6, 37, 8, 39, 9, 39, 9, 39, 9, 39, 9, -20, -50, -20, -49, -19, -47 };
        }

        // Example: longitude 112.5 in zone 7 gives (112.5 − 105)/15 = 0.5 hours.
        float fraction = (LanrafenSettings.lokasiLongitude - LanrafenSettings.loadZonaWaktu() * 15.0F) / 15.0F;
        // The table entry becomes hours as (h + m/60)/60. Entries −13 and −38 add (−13 − 0.633)/60
        // ≈ −0.2272, so 0.5 becomes about 0.2728.
        fraction = fraction + (hours[AppState.gregorianDay] + MINUTE[AppState.gregorianDay] / 60.0F) / 60.0F;
        // A negative sum moves 12 hours further down and a positive one 12 hours up. In the
        // example minAltitude becomes 12.2728, and its sign records the direction.
        if (fraction < 0.0F)
        {
            fraction -= 12.0F;
        } else {
            fraction += 12.0F;
        }
        AppState.minAltitude = fraction;

        // Minutes are rounded from the seconds: 30 seconds or more add one minute, and 60 minutes
        // carry into the hour. From 12.2728 this gives 12 h, 16 min and 22 s, written as "+12.16".
        fraction = Math.abs(AppState.minAltitude);
        if (fraction > 23.0F) {
            fraction -= 24.0F;
        }
        int m = (byte)fraction;
        fraction = (fraction - m) * 60.0F;
        int n = (byte)fraction;
        byte s = (byte)((fraction - n) * 60.0F);
        n += s / 30;
        if (n > 59)
        {
            m++;m = (byte)m;
            n -= 60;n = (byte)n;
        }
        AppState.istiwakOffsetText = String.valueOf(AppState.minAltitude < 0.0F ? "-" : "+") + (m < 10 ? "0" : "") + m + "." + (n < 10 ? "0" : "") + n;

        // Adds 12 and wraps past 23, so the text stored last is the shift without its 12 hours.
        // 12.2728 becomes 24.2728, then 0.2728, written as "+00.16" with a plus sign whatever
        // minAltitude's sign.
        fraction = Math.abs(AppState.minAltitude) + 12.0F;
        if (fraction > 23.0F) {
            fraction -= 24.0F;
        }
        int h = (byte)fraction;
        fraction = (fraction - h) * 60.0F;
        int i = (byte)fraction;
        byte j1 = (byte)((fraction - i) * 60.0F);
        i += j1 / 30;
        if (i > 59)
        {
            h++;h = (byte)h;
            i -= 60;
            i = (byte)i;
        }
        AppState.istiwakOffsetText = String.valueOf("+") + (h < 10 ? "0" : "") + h + "." + (i < 10 ? "0" : "") + i;
    }

    /**
     * Computes eight times as decimal hours after local true noon and fills any that cannot be
     * resolved at this latitude and date. It stores three Calendar sets: noon-based, clock time
     * through toLocalTime, and relative to dhuhrCalendar through offsetFromBaseTime.
     */
    private void computePrayerTimes() {
        float isyaAngle = LanrafenSettings.posMatahariIsya;
        float shubuhAngle = LanrafenSettings.posMatahariShubuh;

        // Each ihtiyath setting is in minutes and is turned into hours so it can be added to the
        // hour-angle results.
        float asharOffset = LanrafenSettings.ihtiyathAshar / 60.0F;
        float maghribOffset = LanrafenSettings.ihtiyathMaghrib / 60.0F;
        float isyaOffset = LanrafenSettings.ihtiyathIsya / 60.0F;
        float shubuhOffset = LanrafenSettings.ihtiyathShubuh / 60.0F;
        float ruhOffset = LanrafenSettings.ihtiyathThulu / 60.0F;
        float dawnOffset = LanrafenSettings.ihtiyathDhuha / 60.0F;

        float solarDecl = solarDeclination((byte)AppState.gregorianDay, (byte)(AppState.gregorianMonth % 12));
        // Stored before any fallback runs, because every fallback reads
        // AppState.currentDeclination instead of taking it as a parameter.
        AppState.currentDeclination = solarDecl;
        float sinSol = asinSinProduct(solarDecl, LanrafenSettings.lokasiLatitude);
        float cosSol = asinCosProduct(solarDecl, LanrafenSettings.lokasiLatitude);
        float timeAngle = relativeAirmass(solarDecl, LanrafenSettings.lokasiLatitude);
        float altitude = LanrafenSettings.lokasiAltitude;
        float twilightFactor = 0.808F;
        // With altitude correction on and a positive altitude, the horizon angle grows with the
        // square root of the altitude. An altitude of 100 gives 0.808 + 10 × 0.029333 ≈ 1.101
        // degrees. It enters arc1 and arc4 computed here.
        if ((altitude > 0.0D) && (LanrafenSettings.koreksiAltitude)) {
            twilightFactor = 0.808F + (float)(Math.sqrt(altitude) * 0.029333333333333333D);
        }

        // acos of (sin h − sinδ sinφ)/(cosδ cosφ) is the hour angle at which the sun stands at
        // altitude h, and dividing by 15 turns it into hours after noon. Altitudes below the
        // horizon enter with their sine negated, which is why the maghrib and isya rows read
        // −((sin a + …)).
        float fractionArc = (acosDegrees((sinDegrees(timeAngle) - sinDegrees(sinSol)) / sinDegrees(cosSol)) / 15.0F + asharOffset);
        float arc1 = (acosDegrees(-((sinDegrees(twilightFactor) + sinDegrees(sinSol)) / sinDegrees(cosSol))) / 15.0F + maghribOffset);
        float arc2 = (acosDegrees(-((sinDegrees(isyaAngle) + sinDegrees(sinSol)) / sinDegrees(cosSol))) / 15.0F + isyaOffset);
        // For the morning rows, acos of the sign-flipped ratio yields 180 minus the hour angle, so
        // adding 12 gives 24 minus the hour angle in hours. An hour angle of 90 degrees gives 18,
        // six hours before the next noon.
        float arc3 = (acosDegrees((sinDegrees(shubuhAngle) + sinDegrees(sinSol)) / sinDegrees(cosSol)) / 15.0F + 12.0F + shubuhOffset);
        float arc4 = (acosDegrees((sinDegrees(twilightFactor) + sinDegrees(sinSol)) / sinDegrees(cosSol)) / 15.0F + 12.0F + ruhOffset);
        float arc5 = (acosDegrees(-((sinDegrees(4.5F) - sinDegrees(sinSol)) / sinDegrees(cosSol))) / 15.0F + 12.0F + dawnOffset);

        // A NaN here means acos got a ratio beyond ±1: the sun never reaches that altitude at this
        // latitude and date. The checks run from earliest to latest, so each fallback can use the
        // value just filled above it. When the next row is known, the gap is interpolated between
        // both neighbours; otherwise it is interpolated toward 0.058333334, the next noon origin.
        if ((Float.isNaN(fractionArc)) && (!Float.isNaN(arc1)))
        {
            fractionArc = computeFajrFallbackAltStub(0.058333334F, arc1);
        } else if (Float.isNaN(fractionArc))
        {
            fractionArc = computeFajrFallback(0.058333334F);
        }

        if ((Float.isNaN(arc1)) && (!Float.isNaN(arc2)))
        {
            arc1 = computeSunriseFallback(fractionArc, arc2);
        } else if (Float.isNaN(arc1))
        {
            arc1 = computeAsrFallbackAlt(fractionArc);
        }

        if ((Float.isNaN(arc2)) && (!Float.isNaN(arc3)))
        {
            arc2 = computeAshrFallback(arc1, arc3);
        } else if (Float.isNaN(arc2))
        {
            arc2 = computeMaghribFallback(arc1);
        }

        if ((Float.isNaN(arc3)) && (!Float.isNaN(arc4)))
        {
            arc3 = computeIshaAlt(arc2, arc4);
        } else if (Float.isNaN(arc3))
        {
            arc3 = computeMaghribAlt(arc2);
        }

        if ((Float.isNaN(arc4)) && (!Float.isNaN(arc5)))
        {
            arc4 = interpolateNightTime(arc3, arc5);
        } else if (Float.isNaN(arc4))
        {
            arc4 = computeAsrAlt(arc3);
        }

        if (Float.isNaN(arc5))
        {
            arc5 = computeIshaFallback(arc4);
        }

        // 0.058333334 hours is 3.5 minutes after the noon origin. It is the index-7 time, labelled
        // Dhuhur or Jumat in the countdown.
        AppState.ramadanCalendar = decimalHoursToCalendar(0.058333334F);
        AppState.syurukCalendar = decimalHoursToCalendar(fractionArc);
        AppState.dhuhrCalendar = decimalHoursToCalendar(arc1);
        AppState.maghribCalendar = decimalHoursToCalendar(arc2);
        // 0.16666667 hours is ten minutes, so this index-3 time always sits ten minutes before
        // ishaCalendar.
        AppState.midnightCalendar = decimalHoursToCalendar(arc3 - 0.16666667F);
        AppState.ishaCalendar = decimalHoursToCalendar(arc3);
        AppState.imsakCalendar = decimalHoursToCalendar(arc4);
        AppState.qiblaCalendar = decimalHoursToCalendar(arc5);
        // toLocalTime reads AppState.minAltitude, so updateTimezoneStrings must run before this;
        // recalculateIfNeeded keeps that order.
        AppState.moonsetCalendar = toLocalTime(AppState.ramadanCalendar);
        AppState.moonriseCalendar = toLocalTime(AppState.syurukCalendar);
        AppState.sunsetCalendar = toLocalTime(AppState.dhuhrCalendar);
        AppState.ashrCalendar = toLocalTime(AppState.maghribCalendar);
        AppState.isyraqCalendar = toLocalTime(AppState.ishaCalendar);
        AppState.zenithCalendar = toLocalTime(AppState.midnightCalendar);
        AppState.qiblaDirectionCalendar = toLocalTime(AppState.imsakCalendar);
        AppState.elongationCalendar = toLocalTime(AppState.qiblaCalendar);
        // offsetFromBaseTime subtracts AppState.dhuhrCalendar, so these lines must stay after the
        // line that sets it for this round.
        AppState.twilightCalendar = offsetFromBaseTime(AppState.ramadanCalendar);
        AppState.conjunctionCalendar = offsetFromBaseTime(AppState.syurukCalendar);
        AppState.oppositionCalendar = offsetFromBaseTime(AppState.dhuhrCalendar);
        AppState.ijtimaCalendar = offsetFromBaseTime(AppState.maghribCalendar);
        AppState.asrCalendar = offsetFromBaseTime(AppState.ishaCalendar);
        AppState.zuhrCalendar = offsetFromBaseTime(AppState.midnightCalendar);
        AppState.ghurubCalendar = offsetFromBaseTime(AppState.imsakCalendar);
        AppState.tahajudCalendar = offsetFromBaseTime(AppState.qiblaCalendar);
        // Also raised by updatePrayerCountdown when an event is entered.
        AppState.timesRecalculated = true;
        // computeQiblaTimes reads AppState.elevationMeters, which computeQibla sets, so the two
        // calls keep this order.
        computeQibla();
        computeQiblaTimes();
    }

    /**
     * Computes a bearing and a distance from the configured location to the fixed point held in
     * kaabaLat and the longitude subtracted below. It iterates on an ellipsoid and writes the
     * results to AppState.elevationMeters and AppState.latitudeDegrees.
     */
    private void computeQibla() {
        double lat1 = LanrafenSettings.lokasiLatitude;
        double lng1 = LanrafenSettings.lokasiLongitude;
        // Both latitudes are converted with atan(0.9966471893352525 · tan φ) before use. deltaLng
        // is the longitude difference that seeds the iteration.
        double kaabaLat = atanDegreesDouble(tanDegreesDouble(21.421913146972656D) * 0.9966471893352525D);
        double localLat = atanDegreesDouble(0.9966471893352525D * tanDegreesDouble(lat1));
        double deltaLng = lng1 - 39.82951736450195D;
        // The first step is seeded with deltaLng itself; each later step feeds the previous result
        // back in.
        double previous = computeGeodesicStep(kaabaLat, localLat, deltaLng, deltaLng);
        double current = computeGeodesicStep(kaabaLat, localLat, deltaLng, previous);
        double delta = Math.abs(previous - current);
        int iterations = 0;
        double next;
        // Iterates until the longitude term converges; after 30 rounds a spherical estimate is used instead
        while (true) {
            // Only an exact repeat counts as converged. A value that keeps changing in its last
            // bits runs the 30 rounds and switches to computeQiblaFallback. delta then stays
            // non-zero, so the block after the loop is skipped and the fallback's values remain.
            if (delta == 0.0D) {
                next = current;
                break;
            }
            next = computeGeodesicStep(kaabaLat, localLat, deltaLng, current);
            delta = Math.abs(current - next);
            iterations++;
            if (iterations > 30) {
                computeQiblaFallback();
                previous = current;
                break;
            }
            previous = current;
            current = next;
        }
        if (delta == 0.0D) {
            double denominator = -sinDegreesDouble(kaabaLat) * cosDegreesDouble(localLat) + cosDegreesDouble(kaabaLat) * sinDegreesDouble(localLat) * cosDegreesDouble(next);
            // atan2 gives −180..180, and adding 180 puts the stored bearing in 0..360.
            AppState.elevationMeters = (float)(atan2Degrees(cosDegreesDouble(kaabaLat) * sinDegreesDouble(next), denominator) + 180.0D);
            AppState.latitudeDegrees = computeGeodesicDistance(kaabaLat, localLat, deltaLng, previous);
        }
    }

    /**
     * Spherical estimate. The bearing comes from atan, which only spans −90..90, so 270 is added
     * when the location lies east of the fixed longitude and 90 otherwise. The distance is the
     * central angle in degrees times 111.111; a central angle of 70 degrees gives 7777.77.
     */
    private void computeQiblaFallback() {
        float deltaLng1 = LanrafenSettings.lokasiLongitude - 39.82611F;
        float sinDeltaLng = sinDegrees(deltaLng1);
        AppState.elevationMeters = atanDegrees(tanDegrees(21.422499F) * cosDegrees(LanrafenSettings.lokasiLatitude) / sinDeltaLng - sinDegrees(LanrafenSettings.lokasiLatitude) / tanDegrees(deltaLng1));

        AppState.elevationMeters += (deltaLng1 > 0.0F ? 270.0F : 90.0F);
        AppState.latitudeDegrees = (acosDegrees(sinDegrees(21.422499F) * sinDegrees(LanrafenSettings.lokasiLatitude) + cosDegrees(21.422499F) * cosDegrees(LanrafenSettings.lokasiLatitude) * cosDegrees(deltaLng1)) * 111.111D);
    }

    /**
     * Steps the latitude toward zero until the ashar hour angle resolves, and stores that latitude
     * in AppState.moonData. computePrayerTimes passes timeLow as 0.058333334, so interval is 0 and
     * becomes 24. The result then reduces to 0.058333334 + (asharAngle − 0.058333334) =
     * asharAngle, the ashar time at the reduced latitude.
     */
    private float computeFajrFallback(float timeLow) {
        float lat = LanrafenSettings.lokasiLatitude;
        float asharAngle;
        float as;
        float ac;
        // as and ac are assigned in the body before the update expression first reads them, so the
        // body always runs once before any real angle exists.
        for (asharAngle = acosDegrees(2.0F); Float.isNaN(asharAngle); asharAngle = acosDegrees((sinDegrees(relativeAirmass(AppState.currentDeclination, lat)) - sinDegrees(as)) / sinDegrees(ac)) / 15.0F + LanrafenSettings.ihtiyathAshar / 60.0F)
        {
            if (lat > 0.0F) {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            as = asinSinProduct(AppState.currentDeclination, lat);
            ac = asinCosProduct(AppState.currentDeclination, lat);
        }
        float interval = 0.058333334F - timeLow;
        float fraction = timeLow + (asharAngle - 0.058333334F) * 100.0F / 24.0F / 100.0F * (interval <= 0.0F ? interval + 24.0F : interval);
        AppState.moonData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Steps the latitude toward 0 until both angles resolve. It then maps ashar's place between
     * 0.058333334 and maghrib onto timeLow..timeHigh. The latitude reached goes to
     * AppState.moonData.
     */
    private float computeFajrFallbackAltStub(float timeLow, float timeHigh) {
        float lat = LanrafenSettings.lokasiLatitude;
        float angle = acosDegrees(2.0F);
        float maghribAngle = acosDegrees(2.0F);

        // Maghrib must resolve too, because it is the upper end of the span that places ashar.
        while (Float.isNaN(angle) || Float.isNaN(maghribAngle))
        {
            if (lat > 0.0F) {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            float dhuhrFactor = relativeAirmass(AppState.currentDeclination, lat);
            angle = acosDegrees((sinDegrees(dhuhrFactor) - sinDegrees(as)) / sinDegrees(ac)) / 15.0F + LanrafenSettings.ihtiyathAshar / 60.0F;
            maghribAngle = acosDegrees(-((sinDegrees(0.808F) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F + LanrafenSettings.ihtiyathMaghrib / 60.0F;
        }
        float span = maghribAngle - 0.058333334F;
        float interval = timeHigh - timeLow;
        // Example: a reduced ashar of 3.2 and maghrib of 6.0 give a share of (3.2 − 0.0583)/(6.0 −
        // 0.0583) ≈ 0.529. With an actual maghrib timeHigh of 6.2, the result is 0.0583 + 0.529 ×
        // 6.1417 ≈ 3.306.
        float fraction = timeLow + (angle - 0.058333334F) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        AppState.moonData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Same stepping. It maps maghrib's place between ashar and isya onto timeLow..timeHigh and
     * stores the latitude in AppState.elevationData.
     */
    private float computeSunriseFallback(float timeLow, float timeHigh) {
        float lat = LanrafenSettings.lokasiLatitude;
        float maghribAngle = acosDegrees(2.0F);
        float asharAngle = acosDegrees(2.0F);
        float isyaAngle = acosDegrees(2.0F);

        while (Float.isNaN(maghribAngle) || Float.isNaN(asharAngle) || Float.isNaN(isyaAngle))
        {
            if (lat > 0.0F) {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            float dhuhrFactor = relativeAirmass(AppState.currentDeclination, lat);
            maghribAngle = acosDegrees(-((sinDegrees(0.808F) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F + LanrafenSettings.ihtiyathMaghrib / 60.0F;
            isyaAngle = acosDegrees(-((sinDegrees(LanrafenSettings.posMatahariIsya) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F + LanrafenSettings.ihtiyathIsya / 60.0F;
            asharAngle = acosDegrees((sinDegrees(dhuhrFactor) - sinDegrees(as)) / sinDegrees(ac)) / 15.0F + LanrafenSettings.ihtiyathAshar / 60.0F;
        }
        float span = isyaAngle - asharAngle;
        float interval = timeHigh - timeLow;
        // Example: reduced ashar 3.0, maghrib 6.0 and isya 7.5 place maghrib at 3/4.5 ≈ 0.667 of
        // its span. With actual ashar 3.1 and isya 7.9 the interval is 4.8, so the result is 3.1 +
        // 0.667 × 4.8 = 6.3.
        float fraction = timeLow + (maghribAngle - asharAngle) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        AppState.elevationData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Called when isya and shubuh are both unresolved. It steps the latitude until maghrib and
     * isya resolve, places isya between maghrib and the next noon origin, and maps that share onto
     * timeLow..0.058333334. The latitude goes to AppState.distanceData.
     */
    private float computeMaghribFallback(float timeLow) {
        float lat = LanrafenSettings.lokasiLatitude;
        float isyaAngle = acosDegrees(2.0F);
        float maghribAngle = acosDegrees(2.0F);
        float angle;
        // Isya's ihtiyath is added in the update expression, after the body sets angle, so
        // isyaAngle includes it like the other rows.
        for (; Float.isNaN(isyaAngle) || Float.isNaN(maghribAngle); isyaAngle = LanrafenSettings.ihtiyathIsya / 60.0F + angle)
        {
            if (lat > 0.0F) {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            maghribAngle = acosDegrees(-((sinDegrees(0.808F) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F + LanrafenSettings.ihtiyathMaghrib / 60.0F;
            angle = acosDegrees(-((sinDegrees(LanrafenSettings.posMatahariIsya) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F;
        }
        float span = 0.058333334F - maghribAngle;
        float interval = 0.058333334F - timeLow;
        // Both span and interval wrap past the noon origin. Reduced maghrib 6.0 and isya 7.6 give
        // a span of 0.0583 − 6.0 + 24 ≈ 18.058 and a share of 1.6/18.058 ≈ 0.0886. With timeLow
        // 6.5 the interval is about 17.558, and the result is about 6.5 + 1.556 = 8.056.
        float fraction = timeLow + (isyaAngle - maghribAngle) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        AppState.distanceData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Called when isya is missing but shubuh is known. It places isya between maghrib and shubuh
     * at the stepped latitude and maps that share onto timeLow..timeHigh, storing the latitude in
     * AppState.distanceData as computeMaghribFallback does.
     */
    private float computeAshrFallback(float timeLow, float timeHigh) {
        float lat = LanrafenSettings.lokasiLatitude;
        float isyaAngle = acosDegrees(2.0F);
        float maghribAngle = acosDegrees(2.0F);
        float shubuhAngle = acosDegrees(2.0F);

        while (Float.isNaN(isyaAngle) || Float.isNaN(maghribAngle) || Float.isNaN(shubuhAngle))
        {
            if (lat > 0.0F) {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            maghribAngle = acosDegrees(-((sinDegrees(0.808F) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F + LanrafenSettings.ihtiyathMaghrib / 60.0F;
            isyaAngle = acosDegrees(-((sinDegrees(LanrafenSettings.posMatahariIsya) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F + LanrafenSettings.ihtiyathIsya / 60.0F;
            shubuhAngle = acosDegrees((sinDegrees(LanrafenSettings.posMatahariShubuh) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F + LanrafenSettings.ihtiyathShubuh / 60.0F;
        }
        float span = shubuhAngle - maghribAngle;
        float interval = timeHigh - timeLow;
        float fraction = timeLow + (isyaAngle - maghribAngle) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        AppState.distanceData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Takes the two converted latitudes p1 and p2 and the converged longitude term p. It evaluates
     * σ, the angle between the points, then a series in uSq built from the constants 6378137 and
     * 6356752.314245179, and returns a length divided by 1000.
     */
    private double computeGeodesicDistance(double p1, double p2, double p3, double p) {
        double cosSigma = sinDegreesDouble(p1) * sinDegreesDouble(p2) + cosDegreesDouble(p1) * cosDegreesDouble(p2) * cosDegreesDouble(p);
        double sinSigma = Math.sqrt(Math.pow(cosDegreesDouble(p2) * sinDegreesDouble(p), 2.0D) + Math.pow(cosDegreesDouble(p1) * sinDegreesDouble(p2) - sinDegreesDouble(p1) * cosDegreesDouble(p2) * cosDegreesDouble(p), 2.0D));
        // σ is in degrees here; the return expression turns it into radians through
        // 3.141592653589793/180.
        double sigma = atanDegreesDouble(sinSigma / cosSigma);
        double cosSqAlpha = 1.0D - Math.pow(cosDegreesDouble(p1) * cosDegreesDouble(p2) * sinDegreesDouble(p) / sinSigma, 2.0D);
        double cos2SigmaM = cosSigma - sinDegreesDouble(p1) * 2.0D * sinDegreesDouble(p2) / cosSqAlpha;
        double uSq = cosSqAlpha * (Math.pow(6378137.0D, 2.0D) - Math.pow(6356752.314245179D, 2.0D)) / Math.pow(6356752.314245179D, 2.0D);
        double bigB = uSq / 1024.0D * (uSq * ((74.0D - 47.0D * uSq) * uSq + -128.0D) + 256.0D);
        return 6356752.314245179D * (uSq / 16384.0D * (((320.0D - 175.0D * uSq) * uSq + -768.0D) * uSq + 4096.0D) + 1.0D)
                * (3.141592653589793D * sigma / 180.0D - bigB * sinSigma * (cos2SigmaM + 0.25D * bigB * (cosSigma * (Math.pow(cos2SigmaM, 2.0D) * 2.0D + -1.0D)
                - bigB * 0.16666666666666666D * cos2SigmaM * (Math.pow(sinSigma, 2.0D) * 4.0D + -3.0D)))) / 1000.0D;
    }

    /**
     * Same inputs, but returns the next estimate of the longitude term: the fixed difference p3
     * plus a correction scaled by 0.0033528106647474805 and sinα, evaluated at the current
     * estimate p. computeQibla repeats it until the value repeats exactly.
     */
    private double computeGeodesicStep(double p1, double p2, double p3, double p) {
        double cosSigma = sinDegreesDouble(p1) * sinDegreesDouble(p2) + cosDegreesDouble(p1) * cosDegreesDouble(p2) * cosDegreesDouble(p);
        double sinSigma = Math.sqrt(Math.pow(cosDegreesDouble(p2) * sinDegreesDouble(p), 2.0D) + Math.pow(cosDegreesDouble(p1) * sinDegreesDouble(p2) - sinDegreesDouble(p1) * cosDegreesDouble(p2) * cosDegreesDouble(p), 2.0D));
        double sigma = atanDegreesDouble(sinSigma / cosSigma);
        double sinAlpha = cosDegreesDouble(p1) * cosDegreesDouble(p2) * sinDegreesDouble(p) / sinSigma;
        double cosSqAlpha = 1.0D - Math.pow(sinAlpha, 2.0D);
        double cos2SigmaM = cosSigma - sinDegreesDouble(p1) * 2.0D * sinDegreesDouble(p2) / cosSqAlpha;
        double c = 0.00020955066654671753D * cosSqAlpha * ((4.0D - cosSqAlpha * 3.0D) * 0.0033528106647474805D + 4.0D);
        return p3 + (1.0D - c) * 0.0033528106647474805D * sinAlpha
                * (sigma + sinSigma * c * (cos2SigmaM + c * cosSigma * (Math.pow(cos2SigmaM, 2.0D) * 2.0D + -1.0D)));
    }

    /**
     * Called when maghrib and isya are both missing. It places maghrib between ashar and the next
     * noon origin at the stepped latitude and maps that share onto timeLow..0.058333334. The
     * latitude goes to AppState.elevationData, as in computeSunriseFallback.
     */
    private float computeAsrFallbackAlt(float timeLow) {
        float lat = LanrafenSettings.lokasiLatitude;
        float maghribAngle = acosDegrees(2.0F);
        float asharAngle = acosDegrees(2.0F);
        float angle;
        // Maghrib's ihtiyath is added in the update expression after the body computes angle.
        for (; Float.isNaN(maghribAngle) || Float.isNaN(asharAngle); maghribAngle = LanrafenSettings.ihtiyathMaghrib / 60.0F + angle)
        {
            if (lat > 0.0F)
            {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            asharAngle = acosDegrees((sinDegrees(relativeAirmass(AppState.currentDeclination, lat)) - sinDegrees(as)) / sinDegrees(ac)) / 15.0F + LanrafenSettings.ihtiyathAshar / 60.0F;
            angle = acosDegrees(-((sinDegrees(0.808F) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F;
        }
        float span = 0.058333334F - asharAngle;
        float interval = 0.058333334F - timeLow;
        float fraction = timeLow + (maghribAngle - asharAngle) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        AppState.elevationData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Called when dhuha is missing. It places thulu between shubuh and the next noon origin at the
     * stepped latitude, maps that share onto timeLow..0.058333334, and stores the latitude in
     * AppState.elongationData. computeAsrAlt takes the same steps but stores into
     * AppState.ageData.
     */
    private float computeIshaFallback(float timeLow) {
        float lat = LanrafenSettings.lokasiLatitude;
        float thuluAngle = acosDegrees(2.0F);
        float shubuhAngle = acosDegrees(2.0F);

        while (Float.isNaN(thuluAngle) || Float.isNaN(shubuhAngle))
        {
            if (lat > 0.0F)
            {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            thuluAngle = acosDegrees((sinDegrees(0.808F) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F + LanrafenSettings.ihtiyathThulu / 60.0F;
            shubuhAngle = acosDegrees((sinDegrees(LanrafenSettings.posMatahariShubuh) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F + LanrafenSettings.ihtiyathShubuh / 60.0F;
        }
        float span = 0.058333334F - shubuhAngle;
        float interval = 0.058333334F - timeLow;
        float fraction = timeLow + (thuluAngle - shubuhAngle) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        AppState.elongationData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Returns {declination, eqt} for today's date advanced by offsetHours/24 of a day. The date
     * becomes a Julian day number by the month-shift algorithm, then num, the days since Julian
     * day 2457024 divided by 36525, which drives the angle terms below. The second value is a sum
     * of sine terms in degrees divided by 15, so it is in hours.
     */
    private double[] computeSolarPosition(double offsetHours)
    {
        Calendar utc = Calendar.getInstance();

        int year = utc.get(Calendar.YEAR);
        int month = utc.get(Calendar.MONTH) + 1;
        // January and February count as months 13 and 14 of the previous year, which places the
        // leap day at the end of the counted year.
        if (month < 3)
        {
            year--;
            month += 12;
        }
        int day = utc.get(Calendar.DAY_OF_MONTH);
        // Gregorian correction 2 − A + A/4 with A = year/100, computed with integer division on
        // the shifted year.
        int gregorianCorrection = 2 - year / 100 + year / 400;
        year += 4716;

        double num = ((long)(year * 365.25D) + (long)((month + 1) * 30.6001D) + day + gregorianCorrection + offsetHours / 24.0D - 1524.5D - 2.457024E6D) / 36525.0D;

        // % 360 keeps the angles bounded. Java's remainder keeps the sign, so omg can be negative,
        // which the sine and cosine calls accept.
        double meanLongitude = (36000.76983D * num + 280.46645D) % 360.0D;
        double M = (35999.0503D * num + 357.5291D) % 360.0D;
        double omg = (125.04D - 1934.136D * num) % 360.0D;
        double nutation = sinDegreesDouble(omg) * 0.0047955555555555555D;
        double omg2 = omg * 2.0D;
        double nutationLongitude = nutation + sinDegreesDouble(omg2) * 5.722222222222222E-5D;
        double e = cosDegreesDouble(omg) * 0.002563888888888889D - cosDegreesDouble(omg2) * 2.4999999999999998E-5D + 23.43929111D
                - num * 0.013004166666666666D;
        double centre = sinDegreesDouble(M) * 1.9161277777777779D;
        double M2 = M * 2.0D;

        double declination = asinDegreesDouble(sinDegreesDouble(centre + sinDegreesDouble(M2) * 0.02002638888888889D + sinDegreesDouble(M * 3.0D) * 0.0002683333333333333D + meanLongitude + nutationLongitude
                - 0.0056861111111111105D) * sinDegreesDouble(e));
        return new double[] {declination, (sinDegreesDouble(M) * -1.915D + sinDegreesDouble(M2) * -0.02D + sinDegreesDouble(meanLongitude * 2.0D) * 2.466D + sinDegreesDouble(meanLongitude * 4.0D) * -0.053D) / 15.0D};
    }

    /**
     * Float minutes since midnight from the fields alone; 23:59:30 gives 1439.5, and the date is
     * ignored.
     */
    private float minutesOfDay(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) * 60.0F + time.get(Calendar.MINUTE) + time.get(Calendar.SECOND) / 60.0F;
    }

    /**
     * Sets AppState.scrollOffset to the next upcoming event among the eight noon-based times,
     * judged against the shifted clock in AppState.currentCalendar, and clears showSeconds.
     */
    private void findNextPrayerIndex() {
        float result = 0.0F;
        float[] differences = new float[8];
        AppState.showSeconds = false;
        try {
            result = minutesOfDay(AppState.currentCalendar);
            differences[0] = result - minutesOfDay(AppState.syurukCalendar);
            differences[1] = result - minutesOfDay(AppState.dhuhrCalendar);
            differences[2] = result - minutesOfDay(AppState.maghribCalendar);
            differences[3] = result - minutesOfDay(AppState.midnightCalendar);
            differences[4] = result - minutesOfDay(AppState.ishaCalendar);
            differences[5] = result - minutesOfDay(AppState.imsakCalendar);
            differences[6] = result - minutesOfDay(AppState.qiblaCalendar);
            differences[7] = result - minutesOfDay(AppState.ramadanCalendar);

            // Afterwards each entry is minus the minutes until that event next occurs. A future
            // event keeps now − t, and a past one becomes now − t − 1440. An event exactly at now
            // stays 0 and counts as upcoming.
            for (int index = 0; index < 8; index++) {
                if (differences[index] > 0.0F) {
                    differences[index] -= 1440.0F;
                }
            }

            AppState.scrollOffset = 0;

            // This keeps the last index where the values rise rather than searching for a maximum.
            // When the eight times are in cyclic order starting at index 0, the values fall along
            // the cycle from the next event onward. The only rise is into that event, and index 0
            // is kept when there is no rise. Example: −1240, −1340, −50, … gives 2.
            for (int tmpIndex = 1; tmpIndex < 8; tmpIndex++) {
                if (differences[tmpIndex - 1] < differences[tmpIndex]) {
                    AppState.scrollOffset = tmpIndex;
                }
            }
        } catch (Exception ignored) {

        }
    }
    /**
     * Writes the countdown or entry message for the event at AppState.scrollOffset into
     * AppState.appVersion. It raises the tarhim and entry alerts, adjusts polling, and hands alarm
     * setup to scheduleAlarm and scheduleTarkhimAlarm.
     */
    private void updatePrayerCountdown() {
        try {
            if (AppState.selectedIndex > 0) {
                AppState.selectedIndex--;
                return;
            }
            // A negative index, or showSeconds raised below once the target has passed, makes
            // findNextPrayerIndex choose the index again. Otherwise the index set earlier is kept.
            if (AppState.scrollOffset < 0 || AppState.showSeconds) {
                findNextPrayerIndex();
            }
            // Labels follow the same index order as targetCalendars and the local-time array near
            // the end. On Fridays the index-7 label is Jumat.
            String[] prayerNames = {"Ashar", "Maghrib", "Isya'", "Imsak", "Shubuh", "Thulu", "Dhuha", (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) ? "Jumat" : "Dhuhur"};
            Calendar[] targetCalendars = {AppState.syurukCalendar, AppState.dhuhrCalendar, AppState.maghribCalendar, AppState.midnightCalendar, AppState.ishaCalendar, AppState.imsakCalendar, AppState.qiblaCalendar, AppState.ramadanCalendar};

            float fraction;
            int isMorningCheck = 0;
            float currentMinutes = minutesOfDay(AppState.currentCalendar);
            float prayerMinutes;
            float timeDiffSeconds;
            int hours;
            int minutes;
            int seconds;

            prayerMinutes = minutesOfDay(targetCalendars[AppState.scrollOffset]);
            // Index 7 sits at 0.058333334 hours, just after the noon origin. Once the shifted
            // clock's hour is past 0, that time lies in the next noon-based day, so 1440 minutes
            // are added.
            if ((AppState.currentCalendar.get(Calendar.HOUR_OF_DAY) > 0) && (AppState.scrollOffset == 7)) {
                prayerMinutes += 1440.0F;
            }
            timeDiffSeconds = (prayerMinutes - currentMinutes) * 60.0F;
            // The cast binds to timeDiffSeconds before the division, so hours comes from integer
            // division. Example: 5000 seconds give 1 hour, then (5000 − 3600)/60 ≈ 23.33, so 23
            // minutes and 20 seconds.
            hours = (int) timeDiffSeconds / 3600;
            fraction = (timeDiffSeconds - (hours * 3600)) / 60.0F;
            minutes = (int) fraction;
            seconds = (int) ((fraction - minutes) * 60.0F);

            // Becomes 1 when more than 13 minutes remain. Inside the last 13 minutes it stays 0,
            // which counts as a suppressing condition for the polling logic below.
            if ((hours > 0) || (hours <= 0 && minutes > 13)) {
                isMorningCheck = 1;
            }

            int outsideTarkhim = 1;
            // Only the index-3 event has a tarhim check, and only with the tarhim setting on.
            if (LanrafenSettings.tarhim && AppState.scrollOffset == 3)
            {
                try
                {
                    int tarkhimHours;
                    int tarkhimMinutes;
                    String[] splitTime = LanrafenSettings.waktuTarhim.split(":");
                    if (splitTime.length == 2)
                    {
                        // One extra minute is taken off. With 0:45 left and waktuTarhim "0:30"
                        // this gives 0 h 14 min, so outsideTarkhim stays 1; with 0:31 left it
                        // reaches 0:00 and the alert below fires. A non-numeric setting throws and
                        // is swallowed, leaving outsideTarkhim at 1.
                        tarkhimHours = hours - Integer.valueOf(splitTime[0]);
                        tarkhimMinutes = minutes - Integer.valueOf(splitTime[1]) - 1;
                        if (tarkhimMinutes < 0)
                        {
                            tarkhimHours--;
                            tarkhimMinutes += 60;
                        }
                        if (tarkhimHours >= 0 && tarkhimMinutes >= 0)
                        {
                            outsideTarkhim = (tarkhimHours <= 0 && (tarkhimHours != 0 || tarkhimMinutes <= 13)) ? 0 : 1;
                        } else {
                            outsideTarkhim = 1;
                        }
                    }
                    else
                    {
                        tarkhimMinutes = -1;
                        outsideTarkhim = 1;
                        tarkhimHours = -1;
                    }
                    try
                    {
                        // The alert is shown only while the computed point is exactly 0:00 and
                        // AppState.tarhimAlertShown is false. The flag is cleared here as soon as
                        // the point moves off 0:00.
                        if (((tarkhimHours != 0) || (tarkhimMinutes != 0)) && (AppState.tarhimAlertShown))
                        {
                            AppState.tarhimAlertShown = false;
                        }
                        if (tarkhimHours == 0 && tarkhimMinutes == 0 && !AppState.tarhimAlertShown)
                        {
                            // The player is created once and kept in AppState so later calls reuse
                            // it. It is dropped further down once it stops playing.
                            if (AppState.tarhimPlayer == null) {
                                AppState.tarhimPlayer = new TarhimDialogPlayer(context);
                            }
                            AppState.tarhimPlayer.showAlert();
                            AppState.isHijriMode = AppState.gpsEnabled;
                        }
                    }
                    catch (Exception ignored) {}
                }
                catch (Exception ignored) {}
            }

            if (((hours != 0) || (minutes != 0) || (seconds >= 2)) && AppState.entryAlertShown)
            {
                AppState.entryAlertShown = false;
            }
            // Entry is taken as any call made while fewer than 2 seconds remain, so a call does
            // not have to land on the exact second.
            if ((hours == 0) && (minutes == 0) && (seconds < 2) && (!AppState.entryAlertShown))
            {
                // Keeps the entry message in AppState.appVersion by skipping the countdown for the
                // next 30 calls.
                AppState.selectedIndex = 30;
                AppState.appVersion = (prayerNames[AppState.scrollOffset].contains("Thulu") ? "Matahari Telah Terbit" : "Masuk Waktu " + prayerNames[AppState.scrollOffset]);
                if (AppState.prayerSoundDialog == null) {
                    AppState.prayerSoundDialog = new PrayerSoundDialog(AppState.serviceRef.getApplicationContext());
                }
                AppState.prayerSoundDialog.showAlert();
                AppState.isHijriMode = AppState.gpsEnabled;
                // The index then moves to the next event, wrapping 7 to 0, so later calls count
                // down to it without calling findNextPrayerIndex.
                int i = AppState.scrollOffset + 1;
                AppState.scrollOffset = i;
                if (i > 7) {
                    AppState.scrollOffset = (i - 8);
                }
                AppState.timesRecalculated = true;
            } else {
                // In the last minute only the seconds are shown, for example "Ashar -45 Detik".
                if ((hours == 0) && (minutes == 0) && (seconds > 0))
                {
                    AppState.appVersion = prayerNames[AppState.scrollOffset] + " -" + seconds + " Detik";
                } else {
                    // A target already passed sets showSeconds, so the next call chooses a new
                    // index. The message text is left as it was.
                    if ((hours <= 0) && (minutes <= 0) && (seconds <= 0))
                    {
                        AppState.showSeconds = true;
                    } else {
                        // Partial minutes round up, so 1 h 23 min 20 s shows as "-01:24". 59 min
                        // 20 s becomes 60 and carries into 1 hour.
                        if (seconds > 0) {
                            minutes++;
                        }
                        if (minutes > 59)
                        {
                            hours++;
                            minutes -= 60;
                        }
                        // Finished dialogs are hidden and their references cleared, so the next
                        // entry or tarhim alert creates a fresh one.
                        if ((AppState.prayerSoundDialog != null) && (!AppState.prayerSoundDialog.isPlaying()))
                        {
                            AppState.prayerSoundDialog.hideAlert();
                            AppState.prayerSoundDialog = null;
                        }
                        if ((AppState.tarhimPlayer != null) && (!AppState.tarhimPlayer.isPlaying()))
                        {
                            AppState.tarhimPlayer.hideAlert();
                            AppState.tarhimPlayer = null;
                        }
                        AppState.appVersion = new StringBuilder().append(prayerNames[AppState.scrollOffset]).append(" -").append(hours < 10 ? "0" : "").append(hours).append(":").append(minutes < 10 ? "0" : "").append(minutes).toString();
                    }
                }
            }

            // Any suppressing condition resets the countdown to 5. Polling slows to 5 minutes only
            // after five calls in a row with none of them.
            if (AppState.gpsEnabled && ((isMorningCheck == 0) || !AppState.showFooter || (outsideTarkhim == 0)))
            {
                this.warningCountdown = 5;
            } else if (AppState.gpsEnabled && this.warningCountdown > 0) {
                this.warningCountdown = this.warningCountdown - 1;
            }

            if (AppState.gpsEnabled && AppState.showHeader && (isMorningCheck != 0) && AppState.showFooter && (outsideTarkhim != 0))
            {
                Service_Main main = AppState.serviceRef;
                if (main != null && this.warningCountdown <= 0) {
                    main.restartPolling(true);
                }
            } else if (AppState.gpsEnabled && !AppState.showHeader && ((isMorningCheck == 0) || !AppState.showFooter || (outsideTarkhim == 0)))
            {
                Service_Main main = AppState.serviceRef;
                if (main != null) {
                    main.restartPolling(false);
                }
            }

            // Same event order as targetCalendars, but in clock time from toLocalTime. checktime
            // is its HHMM; 04:10 gives 410.
            Calendar[] EntryTimes = new Calendar[] {AppState.moonriseCalendar, AppState.sunsetCalendar, AppState.ashrCalendar, AppState.zenithCalendar, AppState.isyraqCalendar, AppState.qiblaDirectionCalendar, AppState.elongationCalendar, AppState.moonsetCalendar};
            int checktime = EntryTimes[AppState.scrollOffset].get(Calendar.HOUR_OF_DAY) * 100 + EntryTimes[AppState.scrollOffset].get(Calendar.MINUTE);

            // Comparing with the last scheduled HHMM schedules once per event time instead of on
            // every call.
            if (AppState.serviceRef != null && AppState.scrollOffset == 3 && checktime != AppState.lastTarkhimTime) {
                scheduleTarkhimAlarm();
            }

            if (AppState.serviceRef != null && checktime != AppState.lastAlarmTime) {
                scheduleAlarm(AppState.scrollOffset);
            }
        } catch (Exception ignored) {

        }
    }

    private float computeMaghribAlt(float timeLow)
    {
        float lat = LanrafenSettings.lokasiLatitude;
        float shubuhAngle = acosDegrees(2.0F);
        float isyaAngle = acosDegrees(2.0F);
        float angle;
        for (; (Float.isNaN(shubuhAngle)) || (Float.isNaN(isyaAngle)); shubuhAngle = LanrafenSettings.ihtiyathShubuh / 60.0F + angle)
        {
            if (lat > 0.0F)
            {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            isyaAngle = acosDegrees(-((sinDegrees(LanrafenSettings.posMatahariIsya) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F + LanrafenSettings.ihtiyathIsya / 60.0F;
            angle = acosDegrees((sinDegrees(LanrafenSettings.posMatahariShubuh) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F;
        }
        float span = 0.058333334F - isyaAngle;
        float interval = 0.058333334F - timeLow;
        float fraction = timeLow + (shubuhAngle - isyaAngle) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        AppState.phaseData = new FloatHolder(lat);
        AppState.altitudeData = new FloatHolder(lat);
        return fraction;
    }

    private float computeIshaAlt(float timeLow, float timeHigh) {
        float lat = LanrafenSettings.lokasiLatitude;
        float shubuhAngle = acosDegrees(2.0F);
        float isyaAngle = acosDegrees(2.0F);
        float thuluAngle = acosDegrees(2.0F);

        while (Float.isNaN(shubuhAngle) || Float.isNaN(isyaAngle) || Float.isNaN(thuluAngle))
        {
            if (lat > 0.0F) {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            isyaAngle = acosDegrees(-((sinDegrees(LanrafenSettings.posMatahariIsya) + sinDegrees(as)) / sinDegrees(ac))) / 15.0F + LanrafenSettings.ihtiyathIsya / 60.0F;
            shubuhAngle = acosDegrees((sinDegrees(LanrafenSettings.posMatahariShubuh) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F + LanrafenSettings.ihtiyathShubuh / 60.0F;
            thuluAngle = acosDegrees((sinDegrees(0.808F) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F + LanrafenSettings.ihtiyathThulu / 60.0F;
        }
        float span = thuluAngle - isyaAngle;
        float interval = timeHigh - timeLow;
        float fraction = timeLow + (shubuhAngle - isyaAngle) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        AppState.phaseData = new FloatHolder(lat);
        AppState.altitudeData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Same stepping; maps thulu's place between shubuh and 0.058333334 onto timeLow..0.058333334,
     * storing the latitude in AppState.ageData.
     */
    private float computeAsrAlt(float timeLow) {
        float lat = LanrafenSettings.lokasiLatitude;
        float thuluAngle = acosDegrees(2.0F);
        float shubuhAngle = acosDegrees(2.0F);

        while (Float.isNaN(thuluAngle) || Float.isNaN(shubuhAngle))
        {
            if (lat > 0.0F) {
                lat = (float)(lat - 0.16666666666666666D);
            } else {
                lat = (float)(lat + 0.16666666666666666D);
            }
            float as = asinSinProduct(AppState.currentDeclination, lat);
            float ac = asinCosProduct(AppState.currentDeclination, lat);
            thuluAngle = acosDegrees((sinDegrees(0.808F) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F + LanrafenSettings.ihtiyathThulu / 60.0F;
            shubuhAngle = acosDegrees((sinDegrees(LanrafenSettings.posMatahariShubuh) + sinDegrees(as)) / sinDegrees(ac)) / 15.0F + 12.0F + LanrafenSettings.ihtiyathShubuh / 60.0F;
        }
        float span = 0.058333334F - shubuhAngle;
        float interval = 0.058333334F - timeLow;
        float fraction = timeLow + (thuluAngle - shubuhAngle) * 100.0F / (span < 0.0F ? span + 24.0F : span) / 100.0F * (interval < 0.0F ? interval + 24.0F : interval);
        AppState.ageData = new FloatHolder(lat);
        return fraction;
    }

    /**
     * Returns the device clock shifted by the signed AppState.minAltitude, the reverse of
     * toLocalTime, so it can be compared with the noon-based Calendars. Along the way it refreshes
     * the times when flagged and drives the countdown, chime and volume.
     */
    public Calendar getCurrentTime() {
        try {
            // Runs first so AppState.minAltitude below is current.
            recalculateIfNeeded();
            float pureHours = Math.abs(AppState.minAltitude);
            byte hours = (byte)pureHours;
            float pureMinutes = (pureHours - hours) * 60.0F;
            byte minute = (byte)pureMinutes;
            byte seconds = (byte)((pureMinutes - minute) * 60.0F);
            // The sign is applied to every part, so a shift of −12.2728 subtracts 12 h, 16 min and
            // 22 s.
            if (AppState.minAltitude < 0.0F) {
                hours = (byte)-hours;
                minute = (byte)-minute;
                seconds = (byte)-seconds;
            }
            AppState.fajrCalendar = Calendar.getInstance();
            Calendar offset = Calendar.getInstance();
            // Field-wise adding relies on lenient normalisation: 17:00:00 plus 12 h 16 m 22 s
            // gives hour 29, which rolls to 05:16:22 the next day.
            offset.set(Calendar.HOUR_OF_DAY, AppState.fajrCalendar.get(Calendar.HOUR_OF_DAY) + hours);
            offset.set(Calendar.MINUTE, AppState.fajrCalendar.get(Calendar.MINUTE) + minute);
            offset.set(Calendar.SECOND, AppState.fajrCalendar.get(Calendar.SECOND) + seconds);
            AppState.currentCalendar = offset;

            AppState.sunriseCalendar = Calendar.getInstance();

            if (AppState.dhuhrCalendar != null) {
                // Same arithmetic as offsetFromBaseTime, applied to the shifted clock: the time
                // since the dhuhrCalendar event plus ihtiyathMaghrib minutes.
                AppState.sunriseCalendar.set(Calendar.HOUR_OF_DAY, AppState.currentCalendar.get(Calendar.HOUR_OF_DAY) - AppState.dhuhrCalendar.get(Calendar.HOUR_OF_DAY));
                AppState.sunriseCalendar.set(Calendar.MINUTE, (AppState.currentCalendar.get(Calendar.MINUTE) - AppState.dhuhrCalendar.get(Calendar.MINUTE)) + LanrafenSettings.ihtiyathMaghrib);
                AppState.sunriseCalendar.set(Calendar.SECOND, AppState.currentCalendar.get(Calendar.SECOND) - AppState.dhuhrCalendar.get(Calendar.SECOND));

                // Example: dhuhrCalendar 05:54:00 (5.9 h), ihtiyathMaghrib 2 and minAltitude
                // 12.2728 give 5.9 − 0.0333 − 12.2728 ≈ −6.406. Splitting 0.406 h into 24 min 21 s
                // and rounding the seconds, it is written as "-06.24".
                float b = (Float.valueOf(AppState.dhuhrCalendar.get(Calendar.HOUR_OF_DAY)) + Float.valueOf(AppState.dhuhrCalendar.get(Calendar.MINUTE)) / 60.0F + Float.valueOf(AppState.dhuhrCalendar.get(Calendar.SECOND)) / 3600.0F) - Float.valueOf(LanrafenSettings.ihtiyathMaghrib) / 60.0F;
                b -= AppState.minAltitude;
                float gmt = b;
                b = Math.abs(gmt);
                byte hh = (byte)b;
                b = (b - hh) * 60.0F;
                byte mm = (byte)b;
                b = (b - mm) * 60.0F;
                byte ss = (byte)b;
                mm = (byte)(mm + ss / 30);
                if (mm > 59)
                {
                    hh += 1; hh = (byte)hh;
                    mm = (byte)(mm - 60);
                }
                AppState.ghurubiyahOffsetText = String.valueOf(gmt < 0.0F ? "-" : "") + (hh < 10 ? "0" : "") + hh + "." + (mm < 10 ? "0" : "") + mm;
            }

            // The hour chime and the 47-minute window follow the shifted clock when soundWisOrWs
            // is 0, the device clock when it is 1, and the time since the dhuhrCalendar event
            // otherwise.
            byte soundMode = LanrafenSettings.soundWisOrWs;
            boolean outsideChimeWindow = true;
            boolean isHourStart;
            if (soundMode == 0) {
                isHourStart = (AppState.currentCalendar.get(Calendar.MINUTE) == 0) && (AppState.currentCalendar.get(Calendar.SECOND) == 0);
                // From minute 47 through 59 this is false. Through showFooter it then suppresses
                // the polling restart in updatePrayerCountdown.
                if (AppState.currentCalendar.get(Calendar.MINUTE) >= 47 && AppState.currentCalendar.get(Calendar.MINUTE) != 0) {
                    outsideChimeWindow = false;
                }
            } else if (soundMode == 1) {
                isHourStart = (AppState.fajrCalendar.get(Calendar.MINUTE) == 0) && (AppState.fajrCalendar.get(Calendar.SECOND) == 0);
                if (AppState.fajrCalendar.get(Calendar.MINUTE) >= 47 && AppState.fajrCalendar.get(Calendar.MINUTE) != 0) {
                    outsideChimeWindow = false;
                }
            } else {
                isHourStart = (AppState.sunriseCalendar.get(Calendar.MINUTE) == 0) && (AppState.sunriseCalendar.get(Calendar.SECOND) == 0);
                if (AppState.sunriseCalendar.get(Calendar.MINUTE) >= 47 && AppState.sunriseCalendar.get(Calendar.MINUTE) != 0) {
                    outsideChimeWindow = false;
                }
            }

            // Must be set before updatePrayerCountdown, which reads AppState.showFooter.
            AppState.showFooter = outsideChimeWindow;

            updatePrayerCountdown();

            // Runs after the countdown and uses the AppState.currentCalendar set above.
            updateMorningFlag();

            // isHourStart is true only during second 0 of minute 0. The null check stops a second
            // call in that same second from starting another chime, and the reference is cleared
            // once playback ends so the next hour can play.
            if (isHourStart && (AppState.hourChimePlayer == null))
            {
                AppState.hourChimePlayer = new HourChimePlayer(context);
                AppState.hourChimePlayer.playHourChime();
            } else if ((AppState.hourChimePlayer != null) && (!AppState.hourChimePlayer.isPlaying())) {
                AppState.hourChimePlayer = null;
            }
            if ((AppState.hourChimePlayer == null) && (AppState.sunsetHour > 0))
            {
                // Applies AppState.sunsetHour as the volume index of stream 3 (STREAM_MUSIC) with
                // flag 8 (FLAG_REMOVE_SOUND_AND_VIBRATE), only once no chime player is held. It is
                // then zeroed so this happens once.
                AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(3, AppState.sunsetHour, 8);
                AppState.sunsetHour = 0;
            }
        } catch (Exception ignored) {

        }
        // On any exception the previous AppState.currentCalendar is returned.
        return AppState.currentCalendar;
    }

    /**
     * Estimates two times from the noon declination, then recomputes each with the declination at
     * its own estimated time. Only a time whose computed altitude exceeds 2 degrees is published;
     * a time that does not is cleared, so no earlier day's time stays shown.
     */
    private void computeQiblaTimes() {
        double[] noonPosition = computeSolarPosition(0.0D);
        float declAtNoon = (float)noonPosition[0];
        float eqtNoon = (float)noonPosition[1];

        // Works with the colatitude 90 − φ. Further down, reciprocal(tanDegrees(90 − δ)) equals
        // tan δ.
        float colatitude = 90.0F - LanrafenSettings.lokasiLatitude;
        // ten = atan(1 / (cos colatitude × tan AppState.elevationMeters)).
        float ten = atanDegrees(reciprocal(cosDegrees(colatitude) * tanDegrees(AppState.elevationMeters)));
        float dist = acosDegrees(reciprocal(tanDegrees(90.0F - declAtNoon)) * tanDegrees(colatitude) * cosDegrees(ten));

        // eqtNoon, in hours, moves the estimate away from 12. The zone term then shifts it from
        // the zone meridian to the configured longitude.
        float eqtHours = 12.0F - eqtNoon;

        float riseFrac = (dist - ten) / 15.0F + eqtHours + (LanrafenSettings.loadZonaWaktu() * 15.0F - LanrafenSettings.lokasiLongitude) / 15.0F;
        float setFrac = eqtHours + (-dist - ten) / 15.0F + (LanrafenSettings.loadZonaWaktu() * 15.0F - LanrafenSettings.lokasiLongitude) / 15.0F;

        // computeSolarPosition adds riseFrac/24 of a day, so this declination belongs to the
        // estimated time, not to noon.
        double[] riseSep = computeSolarPosition(riseFrac);
        float declAtRise = (float)riseSep[0];

        ten = atanDegrees(reciprocal(cosDegrees(colatitude) * tanDegrees(AppState.elevationMeters)));
        dist = acosDegrees(reciprocal(tanDegrees(90.0F - declAtRise)) * tanDegrees(colatitude) * cosDegrees(ten)) - ten;

        // Istiwak (WIS) time from the hour angle alone; the offset toLocalTime takes off holds the equation of time.
        riseFrac = 12.0F + dist / 15.0F + 12.0F;

        // Solar altitude at the refined hour angle, from sin h = sinφ sinδ + cosφ cosδ cos H.
        float altAtRise = asinDegrees(sinDegrees(LanrafenSettings.lokasiLatitude) * sinDegrees(declAtRise) + cosDegrees(LanrafenSettings.lokasiLatitude) * cosDegrees(declAtRise) * cosDegrees(dist));

        double[] setSep = computeSolarPosition(setFrac);
        float declAtSet = (float)setSep[0];

        ten = atanDegrees(reciprocal(cosDegrees(colatitude) * tanDegrees(AppState.elevationMeters)));
        dist = -acosDegrees(reciprocal(tanDegrees(90.0F - declAtSet)) * tanDegrees(colatitude) * cosDegrees(ten)) - ten;

        // dist is negative here, so 24 + dist/15 stays under 24; −60 degrees gives 20.
        setFrac = 12.0F + dist / 15.0F + 12.0F;

        float altAtSet = asinDegrees(sinDegrees(LanrafenSettings.lokasiLatitude) * sinDegrees(declAtSet) + cosDegrees(LanrafenSettings.lokasiLatitude) * cosDegrees(declAtSet) * cosDegrees(dist));

        // Example: 24 + 45/15 = 27 wraps to 3, giving 03:00:00. It is shown with the wis suffix,
        // and through toLocalTime as a clock time with the wib suffix.
        if (altAtRise > 2.0F) {
            if (riseFrac > 24.0F) {
                riseFrac -= 24.0F;
            }
            int hh = (int)riseFrac;
            riseFrac = (riseFrac - hh) * 60.0F;
            int mm = (int)riseFrac;
            int ss = (int)((riseFrac - mm) * 60.0F);
            Calendar prayerTime = Calendar.getInstance();
            prayerTime.set(Calendar.HOUR_OF_DAY, hh);
            prayerTime.set(Calendar.MINUTE, mm);
            prayerTime.set(Calendar.SECOND, ss);
            AppState.lastSyncText = (AppState.formatTimeSecondsSecondary(prayerTime) + AppState.getTimeZoneSuffix("wis") + " | " + AppState.formatTimeSecondsAlt(toLocalTime(prayerTime)) + AppState.getTimeZoneSuffix("wib"));
        } else {
            AppState.lastSyncText = "";
        }


        if (altAtSet > 2.0F) {
            if (setFrac > 24.0F) {
                setFrac -= 24.0F;
            }
            int hh = (int)setFrac;
            setFrac = (setFrac - hh) * 60.0F;
            int mm = (int)setFrac;
            int ss = (int)((setFrac - mm) * 60.0F);
            Calendar prayerTime = Calendar.getInstance();
            prayerTime.set(Calendar.HOUR_OF_DAY, hh);
            prayerTime.set(Calendar.MINUTE, mm);
            prayerTime.set(Calendar.SECOND, ss);
            AppState.lastUpdateText = (AppState.formatTimeSecondsSecondary(prayerTime) + AppState.getTimeZoneSuffix("wis") + " | " + AppState.formatTimeSecondsAlt(toLocalTime(prayerTime)) + AppState.getTimeZoneSuffix("wib"));
        } else {
            AppState.lastUpdateText = "";
        }
    }

    /**
     * The value of Math.PI. Every trig helper converts degrees to radians as x/180·PI_DEGREES and
     * back with the inverse.
     */
    private static final double PI_DEGREES = 3.141592653589793D;
}
