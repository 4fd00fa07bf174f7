/*
 * Reacts to a shown Adx interstitial. Every outcome clears adxLoading so that a new request may
 * start. Dismissal also clears adxRetry and requests the next ad, using the context and manager
 * held by the load callback that created this object.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdxFullScreenCallback extends FullScreenContentCallback {
    final AdxLoadCallback loadCallback;

    AdxFullScreenCallback(AdxLoadCallback loadCallback){
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        loadCallback.adManager.adxLoading = false;
        loadCallback.adManager.adxRetry=false;
        loadCallback.adManager.loadAdxInterstitial(loadCallback.ctx);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loadCallback.adManager.adxLoading = false;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        loadCallback.adManager.adxLoading = false;
    }
}
