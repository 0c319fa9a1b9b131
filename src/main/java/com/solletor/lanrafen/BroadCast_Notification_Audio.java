package com.solletor.lanrafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadCast_Notification_Audio extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    try {
      // Acts only while a controller exists and showHeader is off. Any other "Pos" still resets
      // errorCounter and deactivates the controller.
      if (LanrafenUtils.audioController != null && !LanrafenUtils.showHeader) {

        LanrafenUtils.errorCounter = 0;
        LanrafenUtils.audioController.setActive(false);
        String Channel = intent.getStringExtra("Pos");

        if (Channel != null && Channel.equals("Tarkhim")) {
          LanrafenUtils.retryCounter = 0;
          // The alert appears only when appVersion equals "Imsak -" followed by waktuTarhim
          // exactly.
          if (LanrafenUtils.appVersion.equals("Imsak -" + LanrafenSettings.waktuTarhim)) {
            // The player is created once and reused by later broadcasts.
            if (LanrafenUtils.settingsHolder == null) {
              LanrafenUtils.settingsHolder = new TarhimDialogPlayer(context);
            }

            LanrafenUtils.settingsHolder.showAlert();
            LanrafenUtils.isHijriMode = LanrafenUtils.gpsEnabled;

          }

        }

      }
    } catch (Exception e) {
    }
  }
}
