/*
 * Runs the app's main screen. initialize wires it together: it loads preferences and settings,
 * starts the background service if it isn't running, and builds the prayer-times pager with one
 * page per enabled time mode. It also builds the two-page Masehi/Hijri calendar pager, the
 * horizontal tools list and the schedule strip, then calls refreshUi and asks Play Core for update
 * info. Much state is shared through static fields of AppState and LanrafenSettings; refreshUi
 * reads and clears flags such as modeSaved, dataReady, forceRefresh and dstEnabled, and counts
 * down the dot-indicator timers that the page listeners start. exitApp sets alertShown so the next
 * onStart or onResume runs initialize again.
 */
package com.solletor.lanrafen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.lanrafen.AboutDialog;
import app.lanrafen.AppStringIds;
import app.lanrafen.ArrayIds;
import app.lanrafen.CodeLabel;
import app.lanrafen.ColorIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;
import app.lanrafen.WidgetPrefs;

/** Main screen: prayer times pager, Masehi / Hijri calendar pager, tools list and today's alarm schedule. */
public class Activity_Utama extends AppCompatActivity {

    // Background service, started on launch when it is not already running.
    private Service_Main mainService;
    /**
     * Root of the date and prayer-time section, assigned from layout_main by initialize; the local
     * variables of the same name in onCreate and onConfigurationChanged are a different view,
     * layout_root.
     */
    ConstraintLayout mainLayout;
    /**
     * Static so the static app-bar offset handler can reach it; this label and the two below are
     * looked up again on every initialize.
     */
    private static AppCompatTextView timeInfoLabel;
    private static AppCompatTextView dateLabel;
    private static AppCompatTextView modeLabel;
    // Countdown for the periodic icon animation.
    private int refreshCounter;
    // Prayer times pager (one page per time zone mode) + its dot indicator.
    private LinearLayout pagerDotsContainer;
    public ViewPager2 pager;
    private AppCompatTextView[] pagerDots;
    /**
     * Replaced by setupPager each time it runs; its titles list gives the mode tag ("wis", "wib"
     * or "grb") for each page index.
     */
    public PrayerScheduleAdapter pagerAdapter;
    ConstraintLayout scheduleLayout;
    // Masehi / Hijri calendar pager + its dot indicator.
    public ViewPager2 calendarPager;
    private LinearLayout calendarDotsContainer;
    private AppCompatTextView[] calendarDots;
    /**
     * Layouts of the two calendar pages, Masehi at index 0 and Hijri at index 1; the array length
     * sets how many calendar dots are drawn.
     */
    private int[] calendarLayoutIds;
    public CalendarAdapter calendarAdapter;
    // Mini schedule strip.
    public boolean scheduleShown = false;
    public RecyclerView scheduleList;
    /**
     * Shown or hidden by refreshUi according to whether the main recycler view has items.
     */
    View scheduleEmptyHint;
    View scheduleContainer;
    // Tools list.
    public RecyclerView menuList;
    // Click and scroll handlers of the screen.
    public ActionHandler actionHandler;
    /**
     * Kept from the last initialize, which creates a Service_Main instance only to take its class
     * for this intent.
     */
    Intent serviceIntent;
    // Pager selection dedupe (avoid re-rendering for the same position twice).
    private int lastCalendarPosition = -1;
    /**
     * Starts at -1 so the first selection, even of page 0, is handled. It is not reset by
     * setupPager, so a new adapter that lands on the same index is not re-rendered by the
     * listener.
     */
    private int lastPagerPosition = -1;
    // In-app update bookkeeping.
    private int updateRequestCode = 2015;
    /**
     * Created in registerUpdateListener; if that step throws it stays null, which the install
     * listener and onSnackbarInstall check before use.
     */
    AppUpdateManager appUpdateManager;

    /**
     * Walks the running services the system reports and matches on the fully qualified class name;
     * returns false when none matches.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

	/**
	 * The install listener is registered before update info is requested, so a flow started from
	 * handleUpdateResult reports its states to it. Any exception here is swallowed, leaving the
	 * screen without an update check.
	 */
	private void registerUpdateListener() {
		try
		{
			// Creates instance of the manager.
			appUpdateManager = AppUpdateManagerFactory.create(this);

            appUpdateManager.registerListener(installStateListener);

			// Checks whether an update is available and allowed.
			appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> handleUpdateResult(result));
		}
		catch (Exception e)
		{
		}
	}

    // Listener called at various stages of the update flow
    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener()
    {
        // Install status 11 shows the install snackbar; status 4 removes this listener from the
        // manager so it receives no more states. Other statuses are ignored.
        @Override
        public void onStateUpdate(InstallState state) {
            if (state.installStatus() == 11) {
                showUpdateSnackbar();
            } else if (state.installStatus() == 4) {
                if (appUpdateManager != null)
                {
                    appUpdateManager.unregisterListener(installStateListener);
                }
            }
        }
    };

	/**
	 * Starts a flexible update flow with updateRequestCode when availability equals 2 and flexible
	 * updates are allowed. Otherwise, if the install status is 11, it goes straight to the install
	 * snackbar.
	 */
	private void handleUpdateResult(AppUpdateInfo appUpdateInfo)
	{
		if (appUpdateInfo.updateAvailability() == 2 &&
				appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
		{
			try
			{
				appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, updateRequestCode);
			}
			catch (IntentSender.SendIntentException e)
			{
				e.printStackTrace();
			}
		}
		else if (appUpdateInfo.installStatus() == 11)
		{
			showUpdateSnackbar();
		}
	}

	/**
	 * getY is 0 when the bar is expanded and grows negative as it collapses, so alpha works out to
	 * 1 plus the ratio. Example: range 200 and y of -50 give -0.25, so alpha 0.75; fully collapsed
	 * at -200 gives alpha 0.
	 */
	private static void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset)
	{
		float percentage = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
		try
		{
			timeInfoLabel.setAlpha(1.0f - (percentage * -1f));
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Asks the manager to complete the downloaded update, then dismisses the snackbar even when no
	 * manager exists.
	 */
	private void onSnackbarInstall(Snackbar snackbar,View view)
	{
		if (appUpdateManager != null)
		{
			appUpdateManager.completeUpdate();
		}
		snackbar.dismiss();
	}

	/**
	 * Reached from checkForUpdate on every resume. Only when availability equals 3 does it start
	 * the flow again, with the flexible type and the same request code.
	 */
	private void startImmediateUpdate(AppUpdateInfo appUpdateInfo)
	{
		if (appUpdateInfo.updateAvailability() == 3)
		{
			try
			{
				appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, updateRequestCode);
			}
			catch (IntentSender.SendIntentException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Anchored to the date label and kept on screen until the user acts; the Install action calls
	 * onSnackbarInstall. Any failure while building or showing it is swallowed.
	 */
	private void showUpdateSnackbar()
	{
		try
		{
			Snackbar snackbar = Snackbar.make(findViewById(ViewIds.txt_date), "Versi baru telah tersedia!!", Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction("Install", view -> onSnackbarInstall(snackbar,view));
			snackbar.setActionTextColor(getResources().getColor(ColorIds.snackbar_action));
			snackbar.show();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * With a null manager the call throws inside the try and the catch ignores it, so a resume
	 * without a registered manager performs no check.
	 */
	private void checkForUpdate()
	{
		try
		{
			appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> startImmediateUpdate(result));
		}
		catch (Exception e)
		{
		}
	}

    // Pager page-change listener for the prayer times pager. Updates the dots indicator, the active item badge, and re-renders the labels.
    ViewPager2.OnPageChangeCallback pagerPageListener = new ViewPager2.OnPageChangeCallback()
    {
        // A position is handled only when it differs from lastPagerPosition. For a new page it
        // redraws the dots and stores the page as posTabJadwal, cast to a byte. It sets a 15-step
        // countdown that refreshUi uses to hide the dots again, then refreshes labels, the pager
        // pages and the format button. Exceptions are swallowed.
        @Override
        public void onPageSelected(int position)
        {
            super.onPageSelected(position);
            try
            {
                // Restores the global activity bookkeeping when a callback arrives after exitApp
                // cleared activityRef.
                if (AppState.activityRef == null)
                {
                    AppState.accountKey = "";
                    AppState.activityRef = Activity_Utama.this;
                }
                if (lastPagerPosition != position)
                {
                    lastPagerPosition = position;

                    updatePagerDots(position);
                    LanrafenSettings.posTabJadwal = (byte)position;
                    actionHandler.lastSelectedIndex = 15;
                    ((LinearLayout) findViewById(ViewIds.pager_dots)).setVisibility(
                            View.VISIBLE);

                    updateLabels();

                    pagerAdapter.notifyDataSetChanged();
                    pagerAdapter.updateSchedule();
                    updateModeButton();
                }
            }
            catch (Exception e)
            {
            }
        }
    };

    /**
     * Rebuilds one bullet view per pager page on every call. Every bullet first takes the inactive
     * color at index selectedDot, then the selected bullet takes the active color at that same
     * index. Both color arrays therefore need an entry for every page index; a larger index
     * throws.
     */
    public void updatePagerDots(int selectedDot)
    {
        pagerDots = new AppCompatTextView[pager.getAdapter().getItemCount()];

        int[] mWhite = getResources().getIntArray(ArrayIds.dot_active_colors);
        int[] mGrey = getResources().getIntArray(ArrayIds.dot_inactive_colors);

        pagerDotsContainer.removeAllViews();

        for (int i = 0; i < pagerDots.length; i++)
        {
            pagerDots[i] = new AppCompatTextView(this);
            pagerDots[i].setText(Html.fromHtml("&#8226;"));
            pagerDots[i].setTextSize(35);
            pagerDots[i].setTextColor(mGrey[selectedDot]);
            pagerDotsContainer.addView(pagerDots[i]);
        }

        if (pagerDots.length > 0)
        {
            pagerDots[selectedDot].setTextColor(mWhite[selectedDot]);
        }

    }

    /**
     * Same bullet scheme as updatePagerDots for the two calendar pages, sized by calendarLayoutIds
     * rather than by the adapter.
     */
    public void updateCalendarDots(int selectedDot)
    {
        calendarDots = new AppCompatTextView[calendarLayoutIds.length];

        int[] mWhite = getResources().getIntArray(ArrayIds.dot_active_colors);
        int[] mGrey = getResources().getIntArray(ArrayIds.dot_inactive_colors);

        calendarDotsContainer.removeAllViews();

        for (int i = 0; i < calendarDots.length; i++)
        {
            calendarDots[i] = new AppCompatTextView(this);
            calendarDots[i].setText(Html.fromHtml("&#8226;"));
            calendarDots[i].setTextSize(35);
            calendarDots[i].setTextColor(mGrey[selectedDot]);
            calendarDotsContainer.addView(calendarDots[i]);
        }

        if (calendarDots.length > 0)
        {
            calendarDots[selectedDot].setTextColor(mWhite[selectedDot]);
        }

    }

    // Pager page-change listener for the month calendar.
    // Switches modes (Masehi <-> Hijriyah), updates the dots indicator, swaps the prev/next month control visibility, and reloads events.
    ViewPager2.OnPageChangeCallback calendarPageListener = new ViewPager2.OnPageChangeCallback()
    {
        // Position 1 means Hijri. It sets the adapter mode, stores KalenderHijri as "1" or "0",
        // swaps the mode icon and reloads events. The prev/next buttons change only while the
        // scroll view is visible, and then exactly one shows: in Hijri mode next shows when
        // footerImageView is set and prev otherwise, and in Masehi mode the same test uses
        // headerImageView.
        @Override
        public void onPageSelected(int position)
        {

            try
            {
                super.onPageSelected(position);
                if (AppState.activityRef == null)
                {
                    AppState.accountKey = "";
                    AppState.activityRef = Activity_Utama.this;
                }
                if (lastCalendarPosition != position)
                {
                    lastCalendarPosition = position;

                    updateCalendarDots(position);

                    actionHandler.selectedIndex = 15;
                    ((LinearLayout) findViewById(ViewIds.calendar_dots)).setVisibility(
                            View.VISIBLE);

                    calendarAdapter.mode = position;

                    LanrafenSettings.kalenderHijri = (position == 1);
                    AppState.preferences.putValue("KalenderHijri", String.valueOf((LanrafenSettings.kalenderHijri ? 1 : 0)));

                    HorizontalScrollView hScroll = findViewById(ViewIds.calendar_scroll);
                    AppCompatImageButton pagerPrev = findViewById(ViewIds.btn_pager_up);
                    AppCompatImageButton pagerNext = findViewById(ViewIds.btn_pager_down);
                    AppCompatImageButton pasaranBtn = findViewById(ViewIds.btn_theme);

                    if (LanrafenSettings.kalenderHijri)
                    {
                        if (hScroll.getVisibility() == View.VISIBLE)
                        {
                            pagerPrev.setVisibility(!(AppState.footerImageView == null) ? View.GONE : View.VISIBLE);
                            pagerNext.setVisibility(AppState.footerImageView == null ? View.GONE : View.VISIBLE);
                        }
                    }
                    else
                    {
                        if (hScroll.getVisibility() == View.VISIBLE)
                        {
                            pagerPrev.setVisibility(!(AppState.headerImageView == null) ? View.GONE : View.VISIBLE);
                            pagerNext.setVisibility(AppState.headerImageView == null ? View.GONE : View.VISIBLE);
                        }
                    }

                    pasaranBtn.setBackgroundResource(LanrafenSettings.kalenderHijri ? DrawableIds.ic_hijri : DrawableIds.ic_masehi);

                    calendarAdapter.reloadEvents();
                }
            }
            catch (Exception e)
            {
                e.getMessage();
            }
        }
    };

    /**
     * Builds one page per enabled mode, all with the same layout, with titles in the fixed order
     * wis, wib, grb. Example: with modeWis and modeGrb on and modeWs off, there are two pages
     * titled "wis" and "grb", and page index 1 means grb. With no mode enabled the pager is empty.
     */
    public void setupPager()
    {
        ArrayList<Integer> resources = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        if (LanrafenSettings.modeWis)
        {
            resources.add(LayoutIds.page_times);
        }

        if (LanrafenSettings.modeWs)
        {
            resources.add(LayoutIds.page_times);
        }

        if (LanrafenSettings.modeGrb)
        {
            resources.add(LayoutIds.page_times);
        }

        if (LanrafenSettings.modeWis)
        {
            titles.add("wis");
        }

        if (LanrafenSettings.modeWs)
        {
            titles.add("wib");
        }

        if (LanrafenSettings.modeGrb)
        {
            titles.add("grb");
        }
        // The previous adapter's holders are cleared and it is notified before the new adapter
        // replaces it on the pager.
        if (pagerAdapter != null)
        {
            pagerAdapter.clearHolders();
            pagerAdapter.notifyDataSetChanged();
        }

        pagerAdapter = new PrayerScheduleAdapter(resources, titles);
        pager.setAdapter(pagerAdapter);
        pager.registerOnPageChangeCallback(pagerPageListener);
    }

    /**
     * Builds four fixed tools. Icons and titles are paired by index, so both arrays must stay the
     * same length and order as the loop count of four.
     */
    public void setupMenuList()
    {
        List<CodeLabel> menuItems = new ArrayList<CodeLabel>();

        int[] menuIcons = new int[]{DrawableIds.ic_settings, DrawableIds.ic_led_clock, DrawableIds.ic_compass, DrawableIds.ic_more};
        final String[] menuTitles = new String[]{"Pengaturan", "Jam LED", "Kompas", "Lainnya"};

        for (int i = 0; i < 4; i++)
        {
            menuItems.add(new CodeLabel(menuIcons[i], menuTitles[i]));
        }

        ToolsAdapter mAdapter = new ToolsAdapter(getApplicationContext(), menuItems);
        menuList.setAdapter(mAdapter);
    }

    /**
     * The theme is applied before super.onCreate and setContentView so the inflated views pick it
     * up. Any exception that escapes initialize is swallowed, which can leave the screen partly
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        try
        {
            setTheme(AppState.getBackgroundColorResource());

            super.onCreate(savedInstanceState);
            setContentView(LayoutIds.activity_utama);

            LinearLayout mainLayout = findViewById(ViewIds.layout_root);
            if (mainLayout != null)
            {
                mainLayout.setBackground(AppState.createBackgroundGradient(this));
            }

            // Cleared on each start of the screen; onStop and onDestroy set it to a timestamp when
            // the network isn't ready.
            AppState.accountKey = "";

            initialize();

            // Cleared after initialize has run, so onStart and onResume, which follow onCreate,
            // don't run initialize a second time after an earlier exitApp.
            AppState.alertShown = false;
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * Called from onCreate, from onConfigurationChanged and, after exitApp, from onStart and
     * onResume, so every step must tolerate running again. It has three guarded stages:
     * preferences with the first-run check, the background service, and view wiring. A failure
     * skips only the rest of its own stage.
     */
    public void initialize()
    {

        try
        {
            AppState.mainStarted = true;

            if (AppState.preferences == null)
            {
                AppState.preferences = new WidgetPrefs(this);
            }
            // Read by the tools strip, the widget-id loader and the crash handler.
            AppState.appContext = getApplicationContext();

            // An empty Permisi value marks a first run. The Hijri date is computed and the
            // permission list opens with First set to OK, while this screen keeps initializing
            // behind it.
            if (AppState.preferences.getValue("Permisi").equals(""))
            {
                AppState.activityRef = this;
                AppState.accountKey = "";

                AppState.computeHijriDate(false);

                Intent permission = new Intent(this, Activity_List_Permission.class);
                permission.putExtra("First", "OK");

                startActivity(permission);
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            mainService = new Service_Main();
            serviceIntent = new Intent(this, mainService.getClass());
            // The service starts only when no instance is running. From API 26 it is started as a
            // foreground service, as the platform requires for starts from the background.
            if (!isServiceRunning(mainService.getClass()))
            {
                if (Build.VERSION.SDK_INT >= 26)
                {
                    startForegroundService(serviceIntent);
                }
                else
                {
                    startService(serviceIntent);
                }
            }
        }
        catch (Exception e)
        {

        }

        actionHandler = new ActionHandler(this);
        // Number of refreshUi calls with pager items before handleCountdown fires; -1 disables the
        // countdown when loadFirstWaktuSholat is 1.
        AppState.restartCountdown = 3;

        if (LanrafenSettings.loadFirstWaktuSholat == 1)
        {
            AppState.restartCountdown = -1;
        }

        // The first icon animation comes on the fourth counted tick and then on every sixth one;
        // see tickRefreshCounter.
        refreshCounter = 4;


        try {

            Toolbar toolbar = findViewById(ViewIds.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");

            // Fade the info label based on the AppBar vertical offset
            AppBarLayout appBar = findViewById(ViewIds.app_bar);
            appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffset(appBarLayout, verticalOffset));

            String[] arr = new String[0];
            Calendar calendar = Calendar.getInstance();
            // RestartTgl holds year, month and day separated by dashes. The parts go into the
            // calendar as stored, with no shift for Calendar's zero-based months. A non-numeric
            // part throws and skips the rest of this stage.
            if (AppState.preferences.getValue("RestartTgl").contains("-"))
            {
                arr = AppState.preferences.getValue("RestartTgl").split("-");
                calendar.set(Calendar.YEAR, Integer.valueOf(arr[0]));
                calendar.set(Calendar.MONTH, Integer.valueOf(arr[1]));
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(arr[2]));
            }

            // The Hijri date is marked stale when no Gregorian month is known yet, when no restart
            // date is stored, or when now is after that date. The recompute itself waits until
            // loadAllSettings has run.
            if (AppState.gregorianMonth == 0 || arr.length == 0 || Calendar.getInstance().after(calendar))
            {
                AppState.hijriDateStale = true;
            }

            LanrafenSettings.loadAllSettings();

            if (AppState.hijriDateStale)
            {
                AppState.computeHijriDate(false);
            }

            // Seeds both month pairs as "year,month" text, which adjustMonthRange later parses and
            // shifts.
            AppState.hijriMonthName = AppState.gregorianYear + "," + AppState.gregorianMonth;
            AppState.hijriWeekdayName = AppState.hijriYear + "," + AppState.hijriMonth;

            pager = findViewById(ViewIds.pager_times);
            pagerDotsContainer = findViewById(ViewIds.pager_dots);

            // Mode flags are read from prefs just before setupPager, which builds its pages from
            // them.
            LanrafenSettings.modeWis = (AppState.preferences.getValue("ModeWIS").equals("1"));
            LanrafenSettings.modeWs = (AppState.preferences.getValue("ModeWS").equals("1"));
            LanrafenSettings.modeGrb = (AppState.preferences.getValue("ModeGrb").equals("1"));

            setupPager();

            AppState.mainRecyclerView = findViewById(ViewIds.list_main);
            AppState.mainRecyclerView.setHasFixedSize(true);
            AppState.mainRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Extract views from the layout: main layout of the date and prayer times
            mainLayout = findViewById(ViewIds.layout_main);

            scheduleEmptyHint = findViewById(ViewIds.schedule_empty_hint);

            // calendar layout
            calendarPager = findViewById(ViewIds.pager_calendar);
            calendarDotsContainer = findViewById(ViewIds.calendar_dots);

            calendarLayoutIds = new int[]{LayoutIds.page_calendar_masehi, LayoutIds.page_calendar_hijri};

            calendarAdapter = new CalendarAdapter(calendarLayoutIds);
            calendarPager.setAdapter(calendarAdapter);
            calendarPager.registerOnPageChangeCallback(calendarPageListener);

            // Called after the listener is registered, so moving to page 1 runs the Hijri handling
            // in calendarPageListener.
            calendarPager.setCurrentItem((LanrafenSettings.kalenderHijri ? 1 : 0), false);

            dateLabel = findViewById(ViewIds.txt_date);
            dateLabel.setOnClickListener(actionHandler.new SelisihClick());

            modeLabel = findViewById(ViewIds.txt_mode);
            modeLabel.setOnClickListener(actionHandler.new SelisihClick());

            timeInfoLabel = findViewById(ViewIds.txt_info);

            // Starts as the opposite of the alarm setting so the first refreshUi sees a mismatch,
            // applies the strip's visibility and loads today's alarms when it is shown.
            scheduleShown = !LanrafenSettings.alarmShowLayarUtama;

            scheduleList = findViewById(ViewIds.list_schedule);
            scheduleLayout = findViewById(ViewIds.layout_schedule);

            scheduleContainer = findViewById(ViewIds.schedule_container);

            menuList = findViewById(ViewIds.list_tools);
            menuList.setHasFixedSize(false);

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

            menuList.setLayoutManager(layoutManager);

            menuList.addOnScrollListener(actionHandler.new PositionScrollListener());

            // Restores the saved scroll position of the tools list. A non-numeric value throws,
            // and the enclosing catch skips the rest of the view setup.
            if (!AppState.preferences.getValue("PositionTools").equals(""))
            {
				layoutManager.scrollToPosition(Integer.valueOf(AppState.preferences.getValue("PositionTools")));
            }

            // Makes the horizontal tools list settle on a single item after a fling.
            new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(menuList);
            DefaultItemAnimator anim = new DefaultItemAnimator();
            menuList.setItemAnimator(anim);

            // Read by the next refreshUi, which calls resetTabTag once and clears this flag.
            AppState.screenReady = true;

            // Section layout events
            // jam
            AppCompatImageButton RefreshButton = findViewById(ViewIds.btn_refresh);
            AppCompatImageButton ModeButton = findViewById(ViewIds.btn_mode);
            AppCompatImageButton AdzanButton = findViewById(ViewIds.btn_adzan);
            AppCompatImageButton NotifButton = findViewById(ViewIds.btn_notif);
            AppCompatImageButton Alarmutton = findViewById(ViewIds.btn_alarm);

            RefreshButton.setOnClickListener(actionHandler.new UpdateLocationClick());
            ModeButton.setOnClickListener(actionHandler.new NextPageClick());

            // Counts the enabled modes; here the button shows with one or more, while
            // updateTabButton later requires more than one.
            int vals = (LanrafenSettings.modeWis ? 1 : 0);
            vals += (LanrafenSettings.modeWs ? 1 : 0);
            vals += (LanrafenSettings.modeGrb ? 1 : 0);

            ModeButton.setVisibility(vals > 0 ? View.VISIBLE : View.GONE);

            NotifButton.setOnClickListener(actionHandler.new PermissionClick());
            AdzanButton.setOnClickListener(actionHandler.new Format24JamClick());
            Alarmutton.setOnClickListener(actionHandler.new AboutDialogClick());

            // info peta
            AppCompatButton location = findViewById(ViewIds.btn_location);

            location.setOnClickListener(actionHandler.new ClearCacheClick());

            AppCompatButton Map = findViewById(ViewIds.btn_map);

            Map.setOnClickListener(actionHandler.new OpenHadzaClick());

            // hijriah

            AppCompatImageButton ThemeButton = findViewById(ViewIds.btn_theme);
            AppCompatImageButton PagerUpButton = findViewById(ViewIds.btn_pager_up);
            AppCompatImageButton PagerDownButton = findViewById(ViewIds.btn_pager_down);
            AppCompatImageButton Today = findViewById(ViewIds.btn_today);
            AppCompatImageButton Pasaran = findViewById(ViewIds.btn_pasaran);
            AppCompatImageButton Agenda = findViewById(ViewIds.btn_agenda);

            ThemeButton.setOnClickListener(actionHandler.new ToggleModeClick());
            PagerUpButton.setOnClickListener(actionHandler.new FadeOutClick());
            // Starts hidden; the calendar listener and refreshUi change it later.
            PagerUpButton.setVisibility(View.GONE);
            PagerDownButton.setOnClickListener(actionHandler.new InfoDialogClick());
            Today.setOnClickListener(actionHandler.new TandaColorClick());
            Pasaran.setOnClickListener(actionHandler.new PasaranToggleClick());
            Pasaran.setBackgroundResource(LanrafenSettings.kalenderPasaran ? DrawableIds.ic_pasaran_on : DrawableIds.ic_pasaran_off);
            Agenda.setOnClickListener(actionHandler.new ImkanDialogClick());

            // Runs only after every view above has been found, since refreshUi reads most of them;
            // the pager's stored position is applied afterwards.
            this.refreshUi();

            setupMenuList();

            pager.setCurrentItem(LanrafenSettings.posTabJadwal, false);
            registerUpdateListener();

        }

        catch (Exception ex)
        {
            ex.getMessage();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(AppStringIds.menu_utama, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // The share, permission, rate and about items are consumed and return true; any other id
        // is passed to the superclass.
        int id = item.getItemId();

        if (id == ViewIds.menu_share)
        {
            shareApp();
        }
        else if (id == ViewIds.menu_permission)
        {
            startActivity(new Intent(Activity_Utama.this, Activity_List_Permission.class));
        }
        else if (id == ViewIds.menu_rate)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solletor.lanrafen"));
            startActivity(intent);

        }

        else if (id == ViewIds.menu_about)
        {
            AboutDialog dlg = new AboutDialog(this);
            dlg.show();

            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume()
    {
        // On each resume this activity becomes the registered one and accountKey is cleared.
        // initialize runs again only after exitApp has set alertShown, then a pending update is
        // checked.
        super.onResume();

        AppState.activityRef = this;
        AppState.accountKey = "";

        if (AppState.alertShown)
        {
            initialize();

            AppState.alertShown = false;
        }

        try
        {
			checkForUpdate();
        }
        catch (Exception ex)
        {
        }
    }

    // DISPLAY REFRESH =================================================================
	public void refreshUi()
	{
		// Each call reads and resets the AppState flags that other code raises, advances the
		// countdowns and brings button, dot and strip visibility into line with current state. Any
		// exception ends the pass silently.
		try
		{
			updateInfoText();

			// show / hide location button
			refreshButtonVisibility();

			// A mismatch between hijriDayChanged and dataLoaded, or a forceRefresh, recomputes the
			// Hijri date and rebinds both calendar pages; the prev button is hidden and the next
			// button shown.
			if (AppState.hijriDayChanged != AppState.dataLoaded || AppState.forceRefresh)
			{
				AppState.computeHijriDate(false);

				calendarAdapter.bindMonth(0,0);
				calendarAdapter.bindMonth(1,0);

				AppState.forceRefresh = false;

				AppCompatImageButton PagerUpButton = Activity_Utama.this.findViewById(ViewIds.btn_pager_up);
				AppCompatImageButton PagerDownButton = Activity_Utama.this.findViewById(ViewIds.btn_pager_down);

				PagerUpButton.setVisibility(View.GONE);
				PagerDownButton.setVisibility(View.VISIBLE);
			}

			// adjustMonthRange clears dstEnabled itself, so the shift happens once for each time
			// the flag is raised.
			if (AppState.dstEnabled)
			{
				adjustMonthRange();
			}

			if (AppState.hijriDateChanged)
			{
				AppState.hijriDateChanged = false;
				AppCompatImageButton pasaran = findViewById(ViewIds.btn_pasaran);
				if (pasaran != null)
					pasaran.setBackgroundResource(LanrafenSettings.kalenderPasaran ? DrawableIds.ic_pasaran_on : DrawableIds.ic_pasaran_off);

			}

			if (AppState.screenReady)
			{
				resetTabTag();
				AppState.screenReady = false;
			}

			// tickRefreshCounter runs only on the call where the countdown reaches zero.
			if (handleCountdown())
			{
				tickRefreshCounter();
			}

			// Dot-hide timers: the page listeners set these to 15, and each call subtracts one. At
			// 0 the dots are hidden and the value parks at -1. Example: after a page change, the
			// 15th following call hides the pager dots.
			if (actionHandler.lastSelectedIndex > -1)
			{
				actionHandler.lastSelectedIndex--;
			}

			if (actionHandler.lastSelectedIndex == 0)
			{
				actionHandler.lastSelectedIndex = -1;
				((LinearLayout) findViewById(ViewIds.pager_dots)).setVisibility(View.INVISIBLE);
			}

			if (actionHandler.selectedIndex > -1)
			{
				actionHandler.selectedIndex--;
			}

			if (actionHandler.selectedIndex == 0)
			{
				actionHandler.selectedIndex = -1;
				((LinearLayout) findViewById(ViewIds.calendar_dots)).setVisibility(View.INVISIBLE);
			}

			if (AppState.modeSaved)
			{
				setupPager();
				updateModeButton();

                AppState.modeSaved = false;
            }

            // recreate rebuilds the activity, so the flag is cleared first to stop the new
            // instance from recreating again.
            if (AppState.dataReady)
            {
                AppState.dataReady = false;
                recreate();
            }

            // The hint is hidden when the main list has no adapter or no items, and shown
            // otherwise.
            if (AppState.mainRecyclerView.getAdapter() == null || AppState.mainRecyclerView.getAdapter().getItemCount() == 0)
            {
                scheduleEmptyHint.setVisibility(View.GONE);
            }
            else
            {
                scheduleEmptyHint.setVisibility(View.VISIBLE);
            }

			// Acts only when the setting differs from what is shown; alarms are reloaded only when
			// the strip becomes visible.
			if (LanrafenSettings.alarmShowLayarUtama != scheduleShown)
			{
				scheduleShown = LanrafenSettings.alarmShowLayarUtama;

				scheduleLayout.setVisibility(scheduleShown ? View.VISIBLE : View.GONE);
				if (scheduleShown)
				{
					loadTodaySchedule(scheduleList);
				}
			}

			// The container follows whether the strip's adapter holds items, independent of
			// whether the strip layout was just hidden.
			if (scheduleList.getAdapter() == null || scheduleList.getAdapter().getItemCount() == 0)
			{
				scheduleContainer.setVisibility(View.GONE);
			}
			else
			{
				scheduleContainer.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			e.getMessage();
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The bundle is emptied after the superclass fills it, so a recreated screen restores
        // nothing from it. It rebuilds from LanrafenSettings and prefs instead.
        outState.clear();
    }

    @Override
    public void onDestroy()
    {
        // When the network isn't ready, accountKey becomes a time 30 seconds ahead, in
        // milliseconds. Calendar's lenient set carries the overflow: at second 45, setting 75
        // lands on second 15 of the next minute. A garbage collection is then requested.
        super.onDestroy();

        if (!AppState.networkReady)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + 30);
            AppState.accountKey = String.valueOf(calendar.getTimeInMillis());
            Runtime.getRuntime().gc();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Same 30-second stamp as onDestroy, without the collection request.
        if (!AppState.networkReady)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + 30);
            AppState.accountKey = String.valueOf(calendar.getTimeInMillis());
        }
    }

    @Override
    protected void onStart()
    {
        // Re-registers this activity and clears accountKey on each start; initialize runs again
        // only when exitApp has set alertShown.
        super.onStart();

        try
        {
            AppState.activityRef = this;
            AppState.accountKey = "";

            if (AppState.alertShown)
            {
                initialize();

                AppState.alertShown = false;
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onBackPressed()
    {
        // Any throwable from the default back handling is swallowed.
        try
        {
            super.onBackPressed();
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Detaches every adapter and marks alertShown so a later start rebuilds the screen. The
     * finally block always finishes the activity and nulls activityRef; the page listeners put it
     * back if a callback still arrives.
     */
    public void exitApp()
    {
        try
        {

            menuList.setAdapter(null);
            pagerAdapter.clearHolders();
            calendarAdapter.clearHolders();
            calendarPager.setAdapter(null);
            pager.setAdapter(null);

            AppState.alertShown = true;
			finishAndRemoveTask();
        }

        catch (Exception e)
        {
            e.getMessage();
        }
        finally
        {
            finish();
            AppState.activityRef = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        try
        {
            // The theme and layout are reapplied. At this point the fields still point at the old
            // views, so their adapters are detached from those views before initialize looks up
            // the new views and builds fresh adapters.
            setTheme(AppState.getBackgroundColorResource());

            super.onConfigurationChanged(newConfig);
            setContentView(LayoutIds.activity_utama);

            LinearLayout mainLayout = findViewById(ViewIds.layout_root);
            if (mainLayout != null)
            {
                mainLayout.setBackground(AppState.createBackgroundGradient(this));
            }

            if (pager != null)
            {
                pager.setAdapter(null);
            }

            if (calendarPager != null)
            {
                calendarPager.setAdapter(null);
            }

            if (menuList != null)
            {
                menuList.setAdapter(null);
            }

            AppState.accountKey = "";

            initialize();
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * Does nothing while ramadanCalendar is null. Otherwise it refreshes the pager schedule and
     * blanks the mode label's tag, so the next updateLabels sees a change and refreshes the tab
     * icon and time-zone suffix.
     */
    private void resetTabTag()
    {

        try
        {
            if (AppState.ramadanCalendar == null)
            {
                return;
            }

            pagerAdapter.updateSchedule();

            if (modeLabel != null)
            {
                modeLabel.setTag("");
            }

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Counts down only on calls where the pager has items. Trace from 3: the third such call
     * reaches 0 and returns true, and the next one moves it to -1, after which it returns false.
     * At 0, mode 0 also clears allJadwalSholat and triggers the adapter's first toggle.
     */
    private boolean handleCountdown()
    {
        try
        {
            if (AppState.restartCountdown >= 0)
            {
                if (pagerAdapter.hasItems())
                {
                    AppState.restartCountdown--;
                }
            }

            if (AppState.restartCountdown == 0)
            {
                if (LanrafenSettings.loadFirstWaktuSholat == 0)
                {
                    LanrafenSettings.allJadwalSholat = false;
                    pagerAdapter.clickFirstToggle();
                }
                else if (LanrafenSettings.loadFirstWaktuSholat == 1)
                {
                    LanrafenSettings.allJadwalSholat = false;
                }
                return true;
            }
        }
        catch (Exception ex)
        {
        }

        return false;
    }

    /**
     * Counts only while both the header and footer images exist. Starting from 4, the animation
     * runs when the counter hits 0 and the counter restarts at 6, so it plays on every sixth
     * counted tick after the first.
     */
    private void tickRefreshCounter()
    {
        if (AppState.footerImageView != null && AppState.headerImageView != null)
        {
            refreshCounter -= 1;

            if (refreshCounter == 0)
            {
                actionHandler.animateIcons();
            }

            if (refreshCounter < 1)
            {
                refreshCounter = 6;
            }
        }
    }

    /**
     * Loads today's enabled alarms into the strip. DAY_OF_WEEK runs 1 to 7 from Sunday; on a
     * Tuesday the filter becomes Where (Hari like '%3%' AND Status=1), matching any Hari text that
     * contains that digit.
     */
    private void loadTodaySchedule(View view)
    {
        try
        {
            // day of the week (1-7)
            Calendar calendar = Calendar.getInstance();
            int dow = calendar.get(Calendar.DAY_OF_WEEK);

            String query = " Where (Hari like " + "'%" + dow + "%'" + " AND Status=1)";

            scheduleList.setHasFixedSize(true);
            scheduleList.setLayoutManager(new LinearLayoutManager(this));
            // The view argument only supplies a Context for the helper and the adapter.
            DatabaseHelper db = new DatabaseHelper(view.getContext());
            ArrayList data = db.queryAlarms(query);

            final AppCompatTextView emptyText = findViewById(ViewIds.txt_schedule_empty);
            emptyText.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);

            ScheduleAdapter adapter = new ScheduleAdapter(view.getContext(), data, scheduleList, true);
            scheduleList.setAdapter(adapter);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Sends a plain-text share with a fixed subject and body through the system chooser.
     */
    private void shareApp()
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Penanda waktu sholat Digital Lanrafen. \n https://play.google.com/store/apps/details?id=com.solletor.lanrafen";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        String shareSub = "Digital Lanrafen";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);

		startActivity(Intent.createChooser(sharingIntent, "Bagikan..."));
    }

    private void refreshButtonVisibility()
	{
		try
		{
			AppCompatButton location = findViewById(ViewIds.btn_location);

			if (location != null)
			{
				// The location button changes only from its current state. Readiness comes from
				// prayerSoundDialog, else tarhimPlayer, else a non-empty userName.
				if (location.getVisibility() == View.VISIBLE)
				{
					if (AppState.prayerSoundDialog != null)
					{
						if (!AppState.prayerSoundDialog.isPlaying())
						{
							location.setVisibility(View.GONE);
						}
					}
					else if (AppState.tarhimPlayer != null ? !AppState.tarhimPlayer.isPlaying() : AppState.userName.equals(""))
					{
						location.setVisibility(View.GONE);
					}
				}
				else if (location.getVisibility() == View.GONE)
				{
					if (AppState.prayerSoundDialog != null)
					{
						if (AppState.prayerSoundDialog.isPlaying())
						{
							location.setVisibility(View.VISIBLE);
						}
					}
					else if (AppState.tarhimPlayer != null ? AppState.tarhimPlayer.isPlaying() : !AppState.userName.equals(""))
					{
						location.setVisibility(View.VISIBLE);
					}
				}
			}

			AppCompatButton map = findViewById(ViewIds.btn_map);

			if (map == null)
			{
				return;
			}

			// The map button follows showInfoButton, and its visibility is set only when the two
			// differ.
			if (AppState.showInfoButton != (map.getVisibility() == View.VISIBLE))
			{
				map.setVisibility(AppState.showInfoButton ? View.VISIBLE : View.GONE);
			}
		}
		catch (Exception e)
		{
			e.getMessage();
		}
	}

    /**
     * Saves the current page position to prefs and picks the tab icon from the mode label's tag,
     * with wis as the default. The button shows only when the pager has more than one mode.
     */
    private void updateTabButton()
    {
        AppCompatImageButton tabButton = findViewById(ViewIds.btn_mode);
        if (pagerAdapter != null)
        {
            AppState.preferences.putValue("PosTabJadwal", String.valueOf(LanrafenSettings.posTabJadwal));
            int tagCode = DrawableIds.ic_mode_wis;
            if (modeLabel.getTag().equals("wib"))
            {
                tagCode = DrawableIds.ic_mode_wib;
            }

            if (modeLabel.getTag().equals("grb"))
            {
                tagCode = DrawableIds.ic_mode_grb;
            }

            tabButton.setBackgroundResource(tagCode);

            tabButton.setVisibility(pagerAdapter.titles.size() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Chooses the 24-hour format icon of the adzan button from the current mode's own setting.
     * When the stored position is past the titles list, it falls back to wis.
     */
    private void updateModeButton()
    {
        try
        {
            AppCompatImageButton modeButton = findViewById(ViewIds.btn_adzan);

            String title = "wis";
            if (pagerAdapter != null && LanrafenSettings.posTabJadwal < pagerAdapter.titles.size())
            {
                title = pagerAdapter.titles.get(LanrafenSettings.posTabJadwal);
            }

            boolean isFormatMode = title.equals("wib") ? LanrafenSettings.format24JamWIB
                    : title.equals("grb") ? LanrafenSettings.format24JamGRB : LanrafenSettings.format24JamWIS;
            modeButton.setBackgroundResource(isFormatMode ? DrawableIds.ic_format_on : DrawableIds.ic_format_off);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Works out the current mode's title the same way as updateModeButton. If the current calendar
     * is missing, it creates the location helper if needed and asks it for the current time before
     * formatting.
     */
    private void updateLabels()
    {
        try
        {
            String title = "wis";
            if (pagerAdapter != null && LanrafenSettings.posTabJadwal < pagerAdapter.titles.size())
            {
                title = pagerAdapter.titles.get(LanrafenSettings.posTabJadwal);
            }

            if (AppState.currentCalendar == null)
            {
                if (AppState.locationHelper == null)
                {
                    AppState.locationHelper = new LocationHelper(this);
                }

                AppState.locationHelper.getCurrentTime();
            }

            if (dateLabel != null && AppState.fajrCalendar != null)
            {
                // Each mode formats a different calendar: wib uses fajrCalendar, grb uses
                // sunriseCalendar and wis uses currentCalendar; all three show seconds.
                dateLabel.setText(title.equals("wib") ?
                    AppState.formatTimeSecondsAlt(AppState.fajrCalendar) : title.equals("grb") ?
                        AppState.formatTimeSeconds(AppState.sunriseCalendar) :
                        AppState.formatTimeSecondsSecondary(AppState.currentCalendar));

                // The tab icon and suffix update only when the mode changes, or after resetTabTag
                // has blanked the tag.
                if (!modeLabel.getTag().equals(title))
                {
                    modeLabel.setTag(title);

                    updateTabButton();

                    modeLabel.setText(AppState.getTimeZoneSuffix(title));
                }
            }

            // With the strip shown, its adapter is cast to ScheduleAdapter; if the adapter is
            // missing, the call throws and the catch ends the method.
            if (scheduleShown)
            {
                ((ScheduleAdapter)scheduleList.getAdapter()).updateRemainingTimes();
            }
        }

        catch (Exception e)
        {
            e.getMessage();
        }
    }

    /**
     * Refreshes the labels and pager titles, then sets the info label to the location name or,
     * when the name is empty, to its coordinates.
     */
    private void updateInfoText()
    {
        try
        {

            updateLabels();

            pagerAdapter.resetTitles();

            String locationText = LanrafenSettings.lokasiName;

            // Coordinates are rounded to at most three decimals. Example: a latitude of -6.2088
            // prints as -6.209.
            if (locationText.equals(""))
            {
                DecimalFormat df = new DecimalFormat("###.###");
                locationText = "LT :" + df.format(LanrafenSettings.lokasiLatitude) +
                        " | BT :" + df.format(LanrafenSettings.lokasiLongitude);
            }
            else
            {
                // A name longer than 40 characters keeps its first 38 and gains "...". Example: a
                // 45-character name shows as 41 characters.
                if (locationText.length() > 40)
                {
                    locationText = LanrafenSettings.lokasiName.substring(0, 38) + "...";
                }
                else
                {
                    locationText = LanrafenSettings.lokasiName;
                }
            }

            timeInfoLabel.setText(locationText);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Runs when dstEnabled is raised. Each stored month pair moves back by one month and its
     * calendar page is rebound, and any parse failure is swallowed.
     */
    private void adjustMonthRange()
    {
        try
        {
            AppState.dstEnabled = false;
            if (AppState.hijriDateStale)
            {
                AppState.computeHijriDate(false);
            }

            // Index 0 is the Hijri pair (hijriWeekdayName) and index 1 the Masehi pair
            // (hijriMonthName), as initialize seeds them. The i == 0 branch below relies on this
            // order; bindMonth numbers its pages the other way (1 is Hijri), so pair i is page 1 - i.
            String[] m = new String[]{AppState.hijriWeekdayName, AppState.hijriMonthName};

            for (int i = 0; i < 2; i++)
            {
                long year = AppState.gregorianYear;
                int month = AppState.gregorianMonth;

                if (i == 0)
                {
                    year = AppState.hijriYear;
                    month = AppState.hijriMonth;
                }

                // A well-formed pair replaces the defaults. Example: "1445,1" gives month 0, which
                // is below 1, so it becomes 1444,12; a pair without exactly two parts keeps the
                // year and month read above.
                String[] parts = m[i].split(",");
                if (parts.length == 2)
                {
                    year = Long.valueOf(parts[0]);
                    month = Integer.valueOf(parts[1]) - 1;

                    if (month > 12)
                    {
                        year += 1;
                        month -= 12;
                    }

                    if (month < 1)
                    {
                        year -= 1;
                        month += 12;
                    }
                }

                if (i == 0)
                {
                    AppState.hijriWeekdayName = year + "," + month;
                }
                else
                {
                    AppState.hijriMonthName = year + "," + month;
                }

                // Binds the page that matches pair i, page 1 for the Hijri pair and page 0 for the
                // Masehi pair, with 1 as the second argument, while refreshUi's full rebind passes
                // 0.
                calendarAdapter.bindMonth(1 - i,1);
            }

        }
        catch (Exception e)
        {

        }
    }

}
