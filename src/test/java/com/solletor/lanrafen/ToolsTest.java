/*
 * Tests four tool screens in the Asia/Jakarta zone: the qibla compass, the rukyah overlay, the day
 * calculator and the web page. The @Before method stores a Jakarta location through
 * LanrafenSettings and runs LocationHelper.getCurrentTime(), which fills the AppState fields the
 * tests read. The assertions read AppState.elevationMeters as the qibla bearing in degrees and
 * AppState.latitudeDegrees as the distance in kilometres. Sensors are shadow sensors added per
 * test before the activity is built, and readings reach the activity's listeners through the
 * shadow SensorManager. Dialogs built in code are searched by view class and depth-first index.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.lanrafen.CloseDialog;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;

import wheel.WheelView;

/** The qibla compass, the rukyah aid, the day calculator and the web page. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The one SensorManager used by addSensor and turn. With no sensor added, the compass reports
     * that it cannot be used.
     */
    private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    /** Jakarta on 3 November 2024, the place and day the prayer engine computes, as the service has it. */
    @Before
    public void jakarta() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        // A fresh WidgetPrefs is assigned first because loadAllSettings and saveLokasi work
        // through AppState.preferences.
        AppState.preferences = new WidgetPrefs(context);
        LanrafenSettings.loadAllSettings();
        // 106.82 and -6.2 are the same longitude and latitude that sunAzimuth uses for the sun's
        // position.
        LanrafenSettings.saveLokasi("", "Jakarta", 106.82F, -6.2F, 0F, "0000,00,00,00,00", "0000,00,00,00,00");
        AppState.gregorianMonth = 11;
        AppState.gregorianDay = 3;
        // Runs with the date fixed to 3 November, so the values checked in qiblaOfJakarta are
        // computed for that day.
        new LocationHelper(context).getCurrentTime();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Qibla bearing and distance of the stored place: Jakarta about 295.16° and 7,917 km (great circle). */
    @Test
    public void qiblaOfJakarta() {
        // The tolerances are 0.2° for the bearing and 40 km for the distance.
        assertEquals(295.16, AppState.elevationMeters, 0.2);
        assertEquals(7917, AppState.latitudeDegrees, 40);
    }

    /** Today's rosdul qiblah (in WIB, read for today) is when the sun, or its shadow, lies on the qibla bearing, within a minute. */
    @Test
    public void rosdulQiblahIsWhenTheSunLiesOnTheQiblaBearing() {
        Calendar today = Calendar.getInstance();
        AppState.gregorianMonth = today.get(Calendar.MONTH) + 1;
        AppState.gregorianDay = today.get(Calendar.DATE);
        // The date is switched to today and dateChanged is set before getCurrentTime runs again.
        AppState.dateChanged = true;
        new LocationHelper(context).getCurrentTime();
        // Takes the second " | "-separated field of lastSyncText and its first eight characters as
        // HH:MM:SS. For example, "11:47:32" gives 11 + 47/60 + 32/3600 = 11.7922 hours.
        String[] wib = AppState.lastSyncText.split(" \\| ")[1].substring(0, 8).split(":");
        double hours = Integer.parseInt(wib[0]) + Integer.parseInt(wib[1]) / 60.0 + Integer.parseInt(wib[2]) / 3600.0;
        // These are the angles between the sun's azimuth and the bearing, one minute before and
        // one minute after the stated time.
        double before = Math.toRadians(sunAzimuth(hours - 1 / 60.0) - AppState.elevationMeters);
        double after = Math.toRadians(sunAzimuth(hours + 1 / 60.0) - AppState.elevationMeters);
        // The sine is zero at 0° and at 180°. A product of at most zero therefore means the sun
        // crossed the bearing, or the bearing 180° opposite where its shadow lies, within that
        // two-minute window.
        assertTrue(AppState.lastSyncText, Math.sin(before) * Math.sin(after) <= 0);
    }

    /** The sun's azimuth in Jakarta today at a WIB hour, by the usual low-precision solar position. */
    private static double sunAzimuth(double hours) {
        // Local midnight today in Jakarta, so adding the WIB hours gives the instant being asked
        // about.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // Milliseconds divided by 86400000 are days since 1970-01-01 00:00 UTC. J2000.0 is
        // 2000-01-01 12:00 UTC, which is 30·365 + 7 leap days + 0.5 = 10957.5 days later.
        double n = (day.getTimeInMillis() + hours * 3600000) / 86400000 - 10957.5; // days from J2000.0
        // g is the sun's mean anomaly, lambda its ecliptic longitude, and e the obliquity of the
        // ecliptic.
        double g = Math.toRadians(357.529 + 0.98560028 * n);
        double lambda = Math.toRadians(280.459 + 0.98564736 * n + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * n);
        double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(lambda), Math.cos(lambda)));
        double declination = Math.asin(Math.sin(e) * Math.sin(lambda)), latitude = Math.toRadians(-6.2);
        // The hour angle is Greenwich sidereal time plus the east longitude, minus the right
        // ascension.
        double hourAngle = Math.toRadians(280.46061837 + 360.98564736629 * n + 106.82 - ra);
        // The atan2 form measures azimuth from south, and adding 180 turns it into a bearing from
        // north.
        return Math.toDegrees(Math.atan2(Math.sin(hourAngle), Math.cos(hourAngle) * Math.sin(latitude) - Math.tan(declination) * Math.cos(latitude))) + 180;
    }

    @Test
    public void compassTurnsWithTheOrientationSensorAndHasASunMode() {
        Sensor orientation = addSensor(Sensor.TYPE_ORIENTATION);
        // A magnetic sensor is also present, but only the orientation sensor receives events.
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        ActivityController<Tools_Compass_Activity> controller = Robolectric.buildActivity(Tools_Compass_Activity.class).setup();
        Tools_Compass_Activity compass = controller.get();
        TextView result = compass.findViewById(ViewIds.j);
        String rosdul = ((TextView) compass.findViewById(ViewIds.p)).getText().toString();
        assertTrue(rosdul, rosdul.matches("ROSDUL QIBLAH HARI INI :\n\\d\\d:\\d\\d.*"));

        // At 250° the device is off the rounded qibla of 295°, so the text asks the user to turn.
        // The dial rotates by -250, and the arrow by bearing − 250, about 45.16.
        turn(orientation, 250);
        String text = result.getText().toString();
        assertTrue(text, text.startsWith("Posisi Device : 250° \nKiblat : 295° \nJarak ke Ka'bah 7"));
        assertTrue(text, text.endsWith("Putar hingga device lurus ke Kiblat."));
        assertEquals(-250, compass.dialRotation, 0);
        assertEquals(AppState.elevationMeters - 250, compass.arrowRotation, 0.001);
        // Turning to the exact stored bearing makes the text report the device as lined up.
        turn(orientation, AppState.elevationMeters);
        assertTrue(result.getText().toString().endsWith("Device lurus ke Kiblat."));

        compass.findViewById(ViewIds.Y0).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item, as a tap on the popup would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ViewIds.S2));
        assertEquals("1", AppState.preferences.getValue("DataKompassDetil"));
        turn(orientation, 250);
        // With DataKompassDetil set to "1", the heading is shown as degrees, minutes and seconds,
        // so 250 reads 250° 00' 00.00''.
        assertTrue(result.getText().toString().startsWith("Posisi Device : 250° 00' 00.00''"));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ViewIds.R2));
        android.app.Dialog close = ShadowDialog.getLatestDialog();
        assertTrue(close instanceof CloseDialog);
        // The dialog's close button must dismiss the dialog.
        close.findViewById(ViewIds.closeButtonId).performClick();
        assertFalse(close.isShowing());

        // By day (between sunrise and sunset) "By Azimut" shows the sun; "Kiblat" then holds it
        Calendar noon = (Calendar) AppState.qiblaDirectionCalendar.clone();
        // fajrCalendar is replaced with hour 12 of the day held in qiblaDirectionCalendar before
        // the azimuth button is tried.
        noon.set(Calendar.HOUR_OF_DAY, 12);
        AppState.fajrCalendar = noon;
        Button azimuth = compass.findViewById(ViewIds.B3), kiblat = compass.findViewById(ViewIds.A3);
        // The first click switches to the sun mode. The button then offers "By Kompas" and enables
        // the Kiblat button.
        azimuth.performClick();
        assertEquals("By Kompas", azimuth.getText().toString());
        assertTrue(kiblat.isEnabled());
        turn(orientation, 250);
        assertTrue(result.getText().toString().contains("\nAzimut Matahari : "));
        kiblat.performClick();
        // Kiblat sets mode 2, and a further azimuth click returns to mode 0.
        assertEquals(2, compass.mode);
        azimuth.performClick();
        assertEquals(0, compass.mode);
        controller.pause().stop().destroy();
    }

    /** In landscape the shown heading is the sensor's plus 90°, and the device is lined up when that heading is the qibla. */
    @Test
    @Config(qualifiers = "land")
    public void compassInLandscapeIsLinedUpWhenTheShownHeadingIsTheQibla() {
        Sensor orientation = addSensor(Sensor.TYPE_ORIENTATION);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Tools_Compass_Activity compass = Robolectric.buildActivity(Tools_Compass_Activity.class).setup().get();
        // Example: sending 295.16 − 90 = 205.16 gives a shown heading of 205.16 + 90 = 295.16,
        // which is the qibla.
        turn(orientation, AppState.elevationMeters - 90);
        String text = ((TextView) compass.findViewById(ViewIds.j)).getText().toString();
        assertTrue(text, text.startsWith("Posisi Device : 295° ") && text.endsWith("\nDevice lurus ke Kiblat."));
    }

    @Test
    public void compassWithoutAMagneticSensorSaysSo() {
        Tools_Compass_Activity compass = Robolectric.buildActivity(Tools_Compass_Activity.class).setup().get();
        // No sensors are added here, so setup finds neither an orientation nor a magnetic sensor.
        assertEquals("Kompas tidak dapat digunakan,\nDevice tidak support.", ((TextView) compass.findViewById(ViewIds.j)).getText().toString());
    }

    /** Started as Android would start it (its tile stays hidden): the overlay stands off its place by the accelerometer's reading, not by their sum. */
    @Test
    public void rukyahOverlayFollowsTheAccelerometer() {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Tools_Rukyah_Activity rukyah = Robolectric.buildActivity(Tools_Rukyah_Activity.class).setup().get();
        View overlay = rukyah.findViewById(ViewIds.rukyahImage);
        float x = overlay.getX(), y = overlay.getY();
        // The same reading is sent twice. If the offsets added up, the overlay would end at x+2
        // and y+4.
        for (int i = 0; i < 2; i++) shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{1, 2, 9.8f}).build());
        assertEquals(x + 1, overlay.getX(), 0);
        assertEquals(y + 2, overlay.getY(), 0);
    }

    /** From 5 March 2024 (Selasa Legi, 24 Sya'ban 1445) the 40th day is 13 April 2024; both pickers set the start. */
    @Test
    public void dayCalculatorCountsFromThePickedDate() {
        // The stored value is day, month, year.
        AppState.preferences.putValue("KalkulatorHari", "5,3,2024");
        Tools_Calculator_Hari_Activity calculator = Robolectric.buildActivity(Tools_Calculator_Hari_Activity.class).setup().get();
        assertEquals("Selasa Legi\n05 Maret 2024 M.\n24 Syaban 1445 H.", text(calculator, ViewIds.firstDateText));
        // The 40th day counts the start as day 1: 5 March + 39 days gives 26 more days in March,
        // then 13 April.
        assertEquals("Sabtu Kliwon\n13 April 2024 M.\n04 Syawal 1445 H.", text(calculator, ViewIds.fortyDayDateText));
        // Likewise 5 March + 99 days gives 12 June, and + 999 days gives 29 November 2026.
        assertTrue(text(calculator, ViewIds.hundredDayDateText).contains("\n12 Juni 2024 M.\n"));
        assertTrue(text(calculator, ViewIds.thousandDayDateText).contains("\n29 November 2026 M.\n"));
        // 11 July 2024 is 128 days after the start.
        assertEquals("Kamis Wage\n11 Juli 2024 M.\n05 Muharrom 1446 H.", text(calculator, ViewIds.fullDateText));

        assertEquals("Pilih Tanggal Masehi", text(calculator, ViewIds.calculateHariButton));
        calculator.findViewById(ViewIds.calculateHariButton).performClick();
        View wheels = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The third WheelView in depth-first order is the day wheel. Its items count from zero, so
        // item 9 is day 10.
        WheelView day = find(wheels, WheelView.class, 2);
        day.setCurrentItem(9);
        // The first Button in the dialog confirms the picked date.
        find(wheels, Button.class, 0).performClick();
        assertEquals("10,3,2024", AppState.preferences.getValue("KalkulatorHari"));
        assertTrue(text(calculator, ViewIds.firstDateText).contains("\n10 Maret 2024 M.\n"));

        assertEquals("Pilih Tanggal Hijriyah", text(calculator, ViewIds.calculateDateButton));
        calculator.findViewById(ViewIds.calculateDateButton).performClick();
        // The Hijri dialog is confirmed without turning a wheel, so the stored start stays the
        // same day. It is written back with a zero-padded month.
        find(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), Button.class, 0).performClick();
        assertEquals("10,03,2024", AppState.preferences.getValue("KalkulatorHari")); // the same day, read back from the Hijri wheels
    }

    /** A January start opens the Gregorian wheels on January, not December. */
    @Test
    public void gregorianPickerOpensOnTheSavedMonthOfJanuary() {
        AppState.preferences.putValue("KalkulatorHari", "5,1,2025");
        Tools_Calculator_Hari_Activity calculator = Robolectric.buildActivity(Tools_Calculator_Hari_Activity.class).setup().get();
        calculator.findViewById(ViewIds.calculateHariButton).performClick();
        // Confirming without turning any wheel must write back exactly the saved value.
        find(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), Button.class, 0).performClick();
        assertEquals("5,1,2025", AppState.preferences.getValue("KalkulatorHari"));
    }

    @Test
    public void webPageKeepsLinksInsideAndHandsDownloadsOn() {
        Tools_Web_Hisab web = Robolectric.buildActivity(Tools_Web_Hisab.class).setup().get();
        WebView view = web.findViewById(ViewIds.W5);
        assertEquals("https://calendar-tools.example", shadowOf(view).getLastLoadedUrl());
        // Returning true means the client handles the link itself, and the assertion below shows
        // it loads the link in the same view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://calendar-tools.example/tabel"));
        assertEquals("https://calendar-tools.example/tabel", shadowOf(view).getLastLoadedUrl());

        String file = "https://calendar-tools.example/unduh/tabel.pdf";
        // SDK 35 has no storage permission to ask for: the download starts at once
        shadowOf(view).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 10);
        // No permission request is made, and exactly one request reaches the DownloadManager.
        assertNull(shadowOf(web).getLastRequestedPermission());
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        shadowOf(view).setCanGoBack(true);
        // With history available, Back is consumed and goes back exactly once.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // Clicking this button finishes the activity.
        web.findViewById(ViewIds.V5).performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * Registers a shadow sensor of the given type, so an activity built afterwards can look it up.
     */
    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    /**
     * values[0] carries the azimuth, and pitch and roll are sent as zero.
     */
    private void turn(Sensor orientation, float azimuth) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{azimuth, 0, 0}).build());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The index-th view of a class, depth first, in a layout built in code. */
    private static <T extends View> T find(View view, Class<T> type, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(view, type, found);
        return type.cast(found.get(index));
    }

    private static void collect(View view, Class<?> type, java.util.List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        // The loop condition checks for ViewGroup first, so a plain View adds no children and ends
        // the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
