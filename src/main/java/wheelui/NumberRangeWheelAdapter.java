package wheelui;

import android.content.Context;

/**
 * Items min..max, written plainly or through a String.format pattern such as "%02d". The flag
 * the callers pass (TRUE in the Hijri pickers, false elsewhere) is taken but nothing they show
 * says what it changes, so it changes nothing.
 */
public class NumberRangeWheelAdapter extends TextArrayWheelAdapter {

    public NumberRangeWheelAdapter(Context context, int min, int max, Boolean flag) {
        this(context, min, max, null, flag);
    }

    public NumberRangeWheelAdapter(Context context, int min, int max, String format, boolean flag) {
        super(context, texts(min, max, format));
    }

    private static String[] texts(int min, int max, String format) {
        String[] texts = new String[max - min + 1];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = format == null ? String.valueOf(min + i) : String.format(format, min + i);
        }
        return texts;
    }
}
