package custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.solletor.lanrafen.AppState;
import com.solletor.lanrafen.LanrafenSettings;

import app.lanrafen.ColorIds;
import app.lanrafen.DimenIds;
import app.lanrafen.DrawableIds;

/**
 * One day cell of the month grid: the day number, the date in the other calendar and the pasaran
 * name, over a ring that marks today (the ring is the "active date" view callers keep in
 * AppState.headerImageView / footerImageView), with a dot for a day that has an agenda.
 */
public class Tgl extends FrameLayout {

    private static final String[] HIJRI_KEYS = {"FontHijriHari", "FontHijriPasaran", "FontHijriTgl1", "FontHijriTgl2", "FontHijriTgl3"};
    private static final String[] MASEHI_KEYS = {"FontMasehiHari", "FontMasehiPasaran", "FontMasehiTgl1", "FontMasehiTgl2", "FontMasehiTgl3"};
    private static Typeface arabic;

    private final AppCompatImageView ring;
    private final AppCompatTextView dayView;
    private final AppCompatTextView otherView;
    private final AppCompatTextView pasaranView;
    private final View eventMark;
    private boolean emptyCell;

    public Tgl(Context context) {
        this(context, null);
    }

    public Tgl(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring = new AppCompatImageView(context);
        ring.setVisibility(INVISIBLE);
        addView(ring, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        dayView = addText(column);
        otherView = addText(column);
        pasaranView = addText(column);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        eventMark = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getResources().getColor(ColorIds.colorTodayText));
        eventMark.setBackground(dot);
        eventMark.setVisibility(INVISIBLE);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        addView(eventMark, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // The month renderers read the stored sizes of both grids, so the defaults are stored
        // here, as the font size dialog stores them, before a grid is first filled.
        if (AppState.preferences != null) {
            storeDefaults(HIJRI_KEYS, new int[]{DimenIds.hijriHariSize, DimenIds.pasaranSize, DimenIds.hijriTgl1Size, DimenIds.hijriTgl2Size, DimenIds.hijriTgl3Size});
            storeDefaults(MASEHI_KEYS, new int[]{DimenIds.masehiHariSize, DimenIds.pasaranSize, DimenIds.masehiTgl1Size, DimenIds.masehiTgl2Size, DimenIds.masehiTgl3Size});
        }
    }

    private AppCompatTextView addText(LinearLayout column) {
        AppCompatTextView text = new AppCompatTextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setIncludeFontPadding(false);
        column.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    private void storeDefaults(String[] keys, int[] dimens) {
        for (int i = 0; i < keys.length; i++) {
            if (AppState.preferences.getValue(keys[i]).equals("")) {
                AppState.preferences.putValue(keys[i], String.valueOf(getResources().getDimension(dimens[i])));
            }
        }
    }

    private Typeface arabicFont() {
        if (arabic == null) {
            arabic = Typeface.createFromAsset(getContext().getAssets(), "fonts/DFArabic.ttf");
        }
        return arabic;
    }

    /**
     * A filled cell gets its day, the other calendar's day and the pasaran; a cell outside the
     * month gets only emptyText (the neighbouring month's day), dimmed. The Hijri numbers use the
     * Arabic font.
     */
    public void setTexts(CharSequence dayText, CharSequence otherDayText, CharSequence emptyText, CharSequence pasaranText, boolean hijri) {
        emptyCell = dayText.length() == 0;
        dayView.setText(emptyCell ? emptyText : dayText);
        otherView.setText(otherDayText);
        pasaranView.setText(pasaranText);
        dayView.setTextColor(getResources().getColor(emptyCell ? ColorIds.colorSecondaryText : ColorIds.colorPrimaryText));
        otherView.setTextColor(getResources().getColor(ColorIds.colorSecondaryText));
        pasaranView.setTextColor(getResources().getColor(ColorIds.colorSecondaryText));
        dayView.setTypeface(hijri ? arabicFont() : Typeface.DEFAULT);
        otherView.setTypeface(hijri ? Typeface.DEFAULT : arabicFont());
        setSizeFont(hijri);
    }

    /** Applies the stored sizes: Tgl1 the day, Tgl2 the other date, Tgl3 a day outside the month. */
    public void setSizeFont(boolean hijri) {
        String[] keys = hijri ? HIJRI_KEYS : MASEHI_KEYS;
        dayView.setTextSize(Float.parseFloat(AppState.preferences.getValue(keys[emptyCell ? 4 : 2])));
        otherView.setTextSize(Float.parseFloat(AppState.preferences.getValue(keys[3])));
        pasaranView.setTextSize(Float.parseFloat(AppState.preferences.getValue(keys[1])));
    }

    public void setToday(boolean today) {
        if (today) {
            int[] rings = {DrawableIds.lingkaran1, DrawableIds.lingkaran2, DrawableIds.lingkaran3, DrawableIds.lingkaran4, DrawableIds.lingkaran5, DrawableIds.lingkaran6,
                    DrawableIds.lingkaran7, DrawableIds.lingkaran8, DrawableIds.lingkaran9, DrawableIds.lingkaran10, DrawableIds.lingkaran11, DrawableIds.lingkaran12};
            ring.setImageResource(rings[LanrafenSettings.colorTandaTanggalNow % 12]);
        }
        ring.setVisibility(today ? VISIBLE : INVISIBLE);
    }

    public void setHasEvent(boolean hasEvent) {
        eventMark.setVisibility(hasEvent ? VISIBLE : INVISIBLE);
    }

    public void setPasaran(boolean show) {
        pasaranView.setVisibility(show ? VISIBLE : GONE);
    }

    public void markFriday() {
        dayView.setTextColor(getResources().getColor(ColorIds.hijriHeaderAccent));
    }

    public void markHoliday() {
        dayView.setTextColor(getResources().getColor(ColorIds.sundayHeader));
    }

    public void markFridayHijri() {
        markFriday();
    }

    public void markHolidayHijri() {
        markHoliday();
    }

    /** The today ring. */
    public AppCompatImageView getTglAktif() {
        return ring;
    }
}
