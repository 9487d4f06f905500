/*
 * Mutable rectangle of left, top, right and bottom edges tied to the DisplayItem it was built for;
 * setBounds overwrites all four edges together.
 */
package com.lanvavex.modiad.data.display;

public class DisplayLayout {
    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * Final and package-private, so the owner cannot change after construction.
     */
    final DisplayItem owner;

    public DisplayLayout(DisplayItem owner, int left, int top, int right, int bottom) {
        this.owner = owner;
        setBounds(left, top, right, bottom);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
