/*
 * Checks that pruning with the id list "12,15" keeps WidgetJam12, drops WidgetJam7 so it reads
 * back as an empty string, and leaves non-widget keys such as LokasiName alone; id 15 is listed
 * but has no stored entry.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;

import app.lanrafen.WidgetPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetPrefsTest {
    @Test
    public void pruneKeepsOnlyListedWidgetsAndOtherKeys() {
        WidgetPrefs prefs = new WidgetPrefs(RuntimeEnvironment.getApplication());
        prefs.putValue("WidgetJam12", "a");
        prefs.putValue("WidgetJam7", "b");
        prefs.putValue("LokasiName", "Pasuruan");
        prefs.pruneWidgetEntries("12,15");
        assertEquals("a", prefs.getValue("WidgetJam12"));
        assertEquals("", prefs.getValue("WidgetJam7"));
        assertEquals("Pasuruan", prefs.getValue("LokasiName"));
    }
}
