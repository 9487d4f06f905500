/*
 * Display item that also keeps named child items; putChild replaces any child of the same name,
 * and getChild returns null for unknown names.
 */
package com.lanvavex.modiad.data.display;

import java.util.HashMap;

public class DisplayGroup extends DisplayItem {
    private HashMap<String, DisplayItem> children = new HashMap<String, DisplayItem>();

    public DisplayItem getChild(String viewName) {
        return children.get(viewName);
    }

    public void putChild(String viewName, DisplayItem child) {
        children.put(viewName, child);
    }
}
