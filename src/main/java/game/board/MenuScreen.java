/*
 * Runs the main menu: a bouncing title, two pulsing mode buttons and a settings button that fans
 * out a column of option buttons. Input comes through a multiplexer in which the stage sees events
 * first, and touch releases are hit-tested against sprite rectangles in camera coordinates. Each
 * press first plays a short tween on the game's tween manager and acts only in that tween's
 * completion callback. The optionsExpanded flag, flipped when a slide finishes, gates the option
 * buttons, and show() resets positions, scales and the flag on every visit.
 */
package game.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import mairen.studio.bead.AndroidLauncher;

import app.ui.SpriteAccessor;

import aurelienribon.tweenengine.equations.Bounce;
import game.screen.ExitDialog;
import game.screen.HowToPlayScreen;
import game.screen.ModeDialog;
import game.MainGame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class MenuScreen implements Screen, InputProcessor {

    private Timeline pulseTween;

    private MainGame game;

    private Sprite background;
    private Sprite title;

    private Sprite singlePlayerButton;
    private Sprite multiPlayerButton;

    private Sprite settingsButton;
    private Sprite volumeOnButton;
    private Sprite volumeOffButton;
    private Sprite musicOnButton;
    private Sprite musicOffButton;
    private Sprite noAdsButton;
    private Sprite helpButton;
    private Sprite rateUsButton;

    /**
     * True only after the fan-out slide has completed; while it is false the option buttons ignore
     * touches.
     */
    private boolean optionsExpanded;

    MenuScreen(MainGame game) {
        this.game = game;

        background = game.skin.getSprite("bg");
        title = game.skin.getSprite("name");
        // y 1290 lies above the 1280-high area, so the title starts off screen and show() drops it
        // in.
        title.setPosition(360.0f - title.getWidth() / 2.0f, 1290);

        settingsButton = game.skin.getSprite("settings");
        settingsButton.setPosition(6, 1187);

        volumeOnButton = game.skin.getSprite("volume-on");
        volumeOffButton = game.skin.getSprite("volume-off");
        musicOnButton = game.skin.getSprite("music-on");
        musicOffButton = game.skin.getSprite("music-off");
        noAdsButton = game.skin.getSprite("no-ads");
        helpButton = game.skin.getSprite("help");
        rateUsButton = game.skin.getSprite("rate-us");

        singlePlayerButton = game.skin.getSprite("single-player");
        // Centered on x 360 and y 640. Putting the origin at the middle makes the pulse scale
        // around the center instead of the lower-left corner.
        singlePlayerButton.setPosition(360.0f - singlePlayerButton.getWidth() / 2.0f, 640.0f - singlePlayerButton.getHeight() / 2.0f);
        singlePlayerButton.setOrigin(singlePlayerButton.getWidth() / 2.0f, singlePlayerButton.getHeight() / 2.0f);

        multiPlayerButton = game.skin.getSprite("multi-player");
        // Same centering, moved 138 units below the single-player button.
        multiPlayerButton.setPosition(360.0f - multiPlayerButton.getWidth() / 2.0f, 640.0f - multiPlayerButton.getHeight() / 2.0f - 138);
        multiPlayerButton.setOrigin(multiPlayerButton.getWidth() / 2.0f, multiPlayerButton.getHeight() / 2.0f);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        // Draws into game.batch without calling begin or end, so the caller must have begun the
        // batch. Option buttons are drawn before the settings button, so while collapsed at nearly
        // the same spot they stay hidden under it.
        background.draw(game.batch);
        title.draw(game.batch);

        // Only the icon for the current sound state is drawn; the on and off icons share a
        // position.
        Sprite volumeButton = game.isSoundOn() ? volumeOnButton : volumeOffButton;
        volumeButton.draw(game.batch);

        Sprite musicButton = game.isMusicOn() ? musicOnButton : musicOffButton;
        musicButton.draw(game.batch);

        noAdsButton.draw(game.batch);
        helpButton.draw(game.batch);
        rateUsButton.draw(game.batch);

        settingsButton.draw(game.batch);

        singlePlayerButton.draw(game.batch);
        multiPlayerButton.draw(game.batch);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // Clearing the stage and tween manager drops dialogs and tweens left from an earlier visit
        // before new ones start.
        game.stage.clear();
        game.tweenManager.killAll();

        game.startMusic();
        // Sets menuMusic to volume 0.8 each time the menu is shown.
        game.menuMusic.setVolume(0.8f);

        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage is added first, so dialogs get each event before this screen does; this screen
        // sees an event only when the stage leaves it unhandled.
        multiplexer.addProcessor(game.stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);

        // Resetting y to 1290 first makes the 1.5 s bounce replay from above the screen down to y
        // 800 on each visit.
        title.setPosition(360.0f - title.getWidth() / 2.0f, 1290);
        Tween.to(title, SpriteAccessor.POSITION_Y, 1.5f).target(800).ease(Bounce.OUT).start(game.tweenManager);

        // Collapses the option buttons back to the top corner, matching optionsExpanded being
        // reset to false below.
        volumeOnButton.setPosition(11, 1185);
        volumeOffButton.setPosition(11, 1185);
        musicOnButton.setPosition(11, 1185);
        musicOffButton.setPosition(11, 1185);
        noAdsButton.setPosition(11, 1185);
        helpButton.setPosition(11, 1185);
        rateUsButton.setPosition(5, 1185);

        optionsExpanded = false;

        // killAll may stop a pulse mid-scale, so both buttons return to full size before a new
        // pulse starts.
        singlePlayerButton.setScale(1, 1);
        multiPlayerButton.setScale(1, 1);

        pulseModeButtons();

        if (game.isFirstLaunch()) {
            // The flag is cleared before the help screen opens, so it shows only on the first
            // launch.
            game.setFirstLaunch(false);
            new HowToPlayScreen(game, true).show(game.stage);
        }
    }

    /**
     * Each button fades to half opacity and back, taking 0.24 s in all, before the callback acts.
     * Single-player sets vsCpu and opens ModeDialog; multi-player sets vsCpu and switches straight
     * to the match screen (game.screen).
     */
    private void selectMode(final String mode) {
        // A mode other than the two handled leaves the timeline empty, and the callback then does
        // nothing.
        final Timeline tween = Timeline.createSequence();

        if (mode.equals("single-player")) {
            tween.push(Tween.to(singlePlayerButton, SpriteAccessor.ALPHA, 0.12f).target(0.5f));
            tween.push(Tween.to(singlePlayerButton, SpriteAccessor.ALPHA, 0.12f).target(1));
        } else if (mode.equals("multi-player")) {
            tween.push(Tween.to(multiPlayerButton, SpriteAccessor.ALPHA, 0.12f).target(0.5f));
            tween.push(Tween.to(multiPlayerButton, SpriteAccessor.ALPHA, 0.12f).target(1));
        }

        // The callback fires when the sequence completes, so the action waits until the button's
        // fade has finished.
        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (mode.equals("single-player")) {
                    game.screen.vsCpu = true;
                    new ModeDialog(game).show(game.stage);
                } else if (mode.equals("multi-player")) {
                    game.screen.vsCpu = false;
                    game.setScreen(game.screen);
                }
            }
        });

        tween.start(game.tweenManager);
    }

    /**
     * Scales the named button up to 1.15 and back, 0.36 s in all, then acts on it in the callback.
     * The names must match the strings passed from touchUp, including rateUs for the rate-us
     * sprite.
     */
    private void pressSettingsButton(final String buttonName) {
        final Timeline sequence = Timeline.createSequence();

        if (buttonName.equals("settings")) {
            sequence.push(Tween.to(settingsButton, SpriteAccessor.SCALE_XY, 0.18f).target(1.15f, 1.15f));
            sequence.push(Tween.to(settingsButton, SpriteAccessor.SCALE_XY, 0.18f).target(1, 1));
        } else if (buttonName.equals("volume-on")) {
            sequence.push(Tween.to(volumeOnButton, SpriteAccessor.SCALE_XY, 0.18f).target(1.15f, 1.15f));
            sequence.push(Tween.to(volumeOnButton, SpriteAccessor.SCALE_XY, 0.18f).target(1, 1));
        } else if (buttonName.equals("volume-off")) {
            sequence.push(Tween.to(volumeOffButton, SpriteAccessor.SCALE_XY, 0.18f).target(1.15f, 1.15f));
            sequence.push(Tween.to(volumeOffButton, SpriteAccessor.SCALE_XY, 0.18f).target(1, 1));
        } else if (buttonName.equals("music-on")) {
            sequence.push(Tween.to(musicOnButton, SpriteAccessor.SCALE_XY, 0.18f).target(1.15f, 1.15f));
            sequence.push(Tween.to(musicOnButton, SpriteAccessor.SCALE_XY, 0.18f).target(1, 1));
        } else if (buttonName.equals("music-off")) {
            sequence.push(Tween.to(musicOffButton, SpriteAccessor.SCALE_XY, 0.18f).target(1.15f, 1.15f));
            sequence.push(Tween.to(musicOffButton, SpriteAccessor.SCALE_XY, 0.18f).target(1, 1));
        } else if (buttonName.equals("no-ads")) {
            sequence.push(Tween.to(noAdsButton, SpriteAccessor.SCALE_XY, 0.18f).target(1.15f, 1.15f));
            sequence.push(Tween.to(noAdsButton, SpriteAccessor.SCALE_XY, 0.18f).target(1, 1));
        } else if (buttonName.equals("help")) {
            sequence.push(Tween.to(helpButton, SpriteAccessor.SCALE_XY, 0.18f).target(1.15f, 1.15f));
            sequence.push(Tween.to(helpButton, SpriteAccessor.SCALE_XY, 0.18f).target(1, 1));
        } else if (buttonName.equals("rateUs")) {
            sequence.push(Tween.to(rateUsButton, SpriteAccessor.SCALE_XY, 0.18f).target(1.15f, 1.15f));
            sequence.push(Tween.to(rateUsButton, SpriteAccessor.SCALE_XY, 0.18f).target(1, 1));
        }

        sequence.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (buttonName.equals("settings")) {
                    slideButtons();
                } else if (buttonName.equals("volume-on") || buttonName.equals("volume-off")) {
                    game.setSoundOn(!game.isSoundOn());
                } else if (buttonName.equals("music-on") || buttonName.equals("music-off")) {
                    game.setMusicOn(!game.isMusicOn());
                    // Music starts or stops at once to match the new setting.
                    if (game.isMusicOn()) {
                        game.startMusic();
                    } else {
                        game.stopMusic();
                    }
                } else if (buttonName.equals("no-ads")) {
                    AndroidLauncher.instance.removeAds();
                } else if (buttonName.equals("help")) {
                    new HowToPlayScreen(game, true).show(game.stage);
                } else if (buttonName.equals("rateUs")) {
                    AndroidLauncher.instance.rateApp();
                }
            }
        });

        sequence.start(game.tweenManager);
    }

    /**
     * Moves all seven option sprites together over 0.35 s. Expanding stacks them 68 units apart
     * below the settings button: volume 1118, music 1050, help 982, rate-us 914, no-ads 846.
     * Collapsing returns all of them to 1185.
     */
    private void slideButtons() {
        Timeline slideTween = Timeline.createParallel();

        if (optionsExpanded) {
            slideTween.push(Tween.to(volumeOnButton, SpriteAccessor.POSITION_Y, 0.35f).target(1185));
            slideTween.push(Tween.to(volumeOffButton, SpriteAccessor.POSITION_Y, 0.35f).target(1185));
            slideTween.push(Tween.to(musicOnButton, SpriteAccessor.POSITION_Y, 0.35f).target(1185));
            slideTween.push(Tween.to(musicOffButton, SpriteAccessor.POSITION_Y, 0.35f).target(1185));
            slideTween.push(Tween.to(noAdsButton, SpriteAccessor.POSITION_Y, 0.35f).target(1185));
            slideTween.push(Tween.to(helpButton, SpriteAccessor.POSITION_Y, 0.35f).target(1185));
            slideTween.push(Tween.to(rateUsButton, SpriteAccessor.POSITION_Y, 0.35f).target(1185));
        } else {
            slideTween.push(Tween.to(volumeOnButton, SpriteAccessor.POSITION_Y, 0.35f).target(1118));
            slideTween.push(Tween.to(volumeOffButton, SpriteAccessor.POSITION_Y, 0.35f).target(1118));
            slideTween.push(Tween.to(musicOnButton, SpriteAccessor.POSITION_Y, 0.35f).target(1050));
            slideTween.push(Tween.to(musicOffButton, SpriteAccessor.POSITION_Y, 0.35f).target(1050));
            slideTween.push(Tween.to(noAdsButton, SpriteAccessor.POSITION_Y, 0.35f).target(846));
            slideTween.push(Tween.to(helpButton, SpriteAccessor.POSITION_Y, 0.35f).target(982));
            slideTween.push(Tween.to(rateUsButton, SpriteAccessor.POSITION_Y, 0.35f).target(914));
        }

        // The flag flips only when the slide ends, so option touches stay off during an expand and
        // stay on during a collapse.
        slideTween.setCallback(new PanelToggleAction());
        slideTween.start(game.tweenManager);
    }

    /**
     * An inner class, so the callback can flip the enclosing screen's optionsExpanded.
     */
    class PanelToggleAction implements TweenCallback {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            optionsExpanded = !optionsExpanded;
        }
    }

    /**
     * One cycle grows and shrinks single-player, then multi-player, at 0.75 s per step, 3 s in
     * all, and repeats without pause until killed. The timeline is kept in pulseTween so keyUp can
     * stop it.
     */
    private void pulseModeButtons() {
        pulseTween = Timeline.createSequence();

        pulseTween.push(Tween.to(singlePlayerButton, SpriteAccessor.SCALE_XY, 0.75f).target(1.06f, 1.06f));
        pulseTween.push(Tween.to(singlePlayerButton, SpriteAccessor.SCALE_XY, 0.75f).target(1, 1));

        pulseTween.push(Tween.to(multiPlayerButton, SpriteAccessor.SCALE_XY, 0.75f).target(1.06f, 1.06f));
        pulseTween.push(Tween.to(multiPlayerButton, SpriteAccessor.SCALE_XY, 0.75f).target(1, 1));

        pulseTween.repeat(Tween.INFINITY, 0);

        pulseTween.start(game.tweenManager);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Stops the pulse loop before showing the exit dialog, for F1 or BACK.
        if (Keys.F1 == keycode || Keys.BACK == keycode) {
            pulseTween.kill();

            new ExitDialog(game).show(game.stage);
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // unproject turns window pixels, whose y grows downward, into the camera's world
        // coordinates, which the sprites use.
        Vector3 touchPoint = new Vector3();
        touchPoint.set(screenX, screenY, 0);
        game.camera.unproject(touchPoint);

        // Each check is a separate if, so a release inside two rectangles triggers both buttons.
        if (settingsButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
            game.playClick();
            pressSettingsButton("settings");
        }

        // Option buttons respond only when expanded, since when collapsed they lie under the
        // settings button. The name passed follows the current sound state, so the visible icon is
        // the one that animates.
        if ((volumeOnButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y) || volumeOffButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) && optionsExpanded) {
            game.playClick();
            pressSettingsButton(game.isSoundOn() ? "volume-on" : "volume-off");
        }

        if ((musicOnButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y) || musicOffButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) && optionsExpanded) {
            game.playClick();
            pressSettingsButton(game.isMusicOn() ? "music-on" : "music-off");
        }

        if (noAdsButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && optionsExpanded) {
            game.playClick();
            pressSettingsButton("no-ads");
        }

        if (helpButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && optionsExpanded) {
            game.playClick();
            pressSettingsButton("help");
        }

        if (rateUsButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y) && optionsExpanded) {
            game.playClick();
            pressSettingsButton("rateUs");
        }

        if (singlePlayerButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
            game.playClick();
            selectMode("single-player");
        }

        if (multiPlayerButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
            game.playClick();
            selectMode("multi-player");
        }

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
}
