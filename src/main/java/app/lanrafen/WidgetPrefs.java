package app.lanrafen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Map;

/**
 * Wraps the "DigitalLanrafen" shared preferences file in private mode (0). Every write uses a
 * synchronous commit.
 */
public class WidgetPrefs {
    private SharedPreferences settings = null;

    public WidgetPrefs(Context context) {
        this.settings = context.getSharedPreferences("DigitalLanrafen", 0);
    }

    // Removes every "WidgetJam" entry whose id is not contained in widgetIds.
    public void pruneWidgetEntries(String widgetIds) {
        for (Map.Entry entry : this.settings.getAll().entrySet()) {
            // The id must match one whole id in widgetIds, so widget id "1" is not kept by "12".
            // Each removal is committed separately.
            if (((String) entry.getKey()).contains("WidgetJam") && !Arrays.asList(widgetIds.split("\\W+")).contains(((String) entry.getKey()).replace("WidgetJam", ""))) {
                removeKey((String) entry.getKey());
            }
        }
    }

    public void removeKey(String key) {
        SharedPreferences.Editor editor = this.settings.edit();
        // Only entries stored as strings are removed. getString throws ClassCastException for a
        // key holding another type.
        if (this.settings.getString(key, null) != null) {
            editor.remove(key);
            editor.commit();
        }
    }

    public String getValue(String key) {
        SharedPreferences sharedPreferences = this.settings;
        return sharedPreferences != null ? sharedPreferences.getString(key, "") : "";
    }

    public void putValue(String key, String value) {
        SharedPreferences.Editor editor = this.settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
