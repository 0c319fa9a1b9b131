/*
 * Draws a vertical picker without child views. Each frame it asks the adapter for up to seven row
 * views, measures and lays them out itself, and draws them shifted by the current item and a pixel
 * offset. Drags and flings go through a GestureDetector into scrollRows, which turns the offset
 * into whole-row steps of the current item. A Scroller runs flings and the closing snap, and
 * computeScroll feeds it into scrollRows frame by frame. The row height comes from measuring the
 * current item's view, and listeners hear each change of the current item.
 */
package wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;

import wheelui.TextArrayWheelAdapter;
import wheelui.WheelChangeListener;

/**
 * A vertical picker: shows ROWS rows of its adapter with the current item centred on a band, and
 * moves by dragging or flinging. Each change of the current item is told to the listeners.
 */
public class WheelView extends View {
    private static final int ROWS = 5;
    private final ArrayList<WheelChangeListener> listeners = new ArrayList<>();
    /**
     * One cached row view per drawn slot, handed back to the adapter for reuse. There are two more
     * slots than ROWS, so a row sliding in at either edge during a scroll is already drawn.
     */
    private final View[] rows = new View[ROWS + 2];
    private final Paint band = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestures;
    private TextArrayWheelAdapter adapter;
    /** Pixels the rows are moved past the current item, towards the next items when positive. */
    private int current, offset, lastY, rowHeight = 1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        band.setColor(0x220000F0);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap, so the finger takes over from where the rows
                // stand.
                scroller.forceFinished(true);
                // Keeps a scrolling parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the last finger position minus the new one, so moving the finger up gives
                // a positive step towards the next items.
                scrollRows((int) dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The scroller starts at 0, so lastY is reset for the deltas computeScroll takes.
                // The velocity is negated to match the sign scrollRows uses, so a finger flung
                // down moves towards earlier items.
                lastY = 0;
                scroller.fling(0, 0, 0, (int) -vy, 0, 0, -1000000, 1000000);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(TextArrayWheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        // Clamps the kept index into the new adapter's range, which tells the listeners if the
        // index moves. requestLayout is needed because the row height comes from the adapter's
        // views.
        setCurrentItem(current);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    /** An index past either end selects the first or last item. */
    public void setCurrentItem(int index) {
        offset = 0;
        moveTo(index);
    }

    public void addChangingListener(WheelChangeListener listener) {
        listeners.add(listener);
    }

    private void moveTo(int index) {
        int old = current;
        // With no adapter the result is 0; an empty adapter also gives max(0, min(index, -1)) = 0.
        current = adapter == null ? 0 : Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        invalidate();
        if (old != current) {
            // Listeners are called over a copy, so one of them may add or remove listeners while
            // being told.
            for (WheelChangeListener listener : new ArrayList<>(listeners)) {
                listener.onWheelChanged(this, old, current);
            }
        }
    }

    private void scrollRows(int dy) {
        if (adapter == null) return;
        // Rounds the whole offset to rows. For example, rowHeight 40, offset 15 and dy 10 give
        // round(25 / 40) = 1, so the target is the next item.
        int target = current + Math.round((float) (offset + dy) / rowHeight);
        int old = current;
        moveTo(target);
        // Only the steps actually taken are removed from the offset: in the example above, 15 + 10
        // - 40 = -15, so the new item sits 15 px short of the band. At an end, the clamped steps
        // stay in the offset for the check below.
        offset += dy - (current - old) * rowHeight;
        // Past the first or last item the offset is dropped, so the list cannot be pulled beyond
        // its ends.
        if ((current == 0 && offset < 0) || (current == adapter.getItemsCount() - 1 && offset > 0)) {
            offset = 0;
        }
        invalidate();
    }

    private void snap() {
        if (offset != 0) {
            lastY = 0;
            // Animates the offset back to 0 over 200 ms; computeScroll feeds the deltas, which add
            // up to -offset, into scrollRows.
            scroller.startScroll(0, 0, 0, -offset, 200);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        // A plain release snaps at once. After a fling the scroller is still running, so
        // computeScroll snaps when it ends.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) snap();
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollRows(scroller.getCurrY() - lastY);
            lastY = scroller.getCurrY();
            // A snap started here is run in turn by the following frames.
            if (scroller.isFinished()) snap();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (adapter != null && adapter.getItemsCount() > 0) {
            rows[0] = adapter.getItemView(current, rows[0], null);
            rows[0].measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // Kept at least 1 so scrollRows never divides by zero; with no items, the last height
            // stays.
            rowHeight = Math.max(1, rows[0].getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(rowHeight * ROWS, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a height of 200 and rows of 40 put the band at 80..120 and the next item's
        // row at 120 - offset.
        int centreTop = (getHeight() - rowHeight) / 2;
        canvas.drawRect(0, centreTop, getWidth(), centreTop + rowHeight, band);
        if (adapter == null) return;
        for (int slot = 0; slot < rows.length; slot++) {
            // Slots 0..6 map to current - 3 .. current + 3; indexes outside the items are skipped
            // and leave their cached view unused.
            int index = current + slot - rows.length / 2;
            if (index < 0 || index >= adapter.getItemsCount()) continue;
            View row = rows[slot] = adapter.getItemView(index, rows[slot], null);
            row.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            row.layout(0, 0, getWidth(), rowHeight);
            canvas.save();
            canvas.translate(0, centreTop + (index - current) * rowHeight - offset);
            row.draw(canvas);
            canvas.restore();
        }
    }
}
