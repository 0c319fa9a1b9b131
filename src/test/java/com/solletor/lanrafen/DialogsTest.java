/*
 * Exercises the main screen's dialogs and the tools menu, and the permission screen's prompts,
 * with the default zone set to Asia/Jakarta. Most tests reach the main screen through the splash
 * activity, tap views by id, and check stored preferences, started intents, the clipboard or view
 * state. Helpers from MainActionsTest advance the looper, fake a location fix or a Wi-Fi-only
 * device, and read snackbar text. Each test gets a fresh static context and preferences. Teardown
 * restores the zone and the manufacturer value one test fakes.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.lanrafen.AboutDialog;
import app.lanrafen.DimenIds;
import app.lanrafen.InfoDialog;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import static com.solletor.lanrafen.MainActionsTest.idle;
import static com.solletor.lanrafen.MainActionsTest.locationFrom;
import static com.solletor.lanrafen.MainActionsTest.wifiOnly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs of the main screen and its tools menu, and the permission screen's four prompts. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * The zone in force before the test is kept so restore can put it back after fresh changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences object is given to AppState and read by the assertions, so the values
     * the screens write are visible here.
     */
    private WidgetPrefs prefs;

    @Before
    public void fresh() throws Exception {
        // Jakarta's offset of +07:00 is what the location dialog later shows on its time-zone
        // line.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        MainActionsTest.freshSnackbars();
        AppState.appContext = app;
        AppState.preferences = prefs = new WidgetPrefs(app);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // This undoes the Xiaomi value set in the prompts test, so it does not carry over to later
        // tests.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "robolectric");
    }

    private Activity_Utama mainScreen() {
        // "ready" marks the permissions as done, so the main screen opens without redirecting.
        return mainScreen("ready");
    }

    private Activity_Utama mainScreen(String permisi) {
        // The main screen reads Permisi at start. An empty value sends a new user to the
        // permission screen first.
        prefs.putValue("Permisi", permisi);
        // The static month is reset so a month left by an earlier test does not change which page
        // opens.
        AppState.gregorianMonth = 0;
        Activity_Utama_Splash splash = Robolectric.buildActivity(Activity_Utama_Splash.class).setup().get();
        // Advancing 1000 ms lets the splash start its next activity. The main screen is then built
        // from that very intent.
        idle(1000);
        Activity_Utama main = Robolectric.buildActivity(Activity_Utama.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle(0);
        // Clearing the started activities lets startedClass see only what a test's tap starts. The
        // permission case keeps its intent because the test reads it.
        if (permisi.equals("ready")) shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** The labels of the tiles a tool list shows, after tapping the one named (when not null). */
    private static List<String> tiles(RecyclerView list, String tap) {
        List<String> labels = new ArrayList<>();
        // A RecyclerView creates its child tiles only after measure and layout. Here the width is
        // exactly 480 and the height is at most 2000, so every tile of the menu fits and is
        // counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each tile's label is read from its view tag, not its text.
            labels.add((String) list.getChildAt(i).getTag());
            // The tap happens after the label is recorded, so the returned list is complete even
            // for the tapped tile.
            if (labels.get(i).equals(tap)) list.getChildAt(i).performClick();
        }
        return labels;
    }

    private String startedClass() {
        // This reads and consumes the next started intent, so each call checks the most recent tap
        // only.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fontSizeDialogSavesAndAppliesTheCalendarSizes() {
        Activity_Utama main = mainScreen();
        // the button beside "back to this month" (shown while this month is on screen)
        main.findViewById(ViewIds.btn_pager_down).performClick();
        FontSizeDialog dialog = (FontSizeDialog) ShadowDialog.getLatestDialog();
        // The default day-label size is the baseline. Each plus tap adds 1, so a 14.0 default
        // would be stored as "15.0".
        float hari = main.getResources().getDimension(DimenIds.masehiHariSize);
        dialog.findViewById(ViewIds.hariPlus).performClick();
        dialog.findViewById(ViewIds.tgl1Plus).performClick();
        assertEquals(String.valueOf(hari + 1), prefs.getValue("FontMasehiHari"));
        // Holder 0 is the first calendar page the adapter created, whose grid shows the new sizes.
        View grid = ((RecyclerView.ViewHolder) main.calendarAdapter.holders.get(0)).itemView;
        assertEquals(hari + 1, ((TextView) grid.findViewById(ViewIds.hariLabel1)).getTextSize(), 0.01);
        float tgl1 = Float.parseFloat(prefs.getValue("FontMasehiTgl1"));
        assertEquals(main.getResources().getDimension(DimenIds.masehiTgl1Size) + 1, tgl1, 0.01);
        // In cell 15, the second child's first child is the day-number text that takes the tgl1
        // size.
        TextView day = (TextView) ((ViewGroup) ((ViewGroup) grid.findViewById(ViewIds.cell15)).getChildAt(1)).getChildAt(0);
        assertEquals(tgl1, day.getTextSize(), 0.01);
        View reset = dialog.findViewById(ViewIds.resetLabel);
        // The reset label shows only while a size differs from its default, and it hides again
        // once reset restores the defaults.
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        assertEquals(String.valueOf(hari), prefs.getValue("FontMasehiHari"));
        assertEquals(View.GONE, reset.getVisibility());
    }

    @Test
    public void moreMenuShowsTheToolsAndEachTileOpensItsTool() {
        Activity_Utama main = mainScreen();
        Dialog menu = new MenuDialog(main);
        menu.show();
        RecyclerView grid = menu.findViewById(ViewIds.menuList);
        // This is the order of the tiles without the LED setting. Tapping "Alarm" during the same
        // pass starts the alarm tool.
        assertEquals(Arrays.asList("Alarm", "Data", "Hisab", "Kalkulator", "Widgets", "Website"), tiles(grid, "Alarm"));
        assertEquals(Tools_Alarm_Activity.class.getName(), startedClass());
        tiles(grid, "Hisab");
        assertEquals(Tools_Hisab_Activity.class.getName(), startedClass());
        tiles(grid, "Kalkulator");
        assertEquals(Tools_Calculator_Hari_Activity.class.getName(), startedClass());
        tiles(grid, "Website");
        assertEquals(Tools_Web_Hisab.class.getName(), startedClass());
        // no clock widget placed yet: the tile says so
        AppState.widgetIds.clear();
        tiles(grid, "Widgets");
        // With no widget id stored, the Widgets tile shows this snackbar instead of starting an
        // activity.
        assertEquals("Anda perlu menambahkan widget jam terlebih dahulu.", MainActionsTest.snackbar(grid));
        AppState.widgetIds.add(7);
        tiles(grid, "Widgets");
        assertEquals(Tools_Widgets_jam.class.getName(), startedClass());
        AppState.widgetIds.clear();
        // The flag adds the SettingLED tile to a newly built menu. It is turned off again right
        // after the tiles are read, so later tests see it off.
        LanrafenSettings.remoteDigitalLanrafenLed = true;
        Dialog withLed = new MenuDialog(main);
        withLed.show();
        assertTrue(tiles(withLed.findViewById(ViewIds.menuList), "SettingLED").contains("SettingLED"));
        LanrafenSettings.remoteDigitalLanrafenLed = false;
        // The SettingLED tile was tapped inside tiles, so the LED screen is the activity it
        // started.
        assertEquals(Tools_LED_Utama.class.getName(), startedClass());
    }

    @Test
    public void dataTileShowsTheLocationAndUpdatesItByInternet() {
        Activity_Utama main = mainScreen();
        // A faked network fix at -6.2, 106.8 is what the internet update picks up.
        locationFrom(LocationManager.NETWORK_PROVIDER, -6.2, 106.8);
        Dialog menu = new MenuDialog(main);
        menu.show();
        tiles(menu.findViewById(ViewIds.menuList), "Data");
        LocationDialog dialog = (LocationDialog) ShadowDialog.getLatestDialog();
        TextView info = dialog.findViewById(ViewIds.txtInfoLokasi);
        // mode, GPS, internet, ... name: the stored place (first run: Pasuruan)
        String[] lines = info.getText().toString().split("\n");
        // The second and third lines give the GPS and internet states.
        assertEquals("Ready", lines[1]);
        assertEquals("Ready", lines[2]);
        // The fourth line from the end is the zone offset, taken from the Jakarta default set in
        // fresh.
        assertEquals("+07:00", lines[lines.length - 4]);
        assertEquals(LanrafenSettings.lokasiName, lines[lines.length - 1]);
        dialog.findViewById(ViewIds.btnUpdateInternet).performClick();
        // The update button stores the mode as "Internet". The info text then starts with that
        // mode and shows the faked latitude as "-6.2 | -6°".
        assertEquals("Internet", prefs.getValue("LokasiModeUpdate"));
        assertTrue(info.getText().toString().startsWith("Internet\n"));
        assertTrue(info.getText().toString().contains("\n-6.2 | -6°"));
        dialog.findViewById(ViewIds.btnTutup).performClick();
        // The close button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dataDialogOnAWifiOnlyDeviceUpdatesByInternet() {
        Activity_Utama main = mainScreen();
        // Even on a device with only Wi-Fi, the internet line reads "Ready" and the update still
        // takes the faked fix.
        wifiOnly();
        locationFrom(LocationManager.NETWORK_PROVIDER, -6.2, 106.8);
        LocationDialog dialog = new LocationDialog(main);
        dialog.show();
        TextView info = dialog.findViewById(ViewIds.txtInfoLokasi);
        assertEquals("Ready", info.getText().toString().split("\n")[2]);
        dialog.findViewById(ViewIds.btnUpdateInternet).performClick();
        assertTrue(info.getText().toString().contains("\n-6.2 | -6°"));
    }

    @Test
    public void ledInfoCopiesAnAccountNumber() {
        Activity_Utama main = mainScreen();
        InfoDialog info = new InfoDialog(main);
        info.show();
        ViewGroup rows = info.findViewById(ViewIds.infoContainerId);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Clicking the row that starts with "BNI" puts that account number on the clipboard.
            if (row instanceof TextView && ((TextView) row).getText().toString().startsWith("BNI")) row.performClick();
        }
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("2345678901", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The last row of the container closes the dialog.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void aboutTellsTheManifestsVersion() {
        AboutDialog about = new AboutDialog(mainScreen());
        about.show();
        // The third child of the about container holds the version text. It reads "Versi : 1.0"
        // from the manifest.
        assertEquals("Versi : 1.0", ((TextView) ((ViewGroup) about.findViewById(ViewIds.aboutContainer)).getChildAt(2)).getText().toString());
    }

    /**
     * Taps a prompt button, confirms with the OK button of the dialog it shows, and returns the
     * intent this starts, consuming it.
     */
    private static Intent answer(Activity_List_Permission screen, int button) {
        screen.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.okId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void promptsOpenAutoStartBatteryAndOverlaySettings() {
        // The manufacturer is faked as Xiaomi, and the autostart activity is registered, so the
        // package manager can resolve the maker's screen.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ComponentName miui = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(miui);
        Activity_List_Permission screen = Robolectric.buildActivity(Activity_List_Permission.class).setup().get();

        // 1: the helper opens the maker's screen, then the dialog asks it for a result
        assertEquals(miui, answer(screen, ViewIds.permissionButtonSecond).getComponent());
        // The same component is started a second time for a result, with request code 3450.
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(miui, forResult.intent.getComponent());
        assertEquals(3450, forResult.requestCode);

        // 2: not yet exempt: the direct prompt for this app; exempt: the settings list
        Intent battery = answer(screen, ViewIds.permissionButtonThird);
        // While the app is not exempt, the prompt asks for this package by its package: URI.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + app.getPackageName(), battery.getDataString());
        // Marking the package as exempt switches the same button to the general settings list.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, answer(screen, ViewIds.permissionButtonThird).getAction());

        // 3: the overlay settings of this app, result code 0
        answer(screen, ViewIds.permissionButtonFourth);
        forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, forResult.intent.getAction());
        assertEquals("package:" + app.getPackageName(), forResult.intent.getDataString());
        // The overlay settings screen is started for a result with request code 0.
        assertEquals(0, forResult.requestCode);
    }

    @Test
    public void permissionScreenHoldsBackUntilReadyAndUpdatesTheLocationWhenClosed() {
        // a new user: the main screen opens the permission screen first
        Intent first = shadowOf(mainScreen("")).getNextStartedActivity();
        // The permission intent carries First=OK for a new user.
        assertEquals("OK", first.getStringExtra("First"));
        ActivityController<Activity_List_Permission> controller = Robolectric.buildActivity(Activity_List_Permission.class, first).setup();
        Activity_List_Permission screen = controller.get();
        // While permissions are still missing, back does not finish the screen and shows this
        // snackbar instead.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals("Anda Perlu memberikan semua izin yang dibutuhkan sebelum melanjutkan.", MainActionsTest.snackbar(screen.getWindow().getDecorView()));

        // all granted: the first prompt asks nothing more
        locationFrom(LocationManager.NETWORK_PROVIDER, -7.65, 112.9);
        // With both permissions already granted, the first prompt requests none, so no permission
        // request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS);
        answer(screen, ViewIds.permissionButtonFirst);
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // The app-settings button opens this app's detail settings.
        screen.findViewById(ViewIds.appSettingsButton).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(ViewIds.permissionCloseButton).performClick();
        assertTrue(screen.isFinishing());
        // The close button finishes the screen. Running the lifecycle through destroy then stores
        // the Internet mode and the faked longitude of 112.9.
        controller.pause().stop().destroy();
        assertEquals("Internet", prefs.getValue("LokasiModeUpdate"));
        assertEquals(112.9, Double.parseDouble(prefs.getValue("LokasiLongitude")), 1e-4);
        // closed before four answers and without the tick: not ready yet
        assertEquals("", prefs.getValue("Permisi"));
    }
}
