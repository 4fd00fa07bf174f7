package game.screen;

import com.badlogic.gdx.Gdx;

import game.MainGame;

/** BACK on the menu: Yes ends the app, No closes the dialog. */
public class ExitDialog extends BaseScreen {

    public ExitDialog(final MainGame g) {
        addPanel(g);
        addText(g.titleFont, "Exit?", 760);
        addButton(g, "Yes", 600, new Runnable() {
            @Override
            public void run() {
                Gdx.app.exit();
            }
        });
        addButton(g, "No", 480, new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }
}
