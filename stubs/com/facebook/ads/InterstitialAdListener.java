/* Stand-in for the Facebook Audience Network (an ad service, not rebuilt): only what app.ui.AdManager calls. Nothing is fetched or drawn. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
