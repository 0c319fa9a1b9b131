package com.solletor.lanrafen;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The saved locations: table Daerah (ID, IDProv, Nama, Latitude, Longitude, Altitude) of the
 * same Database.db that DatabaseHelper copies and opens.
 */
public class LocationDatabase extends DatabaseHelper {

    public LocationDatabase(Context context) {
        super(context);
    }

    /**
     * Throws on an empty table (Max(ID) is NULL), so the caller's fallback applies.
     */
    public int getMaxId() {
        ensureDatabaseCopied();
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor cur = db.rawQuery("SELECT Max(ID) FROM Daerah;", null)) {
            cur.moveToFirst();
            return Integer.parseInt(cur.getString(0));
        } finally {
            db.close();
        }
    }

    /**
     * One entry per row as "ID.Nama", e.g. "1001.Rumah".
     */
    public ArrayList<String> getLocationList() {
        ensureDatabaseCopied();
        ArrayList<String> result = new ArrayList<String>();
        SQLiteDatabase db = getWritableDatabase();
        try (Cursor cur = db.rawQuery("SELECT ID, Nama FROM Daerah;", null)) {
            while (cur.moveToNext()) {
                result.add(cur.getString(0) + "." + cur.getString(1));
            }
        } finally {
            db.close();
        }
        return result;
    }

    public void delete(String id) {
        ensureDatabaseCopied();
        SQLiteDatabase db = getWritableDatabase();
        db.delete("Daerah", "ID=?", new String[]{id});
        db.close();
    }
}
