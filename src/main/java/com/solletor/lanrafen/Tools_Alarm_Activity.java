/*
 * Shows every stored alarm in a RecyclerView, with a switch that saves whether alarms appear on
 * the main screen and a button that opens AlarmDialog docked at the bottom. onCreate applies the
 * theme, wires the toolbar, list, switch and button, then fills the list from the database.
 * AppState.networkReady is set true on start and resume and false on destroy.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

public class Tools_Alarm_Activity extends AppCompatActivity
{
    RecyclerView agendaList;
    AppCompatImageButton backButton;
    private ActionBar actionBar;


    /**
     * The view passed in is used only for its context; onCreate passes the list itself.
     */
    private void loadAgendaList(View backButton)
    {
        DatabaseHelper		db = new DatabaseHelper(backButton.getContext());
        ArrayList 			q = new ArrayList();
        try
        {
            // An empty clause is passed, and if the query throws, the empty list created above is
            // shown.
            q = db.queryAlarms("");
        }
        catch(Exception e){}

        ScheduleAdapter 	agendaAdapter = new ScheduleAdapter(backButton.getContext(), q, agendaList, false);
        agendaList.setAdapter(agendaAdapter);
    }


    /**
     * The dialog ignores back presses and outside touches, and its window is sized after show() to
     * full width and anchored to the bottom.
     */
    private 	void showInfoDialog(View view) {
        final Dialog dialog = new AlarmDialog(view.getContext(), agendaList);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * The in-memory setting changes first, so if writing the preference fails, the swallowed error
     * leaves memory and storage out of step.
     */
    private static void saveAlarmSetting(CompoundButton buttonView, boolean isChecked) {
        try
        {
            LanrafenSettings.alarmShowLayarUtama = isChecked;
            AppState.preferences.putValue("AlarmShowLayarUtama", isChecked ? "1" : "0");

        }
        catch(Exception e)
        {
            String zErr = ".";
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try {
            // The theme is applied before super.onCreate so it affects the views inflated
            // afterwards.
            int theme = AppState.getBackgroundColorResource();
            setTheme(theme);

            super.onCreate(savedInstanceState);

            setContentView(LayoutIds.toolsAlarmActivity);

            LinearLayout mainLayout = (LinearLayout) findViewById(ViewIds.mainLayout);
            if (mainLayout != null) mainLayout.setBackground(AppState.createBackgroundGradient(this));

            Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
            setSupportActionBar(toolbar);

            actionBar = getSupportActionBar();
            actionBar.setTitle("");

            agendaList = (RecyclerView) findViewById(ViewIds.alarmList);

            AppCompatTextView version = (AppCompatTextView) findViewById(ViewIds.versionText);
            version.setVisibility(View.VISIBLE);

            agendaList.setHasFixedSize(true);
            agendaList.setLayoutManager(new LinearLayoutManager(this));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            Tools_Alarm_Activity currentObj = this;
            backButton = (AppCompatImageButton) findViewById(ViewIds.alarmDialogButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    currentObj.showInfoDialog(v);
                }
            });

            SwitchCompat 	swLayarUtama 	= (SwitchCompat) findViewById(ViewIds.showOnMainSwitch);

            // The saved state is set before the listener is attached, so the initial value does
            // not trigger a save.
            swLayarUtama.setChecked(LanrafenSettings.alarmShowLayarUtama);
            swLayarUtama.setOnCheckedChangeListener((buttonView, isChecked) -> saveAlarmSetting(buttonView, isChecked));

            loadAgendaList(agendaList);

        } catch (Exception ex) {
            // Any failure ends setup at that step, leaving the screen partly wired.
            String zErr = ex.getMessage();
            zErr+="";
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // onStart and onResume set the flag true and only onDestroy clears it.
        AppState.networkReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.networkReady = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }


}
