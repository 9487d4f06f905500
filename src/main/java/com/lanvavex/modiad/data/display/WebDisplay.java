/*
 * Display group with one static slot; getInstance returns null until setInstance stores one.
 */
package com.lanvavex.modiad.data.display;

public class WebDisplay extends DisplayGroup {
    private static WebDisplay instance;
    public static final String WEB_TYPE = "Web";

    public static void setInstance(WebDisplay webDisplay) {
        instance = webDisplay;
    }

    public static WebDisplay getInstance() {
        return instance;
    }
}
