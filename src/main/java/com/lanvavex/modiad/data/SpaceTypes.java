/*
 * Integer space-type constants 1 to 7, inherited by ModiAD.
 */
package com.lanvavex.modiad.data;

public interface SpaceTypes {
    int SPACE_TYPE_1 = 1;
    int SPACE_TYPE_2 = 2;
    int SPACE_TYPE_3 = 3;
    int SPACE_TYPE_4 = 4;
    int SPACE_TYPE_5 = 5;
    int SPACE_TYPE_6 = 6;
    int SPACE_TYPE_7 = 7;
}
