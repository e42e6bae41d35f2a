/*
 * Locks the screen at once when admin rights are active, and otherwise opens the confirmation
 * dialog that leads to activation. Either way it finishes inside onCreate without setting any
 * layout, so it shows nothing of its own.
 */
package com.sollazo.volumeunlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckDevicePolicy checkDevicePolicy = new CheckDevicePolicy(this);
        if (checkDevicePolicy.testAdminDevice()) {
            checkDevicePolicy.getDevicePolicyManager().lockNow();
        } else {
            final Intent intentDeviceAdmin = new Intent(this, DeviceAdminDialogActivity.class);
            intentDeviceAdmin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentDeviceAdmin);
        }
        finish();
    }
}
