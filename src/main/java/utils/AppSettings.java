/*
 * Stores four boolean user options in the private "volume_lock" SharedPreferences file, each read
 * and written through its own key constant.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    private static final String ENABLE_LOCK = "enable lock";
    private static final String START_ON_BOOT = "start on boot";
    private static final String SHOW_NOTIFICATION = "show notification";
    private static final String KEEP_SOUND_SERVICE = "KEEP_SOUND_SERVICE";

    private SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("volume_lock", Context.MODE_PRIVATE);
    }

    public void setEnableUnLock(boolean value) {
        // apply commits in the background, but the new value is visible to the getters on this
        // same preferences object right away.
        preferences.edit().putBoolean(ENABLE_LOCK, value).apply();
    }

    public boolean getEnableUnLock() {
        // Returns false until the option has been saved, so the lock starts disabled.
        return preferences.getBoolean(ENABLE_LOCK, false);
    }

    public void setStartOnBoot(boolean value) {
        preferences.edit().putBoolean(START_ON_BOOT, value).apply();
    }

    public boolean getStartOnBoot() {
        return preferences.getBoolean(START_ON_BOOT, false);
    }

    public void setShowNotification(boolean value) {
        preferences.edit().putBoolean(SHOW_NOTIFICATION, value).apply();
    }

    public boolean getShowNotification() {
        return preferences.getBoolean(SHOW_NOTIFICATION, false);
    }

    public void setKeepSoundService(boolean isStart) {
        preferences.edit().putBoolean(KEEP_SOUND_SERVICE, isStart).apply();
    }

    public boolean getKeepSoundService() {
        // Unlike the other three options, this one defaults to true when it has never been set.
        return preferences.getBoolean(KEEP_SOUND_SERVICE, true);
    }

}
