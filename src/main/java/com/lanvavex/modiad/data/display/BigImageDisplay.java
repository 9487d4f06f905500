/*
 * Display group with one static slot, written by setInstance and read by getInstance, which
 * returns null until set.
 */
package com.lanvavex.modiad.data.display;

public class BigImageDisplay extends DisplayGroup {
    private static BigImageDisplay instance;
    public static final String BIG_IMAGE_TYPE = "BigImage";

    public static void setInstance(BigImageDisplay bigImageDisplay) {
        instance = bigImageDisplay;
    }

    public static BigImageDisplay getInstance() {
        return instance;
    }
}
