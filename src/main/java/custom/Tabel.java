package custom;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A hisab result table: a title, the method name, rows of step name and value, then summary
 * rows. Texts may hold simple HTML ("<b>..." marks a bold row). getCount and getCountRingkasan
 * give the index of the last row (-1 when there is none), so a caller adds a row when its index
 * is above it.
 */
public class Tabel extends LinearLayout {
    private final TextView titel, metode;
    private final LinearLayout rows, summary;

    public Tabel(Context context) {
        this(context, null);
    }

    public Tabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titel = text(this);
        titel.setGravity(Gravity.CENTER_HORIZONTAL);
        titel.setTextSize(18);
        metode = text(this);
        metode.setGravity(Gravity.CENTER_HORIZONTAL);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        summary = new LinearLayout(context);
        summary.setOrientation(VERTICAL);
        addView(summary);
    }

    private TextView text(LinearLayout parent) {
        TextView view = new TextView(getContext());
        parent.addView(view, parent.getOrientation() == VERTICAL
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private TextView cell(LinearLayout parent, int index, int column) {
        return (TextView) ((LinearLayout) parent.getChildAt(index)).getChildAt(column);
    }

    public void setTitelGarapan(String text) {
        titel.setText(Html.fromHtml(text));
    }

    public void setMetode(String text) {
        metode.setText(Html.fromHtml(text));
    }

    public int getCount() {
        return rows.getChildCount() - 1;
    }

    public void addRow() {
        LinearLayout row = new LinearLayout(getContext());
        text(row);
        text(row);
        rows.addView(row);
    }

    public void setRowTitle(int index, String text) {
        cell(rows, index, 0).setText(Html.fromHtml(text));
    }

    public void setRowValue(int index, String text) {
        cell(rows, index, 1).setText(Html.fromHtml(text));
    }

    public void removeRows() {
        rows.removeAllViews();
    }

    public int getCountRingkasan() {
        return summary.getChildCount() - 1;
    }

    public void addSummaryRow() {
        text(summary);
    }

    public void setSummary(int index, String text) {
        ((TextView) summary.getChildAt(index)).setText(Html.fromHtml(text));
    }

    /** Empties every text and drops the rows and summary rows. */
    public void clearData() {
        titel.setText("");
        metode.setText("");
        rows.removeAllViews();
        summary.removeAllViews();
    }
}
