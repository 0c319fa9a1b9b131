/*
 * Shows four permission buttons, an app-settings button and a close button, and tracks progress in
 * AppState.preferences. Each permission button opens a PermissionDialog with its own index from 0
 * to 3 and raises a shared click count. That count is saved as "IsDone" and restored in onCreate,
 * so progress carries across launches. Four clicks, or leaving with the ready checkbox ticked,
 * store "Permisi" as "ready", and onBackPressed checks that value before allowing back. Destroying
 * the screen starts a location update and clears AppState.networkReady, which onStart sets.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.snackbar.Snackbar;

import app.lanrafen.LayoutIds;
import app.lanrafen.LocationHelper;
import app.lanrafen.PermissionDialog;
import app.lanrafen.ViewIds;

public class Activity_List_Permission extends AppCompatActivity {
  Context appContext;
  AppCompatCheckBox readyCheckBox;
  AppCompatButton firstPermissionButton;
  AppCompatButton thirdPermissionButton;
  AppCompatButton secondPermissionButton;
  AppCompatButton fourthPermissionButton;
  AppCompatButton settingsButton;
  AppCompatButton closeButton;
  /**
   * Total clicks on the permission buttons, seeded from the stored "IsDone" value; it counts
   * clicks, so any four presses reach the ready threshold.
   */
  int doneCount = 0;

  /**
   * Removing "IsDone" drops the saved click count once readiness is recorded; any exception from
   * the store is swallowed.
   */
  private void markPermissionsReady() {
    try {
      AppState.preferences.putValue("Permisi", "ready");
      AppState.preferences.removeKey("IsDone");
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Picks the mode passed to LocationHelper.startLocating: 0 when the network provider is enabled
   * and a mobile or Wi-Fi link is up, otherwise 1 when GPS is enabled, and nothing when neither
   * holds. The toast and the colorIndex change happen in every case.
   */
  private void updateLocation() {
    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    boolean gpsOk = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    boolean netOk = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            && isNetworkAvailable();
    Toast.makeText(appContext, "Proses update lokasi", Toast.LENGTH_SHORT).show();
    AppState.colorIndex = 1;
    try {
      if (netOk) {
        LocationHelper helper = new LocationHelper();
        helper.stopUpdates();
        helper.startLocating(appContext, 0);
      } else if (gpsOk) {
        LocationHelper helper = new LocationHelper();
        helper.stopUpdates();
        helper.startLocating(appContext, 1);
      }
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Asks ConnectivityManager for network types 0 and 1 and returns true when either is connected
   * or connecting. Every other state, including null info for both, ends in false.
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
    if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
            || (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTING)
            || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTING)
            || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
      return true;
    } else if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.DISCONNECTED)
            || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.DISCONNECTED)) {
      return false;
    }
    return false;
  }

  /**
   * Starting from a stored "IsDone" of 3, this click makes 4, writes "4" and marks readiness.
   * Later clicks write "5", "6" and so on without marking again.
   */
  private void onFirstPermissionClick(View view) {
    new PermissionDialog(this, 0).show();
    this.doneCount++;
    AppState.preferences.putValue("IsDone", String.valueOf(doneCount));
    if (doneCount == 4) {
      markPermissionsReady();
    }

  }

  private void onSecondPermissionClick(View view) {
    new PermissionDialog(this, 1).show();
    this.doneCount++;
    AppState.preferences.putValue("IsDone", String.valueOf(doneCount));
    if (doneCount == 4) {
      markPermissionsReady();
    }
  }

  private void onThirdPermissionClick(View view) {
    new PermissionDialog(this, 2).show();
    this.doneCount++;
    AppState.preferences.putValue("IsDone", String.valueOf(doneCount));
    if (doneCount == 4) {
      markPermissionsReady();
    }
  }

  private void onFourthPermissionClick(View view) {
    new PermissionDialog(this, 3).show();
    this.doneCount++;
    AppState.preferences.putValue("IsDone", String.valueOf(doneCount));
    if (doneCount == 4) {
      markPermissionsReady();
    }
  }

  private void openAppSettings(View view) {
    startActivity(new Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + appContext.getPackageName())
    ));
  }

  private void onCloseClick(View view) {
    finish();
  }

  /**
   * Back only leaves once "Permisi" holds a non-empty value. Until then a snackbar anchored on the
   * first permission button asks for all permissions.
   */
  @Override
  public void onBackPressed() {
    try {
      if (AppState.preferences.getValue("Permisi").equals("")) {
        Snackbar.make(
                firstPermissionButton,
                "Anda Perlu memberikan semua izin yang dibutuhkan sebelum melanjutkan.",
                0
        ).show();
      } else {
        super.onBackPressed();
      }
    } catch (Exception e) {
      // ignore
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      this.appContext = this;
      this.doneCount = 0;
      // A non-numeric stored count makes parseInt throw, and the outer catch then ends setup
      // silently with no listeners attached.
      if (!AppState.preferences.getValue("IsDone").equals("")) {
        this.doneCount = Integer.parseInt(AppState.preferences.getValue("IsDone"));
      }
      setContentView(LayoutIds.activityListPermission);
      try {
        getSupportActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(1024);
      } catch (Exception e) {
        // ignore
      }
      readyCheckBox = findViewById(ViewIds.permissionReadyCheck);
      readyCheckBox.setVisibility(View.GONE);
      Intent intent = getIntent();
      Bundle extras = intent.getExtras();
      // The ready checkbox is shown, unchecked, only when the launching intent carries "First"
      // equal to "OK".
      if (extras != null) {
        String flag = (String) extras.get("First");
        if (flag.equals("OK")) {
          readyCheckBox.setChecked(false);
          readyCheckBox.setVisibility(View.VISIBLE);
        }
      }
      AppState.hijriDateStale = true;
      firstPermissionButton = findViewById(ViewIds.permissionButtonFirst);
      thirdPermissionButton = findViewById(ViewIds.permissionButtonThird);
      secondPermissionButton = findViewById(ViewIds.permissionButtonSecond);
      fourthPermissionButton = findViewById(ViewIds.permissionButtonFourth);
      settingsButton = findViewById(ViewIds.appSettingsButton);
      closeButton = findViewById(ViewIds.permissionCloseButton);
      firstPermissionButton.setOnClickListener(v -> onFirstPermissionClick(v));
      secondPermissionButton.setOnClickListener(v -> onSecondPermissionClick(v));
      thirdPermissionButton.setOnClickListener(v -> onThirdPermissionClick(v));
      fourthPermissionButton.setOnClickListener(v -> onFourthPermissionClick(v));
      settingsButton.setOnClickListener(v -> openAppSettings(v));
      closeButton.setOnClickListener(v -> onCloseClick(v));

    } catch (Exception e) {
      // ignore
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A location update starts on every destroy. A ticked checkbox then stores readiness even if
    // fewer than four buttons were pressed.
    updateLocation();
    if (readyCheckBox.isChecked()) {
      markPermissionsReady();
    }
    AppState.networkReady = false;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Clearing after the superclass has written its state means a recreated activity receives an
    // empty bundle.
    outState.clear();
  }

  @Override
  protected void onStart() {
    super.onStart();
    AppState.networkReady = true;
  }
}
