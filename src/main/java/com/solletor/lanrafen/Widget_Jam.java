/*
 * Draws the home screen clock widgets from the eight comma-separated settings per widget that the
 * settings screen edits, stored under WidgetJam plus the widget id. onUpdate registers each id in
 * AppState and calls updateWidget. updateWidget builds RemoteViews from AppState's current times
 * and dates, pushes them to that widget and records the shown code, minute and date at the id's
 * position. A tap on any of the three lines sends a widget_jam broadcast back to onReceive, which
 * starts Service_Main when AppState.appVersion is empty and then shows a toast.
 */
package com.solletor.lanrafen;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Calendar;

import app.lanrafen.ArrayIds;
import app.lanrafen.DrawableIds;
import app.lanrafen.ViewIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.WidgetPrefs;

public class Widget_Jam extends AppWidgetProvider
{
    /**
     * Resizing a widget changes nothing here; the drawn sizes come only from entry 3.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) { }

    //==============================================================================================================================
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        for (int appWidgetId : appWidgetIds)
        {
            // Every update appends the id, even one already listed, together with a "" in
            // savedLocations and savedTimes so the three lists keep the same positions.
            AppState.widgetIds.add(appWidgetId);
            AppState.savedLocations.add("");
            AppState.savedTimes.add("");
            AppState.refreshCounter = 20;
            updateWidget(context, appWidgetId);
        }
    }
    //==============================================================================================================================
    static void updateWidget(Context context, int appWidgetId)
    {
        try
        {
            // With no registered widgets, nothing is drawn.
            if (AppState.widgetIds.size()==0)
            {
                return;
            }
            String[] jams = new String[]{"wis", "wib", "grb"};
            String[] times = new String[]{AppState.formatHourMinuteSecondary(AppState.currentCalendar, false), AppState.formatHourMinuteAlt(AppState.fajrCalendar, false), AppState.formatHourMinute(AppState.sunriseCalendar, false)};
            // Minute fields of the three calendars, indexed by entry 0 like times; only the picked
            // one is recorded in savedLocations below.
            int[] jamsHr = new int[]{AppState.currentCalendar.get(Calendar.MINUTE), AppState.fajrCalendar.get(Calendar.MINUTE), AppState.sunriseCalendar.get(Calendar.MINUTE)};
            String[] dates = new String[]{AppState.hijriDateText, AppState.gregorianDateText, AppState.appVersion};
            int[] bgs = new int[]{0, DrawableIds.widgetBg1, DrawableIds.widgetBg2, DrawableIds.widgetBg3, DrawableIds.widgetBg4, DrawableIds.widgetBg5, DrawableIds.widgetBg6, DrawableIds.widgetBg7, DrawableIds.widgetBg8};
            String[] widgetSizes = context.getResources().getStringArray(ArrayIds.widgetSizes);
            int[] txt1 = new int[]{ViewIds.J, ViewIds.K, ViewIds.L, ViewIds.M}, txt2 = new int[]{ViewIds.F, ViewIds.G, ViewIds.H, ViewIds.I}, txt3 = new int[]{ViewIds.N, ViewIds.O, ViewIds.P, ViewIds.Q};

            // The shared preferences object is created here when no one has set it yet, so a
            // redraw still works.
            if (AppState.preferences == null) { AppState.preferences = new WidgetPrefs(context); }
            String widgetOpts = AppState.preferences.getValue("WidgetJam" + appWidgetId);
            String[] vals = widgetOpts.split(",");
            if (vals.length!=8)
            {
                // fall back to the default settings
                vals = "1,1,0,10,3,3,-1,-1".split(",");
                // Persisting the defaults lets the settings screen load the same eight values.
                AppState.preferences.putValue("WidgetJam" + appWidgetId, TextUtils.join(",", vals ));
            }

            RemoteViews views = new RemoteViews(context.getPackageName(), LayoutIds.widgetJam);

            String code = jams[Integer.valueOf(vals[0])];
            String time = times[Integer.valueOf(vals[0])];
            String date = dates[Integer.valueOf(vals[1])];
            int bg = bgs[Integer.valueOf(vals[2])];
            // Entry 3 indexes the widgetSizes strings, whose dp suffix is stripped before parsing.
            // For example, 40dp gives 40 dp for the time, 20 for the zone and 40/4 + 40/16 = 12 dp
            // for the info line.
            int tsize = Integer.valueOf(widgetSizes[Integer.valueOf(vals[3])].replace("dp", ""));
            // textSize1 to textSize3 hold view ids: entry 4 picks one of four slots for both the
            // time and zone lines, and entry 5 picks the info slot.
            int textSize1 = txt1[Integer.valueOf(vals[4])];
            int textSize2 = txt2[Integer.valueOf(vals[4])];
            int textSize3 = txt3[Integer.valueOf(vals[5])];
            int textColor1 = Integer.valueOf(vals[6]);
            int textColor2 = Integer.valueOf(vals[6]);
            int textColor3 = Integer.valueOf(vals[7]);

            views.setInt(ViewIds.E, "setBackgroundResource", bg);

            // Clearing runs before the chosen views are filled: every info view is blanked, so
            // the one chosen by index 5 is refilled and a line moved away leaves none behind.
            for (int i=0; i<4; i++)
            {
                if (i!=Integer.valueOf(vals[4]))
                {
                    views.setTextViewText(txt1[i], "");
                    views.setTextViewText(txt2[i], "");
                }
                views.setTextViewText(txt3[i], "");
            }
            views.setTextViewText(textSize1, time);
            views.setViewVisibility(textSize1, View.VISIBLE);
            views.setTextViewTextSize(textSize1, TypedValue.COMPLEX_UNIT_DIP, tsize);
            views.setInt(textSize1, "setTextColor", textColor1);
            views.setTextViewText(textSize2, AppState.getTimeZoneSuffix(code));
            views.setViewVisibility(textSize2, View.VISIBLE);
            views.setTextViewTextSize(textSize2, TypedValue.COMPLEX_UNIT_DIP, tsize/2);
            views.setInt(textSize2, "setTextColor", textColor2);
            views.setTextViewText(textSize3, date);
            views.setViewVisibility(textSize3, View.VISIBLE);
            views.setTextViewTextSize(textSize3, TypedValue.COMPLEX_UNIT_DIP, tsize/4 + tsize/16);
            views.setInt(textSize3, "setTextColor", textColor3);

            // All widgets and all three lines share one broadcast, with the same action, request
            // code 0 and FLAG_UPDATE_CURRENT; FLAG_IMMUTABLE is required for PendingIntents from
            // API 31.
            Intent intent = new Intent(context, Widget_Jam.class);
            intent.setAction("widget_jam" );
            PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(textSize1, updatePendingIntent);
            views.setOnClickPendingIntent(textSize2, updatePendingIntent);
            views.setOnClickPendingIntent(textSize3, updatePendingIntent);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Only this widget id is redrawn; other widgets keep their views until their own call.
            appWidgetManager.updateAppWidget(appWidgetId, views);

            // indexOf finds the first position of the id, so when onUpdate has appended it more
            // than once, only that first slot is refreshed. For example, entry 0 = 1 with minute 7
            // stores wib,7.
            int id = AppState.widgetIds.indexOf(appWidgetId);
            if (id>=0)
            {
                AppState.savedLocations.set(id, code + "," + jamsHr[Integer.valueOf(vals[0])]);
                AppState.savedTimes.set(id, date);
            }

        } catch (Exception ex) { ex.getMessage(); }
    }

    //==============================================================================================================================
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // super.onReceive still dispatches the standard widget broadcasts, such as updates to
        // onUpdate.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (action.contains("widget_jam" ))
        {
            if (AppState.appVersion.equals(""))
            {
                Intent i = new Intent(context, Service_Main.class);
                // From Android O, a background start needs startForegroundService; below it, plain
                // startService is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { context.startForegroundService(i); } else {  context.startService(i); }
            }
            // The toast shows whatever AppState.appVersion holds at this moment, whether or not
            // the service was just started.
            Toast.makeText(context, AppState.appVersion, Toast.LENGTH_SHORT).show();
        }
    }
}
