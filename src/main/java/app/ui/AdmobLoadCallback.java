/*
 * Receives the result of an Admob interstitial request. Success stores the ad in AdManager's
 * static field and attaches a full-screen callback linked back to this object. Failure clears the
 * stored ad and admobLoading and sets admobRetry, so the next schedule or show call reloads.
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdmobLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context ctx;

    AdmobLoadCallback(AdManager adManager,Context ctx){
        this.adManager = adManager;
        this.ctx = ctx;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        adManager.admobInterstitial = interstitialAd;
        adManager.admobInterstitial.setFullScreenContentCallback(new AdmobFullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        adManager.admobInterstitial = null;
        adManager.admobLoading = false;
        adManager.admobRetry = true;
    }
}
