/*
 * Lets the user send settings commands to a Bluetooth-connected LED clock and keeps the chosen
 * values per device. It uses the socket held statically in Tools_LED_Utama. onCreate takes the
 * socket's streams, restores saved values keyed by the remote device address, and registers a
 * receiver that closes the socket and finishes on disconnect. It then wires three cascading
 * spinners and the buttons. Each handler changes a field, writes an ASCII command through
 * sendCommand, and reports the outcome in a Snackbar. saveSettings and loadSettings share an
 * 11-field pipe-separated format, and refreshDisplay is public for callers holding the
 * settingActivity reference.
 */
package com.solletor.lanrafen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.lanrafen.ArrayIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.LocationHelper;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

public class Tools_LED_Setting extends AppCompatActivity {

    InputStream inputStream=null;
    /**
     * Every command in this class is written to this stream, taken from the shared socket in
     * onCreate; nothing here replaces it later.
     */
    OutputStream outputStream=null;
    /**
     * formatIndex, showSecondsIndex and displayModeIndex are flipped only between 0 and 1 by their
     * toggles; the brightness buttons keep brightnessLevel within 0 to 10, while loadSettings
     * copies whatever number was stored.
     */
    int formatIndex =0;
    int brightnessLevel=0;
    int showSecondsIndex=0;
    int displayModeIndex=0;
    /**
     * Key under which this device's settings string is stored, so two clocks keep separate
     * settings.
     */
    public String deviceAddress;
    /**
     * Static, so it is created by the first instance and reused by later ones.
     */
    public static WidgetPrefs prefs;
    AppCompatButton syncClockButton, syncLocationButton,networkUpdateButton, formatButton,
            brightnessUpButton, brightnessDownButton,displayModeButton,showSecondsButton;
    AppCompatTextView clockText, locationText;

    /**
     * One "middle,outer" pair of spinner item texts per inner spinner position. The "0,0" default
     * matches no generated item, so the restore lookups find nothing and leave the default
     * selections.
     */
    String[] autoOffSettings={"0,0","0,0","0,0","0,0","0,0","0,0","0,0"};

    AppCompatSpinner innerSpinner, middleSpinner,outerSpinner;
    AppCompatButton autoOffButton;
    /**
     * True while saved selections are being restored. It starts true so the first spinner setup
     * restores, the inner listener sets it again, and the middle listener clears it after
     * restoring the outer spinner, so later user changes are not overridden.
     */
    boolean updatingInnerSpinner=true;
    AppCompatTextView outerTextView,middleTextView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(LayoutIds.toolsLedSetting);
        ((NestedScrollView) findViewById(ViewIds.scrollView)).setBackground(AppState.createBackgroundGradient(this));
        getSupportActionBar().hide();

        // Lets content draw behind the status bar, matching the gradient background set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        try
        {

            // Getting either stream can throw IOException, which jumps to the catch that shows the
            // message and closes the screen before any listener is bound.
            outputStream = Tools_LED_Utama.bluetoothSocket.getOutputStream();
            inputStream = Tools_LED_Utama.bluetoothSocket.getInputStream();
            syncClockButton = findViewById(ViewIds.syncClockButton);
            if(prefs==null){
                prefs = new WidgetPrefs(getBaseContext());
            }
            // deviceAddress must be set before loadSettings, because it is the preferences key.
            deviceAddress = Tools_LED_Utama.bluetoothSocket.getRemoteDevice().getAddress();
            Tools_LED_Utama.settingActivity = Tools_LED_Setting.this;
            // Loaded before the spinner listeners exist, so the first selection callbacks already
            // see the stored autoOffSettings.
            loadSettings();
            registerDisconnectReceiver();
            syncLocationButton = findViewById(ViewIds.syncLocationButton);
            networkUpdateButton = findViewById(ViewIds.networkUpdateButton);
            formatButton = findViewById(ViewIds.formatButton);
            brightnessUpButton = findViewById(ViewIds.brightnessUpButton);
            brightnessDownButton = findViewById(ViewIds.brightnessDownButton);
            showSecondsButton = findViewById(ViewIds.showSecondsButton);
            displayModeButton = findViewById(ViewIds.displayModeButton);
            clockText = findViewById(ViewIds.clockText);
            locationText = findViewById(ViewIds.locationText);
            innerSpinner = findViewById(ViewIds.innerSpinner);
            middleSpinner = findViewById(ViewIds.middleSpinner);
            outerSpinner = findViewById(ViewIds.outerSpinner);
            autoOffButton = findViewById(ViewIds.autoOffButton);
            middleTextView = findViewById(ViewIds.middleLabel);
            outerTextView = findViewById(ViewIds.outerLabel);
            ArrayAdapter<CharSequence> adapter =  ArrayAdapter.createFromResource(Tools_LED_Setting.this,
                    ArrayIds.autoOffTypes, LayoutIds.spinnerItem);
            innerSpinner.setAdapter(adapter);
            // Rebuilds the middle spinner's items whenever the auto-off type changes; that adapter
            // change in turn triggers the middle listener, which rebuilds the outer spinner.
            innerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView AV,View V,int c,long d)
                {
                    ArrayList<String> items2 = new ArrayList<>();
                    if (innerSpinner.getSelectedItem().toString().contains("Malam Hari")) {
                        middleTextView.setText("Mulai pada :");
                        outerTextView.setText("Sampai pada :");


                        items2.add("Tetap hidup");
                        // Produces hours 9 to 14 in 12-hour form: 9 gives "Jam 09.00", 12 gives
                        // "Jam 12.00", 13 gives "Jam 01.00", and 14 gives "Jam 02.00".
                        for (int j = 9; j < 15; j++) {
                            items2.add("Jam " + (String.valueOf(j - (j > 12 ? 12 : 0)).length() == 1 ? "0" : "") + String.valueOf(j - (j > 12 ? 12 : 0)) + ".00");
                        }
                    }
                    else
                    {
                        middleTextView.setText("Mulai Setelah :");
                        outerTextView.setText("Hidup Kembali Setelah :");

                        items2.add("Tetap hidup");
                        // Produces 26 entries, "3 Menit" through "28 Menit", after "Tetap hidup".
                        for (int j = 0; j < 26; j++)
                        {
                            items2.add((j+3) +" Menit");
                        }
                    }

                    // Set before setAdapter so the middle listener, fired by the new adapter, also
                    // restores the outer selection.
                    updatingInnerSpinner = true;
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getBaseContext(),
                            LayoutIds.spinnerItem, items2);
                    adapter2.setDropDownViewResource(LayoutIds.spinnerItem);
                    middleSpinner.setAdapter(adapter2);
                    if (updatingInnerSpinner) {
                        // c is still the inner spinner position here; the first half of the stored
                        // pair is the middle item text.
                        String[] values = autoOffSettings[c].split(",");
                        if (values.length == 2) {

                            // c is reused as an index into the new items; indexOf gives -1 when
                            // the stored text is absent, and the selection is then left alone.
                            c = items2.indexOf(values[0]);
                            if (c >= 0) {
                                middleSpinner.setSelection(c);
                            }
                        }
                    }
                }
                public void onNothingSelected(AdapterView AV) {}

            });
            middleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                public void onItemSelected(AdapterView AV,View V,int c,long d)
                {
                    ArrayList<String> items2 = new ArrayList<>();
                    if (middleSpinner.getSelectedItem().toString().contains("Tetap hidup")){
                        // With "Tetap hidup" the outer spinner gets a single empty item, which
                        // applyAutoOff never parses.
                        items2.add(0, "");
                    }else if (middleSpinner.getSelectedItem().toString().substring(0, 3).contains("Jam")){
                        // Reads the hour between the space and the dot, so "Jam 10.00" gives 10
                        // and the end list starts at 11.
                        int start = Integer.parseInt(middleSpinner.getSelectedItem().toString().substring(middleSpinner.getSelectedItem().toString().indexOf(" ") + 1, middleSpinner.getSelectedItem().toString().indexOf("."))) + 1;
                        // Starts above 8 run to hour 15, lower starts run to hour 3. "Jam 12.00"
                        // gives start 13 and the items "Jam 01.00" to "Jam 03.00". "Jam 01.00"
                        // gives "Jam 02.00" and "Jam 03.00".
                        for (int j = start; start > 8 ? j < 16 : j < 4; j++) {
                            items2.add("Jam " + (String.valueOf(j - (j > 12 ? 12 : 0)).length() == 1 ? "0" : "") + String.valueOf(j - (j > 12 ? 12 : 0)) + ".00");
                        }
                    }else{
                        // For a middle value of n minutes, j runs from n+1 to n+50 and each label
                        // adds 5. "3 Menit" gives 50 items, "9 Menit" to "58 Menit".
                        for (int j = Integer.parseInt(middleSpinner.getSelectedItem().toString().substring(0, middleSpinner.getSelectedItem().toString().indexOf(" "))) + 1;
                             j < (Integer.parseInt(middleSpinner.getSelectedItem().toString().substring(0, middleSpinner.getSelectedItem().toString().indexOf(" "))) + 1) +50 ; j++) {
                            items2.add((j+5) +" Menit");
                        }
                    }

                    ArrayAdapter<String> adapter2 = new ArrayAdapter<>(getBaseContext(),
                            LayoutIds.spinnerItem, items2);
                    adapter2.setDropDownViewResource(LayoutIds.spinnerItem);
                    outerSpinner.setAdapter(adapter2);
                    if (updatingInnerSpinner) {
                        // The restore uses the inner spinner's current position to pick the pair;
                        // the second half is the outer item text.
                        String[] values = autoOffSettings[innerSpinner.getSelectedItemPosition()].split(",");
                        if (values.length == 2) {
                            c = items2.indexOf(values[1]);
                            if (c >= 0){
                                outerSpinner.setSelection(c);
                            }
                        }
                        // Cleared only inside the restore branch, so after one restore, a user
                        // change in the middle spinner keeps the first outer item.
                        updatingInnerSpinner = false;
                    }
                }
                public void onNothingSelected(AdapterView AV) {}
            });
            bindListeners();

        }catch (IOException e)
        {
            Snackbar.make(findViewById(ViewIds.syncClockButton), e.getMessage(), Snackbar.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * method 1 asks LocationHelper for a network fix (mode 0), and method 2 asks for a GPS fix
     * (mode 1); any other value only sets colorIndex. Network use also needs hasNetworkConnection.
     */
    private void updateLocation(int method)
    {
        final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean status = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean status2 = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && hasNetworkConnection();
        // Assigned before any branch, whether or not a location request starts.
        AppState.colorIndex =1;
        if(status2 && method==1)
        {

            try{
                LocationHelper helper = new LocationHelper();
                // A fresh helper is stopped and then started; any exception from either call is
                // swallowed, so no message appears.
                helper.stopUpdates();
                helper.startLocating(getBaseContext(), 0);
            }
            catch (Exception ex)
            {
            }
        }

        else if(!status2 && method==1)
        {
            Toast.makeText(getBaseContext(),"Update via Internet tidak tersedia, tidak ada jaringan internet atau lokasi dinonaktifkan", Toast.LENGTH_SHORT).show();
        }
        else if(status && method==2)
        {
            try{
                Toast.makeText(getBaseContext(),"Proses update lokasi", Toast.LENGTH_SHORT).show();
                LocationHelper helper = new LocationHelper();
                helper.stopUpdates();
                helper.startLocating(getBaseContext(), 1);
            }
            catch (Exception ex)
            {
            }

        }
        else if(!status && method==2)
        {
            Toast.makeText(getBaseContext(),"Update via GPS tidak tersedia, lokasi dinonaktifkan", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super means nothing is restored on recreation; onCreate rebuilds state
        // from the socket and preferences instead.
        outState.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Closes the shared socket; the reference and networkReady are reset only if close
            // does not throw.
            Tools_LED_Utama.bluetoothSocket.close();
            Tools_LED_Utama.settingActivity = null;
            AppState.networkReady = false;

        } catch (IOException ignored) {}
    }

    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            // Reacts to the disconnect of any ACL link, not only the device at deviceAddress.
            if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction()))
            {
                if (Tools_LED_Utama.bluetoothSocket != null)
                {
                    try
                    {
                        // Close the socket connection
                        Tools_LED_Utama.bluetoothSocket.close();
                        // Reset state
                        Tools_LED_Utama.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Finishing leads to onDestroy, which closes the socket again and clears
                // settingActivity.
                finish();
            }
        }
    };

    private void registerDisconnectReceiver()
    {
        // Register receiver to listen for connection loss
        IntentFilter filter = new IntentFilter()  ;
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(disconnectReceiver, filter);
    }

    private String formatTwoDigits(int value)
    {
        // Pads single digits: 7 becomes "07", while 2024 and -5 are returned unchanged.
        return String.valueOf(value).length() == 1 ? "0" + value : String.valueOf(value);
    }

    private void syncClock(View location)
    {
        Calendar calendar = Calendar.getInstance();
        // The clock is sent one second ahead; second 59 carries into the next minute.
        calendar.add(Calendar.SECOND, 1);
        // Fields are read after the one-second shift, so the minute, hour and date carry over
        // consistently.
        int second = calendar.get(Calendar.SECOND);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if(second < 0)  // Normalize seconds
        {
            second += 60;
            minute--;
        }
        if(minute < 0)  // Normalize minutes
        {
            minute += 60;
            hour--;
        }
        if(hour < 0)    // Normalize hours
            hour += 24;
        // The command is "dat", then second, minute and hour as two digits each, then day of week
        // as one digit (Calendar gives 1 for Sunday to 7 for Saturday), then day and month as two
        // digits, the full year, and the suffix from LanrafenSettings.
        String command = "dat";
        command += formatTwoDigits(second);
        command += formatTwoDigits(minute);
        command += formatTwoDigits(hour);
        command += calendar.get(Calendar.DAY_OF_WEEK);
        command += formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        command += formatTwoDigits(calendar.get(Calendar.MONTH)+1);
        command += formatTwoDigits(calendar.get(Calendar.YEAR));
        command += LanrafenSettings.getSyncSuffix();
        // Shows the command before the closing "E" is appended.
        Snackbar.make(syncClockButton, command, Snackbar.LENGTH_SHORT).show();
        command += "E";
        boolean isSent = sendCommand(command);
        Snackbar.make(syncClockButton, isSent ? "Jam sudah disingkronkan" : "singkron jam gagal", Snackbar.LENGTH_SHORT).show();
    }

    private void syncLocation(View view)
    {
        String command;
        // The coordinates go in their default string form, for example "lt" + latitude + "bt" +
        // longitude + "E".
        command = "lt"+ LanrafenSettings.lokasiLatitude+"bt"+ LanrafenSettings.lokasiLongitude+"E";
        boolean isSent = sendCommand(command);
        Snackbar.make(syncLocationButton, isSent ? "Lokasi sudah disingkronkan" : "singkron lokasi gagal", Snackbar.LENGTH_SHORT).show();
    }

    private void networkUpdate(View view)
    {
        updateLocation(1);
    }

    private boolean hasNetworkConnection()
    {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // && binds tighter than ||, so each null check guards only its own network's state tests.
        // A network that is CONNECTING already counts as available.
        if (mobileInfo != null && (mobileInfo.getState() ==
                NetworkInfo.State.CONNECTED || mobileInfo.getState() == NetworkInfo.State.CONNECTING) ||
                wifiInfo != null && (wifiInfo.getState() ==
                        NetworkInfo.State.CONNECTING || wifiInfo.getState() ==
                        NetworkInfo.State.CONNECTED))
        {
            return true;
        }
        else if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED ||
                wifiInfo != null && wifiInfo.getState() ==
                        NetworkInfo.State.DISCONNECTED)
        {
            return false;
        }
        // Both the DISCONNECTED case and every other state end as false.
        return false;
    }

    private void toggleFormat(View view)
    {
        // Saved before sending, so the toggled value is stored even if the write fails, unlike
        // brightness.
        formatIndex = formatIndex == 0 ? 1 : 0;
        saveSettings();
        // Sends "f120" or "f121"; the message reads index 1 as 12-hour and 0 as 24-hour. Unlike
        // the clock and location commands, no trailing "E" is appended.
        boolean isSent = sendCommand("f12"+formatIndex);
        Snackbar.make(formatButton, isSent ? "Format sudah diubah |Format :"+ (formatIndex==1?12:24) : "singkron Format gagal", Snackbar.LENGTH_SHORT).show();
    }

    private void increaseBrightness(View view)
    {
        brightnessLevel ++;
        // Pressing up at 10 sends 10 again and disables the button. Values 0 to 10 are sent.
        // Brightness is saved only after a successful write.
        if (brightnessLevel > 10)
        {
            brightnessLevel = 10;
            brightnessUpButton.setEnabled(false);
        }
        // After any increase the level is above the lower bound, so the down button is re-enabled.
        brightnessDownButton.setEnabled(true);
        boolean isSent = sendCommand("brg"+brightnessLevel);
        if (isSent)
        {
            Snackbar.make(brightnessDownButton, ("Kecerahan sudah diubah |level :"+brightnessLevel), Snackbar.LENGTH_SHORT).show();
            saveSettings();
        }
        else
        {
            Snackbar.make(brightnessDownButton, "singkron kecerahan gagal", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void decreaseBrightness(View view)
    {
        brightnessLevel--;
        // Pressing down at 0 sends 0 again and disables the button, mirroring the upper bound.
        if (brightnessLevel < 0)
        {
            brightnessLevel = 0;
            brightnessDownButton.setEnabled(false);
        }
        // After any decrease the level is below 10, so the up button is re-enabled.
        brightnessUpButton.setEnabled(true);
        boolean isSent = sendCommand("brg"+brightnessLevel);
        if (isSent)
        {
            Snackbar.make(brightnessUpButton, ("Kecerahan sudah diubah |level :"+brightnessLevel), Snackbar.LENGTH_SHORT).show();
            // As when increasing, the level is saved only after a successful write; a failed write
            // leaves the field changed but the stored value as it was.
            saveSettings();
        }
        else
        {
            Snackbar.make(brightnessUpButton, "singkron kecerahan gagal", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void toggleShowSeconds(View view)
    {
        showSecondsIndex = showSecondsIndex == 0 ? 1 : 0;
        saveSettings();
        // Sends "dtk0" or "dtk1"; the message treats 0 as hidden and 1 as shown.
        boolean isSent = sendCommand("dtk"+showSecondsIndex);
        Snackbar.make(showSecondsButton, isSent ? "Show Detik sudah diubah |Status :"+(showSecondsIndex==0?"hapus":"Tampil") : "singkron Show Detik gagal", Snackbar.LENGTH_SHORT).show();
    }

    private void toggleDisplayMode(View view)
    {
        displayModeIndex = displayModeIndex == 0 ? 1 : 0;
        saveSettings();
        // Sends "wis0" or "wis1"; the message labels 1 as "WIS" and 0 as "WS".
        boolean isSent = sendCommand("wis"+displayModeIndex);
        Snackbar.make(displayModeButton, isSent ? "Display Jam sudah diubah |Status :"+(displayModeIndex==1?"WIS" : "WS") : "Display Jam gagal diubah", Snackbar.LENGTH_SHORT).show();
    }

    private void applyAutoOff(View view)
    {
        // The inner spinner position is sent as is, ahead of the four time digits.
        int selectedStartTime = innerSpinner.getSelectedItemPosition();
        String selectedEndTime;
        int startTimeInt;
        int endTimeInt;
        if (middleSpinner.getSelectedItem().toString().contains("Tetap hidup")){
            selectedEndTime = "0000";
            startTimeInt = 0;
            endTimeInt = 0;
        }else if (middleSpinner.getSelectedItem().toString().substring(0, 3).contains("Jam")){
            startTimeInt = Integer.parseInt(middleSpinner.getSelectedItem().toString().substring(middleSpinner.getSelectedItem().toString().indexOf(" ") + 1, middleSpinner.getSelectedItem().toString().indexOf(".")));
            endTimeInt = Integer.parseInt(outerSpinner.getSelectedItem().toString().substring(outerSpinner.getSelectedItem().toString().indexOf(" ") + 1, outerSpinner.getSelectedItem().toString().indexOf(".")));
            // Both values fit two digits, because hours run 1 to 12 and minutes run 3 to 83. A
            // night range of "Jam 10.00" to "Jam 02.00" at position 1 sends "off11002".
            selectedEndTime = (String.valueOf(startTimeInt).length() == 1 ? "0" : "") + startTimeInt
                    + (String.valueOf(endTimeInt).length() == 1 ? "0" : "") + endTimeInt;
        }else{
            // Parses the leading number of each minute label: "5 Menit" and "20 Menit" give
            // "0520".
            startTimeInt = Integer.parseInt(middleSpinner.getSelectedItem().toString().substring(0, middleSpinner.getSelectedItem().toString().indexOf(" ")));
            endTimeInt = Integer.parseInt(outerSpinner.getSelectedItem().toString().substring(0, outerSpinner.getSelectedItem().toString().indexOf(" ")));
            selectedEndTime = (String.valueOf(startTimeInt).length() == 1 ? "0" : "") + startTimeInt
                    + (String.valueOf(endTimeInt).length() == 1 ? "0" : "") + endTimeInt;
        }
        boolean isSent = sendCommand("off" + selectedStartTime + selectedEndTime);
        if (isSent)
        {
            // Only "Tetap hidup" yields "0000", because parsed hours start at 1 and minutes at 3.
            if (selectedEndTime.contains("0000")){
                Snackbar.make(middleSpinner, ("Setting auto off diupdate |Tetap hidup"),Snackbar.LENGTH_SHORT).show();
            }else if (middleSpinner.getSelectedItem().toString().substring(0, 3).contains("Jam")){
                Snackbar.make(middleSpinner, ("Setting auto off diupdate | Mulai jam " + startTimeInt + ", Sampai jam" + endTimeInt),
                        Snackbar.LENGTH_SHORT).show();
            }else
                Snackbar.make(middleSpinner, ("Setting auto off diupdate | Mulai lebih : " + startTimeInt + " Menit, Sampai lebih " + endTimeInt + " Menit"),
                        Snackbar.LENGTH_SHORT).show();

            // Stores item texts for the spinner restore, and only after a successful write. With
            // "Tetap hidup" this is "Tetap hidup,", and split drops the trailing empty part, so
            // restore sees one value and skips; position 0 is already "Tetap hidup".
            autoOffSettings[selectedStartTime] = middleSpinner.getSelectedItem() + "," + outerSpinner.getSelectedItem();
            saveSettings();
        }
    }

    private void loadSettings()
    {
        String val = prefs.getValue(deviceAddress);
        if(!val.equals(""))
        {
            // The pipe is escaped because split takes a regular expression.
            String[] values = val.split("\\|");
            // Exactly 4 numbers plus 7 auto-off pairs, as written by saveSettings; any other count
            // keeps the defaults. A non-numeric field throws NumberFormatException, which the
            // IOException handler in onCreate does not catch.
            if (values.length == 11)
            {
                formatIndex = Integer.valueOf(values[0]);
                brightnessLevel = Integer.valueOf(values[1]);
                showSecondsIndex = Integer.valueOf(values[2]);
                displayModeIndex = Integer.valueOf(values[3]);
                autoOffSettings[0] = values[4];
                autoOffSettings[1] = values[5];
                autoOffSettings[2] = values[6];
                autoOffSettings[3] = values[7];
                autoOffSettings[4] = values[8];
                autoOffSettings[5] = values[9];
                autoOffSettings[6] = values[10];
            }
        }
    }

    private void bindListeners()
    {
        // Bound last in onCreate, after every button field has been looked up.
        syncClockButton.setOnClickListener(this::syncClock);
        syncLocationButton.setOnClickListener(this::syncLocation);
        networkUpdateButton.setOnClickListener(this::networkUpdate);
        formatButton.setOnClickListener(this::toggleFormat);
        brightnessUpButton.setOnClickListener(this::increaseBrightness);
        brightnessDownButton.setOnClickListener(this::decreaseBrightness);
        showSecondsButton.setOnClickListener(this::toggleShowSeconds);
        displayModeButton.setOnClickListener(this::toggleDisplayMode);
        autoOffButton.setOnClickListener(this::applyAutoOff);
    }

    private void saveSettings()
    {
        // Produces for example "0|7|1|0|Jam 09.00,Jam 02.00|0,0|…"; the spinner texts contain
        // commas but no pipes, so loadSettings can split on the pipe.
        String settings = formatIndex +"|" + brightnessLevel +"|" + showSecondsIndex +"|" + displayModeIndex;
        for (int i = 0; i < autoOffSettings.length; i++)
        {
            settings += "|"+autoOffSettings[i];
        }
        prefs.putValue(deviceAddress, settings);
    }

    private boolean sendCommand(String command)
    {
        // getBytes uses the platform default charset, but every command built here is plain ASCII.
        byte[] data = command.getBytes();
        try
        {
            outputStream.write(data);
            // True only means write did not throw; no reply is read from the device.
            return true;
        }
        catch (IOException e)
        {
        }
        return false;
    }

    public void refreshDisplay()
    {
        // Two lines, each a time formatted by AppState followed by a zone suffix.
        CharSequence text = AppState.formatTimeSecondsAlt(AppState.fajrCalendar) + " " + AppState.getTimeZoneSuffix("wib") + "\n" + AppState.formatTimeSecondsSecondary(AppState.currentCalendar) + " " + AppState.getTimeZoneSuffix("wis");
        clockText.setText(text + "");
        // Up to three decimals, so 106.8456 shows as "106.846".
        NumberFormat formatter = new DecimalFormat("###.###");
        // The location name line is added only when the name is non-empty.
        locationText.setText(LanrafenSettings.lokasiName.equals("") ? ("LT :" + formatter.format(LanrafenSettings.lokasiLatitude) + " | "+ "BT :" + formatter.format(LanrafenSettings.lokasiLongitude))
                : (LanrafenSettings.lokasiName + "\nLT :"+ formatter.format(LanrafenSettings.lokasiLatitude) + " | "+ "BT :" + formatter.format(LanrafenSettings.lokasiLongitude)));
        if(networkUpdateButton!= null)
        {
            // Re-checks connectivity on each refresh, so the network update button follows network
            // state.
            networkUpdateButton.setEnabled(hasNetworkConnection());
        }
        if(syncLocationButton != null && locationText != null)
        {
            syncLocationButton.setEnabled(!locationText.getText().equals(""));
        }
    }
}
