/*
 * Ties ScreenReceiver's life to the service: a new receiver is registered for screen on and off in
 * onCreate and unregistered in onDestroy, so broadcasts reach it only between those two calls.
 */
package com.sollazo.volumeunlock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps ScreenReceiver registered while it runs: the screen on and off broadcasts reach only a
 * receiver registered at run time.
 */
public class ScreenService extends Service {

    private ScreenReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate again and so registers a fresh receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregisters the same instance that onCreate registered; ReceiversTest checks that a
        // screen-off broadcast after destroy starts nothing.
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
