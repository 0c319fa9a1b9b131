/*
 * Home-screen widget that shows a time and date taken from AppState, coloured by
 * AppState.colorIndex. A tap sends the widget_wis broadcast back to this provider, which shows a
 * toast and, when appVersion is empty, starts Service_Main.
 */
package com.solletor.lanrafen;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

public class AppWidget_Jam_Wis extends AppWidgetProvider {

	static void updateWidget(Context context) {

		// Eleven colours for indices 0 to 10; a colorIndex outside that range throws, and the
		// catch leaves the widget unchanged.
		String[] sekarang = { "#FEFEFE", "#1FFF0F", "#BADE07", "#FFF021",
				"#C9C9C9", "#003B52", "#3700FF", "#FBB0D8", "#CA23D9",
				"#AB1111", "#AB1111" };
		try {
			String timeFormatted = AppState.formatHourMinuteSecondary(AppState.currentCalendar,false);
			RemoteViews views = new RemoteViews(context.getPackageName(),	R.layout.app_widget_jam_wis);
			views.setTextViewText(R.id.JamWIS,timeFormatted);
			// The "WIS" title is shown only when the time text is not empty.
			views.setTextViewText(R.id.titleWIS, (timeFormatted.equals("")) ? "" : "WIS");
			views.setTextViewText(R.id.tglWIS, AppState.gregorianDateText);
			views.setInt(R.id.JamWIS, "setTextColor",Color.parseColor(sekarang[AppState.colorIndex]));
			views.setInt(R.id.titleWIS,"setTextColor",Color.parseColor(sekarang[AppState.colorIndex]));
			views.setInt(R.id.tglWIS, "setTextColor",Color.parseColor(sekarang[AppState.colorIndex]));
	        Intent intent=new Intent(context, AppWidget_Jam_Wis.class);
	        intent.setAction("widget_wis");
	        // With request code 0 and FLAG_UPDATE_CURRENT, each update reuses the same pending
	        // broadcast. FLAG_IMMUTABLE gives the mutability flag that newer Android versions
	        // require.
	        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        views.setOnClickPendingIntent(R.id.JamWIS,buttonPendingIntent);
	        views.setOnClickPendingIntent(R.id.titleWIS,buttonPendingIntent);
	        views.setOnClickPendingIntent(R.id.tglWIS,buttonPendingIntent);
			// Updating by ComponentName redraws every placed instance of this widget at once.
			ComponentName comp = new ComponentName(context,AppWidget_Jam_Wis.class);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		    appWidgetManager.updateAppWidget(comp, views);
		} catch (Exception ex) {
	    }	
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
		if ("widget_wis".equals(intent.getAction())) {
			// An empty appVersion starts Service_Main. The toast still shows, with whatever text
			// appVersion holds.
			if(AppState.appVersion.equals("")) context.startService(new Intent(context, Service_Main.class));
		    Toast.makeText(context,AppState.appVersion, Toast.LENGTH_SHORT).show();
		}
    }

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		// The appWidgetIds are not needed, because updateWidget updates all instances through the
		// component name.
		updateWidget(context);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,	AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {  
	    newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
	}
}
