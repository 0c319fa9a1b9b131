/*
 * Holds one record of eight values: the constructor stores them and the getters return them
 * unchanged, with no setters to alter them afterwards.
 */
package app.lanrafen;

public class ConfigItem {
    private String title;
    private String subtitle;
    private String url;
    private String iconPath;
    private String detail;
    private boolean enabled;
    private String extra;
    private String tag;

    /**
     * Arguments arrive as title, subtitle, url, detail, iconPath, enabled, extra, tag, so detail
     * comes before iconPath; swapping them stores each in the other's field. Nulls are kept as
     * given.
     */
    public ConfigItem(String title, String subtitle, String url, String detail, String iconPath, boolean enabled, String extra, String tag) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.iconPath = iconPath;
        this.detail = detail;
        this.enabled = enabled;
        this.extra = extra;
        this.tag = tag;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getExtra() {
        return extra;
    }

    public String getDetail() {
        return detail;
    }

    public String getTag() {
        return tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }
}
