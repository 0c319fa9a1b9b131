/*
 * On the "action.cancel.notif" action, matched case-insensitively, stops only the first active
 * source: the prayer sound dialog, then the tarhim player, then a pending userName message.
 * autoTimeEnabled is cleared only when one of them was handled.
 */
package com.solletor.lanrafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Broadcast_Cancel_Notification extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    if (intent.getAction().equalsIgnoreCase("action.cancel.notif")) {
      if (AppState.prayerSoundDialog != null) {
        AppState.prayerSoundDialog.stopPlayback();
        AppState.prayerSoundDialog.hideAlert();
      } else if (AppState.tarhimPlayer != null) {
        AppState.tarhimPlayer.stopPlayback();
        AppState.tarhimPlayer.hideAlert();
      } else if (!AppState.userName.equals("")) {
        AppState.userName = "";
      } else {
        return;
      }
      AppState.autoTimeEnabled = false;
    }
  }
}
