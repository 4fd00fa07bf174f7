package game.screen;

import game.MainGame;

/**
 * Difficulty choice before a match against the CPU. GameScreen.startGame turns the choice into a
 * search depth of 1, 2 or 3.
 */
public class ModeDialog extends BaseScreen {

    public ModeDialog(final MainGame g) {
        addPanel(g);
        addText(g.titleFont, "Difficulty", 790);
        String[] levels = {"easy", "medium", "hard"};
        String[] names = {"Easy", "Medium", "Hard"};
        for (int i = 0; i < levels.length; i++) {
            final String level = levels[i];
            addButton(g, names[i], 660 - i * 110, new Runnable() {
                @Override
                public void run() {
                    g.setDifficulty(level);
                    hide();
                    g.setScreen(g.screen);
                }
            });
        }
    }
}
