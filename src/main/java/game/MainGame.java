/*
 * Sets up the shared rendering objects and hands each frame to whichever Screen is current, then
 * draws the scene2d stage and the toasts above it. create builds a camera, a sprite batch and a
 * stage over a fixed 720x1280 world, registers the sprite tween accessor and opens the
 * LoadingScreen. render clears the frame, advances the tweens, lets the current screen draw into
 * an already begun batch, then draws the stage and finally the toasts. The sound, music,
 * first-launch and difficulty settings live in the "settings" preferences, and every setter
 * flushes at once. The sound helpers play only while the sound switch is on.
 */
package game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import app.ui.SpriteAccessor;
import app.ui.Toast;
import game.board.GameScreen;
import game.board.LoadingScreen;
import game.board.MenuScreen;

/**
 * The application listener: shared objects, settings, sounds and screen switching. It keeps the
 * current Screen itself, because board.* reads the match screen as the field screen.
 */
public class MainGame implements ApplicationListener {
    /**
     * World size in units, used by both the camera and the stage's viewport, so all screen and
     * overlay code places things in 720x1280 coordinates whatever the device resolution.
     */
    public static final float WIDTH = 720, HEIGHT = 1280;

    public OrthographicCamera camera;
    public SpriteBatch batch;
    public ShapeRenderer shapeRenderer;
    public Stage stage;
    public AssetManager assets;
    public TweenManager tweenManager;
    public Skin skin;
    /**
     * create does not set the fonts, sounds or music; play and startMusic dereference them, so
     * they must be filled before those run.
     */
    public BitmapFont bannerFont, titleFont, buttonFont, labelFont, textFont, font;
    public Sound clickSound, tokenCutSound, tokenMoveSound, winSound, swipeSound;
    public Music menuMusic;
    public MenuScreen menuScreen;
    /**
     * The match screen that the dialogs reach through g.screen, for example to restart a match or
     * to switch to it.
     */
    public GameScreen screen;

    /**
     * Receives render, resize, pause and resume; create sets it, and render reads it without a
     * null check.
     */
    private Screen current;
    private Preferences prefs;
    /**
     * Never assigned in this class, so it stays false.
     */
    private boolean topFirst;
    /**
     * A 1x1 white texture that drawShade tints and stretches to any rectangle.
     */
    private Texture shade;

    @Override
    public void create() {
        camera = new OrthographicCamera();
        // Y points up, with (0,0) at the bottom-left and (720,1280) at the top-right.
        camera.setToOrtho(false, WIDTH, HEIGHT);
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        // Set once here; render sets the batch's projection each frame but never the shape
        // renderer's.
        shapeRenderer.setProjectionMatrix(camera.combined);
        // The stage shares the batch, and StretchViewport fills the window without keeping the
        // aspect ratio.
        stage = new Stage(new StretchViewport(WIDTH, HEIGHT), batch);
        assets = new AssetManager();
        tweenManager = new TweenManager();
        // The registration is global to the tween engine and must come before any tween targets a
        // Sprite.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        prefs = Gdx.app.getPreferences("settings");
        // The pixmap is only needed to build the texture, so it is disposed straight after.
        Pixmap white = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        white.setColor(Color.WHITE);
        white.fill();
        shade = new Texture(white);
        white.dispose();
        // Catching BACK keeps Android from closing the app, so the key reaches the stage overlays,
        // whose keyUp handles BACK.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        setScreen(new LoadingScreen(this));
    }

    /**
     * Hides the old screen but does not dispose it, then shows the new one and resizes it to the
     * current window so it lays out before its first render.
     */
    public void setScreen(Screen next) {
        if (current != null) current.hide();
        current = next;
        current.show();
        current.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public Screen getScreen() {
        return current;
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Tweens advance before drawing, so sprites show this frame's values.
        tweenManager.update(delta);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        // The batch is begun here, so the current screen draws into it without calling begin or
        // end itself.
        batch.begin();
        current.render(delta);
        batch.end();
        // The stage applies its own viewport and projection; this is why 106 sets the camera's
        // matrix on the batch again before the toasts are drawn.
        stage.getViewport().apply();
        stage.act(delta);
        stage.draw();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // Toasts draw last, so they sit above the screen and any stage overlay.
        Toast.renderAll(batch);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // true centres the stage camera in the 720x1280 world after each resize.
        stage.getViewport().update(width, height, true);
        if (current != null) current.resize(width, height);
    }

    @Override
    public void pause() {
        if (current != null) current.pause();
    }

    @Override
    public void resume() {
        if (current != null) current.resume();
    }

    @Override
    public void dispose() {
        // The current screen is hidden but not disposed; then the objects create made are
        // released.
        if (current != null) current.hide();
        stage.dispose();
        batch.dispose();
        shapeRenderer.dispose();
        shade.dispose();
        assets.dispose();
    }

    public boolean isSoundOn() {
        // Defaults to on when the key has never been written.
        return prefs.getBoolean("sound", true);
    }

    public void setSoundOn(boolean on) {
        // flush writes the value at once, so the choice survives a restart.
        prefs.putBoolean("sound", on).flush();
    }

    public boolean isMusicOn() {
        return prefs.getBoolean("music", true);
    }

    public void setMusicOn(boolean on) {
        prefs.putBoolean("music", on).flush();
    }

    public boolean isFirstLaunch() {
        // True until setFirstLaunch(false) is stored.
        return prefs.getBoolean("firstLaunch", true);
    }

    public void setFirstLaunch(boolean first) {
        prefs.putBoolean("firstLaunch", first).flush();
    }

    /** "easy", "medium" or "hard"; GameScreen.startGame turns it into a search depth. */
    public String getDifficulty() {
        // "easy" until the player picks another level.
        return prefs.getString("difficulty", "easy");
    }

    public void setDifficulty(String difficulty) {
        prefs.putString("difficulty", difficulty).flush();
    }

    /** Whether the top side moves first; nothing sets it, so the bottom side (the player) starts. */
    public boolean isTopFirst() {
        return topFirst;
    }

    private void play(Sound sound) {
        // Every sound helper below goes through this switch.
        if (isSoundOn()) sound.play();
    }

    public void playClick() {
        play(clickSound);
    }

    public void playSwipeSound() {
        play(swipeSound);
    }

    public void onMoveStart() {
        play(tokenMoveSound);
    }

    public void onCapture() {
        play(tokenCutSound);
    }

    public void onGameOver() {
        play(winSound);
    }

    public void startMusic() {
        // Plays only when the music switch is on, while stopMusic stops the music whatever the
        // switch says.
        if (isMusicOn()) menuMusic.play();
    }

    public void stopMusic() {
        menuMusic.stop();
    }

    public void showToast(String message) {
        // Lasts 2000 ms; startDisplay puts the toast into the display queue.
        Toast.show(message, 2000).startDisplay();
    }

    /** A translucent black rectangle drawn with the given batch. */
    public void drawShade(Batch b, float x, float y, float width, float height, float alpha) {
        // getColor returns the batch's own Color object, which setColor would overwrite, so a copy
        // is kept to restore the tint afterwards.
        Color old = b.getColor().cpy();
        // Tinting the white pixel with black at this alpha gives the translucent shade.
        b.setColor(0f, 0f, 0f, alpha);
        b.draw(shade, x, y, width, height);
        b.setColor(old);
    }
}
