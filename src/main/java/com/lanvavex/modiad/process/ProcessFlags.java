package com.lanvavex.modiad.process;

public class ProcessFlags {
    public static int FLAG_MANUAL_AD = 1;
    public static int FLAG_DEFAULT_DISPLAY = 2;
    public static int FLAG_FOUR = 4;

    /**
     * Tests bits of ProcessConfig.auth; for example auth 6 sets FLAG_DEFAULT_DISPLAY and FLAG_FOUR
     * but not FLAG_MANUAL_AD.
     */
    public static boolean isFlagSet(int f) {
        return (ProcessConfig.auth & f) > 0;
    }
}
