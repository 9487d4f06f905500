package com.lanvavex.modiad.process;

/**
 * Endpoint addresses; only registerUrl has a default, the rest stay null until assigned.
 */
public class ServerUrls {
    public static String registerUrl = "http://203.0.113.10:8080/media-adPushPro/register!add.action";
    public static String adRequestUrl;
    public static String adCheckUrl;
    public static String adListUrl;
    public static String adReportUrl;
    public static String adDownloadUrl;
    public static String adClickUrl;
}
