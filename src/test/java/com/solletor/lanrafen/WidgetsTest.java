/*
 * Tests the clock home-screen widgets, their settings editor and the service's redraw, all driven
 * through the static AppState. Each test fixes the zone, the clocks, the date texts and the
 * countdown text, then places widgets in Robolectric's AppWidgetManager shadow. A widget's
 * settings are stored in preferences as an eight-field comma string under "WidgetJam" plus its id.
 * The tests write that string, redraw through Widget_Jam.updateWidget or the service, and read the
 * texts back from the inflated widget views. The WIS widget is read instead from the RemoteViews
 * caught by the ProviderWidgets shadow.
 */
package com.solletor.lanrafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;
import app.lanrafen.WidgetPrefs;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.ProviderWidgets.class)
public class WidgetsTest {
    /** Robolectric lacks updateAppWidget(ComponentName, RemoteViews): this keeps what the provider sends. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWidgets extends ShadowAppWidgetManager {
        /**
         * Holds only the most recent views sent for a provider; each read inflates them with
         * apply.
         */
        static RemoteViews sent;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) { sent = views; }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The default zone is captured when the test instance is built, so restoreZone can put it back
     * after clocks sets Jakarta.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ShadowAppWidgetManager home;

    @Before
    public void clocks() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        AppState.appContext = app;
        AppState.preferences = new WidgetPrefs(app);
        // Reloads settings after the fresh WidgetPrefs, so switches such as Format24JamWIS start
        // from the store's values.
        LanrafenSettings.loadAllSettings();
        // These lists are static on AppState and would otherwise carry widgets and values over
        // from earlier tests.
        AppState.widgetIds.clear();
        AppState.savedLocations.clear();
        AppState.savedTimes.clear();
        // the three clocks: wis, wib and grb
        AppState.currentCalendar = new GregorianCalendar(2024, 10, 3, 11, 52, 10);
        // GregorianCalendar months count from 0, so 10 is November, matching 03/11/2024. Whatever
        // the field names say, this calendar is the one shown as local WIB time (12:05), and
        // sunriseCalendar is the one shown as GRB (17:40).
        AppState.fajrCalendar = new GregorianCalendar(2024, 10, 3, 12, 5, 20);
        AppState.sunriseCalendar = new GregorianCalendar(2024, 10, 3, 17, 40, 30);
        AppState.hijriDateText = "Ahad Legi, 01/05/1446 H.";
        AppState.gregorianDateText = "Ahad Legi, 03/11/2024 M.";
        // appVersion carries the text that a tap toasts and that the countdown line shows (Ashar
        // -03:10).
        AppState.appVersion = "Ashar -03:10";
        home = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private int place() {
        // Creating the widget runs its provider, which stores the default settings and draws the
        // widget before any view is read.
        return home.createWidget(Widget_Jam.class, R.layout.widget_jam);
    }

    /** Stores a widget's settings as the editor does and redraws it as the service does. */
    private void store(int id, String values) {
        // Writes the comma string directly, bypassing the editor, then redraws just that one id.
        AppState.preferences.putValue("WidgetJam" + id, values);
        Widget_Jam.updateWidget(app, id);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A placed clock widget gets the default settings: local time, its zone and the Masehi date in slot 4; a tap toasts the countdown. */
    @Test
    public void placedClockWidgetShowsLocalTimeAndDateAndTapToastsTheCountdown() {
        int id = place();
        // In the defaults, time source 1 gives the WIB clock, size 10 gives 60 px text, and -1
        // (opaque white as an Android colour int) fills both colour fields.
        assertEquals("1,1,0,10,3,3,-1,-1", AppState.preferences.getValue("WidgetJam" + id));
        View widget = home.getViewFor(id);
        assertEquals("12:05", text(widget, ViewIds.M));
        assertEquals(" WIB", text(widget, ViewIds.I));
        assertEquals("Ahad Legi, 03/11/2024 M.", text(widget, ViewIds.Q));
        assertEquals("", text(widget, ViewIds.J));
        assertEquals(60f, ((TextView) widget.findViewById(ViewIds.M)).getTextSize(), 0.1f);

        // With appVersion set, a tap only toasts; the WIS test clears it so that the tap starts
        // the service instead.
        widget.findViewById(ViewIds.M).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ashar -03:10", ShadowToast.getTextOfLatestToast());
    }

    /** The older WIS widget draws all its instances at once; a tap before the service runs starts it. */
    @Test
    public void wisWidgetShowsIstiwakTimeAndDateAndTapStartsTheService() {
        home.createWidget(AppWidget_Jam_Wis.class, R.layout.app_widget_jam_wis);
        // apply inflates the captured RemoteViews into a real view so its texts can be read; null
        // means it has no parent.
        View widget = ProviderWidgets.sent.apply(app, null);
        assertEquals("11:52", text(widget, R.id.JamWIS));
        assertEquals("WIS", text(widget, R.id.titleWIS));
        assertEquals("Ahad Legi, 03/11/2024 M.", text(widget, R.id.tglWIS));

        // An empty appVersion stands for the service not having run yet, so the tap has to start
        // Service_Main.
        AppState.appVersion = "";
        widget.findViewById(R.id.JamWIS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Service_Main.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** The editor (its tile in the tools grid: DialogsTest) changes time source, background and size, and the colour pickers; the store and the redrawn widget follow. */
    @Test
    public void editorChangesStoredSettingsPreviewAndWidget() {
        int id = place();
        // Non-white colours are stored first, so the final -1 values prove that both pickers wrote
        // white back.
        AppState.preferences.putValue("WidgetJam" + id, "1,1,0,10,3,3,-16711936,-16711936");
        Tools_Widgets_jam editor = Robolectric.buildActivity(Tools_Widgets_jam.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) editor.findViewById(ViewIds.r6)).setSelection(2);
        ((Spinner) editor.findViewById(ViewIds.o6)).setSelection(2);
        ((Spinner) editor.findViewById(ViewIds.q6)).setSelection(0);
        // Idling lets the spinner choices reach the store: fields 0, 2 and 3 go from 1, 0, 10 to
        // 2, 2, 0, giving GRB time, background 2 and 20 px text.
        shadowOf(Looper.getMainLooper()).idle();
        // both pickers open on white; OK keeps it
        for (int button : new int[]{ViewIds.w6, ViewIds.x6}) {
            editor.findViewById(button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2,1,2,0,3,3,-1,-1", AppState.preferences.getValue("WidgetJam" + id));
        // The editor preview shows seconds (17:40:30), while the redrawn widget below shows 17:40.
        assertEquals("17:40:30", text(editor.getWindow().getDecorView(), ViewIds.M));
        assertEquals(DrawableIds.widgetBg2, shadowOf(editor.findViewById(ViewIds.E).getBackground()).getCreatedFromResId());

        // Redraws from the stored string so the placed widget can be checked against what the
        // editor saved.
        Widget_Jam.updateWidget(app, id);
        View widget = home.getViewFor(id);
        assertEquals("17:40", text(widget, ViewIds.M));
        assertEquals(" GRB", text(widget, ViewIds.I));
        assertEquals(20f, ((TextView) widget.findViewById(ViewIds.M)).getTextSize(), 0.1f);
        assertEquals(-1, ((TextView) widget.findViewById(ViewIds.M)).getCurrentTextColor());
        assertEquals(DrawableIds.widgetBg2, shadowOf(widget.findViewById(ViewIds.E).getBackground()).getCreatedFromResId());
    }

    /** With no widget placed the editor opens, and its checkbox and colour pickers store nothing. */
    @Test
    public void editorWithoutWidgetsOpensAndStoresNothing() {
        Tools_Widgets_jam editor = Robolectric.buildActivity(Tools_Widgets_jam.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The checkbox and a picker are used with no widget present; afterwards the editor's
        // settings must still be empty.
        editor.findViewById(ViewIds.u6).performClick();
        editor.findViewById(ViewIds.w6).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor exposes settings directly; a size of 0 means no widget entry was loaded or
        // added.
        assertEquals(0, editor.settings.size());
    }

    /** Each minute the service redraws every widget whose clock moved, a grb one and the WIS widget too. */
    @Test
    public void serviceRedrawsEachWidgetWhenItsClockMinuteChanges() throws Exception {
        home.createWidget(AppWidget_Jam_Wis.class, R.layout.app_widget_jam_wis);
        int local = place(), sunset = place();
        store(sunset, "2,0,0,10,3,3,-1,-1");
        AppState.refreshCounter = 0;
        // Every clock moves by one minute, so each widget sees a changed minute: 12:05 to 12:06,
        // 17:40 to 17:41, 11:52 to 11:53.
        for (Calendar clock : new Calendar[]{AppState.currentCalendar, AppState.fajrCalendar, AppState.sunriseCalendar}) clock.add(Calendar.MINUTE, 1);
        // updateWidgets is private, so it is called through reflection on a service that is built
        // but not started.
        Method redraw = Service_Main.class.getDeclaredMethod("updateWidgets");
        redraw.setAccessible(true);
        redraw.invoke(Robolectric.buildService(Service_Main.class).get());
        assertEquals("12:06", text(home.getViewFor(local), ViewIds.M));
        assertEquals("17:41", text(home.getViewFor(sunset), ViewIds.M));
        assertEquals("11:53", text(ProviderWidgets.sent.apply(app, null), R.id.JamWIS));
    }

    /** An info line moved away from the time's slot leaves no copy under the clock. */
    @Test
    public void movedInfoLineIsShownOnce() {
        int id = place();
        // A sixth field of 0 instead of 3 moves the Masehi date line from Q to N.
        store(id, "1,1,0,10,3,0,-1,-1");
        View widget = home.getViewFor(id);
        assertEquals("Ahad Legi, 03/11/2024 M.", text(widget, ViewIds.N));
        assertEquals("", text(widget, ViewIds.Q));
    }

    /** Time lines of wis and grb in 12-hour form with their zone names; Hijri and countdown lines; a broken store gets the defaults. */
    @Test
    public void timeAndDateLinesFollowSourceFormatAndDateChoice() {
        // Both 24-hour switches are turned off before settings reload, so the wis and grb times
        // come out in 12-hour form and 17:40 becomes 05:40.
        for (String key : new String[]{"Format24JamWIS", "Format24JamGRB"}) AppState.preferences.putValue(key, "0");
        LanrafenSettings.loadAllSettings();
        int wis = place(), grb = place(), broken = place();
        store(wis, "0,0,0,10,0,0,-1,-1");
        store(grb, "2,2,0,10,1,2,-1,-1");
        // A store with only two fields is replaced by the full default string on redraw.
        store(broken, "1,1");
        View w = home.getViewFor(wis), g = home.getViewFor(grb);
        // Joins the time, the zone label and the info line; the wis widget with date choice 0
        // shows the Hijri date in N.
        assertEquals("11:52 WIS Ahad Legi, 01/05/1446 H.", text(w, ViewIds.J) + text(w, ViewIds.F) + " " + text(w, ViewIds.N));
        // The grb time 17:40 reads 05:40 in 12-hour form, and info choice 1 in slot 2 puts the
        // countdown text in P.
        assertEquals("05:40 GRB Ashar -03:10", text(g, ViewIds.K) + text(g, ViewIds.G) + " " + text(g, ViewIds.P));
        assertEquals("1,1,0,10,3,3,-1,-1", AppState.preferences.getValue("WidgetJam" + broken));
    }
}
