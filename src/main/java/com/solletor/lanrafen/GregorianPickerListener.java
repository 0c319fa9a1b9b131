/*
 * Receives the ArabicWheelDialog result for the day calculator; cancelling only dismisses the
 * dialog.
 */
package com.solletor.lanrafen;

import android.app.Dialog;

class GregorianPickerListener implements ArabicWheelDialog.ArabicDateListener{
    final Tools_Calculator_Hari_Activity activity;

    GregorianPickerListener(Tools_Calculator_Hari_Activity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDateSet(Dialog dialog, long year, int Month, int day) {
        dialog.dismiss();
        CalendarRenderer calendar = new CalendarRenderer();
        // The picked values are converted first, and elements 2, 3 and 4 of the result are stored
        // in the order refreshDates parses as day, month and year; the redraw must follow the
        // write.
        String[] results = calendar.getHijriFirstDayInfo(
                year,
                (byte) Month,
                (byte) day
        );
        AppState.preferences.putValue("KalkulatorHari", results[2] + "," + results[3] + "," + results[4]);
        activity.refreshDates();
    }
}
