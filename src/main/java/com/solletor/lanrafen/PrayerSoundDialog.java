package com.solletor.lanrafen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import app.lanrafen.ArrayIds;
import app.lanrafen.ImageIds;
import app.lanrafen.StringIds;

/**
 * Shows the adzan or imsak prompt as a system overlay and plays the matching asset. The media
 * stream volume it raises is saved in AppState.sunriseHour and put back once playback ends.
 */
public class PrayerSoundDialog {

	//variable declaration
	private AlertDialog dialog = null;
	MediaPlayer player = new MediaPlayer();
	Context context;
	int state = 0;
	private Timer timer = null;
	private TimerTask timerTask;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the poll's check
	 * runs there.
	 */
	private final Handler handler = new Handler();
	String title = "";
	String message = "";

	private void buildDialog() {
		// build the dialog
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		// positive button
		adb.setPositiveButton("Ya", (dialog, id) -> {
			// Stopping playback also restores the saved media volume.
			onConfirm(dialog, id);
		});
		// negative button
		adb.setNegativeButton("Tidak", (dialog, id) -> {
			// Cancels the dialog only; any sound keeps playing.
			onCancel(dialog, id);
		});
		// alert icon
		adb.setIcon(ImageIds.iconApp);
		// create and resize the dialog
		dialog = adb.create();
		Window w = dialog.getWindow();
		WindowManager.LayoutParams wma = w.getAttributes();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(wma);
		// 280 dp is converted to pixels for this display, e.g. 560 px at density 2.0.
		lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
		//the window type depends on the android version
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// From Android 8.0 an app overlay must use TYPE_APPLICATION_OVERLAY, so TYPE_TOAST stays
		// only on older versions.
		w.setType(WindowManager.LayoutParams.TYPE_TOAST);
		if (currentapiVersion >= Build.VERSION_CODES.O) {
			w.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		// keep the dialog open when touching outside of it
		dialog.setInverseBackgroundForced(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Values 0 to 4 of muadzinNonShubuh pick 101.mp3 to 105.mp3; any other value falls back to
	 * 101.mp3.
	 */
	private String getSoundFile() {
		String soundFile = "101.mp3";
		switch (LanrafenSettings.muadzinNonShubuh) {
			case 0 -> soundFile = "101.mp3";
			case 1 -> soundFile = "102.mp3";
			case 2 -> soundFile = "103.mp3";
			case 3 -> soundFile = "104.mp3";
			case 4 -> soundFile = "105.mp3";
		}
		return soundFile;
	}

	/**
	 * Values 0 to 3 of muadzinShubuh pick 201.mp3 to 204.mp3; any other value falls back to
	 * 201.mp3.
	 */
	private String getAlternateSoundFile() {
		//get preferences
		String soundFile = "201.mp3";
		switch (LanrafenSettings.muadzinShubuh) {
			case 0 -> soundFile = "201.mp3";
			case 1 -> soundFile = "202.mp3";
			case 2 -> soundFile = "203.mp3";
			case 3 -> soundFile = "204.mp3";
		}
		return soundFile;
	}

	private boolean shouldPlayImsak() {
		// A negative hijriMonth runs getMoonPhases for the current year and month before the
		// check.
		if (AppState.hijriMonth < 0) {
			// calculate hijri month
			long year = Calendar.getInstance().get(Calendar.YEAR);
			// Calendar.MONTH is zero-based; adding one gives 1 to 12.
			byte month = (byte) (Calendar.getInstance().get(Calendar.MONTH) + 1);
			new CalendarRenderer().getMoonPhases(year, month);
		}
		// Notifikasi Imsak turns the alert on; "Hanya Imsak Ramadan" keeps it to Ramadan.
		return LanrafenSettings.notifImsak && (AppState.hijriMonth == 9 || !LanrafenSettings.imsakRamadan);
	}

	/**
	 * Returns true when sound is allowed: the ringer is normal, vibrate or silent and the matching
	 * adzanMode setting is on.
	 */
	private boolean isSilentMode() {
		AudioManager man = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = man.getRingerMode();
		boolean showNotificationSound = false;
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL && LanrafenSettings.adzanModeSound) {
			showNotificationSound = true;
		}
		boolean showNotificationVibrate = false;
		if (ringerMode == AudioManager.RINGER_MODE_VIBRATE && LanrafenSettings.adzanModeVibrate) {
			showNotificationVibrate = true;
		}
		boolean showNotificationMute = false;
		if (ringerMode == AudioManager.RINGER_MODE_SILENT && LanrafenSettings.adzanModeSilent) {
			showNotificationMute = true;
		}
		return showNotificationSound || showNotificationVibrate || showNotificationMute;
	}

	//------------------------------------------------------------------------
	//constructor
	public PrayerSoundDialog(Context sentContext) {
		context = sentContext;
		buildDialog();
	}

	//------------------------------------------------------------------------
	//methods
	private void onConfirm(DialogInterface dialog, int id) {
		stopPlayback();
	}

	private static void onCancel(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	private void createTimerTask() {
		timerTask = new TimerTask() {
			private final Timer ownTimer = timer;

			@Override
			public void run() {
				// The TimerTask runs on the timer's own thread; posting moves the check onto the
				// handler's thread, where the dialog and player are used.
				handler.post(this::checkStopped);
			}

			// Once playback has ended, hides the dialog, which also restores the volume, and stops
			// polling. Any error is swallowed.
			private void checkStopped() {
				try {
					if (!isPlaying()) {
						hideAlert();
						cancel();
						ownTimer.cancel();
						if (timerTask == this) {
							timerTask = null;
							timer = null;
						}
					}
				} catch (Throwable ignored) {}
			}
		};
	}

	private boolean playSound(String soundFile) {
		// Imsak.mp3 plays whatever the ringer settings say. Only IOException is caught and gives
		// false; a bad adzanVolume index or a non-numeric volumeLevels entry throws out of this
		// method.
		try {
			//check if should play sound
			if (isSilentMode() || soundFile.contains("Imsak.mp3")) {
				//reset the player
				player.reset();
				//retrieve the sound file from the assets folder
				AssetFileDescriptor afd = context.getAssets().openFd("sounds/" + soundFile);
				//set the data player
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				//set the volume (gets converted to percent)
				int volumeValue = Integer.parseInt(context.getResources().getStringArray(ArrayIds.volumeLevels)[LanrafenSettings.adzanVolume]);
				// Maps levels 0 to 99 onto a 0 to 1 player volume along a log curve: 90 gives 0.5,
				// 50 about 0.15, 0 gives 0.
				float volume = (float) (1 - (Math.log(100 - volumeValue) / Math.log(100)));
				player.setVolume(volume, volume);
				//get audio manager
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				//get the current media volume before adjustment
				if (AppState.sunriseHour == 0) {
					// Zero in sunriseHour means no volume is saved yet. A value the other players
					// already saved in fajrHour or sunsetHour comes first, since the stream may
					// already be raised. The poll starts only here, so overlapping plays share one
					// saved volume and one timer.
					if (AppState.fajrHour > 0) {
						AppState.sunriseHour = AppState.fajrHour;
					} else if (AppState.sunsetHour > 0) {
						AppState.sunriseHour = AppState.sunsetHour;
					} else {
						AppState.sunriseHour = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					}
					timer = new Timer();
					createTimerTask();
					// First check after 500 ms, then every 5 s.
					timer.schedule(timerTask, 500, 5000);
				}
				//get max volume
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				//set the volume
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((volumeValue / 100.0f) * maxVolume), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				//prepare sound
				player.prepare();
				//start playback
				player.start();
				//reset the retry flag
				AppState.retryCounter = 0;
				//flag the main that sound started
				AppState.entryAlertShown = true;
				//return
				return true;
			}
		} catch (IOException ignored) {}
		// Also reached when the ringer settings rule sound out; showAlert then shows no dialog.
		return false;
	}

	/**
	 * scrollOffset picks the sound. Below 3 or equal to 7 uses getSoundFile, 3 with imsak due
	 * plays Imsak.mp3, and 4 uses getAlternateSoundFile. Every other value, including 3 without
	 * imsak, returns with no sound and no dialog.
	 */
	public void showAlert() {
		//store the current prayer state
		state = AppState.scrollOffset;
		//set the message
		dialog.setMessage(context.getString(StringIds.adzanMessage));
		message = context.getString(StringIds.adzanMessage);
		// play the correct tone based on time
		int currentState = AppState.scrollOffset;
		// The adzan message set above holds for every branch except imsak, which replaces it.
		if (currentState < 3 || currentState == 7) {
			//stop any sound still playing
			stopPlayback();
			dialog.setTitle(AppState.appVersion);
			title = AppState.appVersion;
			if (!playSound(getSoundFile())) {
				return;
			}
		} else if (currentState == 3 && shouldPlayImsak()) {
			//stop any sound still playing
			stopPlayback();
			dialog.setTitle(AppState.appVersion);
			title = AppState.appVersion;
			//set the message
			dialog.setMessage(context.getString(StringIds.imsakMessage));
			message = context.getString(StringIds.imsakMessage);
			if (!playSound("Imsak.mp3")) {
				return;
			}
		} else {
			if (AppState.scrollOffset != 4) {
				return;
			}
			//stop any sound still playing
			stopPlayback();
			dialog.setTitle(AppState.appVersion);
			title = AppState.appVersion;
			if (!playSound(getAlternateSoundFile())) {
				return;
			}
		}
		//show the message box
		dialog.show();
	}

	/**
	 * Does nothing while sound is still playing. hide() keeps the dialog for the next showAlert.
	 * Clearing sunriseHour lets the next play save the volume afresh.
	 */
	public void hideAlert() {
		if (!isPlaying()) {
			//hide the dialog
			dialog.hide();
			//restore previous media volume
			if (AppState.sunriseHour > 0) {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, AppState.sunriseHour, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				AppState.sunriseHour = 0;
			}
		}
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	/**
	 * Resets only a playing player, so the volume is restored here only if sound was still going;
	 * otherwise hideAlert restores it.
	 */
	public void stopPlayback() {
		//if there's something playing stop it
		if (player.isPlaying()) {
			//reset the player
			player.reset();
			//restore previous media volume
			if (AppState.sunriseHour > 0) {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, AppState.sunriseHour, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				AppState.sunriseHour = 0;
			}
		}
	}
}
