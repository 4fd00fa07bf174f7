package game.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.MainGame;

/**
 * An overlay over the whole 720x1280 world, shown on game.stage. It consumes every touch and key
 * that reaches it, so the screen behind the stage does not act on them too.
 */
public abstract class BaseScreen extends Group {

    public BaseScreen() {
        setSize(720, 1280);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                return true;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) onBackPressed();
                return true;
            }
        });
    }

    /** Adds this overlay on top of the stage and gives it the keyboard focus. */
    public void show(Stage stage) {
        stage.addActor(this);
        stage.setKeyboardFocus(this);
    }

    public void hide() {
        remove();
    }

    protected void onBackPressed() {
        hide();
    }

    /** The dialog panel, centred on the screen. */
    protected void addPanel(MainGame g) {
        Image mode = new Image(g.skin.getDrawable("mode"));
        mode.setPosition(360 - mode.getWidth() / 2, 640 - mode.getHeight() / 2);
        addActor(mode);
    }

    /** A white line of text, centred horizontally, its bottom at y. */
    protected Label addText(BitmapFont font, String text, float y) {
        Label label = new Label(text, new Label.LabelStyle(font, Color.WHITE));
        label.setPosition(360 - label.getWidth() / 2, y);
        addActor(label);
        return label;
    }

    /** A word button that plays the click and runs the action. */
    protected void addButton(final MainGame g, String text, float y, final Runnable action) {
        addText(g.buttonFont, text, y).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                g.playClick();
                action.run();
            }
        });
    }
}
