/*
 * Holds one interstitial ad built for the given activity and shows it on each onShowInterstitial
 * call.
 */
package cyralia.com.vna.common;

import android.app.Activity;

import adnetwork.InterstitialAd;

public class FunctionCommon {
    private InterstitialAd mInterstitialAd;

    public FunctionCommon(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity);
    }

    public void onShowInterstitial() {
        mInterstitialAd.show();
    }
}
