package app.lanrafen;

import com.solletor.lanrafen.R;

/**
 * The style ids of the six colour themes, which public.xml pins two apart.
 */
public abstract class ThemeIds {
    public static int themeHijau = R.style.Theme_Lanrafen_Hijau;
    public static int themeBiru = R.style.Theme_Lanrafen_Biru;
    public static int themeUngu = R.style.Theme_Lanrafen_Ungu;
    public static int themeOranye = R.style.Theme_Lanrafen_Oranye;
    public static int themeAbu = R.style.Theme_Lanrafen_Abu;
    public static int themeMerah = R.style.Theme_Lanrafen_Merah;
}
