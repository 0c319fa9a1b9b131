/*
 * Drives the main screen's tool strip, a RecyclerView of tiles found by their view tag, and checks
 * what each tapped tile opens. The Permisi value is stored first. The splash is given one second
 * of looper time, and the intent it starts is used to build Activity_Utama. Every
 * getNextStartedActivity call consumes one queued intent, so the assertions follow the tap order.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.lanrafen.InfoDialog;
import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolsStripTest {
    /**
     * RecyclerView only has children for visible positions. Scrolling to each adapter position in
     * turn and idling the looper brings that tile into the child list before the tags are
     * searched. Only the first tile whose tag equals the label is clicked. If no position yields
     * it, an AssertionError names the label.
     */
    static void tap(RecyclerView tools, String label) {
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            tools.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < tools.getChildCount(); c++) {
                View tile = tools.getChildAt(c);
                if (label.equals(tile.getTag())) {
                    tile.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + label);
    }

    @Test
    public void mainScreenToolsOpenSettingsLedInfoCompassAndTheMoreMenu() {
        // Stored before the splash is built, so the splash reads Permisi as "ready".
        new WidgetPrefs(RuntimeEnvironment.getApplication()).putValue("Permisi", "ready");
        Activity_Utama_Splash splash = Robolectric.buildActivity(Activity_Utama_Splash.class).setup().get();
        // One second of looper time lets the splash's delayed work run and start the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Activity_Utama main = Robolectric.buildActivity(Activity_Utama.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The service start queued by the main screen is taken off the queue and not checked.
        shadowOf(main).getNextStartedService();
        RecyclerView tools = main.findViewById(ViewIds.list_tools);

        tap(tools, "Pengaturan");
        assertEquals(Preferences_Utama.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(tools, "Kompas");
        assertEquals(Tools_Compass_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the LED remote is off on a fresh install: the tile tells about the LED clock
        tap(tools, "Jam LED");
        assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialog);
        tap(tools, "Lainnya");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MenuDialog);
    }
}
