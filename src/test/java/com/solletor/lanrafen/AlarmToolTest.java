/*
 * Drives the alarm tool screen end to end. It fills the static app state and settings, opens the
 * add-alarm dialog, picks a time and two days, and saves. It then reads the alarm table back
 * through DatabaseHelper to check the new row, and checks that the screen's list shows as many
 * items as the table holds.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.lanrafen.ViewIds;
import app.lanrafen.WidgetPrefs;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmToolTest {
    @Test
    public void addingAnAlarmWritesItsRowToTableAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        // The static context and preferences are filled before the activity is built, because the
        // screen and the database helper are created after this point.
        AppState.appContext = context;
        AppState.preferences = new WidgetPrefs(context);
        LanrafenSettings.loadAllSettings(); // as the app does at start: the clock standard is wib
        Tools_Alarm_Activity activity = Robolectric.buildActivity(Tools_Alarm_Activity.class).setup().get();
        // This is the highest id before saving. The new row is expected to take the next id, so
        // the test holds whatever rows the file already has.
        int maxId = new DatabaseHelper(context).getMaxAlarmId();

        activity.findViewById(ViewIds.alarmDialogButton).performClick();
        // getLatestDialog returns the dialog that the button click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(ViewIds.alarmHour)).setSelection(6);
        ((Spinner) dialog.findViewById(ViewIds.alarmMinute)).setSelection(30);
        // These two day toggles are what the row later stores as the digit string "24".
        dialog.findViewById(ViewIds.alarmDay2).performClick();
        dialog.findViewById(ViewIds.alarmDay4).performClick();
        dialog.findViewById(ViewIds.alarmSaveButton).performClick();

        ArrayList alarms = new DatabaseHelper(context).queryAlarms("");
        // The row at the end of the unfiltered query is taken as the one just saved.
        AlarmItem row = (AlarmItem) alarms.get(alarms.size() - 1);
        assertEquals(String.valueOf(maxId + 1), row.getId());
        // Hour index 6 comes back as "07", one ahead of its index, while minute index 30 comes
        // back as "30".
        assertEquals("07:30", row.getTime());
        assertEquals("1", row.getTimeType());
        assertEquals("24", row.getDays());
        assertEquals("1", row.getStatus());
        // The query with an empty filter returns every row, so the list must show the same count.
        assertEquals(alarms.size(), ((RecyclerView) activity.findViewById(ViewIds.alarmList)).getAdapter().getItemCount());
    }
}
