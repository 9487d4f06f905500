/*
 * Resource registry subtype carrying the constant "Video" type name.
 */
package com.lanvavex.modiad.data.resource;

public class VideoResourceType extends ResourceRegistry {
    public static final String VIDEO_TYPE = "Video";
}
