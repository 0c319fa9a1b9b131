/*
 * Follows the same flow as the agenda receiver but over AppState.alarmItems. It matches the "Pos"
 * extra against each item's id and appends that item's detail text to AppState.userName.
 */
package com.solletor.lanrafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BroadCast_Notification_Alarm extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      String position = intent.getStringExtra("Pos");
      if (position != null && AppState.alarmItems.size() > 0) {
        for (int i = 0; i < AppState.alarmItems.size(); i++) {
          AlarmItem item = AppState.alarmItems.get(i);
          if (item.getId().equals(position)) {
            // The "|" goes in only when userName already holds text, so an empty name gets the
            // detail alone and each later match adds "|detail".
            if (!AppState.userName.equals("")) {
              AppState.userName += "|";
            }
            AppState.userName += item.getDetail();
            AppState.isHijriMode = true;
            AppState.dhuhaCalendar = Calendar.getInstance();
            AppState.dhuhaCalendar.set(Calendar.MINUTE, AppState.dhuhaCalendar.get(Calendar.MINUTE) + ((LanrafenSettings.alarmDurasi * 5) + 5));
          }
        }
      }
    } catch (Exception e) {
      e.getMessage();
      e.getMessage();
    }
  }
}
