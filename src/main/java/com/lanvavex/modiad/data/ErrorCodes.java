/*
 * Numeric error codes 101 to 105, inherited as constants by ModiAD.
 */
package com.lanvavex.modiad.data;

public interface ErrorCodes {
    int ERROR_101 = 101;

    int ERROR_102 = 102;

    int ERROR_103 = 103;

    int ERROR_104 = 104;

    int ERROR_105 = 105;
}
