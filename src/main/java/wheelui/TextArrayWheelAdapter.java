/*
 * Turns a fixed array of strings into text rows for a WheelView. getItemView reuses the cached
 * view only when it is a text view, sets the row's text, then calls configureItemText. Subclasses
 * can override configureItemText to restyle a row.
 */
package wheelui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Gives a WheelView one text row per item. Subclasses restyle a row in configureItemText, which
 * getItemView calls after setting the row's text.
 */
public class TextArrayWheelAdapter {
    private final Context context;
    private final String[] items;
    private int textSize = 24;

    public TextArrayWheelAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        // Any other kind of cached view, or none, is replaced by a new text view. The index must
        // lie within items; parent is not used.
        AppCompatTextView view = cachedView instanceof AppCompatTextView
                ? (AppCompatTextView) cachedView : new AppCompatTextView(context);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setText(items[index]);
        configureItemText(view);
        return view;
    }

    protected void configureItemText(AppCompatTextView view) {
        view.setTextColor(0xFF101010);
        view.setGravity(Gravity.CENTER);
        // setTextSize with a plain number is in sp. A size changed through setItemTextSize shows
        // on the next getItemView, which a WheelView calls on each draw.
        view.setTextSize(textSize);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /** Size in sp of the rows' text. */
    public void setItemTextSize(int size) {
        textSize = size;
    }
}
