/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): only what app.ui.AdManager calls. Nothing is fetched or drawn. */
package com.google.android.gms.ads;

public class AdError {
}
