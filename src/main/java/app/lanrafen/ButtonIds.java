package app.lanrafen;

/**
 * Fixed resource ids spaced two apart. The values must match the generated resource table.
 */
public abstract class ButtonIds {
    public static int btnA = 2131951631;
    public static int btnB = 2131951633;
    public static int btnC = 2131951635;
    public static int btnD = 2131951637;
    public static int btnE = 2131951639;
    public static int btnF = 2131951641;
}
