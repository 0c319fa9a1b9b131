/*
 * Builds a NotificationChannel from the id, name and importance as given; needs API 26.
 */
package app.lanrafen;

import android.app.NotificationChannel;

public abstract class ChannelFactory {

    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

}
