/*
 * Tests the board rules on a live two-player match opened through Host taps. Most tests first
 * empty the board with clear, place pieces with put, and then either tap cells and wait for the
 * move animations or call Board and Piece methods directly. Rows run 0 to 8 and columns 0 to 4,
 * and moves and link checks are compared by row and column. Captured pieces end up in the screen's
 * reserve and each turn is pushed onto its undo stack.
 */
package board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import game.board.GameScreen;
import mairen.studio.bead.Host;

/** The rules of the board, on a two-player match started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private Host host;
    private GameScreen s;
    private Board b;

    /**
     * BACK closes the first-start how-to-play overlay, and (360, 502) is the two-player button on
     * the menu.
     */
    @Before
    public void twoPlayerMatch() {
        host = Host.start().loaded();
        host.back();
        host.tapWorld(360, 502);
        host.waitSeconds(0.5);
        s = host.game().screen;
        b = s.board;
    }

    /**
     * Both the piece and the occupied flag are cleared on each cell, and the screen's piece list
     * is emptied too, because the game reads all three.
     */
    private void clear() {
        for (Cell[] row : b.cells) {
            for (Cell c : row) {
                c.setPiece(null);
                c.setOccupied(false);
            }
        }
        s.pieces.clear();
    }

    /**
     * Top pieces are black and bottom pieces white; each piece is placed in its cell and in the
     * screen's list.
     */
    private Piece put(int r, int c, Piece.Side side) {
        Piece p = new Piece(side == Piece.Side.TOP ? Piece.PieceColor.BLACK : Piece.PieceColor.WHITE, side,
                new Sprite(host.game().skin.getSprite("1")), r, c);
        b.cells[r][c].setPiece(p);
        b.cells[r][c].setOccupied(true);
        s.pieces.add(p);
        return p;
    }

    /**
     * Row and column of each end cell, joined by spaces, so a move to 4,0 reads "40".
     */
    private static String ends(List<Move> moves) {
        StringBuilder out = new StringBuilder();
        for (Move m : moves) out.append(m.endRow).append(m.endCol).append(' ');
        return out.toString().trim();
    }

    /**
     * Row 0 is at the top of the screen: cell 6,2 is at x = 150 + 210 = 360 and y = 1135 - 630 =
     * 505, with cells 105 units apart.
     */
    private void tapCell(int r, int c) {
        host.tapWorld(150 + 105 * c, 1135 - 105 * r);
    }

    @Test
    public void aJumpCapturesIntoTheTrayAndASingleFollowUpIsTakenAtOnce() {
        clear();
        Piece mover = put(6, 2, Piece.Side.BOTTOM);
        put(5, 2, Piece.Side.TOP);
        put(3, 2, Piece.Side.TOP);
        // A distant top piece keeps the top side alive, so the match does not end after both
        // captures.
        put(0, 0, Piece.Side.TOP);
        tapCell(6, 2);
        // The jump over 5,2 lands on 4,2, and the only follow-up, over 3,2 to 2,2, is played
        // without a further tap.
        tapCell(4, 2);
        host.waitSeconds(1);
        assertSame(mover, b.cells[2][2].getPiece());
        assertEquals(2, s.reserve.size());
        assertEquals(Piece.Side.TOP, s.reserve.get(1).getSide());
        assertTrue(s.topTurn);
        assertEquals(1, s.undoStack.size());
        // The whole chain is one undo entry holding two steps.
        assertEquals(2, s.undoStack.peek().size());

        // The undo button; it restores both captured pieces, with their rows, and gives the turn
        // back to the bottom side.
        host.tapWorld(615, 415);
        assertSame(mover, b.cells[6][2].getPiece());
        assertEquals(Piece.Side.TOP, b.cells[5][2].getPiece().getSide());
        assertEquals(Piece.Side.TOP, b.cells[3][2].getPiece().getSide());
        assertEquals(3, b.cells[3][2].getPiece().getRow());
        assertTrue(s.reserve.isEmpty());
        assertFalse(s.topTurn);
    }

    @Test
    public void severalFollowUpJumpsAreOfferedToThePlayer() {
        clear();
        Piece mover = put(6, 2, Piece.Side.BOTTOM);
        put(5, 2, Piece.Side.TOP);
        put(3, 2, Piece.Side.TOP);
        // With this piece, 4,2 has two follow-ups (over 3,2 to 2,2 and over 4,1 to 4,0), so both
        // are marked and the turn waits for a choice.
        put(4, 1, Piece.Side.TOP);
        tapCell(6, 2);
        tapCell(4, 2);
        host.waitSeconds(1);
        assertTrue(s.awaitingTarget);
        assertFalse(s.topTurn);
        assertTrue(b.cells[2][2].marker != null && b.cells[4][0].marker != null);
        tapCell(4, 0);
        host.waitSeconds(1);
        assertSame(mover, b.cells[4][0].getPiece());
        assertEquals(2, s.reserve.size());
        assertFalse(s.awaitingTarget);
        assertTrue(s.topTurn);
    }

    /**
     * Each link in direction i must be matched by the opposite link at index i on the neighbour;
     * exactly these eight cells have no links at all.
     */
    @Test
    public void linksExistOnlyOnTheListedSquaresAndBothWays() {
        List<String> unlinked = new ArrayList<>();
        for (Cell[] row : b.cells) {
            for (Cell c : row) {
                Cell[] out = {c.left, c.right, c.up, c.down, c.upLeft, c.upRight, c.downLeft, c.downRight};
                for (int i = 0; i < 8; i++) {
                    Cell n = out[i];
                    if (n == null) continue;
                    // The directions at the same index are opposite to those in out: left with
                    // right, up with down, and so on.
                    Cell back = new Cell[]{n.right, n.left, n.down, n.up, n.downRight, n.downLeft, n.upRight, n.upLeft}[i];
                    assertSame("link back from " + n.row + n.col + " to " + c.row + c.col, c, back);
                }
                if (Arrays.equals(out, new Cell[8])) unlinked.add("" + c.row + c.col);
            }
        }
        assertEquals(Arrays.asList("01", "03", "10", "14", "70", "74", "81", "83"), unlinked);
    }

    @Test
    public void aJumpIsTwoStepsOnOneLineOverTheMidpoint() {
        // Along a row 0,0 to 0,4 is a jump over column 2.
        assertTrue(new Move(0, 0, 0, 4).isLegalJump());
        assertEquals(2, new Move(0, 0, 0, 4).getJumpedCell(b).col);
        assertTrue(new Move(4, 0, 2, 2).isLegalJump());
        assertTrue(new Move(5, 1, 3, 3).isLegalJump());
        assertTrue(new Move(3, 4, 5, 4).isLegalJump());
        // A two-step diagonal counts only on some squares: 4,0 to 2,2 and 5,1 to 3,3 pass, but 5,0
        // to 3,2 and 4,1 to 2,3 do not.
        assertFalse(new Move(5, 0, 3, 2).isLegalJump());
        assertFalse(new Move(4, 1, 2, 3).isLegalJump());
        assertFalse(new Move(5, 0, 4, 0).isLegalJump());
        // The jumped cell is the midpoint: (2+4)/2 = 3 and (1+3)/2 = 2.
        Cell mid = new Move(2, 1, 4, 3).getJumpedCell(b);
        assertEquals(3, mid.row);
        assertEquals(2, mid.col);
    }

    /**
     * From 4,2 only the jump over 4,1 to 4,0 is possible: 3,3 is backed by a piece at 2,4, and 3,2
     * is the mover's own side.
     */
    @Test
    public void movesListJumpsFirstThenFreeStepsInDirectionOrder() {
        clear();
        Piece p = put(4, 2, Piece.Side.BOTTOM);
        put(4, 1, Piece.Side.TOP);
        put(3, 2, Piece.Side.BOTTOM);
        put(3, 3, Piece.Side.TOP);
        put(2, 4, Piece.Side.TOP);
        assertEquals("40", ends(p.getJumps(b, p)));
        // After the jump come the free steps in link order: right, down, up-left, down-left and
        // down-right, because left, up and up-right are occupied.
        assertEquals("40 43 52 31 51 53", ends(p.getMoves(b, p)));
        Piece corner = put(0, 0, Piece.Side.TOP);
        // 0,0 links to 0,2 and 1,1; once 1,1 holds an opponent, the jump to 2,2 comes before the
        // step to 0,2.
        assertEquals("02 11", ends(corner.getMoves(b, corner)));
        put(1, 1, Piece.Side.BOTTOM);
        assertEquals("22 02", ends(corner.getMoves(b, corner)));
    }

    /**
     * A copy has its own pieces; applying a move to it plays out the follow-up jump too, and the
     * original board stays as it was.
     */
    @Test
    public void applyMovePlaysOutFollowUpJumpsOnACopyOnly() {
        clear();
        put(6, 2, Piece.Side.BOTTOM);
        put(5, 2, Piece.Side.TOP);
        put(3, 2, Piece.Side.TOP);
        Board copy = b.copy(b);
        assertNotSame(b.cells[6][2].getPiece(), copy.cells[6][2].getPiece());
        assertEquals(Board.MoveResult.COMPLETED, copy.applyMove(copy, new Move(6, 2, 4, 2)));
        assertEquals(Piece.Side.BOTTOM, copy.cells[2][2].getPiece().getSide());
        assertEquals(0, copy.countPieces(copy, Piece.Side.TOP));
        assertEquals(2, b.countPieces(b, Piece.Side.TOP));
        assertEquals(6, b.cells[6][2].getPiece().getRow());
        assertNull(b.cells[2][2].getPiece());
    }

    @Test
    public void indexOfMinTakesTheFirstOfTiesAndZeroWhenEmpty() {
        // -5.0 first appears at index 1; an empty list gives 0.
        assertEquals(1, b.indexOfMin(new ArrayList<>(Arrays.asList(3.0, -5.0, 0.0, -5.0))));
        assertEquals(0, b.indexOfMin(new ArrayList<Double>()));
    }

    /**
     * evaluate rises from 0 to 5 when one more top piece is added; with the move made, the CPU
     * takes the capture of 4,0.
     */
    @Test
    public void theCpuScoresPiecesTakesTheCaptureAndFlagsHavingNoMove() {
        clear();
        put(2, 0, Piece.Side.TOP);
        put(3, 0, Piece.Side.TOP);
        put(4, 0, Piece.Side.BOTTOM);
        put(8, 4, Piece.Side.BOTTOM);
        assertEquals(0.0, s.topPlayer.evaluate(b), 0);
        put(0, 0, Piece.Side.TOP);
        assertEquals(5.0, s.topPlayer.evaluate(b), 0);
        s.topPlayer.play(b);
        host.waitSeconds(1);
        assertEquals(1, s.reserve.size());
        assertEquals(Piece.Side.BOTTOM, s.reserve.get(0).getSide());

        clear();
        // The top piece on 0,0 is blocked: its steps to 0,2 and 1,1 are occupied and its jumps
        // land on 0,4 and 2,2, which are occupied too.
        put(0, 0, Piece.Side.TOP);
        put(0, 2, Piece.Side.BOTTOM);
        put(1, 1, Piece.Side.BOTTOM);
        put(2, 2, Piece.Side.BOTTOM);
        put(0, 4, Piece.Side.BOTTOM);
        s.topPlayer.play(b);
        assertTrue(s.cpuOutOfMoves);
    }
}
