package com.solletor.lanrafen;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import app.lanrafen.ArrayIds;

/**
 * Plays Hour.mp3 once at the jam volume, saving the previous media volume in
 * AppState.sunsetHour.
 */
public class HourChimePlayer {

	private Timer timer = null;
	private TimerTask timerTask;
	MediaPlayer player = new MediaPlayer();
	Context context;

	private final Handler handler = new Handler();

	/**
	 * Returns true when the ringer is normal, vibrate or silent and the matching jamMode setting
	 * is on; false means no chime.
	 */
	private boolean isSilentMode() {
		AudioManager man = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = man.getRingerMode();
		boolean showNotificationSound = false;
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL && LanrafenSettings.jamModeSound) {
			showNotificationSound = true;
		}
		boolean showNotificationVibrate = false;
		if (ringerMode == AudioManager.RINGER_MODE_VIBRATE && LanrafenSettings.jamModeVibrate) {
			showNotificationVibrate = true;
		}
		boolean showNotificationMute = false;
		if (ringerMode == AudioManager.RINGER_MODE_SILENT && LanrafenSettings.jamModeSilent) {
			showNotificationMute = true;
		}
		return showNotificationSound || showNotificationVibrate || showNotificationMute;
	}

	private void createTimerTask() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(this::checkStopped);
			}

			private void checkStopped() {
				try {
					//stop checking once playback has ended
					if (!isPlaying()) {
						stopPlayback();
						timerTask.cancel();
						timer.cancel();
						timer = null;
					}
				} catch (Throwable ignored) {}
			}
		};
	}

	public HourChimePlayer(Context sentContext) {
		context = sentContext;
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	/**
	 * Only IOException is caught; a bad jamVolume index or a non-numeric level throws to the
	 * caller.
	 */
	public void playHourChime() {
		try {
			//check if sound is enabled for the current ringer mode
			if (isSilentMode()) {
				//reset the player
				player.reset();
				//retrieve the sound file from the assets folder
				AssetFileDescriptor afd = context.getAssets().openFd("sounds/Hour.mp3");
				//set the data player
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				//prepare sound
				player.prepare();
				//set the volume (gets converted to percent)
				int volumeValue = Integer.parseInt(context.getResources().getStringArray(ArrayIds.volumeLevels)[LanrafenSettings.jamVolume]);
				// Level 90 gives 0.5, 50 about 0.15, 0 gives silence.
				float volume = (float) (1 - (Math.log(100 - volumeValue) / Math.log(100)));
				//get audio manager
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				//get the current media volume before adjustment
				if (AppState.sunsetHour == 0) {
					// Zero sunsetHour means no volume is saved; a value the other players already
					// saved is reused. Nothing in this class clears sunsetHour.
					if (AppState.sunriseHour > 0) {
						AppState.sunsetHour = AppState.sunriseHour;
					} else if (AppState.fajrHour > 0) {
						AppState.sunsetHour = AppState.fajrHour;
					} else {
						AppState.sunsetHour = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					}
					if (timer != null) timer.cancel();
					timer = new Timer();
					createTimerTask();
					// First check after 5 s, then every 5 s.
					timer.schedule(timerTask, 5000, 5000);
				}
				//get max volume
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				//set the volume
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((volumeValue / 100.0f) * maxVolume), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				// Here the player volume is applied after prepare, just before start.
				player.setVolume(volume, volume);
				player.start();
			}
		} catch (IOException ignored) {}
	}

	/**
	 * Does not restore the media volume.
	 */
	public void stopPlayback() {
		//if there's something playing stop it
		if (player.isPlaying()) {
			player.reset();
		}
	}

}
