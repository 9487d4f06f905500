/*
 * Resource registry subtype carrying the constant "Call" type name.
 */
package com.lanvavex.modiad.data.resource;

public class CallResourceType extends ResourceRegistry {
    public static final String CALL_TYPE = "Call";
}
