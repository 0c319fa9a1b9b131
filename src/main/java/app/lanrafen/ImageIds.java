package app.lanrafen;

/**
 * Fixed resource ids for the app and alert icons. The values must match the generated resource
 * table.
 */
public abstract class ImageIds {
    public static int iconAlert = 2131755010;
    public static int iconApp = 2131755008;
}
