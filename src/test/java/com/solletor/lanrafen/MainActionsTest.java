/*
 * Drives the main screen's actions under Robolectric. Before each test, start resets the
 * process-wide state, stores the permission flag as ready and launches the splash screen. It then
 * idles the main looper for a second and builds the main activity from the intent the splash
 * started. Tests click views by id through a helper that idles the looper after each click. They
 * read results back from the preferences store, the started-intent queue, the latest dialog or the
 * snackbar text. The location, connectivity, snackbar and idle helpers are static and
 * package-visible. The default time zone, switched by the reset, is put back after each test.
 */
package com.solletor.lanrafen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import app.lanrafen.AboutDialog;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;
import custom.Tgl;
import wheel.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's buttons, its options menu and the in-app update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    /**
     * Captured when the test instance is built, before start's reset switches the default zone to
     * Asia/Jakarta, so restoreZone puts back the zone the JVM had.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Built fresh in start for every test; tests read its pager and adapters directly and can
     * replace its update manager.
     */
    private Activity_Utama main;
    /**
     * Preferences over the application context; every value the screen saves is read back here as
     * a string, such as "0" or "1" for flags.
     */
    private WidgetPrefs prefs;

    @Before
    public void start() throws Exception {
        // Clears AppState's static fields and pins the zone, so a previous test's activity, views
        // or computed dates do not leak into this one.
        MainScreenTest.resetState();
        freshSnackbars();
        // An empty name keeps the message button hidden; the location-button test sets a name to
        // make it appear.
        AppState.userName = "";
        prefs = new WidgetPrefs(RuntimeEnvironment.getApplication());
        // The same ready value MainScreenTest stores, which lets the splash forward straight to
        // the main activity.
        prefs.putValue("Permisi", "ready");
        Activity_Utama_Splash splash = Robolectric.buildActivity(Activity_Utama_Splash.class).setup().get();
        // One second of virtual looper time lets the splash start the main activity, whose intent
        // is popped on the next line.
        idle(1000);
        main = Robolectric.buildActivity(Activity_Utama.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle(0);
        // Pops the service start the main activity queues, so that queue starts each test empty.
        shadowOf(main).getNextStartedService();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Runs every main-looper task due within the given virtual time; idle(0) runs only what is
     * already due, such as work posted by a click.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks go through performClick and then idle(0), so handlers the click posts have run before
     * any assertion.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Pops one started intent: an explicit intent gives its target class name, an implicit one
     * gives its action, a space and its data URI, and an empty queue gives null.
     */
    private String started() {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
    }

    /** A snackbar left showing by an earlier test would hold back the next one. */
    static void freshSnackbars() throws Exception {
        // With the material SnackbarManager singleton set to null, the next snackbar builds a new
        // manager and no earlier record is queued ahead of it.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /**
     * Idles first so a snackbar posted by the last action is attached, then finds its text in the
     * window's root view; null means no snackbar is showing.
     */
    static String snackbar(View root) {
        idle(0);
        TextView text = root.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Lets a location fix come from the given provider, as the permission screen and the phone would. */
    static void locationFrom(String provider, double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        // Fine location is granted on the application itself, which the activity's context shares.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled only when it is the requested source, and GPS stays
        // enabled; asking for GPS therefore leaves GPS as the only usable provider.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, provider.equals(LocationManager.NETWORK_PROVIDER));
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is cached as that provider's last known location, so a refresh can use it
        // without waiting for updates.
        shadowOf(manager).setLastKnownLocation(provider, fix);
    }

    /** A Wi-Fi-only device: no mobile network type, and the Wi-Fi is connected. */
    static void wifiOnly() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile entry while reporting Wi-Fi as connected models a device with no
        // mobile network type at all.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Walks the clock row's four buttons: paging modes, hour format, permission list and mode
     * settings.
     */
    @Test
    public void clockRowPagesTogglesTheHourFormatAndOpensPermissionsAndModes() {
        // three pages; the start shows the stored page 1 (wib)
        assertEquals(1, main.pager.getCurrentItem());
        // Each mode press moves one page on and stores the new index, so 1 goes to 2 and then
        // wraps to 0.
        click(ViewIds.btn_mode);
        assertEquals(2, main.pager.getCurrentItem());
        assertEquals("2", prefs.getValue("PosTabJadwal"));
        click(ViewIds.btn_mode);
        assertEquals(0, main.pager.getCurrentItem());

        // the format button works on the page shown (wis) and leaves the others
        click(ViewIds.btn_adzan);
        // The pager now shows page 0, so only the WIS flag flips (1 to 0, then back to 1) while
        // WIB keeps its 1.
        assertEquals("0", prefs.getValue("Format24JamWIS"));
        assertEquals("1", prefs.getValue("Format24JamWIB"));
        click(ViewIds.btn_adzan);
        assertEquals("1", prefs.getValue("Format24JamWIS"));

        // chosen pairs: the bell opens the permission list, the alarm clock the display modes
        click(ViewIds.btn_notif);
        assertEquals(Activity_List_Permission.class.getName(), started());
        click(ViewIds.btn_alarm);
        // The alarm press shows a ModeSettingsDialog, taken as the most recently shown dialog.
        ModeSettingsDialog modes = (ModeSettingsDialog) ShadowDialog.getLatestDialog();
        int[] switches = {ViewIds.wisSwitchId, ViewIds.wsSwitchId, ViewIds.grbSwitchId};
        // Turning all three switches off disables save; turning two back on enables it again.
        for (int id : switches) ((Switch) modes.findViewById(id)).setChecked(false);
        // no mode at all cannot be saved
        assertFalse(modes.findViewById(ViewIds.saveButtonId).isEnabled());
        ((Switch) modes.findViewById(ViewIds.wisSwitchId)).setChecked(true);
        ((Switch) modes.findViewById(ViewIds.wsSwitchId)).setChecked(true);
        modes.findViewById(ViewIds.saveButtonId).performClick();
        assertFalse(modes.isShowing());
        // Saving with wis and wib on stores the unchecked grb mode as "0" and dismisses the
        // dialog.
        assertEquals("0", prefs.getValue("ModeGrb"));
        // the service's next tick rebuilds the pager
        main.refreshUi();
        // Only enabled modes become pages, in the order wis, wib.
        assertEquals(Arrays.asList("wis", "wib"), main.pagerAdapter.titles);
        assertEquals(2, main.pager.getAdapter().getItemCount());
    }

    @Test
    public void refreshUpdatesTheLocationByNetworkElseByGps() {
        // A network fix plus an enabled network provider makes refresh save mode "Internet" and
        // the fix's coordinates, and show a progress snackbar.
        locationFrom(LocationManager.NETWORK_PROVIDER, -6.2, 106.8);
        click(ViewIds.btn_refresh);
        assertEquals("Proses update lokasi", snackbar(main.getWindow().getDecorView()));
        assertEquals("Internet", prefs.getValue("LokasiModeUpdate"));
        assertEquals(-6.2, Double.parseDouble(prefs.getValue("LokasiLatitude")), 1e-4);

        // This call disables the network provider, so the refresh falls back to the cached GPS fix
        // and saves mode "GPS".
        locationFrom(LocationManager.GPS_PROVIDER, -7.25, 112.75);
        click(ViewIds.btn_refresh);
        assertEquals("GPS", prefs.getValue("LokasiModeUpdate"));
        assertEquals(112.75, Double.parseDouble(prefs.getValue("LokasiLongitude")), 1e-4);

        // no cached GPS fix: the update waits for the receiver's first fix
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        click(ViewIds.btn_refresh);
        // Without a cached fix the stored longitude keeps its previous 112.75 until a fix is
        // delivered.
        assertEquals(112.75, Double.parseDouble(prefs.getValue("LokasiLongitude")), 1e-4);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-8.0);
        fix.setLongitude(110.4);
        // simulateLocation hands the fix to the registered listeners; the idle lets the activity
        // store its longitude.
        shadowOf(manager).simulateLocation(fix);
        idle(0);
        assertEquals(110.4, Double.parseDouble(prefs.getValue("LokasiLongitude")), 1e-4);
    }

    @Test
    public void refreshOnAWifiOnlyDeviceUpdatesTheLocationByNetwork() {
        // Even with no mobile network type, refresh still takes the network path when the network
        // provider has a fix.
        wifiOnly();
        locationFrom(LocationManager.NETWORK_PROVIDER, -6.2, 106.8);
        click(ViewIds.btn_refresh);
        assertEquals("Internet", prefs.getValue("LokasiModeUpdate"));
        assertEquals(-6.2, Double.parseDouble(prefs.getValue("LokasiLatitude")), 1e-4);
    }

    @Test
    public void locationUpdateRedrawsTheShownPrayerPageAtTheNextTick() {
        // Dhuhur minutes on the shown page for the stored place, taken before the move.
        int before = PreferencesTest.shownMinutes(main, ViewIds.timeDhuhur);
        locationFrom(LocationManager.NETWORK_PROVIDER, 3.5952, 98.6722);
        // The refresh only saves the new coordinates; the redraw is read from the next tick and
        // checked within one minute of 57.
        click(ViewIds.btn_refresh);
        // the service's next tick, without a swipe; Medan lies 14.26 degrees west of Pasuruan, so
        // its noon comes 57 minutes later
        assertEquals(57, PreferencesTest.shownMinutes(PreferencesTest.tick(), ViewIds.timeDhuhur) - before, 1);
    }

    /** With offset 6 the short list keeps rows 6 and 7, Thulu and Dhuha, on a page opened then. */
    @Test
    public void shortPrayerListAtOffsetSixKeepsThuluAndDhuha() {
        // Both settings are set before the mode press, so the page built by that press uses them.
        LanrafenSettings.allJadwalSholat = true;
        AppState.scrollOffset = 6;
        click(ViewIds.btn_mode);
        // The adapter's second holder carries the grb page, confirmed by its title.
        View page = ((RecyclerView.ViewHolder) main.pagerAdapter.items.get(1)).itemView;
        assertEquals("grb", ((TextView) page.findViewById(ViewIds.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(ViewIds.rowDhuha).getVisibility());
        assertEquals(View.GONE, page.findViewById(ViewIds.rowDhuhur).getVisibility());
    }

    @Test
    public void locationButtonAppearsWithAnAlarmMessageAndClearsIt() {
        // A non-empty name makes refreshUi show the button; clicking it empties the name, and the
        // next refreshUi hides it.
        AppState.userName = "Kajian subuh";
        main.refreshUi();
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.btn_location).getVisibility());
        click(ViewIds.btn_location);
        assertEquals("", AppState.userName);
        main.refreshUi();
        assertEquals(View.GONE, main.findViewById(ViewIds.btn_location).getVisibility());
    }

    @Test
    public void calendarRowSwitchesCalendarRingColourAndPasaran() {
        // Each theme press switches the calendar pager between Masehi (0) and Hijri (1) and stores
        // the choice; 500 ms lets the page change settle.
        click(ViewIds.btn_theme);
        idle(500);
        assertEquals(1, main.calendarPager.getCurrentItem());
        assertEquals("1", prefs.getValue("KalenderHijri"));
        click(ViewIds.btn_theme);
        idle(500);
        assertEquals("0", prefs.getValue("KalenderHijri"));

        String colour = prefs.getValue("ColorTandaTanggalNow");
        click(ViewIds.btn_today);
        // Each today press advances the stored colour index by one.
        assertEquals(String.valueOf(Integer.parseInt(colour) + 1), prefs.getValue("ColorTandaTanggalNow"));
        // after the twelfth colour the ring starts again at the first
        LanrafenSettings.colorTandaTanggalNow = 11;
        click(ViewIds.btn_today);
        assertEquals("0", prefs.getValue("ColorTandaTanggalNow"));

        View masehi = ((RecyclerView.ViewHolder) main.calendarAdapter.holders.get(0)).itemView;
        Tgl cell = masehi.findViewById(ViewIds.cell10);
        // Reads the current pasaran flag so the test holds from either starting value; one press
        // inverts it, and the cell's label at index 2 of its second child follows, gone when off.
        boolean shown = prefs.getValue("KalenderPasaran").equals("1");
        click(ViewIds.btn_pasaran);
        assertEquals(shown ? "0" : "1", prefs.getValue("KalenderPasaran"));
        assertEquals(shown ? View.GONE : View.VISIBLE, ((android.view.ViewGroup) cell.getChildAt(1)).getChildAt(2).getVisibility());
    }

    @Test
    public void monthJumpSavesMetodeAndTheBackButtonReturnsToToday() {
        // Shifting the month by six, modulo 12, always picks a different month: March (2) becomes
        // September (8), October (9) becomes April (3).
        Calendar now = Calendar.getInstance();
        View masehi = ((RecyclerView.ViewHolder) main.calendarAdapter.holders.get(0)).itemView;
        String thisMonth = ((TextView) masehi.findViewById(ViewIds.monthTitle)).getText().toString();
        click(ViewIds.btn_agenda);
        DateWheelDialog dialog = (DateWheelDialog) ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(ViewIds.wheel_month)).setCurrentItem((now.get(Calendar.MONTH) + 6) % 12);
        ((AppCompatSpinner) dialog.findViewById(ViewIds.spinner_metode)).setSelection(1);
        dialog.findViewById(ViewIds.button_set).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // Metode selection 1 is saved both to preferences and to the static setting.
        assertEquals("1", prefs.getValue("Metode"));
        assertEquals(1, LanrafenSettings.metode);
        assertFalse(thisMonth.equals(((TextView) masehi.findViewById(ViewIds.monthTitle)).getText().toString()));
        // Away from today's month, the up button appears and the down button hides.
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.btn_pager_up).getVisibility());
        assertEquals(View.GONE, main.findViewById(ViewIds.btn_pager_down).getVisibility());

        click(ViewIds.btn_pager_up);
        // Two seconds let the pager's return to today finish before the title is compared.
        idle(2000);
        assertEquals(thisMonth, ((TextView) masehi.findViewById(ViewIds.monthTitle)).getText().toString());
        assertEquals(View.GONE, main.findViewById(ViewIds.btn_pager_up).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.btn_pager_down).getVisibility());

        // in Hijri mode the jump asks with the Hijri dialog, which also sets the imkan rukyah
        click(ViewIds.btn_theme);
        idle(500);
        // The Hijri page is the calendar adapter's second holder.
        TextView hijriTitle = ((RecyclerView.ViewHolder) main.calendarAdapter.holders.get(1)).itemView.findViewById(ViewIds.monthTitle);
        String hijriMonth = hijriTitle.getText().toString();
        click(ViewIds.btn_agenda);
        HijriDateDialog hijri = (HijriDateDialog) ShadowDialog.getLatestDialog();
        ((WheelView) hijri.findViewById(ViewIds.wheel_month)).setCurrentItem((AppState.hijriMonth + 5) % 12);
        ((AppCompatSpinner) hijri.findViewById(ViewIds.spinner_imkan_rukyah)).setSelection(2);
        hijri.findViewById(ViewIds.button_ok).performClick();
        assertFalse(hijri.isShowing());
        // Imkan rukyah selection 2 is saved as "2" when the dialog's OK is pressed.
        assertEquals("2", prefs.getValue("ImkanRukyah"));
        assertFalse(hijriMonth.equals(hijriTitle.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.btn_pager_up).getVisibility());
    }

    @Test
    public void clockLabelTellsTheOffsetBetweenTheClocks() {
        // The offsets are set directly, and page 1 is selected so the label click reports both,
        // joined by a newline.
        AppState.istiwakOffsetText = "+00:12";
        AppState.ghurubiyahOffsetText = "-00:30";
        LanrafenSettings.posTabJadwal = 1;
        click(ViewIds.txt_date);
        assertEquals("Ke Istiwak : +00:12\nKe Ghurubiyah : -00:30", snackbar(main.getWindow().getDecorView()));
    }

    @Test
    @Config(qualifiers = "w240dp")
    public void toolsStripRemembersItsPositionAndShowsTheArrows() {
        // four 72 dp tiles do not fit a 240 dp screen
        RecyclerView tools = main.findViewById(ViewIds.list_tools);
        // Scrolling to the fourth tile hides the next arrow, shows the previous one and stores "1"
        // as the strip's position.
        tools.scrollToPosition(3);
        idle(0);
        assertEquals(View.GONE, main.findViewById(ViewIds.btnToolsNext).getVisibility());
        assertEquals("1", prefs.getValue("PositionTools"));
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.btnToolsPrev).getVisibility());
    }

    @Test
    public void companionButtonOpensItsStorePageWhenItIsNotInstalled() {
        // With checkActivities on, starting an intent nothing resolves would throw, so the store
        // link is registered with a browser entry before the click.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.digitalfalak.hadza"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, browser);
        // No idle is needed here: the started intent and the activity's finishing state are read
        // straight after the click.
        main.findViewById(ViewIds.btn_map).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.digitalfalak.hadza", started());
        assertTrue(main.isFinishing());
    }

    @Test
    public void optionsMenuSharesListsPermissionsRatesAndTellsAbout() {
        // Share goes through a chooser; the real send intent, with its subject, is the chooser's
        // EXTRA_INTENT.
        shadowOf(main).clickMenuItem(ViewIds.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Digital Lanrafen", share.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(main).clickMenuItem(ViewIds.menu_permission);
        assertEquals(Activity_List_Permission.class.getName(), started());
        shadowOf(main).clickMenuItem(ViewIds.menu_rate);
        // Rate opens this app's own store page as an implicit view intent.
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.solletor.lanrafen", started());
        shadowOf(main).clickMenuItem(ViewIds.menu_about);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
    }

    @Test
    public void downloadedUpdateOffersInstallWhichCompletesIt() {
        // no store here: the real manager offers nothing
        assertNull(snackbar(main.getWindow().getDecorView()));
        // With the real manager and no store there is no snackbar and no started activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The fake replaces the activity's manager, and the activity's install listener is
        // registered on it so the fake's state changes reach the activity.
        FakeAppUpdateManager store = new FakeAppUpdateManager(main);
        main.appUpdateManager = store;
        store.registerListener(main.installStateListener);
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        // The update flow can start only once the fake returns its update info.
        store.getAppUpdateInfo().addOnSuccessListener(info -> store.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, main, 2015));
        idle(0);
        // Steps the fake through accept, download start and download complete; the listener then
        // posts the snackbar, shown after the idle.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        idle(500);
        View root = main.getWindow().getDecorView();
        assertEquals("Versi baru telah tersedia!!", snackbar(root));
        // The snackbar action asks the manager to complete the update, which the fake reports as
        // its install splash screen showing.
        root.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(store.isInstallSplashScreenVisible());
    }
}
