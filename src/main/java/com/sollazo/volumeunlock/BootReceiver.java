/*
 * On any broadcast it receives, restarts the screen and sound services if start-on-boot is saved
 * as on, and first turns the unlock setting on so the rest of the app sees it as enabled.
 */
package com.sollazo.volumeunlock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.AppSettings;

public class BootReceiver extends BroadcastReceiver {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        //Start Service
        AppSettings appSettings = new AppSettings(context);
        // With start-on-boot off, nothing runs and the unlock setting is left as it was.
        if (appSettings.getStartOnBoot()) {
            appSettings.setEnableUnLock(true);
            context.startService(new Intent(context, ScreenService.class));
            context.startService(new Intent(context, SoundService.class));
        }
    }
}
