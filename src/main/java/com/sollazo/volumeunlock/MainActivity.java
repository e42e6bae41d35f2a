/*
 * Settings screen for the app. Three switches write straight into AppSettings. The unlock switch
 * also starts ScreenService, or stops both services; the boot switch only saves its value; the
 * notification switch shows or cancels the screen-off notification. Six rows share one click
 * listener that dispatches by view id to the uninstall, feedback, more apps, change log, share and
 * rating actions. An AdMob banner is created in onCreate and follows the activity's resume, pause
 * and destroy calls.
 */
package com.sollazo.volumeunlock;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.AdMobSupporter;
import utils.AppSettings;
import utils.Constant;
import utils.SupportAction;
import utils.UtilsView;

public class MainActivity extends AppCompatActivity {

    private SwitchCompat scVolumePower, scStartOnBoot, scShowLockNotification;
    private LinearLayout btnUninstall, btnFeedback, btnTryNewApp, btnChangeLog, btnRateApp, btnShareApp;
    private AdMobSupporter admobSupporter;
    private AppSettings appSettings;
    private TextView txtVersionName;
    /**
     * Built once in onCreate, before any switch listener can fire, and reused for every start and
     * stop call.
     */
    private Intent screenService, soundService;
    /**
     * Shared by all six rows. It compares the clicked view's id with each field's id, so every
     * field must be assigned before a click arrives; onCreate assigns them before attaching this
     * listener.
     */
    private View.OnClickListener myClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A fresh SupportAction is made on each click, with this activity as its context.
            SupportAction supportAction = new SupportAction(MainActivity.this);
            int id = v.getId();

            if (id == btnUninstall.getId()) {
                createDialogUninstall();
            } else if (id == btnFeedback.getId()) {
                supportAction.sendFeedBack();
            } else if (id == btnTryNewApp.getId()) {
                supportAction.moreApplication();
            } else if (id == btnChangeLog.getId()) {
                createChangeLogDialog();
            } else if (id == btnShareApp.getId()) {
                // The share link is the store details page with the runtime package name appended
                // as the id parameter.
                String linkApp = "https://play.google.com/store/apps/details?id=" + getPackageName();
                supportAction.shareApplication(linkApp);
            } else if (id == btnRateApp.getId()) {
                supportAction.searchOnMarket(getPackageName());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        admobSupporter = new AdMobSupporter(this);
        // initAdView must run before onResume, onPause and onDestroy, since each of them calls
        // getAdView on this object.
        admobSupporter.initAdView();

        appSettings = new AppSettings(this);

        soundService = new Intent(this, SoundService.class);
        screenService = new Intent(this, ScreenService.class);

        txtVersionName = findViewById(R.id.txtVersionName);
        // setVersionName writes into txtVersionName, so the view lookup has to come first.
        setVersionName();

        scVolumePower = findViewById(R.id.scEnable);
        // The saved value is applied before the listener is attached, so restoring the switch does
        // not write settings or start services.
        scVolumePower.setChecked(appSettings.getEnableUnLock());
        scVolumePower.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appSettings.setEnableUnLock(isChecked);

                // Turning on starts only ScreenService, because ScreenReceiver starts SoundService
                // when the screen goes off. Turning off stops both services, so neither keeps
                // running.
                if (isChecked) {
                    startService(screenService);
                } else {
                    stopService(screenService);
                    stopService(soundService);
                }
            }
        });

        scStartOnBoot = findViewById(R.id.scStartOnBoot);
        scStartOnBoot.setChecked(appSettings.getStartOnBoot());
        scStartOnBoot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is only saved here; BootReceiver reads it the next time it receives a
                // broadcast.
                appSettings.setStartOnBoot(isChecked);
            }
        });

        scShowLockNotification = findViewById(R.id.scShowLockNotification);
        scShowLockNotification.setChecked(appSettings.getShowNotification());
        scShowLockNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is saved first, because ScreenReceiver reads it to post the
                // notification again each time the screen turns on.
                appSettings.setShowNotification(isChecked);

                if (isChecked) {
                    UtilsView.showScreenOffNotification(MainActivity.this);
                } else {
                    // The screen-off notification is posted under LOCK_SCREEN_ID.
                    cancelNotification(Constant.LOCK_SCREEN_ID);
                }
            }
        });

        btnUninstall = findViewById(R.id.btnUninstall);
        btnFeedback = findViewById(R.id.btnFeedback);
        btnTryNewApp = findViewById(R.id.btnTryNewApp);
        btnChangeLog = findViewById(R.id.btnChangeLog);
        btnRateApp = findViewById(R.id.btnRateApp);
        btnShareApp = findViewById(R.id.btnShareApp);

        btnUninstall.setOnClickListener(myClick);
        btnFeedback.setOnClickListener(myClick);
        btnTryNewApp.setOnClickListener(myClick);
        btnChangeLog.setOnClickListener(myClick);
        btnRateApp.setOnClickListener(myClick);
        btnShareApp.setOnClickListener(myClick);
    }

    /**
     * Shows the app_version string, a space, then the installed versionName; for versionName x the
     * text reads app_version followed by " x". If the package lookup fails, the text is left
     * unchanged.
     */
    private void setVersionName() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionName = getResources().getString(R.string.app_version) + " " + versionName;
            txtVersionName.setText(versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public void createChangeLogDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The layout is inflated with a null parent because the dialog, not an existing layout,
        // becomes its container.
        final View view = getLayoutInflater().inflate(R.layout.changelog_layout, null);

        WebView webView = view.findViewById(R.id.webViewChangeLog);
        // The change log is a bundled asset page loaded into the dialog's WebView.
        webView.loadUrl("file:///android_asset/changelog.html");

        // The OK button has no listener, so tapping it only dismisses the dialog.
        builder.setTitle(R.string.changelog).setPositiveButton(android.R.string.ok, null)
                .setView(view).show();
    }

    /**
     * Android will not uninstall a package that is an active device admin. With admin active, the
     * user confirms, the admin is removed, and only then does the uninstall screen open; without
     * admin, it goes straight to uninstall.
     */
    private void createDialogUninstall() {
        final CheckDevicePolicy checkDevicePolicy = new CheckDevicePolicy(this);
        if (!checkDevicePolicy.testAdminDevice()) {
            uninstallApp();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.uninstall_app)
                    .setMessage(R.string.uninstall_description)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // removeActiveAdmin uses the component that testAdminDevice stored
                            // above, so that check must run before this listener.
                            checkDevicePolicy.getDevicePolicyManager().removeActiveAdmin(checkDevicePolicy.getAdminReceiver());
                            uninstallApp();
                        }
                    }).setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
        }

    }

    private void uninstallApp() {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // ACTION_DELETE with a package: URI opens the system uninstall prompt for this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Removes a posted notification by its id; if nothing is posted under that id, the call has no
     * visible effect.
     */
    private void cancelNotification(int id) {
        NotificationManager ntm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        ntm.cancel(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result = true;
        SupportAction supportAction = new SupportAction(MainActivity.this);
        // Three menu items repeat row actions; any other item goes to the superclass, and its
        // result is returned.
        switch (item.getItemId()) {
            case R.id.action_share:
                // Unlike the row handler, this link has the package id fixed in the string instead
                // of reading getPackageName.
                String linkApp = "https://play.google.com/store/apps/details?id=com.sollazo.volumeunlock";
                supportAction.shareApplication(linkApp);
                break;
            case R.id.action_voteApp:
                supportAction.searchOnMarket(getPackageName());
                break;
            case R.id.action_moreApp:
                supportAction.moreApplication();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad view is resumed and paused together with the activity, so it stops its work while
        // the screen is hidden.
        admobSupporter.getAdView().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        admobSupporter.getAdView().pause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // The ad view is destroyed before super.onDestroy, while the activity is still intact.
        admobSupporter.getAdView().destroy();
        super.onDestroy();
    }
}
