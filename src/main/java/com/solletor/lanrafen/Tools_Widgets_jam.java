/*
 * Lets the user edit the eight comma-separated settings of one home screen clock widget and see
 * them in a preview on this screen. Picking a widget in the widget spinner loads its stored string
 * into the settings list. After that, every change from the six option spinners, the two color
 * dialogs or the color checkbox goes through setSetting, which replaces one entry, writes the
 * whole list back with saveSettings and redraws the preview. By index, the entries are: 0 time
 * source, 1 date line, 2 background, 3 size, 4 slot for the time and zone lines, 5 slot for the
 * info line, 6 color of the time and zone lines, and 7 color of the info line.
 */
package com.solletor.lanrafen;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.Arrays;

import app.lanrafen.ArrayIds;
import app.lanrafen.ColorIds;
import app.lanrafen.DrawableIds;
import app.lanrafen.ViewIds;
import app.lanrafen.LayoutIds;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Tools_Widgets_jam extends androidx.appcompat.app.AppCompatActivity
{
    AppCompatSpinner widgetSpinner, firstSpinner, secondSpinner, thirdSpinner, fourthSpinner, fifthSpinner, sixthSpinner;
    AppCompatButton firstColorButton, secondColorButton;
    AppCompatCheckBox colorCheckBox;
    /**
     * A raw list of the eight entries. Values loaded from storage are Strings while setSetting
     * stores Integers, so every read goes through toString() and saveSettings joins both alike.
     */
    ArrayList settings = new ArrayList();
    /**
     * Holds the last main text color, loaded from entry 6 or picked in the text color dialog; the
     * color checkbox copies it into entry 7.
     */
    int selectedColor = 0;

    //==============================================================================================================================
    final void saveSettings()
    {
        // Joins the entries with commas, for example 1,1,0,10,3,3,-1,-1, and stores the result
        // under WidgetJam plus the widget id, the same key Widget_Jam.updateWidget reads when it
        // redraws.
        String sets = "";
        for (int i=0; i<settings.size(); i++)
        {
            if (i>0) { sets += "," ;}
            sets += settings.get(i);
        }
        String wdKey = widgetSpinner.getSelectedItem().toString();
        // The spinner item text is a position in AppState.widgetIds, which maps it to the actual
        // widget id.
        int widgetId = AppState.widgetIds.get(Integer.valueOf(wdKey));
        AppState.preferences.putValue("WidgetJam" + widgetId, sets );
        refreshPreview();
        try
        {
            AppState.refreshCounter = 5;
        } catch (Exception ex) { }
    }

    //==============================================================================================================================
    private void setupSpinners()
    {
        try
        {
            widgetSpinner = (AppCompatSpinner) findViewById (ViewIds.p6);
            String arrNumbers = "";
            // Builds the items 0,1,…,n-1, one for each element of AppState.widgetIds. With none,
            // the split yields a single empty item whose parse throws in the listener, so no
            // settings load and setSetting ignores every change.
            for (int i=0; i<AppState.widgetIds.size(); i++)
            { if (!arrNumbers.equals("")) { arrNumbers+=","; } arrNumbers += String.valueOf(i); }
            ArrayList arrayData = new ArrayList(Arrays.asList(arrNumbers.split(",")));
            ArrayAdapter<String> widgtAdapter = new ArrayAdapter<String>(this, LayoutIds.spinnerItem, arrayData);
            widgtAdapter.setDropDownViewResource(LayoutIds.spinnerItem);
            widgetSpinner.setAdapter(widgtAdapter);
            widgetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
                {
                    try
                    {
                        String wdKey = widgetSpinner.getItemAtPosition(pos) .toString();
                        int widgetId = AppState.widgetIds.get(Integer.valueOf(wdKey));
                        // The stored string must split into exactly eight parts; any other count
                        // is replaced by the defaults.
                        String sets = AppState.preferences.getValue("WidgetJam" + widgetId);
                        String[] vals = sets.split(",");
                        settings.clear();
                        if (vals.length!=8)
                        {
                            // fall back to the default settings
                            vals = "1,1,0,10,3,3,-1,-1".split(",");
                            // Writing the defaults back lets the widget read the same values on
                            // its next redraw.
                            AppState.preferences.putValue("WidgetJam" + widgetId, TextUtils.join(",", vals ));
                        }
                        // All eight entries are added before the setSelection calls, because the
                        // listeners those calls trigger save through setSetting, which does
                        // nothing while the list is shorter than eight.
                        settings.add(vals[0]);
                        settings.add(vals[1]);
                        settings.add(vals[2]);
                        settings.add(vals[3]);
                        settings.add(vals[4]);
                        settings.add(vals[5]);
                        settings.add(vals[6]);
                        settings.add(vals[7]);
                        // Entries 0 to 5 are spinner positions and are restored here; entries 6
                        // and 7 are colors and have no spinner.
                        firstSpinner.setSelection(Integer.valueOf(settings.get(0).toString()));
                        secondSpinner.setSelection(Integer.valueOf(settings.get(1).toString()));
                        thirdSpinner.setSelection(Integer.valueOf(settings.get(2).toString()));
                        fourthSpinner.setSelection(Integer.valueOf(settings.get(3).toString()));
                        fifthSpinner.setSelection(Integer.valueOf(settings.get(4).toString()));
                        sixthSpinner.setSelection(Integer.valueOf(settings.get(5).toString()));
                        // Entry 6 seeds selectedColor, so ticking the checkbox copies this
                        // widget's main color into entry 7.
                        selectedColor = Integer.valueOf(settings.get(6).toString());
                    }
                    catch (Exception ex) { ex.getMessage(); }
                }
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            //==============================================================================================================================
            firstSpinner = (AppCompatSpinner) findViewById (ViewIds.r6);
            // Each option spinner writes its position into one entry: the first into 0, the second
            // into 1, the third into 2, the fourth into 3, the fifth into 4 and the sixth into 5.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, ArrayIds.widgetTimeSources, LayoutIds.spinnerItem);
            firstSpinner.setAdapter(adapter);
            firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { setSetting(0, pos); }
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            //==============================================================================================================================
            secondSpinner = (AppCompatSpinner) findViewById (ViewIds.s6);
            adapter = ArrayAdapter.createFromResource(this, ArrayIds.widgetDateLines, LayoutIds.spinnerItem);
            secondSpinner.setAdapter(adapter);
            secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { setSetting(1, pos); }
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            //==============================================================================================================================
            thirdSpinner = (AppCompatSpinner) findViewById (ViewIds.o6);
            adapter = ArrayAdapter.createFromResource(this, ArrayIds.widgetBackgrounds, LayoutIds.spinnerItem);
            thirdSpinner.setAdapter(adapter);
            thirdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { setSetting(2, pos); }
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            //==============================================================================================================================
            fourthSpinner = (AppCompatSpinner) findViewById (ViewIds.q6);
            adapter = ArrayAdapter.createFromResource(this, ArrayIds.widgetSizes, LayoutIds.spinnerItem);
            fourthSpinner.setAdapter(adapter);
            fourthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { setSetting(3, pos); }
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            //==============================================================================================================================
            fifthSpinner = (AppCompatSpinner) findViewById (ViewIds.v6);
            adapter = ArrayAdapter.createFromResource(this, ArrayIds.widgetSlots, LayoutIds.spinnerItem);
            fifthSpinner.setAdapter(adapter);
            fifthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { setSetting(4, pos); }
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            //==============================================================================================================================
            sixthSpinner = (AppCompatSpinner) findViewById (ViewIds.t6);
            // The fifth and sixth spinners share the widgetSlots entries: the fifth places the
            // time and zone lines, and the sixth places the info line.
            adapter = ArrayAdapter.createFromResource(this, ArrayIds.widgetSlots, LayoutIds.spinnerItem);
            sixthSpinner.setAdapter(adapter);
            sixthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { setSetting(5, pos); }
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            //==============================================================================================================================
            firstColorButton = (AppCompatButton) findViewById (ViewIds.w6);
            // The first button edits entry 6 through TextColorListener, and the second edits entry
            // 7 through AccentColorListener.
            firstColorButton.setOnClickListener((v) -> openFirstColorPicker(v));

            //==============================================================================================================================
            secondColorButton = (AppCompatButton) findViewById (ViewIds.x6);
            secondColorButton.setOnClickListener((v) -> openSecondColorPicker(v));

            colorCheckBox = (AppCompatCheckBox) findViewById (ViewIds.u6);
            colorCheckBox.setOnCheckedChangeListener((b, checked) -> onColorCheckChanged(b, checked));
        }
        catch (Exception ex) { ex.getMessage(); }
    }

    //==============================================================================================================================
    private void refreshPreview()
    {
        try
        {
            // Mirrors Widget_Jam.updateWidget on this screen's own views with the same index
            // tables, but uses a fixed size of 50 instead of entry 3.
            String[] jams = new String[]{"wis", "wib", "grb"};
            String[] times = new String[]{AppState.formatTimeSecondsSecondary(AppState.currentCalendar), AppState.formatTimeSecondsAlt(AppState.fajrCalendar), AppState.formatTimeSeconds(AppState.sunriseCalendar)};
            String[] dates = new String[]{AppState.hijriDateText, AppState.gregorianDateText, AppState.appVersion};
            // Position 0 maps to resource 0, which clears the background instead of setting one.
            int[] bgs = new int[]{0, DrawableIds.widgetBg1, DrawableIds.widgetBg2, DrawableIds.widgetBg3, DrawableIds.widgetBg4, DrawableIds.widgetBg5, DrawableIds.widgetBg6, DrawableIds.widgetBg7, DrawableIds.widgetBg8};
            int[] txt1 = new int[]{ViewIds.J, ViewIds.K, ViewIds.L, ViewIds.M}, txt2 = new int[]{ViewIds.F, ViewIds.G, ViewIds.H, ViewIds.I}, txt3 = new int[]{ViewIds.N, ViewIds.O, ViewIds.P, ViewIds.Q};
            // All twelve lines are hidden first, and only the three picked by entries 4 and 5 are
            // shown again, so switching slots leaves no old line visible.
            for (int i=0; i<4; i++) { ((AppCompatTextView) findViewById(txt1[i])).setVisibility(View.GONE); }
            for (int i=0; i<4; i++) { ((AppCompatTextView) findViewById(txt2[i])).setVisibility(View.GONE); }
            for (int i=0; i<4; i++) { ((AppCompatTextView) findViewById(txt3[i])).setVisibility(View.GONE); }
            ((RelativeLayout) findViewById(ViewIds.E)).setBackgroundResource(bgs[Integer.valueOf(settings.get(2).toString())]);
            // Sizes derive from 50 with integer division: time 50 dp, zone 50/2 = 25 dp, info 50/4
            // + 50/16 = 12 + 3 = 15 dp.
            int texttsize = 50;
            // Entry 4 picks the slot for both the time line and the zone line, and entry 5 picks
            // the info slot; the two may hold the same index because they index different view
            // arrays.
            AppCompatTextView jamTxt = ((AppCompatTextView) findViewById(txt1[Integer.valueOf(settings.get(4).toString())]));
            jamTxt.setVisibility(View.VISIBLE);
            jamTxt.setText(times[Integer.valueOf(settings.get(0).toString())]);
            jamTxt.setTextColor(Integer.valueOf(settings.get(6).toString()));
            AppCompatTextView zoneTxt = ((AppCompatTextView) findViewById(txt2[Integer.valueOf(settings.get(4).toString())]));
            zoneTxt.setVisibility(View.VISIBLE);
            // Entry 0 picks both the time string and the code passed to
            // AppState.getTimeZoneSuffix, so the two stay paired.
            zoneTxt.setText(AppState.getTimeZoneSuffix(jams[Integer.valueOf(settings.get(0).toString())]));
            zoneTxt.setTextColor(Integer.valueOf(settings.get(6).toString()));
            AppCompatTextView infoTxt = ((AppCompatTextView) findViewById(txt3[Integer.valueOf(settings.get(5).toString())]));
            infoTxt.setVisibility(View.VISIBLE);
            infoTxt.setTextColor(Integer.valueOf(settings.get(7).toString()));
            infoTxt.setText(dates[Integer.valueOf(settings.get(1).toString())]);
            jamTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, texttsize);
            zoneTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, texttsize/2);
            infoTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, texttsize/4 + texttsize/16);
        }
        catch (Exception ex) { ex.getMessage(); }
    }

    //==============================================================================================================================
    private void openFirstColorPicker(View view)
    {
        try
        {
            // The dialog starts from the compassText resource color, not from the stored entry.
            AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(view.getContext(), view.getResources().getColor(ColorIds.compassText), true, new TextColorListener(this));
            colorPicker.show();
        } catch (Exception ex) { ex.getMessage(); }
    }

    //==============================================================================================================================
    private void openSecondColorPicker(View view)
    {
        try
        {
            AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(view.getContext(), view.getResources().getColor(ColorIds.compassText), true, new AccentColorListener(this));
            colorPicker.show();
        } catch (Exception ex) { ex.getMessage(); }
    }

    //==============================================================================================================================
    private void onColorCheckChanged(CompoundButton arg0, boolean checked)
    {
        // -1 is the int of opaque white. For example, with a red main color and the box ticked,
        // the info line turns red too; unticked, it turns white.
        int color = -1;
        if (checked)
        {
            color = selectedColor;
        }
        setSetting(7, color);
    }

    // Stores one setting of the loaded widget; with no widget's settings loaded there is nothing to store.
    void setSetting(int index, int value)
    {
        if (settings.size() < 8) return;
        settings.set(index, value);
        saveSettings();
    }

    //==============================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(LayoutIds.toolsWidgetsJam);

            // The lookup is null-checked, so a layout without the scroll view still opens.
            NestedScrollView scrollView = findViewById (ViewIds.y6);
            if (scrollView!=null)
            {
                scrollView.setBackground(AppState.createBackgroundGradient(this));
            }

            View decor = getWindow().getDecorView();
            // Lets the content lay out under the status bar.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // The spinners are wired after setContentView, because their findViewById lookups need
            // the layout.
            setupSpinners();
        }
        catch (Exception ex) { ex.getMessage(); }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web screen writes the same shared flag in the same two callbacks.
        AppState.networkReady = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }
}
