/*
 * Holds one ad's ids, space, click and layout types, display and resource trees plus backup
 * copies, and a load timestamp checked for expiry.
 */
package com.lanvavex.modiad.data;

import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.resource.ResourceRegistry;

public class ModiAD implements SpaceTypes, ErrorCodes {
    /**
     * Static, so changing it changes the expiry window of every ad at once.
     */
    public static long timeoutMillis = 5000;

    public static int FULLSCREEN_SPACE = 1;
    /**
     * Evaluates to 2.
     */
    public static int BANNER_SPACE = FULLSCREEN_SPACE + 1;

    public String adId;

    public String adDisplayNo;
    public int spaceType;
    public int clickType;
    public int layoutType;
    public boolean loaded;
    public boolean enabled = true;
    private long loadTime;
    public DisplayGroup display;
    public ResourceRegistry resource;

    public DisplayGroup backupDisplay;
    public ResourceRegistry backupResource;

    public synchronized void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Example: loaded at 10000 ms and checked at 15000 ms gives 5000 >= 5000, so expired; an unset
     * load time of 0 always counts as expired.
     */
    public boolean isExpired() {
        long c_time = System.currentTimeMillis();
        long d_time = c_time - getLoadTime();
        return d_time >= timeoutMillis;
    }

    public synchronized long getLoadTime() {
        return this.loadTime;
    }
}
