/*
 * Tests the whole app under Robolectric from the launcher through Host, using world-coordinate
 * taps, BACK presses and simulated seconds. The status string reads the current screen and any
 * overlays on the stage, and each test asserts it after taps on menus, dialogs or cells. Ad
 * behaviour is driven by preference switches committed before Host.start, and the static AdManager
 * flags are reset before each test. Helpers at the end read private fields by reflection, pick out
 * the newest toast message and commit ad switches.
 */
package mairen.studio.bead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.ui.AdManager;
import game.MainGame;
import game.board.GameScreen;
import game.board.MenuScreen;
import logging.AppOpenLog;

/** The jobs of the app, each from the launcher on input the test makes. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * AdManager flags are static and would carry over between tests in the same JVM.
     */
    @Before
    public void resetAds() {
        AdManager.admobLoading = AdManager.adxLoading = AdManager.fbLoading = false;
        AdManager.admobRetry = AdManager.adxRetry = AdManager.fbRetry = false;
    }

    /** Starts the app and closes the how-to-play overlay of the first start. */
    static Host menu() {
        // On a first start the how-to-play overlay opens above the menu, and BACK closes it.
        Host host = Host.start().loaded();
        host.back();
        return host;
    }

    @Test
    public void opensOnTheMenuOnceEveryAssetIsLoaded() {
        Host host = Host.start();
        assertEquals("LoadingScreen", host.status());
        host.loaded();
        MainGame game = host.game();
        // First start: the menu with the how-to-play overlay above it.
        assertEquals("MenuScreen HowToPlayScreen", host.status());
        assertTrue(game.assets.isFinished());
        assertNotNull(game.skin.getRegion("help-image"));
        assertNotNull(game.font);
        assertNotNull(game.bannerFont);
        assertNotNull(game.menuMusic);
        assertNotNull(game.screen);
    }

    @Test
    public void settingsSwitchesFlipPlayAndSurviveARestart() {
        Host host = menu();
        MainGame game = host.game();
        assertTrue(game.menuMusic.isPlaying());
        // (45, 1226) opens the settings buttons, and (50, 1157) and (50, 1089) toggle sound and
        // music.
        host.tapWorld(45, 1226);
        host.waitSeconds(1);
        host.tapWorld(50, 1157);
        host.tapWorld(50, 1089);
        host.waitSeconds(0.5);
        assertFalse(game.isSoundOn());
        assertFalse(game.isMusicOn());
        assertFalse(game.menuMusic.isPlaying());

        // A fresh Host reads the flushed preferences; the status shows no how-to-play overlay on
        // this second start.
        Host again = Host.start().loaded();
        assertEquals("MenuScreen", again.status());
        assertFalse(again.game().isSoundOn());
        assertFalse(again.game().isMusicOn());
        again.tapWorld(45, 1226);
        again.waitSeconds(1);
        again.tapWorld(50, 1089);
        again.waitSeconds(0.5);
        assertTrue(again.game().isMusicOn());
        assertTrue(again.game().menuMusic.isPlaying());
    }

    @Test
    public void singlePlayerAsksTheDifficultyAndTheCpuAnswers() {
        Host host = menu();
        // (360, 640) is the single-player button, which opens the difficulty dialog.
        host.tapWorld(360, 640);
        host.waitSeconds(0.5);
        assertEquals("MenuScreen ModeDialog", host.status());
        // The ModeDialog buttons have their bottoms at 660 - i*110, so Medium sits at 550 and this
        // tap hits it.
        host.tapWorld(360, 573);
        host.waitSeconds(0.5);
        GameScreen s = host.game().screen;
        assertEquals("GameScreen", host.status());
        assertEquals("medium", host.game().getDifficulty());
        assertTrue(s.vsCpu);
        // Moves the bottom piece on cell 5,0 (y = 1135 - 525 = 610) to 4,0 (y = 715).
        host.tapWorld(150, 610);
        host.tapWorld(150, 715);
        host.waitSeconds(0.4);
        assertTrue(s.topTurn);
        host.waitSeconds(2);
        assertFalse(s.topTurn);
        // One entry for the player's move and one for the CPU's reply.
        assertEquals(2, s.undoStack.size());
    }

    @Test
    public void multiPlayerSidesMoveInTurnAndUndoTakesBackOneMove() {
        Host host = menu();
        host.tapWorld(360, 502);
        host.waitSeconds(0.5);
        GameScreen s = host.game().screen;
        assertFalse(s.vsCpu);
        host.tapWorld(615, 415);
        // With an empty undo stack the undo tap only shows this toast.
        assertEquals("Undo not possible!", lastToast());
        host.tapWorld(150, 610);
        host.tapWorld(150, 715);
        host.waitSeconds(0.5);
        assertTrue(s.topTurn);
        // The top side moves 3,1 to 4,1 (x = 150 + 105 = 255).
        host.tapWorld(255, 820);
        host.tapWorld(255, 715);
        host.waitSeconds(0.5);
        assertFalse(s.topTurn);
        assertNotNull(s.board.cells[4][1].getPiece());
        host.tapWorld(615, 415);
        assertTrue(s.topTurn);
        assertNull(s.board.cells[4][1].getPiece());
        assertNotNull(s.board.cells[3][1].getPiece());
        // In two-player mode undo takes back only the last move, and the credit count reads 4
        // afterwards.
        assertEquals(4, s.undoCredits);
    }

    @Test
    public void undoAgainstTheCpuTakesBackBothMovesForOneCredit() {
        Host host = menu();
        host.tapWorld(360, 640);
        host.waitSeconds(0.5);
        // Easy has its bottom at 660, so y 683 falls on it.
        host.tapWorld(360, 683);
        host.waitSeconds(0.5);
        // the tap on Easy did not also press the single-player button behind it
        assertEquals("GameScreen", host.status());
        GameScreen s = host.game().screen;
        host.tapWorld(150, 610);
        host.tapWorld(150, 715);
        host.waitSeconds(2);
        // The CPU's reply captured the piece just moved to 4,0.
        assertEquals(board.Piece.Side.BOTTOM, s.reserve.get(0).getSide());
        host.tapWorld(615, 415);
        assertEquals(4, s.undoCredits);
        assertEquals(0, s.undoStack.size());
        assertTrue(s.reserve.isEmpty());
        // One undo reverses both the capture and the player's move, with the captured piece back
        // on the board.
        assertEquals(board.Piece.Side.BOTTOM, s.board.cells[5][0].getPiece().getSide());
        assertEquals(board.Piece.Side.TOP, s.board.cells[3][0].getPiece().getSide());
        assertNull(s.board.cells[4][0].getPiece());
        s.undoCredits = 0;
        host.tapWorld(615, 415);
        // With no credits left the undo tap shows this toast.
        assertEquals("Sorry, No Ads Available!", lastToast());
    }

    @Test
    public void aWonMatchOpensTheResultAndRestartStartsANewOne() {
        Host host = menu();
        host.tapWorld(360, 502);
        host.waitSeconds(0.5);
        GameScreen s = host.game().screen;
        // Sixteen pieces moved straight to the reserve end the match without a move being played.
        for (int i = 0; i < 16; i++) s.reserve.add(s.pieces.remove(0));
        host.waitSeconds(1);
        assertEquals("GameScreen GameResultScreen", host.status());
        // the top side is gone, so the winner's token is the bottom side's (P1's)
        String bottomGoti = host.game().isTopFirst() ? "red-goti" : "green-goti";
        boolean shown = false;
        for (Actor a : ((Group) host.game().stage.getActors().peek()).getChildren())
            shown |= a instanceof Image && ((Image) a).getDrawable() == host.game().skin.getDrawable(bottomGoti);
        assertTrue(shown);
        // The restart button on the result overlay; the match returns with all 32 pieces and no
        // reserve.
        host.tapWorld(360, 466);
        host.waitSeconds(0.5);
        assertEquals("GameScreen", host.status());
        assertTrue(s.reserve.isEmpty());
        assertEquals(32, s.pieces.size());
        assertFalse(s.winShown);
    }

    @Test
    public void fiftyMovesWithoutACaptureOpenTheFiftyMoveOverlay() {
        Host host = menu();
        host.tapWorld(360, 640);
        host.waitSeconds(0.5);
        host.tapWorld(360, 683);
        host.waitSeconds(0.5);
        // The next move, 5,2 to 4,2, is the fiftieth without a capture.
        host.game().screen.moveCount = 49;
        host.tapWorld(360, 610);
        host.tapWorld(360, 715);
        host.waitSeconds(0.5);
        assertEquals("GameScreen FiftyMoveRule", host.status());
        // Continue has its bottom at 480, so y 503 hits it and only closes the overlay.
        host.tapWorld(360, 503);
        assertEquals("GameScreen", host.status());
    }

    @Test
    public void howToPlayTurnsItsPagesAndSkipOrBackClosesIt() {
        Host host = Host.start().loaded();
        // a second tap during the slide does not turn the page back
        host.tapWorld(682, 51);
        host.tapWorld(682, 51);
        host.waitSeconds(1);
        host.tapWorld(682, 51);
        host.waitSeconds(0.5);
        assertEquals("GameScreen", host.status());

        // Opens the in-game settings buttons; (50, 1021) reopens how-to-play, and both BACK and
        // (60, 48) close it.
        host.tapWorld(49, 1226);
        host.waitSeconds(1);
        host.tapWorld(50, 1021);
        host.waitSeconds(0.5);
        assertEquals("GameScreen HowToPlayScreen", host.status());
        host.back();
        assertEquals("GameScreen", host.status());
        host.tapWorld(50, 1021);
        host.waitSeconds(0.5);
        host.tapWorld(60, 48);
        assertEquals("GameScreen", host.status());
    }

    @Test
    public void backQuitsTheMatchThenExitsTheApp() {
        Host host = menu();
        host.tapWorld(360, 502);
        host.waitSeconds(0.5);
        host.back();
        assertEquals("GameScreen QuitDialog", host.status());
        // No, whose bottom is at 480, closes the quit dialog.
        host.tapWorld(360, 503);
        assertEquals("GameScreen", host.status());
        host.back();
        // Yes, whose bottom is at 600, goes back to the menu.
        host.tapWorld(360, 623);
        assertEquals("MenuScreen", host.status());
        host.back();
        assertEquals("MenuScreen ExitDialog", host.status());
        host.tapWorld(360, 623);
        // One more frame lets the exit request reach the activity.
        host.frame();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void adsStayOffByDefaultAndOffline() {
        // With no switches saved, the banner container is hidden and empty and no interstitial is
        // loading.
        Host host = Host.start();
        assertEquals(View.GONE, host.activity.adContainer.getVisibility());
        assertEquals(0, host.activity.adContainer.getChildCount());
        assertFalse(AdManager.admobLoading || AdManager.adxLoading || AdManager.fbLoading);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, even switched-on AdMob ads add no banner and start no load.
        shadowOf(cm).setActiveNetworkInfo(null);
        switchOn("isABanner", "isAFull");
        Host offline = Host.start();
        assertEquals(0, offline.activity.adContainer.getChildCount());
        assertFalse(AdManager.admobLoading);
    }

    @Test
    public void aSwitchedOnNetworkShowsItsBannerAndInterstitial() {
        // FB banner, AdMob interstitial and the show-on-click switch are turned on.
        switchOn("isFBanner", "isAFull", "isClickShowFull");
        Host host = menu();
        assertEquals(1, host.activity.adContainer.getChildCount());
        assertTrue(host.activity.adContainer.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(AdManager.admobLoading);
        Object first = field(AdManager.class, null, "admobInterstitial");
        assertNotNull(first);
        host.tapWorld(360, 502);
        host.waitSeconds(0.5);
        host.tapWorld(150, 610);
        host.tapWorld(150, 715);
        host.waitSeconds(0.5);
        // After a move, the undo tap and one frame, a different AdMob interstitial is loading in
        // place of the first.
        host.tapWorld(615, 415);
        host.frame();
        assertNotSame(first, field(AdManager.class, null, "admobInterstitial"));
        assertTrue(AdManager.admobLoading);
    }

    @Test
    public void noAdsSwitchesEveryAdOffAndRateUsOpensTheStore() {
        switchOn("isABanner", "isAFull", "isClickShowFull");
        Host host = menu();
        assertEquals(1, host.activity.adContainer.getChildCount());
        host.tapWorld(45, 1226);
        host.waitSeconds(1);
        // (50, 885) is the no-ads button, and (44, 953) below is rate-us.
        host.tapWorld(50, 885);
        host.waitSeconds(0.5);
        assertFalse(host.activity.prefs.getBoolean("isABanner", true));
        assertFalse(host.activity.prefs.getBoolean("isClickShowFull", true));
        assertEquals(0, host.activity.adContainer.getChildCount());
        assertEquals(View.GONE, host.activity.adContainer.getVisibility());
        host.tapWorld(44, 953);
        host.waitSeconds(0.5);
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store address is built from the app's package name.
        assertEquals("market://details?id=mairen.studio.bead", intent.getDataString());
    }

    @Test
    public void appOpenLogWritesUnderItsTag() {
        AppOpenLog.logDebug("opened");
        AppOpenLog.logError("failed");
        // Both calls log under the same tag; the second at error level.
        assertEquals("opened", ShadowLog.getLogsForTag("AppOpenManager").get(0).msg);
        assertEquals(android.util.Log.ERROR, ShadowLog.getLogsForTag("AppOpenManager").get(1).type);
    }

    /**
     * Reads any field, private or static (target null), and turns reflection failures into
     * assertion failures.
     */
    static Object field(Class<?> type, Object target, String name) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String lastToast() {
        // The newest toast is the last entry of the static queue.
        Object toast = ((com.badlogic.gdx.utils.Array<?>) field(app.ui.Toast.class, null, "toasts")).peek();
        return (String) field(app.ui.Toast.class, toast, "message");
    }

    static void switchOn(String... keys) {
        android.content.SharedPreferences.Editor e =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String k : keys) e.putBoolean(k, true);
        // commit writes synchronously, so the switches are in place before the next Host.start
        // reads them.
        e.commit();
    }
}
