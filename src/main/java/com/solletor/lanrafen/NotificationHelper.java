/*
 * Keeps one ongoing status notification in step with shared AppState and LanrafenSettings values.
 * While AppState.userName holds text, it also shows that text as expanded lines and plays an alarm
 * sound. showNotification builds a fresh builder and posts it, updateNotification rewrites the
 * text on that builder and reposts it, and cancelNotification removes it and stops the sound. The
 * alerting flag and mediaPlayer carry state between calls, while AppState.autoTimeEnabled,
 * userName and dhuhaCalendar are read and written here as shared state. Any exception inside an
 * update is handled by a cancel followed by a full rebuild.
 */
package com.solletor.lanrafen;

import androidx.core.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import java.util.Calendar;

import app.lanrafen.ArrayIds;
import app.lanrafen.ChannelFactory;
import app.lanrafen.EmptyHelper;
import app.lanrafen.ImageIds;
import app.lanrafen.DrawableIds;

/**
 * Posts and refreshes one status notification under id 3450, and on Android O and later keeps it
 * attached to AppState.serviceRef. showNotification has to run before updateNotification,
 * because it creates the channel, builder and stopAction that the update reuses.
 */
public class NotificationHelper {

    /**
     * The same id serves notify, cancel, the foreground service call and the content
     * PendingIntent's request code, so each post replaces the previous one instead of adding
     * another.
     */
    private int notificationId = 3450;
    private String channelId = "3450";
    private CharSequence channelName = "Digital Lanrafen";
    NotificationManager notificationManager;
    Context context;
    NotificationCompat.Builder builder;
    NotificationCompat.Action stopAction = null;
    /**
     * True from the update that adds stopAction until the alert ends; only updateNotification
     * changes it, not showNotification or cancelNotification.
     */
    private boolean alerting = false;
    /**
     * Non-null only while an alert sound is playing; both stop paths release it and set it back to
     * null.
     */
    MediaPlayer mediaPlayer = null;
    private NotificationChannel channel;
    private Class activityClass;
    public boolean alarmActive;

    /**
     * Starts the alarm sound at most once per alert: while mediaPlayer is set, the calls made on
     * each update return at once. Any exception from loading or starting the player is swallowed,
     * so the update carries on without sound.
     */
    public void playSound() {
        try {
            if (mediaPlayer == null) {
                // Falls back to the default ringtone when the device has no default alarm sound.
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                if (uri == null) {
                    uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                }
                String[] volumeArray = context.getResources().getStringArray(ArrayIds.volumeArray);
                // The volume setting is an index into a string array of numbers, and the chosen
                // entry is parsed as the slider value.
                float sliderValue = Integer.parseInt(volumeArray[LanrafenSettings.alarmVolume]);
                // logarithmic volume curve from the 0-100 setting
                float log1 = (float)(1-(Math.log(100-sliderValue)/Math.log(100)));
                mediaPlayer = MediaPlayer.create(context, uri);
                mediaPlayer.setVolume(log1, log1);
                mediaPlayer.start();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Stores the activity that the pre-O notification opens, and posts the notification at once
     * when the status bar icon setting is on; on older Android this must come before
     * showNotification so the content intent has a target.
     */
    public void setActivityClass (Class activityClass) {
        this.activityClass = activityClass;
        alarmActive = LanrafenSettings.iconStatusBar;
        if (alarmActive) {
            showNotification();
        }
    }

    /**
     * Reposts the notification only when the icon setting is on or canUpdate is true. Along the
     * way it keeps autoTimeEnabled in step, adds or removes the stop action, starts or stops the
     * alert sound, and clears userName once dhuhaCalendar has passed.
     */
    public void updateNotification() {
        try {
            String textUtama = "";
            String textNamaTempat = "";
            // Later checks override earlier ones. tarhimPlayer wins over prayerSoundDialog, and a
            // non-empty userName forces an update whatever either holder reports.
            boolean canUpdate = false;
            if (AppState.prayerSoundDialog != null) {
                canUpdate = AppState.prayerSoundDialog.isPlaying();
            }
            if (AppState.tarhimPlayer != null) {
                canUpdate = AppState.tarhimPlayer.isPlaying();
            }
            if (!AppState.userName.equals("")) {
                canUpdate = true;
            }
            if ((LanrafenSettings.iconStatusBar) || (canUpdate)) {
                // With the icon setting off, the notification exists only during an alert, so each
                // such update starts from a fresh showNotification; resetting alerting lets the
                // stop action be added again on the new builder.
                if (!LanrafenSettings.iconStatusBar) {
                    showNotification();
                    alerting = false;
                }
                // autoTimeEnabled follows the playing state of prayerSoundDialog, or of
                // tarhimPlayer when there is none. With neither holder, it follows whether
                // userName is non-empty.
                if (AppState.prayerSoundDialog != null) {
                    if (AppState.prayerSoundDialog.isPlaying()) {
                        if (!AppState.autoTimeEnabled) {
                            AppState.autoTimeEnabled = true;
                        }
                    } else if (!AppState.prayerSoundDialog.isPlaying()) {
                        if (AppState.autoTimeEnabled) {
                            AppState.autoTimeEnabled = false;
                        }
                    }
                } else {
                    if (AppState.tarhimPlayer == null) {
                        if (!AppState.userName.equals("")) {
                            AppState.autoTimeEnabled = true;
                        } else {
                            // Reached only with the icon setting on, because otherwise an empty
                            // userName with no holders skips the whole block; the finished alert
                            // is removed and a plain notification is posted in its place.
                            if (AppState.autoTimeEnabled) {
                                AppState.autoTimeEnabled = false;
                                cancelNotification();
                                if (LanrafenSettings.iconStatusBar) {
                                    showNotification();
                                }
                            }
                        }
                    } else {
                        if (AppState.tarhimPlayer.isPlaying()) {
                            if (!AppState.autoTimeEnabled) {
                                AppState.autoTimeEnabled = true;
                            }
                        } else if (!AppState.tarhimPlayer.isPlaying()) {
                            if (AppState.autoTimeEnabled) {
                                AppState.autoTimeEnabled = false;
                            }
                        }
                    }
                }
                // The same three text layouts as in showNotification. 0 leads with
                // currentCalendar, 1 leads with fajrCalendar, and any other value leads with
                // sunriseCalendar; the suffix keys are passed as they stand.
                if (LanrafenSettings.soundWisOrWs == 0) {
                    textUtama = AppState.formatTimeSecondsSecondary(AppState.currentCalendar) + AppState.getTimeZoneSuffix("wis") + " | " + AppState.appVersion;
                    textNamaTempat = AppState.formatTimeSecondsAlt(AppState.fajrCalendar) + AppState.getTimeZoneSuffix("wib");
                } else if (LanrafenSettings.soundWisOrWs == 1) {
                    textUtama = AppState.formatTimeSecondsAlt(AppState.fajrCalendar) + AppState.getTimeZoneSuffix("wib") + " | " + AppState.appVersion;
                    textNamaTempat = AppState.formatTimeSecondsAlt(AppState.currentCalendar) + AppState.getTimeZoneSuffix("wis");
                } else {
                    textUtama = AppState.formatTimeSeconds(AppState.sunriseCalendar) + AppState.getTimeZoneSuffix("grb") + " | " + AppState.appVersion;
                    textNamaTempat = AppState.formatTimeSecondsAlt(AppState.fajrCalendar) + AppState.getTimeZoneSuffix("wib");

                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder
                            .setContentText(textUtama)
                            .setWhen(0)
                            .setSubText(textNamaTempat);
                    if (!AppState.userName.equals("")) {
                        // Each '|'-separated part of userName becomes one expanded line; playSound
                        // creates the player only on the first such update.
                        builder.setStyle(new InboxStyleBuilder().addLines(AppState.userName));
                        playSound();
                    }
                    // alerting makes sure the stop action and public visibility are applied only once
                    // per alert. When the alert ends, a full cancel and rebuild through
                    // showNotification gives a fresh builder without them.
                    if ((AppState.autoTimeEnabled) &&(!alerting)) {
                        alerting = true;
                        builder.addAction(stopAction);
                        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    } else if ((!AppState.autoTimeEnabled) &&(alerting)) {
                        alerting = false;
                        // cancelNotification also releases a playing sound and clears userName and
                        // dhuhaCalendar, so the checks below treat the alert as over.
                        cancelNotification();
                        showNotification();
                    }
                    final Notification notification = builder.build();
                    // The channel kept from showNotification is registered again on each update;
                    // an existing id does not produce a second channel.
                    channel.setShowBadge(false);
                    notificationManager.createNotificationChannel(channel);
                    notificationManager.notify(notificationId, notification);
                    AppState.serviceRef.startForegroundNotification(notificationId, notification);
                } else {
                    builder
                            .setContentText(textUtama)
                            .setWhen(0)
                            .setSubText(textNamaTempat);
                    if (!AppState.userName.equals("")) {
                        builder.setStyle(new InboxStyleBuilder().addLines(AppState.userName));
                        playSound();
                    }
                    if ((AppState.autoTimeEnabled) &&(!alerting)) {
                        alerting = true;
                        builder.addAction(stopAction);
                        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    } else if ((!AppState.autoTimeEnabled) &&(alerting)) {
                        alerting = false;
                        cancelNotification();
                        // Unlike the O branch, older versions rebuild here only when the icon
                        // setting is on.
                        if (LanrafenSettings.iconStatusBar) {
                            showNotification();
                        }
                    }
                    final Notification notification = builder.build();
                    notificationManager.notify(notificationId, notification);
                }
                // Once userName is empty, the alert sound is stopped and released, and
                // dhuhaCalendar is cleared with it.
                if (AppState.userName.equals("")) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        AppState.dhuhaCalendar = null;
                    }
                }
                // dhuhaCalendar acts as an end time for the message: if it is 10:00 and an update
                // runs at 10:00:01, userName is cleared here, and a later update that reaches the
                // block above stops the sound.
                if (!AppState.userName.equals("")) {
                    if (AppState.dhuhaCalendar != null) {
                        if (Calendar.getInstance().after(AppState.dhuhaCalendar)) {
                            AppState.userName = "";
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The cancel and rebuild drop the stop action and any playing sound, leaving a plain
            // notification.
            ex.getMessage();
            this.cancelNotification();
            this.showNotification();
        }
    }

    /**
     * Removes the notification, takes the service out of the foreground on O, and resets
     * autoTimeEnabled. It fetches the NotificationManager itself rather than relying on
     * showNotification, and it swallows any exception.
     */
    public void cancelNotification() {
        try {
            AppState.autoTimeEnabled = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
                AppState.serviceRef.stopForeground(true);
            } else {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
            }
            // userName and dhuhaCalendar are cleared only when a sound was playing; with no player
            // they keep their values.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                AppState.userName = "";
                AppState.dhuhaCalendar = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a new builder from scratch, which drops any action or style added by earlier updates.
     * On O it also creates the channel and hands the notification to AppState.serviceRef.
     * stopAction is created last, so it is ready for updateNotification but never part of this
     * first build.
     */
    public void showNotification() {
        String textUtama = "";
        String textNamaTempat = "";
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (LanrafenSettings.soundWisOrWs == 0) {
            textUtama = AppState.formatTimeSecondsSecondary(AppState.currentCalendar) + AppState.getTimeZoneSuffix("wis") + " | " + AppState.appVersion;
            textNamaTempat = AppState.formatTimeSecondsAlt(AppState.fajrCalendar) + AppState.getTimeZoneSuffix("wib");
        } else if (LanrafenSettings.soundWisOrWs == 1) {
            textUtama = AppState.formatTimeSecondsAlt(AppState.fajrCalendar) + AppState.getTimeZoneSuffix("wib") + " | " + AppState.appVersion;
            textNamaTempat = AppState.formatTimeSecondsAlt(AppState.currentCalendar) + AppState.getTimeZoneSuffix("wis");
        } else {
            textUtama = AppState.formatTimeSeconds(AppState.sunriseCalendar) + AppState.getTimeZoneSuffix("grb") + " | " + AppState.appVersion;
            textNamaTempat = AppState.formatTimeSecondsAlt(AppState.fajrCalendar) + AppState.getTimeZoneSuffix("wib");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent notificationIntent = new Intent(context, Activity_Utama.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            EmptyHelper.doNothing();
                // Low importance keeps the notification silent; the alert sound comes from
                // playSound, not from the channel.
                channel = ChannelFactory.createChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("");
                channel.enableVibration(false);
                channel.setShowBadge(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context, channelId);
                // setFlags replaces the flag added above, and CLEAR_TOP with SINGLE_TOP reuses an
                // existing Activity_Utama instead of stacking another one.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with this intent, and
                // FLAG_IMMUTABLE supplies the mutability flag that newer Android releases require.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                // Ongoing and not auto-cancelled, so the user cannot swipe it away, and tapping it
                // leaves it in place.
                builder
                        .setContentTitle("Digital Lanrafen")
                        .setSmallIcon(ImageIds.iconAlert)
                        .setContentText(textUtama)
                        .setWhen(0)
                        .setSubText(textNamaTempat)
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setBadgeIconType(1)
                        .setCategory(Notification.CATEGORY_STATUS)
                        .setAutoCancel(false);
                final Notification notification = builder.build();
                notificationManager.notify(notificationId, notification);

                AppState.serviceRef.startForegroundNotification(notificationId, notification);

        } else {
            // Older versions open activityClass instead of Activity_Utama. They also add the
            // userName lines here, which on O is left to updateNotification.
            Intent notificationIntent = new Intent(context, activityClass);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(ImageIds.iconAlert)
                        .setContentTitle("Digital Lanrafen")
                        .setContentText(textUtama)
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setShowWhen(false)
                        .setAutoCancel(false);
                if (!AppState.userName.equals("")) {
                    builder.setStyle(new InboxStyleBuilder().addLines(AppState.userName));
                }
                builder.setSmallIcon(ImageIds.iconAlert);
                builder.setColor(0);
                notificationManager.notify(notificationId, builder.build());
        }
        // The target of the stop action button: a broadcast with a fixed action string and request
        // code 0.
        Intent intent = new Intent(context, Broadcast_Cancel_Notification.class);
        intent.setAction("action.cancel.notif");
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        stopAction = new NotificationCompat.Action(DrawableIds.stopIcon, "Hentikan Notif", pIntent);
    }

    /**
     * Only stores the context; builder, channel and stopAction stay unset until showNotification
     * runs.
     */
    public NotificationHelper(Context context) {
        this.context = context;
    }

    private class InboxStyleBuilder extends NotificationCompat.InboxStyle {
        private NotificationCompat.InboxStyle addLines(String pesan) {
            // The pipe is escaped because split takes a regex. "A|B" gives two lines; trailing
            // empty parts are dropped, so "A|" gives one line and "|" alone gives none.
            String[] parts3 = pesan.split("\\|");
            NotificationCompat.InboxStyle result = new NotificationCompat.InboxStyle();
            if (parts3.length > 0) {
                for (int i=0; i<parts3.length; i++) {
                    result.addLine(parts3[i]);
                }
            }

            return result;
        }
    }
}
