/*
 * Robolectric tests of the three lock paths: the launcher activity, the notification tap, and the
 * admin dialog's confirm flow. Each path locks only when AdminReceiver is an active device admin,
 * which the tests set through the DevicePolicyManager shadow; otherwise the path opens
 * DeviceAdminDialogActivity. Locking is read as the keyguard-locked state of KeyguardManager.
 */
package com.sollazo.volumeunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.Constant;
import utils.UtilsView;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    private final ComponentName admin = new ComponentName(app, AdminReceiver.class);

    private boolean locked() {
        return ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    @Test
    public void launcherLockLocksWithAdminElseAsksForIt() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The package must declare exactly two launcher activities; adding or removing one breaks
        // this count.
        assertEquals(2, app.getPackageManager().queryIntentActivities(launcher, 0).size());

        Activity activity = Robolectric.buildActivity(LockScreenActivity.class).create().get();
        // Without admin, LockScreenActivity finishes at once after starting
        // DeviceAdminDialogActivity, and nothing is locked.
        assertTrue(activity.isFinishing());
        assertFalse(locked());
        assertEquals(DeviceAdminDialogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Builds a second instance once admin is active: it also finishes, and this time it locks.
        shadowOf(dpm).setActiveAdmin(admin);
        activity = Robolectric.buildActivity(LockScreenActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertTrue(locked());
    }

    @Test
    public void lockNotificationTapLocksOrAsksForAdmin() throws Exception {
        UtilsView.showScreenOffNotification(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(Constant.LOCK_SCREEN_ID);

        // A broadcast with an unrelated action sent straight to LockScreenReceiver must start
        // nothing.
        app.sendBroadcast(new Intent("OTHER").setClass(app, LockScreenReceiver.class));
        // Broadcast delivery is queued on the main looper, so the looper is idled before each
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAdminDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required whenever an activity is started from a context that
        // is not an activity, as happens when the notification is tapped.
        assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(locked());

        shadowOf(dpm).setActiveAdmin(admin);
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked());
        // With admin active, the same tap locks and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Clicks confirm in DeviceAdminDialogActivity and checks that it starts
     * LockScreenAssistActivity. It then builds that activity from the captured intent, so its
     * onCreate issues the admin request.
     */
    private Activity assistFromConfirm() {
        DeviceAdminDialogActivity dialog = Robolectric.setupActivity(DeviceAdminDialogActivity.class);
        dialog.findViewById(R.id.btnConfirm).performClick();
        Intent assist = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenAssistActivity.class.getName(), assist.getComponent().getClassName());
        return Robolectric.buildActivity(LockScreenAssistActivity.class, assist).create().get();
    }

    private Intent adminPrompt(Activity assist) {
        // The admin request must go through startActivityForResult, so that receiveResult can
        // drive the result handler. The extra must name AdminReceiver.
        Intent prompt = shadowOf(assist).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.getAction());
        assertEquals(admin, prompt.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        return prompt;
    }

    @Test
    public void grantingAdminFromDialogLocks() {
        Activity assist = assistFromConfirm();
        Intent prompt = adminPrompt(assist);
        // Admin is marked active before RESULT_OK is delivered, as happens after the user accepts;
        // the handler must then lock and finish.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(assist).receiveResult(prompt, Activity.RESULT_OK, null);
        assertTrue(locked());
        assertTrue(assist.isFinishing());
    }

    @Test
    public void refusingAdminShowsToast() {
        Activity assist = assistFromConfirm();
        // On RESULT_CANCELED there is no lock, a require_activate_admin toast appears, and the
        // activity still finishes.
        shadowOf(assist).receiveResult(adminPrompt(assist), Activity.RESULT_CANCELED, null);
        assertFalse(locked());
        assertEquals(app.getString(R.string.require_activate_admin), ShadowToast.getTextOfLatestToast());
        assertTrue(assist.isFinishing());
    }

    @Test
    public void cancelClosesDialog() {
        DeviceAdminDialogActivity dialog = Robolectric.setupActivity(DeviceAdminDialogActivity.class);
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel only has to finish the dialog activity.
        assertTrue(dialog.isFinishing());
    }
}
