/*
 * Shows a dialog where the user picks an hour, a minute, a time mode and repeat days, then writes
 * one row to the "Alarm" table through DatabaseHelper and rebuilds the alarm RecyclerView with a
 * fresh ScheduleAdapter. The fields editId, defaultNote, hourMinute, modeCode and the seven day
 * flags are read by populateViews inside onCreate, so any values assigned to them before onCreate
 * runs pre-fill the form. The mode button's tag ("wis", "wib" or "grb") is state shared by the
 * period label and by the mode code that gets saved. Saving is enabled only while at least one day
 * flag is true.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;
import app.lanrafen.DrawableIds;

/*
 * Dialog khusus untuk menambah atau mengedit alarm.
 */
public class AlarmDialog extends Dialog {

    Context context;
    /**
     * Stays null until onCreate builds it; getNextId and onSaveClicked rely on it.
     */
    DatabaseHelper alarmDb = null;

    /**
     * An empty editId makes onSaveClicked insert a new row, and any other value updates the row
     * with that id; hourMinute is parsed as "hour:minute".
     */
    String editId, defaultNote, hourMinute, modeCode;
    /**
     * Flag i (1 to 7) becomes the digit i in the saved day string, so day1 and day3 give "13".
     */
    boolean day1Selected, day2Selected, day3Selected, day4Selected, day5Selected, day6Selected, day7Selected;

    /**
     * Each icon pairs with the day flag of the same number.
     */
    AppCompatImageView dayIcon1, dayIcon2, dayIcon3, dayIcon4, dayIcon5, dayIcon6, dayIcon7;
    AppCompatButton submitButton; // Button untuk menyimpan data
    AppCompatButton modeButton; // Button untuk mengganti mode waktu
    AppCompatEditText noteInput; // EditText untuk pesan alarm
    AppCompatTextView periodLabel; // Label waktu periode
    AppCompatSpinner hourSpinner, minuteSpinner; // Spinner untuk jam dan menit
    /**
     * Gets a new adapter in refreshList after every save.
     */
    RecyclerView alarmList;

    /*
     * Konstruktor untuk dialog alarm.
     * Parameter:
     * context - Konteks
     * alarmList - tampilan daftar jadwal alarmnya.
     */
    public AlarmDialog(Context context, RecyclerView alarmList) {
        super(context);
        this.context = context;
        editId = "";
        // With every flag false the save button starts disabled unless flags are set before
        // onCreate.
        day1Selected = day2Selected = day3Selected = day4Selected = day5Selected = day6Selected = day7Selected = false;
        hourMinute = "";
        modeCode = "";
        defaultNote = "";
        this.alarmList = alarmList;
    }

    /*
     * Skrip pembuatan dialog.
     * Parameter:
     * savedInstanceState - data tersimpan
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window.FEATURE_NO_TITLE; this must come before setContentView, which would otherwise
            // make the request throw.
            requestWindowFeature(1);
            setContentView(LayoutIds.alarmDialog);
            ((ConstraintLayout)findViewById(ViewIds.alarmDialogRoot)).setBackground(AppState.createBackgroundGradient(context));

            // Created here rather than in the constructor, so database access only works after
            // onCreate.
            alarmDb = new DatabaseHelper(context);

            dayIcon1 = (AppCompatImageView)findViewById(ViewIds.alarmDay1);
            dayIcon2 = (AppCompatImageView)findViewById(ViewIds.alarmDay2);
            dayIcon3 = (AppCompatImageView)findViewById(ViewIds.alarmDay3);
            dayIcon4 = (AppCompatImageView)findViewById(ViewIds.alarmDay4);
            dayIcon5 = (AppCompatImageView)findViewById(ViewIds.alarmDay5);
            dayIcon6 = (AppCompatImageView)findViewById(ViewIds.alarmDay6);
            dayIcon7 = (AppCompatImageView)findViewById(ViewIds.alarmDay7);
            noteInput = (AppCompatEditText)findViewById(ViewIds.alarmNote);
            periodLabel = (AppCompatTextView)findViewById(ViewIds.alarmPeriod);
            hourSpinner = (AppCompatSpinner)findViewById(ViewIds.alarmHour);
            minuteSpinner = (AppCompatSpinner)findViewById(ViewIds.alarmMinute);
            // Any hour or minute change recomputes the period label from the current tag.
            hourSpinner.setOnItemSelectedListener(new SpinnerListener());
            minuteSpinner.setOnItemSelectedListener(new SpinnerListener());
            modeButton = (AppCompatButton)findViewById(ViewIds.alarmModeButton);
            AppCompatButton cancelButton = (AppCompatButton)findViewById(ViewIds.alarmCancelButton);
            submitButton = (AppCompatButton)findViewById(ViewIds.alarmSaveButton);

            modeButton.setOnClickListener(this::onModeClicked);
            // soundWisOrWs 0 maps to "wis" and 2 to "grb". Any other value falls back to "wib".
            // This matches the codes written by onSaveClicked.
            String mode = "wib";
            if (LanrafenSettings.soundWisOrWs == 0) mode = "wis";
            else if (LanrafenSettings.soundWisOrWs == 2) mode = "grb";
            modeButton.setText(AppState.getTimeZoneSuffix(mode));
            modeButton.setTag(mode);
            cancelButton.setOnClickListener(this::onCancelClicked);
            submitButton.setOnClickListener(this::onSaveClicked);

            // This must run after the views are found and the default mode tag is set, because it
            // reads both and may replace the tag.
            populateViews();
            // Click handlers are attached only after populateViews has drawn the icons to match
            // the flags.
            bindDayClicks();
        } catch(Exception e) {
            // Any failure in setup is caught here, so later steps in the block are skipped and the
            // dialog still shows.
            String msg = e.getMessage();
        }
    }

    /*
     * Skrip pemilihan jadwal menit dan jam.
     */
    private class SpinnerListener implements AdapterView.OnItemSelectedListener {

        /*
         * Tindakan dari sebuah pilihan menit atau jam.
         * Parameter:
         * parent - spinner yang dipilih.
         * view - elemen yang dipilih.
         * position - urutan jam atau menitnya.
         * id - id baris elemen yang dipilih
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Both spinners share this listener, so the label always uses the latest hour together
            // with the tag.
            updatePeriodLabel();
        }

        /*
         * Tidak ada pilihan dari spinner.
         * Parameter:
         * parent - spinner.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            updatePeriodLabel();
        }
    }

    /*
     * Memperbarui label periode waktu alarm.
     */
    private void updatePeriodLabel() {
        // A null tag, a null selection or non-numeric hour text throws, and then the label keeps
        // its previous text.
        try {
            boolean modeRange;
            String label;

            // Only the "wis" tag gives a label in this first expression; every other tag yields ""
            // here unless a later branch replaces it.
            modeRange = modeButton.getTag().equals("wis");
            // For "wis", hours 3 to 5 give Sore, 6 to 11 Malam, 12 to 16 Dini Hari and 17 to 20
            // Pagi, while hours below 3 or from 21 give Siang; for example, hour 10 gives Malam.
            label = modeRange
                    ? (Integer.valueOf(hourSpinner.getSelectedItem().toString()) >= 3 && Integer.valueOf(hourSpinner.getSelectedItem().toString()) < 21
                    ? (Integer.valueOf(hourSpinner.getSelectedItem().toString()) < 6
                    ? "Sore"
                    : Integer.valueOf(hourSpinner.getSelectedItem().toString()) < 12
                    ? "Malam"
                    : Integer.valueOf(hourSpinner.getSelectedItem().toString()) < 17
                    ? "Dini Hari"
                    : "Pagi")
                    : "Siang")
                    : "";
            if (modeButton.getTag().equals("wib")) {
                int hourValue = Integer.valueOf(hourSpinner.getSelectedItem().toString());

                // For "wib", hour 4 gives Dini Hari, 7 gives Pagi, 12 gives Siang, 16 gives Sore,
                // and 18 or more gives Malam.
                label = hourValue < 5 ? "Dini Hari" :
                        hourValue < 9 ? "Pagi" :
                                hourValue < 15 ? "Siang" :
                                        hourValue < 18 ? "Sore" : "Malam";
            }
            if (modeButton.getTag().equals("grb")) {
                int hourValue = Integer.valueOf(hourSpinner.getSelectedItem().toString());

                // For "grb", hours below 3 give Sore, 3 to 5 Malam, 6 to 11 Dini Hari, 12 to 14
                // Pagi, 15 to 20 Siang, and 21 or more Sore again.
                label = hourValue >= 3 ?
                        hourValue < 6 ? "Malam" :
                                hourValue >= 12 ?
                                        hourValue < 15 ? "Pagi" :
                                                hourValue < 21 ? "Siang" : "Sore"
                                        : "Dini Hari"
                        : "Sore";
            }
            // A tag other than the three known codes leaves the label as "".
            periodLabel.setText(label);
        } catch(Exception e) {

        }
    }

    /*
     * Memperbarui status tombol "Simpan".
     */
    private void updateSaveButton() {
        ((AppCompatButton)findViewById(ViewIds.alarmSaveButton)).setEnabled(day1Selected || day2Selected || day3Selected || day4Selected
                || day5Selected || day6Selected || day7Selected);
    }

    /*
     * Menyegarkan daftar jadwal alarm setelah pengeditan alarm.
     * Parameter:
     * view - tampilan untuk mengambil konteks.
     */
    private void refreshList(View view) {
        // A new helper is built from the clicked view's context, separate from alarmDb.
        DatabaseHelper db = new DatabaseHelper(view.getContext());
        // If the query throws, the adapter receives this empty list and the list view shows
        // nothing.
        ArrayList<String[]> data = new ArrayList<>();

        try {
            data = db.queryAlarms("");
        } catch(Exception e) {

        }
        // A new adapter is made on every call instead of updating the old one.
        ScheduleAdapter adapter = new ScheduleAdapter(view.getContext(), data,
                alarmList, false);
        alarmList.setAdapter(adapter);
    }

    /*
     * Menyiapkan elemen antarmuka.
     */
    private void populateViews() {
        // Every icon is first reset to its off image, then only the selected days are switched on,
        // so the icons always match the flags.
        dayIcon1.setImageDrawable(context.getResources().getDrawable(DrawableIds.day1Off));
        dayIcon2.setImageDrawable(context.getResources().getDrawable(DrawableIds.day2Off));
        dayIcon3.setImageDrawable(context.getResources().getDrawable(DrawableIds.day3Off));
        dayIcon4.setImageDrawable(context.getResources().getDrawable(DrawableIds.day4Off));
        dayIcon5.setImageDrawable(context.getResources().getDrawable(DrawableIds.day5Off));
        dayIcon6.setImageDrawable(context.getResources().getDrawable(DrawableIds.day6Off));
        dayIcon7.setImageDrawable(context.getResources().getDrawable(DrawableIds.day7Off));
        if(day1Selected) dayIcon1.setImageDrawable(context.getResources().getDrawable(DrawableIds.day1On));
        if(day2Selected) dayIcon2.setImageDrawable(context.getResources().getDrawable(DrawableIds.day2On));
        if(day3Selected) dayIcon3.setImageDrawable(context.getResources().getDrawable(DrawableIds.day3On));
        if(day4Selected) dayIcon4.setImageDrawable(context.getResources().getDrawable(DrawableIds.day4On));
        if(day5Selected) dayIcon5.setImageDrawable(context.getResources().getDrawable(DrawableIds.day5On));
        if(day6Selected) dayIcon6.setImageDrawable(context.getResources().getDrawable(DrawableIds.day6On));
        if(day7Selected) dayIcon7.setImageDrawable(context.getResources().getDrawable(DrawableIds.day7On));
        // An empty note leaves whatever the layout put in the field.
        if (!defaultNote.equals("")) noteInput.setText(defaultNote);
        // For "7:05" the parts are "7" and "05", giving hour position 6 and minute position 5, so
        // the hour list is taken to start at 1 and the minute list at 0. An empty hourMinute
        // splits into one part and leaves both spinners alone, while non-numeric parts throw into
        // the catch in onCreate.
        String[] parts = hourMinute.split(":");
        if(parts.length == 2) {
            hourSpinner.setSelection(Integer.parseInt(parts[0]) - 1);
            minuteSpinner.setSelection(Integer.parseInt(parts[1]));
        }
        // A preset modeCode overrides the mode chosen from LanrafenSettings in onCreate, because this
        // runs after that tag is set.
        if(!modeCode.equals("")) {
            modeButton.setTag(modeCode);
            modeButton.setText(AppState.getTimeZoneSuffix(modeCode));
        }
        // Only day flags preset before onCreate can enable saving at this point.
        updateSaveButton();
    }

    /*
     * Mengambil id alarm tertinggi.
     * Return:
     * Id tertinggi, atau 1000 bila gagal.
     */
    private int getNextId() {
        // The caller adds 1 to the result, so a failed lookup gives the new alarm id 1001.
        try {
            return alarmDb.getMaxAlarmId();
        } catch(Exception e) {}
        return 1000;
    }

    /*
     * Membuat interaksi klik untuk hari alarm yang berulang.
     */
    private void bindDayClicks() {
        dayIcon1.setOnClickListener(this::onDay1Clicked);
        dayIcon2.setOnClickListener(this::onDay2Clicked);
        dayIcon3.setOnClickListener(this::onDay3Clicked);
        dayIcon4.setOnClickListener(this::onDay4Clicked);
        dayIcon5.setOnClickListener(this::onDay5Clicked);
        dayIcon6.setOnClickListener(this::onDay6Clicked);
        dayIcon7.setOnClickListener(this::onDay7Clicked);
    }

    /*
     * Tindakan untuk memilih hari pertama.
     * Parameter:
     * view - ikon hari pertama.
     */
    private void onDay1Clicked(View view) {
        // Each day handler toggles its flag, re-checks the save button and then swaps the icon;
        // unselecting the last day disables saving.
        day1Selected = !day1Selected;
        updateSaveButton();
        if(day1Selected) dayIcon1.setImageDrawable(context.getResources().getDrawable(DrawableIds.day1On));
        else dayIcon1.setImageDrawable(context.getResources().getDrawable(DrawableIds.day1Off));
    }

    /*
     * Tindakan untuk memilih hari kedua.
     * Parameter:
     * view - ikon hari kedua.
     */
    private void onDay2Clicked(View view) {
        day2Selected = !day2Selected;
        updateSaveButton();
        if(day2Selected) dayIcon2.setImageDrawable(context.getResources().getDrawable(DrawableIds.day2On));
        else dayIcon2.setImageDrawable(context.getResources().getDrawable(DrawableIds.day2Off));
    }

    /*
     * Tindakan untuk memilih hari ketiga.
     * Parameter:
     * view - ikon hari ketiga.
     */
    private void onDay3Clicked(View view) {
        day3Selected = !day3Selected;
        updateSaveButton();
        if(day3Selected) dayIcon3.setImageDrawable(context.getResources().getDrawable(DrawableIds.day3On));
        else dayIcon3.setImageDrawable(context.getResources().getDrawable(DrawableIds.day3Off));
    }

    /*
     * Tindakan untuk memilih hari keempat.
     * Parameter:
     * view - ikon hari keempat.
     */
    private void onDay4Clicked(View view) {
        day4Selected = !day4Selected;
        updateSaveButton();
        if(day4Selected) dayIcon4.setImageDrawable(context.getResources().getDrawable(DrawableIds.day4On));
        else dayIcon4.setImageDrawable(context.getResources().getDrawable(DrawableIds.day4Off));
    }

    /*
     * Tindakan untuk memilih hari kelima.
     * Parameter:
     * view - ikon hari kelima.
     */
    private void onDay5Clicked(View view) {
        day5Selected = !day5Selected;
        updateSaveButton();
        if(day5Selected) dayIcon5.setImageDrawable(context.getResources().getDrawable(DrawableIds.day5On));
        else dayIcon5.setImageDrawable(context.getResources().getDrawable(DrawableIds.day5Off));
    }

    /*
     * Tindakan untuk memilih hari keenam.
     * Parameter:
     * view - ikon hari keenam.
     */
    private void onDay6Clicked(View view) {
        day6Selected = !day6Selected;
        updateSaveButton();
        if(day6Selected) dayIcon6.setImageDrawable(context.getResources().getDrawable(DrawableIds.day6On));
        else dayIcon6.setImageDrawable(context.getResources().getDrawable(DrawableIds.day6Off));
    }

    /*
     * Tindakan untuk memilih hari ketujuh.
     * Parameter:
     * view - ikon hari ketujuh.
     */
    private void onDay7Clicked(View view) {
        day7Selected = !day7Selected;
        updateSaveButton();
        if(day7Selected) dayIcon7.setImageDrawable(context.getResources().getDrawable(DrawableIds.day7On));
        else dayIcon7.setImageDrawable(context.getResources().getDrawable(DrawableIds.day7Off));
    }

    /*
     * Menyimpan data alarm.
     * Parameter:
     * view - tombol simpan.
     */
    private void onSaveClicked(View view) {
        String[] valueBuffers;
        // The order of these names must match the order of the value array built below.
        String[] columns = {
                "ID",
                "StandarJam",
                "Jam",
                "Hari",
                "Pesan",
                "Status"
        }; // Nama-nama kolom
        String message = noteInput.getText().toString();
        // Joins the texts of the selected spinner items, for example "7" and "05" give "7:05".
        String dateStr = hourSpinner.getSelectedItem().toString() + ":" +
                minuteSpinner.getSelectedItem().toString();
        // "wis" maps to "0", "wib" to "1" and "grb" to "2"; any other tag is stored as "1".
        String modeStr = modeButton.getTag().equals("wis") ? "0" :
                (modeButton.getTag().equals("wib") ? "1" :
                        (modeButton.getTag().equals("grb") ? "2" : "1"));
        boolean[] dayBools = {day1Selected, day2Selected, day3Selected, day4Selected,
                day5Selected, day6Selected, day7Selected};
        String daysStr = "";
        // Selected days are written in ascending order, so days 1, 3 and 7 give "137", and no days
        // give "".
        for(int i = 0; i < 7; i++) {
            if(dayBools[i]) daysStr += String.valueOf(i + 1);
        }

        try {
            // The insert values, including the id lookup, are built even when editing; the edit
            // branch then replaces them, so the id lookup has no effect there.
            valueBuffers = new String[] {
                    String.valueOf(getNextId() + 1),
                    modeStr,
                    dateStr,
                    daysStr,
                    message,
                    "1"
            };
            // Closing before the write means the dialog is gone even if the write then throws.
            cancel(); // Dialog ditutup.
            if(editId.equals("")) {
                alarmDb.insertRow("Alarm", columns, valueBuffers);
            } else {
                // An update leaves ID unchanged and rewrites the other five columns of the row
                // whose id is editId.
                columns = new String[] {
                        "StandarJam",
                        "Jam",
                        "Hari",
                        "Pesan",
                        "Status"
                };
                valueBuffers = new String[] {modeStr, dateStr, daysStr, message, "1"};
                alarmDb.updateRow("Alarm", columns, valueBuffers, editId);
            }
            // The list is rebuilt, and the flags below are set, only when the write did not throw.
            refreshList(view);
            AppState.ishaCalendarSet = true;
            if(AppState.activityRef != null) AppState.activityRef.scheduleShown = false;
        } catch(Exception e) {
            // On failure the exception is only read, so the list and the shared flags stay as they
            // were.
            String msg = e.getMessage();
            msg = e.getMessage();
        }
    }


    /*
     * Mengganti moda waktu alarm.
     * Parameter:
     * view - tombol moda alarm.
     */
    private void onModeClicked(View view) {
        String mode = modeButton.getTag().toString().trim();
        // The mode cycles wis, wib, grb, wis, and any unknown tag restarts at "wis".
        mode = mode.equals("wis") ? "wib" : mode.equals("wib") ? "grb" : "wis";
        modeButton.setTag(mode);
        modeButton.setText(AppState.getTimeZoneSuffix(mode));
        // The period label is recomputed for the same hour under the new mode.
        updatePeriodLabel();
    }

    /*
     * Batal membuat alarm baru.
     * Parameter:
     * view - tombol batal.
     */
    private void onCancelClicked(View view) {
        // Closes without writing anything, so the list and the database are unchanged.
        cancel();
    }

}
