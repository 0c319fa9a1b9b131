/*
 * Exposes two mipmap icon ids from the generated R class.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

public abstract class ImageIds {
    public static int iconAlert = R.mipmap.ic_alert;
    public static int iconApp = R.mipmap.ic_launcher;
}
