/*
 * Display group with one static slot; getInstance returns whatever setInstance last stored, or
 * null before that.
 */
package com.lanvavex.modiad.data.display;

public class WebBannerDisplay extends DisplayGroup {
    private static WebBannerDisplay instance;
    public static String WEBBANNER_TYPE = "Webbanner";

    public static void setInstance(WebBannerDisplay webbannerDisplay) {
        instance = webbannerDisplay;
    }

    public static WebBannerDisplay getInstance() {
        return instance;
    }
}
