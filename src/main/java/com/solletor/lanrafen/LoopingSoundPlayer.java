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
 * Loops an asset at the batteryFull volume, saving the previous media volume in
 * AppState.fajrHour.
 */
public class LoopingSoundPlayer {
	private Timer timer = new Timer();
	private TimerTask timerTask;
	MediaPlayer player = new MediaPlayer();
	Context context;
	private final Handler handler = new Handler();

	/**
	 * Returns true when the ringer is normal, vibrate or silent and the matching batteryFullMode
	 * setting is on; false means nothing plays.
	 */
	private boolean isSilentMode() {
		AudioManager man = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = man.getRingerMode();
		boolean showNotificationSound = false;
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL && LanrafenSettings.batteryFullModeSound) {
			showNotificationSound = true;
		}
		boolean showNotificationVibrate = false;
		if (ringerMode == AudioManager.RINGER_MODE_VIBRATE && LanrafenSettings.batteryFullModeVibrate) {
			showNotificationVibrate = true;
		}
		boolean showNotificationMute = false;
		if (ringerMode == AudioManager.RINGER_MODE_SILENT && LanrafenSettings.batteryFullModeSilent) {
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

			// A looping player keeps playing until stopPlayback is called, so this check only
			// finds it stopped after such a call.
			private void checkStopped() {
				try {
					//stop checking once playback has ended
					if (!isPlaying()) {
						stopPlayback();
						timerTask.cancel();
						if (timer != null) {
							timer.cancel();
						}
						timer = null;
					}
				} catch (Throwable ignored) {}
			}
		};
	}

	public LoopingSoundPlayer(Context sentContext) {
		context = sentContext;
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	/**
	 * Any current sound is stopped first. Only IOException is caught; a bad batteryFullVolume
	 * index or a non-numeric level throws to the caller.
	 */
	public void playLooping(String soundFile) {

		try {
			//if there's something playing stop it
			stopPlayback();
			//check if sound is enabled for the current ringer mode
			if (isSilentMode()) {
				//reset the player
				player.reset();
				//retrieve the sound file from the assets folder
				AssetFileDescriptor afd = context.getAssets().openFd("sounds/" + soundFile);
				//set loop mode
				player.setLooping(true);
				//set the data player
				try {
					player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} finally {
					afd.close();
				}
				//set the volume (gets converted to percent)
				int volumeValue = Integer.parseInt(context.getResources().getStringArray(ArrayIds.volumeLevels)[LanrafenSettings.batteryFullVolume]);
				// Same log curve as the other players: level 90 gives 0.5, 50 about 0.15.
				float volume = (float) (1 - (Math.log(100 - volumeValue) / Math.log(100)));
				player.setVolume(volume, volume);
				//get audio manager
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				//get the current media volume before adjustment
				if (AppState.fajrHour == 0) {
					// Nothing in this class sets fajrHour back to zero. After the first play that
					// finds it zero, later plays neither save the volume nor start a poll.
					if (AppState.sunriseHour > 0) {
						AppState.fajrHour = AppState.sunriseHour;
					} else if (AppState.sunsetHour > 0) {
						AppState.fajrHour = AppState.sunsetHour;
					} else {
						AppState.fajrHour = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					}
					if (timer != null) {
						timer.cancel();
					}
					timer = new Timer();
					createTimerTask();
					// First check after 5 s, then every 5 s.
					timer.schedule(timerTask, 5000, 5000);
				}
				//get max volume
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				//set the volume
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((volumeValue / 100.0f) * maxVolume), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				//prepare sound
				player.prepare();
				//start playback
				player.start();
			}
		} catch (IOException ignored) {}
	}

	/**
	 * Leaves the media volume as playLooping set it.
	 */
	public void stopPlayback() {
		//if there's something playing stop it
		if (player.isPlaying()) {
			//reset the player
			player.reset();
		}
	}
}
