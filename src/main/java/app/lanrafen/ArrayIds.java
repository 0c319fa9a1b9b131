/*
 * Collects array resource ids in mutable static ints so other classes can reach them through one
 * type. Twenty lettered fields are set to fixed integers in the static block. The named fields
 * copy ids from the generated R class when the class initializes, so a renamed or removed R entry
 * shows up as a compile error here.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

public abstract class ArrayIds {
    public static int arrayA;
    public static int arrayB;
    public static int arrayC;
    public static int arrayD;
    public static int arrayE;
    public static int arrayF;
    public static int arrayG;
    public static int arrayH;
    public static int arrayI;
    public static int arrayJ;
    public static int arrayK;
    public static int arrayL;
    public static int arrayM;
    public static int arrayN;
    public static int arrayO;
    public static int arrayP;
    public static int arrayQ;
    public static int arrayR;
    public static int arrayS;
    public static int arrayT;

    /**
     * The class is abstract, so this public constructor only serves subclasses; every member is
     * static and needs no instance.
     */
    public ArrayIds() { }

    static {
        // These literal ints, unlike the R-based fields below, are tied to no resource name, so
        // changing resources leaves them as they are.
        arrayA = 2130903042;
        arrayB = 2130903043;
        arrayC = 2130903044;
        arrayD = 2130903056;
        arrayE = 2130903058;
        arrayF = 2130903059;
        arrayG = 2130903060;
        arrayH = 2130903061;
        arrayI = 2130903062;
        arrayJ = 2130903063;
        arrayK = 2130903067;
        arrayL = 2130903072;
        arrayM = 2130903075;
        arrayN = 2130903079;
        arrayO = 2130903080;
        arrayP = 2130903081;
        arrayQ = 2130903082;
        arrayR = 2130903083;
        arrayS = 2130903084;
        arrayT = 2130903085;
    }

    public static int widgetBackgrounds = R.array.widget_backgrounds;
    public static int autoOffTypes = R.array.autoOffTypes;
    public static int widgetSlots = R.array.widget_slots;
    public static int widgetSizes = R.array.widget_sizes;
    public static int dot_active_colors = R.array.dot_active_colors;
    public static int dot_inactive_colors = R.array.dot_inactive_colors;
    public static int gerhanaCounts = R.array.gerhanaCounts;
    public static int gerhanaMethods = R.array.gerhanaMethods;
    public static int gerhanaTypes = R.array.gerhanaTypes;
    public static int hisabDays = R.array.hisabDays;
    public static int hisabMethods = R.array.hisabMethods;
    public static int hisabMonths = R.array.hisabMonths;
    public static int hours = R.array.hours;
    /**
     * imkanRukyahOptions and imkan_rukyah_list hold the same array id, so either may be used; the
     * same holds for volumeArray and volumeLevels below.
     */
    public static int imkanRukyahOptions = R.array.imkan_rukyah_list;
    public static int imkan_rukyah_list = R.array.imkan_rukyah_list;
    public static int widgetTimeSources = R.array.widget_time_sources;
    public static int metode_list = R.array.metode_list;
    public static int minutes = R.array.minutes;
    public static int widgetDateLines = R.array.widget_date_lines;
    public static int volumeArray = R.array.volumeLevels;
    public static int volumeLevels = R.array.volumeLevels;
}
