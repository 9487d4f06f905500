/*
 * Static service endpoints. registerUrl has a fixed default, and the others start out null.
 */
package com.lanvavex.modiad.process;

public class ServerUrls {
    public static String registerUrl = "http://203.0.113.10:8080/media-adPushPro/register!add.action";
    public static String arsUrl;
    public static String ddsUrl;
    public static String casUrl;
    public static String acsUrl;
    public static String assUrl;
    public static String adsUrl;
}
