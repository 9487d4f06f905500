/*
 * Maps resource names to ResourceInfo entries; putResource replaces any entry of the same name,
 * and getResource returns null for unknown ones.
 */
package com.lanvavex.modiad.data.resource;

import java.util.HashMap;

public class ResourceRegistry {
    private HashMap<String, ResourceInfo> resources = new HashMap<String, ResourceInfo>();

    public ResourceInfo getResource(String resName) {
        return resources.get(resName);
    }

    public void putResource(String resName, ResourceInfo resource) {
        resources.put(resName, resource);
    }
}
