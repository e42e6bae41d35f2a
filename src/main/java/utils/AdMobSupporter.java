/*
 * Loads and shows Google Mobile Ads: a banner taken from the hosting activity's layout, and an
 * interstitial that is displayed as soon as it finishes loading. Every request comes from
 * createAdRequest, and both ad listeners send a fresh request each time a load fails.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sollazo.volumeunlock.R;

public class AdMobSupporter {
    private Context context;
    private AdView adView;

    private InterstitialAd interstitialAd;
    private final String AD_UNIT_INTERSTITIAL_ID = "YOUR_AD_UNIT_ID";

    public AdMobSupporter(Context mActivity) {
        context = mActivity;
    }

    public void initAdView() {
        // The cast requires the constructor's context to be an Activity whose current layout
        // contains the adView view.
        adView = ((Activity) context).findViewById(R.id.adView);
        adView.loadAd(createAdRequest());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure triggers another request, so loading keeps retrying without a limit
                // or delay.
                adView.loadAd(createAdRequest());
            }

            @Override
            public void onAdLoaded() {
                // The banner becomes visible only once an ad has actually arrived.
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }

    public void initInterstitialAd() {
        interstitialAd = new InterstitialAd(context);

        interstitialAd.setAdUnitId(AD_UNIT_INTERSTITIAL_ID);
        interstitialAd.loadAd(createAdRequest());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialAd.loadAd(createAdRequest());
            }

            @Override
            public void onAdLoaded() {
                // Loading and showing are chained, so calling initInterstitialAd alone is enough
                // to display an interstitial.
                showInterstitial();
            }
        });
    }

    public void showInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                try {
                    // Any exception from this reload-and-show attempt is swallowed and nothing is
                    // shown.
                    interstitialAd.loadAd(createAdRequest());
                    interstitialAd.show();
                } catch (Exception e) {

                }
            }
        } else {
            // With no interstitial yet, this creates one and starts its first load before show is
            // called.
            initInterstitialAd();
            interstitialAd.show();
        }
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder()
                .build();

    }

    public AdView getAdView() {
        return adView;
    }
}
