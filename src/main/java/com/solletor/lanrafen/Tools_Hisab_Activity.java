/*
 * Hosts a toolbar, a list and a floating button on a themed gradient screen. The list and a text
 * view are handed to a HisabDialog that opens anchored to the bottom of the window. initViews
 * clicks the button itself, so the dialog opens as soon as the screen is created, and the button
 * can reopen it later. The last dialog is kept so that onDestroy can dismiss it.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.lanrafen.AnimIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

public class Tools_Hisab_Activity extends AppCompatActivity {
    private RecyclerView recyclerView;
    FloatingActionButton fab;
    AppCompatTextView hisabText;
    private ActionBar actionBar;
    private Dialog hisabDialog;

    private void onFabClick(View v) {
        // Non-cancelable, so back presses and outside touches leave the dialog open; its window
        // gets bottom gravity and full width after show().
        Dialog dialog = new HisabDialog(v.getContext(), recyclerView, hisabText);
        hisabDialog = dialog;
        dialog.setCancelable(false);
        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), AnimIds.clickEffect));
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    
    
    void initViews() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(ViewIds.N4);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setTitle("");
            recyclerView = (RecyclerView) findViewById(ViewIds.e);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            hisabText = (AppCompatTextView) findViewById(ViewIds.Z4);
            fab = (FloatingActionButton) findViewById(ViewIds.Y4);
            fab.setAlpha(0.8f);
            fab.setOnClickListener((View v) -> {
                onFabClick(v);
            });
            // Opens the dialog immediately when the screen is created.
            fab.performClick();
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // setTheme runs before super.onCreate so the theme applies to the views inflated next.
            setTheme(AppState.getBackgroundColorResource());
            super.onCreate(savedInstanceState);
            setContentView(LayoutIds.toolsHisab);
            LinearLayout HisabLayout = (LinearLayout) findViewById(ViewIds.N2);
            if (HisabLayout!= null) {
                HisabLayout.setBackground(AppState.createBackgroundGradient(this));
            }
            initViews();
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }

    }



    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before the activity goes away, so its window is
        // not left attached.
        if (hisabDialog != null && hisabDialog.isShowing()) {
            hisabDialog.dismiss();
        }
        super.onDestroy();
        AppState.networkReady = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Clearing the bundle means no saved view state is restored when the activity is
        // recreated.
        savedInstanceState.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }
    
}
