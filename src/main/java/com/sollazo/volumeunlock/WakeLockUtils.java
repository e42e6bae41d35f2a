/*
 * Wraps PowerManager: one method reports whether the device is interactive, and the other briefly
 * forces the screen on.
 */
package com.sollazo.volumeunlock;

import android.content.Context;
import android.os.PowerManager;

import utils.DebugTAG;

public class WakeLockUtils {

    private PowerManager powerManager;

    public WakeLockUtils(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public boolean checkScreenOn() {
        return powerManager.isInteractive();
    }

    /**
     * Wakes the screen. The wake lock releases itself after a short time, so the screen then
     * follows its usual timeout.
     */
    public void unLockScreen() {
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire. Without it,
        // SCREEN_BRIGHT_WAKE_LOCK only keeps a screen that is already on bright.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, DebugTAG.TAG);
        // The 1000 ms timeout is the only release, since no reference to the lock is kept.
        wakeLock.acquire(1000);
    }
}
