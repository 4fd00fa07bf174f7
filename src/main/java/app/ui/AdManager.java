/*
 * Loads and shows banner and interstitial ads from three networks: two through the Google Mobile
 * Ads SDK (named Admob and Adx here) and one through the Facebook Audience Network SDK. Each ad
 * type is switched on by a boolean preference and takes its unit id from preferences, falling back
 * to a string resource. Interstitial state is static: a load flag blocks overlapping requests, the
 * callback classes store a loaded ad or set a retry flag, and each schedule or show call reloads
 * once when that flag is set. To show an interstitial, call scheduleXShow to build the task, then
 * postXShowTask to run showXInterstitial on the UI thread.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import mairen.studio.bead.R;

public class AdManager {
    /**
     * Preferences are read on every call, so a changed toggle or unit id takes effect on the next
     * load without rebuilding this object.
     */
    SharedPreferences prefs;
    /**
     * The load and retry flags are static, so every AdManager instance and the callback classes
     * share them. A load flag is set when a request starts and blocks further requests until a
     * callback or a retry path clears it.
     */
    public static boolean admobLoading = false;
    /**
     * A failed load sets this flag. The next scheduleAdmobShow or showAdmobInterstitial call
     * clears both flags and requests again, so a failure is retried only when a show is attempted.
     */
    public static boolean admobRetry = false;
    private Handler admobShowHandler;
    /**
     * scheduleAdmobShow stores this task and postAdmobShowTask posts it. Until the first schedule
     * it is null, so posting shows nothing.
     */
    private Runnable admobShowTask;
    public static boolean adxLoading = false;
    public static boolean adxRetry = false;
    private Handler adxShowHandler;
    private Runnable adxShowTask;
    public static boolean fbLoading = false;
    public static boolean fbRetry = false;
    private Handler fbShowHandler;
    private Runnable fbShowTask;
    /**
     * These ad objects are static, so they outlive any single AdManager. The two Google ones are
     * set by the load callbacks on success and set to null on failure.
     */
    static com.facebook.ads.InterstitialAd fbInterstitial;
    static InterstitialAd admobInterstitial;
    static InterstitialAd adxInterstitial;

    public AdManager( Context activityContext){
        prefs = PreferenceManager.getDefaultSharedPreferences(activityContext);
    }

    private AdSize getAdaptiveBannerSize(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Adaptive banners take a width in density-independent pixels. A 1080 px wide screen at
        // density 2.625 gives 1080 / 2.625 = 411.4, truncated to 411.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        AdSize adaptiveSize;
        // The height is picked for the orientation at call time.
        adaptiveSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
        return adaptiveSize;
    }

    public void loadAdmobBanner(Context ctx, RelativeLayout adViewContainer, AdSize adSize, boolean half) {
        // Nothing is requested unless the device is online and isABanner is true. The default of
        // false keeps the banner off until the preference enables it.
        if(NetworkChecker.getInstance(ctx).isOnline(ctx) && prefs.getBoolean("isABanner", false)){
        AdView adView = new AdView(ctx);
        adView.setAdUnitId(prefs.getString("ABanner",ctx.getResources().getString(R.string.ABanner)));
        adView.setAdSize(getAdaptiveBannerSize(ctx));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load hides and empties the container, so no blank strip stays on
                // screen.
                adViewContainer.setVisibility(View.GONE);
                adViewContainer.setBackgroundColor(Color.TRANSPARENT);
                adViewContainer.removeAllViews();
            }
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The view is added only once it has loaded, replacing any earlier banner, and
                // the container hidden by an earlier failure is shown again.
                adViewContainer.removeAllViews();
                adViewContainer.addView(adView);
                adViewContainer.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // When half is true the banner sits at the top of its container, otherwise at the bottom;
        // either way it is centered horizontally.
        adLayoutParams.addRule((half) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adLayoutParams);
        }else{
            // When offline or disabled, the container is hidden and cleared, which also removes a
            // banner added by an earlier call.
            adViewContainer.setVisibility(View.GONE);
            adViewContainer.setBackgroundColor(Color.TRANSPARENT);
            adViewContainer.removeAllViews();
        }
    }

    public void loadAdmobInterstitial(Context ctx) {
        // A request starts only when the device is online, the ad is enabled and no request is
        // pending. A loaded but unshown ad also keeps admobLoading true, so it is not replaced.
        if(NetworkChecker.getInstance(ctx).isOnline(ctx) && prefs.getBoolean("isAFull", false) && admobLoading == false) {
            admobLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(ctx, prefs.getString("AFull", ctx.getResources().getString(R.string.AFull)),
                    adRequest, new AdmobLoadCallback(this,ctx.getApplicationContext()));
        }
    }

    public void scheduleAdmobShow(Activity activity, Context ctx) {
        try {
            // Each call replaces the task, so postAdmobShowTask uses the activity passed here most
            // recently.
            admobShowTask = new ShowAdmobInterstitialTask(this, activity, ctx);
            // After a failed load, clearing both flags starts a fresh request. If that request is
            // still pending when the show task runs, admobInterstitial is null and nothing is
            // shown.
            if(admobRetry==true){
                admobLoading = false;
                admobRetry = false;
                loadAdmobInterstitial(ctx);
            }
        } catch (Exception ignore) {
        }
    }

    public void loadAdxBanner(Context ctx, RelativeLayout adViewContainer, AdSize adSize, boolean half) {
        // This follows the same flow as the Admob banner, gated by isAdxBanner and using the
        // AdxBanner unit id.
        if(NetworkChecker.getInstance(ctx).isOnline(ctx) && prefs.getBoolean("isAdxBanner", false)){
            AdView adView = new AdView(ctx);
            adView.setAdUnitId(prefs.getString("AdxBanner",ctx.getResources().getString(R.string.AdxBanner)));
            // This banner always uses the fixed standard banner size rather than a width-based
            // adaptive size.
            adView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adViewContainer.setVisibility(View.GONE);
                    adViewContainer.setBackgroundColor(Color.TRANSPARENT);
                    adViewContainer.removeAllViews();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                    adViewContainer.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
            RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.addRule((half) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(adLayoutParams);
        }else{
            adViewContainer.setVisibility(View.GONE);
            adViewContainer.setBackgroundColor(Color.TRANSPARENT);
            adViewContainer.removeAllViews();
        }
    }

    public void loadAdxInterstitial(Context ctx) {
        // The guard matches the Admob interstitial but uses its own flags, so both networks can
        // load at the same time.
        if(NetworkChecker.getInstance(ctx).isOnline(ctx) && prefs.getBoolean("isAdxFull", false) && adxLoading == false) {
            adxLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(ctx, prefs.getString("AdxFull", ctx.getResources().getString(R.string.AdxFull)),
                    adRequest, new AdxLoadCallback(this,ctx.getApplicationContext()));
        }
    }

    public void scheduleAdxShow(Activity activity, Context ctx) {
        try {
            adxShowTask = new ShowAdxInterstitialTask(this, activity, ctx);
            // The retry rule is the same as in scheduleAdmobShow.
            if(adxRetry){
                adxLoading = false;
                adxRetry = false;
                loadAdxInterstitial(ctx);
            }
        } catch (Exception ignore) {
        }
    }

    public void loadFbBanner(Context ctx, RelativeLayout adViewContainer, boolean half, com.facebook.ads.AdSize adSize) {
        // Unlike the Google banners, being offline or disabled leaves the container untouched
        // here.
        if(NetworkChecker.getInstance(ctx).isOnline(ctx) && prefs.getBoolean("isFBanner", false)){
        try {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(ctx.getApplicationContext(),
                    prefs.getString("FBanner",ctx.getResources().getString(R.string.FBanner))
                    , adSize);
            // The view goes into the container before it loads, replacing anything already there.
            adViewContainer.removeAllViews();
            adViewContainer.addView(adView);
            // The cast holds because the container is a RelativeLayout, and addView gave the child
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            if (half == true) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                    // Ad error callback
                    adViewContainer.setBackgroundColor(Color.TRANSPARENT);
                    // Failure hides the container and removes the view added above.
                    adViewContainer.removeAllViews();
                    adViewContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    adViewContainer.setBackgroundColor(Color.parseColor("#557efa"));
                    // Success only tints and shows the container, because the view is already in
                    // it.
                    adViewContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();
            adView.loadAd(loadAdConfig);
            // Any exception thrown while building or loading this banner is swallowed.
            adView.setLayoutParams(params);
        }catch(Exception e){}
        }
    }

    public void loadFbInterstitial(Context ctx) {
        // The guard matches the Google loads, but fbLoading is cleared only on dismissal or by the
        // retry paths, not by onError or onAdLoaded.
        if(NetworkChecker.getInstance(ctx).isOnline(ctx) && prefs.getBoolean("isFFull", false) && fbLoading == false){
        fbLoading = true;
            // Every load replaces the static fbInterstitial, so a show always uses the latest
            // request. The replaced ad is destroyed, and the static ad and its listener keep the
            // application context, not an activity.
            if (fbInterstitial != null) fbInterstitial.destroy();
            final Context appContext = ctx.getApplicationContext();
            fbInterstitial = new com.facebook.ads.InterstitialAd(appContext, prefs.getString("FFull",ctx.getResources().getString(R.string.FFull)));

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After dismissal the flags are cleared and the next ad is requested at once
                    // with the application context.
                    fbLoading = false;
                    fbRetry = false;
                    loadFbInterstitial(appContext);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An error leaves fbLoading true. Further loads are then skipped until
                    // scheduleFbShow or showFbInterstitial sees fbRetry and reloads.
                    fbRetry = true;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    fbRetry = false;
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fbInterstitial.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build();
            fbInterstitial.loadAd(loadAdConfig);
        }
    }

    public void scheduleFbShow(Activity activity, Context ctx) {
        try {
            // When offline, the task is not replaced and no retry happens, so a later post runs
            // whatever task was stored before.
            if(NetworkChecker.getInstance(ctx).isOnline(ctx)){
            fbShowTask = new ShowFbInterstitialTask(this, activity, ctx);
            if(fbRetry==true){
                fbLoading = false;
                fbRetry = false;
                loadFbInterstitial(ctx);
            }
            }
        } catch (Exception ignore) {
        }
    }

    public void showAdmobInterstitial(Activity activity, Context ctx) {
        try {
            // admobInterstitial is null until a load succeeds and again after a failed one, so no
            // show is tried in those cases.
            if(prefs.getBoolean("isAFull", false) && admobInterstitial != null){
                admobInterstitial.show(activity);
                // If the last load failed, a new request starts right after the show call.
                if(admobRetry==true){
                    admobLoading = false;
                    admobRetry = false;
                    loadAdmobInterstitial(ctx);
                }
            }
        } catch (Exception ignore) {
        }
    }

    public void postAdmobShowTask() {
        try {
            // Each call makes a new main-looper Handler and posts the task with a 1 ms delay, so
            // it runs on a later turn of the main loop rather than inside the caller.
            admobShowHandler = new Handler(Looper.getMainLooper());
            admobShowHandler.postDelayed(admobShowTask, 1);
        } catch (Exception ignore) {
        }
    }

    public void showAdxInterstitial(Activity activity, Context ctx) {
        try {
            if(prefs.getBoolean("isAdxFull", false) && adxInterstitial != null){
                adxInterstitial.show(activity);
                if(adxRetry==true){
                    adxLoading = false;
                    adxRetry = false;
                    loadAdxInterstitial(ctx);
                }
            }
        } catch (Exception ignore) {
        }
    }

    public void postAdxShowTask() {
        try {
            // Posting works as in postAdmobShowTask, with the task stored by scheduleAdxShow.
            adxShowHandler = new Handler(Looper.getMainLooper());
            adxShowHandler.postDelayed(adxShowTask, 1);
        } catch (Exception ignore) {
        }
    }

    public void showFbInterstitial(Context ctx) {
        try {
            if(NetworkChecker.getInstance(ctx).isOnline(ctx)){
            if(prefs.getBoolean("isFFull", false) && fbInterstitial != null){
                // The ad object exists as soon as a load starts, so isAdLoaded is checked to keep
                // an ad that is still loading or has failed from being shown.
                if(fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                    if(fbRetry==true){
                        fbLoading = false;
                        fbRetry = false;
                        loadFbInterstitial(ctx);
                    }
                }
            }
            }
        } catch (Exception ignore) {
        }
    }

    public void postFbShowTask() {
        try {
            // Posting works as for the Google tasks; scheduleFbShow must have stored a task first.
            fbShowHandler = new Handler(Looper.getMainLooper());
            fbShowHandler.postDelayed(fbShowTask, 1);
        } catch (Exception ignore) {
        }
    }
}
