package app.lanrafen;

/**
 * Values are assigned in the static block when the class first loads. They ascend but skip
 * numbers, e.g. arrayC 2130903044 then arrayD 2130903056, so a new entry cannot be inferred from
 * its neighbours.
 */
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

    public ArrayIds() { }

    static {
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
}
