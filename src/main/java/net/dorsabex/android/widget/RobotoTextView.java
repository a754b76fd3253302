/*
 * Sets a TextView's face from the system sans-serif families, picking family and style at the same
 * index of two parallel arrays.
 */
package net.dorsabex.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with the app's sans-serif faces: setCustomFont(0) bold, 1 regular, 2 light and
 * 3 medium bold.
 */
public class RobotoTextView extends TextView {

    /**
     * Indexes must stay aligned with STYLES.
     */
    private static final String[] FAMILIES = {"sans-serif", "sans-serif", "sans-serif-light", "sans-serif-medium"};
    private static final int[] STYLES = {Typeface.BOLD, Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD};

    public RobotoTextView(Context context) {
        super(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Font 2 gives sans-serif-light, normal; a font outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setCustomFont(int font) {
        setTypeface(Typeface.create(FAMILIES[font], STYLES[font]));
    }
}
