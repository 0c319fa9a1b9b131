/*
 * Shows a set of prayer-schedule cards, one per title, each listing eight time slots with a label,
 * a formatted time and an optional info icon. Every created holder is kept in items, and the
 * public refresh methods walk that list directly; updateSchedule matches holders to titles by
 * their title text and fills them from AppState. The slot at AppState.scrollOffset and the one
 * after it always stay visible, while the rest follow LanrafenSettings.allJadwalSholat, which
 * ToggleClickListener animates, flips and stores. onCreateViewHolder must run first, since it
 * registers the holder and sets the title that updateSchedule keys on.
 */
package com.solletor.lanrafen;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;

import app.lanrafen.DimenIds;
import app.lanrafen.FloatHolder;
import app.lanrafen.StringIds;
import app.lanrafen.ViewIds;

public class PrayerScheduleAdapter extends RecyclerView.Adapter {
    /**
     * Every holder made by onCreateViewHolder, in creation order; the refresh methods and toggle
     * animations walk this list, and getItemId indexes it by adapter position, so a holder must
     * exist for each position asked.
     */
    protected ArrayList items = new ArrayList();
    /**
     * Card titles in adapter position order; each one also picks the calendar set and time
     * formatter a card uses ("wis", "wib", anything else treated as "grb").
     */
    protected ArrayList<String> titles;
    /**
     * Text size in pixels from the dimension resource, loaded lazily; 0 means not yet loaded.
     */
    float itemTextSize = 0;
    /**
     * Layout resource ids per position; onCreateViewHolder inflates the view type directly, and
     * the array length is the item count.
     */
    private Integer[] viewTypes;

    /**
     * Sets the eight rows of one card to their collapsed or expanded layout without animation, and
     * turns the toggle button to 180 degrees when rows are collapsed.
     */
    private void updateRowVisibility(View view) {
        int[] rowIds = {
                ViewIds.rowDhuhur, ViewIds.rowAshar, ViewIds.rowMaghrib,
                ViewIds.rowIsya, ViewIds.rowImsak, ViewIds.rowShubuh, ViewIds.rowThulu, ViewIds.rowDhuha
        };
        if (LanrafenSettings.allJadwalSholat) {
            ((Button) view.findViewById(ViewIds.btnToggle)).setRotation(180.0f);
        }
        // The next slot wraps around: with scrollOffset 7, 7 + 1 - 8 = 0, so rows 7 and 0 stay
        // visible; every other row gets zero height and GONE when allJadwalSholat is true, and
        // wrap_content and VISIBLE otherwise.
        for (byte i = 0; i < 8; i++) {
            // The current and the following row always stay visible
            if (AppState.scrollOffset == i || AppState.scrollOffset + 1 - (AppState.scrollOffset + 1 > 7 ? 8 : 0) == i) {
                // Both height and visibility are set, so a row left at a near-zero height by
                // animateCollapse grows back.
                view.findViewById(rowIds[i]).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.findViewById(rowIds[i]).setVisibility(View.VISIBLE);
            } else if (LanrafenSettings.allJadwalSholat) {
                view.findViewById(rowIds[i]).getLayoutParams().height = 0;
                view.findViewById(rowIds[i]).setVisibility(View.GONE);
            } else {
                view.findViewById(rowIds[i]).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.findViewById(rowIds[i]).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shrinks a view from its measured height to nothing over 1000 ms, then hides it; with
     * startHeight 120 at interpolatedTime 0.25 the height is 120 - 30 = 90.
     */
    private void animateCollapse(View view) {
        final int startHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is made GONE rather than given height 0, so it stops
                // taking part in layout.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // When a row finishes collapsing, every stored holder's toggle button spins from 0 to
            // 180 degrees over 1500 ms; this runs once per collapsed row, so several animators can
            // start on the same buttons.
            @Override
            public void onAnimationEnd(Animation animation) {
                for (int i = 0; i < items.size(); i++) {
                    Button imageView = ((RecyclerView.ViewHolder) items.get(i)).itemView
                            .findViewById(ViewIds.btnToggle);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 180f);
                    animator.setDuration(1500);
                    animator.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation.setDuration(1000);
        view.startAnimation(animation);
    }

    /**
     * Grows a hidden view from 0 to its natural height over 1000 ms, the reverse of
     * animateCollapse.
     */
    private void animateExpand(View view) {
        // Measuring with the parent's exact width and an unspecified height makes startHeight the
        // height the content needs when wrapped at that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int startHeight = view.getMeasuredHeight();
        // Height is zeroed before the view becomes visible so it does not appear at full size
        // before the first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets wrap_content instead of the measured number, so the row can
                // still resize if its text changes later.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (startHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // As with collapsing, the end of each row's animation spins every stored toggle button
            // back from 180 to 0 degrees.
            @Override
            public void onAnimationEnd(Animation animation) {
                for (int i = 0; i < items.size(); i++) {
                    Button imageView = ((RecyclerView.ViewHolder) items.get(i)).itemView
                            .findViewById(ViewIds.btnToggle);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 180f, 0f);
                    animator.setDuration(1500);
                    animator.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation.setDuration(1000);
        view.startAnimation(animation);
    }

    /**
     * Full time with seconds plus the time-zone suffix for type; "wib" and "grb" each have their
     * own formatter, and any other type, such as "wis", uses the secondary one.
     */
    private String formatTimeWithZone(Calendar calendar, String type) {
        String tzSuffix = AppState.getTimeZoneSuffix(type);
        String timeStr = type.equals("wib")
                ? AppState.formatTimeSecondsAlt(calendar)
                : type.equals("grb")
                    ? AppState.formatTimeSeconds(calendar)
                    : AppState.formatTimeSecondsSecondary(calendar);
        return timeStr + tzSuffix;
    }

    /**
     * Same formatter choice as formatTimeWithZone but hour and minute only; used for every slot
     * except the highlighted one.
     */
    private String formatTimeWithZoneShort(Calendar calendar, String type) {
        String tzSuffix = AppState.getTimeZoneSuffix(type);
        String timeStr = type.equals("wib")
                ? AppState.formatHourMinuteAlt(calendar, true)
                : type.equals("grb")
                    ? AppState.formatHourMinute(calendar, true)
                    : AppState.formatHourMinuteSecondary(calendar, true);
        return timeStr + tzSuffix;
    }

    /**
     * Fills the prayerInfoFormat template: "$" becomes the formatted degree value, "!" is dropped
     * and "#" becomes the slot name, then shows it in a long Snackbar on the clicked view.
     */
    private static void showCopySnackbar(FloatHolder data, String label, View view) {
        String message = view.getResources().getString(StringIds.prayerInfoFormat)
                .replace("$", AppState.formatDegrees(data.getValue(), false))
                .replace("!", "")
                .replace("#", label);
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }


    /**
     * Lets a tap on a slot's label act as a tap on its info icon, so both show the same Snackbar.
     */
    private static void triggerClick(AppCompatImageView icon, View view) {
        icon.performClick();
    }

    /**
     * getDimension converts the resource to pixels for the current display.
     */
    private void loadTextSize(Context context) {
        itemTextSize = context.getResources().getDimension(DimenIds.scheduleTextSize);
    }

    /**
     * Simulates a tap on the first card's toggle button, which runs ToggleClickListener over all
     * cards; with no holders nothing happens, and any exception is swallowed.
     */
    public void clickFirstToggle() {
        try {
            if (items != null && items.size() > 0) {
                Button button = ((RecyclerView.ViewHolder) items.get(0)).itemView
                        .findViewById(ViewIds.btnToggle);
                button.performClick();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Writes AppState.appVersion into the version field of every stored card.
     */
    public void resetTitles() {
        try {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    ((AppCompatTextView) ((RecyclerView.ViewHolder) items.get(i)).itemView.findViewById(ViewIds.txtVersion))
                            .setText(AppState.appVersion);
                }
            }
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }

    }

    /**
     * Refreshes each stored card whose title text equals one of the titles; a card matching no
     * title is left untouched. For each match it re-attaches a fresh ToggleClickListener, picks
     * the calendar set, fills the eight slots and sets the footnote. Any exception ends the whole
     * refresh silently, so cards after the failing one are not updated.
     */
    public void updateSchedule() {
        try {
            if (items != null) {
                for (int i = 0; i < titles.size(); i++) {
                    for (int j = 0; j < items.size(); j++) {
                        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) items.get(j);
                        AppCompatTextView title = holder.itemView.findViewById(ViewIds.txtTitle);
                        if (titles.get(i).equals(title.getText())) {
                            Button toggleButton = holder.itemView.findViewById(ViewIds.btnToggle);
                            toggleButton.setOnClickListener(new ToggleClickListener());
                            int[] labelIds = {
                                    ViewIds.labelDhuhur, ViewIds.labelAshar, ViewIds.labelMaghrib, ViewIds.labelIsya,
                                    ViewIds.labelImsak, ViewIds.labelShubuh, ViewIds.labelThulu, ViewIds.labelDhuha
                            };
                            int[] timeIds = {
                                    ViewIds.timeDhuhur, ViewIds.timeAshar, ViewIds.timeMaghrib, ViewIds.timeIsya,
                                    ViewIds.timeImsak, ViewIds.timeShubuh, ViewIds.timeThulu, ViewIds.timeDhuha
                            };
                            int[] tipIds = {
                                    ViewIds.iconDhuhur, ViewIds.iconAshar, ViewIds.iconMaghrib, ViewIds.iconIsya,
                                    ViewIds.iconImsak, ViewIds.iconShubuh, ViewIds.iconThulu, ViewIds.iconDhuha
                            };
                            String[] prayerNames = {
                                    "Dhuhur", "Ashar", "Maghrib", "Isya'",
                                    "Imsak", "Shubuh", "Thulu'", "Dhuha"
                            };
                            // One value holder per slot, in the same order as prayerNames; a null
                            // entry hides that slot's info icon and clears its click listeners.
                            FloatHolder[] degrees = {
                                    AppState.sunData, AppState.moonData, AppState.elevationData, AppState.distanceData,
                                    AppState.phaseData, AppState.altitudeData, AppState.ageData, AppState.elongationData
                            };
                            // The title chooses which eight calendars fill the slots,
                            // index-aligned with the slot arrays; any title other than "wis" or
                            // "wib" gets the third set and its title text is rewritten to "grb".
                            Calendar[] calendars;
                            if (titles.get(i).equals("wis")) {
                                calendars = new Calendar[]{
                                        AppState.ramadanCalendar, AppState.syurukCalendar, AppState.dhuhrCalendar, AppState.maghribCalendar,
                                        AppState.midnightCalendar, AppState.ishaCalendar, AppState.imsakCalendar, AppState.qiblaCalendar
                                };
                                title.setText("wis");
                            } else if (titles.get(i).equals("wib")) {
                                calendars = new Calendar[]{
                                        AppState.moonsetCalendar, AppState.moonriseCalendar, AppState.sunsetCalendar, AppState.ashrCalendar,
                                        AppState.zenithCalendar, AppState.isyraqCalendar, AppState.qiblaDirectionCalendar, AppState.elongationCalendar
                                };
                                title.setText("wib");
                            } else {
                                calendars = new Calendar[]{
                                        AppState.twilightCalendar, AppState.conjunctionCalendar, AppState.oppositionCalendar, AppState.ijtimaCalendar,
                                        AppState.zuhrCalendar, AppState.asrCalendar, AppState.ghurubCalendar, AppState.tahajudCalendar
                                };
                                title.setText("grb");
                            }
                            // Indexes 0 to 7 hold the slot name views and 8 to 15 the matching
                            // time views, so labels[k + 8] is the time for slot k.
                            AppCompatTextView[] labels = new AppCompatTextView[16];
                            AppCompatImageView[] tipIcons = new AppCompatImageView[8];
                            String timezoneType = titles.get(i);

                            for (byte k = 0; k < 8; k++) {
                                labels[k] = holder.itemView.findViewById(labelIds[k]);
                                labels[k + 8] = holder.itemView.findViewById(timeIds[k]);
                                tipIcons[k] = holder.itemView.findViewById(tipIds[k]);
                                tipIcons[k].setVisibility(degrees[k] == null ? View.GONE : View.VISIBLE);
                                if (degrees[k] != null) {
                                    // Icon → show snackbar
                                    FloatHolder degree = degrees[k];
                                    // degree, label and icon are fresh locals per iteration, so
                                    // each lambda keeps its own slot's values.
                                    String label = prayerNames[k];
                                    tipIcons[k].setOnClickListener(v -> showCopySnackbar(degree, label, v));
                                    // Label text → delegate to tip icon
                                    AppCompatImageView icon = tipIcons[k];
                                    labels[k].setOnClickListener(v -> triggerClick(icon, v));
                                } else {
                                    tipIcons[k].setOnClickListener(null);
                                    labels[k].setOnClickListener(null);
                                }
                                // The highlighted slot is the one after scrollOffset, wrapping
                                // with % 8: scrollOffset 3 gives slot 4, scrollOffset 7 gives slot
                                // 0; only that slot shows seconds.
                                if ((AppState.scrollOffset + 1) % 8 == k) {
                                    labels[k + 8].setText(
                                            formatTimeWithZone(calendars[k], timezoneType));
                                } else {
                                    labels[k + 8].setText(
                                            formatTimeWithZoneShort(calendars[k], timezoneType));
                                }

                                // The highlighted slot is drawn in opaque white with a
                                // full-opacity icon; the others use white at alpha 0x6F, about
                                // 44%, and half-opaque icons.
                                if ((AppState.scrollOffset + 1) % 8 == k) {
                                    labels[k].setTextColor(Color.WHITE);
                                    labels[k + 8].setTextColor(Color.WHITE);
                                    if (tipIcons[k].getVisibility() == View.VISIBLE) {
                                        tipIcons[k].setAlpha(1.0f);
                                    }
                                } else {
                                    labels[k].setTextColor(Color.parseColor("#6FFFFFFF"));
                                    labels[k + 8].setTextColor(Color.parseColor("#6FFFFFFF"));
                                    if (tipIcons[k].getVisibility() == View.VISIBLE) {
                                        tipIcons[k].setAlpha(0.5f);
                                    }
                                }
                            }

                            AppCompatTextView label = holder.itemView.findViewById(labelIds[0]);
                            // DAY_OF_WEEK 6 is Calendar.FRIDAY, so the first slot reads "Jumat"
                            // instead of "Dhuhur" on Fridays, judged by the device's current date.
                            Calendar cal = Calendar.getInstance();
                            if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
                                label.setText("Jumat");
                            } else {
                                label.setText("Dhuhur");
                            }

                            AppCompatTextView version = holder.itemView.findViewById(ViewIds.txtVersion);
                            version.setText(AppState.appVersion);
                            AppCompatTextView footnote = holder.itemView.findViewById(ViewIds.txtFootnote);
                            String footnoteText = "";
                            // The footnote joins "Ke", the "wib" suffix without its first
                            // character, a space and an offset text: "wis" uses the istiwak offset
                            // with its sign flipped, "grb" the ghurubiyah offset, and "wib" gets
                            // an empty footnote.
                            if (title.getText().equals("wis")) {
                                footnoteText = "Ke"
                                        + AppState.getTimeZoneSuffix("wib").substring(1)
                                        + " " + AppState.istiwakOffsetText;
                                // For "wis" the sign is flipped. The replace acts on the whole
                                // string, so every '+' (or every '-') in istiwakOffsetText is flipped
                                // as well.
                                if (footnoteText.contains("+")) {
                                    footnoteText = footnoteText.replace("+", "-");
                                } else {
                                    footnoteText = footnoteText.replace("-", "+");
                                }
                            } else if (title.getText().equals("grb")) {
                                footnoteText = "Ke"
                                        + AppState.getTimeZoneSuffix("wib").substring(1)
                                        + " " + AppState.ghurubiyahOffsetText;
                            }
                            footnote.setText(footnoteText);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
            e.getMessage();
        }

    }

    /**
     * types supplies the layout id per position and titles the card titles in the same order; the
     * titles list is stored by reference, so later changes to it show on the next bind.
     */
    public PrayerScheduleAdapter(ArrayList types, ArrayList titles) {
        viewTypes = (Integer[]) types.toArray(new Integer[0]);
        this.titles = titles;
    }

    /**
     * Marks each stored position as changed, then forgets all holders; refresh methods then see an
     * empty list until onCreateViewHolder adds holders again.
     */
    public void clearHolders() {
        try {
            for (int i = 0; i < items.size(); i++) {
                notifyItemChanged(i);
            }
            items.clear();
        } catch (Exception e) {
        }

    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    public class PrayerViewHolder extends RecyclerView.ViewHolder {

        public PrayerViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Expands or collapses the optional rows of every card, then flips and stores allJadwalSholat.
     */
    public class ToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int[] rowIds = {
                    ViewIds.rowDhuhur, ViewIds.rowAshar, ViewIds.rowMaghrib, ViewIds.rowIsya,
                    ViewIds.rowImsak, ViewIds.rowShubuh, ViewIds.rowThulu, ViewIds.rowDhuha
            };
            try {
                if (items != null) {
                    // Only the card whose title matches the selected tab,
                    // titles.get(posTabJadwal), is animated; the other cards jump straight to the
                    // new state.
                    String currentTitle = titles.get(LanrafenSettings.posTabJadwal);
                    for (int i = 0; i < items.size(); i++) {
                        View parentView = ((RecyclerView.ViewHolder) items.get(i)).itemView;
                        AppCompatTextView title = (AppCompatTextView) parentView.findViewById(ViewIds.txtTitle);
                        // Same wrap rule as updateRowVisibility keeps scrollOffset and the slot
                        // after it visible; while allJadwalSholat is still true the remaining rows
                        // are expanded, otherwise collapsed.
                        for (byte j = 0; j < 8; j++) {
                            if (AppState.scrollOffset == j
                                    || AppState.scrollOffset + 1 - (AppState.scrollOffset + 1 > 7 ? 8 : 0) == j) {
                                parentView.findViewById(rowIds[j]).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                parentView.findViewById(rowIds[j]).setVisibility(View.VISIBLE);
                            } else if (LanrafenSettings.allJadwalSholat) {
                                if (currentTitle.equals(title.getText())) {
                                    animateExpand(parentView.findViewById(rowIds[j]));
                                } else {
                                    parentView.findViewById(rowIds[j]).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    View el = parentView.findViewById(rowIds[j]);
                                    el.setVisibility(View.VISIBLE);
                                }
                            } else if (currentTitle.equals(title.getText())) {
                                animateCollapse(parentView.findViewById(rowIds[j]));
                            } else {
                                parentView.findViewById(rowIds[j]).getLayoutParams().height = 0;
                                View el = parentView.findViewById(rowIds[j]);
                                el.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // The flag flips only after all rows are handled and is stored as "0" when it
                // becomes true and "1" when it becomes false; an exception earlier leaves it
                // unchanged.
                LanrafenSettings.allJadwalSholat = !LanrafenSettings.allJadwalSholat;
                AppState.preferences.putValue("AllJadwalSholat",
                        LanrafenSettings.allJadwalSholat ? "0" : "1");
            } catch (Exception e) {
                e.getMessage();
                e.getMessage();
            }
        }
    }


    @Override
    public int getItemCount() {
        return viewTypes.length;
    }

    @Override
    public long getItemId(int position) {
        return ((RecyclerView.ViewHolder) items.get(position)).getItemId();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes[position];
    }


    /**
     * Rebinds only when the title view disagrees with titles at this position; the title is then
     * corrected and all cards are refreshed. Rows are reset here only when allJadwalSholat is
     * false, where updateRowVisibility shows all eight.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatTextView titleText = holder.itemView.findViewById(ViewIds.txtTitle);
        if (!titleText.getText().equals(titles.get(position))) {
            titleText.setText((CharSequence) titles.get(position));
            updateSchedule();
            if (!LanrafenSettings.allJadwalSholat) {
                updateRowVisibility(holder.itemView);
            }
        }
    }

    /**
     * Inflates viewType as a layout id, wires the toggle button, applies the cached text size to
     * the version, footnote and all sixteen slot views, and registers the holder in items.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder = new PrayerViewHolder(view);
        Button toggleButton = holder.itemView.findViewById(ViewIds.btnToggle);
        toggleButton.setOnClickListener(new ToggleClickListener());
        AppCompatTextView titleText = holder.itemView.findViewById(ViewIds.txtTitle);
        // itemTextSize is loaded for the first holder and reused for later ones.
        if (this.itemTextSize == 0) {
            loadTextSize(holder.itemView.getContext());
        }
        ((AppCompatTextView) holder.itemView.findViewById(ViewIds.txtVersion)).setTextSize(this.itemTextSize);
        ((AppCompatTextView) holder.itemView.findViewById(ViewIds.txtFootnote)).setTextSize(this.itemTextSize);
        int[] labelIds = {
                ViewIds.labelDhuhur, ViewIds.labelAshar, ViewIds.labelMaghrib, ViewIds.labelIsya,
                ViewIds.labelImsak, ViewIds.labelShubuh, ViewIds.labelThulu, ViewIds.labelDhuha
        };
        int[] timeIds = {
                ViewIds.timeDhuhur, ViewIds.timeAshar, ViewIds.timeMaghrib, ViewIds.timeIsya,
                ViewIds.timeImsak, ViewIds.timeShubuh, ViewIds.timeThulu, ViewIds.timeDhuha
        };
        AppCompatTextView[] labels = new AppCompatTextView[16];
        for (byte i = 0; i < 8; i++) {
            labels[i] = holder.itemView.findViewById(labelIds[i]);
            labels[i + 8] = holder.itemView.findViewById(timeIds[i]);
            labels[i].setTextSize(this.itemTextSize);
            labels[i + 8].setTextSize(this.itemTextSize);

        }

        // The holder must be in items before updateSchedule runs, because updateSchedule only
        // reaches stored holders; the title comes from the holder's index in items, so the n-th
        // holder created gets the n-th title.
        items.add(holder);
        titleText.setText((CharSequence) titles.get(items.indexOf(holder)));
        updateSchedule();
        // Collapses the optional rows at once when allJadwalSholat is true; otherwise the inflated
        // layout's own row visibility is kept.
        if (LanrafenSettings.allJadwalSholat) {
            updateRowVisibility(holder.itemView);
        }
        return holder;
    }

}
