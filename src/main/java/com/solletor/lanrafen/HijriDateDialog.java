/*
 * Shows a dialog for choosing a Hijri month and year plus two option lists, then reports the
 * choice to a DateInputListener. The constructor fills a twelve-label month wheel, a number wheel
 * centred on the given year, and two spinners opened at the positions stored in LanrafenSettings.
 * The two adapter classes colour one preselected index by recording the index being drawn in
 * getItemView before configureItemText runs. On OK, notifyConfirm turns wheel indices and spinner
 * positions back into values and passes them to the listener; Cancel reports only the dialog.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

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

public class HijriDateDialog extends Dialog {
    
    /**
     * Half-width of the year range and also the wheel index of the starting year: with thisYear
     * 1445 the wheel spans 445 to 2445 and index 1000 shows 1445. notifyConfirm subtracts the same
     * value back, so both uses rely on it being unchanged.
     */
    private int baseYear         = 1000;
    
    public HijriDateDialog(        final Context          context,
                                   final long             currentYear,
                                   final byte             currentMonth,
                                   final DateInputListener callback ) {
        
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        super( context ); setContentView( LayoutIds.dialog_hijri_input );
        
        ((ConstraintLayout)findViewById(
            ViewIds.hijri_dialog_root )).setBackground( AppState.createBackgroundGradient( context ) );
        
        final WheelView WheelMedium            = findViewById( ViewIds.wheel_month );
        final WheelView wheelYear              = findViewById( ViewIds.wheel_year );
        final TextView textTitle              = findViewById(
            ViewIds.text_title );
        final AppCompatSpinner spinnerFirstItem  = findViewById(
            ViewIds.spinner_metode );
        final AppCompatSpinner spinnerSecondItem = findViewById(
            ViewIds.spinner_imkan_rukyah );
        final AppCompatButton buttonSelection    = findViewById(
            ViewIds.button_ok );
        final AppCompatButton buttonCancel       = findViewById(
            ViewIds.button_cancel );
        
        // Narrowing to int drops the high bits of a year outside the int range, and all wheel
        // arithmetic below works on this int.
        final int thisYear  = (int)   ( currentYear);
        final byte thisMonth = currentMonth;
        
        
        textTitle.setText( "INPUT HIJRI" );
        
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the screen width and is
        // only as tall as its content.
        getWindow().setLayout(                                  -1, -2 );
        
        spinnerFirstItem.setAdapter(   ArrayAdapter.createFromResource(
                                            context,
                                            ArrayIds.metode_list,
                                            LayoutIds.spinner_item ) );
        spinnerSecondItem.setAdapter(  ArrayAdapter.createFromResource(
                                            context,
                                            ArrayIds.imkan_rukyah_list,
                                            LayoutIds.spinner_item ) );
        
        // Both spinners open on the stored settings; notifyConfirm reports whichever positions are
        // selected when OK is pressed.
        spinnerFirstItem.setSelection( LanrafenSettings.metode             );
        spinnerSecondItem.setSelection(LanrafenSettings.imkanRukyah        );
        
        final byte selectedItemTv1 = LanrafenSettings.metode;
        
        final String[] months = context.getResources().getStringArray(
                                            ArrayIds.metode_list
                                      );
        
        // The stored metode value is used here as the highlighted index of a wheel built from the
        // metode labels; this adapter is replaced by the month adapter further down.
        WheelMedium.setViewAdapter( new StringWheelAdapter(
                                            context,
                                            months,
                                            selectedItemTv1   ) );
        
        WheelMedium.setCurrentItem(    selectedItemTv1     );
        
        // The month wheel is set up again with the month labels and the given month
        final String[] hijris = { "a", "b", "c", "d", "e", "f",
                                  "g", "h", "i", "j", "k", "l" };
        
        WheelMedium.setViewAdapter( new StringWheelAdapter(
                                        context,
                                        hijris,
                                        thisMonth    ) );
        
        // currentMonth is used directly as an index into the twelve labels, and notifyConfirm
        // returns the index unchanged, so callers pass and receive the same scale: 8 selects and
        // later reports the ninth label.
        WheelMedium.setCurrentItem(    thisMonth   );
        
        // Spans thisYear-1000 to thisYear+1000; the last argument is an index, not a year, so
        // baseYear colours the middle entry, which is thisYear.
        wheelYear.setViewAdapter( new NumericWheelAdapter(
                                        context,
                                        thisYear - baseYear,
                                        thisYear + baseYear,
                                        baseYear          ) );
        
        // The expression reduces to baseYear: for 1445 the minimum is 445 and 1445 - 445 = 1000,
        // the index of 1445.
        wheelYear.setCurrentItem(   thisYear - ( thisYear - baseYear )  );
        
        // The lambdas capture the final locals, so each click reads the wheels and spinners as
        // they are at that moment.
        buttonSelection.setOnClickListener(

            (  View view ) -> { notifyConfirm(       WheelMedium,
                                                        thisYear,
                                                        wheelYear,
                                                        spinnerFirstItem,
                                                        spinnerSecondItem,
                                                        callback,
                                                        view );} );

        buttonCancel.setOnClickListener(

            (  View view ) -> { notifyCancel(        callback,
                                                               view ); } );
    }
    
    /**
     * Text wheel that colours one index, selItem. curItem holds the index from the latest getItemView
     * call, and configureItemText compares against it.
     */
    private class StringWheelAdapter extends TextArrayWheelAdapter {
        
        int curItem;
        int selItem;
        
        public StringWheelAdapter(        final Context context,
                                          final String[] items,
                                          final int      selectedItem )  {
            
            super( context, items );
            
            selItem = selectedItem;
            
            // Labels use a fixed size of 30 rather than one taken from the layout.
            setItemTextSize( 30 );
        }
        
        @Override
        public View getItemView(
                                           final int           index,
                                           final View          cachedView,
                                           final ViewGroup     parent     ) {
            
            // Recorded before delegating so that configureItemText can see which index is being
            // drawn.
            curItem = index;
            
            return super.getItemView( index, cachedView, parent );
        }
        
        @Override
        protected void configureItemText( final AppCompatTextView textView  ) {
            
            super.configureItemText( textView );
            
            // Highlight the preselected item
            if ( curItem == selItem  )
                textView.setTextColor( -16776976 );
            
            // A Typeface is created from the asset file each time a label is configured; style 0
            // is Typeface.NORMAL.
            textView.setTypeface( Typeface.createFromAsset(
                                textView.getContext().getAssets(),
                                    "fonts/DFArabic.ttf" ),           0 );
        }
    }

    /**
     * Number-wheel counterpart of StringWheelAdapter: it colours the entry whose index equals
     * selItem, using the same curItem handoff between getItemView and configureItemText.
     */
    private class NumericWheelAdapter extends NumberRangeWheelAdapter {
        
        int curItem;
        int selItem;
        
        public NumericWheelAdapter(        final Context context,
                                      final int     minDate,
                                      final int     maxDate,
                                      final int     selectedItem )  {
            
            super( context, minDate, maxDate, Boolean.TRUE );
            
            selItem = selectedItem;
            
            setItemTextSize( 30 );
        }
        
        @Override
        public View getItemView(      final int      index,
                                           final View     cachedView,
                                           final ViewGroup  parent      ) {
            
            // Must be set before the super call, because configureItemText runs inside it and
            // would otherwise compare against the previously drawn index.
            curItem = index;
            
            return super.getItemView( index, cachedView, parent );
        }
        
        @Override
        protected void configureItemText(   final AppCompatTextView textView   ) {
            
            super.configureItemText( textView );
            
            // Highlight the preselected item
            if ( curItem   ==     selItem  )
                textView.setTextColor( -16776976 );
            
            textView.setTypeface(   Typeface.createFromAsset(
                                 textView.getContext().getAssets(),
                                    "fonts/DFArabic.ttf"       ),    0  );
        }
    }
    
    /**
     * Reads the widgets and hands the values to the listener together with this dialog; nothing
     * here dismisses the dialog, so closing it is left to the listener.
     */
    private void notifyConfirm(             final WheelView  WheelMedium,
                                            final int        thisYear,
                                            final WheelView  wheelYear,
                                            final AppCompatSpinner
                                                           spinnerFirstItem,
                                            final AppCompatSpinner
                                                           spinnerSecondItem,
                                            final DateInputListener
                                                                   callback,
                                            final View                  view  ) {
        
        // Fits a byte because the month wheel only has indices 0 to 11.
        final byte     month   = (byte)      WheelMedium.getCurrentItem();
        
        // Undoes the index offset: with thisYear 1445, index 1003 gives 1445 + (1003 - 1000) =
        // 1448.
        final long    year    = (long)(    thisYear + (wheelYear.getCurrentItem()-baseYear) );
        
        // The byte cast keeps a spinner position intact only while its list has at most 127
        // entries.
        final byte     spinner1 = (byte)      spinnerFirstItem.getSelectedItemPosition();
        
        final byte     spinner2 = (byte)      spinnerSecondItem.getSelectedItemPosition();
        
        callback.onConfirm( HijriDateDialog.this,
                            year,
                            month,
                            spinner1,
                            spinner2             );
    }
    
    /**
     * Wheel and spinner state is not reported on cancel; the listener only receives the dialog.
     */
    private void notifyCancel( final DateInputListener callback, final View view ) {
        
        callback.onCancel( HijriDateDialog.this );
    }
    
    /**
     * onConfirm receives the year, the month wheel index, and the positions of the metode and
     * imkan rukyah spinners; both methods also get the dialog.
     */
    public interface DateInputListener {
        
        public void onConfirm( final Dialog dialog, final long year,
                                final byte month, final byte firstItemPosition,
                                final byte secondItemPosition              );
        
        public void onCancel(  final Dialog dialog                     );
    }
}
