/*
 * Hosts a preference screen with one checkbox for the remote digital LED option. The fragment
 * shows LanrafenSettings.remoteDigitalLanrafenLed. On change, it stores "1" or "0" in
 * AppState.preferences and updates the setting itself. The activity sets AppState.networkReady in
 * onStart and clears it in onDestroy.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.lanrafen.XmlIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

public class Preferences_More_Fitures extends AppCompatActivity {

  public static class MoreFeaturesFragment extends PreferenceFragmentCompat {
    Context context;

    /**
     * Seeds both the checked state and the default from the current in-memory setting, so the
     * screen opens showing what is held there.
     */
    private void bindLedPreference() {
      CheckBoxPreference led = (CheckBoxPreference) findPreference("RemoteDigitalLanrafenLED");
      led.setChecked(LanrafenSettings.remoteDigitalLanrafenLed);
      led.setDefaultValue(LanrafenSettings.remoteDigitalLanrafenLed);
      led.setOnPreferenceChangeListener((preference, newValue) ->
          onRemoteLedChanged(led, preference, newValue));
    }

    /**
     * Returning false keeps the preference library from storing the value. The handler saves "1"
     * or "0" to AppState.preferences itself and updates the checkbox.
     */
    private static boolean onRemoteLedChanged(CheckBoxPreference preference, Preference p, Object newValue) {
      boolean checked = (Boolean) newValue;
      preference.setChecked(checked);
      // The value is written to the store first; the in-memory setting is updated after that.
      AppState.preferences.putValue("RemoteDigitalLanrafenLED", checked ? "1" : "0");
      LanrafenSettings.remoteDigitalLanrafenLed = checked;
      return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      setPreferencesFromResource(XmlIds.moreFituresPreferences, rootKey);
      context = getContext();
      // If binding throws, the exception is dropped and the screen still opens, possibly without
      // the change handler attached.
      try {
        bindLedPreference();
      } catch (Exception e) {
        // ignore
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activityPreferences);
    getSupportActionBar().hide();
    getWindow().getDecorView().setSystemUiVisibility(1024);
    // Uses the same preferences layout and container as the calendar settings screen.
    getSupportFragmentManager().beginTransaction().replace(ViewIds.preferencesContainer, new MoreFeaturesFragment()).commit();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppState.networkReady = false;
  }

  @Override
  protected void onStart() {
    super.onStart();
    AppState.networkReady = true;
  }

}
