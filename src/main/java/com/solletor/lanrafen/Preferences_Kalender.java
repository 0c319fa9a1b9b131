/*
 * Hosts the calendar preference screen. SettingsFragment inflates the preference XML and copies
 * each current LanrafenSettings value into its checkbox or list. It then attaches handlers that
 * write new values to both LanrafenSettings and AppState.preferences. Every handler sets
 * AppState.dstEnabled, and the pasaran handler also sets hijriDateChanged. The activity sets
 * AppState.networkReady in onStart and clears it in onDestroy.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.lanrafen.XmlIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

public class Preferences_Kalender extends AppCompatActivity {
  /**
   * Every handler returns false, so the preference library does not apply or store the value
   * itself. Each handler updates the checkbox and AppState.preferences on its own.
   */
  public static class SettingsFragment extends PreferenceFragmentCompat {
    Context context;

    /**
     * Needs the hierarchy already inflated by onCreatePreferences. Each key must exist in the XML
     * with the cast type, or the first call on it fails.
     */
    private void bindPreferences() {
      CheckBoxPreference hariBesar = (CheckBoxPreference) findPreference("HariBesarIslam");
      hariBesar.setChecked(LanrafenSettings.hariBesarIslam);
      hariBesar.setDefaultValue(LanrafenSettings.hariBesarIslam);
      hariBesar.setOnPreferenceChangeListener((preference, newValue) ->
              onHariBesarIslamChanged(hariBesar, preference, newValue));

      CheckBoxPreference libur = (CheckBoxPreference) findPreference("HariLiburNasional");
      libur.setChecked(LanrafenSettings.hariLiburNasional);
      libur.setDefaultValue(LanrafenSettings.hariLiburNasional);
      libur.setOnPreferenceChangeListener((preference, newValue) ->
              onHariLiburNasionalChanged(libur, preference, newValue));

      CheckBoxPreference gerhanaTanda = (CheckBoxPreference) findPreference("TandaGerhana");
      gerhanaTanda.setChecked(LanrafenSettings.tandaGerhana);
      gerhanaTanda.setDefaultValue(LanrafenSettings.tandaGerhana);
      gerhanaTanda.setOnPreferenceChangeListener((preference, newValue) ->
              onTandaGerhanaChanged(gerhanaTanda, preference, newValue));

      CheckBoxPreference gerhanaSyari = (CheckBoxPreference) findPreference("GerhanaSyari");
      gerhanaSyari.setChecked(LanrafenSettings.gerhanaSyari);
      gerhanaSyari.setDefaultValue(LanrafenSettings.gerhanaSyari);
      gerhanaSyari.setOnPreferenceChangeListener((preference, newValue) ->
              onGerhanaSyariChanged(gerhanaSyari, preference, newValue));

      CheckBoxPreference pasaran = (CheckBoxPreference) findPreference("ShowPasaran");
      pasaran.setChecked(LanrafenSettings.kalenderPasaran);
      pasaran.setDefaultValue(LanrafenSettings.kalenderPasaran);
      pasaran.setOnPreferenceChangeListener((preference, newValue) ->
              onShowPasaranChanged(pasaran, preference, newValue));

      // The stored byte is used directly as an index into the entries, so it must lie between 0
      // and the entry count minus one. The entry text becomes the value, summary and default.
      byte mode = LanrafenSettings.imkanRukyah;
      ListPreference imkanRukyah = (ListPreference) findPreference("ImkanRukyah");
      CharSequence[] entries = imkanRukyah.getEntries();
      imkanRukyah.setValue(entries[mode].toString());
      imkanRukyah.setSummary(entries[mode].toString());
      imkanRukyah.setDefaultValue(entries[mode].toString());
      imkanRukyah.setOnPreferenceChangeListener((preference, newValue) ->
              onImkanRukyahChanged(preference, newValue));
    }

    /**
     * Maps the chosen value to its position among the entry values, stores that position as text,
     * and shows the matching entry as summary. For a choice matching the third entry value, index
     * 2 is stored as "2" and the summary becomes entries[2].
     */
    private static boolean onImkanRukyahChanged(Preference preference, Object newValue) {
      ListPreference p = (ListPreference) preference;
      int index = p.findIndexOfValue(String.valueOf(newValue));
      AppState.preferences.putValue("ImkanRukyah", String.valueOf(index));
      // Read back from AppState.preferences so the in-memory setting matches what was stored.
      LanrafenSettings.imkanRukyah = Byte.valueOf(AppState.preferences.getValue("ImkanRukyah"));
      CharSequence[] entries = p.getEntries();
      p.setValue(entries[index].toString());
      p.setSummary(entries[index].toString());
      AppState.dstEnabled = true;
      // False keeps the library from storing the raw value; the list was already updated by hand
      // above.
      return false;
    }

    private static boolean onShowPasaranChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      // A CheckBoxPreference change delivers a Boolean, which is saved as "1" or "0".
      boolean checked = (Boolean) newValue;
      preference.setChecked(checked);
      LanrafenSettings.kalenderPasaran = checked;
      AppState.preferences.putValue("KalenderPasaran", LanrafenSettings.kalenderPasaran ? "1" : "0");
      AppState.dstEnabled = true;
      // Only this handler raises hijriDateChanged in addition to dstEnabled.
      AppState.hijriDateChanged = true;
      return false;
    }

    private static boolean onGerhanaSyariChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.setChecked(checked);
      LanrafenSettings.gerhanaSyari = checked;
      AppState.preferences.putValue("GerhanaSyari", LanrafenSettings.gerhanaSyari ? "1" : "0");
      AppState.dstEnabled = true;
      return false;
    }

    private static boolean onTandaGerhanaChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.setChecked(checked);
      LanrafenSettings.tandaGerhana = checked;
      AppState.preferences.putValue("TandaGerhana", LanrafenSettings.tandaGerhana ? "1" : "0");
      AppState.dstEnabled = true;
      return false;
    }

    private static boolean onHariLiburNasionalChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.setChecked(checked);
      LanrafenSettings.hariLiburNasional = checked;
      AppState.preferences.putValue("HariLiburNasional", LanrafenSettings.hariLiburNasional ? "1" : "0");
      AppState.dstEnabled = true;
      return false;
    }

    private static boolean onHariBesarIslamChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.setChecked(checked);
      LanrafenSettings.hariBesarIslam = checked;
      AppState.preferences.putValue("HariBesarIslam", LanrafenSettings.hariBesarIslam ? "1" : "0");
      AppState.dstEnabled = true;
      return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      // Inflation must come before bindPreferences, which looks preferences up by key.
      setPreferencesFromResource(XmlIds.kalenderPreferences, rootKey);
      context = getContext();
      bindPreferences();
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activityPreferences);
    getSupportActionBar().hide();
    getWindow().getDecorView().setSystemUiVisibility(1024);
    // replace puts a new fragment into the container each time onCreate runs, including after
    // recreation.
    getSupportFragmentManager().beginTransaction().replace(ViewIds.preferencesContainer, new SettingsFragment()).commit();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // networkReady stays true from onStart until this screen is destroyed.
    AppState.networkReady = false;
  }

  @Override
  protected void onStart() {
    super.onStart();
    AppState.networkReady = true;
  }
}
