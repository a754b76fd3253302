/*
 * Subclass of WheelHorizontalView that adds no behaviour; each constructor passes its arguments
 * straight to the matching superclass constructor.
 */
package net.dorsabex.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelHorizontalView;

public class IHorizontalSpinner extends WheelHorizontalView {
    public IHorizontalSpinner(Context context) {
        super(context);
    }

    /**
     * The form used when the view is inflated from XML.
     */
    public IHorizontalSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IHorizontalSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
