package app.lanrafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solletor.lanrafen.AppState;

import java.util.Calendar;

public class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only screen-on and screen-off are handled; any other action falls through and changes
        // nothing.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // Screen is ON
            if (!AppState.gpsEnabled) return;
            // This refresh runs while sourceLabel still holds the value stored at screen-off; it
            // is cleared only afterwards.
            AppState.serviceRef.resumePolling();
            AppState.sourceLabel = "";
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Screen is OFF
            AppState.gpsEnabled = true;
            // gpsEnabled has already been set when this returns, so screen-off with no main
            // screen open still enables the next refresh.
            if (AppState.activityRef == null) return;
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so a minute past 59 rolls over into the hour. At
            // 10:45 this gives 11:15.
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 30);
            // Stored as epoch milliseconds in string form, 30 minutes ahead of now.
            AppState.sourceLabel = String.valueOf(calendar.getTimeInMillis());
        }
    }
}
