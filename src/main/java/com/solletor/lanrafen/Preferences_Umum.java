/*
 * Shows the general settings screen and keeps three stores in step: the on-screen lists,
 * AppState.preferences and the static fields of LanrafenSettings. onCreate puts
 * GeneralPreferenceFragment in the settings container. The fragment's onCreatePreferences inflates
 * the XML, binds the format lists and then the prayer-time standard lists from the current
 * LanrafenSettings values, and attaches change listeners. Each listener writes the choice to
 * AppState.preferences and to the matching LanrafenSettings field, redraws the list's value and
 * summary, and returns false so the library persists nothing. All listeners except the
 * first-prayer-load one also raise an AppState flag.
 */
package com.solletor.lanrafen;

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

import app.lanrafen.XmlIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

/**
 * Hosts the general settings fragment. Every change is written to AppState.preferences and
 * copied into LanrafenSettings at once.
 */
public class Preferences_Umum extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide ViewIds.settings_container, because the fragment transaction
        // below replaces that view's content.
        setContentView(LayoutIds.settings_activity);

        // getSupportActionBar() returns null when the theme has no action bar, so this call needs
        // an activity theme that has one.
        getSupportActionBar().hide();
        
        // Lay the content out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Display the fragment as the main content.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.settings_container, new GeneralPreferenceFragment())
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is cleared only here and set in onStart, so it stays true from the first start
        // until the screen is destroyed, including while another activity covers it.
        AppState.networkReady = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }

    /**
     * This fragment shows the general preferences.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragmentCompat {
        Context hostContext;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // This must run before the bind methods, because findPreference only finds keys that
            // come from this resource.
            setPreferencesFromResource(XmlIds.preferences_umum, rootKey);
            hostContext = getContext();
            try {
	            // Format binding runs first and both calls share one try block, so a throw here
	            // also skips the prayer-time binding.
	            bindFormatPreferences();
	            bindPrayerTimePreferences();
            } catch (Exception e) {
	            // A stored value missing from a list leaves the remaining preferences unbound
            }
        }

        /**
         * For each list, the stored code from LanrafenSettings is looked up among the list's entry
         * values. The entry text at the same position becomes the value, the summary and the
         * default. For example, a code found at position 2 shows entries[2]. A code not among the
         * values gives index -1, and the entries lookup throws.
         */
        private void bindPrayerTimePreferences() {
            String istiwak = LanrafenSettings.inisialStandarWis;
            String ghurub = LanrafenSettings.inisialStandarGurb;
            String setempat = LanrafenSettings.inisialStandarSetempat;
            // These keys must exist in preferences_umum, because findPreference returns null for
            // an unknown key and the first call on that null throws.
            final ListPreference listPreferenceIstiwak = (ListPreference) findPreference("WaktuIstiwak");
            final ListPreference listPreferenceSetempat = (ListPreference) findPreference("WaktuSetempat");
            final ListPreference listPreferenceGhurubiyah = (ListPreference) findPreference("WaktuGhurubiyah");
            CharSequence[] entries;
            int index;
            entries = listPreferenceIstiwak.getEntries();
            index = listPreferenceIstiwak.findIndexOfValue(istiwak);
            listPreferenceIstiwak.setValue(entries[index].toString());
            listPreferenceIstiwak.setSummary(entries[index].toString());
            listPreferenceIstiwak.setDefaultValue(entries[index].toString());
            entries = listPreferenceSetempat.getEntries();
            index = listPreferenceSetempat.findIndexOfValue(setempat);
            listPreferenceSetempat.setValue(entries[index].toString());
            listPreferenceSetempat.setSummary(entries[index].toString());
            listPreferenceSetempat.setDefaultValue(entries[index].toString());

            entries = listPreferenceGhurubiyah.getEntries();
            index = listPreferenceGhurubiyah.findIndexOfValue(ghurub);
            listPreferenceGhurubiyah.setValue(entries[index].toString());
            listPreferenceGhurubiyah.setSummary(entries[index].toString());
            listPreferenceGhurubiyah.setDefaultValue(entries[index].toString());

            // Listeners are attached only after all three lists are bound, so a throw above leaves
            // all three lists without listeners.
            listPreferenceIstiwak.setOnPreferenceChangeListener(GeneralPreferenceFragment::onIstiwakTimeChanged);

            listPreferenceSetempat.setOnPreferenceChangeListener(GeneralPreferenceFragment::onSetempatTimeChanged);

            listPreferenceGhurubiyah.setOnPreferenceChangeListener(GeneralPreferenceFragment::onGhurubiyahTimeChanged);
        }

        /**
         * Saves the choice to AppState.preferences and LanrafenSettings and raises dataReady, so
         * the main screen recreates itself. Returning false tells the preference library not to
         * persist the value itself, so AppState.preferences holds it.
         */
        private static boolean onIstiwakTimeChanged(Preference pref, Object value) {
            AppState.preferences.putValue("InisialStandarWIS", String.valueOf(value));
            LanrafenSettings.inisialStandarWis = String.valueOf(value);
            AppState.dataReady = true;
            final ListPreference list = (ListPreference)pref;
            // The new value comes from the list's entry values. Its position there selects the
            // entry text that is shown. A value missing from the list gives -1, and the lookup
            // throws after the store and LanrafenSettings were already updated.
            int indexValue = list.findIndexOfValue(String.valueOf(value));
            CharSequence[] entries = list.getEntries();
            list.setValue(entries[indexValue].toString());
            list.setSummary(entries[indexValue].toString());
            return false;
        }

        /**
         * Same steps as onIstiwakTimeChanged under the InisialStandarSetempat key. Here dataReady
         * is raised last, after the list lookup, so a value missing from the list throws before
         * the flag is set.
         */
        private static boolean onSetempatTimeChanged(Preference pref, Object value) {
            AppState.preferences.putValue("InisialStandarSetempat", String.valueOf(value));
            LanrafenSettings.inisialStandarSetempat = String.valueOf(value);
            ListPreference list = (ListPreference)pref;
            int indexValue = list.findIndexOfValue(String.valueOf(value));
            CharSequence[] entries = list.getEntries();
            list.setValue(entries[indexValue].toString());
            list.setSummary(entries[indexValue].toString());
            AppState.dataReady = true;
            return false;
        }

        /**
         * Same steps under the InisialStandarGurb key. As in onIstiwakTimeChanged, dataReady is
         * raised before the list lookup, so it is set even if the lookup throws.
         */
        private static boolean onGhurubiyahTimeChanged(Preference pref, Object value) {
            AppState.preferences.putValue("InisialStandarGurb", String.valueOf(value));
            LanrafenSettings.inisialStandarGurb = String.valueOf(value);
            AppState.dataReady = true;
            ListPreference list = (ListPreference)pref;
            int indexValue = list.findIndexOfValue(String.valueOf(value));
            CharSequence[] entries = list.getEntries();
            list.setValue(entries[indexValue].toString());
            list.setSummary(entries[indexValue].toString());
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
            entries = listPreferenceFormat1.getEntries();
            // A true 24-hour flag selects entry 1 and false selects entry 0, so each format list
            // needs at least two entries in that order.
            index = LanrafenSettings.format24JamWIS ? (byte) 1 : (byte) 0;
            listPreferenceFormat1.setValue(entries[index].toString());
            listPreferenceFormat1.setSummary(entries[index].toString());
            listPreferenceFormat1.setDefaultValue(entries[index].toString());

            listPreferenceFormat1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The position of the chosen value is stored as text, and the flag is read
                    // back from the store, so it is true only for "1". For example, choosing the
                    // second value stores "1" and sets format24JamWIS true. A value not in the
                    // list stores "-1", which gives false.
                    int indexValue = listPreferenceFormat1.findIndexOfValue(newValue.toString());
                    AppState.preferences.putValue("Format24JamWIS", String.valueOf(indexValue));
                    LanrafenSettings.format24JamWIS = AppState.preferences.getValue("Format24JamWIS").equals("1");
                    AppState.modeSaved = true;
                    listPreferenceFormat1.setValue(newValue.toString());
                    // The summary here shows the raw chosen value, while binding shows the entry
                    // text at the stored position.
                    listPreferenceFormat1.setSummary(newValue.toString());
                    return false;
                }
            });

            final ListPreference listPreferenceFormat2 = (ListPreference) findPreference("FormatJamWIB");
            entries = listPreferenceFormat2.getEntries();
            index = LanrafenSettings.format24JamWIB ? (byte) 1 : (byte) 0;
            listPreferenceFormat2.setValue(entries[index].toString());
            listPreferenceFormat2.setSummary(entries[index].toString());
            listPreferenceFormat2.setDefaultValue(entries[index].toString());

            listPreferenceFormat2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Same steps as the WIS listener, under the Format24JamWIB key and its
                    // LanrafenSettings flag.
                    int indexValue = listPreferenceFormat2.findIndexOfValue(newValue.toString());
                    AppState.preferences.putValue("Format24JamWIB", String.valueOf(indexValue));
                    LanrafenSettings.format24JamWIB = AppState.preferences.getValue("Format24JamWIB").equals("1");
                    AppState.modeSaved = true;
                    listPreferenceFormat2.setValue(newValue.toString());
                    listPreferenceFormat2.setSummary(newValue.toString());
                    return false;
                }
            });

            final ListPreference listPreferenceFormat3 = (ListPreference) findPreference("FormatJamGRB");
            entries = listPreferenceFormat3.getEntries();
            index = LanrafenSettings.format24JamGRB ? (byte) 1 : (byte) 0;
            listPreferenceFormat3.setValue(entries[index].toString());
            listPreferenceFormat3.setSummary(entries[index].toString());
            listPreferenceFormat3.setDefaultValue(entries[index].toString());

            // The lambda passes the captured ListPreference as the first argument, so the static
            // handler can call findIndexOfValue and setValue without casting the Preference it
            // also receives.
            listPreferenceFormat3.setOnPreferenceChangeListener((pref, value) -> Preferences_Umum.GeneralPreferenceFragment.this.onFormatGrbChanged(listPreferenceFormat3, pref, value));

            final ListPreference listPreferenceBackground = (ListPreference) findPreference("Background");
            entries = listPreferenceBackground.getEntries();
            // colorBackground is used directly as an entry position, so it must lie between 0 and
            // the entry count minus one.
            index = LanrafenSettings.colorBackground;
            listPreferenceBackground.setValue(entries[index].toString());
            listPreferenceBackground.setSummary(entries[index].toString());
            listPreferenceBackground.setDefaultValue(entries[index].toString());

            listPreferenceBackground.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The position is stored as text and parsed back with Byte.valueOf. A value
                    // not in the list stores "-1", and the next binding's entries[-1] lookup then
                    // throws.
                    int indexValue = listPreferenceBackground.findIndexOfValue(newValue.toString());
                    AppState.preferences.putValue("ColorBackground", String.valueOf(indexValue));
                    LanrafenSettings.colorBackground = Byte.valueOf(AppState.preferences.getValue("ColorBackground"));
                    // Unlike the format listeners, which raise modeSaved, a background change
                    // raises dataReady.
                    AppState.dataReady = true;
                    listPreferenceBackground.setValue(newValue.toString());
                    listPreferenceBackground.setSummary(newValue.toString());
                    return false;
                }
            });

            final MultiSelectListPreference multiSelectListPreference = (MultiSelectListPreference) findPreference("StandarWaktuSholat");

            // The set is rebuilt from the three LanrafenSettings mode flags, using the same three
            // strings that onPrayerModeChanged searches for in the new selection.
            Set<String> stringSet = new HashSet<>();

			if (LanrafenSettings.modeWis) stringSet.add("Istiwak");
			if (LanrafenSettings.modeWs) stringSet.add("Setempat");
			if (LanrafenSettings.modeGrb) stringSet.add("Ghurubiyah");

			multiSelectListPreference.setValues(stringSet);
			// A HashSet has no fixed order, so the order of names in the summary can differ from
			// the list order.
			multiSelectListPreference.setSummary(TextUtils.join(", ", stringSet.toArray()));

			multiSelectListPreference.setOnPreferenceChangeListener((pref, o) -> Preferences_Umum.GeneralPreferenceFragment.this.onPrayerModeChanged(multiSelectListPreference, pref, o));

            final ListPreference listPreferenceFirstPrayerLoad = (ListPreference) findPreference("LoadFirstWaktuSholat");
            entries = listPreferenceFirstPrayerLoad.getEntries();
            // Like colorBackground, loadFirstWaktuSholat is used directly as an entry position,
            // with the same range rule.
            index = LanrafenSettings.loadFirstWaktuSholat;
            listPreferenceFirstPrayerLoad.setValue(entries[index].toString());
            listPreferenceFirstPrayerLoad.setSummary(entries[index].toString());
            listPreferenceFirstPrayerLoad.setDefaultValue(entries[index].toString());

            listPreferenceFirstPrayerLoad.setOnPreferenceChangeListener((pref, value) -> Preferences_Umum.GeneralPreferenceFragment.this.onFirstPrayerLoadChanged(listPreferenceFirstPrayerLoad, pref, value));

        }

        /**
         * Same steps as the WIS and WIB format listeners, but under the Format24JamGRB key that
         * LanrafenSettings reads.
         */
        private static boolean onFormatGrbChanged(ListPreference preference, Preference value, Object o) {
            int indexValue = preference.findIndexOfValue(o.toString());
            AppState.preferences.putValue("Format24JamGRB", String.valueOf(indexValue));
            LanrafenSettings.format24JamGRB = AppState.preferences.getValue("Format24JamGRB").equals("1");
            AppState.modeSaved = true;
            preference.setValue(o.toString());
            preference.setSummary(o.toString());
            return false;
        }

        /**
         * This stores the position of the chosen value and parses it back into
         * loadFirstWaktuSholat. Unlike the other handlers here, it raises no AppState flag.
         */
        private static boolean onFirstPrayerLoadChanged(ListPreference preference, Preference value, Object o) {
            int indexValue = preference.findIndexOfValue(o.toString());
            AppState.preferences.putValue("LoadFirstWaktuSholat", String.valueOf(indexValue));
            LanrafenSettings.loadFirstWaktuSholat = Byte.valueOf(AppState.preferences.getValue("LoadFirstWaktuSholat"));
            preference.setValue(o.toString());
            preference.setSummary(o.toString());
            return false;
        }

        /**
         * Derives the three mode flags from the new selection, mirrors them into the store as "1"
         * or "0", and redraws the list from the flags. It then raises modeSaved.
         */
        private static boolean onPrayerModeChanged(MultiSelectListPreference preference, Preference value, Object o) {
            // The selection is wrapped as a single element, so the join yields that object's own
            // toString. For example, the selected set {Istiwak, Ghurubiyah} becomes "[Istiwak,
            // Ghurubiyah]". The contains checks below then make modeWis and modeGrb true and
            // modeWs false.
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

            // The values are reset from the flags rather than from the selection, so the Setempat
            // fallback appears on screen. This summary joins with "," and no space, while binding
            // uses ", ".
            preference.setValues(stringSet);
            preference.setSummary(TextUtils.join(",", stringSet.toArray()));
            AppState.modeSaved = true;
            return false;
        }
    }
}
