/* Stand-in for the Facebook Audience Network (an ad service, not rebuilt): only what app.ui.AdManager calls. Nothing is fetched or drawn. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
