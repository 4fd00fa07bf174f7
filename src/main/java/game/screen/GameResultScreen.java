/*
 * Builds the end-of-game overlay on a 720x1280 layout: a stretched panel, slowly spinning rays
 * behind a token in the winning side's color, and a restart image. draw() dims the whole screen
 * first, then draws the actors, then writes "WINNER" and the winner's name on top. Clicking
 * restart pulses the image, closes the overlay, starts a new game through g.screen, and may then
 * show a full-screen ad.
 */
package game.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import mairen.studio.bead.AndroidLauncher;
import game.MainGame;

public class GameResultScreen extends BaseScreen {
    private MainGame g;
    private boolean vsCpu, topWon;

    public GameResultScreen(MainGame g, boolean vsCpu, boolean topWon) {
        this.g = g;
        this.vsCpu = vsCpu;
        this.topWon = topWon;
        // These fonts belong to g, so this white color stays set on them after the overlay is
        // gone.
        g.bannerFont.setColor(Color.WHITE);
        g.titleFont.setColor(Color.WHITE);
        Image mode = new Image(g.skin.getDrawable("mode"));
        // Only the height is forced to 530; the width keeps the drawable's own value. The position
        // uses the new height, so the panel's bottom sits at 640 - 265 = 375 and its center at y =
        // 640.
        mode.setSize(mode.getWidth(), 530);
        mode.setPosition(360 - mode.getWidth() / 2, 640 - mode.getHeight() / 2);
        addActor(mode);


        Image rays, goti;
        // When the top side won, the token uses the top side's color (green when isTopFirst());
        // otherwise it uses the bottom side's color.
        if (topWon) {
            if (g.isTopFirst()) {
                rays = new Image(g.skin.getDrawable("green-rays"));
                goti = new Image(g.skin.getDrawable("green-goti"));
            } else {
                rays = new Image(g.skin.getDrawable("red-rays"));
                goti = new Image(g.skin.getDrawable("red-goti"));
            }
        } else {
            if (g.isTopFirst()) {
                rays = new Image(g.skin.getDrawable("red-rays"));
                goti = new Image(g.skin.getDrawable("red-goti"));
            } else {
                rays = new Image(g.skin.getDrawable("green-rays"));
                goti = new Image(g.skin.getDrawable("green-goti"));
            }
        }
        rays.setPosition(360 - rays.getWidth() / 2, 485);
        // Rotation turns around the origin, so setting it to the image center makes the rays spin
        // in place instead of swinging around their lower-left corner.
        rays.setOrigin(rays.getWidth() / 2, rays.getHeight() / 2);
        // It repeats forever. At 30 degrees every 2 s, the rays make one full turn per 24 s.
        rays.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(30, 2)));
        addActor(rays);
        goti.setPosition(360 - goti.getWidth() / 2, 562);
        // The token is added after the rays, so it is drawn on top of them.
        addActor(goti);
        Image restart = new Image(g.skin.getDrawable("restart"));
        restart.setPosition(360 - restart.getWidth() / 2, 426);
        addActor(restart);

        restart.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Marks the click as handled before the sound and the pulse start.
                event.handle();

                g.playClick();
                fadeThenRestart(restart);
            }
        });
    }

    /**
     * Fades to half opacity in 0.12 s and back in 0.12 s, then runs the restart step, about 0.24 s
     * after the click.
     */
    private void fadeThenRestart(final Image restartImage) {
        restartImage.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f), Actions.alpha(1f, 0.12f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Acts only while the image still shows the skin's "restart" drawable, compared by
                // reference. The overlay is hidden before the new game starts.
                if (restartImage.getDrawable() == g.skin.getDrawable("restart")) {
                    hide();
                    g.screen.startGame();
                    // The ad appears only when the "isClickShowFull" preference is true; a missing
                    // key reads as false.
                    if(AndroidLauncher.instance.prefs.getBoolean("isClickShowFull",false))
                    {
                        AndroidLauncher.instance.showFullAd();
                    }

                }
            }
        })));
    }

    @Override
    public void draw(Batch batch, float delta) {
        // The 0.3 shade covers the full 720x1280 area and is drawn before the actors, so the panel
        // and token stay undimmed above it.
        g.drawShade(batch, 0.0f, 0.0f, 720.0f, 1280.0f, 0.3f);
        super.draw(batch, delta);
        // The text is drawn after super.draw, so it lands over the panel, centered across the
        // 720-wide screen.
        g.bannerFont.draw(batch, "WINNER", 0, 850, 720, Align.center, false);

        // When the top side won the name is "Cpu" against the computer and "P2" otherwise. When
        // the bottom side won it is "You" or "P1".
        if (vsCpu) {
            if (topWon)
                g.titleFont.draw(batch, "Cpu", 0, 665, 720, Align.center, false);
            else
                g.titleFont.draw(batch, "You", 0, 665, 720, Align.center, false);
        } else if (topWon)
            g.titleFont.draw(batch, "P2", 0, 665, 720, Align.center, false);
        else
            g.titleFont.draw(batch, "P1", 0, 665, 720, Align.center, false);
    }

}
