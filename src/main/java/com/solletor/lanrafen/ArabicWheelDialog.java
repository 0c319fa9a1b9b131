/*
 * Shows an untitled dialog with three wheels for year, month and day, and draws every item in an
 * Arabic font loaded from the app assets. The constructor builds the views, seeds each wheel from
 * the given year, month and day, and wires two buttons. Set reads the three wheel indexes back
 * through handleSet and reports them to the listener, while the second button calls onCancel.
 * Neither path dismisses the dialog, so the listener decides when to close it. The day wheel
 * offers 1 to 30 whatever the month.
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

public class ArabicWheelDialog extends Dialog {
 
    /**
     * Half-width of the year wheel: it spans y - 100 to y + 100, so index 100 is the starting
     * year, and handleSet subtracts the same value to turn an index back into a year.
     */
    private int offset = 100; // Limits
    
    //callback method for the ok/cancel event
    public static interface ArabicDateListener {
        /**
         * The year arrives as the starting year plus the year wheel's distance from its centre;
         * month and day arrive as their wheel index plus one.
         */
        void onDateSet(Dialog dialog, long years, int monthOfYear, int dayOfMonth);
        void onCancel(Dialog dialog);
    }
    
    //create custom wheel that support arabic fonts
    private class ArabicMonthAdapter extends TextArrayWheelAdapter {
        /**
         * position holds the index last passed to getItemView. selected is fixed at construction,
         * so the highlight stays on the starting month even after the wheel is scrolled.
         */
        int position, selected;
        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
        	// Stored before delegating so that configureItemText can compare the item being built
        	// with selected.
        	this.position = index;
			return super.getItemView(index, cachedView, parent);
		}
        
		@Override
		protected void configureItemText(AppCompatTextView view) {
			super.configureItemText(view);
			if(position == selected){
				view.setTextColor(0xFF0000F0);
			}
			// The typeface is created from the asset each time an item is styled, and it is
			// applied to every item, highlighted or not.
			Typeface typeFace = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/DFArabic.ttf");
			view.setTypeface(typeFace, Typeface.NORMAL);
		}

		/**
		 * i is the index to highlight; it matches the index later passed to setCurrentItem.
		 */
		public ArabicMonthAdapter(Context context, String[] strings, int i) {
			super(context, strings);
			selected = i;
			setItemTextSize(30);
		}
    }
    private class ArabicNumericAdapter extends NumberRangeWheelAdapter {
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
			Typeface typeFace = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/DFArabic.ttf");
			view.setTypeface(typeFace, Typeface.NORMAL);
		}

		/**
		 * y and x are the first and last values of the range, and i is the index to highlight; for
		 * the year wheel that is offset, the centre year.
		 */
		public ArabicNumericAdapter(Context context, int y, int x, int i) {
			super(context, y, x, Boolean.TRUE);
			selected = i;
			setItemTextSize(30);
		}
    }
    
	public ArabicWheelDialog(Context context, long y, byte m, byte d, final ArabicDateListener callback) {
    	super(context);
    	
        final WheelView yearsChooser, monthsChooser, daysChooser;
        
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout tbl = new LinearLayout(context);
        final LinearLayout linear = new LinearLayout(context);
        final LinearLayout wheelPicker = new LinearLayout(context);
        final LinearLayout horizontalPickerBtn = new LinearLayout(context);
        final AppCompatButton btnSet = new AppCompatButton(context);
        final AppCompatButton btnCancel = new AppCompatButton(context);
        btnSet.setText("Set");
        btnCancel.setText("Tutup");
        btnSet.setBackgroundResource(DrawableIds.buttonBackground);
        btnCancel.setBackgroundResource(DrawableIds.buttonBackground);
        TextView lblYears, lblMonths, lblDays;
        lblYears = new AppCompatTextView(context);
        lblMonths = new AppCompatTextView(context);
        lblDays = new AppCompatTextView(context);
        yearsChooser = new WheelView(context);
        monthsChooser = new WheelView(context);
        daysChooser = new WheelView(context);
 
        // The weights 0.8, 0.7 and 0.9 repeat below for the wheels, so each label sits above its
        // own wheel column.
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
 
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
 
        // Both buttons share one params object with weight 1, so they split the row equally with
        // 12-pixel margins.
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
        // This is applied after setContentView so the dialog spans the window width instead of
        // wrapping its content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
 
        String[] months =  {"a", "b", "c", "d", "e",
                "f", "g", "h", "i", "j",
                "k","l"};

        // m is used as a 0-based index for both the highlight and the current item, while
        // handleSet reports index + 1; passing 0 shows the first entry and reports 1.
        final ArabicMonthAdapter mwa = new ArabicMonthAdapter(context,months, m);
        monthsChooser.setViewAdapter(mwa);
        monthsChooser.setCurrentItem(m);
 
        // Example: y = 1445 gives a range of 1345 to 1545. Index 100, which is y - (y - 100),
        // shows 1445 and is also the highlighted index.
        yearsChooser.setViewAdapter(new ArabicNumericAdapter(context,(int) y - offset, (int) y + offset, offset));
        yearsChooser.setCurrentItem(((int) y) - ((int) y - offset));
 
        // Index 0 of this range is day 1, so the current item d shows day d + 1, and handleSet
        // reports that same value.
        daysChooser.setViewAdapter(new ArabicNumericAdapter(context,1, 30, d));
        daysChooser.setCurrentItem(d);
        
        // Button listener
        btnSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View w) {
            	// y is the starting year captured from the constructor; handleSet needs it to turn
            	// the year index back into a year.
            	handleSet(monthsChooser, (int) y, yearsChooser, daysChooser, callback, w); // button set event
            }
        });
 
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	handleCancel(callback, v); // button cancel event
            }
        });
    }
    
    //add handler methods
    private void handleSet(final WheelView monthsChooser, final int y, final WheelView yearsChooser, final WheelView daysChooser, final ArabicDateListener callback, View v) {
        // The indexes are 0-based, so adding one gives the day and month numbers; with at most 30
        // days and 12 months, both fit in a byte.
        byte day = (byte) (daysChooser.getCurrentItem() + 1);
        byte month = (byte) (monthsChooser.getCurrentItem() + 1); //  0-base
        // Example: starting year 1445 and year index 97 give 1445 + (97 - 100) = 1442.
        long year = y + (yearsChooser.getCurrentItem() - offset);
        callback.onDateSet(ArabicWheelDialog.this, year, month, day);
    }
    
    private void handleCancel(final ArabicDateListener callback, View v){
    	callback.onCancel(ArabicWheelDialog.this); // button cancel event
    }
}
