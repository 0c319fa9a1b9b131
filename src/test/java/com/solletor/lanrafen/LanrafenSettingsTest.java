/*
 * Checks how LanrafenSettings loads the stored settings and the clock offset through Robolectric.
 * Each test gets a fresh AppState context and WidgetPrefs, and also opens the "DigitalLanrafen"
 * preferences file directly, so it can seed values before a load and read back what the load
 * wrote. The default time zone is saved when the test object is built and put back after each
 * test, because the zone tests change it for the whole JVM.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.lanrafen.WidgetPrefs;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanrafenSettingsTest {
    private final TimeZone zone = TimeZone.getDefault();
    private SharedPreferences stored;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppState.appContext = context;
        AppState.preferences = new WidgetPrefs(context);
        // Reading this file directly shows what loadAllSettings and loadZonaWaktu actually
        // persisted, not just what they left in LanrafenSettings' fields.
        stored = context.getSharedPreferences("DigitalLanrafen", 0);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void freshInstallWritesDefaultsAndNextLoadReadsStoredValues() {
        LanrafenSettings.loadAllSettings();
        assertEquals("Pasuruan", stored.getString("LokasiName", null));
        assertEquals("-7.65", stored.getString("LokasiLatitude", null));
        assertEquals("112.93", stored.getString("LokasiLongitude", null));
        assertEquals("Pasuruan", LanrafenSettings.lokasiName);
        assertEquals(-7.65F, LanrafenSettings.lokasiLatitude, 0F);
        assertEquals(112.93F, LanrafenSettings.lokasiLongitude, 0F);
        assertEquals(17.8F, LanrafenSettings.posMatahariIsya, 0F);

        // commit() writes synchronously, so the second loadAllSettings reads the edited values
        // instead of the defaults it has just written.
        stored.edit().putString("LokasiName", "Malang").putString("PosMatahariIsya", "18").commit();
        LanrafenSettings.loadAllSettings();
        assertEquals("Malang", LanrafenSettings.lokasiName);
        assertEquals(18F, LanrafenSettings.posMatahariIsya, 0F);
    }

    @Test
    public void emptyStringIsUnsetAndBooleansAreOneOrZero() {
        // An empty Tarhim string counts as unset and is replaced by the default "1". The other two
        // keys show that "0" loads as false and "1" as true.
        stored.edit().putString("Tarhim", "").putString("NotifImsak", "0").putString("KalenderHijri", "1").commit();
        LanrafenSettings.loadAllSettings();
        assertEquals("1", stored.getString("Tarhim", null));
        assertTrue(LanrafenSettings.tarhim);
        assertFalse(LanrafenSettings.notifImsak);
        assertTrue(LanrafenSettings.kalenderHijri);
    }

    @Test
    public void zonaWaktuIsRawOffsetInHoursWithFallbackSeven() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Kolkata is UTC+5:30, so the raw offset of 19 800 000 ms comes back as 5.5 hours.
        assertEquals(5.5F, LanrafenSettings.loadZonaWaktu(), 0F);
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        // The flag is cleared first, so the assertion below proves that this load, finding a new
        // offset, is what set it.
        AppState.timeZoneChanged = false;
        assertEquals(-3.5F, LanrafenSettings.loadZonaWaktu(), 0F);
        // The offset is stored as the float's string form, so -3.5 is kept as "-3.5".
        assertEquals("-3.5", stored.getString("ZonaWaktu", null));
        assertTrue(AppState.timeZoneChanged);

        // A zone whose raw offset throws forces the fallback path: the load returns 7 and stores
        // "7.0".
        TimeZone.setDefault(new SimpleTimeZone(0, "Broken") {
            @Override
            public int getRawOffset() {
                throw new IllegalStateException();
            }
        });
        assertEquals(7F, LanrafenSettings.loadZonaWaktu(), 0F);
        assertEquals("7.0", stored.getString("ZonaWaktu", null));
    }
}
