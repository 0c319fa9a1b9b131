/*
 * Opens the top-level settings menu. onCreate hides the action bar, lays the content under the
 * status bar and puts MainPreferenceFragment in the settings container. The fragment wires five
 * keys of its XML resource to click handlers, and each handler starts one settings activity, among
 * them Preferences_Waktu_Sholat and Preferences_Umum. As on those screens, AppState.networkReady
 * is set in onStart and cleared in onDestroy.
 */
package com.solletor.lanrafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.lanrafen.XmlIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

/**
 * Main settings screen that links to each group of settings.
 */
public class Preferences_Utama extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception from the layout or fragment setup is caught here, so setup stops at the
        // failing step and the activity keeps running. The message is only read into a local.
        try {
            setContentView(LayoutIds.settings_activity);

            getSupportActionBar().hide();

            // Lay the content out behind the status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // Display the fragment as the main content.
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.settings_container, new MainPreferenceFragment())
                    .commit();
        } catch (Exception e) {
            String errirString = e.getMessage();
            errirString = e.getMessage();
        }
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

    /**
     * Handles navigation only: it reads and writes no settings itself.
     */
    public static class MainPreferenceFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(XmlIds.preferences_utama, rootKey);

            final Preferences_Utama.MainPreferenceFragment fragment = this;

            Preference preference = null;
            // Each key must exist in preferences_utama, or findPreference returns null and the
            // listener call throws. Because a transaction commit runs later, this code is outside
            // the activity's try block.
            preference = findPreference("WaktuSholat");
            preference.setOnPreferenceClickListener(fragment::openPrayerTimeSettings);

            preference = findPreference("Kalender");
            preference.setOnPreferenceClickListener(fragment::openCalendarSettings);

            preference = findPreference("Notifikasi");
            preference.setOnPreferenceClickListener(fragment::openNotificationSettings);

            preference = findPreference("MoreFitures");
            preference.setOnPreferenceClickListener(fragment::openMoreFeatures);

            preference = findPreference("Umum");
            preference.setOnPreferenceClickListener(fragment::openGeneralSettings);

        }

        /**
         * Returns false, which tells the preference library the listener did not handle the click.
         */
        private boolean openPrayerTimeSettings(Preference preference) {
            startActivity(new Intent(getActivity(), Preferences_Waktu_Sholat.class));
            return false;
        }

        private boolean openCalendarSettings(Preference preference) {
            startActivity(new Intent(getActivity(), Preferences_Kalender.class));
            return false;
        }

        private boolean openNotificationSettings(Preference preference) {
            startActivity(new Intent(getActivity(), Preferences_Notifikation.class));
            return false;
        }

        private boolean openMoreFeatures(Preference preference) {
            startActivity(new Intent(getActivity(), Preferences_More_Fitures.class));
            return false;
        }

        private boolean openGeneralSettings(Preference preference) {
            startActivity(new Intent(getActivity(), Preferences_Umum.class));
            return false;
        }
    }
}
