/*
 * Handles an agenda broadcast. Each agenda item whose title equals the "Pos" extra has its icon
 * path appended to AppState.userName, separated by "|", and sets isHijriMode and a dhuhaCalendar
 * deadline.
 */
package com.solletor.lanrafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import app.lanrafen.ConfigItem;

public class BroadCast_Notification_Agenda extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    try {
      String position = intent.getStringExtra("Pos");
      if (position != null && AppState.agendaItems.size() > 0) {
        for (int i = 0; i < AppState.agendaItems.size(); i++) {
          ConfigItem item = AppState.agendaItems.get(i);
          if (item.getTitle().equals(position)) {

            if (!AppState.userName.equals("")) {
              AppState.userName += "|";
            }
            AppState.userName += item.getIconPath();
            AppState.isHijriMode = true;
            AppState.dhuhaCalendar = Calendar.getInstance();
            // The message stays for alarmDurasi * 5 + 5 minutes from now.
            AppState.dhuhaCalendar.set(Calendar.MINUTE, AppState.dhuhaCalendar.get(Calendar.MINUTE) + (LanrafenSettings.alarmDurasi * 5) + 5);

          }

        }
      }

    } catch (Exception e) {
      e.getMessage();
      e.getMessage();
    }
  }
}
