package com.lanvavex.modiad.process;

public class ProcessFlags {
    public static int FLAG_ONE = 1;
    public static int FLAG_TWO = 2;
    public static int FLAG_FOUR = 4;

    /**
     * Tests bits of ProcessConfig.timeout; for example timeout 6 sets FLAG_TWO and FLAG_FOUR but
     * not FLAG_ONE.
     */
    public static boolean isFlagSet(int f) {
        return (ProcessConfig.timeout & f) > 0;
    }
}
