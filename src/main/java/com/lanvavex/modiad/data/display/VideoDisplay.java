/*
 * Display group with one static slot; getInstance returns null until setInstance stores a value.
 */
package com.lanvavex.modiad.data.display;

public class VideoDisplay extends DisplayGroup {
    private static VideoDisplay instance;
    public static final String VIDEO_TYPE = "Video";

    public static void setInstance(VideoDisplay videoDisplay) {
        instance = videoDisplay;
    }

    public static VideoDisplay getInstance() {
        return instance;
    }
}
