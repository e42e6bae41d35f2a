/*
 * Robolectric tests of MainActivity, the settings screen. Each switch saves its AppSettings value
 * and starts or stops services or the lock notification. Each row and menu item must start an
 * intent or show a dialog. The helpers open a fresh activity per call and take the next started
 * intent from that instance's shadow, so one test's intents never leak into another check. String
 * resources and the manifest version are compared literally, so editing them breaks these tests.
 */
package com.sollazo.volumeunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import utils.AdMobSupporter;
import utils.AppSettings;
import utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity open() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * The intent returned comes only from this click, because the activity is new.
     */
    private Intent clickRow(int id) {
        MainActivity activity = open();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent selectMenu(int id) {
        MainActivity activity = open();
        // onOptionsItemSelected must return true for these ids; RoboMenuItem supplies nothing but
        // the id.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(id)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensSettingsScreenShowingSavedSettings() {
        AppSettings settings = new AppSettings(app);
        // Settings saved before creation must appear on the switches. Start on boot is left unset
        // and is expected off.
        settings.setEnableUnLock(true);
        settings.setShowNotification(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Relies on versionName 1.0 in the manifest.
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.txtVersionName)).getText().toString());
        assertTrue(checked(activity, R.id.scEnable));
        assertFalse(checked(activity, R.id.scStartOnBoot));
        assertTrue(checked(activity, R.id.scShowLockNotification));
        for (int id : new int[]{R.id.btnUninstall, R.id.btnFeedback, R.id.btnTryNewApp, R.id.btnChangeLog, R.id.btnRateApp, R.id.btnShareApp}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        // No ad ever loads here, so the banner is expected to stay GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // Loading the saved state starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static boolean checked(MainActivity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void unlockSwitchSavesAndStartsOrStopsServices() {
        MainActivity activity = open();
        View scEnable = activity.findViewById(R.id.scEnable);
        // The first click switches unlock on, saves true and starts ScreenService.
        scEnable.performClick();
        assertTrue(new AppSettings(app).getEnableUnLock());
        assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        scEnable.performClick();
        assertFalse(new AppSettings(app).getEnableUnLock());
        // Switching off saves false and stops ScreenService and then SoundService, in that order
        // in the shadow's stop queue.
        assertEquals(ScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(SoundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationSwitchPostsAndCancelsLockNotification() {
        MainActivity activity = open();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        activity.findViewById(R.id.scShowLockNotification).performClick();
        Notification notification = shadowOf(manager).getNotification(Constant.LOCK_SCREEN_ID);
        // The title comes from a string resource. FLAG_NO_CLEAR keeps the notification from being
        // cleared by the user.
        assertEquals("Screen Off", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertTrue(new AppSettings(app).getShowNotification());

        activity.findViewById(R.id.scShowLockNotification).performClick();
        // The second click cancels the notification under the same id and saves false.
        assertNull(shadowOf(manager).getNotification(Constant.LOCK_SCREEN_ID));
        assertFalse(new AppSettings(app).getShowNotification());
    }

    @Test
    public void uninstallWithoutAdminOpensSystemPrompt() {
        // With no active admin, the row goes straight to ACTION_DELETE for this package.
        Intent intent = clickRow(R.id.btnUninstall);
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.sollazo.volumeunlock", intent.getDataString());
    }

    @Test
    public void uninstallWithAdminConfirmsThenRemovesAdmin() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        shadowOf(dpm).setActiveAdmin(admin);
        MainActivity activity = open();
        activity.findViewById(R.id.btnUninstall).performClick();
        // With an active admin, the row first shows a confirm dialog and starts nothing, because
        // Android blocks uninstalling an app whose device admin is active.
        assertNull(shadowOf(activity).getNextStartedActivity());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button must remove the admin and then start ACTION_DELETE. Idling lets work
        // posted by the button run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackRowSendsMail() {
        Intent intent = clickRow(R.id.btnFeedback);
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The address and subject come from the feedback_email and app_name strings.
        assertEquals("mailto:YOUR_FEEDBACK_EMAIL", intent.getDataString());
        assertEquals("Volume Unlock", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moreAppsOpensMakersStoreListing() {
        // The row and the menu item must build the same listing URI from publisher_name.
        String listing = "market://search?q=pub:YOUR_PUBLISHER_NAME";
        assertEquals(listing, clickRow(R.id.btnTryNewApp).getDataString());
        assertEquals(listing, selectMenu(R.id.action_moreApp).getDataString());
    }

    @Test
    public void changeLogDialogShowsAsset() throws Exception {
        clickRow(R.id.btnChangeLog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = dialog.findViewById(R.id.webViewChangeLog);
        // The dialog's WebView must load the changelog asset. Opening the asset then checks that
        // the file exists, since open throws otherwise.
        assertEquals("file:///android_asset/changelog.html", shadowOf(webView).getLastLoadedUrl());
        app.getAssets().open("changelog.html").close();
    }

    @Test
    public void rateOpensStorePageOfThisPackage() {
        String page = "market://details?id=com.sollazo.volumeunlock";
        assertEquals(page, clickRow(R.id.btnRateApp).getDataString());
        // The rate row and menu item both point at this package's own store page.
        assertEquals(page, selectMenu(R.id.action_voteApp).getDataString());
    }

    @Test
    public void shareOffersStoreLinkInChooser() {
        String link = "https://play.google.com/store/apps/details?id=com.sollazo.volumeunlock";
        // The row and the menu item must each produce a chooser wrapping a plain-text send of the
        // store link.
        for (Intent chooser : new Intent[]{clickRow(R.id.btnShareApp), selectMenu(R.id.action_share)}) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void adsServeNothingThroughTheLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Runs the activity through pause, resume, stop and destroy to exercise its ad lifecycle
        // calls; the test passes if nothing throws.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // Calling showInterstitial after destroy, with nothing loaded, must not throw.
        new AdMobSupporter(activity).showInterstitial();
    }
}
