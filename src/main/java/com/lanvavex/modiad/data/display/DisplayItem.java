/*
 * Base display node holding an Android Bundle of extras, keyed by the string constants below, plus
 * an optional layout rectangle.
 */
package com.lanvavex.modiad.data.display;

import android.os.Bundle;

public class DisplayItem {
    public static final String SCALE_TYPE_KEY = "ScaleType";
    public static final String LOCATION_KEY = "Location";
    /**
     * Extras must be stored and read through this constant so both sides use the same key string.
     */
    public static final String TEXT_SIZE_KEY = "TextSaize";
    public static final String BACK_COLOR_KEY = "BackColor";
    public static final String FORE_COLOR_KEY = "ForeColor";

    public static final String PADDING_KEY = "Padding";
    public static final String ALPHA_KEY = "Alpha";


    public Bundle extras = new Bundle();
    /**
     * Null until setLayout is called; getLayout simply returns the current reference.
     */
    private DisplayLayout layout;

    public DisplayLayout getLayout() {
        return this.layout;
    }

    public void setLayout(DisplayLayout layout) {
        this.layout = layout;
    }
    public static final int SCALE_TYPE_0 = 0;
    public static final int SCALE_TYPE_1 = 1;
    public static final int SCALE_TYPE_2 = 2;
    public static final int SCALE_TYPE_3 = 3;

    public static final int LOCATION_TYPE_1 = 1;
}
