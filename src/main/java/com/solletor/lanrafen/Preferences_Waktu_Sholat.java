/*
 * Shows the prayer-time settings and keeps the on-screen lists, AppState.preferences and
 * LanrafenSettings in step. onCreatePreferences inflates the XML, then bindIhtiyatPreferences
 * selects each list's entry from the current LanrafenSettings values and attaches listeners. Each
 * listener cuts the numeric part out of the chosen value, stores it, parses it back into its
 * LanrafenSettings field, and calls updateSummaryAndFlag to redraw the list and raise the flags.
 * It returns false so the library persists nothing. AppState.networkReady is true from onStart
 * until onDestroy.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.lanrafen.XmlIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

/**
 * Settings screen for the ihtiyath minutes and the Isya and Shubuh sun angles. Each change updates
 * AppState.preferences and LanrafenSettings and sets timeZoneChanged, the engine's recompute flag,
 * and dataReady, on which the main screen recreates itself.
 */
public class Preferences_Waktu_Sholat extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.settings_activity);

        // getSupportActionBar() returns null when the theme has no action bar, so this call needs
        // a theme that has one.
        getSupportActionBar().hide();
        
        // Lay the content out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


        // Display the fragment as the main content.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.settings_container, new PrayerTimePreferenceFragment())
                .commit();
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
     * This fragment shows the prayer time preferences.
     */
    public static class PrayerTimePreferenceFragment extends PreferenceFragmentCompat {
    	Context hostContext;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(XmlIds.preferences_waktu_sholat, rootKey);
	        hostContext = getContext();
	        // There is no try block here, so a stored value with no matching list entry throws out
	        // of onCreatePreferences.
	        bindIhtiyatPreferences();
        }

        private void bindIhtiyatPreferences() {
            // The six ihtiyath values are read once for binding; the listeners later update
            // LanrafenSettings but not these locals.
            final byte ashar = LanrafenSettings.ihtiyathAshar;
            final byte maghrib = LanrafenSettings.ihtiyathMaghrib;
            final byte isya = LanrafenSettings.ihtiyathIsya;
            final byte shubuh = LanrafenSettings.ihtiyathShubuh;
            final byte thulu = LanrafenSettings.ihtiyathThulu;
            final byte dhuha = LanrafenSettings.ihtiyathDhuha;

            final ListPreference listPreferenceIhthiyatAshar = (ListPreference) findPreference("IhthiyatAshar");
            final ListPreference listPreferenceIthhiyatMaghrib = (ListPreference) findPreference("IhthiyatMaghrib");
            final ListPreference listPreferenceIthhiyatIsya = (ListPreference) findPreference("IhthiyatIsya");
            final ListPreference listPreferenceIthhiyatShubuh = (ListPreference) findPreference("IhthiyatShubuh");
            final ListPreference listPreferenceIthhiyatThulu = (ListPreference) findPreference("IhthiyatThulu");
            final ListPreference listPreferenceIthhiyatDhuha = (ListPreference) findPreference("IhthiyatDhuha");

            // Every ihtiyath list except Thulu is indexed with the Ashar list's entries, so those
            // five lists must share one entry order. Thulu uses its own entries.
            CharSequence[] entries;
            entries = listPreferenceIhthiyatAshar.getEntries();
            CharSequence[] entries1;
            entries1 = listPreferenceIthhiyatThulu.getEntries();

            // The lists start at two minutes, so the stored minutes minus two is the list index
            int indexValue = ((short)ashar)-2;
            listPreferenceIhthiyatAshar.setValue(entries[indexValue].toString());
            listPreferenceIhthiyatAshar.setSummary(entries[indexValue].toString());
            listPreferenceIhthiyatAshar.setDefaultValue(entries[indexValue].toString());

            indexValue = ((short)maghrib)-2;
            listPreferenceIthhiyatMaghrib.setValue(entries[indexValue].toString());
            listPreferenceIthhiyatMaghrib.setSummary(entries[indexValue].toString());
            listPreferenceIthhiyatMaghrib.setDefaultValue(entries[indexValue].toString());

            indexValue = ((short)isya)-2;
            listPreferenceIthhiyatIsya.setValue(entries[indexValue].toString());
            listPreferenceIthhiyatIsya.setSummary(entries[indexValue].toString());
            listPreferenceIthhiyatIsya.setDefaultValue(entries[indexValue].toString());

            indexValue = ((short)shubuh)-2;
            listPreferenceIthhiyatShubuh.setValue(entries[indexValue].toString());
            listPreferenceIthhiyatShubuh.setSummary(entries[indexValue].toString());
            listPreferenceIthhiyatShubuh.setDefaultValue(entries[indexValue].toString());

            // Math.abs makes a negative Thulu value map like a positive one, so -3 and 3 both give
            // position 1.
            int indexValue1 = Math.abs((short)thulu)-2;
            listPreferenceIthhiyatThulu.setValue(entries1[indexValue1].toString());
            listPreferenceIthhiyatThulu.setSummary(entries1[indexValue1].toString());
            listPreferenceIthhiyatThulu.setDefaultValue(entries1[indexValue1].toString());

            indexValue = ((short)dhuha)-2;
            listPreferenceIthhiyatDhuha.setValue(entries[indexValue].toString());
            listPreferenceIthhiyatDhuha.setSummary(entries[indexValue].toString());
            listPreferenceIthhiyatDhuha.setDefaultValue(entries[indexValue].toString());

            // Listeners are attached only after every list is bound, so a throw above leaves every
            // list without a listener.
            listPreferenceIhthiyatAshar.setOnPreferenceChangeListener((pref, value) -> PrayerTimePreferenceFragment.this.onIhtiyathAsharChanged(pref, value));

            listPreferenceIthhiyatMaghrib.setOnPreferenceChangeListener((pref, value) -> PrayerTimePreferenceFragment.this.onIhtiyathMaghribChanged(pref, value));

            listPreferenceIthhiyatIsya.setOnPreferenceChangeListener((pref, value) -> PrayerTimePreferenceFragment.this.onIhtiyathIsyaChanged(pref, value));

            listPreferenceIthhiyatShubuh.setOnPreferenceChangeListener((pref, value) -> PrayerTimePreferenceFragment.this.onIhtiyathShubuhChanged(pref, value));

            listPreferenceIthhiyatThulu.setOnPreferenceChangeListener((pref, value) -> PrayerTimePreferenceFragment.this.onIhtiyathThuluChanged(pref, value));

            listPreferenceIthhiyatDhuha.setOnPreferenceChangeListener((pref, value) -> PrayerTimePreferenceFragment.this.onIhtiyathDhuhaChanged(pref, value));

            float degIsha = LanrafenSettings.posMatahariIsya;
            float degSubuh = LanrafenSettings.posMatahariShubuh;

            final ListPreference listPreferenceIsya = (ListPreference) findPreference("InhifadlIsya");
            final ListPreference listPreferenceSubuh = (ListPreference) findPreference("InhifadlShubuh");

            // The lookup value is rebuilt from the float, so 18.0f gives "-18.0°". The list values
            // must use exactly this form, including the single decimal that Float's text form
            // produces.
            indexValue = listPreferenceIsya.findIndexOfValue("-" + degIsha + "\u00b0");
            entries = listPreferenceIsya.getEntries();
            listPreferenceIsya.setValue(entries[indexValue].toString());
            listPreferenceIsya.setSummary(entries[indexValue].toString());
            listPreferenceIsya.setDefaultValue(entries[indexValue].toString());
            entries = listPreferenceSubuh.getEntries();
            indexValue = listPreferenceSubuh.findIndexOfValue("-" + degSubuh + "\u00b0");
            listPreferenceSubuh.setValue(entries[indexValue].toString());
            listPreferenceSubuh.setSummary(entries[indexValue].toString());
            listPreferenceSubuh.setDefaultValue(entries[indexValue].toString());

            listPreferenceIsya.setOnPreferenceChangeListener((pref, value) -> PrayerTimePreferenceFragment.this.onPosMatahariIsyaChanged(pref, value));

            listPreferenceSubuh.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // Same slice as onPosMatahariIsyaChanged: characters 1 to 4 drop the leading
                    // minus and the degree sign, so "-18.0°" stores "18.0" and sets
                    // posMatahariShubuh to 18.0f.
                    AppState.preferences.putValue("PosMatahariShubuh", String.valueOf(o).substring(1, 5));
                    LanrafenSettings.posMatahariShubuh = Float.valueOf(AppState.preferences.getValue("PosMatahariShubuh"));
                    updateSummaryAndFlag((ListPreference) preference, o);
                    return false;
                }
            });
        }

        /**
         * Shows the chosen entry and asks the engine to compute the times again and the main screen
         * to recreate itself. The value must be in the list, or the index is -1 and the lookup
         * throws.
         */
        private void updateSummaryAndFlag(ListPreference listPreference, Object object) {
            final ListPreference list = listPreference;
            int indexValue = list.findIndexOfValue(String.valueOf(object));
            CharSequence[] entries = list.getEntries();
            list.setValue(entries[indexValue].toString());
            list.setSummary(entries[indexValue].toString());
            AppState.timeZoneChanged = true;
            AppState.dataReady = true;
        }

        private boolean onIhtiyathAsharChanged(Preference preference, Object object) {
            // Only the first character is kept, so each value must start with a single digit. For
            // example, a value beginning with 5 stores "5" and sets ihtiyathAshar to 5, which the
            // next binding maps to position 3.
            AppState.preferences.putValue("IhtiyathAshar", String.valueOf(object).substring(0,1));
            LanrafenSettings.ihtiyathAshar = Byte.valueOf(AppState.preferences.getValue("IhtiyathAshar"));
            PrayerTimePreferenceFragment.this.updateSummaryAndFlag((ListPreference)preference, object);
            // Returning false keeps the library from persisting the value itself;
            // AppState.preferences holds it.
            return false;
        }

        /**
         * Same first-character slice as the Ashar handler, under the IhtiyathMaghrib key.
         */
        private boolean onIhtiyathMaghribChanged(Preference preference, Object object) {
            AppState.preferences.putValue("IhtiyathMaghrib", String.valueOf(object).substring(0,1));
            LanrafenSettings.ihtiyathMaghrib = Byte.valueOf(AppState.preferences.getValue("IhtiyathMaghrib"));
            PrayerTimePreferenceFragment.this.updateSummaryAndFlag((ListPreference)preference, object);
            return false;
        }

        /**
         * Same first-character slice as the Ashar handler, under the IhtiyathIsya key.
         */
        private boolean onIhtiyathIsyaChanged(Preference preference, Object object) {
            AppState.preferences.putValue("IhtiyathIsya", String.valueOf(object).substring(0,1));
            LanrafenSettings.ihtiyathIsya = Byte.valueOf(AppState.preferences.getValue("IhtiyathIsya"));
            PrayerTimePreferenceFragment.this.updateSummaryAndFlag((ListPreference)preference, object);
            return false;
        }

        /**
         * Same first-character slice as the Ashar handler, under the IhtiyathShubuh key.
         */
        private boolean onIhtiyathShubuhChanged(Preference preference, Object object) {
            AppState.preferences.putValue("IhtiyathShubuh", String.valueOf(object).substring(0,1));
            LanrafenSettings.ihtiyathShubuh = Byte.valueOf(AppState.preferences.getValue("IhtiyathShubuh"));
            PrayerTimePreferenceFragment.this.updateSummaryAndFlag((ListPreference)preference, object);
            return false;
        }

        private boolean onIhtiyathThuluChanged(Preference preference, Object object) {
            // Thulu keeps two characters, which fits a value made of a sign and one digit. For
            // example, a value beginning with "-3" stores "-3" and parses to byte -3, which
            // binding maps through Math.abs to position 1.
            AppState.preferences.putValue("IhtiyathThulu", String.valueOf(object).substring(0,2));
            LanrafenSettings.ihtiyathThulu = Byte.valueOf(AppState.preferences.getValue("IhtiyathThulu"));
            PrayerTimePreferenceFragment.this.updateSummaryAndFlag((ListPreference)preference, object);
            return false;
        }

        private boolean onIhtiyathDhuhaChanged(Preference preference, Object object) {
            // Same first-character slice as the Ashar handler, under the IhtiyathDhuha key.
            AppState.preferences.putValue("IhtiyathDhuha", String.valueOf(object).substring(0,1));
            LanrafenSettings.ihtiyathDhuha = Byte.valueOf(AppState.preferences.getValue("IhtiyathDhuha"));
            PrayerTimePreferenceFragment.this.updateSummaryAndFlag((ListPreference)preference, object);
            return false;
        }

        private boolean onPosMatahariIsyaChanged(Preference preference, Object object) {
            // The fixed range 1 to 5 fits two digits, a point and one digit. For example, "-20.0°"
            // stores "20.0", which parses to 20.0f. A shorter value makes substring throw.
            AppState.preferences.putValue("PosMatahariIsya", String.valueOf(object).substring(1,5));
            LanrafenSettings.posMatahariIsya = Float.valueOf(AppState.preferences.getValue("PosMatahariIsya"));
            PrayerTimePreferenceFragment.this.updateSummaryAndFlag((ListPreference)preference, object);
            return false;
        }
    }
}
