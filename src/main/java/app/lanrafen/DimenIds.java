/*
 * Keeps dimension resource ids in static ints reachable through one class. Fifteen lettered fields
 * are given fixed integers in the static block, and the named size fields copy ids from the
 * generated R class; all values are ids to resolve through Resources, not sizes in pixels.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

public abstract class DimenIds {
    public static int dimenA;
    public static int dimenB;
    public static int dimenC;
    public static int dimenD;
    public static int dimenE;
    public static int dimenF;
    public static int dimenG;
    public static int dimenH;
    public static int dimenI;
    public static int dimenJ;
    public static int dimenK;
    public static int dimenL;
    public static int dimenM;
    public static int dimenN;
    public static int dimenO;

    /**
     * Public constructor on an abstract class; it is only reachable from a subclass, and all
     * members are static.
     */
    public DimenIds() { }

    static {
        // Assigned once when the class initializes; because the fields are not final, a later
        // write elsewhere replaces these values for every reader.
        dimenA = 2131165359;
        dimenB = 2131165360;
        dimenC = 2131165361;
        dimenD = 2131165362;
        dimenE = 2131165364;
        dimenF = 2131165365;
        dimenG = 2131165366;
        dimenH = 2131165367;
        dimenI = 2131165368;
        dimenJ = 2131165369;
        dimenK = 2131165370;
        dimenL = 2131165371;
        dimenM = 2131165372;
        dimenN = 2131165373;
        dimenO = 2131166034;
    }

    /**
     * Each field resolves to its R.dimen id at class initialization; pass it to a Resources lookup
     * to get the actual size.
     */
    public static int hijriHariSize = R.dimen.hijriHariSize;
    public static int hijriSubtitleSize = R.dimen.hijriSubtitleSize;
    public static int hijriTgl1Size = R.dimen.hijriTgl1Size;
    public static int hijriTgl2Size = R.dimen.hijriTgl2Size;
    public static int hijriTgl3Size = R.dimen.hijriTgl3Size;
    public static int hijriTitleSize = R.dimen.hijriTitleSize;
    public static int iconSize = R.dimen.iconSize;
    public static int masehiHariSize = R.dimen.masehiHariSize;
    public static int masehiSubtitleSize = R.dimen.masehiSubtitleSize;
    public static int masehiTgl1Size = R.dimen.masehiTgl1Size;
    public static int masehiTgl2Size = R.dimen.masehiTgl2Size;
    public static int masehiTgl3Size = R.dimen.masehiTgl3Size;
    public static int masehiTitleSize = R.dimen.masehiTitleSize;
    public static int pasaranSize = R.dimen.pasaranSize;
    public static int scheduleTextSize = R.dimen.scheduleTextSize;
}
