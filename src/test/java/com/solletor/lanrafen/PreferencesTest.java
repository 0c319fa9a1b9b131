/*
 * Opens each settings screen the way the hub starts it, changes preferences through their change
 * listeners or clicks, and checks both the stored WidgetPrefs values and what the main screen, the
 * player and the audio stream show afterwards. freshState puts the default zone, the shared
 * AppState fields and the settings back to a known start before each test, and restoreZone returns
 * the original zone. Helpers build the main screen, open a screen from the hub, find a preference
 * by key, run one service tick by hand and read a shown prayer time in minutes.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.lanrafen.ThemeIds;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.TimeZone;

import wheel.WheelView;

/** The settings screens, opened from the hub as a user does, and what each change does. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * One preferences object per test instance, installed as AppState.preferences in freshState so
     * the screens and the asserts read the same store.
     */
    private final WidgetPrefs prefs = new WidgetPrefs(RuntimeEnvironment.getApplication());

    @Before
    public void freshState() {
        // Every test runs in the Asia/Jakarta zone; shownMinutes reads the page titled wib.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        // Resets state a previous test may have left, so no test starts from another test's
        // computed times.
        AppState.locationHelper = null;
        AppState.currentCalendar = null;
        AppState.gregorianMonth = 0;
        AppState.sunriseHour = AppState.fajrHour = AppState.sunsetHour = 0;
        // The value PermissionScreenTest sees stored after all four permission prompts are
        // answered.
        prefs.putValue("Permisi", "ready");
        AppState.preferences = prefs;
        // Settings are loaded only after the store above is installed, so they are read from it.
        LanrafenSettings.loadAllSettings();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static Activity_Utama mainScreen() {
        Activity_Utama main = Robolectric.buildActivity(Activity_Utama.class).setup().get();
        // Runs the work posted during setup, so the pages and their times exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the hub's item and opens the screen it starts. */
    private static <T extends AppCompatActivity> T open(String key, Class<T> screen) {
        // Each call builds a fresh hub, checks that the item's click starts exactly the expected
        // screen class, then builds that screen from the same intent.
        Preferences_Utama hub = Robolectric.buildActivity(Preferences_Utama.class).setup().get();
        pref(hub, key).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static <P extends Preference> P pref(AppCompatActivity screen, String key) {
        // Assumes the screen's first fragment is its PreferenceFragmentCompat; findPreference
        // gives null for an unknown key, and the result is cast to whatever type the caller
        // expects.
        return ((PreferenceFragmentCompat) screen.getSupportFragmentManager().getFragments().get(0)).findPreference(key);
    }

    /** What the service's tick does for the main screen: compute the times, then refresh. */
    static Activity_Utama tick() {
        // A main screen must be built first, since freshState clears locationHelper and this reads
        // both AppState.locationHelper and activityRef.
        AppState.locationHelper.getCurrentTime();
        AppState.activityRef.refreshUi();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns activityRef rather than a kept reference, because the refresh can recreate the
        // main screen, as the Umum test checks.
        return AppState.activityRef;
    }

    static int shownMinutes(Activity_Utama main, int timeId) {
        // Searches the pager's view holders for the page titled wib and reads the given time view
        // on it.
        for (Object holder : main.pagerAdapter.items) {
            View page = ((RecyclerView.ViewHolder) holder).itemView;
            if (((TextView) page.findViewById(ViewIds.txtTitle)).getText().toString().equals("wib")) {
                // Only the first five characters are parsed, so "15:07:42" gives 15 * 60 + 7 =
                // 907.
                String[] t = ((TextView) page.findViewById(timeId)).getText().toString().substring(0, 5).split(":");
                // seconds show only while the prayer is the coming one
                return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
            }
        }
        // Fails the test when no page carries that title, for example when the wib standard is not
        // among those shown.
        throw new AssertionError("no wib page");
    }

    @Test
    public void ihtiyathAsharShiftsTheMainScreensAshar() {
        int before = shownMinutes(mainScreen(), ViewIds.timeAshar);
        Preferences_Waktu_Sholat screen = open("WaktuSholat", Preferences_Waktu_Sholat.class);
        tick();
        ListPreference ashar = pref(screen, "IhthiyatAshar");
        // The default ashar ihtiyath shown is 3 minutes.
        assertEquals("3 menit", ashar.getValue());
        // callChangeListener runs the screen's listener as a user's choice would; the label "7
        // menit" is stored as the bare number.
        ashar.callChangeListener("7 menit");
        assertEquals("7", prefs.getValue("IhtiyathAshar"));
        assertEquals("7 menit", ashar.getSummary());
        // the service's next tick computes the times again and recreates the main screen
        assertEquals(4, shownMinutes(tick(), ViewIds.timeAshar) - before);
    }

    @Test
    public void pasaranSwitchedOffLeavesTheMonthShownAndTheCalendarCells() {
        Activity_Utama main = mainScreen();
        // The first calendar holder's view is kept and read again after the refresh, so the check
        // is made on the same views updated in place.
        View grid = ((RecyclerView.ViewHolder) main.calendarAdapter.holders.get(0)).itemView;
        String month = ((TextView) grid.findViewById(ViewIds.monthTitle)).getText().toString();
        Preferences_Kalender screen = open("Kalender", Preferences_Kalender.class);
        // A click toggles the switch off, which is stored as "0".
        pref(screen, "ShowPasaran").performClick();
        assertEquals("0", prefs.getValue("KalenderPasaran"));
        main.refreshUi();
        assertEquals(month, ((TextView) grid.findViewById(ViewIds.monthTitle)).getText().toString());
        // Day cell 10 of the grid; the view checked is the third child of the cell's second child
        // group.
        ViewGroup cell = grid.findViewById(new CalendarRenderer().dayCellIds[10]);
        assertEquals(View.GONE, ((ViewGroup) cell.getChildAt(1)).getChildAt(2).getVisibility());
    }

    @Test
    public void adzanModeMuadzinTestPlayAndTarhimTime() {
        Preferences_Notifikation screen = open("Notifikasi", Preferences_Notifikation.class);
        // Only the sound mode is ticked, so vibrate and silent are stored as 0.
        pref(screen, "NotifikasiAdzanMode").callChangeListener(new HashSet<>(Collections.singletonList("Mode Suara")));
        assertEquals("1 0 0", prefs.getValue("AdzanModeSound") + " " + prefs.getValue("AdzanModeVibrate") + " " + prefs.getValue("AdzanModeSilent"));
        // The label is stored as its code, "2".
        pref(screen, "JamStatusBar").callChangeListener("Ghurubiyah");
        assertEquals("2", prefs.getValue("SoundWISorWS"));

        // 90 percent of the music stream's maximum, applied when the test adzan plays.
        pref(screen, "NotifikasiAdzanVolume").callChangeListener("90");
        pref(screen, "MuadzinNonShubuh").callChangeListener("Muadzin Ali");
        assertEquals("2", prefs.getValue("MuadzinNonShubuh"));
        // Gives every data source a 60-second length, so the player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Preference test = pref(screen, "BtnTestNonShubuh");
        test.performClick();
        // The test button changes its title while playing and changes it back when clicked again.
        assertEquals("Berhenti", test.getTitle());
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to (int)(max * 0.9); a maximum of 15 gives 13.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.9f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        test.performClick();
        assertEquals("Tes Adzan", test.getTitle());

        Preference tarhim = pref(screen, "WaktuTarhim");
        tarhim.performClick();
        // The wheel dialog's content holds a row of two wheels, hours then minutes, followed by a
        // row whose first child confirms the choice.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) wheels.findViewById(android.R.id.content)).getChildAt(0);
        ((WheelView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).setCurrentItem(0);
        ((WheelView) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).setCurrentItem(30);
        ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("00:30", prefs.getValue("WaktuTarhim"));
        // Stored as hh:mm and shown as a number of minutes before Imsak.
        assertEquals("30 menit sebelum Imsak", tarhim.getSummary());
    }

    @Test
    public void aTestAdzanPlayedToItsEndGivesTheVolumeBackWhenTheScreenIsLeft() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The stream starts at 4, the level expected back once the screen is left.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<Preferences_Notifikation> screen = Robolectric.buildActivity(Preferences_Notifikation.class).setup();
        pref(screen.get(), "BtnTestNonShubuh").performClick();
        // Idling past the 60-second length lets the playback end by itself before the screen is
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screen.pause();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void zoneInitialsClockFormatBackgroundAndShownStandards() {
        Activity_Utama main = mainScreen();
        Preferences_Umum screen = open("Umum", Preferences_Umum.class);
        pref(screen, "WaktuSetempat").callChangeListener("WITA");
        // The suffix for the wib key now carries WITA.
        assertEquals(" WITA", AppState.getTimeZoneSuffix("wib"));
        pref(screen, "FormatJamGRB").callChangeListener("12 Jam");
        pref(screen, "Background").callChangeListener("Biru");
        pref(screen, "StandarWaktuSholat").callChangeListener(new HashSet<>(Arrays.asList("Istiwak", "Ghurubiyah")));
        // stored where LanrafenSettings reads them at the next start
        LanrafenSettings.loadAllSettings();
        assertEquals("WITA", LanrafenSettings.inisialStandarSetempat);
        assertEquals(false, LanrafenSettings.format24JamGRB);
        assertEquals(ThemeIds.themeBiru, AppState.getBackgroundColorResource());
        main.refreshUi();
        // Only the ticked standards become pages, titled wis and grb in this order.
        assertEquals(Arrays.asList("wis", "grb"), main.pagerAdapter.titles);
    }

    @Test
    public void umumChangesShowOnTheMainScreenAtTheNextTickAndOpeningChangesNothing() {
        Activity_Utama main = mainScreen();
        Preferences_Umum screen = open("Umum", Preferences_Umum.class);
        // Opening the Umum screen alone changes nothing: the tick returns the same main screen.
        assertEquals(main, tick());
        pref(screen, "WaktuSetempat").callChangeListener("WITA");
        pref(screen, "Background").callChangeListener("Biru");
        // After the changes the tick returns a recreated main screen with the WITA label and the
        // blue theme.
        Activity_Utama back = tick();
        assertEquals(" WITA", ((TextView) back.findViewById(ViewIds.txt_mode)).getText().toString());
        assertEquals(ThemeIds.themeBiru, (int) shadowOf(back).callGetThemeResId());
    }

    @Test
    public void hubWaktuSholatAndUmumKeepTheAppOpenAndLeavingItStillClosesIt() {
        // The same lifecycle runs for each of the three screens in turn, each with its own main
        // screen.
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(Preferences_Utama.class, Preferences_Waktu_Sholat.class, Preferences_Umum.class)) {
            ActivityController<Activity_Utama> main = Robolectric.buildActivity(Activity_Utama.class).setup();
            ActivityController<? extends AppCompatActivity> shown = Robolectric.buildActivity(screen).setup();
            // While the settings screen is still open, stopping the main screen leaves accountKey
            // empty.
            main.pause().stop();
            assertEquals(screen.getSimpleName(), "", AppState.accountKey);
            shown.pause().stop().destroy();
            // Once the settings screen is destroyed, the main screen's next stop sets a non-empty
            // accountKey.
            main.restart().stop();
            assertTrue(screen.getSimpleName(), AppState.accountKey.length() > 0);
        }
    }

    @Test
    public void ledRemoteSwitchMakesJamLedOpenTheRemote() {
        Preferences_More_Fitures screen = open("MoreFitures", Preferences_More_Fitures.class);
        // A click turns the switch on, stored as "1"; the main screen built afterwards reads it.
        pref(screen, "RemoteDigitalLanrafenLED").performClick();
        assertEquals("1", prefs.getValue("RemoteDigitalLanrafenLED"));
        Activity_Utama main = mainScreen();
        ToolsStripTest.tap(main.findViewById(ViewIds.list_tools), "Jam LED");
        assertEquals(Tools_LED_Utama.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeStandardsNeverEndEmpty() {
        Preferences_Umum screen = open("Umum", Preferences_Umum.class);
        MultiSelectListPreference standards = pref(screen, "StandarWaktuSholat");
        // An empty selection is not kept: Setempat alone is stored and shown instead.
        standards.callChangeListener(new HashSet<String>());
        assertEquals("0 1 0", prefs.getValue("ModeWIS") + " " + prefs.getValue("ModeWS") + " " + prefs.getValue("ModeGrb"));
        assertEquals(Collections.singleton("Setempat"), standards.getValues());
    }

    @Test
    public void listValuesAreStoredAsLanrafenSettingsParsesThemAndShownAgain() {
        Preferences_Waktu_Sholat times = open("WaktuSholat", Preferences_Waktu_Sholat.class);
        // Each label is stored in the form LanrafenSettings parses: signed minutes for thulu, the
        // angle without sign or degree mark for isya, and a code for the rukyah and alarm lists.
        pref(times, "IhthiyatThulu").callChangeListener("-5 menit");
        pref(times, "InhifadlIsya").callChangeListener("-18.0\u00b0");
        Preferences_Kalender calendar = open("Kalender", Preferences_Kalender.class);
        pref(calendar, "ImkanRukyah").callChangeListener("Irtifa 3\u00b0, Elongasi 6.40");
        Preferences_Notifikation notif = open("Notifikasi", Preferences_Notifikation.class);
        pref(notif, "NotifikasiAlarmDurasi").callChangeListener("25 menit");
        assertEquals("-5 18.0 2 4", prefs.getValue("IhtiyathThulu") + " " + prefs.getValue("PosMatahariIsya") + " "
                + prefs.getValue("ImkanRukyah") + " " + prefs.getValue("AlarmDurasi"));

        // Reloading shows the parsed values, with isya as a positive 18.0 depression.
        LanrafenSettings.loadAllSettings();
        assertEquals(-5, LanrafenSettings.ihtiyathThulu);
        assertEquals(18.0f, LanrafenSettings.posMatahariIsya, 0);
        assertEquals(4, LanrafenSettings.alarmDurasi);
        // reopened, each list shows the stored choice
        times = open("WaktuSholat", Preferences_Waktu_Sholat.class);
        // The reopened screens build their summaries from the stored values alone.
        assertEquals("-5 menit", pref(times, "IhthiyatThulu").getSummary());
        assertEquals("-18.0\u00b0", pref(times, "InhifadlIsya").getSummary());
        // Each open builds a new hub as well as a new screen.
        assertEquals("Irtifa 3\u00b0, Elongasi 6.40", pref(open("Kalender", Preferences_Kalender.class), "ImkanRukyah").getSummary());
        assertEquals("25 menit", pref(open("Notifikasi", Preferences_Notifikation.class), "NotifikasiAlarmDurasi").getSummary());
    }
}
