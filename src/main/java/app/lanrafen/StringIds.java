/*
 * Keeps string resource ids in public static ints. The str and strCap fields are literal numbers
 * fixed in this file, and the other fields are read from the generated R.string class in the order
 * written when the class initializes. The literals do not change when R is regenerated, while the
 * R-backed fields do. No field is final, so a reassignment anywhere is seen by every reader.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

/**
 * Fixed string resource ids. yearCreated and yearUpdated supply the creation and update years shown in
 * AboutDialog. Declaration order is not id order: strC to strZ fall numerically between yearUpdated and
 * strCapA.
 */
public abstract class StringIds {
    public static int yearCreated = R.string.yearCreated;
    public static int yearUpdated = R.string.yearUpdated;
    public static int strCapA = 2131886320;
    /**
     * strCapA 2131886320 is 26 below strCapB; from strCapB the nine fields through strCapJ run one
     * apart up to 2131886354.
     */
    public static int strCapB = 2131886346;
    public static int strCapC = 2131886347;
    public static int strCapD = 2131886348;
    public static int strCapE = 2131886349;
    public static int strCapF = 2131886350;
    public static int strCapG = 2131886351;
    public static int strCapH = 2131886352;
    public static int strCapI = 2131886353;
    public static int strCapJ = 2131886354;
    /**
     * strC to strE run from 2131886163 to 2131886165; strF then jumps 12 to 2131886177, and the
     * run goes on through strJ at 2131886181.
     */
    public static int strC = 2131886163;
    public static int strD = 2131886164;
    public static int strE = 2131886165;
    public static int strF = 2131886177;
    public static int strG = 2131886178;
    public static int strH = 2131886179;
    public static int strI = 2131886180;
    public static int strJ = 2131886181;
    /**
     * strK 2131886204 is 23 above strJ, and strK to strZ are 16 fields one apart ending at
     * 2131886219.
     */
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
    /**
     * Every field from here on reads R.string, so its value follows the resource table built with
     * the app.
     */
    public static int adzanMessage = R.string.adzanMessage;
    public static int arafah = R.string.arafah;
    public static int ascensionDay = R.string.ascensionDay;
    public static int ashura = R.string.ashura;
    public static int autoStartMessage = R.string.autoStartMessage;
    public static int batteryOptimizationMessage = R.string.batteryOptimizationMessage;
    /**
     * The six bgEnd and six bgStart fields are twelve separate ids; nothing in this class derives
     * one field of a numbered pair from the other.
     */
    public static int bgEnd1 = R.string.bgEnd1;
    public static int bgEnd2 = R.string.bgEnd2;
    public static int bgEnd3 = R.string.bgEnd3;
    public static int bgEnd4 = R.string.bgEnd4;
    public static int bgEnd5 = R.string.bgEnd5;
    public static int bgEnd6 = R.string.bgEnd6;
    public static int bgStart1 = R.string.bgStart1;
    public static int bgStart2 = R.string.bgStart2;
    public static int bgStart3 = R.string.bgStart3;
    public static int bgStart4 = R.string.bgStart4;
    public static int bgStart5 = R.string.bgStart5;
    public static int bgStart6 = R.string.bgStart6;
    public static int christmas = R.string.christmas;
    public static int goodFriday = R.string.goodFriday;
    public static int idulAdha = R.string.idulAdha;
    /**
     * The numbered holiday variants, idulFitri1 and 2 and tasyriq1 to 3, each read their own
     * R.string entry.
     */
    public static int idulFitri1 = R.string.idulFitri1;
    public static int idulFitri2 = R.string.idulFitri2;
    public static int imlek = R.string.imlek;
    public static int imsakMessage = R.string.imsakMessage;
    public static int independenceDay = R.string.independenceDay;
    public static int islamicNewYear = R.string.islamicNewYear;
    public static int israMiraj = R.string.israMiraj;
    public static int labourDay = R.string.labourDay;
    public static int maulidNabi = R.string.maulidNabi;
    public static int newYear = R.string.newYear;
    public static int nisfuSyaban = R.string.nisfuSyaban;
    public static int nuzulQuran = R.string.nuzulQuran;
    public static int nyepi = R.string.nyepi;
    public static int overlayMessage = R.string.overlayMessage;
    public static int pancasilaDay = R.string.pancasilaDay;
    public static int permissionMessage = R.string.permissionMessage;
    public static int permissionMessageApi33 = R.string.permissionMessageApi33;
    public static int prayerInfoFormat = R.string.prayerInfoFormat;
    public static int tarhimMessage = R.string.tarhimMessage;
    public static int tarwiyah = R.string.tarwiyah;
    public static int tasua = R.string.tasua;
    public static int tasyriq1 = R.string.tasyriq1;
    public static int tasyriq2 = R.string.tasyriq2;
    public static int tasyriq3 = R.string.tasyriq3;
    public static int waisak = R.string.waisak;
}
