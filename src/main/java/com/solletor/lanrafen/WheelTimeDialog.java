/*
 * Builds a time picker in code: two wheels, hour and minute, above Set and Tutup buttons,
 * reporting the choice through an OnWheelSetListener. The constructor lays out the views, installs
 * a NumberWheelAdapter on each wheel that colors the starting value passed in, and positions each
 * wheel on that value. Set passes the wheels' current items, cast to byte, to onSet, and Tutup
 * calls onClose. Neither button dismisses the dialog itself, so the listener decides whether it
 * closes.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import wheelui.NumberRangeWheelAdapter;
import wheel.WheelView;

public class WheelTimeDialog extends Dialog {

    private Context context;

    /**
     * Callback untuk tombol Set dan Tutup.
     */
    public interface OnWheelSetListener {
        void onSet(Dialog dialog, byte hourOfDay, byte minute);
        void onClose(Dialog dialog);
    }

    /**
     * Adapter angka yang menandai nilai terpilih dengan warna biru.
     */
    private class NumberWheelAdapter extends NumberRangeWheelAdapter {
        /**
         * This is the item index to highlight. Both adapters start at 0, so the index equals the
         * number shown; index 15, for example, shows 15.
         */
        int selectedValue;
        /**
         * The index of the item currently being built, set in getItemView and read in
         * configureItemText.
         */
        int position;

        public NumberWheelAdapter(Context context, int minValue, int maxValue, int selectedValue) {
            super(context, minValue, maxValue, Boolean.FALSE);
            this.selectedValue = selectedValue;
            setItemTextSize(20);
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            // Stored before super builds the view, since configureItemText receives only the text
            // view and compares against this index.
            this.position = index;
            return super.getItemView(index, convertView, parent);
        }

        @Override
        protected void configureItemText(AppCompatTextView appCompatTextView) {
            super.configureItemText(appCompatTextView);
            // Only the item whose index matches selectedValue gets the highlight color; for a
            // minute wheel opened at 15, that is item 15 alone.
            if (this.position == this.selectedValue) {
                appCompatTextView.setTextColor(-16776976);
            }
            // Every item, highlighted or not, is forced to the default typeface in plain style
            // after the superclass styling.
            appCompatTextView.setTypeface(null, 0);
        }
    }

    public WheelTimeDialog(Context context, byte currentHour, byte currentMinute,
                           OnWheelSetListener listener) {
        super(context);
        this.context = context;

        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // Inisialisasi komponen.
        LinearLayout wheelHolder = new LinearLayout(context);
        LinearLayout buttonHolder = new LinearLayout(context);
        // requestWindowFeature must run before setContentView, which comes later in this
        // constructor; Android throws if a feature is requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppCompatButton btSet = new AppCompatButton(context);
        AppCompatButton btClose = new AppCompatButton(context);
        btSet.setText("Set");
        btClose.setText("Tutup");

        WheelView wvHour = new WheelView(context);
        WheelView wvMinute = new WheelView(context);

        // These weights split the row between the hour wheel and the minute wheel.
        TableLayout.LayoutParams wvLayoutParams1 = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT,
                (float) 0.8
        );
        TableLayout.LayoutParams wvLayoutParams2 = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT,
                (float) 1
        );
        wheelHolder.addView(wvHour, wvLayoutParams1);
        wheelHolder.addView(wvMinute, wvLayoutParams2);

        TableLayout.LayoutParams buttonLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT,
                (float) 1
        );
        TableLayout.LayoutParams closeLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT,
                (float) 1
        );
        buttonHolder.addView(btSet, buttonLayoutParams);
        buttonHolder.addView(btClose, closeLayoutParams);
        buttonHolder.setPadding(5, 5, 5, 5);

        linearLayout.addView(wheelHolder);
        linearLayout.addView(buttonHolder);
        setContentView(linearLayout);
        this.getWindow().setLayout(-1, -2);

        // The hour wheel offers only the values 0 to 2. setCurrentItem takes an item index, which
        // equals the value here because the range starts at 0.
        wvHour.setViewAdapter(new NumberWheelAdapter(context, 0, 2, currentHour));
        wvHour.setCurrentItem(currentHour);

        wvMinute.setViewAdapter(new NumberWheelAdapter(context, 0, 59, currentMinute));
        wvMinute.setCurrentItem(currentMinute);

        final WheelTimeDialog dialog = this;
        btSet.setOnClickListener(v -> dialog.onSetClick(wvHour, wvMinute, listener, v));
        btClose.setOnClickListener(v -> dialog.onCloseClick(listener, v));
    }

    private void onSetClick(WheelView wvHour, WheelView wvMinute,
                            OnWheelSetListener listener, View v) {
        // The byte casts match the listener's parameters; items up to 59 fit in a byte without
        // change.
        listener.onSet(this, (byte) wvHour.getCurrentItem(), (byte) wvMinute.getCurrentItem());
    }

    /**
     * This only notifies the listener; the dialog stays open unless the listener dismisses it.
     */
    private void onCloseClick(OnWheelSetListener listener, View v) {
        listener.onClose(this);
    }
}
