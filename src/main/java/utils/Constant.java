/*
 * Integer IDs for notifications; LOCK_SCREEN_ID identifies the screen-off notification.
 */
package utils;

public class Constant {
    public static final int LOCK_SCREEN_ID = 1234;
    public static final int KEEP_SERVICE_ID = 1235;
}
