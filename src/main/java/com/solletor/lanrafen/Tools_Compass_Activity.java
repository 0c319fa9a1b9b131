/*
 * Shows a compass screen that turns a dial, a qibla arrow and a sun marker as the device heading
 * changes. It also prints bearings, the AppState.latitudeDegrees distance and the day's Rosdul
 * Qiblah times. Each orientation sensor reading goes to updateHeading, which branches on the
 * shared mode field: 0 points the arrow at AppState.elevationMeters, 1 tracks the sun through
 * sunAzimuth, and 2 turns the arrow from the sun toward the qibla. The two buttons switch modes.
 * In mode 1 a Timer posts to the activity's Handler once a second to recompute sunAzimuth. The
 * sensor listener is registered in onResume and removed in onPause and onDestroy.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.lanrafen.AppStringIds;
import app.lanrafen.CloseDialog;
import app.lanrafen.ColorIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;
import app.lanrafen.WidgetPrefs;

public class Tools_Compass_Activity extends AppCompatActivity {
    AppCompatImageView compassImage;
    AppCompatImageView qiblaArrow;
    AppCompatImageView bottomIcon;
    AppCompatImageView sunImage;
    AppCompatTextView resultText;
    AppCompatTextView rosdulText;
    AppCompatButton azimuthButton;
    AppCompatButton kiblatButton;
    AppCompatImageButton menuButton;
    boolean detailEnabled;
    /**
     * Last target angle of each image; the next RotateAnimation starts from it, so the image keeps
     * turning from where the previous animation stopped.
     */
    float dialRotation = 0;
    float arrowRotation = 0;
    float sunRotation = 0;
    /**
     * 90 in landscape and 0 otherwise; it is subtracted from every rotation target and added to
     * the displayed device heading.
     */
    int orientationOffset = 0;
    /**
     * 0 is compass to qibla, 1 is live sun tracking with the timer running, and 2 is the qibla
     * derived from the sun's position.
     */
    int mode = 0;
    boolean aligned = false;
    /**
     * Set when mode 2 is entered; the next heading update then turns the qibla arrow once and
     * clears the flag.
     */
    boolean sunAnimationPending = false;
    double sunAzimuth;
    double sunToKiblat;
    Context context;
    private TimerTask updateTask;
    private Runnable updateRunnable;
    /**
     * Replaced on each startUpdates, because a cancelled Timer cannot be scheduled again.
     */
    private Timer updateTimer = new Timer();
    private final Handler handler = new Handler();
    private float heading = 0;
    private Sensor rotationSensor;
    private SensorManager sensorManager = null;
    boolean sensorActive = false;
    boolean listening = false;
    
    /**
     * Degree-based wrappers around the radian Math functions, since every astronomical step below
     * works in degrees.
     */
    private double sinDegrees(double d) {
        return Math.sin((d / 180.0) * Math.PI);
    }
    
    private double cosDegrees(double d) {
        return Math.cos((d / 180.0) * Math.PI);
    }
    
    private double tanDegrees(double d) {
        return Math.tan((d / 180.0) * Math.PI);
    }
    
    private double atan2Degrees(double y, double x) {
        return Math.atan2(y, x) * 180.0 / Math.PI;
    }
    
    private double arcsinDegrees(double d) {
        return (Math.asin(d) * 180.0) / Math.PI;
    }
    
    // Computes the sun's azimuth for the current time and its angle to the qibla direction.
    private void computeSunAzimuth() {
        // The date and clock time for the Julian day come from the device clock here. The time of
        // day for the sun's angle comes from AppState.currentCalendar.
        Calendar calendar = Calendar.getInstance();
        double hour = AppState.currentCalendar.get(Calendar.HOUR_OF_DAY);
        double minute = AppState.currentCalendar.get(Calendar.MINUTE);
        double second = AppState.currentCalendar.get(Calendar.SECOND);
        // Angle from the time of day at 15° per hour; 14:30:00 gives (14.5 − 24) × 15 = −142.5,
        // which sin and cos treat the same as 217.5.
        double hours = (((hour + (minute / 60.0)) + (second / 3600.0)) - 24.0) * 15.0;
        int year = calendar.get(Calendar.YEAR);
        int month = 1 + calendar.get(Calendar.MONTH);
        // January and February count as months 13 and 14 of the previous year in the Julian day
        // formula, so 15 Jan 2020 becomes month 13 of 2019.
        if (month < 3) {
            year--;
            month += 12;
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        double hr = calendar.get(Calendar.HOUR_OF_DAY);
        double minutes = calendar.get(Calendar.MINUTE);
        double seconds = calendar.get(Calendar.SECOND);
        double dayHours = 0.0 + (hr + (minutes / 60.0)) + (seconds / 3600.0);
        // Gregorian calendar term; for year 2019 it is 2 − 20 + 5 = −13.
        int gregorianCorrection = 2 - (year / 100) + (year / 400);
        year += 4716;
        // Julian centuries relative to JD 2457024.0
        double centuries = (((long) (year * 365.25)) + ((long) ((month + 1) * 30.6001)) + day + gregorianCorrection + (dayHours / 24.0) - 1524.5 - 2457024.0) / 36525.0;
        // Sun's mean anomaly in degrees; % keeps the sign of a negative value, which the trig
        // helpers accept unchanged.
        double meanSun = (35999.0503 * centuries + 357.5291) % 360.0;
        // Longitude of the Moon's ascending node, which feeds the nutation and obliquity
        // corrections below.
        double omega = (125.04 - 1934.136 * centuries) % 360.0;
        double nutation = (sinDegrees(omega) * 0.0047955555555555555) + (sinDegrees(omega * 2.0) * 5.722222222222222E-5);
        double obliquity = (((cosDegrees(omega) * 0.002563888888888889) - (cosDegrees(omega * 2.0) * 2.4999999999999998E-5)) + 23.43929111) - (centuries * 0.013004166666666666);
        // Sun's geometric mean longitude; the next line adds the equation of centre and the
        // nutation, and subtracts a small constant aberration term.
        double geomLong = (36000.76983 * centuries + 280.46645) % 360.0;
        double apparentLong = ((geomLong + ((sinDegrees(meanSun) * 1.9161277777777779) + (sinDegrees(2.0 * meanSun) * 0.02002638888888889) + (sinDegrees(meanSun * 3.0) * 2.683333333333333E-4))) + nutation) - 0.0056861111111111105;
        // Declination from the apparent longitude and the obliquity of the ecliptic.
        double sunDeclination = arcsinDegrees(sinDegrees(apparentLong) * sinDegrees(obliquity));
        // atan2 gives an angle measured from south in −180..180; adding 180 turns it into a
        // bearing from north in 0..360.
        double hourAngle = atan2Degrees(sinDegrees(hours), (cosDegrees(hours) * sinDegrees(LanrafenSettings.lokasiLatitude)) - (tanDegrees(sunDeclination) * cosDegrees(LanrafenSettings.lokasiLatitude))) + 180.0;
        sunAzimuth = hourAngle;
        if (hourAngle < 0.0) {
            sunAzimuth = hourAngle + 360.0;
        }
        double sa = sunAzimuth;
        if (sa > 360.0) {
            sunAzimuth = sa - 360.0;
        }
        // AppState.elevationMeters is the bearing shown as "Kiblat". The difference is wrapped
        // into 0..360, e.g. qibla 295°, sun 300° gives −5, stored as 355.
        double kr = AppState.elevationMeters - sunAzimuth;
        sunToKiblat = kr;
        if (kr < 0.0) {
            sunToKiblat = kr + 360.0;
        }
    }
    
    /**
     * True when fajrCalendar (now) lies strictly after qiblaDirectionCalendar (local sunrise, Thulu') and strictly before
     * sunsetCalendar. onAzimuthClick allows sun mode only then.
     */
    private boolean isNight() {
        return AppState.fajrCalendar.before(AppState.sunsetCalendar) && AppState.fajrCalendar.after(AppState.qiblaDirectionCalendar);
    }
    
    /**
     * Binds views and wires click listeners. A device without a magnetic field sensor gets an
     * unsupported message in the readout. Exceptions are swallowed, so a failed lookup leaves the
     * later fields unset.
     */
    private void initViews() {
        try {
            resultText = (AppCompatTextView) findViewById(ViewIds.j);
            resultText.setPadding(20, 0, 0, 0);
            rosdulText = (AppCompatTextView) findViewById(ViewIds.p);
            compassImage = (AppCompatImageView) findViewById(ViewIds.F1);
            sunImage = (AppCompatImageView) findViewById(ViewIds.C1);
            bottomIcon = (AppCompatImageView) findViewById(ViewIds.D1);
            qiblaArrow = (AppCompatImageView) findViewById(ViewIds.E1);
            resultText.setOnClickListener((View v) -> {
                toggleDetail(v);
            });
            updateRosdulText();
            rosdulText.setOnClickListener((View v) -> {
                showRosdulInfo(v);
            });
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (rotationSensor == null) {
                resultText.setText("Kompas tidak dapat digunakan,\nDevice tidak support.");
                resultText.setTextColor(getResources().getColor(ColorIds.compassUnsupported));
            }
        } catch (Exception e) {
        }
    }
    
    private void updateRosdulText() {
        String text = "ROSDUL QIBLAH HARI INI :\n";
        // Four cases from the two time texts: both times, only one of them, or the no-Rosdul
        // message when both are empty.
        if (!AppState.lastSyncText.equals("") && !AppState.lastUpdateText.equals("")) {
            rosdulText.setText(text + AppState.lastSyncText + "\n" + AppState.lastUpdateText);
        } else if (!AppState.lastSyncText.equals("")) {
            rosdulText.setText(text + AppState.lastSyncText);
        } else if (AppState.lastUpdateText.equals("")) {
            rosdulText.setText("HARI INI TIDAK ADA ROSDUL QIBLAH");
        } else {
            rosdulText.setText(text + AppState.lastUpdateText);
        }
        rosdulText.setShadowLayer(1.0f, -2.0f, 2.0f, Color.BLACK);
    }
    
    // Updates the readout and rotates the dial, qibla arrow and sun image for a new device heading.
    private void updateHeading(float degree) {
        Animation animation;
        heading = degree;
        double absKiblat = Math.abs(AppState.elevationMeters);
        int wholeDegrees = (int) absKiblat;
        String minutesText = String.valueOf((int) ((absKiblat - Double.parseDouble(String.valueOf(wholeDegrees))) * 60.0));
        // The shown heading adds orientationOffset so that it matches the rotation applied to the
        // images below.
        String lokasiName = "Posisi Device " + formatDegrees(degree + orientationOffset, detailEnabled);
        String lokasiName2;
        if (mode == 0) {
            String kiblatText = lokasiName + "\nKiblat " + formatDegrees(AppState.elevationMeters, detailEnabled);
            String distanceText = kiblatText + "\nJarak ke Ka'bah " + NumberFormat.getNumberInstance(Locale.getDefault()).format(AppState.latitudeDegrees) + " km";
            // Counts as aligned within half a degree; qibla 295.2 with heading 295.0 and offset 0
            // gives 0.2, which selects the aligned colour.
            if (Math.abs(AppState.elevationMeters - degree - orientationOffset) < 0.5f) {
                lokasiName2 = distanceText + "\nDevice lurus ke Kiblat.";
                resultText.setTextColor(getResources().getColor(ColorIds.compassAligned));
            } else {
                lokasiName2 = distanceText + "\nPutar hingga device lurus ke Kiblat.";
                resultText.setTextColor(getResources().getColor(ColorIds.compassText));
            }
            aligned = false;
            // The arrow target is the qibla bearing minus the heading, so qibla 295 with heading
            // 290 turns it to 5°. Pivot type 1 with 0.5 rotates around the image centre, and
            // fillAfter keeps the final angle.
            if (qiblaArrow.getVisibility() == View.VISIBLE) {
                float negHeading = -degree;
                Animation arrowAnimation = new RotateAnimation(arrowRotation, (AppState.elevationMeters + negHeading) - orientationOffset, 1, 0.5f, 1, 0.5f);
                arrowAnimation.setDuration(210);
                arrowAnimation.setFillAfter(true);
                qiblaArrow.startAnimation(arrowAnimation);
                arrowRotation = (negHeading + AppState.elevationMeters) - orientationOffset;
            }
        } else {
            String sunText = lokasiName + "\nAzimut Matahari " + formatDegrees(sunAzimuth, detailEnabled);
            // Adding 360 keeps these differences positive, and formatDegrees reduces anything
            // above 360: qibla 295 with sun 120 gives 535, which is shown as 175.
            String sunKiblatText = sunText + "\nMatahari Ke Kiblat " + formatDegrees((AppState.elevationMeters - sunAzimuth) + 360.0d, detailEnabled);
            String shadowText = sunKiblatText + "\n\nAzimut Bayangan " + formatDegrees((sunAzimuth - 180.0d) + 360.0d, detailEnabled);
            String shadowKiblatText = shadowText + "\nBayangan Ke Kiblat " + formatDegrees((AppState.elevationMeters - sunAzimuth - 180.0d) + 360.0d, detailEnabled);
            lokasiName2 = shadowKiblatText + "\nLuruskan device dengan bayangan benda kemudian klik MATAHARI untuk mengarah ke kiblat.";
            if (sunImage.getVisibility() == View.VISIBLE) {
                float negHeading = -degree;
                AppCompatImageView sunView = sunImage;
                float fromRotation = sunRotation;
                double azimuth = sunAzimuth;
                animation = new RotateAnimation(fromRotation, (((float) azimuth) + negHeading) - orientationOffset, 1, 0.5f, 1, 0.5f);
                animation.setDuration(210);
                animation.setFillAfter(true);
                sunView.startAnimation(animation);
                sunRotation = (((float) azimuth) + negHeading) - orientationOffset;
            }
            // Compares whole degrees, so the absolute difference must be 0 or 1.
            aligned = Math.abs(((int) sunAzimuth) - ((int) heading) - orientationOffset) < 2;
            // The arrow turns from the sun's last screen angle to the qibla's angle relative to
            // the sun. The flag is cleared first, so later readings leave the arrow alone.
            if (sunAnimationPending) {
                sunAnimationPending = false;
                Animation qiblaAnimation = new RotateAnimation(sunRotation, (AppState.elevationMeters - ((float) sunAzimuth)) - orientationOffset, 1, 0.5f, 1, 0.5f);
                qiblaAnimation.setDuration(210);
                qiblaAnimation.setFillAfter(true);
                qiblaArrow.startAnimation(qiblaAnimation);
            }
        }
        resultText.setText(lokasiName2);
        // The dial always turns opposite to the heading, so the north on the image keeps facing
        // real north.
        Animation dialAnimation = new RotateAnimation(dialRotation, (-degree) - orientationOffset, 1, 0.5f, 1, 0.5f);
        dialAnimation.setDuration(210);
        dialAnimation.setFillAfter(true);
        compassImage.startAnimation(dialAnimation);
        dialRotation = (-degree) - orientationOffset;
    }

    private void toggleDetail(View v) {
        // Any stored value other than "0" becomes "0"; the new format appears on the next sensor
        // update.
        if (AppState.preferences.getValue("DataKompassDetil").equals("0")) {
            AppState.preferences.putValue("DataKompassDetil", "1");
        } else {
            AppState.preferences.putValue("DataKompassDetil", "0");
        }
        detailEnabled = AppState.preferences.getValue("DataKompassDetil").equals("1");
    }
    
    private void showRosdulInfo(View v) {
        // Shows the toast only when at least one Rosdul time is set.
        if (!AppState.lastSyncText.equals("") || !AppState.lastUpdateText.equals("")) {
            String text = "Rosdul Qiblah adalah bayangan Matahari yang mengarah ke Ka'bah.\n";
            text = text + "Setiap bayangan benda hari ini pada pukul ";
            if (!AppState.lastSyncText.equals("") && !AppState.lastUpdateText.equals("")) {
                text = text + AppState.lastSyncText + " dan " + AppState.lastUpdateText;
            } else if (!AppState.lastSyncText.equals("")) {
                text = text + AppState.lastSyncText;
            } else if (!AppState.lastUpdateText.equals("")) {
                text = text + AppState.lastUpdateText;
            }
            text = text + " mengarah pada Ka'bah.";
            Toast.makeText(getBaseContext(), "" + text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the handler's thread on each timer tick while mode 1 is active.
     */
    private void onTimerTick() {
        computeSunAzimuth();
    }
    
    private void onAzimuthClick(View v) {
        resultText.setTextColor(getResources().getColor(ColorIds.compassText));
        // Sun mode is entered only when isNight() holds; every other click falls back to mode 0,
        // resets both button labels and stops the timer.
        if (azimuthButton.getText().equals("By Azimut") && isNight()) {
            azimuthButton.setText("By Kompas");
            mode = 1;
            startUpdates();
        } else {
            azimuthButton.setText("By Azimut");
            kiblatButton.setText("Kiblat");
            stopUpdates();
            mode = 0;
        }
        // The snackbar appears whenever isNight() is false, whether or not the mode changed.
        if (!isNight()) {
            Snackbar snackbar = Snackbar.make(sunImage, "Azimut Matahari tidak dapat digunakan di malam hari.", Snackbar.LENGTH_LONG);
            snackbar.setAction("Action", null);
            View rootView = snackbar.getView();
            AppCompatTextView tv = rootView.findViewById(com.google.android.material.R.id.snackbar_text);
            snackbar.show();
        }
        AppCompatImageView imageView;
        Drawable drawable = null;
        // Mode 1 hides the qibla arrow and shows the sun images; mode 0 restores the arrow and
        // clears the sun image.
        if (mode == 1) {
            qiblaArrow.setImageDrawable(null);
            bottomIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.compassSunIcon, getTheme()));
            imageView = sunImage;
            drawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.compassSun, getTheme());
        }
        else {
            imageView = sunImage;
            qiblaArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.compassQiblaArrow, getTheme()));
            bottomIcon.setImageDrawable(null);
        }
        imageView.setImageDrawable(drawable);
        // The Kiblat button is enabled only in the sun modes.
        kiblatButton.setEnabled(mode > 0);
        // Recomputes at once so the sun values are current before the first timer tick.
        computeSunAzimuth();
    }
    
    private void onKiblatClick(View v) {
        resultText.setTextColor(getResources().getColor(ColorIds.compassText));
        // Toggles between mode 2, which stops the timer and queues the one-time arrow turn, and
        // mode 1, which restarts the timer.
        if (kiblatButton.getText().equals("Kiblat")) {
            kiblatButton.setText("Mahatari");
            mode = 2;
            stopUpdates();
        } else {
            kiblatButton.setText("Kiblat");
            mode = 1;
            startUpdates();
        }
        if (mode == 1) {
            qiblaArrow.setImageDrawable(null);
            bottomIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.compassSunIcon, getTheme()));
            sunImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.compassSun, getTheme()));
        } else {
            qiblaArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.compassQiblaArrow, getTheme()));
            bottomIcon.setImageDrawable(null);
            sunImage.setImageDrawable(null);
            sunAnimationPending = true;
        }
    }
    
    private boolean onMenuItemSelected(MenuItem menuItem) {
        // Item R2 opens the close dialog; S2 toggles the detail flag the same way toggleDetail
        // does.
        if (menuItem.getItemId() == ViewIds.R2) {
            new CloseDialog(context).show();
            return true;
        } 
        else if (menuItem.getItemId() != ViewIds.S2) {
            // Returning false leaves any other item for default handling.
            return false;
        }
        else {
            if (AppState.preferences.getValue("DataKompassDetil").equals("0")) {
                AppState.preferences.putValue("DataKompassDetil", "1");
            } else {
                AppState.preferences.putValue("DataKompassDetil", "0");
            }
            detailEnabled = AppState.preferences.getValue("DataKompassDetil").equals("1");
            return true;
        }
    }
    
    private void showPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(AppStringIds.menuCompass, popup.getMenu());
        popup.setOnMenuItemClickListener((MenuItem item) -> {
            return onMenuItemSelected(item);
        });
        popup.show();
    }
    
    private void createUpdateRunnable() {
        updateRunnable = () -> {
            onTimerTick();
        };
    }

    private void startUpdates() {
        // stopUpdates nulls the runnable, so it is rebuilt here after each stop.
        if (updateRunnable == null) {
            createUpdateRunnable();
        }

        // The TimerTask runs on the Timer's own thread and only posts to the handler, so
        // computeSunAzimuth runs on the handler's thread.
        updateTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(updateRunnable);
            }
        };

        updateTimer = new Timer();
        // First tick after 500 ms, then one every 1000 ms.
        updateTimer.schedule(updateTask, 500, 1000);
    }

    private void stopUpdates() {
        try {
            // Each reference is checked because stopUpdates also runs from onCreate and onDestroy,
            // when no task may exist.
            if (updateTask != null)
                updateTask.cancel();

            if (updateTimer != null)
                updateTimer.cancel();

            updateTask = null;
            updateTimer = null;
            // Drops a tick that was already posted but has not run yet.
            handler.removeCallbacks(updateRunnable);
            updateRunnable = null;
        } catch (Exception e) {}
    }
    
    // Formats an angle as degrees, minutes and seconds when detailed, otherwise as rounded whole degrees.
    public String formatDegrees(double value, boolean detailed) {
        double angle = value;
        int negative = 0;
        String zero = "0";
        String zeroPad = "00";
        String degreeSign = "° ";
        String minus = "-";
        // Only values above 360 are reduced; negative values keep their size and get a leading
        // minus.
        if (angle > 360.0d) {
            angle %= 360.0d;
        }
        if (angle < 0.0d) {
            negative = 1;
        }
        double abs = Math.abs(angle);
        int degrees = (int) abs;
        double degreeFraction = abs - ((double) degrees);
        double minutesValue = 60.0d * degreeFraction;
        int minutes = (int) minutesValue;
        double minuteFraction = minutesValue - ((double) minutes);
        double seconds = minuteFraction * 60.0d;
        // Seconds to two decimals: 123.5083° gives 123°, then 0.5083 × 60 = 30.498 gives 30', then
        // 0.498 × 60 = 29.88''.
        String format = String.format("%.2f", new Object[]{Double.valueOf(seconds)});
        // A value that would print as 60.00 carries into the minutes, and 60 minutes carry into
        // the degrees.
        if (seconds > 59.995d) {
            minutes++;
            format = "00.00";
        }
        if (minutes > 59) {
            degrees++;
            minutes %= 60;
        }
        // Pads one-digit seconds, so 5.00 becomes 05.00.
        if (format.length() == 4) {
            format = zero + format;
        }
        if (detailed) {
            StringBuilder sb = new StringBuilder();
            sb.append(": ");
            sb.append(negative == 0 ? "" : minus);
            // Degrees are padded to three digits: 5 becomes 005, 45 becomes 045, and 123 is
            // unchanged.
            if (degrees >= 10) {
                zeroPad = degrees < 100 ? zero : "";
            }
            sb.append(zeroPad);
            sb.append(degrees);
            sb.append("°");
            sb.append(" ");
            if (minutes >= 10) {
                zero = "";
            }
            sb.append(zero);
            sb.append(minutes);
            sb.append("'");
            sb.append(" ");
            sb.append(format);
            sb.append("''");
            return sb.toString();
        }
        // The whole-degree form rounds up only above 30 minutes: 5.75° has 45' and prints ": 006°
        // ", while 123.5083° has 30' and prints ": 123° ".
        if (minutes > 30) {
            degrees++;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(": ");
        if (negative == 0) {
            minus = "";
        }
        sb2.append(minus);
        if (degrees >= 10) {
            zeroPad = degrees < 100 ? zero : "";
        }
        sb2.append(zeroPad);
        sb2.append(degrees);
        sb2.append(degreeSign);
        return sb2.toString();
    }
    

    /**
     * Registered in onResume on the orientation sensor, whose values[0] is the azimuth in degrees;
     * it goes straight to updateHeading.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int i) {}
        
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float degree = sensorEvent.values[0];
            updateHeading(degree);
        }
    };
    
    
    /**
     * Keeps the latest accelerometer and magnetic readings and rebuilds the heading from both each
     * time either one changes; events from other sensor types are ignored.
     */
    private SensorEventListener rotationVectorListener = new SensorEventListener() {
        float[] gravity = new float[3];
        float[] geomagnetic = new float[3];
        float[] rotationMatrix = new float[9];
        float[] inclinationMatrix = new float[9];
        float[] orientationAngles = new float[3];
        @Override public void onAccuracyChanged(Sensor sensor, int i) {}
        @Override 
        public void onSensorChanged(SensorEvent sensorEvent) {
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    gravity = sensorEvent.values.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagnetic = sensorEvent.values.clone();
                    break;
                default:
                    return;
            }
            // getRotationMatrix returns false when it cannot build a matrix from the inputs, and
            // that reading is then dropped.
            boolean gotRotation = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);
            if (gotRotation) {
                SensorManager.getOrientation(rotationMatrix, orientationAngles);
                // Orientation angle 0 is the azimuth in radians in −π..π; it is converted to
                // degrees and moved into 0..360.
                float degree = (float)Math.toDegrees(orientationAngles[0]);
                if (degree < 0.0f) {
                    degree += 360.0f;
                }
                updateHeading(degree);
            }
        }
    };
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationOffset = 0;
        // Configuration orientation 2 is landscape; the 90° offset compensates for the rotated
        // screen.
        if (newConfig.orientation == 2) {
            orientationOffset = 90;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(LayoutIds.toolsCompass);
            getSupportActionBar().hide();
            getWindow().getDecorView().setSystemUiVisibility(1024);
            ConstraintLayout page = (ConstraintLayout) findViewById(ViewIds.k);
            page.setBackground(AppState.createBackgroundGradient(this));
            context = this;
            initViews();
            Configuration config = getResources().getConfiguration();
            orientationOffset = 0;
            // Creates the preferences if they do not exist yet and seeds DataKompassDetil with
            // "0", so later reads find "0" or "1".
            if (AppState.preferences == null ) 
                AppState.preferences = new WidgetPrefs(this);
            if (AppState.preferences.getValue("DataKompassDetil").equals(""))
                AppState.preferences.putValue("DataKompassDetil", "0");
            detailEnabled = AppState.preferences.getValue("DataKompassDetil").equals("1");
            
            if (config.orientation == 2) {
                orientationOffset = 90;
            }
            azimuthButton = (AppCompatButton) findViewById(ViewIds.B3);
            azimuthButton.setOnClickListener((View v) -> {
                onAzimuthClick(v);
            });
            kiblatButton = (AppCompatButton) findViewById(ViewIds.A3);
            kiblatButton.setOnClickListener((View v) -> {
                onKiblatClick(v);
            });
            menuButton = (AppCompatImageButton) findViewById(ViewIds.Y0);
            menuButton.setOnClickListener((View v) -> {
               showPopupMenu(v);
            });
            // Starts in mode 0 with only the qibla arrow drawn and no timer running.
            mode = 0;
            azimuthButton.setText("By Azimut");
            stopUpdates();
            qiblaArrow.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableIds.compassQiblaArrow, getTheme()));
            bottomIcon.setImageDrawable(null);
            sunImage.setImageDrawable(null);
            // mode is 0 here, so the Kiblat button starts disabled.
            kiblatButton.setEnabled(mode > 0 && aligned );
        } catch (Exception e) {
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopUpdates();
        sensorManager.unregisterListener(sensorListener);
        // AppState.networkReady is true while this screen is started or resumed and false after it
        // is destroyed.
        AppState.networkReady = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.sensorManager != null){
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens to the orientation sensor at SensorManager delay 1 (SENSOR_DELAY_GAME); onPause
        // removes the listener again.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), 1);
        updateRosdulText();
        AppState.networkReady = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Clearing the bundle means no view state is restored on recreation; onCreate rebuilds the
        // screen in mode 0.
        savedInstanceState.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }
    
}
