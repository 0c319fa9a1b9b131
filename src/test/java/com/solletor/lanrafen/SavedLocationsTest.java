/*
 * Exercises the save-or-delete location screen through its buttons and text fields: saving the
 * current place or a typed one after a confirm dialog, listing saved entries in the spinner,
 * deleting the selected entry, and refusing out-of-range coordinates or a missing name with a
 * toast before any dialog appears. Helpers find buttons by their label, fill the three fields and
 * press the latest dialog's positive button.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.lanrafen.WidgetPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedLocationsTest {
    /**
     * Set by each test before any helper runs, since all of them read it.
     */
    private Activity_SaveOrDelete_Location screen;

    private void click(String text) {
        // The buttons sit two levels below the save_location view; every child Button whose text
        // matches is clicked, not just the first.
        ViewGroup table = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.save_location)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) child.performClick();
        }
    }

    private void type(String name, String latitude, String longitude) {
        ((EditText) screen.findViewById(R.id.MyLocation_Nama)).setText(name);
        ((EditText) screen.findViewById(R.id.MyLocation_LT)).setText(latitude);
        ((EditText) screen.findViewById(R.id.MyLocation_BT)).setText(longitude);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the confirmation runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Spinner spinner() {
        return screen.findViewById(R.id.MyLocation_Spinner);
    }

    /** The current place and a typed one are saved and listed; one is deleted; 75° N is refused. */
    @Test
    public void placesAreSavedListedAndDeleted() {
        // the settings of a fresh install, as the app loads them at start: the place is Pasuruan
        AppState.preferences = new WidgetPrefs(RuntimeEnvironment.getApplication());
        // Loaded before the screen is built, so the current place is the default one, listed as
        // Pasuruan below.
        LanrafenSettings.loadAllSettings();
        screen = Robolectric.buildActivity(Activity_SaveOrDelete_Location.class).setup().get();

        click("Lokasi Saat ini");
        click("Simpan");
        confirm();
        assertEquals("Lokasi telah disimpan", ShadowToast.getTextOfLatestToast());
        type("Rumah", "-7.5", "110.4");
        click("Simpan");
        confirm();
        // Entries are listed as a number, a dot and the name, numbered from 1001 in the order they
        // were saved.
        assertEquals(2, spinner().getCount());
        assertEquals("1001.Pasuruan", spinner().getItemAtPosition(0));
        assertEquals("1002.Rumah", spinner().getItemAtPosition(1));

        spinner().setSelection(0);
        // Deletes the entry selected in the spinner, here Pasuruan.
        click("Hapus");
        confirm();
        assertEquals(1, spinner().getCount());
        assertEquals("1002.Rumah", spinner().getItemAtPosition(0));

        type("Kutub", "75", "10");
        click("Simpan");
        // 75 is refused with a toast and no dialog, so the database still holds only Rumah.
        assertEquals("Lintang tempat tidak valid. masukkan lintang tempat mulai dari -60.00 sampai 60.00", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new LocationDatabase(screen).getLocationList().size());
    }

    /** Latitude must lie strictly within ±60°, longitude within ±180°, and a name is needed. */
    @Test
    public void latitudeAndLongitudeRanges() {
        screen = Robolectric.buildActivity(Activity_SaveOrDelete_Location.class).setup().get();
        String latitude = "Lintang tempat tidak valid. masukkan lintang tempat mulai dari -60.00 sampai 60.00";
        String longitude = "Bujur tempat tidak valid. masukkan bujur tempat mulai dari -180.00 sampai 180.00";
        // Each row is name, latitude, longitude and the expected toast; the ends ±60 and ±180 are
        // refused, as are an empty field, a lone minus sign and a lone dot.
        String[][] refused = {{"A", "60", "0", latitude}, {"A", "-60", "0", latitude}, {"A", "", "0", latitude}, {"A", "-", "0", latitude}, {"A", "0", ".", longitude},
                {"A", "0", "180", longitude}, {"A", "0", "-180", longitude}, {"", "0", "0", "Nama tempat harus diisi."}};
        for (String[] input : refused) {
            type(input[0], input[1], input[2]);
            click("Simpan");
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        // No row got as far as the confirm dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
        // south and west are typed with a minus
        assertTrue((((EditText) screen.findViewById(R.id.MyLocation_LT)).getInputType() & InputType.TYPE_NUMBER_FLAG_SIGNED) != 0);
        // Just inside both ranges, so it is saved, as the first entry of this test's database.
        type("Batas", "-59.99", "179.99");
        click("Simpan");
        confirm();
        assertEquals("1001.Batas", spinner().getItemAtPosition(0));
    }
}
