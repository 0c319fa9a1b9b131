/*
 * On each broadcast, checks the sticky BATTERY_CHANGED state against a full-charge rule. When the
 * battery is not full or not charging, it stops the looping sound and may restore the music
 * volume. When it is full on AC power, it loops BatteryFull.mp3.
 */
package com.solletor.lanrafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class Broadcast_Status_Battery extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    try {

      if (AppState.batteryFullPlayer == null) {
        AppState.batteryFullPlayer = new LoopingSoundPlayer(context);
      }
      // A null receiver returns the last sticky battery intent without registering; the plug type
      // below comes from the incoming intent instead.
      Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      int status = batteryIntent.getIntExtra("status", -1);
      boolean isCharging = status == 2 || status == 5;
      int chargePlug = intent.getIntExtra("plugged", -1);
      boolean acCharge = chargePlug == 1;
      int level = batteryIntent.getIntExtra("level", -1);
      int scale = batteryIntent.getIntExtra("scale", -1);
      // Level 100 with scale 100 gives exactly 1.0, while 99 of 100 gives 0.99 and counts as not
      // full.
      float Level = (float) level / (float) scale;
      if (!isCharging || Level < 1.0D) {
        AppState.batteryFullPlayer.stopPlayback();
        // A positive fajrHour is applied as the music stream volume and then reset to 0, so it is
        // used only once.
        if (AppState.fajrHour > 0) {
          AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
          audioManager.setStreamVolume(
                  AudioManager.STREAM_MUSIC
                  , AppState.fajrHour
                  , AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
          );
          AppState.fajrHour = 0;
        }
      }
      if (Level == 1.0D && isCharging && acCharge && !AppState.batteryFullPlayer.isPlaying()) {
        AppState.batteryFullPlayer.playLooping("BatteryFull.mp3");
      }
    } catch (Exception e) {
    }
  }
}
