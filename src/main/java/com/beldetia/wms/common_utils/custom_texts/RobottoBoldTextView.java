/*
 * Shows its text in the platform's default bold typeface, set after the superclass constructor so
 * it replaces any typeface or style given in the layout.
 */
package com.beldetia.wms.common_utils.custom_texts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the bold Roboto (sans-serif) typeface.
 */
public class RobottoBoldTextView extends TextView {

    public RobottoBoldTextView(Context context) {
        super(context);
        init();
    }

    public RobottoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobottoBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // DEFAULT_BOLD fixes both the family and the bold style, so an italic set in XML is not
        // kept.
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
