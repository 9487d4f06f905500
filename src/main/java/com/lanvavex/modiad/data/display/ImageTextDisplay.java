/*
 * Display group with one static slot (null until setInstance) and public child-view name strings.
 */
package com.lanvavex.modiad.data.display;

public class ImageTextDisplay extends DisplayGroup {
    private static ImageTextDisplay instance;
    /**
     * These names are non-final statics and match the strings in LayoutTypes; keep both in step if
     * one changes.
     */
    public static String IMAGE_LEFT = "ImageLeft";
    public static String IMAGE_RIGHT = "ImageRight";
    public static String TEXT_FIRST = "TextFirst";
    public static String TEXT_SECOND = "TextSecond";
    public static String IMAGE_BANNER = "ImageBanner";

    public static void setInstance(ImageTextDisplay imageTextDisplay) {
        instance = imageTextDisplay;
    }

    public static ImageTextDisplay getInstance() {
        return instance;
    }
}
