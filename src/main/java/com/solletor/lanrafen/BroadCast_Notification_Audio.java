package com.solletor.lanrafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadCast_Notification_Audio extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    try {
      // Acts only while the service runs with slowed polling (showHeader off). Any other "Pos"
      // still resets errorCounter and restores 1 s polling.
      if (AppState.serviceRef != null && !AppState.showHeader) {

        AppState.errorCounter = 0;
        AppState.serviceRef.restartPolling(false);
        String Channel = intent.getStringExtra("Pos");

        if (Channel != null && Channel.equals("Tarkhim")) {
          AppState.retryCounter = 0;
          // The alert appears only when appVersion equals "Imsak -" followed by waktuTarhim
          // exactly.
          if (AppState.appVersion.equals("Imsak -" + LanrafenSettings.waktuTarhim)) {
            // The player is created once and reused by later broadcasts.
            if (AppState.tarhimPlayer == null) {
              AppState.tarhimPlayer = new TarhimDialogPlayer(context);
            }

            AppState.tarhimPlayer.showAlert();
            AppState.isHijriMode = AppState.gpsEnabled;

          }

        }

      }
    } catch (Exception e) {
    }
  }
}
