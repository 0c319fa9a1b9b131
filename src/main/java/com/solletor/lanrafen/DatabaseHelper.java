/*
 * Keeps the app's SQLite file in step with a copy bundled in the assets and runs every query on
 * it. Most public methods first call ensureDatabaseCopied, then openDatabase to put a fresh
 * read-write handle into the shared database field, run one statement and close that handle again,
 * so callers never hold a connection between calls. Fixed lookup tables come back as float arrays,
 * while the Agenda and Alarm tables are read as String arrays or item objects and written with
 * ContentValues. reloadDatabase swaps in a new asset copy but first reads out the agenda and alarm
 * rows and writes them back afterward. Most failures are caught, so results fall back to 0, an
 * empty array, an empty or partial list, or null.
 */
package com.solletor.lanrafen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.lanrafen.ConfigItem;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    /**
     * Static and set by the constructor, so the path is only usable once a helper has been built;
     * it names the databases folder beside the app's files directory, and checkDatabase,
     * copyDatabase, openDatabase and reloadDatabase all build the full file path from it.
     */
    private static String DB_PATH;
    private static final String DB_NAME = "Database.db";
    /**
     * Single handle reused by the query methods: openDatabase replaces it and the methods normally
     * close it before returning, so it is usually closed between calls.
     */
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Schema version 17: when the stored file reports an older version, the
        // getWritableDatabase call in ensureDatabaseCopied triggers onUpgrade.
        super(context, DB_NAME, null, 17);
        this.context = context;
        DB_PATH = context.getFilesDir().getParentFile().getPath() + "/databases/";
    }

    /**
     * Reports whether DB_PATH + DB_NAME opens read-write; a missing or unreadable file raises
     * SQLiteException, which is swallowed and yields false. The probe handle is closed at once,
     * and this check never creates the file.
     */
    private boolean checkDatabase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Overwrites DB_PATH + DB_NAME with the asset of the same name, copying up to 1024 bytes per
     * read until read returns no more data; an IOException from either stream goes to the caller.
     */
    private void copyDatabase() throws IOException {
        InputStream myInput = this.context.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /*
    Convert string To float
     */
    private float strToFloat(String input) {
        // Float.valueOf throws NumberFormatException for non-numeric text and NullPointerException
        // for a NULL column; the calling query methods catch both.
        return Float.valueOf(input).floatValue();
    }

    // get string value from database
    private String getString(Cursor cur, String colName) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an absent column name, which
        // the catch in getAgendas and getAlarms turns into a null result.
        return cur.getString(cur.getColumnIndexOrThrow(colName));
    }

    /**
     * Labels an agenda date relative to the current Gregorian date in AppState by subtracting two
     * results of getJulianNumberFor; the constant terms of that formula cancel in the difference.
     * Spans above 365 days are shown in whole 365-day years, above 31 days in whole 31-day months,
     * otherwise in days.
     */
    private String getHowManyDaysFromNow(long year, int month, int day) {
        long agendaJDN = getJulianNumberFor((int) year, month, day);
        long SystemJDN = getJulianNumberFor((int) AppState.gregorianYear, AppState.gregorianMonth, AppState.gregorianDay);
        long diff = agendaJDN - SystemJDN;
        if (diff < 0) {
            // Example: diff -400 gives "1 Tahun yang lalu" (400 / 365), -40 gives "1 Bulan yang
            // lalu" (40 / 31), and -31 is not below -31, so it gives "31 Hari yang lalu".
            return diff < -365 ? (Math.abs(diff) / 365) + " Tahun yang lalu" : diff < -31 ? (Math.abs(diff) / 31) + " Bulan yang lalu" : Math.abs(diff) + " Hari yang lalu";
        } else {
            if (diff == 0) {
                return "Hari ini";
            } else {
                // Example: diff 800 gives "2 Tahun lagi", 62 gives "2 Bulan lagi" and 10 gives "10
                // Hari lagi".
                return diff > 365 ? (diff / 365) + " Tahun lagi" : diff > 31 ? (diff / 31) + " Bulan lagi" : diff > 0 ? diff + " Hari lagi" : "tidak diketahui";
            }
        }
    }

    /**
     * Returns a day count: months below 3 are moved to the end of the previous year, then the
     * whole parts of 365.25 * y and 30.6001 * (m + 1) are added to the day and the correction a.
     */
    private long getJulianNumberFor(long year, final int month, final int day) {

        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal.set(1582, 10, 15);
        cal2.set((int) year, month, day);
        // a is added only when the Calendar built from the arguments falls after the one set to
        // (1582, 10, 15); for year 2024 it is 2 - 20 + 5 = -13.
        byte a = (byte) (cal2.after(cal) ? 2 - (year / 100) + ((year / 100) / 4) : 0);
        long m = month < 3 ? month + 12 : month;
        long y = (month < 3 ? year - 1 : year);
        m += 1;
        // Both products are truncated before adding: year 2024, month 1 becomes y 2023 and m 14,
        // giving 738900 (from 738900.75) and 428 (from 428.4014).
        return (int) (365.25 * y) +
                (int) (30.6001 * m) +
                day + a - 428;
    }

    // reload the database
    public void reloadDatabase() {
        // Order matters: both tables are read before the file is deleted, because getAgendas and
        // getAlarms return null once the file is gone; they also return null for an empty table,
        // in which case nothing is written back.
        try {
            /** Back Up Data before File Replacement */
            List<String[]> DataBackup = getAgendas();
            List<String[]> DataBackup2 = getAlarms();
            (new File(DB_PATH + DB_NAME)).delete();
            // insertAgendas writes all 12 named Agenda columns, so the fresh asset copy must have
            // them; getAgendas has already turned old 6-column rows into that layout.
            copyDatabase();
            /** Return Back Up Data to Prevent Data Loss */
            if (DataBackup != null) {
                insertAgendas(DataBackup);
            }
            if (DataBackup2 != null) {
                insertAlarms(DataBackup2);
            }
            // Settings are reloaded after the replacement, and the flag set by onUpgrade is
            // cleared only if no step above threw.
            LanrafenSettings.loadAllSettings();
            AppState.databaseUpgraded = false;
        } catch (Exception e) {
            // On failure the flag stays set, and the file may already be deleted or only partly
            // refilled at this point.
            database.close();
        }
    }

    /**
     * Order matters: the existence check must run before getWritableDatabase, because that call
     * creates an empty file when none exists, after which the check would succeed and the asset
     * would never be copied. getWritableDatabase also runs onUpgrade for an older stored version.
     * A failed copy becomes an Error, which the catch (Exception) blocks in this class do not
     * catch.
     */
    public void ensureDatabaseCopied() {
        boolean dbExist = checkDatabase();
        this.getWritableDatabase().close();
        if (!dbExist) {
            try {
                copyDatabase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Returns the largest Agenda ID, parsed from its text form; any failure, including a
     * non-integer ID, is caught and leaves 0.
     */
    public int getMaxAgendaId() {
        ensureDatabaseCopied();
        openDatabase();
        int result = 0;
        try {
            // On an empty table Max(ID) is NULL, so the method returns 0.
            Cursor cur = database.rawQuery("SELECT Max(ID)AS ID From Agenda;", null);
            if (cur.moveToFirst() && !cur.isNull(0)) {
                result = Integer.parseInt(cur.getString(0));
            }
            cur.close();
            database.close();
        } catch (Exception er) {
            database.close();
        }
        return result;
    }

    /**
     * Same as getMaxAgendaId for the Alarm table: NULL from Max on an empty table and any failure
     * both give 0.
     */
    public int getMaxAlarmId() {
        ensureDatabaseCopied();
        openDatabase();
        int result = 0;
        try {
            Cursor cur = database.rawQuery("SELECT Max(ID)AS ID From Alarm;", null);
            if (cur.moveToFirst() && !cur.isNull(0)) {
                result = Integer.parseInt(cur.getString(0));
            }
            cur.close();
            database.close();
        } catch (Exception er) {
            database.close();
        }
        return result;
    }

    public float[] getIqlimRukyahData(float pIqlim) {
        // Both ids come from truncating the absolute value: pIqlim -6.7 asks for id 6 and (int)
        // 7.7 = 7. The numbers are pasted into the SQL text.
        String query = "SELECT * FROM jad_dur_adlu_iqlim_rukyah WHERE (id=" + (int) Math.abs(pIqlim) + " or id=" + (int) (Math.abs(pIqlim) + 1) + " ) ORDER BY id ASC;";
        ensureDatabaseCopied();
        openDatabase();

        float[] result = new float[0];
        float[] fist = new float[0];
        float[] secist = new float[0];
        try {
            Cursor cur = database.rawQuery(query, null);
            if (cur.moveToFirst()) {
                // Rows arrive in ascending id order: the first fills fist and every later one
                // overwrites secist, so fist holds the lower id. For pIqlim of zero or more,
                // column 1 is made non-negative; for a negative one its sign is kept.
                do {
                    if (fist.length == 0) {
                        if (pIqlim < 0) {
                            fist = new float[]{strToFloat(cur.getString(1)), strToFloat(cur.getString(2))};
                        } else {
                            fist = new float[]{Math.abs(strToFloat(cur.getString(1))), strToFloat(cur.getString(2))};
                        }
                    } else {
                        if (pIqlim < 0) {
                            secist = new float[]{strToFloat(cur.getString(1)), strToFloat(cur.getString(2))};
                        } else {
                            secist = new float[]{Math.abs(strToFloat(cur.getString(1))), strToFloat(cur.getString(2))};
                        }
                    }
                } while (cur.moveToNext());
            }
            // The pair is interleaved as {low col1, high col1, low col2, high col2}; with fewer
            // than two rows, for example when the higher id is absent from the table, result stays
            // an empty array.
            if (fist.length > 0 && secist.length > 0) {
                result = new float[]{fist[0], secist[0], fist[1], secist[1]};
            }
            cur.close();
            database.close();
        } catch (Exception er) {
            // Errors such as a non-numeric column show the exception message in a Toast, and the
            // array built so far is returned.
            Toast.makeText(context, er.getMessage(), Toast.LENGTH_SHORT).show();
            database.close();
        }
        return result;
    }

    //getLunarEclipseData
    public float[] getLunarEclipseData(long tahun, int bulan, boolean isHijri) {
        // Matches month and year against columns c1 and c2, or against a0 and a1 when isHijri is
        // true; both numbers are pasted into the SQL text.
        String customQuery = "SELECT * FROM jad_dur_gerhana_bulan WHERE (c1=" + bulan + " AND c2=" + tahun + ");";
        if (isHijri) {
            customQuery = "SELECT * FROM jad_dur_gerhana_bulan WHERE (a0=" + bulan + " AND a1=" + tahun + ");";
        }
        ensureDatabaseCopied();
        openDatabase();
        float[] result = new float[0];
        try {
            Cursor cur = database.rawQuery(customQuery, null);
            if (cur.moveToFirst()) {
                do {
                    // Every matching row rebuilds result from columns 0 to 23 in order, so the
                    // last row wins, and no match leaves an empty array.
                    result = new float[]{
                            strToFloat(cur.getString(0)), strToFloat(cur.getString(1))
                            , strToFloat(cur.getString(2)), strToFloat(cur.getString(3))
                            , strToFloat(cur.getString(4)), strToFloat(cur.getString(5))
                            , strToFloat(cur.getString(6)), strToFloat(cur.getString(7))
                            , strToFloat(cur.getString(8)), strToFloat(cur.getString(9))
                            , strToFloat(cur.getString(10)), strToFloat(cur.getString(11))
                            , strToFloat(cur.getString(12)), strToFloat(cur.getString(13))
                            , strToFloat(cur.getString(14)), strToFloat(cur.getString(15))
                            , strToFloat(cur.getString(16)), strToFloat(cur.getString(17))
                            , strToFloat(cur.getString(18)), strToFloat(cur.getString(19))
                            , strToFloat(cur.getString(20)), strToFloat(cur.getString(21))
                            , strToFloat(cur.getString(22)), strToFloat(cur.getString(23))
                    };
                } while (cur.moveToNext());
            }
            cur.close();
            database.close();
        } catch (Exception er) {
            // A failure on a row leaves the array from the previous row, or the empty one, and
            // shows the message in a Toast.
            Toast.makeText(context, er.getMessage(), Toast.LENGTH_SHORT).show();
            database.close();
        }
        return result;
    }

    //getSolarEclipseData
    public float[] getSolarEclipseData(long tahun, int bulan, boolean isHijri) {
        // Works like getLunarEclipseData on jad_dur_gerhana_matahari, but returns 22 values from
        // columns 0 to 21 in a different order.
        String customQuery = "SELECT * FROM jad_dur_gerhana_matahari WHERE (c1=" + bulan + " AND c2=" + tahun + ");";
        if (isHijri) {
            customQuery = "SELECT * FROM jad_dur_gerhana_matahari WHERE (a0=" + bulan + " AND a1=" + tahun + ");";
        }
        ensureDatabaseCopied();
        openDatabase();
        float[] result = new float[0];
        try {
            Cursor cur = database.rawQuery(customQuery, null);
            if (cur.moveToFirst()) {
                do {
                    // Reordered: result[0..3] are columns 0–3, result[4..10] are columns 8–14,
                    // result[11..14] are columns 4–7 and result[15..21] are columns 15–21; columns
                    // past 21 are not read.
                    result = new float[]{
                            strToFloat(cur.getString(0)), strToFloat(cur.getString(1))
                            , strToFloat(cur.getString(2)), strToFloat(cur.getString(3))
                            , strToFloat(cur.getString(8)), strToFloat(cur.getString(9))
                            , strToFloat(cur.getString(10)), strToFloat(cur.getString(11))
                            , strToFloat(cur.getString(12)), strToFloat(cur.getString(13))
                            , strToFloat(cur.getString(14))
                            , strToFloat(cur.getString(4)), strToFloat(cur.getString(5))
                            , strToFloat(cur.getString(6)), strToFloat(cur.getString(7))
                            , strToFloat(cur.getString(15)), strToFloat(cur.getString(16))
                            , strToFloat(cur.getString(17)), strToFloat(cur.getString(18))
                            , strToFloat(cur.getString(19)), strToFloat(cur.getString(20))
                            , strToFloat(cur.getString(21))
                    };
                } while (cur.moveToNext());
            }
            cur.close();
            database.close();
        } catch (Exception er) {
            Toast.makeText(context, er.getMessage(), Toast.LENGTH_SHORT).show();
            database.close();
        }
        return result;
    }

    // Open the database
    public void openDatabase() {
        // An existing handle is released through close(), which also closes the connection
        // SQLiteOpenHelper holds. The new handle is opened straight from the file path, so it
        // never passes through onUpgrade. If opening fails the exception is dropped and database
        // keeps its old closed handle or null, so the next query on it throws.
        try {
            if (database != null) {
                close();
            }
            String dbPath = DB_PATH + DB_NAME;
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception er) {
        }
    }

    /**
     * Reads Agenda rows into 12-field arrays ordered ID, TanggalHijri, BulanHijri, TahunHijri,
     * TanggalMasehi, BulanMasehi, TahunMasehi, Agenda, Notif, Jam, StandarJam, LinkAudio, the
     * order insertAgendas writes. It uses checkDatabase rather than ensureDatabaseCopied, so a
     * missing file is never created or copied here and yields null; an empty table or any
     * exception also yields null.
     */
    public List<String[]> getAgendas() {
        CalendarRenderer c = new CalendarRenderer();
        try {
            if (checkDatabase()) {
                openDatabase();
                List<String[]> p0List = new ArrayList<String[]>();
                String[] tempLis;
                Cursor cur = database.rawQuery("SELECT * FROM Agenda;", null);
                if (cur.moveToFirst()) {
                    do {
                        if (cur.getColumnCount() == 6) {
                            // old table layout: one date plus the calendar it belongs to
                            String[] hijriDate;
                            String[] masehiDate;
                            String agenda;
                            // Kalender 1 marks a Hijri date, whose Masehi parts come from elements
                            // 2–4 of CalendarRenderer.getHijriFirstDayInfo; otherwise the stored
                            // date is Masehi and the Hijri parts come from elements 0–2 of
                            // getHijriDateParts. Tanggal and Bulan must parse as a byte.
                            if (Integer.parseInt(getString(cur, "Kalender")) == 1) {
                                hijriDate = new String[]{getString(cur, "Tahun"), getString(cur, "Bulan"), getString(cur, "Tanggal")};
                                String[] converted = c.getHijriFirstDayInfo(Long.valueOf(hijriDate[0]), Byte.valueOf(hijriDate[1]), Byte.valueOf(hijriDate[2]));
                                masehiDate = new String[]{converted[2], converted[3], converted[4]};
                                agenda = getString(cur, "Agenda");
                            } else {
                                masehiDate = new String[3];
                                masehiDate[0] = getString(cur, "Tanggal");
                                masehiDate[1] = getString(cur, "Bulan");
                                masehiDate[2] = getString(cur, "Tahun");
                                String[] converted = c.getHijriDateParts(Long.valueOf(masehiDate[2]), Byte.valueOf(masehiDate[1]), Byte.valueOf(masehiDate[0]));
                                hijriDate = new String[]{converted[0], converted[1], converted[2]};
                                agenda = getString(cur, "Agenda");
                            }
                            // hijriDate is written in index order 2, 1, 0, while masehiDate keeps
                            // its order; old rows get Notif "0" and empty Jam, StandarJam and
                            // LinkAudio.
                            tempLis = new String[]{
                                    getString(cur, "ID"),
                                    hijriDate[2], hijriDate[1], hijriDate[0],
                                    masehiDate[0], masehiDate[1], masehiDate[2],
                                    agenda, "0", "", "", ""
                            };
                            p0List.add(tempLis);
                        } else if (cur.getColumnCount() == 12) {
                            tempLis = new String[]{
                                    getString(cur, "ID"),
                                    getString(cur, "TanggalHijri"), getString(cur, "BulanHijri"), getString(cur, "TahunHijri"),
                                    getString(cur, "TanggalMasehi"), getString(cur, "BulanMasehi"), getString(cur, "TahunMasehi"),
                                    getString(cur, "Agenda"), getString(cur, "Notif"), getString(cur, "Jam"),
                                    getString(cur, "StandarJam"), getString(cur, "LinkAudio")
                            };
                            p0List.add(tempLis);
                        }
                    } while (cur.moveToNext());
                    cur.close();
                    database.close();
                    return p0List;
                }
                cur.close();
                database.close();
            }
        } catch (Exception row) {
            database.close();
        }
        return null;
    }

    /**
     * Same pattern as getAgendas for the Alarm table: only 6-column rows are copied, in the order
     * insertAlarms writes, and a missing file, an empty table or an error gives null.
     */
    public List<String[]> getAlarms() {
        try {
            if (checkDatabase()) {
                openDatabase();
                List<String[]> p0List = new ArrayList<String[]>();
                Cursor cur = database.rawQuery("SELECT * From Alarm", null);
                if (cur.moveToFirst()) {
                    do {
                        if (cur.getColumnCount() == 6) {
                            String[] tempLis = new String[]{
                                    getString(cur, "ID"),
                                    getString(cur, "Jam"), getString(cur, "StandarJam"), getString(cur, "Hari"),
                                    getString(cur, "Pesan"), getString(cur, "Status")
                            };
                            p0List.add(tempLis);
                        }
                    } while (cur.moveToNext());
                    cur.close();
                    database.close();
                    return p0List;
                }
                cur.close();
                database.close();
            }
        } catch (Exception row) {
            database.close();
        }
        return null;
    }

    // delete a row by ID
    public void deleteAgenda(final String condition) {
        ensureDatabaseCopied();
        openDatabase();
        // The ID is bound as a selection argument, and an unknown ID deletes nothing. There is no
        // catch here, so a failure in ensureDatabaseCopied, openDatabase or delete reaches the
        // caller.
        String where = "ID=?";
        if (!where.equals(""))
            database.delete("Agenda", where, new String[]{String.valueOf(condition)});
        database.close();
    }

    // delete a row by ID
    public void deleteAlarm(final String condition) {
        ensureDatabaseCopied();
        openDatabase();
        // Same as deleteAgenda for the Alarm table.
        String where = "ID=?";
        if (!where.equals(""))
            database.delete("Alarm", where, new String[]{String.valueOf(condition)});
        database.close();
    }

    // execute a query
    public ArrayList queryAgendas(String where) {
        ArrayList<ConfigItem> result = new ArrayList<ConfigItem>();
        try {
            // where is appended verbatim before ORDER BY, so it must be empty or a complete
            // clause. The eleven selected columns fix the indexes used below: 0 ID, 1–3 Hijri
            // year, month, day, 4–6 Masehi year, month, day, 7 Agenda, 8 Notif, 9 Jam, 10
            // StandarJam.
            String query = "SELECT ID, TahunHijri, BulanHijri , TanggalHijri, TahunMasehi, BulanMasehi, TanggalMasehi,Agenda, Notif, Jam, StandarJam FROM Agenda " + where + " ORDER BY TahunHijri,BulanHijri,TanggalHijri;";
            ensureDatabaseCopied();
            openDatabase();
            Cursor cur = database.rawQuery(query, null);
            if (cur.moveToFirst()) {
                do {
                    ArrayList tempLis = new ArrayList();
                    for (int i = 0; i < cur.getColumnCount(); i++) {
                        tempLis.add(cur.getString(i));
                    }
                    String hBasedId = (String) tempLis.get(0);
                    // Dates are built as day/month/year, and a one-digit day or month gets one
                    // leading zero: TanggalHijri "5", BulanHijri "9" and TahunHijri "1445" give
                    // "05/09/1445".
                    String hBasedDate = ((String) tempLis.get(3)).length() == 1 ? "0" : "";
                    hBasedDate += (String) tempLis.get(3) + "/";
                    hBasedDate += ((String) tempLis.get(2)).length() == 1 ? "0" : "";
                    hBasedDate += (String) tempLis.get(2) + "/" + (String) tempLis.get(1);
                    String MSHDate = ((String) tempLis.get(6)).length() == 1 ? "0" : "";
                    MSHDate += (String) tempLis.get(6) + "/";
                    MSHDate += ((String) tempLis.get(5)).length() == 1 ? "0" : "";
                    MSHDate += (String) tempLis.get(5) + "/" + (String) tempLis.get(4);
                    String name = (String) tempLis.get(7);
                    // The reminder is on when Notif contains the character 1 anywhere.
                    boolean reminder = ((String) tempLis.get(8)).contains("1");
                    String hourSys = (String) tempLis.get(9);
                    String hourLocal = (String) tempLis.get(10);
                    // The relative label uses the Masehi parts, passed as year, month and day.
                    String HowManyDaysFromNow = getHowManyDaysFromNow(Long.valueOf((String) tempLis.get(4)), Integer.valueOf((String) tempLis.get(5)), Integer.valueOf((String) tempLis.get(6)));
                    result.add(new ConfigItem(hBasedId, hBasedDate, MSHDate, HowManyDaysFromNow, name, reminder, hourSys, hourLocal));
                } while (cur.moveToNext());
            }
            cur.close();
            database.close();
        } catch (Exception er) {
            // A failure, such as a NULL date column hitting length(), stops the loop and returns
            // the items built so far.
            database.close();
        }
        return result;
    }

    // execute a query
    public ArrayList queryAlarms(String where) {
        ArrayList<AlarmItem> result = new ArrayList<AlarmItem>();
        try {
            // Same contract as queryAgendas: where is pasted in before ORDER BY ID, each row
            // becomes an AlarmItem from the six columns in selected order, and a failure returns
            // the items built so far.
            String query = "SELECT ID,  Jam ,StandarJam, Hari, Pesan, Status FROM Alarm " + where + " ORDER BY ID;";
            ensureDatabaseCopied();
            openDatabase();
            Cursor cur = database.rawQuery(query, null);
            if (cur.moveToFirst()) {
                do {
                    ArrayList tempLis = new ArrayList();
                    for (int i = 0; i < cur.getColumnCount(); i++) {
                        tempLis.add(cur.getString(i));
                    }
                    String Id = (String) tempLis.get(0);
                    String Jam = (String) tempLis.get(1);
                    String StrJam = (String) tempLis.get(2);
                    String Hari = (String) tempLis.get(3);
                    String Pesan = (String) tempLis.get(4);
                    String Status = (String) tempLis.get(5);
                    result.add(new AlarmItem(Id, Jam, StrJam, Hari, Pesan, Status));
                } while (cur.moveToNext());
            }
            cur.close();
            database.close();
        } catch (Exception er) {
            database.close();
        }
        return result;
    }

    /**
     * Pairs _columns[i] with _values[i], so _values needs at least as many entries as _columns.
     * SQLiteDatabase.insert signals a constraint failure, such as a duplicate ID, by returning -1
     * rather than throwing, and that result is not checked, so such a row is dropped silently.
     */
    public void insertRow(final String _table, final String[] _columns, final String[] _values) {
        try {
            this.ensureDatabaseCopied();
            this.openDatabase();
            ContentValues initialValues = new ContentValues();
            for (int i = 0; i < _columns.length; i++) {
                initialValues.put(_columns[i], _values[i]);
            }
            database.insert(_table, null, initialValues);
            database.close();
        } catch (Exception er) {
            database.close();
        }
    }

    public void insertAgendas(final List<String[]> DataBackup) {
        String[] col_2 = new String[]{
                "ID",
                "TanggalHijri", "BulanHijri", "TahunHijri",
                "TanggalMasehi", "BulanMasehi", "TahunMasehi",
                "Agenda", "Notif",
                "Jam",
                "StandarJam",
                "LinkAudio"
        };
        // An empty list does nothing, and a null list throws NullPointerException here, outside
        // the try. Each row needs at least 12 fields in the order getAgendas produces.
        if (DataBackup.size() > 0) {
            ensureDatabaseCopied();
            openDatabase();
            // All rows share one try and no transaction: a failure stops the loop, rows already
            // inserted stay, and the remaining rows are not written.
            try {
                for (int i = 0; i < DataBackup.size(); i++) {
                    ContentValues initialValues = new ContentValues();
                    for (int ii = 0; ii < 12; ii++) {
                        initialValues.put(col_2[ii], DataBackup.get(i)[ii]);
                    }
                    database.insert("Agenda", null, initialValues);
                }
                database.close();
            } catch (Exception er) {
                database.close();
            }
        }
    }

    /**
     * Same as insertAgendas for Alarm rows of six fields in getAlarms order.
     */
    public void insertAlarms(final List<String[]> DataBackup) {
        String[] col_2 = new String[]{
                "ID", "Jam", "StandarJam", "Hari", "Pesan", "Status"
        };
        if (DataBackup.size() > 0) {
            ensureDatabaseCopied();
            openDatabase();
            try {
                for (int i = 0; i < DataBackup.size(); i++) {
                    ContentValues initialValues = new ContentValues();
                    for (int ii = 0; ii < 6; ii++) {
                        initialValues.put(col_2[ii], DataBackup.get(i)[ii]);
                    }
                    database.insert("Alarm", null, initialValues);
                }
                database.close();
            } catch (Exception er) {
                database.close();
            }
        }
    }

    /**
     * Builds the values before opening the database, then updates every row whose ID equals _id;
     * an unknown _id changes nothing.
     */
    public void updateRow(final String _table, final String[] _columns, final String[] _values, final String _id) {
        try {
            ContentValues initialValues = new ContentValues();
            for (int i = 0; i < _columns.length; i++) {
                initialValues.put(_columns[i], _values[i]);
            }
            this.ensureDatabaseCopied();
            this.openDatabase();
            database.update(_table, initialValues, "ID" + " =?", new String[]{String.valueOf(_id)});
            database.close();
        } catch (Exception er) {
            database.close();
        }
    }

    /**
     * Closes the handle opened by openDatabase as well as the connection SQLiteOpenHelper keeps;
     * openDatabase calls this before each reopen.
     */
    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    /**
     * Left empty: a new file gets its tables from the asset that ensureDatabaseCopied copies over
     * it right after getWritableDatabase returns.
     */
    @Override
    public void onCreate(SQLiteDatabase arg0) {
    }

    /**
     * Performs no migration; it only closes this helper's own handle and sets
     * AppState.databaseUpgraded, which reloadDatabase clears after replacing the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
        try {
            if (database != null)
                database.close();
            AppState.databaseUpgraded = true;
        } catch (Exception er) {
            database.close();
        }
    }
}
