/*
 * Shows a month wheel, a year wheel and two spinners. When Set is pressed, it reports the month
 * index, the year and both spinner positions through DateSelectListener; Cancel calls onCancelled
 * instead. The year wheel lists the given year with year_base years on each side, so a wheel
 * position is turned back into a year by adding its offset from year_base. Both wheel adapters
 * record the position of each view they build and color the one matching the starting index. The
 * dialog never dismisses itself; the listener receives it and decides.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.lanrafen.ArrayIds;
import app.lanrafen.LayoutIds;
import app.lanrafen.ViewIds;

import wheel.WheelView;
import wheelui.NumberRangeWheelAdapter;
import wheelui.TextArrayWheelAdapter;

public class DateWheelDialog extends Dialog {

    /**
     * Number of years shown before and after the given year
     */
    private int year_base = 1000;

    /**
     * Receives the choice made in the dialog
     */
    public interface DateSelectListener {
        /**
         * month is the wheel index 0–11, metode and imkan_rukyah are spinner positions, and year
         * is the decoded calendar year.
         */
        public void onDateSelected(Dialog dialog, long year, byte month, byte metode, byte imkan_rukyah);

        public void onCancelled(Dialog dialog);
    }

    /**
     * Month wheel adapter that highlights the initially selected month
     */
    private class MonthWheelAdapter extends TextArrayWheelAdapter {
        int position, selectedIndex;

        public MonthWheelAdapter(Context context, String[] items, int selectedIndex) {
            super(context, items);
            this.selectedIndex = selectedIndex;
            setItemTextSize(20);
        }

        /**
         * The position is stored here so configureItemText can compare it with selectedIndex.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            this.position = position;
            return super.getItemView(position, convertView, parent);
        }

        @Override
        protected void configureItemText(AppCompatTextView view) {
            super.configureItemText(view);
            // position holds the index from the latest getItemView call, so the color marks the
            // item at the starting index, not whatever is selected now.
            if (position == selectedIndex) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Year wheel adapter that highlights the initially selected year
     */
    private class YearWheelAdapter extends NumberRangeWheelAdapter {
        int position, selectedIndex;

        public YearWheelAdapter(Context context, int min, int max, int selectedIndex) {
            super(context, min, max, Boolean.TRUE);
            this.selectedIndex = selectedIndex;
            setItemTextSize(20);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            this.position = position;
            return super.getItemView(position, convertView, parent);
        }

        @Override
        protected void configureItemText(AppCompatTextView view) {
            super.configureItemText(view);
            if (position == selectedIndex) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * MM must be 0–11, since it is used directly as the index into months and as the month wheel's
     * start position.
     */
    public DateWheelDialog(Context context, final long YY, final byte MM, final DateSelectListener listener) {
        super(context);
        // requestWindowFeature must come before setContentView; Android rejects it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.dialog_date_wheel);

        ConstraintLayout cl = findViewById(ViewIds.date_dialog_root);

        cl.setBackground(AppState.createBackgroundGradient(context));


        final WheelView month = findViewById(ViewIds.wheel_month);
        final WheelView year = findViewById(ViewIds.wheel_year);
        final AppCompatSpinner metode = findViewById(ViewIds.spinner_metode);
        final AppCompatSpinner ir = findViewById(ViewIds.spinner_imkan_rukyah);
        AppCompatButton set = findViewById(ViewIds.button_set);
        AppCompatButton cancel = findViewById(ViewIds.button_cancel);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ArrayAdapter adapter = ArrayAdapter.createFromResource(context, ArrayIds.metode_list,
                LayoutIds.spinner_item);
        metode.setAdapter(adapter);
        // The spinners start at the saved LanrafenSettings values, which must be valid positions in
        // the two resource lists.
        metode.setSelection(LanrafenSettings.metode);

        adapter = ArrayAdapter.createFromResource(context, ArrayIds.imkan_rukyah_list, LayoutIds.spinner_item);
        ir.setAdapter(adapter);
        ir.setSelection(LanrafenSettings.imkanRukyah);

        final String[] months = {"Januari", "Februari", "Maret", "April",
                "Mei", "Juni", "Juli", "Agustus", "September", "Oktober",
                "November", "Desember"};

        month.setViewAdapter(new MonthWheelAdapter(context, months, (int) MM));
        month.setCurrentItem((int) MM);

        final int YEAR = (int) YY;
        // Example: YY 1445 gives a wheel from 445 to 2445 with 2001 items; index year_base (1000)
        // is 1445, which is also the highlighted one.
        year.setViewAdapter(new YearWheelAdapter(context, YEAR - year_base, YEAR + year_base, year_base));
        // The expression reduces to year_base, the index of YY.
        year.setCurrentItem(YEAR - (YEAR - year_base));

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final byte $m = (byte) month.getCurrentItem();
                // The spinner choices are only passed to the listener; LanrafenSettings is not
                // written here.
                final byte $i = (byte) metode.getSelectedItemPosition();
                final byte $t = (byte) ir.getSelectedItemPosition();
                // Decodes the wheel position by its offset from the centre: index 1003 with YEAR
                // 1445 gives 1448.
                final long $y = YEAR + (year.getCurrentItem() - year_base);
                listener.onDateSelected(DateWheelDialog.this, $y, $m, $i, $t);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelled(DateWheelDialog.this);
            }
        });
    }
}
