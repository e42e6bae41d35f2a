/*
 * Robolectric tests of the broadcast paths: screen off and on through the receiver ScreenService
 * registers, SoundService's looping track, wakeups on volume change, start at boot, and admin
 * toasts. Every broadcast goes through send, which idles the main looper so that receivers have
 * run before any assert. AppSettings values are written first to choose which branch a receiver
 * takes.
 */
package com.sollazo.volumeunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DeviceAdminReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import utils.AppSettings;
import utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Without this idle, the asserts would run before onReceive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffAndOnThroughReceiverOfRunningScreenService() {
        ServiceController<ScreenService> screenService = Robolectric.buildService(ScreenService.class).create();
        // create() does not call onStartCommand, so the test calls it directly; the intent is
        // unused, so null is passed.
        assertEquals(Service.START_STICKY, screenService.get().onStartCommand(null, 0, 1));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Screen off starts SoundService and screen on stops it. While the notification setting is
        // off, screen on posts nothing.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(SoundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(SoundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(manager).getNotification(Constant.LOCK_SCREEN_ID));

        // With the notification setting on, screen on posts the lock notification.
        new AppSettings(app).setShowNotification(true);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertNotNull(shadowOf(manager).getNotification(Constant.LOCK_SCREEN_ID));

        // After destroy, the receiver is unregistered, so a screen-off broadcast starts nothing.
        screenService.destroy();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void soundServicePlaysSilenceUntilStopped() {
        ServiceController<SoundService> soundService = Robolectric.buildService(SoundService.class).create();
        // audioTrack is private and read by reflection, so renaming the field breaks this test.
        AudioTrack track = ReflectionHelpers.getField(soundService.get(), "audioTrack");
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        soundService.destroy();
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
    }

    @Test
    public void volumeKeyWakesScreenOnlyWhenOffAndEnabled() {
        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The SDK has no public constant for this action, so the string is written out.
        Intent volumeChanged = new Intent("android.media.VOLUME_CHANGED_ACTION");
        // With unlock disabled, no wake lock is taken.
        send(volumeChanged);
        assertNull(ShadowPowerManager.getLatestWakeLock());

        new AppSettings(app).setEnableUnLock(true);
        // Unlock is enabled, but the device is still interactive, which is Robolectric's default,
        // so again no wake lock is taken.
        send(volumeChanged);
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // With the screen off and unlock enabled, a lock with ACQUIRE_CAUSES_WAKEUP is acquired.
        // It is still held here because the 1000 ms timeout has not passed on the test clock.
        shadowOf(powerManager).setIsInteractive(false);
        send(volumeChanged);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // mFlags is a private field of WakeLock, read by reflection.
        int flags = ReflectionHelpers.getField(wakeLock, "mFlags");
        assertTrue((flags & PowerManager.ACQUIRE_CAUSES_WAKEUP) != 0);

        // Clearing makes the final null check see only locks taken after this point.
        ShadowPowerManager.clearWakeLocks();
        new AppSettings(app).setEnableUnLock(false);
        send(volumeChanged);
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void bootStartsServicesOnlyWhenStartOnBootIsSet() {
        // With start on boot off, boot starts nothing and leaves unlock disabled.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(new AppSettings(app).getEnableUnLock());

        // Clicking the start-on-boot switch only saves the setting; it starts no service.
        Robolectric.setupActivity(MainActivity.class).findViewById(R.id.scStartOnBoot).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Boot then turns unlock on in the settings and starts ScreenService before SoundService.
        assertTrue(new AppSettings(app).getEnableUnLock());
        assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(SoundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void adminEnabledAndDisabledShowToasts() {
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        // The admin broadcasts are aimed explicitly at AdminReceiver, and each must show its own
        // toast.
        send(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        assertEquals(app.getString(R.string.activated_admin), ShadowToast.getTextOfLatestToast());
        send(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED).setComponent(admin));
        assertEquals(app.getString(R.string.deactivated_admin), ShadowToast.getTextOfLatestToast());
    }
}
