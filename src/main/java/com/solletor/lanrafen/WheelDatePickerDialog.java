/*
 * Shows an untitled Gregorian date picker with wheels for year, month and day. The constructor
 * takes a 1-based month, seeds the wheels, and registers listeners so that any change of month or
 * year calls updateDayWheel. That method rebuilds the day wheel for the month's length, including
 * February in leap years. The Set button reports through notifyDateSet, which turns the wheel
 * indexes back into a year, a 1-based month and a day capped at the month's length; the second
 * button calls onCancel. Neither button dismisses the dialog.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.lanrafen.DrawableIds;

import wheel.WheelView;
import wheelui.NumberRangeWheelAdapter;
import wheelui.TextArrayWheelAdapter;

public class WheelDatePickerDialog extends Dialog {
 
    /**
     * Half-width of the year wheel: index 100 is the starting year, and every conversion back to a
     * year subtracts this value.
     */
    private int offset = 100; // Limits
    /**
     * Kept so that updateDayWheel can build new adapters after the constructor has returned.
     */
    private Context context;
    //callback method for the ok/cancel event
    public static interface DateSelectListener {
        /**
         * The year is the starting year plus the year wheel's distance from its centre; the month
         * runs from 1 to 12, and the day is capped at the month's length.
         */
        void onDateSet(Dialog dialog, long years, int monthOfYear, int dayOfMonth);
        void onCancel(Dialog dialog);
    }
 
    public WheelDatePickerDialog(Context context, long y, int m, int d, final DateSelectListener callback) {
    	super(context);
    	this.context = context;
    	
        final WheelView yearsChooser, monthsChooser, daysChooser;
        
        final LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout tbl = new LinearLayout(this.context);
        final LinearLayout linear = new LinearLayout(this.context);
        final LinearLayout wheelPicker = new LinearLayout(this.context);
        final LinearLayout horizontalPickerBtn = new LinearLayout(this.context);
        final AppCompatButton btnSet = new AppCompatButton(this.context);
        final AppCompatButton btnCancel = new AppCompatButton(this.context);
        btnSet.setText("Set");
        btnCancel.setText("Tutup");
        btnSet.setBackgroundResource(DrawableIds.buttonBackground);
        btnCancel.setBackgroundResource(DrawableIds.buttonBackground);
        TextView lblYears, lblMonths, lblDays;
        lblYears = new AppCompatTextView(this.context);
        lblMonths = new AppCompatTextView(this.context);
        lblDays = new AppCompatTextView(this.context);
        yearsChooser = new WheelView(this.context);
        monthsChooser = new WheelView(this.context);
        daysChooser = new WheelView(this.context);
 
        tbl.addView(lblYears, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));
        tbl.addView(lblMonths, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f));
        tbl.addView(lblDays, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f));
        lblYears.setGravity(Gravity.CENTER_HORIZONTAL);
        lblMonths.setGravity(Gravity.CENTER_HORIZONTAL);
        lblDays.setGravity(Gravity.CENTER_HORIZONTAL);
        lblYears.setTextColor(Color.BLACK);
        lblMonths.setTextColor(Color.BLACK);
        lblDays.setTextColor(Color.BLACK);
        lblYears.setText("Tahun");
        lblMonths.setText("Bulan");
        lblDays.setText("Tanggal");
        
        linear.addView(yearsChooser, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));
        linear.addView(monthsChooser, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f));
        linear.addView(daysChooser, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f));
 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
 
        ViewGroup.MarginLayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1f);
        params.setMargins(12,12,12,12);
        btnSet.setLayoutParams(params);
        btnCancel.setLayoutParams(params);
        horizontalPickerBtn.addView(btnSet,params);
        horizontalPickerBtn.addView(btnCancel,params);
        horizontalPickerBtn.setPadding(5, 5, 5, 5);
        
        layout.addView(tbl);
        layout.addView(wheelPicker);
        layout.addView(linear);
        layout.addView(horizontalPickerBtn);
 
        setContentView(layout);
        this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
 
        // Example: y = 2024 spans 1924 to 2124, and index 100 shows 2024, which is also the
        // highlighted index.
        yearsChooser.setViewAdapter(new NumericWheelAdapter(context,(int) y - offset, (int) y + offset, offset));
        yearsChooser.setCurrentItem(((int) y) - ((int) y - offset));
 
        // Turns the 1-based input month into an index: 1 becomes 0 and 12 becomes 11, while 0
        // wraps to 11.
        m = m - 1 >= 0 ? m - 1 : m + 11; // 0-baseMonth
        String[] months =  {"Januari", "Februari", "Maret", "April", "Mei",
                "Juni", "Juli", "Agustus", "September", "Oktober",
                "November", "Desember"};
 
        monthsChooser.setViewAdapter(new MonthWheelAdapter(this.context,months, m));
        monthsChooser.setCurrentItem(m);
 
        // This equals y, because the year wheel was just set to index offset.
        long year = (int) y + yearsChooser.getCurrentItem() - offset;
        // Gregorian rule: 2000 and 2024 are leap years, and 1900 is not.
        boolean leapYear = year % 400 == 0   || (year % 4 == 0 && year % 100 != 0);
        // The table is indexed by the 0-based month, so daysCount[1] is February.
        int[] daysCount = {31, 28 + (leapYear ? 1 : 0), 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 31};
        // Caps the starting day at the month's length; for example, d = 31 in April (index 3)
        // becomes 30.
        d = d <= daysCount[m] ? d : daysCount[m];
        // The range starts at 1, so the item at index d shows day d + 1.
        daysChooser.setViewAdapter(new NumericWheelAdapter(context,1, daysCount[m], d));
        daysChooser.setCurrentItem(d);
 
        // Updating days when month changes
        monthsChooser.addChangingListener((wheel, oldValue, newValue) ->
                // Update days
            	updateDayWheel(daysChooser, monthsChooser, (int) y, yearsChooser, wheel, oldValue, newValue));
 
        // Updating days when year changes
        yearsChooser.addChangingListener((wheel, oldValue, newValue) ->
            	updateDayWheel(daysChooser, monthsChooser, (int) y, yearsChooser, wheel, oldValue, newValue));
 
        // Button listener
        btnSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View w) {
            	// y is the starting year captured from the constructor; notifyDateSet needs it to
            	// turn the year index back into a year.
            	notifyDateSet(daysChooser, monthsChooser, (int) y, yearsChooser, callback, w); // button set event
            }
        });
 
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callback.onCancel(WheelDatePickerDialog.this); // button cancel event
            }
        });
    }
    
    /**
     * A number wheel that highlights the index given at construction and uses the default typeface
     * at size 20. updateDayWheel creates a fresh one on each change, so the highlight follows the
     * kept day.
     */
    private class NumericWheelAdapter extends NumberRangeWheelAdapter {
        int position, selected;
        
        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
        	// Records which index is being built so configureItemText() can compare it with selected.
        	this.position = index;
			return super.getItemView(index, cachedView, parent);
		}
        
		@Override
		protected void configureItemText(AppCompatTextView view) {
			super.configureItemText(view);
			if(position == selected){
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(null, Typeface.NORMAL);
		}

		public NumericWheelAdapter(Context context, int y, int x, int i) {
			super(context, y, x, Boolean.FALSE);
			selected = i;
			setItemTextSize(20);
		}
    }
    
    /**
     * A month-name wheel with the same highlighting. It is created only once, so the highlight
     * stays on the starting month while the wheel scrolls.
     */
    private class MonthWheelAdapter extends TextArrayWheelAdapter {
        int position, selected;
        
        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
        	this.position = index;
			return super.getItemView(index, cachedView, parent);
		}
        
		@Override
		protected void configureItemText(AppCompatTextView view) {
			super.configureItemText(view);
			if(position == selected){
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(null, Typeface.NORMAL);
		}

		public MonthWheelAdapter(Context context, String[] strings, int i) {
			super(context, strings);
			selected = i;
			setItemTextSize(20);
		}
    }
 
    /**
     * Rebuilds the day wheel for the year and month now shown. It keeps the day index unless the
     * month is shorter, e.g. index 30 in February 2023 becomes 27. It runs on every month or year
     * change.
     */
    private void updateDayWheel(final WheelView daysChooser, final WheelView monthsChooser, final int y, final WheelView yearsChooser, WheelView wheel, int oldValue, int newValue) {
        // Update days
    	int oval = daysChooser.getCurrentItem();
    	// The wheels are read directly and the listener's oldValue and newValue are not used,
    	// which lets both listeners share this method.
    	int omnth  = monthsChooser.getCurrentItem();
        // The year comes from the year wheel index, as in the constructor, so scrolling the year
        // re-checks the length of February.
        long year = y + yearsChooser.getCurrentItem() - offset;
        boolean leapYear = year % 400 == 0   || (year % 4 == 0 && year % 100 != 0);
        int[] daysCount = {31, 28 + (leapYear ? 1 : 0), 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 31};
        int day = daysCount[omnth] - 1 < oval ? daysCount[omnth] - 1 : oval;
        // A new adapter is needed because the end of the range changes with the month; the
        // highlight moves to the kept day.
        daysChooser.setViewAdapter(new NumericWheelAdapter(context,1, daysCount[omnth], day));
        daysChooser.setCurrentItem(day);
    }
 
    private void notifyDateSet(final WheelView daysChooser, final WheelView monthsChooser, final int y, final WheelView yearsChooser, final DateSelectListener callback, View v) {
        // Adding one turns the 0-based indexes into a day of 1 to 31 and a month of 1 to 12, both
        // of which fit in a byte.
        byte day = (byte) (daysChooser.getCurrentItem() + 1);
        byte month = (byte) (monthsChooser.getCurrentItem() + 1); //  0-base
        // Example: y = 2024 and year index 98 give 2024 + 98 - 100 = 2022.
        long year = y + yearsChooser.getCurrentItem() - offset;
        boolean leapYear = year % 400 == 0   || (year % 4 == 0 && year % 100 != 0);
        // Unlike the constructor's table, this one has a leading entry so the 1-based month
        // indexes it directly; daysCount[2] is February.
        int[] daysCount = {31, 31, 28 + (leapYear ? 1 : 0), 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, 31};
        // Example: day index 30 gives day 31, but with month 4, April, daysCount[4] is 30, so 30
        // is reported.
        day = (byte) (daysCount[month] < day ? daysCount[month] : day);
        callback.onDateSet(WheelDatePickerDialog.this, year, month, day);
    }
}
