package app.lanrafen;

/**
 * Three groups of public, non-final static ints, assigned together in the static block when the
 * class first loads. Within each group values ascend, though not by one.
 */
public abstract class ViewIdsExtra {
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

    public ViewIdsExtra() { }

    static {
        // Gaps occur inside runs: viewCapH is 2131230972, viewCapI is 2131230986.
        viewCapA = 2131230965;
        viewCapB = 2131230966;
        viewCapC = 2131230967;
        viewCapD = 2131230968;
        viewCapE = 2131230969;
        viewCapF = 2131230970;
        viewCapG = 2131230971;
        viewCapH = 2131230972;
        viewCapI = 2131230986;
        viewCapJ = 2131230987;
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
        viewC = 2131230901;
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
        viewR = 2131230946;
        viewS = 2131230947;
        viewT = 2131230948;
        viewU = 2131230950;
        viewV = 2131230951;
        viewW = 2131230953;
        viewX = 2131230955;
        viewY = 2131230959;
        viewZ = 2131230960;

        // viewO0 2131231031 is followed by viewP0 2131231114, a jump of 83.
        viewA0 = 2131231009;
        viewB0 = 2131231013;
        viewC0 = 2131231014;
        viewD0 = 2131231015;
        viewE0 = 2131231016;
        viewF0 = 2131231019;
        viewG0 = 2131231020;
        viewH0 = 2131231021;
        viewI0 = 2131231022;
        viewJ0 = 2131231023;
        viewK0 = 2131231026;
        viewL0 = 2131231028;
        viewM0 = 2131231029;
        viewN0 = 2131231030;
        viewO0 = 2131231031;
        viewP0 = 2131231114;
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
}
