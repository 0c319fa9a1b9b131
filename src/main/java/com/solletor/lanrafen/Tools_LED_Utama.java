/*
 * Runs a Bluetooth device screen that turns the adapter on or off, pairs and unpairs devices, and
 * opens an RFCOMM socket before starting Tools_LED_Setting. The device lists come from
 * deviceEntries, whose items are "name\nMAC" strings, and taps read the MAC back out of the second
 * line to get a BluetoothDevice. The screen's mode lives in button tags: pairingButton switches
 * between "Terdaftar" (bonded list via loadBondedDevices) and "Pairing" (discovery via startScan),
 * while powerButton and searchButton follow the adapter and discovery state. refreshState brings
 * those tags back in line with the adapter. The adapter and socket are public static fields, so
 * other classes can reach them.
 */
package com.solletor.lanrafen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import app.lanrafen.AppStringIds;
import app.lanrafen.RenameLedDialog;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;
import tasks.BackgroundTask;

public class Tools_LED_Utama extends AppCompatActivity {

    /**
     * Its tag is "Matikan" while the screen treats Bluetooth as on and "Hidupkan" while it treats
     * it as off; onPowerClick and refreshState branch on this tag.
     */
    AppCompatImageView powerButton;
    AppCompatImageView searchButton;
    /**
     * The tag is "All" or "DF"; loadBondedDevices reads it to decide whether bonded devices
     * outside the listed name patterns are shown.
     */
    AppCompatImageView filterButton;
    /**
     * The tag is "Terdaftar" or "Pairing" and chooses, everywhere a refresh happens, between
     * reloading bonded devices and rerunning discovery; it also decides whether a list tap pairs
     * or opens the popup menu.
     */
    AppCompatImageView pairingButton;
    ProgressBar progressBar;
    /**
     * Backing list for every adapter set on deviceList; each item is a String "name\nMAC", and the
     * MAC is recovered with split("\n")[1].
     */
    ArrayList deviceEntries;
    ListView deviceList;
    /**
     * refreshState forwards each refresh to this activity's refreshDisplay whenever the field is
     * non-null.
     */
    public static Tools_LED_Setting settingActivity;
    /**
     * Static, so a value set here is seen by every instance and by other classes; turnOffBluetooth
     * can leave it null, and most methods re-fetch the default adapter before use.
     */
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * Holds at most one open socket; connectSocket closes and replaces it before each new connect.
     */
    public static BluetoothSocket bluetoothSocket;
    /**
     * UUID passed to createInsecureRfcommSocketToServiceRecord when connecting.
     */
    UUID sppUuid;
    /**
     * Set to 8 after a successful pair request; refreshState counts it down and switches back to
     * the bonded list when it reaches 1.
     */
    int pairCountdown = 0;

    public Tools_LED_Utama() {
        this.deviceEntries = new ArrayList();
        this.sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Handles discovery results; only ACTION_FOUND is acted on, although onCreate also registers
     * the started and finished actions.
     */
    final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                if ("android.bluetooth.device.action.FOUND".equals(intent.getAction())) {
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    Set<BluetoothDevice> boundedDevices = bluetoothAdapter.getBondedDevices();
                    boolean isExist = false;
                    // The duplicate checks run only inside the bonded-device loop, so they are
                    // skipped entirely when nothing is bonded.
                    if (boundedDevices.size() > 0) {
                        for (BluetoothDevice bd : boundedDevices) {
                            // A found device is treated as already known when its address matches
                            // a bonded device or its name contains "null"; if getName returns
                            // null, contains throws and the catch drops this broadcast.
                            if (bd.getAddress().contains(device.getAddress()) || device.getName().contains("null")) {
                                isExist = true;
                            }
                            // Also skips devices already listed from an earlier FOUND broadcast,
                            // matching on the MAC inside the "name\nMAC" entry.
                            for (int i = 0; i < deviceEntries.size(); i++) {
                                if (deviceEntries.get(i).toString().contains(device.getAddress())) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!isExist) {
                        deviceEntries.add(device.getName() + "\n" + device.getAddress());
                    }
                    // A new adapter is built and set on each broadcast so the list shows the added
                    // entry; getView forces white text on each row.
                    ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, deviceEntries) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            AppCompatTextView textView = (AppCompatTextView) view.findViewById(android.R.id.text1);
                            textView.setTextColor(Color.WHITE);
                            return view;
                        }
                    };
                    deviceList.setAdapter(adapter);
                }
            } catch (Exception e) {
                // Any exception ends handling of this broadcast without changing the list.
                e.getMessage();
                e.getMessage();
            }
        }
    };


    /**
     * Orders list entries with String.compareTo, which compares UTF-16 code units; entries start
     * with the name, so they sort by name, and "Lamp" sorts before "lamp" because 'L' is 76 and
     * 'l' is 108.
     */
    public class StringComparator implements Comparator {
        public int compareStrings(String s1, String s2) {
            return s1.compareTo(s2);
        }

        @Override // java.util.Comparator
        public int compare(Object o1, Object o2) {
            return compareStrings((String) o1, (String) o2);
        }
    }

    private void connectToDevice(BluetoothDevice device) {
        // Connecting is only offered in the "Terdaftar" mode; in "Pairing" mode the call does
        // nothing.
        if (pairingButton.getTag().equals("Terdaftar")) {
            // An already connected socket is closed and cleared first, so the connect below starts
            // from no socket.
            if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                try {
                    bluetoothSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bluetoothSocket = null;
            }
            if (device != null) {
                // The connect can block for seconds, so it runs off the main thread, and its
                // result is shown back on it.
                new BackgroundTask() {
                    @Override
                    protected Object doInBackground(Object param) {
                        return connectSocket(device);
                    }

                    @Override
                    protected void onPostExecute(Object connected) {
                        try {
                            // connected is the Boolean returned by connectSocket; any exception
                            // here, such as a failed cast, is swallowed and no message is shown.
                            if (((Boolean) connected).booleanValue()) {
                                Snackbar.make(pairingButton, "sukses", Snackbar.LENGTH_SHORT).show();
                                startActivity(new Intent(getBaseContext(), Tools_LED_Setting.class));
                                // A successful connect ends the "new" marking set by pairDevice,
                                // so the device loses its " (Baru)" suffix and yellow colour on
                                // the next loadBondedDevices.
                                if(AppState.preferences.getValue("NewBluetooth").equals(device.getAddress())) {
                                    AppState.preferences.putValue("NewBluetooth", "");
                                }

                            } else {
                                Snackbar.make(pairingButton, "gagal", Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (Exception e2) {
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * Runs on the background thread of connectToDevice and returns true only when the socket
     * reports connected after connect; unbonded devices and any thrown exception give false.
     */
    private Boolean connectSocket(BluetoothDevice device) {
        Boolean btSocket;
        Boolean state = false;
        // Discovery is cancelled before connecting; the progress bar is hidden through
        // runOnUiThread because this method runs off the main thread.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
            runOnUiThread(() -> progressBar.setVisibility(View.GONE));
        }
        try {
            // Any earlier socket is closed and dropped, whether or not it is connected.
            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.close();
                } catch (Exception e) {
                }
                bluetoothSocket = null;
            }
            // 12 is BluetoothDevice.BOND_BONDED; for any other bond state no socket is made and
            // the result is false.
            if (device.getBondState() == 12) {
                try {
                    // If creation throws, bluetoothSocket stays null, connect then throws a
                    // NullPointerException, and the outer catch returns false.
                    bluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(this.sppUuid);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    bluetoothSocket.connect();

                    btSocket = bluetoothSocket.isConnected();
                } catch (IOException e3) {
                    // A failed connect still reports the socket's own isConnected state instead of
                    // assuming false.
                    btSocket = bluetoothSocket.isConnected();
                }
            } else {
                btSocket = state;
            }
            return btSocket;
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        return state;
    }

    /**
     * Starts bonding through reflection on BluetoothDevice.createBond and returns its Boolean
     * result; any reflection failure gives false.
     */
    public boolean pairDevice(BluetoothDevice device) {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        Boolean bReturn = false;
        try {
            bReturn = (Boolean) Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond", (Class[]) null).invoke(device);
            // Marks this MAC as new under "NewBluetooth" whenever invoke returns without throwing,
            // even when createBond returned false; loadBondedDevices uses the mark for the "
            // (Baru)" suffix and yellow text.
            AppState.preferences.putValue("NewBluetooth", device.getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bReturn;
    }

    private void unpairDevice(BluetoothDevice device) {
        // Deadline second three seconds ahead, wrapped to 0..59; at second 58 it becomes 58 + 3 -
        // 60 = 1.
        int sJum = Calendar.getInstance().get(Calendar.SECOND) + 3;
        if (sJum > 59) {
            sJum -= 60;
        }
        // jumList keeps the list size from before removal so the loops can tell when a reload has
        // shrunk the list.
        int jumList = 0;
        try {
            jumList = deviceEntries.size();
            // removeBond is reached by reflection; the renamed label stored under MAC + "LED" and
            // the MAC key itself are removed only if this call does not throw.
            device.getClass().getMethod("removeBond", (Class[]) null).invoke(device, (Object[]) null);
            AppState.preferences.removeKey(device.getAddress() + "LED");
            AppState.preferences.removeKey(device.getAddress());
        } catch (Exception e) {
            // reload until the list size changes; once the deadline second is reached only an empty list keeps it looping
            do {
                loadBondedDevices();
                if (sJum <= Calendar.getInstance().get(Calendar.SECOND)) {
                    jumList = 0;
                }
            } while (jumList == deviceEntries.size());
            return;
        } catch (Throwable th) {
            do {
                loadBondedDevices();
                if (sJum <= Calendar.getInstance().get(Calendar.SECOND)) {
                    jumList = 0;
                }
            } while (jumList == deviceEntries.size());
            throw th;
        }
        // This loop blocks the calling thread, which is the UI thread when called from the popup
        // menu, while it reloads the bonded list.
        do {
            loadBondedDevices();
            if (sJum <= Calendar.getInstance().get(Calendar.SECOND)) {
                jumList = 0;
            }
        } while (jumList == deviceEntries.size());
    }


    /**
     * Puts the screen in its off state: the power tag and icon switch to "Hidupkan", the adapter
     * is disabled if enabled, the socket is closed, and the list is emptied.
     */
    private void turnOffBluetooth() {
        try {
            Tools_LED_Utama.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            this.powerButton.setTag("Hidupkan");
            this.powerButton.setImageDrawable(getResources().getDrawable(DrawableIds.power_on));
            if (!bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
                // The static adapter is nulled only when it was enabled, so later callers must
                // re-fetch it with getDefaultAdapter.
                bluetoothAdapter = null;
            }
            // The socket is closed but the field keeps the closed object.
            if (bluetoothSocket != null) {
                try {
                    bluetoothSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.deviceEntries.clear();
            this.deviceList.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, this.deviceEntries));
            // Both mode buttons are made visible again, whatever the pairing mode was.
            this.filterButton.setVisibility(View.VISIBLE);
            this.pairingButton.setVisibility(View.VISIBLE);
        } catch (Exception e2) {
            e2.getMessage();
        }
    }

    /**
     * Puts the screen in its on state with the "Matikan" tag, asks the system to enable Bluetooth
     * if needed, then fills the list for the current pairing mode.
     */
    private void turnOnBluetooth() {
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            this.powerButton.setTag("Matikan");
            this.powerButton.setImageDrawable(getResources().getDrawable(DrawableIds.power_off));
            this.pairingButton.setEnabled(true);
            AppCompatImageView appCompatImageView = this.filterButton;
            // The filter button is only shown in the "Terdaftar" mode because the filter applies
            // only to the bonded list.
            appCompatImageView.setVisibility(pairingButton.getTag().equals("Terdaftar") ? View.VISIBLE : View.INVISIBLE);
            if (!bluetoothAdapter.isEnabled()) {
                // Sends the system request-enable intent with request code 0; the adapter may
                // still be off when the list is filled below, in which case startScan does
                // nothing.
                startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 0);
                Toast.makeText(getApplicationContext(), "Bluetooth dihidupkan", Toast.LENGTH_LONG).show();
            }
            if (this.pairingButton.getTag().equals("Terdaftar")) {
                loadBondedDevices();
            } else {
                startScan();
            }
        } catch (Exception e) {
        }
    }

    private void showDeviceMenu(int pos, View view) {
        PopupMenu popup = new PopupMenu(this, view);
        // The menu resource id comes from AppStringIds; the chosen item is handled by
        // onDeviceMenuItem with the row position captured here.
        popup.getMenuInflater().inflate(AppStringIds.device_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onDeviceMenuItem(pos, item));
        popup.show();
    }


    /**
     * Returns true only when all six permissions are already granted; otherwise it requests just
     * the missing ones and returns false before the user answers.
     */
    private boolean requestPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // 3450 is the request code the permission result will carry back to the activity.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3450);
            return false;
        }
        return true;
    }

    private boolean onDeviceMenuItem(int pos, MenuItem item) {
        try {
            // Each entry is "name\nMAC", so index 1 is the MAC; a name containing a newline would
            // shift this index and the catch would swallow the error.
            String macAddress = deviceEntries.get(pos).toString().split("\n")[1];
            if (item.getItemId() == ViewIds.menuConnect) {
                connectToDevice(bluetoothAdapter.getRemoteDevice(macAddress));

            } else if (item.getItemId() == ViewIds.menuRename) {
                RenameLedDialog renameLedDialog = new RenameLedDialog(Tools_LED_Utama.this, macAddress, bluetoothAdapter.getRemoteDevice(macAddress).getName());
                // The dialog cannot be dismissed by tapping outside; its window is set after show,
                // docked to the bottom at full width.
                renameLedDialog.setCancelable(false);
                renameLedDialog.show();
                Window window = renameLedDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (item.getItemId() == ViewIds.menuUnpair) {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
                unpairDevice(device);
                // Rebuilds the list after unpairDevice's own reload loop, so the view matches the
                // final bond set.
                loadBondedDevices();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns true, so the menu treats every item as handled, including failures that
        // were caught.
        return true;
    }


    /**
     * The tag, not the adapter state, decides the toggle; refreshState corrects the tag when the
     * two differ.
     */
    private void onPowerClick(View view) {
        if (powerButton.getTag().equals("Matikan")) {
            turnOffBluetooth();
        } else {
            turnOnBluetooth();
        }
    }

    private void onSearchClick(View view) {
        // "Hentikan" is set by startScan while discovery runs, so a tap in that state stops the
        // search and resets the button to "Cari".
        if (searchButton.getTag().equals("Hentikan")) {
            searchButton.setTag("Cari");
            searchButton.setImageDrawable(getResources().getDrawable(DrawableIds.icon_search));
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            progressBar.setVisibility(View.VISIBLE);
            Snackbar.make(searchButton, "Pencarian selesai ", Snackbar.LENGTH_SHORT).show();

        } else {
            // A new search only starts while the power tag says Bluetooth is on, and it follows
            // the pairing mode like every other refresh.
            if (powerButton.getTag().equals("Matikan")) {
                if (pairingButton.getTag().equals("Terdaftar")) {
                    loadBondedDevices();
                } else {
                    startScan();
                }
            }
        }
    }

    private void onFilterClick(View view) {
        // Toggles between "All" and "DF"; for example "All" becomes "DF", and the icon is chosen
        // from the new tag.
        filterButton.setTag(filterButton.getTag().equals("All") ? "DF" : "All");
        filterButton.setImageDrawable(filterButton.getTag().equals("All") ? getResources().getDrawable(DrawableIds.filter_all) : getResources().getDrawable(DrawableIds.filter_df));
        if (pairingButton.getTag().equals("Terdaftar")) {
            loadBondedDevices();
        } else {
            startScan();
        }
    }

    /**
     * Switches between the bonded list and discovery; the new tag decides icon, filter visibility
     * and which list is loaded.
     */
    private void onPairingClick(View view) {
        // Resetting the countdown stops a pending automatic switch from refreshState from firing
        // after a manual one.
        pairCountdown = 0;
        pairingButton.setTag(pairingButton.getTag().equals("Pairing") ? "Terdaftar" : "Pairing");
        pairingButton.setImageDrawable(pairingButton.getTag().equals("Terdaftar") ? getResources().getDrawable(DrawableIds.paired_state) : getResources().getDrawable(DrawableIds.icon_pairing));
        if (pairingButton.getTag().equals("Terdaftar")) {
            filterButton.setVisibility(View.VISIBLE);
            loadBondedDevices();
        } else {
            filterButton.setVisibility(View.INVISIBLE);
            startScan();
        }
    }

    /**
     * In "Pairing" mode a tap starts bonding with the tapped device; in any other mode it opens
     * the device popup menu.
     */
    private void onDeviceItemClick(AdapterView<?> parent, View view, int pos, long id) {
        String macAddress = deviceEntries.get(pos).toString().split("\n")[1];
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        if (pairingButton.getTag() == "Pairing") {
            String result;
            if (pairDevice(device)) {
                // With 8, refreshState decrements seven times, 8 to 1, and then clicks the pairing
                // button to return to the bonded list.
                pairCountdown = 8;
                result = "sukses";
            } else {
                result = "gagal";
            }
            Snackbar.make(deviceList, result, Snackbar.LENGTH_SHORT).show();

        } else {
            showDeviceMenu(pos, view);
        }
    }


    /**
     * Brings the UI back in line with the adapter on each call; every exception is swallowed so a
     * failing step leaves the later steps undone.
     */
    public void refreshState() {
        try {
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // If Bluetooth was switched outside this screen, the matching turnOn or turnOff runs
            // so the power tag, icon and list follow the adapter.
            if (powerButton.getTag().equals("Hidupkan") && bluetoothAdapter.isEnabled()) {
                turnOnBluetooth();
            } else if (powerButton.getTag().equals("Matikan") && !bluetoothAdapter.isEnabled()) {
                turnOffBluetooth();
            }
            // When discovery has ended but the progress bar is still visible, the search button is
            // reset to "Cari" and the bar hidden.
            if (!bluetoothAdapter.isDiscovering()) {
                if (this.progressBar.getVisibility() == View.VISIBLE) {
                    this.searchButton.setTag("Cari");
                    this.progressBar.setVisibility(View.GONE);
                    this.searchButton.setImageDrawable(getResources().getDrawable(DrawableIds.icon_search));
                    Toast.makeText(getApplicationContext(), "Pencarian selesai ", 0).show();
                }
            }
            if (pairCountdown > 0) {
                pairCountdown -= 1;
            }
            // Runs after the decrement, so the click fires on the call that takes the count from 2
            // to 1; the click's onPairingClick resets it to 0.
            if (pairCountdown == 1) {
                pairingButton.performClick();
            }
            // The refresh is passed on to the settings screen so it updates in step with this one.
            if (settingActivity != null)
                settingActivity.refreshDisplay();
        } catch (Exception ignored) {

        }
    }

    /**
     * Rebuilds deviceEntries from the bonded set and sets a new adapter; if the static adapter is
     * null, the first call throws and the method returns without any change.
     */
    public void loadBondedDevices() {
        try {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            // Re-fetches the default adapter after the null-dependent call above, so the static
            // field is set again for later callers.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // The old entries are cleared only when at least one device is bonded; with none, the
            // previous list stays as it was.
            if (pairedDevices.size() > 0) {
                deviceEntries.clear();
                for (BluetoothDevice device : pairedDevices) {
                    String nama = device.getName();
                    // A device whose MAC is stored under "NewBluetooth" gets the " (Baru)" suffix
                    // in its label.
                    String setBaru = AppState.preferences.getValue("NewBluetooth").equals(device.getAddress()) ? " (Baru)" : "";
                    // A rename stored under MAC + "LED" replaces the device name; an empty stored
                    // value keeps the name from the device.
                    nama = AppState.preferences.getValue(device.getAddress() + "LED").equals("") ? nama : AppState.preferences.getValue(device.getAddress() + "LED");
                    // The match uses the device's own name, not the renamed label; devices whose
                    // names contain one of five substrings are always listed, others only while
                    // the filter tag is "All".
                    if (!device.getName().contains("HC-") && !device.getName().contains("CYH-30") && !device.getName().contains("JDY-30") && !device.getName().contains("SPP") && !device.getName().contains("Lanrafen")) {
                        if (this.filterButton.getTag().equals("All")) {
                            deviceEntries.add(nama + setBaru + "\n" + device.getAddress());
                        }
                    } else {
                        deviceEntries.add(nama + setBaru + "\n" + device.getAddress());
                    }
                }
            }
            // Sorting happens after the labels and suffixes are built, so the order follows the
            // shown label.
            Collections.sort(deviceEntries, new StringComparator());
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, deviceEntries) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    AppCompatTextView textView = (AppCompatTextView) view.findViewById(android.R.id.text1);
                    // Reads the MAC back from the row text; the suffix sits on the first line, so
                    // index 1 is still the MAC.
                    String macAddress = textView.getText().toString().split("\n")[1];
                    textView.setTextColor(AppState.preferences.getValue("NewBluetooth").equals(macAddress) ? Color.YELLOW : Color.WHITE);
                    return view;
                }
            };
            deviceList.setAdapter(adapter);
        } catch (Exception e) {
        }
    }


    /**
     * Starts a fresh discovery only when the adapter is enabled; results reach the list through
     * discoveryReceiver.
     */
    public void startScan() {
        try {
            Tools_LED_Utama.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isEnabled()) {
                if (!bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                // The list is emptied and re-bound before startDiscovery, so results from the new
                // search are not mixed with old entries.
                this.deviceEntries.clear();
                this.deviceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, this.deviceEntries));
                bluetoothAdapter.startDiscovery();
                // The "Hentikan" tag lets onSearchClick stop the search and lets refreshState
                // reset the button when discovery ends.
                this.searchButton.setTag("Hentikan");
                this.searchButton.setImageDrawable(getResources().getDrawable(DrawableIds.icon_stop));
                Toast.makeText(getApplicationContext(), "searcing ", 0).show();
                this.progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutMain);
        LinearLayout root = findViewById(ViewIds.rootLayoutId);
        root.setBackground(AppState.createBackgroundGradient(this));
        getSupportActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(1024);

        try {
            requestPermissions();
            // Registers this activity on the service reference when one exists, so that object can
            // reach the activity.
            if (AppState.serviceRef != null)
                AppState.serviceRef.ledTools = this;
            Tools_LED_Utama.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            this.powerButton = findViewById(ViewIds.powerButtonId);
            this.powerButton.setOnClickListener(view -> onPowerClick(view));
            this.pairingButton = findViewById(ViewIds.pairingButtonId);
            getSupportActionBar().hide();
            getWindow().getDecorView().setSystemUiVisibility(1024);
            this.searchButton = findViewById(ViewIds.searchButtonId);
            this.searchButton.setOnClickListener(view -> onSearchClick(view));
            this.filterButton = findViewById(ViewIds.filterButtonId);
            this.filterButton.setOnClickListener(view -> onFilterClick(view));
            // The initial tags must be set before turnOnBluetooth runs, since it and every click
            // handler read them.
            this.filterButton.setTag("All");
            this.pairingButton.setOnClickListener(view -> onPairingClick(view));
            this.pairingButton.setTag("Terdaftar");
            this.pairingButton.setImageDrawable(getResources().getDrawable(DrawableIds.paired_state));
            this.deviceList = findViewById(ViewIds.deviceListId);
            this.deviceList.setOnItemClickListener((parent, view, pos, id) -> onDeviceItemClick(parent, view, pos, id));
            this.progressBar = findViewById(ViewIds.progressBarId);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.device.action.FOUND");
            filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
            filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
            // The receiver is registered before turnOnBluetooth, which may start discovery in
            // "Pairing" mode, and is unregistered in onDestroy.
            registerReceiver(this.discoveryReceiver, filter);
            turnOnBluetooth();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Leaving the screen disables the Bluetooth adapter and closes the socket through the same
        // path as the power button.
        turnOffBluetooth();
        unregisterReceiver(this.discoveryReceiver);
        // networkReady is true from onStart until this point.
        AppState.networkReady = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super drops the saved view state, so a recreated activity
        // starts from onCreate's defaults.
        outState.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }


}
