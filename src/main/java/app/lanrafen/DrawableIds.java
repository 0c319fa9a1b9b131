/*
 * Holds resource ids as public static ints: 78 lettered fields set from literal numbers, and named
 * fields copied from the generated R.drawable class. Java runs the static block and then the field
 * initializers below it in textual order, on the first active use of the class, so every field is
 * set before any outside code reads it. Nothing ties the literals to R, so when R is regenerated
 * they stay as written while the named fields take the new values. Because no field is final, any
 * code can reassign one at run time and every later reader sees the new value.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

/**
 * Three groups of public, non-final static ints, assigned together in the static block when the
 * class first loads. Within each group values ascend, though not by one.
 */
public abstract class DrawableIds {
    /**
     * Each of these 26 holds 0, the int default, until the static block assigns it; in this class
     * the block is the only place they get values.
     */
    public static int viewCapA;
    public static int viewCapB;
    public static int viewCapC;
    public static int viewCapD;
    public static int viewCapE;
    public static int viewCapF;
    public static int viewCapG;
    public static int viewCapH;
    public static int viewCapI;
    public static int viewCapJ;
    public static int viewCapK;
    public static int viewCapL;
    public static int viewCapM;
    public static int viewCapN;
    public static int viewCapO;
    public static int viewCapP;
    public static int viewCapQ;
    public static int viewCapR;
    public static int viewCapS;
    public static int viewCapT;
    public static int viewCapU;
    public static int viewCapV;
    public static int viewCapW;
    public static int viewCapX;
    public static int viewCapY;
    public static int viewCapZ;

    /**
     * This whole group is numbered below the viewCap group.
     */
    public static int viewA;
    public static int viewB;
    public static int viewC;
    public static int viewD;
    public static int viewE;
    public static int viewF;
    public static int viewG;
    public static int viewH;
    public static int viewI;
    public static int viewJ;
    public static int viewK;
    public static int viewL;
    public static int viewM;
    public static int viewN;
    public static int viewO;
    public static int viewP;
    public static int viewQ;
    public static int viewR;
    public static int viewS;
    public static int viewT;
    public static int viewU;
    public static int viewV;
    public static int viewW;
    public static int viewX;
    public static int viewY;
    public static int viewZ;

    /**
     * This group is numbered above the viewCap group, ending with viewZ0 at 2131231124.
     */
    public static int viewA0;
    public static int viewB0;
    public static int viewC0;
    public static int viewD0;
    public static int viewE0;
    public static int viewF0;
    public static int viewG0;
    public static int viewH0;
    public static int viewI0;
    public static int viewJ0;
    public static int viewK0;
    public static int viewL0;
    public static int viewM0;
    public static int viewN0;
    public static int viewO0;
    public static int viewP0;
    public static int viewQ0;
    public static int viewR0;
    public static int viewS0;
    public static int viewT0;
    public static int viewU0;
    public static int viewV0;
    public static int viewW0;
    public static int viewX0;
    public static int viewY0;
    public static int viewZ0;

    /**
     * The class is abstract, so this public constructor runs only through a subclass, and an
     * instance adds no state because every field is static.
     */
    public DrawableIds() { }

    static {
        // Gaps occur inside runs: viewCapH is 2131230972, viewCapI is 2131230986.
        viewCapA = 2131230965;
        // viewCapA to viewCapH run one apart, eight values from 2131230965 to 2131230972.
        viewCapB = 2131230966;
        viewCapC = 2131230967;
        viewCapD = 2131230968;
        viewCapE = 2131230969;
        viewCapF = 2131230970;
        viewCapG = 2131230971;
        viewCapH = 2131230972;
        // The 13 values 2131230973 to 2131230985 fall between viewCapH and viewCapI and belong to
        // no field here.
        viewCapI = 2131230986;
        viewCapJ = 2131230987;
        // viewCapJ 2131230987 to viewCapK 2131230991 skips three values; from viewCapK the 16
        // fields through viewCapZ run one apart, 2131230991 to 2131231006.
        viewCapK = 2131230991;
        viewCapL = 2131230992;
        viewCapM = 2131230993;
        viewCapN = 2131230994;
        viewCapO = 2131230995;
        viewCapP = 2131230996;
        viewCapQ = 2131230997;
        viewCapR = 2131230998;
        viewCapS = 2131230999;
        viewCapT = 2131231000;
        viewCapU = 2131231001;
        viewCapV = 2131231002;
        viewCapW = 2131231003;
        viewCapX = 2131231004;
        viewCapY = 2131231005;
        viewCapZ = 2131231006;

        // viewA starts at 2131230849, below viewCapA at 2131230965, so declaration order here does
        // not follow numeric order.
        viewA = 2131230849;
        viewB = 2131230850;
        // viewB to viewC jumps 51, from 2131230850 to 2131230901.
        viewC = 2131230901;
        // viewD 2131230908 starts a run of 14 fields one apart that ends at viewQ 2131230921.
        viewD = 2131230908;
        viewE = 2131230909;
        viewF = 2131230910;
        viewG = 2131230911;
        viewH = 2131230912;
        viewI = 2131230913;
        viewJ = 2131230914;
        viewK = 2131230915;
        viewL = 2131230916;
        viewM = 2131230917;
        viewN = 2131230918;
        viewO = 2131230919;
        viewP = 2131230920;
        viewQ = 2131230921;
        // viewR 2131230946 is 25 above viewQ; from here the steps are 1 or 2 up to viewX, then 4
        // to viewY and 1 to viewZ.
        viewR = 2131230946;
        viewS = 2131230947;
        viewT = 2131230948;
        viewU = 2131230950;
        viewV = 2131230951;
        viewW = 2131230953;
        viewX = 2131230955;
        viewY = 2131230959;
        // viewZ 2131230960 sits 5 below viewCapA 2131230965, which is where the two groups meet.
        viewZ = 2131230960;

        // viewO0 2131231031 is followed by viewP0 2131231114, a jump of 83.
        viewA0 = 2131231009;
        // viewB0 2131231013 is 4 above viewA0, and viewA0 is 3 above viewCapZ 2131231006.
        viewB0 = 2131231013;
        viewC0 = 2131231014;
        viewD0 = 2131231015;
        viewE0 = 2131231016;
        // Two values are skipped between viewE0 2131231016 and viewF0 2131231019; viewF0 to viewJ0
        // then run one apart up to 2131231023.
        viewF0 = 2131231019;
        viewG0 = 2131231020;
        viewH0 = 2131231021;
        viewI0 = 2131231022;
        viewJ0 = 2131231023;
        // viewK0 2131231026 and viewL0 2131231028 leave gaps of 3 and 2; viewL0 to viewO0 is then
        // a run of four.
        viewK0 = 2131231026;
        viewL0 = 2131231028;
        viewM0 = 2131231029;
        viewN0 = 2131231030;
        viewO0 = 2131231031;
        viewP0 = 2131231114;
        // viewP0 to viewZ0 is a run of 11 fields, 2131231114 to 2131231124.
        viewQ0 = 2131231115;
        viewR0 = 2131231116;
        viewS0 = 2131231117;
        viewT0 = 2131231118;
        viewU0 = 2131231119;
        viewV0 = 2131231120;
        viewW0 = 2131231121;
        viewX0 = 2131231122;
        viewY0 = 2131231123;
        viewZ0 = 2131231124;
    }

    /**
     * From here the initializers run after the static block, in the order written, and read each
     * value from R.drawable, so unlike the literals above they follow whatever ids aapt gave the
     * resources when the app was built.
     */
    public static int compassSun = R.drawable.compass_sun;
    public static int alarmIcon = R.drawable.alarm_icon;
    public static int fabCloseBackground = R.drawable.fab_close_background;
    public static int bgFormat12Jam = R.drawable.bg_format12_jam;
    public static int bgFormat24Jam = R.drawable.bg_format24_jam;
    public static int bgPasaranOff = R.drawable.bg_pasaran_off;
    public static int bgPasaranOn = R.drawable.bg_pasaran_on;
    public static int bgTombolDialog = R.drawable.bg_tombol_dialog;
    public static int buttonBackground = R.drawable.button_background;
    public static int compassSunIcon = R.drawable.compass_sun_icon;
    public static int calculatorIcon = R.drawable.calculator_icon;
    public static int closeButtonBackground = R.drawable.close_button_background;
    public static int dataIcon = R.drawable.data_icon;
    /**
     * Each day number has its own Off and On field, day1 to day7; nothing here makes an On id
     * equal its Off id plus a fixed amount, so a caller has to name the field it wants.
     */
    public static int day1Off = R.drawable.day1_off;
    public static int day1On = R.drawable.day1_on;
    public static int day2Off = R.drawable.day2_off;
    public static int day2On = R.drawable.day2_on;
    public static int day3Off = R.drawable.day3_off;
    public static int day3On = R.drawable.day3_on;
    public static int day4Off = R.drawable.day4_off;
    public static int day4On = R.drawable.day4_on;
    public static int day5Off = R.drawable.day5_off;
    public static int day5On = R.drawable.day5_on;
    public static int day6Off = R.drawable.day6_off;
    public static int day6On = R.drawable.day6_on;
    public static int day7Off = R.drawable.day7_off;
    public static int day7On = R.drawable.day7_on;
    public static int drawableImage1 = R.drawable.drawable_image1;
    public static int drawableImage2 = R.drawable.drawable_image2;
    public static int drawableImage3 = R.drawable.drawable_image3;
    public static int drawableImage4 = R.drawable.drawable_image4;
    public static int filter_all = R.drawable.filter_all;
    public static int filter_df = R.drawable.filter_df;
    /**
     * The weekday Active and Inactive pairs are declared in alphabetical order of the day name,
     * from fridayActive to wednesdayInactive, not in week order.
     */
    public static int fridayActive = R.drawable.friday_active;
    public static int fridayInactive = R.drawable.friday_inactive;
    public static int hisabIcon = R.drawable.hisab_icon;
    public static int ic_compass = R.drawable.ic_compass;
    public static int ic_format_off = R.drawable.ic_format_off;
    public static int ic_format_on = R.drawable.ic_format_on;
    public static int ic_hijri = R.drawable.ic_hijri;
    public static int ic_led_clock = R.drawable.ic_led_clock;
    public static int ic_masehi = R.drawable.ic_masehi;
    public static int ic_mode_grb = R.drawable.ic_mode_grb;
    public static int ic_mode_wib = R.drawable.ic_mode_wib;
    public static int ic_mode_wis = R.drawable.ic_mode_wis;
    public static int ic_more = R.drawable.ic_more;
    public static int ic_pasaran_off = R.drawable.ic_pasaran_off;
    public static int ic_pasaran_on = R.drawable.ic_pasaran_on;
    public static int ic_settings = R.drawable.ic_settings;
    public static int icon_pairing = R.drawable.icon_pairing;
    public static int icon_search = R.drawable.icon_search;
    public static int icon_stop = R.drawable.icon_stop;
    public static int compassQiblaArrow = R.drawable.compass_qibla_arrow;
    public static int ledIcon = R.drawable.led_icon;
    /**
     * The twelve lingkaran fields follow text order, so lingkaran10 to lingkaran12 sit between
     * lingkaran1 and lingkaran2.
     */
    public static int lingkaran1 = R.drawable.lingkaran1;
    public static int lingkaran10 = R.drawable.lingkaran10;
    public static int lingkaran11 = R.drawable.lingkaran11;
    public static int lingkaran12 = R.drawable.lingkaran12;
    public static int lingkaran2 = R.drawable.lingkaran2;
    public static int lingkaran3 = R.drawable.lingkaran3;
    public static int lingkaran4 = R.drawable.lingkaran4;
    public static int lingkaran5 = R.drawable.lingkaran5;
    public static int lingkaran6 = R.drawable.lingkaran6;
    public static int lingkaran7 = R.drawable.lingkaran7;
    public static int lingkaran8 = R.drawable.lingkaran8;
    public static int lingkaran9 = R.drawable.lingkaran9;
    public static int mondayActive = R.drawable.monday_active;
    public static int mondayInactive = R.drawable.monday_inactive;
    public static int paired_state = R.drawable.paired_state;
    public static int power_off = R.drawable.power_off;
    public static int power_on = R.drawable.power_on;
    public static int rukyahIcon = R.drawable.rukyah_icon;
    /**
     * widgetBg1 to widgetBg8 are spread through the list rather than kept together; all eight read
     * separate R.drawable entries.
     */
    public static int widgetBg1 = R.drawable.widget_bg1;
    public static int saturdayActive = R.drawable.saturday_active;
    public static int saturdayInactive = R.drawable.saturday_inactive;
    public static int stopIcon = R.drawable.stop_icon;
    public static int sundayActive = R.drawable.sunday_active;
    public static int sundayInactive = R.drawable.sunday_inactive;
    public static int widgetBg2 = R.drawable.widget_bg2;
    public static int thursdayActive = R.drawable.thursday_active;
    public static int thursdayInactive = R.drawable.thursday_inactive;
    public static int tuesdayActive = R.drawable.tuesday_active;
    public static int tuesdayInactive = R.drawable.tuesday_inactive;
    public static int widgetBg3 = R.drawable.widget_bg3;
    public static int umrohIcon = R.drawable.umroh_icon;
    public static int widgetBg4 = R.drawable.widget_bg4;
    public static int widgetBg5 = R.drawable.widget_bg5;
    public static int websiteIcon = R.drawable.website_icon;
    public static int wednesdayActive = R.drawable.wednesday_active;
    public static int wednesdayInactive = R.drawable.wednesday_inactive;
    public static int widgetsIcon = R.drawable.widgets_icon;
    public static int widgetBg6 = R.drawable.widget_bg6;
    public static int widgetBg7 = R.drawable.widget_bg7;
    public static int widgetBg8 = R.drawable.widget_bg8;
}
