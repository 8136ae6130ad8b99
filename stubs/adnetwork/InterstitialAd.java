/*
 * Stand-in for the ad network, which is not part of this project and is not rebuilt here.
 * show() puts up a plain "Ad" dialog that the user closes, so a shown interstitial can be seen.
 */
package adnetwork;

import android.app.Activity;
import android.app.AlertDialog;

public class InterstitialAd {
    private final Activity mActivity;

    public InterstitialAd(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        new AlertDialog.Builder(mActivity).setMessage("Ad").setPositiveButton("Close", null).show();
    }
}
