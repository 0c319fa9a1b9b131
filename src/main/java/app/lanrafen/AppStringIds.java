/*
 * Collects int ids in one place for lookup elsewhere. The first six are literal numbers and the
 * rest come from the generated R.menu class. None of the fields is final, so any code can reassign
 * them.
 */
package app.lanrafen;

import com.solletor.lanrafen.R;

public abstract class AppStringIds {
    public static int cancelLabel = 2131689473;
    public static int errorLabel = 2131689479;
    public static int hintLabel = 2131689478;
    public static int messageLabel = 2131689477;
    public static int retryLabel = 2131689480;
    public static int titleLabel = 2131689476;
    public static int menuCompass = R.menu.menu_compass;
    public static int device_popup_menu = R.menu.device_popup_menu;
    public static int menuAgenda = R.menu.menu_alarm;
    public static int menu_umroh_item = R.menu.menu_umroh_item;
    public static int menu_utama = R.menu.menu_utama;
    public static int popupMenuId = R.menu.popup_menu_id;
    public static int umrohItemMenu = R.menu.umroh_item_menu;
}
