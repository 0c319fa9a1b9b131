/*
 * Shows and edits the notification settings: the activity hosts one preference fragment, and the
 * fragment binds each preference widget to a field of LanrafenSettings. During setup each widget
 * is filled from LanrafenSettings. On a change, the handler writes a string to
 * AppState.preferences, updates the LanrafenSettings field, updates the widget by hand and returns
 * false, so the framework stores nothing itself. List settings are stored as the index of the
 * chosen entry, and check boxes and mode flags as "1" or "0". Two test preferences play a sound
 * asset through one shared MediaPlayer and set the music stream volume. A Timer then checks every
 * 5 seconds for the end of playback, so stopTestPlayback can put the volume back and reset the
 * button titles.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.lanrafen.ArrayIds;
import app.lanrafen.XmlIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

/**
 * Hosts NotifikasiFragment in a full-screen layout and keeps AppState.networkReady true from
 * onStart until onDestroy.
 */
public class Preferences_Notifikation extends AppCompatActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.preferencesActivity);
        // getSupportActionBar returns null when the theme supplies no action bar, so this line
        // relies on the activity theme providing one.
        getSupportActionBar().hide();
		Window w = getWindow(); 
		w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		// replace, rather than add, means a recreated activity ends up with one fragment in the
		// container instead of a new one stacked over the restored one.
		getSupportFragmentManager().beginTransaction().replace(ViewIds.preferencesContainer, new NotifikasiFragment()).commit();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is cleared only here, not in onStop, so it stays true while the activity is
		// stopped but not yet destroyed.
		AppState.networkReady = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppState.networkReady = true;
	}






	/**
	 * Binds each notification preference to LanrafenSettings and AppState.preferences, and runs
	 * the two sound tests on a shared player whose end is detected by a Timer task.
	 */
	public static class NotifikasiFragment extends PreferenceFragmentCompat {
		/**
		 * One player serves both test buttons. playAdzan resets it before each use, and onDestroy
		 * releases it, after which it must not be touched.
		 */
		MediaPlayer player = new MediaPlayer();
		/**
		 * playAdzan replaces this with a new Timer each time it captures a volume, because a
		 * cancelled Timer cannot schedule again. stopTestPlayback and the watcher set it to null
		 * after cancelling.
		 */
		private Timer timer = new Timer();
		/**
		 * Built by createPlaybackWatcher just before it is scheduled, and cancelled by the watcher
		 * itself once playback has ended.
		 */
		private TimerTask stopTask;
		/**
		 * Created on the thread that constructs the fragment, which is the main thread here, so
		 * runnables posted from the Timer thread run where preference titles may be changed.
		 */
		final Handler handler = new Handler();
		/**
		 * Set in onCreatePreferences. playAdzan, stopTestPlayback and the tarhim time dialog read
		 * it when they run.
		 */
		Context context;
		/**
		 * Assigned in setupPreferences. onPause, onDestroy and stopTestPlayback read this title,
		 * so they expect setup to have reached the test buttons.
		 */
		Preference testNonShubuhButton;
		Preference testShubuhButton;


		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			setPreferencesFromResource(XmlIds.notificationPreferences, rootKey);
			context = getContext();
			// context is stored before setup, so the listeners created there find it set whenever
			// they later fire.
			setupPreferences();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Playback is stopped while a title still shows "Berhenti", before the player is
			// released below, because stopTestPlayback calls player.isPlaying, which throws on a
			// released player. The first call resets both titles, so the second check is then
			// false and the stop runs at most once.
			if(testNonShubuhButton.getTitle().toString().contains("Berhenti")) stopTestPlayback();
			if(testShubuhButton.getTitle().toString().contains("Berhenti")) stopTestPlayback();
			if (timer != null) timer.cancel();
			player.release();
			System.gc();
		}

		/**
		 * Every check-box handler follows the same pattern: the new boolean is applied to the
		 * widget by hand, stored as "1" or "0", and copied into LanrafenSettings.
		 */
		private static boolean onIconStatusBarChange(CheckBoxPreference iconStatusBarPreference, Preference preference, Object newValue) 
		{
			boolean b = (boolean) newValue;
			iconStatusBarPreference.setChecked(b);
			AppState.preferences.putValue("IconStatusBar",b?"1":"0");
			LanrafenSettings.iconStatusBar=b;
		return false;}


		/**
		 * Stores the position of the chosen value rather than the value, then sets
		 * LanrafenSettings.soundWisOrWs by parsing that stored string back. Unlike the volume
		 * handlers, this handler sets the widget value and summary to newValue itself, not to the
		 * entry at the index.
		 */
		private static boolean onJamStatusBarChange(ListPreference jamMenitPreference, Preference preference, Object newValue) 
		{
			int index = jamMenitPreference.findIndexOfValue(newValue.toString());
			AppState.preferences.putValue("SoundWISorWS", String.valueOf(index));
			LanrafenSettings.soundWisOrWs=Byte.valueOf(AppState.preferences.getValue("SoundWISorWS"));
			jamMenitPreference.setValue(newValue.toString());
			jamMenitPreference.setSummary(newValue.toString());
		return false;}

		/**
		 * newValue is the Set<String> from the multi-select widget. Arrays.asList wraps it as a
		 * single element, so the join yields the set's text, such as "[Mode Suara, Mode Diam]".
		 * Each flag then tests for a substring of that text. For that example, sound and silent
		 * are true and vibrate is false, stored as "1", "1" and "0".
		 */
		private static boolean onBatteryFullModeChange(MultiSelectListPreference batteryFullModePreference, Preference preference, Object newValue) 
		{
			String modes = TextUtils.join(",", Arrays.asList(newValue).toArray());
			LanrafenSettings.batteryFullModeSound = modes.contains("Mode Suara");
			LanrafenSettings.batteryFullModeVibrate = modes.contains("Mode Getar");
			LanrafenSettings.batteryFullModeSilent = modes.contains("Mode Diam");
			AppState.preferences.putValue("BatteryFullModeSound",LanrafenSettings.batteryFullModeSound?"1":"0");
			AppState.preferences.putValue("BatteryFullModeVibrate",LanrafenSettings.batteryFullModeVibrate?"1":"0");
			AppState.preferences.putValue("BatteryFullModeSilent",LanrafenSettings.batteryFullModeSilent==true?"1":"0");
			// The set is rebuilt from the flags rather than copied from newValue, so only the
			// three labels tested above reach the widget. The summary order follows HashSet
			// iteration, not the order of selection.
			Set<String> mSet = new HashSet<>();
			if(LanrafenSettings.batteryFullModeSound) mSet.add("Mode Suara");
			if(LanrafenSettings.batteryFullModeVibrate) mSet.add("Mode Getar");
			if(LanrafenSettings.batteryFullModeSilent) mSet.add("Mode Diam");
			batteryFullModePreference.setValues(mSet);
			batteryFullModePreference.setSummary(TextUtils.join(", ", mSet.toArray()));
		// Returning false tells the preference framework not to apply or persist newValue itself.
		// The values live in AppState.preferences and LanrafenSettings, and the widget is updated by
		// hand above.
		return false;}

		/**
		 * The volume is stored as the position of the chosen entry value. For example, picking the
		 * third value stores "2" and sets LanrafenSettings.batteryFullVolume to 2, and
		 * updateListSummary then shows the entry at that position.
		 */
		private boolean onBatteryFullVolumeChange(ListPreference batteryFullVolumePreference, Preference preference, Object newValue) 
		{
			int index = batteryFullVolumePreference.findIndexOfValue(String.valueOf(newValue));
			AppState.preferences.putValue("BatteryFullVolume", String.valueOf(index));
			LanrafenSettings.batteryFullVolume=Byte.valueOf(AppState.preferences.getValue("BatteryFullVolume"));
			updateListSummary((ListPreference) preference, newValue);
		return false;}

		/**
		 * Same check-box pattern as onIconStatusBarChange, applied to the tarhim flag under the
		 * key "Tarhim".
		 */
		private static boolean onTarhimChange(CheckBoxPreference tarhimPreference, Preference preference, Object newValue) 
		{
			boolean b = (boolean) newValue;
			tarhimPreference.setChecked(b);
			AppState.preferences.putValue("Tarhim",b?"1":"0");
			LanrafenSettings.tarhim=b;
		return false;}


		private static boolean onNotifImsakChange(CheckBoxPreference notifImsakPreference, Preference preference, Object newValue) 
		{
			boolean b = (boolean) newValue;
			notifImsakPreference.setChecked(b);
			AppState.preferences.putValue("NotifImsak",b?"1":"0");
			LanrafenSettings.notifImsak=b;
		return false;}

		/**
		 * Same steps as onBatteryFullModeChange, applied to the three adzan flags and their keys.
		 */
		private static boolean onAdzanModeChange(MultiSelectListPreference adzanModePreference, Preference preference, Object newValue) 
		{
			String modes = TextUtils.join(",", Arrays.asList(newValue).toArray());
			LanrafenSettings.adzanModeSound = modes.contains("Mode Suara");
			LanrafenSettings.adzanModeVibrate = modes.contains("Mode Getar");
			LanrafenSettings.adzanModeSilent = modes.contains("Mode Diam");
			AppState.preferences.putValue("AdzanModeSound",LanrafenSettings.adzanModeSound?"1":"0");
			AppState.preferences.putValue("AdzanModeVibrate",LanrafenSettings.adzanModeVibrate?"1":"0");
			AppState.preferences.putValue("AdzanModeSilent",LanrafenSettings.adzanModeSilent==true?"1":"0");
			Set<String> mSet = new HashSet<>();
			if(LanrafenSettings.adzanModeSound) mSet.add("Mode Suara");
			if(LanrafenSettings.adzanModeVibrate) mSet.add("Mode Getar");
			if(LanrafenSettings.adzanModeSilent) mSet.add("Mode Diam");
			adzanModePreference.setValues(mSet);
			adzanModePreference.setSummary(TextUtils.join(", ", mSet.toArray()));
		return false;
		}

		private boolean onAdzanVolumeChange(ListPreference adzanVolumePreference, Preference preference, Object newValue) 
		{
			int index = adzanVolumePreference.findIndexOfValue(String.valueOf(newValue));
			AppState.preferences.putValue("AdzanVolume", String.valueOf(index));
			LanrafenSettings.adzanVolume=Byte.valueOf(AppState.preferences.getValue("AdzanVolume"));
			updateListSummary((ListPreference) preference, newValue);
		return false;}

		/**
		 * The stored index decides which entry setupPreferences shows the next time the screen
		 * opens. The test button instead reads the widget value, which updateListSummary sets to
		 * the entry text.
		 */
		private boolean onMuadzinNonShubuhChange(ListPreference muadzinPreference, Preference preference, Object newValue) 
		{
			int index = muadzinPreference.findIndexOfValue(newValue.toString());
			AppState.preferences.putValue("MuadzinNonShubuh", String.valueOf(index));
			LanrafenSettings.muadzinNonShubuh=Byte.valueOf(AppState.preferences.getValue("MuadzinNonShubuh"));
			updateListSummary((ListPreference) preference, newValue);
		return false;}

		private boolean onMuadzinShubuhChange(ListPreference muadzinPreference, Preference preference, Object newValue) 
		{
			int index = muadzinPreference.findIndexOfValue(newValue.toString());
			AppState.preferences.putValue("MuadzinShubuh", String.valueOf(index));
			LanrafenSettings.muadzinShubuh=Byte.valueOf(AppState.preferences.getValue("MuadzinShubuh"));
			updateListSummary((ListPreference) preference, newValue);
		return false;}


		/**
		 * The outcome depends on the title and the player state. If the title lacks "Berhenti",
		 * stopTestPlayback resets the player, volume and both titles, nothing is then playing, so
		 * the chosen sound starts and the title becomes "Berhenti". If the title shows "Berhenti"
		 * while playing, playback stops. If the title shows "Berhenti" but the sound already ended
		 * before the watcher ran, the sound starts again. Returning true marks the click as
		 * handled.
		 */
		private  boolean onTestNonShubuhClick (Preference testNonShubuhButton, ListPreference muadzinNonShubuhPreference, Preference preference) 
		{
			if(!testNonShubuhButton.getTitle().toString().contains("Berhenti")) 
			{
				stopTestPlayback();
			}
			if (isPlaying()) 
			{
				stopTestPlayback();
			}
			else
			{	
				playAdzan(getAdzanSoundFile(muadzinNonShubuhPreference.getValue()));
				testNonShubuhButton.setTitle("Berhenti");
			}
		return true;
		}

		/**
		 * Mirrors onTestNonShubuhClick with the Shubuh sound table. A first click on either button
		 * therefore stops any playback the other button started, through stopTestPlayback.
		 */
		private boolean onTestShubuhClick (Preference testShubuhButton, ListPreference muadzinShubuhPreference, Preference preference) 
		{
			if(!testShubuhButton.getTitle().toString().contains("Berhenti")) 
			{
				stopTestPlayback();
			}
			if (isPlaying()) 
			{
				stopTestPlayback();
			}
			else
			{	
				playAdzan(getShubuhSoundFile(muadzinShubuhPreference.getValue()));
				testShubuhButton.setTitle("Berhenti");
			}
		return true;
		}


		/**
		 * Same steps as the other mode handlers, applied to the three jam flags and their keys.
		 */
		private  static boolean onJamModeChange(MultiSelectListPreference jamModePreference, Preference preference, Object newValue) 
		{
			String modes = TextUtils.join(",", Arrays.asList(newValue).toArray());
			LanrafenSettings.jamModeSound = modes.contains("Mode Suara");
			LanrafenSettings.jamModeVibrate = modes.contains("Mode Getar");
			LanrafenSettings.jamModeSilent = modes.contains("Mode Diam");
			AppState.preferences.putValue("JamModeSound",LanrafenSettings.jamModeSound?"1":"0");
			AppState.preferences.putValue("JamModeVibrate",LanrafenSettings.jamModeVibrate?"1":"0");
			AppState.preferences.putValue("JamModeSilent",LanrafenSettings.jamModeSilent==true?"1":"0");
			Set<String> mSet = new HashSet<>();
			if(LanrafenSettings.jamModeSound) mSet.add("Mode Suara");
			if(LanrafenSettings.jamModeVibrate) mSet.add("Mode Getar");
			if(LanrafenSettings.jamModeSilent) mSet.add("Mode Diam");
			jamModePreference.setValues(mSet);
			jamModePreference.setSummary(TextUtils.join(", ", mSet.toArray()));
		return false;
		}

		private boolean onJamVolumeChange(ListPreference jamVolumePreference, Preference preference, Object newValue) 
		{
			int index = jamVolumePreference.findIndexOfValue(String.valueOf(newValue));
			AppState.preferences.putValue("JamVolume", String.valueOf(index));
			LanrafenSettings.jamVolume=Byte.valueOf(AppState.preferences.getValue("JamVolume"));
			updateListSummary((ListPreference) preference, newValue);
		return false;}
		
		/**
		 * Fills each widget from LanrafenSettings and attaches its handler, in the order below.
		 * List settings hold an index into the widget's entries, so an index outside that array
		 * throws. The catch at the end takes any exception, so setup stops at the failing
		 * preference and later widgets keep their XML state and get no listener.
		 */
		private void setupPreferences()
		{
			try 
			{
				// ============================= Untuk Notifikasi Status bar ======================================== 
				CheckBoxPreference iconStatusBarPreference = findPreference("IconStatusBar");
				iconStatusBarPreference.setChecked(LanrafenSettings.iconStatusBar);
				iconStatusBarPreference.setDefaultValue(LanrafenSettings.iconStatusBar);
				iconStatusBarPreference.setOnPreferenceChangeListener((preference, newValue) -> onIconStatusBarChange(iconStatusBarPreference, preference, newValue));

				// ============================= Untuk Notifikasi Jam Status bar ======================================== 
				ListPreference jamMenitPreference = findPreference("JamStatusBar");
				CharSequence[] entries = jamMenitPreference.getEntries();
				// soundWisOrWs picks the entry by position. For example, 1 makes the second entry
				// the value, the summary and the default.
				jamMenitPreference.setValue(entries[LanrafenSettings.soundWisOrWs].toString());
				jamMenitPreference.setSummary(entries[LanrafenSettings.soundWisOrWs].toString());
				jamMenitPreference.setDefaultValue(entries[LanrafenSettings.soundWisOrWs].toString());
				jamMenitPreference.setOnPreferenceChangeListener((preference, newValue) -> onJamStatusBarChange(jamMenitPreference, preference, newValue));

				// ================= Awal utuk Preferences Notifikasi Adzan. Mode  ===================
				MultiSelectListPreference adzanModePreference = findPreference("NotifikasiAdzanMode");
				// The set uses the same three labels that the mode change handlers test for, so
				// the widget shows the stored flags.
				Set<String> mSet = new HashSet<>();
				if(LanrafenSettings.adzanModeSound) mSet.add("Mode Suara");
				if(LanrafenSettings.adzanModeVibrate) mSet.add("Mode Getar");
				if(LanrafenSettings.adzanModeSilent) mSet.add("Mode Diam");
				adzanModePreference.setValues(mSet);
				adzanModePreference.setSummary(TextUtils.join(", ", mSet.toArray()));
				adzanModePreference.setOnPreferenceChangeListener((preference, newValue) -> onAdzanModeChange(adzanModePreference, preference, newValue));
				// ===================== Awal utuk Preferences Notifikasi Adzan. Volume Adzan
				ListPreference adzanVolumePreference = (ListPreference) findPreference("NotifikasiAdzanVolume");
				entries = adzanVolumePreference.getEntries();
				adzanVolumePreference.setValue(entries[LanrafenSettings.adzanVolume].toString());
				adzanVolumePreference.setSummary(entries[LanrafenSettings.adzanVolume].toString());
				adzanVolumePreference.setDefaultValue(entries[LanrafenSettings.adzanVolume].toString());
				adzanVolumePreference.setOnPreferenceChangeListener((preference, newValue) -> onAdzanVolumeChange(adzanVolumePreference, preference, newValue));
				// ============ Awal utuk Preferences Notifikasi Adzan. Pilihan Muadzin untuk Non Shubuh ====
				ListPreference muadzinNonShubuhPreference = (ListPreference) findPreference("MuadzinNonShubuh");
				entries = muadzinNonShubuhPreference.getEntries();
				muadzinNonShubuhPreference.setValue(entries[LanrafenSettings.muadzinNonShubuh].toString());
				muadzinNonShubuhPreference.setSummary(entries[LanrafenSettings.muadzinNonShubuh].toString());				
				muadzinNonShubuhPreference.setDefaultValue(entries[LanrafenSettings.muadzinNonShubuh].toString());
				muadzinNonShubuhPreference.setOnPreferenceChangeListener((preference, newValue) -> onMuadzinNonShubuhChange(muadzinNonShubuhPreference, preference, newValue));
				// ================= Awal utuk Preferences Notifikasi Adzan. Pilihan Muadzin Shubuh ========
				ListPreference muadzinShubuhPreference = (ListPreference) findPreference("MuadzinShubuh");
				entries = muadzinShubuhPreference.getEntries();
				muadzinShubuhPreference.setValue(entries[LanrafenSettings.muadzinShubuh].toString());
				muadzinShubuhPreference.setSummary(entries[LanrafenSettings.muadzinShubuh].toString());
				muadzinShubuhPreference.setDefaultValue(entries[LanrafenSettings.muadzinShubuh].toString());
				muadzinShubuhPreference.setOnPreferenceChangeListener((preference, newValue) -> onMuadzinShubuhChange(muadzinShubuhPreference, preference, newValue));
				// ================= Awal utuk Preferences Notifikasi Adzan. Tombol TEST  ====================
				testNonShubuhButton = findPreference("BtnTestNonShubuh");
				testShubuhButton = findPreference("BtnTestShubuh");
				// The lambdas pass the fields assigned just above, so the click handlers, onPause
				// and stopTestPlayback all work on the same two preference objects.
				testNonShubuhButton.setOnPreferenceClickListener(preference -> onTestNonShubuhClick(testNonShubuhButton, muadzinNonShubuhPreference,  preference));
				testShubuhButton.setOnPreferenceClickListener(preference -> onTestShubuhClick(testShubuhButton, muadzinShubuhPreference,  preference));

				// ================= Awal utuk Preferences Notifikasi Jam Mode ======================
				MultiSelectListPreference jamModePreference = findPreference("NotifikasiJamMode");
				mSet = new HashSet<>();
				if(LanrafenSettings.jamModeSound) mSet.add("Mode Suara");
				if(LanrafenSettings.jamModeVibrate) mSet.add("Mode Getar");
				if(LanrafenSettings.jamModeSilent) mSet.add("Mode Diam");
				jamModePreference.setValues(mSet);
				jamModePreference.setSummary(TextUtils.join(", ", mSet.toArray()));
				jamModePreference.setOnPreferenceChangeListener((preference, newValue) -> onJamModeChange(jamModePreference, preference, newValue));
				// ===================== Awal utuk Preferences Notifikasi Jam Volume =================
				ListPreference jamVolumePreference = (ListPreference) findPreference("NotifikasiJamVolume");
				entries = jamVolumePreference.getEntries();
				jamVolumePreference.setValue(entries[LanrafenSettings.jamVolume].toString());
				jamVolumePreference.setSummary(entries[LanrafenSettings.jamVolume].toString());
				jamVolumePreference.setDefaultValue(entries[LanrafenSettings.jamVolume].toString());
				jamVolumePreference.setOnPreferenceChangeListener((preference, newValue) -> onJamVolumeChange(jamVolumePreference, preference, newValue));

				// ================= Awal utuk Preferences Notifikasi Battery Full Mode ====================
				MultiSelectListPreference batteryFullModePreference = findPreference("NotifikasiBatteryFull");
				mSet = new HashSet<>();
				if(LanrafenSettings.batteryFullModeSound) mSet.add("Mode Suara");
				if(LanrafenSettings.batteryFullModeVibrate) mSet.add("Mode Getar");
				if(LanrafenSettings.batteryFullModeSilent) mSet.add("Mode Diam");
				batteryFullModePreference.setValues(mSet);
				batteryFullModePreference.setSummary(TextUtils.join(", ", mSet.toArray()));
				batteryFullModePreference.setOnPreferenceChangeListener((preference, newValue) -> onBatteryFullModeChange(batteryFullModePreference, preference, newValue));
				// ===================== Awal utuk Preferences Notifikasi Battery Full Volume =================
				ListPreference batteryFullVolumePreference = (ListPreference) findPreference("NotifikasiBatteryFullVolume");
				entries = batteryFullVolumePreference.getEntries();
				batteryFullVolumePreference.setValue(entries[LanrafenSettings.batteryFullVolume].toString());
				batteryFullVolumePreference.setSummary(entries[LanrafenSettings.batteryFullVolume].toString());
				batteryFullVolumePreference.setDefaultValue(entries[LanrafenSettings.batteryFullVolume].toString());
				batteryFullVolumePreference.setOnPreferenceChangeListener((preference, newValue) -> onBatteryFullVolumeChange(batteryFullVolumePreference, preference, newValue));

				// ============================= Untuk Notifikasi Tarhim  ======================================== 
				CheckBoxPreference tarhimPreference = findPreference("NotifTarhim");
				tarhimPreference.setChecked(LanrafenSettings.tarhim);
				tarhimPreference.setDefaultValue(LanrafenSettings.tarhim);
				tarhimPreference.setOnPreferenceChangeListener((preference, newValue) -> onTarhimChange(tarhimPreference, preference, newValue));
				Preference waktuTarhimPreference =  findPreference("WaktuTarhim");
				// Builds the summary from "HH:MM" and drops zero parts. "01:30" gives "01 jam 30
				// menit sebelum Imsak", "00:15" gives "15 menit sebelum Imsak", "01:00" gives "01
				// jam sebelum Imsak", and "00:00" shrinks to "sebelum Imsak".
				String wt = (LanrafenSettings.waktuTarhim.replace(":", " jam ") + " menit sebelum Imsak").replace("00 jam ", "").replace("00 menit ", "");
				// Only a time of "00:00" reduces to exactly "sebelum Imsak", and it is shown as
				// "Tidak ada tarkhim" instead.
				waktuTarhimPreference.setSummary(wt.equals("sebelum Imsak")? "Tidak ada tarkhim" : wt);
				waktuTarhimPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The dialog opens at 1 and 0 unless the stored time is five characters
						// long with a colon. For example, "01:30" splits into 1 and 30, since
						// Byte.valueOf accepts the leading zero.
						byte h =1;
						byte m =0;	
						if (LanrafenSettings.waktuTarhim.length() == 5 && LanrafenSettings.waktuTarhim.contains(":")) 
						{
							h =Byte.valueOf(LanrafenSettings.waktuTarhim.split(":")[0]);
							m =Byte.valueOf(LanrafenSettings.waktuTarhim.split(":")[1]);
						}
						WheelTimeDialog wd = new WheelTimeDialog(context, h, m, new WheelTimeDialog.OnWheelSetListener() 
						{
							@Override
							public void onClose(Dialog dialog) 
							{
								dialog.dismiss();
							}
							@Override
							public void onSet(Dialog dialog, byte hh, byte mm)
							{
								dialog.dismiss();
								// Zero-pads both parts, so 5 and 7 give "05:07". This keeps the
								// length-5 check above true on the next open and lets the "00 jam
								// " and "00 menit " removal match.
								LanrafenSettings.waktuTarhim = (hh < 10 ? "0" : "") + hh+":"+(mm < 10 ? "0" : "") + mm;
								AppState.preferences.putValue("WaktuTarhim",LanrafenSettings.waktuTarhim);
								String wt = (LanrafenSettings.waktuTarhim.replace(":", " jam ") + " menit sebelum Imsak").replace("00 jam ", "").replace("00 menit ", "");
								wt = wt.equals("sebelum Imsak")? "Tidak ada tarkhim" : wt;
								// AppState.errorCounter is set to 0 each time a tarhim time is
								// saved.
								AppState.errorCounter = 0;
								waktuTarhimPreference.setSummary(wt);
							}
						}); 
						wd.show();
                        return true;
                    }
                });
				ListPreference tarhimVolumePreference = (ListPreference) findPreference("NotifikasiTarhimVolume");
				entries = tarhimVolumePreference.getEntries();
				tarhimVolumePreference.setValue(entries[LanrafenSettings.tarhimVolume].toString());
				tarhimVolumePreference.setSummary(entries[LanrafenSettings.tarhimVolume].toString());
				tarhimVolumePreference.setDefaultValue(entries[LanrafenSettings.tarhimVolume].toString());				
				tarhimVolumePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference p, Object newValue)
					{
						// Same index-storing steps as the named volume handlers, applied to the
						// key "TarhimVolume".
						int index = tarhimVolumePreference.findIndexOfValue(String.valueOf(newValue));
						AppState.preferences.putValue("TarhimVolume", String.valueOf(index));
						LanrafenSettings.tarhimVolume=Byte.valueOf(AppState.preferences.getValue("TarhimVolume"));
						updateListSummary((ListPreference) p, newValue);
					return false;
					}
				});

				// ============================= Untuk Notifikasi Imsak ======================================== 
				CheckBoxPreference notifImsakPreference = findPreference("NotifImsak");
				notifImsakPreference.setChecked(LanrafenSettings.notifImsak);
				notifImsakPreference.setDefaultValue(LanrafenSettings.notifImsak);
				notifImsakPreference.setOnPreferenceChangeListener((preference, newValue) -> onNotifImsakChange(notifImsakPreference, preference, newValue));

				// ============================= Untuk Notifikasi Imsak hanya Ramadan ======================================== 
				CheckBoxPreference imsakRamadanPreference = findPreference("HanyaImsakRamadan");
				imsakRamadanPreference.setChecked(LanrafenSettings.imsakRamadan);
				imsakRamadanPreference.setDefaultValue(LanrafenSettings.imsakRamadan);
				imsakRamadanPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue)
					{
						// Same check-box pattern as the named handlers, for the key
						// "ImsakRamadan".
						boolean b = (boolean) newValue;
						imsakRamadanPreference.setChecked(b);
						AppState.preferences.putValue("ImsakRamadan",b?"1":"0");
						LanrafenSettings.imsakRamadan=b;
					return false;
					}
				});

				// ============================= Untuk Notifikasi Alarm ======================================== 
				ListPreference alarmVolumePreference = (ListPreference) findPreference("NotifikasiAlarmVolume");
				entries = alarmVolumePreference.getEntries();
				alarmVolumePreference.setValue(entries[LanrafenSettings.alarmVolume].toString());
				alarmVolumePreference.setSummary(entries[LanrafenSettings.alarmVolume].toString());
				alarmVolumePreference.setDefaultValue(entries[LanrafenSettings.alarmVolume].toString());				
				alarmVolumePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference p, Object newValue)
					{
						// Stores the position of the chosen value under "AlarmVolume" and reloads
						// LanrafenSettings.alarmVolume from it.
						int index = alarmVolumePreference.findIndexOfValue(String.valueOf(newValue));
						AppState.preferences.putValue("AlarmVolume", String.valueOf(index));
						LanrafenSettings.alarmVolume=Byte.valueOf(AppState.preferences.getValue("AlarmVolume"));
						updateListSummary((ListPreference) p, newValue);
					return false;
					}
				});
				ListPreference alarmDurasiPreference = (ListPreference) findPreference("NotifikasiAlarmDurasi");
				entries = alarmDurasiPreference.getEntries();
				alarmDurasiPreference.setValue(entries[LanrafenSettings.alarmDurasi].toString());
				alarmDurasiPreference.setSummary(entries[LanrafenSettings.alarmDurasi].toString());
				alarmDurasiPreference.setDefaultValue(entries[LanrafenSettings.alarmDurasi].toString());				
				alarmDurasiPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference p, Object newValue)
					{
						// The duration is stored as an index like the volumes. For example,
						// choosing the first value stores "0", and setupPreferences shows entry 0
						// on the next open.
						int index = alarmDurasiPreference.findIndexOfValue(String.valueOf(newValue));
						AppState.preferences.putValue("AlarmDurasi", String.valueOf(index));
						LanrafenSettings.alarmDurasi=Byte.valueOf(AppState.preferences.getValue("AlarmDurasi"));
						updateListSummary((ListPreference) p, newValue);
					return false;
					}
				});
			}
			catch(Exception e) 
			{
				e.getMessage();
				e.getMessage();
			}
		}

	////////////////////////////// Preferences Helper Methods ////////////////////////////
	    private void updateListSummary(ListPreference listPreference, Object newValue)
	    {
	    	// Maps newValue to its position among the entry values and shows the entry at that
	    	// position. The widget value becomes that entry text, which the test buttons later
	    	// pass to the sound lookups.
	    	int index = listPreference.findIndexOfValue(String.valueOf(newValue));
			CharSequence[] entries = listPreference.getEntries();
			listPreference.setValue(entries[index].toString());
			listPreference.setSummary(entries[index].toString());
	    }

	////////////////////////////// Untuk Notifikasi Adzan ////////////////////////////
		private String getAdzanSoundFile(String muadzin)
		{
				// Tests the substrings in the listed order and takes the first match, so a value
				// containing two keys gets the file of the earlier key. A value with no match
				// falls back to "101.mp3".
				return 
					muadzin.contains("Wadik")? "101.mp3":
					muadzin.contains("Nashir")? "102.mp3":
					muadzin.contains("Ali")? "103.mp3":
					muadzin.contains("Musyari")? "104.mp3":
					muadzin.contains("Zawawi")? "105.mp3":
					"101.mp3";
		}
		private String getShubuhSoundFile(String muadzin)
		{
				// The second key of the non-Shubuh table is absent here, so a value containing
				// only that key gets the default "201.mp3".
				return 
					muadzin.contains("Wadik")? "201.mp3":
					muadzin.contains("Ali")? "202.mp3":
					muadzin.contains("Musyari")? "203.mp3":
					muadzin.contains("Zawawi")? "204.mp3":
					"201.mp3";
		}
		private void playAdzan(String name)
		{
			try
			{
				// reset returns the player to its idle state from any earlier use. setDataSource
				// needs that state, so a second test on the same player would throw without it.
				player.reset();
                // openFd works only for an asset stored uncompressed in the package. A missing or
                // compressed file throws an IOException, which is caught below, and then nothing
                // plays.
                AssetFileDescriptor fd = context.getAssets().openFd("sounds/"+name);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				// The descriptor may be closed as soon as setDataSource returns; the player does
				// not need it open after that.
				fd.close();
				// The entries of ArrayIds.volumeLevels must parse as integers, and
				// LanrafenSettings.adzanVolume must be a valid index into them. The Shubuh test uses
				// this same setting.
				int percent = Integer.parseInt(context.getResources().getStringArray(ArrayIds.volumeLevels)[LanrafenSettings.adzanVolume]);
				// logarithmic volume curve
				float vol = (float) (1 - (Math.log(100 - percent) / Math.log(100)));
				player.setVolume(vol, vol);
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// remember the original stream volume once and watch for the end of playback
				if(AppState.sunriseHour == 0)
				{
					// Captured only while AppState.sunriseHour is 0, so one value is held per
					// test session. It is fajrHour if positive, else sunsetHour if positive, else
					// the current STREAM_MUSIC volume. stopTestPlayback writes this value back as
					// the stream volume and zeroes the field, which lets the next playback capture
					// again.
					AppState.sunriseHour = AppState.fajrHour > 0 ? AppState.fajrHour : AppState.sunsetHour > 0 ? AppState.sunsetHour : am.getStreamVolume(AudioManager.STREAM_MUSIC);
					timer = new Timer();
					createPlaybackWatcher();
					// The first check runs 5 seconds after start, then every 5 seconds, until the
					// watcher finds the player idle.
					timer.schedule(stopTask, 5000, 5000);
				}
				// The stream volume is a linear share of its maximum. For example, a maximum of 15
				// at 90 percent gives 13.5, which truncates to 13.
				am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * (percent/100f)), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				// prepare is the blocking form, so start can follow it directly on the same
				// thread.
				player.prepare();
				player.start();
			}
			catch (IOException e)
			{
			}
		}
		private void createPlaybackWatcher() 
		{
			// run executes on the Timer's own thread, so it only posts work to handler. The
			// isPlaying check and stopTestPlayback then run on the handler's thread, where titles
			// may be changed.
			stopTask = new TimerTask() {
				@Override
				public void run() 
				{
					handler.post(new Runnable() {
						public void run() {
							try 
							{
								// Once the player is idle, stopTestPlayback restores the volume
								// and titles and already cancels timer and sets it to null.
								// Cancelling the task stops any further checks.
								if (!isPlaying()) 
								{
									stopTestPlayback();
									stopTask.cancel();
									timer = null;
								}
							}
							catch (Throwable e) { }
						}
					});
				}
				};
		}

		private boolean isPlaying() {
			return player.isPlaying();
		}

		@Override
		public void onPause()
		{
			// Leaving the screen ends a running test, so the stream volume is put back before the
			// user moves on. After the first call resets both titles, the second check is false.
			super.onPause();
			if(testNonShubuhButton.getTitle().toString().contains("Berhenti")) stopTestPlayback(); 
			if(testShubuhButton.getTitle().toString().contains("Berhenti")) stopTestPlayback(); 
		}

		public void stopTestPlayback()
		{
			// The player is reset only while something is playing, and the volume is restored
			// while a captured value is held. The labels are always reset, so a repeated call
			// only resets them again.
			if(player.isPlaying()) 
			{
				player.reset();
			}
			if (AppState.sunriseHour > 0) 
			{
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// Writes back the captured volume and zeroes the field, so the next playAdzan call
				// captures a new value.
				am.setStreamVolume(AudioManager.STREAM_MUSIC, AppState.sunriseHour, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				AppState.sunriseHour = 0;
			}
			// Cancelling also drops the scheduled watcher, and playAdzan makes a new Timer on its
			// next capture.
			if (timer != null) { timer.cancel(); timer = null; }
			// Both titles are reset no matter which button started playback, which is how the
			// click handlers tell a running test by the word "Berhenti".
			testNonShubuhButton.setTitle("Tes Adzan");
			testShubuhButton.setTitle("Tes Adzan Shubuh");
		}
	}
}
