/*
 * Handles a broadcast with the custom action LOCK_SCREEN_RECEIVER. It locks the screen when admin
 * rights are active, and otherwise opens the admin confirmation dialog, following the same steps
 * as LockScreenActivity but from a receiver.
 */
package com.sollazo.volumeunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockScreenReceiver extends BroadcastReceiver {
    public static final int REQUEST_WIDGET_LOCK = 400;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("LOCK_SCREEN_RECEIVER".equals(intent.getAction())) {
            CheckDevicePolicy checkDevicePolicy = new CheckDevicePolicy(context);
            if (checkDevicePolicy.testAdminDevice()) {
                checkDevicePolicy.getDevicePolicyManager().lockNow();
            } else {
                final Intent intentDeviceAdmin = new Intent(context, DeviceAdminDialogActivity.class);
                // NEW_TASK is required because a receiver's context has no activity task to start
                // the dialog in.
                intentDeviceAdmin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentDeviceAdmin);
            }
        }
    }
}
