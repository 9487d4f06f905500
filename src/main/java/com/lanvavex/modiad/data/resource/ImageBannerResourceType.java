/*
 * Resource registry subtype carrying a non-final "ImageBanner" type name.
 */
package com.lanvavex.modiad.data.resource;

public class ImageBannerResourceType extends ResourceRegistry {
    public static String IMAGE_BANNER_TYPE = "ImageBanner";
}
