package app.lanrafen;

/**
 * Fixed string resource ids. strA and strB supply the creation and update years shown in
 * AboutDialog. Declaration order is not id order: strC to strZ fall numerically between strB and
 * strCapA.
 */
public abstract class StringIds2 {
    public static int strA = 2131886120;
    public static int strB = 2131886122;
    public static int strCapA = 2131886320;
    public static int strCapB = 2131886346;
    public static int strCapC = 2131886347;
    public static int strCapD = 2131886348;
    public static int strCapE = 2131886349;
    public static int strCapF = 2131886350;
    public static int strCapG = 2131886351;
    public static int strCapH = 2131886352;
    public static int strCapI = 2131886353;
    public static int strCapJ = 2131886354;
    public static int strC = 2131886163;
    public static int strD = 2131886164;
    public static int strE = 2131886165;
    public static int strF = 2131886177;
    public static int strG = 2131886178;
    public static int strH = 2131886179;
    public static int strI = 2131886180;
    public static int strJ = 2131886181;
    public static int strK = 2131886204;
    public static int strL = 2131886205;
    public static int strM = 2131886206;
    public static int strN = 2131886207;
    public static int strO = 2131886208;
    public static int strP = 2131886209;
    public static int strQ = 2131886210;
    public static int strR = 2131886211;
    public static int strS = 2131886212;
    public static int strT = 2131886213;
    public static int strU = 2131886214;
    public static int strV = 2131886215;
    public static int strW = 2131886216;
    public static int strX = 2131886217;
    public static int strY = 2131886218;
    public static int strZ = 2131886219;
}
