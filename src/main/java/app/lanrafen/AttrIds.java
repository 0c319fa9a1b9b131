package app.lanrafen;

/**
 * Fixed values set once at class load; fields are public and not final.
 */
public abstract class AttrIds {
    public static int attrOne;
    public static int attrTwo;
    public static int attrThree;

    public AttrIds() { }

    static {
        attrOne = 2130771980;
        attrTwo = 2130771981;
        attrThree = 2130771999;
    }
}
