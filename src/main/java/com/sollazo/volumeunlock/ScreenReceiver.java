/*
 * Ties SoundService to the screen state. When the screen turns on, it stops the service and posts
 * the screen-off notification again if that setting is on. When the screen turns off, it starts
 * the service.
 */
package com.sollazo.volumeunlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.AppSettings;
import utils.UtilsView;

public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            context.stopService(new Intent(context, SoundService.class));

            AppSettings appSettings = new AppSettings(context);
            if (appSettings.getShowNotification()) {
                UtilsView.showScreenOffNotification(context);
            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            context.startService(new Intent(context, SoundService.class));
        }
    }
}
