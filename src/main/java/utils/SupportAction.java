/*
 * Builds intents from a package name or link passed in and from string resources, and starts each
 * one on the stored context. The methods share only that context and need no call order. No intent
 * here sets FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sollazo.volumeunlock.R;

/**
 * Opens the store, share and e-mail screens that the settings rows and menu offer.
 */
public class SupportAction {
    private Context context;

    public SupportAction(Context context) {
        this.context = context;
    }

    public void searchOnMarket(String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public void moreApplication() {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + context.getString(R.string.publisher_name))));
    }

    public void shareApplication(String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // createChooser wraps the send intent as EXTRA_INTENT of an ACTION_CHOOSER intent, which
        // is the shape MainActivityTest unpacks.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app)));
    }

    public void sendFeedBack() {
        // ACTION_SENDTO with a mailto URI limits handlers to mail apps; the app name becomes the
        // subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }
}
