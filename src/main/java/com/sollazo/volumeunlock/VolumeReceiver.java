/*
 * On each broadcast it receives, calls WakeLockUtils.unLockScreen, but only while checkScreenOn
 * reports the screen as off and the unlock setting is enabled; otherwise it does nothing.
 */
package com.sollazo.volumeunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.AppSettings;

public class VolumeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WakeLockUtils wakeLockUtils = new WakeLockUtils(context);
        AppSettings appSettings = new AppSettings(context);

        if (!wakeLockUtils.checkScreenOn() && appSettings.getEnableUnLock()) {
                wakeLockUtils.unLockScreen();
        }
    }
}
