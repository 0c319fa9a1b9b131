/*
 * Gathers color resource ids as static ints for use from other classes. Twenty-two lettered fields
 * get fixed integers in the static block, while the named fields copy ids from the generated R
 * class during class initialization.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

public abstract class ColorIds {
    public static int colorA;
    public static int colorB;
    public static int colorC;
    public static int colorD;
    public static int colorE;
    public static int colorF;
    public static int colorG;
    public static int colorH;
    public static int colorI;
    public static int colorJ;
    public static int colorK;
    public static int colorL;
    public static int colorM;
    public static int colorN;
    public static int colorO;
    public static int colorP;
    public static int colorQ;
    public static int colorR;
    public static int colorS;
    public static int colorT;
    public static int colorU;
    public static int colorV;

    /**
     * Public constructor on an abstract class: only a subclass can call it, and no member needs an
     * instance.
     */
    public ColorIds() { }

    static {
        // The literal ids are set once when the class initializes, before any field is first read;
        // none of them is linked to a color name.
        colorA = 2131099677;
        colorB = 2131099678;
        colorC = 2131099679;
        colorD = 2131099682;
        colorE = 2131099683;
        colorF = 2131099684;
        colorG = 2131099685;
        colorH = 2131099686;
        colorI = 2131099687;
        colorJ = 2131099694;
        colorK = 2131099695;
        colorL = 2131099696;
        colorM = 2131099697;
        colorN = 2131099698;
        colorO = 2131099699;
        colorP = 2131099704;
        colorQ = 2131099739;
        colorR = 2131099793;
        colorS = 2131100466;
        colorT = 2131100481;
        colorU = 2131100482;
        colorV = 2131100483;
    }

    /**
     * None of these fields is final, so an assignment anywhere in the program changes the id that
     * every later reader gets.
     */
    public static int colorPrimaryText = R.color.colorPrimaryText;
    public static int colorSecondaryText = R.color.colorSecondaryText;
    public static int colorTodayText = R.color.colorTodayText;
    public static int defaultHeader = R.color.defaultHeader;
    public static int hijriHeaderAccent = R.color.hijriHeaderAccent;
    public static int compassAligned = R.color.compassAligned;
    public static int compassText = R.color.compassText;
    public static int snackbar_action = R.color.snackbar_action;
    public static int sundayHeader = R.color.sundayHeader;
    public static int compassUnsupported = R.color.compassUnsupported;
}
