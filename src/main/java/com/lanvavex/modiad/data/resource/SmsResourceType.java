/*
 * Resource registry subtype carrying the constant "SMS" type name.
 */
package com.lanvavex.modiad.data.resource;

public class SmsResourceType extends ResourceRegistry {
    public static final String SMS_TYPE = "SMS";
}
