/*
 * Switches the field to the sans-serif family after the superclass constructor has applied the XML
 * attributes, so any family set in the layout is replaced.
 */
package com.beldetia.wms.common_utils.custom_texts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the Roboto (sans-serif) family. The style set in XML (android:textStyle) is kept.
 */
public class RobottoEditText extends EditText {

    public RobottoEditText(Context context) {
        super(context);
        init();
    }

    public RobottoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RobottoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Typeface current = getTypeface();
        // The style is read from the typeface the XML produced. When there is no typeface yet,
        // normal is used.
        setTypeface(Typeface.SANS_SERIF, current != null ? current.getStyle() : Typeface.NORMAL);
    }
}
