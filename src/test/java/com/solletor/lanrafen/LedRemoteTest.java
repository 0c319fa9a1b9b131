/*
 * Drives the LED clock tools through Robolectric's Bluetooth shadows. Tools_LED_Utama lists the
 * bonded devices, and a connect from its popup menu opens a socket off the main thread and then
 * starts Tools_LED_Setting. The remote's buttons write short text frames to that socket, which the
 * tests read back from the shadow socket's output sink. Per-clock state is kept in the preferences
 * under the MAC as "|"-separated fields, and a custom name under MAC + "LED". The static socket
 * and prefs are cleared before each test so nothing from an earlier test leaks in.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LedRemoteTest {
    /**
     * Address of the fake clock. It is both the key of its stored state and the address the socket
     * must reach.
     */
    private static final String MAC = "00:11:22:33:44:55";
    private final Context app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private BluetoothDevice clock;

    @Before
    public void bondedClockAndPhone() {
        AppState.appContext = app;
        AppState.preferences = new WidgetPrefs(app);
        // These statics outlive a single test. Nulling them stops a socket or prefs object from an
        // earlier test from being reused.
        AppState.serviceRef = null;
        Tools_LED_Setting.prefs = null;
        Tools_LED_Utama.bluetoothSocket = null;
        LanrafenSettings.loadAllSettings();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must be on, or the list has no bonded devices to show.
        shadowOf(adapter).setEnabled(true);
        clock = adapter.getRemoteDevice(MAC);
        // The clock is named HC-05, which the filter button keeps, while "Phone" is dropped, as
        // the first test shows.
        shadowOf(clock).setName("HC-05");
        shadowOf(clock).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(phone).setName("Phone");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(clock, phone)));
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so list fills, popups and posted activity
        // starts happen before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(Activity list) {
        ListView devices = list.findViewById(ViewIds.deviceListId);
        List<String> rows = new ArrayList<>();
        // Each adapter item's text is "name\nMAC", which the assertions compare against directly.
        for (int i = 0; i < devices.getCount(); i++) rows.add(devices.getItemAtPosition(i).toString());
        return rows;
    }

    /** Taps row 0 and picks an item of the device popup. */
    private static void choose(Activity list, int item) {
        // The idle after the tap lets work posted by the menu action, such as showing a dialog,
        // finish before the caller checks it.
        tap(list, item);
        idle();
    }

    private static void tap(Activity list, int item) {
        // Idling first makes sure the device list is filled before row 0 is clicked. The menu
        // listener is then called directly with the item looked up by its id.
        idle();
        shadowOf((ListView) list.findViewById(ViewIds.deviceListId)).performItemClick(0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static Tools_LED_Utama openList() {
        Tools_LED_Utama list = Robolectric.buildActivity(Tools_LED_Utama.class).setup().get();
        idle();
        return list;
    }

    private static String written() throws Exception {
        InputStream sink = shadowOf(Tools_LED_Utama.bluetoothSocket).getOutputStreamSink();
        // The sink returns what was written since the last read, so each call yields only the
        // frames of the latest presses. The frames are plain ASCII, so the default charset decodes
        // them.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes);
    }

    /** The list (its "SettingLED" tile in the tools grid: DialogsTest) shows the bonded devices; the DF filter keeps the clock; connect opens the remote. */
    @Test
    public void listFiltersTheClockAndConnectOpensTheRemote() {
        Tools_LED_Utama list = openList();
        assertEquals(Arrays.asList("HC-05\n" + MAC, "Phone\n00:11:22:33:44:66"), rows(list));
        list.findViewById(ViewIds.filterButtonId).performClick();
        assertEquals(Arrays.asList("HC-05\n" + MAC), rows(list));

        tap(list, ViewIds.menuConnect);
        // the tap returns at once: the connect runs off the main thread
        assertFalse(remoteStarted(list));
        awaitRemote(list);
        // Socket and started activity are checked only after the off-thread connect has finished.
        assertTrue(Tools_LED_Utama.bluetoothSocket.isConnected());
        assertEquals(MAC, Tools_LED_Utama.bluetoothSocket.getRemoteDevice().getAddress());
        // getNextStartedActivity consumes the intent, whereas remoteStarted only peeks at it.
        assertEquals(Tools_LED_Setting.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The connect runs off the main thread; the remote is started once it is through. */
    private static void awaitRemote(Activity list) {
        // Polls at most 100 times at 50 ms, about 5 s, idling each round so a start posted back to
        // the main thread runs. If it never comes, the loop simply ends and the next assertion
        // fails.
        for (int i = 0; i < 100 && !remoteStarted(list); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private static boolean remoteStarted(Activity list) {
        // peek leaves the intent queued, so connect() can still build the remote from it.
        Intent next = shadowOf(list).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(Tools_LED_Setting.class.getName());
    }

    private Tools_LED_Setting connect() {
        Tools_LED_Utama list = openList();
        choose(list, ViewIds.menuConnect);
        awaitRemote(list);
        // The remote is built from the very intent the list started, so it gets whatever extras
        // the list attached.
        Tools_LED_Setting remote = Robolectric.buildActivity(Tools_LED_Setting.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return remote;
    }

    private static String press(Activity remote, int button, int times) throws Exception {
        for (int i = 0; i < times; i++) remote.findViewById(button).performClick();
        return written();
    }

    /** Clock sync sends the time one second ahead with the zone; brightness stops at 10 and 0; the 24-hour button; the clock going away closes the remote. */
    @Test
    public void remoteSendsSyncBrightnessAndFormatFramesAndClosesOnDisconnect() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        try {
            // The stored state starts with the first field at 1 and brightness at 10, which is why
            // the first brightness-up press sends "brg10" and disables the button.
            AppState.preferences.putValue(MAC, "1|10|0|0|0,0|0,0|0,0|0,0|0,0|0,0|0,0");
            Tools_LED_Setting remote = connect();
            long before = System.currentTimeMillis();
            String sync = press(remote, ViewIds.syncClockButton, 1);
            // Groups 1 to 7 are seconds, minutes, hours, weekday 1–7, day, month and four-digit
            // year. They are followed by the Jakarta offset "7.0" and the terminator E.
            Matcher f = Pattern.compile("dat(\\d\\d)(\\d\\d)(\\d\\d)([1-7])(\\d\\d)(\\d\\d)(\\d{4})7\\.0E").matcher(sync);
            assertTrue(sync, f.matches());
            // The fields are rebuilt in the default zone, Jakarta, so they can be compared with
            // the wall-clock time taken before the press.
            Calendar sent = new GregorianCalendar(Integer.parseInt(f.group(7)), Integer.parseInt(f.group(6)) - 1, Integer.parseInt(f.group(5)),
                    Integer.parseInt(f.group(3)), Integer.parseInt(f.group(2)), Integer.parseInt(f.group(1)));
            // The sent time must be one second ahead of the press, with 2 s allowed for how long
            // the test itself takes.
            assertEquals(before + 1000, sent.getTimeInMillis(), 2000d);
            // The weekday digit follows Calendar.DAY_OF_WEEK numbering, where Sunday is 1.
            assertEquals(sent.get(Calendar.DAY_OF_WEEK), Integer.parseInt(f.group(4)));

            assertEquals("brg10", press(remote, ViewIds.brightnessUpButton, 1));
            assertFalse(remote.findViewById(ViewIds.brightnessUpButton).isEnabled());
            // Eleven presses from 10: ten take brightness down to 0, and the eleventh, made on the
            // now-disabled button, still sends brg0.
            assertTrue(press(remote, ViewIds.brightnessDownButton, 11).endsWith("brg2brg1brg0brg0"));
            assertFalse(remote.findViewById(ViewIds.brightnessDownButton).isEnabled());
            assertEquals("f120", press(remote, ViewIds.formatButton, 1));
            // After the format press the first field has gone from 1 to 0, and brightness is kept
            // at 0.
            assertEquals("0|0|0|0|0,0|0,0|0,0|0,0|0,0|0,0|0,0", AppState.preferences.getValue(MAC));

            // The ACL disconnect broadcast must both finish the remote and close the shared
            // socket.
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
            idle();
            assertTrue(remote.isFinishing());
            assertFalse(Tools_LED_Utama.bluetoothSocket.isConnected());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Location (before and after the location update button), seconds, display and auto-off frames; a kept auto-off pair comes back when the remote opens again. */
    @Test
    public void otherFramesAndTheKeptAutoOffState() throws Exception {
        // The fifth field holds a kept auto-off pair. It must come back as the middle spinner's
        // selection when the remote opens.
        AppState.preferences.putValue(MAC, "0|5|0|0|10 Menit,20 Menit|0,0|0,0|0,0|0,0|0,0|0,0");
        Tools_LED_Setting remote = connect();
        // With fresh preferences the location is the settings' default place, -7.65 / 112.93.
        assertEquals("lt-7.65bt112.93E", press(remote, ViewIds.syncLocationButton, 1));
        // the location update button, from the network provider; the service's clock stamps the fix
        AppState.currentCalendar = Calendar.getInstance();
        MainActionsTest.locationFrom(LocationManager.NETWORK_PROVIDER, -6.2, 106.8);
        remote.findViewById(ViewIds.networkUpdateButton).performClick();
        idle();
        // After the network fix the same button sends the new place.
        assertEquals("lt-6.2bt106.8E", press(remote, ViewIds.syncLocationButton, 1));
        assertEquals("dtk1", press(remote, ViewIds.showSecondsButton, 1));
        assertEquals("wis1", press(remote, ViewIds.displayModeButton, 1));
        assertEquals("10 Menit", ((Spinner) remote.findViewById(ViewIds.middleSpinner)).getSelectedItem());
        ((Spinner) remote.findViewById(ViewIds.outerSpinner)).setSelection(4);
        idle();
        // With the outer choice at index 4 and the kept pair, the auto-off frame is sent. The two
        // spinner changes below change both the frame and the last stored pair.
        assertEquals("off01020", press(remote, ViewIds.autoOffButton, 1));

        ((Spinner) remote.findViewById(ViewIds.innerSpinner)).setSelection(6);
        idle();
        ((Spinner) remote.findViewById(ViewIds.middleSpinner)).setSelection(1);
        idle();
        assertEquals("off60910", press(remote, ViewIds.autoOffButton, 1));
        // The seconds and display presses turned the third and fourth fields to 1. The last pair
        // now holds the texts of the inner and middle choices.
        assertEquals("0|5|1|1|10 Menit,20 Menit|0,0|0,0|0,0|0,0|0,0|Jam 09.00,Jam 10.00", AppState.preferences.getValue(MAC));
    }

    /** RenameLedDialog: an empty name drops the stored one, three letters are refused, a good name shows in the list. */
    @Test
    public void renameWithEmptyShortAndGoodNames() {
        AppState.preferences.putValue(MAC + "LED", "Jam Lama");
        Tools_LED_Utama list = openList();
        // A stored name replaces the Bluetooth name in the row.
        assertEquals("Jam Lama\n" + MAC, rows(list).get(0));
        String[] names = {"", "abc", "Jam Masjid"};
        String[] stored = {"", "", "Jam Masjid"};
        // The first two rounds open the dialog from the menu. The third reuses the dialog left
        // open after "abc" was refused.
        for (int i = 0; i < 3; i++) {
            if (i != 2) choose(list, ViewIds.menuRename);
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(ViewIds.inputId)).setText(names[i]);
            rename.findViewById(ViewIds.saveId).performClick();
            assertEquals(stored[i], AppState.preferences.getValue(MAC + "LED"));
            assertEquals(i == 1, rename.isShowing());
        }
        // This is the toast from refusing the three-letter name, since the good name that followed
        // showed no newer one.
        assertEquals("Anda perlu memasukkan minimal 4 karakter, Masimal 20 karakter", ShadowToast.getTextOfLatestToast());
        assertEquals("Jam Masjid\n" + MAC, rows(list).get(0));
    }

    /** Pairing mode searches; a found clock is listed and a tap bonds it; unpair forgets its name and state; power off and on. */
    @Test
    public void discoveryPairingUnpairAndPower() {
        Tools_LED_Utama list = openList();
        list.findViewById(ViewIds.pairingButtonId).performClick();
        assertTrue(adapter.isDiscovering());
        BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(found).setName("Lanrafen LED");
        shadowOf(found).setCreatedBond(true);
        // Android hands a receiver the context that registered it, here the activity (Robolectric would pass its base)
        list.discoveryReceiver.onReceive(list, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        idle();
        // While the search runs, the list shows only found devices, not the bonded ones.
        assertEquals(Arrays.asList("Lanrafen LED\n00:11:22:33:44:77"), rows(list));
        idle();
        shadowOf((ListView) list.findViewById(ViewIds.deviceListId)).performItemClick(0);
        // Tapping a found device bonds it and records its address under "NewBluetooth".
        assertEquals("00:11:22:33:44:77", AppState.preferences.getValue("NewBluetooth"));

        list.findViewById(ViewIds.pairingButtonId).performClick();
        AppState.preferences.putValue(MAC, "0|5|0|0|0,0|0,0|0,0|0,0|0,0|0,0|0,0");
        AppState.preferences.putValue(MAC + "LED", "Jam Masjid");
        choose(list, ViewIds.menuUnpair);
        // Unpairing row 0 empties both the stored state and the name of the clock's MAC.
        assertEquals("", AppState.preferences.getValue(MAC) + AppState.preferences.getValue(MAC + "LED"));

        list.findViewById(ViewIds.powerButtonId).performClick();
        assertFalse(adapter.isEnabled());
        // Turning the adapter off empties the list.
        assertEquals(0, rows(list).size());
        list.findViewById(ViewIds.powerButtonId).performClick();
        // Turning it on is not done directly: the list asks the system with ACTION_REQUEST_ENABLE
        // and waits for a result.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(list).getNextStartedActivityForResult().intent.getAction());
    }
}
