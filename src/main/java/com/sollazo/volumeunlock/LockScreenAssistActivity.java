/*
 * Requests device-admin activation when it is missing and locks the screen once admin is active.
 * onCreate calls lockScreen, which either locks and finishes or opens the system add-admin screen
 * for a result. onActivityResult then calls lockScreen again on success, or shows a toast when
 * activation was refused, and finishes in both cases.
 */
package com.sollazo.volumeunlock;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;

import utils.UtilsView;

public class LockScreenAssistActivity extends Activity {

    private CheckDevicePolicy checkDevicePolicy;
    /**
     * Request code that links the add-admin result back to lockScreen in onActivityResult.
     */
    private final int ACTIVATE_REQUEST = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get device admin status
        checkDevicePolicy = new CheckDevicePolicy(getApplicationContext());
        checkDevicePolicy.testAdminDevice();
        lockScreen();
    }

    private void lockScreen() {
        // testAdminDevice runs again here so the manager and component fields match the current
        // state, for example after the user has just granted admin in onActivityResult.
        if (checkDevicePolicy.testAdminDevice()) {
            try {
                checkDevicePolicy.getDevicePolicyManager().lockNow();
                finish();
            } catch (Exception e) {
            }
        } else {
            activeAdminDevice(ACTIVATE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVATE_REQUEST:
                    lockScreen();
                    break;
            }
        } else {
            UtilsView.showToast(getApplicationContext(), getString(R.string.require_activate_admin));
        }
        finish();
    }

    // Request activate Device Administrator
    private void activeAdminDevice(int requestCode) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, checkDevicePolicy.getAdminReceiver());
        startActivityForResult(intent, requestCode);
    }
}
