package com.solletor.lanrafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Broadcast_Cancel_Notification extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    if (intent.getAction().equalsIgnoreCase("action.cancel.notif")) {
      // Only the first present target is handled. When none is present, the early return leaves
      // autoTimeEnabled unchanged.
      if (LanrafenUtils.mainDataHolder != null) {
        LanrafenUtils.mainDataHolder.stopPlayback();
        LanrafenUtils.mainDataHolder.hideAlert();
      } else if (LanrafenUtils.settingsHolder != null) {
        LanrafenUtils.settingsHolder.stopPlayback();
        LanrafenUtils.settingsHolder.hideAlert();
      } else if (!LanrafenUtils.userName.equals("")) {
        LanrafenUtils.userName = "";
      } else {
        return;
      }
      LanrafenUtils.autoTimeEnabled = false;
    }
  }
}
