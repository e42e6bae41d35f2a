/*
 * Tells the user when this app's device-admin status changes: one toast when admin rights are
 * removed and a longer one when they are granted.
 */
package com.sollazo.volumeunlock;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import utils.UtilsView;

public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other admin broadcast matches neither check and shows nothing.
        if (DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED.equals(intent.getAction())) {
            UtilsView.showToast(context, context.getString(R.string.deactivated_admin));
        } else if (DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED.equals(intent.getAction())) {
            UtilsView.showLongToast(context, context.getString(R.string.activated_admin));
        }
    }
}
