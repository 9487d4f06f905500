/*
 * Resource registry subtype carrying a non-final "BigImage" type name.
 */
package com.lanvavex.modiad.data.resource;

public class BigImageResourceType extends ResourceRegistry {
    public static String BIG_IMAGE_TYPE = "BigImage";
}
