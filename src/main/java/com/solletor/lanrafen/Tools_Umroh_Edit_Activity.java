/*
 * Shows AppState.cachedEntries through UmrohEditListAdapter, then lets two buttons refetch with
 * EditListTask. The list button requests with false and shows the first result list with
 * UmrohEditListAdapter. The data button requests with true and shows the second result list with
 * UmrohItemAdapter. An empty result shows a toast and leaves the current adapter in place.
 * Offline, neither button does anything.
 */
package com.solletor.lanrafen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.lanrafen.LayoutIds;
import app.lanrafen.UmrohEditListAdapter;
import app.lanrafen.ViewIds;
import tasks.BackgroundTask;

public class Tools_Umroh_Edit_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    AppCompatButton listButton;
    AppCompatButton dataButton;

    /**
     * EditListTask callback for the list button. Only yearEntries is checked; the raw ArrayList is
     * handed straight to the adapter.
     */
    private void showListItems(ArrayList yearEntries, ArrayList monthEntries) {
        Context context = getBaseContext();

        if (yearEntries.size() > 0) {
            UmrohEditListAdapter adapter = new UmrohEditListAdapter(this, yearEntries);
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(context, "List belum tersedia", Toast.LENGTH_LONG).show();
        }
    }

    private void fetchList(View view) {
        // fetchData builds the same task with true instead of false and with its own callback.
        BackgroundTask downloadWorker = new EditListTask(this, false,"", (yearEntries, monthEntries) -> this.showListItems(yearEntries, monthEntries));
        Context context = getBaseContext();
        // The task is built first and simply dropped when offline, with no message to the user.
        if (AppState.isOnline(context))
            downloadWorker.start();
    }

    /**
     * EditListTask callback for the data button. Only monthEntries is used; yearEntries is
     * ignored.
     */
    private void showDataItems(ArrayList yearEntries, ArrayList monthEntries) {
        Context context = getBaseContext();

        if (monthEntries.size() > 0) {
            UmrohItemAdapter adapter = new UmrohItemAdapter(this, monthEntries);
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(context, "Data belum tersedia", Toast.LENGTH_LONG).show();
        }
    }

    private void fetchData(View view) {
        BackgroundTask downloadWorker = new EditListTask(this, true, "", (yearEntries, monthEntries) -> this.showDataItems(yearEntries, monthEntries));
        Context context = getBaseContext();
        if (AppState.isOnline(context))
            downloadWorker.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppState.getBackgroundColorResource());
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.toolsUmrohEdit);

        ConstraintLayout constraintLayout = findViewById(ViewIds.umrohRoot);
        if (constraintLayout != null) {
            constraintLayout.setBackground(AppState.createBackgroundGradient(this));
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            recyclerView = findViewById(ViewIds.umrohEditRecycler);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // This initial adapter shows the cached entries until a button fetch returns a non-empty
        // list.
        UmrohEditListAdapter adapter = new UmrohEditListAdapter(this, AppState.cachedEntries);
        recyclerView.setAdapter(adapter);

        listButton = findViewById(ViewIds.umrohEditListButton);
        dataButton = findViewById(ViewIds.umrohEditDataButton);

        listButton.setOnClickListener(view -> fetchList(view));
        dataButton.setOnClickListener(view -> fetchData(view));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.networkReady = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.networkReady = true;
    }

}
