/*
 * Runs as a long-lived Android service that drives the app's periodic work from a repeating tick,
 * one second by default. onStartCommand loads settings and shared AppState, creates the
 * notification helper and broadcast receivers, then starts a Timer whose task posts onTick to the
 * main thread and also acts as a watchdog that rebuilds the timer when the tick counter stalls.
 * Each tick refreshes location and time and recomputes the Hijri date when the day changes. When
 * flagged, it reloads today's agenda and alarm rows and turns each time still ahead today into an
 * AlarmManager broadcast, then refreshes the activity, widgets and notification. Scheduled request
 * codes are kept in two lists so the next reload can cancel them first, and onDestroy and
 * onTaskRemoved schedule a restart three seconds later.
 */
package com.solletor.lanrafen;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import app.lanrafen.ConfigItem;
import app.lanrafen.CrashRestarter;
import app.lanrafen.LocationHelper;
import app.lanrafen.WidgetPrefs;
import app.lanrafen.ScreenStateReceiver;

public class Service_Main extends Service {

	/**
	 * Null until startNotifier runs from onStartCommand; updateNotifier dereferences it on each
	 * tick that reaches it, and a null there is swallowed by onTick's catch.
	 */
	public NotificationHelper notificationHelper ;

	private DatabaseHelper database = null;
	/**
	 * startTimer replaces this with a new Timer and stopTimer sets it to null, so this first
	 * instance is never scheduled and is only cancelled by the first resetTimer.
	 */
	private  Timer timer = new Timer();

	private 		TimerTask 	pollTask 	= null;
	/**
	 * Built once and reused, because stopTimer removes queued posts by identity and a fresh lambda
	 * would not match the ones already posted.
	 */
	private Runnable tickRunnable = null;
	/**
	 * Created along with the service on the main thread, so posted ticks run on the main looper.
	 */
	private final Handler handler = new Handler();

	public Tools_LED_Utama ledTools;

	private long lastSyncTime = 0;

	private int ytResult = 0;

	private final String[] pasaranNames = {"Legi", "Pahing" , "Pon", "Wage", "Kliwon", "Legi"};
	private final String[] dayNames = {"Sabtu", "Ahad" , "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu" };

	/**
	 * All three zero means no position recorded yet; updateLocation then seeds them from
	 * LanrafenSettings.
	 */
	private float lastLatitude=0;	private float lastLongitude=0;	private float lastAltitude=0;
	/**
	 * Counts down once per updateLocation call and is set to 60 when a lookup starts, so at a
	 * one-second tick no new lookup begins for about a minute.
	 */
	private int locationCooldown = 0;

	// FOR NEW ALARM ( NOTIFICATION )
	private boolean alarmsScheduled = false;
	/**
	 * Request codes, boxed as Integers, of the agenda broadcasts scheduled for today;
	 * cancelAgendaAlarms rebuilds matching PendingIntents from them.
	 */
	private ArrayList 	scheduledAgendaIds = new ArrayList();
	/**
	 * Request codes of the alarm broadcasts scheduled for today, used the same way by
	 * cancelAlarms.
	 */
	private ArrayList 	scheduledAlarmIds = new ArrayList();

	/**
	 * Changed only by onTick; the Timer task compares it with lastTick to tell whether posted
	 * ticks are still running.
	 */
	private int tickIndex=0;
	private int lastTick=0;
	/**
	 * Consecutive Timer runs that found tickIndex unchanged; above 4 the timer is rebuilt.
	 */
	private int stableTicks=0;

	// SET ALARM
	private 	void scheduleAgenda()
	{
		// Turns each of today's agenda items into an exact-time broadcast: items tagged "0" are
		// shifted by the zone taken from AppState.minAltitude, items tagged "2" by the Ghurubiyah
		// offset, and any other tag keeps its stored time. Each result is set on today's date, and
		// only times still ahead are passed to AlarmManager and recorded.
		int hh, mm;
		int tzHH;
		int tzMM;

		int lat_hh=0; int lat_mm=0;
		float lat_zone;
		int lat_tzHH;
		int lat_tzMM;

		if(AppState.agendaItems.size() > 0)
		{
			try {

				ConfigItem t;
				String[] wTime;

				// The tracked codes are dropped here, so earlier broadcasts must already have been
				// cancelled, as onTick does before calling the loader.
				scheduledAgendaIds.clear();

				//----------------------------------
				// GET CORRECT TIMEZONE
				lat_zone = Math.abs(AppState.minAltitude);
				// Folds values above 23 into a negative zone: 23.5 becomes -0.5, the int cast
				// truncates toward zero to 0 hours, and the remainder gives -30 minutes. A value
				// of 7.5 gives 7 hours and 30 minutes.
				if(lat_zone>23.0f) lat_zone-=24.0f;
				tzHH = (int) lat_zone;
				float flat_z = (lat_zone - (float)tzHH);
				tzMM=(int) (flat_z * 60);
				lat_tzHH = tzHH; lat_tzMM = tzMM;
				// The sign follows minAltitude itself: -3.5 gives lat_tzHH -3 and lat_tzMM -30, so
				// the later subtraction moves a stored time later.
				if(AppState.minAltitude < 0)
				{
					lat_tzHH = -tzHH; lat_tzMM = -tzMM;
				}

				// The Ghurubiyah offset, e.g. "-06.20" (zone time = GRB time + offset), overrides tzHH
				// and tzMM, negated so that subtracting them adds the offset; anything but two parts
				// gives zero. Only type "2" items use these values.
				String jamUpdateT = AppState.ghurubiyahOffsetText.replace(".", ":");
				String[] wTimed = jamUpdateT.split(":");
				if(wTimed.length == 2)
				{
					// A part that is not a number throws here, and the outer catch then skips
					// scheduling for every item.
					tzHH = Math.abs(Integer.valueOf(wTimed[0])); tzMM = Integer.valueOf(wTimed[1]);
					if (!jamUpdateT.startsWith("-")) { tzHH = -tzHH; tzMM = -tzMM; }
				} else {
					tzHH=0; tzMM=0;
				}

				// UNTUK SETIAP WAKTU
				for (int w = 0; w < AppState.agendaItems.size(); w++) {

					t = AppState.agendaItems.get(w);
					// Only values with exactly one colon are used; any other shape skips the item
					// without notice.
					wTime = t.getExtra().split(":");
					if (wTime.length == 2) {

						try
						{
							Calendar calendar = Calendar.getInstance();
							Calendar nowCalendar= Calendar.getInstance();

							hh = Integer.valueOf(wTime[0]);
							mm = Integer.valueOf(wTime[1]);

							lat_hh = hh; lat_mm = mm;
							if (t.getTag().equals("0"))
							{
								// With zone 7.5 and a stored 12:00: 12 - 7 = 5 and 0 - 30 = -30,
								// the minute loop borrows an hour to give 4:30, and the hour loops
								// keep the hour within 0 to 23.
								lat_hh = hh - lat_tzHH; lat_mm = mm - lat_tzMM;
								while (lat_mm >= 60) {
									lat_mm -= 60;
									lat_hh++;
								}
								while (lat_mm < 0) {
									lat_mm += 60;
									lat_hh--;
								}

								while (lat_hh >= 24) lat_hh = lat_hh - 24;
								while (lat_hh < 0) lat_hh = lat_hh + 24;
							}

							if (t.getTag().equals("2")) {
								// With offset "-06.20", tzHH is 6 and tzMM is 20, so a stored
								// 18:10 becomes 12 and -10, normalised to 11:50.
								lat_hh = hh - tzHH;
								lat_mm = mm - tzMM;
								while (lat_mm >= 60) {
									lat_mm -= 60;
									lat_hh++;
								}
								while (lat_mm < 0) {
									lat_mm += 60;
									lat_hh--;
								}

								while (lat_hh >= 24) lat_hh = lat_hh - 24;
								while (lat_hh < 0) lat_hh = lat_hh + 24;
							}

							// Folding leaves an hour of 0 to 23, so the time is set on today's date.
							calendar.set(Calendar.HOUR_OF_DAY, lat_hh);
							calendar.set(Calendar.MINUTE, lat_mm);
							calendar.set(Calendar.SECOND, 0);

							// Only times still ahead today are scheduled
							if(calendar.after(nowCalendar))
							{
								Intent myIntent = new Intent(getApplicationContext(), BroadCast_Notification_Agenda.class);
								// The title serves as the "Pos" extra and, parsed as an integer,
								// as the request code; a title that is not a number throws and
								// only this item is skipped by the inner catch.
								myIntent.putExtra("Pos", t.getTitle());
								PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.valueOf(t.getTitle()), myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

								AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
								// A PendingIntent with the same receiver and request code is
								// reused, so scheduling it again replaces any broadcast already
								// pending for that item instead of adding a second one.
								alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

								// TRACK NOTIFIED ID
								alarmsScheduled = true;
								scheduledAgendaIds.add(Integer.valueOf(t.getTitle()));
							}

						}
						catch(Exception e)
						{
							e.getMessage();
						}
					}
				}
			}
			catch(Exception e)
			{
				e.getMessage();
			}
		}
	}

	/**
	 * Same conversion as scheduleAgenda, applied to today's AlarmItem rows through their time,
	 * time type and id, with codes tracked in scheduledAlarmIds; a failure outside a single item
	 * is dropped silently.
	 */
	private 	void scheduleAlarms()
	{
		int hh, mm;
		int tzHH;
		int tzMM;

		int lat_hh=0; int lat_mm=0;
		float lat_zone;
		int lat_tzHH;
		int lat_tzMM;

		if(AppState.alarmItems.size() > 0)
		{
			try {

				AlarmItem t;
				String[] wTime;

					scheduledAlarmIds.clear();

					//----------------------------------
					// GET CORRECT TIMEZONE
					lat_zone = Math.abs(AppState.minAltitude);
					if(lat_zone>23.0f) lat_zone-=24.0f;
					tzHH = (int) lat_zone;
					float flat_z = (lat_zone - (float)tzHH);
					tzMM=(int) (flat_z * 60);
					lat_tzHH = tzHH; lat_tzMM = tzMM;
					if(AppState.minAltitude < 0)
					{
						lat_tzHH = -tzHH; lat_tzMM = -tzMM;
					}

					String jamUpdateT = AppState.ghurubiyahOffsetText.replace(".", ":");
					String[] wTimed = jamUpdateT.split(":");
					if(wTimed.length == 2)
					{
						tzHH = Math.abs(Integer.valueOf(wTimed[0])); tzMM = Integer.valueOf(wTimed[1]);
						if (!jamUpdateT.startsWith("-")) { tzHH = -tzHH; tzMM = -tzMM; }
					} else {
						tzHH=0; tzMM=0;
					}

					// UNTUK SETIAP WAKTU
					for (int w = 0; w < AppState.alarmItems.size(); w++) {

						t = AppState.alarmItems.get(w);
						wTime = t.getTime().split(":");
						if (wTime.length == 2) {

							try
							{
								Calendar calendar = Calendar.getInstance();
								Calendar nowCalendar= Calendar.getInstance();

								hh = Integer.valueOf(wTime[0]);
								mm = Integer.valueOf(wTime[1]);

								lat_hh = hh; lat_mm = mm;
								if (t.getTimeType().equals("0"))
								{
									lat_hh = hh - lat_tzHH; lat_mm = mm - lat_tzMM;
									while (lat_mm >= 60) {
										lat_mm -= 60;
										lat_hh++;
									}
									while (lat_mm < 0) {
										lat_mm += 60;
										lat_hh--;
									}

									while (lat_hh >= 24) lat_hh = lat_hh - 24;
									while (lat_hh < 0) lat_hh = lat_hh + 24;
								}

								if (t.getTimeType().equals("2")) {
									lat_hh = hh - tzHH;
									lat_mm = mm - tzMM;
									while (lat_mm >= 60) {
										lat_mm -= 60;
										lat_hh++;
									}
									while (lat_mm < 0) {
										lat_mm += 60;
										lat_hh--;
									}

									while (lat_hh >= 24) lat_hh = lat_hh - 24;
									while (lat_hh < 0) lat_hh = lat_hh + 24;
								}

								calendar.set(Calendar.HOUR_OF_DAY, lat_hh);
								calendar.set(Calendar.MINUTE, lat_mm);
								calendar.set(Calendar.SECOND, 0);

								if(calendar.after(nowCalendar))
								{
									Intent myIntent = new Intent(getApplicationContext(), BroadCast_Notification_Alarm.class);
									myIntent.putExtra("Pos", t.getId());
									// Agenda and alarm broadcasts target different receiver
									// classes, so an equal numeric id in both lists yields two
									// separate PendingIntents.
									PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.valueOf(t.getId()), myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

									AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
									alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

									// TRACK NOTIFIED ID
									alarmsScheduled = true;
									scheduledAlarmIds.add(Integer.valueOf(t.getId()));

								}
							}
							catch(Exception e)
							{
								e.getMessage();
							}
						}
					}
			}
			catch(Exception e)
			{
			}
		}
	}
	/**
	 * Restarts polling at a one-second period and shows the header; it is called from
	 * onStartCommand and, from the Timer thread, by the watchdog.
	 */
	public void resetTimer()
	{
		// restart timer
		stopTimer();
		startTimer(1000);
		AppState.showHeader = true;

	}
	public void scheduleRestart(long offsetMs)
	{
		// The fixed request code 111 and the same service Intent make each call reuse one
		// PendingIntent while it is pending, so only the latest restart time stays set.
		int type = 111;
		Intent myIntent = new Intent(getApplicationContext(), Service_Main.class);
		PendingIntent pendingIntent = PendingIntent.getService(this, type, myIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE );
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// Uses the elapsed-realtime clock, so changes to wall-clock time do not move the restart;
		// when it fires the service is started and onStartCommand runs again.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + offsetMs, pendingIntent);
	}
	public void restartPolling(boolean doClean)
	{
		try
		{
			// RE-SET TIMER
			stopTimer();
			System.gc();
			// doClean true hides the header and slows the tick to 300000 ms, five minutes; false
			// shows it and ticks every 1000 ms. The watchdog runs at the same period, so a slow
			// tick also slows stall detection.
			AppState.showHeader = doClean==true ? false : true;
			int zrefreshRate = doClean==true ? 5 * 60000 : 1000;
			startTimer(zrefreshRate);
		}catch(Exception e)
		{
			String zmsg = e.getMessage();
		}
	}
	public 	void resumePolling()
	{
		try {
			// Clearing gpsEnabled sends onTick down its full branch, which refreshes the activity,
			// widgets and notification.
			AppState.gpsEnabled = false;
			restartPolling(false);
		}catch (Exception ex)
		{

		}
	}
	/**
	 * Requires AppState.serviceRef to be set; any failure, including a null there, is swallowed.
	 * At most one lookup starts per call, network first.
	 */
	private void updateLocation()
	{
		try {
			if(lastLatitude == 0 && lastLongitude == 0 && lastAltitude == 0) {
				lastLatitude = LanrafenSettings.lokasiLatitude;
				lastLongitude = LanrafenSettings.lokasiLongitude;
				lastAltitude = LanrafenSettings.lokasiAltitude;
			}

			String jamUpdateT = LanrafenSettings.lokasiTglMUpdate;
			jamUpdateT = jamUpdateT.replace("-", ",");
			jamUpdateT = jamUpdateT.replace(" ", ",");
			jamUpdateT = jamUpdateT.replace(":", ",");
			// The stamp must split into five numbers, taken in order as year, month, day, hour and
			// minute; any other shape leaves both due times at the fixed past date below, so both
			// lookups count as due.
			String[] wTimed = jamUpdateT.split(",");

			Calendar nowCalendar 		= Calendar.getInstance();
			Calendar calHighAccuracy 	= Calendar.getInstance();
			Calendar calGPS 			= Calendar.getInstance();

			// Setting only year, month and day keeps the current time of day on these calendars.
			calHighAccuracy.set(2015, 5, 5);
			calGPS.set(2015, 5, 5);

			// Network lookup is due 15 minutes after the last update, GPS after 4 hours
			if (wTimed.length == 5) {
				// The month is reduced by one for Calendar's zero-based months, and the lenient
				// Calendar carries overflow: a last update at 10:50 makes the network lookup due
				// after 11:05 and the GPS lookup due after 14:50.
				calHighAccuracy.set(
										Integer.parseInt(wTimed[0]), Integer.parseInt(wTimed[1])-1, Integer.parseInt(wTimed[2]), (Integer.parseInt(wTimed[3])+0), (Integer.parseInt(wTimed[4])+15)
										, 0);

				calGPS.set(
										Integer.parseInt(wTimed[0]), Integer.parseInt(wTimed[1])-1, Integer.parseInt(wTimed[2]), (Integer.parseInt(wTimed[3])+4), (Integer.parseInt(wTimed[4])+0)
										, 0);
			}

			// Decremented before the checks, so the cooldown also runs down on calls that start no
			// lookup.
			if(locationCooldown > 0)
			{
				locationCooldown--;
			}

			// CHECK PRIORITY GPS or SELLULAR
			if(nowCalendar.after(calHighAccuracy) && locationCooldown<1)
			{
				final LocationManager manager = (LocationManager) AppState.serviceRef.getSystemService(Context.LOCATION_SERVICE);
				// If the network provider is off, control falls through to the GPS check in the
				// same call.
				if (manager.isProviderEnabled(  LocationManager.NETWORK_PROVIDER))
				{
					// SET COOLDOWN
					locationCooldown = 60;
					try
					{
						// Only a true result copies the settings' coordinates into the last known
						// position, and the call returns in either case so GPS is not tried as
						// well.
						boolean blocated = new LocationHelper().startLocating(this, 0);
						if(blocated==true) {
							lastLatitude = LanrafenSettings.lokasiLatitude;
							lastLongitude = LanrafenSettings.lokasiLongitude;
							lastAltitude = LanrafenSettings.lokasiAltitude;
						}
						return ;

					} catch (Exception ex) {
						// A failed network attempt still ends the call, and the 60-call cooldown
						// already set keeps GPS from starting on the next few calls.
						return ;
					}
				}
			}

			if(nowCalendar.after(calGPS) && locationCooldown<1 )
			{
				final LocationManager manager = (LocationManager) AppState.serviceRef.getSystemService(Context.LOCATION_SERVICE);
				if (manager.isProviderEnabled(  LocationManager.GPS_PROVIDER))
				{
					// SET COOLDOWN
					locationCooldown = 60;
					try
					{
						boolean blocated = new LocationHelper().startLocating(this, 1);
						if(blocated==true) {
							lastLatitude = LanrafenSettings.lokasiLatitude;
							lastLongitude = LanrafenSettings.lokasiLongitude;
							lastAltitude = LanrafenSettings.lokasiAltitude;
						}
						return ;

					} catch (Exception ex) {
						ex.getMessage();
					}
				}
			}
		}
		catch(Throwable ex)
		{
		}
	}



	private void startNotifier()
	{
		notificationHelper = new NotificationHelper(this);
		notificationHelper.setActivityClass(Activity_Utama.class);
	}



	private	void loadAgendaNotifications()
	{
		DatabaseHelper db = new DatabaseHelper(getBaseContext());
		try
		{
			// Clearing the flag first means the reload runs once each time the flag is set
			// elsewhere, since onTick checks it on every tick.
			AppState.fajrCalendarSet = false;

			String[] elementN = null;
			if(LanrafenSettings.kalenderHijri==true) elementN = new String[]{String.valueOf(AppState.hijriYear), String.valueOf(AppState.hijriMonth), String.valueOf(AppState.hijriDay)};
			else elementN = new String[]{String.valueOf(AppState.gregorianYear), String.valueOf(AppState.gregorianMonth), String.valueOf(AppState.gregorianDay)};
			String whereClause;

			if(LanrafenSettings.kalenderHijri==true)
			{
				whereClause = " Where (TahunHijri =" + elementN[0] + " AND BulanHijri =" + elementN[1] + " AND TanggalHijri =" + elementN[2];
			} else {
				whereClause = " Where (TahunMasehi =" + elementN[0] + " AND BulanMasehi =" + elementN[1] + " AND TanggalMasehi =" + elementN[2];
			}
			// In Hijri mode with year y, month m and day d the clause reads " Where (TahunHijri =y
			// AND BulanHijri =m AND TanggalHijri =d AND Notif=1)"; the parts come from integers,
			// so they need no quoting.
			whereClause = whereClause + " AND Notif=1)";



			// The shared list is replaced before scheduling because scheduleAgenda reads its items
			// from AppState.
			AppState.agendaItems = db.queryAgendas(whereClause);
			scheduleAgenda();

		} catch (Exception e) {
			e.getMessage();
		}
	}

	private 	void loadAlarms()
	{
		DatabaseHelper db = new DatabaseHelper(getBaseContext());
		try
		{
			Calendar c = Calendar.getInstance();
			// Calendar numbers weekdays from 1 for Sunday to 7 for Saturday.
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

			AppState.ishaCalendarSet = false;

			// The LIKE test matches any Hari text containing that digit, so a value such as
			// "1,3,5" matches on Sunday, Tuesday and Thursday.
			String whereClause = " Where (Hari like '%" + dayOfWeek + "%' AND Status=1)";

			AppState.alarmItems = db.queryAlarms(whereClause);
			scheduleAlarms();

		} catch (Exception e) {
			e.getMessage();
		}
	}
	private void 												registerScreenReceiver()
	{
		try
		{
			IntentFilter filter = new IntentFilter();
			// Screen on and off broadcasts reach only receivers registered at run time, as here.
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			ScreenStateReceiver receiver = new ScreenStateReceiver();
			registerReceiver(receiver, filter);
		}
		catch(Exception e)
		{
			e.getMessage();
		}
	}

	private void 												registerBatteryReceivers()
	{
		try
		{
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so this registration also delivers the
			// latest battery state at once; each action gets its own receiver instance.
			registerReceiver(new Broadcast_Status_Battery(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			registerReceiver(new Broadcast_Status_Battery(), new IntentFilter(Intent.ACTION_POWER_CONNECTED));
			registerReceiver(new Broadcast_Status_Battery(), new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
		}
		catch(Exception e)
		{
			e.getMessage();
		}
	}


	private 	void updateNotifier()
	{
		//	* NOTIFICATION * /
		// ICON NOTIFICATION BAR
		if(notificationHelper.alarmActive != LanrafenSettings.iconStatusBar)
		{
			// The notification is shown or cancelled only when the setting differs from the
			// helper's last known state, while the content update below runs on every call.
			notificationHelper.alarmActive = LanrafenSettings.iconStatusBar;
			if(notificationHelper.alarmActive == true) {
				notificationHelper.showNotification();
			} else {
				notificationHelper.cancelNotification();
			}
		}
		notificationHelper.updateNotification();
	}
	/**
	 * widgetIds, savedLocations and savedTimes are parallel lists matched by index. While
	 * the countdown is still above zero after decrementing, every widget is redrawn; the countdown
	 * stops at -1. Starting from 3, for example, the next two ticks redraw all widgets. The WIS
	 * widget, whose instances are drawn all at once, is redrawn every tick.
	 */
	private 	void updateWidgets()
	{
		try
		{
			AppWidget_Jam_Wis.updateWidget(getApplicationContext());
			if(AppState.refreshCounter >= 0) AppState.refreshCounter--;

			for(Integer widgetId : AppState.widgetIds)
			{
				int zWid = widgetId;
				boolean bendaRedraw = false;
				if(AppState.refreshCounter > 0)
				{
					bendaRedraw = true;
				} else {

					// "wis,<minute>" redraws when the stored minute differs from the current one,
					// "wib,<minute>" compares with the fajr minute, "grb,<minute>" with the
					// grb clock's minute, and any other shape redraws
					// every tick. A widget can be updated twice in one tick if its date also
					// differs.
					int o = AppState.widgetIds.indexOf(zWid);

					//---------------------------------------------
					// CHECK ACTUAL TIME
					//---------------------------------------------
					String[] wdim = ((String)AppState.savedLocations.get(o)).split(",");
					if(wdim.length ==2 )
					{
						// A second part that is not a number throws, and the outer catch then ends
						// the update for the remaining widgets.
						if((wdim[0].equals("wis")) && (Integer.valueOf(wdim[1]) != AppState.currentCalendar.get(Calendar.MINUTE)))
						{
							Widget_Jam.updateWidget(getApplicationContext(), zWid);
						}
						else if((wdim[0].equals("wib")) && (Integer.valueOf(wdim[1]) != AppState.fajrCalendar.get(Calendar.MINUTE)))
						{
							Widget_Jam.updateWidget(getApplicationContext(), zWid);
						}
						else if((wdim[0].equals("grb")) && (Integer.valueOf(wdim[1]) != AppState.sunriseCalendar.get(Calendar.MINUTE)))
						{
							Widget_Jam.updateWidget(getApplicationContext(), zWid);
						}
					} else {
						Widget_Jam.updateWidget(getApplicationContext(), zWid);
					}

					//---------------------------------------------
					// CHECK Date Changed ???
					//---------------------------------------------
					String sMode = (String)AppState.savedTimes.get(o);
					// Markers are tested in order, so a stored value containing both "H." and ":"
					// is compared only with hijriDateText.
					if(sMode.contains("H.") == true && (sMode.equals(AppState.hijriDateText) == false))
						bendaRedraw = true;
					else if(sMode.contains("M.") == true && (sMode.equals(AppState.gregorianDateText) == false))
						bendaRedraw = true;
					else if(sMode.contains(":") == true && (sMode.equals(AppState.appVersion) == false))
						bendaRedraw = true;
				}
				if(bendaRedraw == true)
				{
					Context context = getApplicationContext();
					Widget_Jam.updateWidget(context, zWid);
				}

			}

		}
		catch(Exception ex)
		{
			ex.getLocalizedMessage();
		}
	}

	/**
	 * The rebuilt PendingIntent matches the scheduled one because extras are not part of its
	 * identity, so the missing "Pos" extra does not matter. A failure on one code is swallowed and
	 * the rest are still cancelled, and the list is emptied afterwards.
	 */
	public void cancelAgendaAlarms()
	{
		if(scheduledAgendaIds.size()>0) {
			for (int i = 0; i < scheduledAgendaIds.size(); i++) {
				try {
					AlarmManager am = (AlarmManager) getSystemService(Activity_Utama.ALARM_SERVICE);

					Intent notifyIntent = new Intent(getApplicationContext(), BroadCast_Notification_Agenda.class);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) scheduledAgendaIds.get(i),
							notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					am.cancel(pendingIntent);

				} catch (Exception e) {
					String zErr = e.getMessage();
				}
			}
			scheduledAgendaIds.clear();
		}
	}

	/**
	 * Works as cancelAgendaAlarms does, for the alarm receiver and scheduledAlarmIds.
	 */
	public void cancelAlarms()
	{
		if(scheduledAlarmIds.size()>0) {
			for (int i = 0; i < scheduledAlarmIds.size(); i++) {
				try {
					AlarmManager am = (AlarmManager) getSystemService(Activity_Utama.ALARM_SERVICE);

					Intent notifyIntent = new Intent(getApplicationContext(), BroadCast_Notification_Alarm.class);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) scheduledAlarmIds.get(i),
							notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					am.cancel(pendingIntent);

				} catch (Exception e) {
					String zErr = e.getMessage();
				}
			}
			scheduledAlarmIds.clear();
		}
	}

	private void onTick()
	{
		try
		{
			// Cycles through 0 to 20 and back to 0, so each tick changes the value the watchdog
			// compares.
			tickIndex = (tickIndex < 20) ? tickIndex+1 : 0;
			updateLocation();
			AppState.locationHelper.getCurrentTime();

			//-----------------------------
			// DATE HAS CHANGED ???
			//-----------------------------
			int daynow = Calendar.getInstance().get(Calendar.DATE);
			// Compares the stored Gregorian day with today's day of month, so the Hijri date is
			// recomputed on the first tick after midnight.
			if( AppState.gregorianDay != daynow)
			{
				AppState.computeHijriDate(true);
				// The day's prayer times depend on the date; the engine recomputes them next tick.
				AppState.dateChanged = true;
			}

			if(AppState.hijriSyncNeeded != AppState.dataLoaded)
			{
				AppState.computeHijriDate(true);
			}

			//---------------------------------
			//      RE - Load Notifications
			//---------------------------------
			if(AppState.fajrCalendarSet)
			{
				// Old broadcasts are cancelled before reloading, since scheduling clears the
				// tracked codes.
				if(scheduledAgendaIds.size() > 0)
				{
					cancelAgendaAlarms();
				}
				loadAgendaNotifications();
			}
			//---------------------------------
			//      RE - Load Alarms
			//---------------------------------
			if(AppState.ishaCalendarSet)
			{
				if(scheduledAlarmIds.size() > 0)
				{
					cancelAlarms();
				}
				loadAlarms();
			}
			//----------------------
			// CHECK IF PASSED ??
			//----------------------
			if((AppState.activityRef != null) && !AppState.accountKey.equals(""))
			{
				// accountKey holds a moment in epoch milliseconds as text; once it has passed,
				// both values are cleared and the activity is told to exit. Text that is not a
				// number throws and skips the rest of the tick.
				Calendar nowCalendar= Calendar.getInstance();
				Calendar attackDate= Calendar.getInstance();
				attackDate.setTimeInMillis(Long.valueOf(AppState.accountKey));
				if(nowCalendar.after(attackDate))
				{
					AppState.accountKey = "";
					AppState.sourceLabel = "";
					AppState.activityRef.exitApp();
				}
			}

			// Same check for sourceLabel; either value passing clears both.
			if((AppState.activityRef != null) && !AppState.sourceLabel.equals(""))
			{
				Calendar nowCalendar= Calendar.getInstance();
				Calendar attackDate= Calendar.getInstance();
				attackDate.setTimeInMillis(Long.valueOf(AppState.sourceLabel));
				if(nowCalendar.after(attackDate))
				{
					AppState.accountKey = "";
					AppState.sourceLabel = "";
					AppState.activityRef.exitApp();
				}
			}

			// With gpsEnabled true the UI, widget and notification refresh is skipped, and only a
			// pending isHijriMode request updates the notification, once.
			if(AppState.gpsEnabled == false) {
				if (AppState.activityRef != null) {
					AppState.activityRef.refreshUi();

					if(AppState.hijriSyncNeeded != AppState.dataLoaded)
					{
						AppState.computeHijriDate(true);
					}

				}

				// WIDGET UPDATE
				updateWidgets();

				//	* NOTIFICATION * /

				updateNotifier();

				// The reload runs on every tick while databaseUpgraded stays set, since this
				// method does not clear it.
				if (AppState.databaseUpgraded) {

					DatabaseHelper db = new DatabaseHelper(getBaseContext());
					try {
						db.reloadDatabase();
					} catch (Exception e) {
						db.close();
					}
				}
			} else {

				if(AppState.isHijriMode) {
					updateNotifier();
					AppState.isHijriMode = false;
				}
			}

			if(ledTools!=null) ledTools.refreshState();

		}
		catch(Exception e) {
			e.getMessage();
		}
	}



	private void createTickRunnable()
	{
		this.tickRunnable = this::onTick;
	}
	private void startTimer(long periodMs)
	{
		try
		{
			if(tickRunnable == null) {
				createTickRunnable();
			}
			// Runs on the Timer's own thread, where it only posts the tick and keeps the stall
			// counter.
			this.pollTask = new TimerTask()
			{
				@Override
				public void run()
				{
					// Must run on UI Thread
					handler.post(tickRunnable);

					// Watchdog: restart the timer when the tick counter stops advancing
					if(stableTicks > 4)
					{
						// After five runs in a row see tickIndex unchanged, stableTicks is 5 and
						// the next run rebuilds the timer, cancelling the Timer that is running
						// this task.
						resetTimer();
					} else {
						if(tickIndex == lastTick)
						{
							stableTicks++;
							return ;
						}

						lastTick = tickIndex;
					}

					stableTicks = 0;

				}
			};
			this.timer = new Timer();
			// First run after 500 ms, then every periodMs; if scheduling fails, no timer runs and
			// nothing reports it.
			this.timer.schedule(pollTask, 500, periodMs);
		}
		catch(Exception ex)
		{
		}
	}

	private void stopTimer()
	{
		try
		{
			if(this.pollTask != null)
			{
				this.pollTask.cancel();
			}
			if(this.timer != null)
			{
				this.timer.cancel();
			}
			this.pollTask = null;
			this.timer = null;
			if(tickRunnable == null) {
				createTickRunnable();
			}

			handler.removeCallbacks(this.tickRunnable);
		}
		catch(Exception ex)
		{
		}
	}



	 @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through starts.
        return null;
    }


    /*
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

    }


    /*
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
		// The restart is scheduled before the timer stops, three seconds ahead on the
		// elapsed-realtime clock.
		scheduleRestart(3000);
		stopTimer();


    }

    /**
     * Runs on every start, including those fired by scheduleRestart, and repeats all setup each
     * time. serviceRef and locationHelper are set before updateLocation and getCurrentTime, which
     * read them. START_STICKY has the system recreate the service after it is killed, with a null
     * intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startid)
    {
        super.onStartCommand( intent, flags, startid);

        try
        {
        	database = new DatabaseHelper(this);
        	AppState.serviceRunning = true;
            AppState.serviceRef = this;

            AppState.locationHelper = new com.solletor.lanrafen.LocationHelper(this);

            // * VITAL *
            if(AppState.preferences == null)
			{
				AppState.preferences = new WidgetPrefs(this);
			}

            AppState.appContext = getApplicationContext();
            // Replaces the process-wide handler for uncaught exceptions on every thread with a
            // CrashRestarter built on this service.
            Thread.setDefaultUncaughtExceptionHandler(new CrashRestarter(this));

			// Settings load before the date, time and location steps, which read LanrafenSettings.
			LanrafenSettings.loadAllSettings();

			AppState.computeHijriDate(true);
			AppState.locationHelper.getCurrentTime();

			updateLocation();

			startNotifier();

            registerBatteryReceivers();
			registerScreenReceiver();

            // The timer starts last so the first tick finds the helper, receivers and shared state
            // in place.
            resetTimer();
        }
        catch (Exception e )
        {
            // Any failure stops setup at that step and is swallowed, and START_STICKY is returned
            // anyway.
            String nyasar = e.getMessage();
            nyasar = "";
        }
        return START_STICKY;
    }

    /**
     * Schedules a restart of the service when its task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        scheduleRestart(3000);
        super.onTaskRemoved(rootIntent);
    }


	public 	void startForegroundNotification(int id, Notification notification)
	{
		try {
			// Any exception from startForeground is swallowed, so the caller gets no sign that the
			// service did not enter the foreground.
			startForeground(id, notification);
		} catch (Exception ex) {
			ex.getLocalizedMessage();
		}
	}





}
