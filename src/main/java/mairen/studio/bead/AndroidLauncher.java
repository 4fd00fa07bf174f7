/*
 * Builds the Android activity: a RelativeLayout with the libGDX game view and, over it, a
 * full-size container for banners. onCreate stores the activity in a static field, requests one
 * banner chosen by the saved switches and preloads the interstitials of all three networks.
 * showFullAd schedules and posts a show for each network, and removeAds turns every ad switch off
 * and empties the banner container on the UI thread.
 */
package mairen.studio.bead;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdSize;

import app.ui.AdManager;
import game.MainGame;

/**
 * The activity Android starts: the libGDX game view with a banner container over it.
 */
public class AndroidLauncher extends AndroidApplication {
    /**
     * Set in onCreate, so code without a reference to the activity can reach it after the activity
     * has been created.
     */
    public static AndroidLauncher instance;
    public SharedPreferences prefs;
    AdManager adManager;
    RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        RelativeLayout layout = new RelativeLayout(this);
        // The game view is added first, so the ad container added next is drawn above it.
        layout.addView(initializeForView(new MainGame(), new AndroidApplicationConfiguration()));
        adContainer = new RelativeLayout(this);
        // The container covers the whole parent so that the banner can be placed anywhere over the
        // game.
        layout.addView(adContainer, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        adManager = new AdManager(this);
        // Each banner call hides and empties the container when its own switch is off, so only
        // the network whose switch is on is asked.
        if (prefs.getBoolean("isFBanner", false)) {
            // The FB switch takes precedence over the Adx switch; with neither on, the AdMob
            // banner is requested.
            adManager.loadFbBanner(this, adContainer, false, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else if (prefs.getBoolean("isAdxBanner", false)) {
            adManager.loadAdxBanner(this, adContainer, AdSize.BANNER, false);
        } else {
            adManager.loadAdmobBanner(this, adContainer, AdSize.BANNER, false);
        }
        // All three interstitials are requested whichever banner was chosen.
        adManager.loadAdmobInterstitial(this);
        adManager.loadAdxInterstitial(this);
        adManager.loadFbInterstitial(this);
    }

    /** Shows the interstitial of whichever network is switched on and has one loaded. */
    public void showFullAd() {
        adManager.scheduleAdmobShow(this, this);
        adManager.postAdmobShowTask();
        adManager.scheduleAdxShow(this, this);
        adManager.postAdxShowTask();
        adManager.scheduleFbShow(this, this);
        adManager.postFbShowTask();
    }

    public void removeAds() {
        // Views may only be changed on Android's UI thread, and this method may be called from the
        // game's render thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All seven switches are cleared together; apply saves them in the background,
                // while the in-memory values change at once.
                prefs.edit().putBoolean("isABanner", false).putBoolean("isAFull", false)
                        .putBoolean("isAdxBanner", false).putBoolean("isAdxFull", false)
                        .putBoolean("isFBanner", false).putBoolean("isFFull", false)
                        .putBoolean("isClickShowFull", false).apply();
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    public void rateApp() {
        // Opens the store page for this app's own package name.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }
}
