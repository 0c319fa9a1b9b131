/*
 * Feeds a RecyclerView strip of tool buttons from a list of CodeLabel items and sends each tap to
 * the matching screen, dialog or online list load. bindItem puts each item's label in the item
 * view's tag. One ToolClickListener per view switches on that tag, so a label that matches no case
 * does nothing. Taps on the inner icon button are forwarded to the item view, so both kinds of tap
 * reach the same switch.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import app.lanrafen.CodeLabel;
import app.lanrafen.DimenIds;
import app.lanrafen.InfoDialog;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import tasks.BackgroundTask;

public class ToolsAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of CodeLabel items, held by reference; bindItem casts each element, so an element
     * of another type fails when it is bound.
     */
    private List items;
    private Context context;

    public ToolsAdapter(Context context, List data) {
        this.context = context;
        this.items = data;
    }

    @NonNull
    @Override
    public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the view gets layout params; these are
        // then set to a square of the iconSize dimension, truncated to whole pixels.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemLayout, parent, false);
        int dimensionInPixels = (int) view.getResources().getDimension(DimenIds.iconSize);
        view.getLayoutParams().width = dimensionInPixels;
        view.getLayoutParams().height = dimensionInPixels;
        // Padding is in raw pixels, not scaled by screen density.
        view.setPadding(5,0,5,0);
        // The listener is attached once per created view; recycled views keep it, and only the tag
        // changes when they are rebound.
        view.setOnClickListener(new ToolClickListener());
        return new ToolViewHolder(view);
    }

    /**
     * Fades from transparent to opaque over 500 ms; bindItem calls it on every bind, so recycled
     * views fade in again during scrolling.
     */
    public void fadeIn(View view) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    public void bindItem(@NonNull ToolViewHolder holder, int position) {
        CodeLabel model = (CodeLabel) items.get(position);
        // getCode is used as a drawable resource id, resolved through AppState.appContext rather
        // than the adapter's context.
        holder.iconButton.setImageDrawable(AppState.appContext.getResources().getDrawable(model.getCode()));
        holder.titleText.setText(model.getLabel());
        // The label also serves as the tag that ToolClickListener switches on, so it must match a
        // case string exactly, spaces and capitals included.
        holder.itemView.setTag(model.getLabel());
        fadeIn(holder.itemView);
        // The image button handles its own taps, so those taps would not reach the item view's
        // listener; performClick runs that listener with the item view and its tag.
        holder.iconButton.setOnClickListener(v -> performButtonClick(holder, v));
    }

    /**
     * Looks up the icon and title views once per created view, so binding does not search the view
     * tree again.
     */
    class ToolViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageButton iconButton;
        AppCompatTextView titleText;

        public ToolViewHolder(@NonNull View itemView) {
            super(itemView);
            iconButton = itemView.findViewById(ViewIds.toolIcon);
            titleText = itemView.findViewById(ViewIds.toolTitle);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ToolViewHolder instances.
        bindItem((ToolViewHolder) holder, position);
    }

    private static void performButtonClick(ToolViewHolder holder, View view) {
        holder.itemView.performClick();
    }

    class ToolClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BackgroundTask backgroundTask;
            Intent intent;
            // The view here is always the item view, tapped directly or reached through
            // performClick, so its tag is the bound label.
            switch (view.getTag().toString()) {
                // The main screen's strip (Activity_Utama.setupMenuList): these four screens have
                // no other way in. "Jam LED" shows the LED clock's info (InfoDialog, which tells
                // where to switch the remote on) until the remote feature is on.
                case "Pengaturan":
                    intent = new Intent(view.getContext(), Preferences_Utama.class);
                    view.getContext().startActivity(intent);
                    break;
                case "Jam LED":
                    if (LanrafenSettings.remoteDigitalLanrafenLed) {
                        intent = new Intent(view.getContext(), Tools_LED_Utama.class);
                        view.getContext().startActivity(intent);
                    } else {
                        new InfoDialog(view.getContext()).show();
                    }
                    break;
                case "Kompas":
                    intent = new Intent(view.getContext(), Tools_Compass_Activity.class);
                    view.getContext().startActivity(intent);
                    break;
                case "Lainnya":
                    new MenuDialog(view.getContext()).show();
                    break;
                case "Rukyah":
                    // Requires API 24; older devices get a toast and nothing opens.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent = new Intent(view.getContext(), Tools_Rukyah_Activity.class);
                        view.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(view.getContext(), "versi android belum support. minimal android 7.0", Toast.LENGTH_LONG).show();
                        return;
                    }
                    break;
                case "Alarm":
                    intent = new Intent(view.getContext(), Tools_Alarm_Activity.class);
                    view.getContext().startActivity(intent);
                    break;
                case "Kalkulator":
                    intent = new Intent(view.getContext(), Tools_Calculator_Hari_Activity.class);
                    view.getContext().startActivity(intent);
                    break;
                case "Umroh":
                    // The task is built first but runs only when AppState.isOnline reports a
                    // connection, so an offline tap has no visible effect. A non-empty result is
                    // stored in AppState.cachedEntries before the screen starts, and an empty
                    // result shows a toast.
                    backgroundTask = new UmrohListTask(view.getContext(),
                            (resultt) -> {
                                if (resultt.size() > 0) {
                                    AppState.cachedEntries = resultt;
                                    Intent intentt = new Intent(view.getContext(), Tools_Umroh_Activity.class);
                                    view.getContext().startActivity(intentt);
                                } else {
                                    Toast.makeText(view.getContext(), "List belum tersedia", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            });
                    if (AppState.isOnline(view.getContext())) {
                        backgroundTask.execute();
                    }
                    break;
                case "Edit Umroh":
                    // Same pattern as "Umroh", using EditListTask and opening the edit screen when
                    // the list is non-empty; false and the empty string are passed as they stand.
                    backgroundTask = new EditListTask(view.getContext(), false, "",
                            (resulti, umrohList) -> {
                                if (resulti.size() > 0) {
                                    AppState.cachedEntries = resulti;
                                    Intent intentt = new Intent(view.getContext(), Tools_Umroh_Edit_Activity.class);
                                    view.getContext().startActivity(intentt);
                                } else {
                                    Toast.makeText(view.getContext(), "List belum tersedia", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            });
                    if (AppState.isOnline(view.getContext())) {
                        backgroundTask.execute();
                    }
                    break;
                // Opens the LED screen directly, without the remote setting check that "Jam LED"
                // applies.
                case "SettingLED":
                    intent = new Intent(view.getContext(), Tools_LED_Utama.class);
                    view.getContext().startActivity(intent);

                    break;
                case "Widgets":
                    // Needs at least one entry in AppState.widgetIds; otherwise a snackbar
                    // explains what to do.
                    if (AppState.widgetIds.size() > 0) {
                        intent = new Intent(view.getContext(), Tools_Widgets_jam.class);
                        view.getContext().startActivity(intent);
                    } else {
                        Snackbar.make(view, "Anda perlu menambahkan widget jam terlebih dahulu.", Snackbar.LENGTH_LONG).show();
                        break;
                    }
                    break;
                case "Website":
                    intent = new Intent(view.getContext(), Tools_Web_Hisab.class);
                    view.getContext().startActivity(intent);

                    break;
                case "Hisab":
                    intent = new Intent(view.getContext(), Tools_Hisab_Activity.class);
                    view.getContext().startActivity(intent);
                    break;
                case "Data":
                    // The location dialog cannot be closed with back or an outside tap. After it
                    // is shown, its window is widened to the full screen width, with the height
                    // following its content.
                    Dialog dialogLokasi = new LocationDialog(view.getContext());
                    dialogLokasi.setCancelable(false);
                    dialogLokasi.show();
                    dialogLokasi.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
            }
        }
    }
}
