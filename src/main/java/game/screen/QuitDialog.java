package game.screen;

import game.MainGame;

/** BACK in a match: Yes returns to the menu, No closes the dialog. */
public class QuitDialog extends BaseScreen {

    public QuitDialog(final MainGame g) {
        addPanel(g);
        addText(g.titleFont, "Quit game?", 760);
        addButton(g, "Yes", 600, new Runnable() {
            @Override
            public void run() {
                hide();
                g.setScreen(g.menuScreen);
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
