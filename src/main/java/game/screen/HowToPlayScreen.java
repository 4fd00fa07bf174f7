/*
 * Shows a two-page rules guide over a background, where each page is a full-screen table. Page 1
 * starts at x = 0 and page 2 waits off-screen at x = 720. A horizontal fling, or the back image on
 * page 1, slides the incoming page to x = 0 over 0.2 s. PageSwapRunnable then flips onFirstPage,
 * parks the page that was left one screen width off to the side, and removes it. Skip, and back on
 * page 2, hide the screen and return to game.screen only when returnToGame is set. draw() adds the
 * title, repaints both buttons, and draws two page-indicator dots.
 */
package game.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import game.MainGame;

public class HowToPlayScreen extends BaseScreen {

    /**
     * Flipped only by PageSwapRunnable once a slide finishes, so during a slide it still names the
     * page being left.
     */
    private boolean onFirstPage = true;
    private MainGame game;
    /**
     * When true, closing this screen through skip or back also switches game back to game.screen.
     */
    private boolean returnToGame;

    private final Table rulesPage1, rulesPage2;
    private final Label skipButton;
    private final Image backButton;

    public HowToPlayScreen(MainGame g, boolean returnToGame) {
        game = g;
        this.returnToGame = returnToGame;
        g.titleFont.setColor(Color.WHITE);
        Image bg = new Image(g.skin.getDrawable("bg"));
        bg.setPosition(0, 0);
        addActor(bg);

        rulesPage1 = new Table();
        // Content is stacked from the top down. The "\n\n\n" label added first leaves blank lines
        // above the image and the rule text.
        rulesPage1.align(Align.center | Align.top);
        rulesPage1.setSize(720, 1280);
        rulesPage1.setPosition(0, 0);
        addActor(rulesPage1);
        rulesPage1.background(g.skin.getDrawable("bg2"));

        rulesPage1.add(new Label("\n\n\n", new Label.LabelStyle(g.textFont, Color.WHITE)));
        rulesPage1.row();
        rulesPage1.add(new Image(g.skin.getDrawable("help-image")));
        rulesPage1.row();
        rulesPage1.add(new Label("1. Players decide what colors to play, and\n who starts first. Players alternate their\n turns, and only use one piece to either move\n or capture per turn.\n" +
                "\n" +
                "2. Each players pieces are initially set up on\n the first four ranks of their side of the\n board.", new Label.LabelStyle(g.textFont, Color.WHITE)));
        rulesPage1.row();


        skipButton = new Label("Skip", new Label.LabelStyle(g.buttonFont, Color.WHITE));
        skipButton.setPosition(30, 25);
        addActor(skipButton);
        backButton = new Image(g.skin.getDrawable("back"));
        backButton.setPosition(650, 25);
        addActor(backButton);


        rulesPage2 = new Table();
        rulesPage2.align(Align.center | Align.top);
        rulesPage2.setSize(720, 1280);
        // Starts one full screen width to the right, out of view until it slides in.
        rulesPage2.setPosition(720, 0);
        addActor(rulesPage2);
        rulesPage2.background(g.skin.getDrawable("bg2"));

        rulesPage2.add(new Label("\n\n\n", new Label.LabelStyle(g.textFont, Color.WHITE)));
        rulesPage2.row();
        rulesPage2.add(new Label("3. A piece moves one space per turn in any\n direction following pattern on the board on-\n -to an unoccupied point on the board.\n" +
                "\n" +
                "4. A piece can capture enemy piece in any\n direction by the short leap as in Draughts\n or Checkers. The player's piece must be\n adjacent to the enemy piece, and leap over\n it onto a vacant point on the other side.\n The leap must be in a straight line following\n the pattern on board. The same piece can\n continue capture and even change direction\n to capture provided capturing requirements\n are satisfied. A piece must continue to\n capture if it is able to do so.\n\n" +
                "5. If a player has more than one option to\n capture, then the player can choose any\n one (and only one) of them.", new Label.LabelStyle(g.textFont, Color.WHITE)));
        rulesPage2.row();


        skipButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                game.playClick();
                hide();
                if (HowToPlayScreen.this.returnToGame) {
                    game.setScreen(game.screen);
                }
            }
        });

        backButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                game.playClick();
                fadeThenAct(backButton);
            }
        });

        // A fling on any part of the screen turns the page; tapping back on page 1 also moves to
        // page 2.
        addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                // Vertical and diagonal-leaning flings are ignored, including ties. For example,
                // (300, -500) does nothing, while (-800, 100) goes to page 2.
                if (Math.abs(velocityX) <= Math.abs(velocityY))
                    return;
                // A positive X velocity is a swipe to the right, which returns to page 1; it is
                // ignored when page 1 is already showing.
                if (velocityX > 0) {
                    if (onFirstPage)
                        return;
                    game.playSwipeSound();
                    // The page was removed by the last swap, so it is added again. Adding it puts
                    // it above the other actors, so it slides in over the current page.
                    addActor(rulesPage1);
                    slideTo(rulesPage1, 0);
                } else {
                    if (!onFirstPage)
                        return;
                    game.playSwipeSound();
                    addActor(rulesPage2);
                    slideTo(rulesPage2, 0);
                }
            }
        });
    }

    /**
     * Moves t to targetX over 0.2 s, then swaps pages. The page being left never moves. A page
     * that is still sliding is not slid again, so a second tap or fling cannot swap twice.
     */
    private void slideTo(Table t, float targetX) {
        if (t.hasActions()) return;
        t.addAction(Actions.sequence(Actions.moveTo(targetX, 0, 0.2f), Actions.run(new PageSwapRunnable())));
    }

    private void fadeThenAct(final Image backButton) {
        // Pulses the back image over 0.24 s, then acts by page: on page 1 it moves forward to page
        // 2, and on page 2 it leaves the guide.
        backButton.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f), Actions.alpha(1f, 0.12f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Acts only while the image still shows the skin's "back" drawable, compared by
                // reference.
                if (backButton.getDrawable() == game.skin.getDrawable("back")) {
                    if (onFirstPage) {
                        addActor(rulesPage2);
                        slideTo(rulesPage2, 0);
                    } else {
                        hide();
                        if (HowToPlayScreen.this.returnToGame) {
                            game.setScreen(game.screen);
                        }
                    }
                }
            }
        })));
    }

    @Override
    protected void onBackPressed() {
        // Only hides the screen; unlike skip, it never switches to game.screen, even when
        // returnToGame is true.
        hide();
    }

    @Override
    public void draw(Batch batch, float delta) {
        super.draw(batch, delta);
        game.titleFont.draw(batch, "How To Play", 0, 1256, 720, Align.center, false);
        // The pages are re-added above the buttons on every page turn, so both buttons are drawn
        // again here to stay visible.
        skipButton.draw(batch, delta);
        backButton.draw(batch, delta);
        // The batch is ended so ShapeRenderer can draw, then begun again at the end so the caller
        // still gets an open batch.
        batch.end();
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // The left dot at x = 345 stands for page 1 and the right one at x = 364 for page 2. The
        // current page's dot is yellow. The color set after the first circle carries over to the
        // second circle.
        if (onFirstPage) {
            game.shapeRenderer.setColor(Color.YELLOW);
            game.shapeRenderer.circle(345, 46, 5);
            game.shapeRenderer.setColor(Color.WHITE);
        } else {
            game.shapeRenderer.setColor(Color.WHITE);
            game.shapeRenderer.circle(345, 46, 5);
            game.shapeRenderer.setColor(Color.YELLOW);
        }
        game.shapeRenderer.circle(364, 46, 5);
        game.shapeRenderer.end();
        batch.begin();
    }

    @Override
    public void hide() {
        super.hide();
    }

    class PageSwapRunnable implements Runnable {

        @Override
        public void run() {
            // Flipped first, so onFirstPage now names the page that just slid into view.
            onFirstPage = !onFirstPage;
            if (onFirstPage) {
                // Page 2 goes back to x = 720, ready to slide in again, and is removed until then.
                // Page 1 is likewise parked at -720 and slides back from the left.
                rulesPage2.setX(720);
                removeActor(rulesPage2);
            } else {
                rulesPage1.setX(-720);
                removeActor(rulesPage1);
            }
        }
    }
}
