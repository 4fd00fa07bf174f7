/*
 * Runs one match of a two-sided capture game on a 9 by 5 board, either for two players on one
 * device or for a human on the bottom against the minimax CPU on the top. startGame builds the
 * board, both players, the undo stack and the pulsing turn badges. render then redraws every
 * frame, counts the captured pieces held in reserve, and schedules the result dialog once a side
 * has lost all 16. Taps on cells go through BoardClickListener, which selects a piece of the side
 * to move, marks its targets through highlightMoves and hands the chosen move to
 * Board.animateMove. The side menu is driven by touchUp, pressMenuButton and slideMenu, and the
 * undo button pops whole turns off undoStack and reverts them record by record.
 */
package game.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Stack;

import mairen.studio.bead.AndroidLauncher;

import app.ui.SpriteAccessor;

import game.screen.GameResultScreen;
import game.screen.HowToPlayScreen;
import game.screen.QuitDialog;

import board.Board;
import board.Cell;
import board.MinimaxPlayer;
import board.Move;
import board.MoveRecord;
import board.Piece;
import board.PieceSetup;
import board.Player;

import game.MainGame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Acts both as the libGDX Screen and as the second InputProcessor in the multiplexer that
 * startGame installs, after the stage.
 */
public class GameScreen implements Screen, InputProcessor {
    public boolean running;
    private MainGame game;
    /**
     * The piece whose targets are currently marked, or null when none is chosen; click handling
     * checks a tapped target against its getMoves or getJumps.
     */
    public Piece selectedPiece;
    private Sprite background, topGoti, bottomGoti;
    /**
     * Turn badges: p1Goti sits at the bottom under the P1 or You label, and p2Goti at the top
     * under P2 or Cpu. Their colors swap with isTopFirst.
     */
    public Sprite p1Goti, p2Goti;
    private Image undoButton;
    /**
     * Menu sprites, followed by two banks of 16 small sprites that tally each side's pieces in
     * reserve; topSlot n is drawn only when more than n top pieces are there.
     */
    private Sprite settingsButton, volumeOn, volumeOff, musicOn, musicOff, noAds, helpButton, rateUs, undoIcon,
            topSlot0, topSlot1, topSlot2, topSlot3, topSlot4, topSlot5, topSlot6, topSlot7,
            topSlot8, topSlot9, topSlot10, topSlot11, topSlot12, topSlot13, topSlot14, topSlot15,
            bottomSlot0, bottomSlot1, bottomSlot2, bottomSlot3, bottomSlot4, bottomSlot5,
            bottomSlot6, bottomSlot7, bottomSlot8, bottomSlot9, bottomSlot10, bottomSlot11,
            bottomSlot12, bottomSlot13, bottomSlot14, bottomSlot15;

    /**
     * winShown keeps the result dialog from being scheduled again on later frames and also blocks
     * undo. controlsEnabled is true while the side menu is open and accepting taps. awaitingTarget
     * makes board clicks accept only jumps of selectedPiece.
     */
    public boolean winShown, controlsEnabled, awaitingTarget;
    /**
     * showHints lets a highlighted piece draw its circle. cpuOutOfMoves is set by MinimaxPlayer
     * when the CPU has no legal move.
     */
    public boolean showHints = true, cpuOutOfMoves;
    /**
     * The live board, whose cells hold pieces and markers.
     */
    public Board board;
    /**
     * Copy of board taken in startGame and read only to draw the connecting lines.
     */
    public Board lineBoard;
    /**
     * On undo, moveCount drops by 2 against the CPU and by 1 otherwise. undoCredits starts at 5
     * and each undo costs one.
     */
    public int moveCount, undoCredits;
    /**
     * Moves whose targets are marked; drawScreen draws each one as a colored line from its start
     * cell to its end cell, and clearHighlights empties the list.
     */
    private ArrayList<Move> highlights = new ArrayList<>();
    /**
     * pieces refers to PieceSetup's static list itself, not a copy. reserve holds captured pieces:
     * countPieces reads it and revertMove takes pieces back out of it.
     */
    public ArrayList<Piece> pieces, reserve;
    private PieceSetup bottomPlayer;
    /**
     * True while the top side is to move; startGame sets it from isTopFirst.
     */
    public boolean topTurn;

    public MinimaxPlayer topPlayer;
    private Player cpuMover;
    public boolean vsCpu;
    public ArrayList<MoveRecord> turnMoves;
    /**
     * One list of MoveRecord per turn; a turn can hold several records, and undo pops and reverts
     * a whole list at once.
     */
    public Stack<ArrayList<MoveRecord>> undoStack;

    /**
     * Endless pulse timelines of the two badges; startGame pauses the ones that belong to a side
     * that is not to move, or to the CPU.
     */
    public Timeline p1Tween, p2Tween;

    /**
     * Loads the sprites that last across matches, while the board, players and piece sprites are
     * made per match in startGame. The badges are centered on x 360 with x = 360 - width / 2.
     */
    GameScreen(MainGame game) {
        this.game = game;
        background = game.skin.getSprite("bg");
        topGoti = new Sprite(game.skin.getSprite("goti-cut"));
        topGoti.setFlip(true, false);
        topGoti.setPosition(360f - topGoti.getWidth() / 2f, 1185);
        bottomGoti = new Sprite(game.skin.getSprite("goti-cut"));
        bottomGoti.setPosition(360f - bottomGoti.getWidth() / 2f, 143);
        undoButton = new Image(game.skin.getDrawable("undo-2"));
        undoButton.setPosition(560, 370);
        undoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marks the event handled so it does not travel further through the stage.
                event.handle();
                if (undoCredits > 0) {
                    // Against the CPU, two turns must be on the stack: the human's turn and the
                    // CPU's reply. Two players need only one. With a single entry against the CPU,
                    // the toast is shown and nothing changes.
                    if (((undoStack.size() > 1) || (!vsCpu && (undoStack.size() > 0))) && !winShown) {
                        game.playClick();
                        undoLastMove();
                        // against the CPU its reply is undone as well
                        if (vsCpu) {
                            // A second pop removes the turn before the CPU's reply, so the human's
                            // own move is taken back too.
                            undoLastMove();
                            moveCount -= 2;
                        } else {
                            // One popped turn hands the move back to the other side. Against the
                            // CPU, two pops return it to the same side, so topTurn is left alone
                            // there.
                            topTurn = !topTurn;
                            moveCount--;
                        }
                        undoCredits--;
                        // Old markers and flags are cleared first; then the pieces that may move
                        // in the restored position are marked for whoever is to play.
                        clearHighlights();
                        showMovablePieces();
                        // The full-screen ad shows after an undo only when this stored preference
                        // is true; it defaults to false.
                        if (AndroidLauncher.instance.prefs.getBoolean("isClickShowFull", false)) {
                            AndroidLauncher.instance.showFullAd();
                        }
                    } else {
                        game.showToast("Undo not possible!");
                    }
                } else {
                    // With no credits left, only the toast appears and the stack is untouched.
                    game.showToast("Sorry, No Ads Available!");
                }

            }
        });
        // Square 78-pixel button in the top-left corner; it stays clickable whether the menu is
        // open or closed.
        settingsButton = new Sprite(game.skin.getSprite("settings"));
        settingsButton.setSize(78f, 78f);
        settingsButton.setPosition(10, 1187);
        volumeOn = new Sprite(game.skin.getSprite("volume-on"));
        volumeOff = new Sprite(game.skin.getSprite("volume-off"));
        musicOn = new Sprite(game.skin.getSprite("music-on"));
        musicOff = new Sprite(game.skin.getSprite("music-off"));
        noAds = new Sprite(game.skin.getSprite("no-ads"));
        helpButton = new Sprite(game.skin.getSprite("help"));
        rateUs = new Sprite(game.skin.getSprite("rate-us"));
        game.font.setColor(Color.WHITE);
        undoIcon = game.skin.getSprite("undo");
        undoIcon.setPosition(660, 424);
        undoIcon.setFlip(true, false);

    }

    /**
     * Plays a 0.36 s pulse on the tapped sprite, scaling to 1.15 and back at 0.18 s each. The
     * action itself runs in the timeline's callback, which fires when the pulse completes, so the
     * effect lands after the animation.
     */
    private void pressMenuButton(String name) {
        Timeline seq = Timeline.createSequence();
        switch (name) {
            case "settings":
                seq.push(Tween.to(settingsButton, SpriteAccessor.SCALE_XY, 0.18f)
                        .target(1.15f, 1.15f))
                        .push(Tween.to(settingsButton, SpriteAccessor.SCALE_XY, 0.18f)
                                .target(1f, 1f));
                break;
            case "volume-on":
                seq.push(Tween.to(volumeOn, SpriteAccessor.SCALE_XY, 0.18f)
                        .target(1.15f, 1.15f))
                        .push(Tween.to(volumeOn, SpriteAccessor.SCALE_XY, 0.18f)
                                .target(1f, 1f));
                break;
            case "volume-off":
                seq.push(Tween.to(volumeOff, SpriteAccessor.SCALE_XY, 0.18f)
                        .target(1.15f, 1.15f))
                        .push(Tween.to(volumeOff, SpriteAccessor.SCALE_XY, 0.18f)
                                .target(1f, 1f));
                break;
            case "music-on":
                seq.push(Tween.to(musicOn, SpriteAccessor.SCALE_XY, 0.18f)
                        .target(1.15f, 1.15f))
                        .push(Tween.to(musicOn, SpriteAccessor.SCALE_XY, 0.18f)
                                .target(1f, 1f));
                break;
            case "music-off":
                seq.push(Tween.to(musicOff, SpriteAccessor.SCALE_XY, 0.18f)
                        .target(1.15f, 1.15f))
                        .push(Tween.to(musicOff, SpriteAccessor.SCALE_XY, 0.18f)
                                .target(1f, 1f));
                break;
            case "no-ads":
                seq.push(Tween.to(noAds, SpriteAccessor.SCALE_XY, 0.18f)
                        .target(1.15f, 1.15f))
                        .push(Tween.to(noAds, SpriteAccessor.SCALE_XY, 0.18f)
                                .target(1f, 1f));
                break;
            case "help":
                seq.push(Tween.to(helpButton, SpriteAccessor.SCALE_XY, 0.18f)
                        .target(1.15f, 1.15f))
                        .push(Tween.to(helpButton, SpriteAccessor.SCALE_XY, 0.18f)
                                .target(1f, 1f));
                break;
            case "rateUs":
                seq.push(Tween.to(rateUs, SpriteAccessor.SCALE_XY, 0.18f)
                        .target(1.15f, 1.15f))
                        .push(Tween.to(rateUs, SpriteAccessor.SCALE_XY, 0.18f)
                                .target(1f, 1f));
                break;
        }
        seq.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // The name is tested again here because this code runs later, when the tween
                // manager reaches the end of the timeline.
                if (name.equals("settings")) {
                    slideMenu();
                } else if (name.equals("volume-on") || name.equals("volume-off")) {
                    // Both volume names flip the same flag; touchUp chooses between them only so
                    // the visible sprite is the one that pulses.
                    game.setSoundOn(!game.isSoundOn());
                } else if (name.equals("music-on") || name.equals("music-off")) {
                    // The music flag flips first, and its new value decides whether playback
                    // starts or stops.
                    game.setMusicOn(!game.isMusicOn());
                    if (game.isMusicOn())
                        game.startMusic();
                     else
                        game.stopMusic();

                } else if (name.equals("no-ads")) {
                    AndroidLauncher.instance.removeAds();
                } else if (name.equals("help")) {
                    new HowToPlayScreen(game, false).show(game.stage);
                } else if (name.equals("rateUs")) {
                    AndroidLauncher.instance.rateApp();
                }
            }
        });
        seq.start(game.tweenManager);
    }

    /**
     * Opens or closes the side menu over 0.35 s. Opening spreads the items down from y 1118 in
     * 68-pixel steps: volume at 1118, music at 1050, help at 982, rate at 914 and no-ads at 846.
     * Closing sends them all back to 1185, under the settings button.
     */
    private void slideMenu() {
        Timeline slideTween = Timeline.createParallel();
        if (controlsEnabled) {
            slideTween.push(Tween.to(volumeOn, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1185));
            slideTween.push(Tween.to(volumeOff, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1185));
            slideTween.push(Tween.to(musicOn, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1185));
            slideTween.push(Tween.to(musicOff, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1185));
            slideTween.push(Tween.to(noAds, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1185));
            slideTween.push(Tween.to(helpButton, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1185));
            slideTween.push(Tween.to(rateUs, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1185));
        } else {
            slideTween.push(Tween.to(volumeOn, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1118));
            slideTween.push(Tween.to(volumeOff, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1118));
            slideTween.push(Tween.to(musicOn, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1050));
            slideTween.push(Tween.to(musicOff, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(1050));
            slideTween.push(Tween.to(noAds, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(846));
            slideTween.push(Tween.to(helpButton, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(982));
            slideTween.push(Tween.to(rateUs, SpriteAccessor.POSITION_Y, 0.35f)
                    .target(914));
        }
        // controlsEnabled flips only when the slide completes, so an opening menu accepts taps
        // only after its items have arrived.
        slideTween.setCallback(new ToggleListener());
        slideTween.start(game.tweenManager);
    }

    /**
     * Called once per match from startGame, right after the new board has been built.
     */
    private void addBoardListener() {
        board.addListener(new BoardClickListener());
    }

    /**
     * Draws the reserve tallies. With N pieces of a side in reserve, slots 0 to N-1 appear,
     * filling the upper row left to right first. For example, N = 10 draws all 8 slots of the
     * upper row plus slots 8 and 9 of the lower row. Counts above 16 still show 16.
     */
    private void drawPieces(SpriteBatch b) {
        int TCount = countPieces(Piece.Side.TOP);
        if (TCount > 0) {
            topSlot0.draw(b);
        }
        if (TCount > 1) {
            topSlot1.draw(b);
        }
        if (TCount > 2) {
            topSlot2.draw(b);
        }
        if (TCount > 3) {
            topSlot3.draw(b);
        }
        if (TCount > 4) {
            topSlot4.draw(b);
        }
        if (TCount > 5) {
            topSlot5.draw(b);
        }
        if (TCount > 6) {
            topSlot6.draw(b);
        }
        if (TCount > 7) {
            topSlot7.draw(b);
        }
        if (TCount > 8) {
            topSlot8.draw(b);
        }
        if (TCount > 9) {
            topSlot9.draw(b);
        }
        if (TCount > 10) {
            topSlot10.draw(b);
        }
        if (TCount > 11) {
            topSlot11.draw(b);
        }
        if (TCount > 12) {
            topSlot12.draw(b);
        }
        if (TCount > 13) {
            topSlot13.draw(b);
        }
        if (TCount > 14) {
            topSlot14.draw(b);
        }
        if (TCount > 15) {
            topSlot15.draw(b);
        }

        // The bottom bank follows the same rule, with its rows at y 195 and y 152.
        int BCount = countPieces(Piece.Side.BOTTOM);
        if (BCount > 0) {
            bottomSlot0.draw(b);
        }
        if (BCount > 1) {
            bottomSlot1.draw(b);
        }
        if (BCount > 2) {
            bottomSlot2.draw(b);
        }
        if (BCount > 3) {
            bottomSlot3.draw(b);
        }
        if (BCount > 4) {
            bottomSlot4.draw(b);
        }
        if (BCount > 5) {
            bottomSlot5.draw(b);
        }
        if (BCount > 6) {
            bottomSlot6.draw(b);
        }
        if (BCount > 7) {
            bottomSlot7.draw(b);
        }
        if (BCount > 8) {
            bottomSlot8.draw(b);
        }
        if (BCount > 9) {
            bottomSlot9.draw(b);
        }
        if (BCount > 10) {
            bottomSlot10.draw(b);
        }
        if (BCount > 11) {
            bottomSlot11.draw(b);
        }
        if (BCount > 12) {
            bottomSlot12.draw(b);
        }
        if (BCount > 13) {
            bottomSlot13.draw(b);
        }
        if (BCount > 14) {
            bottomSlot14.draw(b);
        }
        if (BCount > 15) {
            bottomSlot15.draw(b);
        }

    }

    /**
     * For each cell of lineBoard, draws a 5-pixel line to every non-null neighbor, plus a dot of
     * radius 2.5 at the center when the cell has a left or right neighbor. It must run between
     * shapeRenderer.begin and end in Filled mode, as drawScreen calls it.
     */
    private void drawConnections() {
        for (Cell[] row : lineBoard.cells) {
            // The column bound comes from the first row, so every row is taken to be as long as
            // the first.
            for (int c = 0; c < lineBoard.cells[0].length; c++) {
                Cell cell = row[c];
                if (cell.left != null) {
                    game.shapeRenderer.rectLine(cell.centerX, cell.centerY, cell.left.centerX, cell.left.centerY, 5);
                    game.shapeRenderer.circle(cell.centerX, cell.centerY, 2.5f);
                }
                if (cell.right != null) {
                    game.shapeRenderer.rectLine(cell.centerX, cell.centerY, cell.right.centerX, cell.right.centerY, 5);
                    game.shapeRenderer.circle(cell.centerX, cell.centerY, 2.5f);
                }
                if (cell.up != null) {
                    game.shapeRenderer.rectLine(cell.centerX, cell.centerY, cell.up.centerX, cell.up.centerY, 5);
                }
                if (cell.down != null) {
                    game.shapeRenderer.rectLine(cell.centerX, cell.centerY, cell.down.centerX, cell.down.centerY, 5);
                }
                if (cell.upLeft != null) {
                    game.shapeRenderer.rectLine(cell.centerX, cell.centerY, cell.upLeft.centerX, cell.upLeft.centerY, 5);
                }
                if (cell.upRight != null) {
                    game.shapeRenderer.rectLine(cell.centerX, cell.centerY, cell.upRight.centerX, cell.upRight.centerY, 5);
                }
                if (cell.downLeft != null) {
                    game.shapeRenderer.rectLine(cell.centerX, cell.centerY, cell.downLeft.centerX, cell.downLeft.centerY, 5);
                }
                if (cell.downRight != null) {
                    game.shapeRenderer.rectLine(cell.centerX, cell.centerY, cell.downRight.centerX, cell.downRight.centerY, 5);
                }
            }
        }
    }

    /**
     * Expects game.batch to be already begun. It ends the batch for the shape pass and begins it
     * again before returning, so the caller's own end still matches.
     */
    private void drawScreen(SpriteBatch b) {
        background.draw(b);
        game.drawShade(b, 0f, 140f, 720f, 105f, 0.4f);
        game.drawShade(b, 0f, 1175f, 720f, 105f, 0.4f);
        undoIcon.draw(b);
        // The remaining credit count, or "Ad" once the credits are used up, is centered across the
        // icon's width at y 452.
        if (undoCredits > 0)
            game.font.draw(b, "" + undoCredits, undoIcon.getX(), 452, undoIcon.getWidth(), Align.center, false);
        else
            game.font.draw(b, "Ad", undoIcon.getX(), 452, undoIcon.getWidth(), Align.center, false);
        topGoti.draw(b);
        bottomGoti.draw(b);
        p1Goti.draw(b);
        p2Goti.draw(b);
        (game.isSoundOn() ? volumeOn : volumeOff).draw(b);
        (game.isMusicOn() ? musicOn : musicOff).draw(b);
        noAds.draw(b);
        helpButton.draw(b);
        rateUs.draw(b);
        settingsButton.draw(b);
        if (vsCpu) {
            game.labelFont.draw(b, "Cpu", p2Goti.getX(), 1248, p2Goti.getWidth(), Align.center, false);
            game.labelFont.draw(b, "You", p1Goti.getX() - 1, 205, p1Goti.getWidth(), Align.center, false);
        } else {
            game.labelFont.draw(b, "P2", p2Goti.getX(), 1244, p2Goti.getWidth(), Align.center, false);
            game.labelFont.draw(b, "P1", p1Goti.getX(), 205, p1Goti.getWidth(), Align.center, false);
        }
        drawPieces(b);
        // ShapeRenderer must not draw while a SpriteBatch is open, so the batch is ended here and
        // restarted after the shapes.
        game.batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Standard alpha blending, so the shapes mix with the sprites below them.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Uses the camera's combined matrix, the same camera touchUp unprojects with, so the lines
        // land on the cells' world coordinates.
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(Color.valueOf("#c7c7c7"));
        drawConnections();

        if (highlights.size() > 0) {
            for (int m = 0; m < highlights.size(); m++) {
                Move move = highlights.get(m);
                // Green when the side to move is not the one that moved first, yellow otherwise.
                // For example, with isTopFirst true, top's turn draws yellow and bottom's turn
                // draws green.
                if (topTurn ? !game.isTopFirst() : game.isTopFirst())
                    game.shapeRenderer.setColor(Color.valueOf("#00ff0c"));
                else game.shapeRenderer.setColor(Color.YELLOW);
                // An 8-pixel line from the move's start cell center to its end cell center, wider
                // than the 5-pixel board lines.
                game.shapeRenderer.rectLine(board.cells[move.startRow][move.startCol].centerX,
                        board.cells[move.startRow][move.startCol].centerY, board.cells[move.endRow][move.endCol].centerX,
                        board.cells[move.endRow][move.endCol].centerY, 8);
            }
        }
        game.shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        // Restarted so the caller can keep drawing and later end the batch.
        game.batch.begin();

        // all 16 pieces of one side have been captured
        if (!winShown && countPieces(Piece.Side.TOP) == 16) {
            winShown = true;
            scheduleAction("forWinDialog", false);
        }
        // The mirror case: all 16 bottom pieces captured, so topWon is true.
        if (!winShown && countPieces(Piece.Side.BOTTOM) == 16) {
            winShown = true;
            scheduleAction("forWinDialog", true);
        }
    }

    /**
     * Linear count of reserve entries that belong to the given side; null entries are skipped.
     */
    private int countPieces(Piece.Side side) {
        int count = 0;
        for (int z = 0; z < reserve.size(); z++) {
            if (reserve.get(z) != null)
                if (reserve.get(z).getSide() == side)
                    count++;
        }
        return count;
    }

    /**
     * Builds the 32 tally sprites at 33 by 33 pixels. The top bank uses skin sprite "1" when top
     * moves first and "2" otherwise, and the bottom bank takes the other one. Upper slots step
     * about 44 pixels from x 136 to 443, and lower slots about 43 to 44 pixels from x 244 to 550.
     */
    private void createPieceSprites() {
        if (game.isTopFirst()) {
            bottomSlot0 = new Sprite(game.skin.getSprite("2"));
            bottomSlot1 = new Sprite(game.skin.getSprite("2"));
            bottomSlot2 = new Sprite(game.skin.getSprite("2"));
            bottomSlot3 = new Sprite(game.skin.getSprite("2"));
            bottomSlot4 = new Sprite(game.skin.getSprite("2"));
            bottomSlot5 = new Sprite(game.skin.getSprite("2"));
            bottomSlot6 = new Sprite(game.skin.getSprite("2"));
            bottomSlot7 = new Sprite(game.skin.getSprite("2"));
            bottomSlot8 = new Sprite(game.skin.getSprite("2"));
            bottomSlot9 = new Sprite(game.skin.getSprite("2"));
            bottomSlot10 = new Sprite(game.skin.getSprite("2"));
            bottomSlot11 = new Sprite(game.skin.getSprite("2"));
            bottomSlot12 = new Sprite(game.skin.getSprite("2"));
            bottomSlot13 = new Sprite(game.skin.getSprite("2"));
            bottomSlot14 = new Sprite(game.skin.getSprite("2"));
            bottomSlot15 = new Sprite(game.skin.getSprite("2"));
            topSlot0 = new Sprite(game.skin.getSprite("1"));
            topSlot1 = new Sprite(game.skin.getSprite("1"));
            topSlot2 = new Sprite(game.skin.getSprite("1"));
            topSlot3 = new Sprite(game.skin.getSprite("1"));
            topSlot4 = new Sprite(game.skin.getSprite("1"));
            topSlot5 = new Sprite(game.skin.getSprite("1"));
            topSlot6 = new Sprite(game.skin.getSprite("1"));
            topSlot7 = new Sprite(game.skin.getSprite("1"));
            topSlot8 = new Sprite(game.skin.getSprite("1"));
            topSlot9 = new Sprite(game.skin.getSprite("1"));
            topSlot10 = new Sprite(game.skin.getSprite("1"));
            topSlot11 = new Sprite(game.skin.getSprite("1"));
            topSlot12 = new Sprite(game.skin.getSprite("1"));
            topSlot13 = new Sprite(game.skin.getSprite("1"));
            topSlot14 = new Sprite(game.skin.getSprite("1"));
            topSlot15 = new Sprite(game.skin.getSprite("1"));

        } else {
            bottomSlot0 = new Sprite(game.skin.getSprite("1"));
            bottomSlot1 = new Sprite(game.skin.getSprite("1"));
            bottomSlot2 = new Sprite(game.skin.getSprite("1"));
            bottomSlot3 = new Sprite(game.skin.getSprite("1"));
            bottomSlot4 = new Sprite(game.skin.getSprite("1"));
            bottomSlot5 = new Sprite(game.skin.getSprite("1"));
            bottomSlot6 = new Sprite(game.skin.getSprite("1"));
            bottomSlot7 = new Sprite(game.skin.getSprite("1"));
            bottomSlot8 = new Sprite(game.skin.getSprite("1"));
            bottomSlot9 = new Sprite(game.skin.getSprite("1"));
            bottomSlot10 = new Sprite(game.skin.getSprite("1"));
            bottomSlot11 = new Sprite(game.skin.getSprite("1"));
            bottomSlot12 = new Sprite(game.skin.getSprite("1"));
            bottomSlot13 = new Sprite(game.skin.getSprite("1"));
            bottomSlot14 = new Sprite(game.skin.getSprite("1"));
            bottomSlot15 = new Sprite(game.skin.getSprite("1"));
            topSlot0 = new Sprite(game.skin.getSprite("2"));
            topSlot1 = new Sprite(game.skin.getSprite("2"));
            topSlot2 = new Sprite(game.skin.getSprite("2"));
            topSlot3 = new Sprite(game.skin.getSprite("2"));
            topSlot4 = new Sprite(game.skin.getSprite("2"));
            topSlot5 = new Sprite(game.skin.getSprite("2"));
            topSlot6 = new Sprite(game.skin.getSprite("2"));
            topSlot7 = new Sprite(game.skin.getSprite("2"));
            topSlot8 = new Sprite(game.skin.getSprite("2"));
            topSlot9 = new Sprite(game.skin.getSprite("2"));
            topSlot10 = new Sprite(game.skin.getSprite("2"));
            topSlot11 = new Sprite(game.skin.getSprite("2"));
            topSlot12 = new Sprite(game.skin.getSprite("2"));
            topSlot13 = new Sprite(game.skin.getSprite("2"));
            topSlot14 = new Sprite(game.skin.getSprite("2"));
            topSlot15 = new Sprite(game.skin.getSprite("2"));
        }
        topSlot0.setSize(33, 33);
        topSlot1.setSize(33, 33);
        topSlot2.setSize(33, 33);
        topSlot3.setSize(33, 33);
        topSlot4.setSize(33, 33);
        topSlot5.setSize(33, 33);
        topSlot6.setSize(33, 33);
        topSlot7.setSize(33, 33);
        topSlot8.setSize(33, 33);
        topSlot9.setSize(33, 33);
        topSlot10.setSize(33, 33);
        topSlot11.setSize(33, 33);
        topSlot12.setSize(33, 33);
        topSlot13.setSize(33, 33);
        topSlot14.setSize(33, 33);
        topSlot15.setSize(33, 33);
        bottomSlot0.setSize(33, 33);
        bottomSlot1.setSize(33, 33);
        bottomSlot2.setSize(33, 33);
        bottomSlot3.setSize(33, 33);
        bottomSlot4.setSize(33, 33);
        bottomSlot5.setSize(33, 33);
        bottomSlot6.setSize(33, 33);
        bottomSlot7.setSize(33, 33);
        bottomSlot8.setSize(33, 33);
        bottomSlot9.setSize(33, 33);
        bottomSlot10.setSize(33, 33);
        bottomSlot11.setSize(33, 33);
        bottomSlot12.setSize(33, 33);
        bottomSlot13.setSize(33, 33);
        bottomSlot14.setSize(33, 33);
        bottomSlot15.setSize(33, 33);
        topSlot0.setPosition(136, 1238);
        topSlot1.setPosition(180, 1238);
        topSlot2.setPosition(224, 1238);
        topSlot3.setPosition(268, 1238);
        topSlot4.setPosition(312, 1238);
        topSlot5.setPosition(356, 1238);
        topSlot6.setPosition(400, 1238);
        topSlot7.setPosition(443, 1238);
        topSlot8.setPosition(136, 1195);
        topSlot9.setPosition(180, 1195);
        topSlot10.setPosition(224, 1195);
        topSlot11.setPosition(268, 1195);
        topSlot12.setPosition(312, 1195);
        topSlot13.setPosition(356, 1195);
        topSlot14.setPosition(400, 1195);
        topSlot15.setPosition(443, 1195);
        bottomSlot0.setPosition(244, 195);
        bottomSlot1.setPosition(287, 195);
        bottomSlot2.setPosition(330, 195);
        bottomSlot3.setPosition(374, 195);
        bottomSlot4.setPosition(418, 195);
        bottomSlot5.setPosition(461, 195);
        bottomSlot6.setPosition(505, 195);
        bottomSlot7.setPosition(550, 195);
        bottomSlot8.setPosition(244, 152);
        bottomSlot9.setPosition(287, 152);
        bottomSlot10.setPosition(330, 152);
        bottomSlot11.setPosition(374, 152);
        bottomSlot12.setPosition(418, 152);
        bottomSlot13.setPosition(461, 152);
        bottomSlot14.setPosition(505, 152);
        bottomSlot15.setPosition(550, 152);
    }

    /**
     * Clears the selected flag on every piece in pieces; pieces in reserve are not touched.
     */
    private void unmarkPieces() {
        for (int p = 0; p < pieces.size(); p++) {

            pieces.get(p).setSelected(false);
        }
    }

    /**
     * Pops one turn and reverts its records newest first. With jumps A to B and then B to C, B to
     * C is undone first, putting the piece back on B, and then A to B, putting it on A. In the
     * forward order the piece would end on B.
     */
    private void undoLastMove() {
        ArrayList<MoveRecord> moves = undoStack.pop();
        for (int i = moves.size() - 1; i >= 0; i--) {
            MoveRecord record = moves.get(i);
            revertMove(record);
        }
    }

    /**
     * Puts the board back to how it was before a single record was played: the target cell is
     * emptied, any captured piece is restored, and the mover returns to its start cell.
     */
    private void revertMove(MoveRecord record) {


        Cell to = board.cells[record.toRow][record.toCol];
        to.setPiece(null);
        to.setOccupied(false);


        // a jump removed the piece lying between start and target
        if (record.captured != null) {
            // The captured cell is the midpoint of the jump. For example, from (2,1) to (4,3) the
            // piece returns at (3,2).
            Cell capturedCell = board.cells[(record.fromRow + record.toRow) / 2][(record.fromCol + record.toCol) / 2];
            capturedCell.setPiece(record.captured);
            capturedCell.setOccupied(true);
            capturedCell.getPiece().setRow((record.fromRow + record.toRow) / 2);
            capturedCell.getPiece().setCol((record.fromCol + record.toCol) / 2);
            // The piece rejoins pieces and leaves reserve, which lowers its side's tally and its
            // count toward a win.
            pieces.add(capturedCell.getPiece());
            reserve.remove(capturedCell.getPiece());
        }


        Cell from = board.cells[record.fromRow][record.fromCol];
        // The mover's own row and column are rewritten too, so the piece and the cell agree again.
        from.setPiece(record.piece);
        from.setOccupied(true);
        from.getPiece().setRow(record.fromRow);
        from.getPiece().setCol(record.fromCol);


    }

    @Override
    public void dispose() {

    }

    @Override
    public void hide() {
        // Takes the board actor off the shared stage when the screen goes away.
        if (board != null)
            board.remove();

    }

    /**
     * Runs the named action after 0.6 s. "forCpuMove" lets the CPU play on the live board, and
     * "forWinDialog" ends the game and opens the result dialog. Other names do nothing, and
     * topWon, true when the top side has won, is used only by the dialog.
     */
    public void scheduleAction(String name, final boolean topWon) {
        // An empty parallel timeline serves as a 0.6 s timer. Because killAll in startGame empties
        // the tween manager, an action still pending from an earlier match is dropped.
        Timeline seq = Timeline.createParallel()
                .delay(0.6f)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (name.equals("forCpuMove"))
                            cpuMover.play(board);
                        else if (name.equals("forWinDialog")) {
                            game.onGameOver();
                            new GameResultScreen(game, vsCpu, topWon).show(game.stage);
                        }
                    }
                });
        seq.start(game.tweenManager);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Escape or the Android back key opens the quit dialog. The method returns false, so the
        // key stays unhandled.
        if (Input.Keys.ESCAPE == keycode || Input.Keys.BACK == keycode) {
            new QuitDialog(game).show(game.stage);
        }
        return false;
    }

    /**
     * Gives each move's end cell a fresh blue-dot marker and appends the move to highlights. Click
     * handling treats a cell with a non-null marker as a candidate target. Because this appends
     * rather than replaces, callers clear first when switching pieces.
     */
    public void highlightMoves(Board b, ArrayList<Move> moves) {
        for (int m = 0; m < moves.size(); m++) {
            Move move = moves.get(m);
            b.cells[move.endRow][move.endCol].marker = new Sprite(game.skin.getSprite("blue-dot"));
            highlights.add(move);
        }
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void pause() {

    }

    /**
     * Resets everything for a new match. show calls it each time the screen appears, so nothing
     * carries over from the previous game.
     */
    public void startGame() {
        game.stage.clear();
        game.tweenManager.killAll();
        // The static list is emptied before the players are built; pieces then refers to it
        // directly.
        PieceSetup.pieces.clear();
        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage comes first, so its actors, such as the undo button, board cells and dialogs,
        // get touches before touchUp here.
        multiplexer.addProcessor(game.stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);

        // Nine rows and five columns, matching the fixed bounds used in clearHighlights.
        board = new Board(9, 5);
        game.stage.addActor(board);
        // The menu starts closed, with every item stacked at y 1185 and taps on them ignored.
        volumeOn.setPosition(10, 1185);
        volumeOff.setPosition(10, 1185);
        musicOn.setPosition(10, 1185);
        musicOff.setPosition(10, 1185);
        noAds.setPosition(10, 1185);
        helpButton.setPosition(10, 1185);
        rateUs.setPosition(6, 1185);
        controlsEnabled = false;

        // Easy maps to depth 1, medium to 2, and any other value to 3.
        int depth = game.getDifficulty().equals("easy") ? 1 : game.getDifficulty().equals("medium") ? 2 : 3;
        boolean bottomFirst = !game.isTopFirst();
        // The CPU, when present, always plays the top side (see CpuMover).
        topPlayer = new MinimaxPlayer(board, Piece.Side.TOP, !bottomFirst, depth);
        bottomPlayer = new PieceSetup(board, Piece.Side.BOTTOM, bottomFirst);

        pieces = PieceSetup.pieces;
        reserve = new ArrayList<>();
        addBoardListener();


        selectedPiece = null;
        topTurn = game.isTopFirst();
        awaitingTarget = false;
        running = true;
        winShown = false;
        // Taken after the board is built and before any move is played.
        lineBoard = board.copy(board);
        cpuMover = new CpuMover();

        undoStack = new Stack<>();
        turnMoves = new ArrayList<>();
        undoCredits = 5;
        // Re-added on every start, because stage.clear above removed it.
        game.stage.addActor(undoButton);

        showMovablePieces();
        // When the CPU opens, its first move runs after the 0.6 s delay, once the board is on
        // screen.
        if (vsCpu && topTurn) scheduleAction("forCpuMove", false);

        // The red and green badges swap places with isTopFirst.
        if (game.isTopFirst()) {
            p1Goti = new Sprite(game.skin.getSprite("red-goti"));
            p2Goti = new Sprite(game.skin.getSprite("green-goti"));
        } else {
            p2Goti = new Sprite(game.skin.getSprite("red-goti"));
            p1Goti = new Sprite(game.skin.getSprite("green-goti"));
        }

        p1Goti.setSize(88, 88);
        p1Goti.setPosition(125, 148);
        p2Goti.setSize(88, 88);
        p2Goti.setPosition(508, 1185);
        game.labelFont.setColor(Color.WHITE);
        createPieceSprites();
        moveCount = 0;

        // Scale is reset and the origin centered so each pulse shrinks the badge around its middle
        // and starts from full size.
        p1Goti.setScale(1);
        p2Goti.setScale(1);
        p1Goti.setOriginCenter();
        p2Goti.setOriginCenter();
        // One cycle scales 1 to 0.85 to 1 over 1.5 s and repeats forever with no gap.
        p1Tween = Timeline.createSequence();
        p1Tween
                .push(Tween.to(p1Goti, SpriteAccessor.SCALE_XY, 0.75f)
                        .target(0.85f, 0.85f));
        p1Tween
                .push(Tween.to(p1Goti, SpriteAccessor.SCALE_XY, 0.75f)
                        .target(1, 1));
        p1Tween.repeat(Tween.INFINITY, 0);
        p1Tween.start(game.tweenManager);

        p2Tween = Timeline.createSequence();
        p2Tween
                .push(Tween.to(p2Goti, SpriteAccessor.SCALE_XY, 0.75f)
                        .target(0.85f, 0.85f));
        p2Tween
                .push(Tween.to(p2Goti, SpriteAccessor.SCALE_XY, 0.75f)
                        .target(1, 1));
        p2Tween.repeat(Tween.INFINITY, 0);
        p2Tween.start(game.tweenManager);

        // Against the CPU, the top badge never pulses, and the human's badge waits while the CPU
        // opens. With two players, only the badge of the side to move keeps pulsing.
        if (vsCpu) {
            p2Tween.pause();
            if (topTurn) p1Tween.pause();
        } else {
            if (topTurn) p1Tween.pause();
            else p2Tween.pause();
        }
    }

    /**
     * Asks the player object of the side to move for the pieces that can move and sets their
     * selected flag. It only adds flags, so callers clear old ones first, as the undo handler does
     * with clearHighlights.
     */
    public void showMovablePieces() {
        ArrayList<Piece> list;
        if (topTurn) {
            list = topPlayer.getMovablePieces(board, pieces, Piece.Side.TOP);
        } else {
            list = bottomPlayer.getMovablePieces(board, pieces, Piece.Side.BOTTOM);
        }
        for (int p = 0; p < list.size(); p++) {
            list.get(p).setSelected(true);
        }
    }

    /**
     * Called by Board right after the turn passes, so no piece keeps its circle.
     */
    public void onTurnChanged() {
        for (int p = 0; p < pieces.size(); p++) {
            pieces.get(p).setHighlighted(false);
        }
    }

    @Override
    public void render(float delta) {
        // Only draws: delta goes unused, and game.tweenManager is not advanced here.
        drawScreen(game.batch);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    /**
     * Drops every target marker and line, resets each cell's drawable, and clears the selected
     * flag on every piece still on the board. The 9 and 5 bounds must match the Board(9, 5) built
     * in startGame.
     */
    public void clearHighlights() {
        highlights.clear();
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 5; c++) {
                board.cells[r][c].marker = null;
                board.cells[r][c].setDrawable(null);
                if (board.cells[r][c].getPiece() != null)
                    board.cells[r][c].getPiece().setSelected(false);
            }
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void show() {
        startGame();
        // Menu music is lowered to 0.4 during play.
        game.menuMusic.setVolume(0.4f);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    /**
     * Tests menu taps on release. The touch is unprojected into world coordinates and checked
     * against each sprite's bounds. Settings responds always; the other items respond only while
     * controlsEnabled. It returns false in every case.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 clickCoordinates = new Vector3();
        clickCoordinates.set(screenX, screenY, 0);
        game.camera.unproject(clickCoordinates);

        if (settingsButton.getBoundingRectangle().contains(clickCoordinates.x, clickCoordinates.y)) {
            game.playClick();
            pressMenuButton("settings");
        }
        if ((volumeOn.getBoundingRectangle().contains(clickCoordinates.x, clickCoordinates.y) || volumeOff.getBoundingRectangle().contains(clickCoordinates.x, clickCoordinates.y)) && controlsEnabled) {
            game.playClick();
            // The name follows the current state, so the visible on or off sprite is the one that
            // pulses.
            pressMenuButton((game.isSoundOn() ? "volume-on" : "volume-off"));
        }
        if ((musicOn.getBoundingRectangle().contains(clickCoordinates.x, clickCoordinates.y) || musicOff.getBoundingRectangle().contains(clickCoordinates.x, clickCoordinates.y)) && controlsEnabled) {
            game.playClick();
            pressMenuButton((game.isMusicOn() ? "music-on" : "music-off"));
        }
        if (noAds.getBoundingRectangle().contains(clickCoordinates.x, clickCoordinates.y) && controlsEnabled) {
            game.playClick();
            pressMenuButton("no-ads");
        }
        if (helpButton.getBoundingRectangle().contains(clickCoordinates.x, clickCoordinates.y) && controlsEnabled) {
            game.playClick();
            pressMenuButton("help");
        }
        if (rateUs.getBoundingRectangle().contains(clickCoordinates.x, clickCoordinates.y) && controlsEnabled) {
            game.playClick();
            pressMenuButton("rateUs");
        }
        return false;
    }

    /**
     * Completion callback of slideMenu. Each finished slide flips controlsEnabled, so open and
     * closed alternate with every settings tap.
     */
    class ToggleListener implements TweenCallback {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            controlsEnabled = !controlsEnabled;
        }
    }

    /**
     * Handles a tap on a cell for the side to move. It can choose an own piece that has moves,
     * switch to another piece, cancel the choice, or pick a marked target and start the move
     * through Board.animateMove.
     */
    class BoardClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Move m;
            // Assumes every click target under the board is a Cell.
            Cell cell = (Cell) event.getTarget();
            Piece p = cell.getPiece();


            if (topTurn) {
                // Against the CPU, the top side belongs to the CPU, so taps during its turn do
                // nothing.
                if (vsCpu) return;
                else if (awaitingTarget) {
                    if (cell.marker != null) {
                        ArrayList<Move> moves = selectedPiece.getJumps(board, selectedPiece);
                        for (int h = 0; h < moves.size(); h++) {
                            m = moves.get(h);
                            if (m.endRow == cell.row && m.endCol == cell.col) {
                                clearHighlights();
                                // Markers are cleared before the animation starts. The move is
                                // rebuilt from the piece's current cell to the tapped cell.
                                board.animateMove(board, new Move(selectedPiece.getRow(), selectedPiece.getCol(), cell.row, cell.col));
                                return;
                            }
                        }

                    }
                } else if (selectedPiece != null) {
                    if (cell.marker != null) {
                        ArrayList<Move> moves = selectedPiece.getMoves(board, selectedPiece);
                        for (int h = 0; h < moves.size(); h++) {
                            m = moves.get(h);
                            if (m.endRow == cell.row && m.endCol == cell.col) {
                                clearHighlights();
                                board.animateMove(board, new Move(selectedPiece.getRow(), selectedPiece.getCol(), cell.row, cell.col));
                                return;
                            }
                        }
                        // A marked cell that matches none of the piece's moves is ignored.
                        return;
                    } else if (p != null) {
                        if (p.getSide() == Piece.Side.TOP) {
                            ArrayList<Move> pieceMoves = p.getMoves(board, p);
                            if (pieceMoves.size() > 0) {
                                clearHighlights();
                                highlightMoves(board, pieceMoves);
                                selectedPiece.setHighlighted(false);
                                selectedPiece = p;
                                p.setHighlighted(true);
                            }
                            return;
                        }
                    } else {
                        // An empty, unmarked cell keeps the current selection.
                        return;
                    }
                    // Reached only when an opponent's piece is tapped; this cancels the selection
                    // and removes its markers.
                    selectedPiece.setHighlighted(false);
                    selectedPiece = null;
                    clearHighlights();
                    return;
                } else if (p != null) {
                    if (p.getSide() == Piece.Side.TOP) {

                        ArrayList<Move> pieceMoves = p.getMoves(board, p);
                        if (pieceMoves.size() > 0) {
                            highlightMoves(board, pieceMoves);
                            unmarkPieces();
                            selectedPiece = p;
                            p.setHighlighted(true);
                        }
                        return;
                    }
                }
            } else {
                // The bottom side follows the same rules with BOTTOM pieces. There is no CPU
                // check, since the CPU only ever plays top.
                if (awaitingTarget) {
                    if (cell.marker != null) {
                        if (selectedPiece != null) {
                            ArrayList<Move> moves = selectedPiece.getJumps(board, selectedPiece);
                            for (int q = 0; q < moves.size(); q++) {
                                m = moves.get(q);
                                if (m.endRow == cell.row && m.endCol == cell.col) {
                                    clearHighlights();
                                    board.animateMove(board, new Move(selectedPiece.getRow(), selectedPiece.getCol(), cell.row, cell.col));
                                    return;
                                }
                            }
                        }
                    }
                } else if (selectedPiece != null) {
                    if (cell.marker != null) {
                        ArrayList<Move> moves = selectedPiece.getMoves(board, selectedPiece);
                        for (int q = 0; q < moves.size(); q++) {
                            m = moves.get(q);
                            if (m.endRow == cell.row && m.endCol == cell.col) {
                                clearHighlights();
                                board.animateMove(board, new Move(selectedPiece.getRow(), selectedPiece.getCol(), cell.row, cell.col));
                                return;
                            }
                        }
                        return;
                    } else if (p != null) {
                        if (p.getSide() == Piece.Side.BOTTOM) {
                            ArrayList<Move> pieceMoves = p.getMoves(board, p);
                            if (pieceMoves.size() > 0) {
                                clearHighlights();
                                highlightMoves(board, pieceMoves);
                                selectedPiece.setHighlighted(false);
                                selectedPiece = p;
                                p.setHighlighted(true);
                            }
                            return;
                        }
                    } else {
                        return;
                    }
                    // Reached only when a top piece is tapped during bottom's turn; this cancels
                    // the selection.
                    selectedPiece.setHighlighted(false);
                    selectedPiece = null;
                    clearHighlights();
                    return;
                } else if (p != null) {
                    if (p.getSide() == Piece.Side.BOTTOM) {
                        ArrayList<Move> pieceMoves = p.getMoves(board, p);
                        if (pieceMoves.size() > 0) {
                            highlightMoves(board, pieceMoves);
                            unmarkPieces();
                            selectedPiece = p;
                            p.setHighlighted(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Player adapter run by the "forCpuMove" action; it passes the live board to the minimax top
     * player.
     */
    class CpuMover implements Player {

        @Override
        public void play(Board b) {
            topPlayer.play(b);
        }

    }
}
