/*
 * Tests under Robolectric for the ad retry flags through the AdMob and Adx callbacks, the network
 * check, the progress bar and the toast queue. AdManager keeps its flags and interstitials in
 * static fields, so each test starts from values reset in setUp and reads the results straight
 * from those fields. The progress bar and toast tests start the game through Host and inspect
 * private fields by reflection.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import mairen.studio.bead.Host;

/** AdManager's flags through its callbacks, the network check, the progress bar and toasts. */
@RunWith(RobolectricTestRunner.class)
public class UiTest {
    private Context ctx;

    /**
     * The static ad fields outlive each test, so they are reset here, and both interstitial
     * switches are committed synchronously before any AdManager reads them.
     */
    @Before
    public void interstitialsOn() {
        AdManager.admobLoading = AdManager.adxLoading = AdManager.admobRetry = AdManager.adxRetry = false;
        AdManager.admobInterstitial = AdManager.adxInterstitial = null;
        ctx = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean("isAFull", true).putBoolean("isAdxFull", true).commit();
    }

    /**
     * A failed load clears loading and sets retry; the next scheduled show must then start a new
     * load.
     */
    @Test
    public void aFailedLoadIsRetriedWhenTheNextShowIsScheduled() {
        AdManager ads = new AdManager(ctx);
        AdmobLoadCallback callback = new AdmobLoadCallback(ads, ctx);
        AdManager.admobLoading = true;
        callback.onAdFailedToLoad(new LoadAdError());
        assertNull(AdManager.admobInterstitial);
        assertFalse(AdManager.admobLoading);
        assertTrue(AdManager.admobRetry);
        // Fields are set back to retry and no ad after this call, so the assertions below prove
        // that scheduleAdmobShow, not this call, starts the new load.
        ads.loadAdmobInterstitial(ctx);
        AdManager.admobRetry = true;
        AdManager.admobInterstitial = null;
        ads.scheduleAdmobShow(Robolectric.buildActivity(Activity.class).get(), ctx);
        assertNotNull(AdManager.admobInterstitial);
        assertTrue(AdManager.admobLoading);
        assertFalse(AdManager.admobRetry);
    }

    /**
     * On the Adx full-screen callback, a failed or successful show clears loading, and a dismissal
     * starts a fresh load with a new interstitial and clears retry.
     */
    @Test
    public void aShownAdReleasesLoadingAndItsDismissalLoadsTheNext() {
        AdManager ads = new AdManager(ctx);
        ads.loadAdxInterstitial(ctx);
        assertTrue(AdManager.adxLoading);
        AdxFullScreenCallback full = new AdxFullScreenCallback(new AdxLoadCallback(ads, ctx));
        full.onAdFailedToShowFullScreenContent(new AdError());
        assertFalse(AdManager.adxLoading);
        AdManager.adxLoading = true;
        full.onAdShowedFullScreenContent();
        assertFalse(AdManager.adxLoading);
        Object shown = AdManager.adxInterstitial;
        AdManager.adxRetry = true;
        full.onAdDismissedFullScreenContent();
        assertTrue(AdManager.adxLoading);
        assertFalse(AdManager.adxRetry);
        assertNotSame(shown, AdManager.adxInterstitial);
    }

    /**
     * Robolectric reports a network by default; with no active network the check fails and
     * loadAdmobInterstitial leaves both fields untouched.
     */
    @Test
    public void offlineNothingLoads() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(NetworkChecker.getInstance(ctx).isOnline(ctx));
        // A null active network is how the offline state is produced here.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkChecker.getInstance(ctx).isOnline(ctx));
        new AdManager(ctx).loadAdmobInterstitial(ctx);
        assertFalse(AdManager.admobLoading);
        assertNull(AdManager.admobInterstitial);
    }

    /**
     * At 40 percent the fill is 40; after switching to vertical with height 200, 150 percent is
     * clamped to the full 200.
     */
    @Test
    public void theProgressBarFillsItsShareAndClampsAtFull() throws Exception {
        Host host = Host.start();
        // the loading screen's yellow bar leaves the shared red as it was
        assertEquals(new Color(1, 0, 0, 1), Color.RED);
        // fillWidth is private, so it is read by reflection.
        Field fill = ProgressBar.class.getDeclaredField("fillWidth");
        fill.setAccessible(true);
        ProgressBar bar = new ProgressBar();
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        bar.setPercent(40);
        bar.draw(batch, host.game().camera);
        assertEquals(40f, fill.getFloat(bar), 1e-4);
        bar.setVertical(true);
        bar.setHeight(200);
        bar.setPercent(150);
        bar.draw(batch, host.game().camera);
        assertEquals(200f, fill.getFloat(bar), 1e-4);
        // draw leaves the caller's batch begun.
        assertTrue(batch.isDrawing());
    }

    /**
     * A toast that was never started is not drawn; started toasts show one at a time, each for its
     * own time.
     */
    @Test
    public void aToastShowsOnlyOnceStartedAndUntilItsTimeIsUp() throws Exception {
        Host.start();
        Field queue = Toast.class.getDeclaredField("toasts");
        queue.setAccessible(true);
        ((Array<?>) queue.get(null)).clear();
        int[] drawn = {0};
        // Counts calls to this draw overload without drawing anything.
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(Texture texture, float x, float y, float width, float height) {
                drawn[0]++;
            }
        };
        batch.begin();
        Toast.show("queued", 1000);
        Toast.renderAll(batch);
        assertEquals(0, drawn[0]);
        Toast.show("shown", 300).startDisplay();
        Toast.show("next", 300).startDisplay();
        Toast.renderAll(batch);
        Toast.renderAll(batch);
        // Two frames give two draws, so only one of the two started toasts is on screen per frame.
        assertEquals(2, drawn[0]);
        Thread.sleep(400);
        drawn[0] = 0;
        Toast.renderAll(batch);
        Toast.renderAll(batch);
        // the second toast's time starts once the first is gone
        assertEquals(1, drawn[0]);
        Thread.sleep(400);
        drawn[0] = 0;
        Toast.renderAll(batch);
        Toast.renderAll(batch);
        // Both 300 ms toasts have expired, so nothing is drawn.
        assertEquals(0, drawn[0]);
    }
}
