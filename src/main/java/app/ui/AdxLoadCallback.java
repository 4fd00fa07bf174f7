/*
 * Receives the result of an Adx interstitial request. Success stores the ad in AdManager's static
 * field and attaches a full-screen callback linked back here. Failure clears the ad and adxLoading
 * and sets adxRetry, so the next schedule or show call reloads.
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdxLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context ctx;

    AdxLoadCallback(AdManager adManager,Context ctx){
        this.adManager = adManager;
        this.ctx = ctx;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        adManager.adxInterstitial = interstitialAd;
        adManager.adxInterstitial.setFullScreenContentCallback(new AdxFullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        adManager.adxInterstitial = null;
        adManager.adxLoading = false;
        adManager.adxRetry = true;
    }
}
