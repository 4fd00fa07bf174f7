/*
 * An overlay after fifty moves without a capture, offering a new match or going on with this one.
 */
package game.screen;

import game.MainGame;

/** Opened by Board after fifty moves without a capture against the CPU. */
public class FiftyMoveRule extends BaseScreen {

    public FiftyMoveRule(final MainGame g) {
        addPanel(g);
        addText(g.titleFont, "50 moves", 790);
        addText(g.textFont, "without a capture", 740);
        addButton(g, "Restart", 600, new Runnable() {
            @Override
            public void run() {
                hide();
                // The overlay is removed first, then the match screen restarts from the start
                // position.
                g.screen.startGame();
            }
        });
        addButton(g, "Continue", 480, new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }
}
