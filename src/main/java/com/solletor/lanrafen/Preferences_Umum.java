package com.solletor.lanrafen;

import app.lanrafen.ViewIds;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.lanrafen.DimenIds2;
import app.lanrafen.LayoutIds2;

/**
 * Hosts the general settings fragment. Every change is written to prefStore and copied into
 * LanrafenSettings at once.
 */
public class Preferences_Umum extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds2.settings_activity);

        q0().l();
        
        // Lay the content out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Display the fragment as the main content.
        e0().o()
                .n(ViewIds.settings_container, new GeneralPreferenceFragment())
                .g();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dataReady is shared by all settings screens. Closing any one of them clears it, even
        // while another is still open; returning to a screen runs onStart again and sets it back.
        AppState.dataReady = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.dataReady = true;
    }

    /**
     * This fragment shows the general preferences.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragmentCompat {
        Context hostContext;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(DimenIds2.preferences_umum, rootKey);
            hostContext = x();
            try {
	            // Formats, background and modes are bound first. An exception there also skips the
	            // prayer time lists, because both calls share one catch.
	            bindFormatPreferences();
	            bindPrayerTimePreferences();
            } catch (Exception e) {
	            // A stored value missing from a list leaves the remaining preferences unbound
            }
        }

        /**
         * Selects the entry that matches each stored initial standard. Each stored value must be
         * one of that list's values; otherwise the index is -1 and the array lookup throws into
         * the caller's catch.
         */
        private void bindPrayerTimePreferences() {
            String istiwak = LanrafenSettings.inisialStandarWis;
            String ghurub = LanrafenSettings.inisialStandarGurb;
            String setempat = LanrafenSettings.inisialStandarSetempat;
            final ListPreference listPreferenceIstiwak = (ListPreference) findPreference("WaktuIstiwak");
            final ListPreference listPreferenceSetempat = (ListPreference) findPreference("WaktuSetempat");
            final ListPreference listPreferenceGhurubiyah = (ListPreference) findPreference("WaktuGhurubiyah");
            CharSequence[] entries;
            int index;
            entries = listPreferenceIstiwak.K0();
            index = listPreferenceIstiwak.findIndexOfValue(istiwak);
            listPreferenceIstiwak.P0(entries[index].toString());
            listPreferenceIstiwak.u0(entries[index].toString());
            listPreferenceIstiwak.k0(entries[index].toString());
            entries = listPreferenceSetempat.K0();
            index = listPreferenceSetempat.findIndexOfValue(setempat);
            listPreferenceSetempat.P0(entries[index].toString());
            listPreferenceSetempat.u0(entries[index].toString());
            listPreferenceSetempat.k0(entries[index].toString());

            entries = listPreferenceGhurubiyah.K0();
            index = listPreferenceGhurubiyah.findIndexOfValue(ghurub);
            listPreferenceGhurubiyah.P0(entries[index].toString());
            listPreferenceGhurubiyah.u0(entries[index].toString());
            listPreferenceGhurubiyah.k0(entries[index].toString());

            // Listeners are attached only after all three lists are bound, so a failed lookup
            // above leaves none of them listening.
            listPreferenceIstiwak.setOnPreferenceChangeListener(GeneralPreferenceFragment::onIstiwakTimeChanged);

            listPreferenceSetempat.setOnPreferenceChangeListener(GeneralPreferenceFragment::onSetempatTimeChanged);

            listPreferenceGhurubiyah.setOnPreferenceChangeListener(GeneralPreferenceFragment::onGhurubiyahTimeChanged);
        }

        /**
         * Saves the choice to prefStore and LanrafenSettings and flags the settings as changed.
         * Returning false tells the preference library not to persist the value itself, so
         * prefStore holds it.
         */
        private static boolean onIstiwakTimeChanged(Preference pref, Object value) {
            AppState.preferences.putValue("InisialStandarWIS", String.valueOf(value));
            LanrafenSettings.inisialStandarWis = String.valueOf(value);
            AppState.settingsDirty = true;
            final ListPreference list = (ListPreference)pref;
            int indexValue = list.findIndexOfValue(String.valueOf(value));
            CharSequence[] entries = list.K0();
            list.P0(entries[indexValue].toString());
            list.u0(entries[indexValue].toString());
            return false;
        }

        /**
         * Same steps as onIstiwakTimeChanged, for the InisialStandarSetempat key.
         */
        private static boolean onSetempatTimeChanged(Preference pref, Object value) {
            AppState.preferences.putValue("InisialStandarSetempat", String.valueOf(value));
            LanrafenSettings.inisialStandarSetempat = String.valueOf(value);
            ListPreference list = (ListPreference)pref;
            int indexValue = list.findIndexOfValue(String.valueOf(value));
            CharSequence[] entries = list.K0();
            list.P0(entries[indexValue].toString());
            list.u0(entries[indexValue].toString());
            AppState.settingsDirty = true;
            return false;
        }

        /**
         * Same steps as onIstiwakTimeChanged, for the InisialStandarGurb key.
         */
        private static boolean onGhurubiyahTimeChanged(Preference pref, Object value) {
            AppState.preferences.putValue("InisialStandarGurb", String.valueOf(value));
            LanrafenSettings.inisialStandarGurb = String.valueOf(value);
            AppState.settingsDirty = true;
            ListPreference list = (ListPreference)pref;
            int indexValue = list.findIndexOfValue(String.valueOf(value));
            CharSequence[] entries = list.K0();
            list.P0(entries[indexValue].toString());
            list.u0(entries[indexValue].toString());
            return false;
        }

        /**
         * Binds the three clock format lists, the background list, the prayer mode set and the
         * first prayer load list from LanrafenSettings, then attaches their change listeners.
         */
        private void bindFormatPreferences() {
            CharSequence[] entries;
            int index;

            final ListPreference listPreferenceFormat1 = (ListPreference) findPreference("FormatJamWIS");
            entries = listPreferenceFormat1.K0();
            // false maps to entry 0 and true to entry 1, so the list must keep its two entries in
            // that order.
            index = LanrafenSettings.format24JamWIS ? (byte) 1 : (byte) 0;
            listPreferenceFormat1.P0(entries[index].toString());
            listPreferenceFormat1.u0(entries[index].toString());
            listPreferenceFormat1.k0(entries[index].toString());

            listPreferenceFormat1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The list index is stored, not the value. Reading it back and comparing with
                    // "1" makes the second entry true: picking index 1 saves "1" and sets
                    // format24JamWIS.
                    int indexValue = listPreferenceFormat1.findIndexOfValue(newValue.toString());
                    AppState.preferences.putValue("Format24JamWIS", String.valueOf(indexValue));
                    LanrafenSettings.format24JamWIS = AppState.preferences.getValue("Format24JamWIS").equals("1");
                    AppState.modeSaved = true;
                    listPreferenceFormat1.P0(newValue.toString());
                    listPreferenceFormat1.u0(newValue.toString());
                    return false;
                }
            });

            final ListPreference listPreferenceFormat2 = (ListPreference) findPreference("FormatJamWIB");
            entries = listPreferenceFormat2.K0();
            index = LanrafenSettings.format24JamWIB ? (byte) 1 : (byte) 0;
            listPreferenceFormat2.P0(entries[index].toString());
            listPreferenceFormat2.u0(entries[index].toString());
            listPreferenceFormat2.k0(entries[index].toString());

            listPreferenceFormat2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int indexValue = listPreferenceFormat2.findIndexOfValue(newValue.toString());
                    AppState.preferences.putValue("Format24JamWIB", String.valueOf(indexValue));
                    LanrafenSettings.format24JamWIB = AppState.preferences.getValue("Format24JamWIB").equals("1");
                    AppState.modeSaved = true;
                    listPreferenceFormat2.P0(newValue.toString());
                    listPreferenceFormat2.u0(newValue.toString());
                    return false;
                }
            });

            final ListPreference listPreferenceFormat3 = (ListPreference) findPreference("FormatJamGRB");
            entries = listPreferenceFormat3.K0();
            index = LanrafenSettings.format24JamGRB ? (byte) 1 : (byte) 0;
            listPreferenceFormat3.P0(entries[index].toString());
            listPreferenceFormat3.u0(entries[index].toString());
            listPreferenceFormat3.k0(entries[index].toString());

            listPreferenceFormat3.setOnPreferenceChangeListener((pref, value) -> Preferences_Umum.GeneralPreferenceFragment.this.onFormatGrbChanged(listPreferenceFormat3, pref, value));

            final ListPreference listPreferenceBackground = (ListPreference) findPreference("Background");
            entries = listPreferenceBackground.K0();
            // The stored background number is used directly as the list index, so it must lie
            // within the list's entries.
            index = LanrafenSettings.colorBackground;
            listPreferenceBackground.P0(entries[index].toString());
            listPreferenceBackground.u0(entries[index].toString());
            listPreferenceBackground.k0(entries[index].toString());

            listPreferenceBackground.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int indexValue = listPreferenceBackground.findIndexOfValue(newValue.toString());
                    AppState.preferences.putValue("ColorBackground", String.valueOf(indexValue));
                    // The saved index is read back as a byte, so this list can have at most 128
                    // entries.
                    LanrafenSettings.colorBackground = Byte.valueOf(AppState.preferences.getValue("ColorBackground"));
                    AppState.backgroundChanged = true;
                    listPreferenceBackground.P0(newValue.toString());
                    listPreferenceBackground.u0(newValue.toString());
                    return false;
                }
            });

            final MultiSelectListPreference multiSelectListPreference = (MultiSelectListPreference) findPreference("StandarWaktuSholat");

            // HashSet keeps no fixed order, so the summary may name the selected modes in any
            // order.
            Set<String> stringSet = new HashSet<>();

			if (LanrafenSettings.modeWis) stringSet.add("Istiwak");
			if (LanrafenSettings.modeWs) stringSet.add("Setempat");
			if (LanrafenSettings.modeGrb) stringSet.add("Ghurubiyah");

			multiSelectListPreference.M0(stringSet);
			multiSelectListPreference.u0(TextUtils.join(", ", stringSet.toArray()));

			multiSelectListPreference.setOnPreferenceChangeListener((pref, o) -> Preferences_Umum.GeneralPreferenceFragment.this.onPrayerModeChanged(multiSelectListPreference, pref, o));

            final ListPreference listPreferenceFirstPrayerLoad = (ListPreference) findPreference("LoadFirstWaktuSholat");
            entries = listPreferenceFirstPrayerLoad.K0();
            // The stored number is this list's index, as with the background.
            index = LanrafenSettings.loadFirstWaktuSholat;
            listPreferenceFirstPrayerLoad.P0(entries[index].toString());
            listPreferenceFirstPrayerLoad.u0(entries[index].toString());
            listPreferenceFirstPrayerLoad.k0(entries[index].toString());

            listPreferenceFirstPrayerLoad.setOnPreferenceChangeListener((pref, value) -> Preferences_Umum.GeneralPreferenceFragment.this.onFirstPrayerLoadChanged(listPreferenceFirstPrayerLoad, pref, value));

        }

        /**
         * Same steps as the WIS and WIB format listeners, but under the FormatJamGRB key.
         */
        private static boolean onFormatGrbChanged(ListPreference preference, Preference value, Object o) {
            int indexValue = preference.findIndexOfValue(o.toString());
            AppState.preferences.putValue("FormatJamGRB", String.valueOf(indexValue));
            LanrafenSettings.format24JamGRB = AppState.preferences.getValue("FormatJamGRB").equals("1");
            AppState.modeSaved = true;
            preference.P0(o.toString());
            preference.u0(o.toString());
            return false;
        }

        /**
         * Stores the chosen index and reads it back as a byte. Unlike the other handlers, it
         * raises no change flag.
         */
        private static boolean onFirstPrayerLoadChanged(ListPreference preference, Preference value, Object o) {
            int indexValue = preference.findIndexOfValue(o.toString());
            AppState.preferences.putValue("LoadFirstWaktuSholat", String.valueOf(indexValue));
            LanrafenSettings.loadFirstWaktuSholat = Byte.valueOf(AppState.preferences.getValue("LoadFirstWaktuSholat"));
            preference.P0(o.toString());
            preference.u0(o.toString());
            return false;
        }

        private static boolean onPrayerModeChanged(MultiSelectListPreference preference, Preference value, Object o) {
            // o is the selected set wrapped as a single element, so the join yields the set's own
            // text, e.g. "[Istiwak, Ghurubiyah]". Because the set's order is not fixed, each mode
            // is found by contains rather than by position.
            String modeString = TextUtils.join(",", Arrays.asList(o).toArray());
            LanrafenSettings.modeWis = modeString.contains("Istiwak");
            LanrafenSettings.modeWs = modeString.contains("Setempat");
            LanrafenSettings.modeGrb = modeString.contains("Ghurubiyah");
            AppState.preferences.putValue("ModeWIS", LanrafenSettings.modeWis ? "1" : "0");
            AppState.preferences.putValue("ModeWS", LanrafenSettings.modeWs ? "1" : "0");
            AppState.preferences.putValue("ModeGrb", LanrafenSettings.modeGrb ? "1" : "0");

            Set<String> stringSet = new HashSet<>();

            if (LanrafenSettings.modeWis) stringSet.add("Istiwak");
            if (LanrafenSettings.modeWs) stringSet.add("Setempat");
            if (LanrafenSettings.modeGrb) stringSet.add("Ghurubiyah");
            // At least one mode must stay selected; fall back to local time
            if (stringSet.size() == 0) {
                LanrafenSettings.modeWs = true;
                AppState.preferences.putValue("ModeWS", "1");
                stringSet.add("Setempat");
            }

            preference.M0(stringSet);
            preference.u0(TextUtils.join(",", stringSet.toArray()));
            AppState.modeSaved = true;
            return false;
        }
    }
}
