/*
 * Drives the wheel time dialog and the wheel view under Robolectric. One test shows the dialog at
 * 1:30, drags its minute wheel with touch events, taps Set and checks the hour and minute the
 * listener receives. The other checks that an index past the adapter's end is clamped to the last
 * item. The first test finds its views by child position, so it depends on the dialog's layout
 * order.
 */
package com.solletor.lanrafen;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wheel.WheelView;
import wheelui.NumberRangeWheelAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WheelTimeDialogTest {
    /**
     * Filled by the listener's onSet; the byte values widen to int, so the asserts compare plain
     * ints.
     */
    private final int[] picked = new int[2];

    /** The user drags the minute wheel two rows up from 30 and taps Set: the listener gets 1:32. */
    @Test
    public void draggedWheelIsReportedOnSet() {
        WheelTimeDialog dialog = new WheelTimeDialog(RuntimeEnvironment.getApplication(), (byte) 1, (byte) 30,
                new WheelTimeDialog.OnWheelSetListener() {
                    public void onSet(Dialog d, byte hour, byte minute) {
                        picked[0] = hour;
                        picked[1] = minute;
                    }

                    public void onClose(Dialog d) {
                    }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        // The root's first child holds the wheels and index 1 is taken as the minute wheel, so a
        // change in the dialog's child order breaks this lookup.
        WheelView minutes = (WheelView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        // Two rows are two fifths of the wheel height, so one row counts as a fifth; with a height
        // of 500 the drag covers 200 pixels.
        float x = minutes.getWidth() / 2f, y = minutes.getHeight() / 2f, rows = 2 * minutes.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of a quarter each, 200 ms apart, reach the full drag; moving the finger up
        // takes the minute from 30 to 32.
        for (int step = 1; step <= 4; step++) {
            minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * step, MotionEvent.ACTION_MOVE, x, y - rows * step / 4, 0));
        }
        minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - rows, 0));
        ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, picked[0]);
        assertEquals(32, picked[1]);
        dialog.dismiss();
    }

    /** WheelDatePickerDialog sets the day wheel to the month's length, one past its last index. */
    @Test
    public void itemPastTheEndSelectsTheLastItem() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new NumberRangeWheelAdapter(RuntimeEnvironment.getApplication(), 1, 28, Boolean.FALSE));
        // Indices of the 1..28 adapter run from 0 to 27, so asking for 28 lands on 27.
        wheel.setCurrentItem(28);
        assertEquals(27, wheel.getCurrentItem());
    }
}
