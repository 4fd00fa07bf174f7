/*
 * Reacts to a shown Admob interstitial. Every outcome clears admobLoading so that a new request
 * may start. Dismissal also clears admobRetry and requests the next ad, using the context held by
 * the load callback that created this object, which is also how it reaches the manager.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdmobFullScreenCallback extends FullScreenContentCallback {
    final AdmobLoadCallback loadCallback;

    AdmobFullScreenCallback(AdmobLoadCallback loadCallback){
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        loadCallback.adManager.admobLoading = false;
        loadCallback.adManager.admobRetry=false;
        loadCallback.adManager.loadAdmobInterstitial(loadCallback.ctx);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loadCallback.adManager.admobLoading = false;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        loadCallback.adManager.admobLoading = false;
    }
}
