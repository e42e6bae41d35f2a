/*
 * Checks whether AdminReceiver is an active device administrator, and keeps the
 * DevicePolicyManager and component from that check so callers can lock the screen or remove the
 * admin.
 */
package com.sollazo.volumeunlock;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public class CheckDevicePolicy {

    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminReceiver;
    private Context context;

    public CheckDevicePolicy(Context ctx) {
        this.context = ctx;
    }

    /**
     * Call this before either getter: it fills both fields, so the getters return null until it
     * has run.
     */
    public boolean testAdminDevice() {
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminReceiver = new ComponentName(context, AdminReceiver.class);
        return devicePolicyManager.isAdminActive(adminReceiver);
    }

    public DevicePolicyManager getDevicePolicyManager() {
        return devicePolicyManager;
    }

    public ComponentName getAdminReceiver() {
        return adminReceiver;
    }
}
