/*
 * Shows agenda entries as RecyclerView rows and lets a long press on a row open an edit or delete
 * menu for it. The constructor sets the activity's empty-list and info labels from the list size.
 * bindItem fills each row from a ConfigItem and stores the full description, the bare time and an
 * "on"/"off" flag as view tags beside the visible text. ItemMenuHandler later reads those same row
 * views back, so the edit dialog takes its values from the pressed row rather than from the list.
 * After a delete, reloadList queries the database again for the current period and installs a new
 * adapter on AppState.mainRecyclerView.
 */
package com.solletor.lanrafen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.lanrafen.AppStringIds;
import app.lanrafen.ColorIds;
import app.lanrafen.ConfigItem;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

public class CalendarListAdapter extends RecyclerView.Adapter<CalendarListAdapter.ItemViewHolder> {

    /**
     * Raw list whose elements bindItem casts to ConfigItem; an element of another type throws
     * inside bindItem's try, and that row is left with whatever it showed before.
     */
    private List items;
    /**
     * Must be an Activity, because the constructor casts it to one; it is also reused for
     * DatabaseHelper, PopupMenu and AgendaDialog.
     */
    private Context context;

    /**
     * A new handler is built for each popup, and it captures the views of the long-pressed row at
     * that moment, so edit and delete act on the values that row showed when the menu opened.
     */
    class ItemMenuHandler implements PopupMenu.OnMenuItemClickListener {
        AppCompatTextView dayText, hijriDateText, masehiDateText, descriptionText, timeText, ordinalText;
        ImageView iconView;

        public ItemMenuHandler(View view) {
            dayText = view.findViewById(ViewIds.dayText);
            hijriDateText = view.findViewById(ViewIds.hijriDateText);
            masehiDateText = view.findViewById(ViewIds.masehiDateText);
            descriptionText = view.findViewById(ViewIds.descriptionText);
            timeText = view.findViewById(ViewIds.timeText);
            iconView = view.findViewById(ViewIds.iconView);
            ordinalText = view.findViewById(ViewIds.ordinalText);
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returns true only for the edit and delete items, so any other menu id is reported as
            // not handled.
            if (menuItem.getItemId() == ViewIds.menuEdit)
                openEditDialog();
            else if (menuItem.getItemId() == ViewIds.menuDelete)
                deleteItem();
            else
                return false;
            return true;
        }

        private void openEditDialog() {
            try {
                AgendaDialog agendaDialog = new AgendaDialog(context);
                // The text of dayText, filled from entry.getTitle() in bindItem, serves as the
                // agenda id both here and in deleteItem.
                agendaDialog.agendaId = dayText.getText().toString();
                agendaDialog.hijriDate = hijriDateText.getText().toString();
                agendaDialog.masehiDate = masehiDateText.getText().toString();
                // These are read from tags rather than from the visible text: descriptionText may
                // show a cut text ending in "...", and timeText shows the " | " prefix and zone
                // suffix, while its tag holds the bare time, or "" when notification is off.
                agendaDialog.agendaText = descriptionText.getTag().toString();
                agendaDialog.time = timeText.getTag().toString();
                // The iconView tag is the string "on" or "off" set in bindItem. A null tag in any
                // of these reads throws, and the catch then ends the method before the dialog is
                // shown.
                agendaDialog.notifChecked = iconView.getTag().equals("on");
                // ordinalText holds entry.getTag(), the same value bindItem uses as the index into
                // its zones array.
                agendaDialog.modeIndex = ordinalText.getText().toString();
                agendaDialog.setCancelable(false);
                agendaDialog.show();
                Window window = agendaDialog.getWindow();
                // 80 is Gravity.BOTTOM, and -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the
                // dialog sits full width at the bottom of the screen.
                window.setGravity(80);
                window.setLayout(-1, -2);
            } catch (Exception e) {
            }
        }

        private void deleteItem() {
            try {
                (new DatabaseHelper(context)).deleteAgenda(dayText.getText().toString());
                showSnackbar("Data telah dihapus.", dayText);
                reloadList();
                AppState.fajrCalendarSet = true;
            } catch (Exception e) {
            }
        }

    }


    private static void showSnackbar(String msg, View view) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView dayText, hijriDateText, masehiDateText, dayLabelText, descriptionText, statusText, expandButton, timeText, ordinalText;
        ImageView iconView;

        public ItemViewHolder(View view) {
            super(view);
            try {
                dayText = view.findViewById(ViewIds.dayText);
                hijriDateText = view.findViewById(ViewIds.hijriDateText);
                masehiDateText = view.findViewById(ViewIds.masehiDateText);
                dayLabelText = view.findViewById(ViewIds.dayLabelText);
                descriptionText = view.findViewById(ViewIds.descriptionText);
                statusText = view.findViewById(ViewIds.statusText);
                expandButton = view.findViewById(ViewIds.expandButton);
                timeText = view.findViewById(ViewIds.timeText);
                ordinalText = view.findViewById(ViewIds.ordinalText);
                iconView = view.findViewById(ViewIds.iconView);
            }
            catch (Exception e) {
            }
        }
    }

    public CalendarListAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
        // Each new adapter, including the one reloadList builds after a delete, shows the
        // empty-list label only when the list has zero items and always hides the info label.
        AppCompatTextView appCompatTextView = ((Activity) context).findViewById(ViewIds.emptyListText);
        AppCompatTextView appCompatTextView2 = ((Activity) context).findViewById(ViewIds.infoText);
        appCompatTextView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        appCompatTextView2.setVisibility(View.GONE);
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    private boolean onItemLongClick(View view) {
        showPopupMenu(view);
        return true;
    }

    private void reloadList() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        List arrayList = new ArrayList<>();
        try {
            // The calendar setting decides which AppState string is split; parts[0] goes into the
            // year column and parts[1] into the month column. For example, "1445,9" with
            // kalenderHijri set gives " Where (TahunHijri =1445 AND BulanHijri =9)".
            String[] parts = (LanrafenSettings.kalenderHijri ? AppState.hijriWeekdayName : AppState.hijriMonthName).split(",");
            // If the split yields fewer than two parts, or the query throws, arrayList stays empty
            // and the new adapter shows the empty-list label.
            arrayList = databaseHelper.queryAgendas(" Where (" + (LanrafenSettings.kalenderHijri ? "TahunHijri =" + parts[0] + " AND BulanHijri =" + parts[1] : "TahunMasehi =" + parts[0] + " AND BulanMasehi =" + parts[1]) + ")");
        } catch (Exception e) {
        }
        // The whole adapter is replaced rather than updated in place, so the constructor's label
        // visibility logic runs again.
        AppState.mainRecyclerView.setAdapter(new CalendarListAdapter(context, arrayList));
    }

    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this.context, view);
        popupMenu.getMenuInflater().inflate(AppStringIds.menuAgenda, popupMenu.getMenu());
        // The handler receives the same row view as the anchor, so it finds that row's child
        // views.
        popupMenu.setOnMenuItemClickListener(new ItemMenuHandler(view));
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(
                LayoutIds.itemAgenda, viewGroup, false);
        // Forces full width and content height on the row, whatever the inflated layout declared.
        inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));

        // The listener sits on the row root, and the view it receives is the row that
        // ItemMenuHandler later searches for its fields.
        inflate.setOnLongClickListener(view -> onItemLongClick(view));
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        bindItem(itemViewHolder, i);
    }

    /**
     * Each visual property is set on both branches of its condition, so a recycled holder does not
     * keep another item's expand button, colours or time.
     */
    public void bindItem(ItemViewHolder itemViewHolder, int i) {
        try {
            // entry.getTag() is parsed as an index into this array, so only 0 to 2 work. Any other
            // value throws at the lookup below, and the fields after it keep their recycled
            // values.
            String[] zones = { "wis", "wib", "grb"};
            ConfigItem entry = (ConfigItem) items.get(i);
            // The label shows the Hijri date with " H." or the Masehi date with " M.", but both
            // dates are always written to their own fields so that the edit dialog can read them.
            if (LanrafenSettings.kalenderHijri)
                itemViewHolder.dayLabelText.setText(entry.getSubtitle() + " H.");
            else
                itemViewHolder.dayLabelText.setText(entry.getUrl() + " M.");
            itemViewHolder.hijriDateText.setText(entry.getSubtitle());
            itemViewHolder.masehiDateText.setText(entry.getUrl());
            String fullText = entry.getIconPath();
            String text = fullText;

                // For example, a 45-character description shows its first 38 characters plus "..."
                // and an expand button that shows the full text in a snackbar, while a
                // 40-character description is shown unchanged.
                if (fullText.length() > 40) {
                    text = fullText.substring(0, 38) + "...";
                    itemViewHolder.expandButton.setVisibility(View.VISIBLE);
                    itemViewHolder.expandButton.setOnClickListener(view ->
                            showSnackbar(fullText, view));
                } else
                    itemViewHolder.expandButton.setVisibility(View.GONE);

            itemViewHolder.dayText.setText(entry.getTitle());
            itemViewHolder.descriptionText.setText(text);
            itemViewHolder.descriptionText.setTag(fullText);
            itemViewHolder.statusText.setText(entry.getDetail());

                // Rows whose status text equals "Hari ini" get the today colour for the
                // description and the primary colour for status and day label. Other rows get the
                // primary colour for the description and the secondary colour for status and day
                // label.
                if (itemViewHolder.statusText.getText().equals("Hari ini")) {
                    itemViewHolder.descriptionText.setTextColor(Color.parseColor("#6FFFFFFF"));
                    itemViewHolder.descriptionText.setTextColor(itemViewHolder.descriptionText.getResources().getColor(ColorIds.colorTodayText));
                    itemViewHolder.statusText.setTextColor(itemViewHolder.descriptionText.getResources().getColor(ColorIds.colorPrimaryText));
                    itemViewHolder.dayLabelText.setTextColor(itemViewHolder.descriptionText.getResources().getColor(ColorIds.colorPrimaryText));
                } else {
                    itemViewHolder.descriptionText.setTextColor(itemViewHolder.descriptionText.getResources().getColor(ColorIds.colorPrimaryText));
                    itemViewHolder.statusText.setTextColor(itemViewHolder.descriptionText.getResources().getColor(ColorIds.colorSecondaryText));
                    itemViewHolder.dayLabelText.setTextColor(itemViewHolder.descriptionText.getResources().getColor(ColorIds.colorSecondaryText));
                }


            // openEditDialog reads this tag back as the notification flag.
            itemViewHolder.iconView.setTag(entry.isEnabled() ?  "on": "off");
            String str2 = zones[Integer.valueOf(entry.getTag()).intValue()];
            if (entry.isEnabled()) {
                // For example, extra "04:30" with tag "1" shows " | 04:30" followed by
                // AppState.getTimeZoneSuffix("wib").
                itemViewHolder.timeText.setText(" | " + entry.getExtra() + AppState.getTimeZoneSuffix(str2));
                itemViewHolder.timeText.setTag(entry.getExtra());
            } else {
                itemViewHolder.timeText.setText("");
                itemViewHolder.timeText.setTag("");
            }
            itemViewHolder.ordinalText.setText(entry.getTag());
            // INVISIBLE keeps the icon's space in the layout, while GONE on timeText collapses its
            // space.
            itemViewHolder.iconView.setVisibility(entry.isEnabled() ? View.VISIBLE : View.INVISIBLE);
            itemViewHolder.timeText.setVisibility(entry.isEnabled() ? View.VISIBLE : View.GONE);
        } catch (Exception e2) {
            e2.getMessage();
            e2.getMessage();
        }
    }
}
