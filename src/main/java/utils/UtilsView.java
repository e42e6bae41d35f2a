/*
 * Static UI helpers that show short or long toasts and post an ongoing, minimum-priority
 * notification. Tapping that notification sends the LOCK_SCREEN_RECEIVER broadcast to
 * LockScreenReceiver.
 */
package utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.sollazo.volumeunlock.LockScreenReceiver;
import com.sollazo.volumeunlock.R;

public class UtilsView {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showScreenOffNotification(Context mContext) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);


        Intent lockScreen = new Intent(mContext, LockScreenReceiver.class);
        lockScreen.setAction("LOCK_SCREEN_RECEIVER");
        // Because the request code stays fixed at 1 and FLAG_UPDATE_CURRENT is set, repeated calls
        // update one PendingIntent instead of creating new ones.
        PendingIntent pIntentLock = PendingIntent.getBroadcast(mContext, 1, lockScreen, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle("Screen Off")
                .setContentText("Tap to Screen Off")
                .setContentInfo("Volume Unlock")
                .setSmallIcon(R.drawable.ic_stat_lock_outline)
                .setPriority(Notification.PRIORITY_MIN)
                .setContentIntent(pIntentLock);


        Notification notification = mBuilder.build();
        // FLAG_NO_CLEAR keeps the notification from being removed when the user clears all
        // notifications.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The assert is checked only when assertions are enabled; otherwise a null manager fails
        // on the next line.
        assert mNotificationManager != null;
        // The fixed ID means calling this again replaces the existing notification instead of
        // stacking another one.
        mNotificationManager.notify(Constant.LOCK_SCREEN_ID, notification);
    }
}
