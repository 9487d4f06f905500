/*
 * Display group with one static slot, read back by getInstance as null until setInstance stores
 * one.
 */
package com.lanvavex.modiad.data.display;

public class ImageBannerDisplay extends DisplayGroup {
    private static ImageBannerDisplay instance;
    /**
     * Not final, so any code can reassign this type name.
     */
    public static String IMAGEBANNER_TYPE = "Imagebanner";

    public static void setInstance(ImageBannerDisplay imagebannerDisplay) {
        instance = imagebannerDisplay;
    }

    public static ImageBannerDisplay getInstance() {
        return instance;
    }
}
