/*
 * Lists AppState.cachedEntries in a vertical RecyclerView through ItemAdapter, on a gradient
 * background with full-screen layout. It sets AppState.networkReady in onStart and clears it in
 * onDestroy.
 */
package com.solletor.lanrafen;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lanrafen.ItemAdapter;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

public class Tools_Umroh_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(AppState.getBackgroundColorResource());
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.toolsUmroh);

        ConstraintLayout constraintLayout = findViewById(ViewIds.umrohRoot);
        // The gradient is applied only if the layout contains a view with this id.
        if (constraintLayout != null) {
            constraintLayout.setBackground(AppState.createBackgroundGradient(this));
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        recyclerView = findViewById(ViewIds.umrohRecycler);
        // The RecyclerView's own size does not depend on its adapter's contents, so item changes
        // don't trigger a relayout of the list view itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ItemAdapter adapter = new ItemAdapter(this, AppState.cachedEntries);
        recyclerView.setAdapter(adapter);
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
