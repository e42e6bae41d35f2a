/*
 * Holds the log tag and a DEBUG flag that is not final, so it can change at runtime.
 */
package utils;

public class DebugTAG {
    public static final String TAG = "Volume Unlock";
    public static boolean DEBUG = true;
}
