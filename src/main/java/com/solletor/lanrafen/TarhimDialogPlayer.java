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
import java.util.Timer;
import java.util.TimerTask;

import app.lanrafen.ArrayIds;
import app.lanrafen.ImageIds;
import app.lanrafen.StringIds;

/**
 * Shows the tarhim prompt as a system overlay and plays Tarhim.mp3. Unlike the other players it
 * ignores the ringer settings and saves no media volume.
 */
public class TarhimDialogPlayer {
	//variable declaration
	private AlertDialog dialog = null;
	MediaPlayer player = new MediaPlayer();
	Context context;
	private Timer timer = new Timer();
	private TimerTask timerTask;
	String title = "";
	/**
	 * Bound to the Looper of the constructing thread.
	 */
	private final Handler handler = new Handler();

	private void buildDialog() {
		// build the dialog
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		// positive button
		adb.setPositiveButton("Ya", (dialog, id) -> {
			onConfirm(dialog, id);
		});
		// negative button
		adb.setNegativeButton("Tidak", (dialog, id) -> {
			// Cancel closes the dialog but leaves Tarhim.mp3 playing.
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
		// 280 dp is converted to pixels, e.g. 560 px at density 2.0.
		lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, context.getResources().getDisplayMetrics());
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
		//the window type depends on the android version
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Android 8.0 and later need TYPE_APPLICATION_OVERLAY for an app overlay.
		w.setType(WindowManager.LayoutParams.TYPE_TOAST);
		if (currentapiVersion >= Build.VERSION_CODES.O) {
			w.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		// The message is set once here; showAlert changes only the title.
		dialog.setMessage(context.getString(StringIds.tarhimMessage));
		// keep the dialog open when touching outside of it
		dialog.setInverseBackgroundForced(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	private void onConfirm(DialogInterface dialog, int id) {
		stopPlayback();
	}

	private static void onCancel(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	//------------------------------------------------------------------------
	//constructor
	public TarhimDialogPlayer(Context sentContext) {
		//set the local context
		context = sentContext;
		//build the dialog
		buildDialog();
	}

	private void createTimerTask() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(this::checkStopped);
			}

			// Hides the dialog once playback ends and stops polling; errors are swallowed.
			private void checkStopped() {
				try {
					if (timerTask == this && !isPlaying()) {
						hideAlert();
						timerTask.cancel();
						timer.cancel();
						timer = null;
					}
				} catch (Throwable ignore) {}
			}
		};
	}

	/**
	 * IOException is swallowed here; other errors fall through to the catch in showAlert.
	 */
	private void playSound(String soundFile) {
		try {
			//reset the player
			player.reset();
			//retrieve the sound file from the assets folder
			AssetFileDescriptor afd = context.getAssets().openFd("sounds/" + soundFile);
			//set the data player
			try {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				afd.close();
			}
			//set the volume (gets converted to percent)
			int volumeValue = Integer.parseInt(context.getResources().getStringArray(ArrayIds.volumeLevels)[LanrafenSettings.tarhimVolume]);
			// Level 90 gives 0.5, 50 about 0.15, 0 gives silence.
			float volume = (float) (1 - (Math.log(100 - volumeValue) / Math.log(100)));
			player.setVolume(volume, volume);
			//get audio manager
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Unlike the other players, a new timer and poll start on every play that gets this
			// far.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			createTimerTask();
			timer.schedule(timerTask, 500, 5000);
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
			// Both counters are reset only after playback has started.
			AppState.errorCounter = 0;
		} catch (IOException ignored) {}
	}

	/**
	 * Because playSound swallows IOException, the dialog shows and tarhimAlertShown is set even when
	 * nothing plays. Any other exception skips the rest.
	 */
	public void showAlert() {
		try {
			//stop any sound still playing
			stopPlayback();
			//play the tarhim sound
			playSound("Tarhim.mp3");
			dialog.setTitle("Tarhim");
			//set title
			title = AppState.appVersion;
			//show the message box
			dialog.show();
			//flag that the tarhim was shown
			AppState.tarhimAlertShown = true;
		} catch (Exception ignored) {}
	}

	/**
	 * Does nothing while playing; hide() keeps the dialog for reuse.
	 */
	public void hideAlert() {
		if (!isPlaying()) {
			//hide the dialog
			dialog.hide();
		}
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void stopPlayback() {
		//if there's something playing stop it
		if (player.isPlaying()) {
			//reset the player
			player.reset();
		}
	}
}
