/*
 * Resource registry subtype carrying the constant "Web" type name.
 */
package com.lanvavex.modiad.data.resource;

public class WebResourceType extends ResourceRegistry {
    public static final String WEB_TYPE = "Web";
}
