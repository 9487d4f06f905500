/*
 * Plain holder of text, link, file name, message and phone fields for one resource.
 */
package com.lanvavex.modiad.data.resource;

public class ResourceInfo {
    public String text;
    public String webUrl;
    public String fileName;
    public String sms;
    public String phoneNumber;
    public String targetUrl;
}
