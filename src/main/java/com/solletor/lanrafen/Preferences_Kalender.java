package com.solletor.lanrafen;

import app.lanrafen.ViewIds;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.lanrafen.DimenIds2;
import app.lanrafen.LayoutIds2;

public class Preferences_Kalender extends AppCompatActivity {
  /**
   * Every handler returns false, so the preference library does not apply or store the value
   * itself. Each handler updates the checkbox and widgetPrefs on its own.
   */
  public static class SettingsFragment extends PreferenceFragmentCompat {
    Context context;

    private void bindPreferences() {
      CheckBoxPreference hariBesar = (CheckBoxPreference) i("HariBesarIslam");
      hariBesar.E0(LanrafenSettings.hariBesarIslam);
      hariBesar.k0(LanrafenSettings.hariBesarIslam);
      hariBesar.r0((preference, newValue) ->
              onHariBesarIslamChanged(hariBesar, preference, newValue));

      CheckBoxPreference libur = (CheckBoxPreference) i("HariLiburNasional");
      libur.E0(LanrafenSettings.hariLiburNasional);
      libur.k0(LanrafenSettings.hariLiburNasional);
      libur.r0((preference, newValue) ->
              onHariLiburNasionalChanged(libur, preference, newValue));

      CheckBoxPreference gerhanaTanda = (CheckBoxPreference) i("TandaGerhana");
      gerhanaTanda.E0(LanrafenSettings.tandaGerhana);
      gerhanaTanda.k0(LanrafenSettings.tandaGerhana);
      gerhanaTanda.r0((preference, newValue) ->
              onTandaGerhanaChanged(gerhanaTanda, preference, newValue));

      CheckBoxPreference gerhanaSyari = (CheckBoxPreference) i("GerhanaSyari");
      gerhanaSyari.E0(LanrafenSettings.gerhanaSyari);
      gerhanaSyari.k0(LanrafenSettings.gerhanaSyari);
      gerhanaSyari.r0((preference, newValue) ->
              onGerhanaSyariChanged(gerhanaSyari, preference, newValue));

      CheckBoxPreference pasaran = (CheckBoxPreference) i("ShowPasaran");
      pasaran.E0(LanrafenSettings.kalenderPasaran);
      pasaran.k0(LanrafenSettings.kalenderPasaran);
      pasaran.r0((preference, newValue) ->
              onShowPasaranChanged(pasaran, preference, newValue));

      // Used as an index into the entries, so it must lie between 0 and entries.length - 1.
      byte mode = LanrafenSettings.imkanRukyah;
      ListPreference imkanRukyah = (ListPreference) i("ImkanRukyah");
      CharSequence[] entries = imkanRukyah.K0();
      imkanRukyah.P0(entries[mode].toString());
      imkanRukyah.u0(entries[mode].toString());
      imkanRukyah.k0(entries[mode].toString());
      imkanRukyah.r0((preference, newValue) ->
              onImkanRukyahChanged(preference, newValue));
    }

    /**
     * Stores the chosen entry's position, not its text. For example, picking the second entry
     * stores "1".
     */
    private static boolean onImkanRukyahChanged(Preference preference, Object newValue) {
      ListPreference p = (ListPreference) preference;
      int index = p.J0(String.valueOf(newValue));
      AppState.preferences.putValue("ImkanRukyah", String.valueOf(index));
      // Read back from widgetPrefs so the in-memory setting matches exactly what was stored.
      LanrafenSettings.imkanRukyah = Byte.valueOf(AppState.preferences.getValue("ImkanRukyah"));
      CharSequence[] entries = p.K0();
      p.P0(entries[index].toString());
      p.u0(entries[index].toString());
      AppState.dstEnabled = true;
      return false;
    }

    /**
     * Stored as "1" or "0". This is the only toggle here that also sets hijriDateChanged.
     */
    private static boolean onShowPasaranChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.E0(checked);
      LanrafenSettings.kalenderPasaran = checked;
      AppState.preferences.putValue("KalenderPasaran", LanrafenSettings.kalenderPasaran ? "1" : "0");
      AppState.dstEnabled = true;
      AppState.hijriDateChanged = true;
      return false;
    }

    private static boolean onGerhanaSyariChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.E0(checked);
      LanrafenSettings.gerhanaSyari = checked;
      AppState.preferences.putValue("GerhanaSyari", LanrafenSettings.gerhanaSyari ? "1" : "0");
      AppState.dstEnabled = true;
      return false;
    }

    private static boolean onTandaGerhanaChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.E0(checked);
      LanrafenSettings.tandaGerhana = checked;
      AppState.preferences.putValue("TandaGerhana", LanrafenSettings.tandaGerhana ? "1" : "0");
      AppState.dstEnabled = true;
      return false;
    }

    private static boolean onHariLiburNasionalChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.E0(checked);
      LanrafenSettings.hariLiburNasional = checked;
      AppState.preferences.putValue("HariLiburNasional", LanrafenSettings.hariLiburNasional ? "1" : "0");
      AppState.dstEnabled = true;
      return false;
    }

    private static boolean onHariBesarIslamChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.E0(checked);
      LanrafenSettings.hariBesarIslam = checked;
      AppState.preferences.putValue("HariBesarIslam", LanrafenSettings.hariBesarIslam ? "1" : "0");
      AppState.dstEnabled = true;
      return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      b2(DimenIds2.kalenderPreferences, rootKey);
      context = x();
      bindPreferences();
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(LayoutIds2.activityPreferences);
    q0().l();
    getWindow().getDecorView().setSystemUiVisibility(1024);
    // The fragment is added only as a new instance on every onCreate.
    e0().o().n(ViewIds.preferencesContainer, new SettingsFragment()).g();
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with onStart, which sets the flag back to true.
    AppState.networkReady = false;
  }

  @Override
  protected void onStart() {
    super.onStart();
    AppState.networkReady = true;
  }
}
