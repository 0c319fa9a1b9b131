package wheelui;

import wheel.WheelView;

/**
 * Told by a WheelView each time its current item changes.
 */
public interface WheelChangeListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
