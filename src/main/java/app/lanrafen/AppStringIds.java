package app.lanrafen;

/**
 * Fixed string resource ids. Each value must match the generated resource table of the built
 * package.
 */
public abstract class AppStringIds {
    public static int cancelLabel = 2131689473;
    public static int errorLabel = 2131689479;
    public static int hintLabel = 2131689478;
    public static int messageLabel = 2131689477;
    public static int okLabel = 2131689472;
    public static int retryLabel = 2131689480;
    public static int titleLabel = 2131689476;
}
