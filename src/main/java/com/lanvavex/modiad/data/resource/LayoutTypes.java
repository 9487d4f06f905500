/*
 * Resource registry subtype carrying non-final name strings that match those in ImageTextDisplay.
 */
package com.lanvavex.modiad.data.resource;

public class LayoutTypes extends ResourceRegistry {
    public static String IMAGE_LEFT = "ImageLeft";
    public static String IMAGE_RIGHT = "ImageRight";
    public static String TEXT_FIRST = "TextFirst";
    public static String TEXT_SECOND = "TextSecond";
    public static String IMAGE_BANNER = "ImageBanner";
}
