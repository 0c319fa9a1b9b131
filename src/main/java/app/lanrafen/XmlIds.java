/*
 * Holds six literal ids, dimenA to dimenF at 2132082688 to 2132082693, and six ids read from
 * R.xml; only the six R-backed fields follow a regenerated resource table.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

/**
 * Six consecutive resource ids. The values must match the generated resource table.
 */
public abstract class XmlIds {
    public static int dimenA = 2132082688;
    public static int dimenB = 2132082689;
    public static int dimenC = 2132082690;
    public static int dimenD = 2132082691;
    public static int dimenE = 2132082692;
    public static int dimenF = 2132082693;
    public static int kalenderPreferences = R.xml.kalender_preferences;
    public static int moreFituresPreferences = R.xml.more_fitures_preferences;
    public static int notificationPreferences = R.xml.notification_preferences;
    public static int preferences_umum = R.xml.preferences_umum;
    public static int preferences_utama = R.xml.preferences_utama;
    public static int preferences_waktu_sholat = R.xml.preferences_waktu_sholat;
}
