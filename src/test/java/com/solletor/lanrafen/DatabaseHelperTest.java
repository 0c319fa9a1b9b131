/*
 * Follows the database helper through first use and an upgrade. The file is absent until a helper
 * first writes to it, and the test stores one agenda row and one alarm row. It then lowers the
 * file's SQLite version so that the next helper sets AppState.databaseUpgraded. After
 * reloadDatabase clears that flag, filtered queries and the max-id lookups must still find both
 * rows.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.lanrafen.ConfigItem;
import app.lanrafen.WidgetPrefs;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void firstUseCopiesFileAndUpgradeReloadKeepsAgendaAndAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        AppState.appContext = context;
        AppState.preferences = new WidgetPrefs(context);
        File file = context.getDatabasePath("Database.db");
        // The application's database path starts empty, so any file found later was made by the
        // helper.
        assertFalse(file.exists());
        DatabaseHelper db = new DatabaseHelper(context);
        db.insertRow("Agenda", new String[]{"ID", "TanggalHijri", "BulanHijri", "TahunHijri", "TanggalMasehi", "BulanMasehi",
                "TahunMasehi", "Agenda", "Notif", "Jam", "StandarJam", "LinkAudio"},
                new String[]{"1", "1", "9", "1446", "1", "3", "2025", "Puasa", "1", "04:00", "1", ""});
        db.insertRow("Alarm", new String[]{"ID", "Jam", "StandarJam", "Hari", "Pesan", "Status"},
                new String[]{"1", "05:00", "1", "246", "Bangun", "1"});
        // The two inserts have produced the file on disk.
        assertTrue(file.exists());

        // An older file makes the next use flag the upgrade; the service then reloads it.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(16);
        old.close();
        // Building a second helper performs the version check. A max alarm id of 1 shows the
        // inserted alarm was still readable on open.
        assertEquals(1, new DatabaseHelper(context).getMaxAlarmId());
        assertTrue(AppState.databaseUpgraded);
        db.reloadDatabase();
        assertFalse(AppState.databaseUpgraded);

        // The filter text, with its leading space and "Where", is passed as a clause for the
        // agenda query. It selects the 1 March 2025 row with Notif=1.
        ArrayList agendas = db.queryAgendas(" Where (TahunMasehi =2025 AND BulanMasehi =3 AND TanggalMasehi =1 AND Notif=1)");
        // The agenda text "Puasa" is read back through getIconPath.
        assertEquals("Puasa", ((ConfigItem) agendas.get(0)).getIconPath());
        // like '%4%' matches the stored day string "246", and Status=1 keeps the active alarm.
        ArrayList alarms = db.queryAlarms(" Where (Hari like '%4%' AND Status=1)");
        assertEquals("Bangun", ((AlarmItem) alarms.get(0)).getDetail());
        // The agenda's id survived the reload, so the highest agenda id is still 1.
        assertEquals(1, db.getMaxAgendaId());
    }
}
