package app.lanrafen;

/**
 * Six consecutive resource ids. The values must match the generated resource table.
 */
public abstract class DimenIds2 {
    public static int dimenA = 2132082688;
    public static int dimenB = 2132082689;
    public static int dimenC = 2132082690;
    public static int dimenD = 2132082691;
    public static int dimenE = 2132082692;
    public static int dimenF = 2132082693;
}
