package com.lanvavex.modiad.data.resource;

/**
 * Plain holder of public URL and text fields, any of which may be null.
 */
public class ResourceInfo {
    public String iconUrl;
    public String imageUrl;
    public String clickUrl;
    public String title;
    public String description;
    public String targetUrl;
}
