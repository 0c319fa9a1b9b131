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
      if (position != null && LanrafenUtils.alarmList.size() > 0) {
        for (int i = 0; i < LanrafenUtils.alarmList.size(); i++) {
          AlarmItem item = LanrafenUtils.alarmList.get(i);
          // Every item whose key equals "Pos" is appended, separated by "|".
          if (item.getKey().equals(position)) {
            if (!LanrafenUtils.userName.equals("")) {
              LanrafenUtils.userName += "|";
            }
            LanrafenUtils.userName += item.getDisplayText();
            LanrafenUtils.isHijriMode = true;
            LanrafenUtils.dhuhaCalendar = Calendar.getInstance();
            // Adds to the current minute, and a lenient Calendar rolls overflow into the next
            // hour. For example, minute 58 with alarmDurasi 1 becomes 68, which is 8 past the next
            // hour.
            LanrafenUtils.dhuhaCalendar.set(Calendar.MINUTE, LanrafenUtils.dhuhaCalendar.get(Calendar.MINUTE) + ((LanrafenSettings.alarmDurasi * 5) + 5));
          }
        }
      }
    } catch (Exception e) {
      e.getMessage();
      e.getMessage();
    }
  }
}
