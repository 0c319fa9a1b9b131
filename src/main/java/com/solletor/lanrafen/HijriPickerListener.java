/*
 * Receives the WheelDatePickerDialog result and stores the picked values unconverted as
 * "day,month,year" under "KalkulatorHari".
 */
package com.solletor.lanrafen;

import android.app.Dialog;

class HijriPickerListener implements WheelDatePickerDialog.DateSelectListener{
    final Tools_Calculator_Hari_Activity activity;

    HijriPickerListener(Tools_Calculator_Hari_Activity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDateSet(Dialog dialog, long year, int Month, int day) {
        dialog.dismiss();
        // Written before refreshDates, which reads this key.
        AppState.preferences.putValue("KalkulatorHari", day + "," + Month + "," + year);
        activity.refreshDates();
    }
}
