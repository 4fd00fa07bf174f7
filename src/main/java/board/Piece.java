/*
 * A board piece drawn as a sprite that remembers its own grid row and column, its side and its
 * colour. Move generation reads neighbour links from the screen's line board and occupancy from
 * the board argument: getMoves lists the results of getJumps first, then single steps to free
 * adjacent cells, each as a Move. Selection and hint highlighting are looping scale tweens run on
 * the game's tween manager. draw recentres the sprite on its cell each time it runs, so updating
 * row and column through the setters is enough to move it on screen.
 */
package board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import aurelienribon.tweenengine.Tween;

import app.ui.SpriteAccessor;
import game.MainGame;

public class Piece extends Sprite {
    /**
     * Kept so a new selection or highlight can kill the running tween before starting another.
     */
    private Tween highlightTween, selectTween;
    private MainGame game = (MainGame) Gdx.app.getApplicationListener();
    private PieceColor color;
    private Side side;
    /**
     * Must stay in step with the cell holding this piece, since draw and the move generators both
     * index cells with these values.
     */
    private int row, col;

    private Sprite highlightSprite;
    /**
     * Changed only through setHighlighted; the ring is drawn only while this is true and the
     * screen's showHints is on.
     */
    private boolean highlighted;

    Piece(PieceColor color, Side side, Sprite piece, int row, int col) {
        super(piece);
        this.color = color;
        this.side = side;
        this.row = row;
        this.col = col;
        // Fixed 48 by 48 size, which draw uses to centre the sprite on its cell.
        setSize(48f, 48f);
        // The highlight ring is green for white pieces and red for black ones.
        if (color == PieceColor.WHITE) {
            highlightSprite = new Sprite(game.skin.getSprite("green-circle"));
        } else {
            highlightSprite = new Sprite(game.skin.getSprite("red-circle"));
        }
    }

    /**
     * A jump is allowed when the landing cell lies inside the 9 by 5 grid (rows 0 to 8, columns 0
     * to 4) and is empty, and the jumped cell holds a piece of the opposite side. Example: a
     * BOTTOM piece at (6,2) may land on (4,2) only if (4,2) is empty and (5,2) holds a TOP piece.
     */
    private boolean canJumpOver(Board board, Piece piece,
                                int overR, int overC, int landingR, int landingC) {
        if (landingR < 0 || landingR > 8) {
            return false;
        }
        else if (landingC < 0 || landingC > 4) {
            return false;
        } else if (board.cells[landingR][landingC].isOccupied()) {
            return false;
        }

        // The landing checks run first, so an out-of-range landing returns before any cell is
        // indexed.
        if (piece.getSide() == Side.BOTTOM) {
            if (!board.cells[overR][overC].isOccupied()) {
                return false;
            }
            Piece jumpOver = board.cells[overR][overC].getPiece();
            return jumpOver != null && jumpOver.getSide() == Side.TOP;
        } else {
            if (!board.cells[overR][overC].isOccupied()) {
                return false;
            }
            Piece jumpOver = board.cells[overR][overC].getPiece();
            return jumpOver != null && jumpOver.getSide() == Side.BOTTOM;
        }
    }

    /**
     * Same bounds as canJumpOver; the range tests short-circuit before the array lookup.
     */
    private boolean isFreeCell(Board b, int r, int c) {
        return r >= 0 && r <= 8 && c >= 0 && c <= 4 && !b.cells[r][c].isOccupied();
    }

    private PieceColor getPieceColor() {
        return color;
    }

    /**
     * Builds a fresh piece with the same colour, side and position as p, always with sprite "1"
     * and with no tween or highlight state carried over.
     */
    Piece copyPiece(Piece p) {
        return new Piece(p.getPieceColor(), p.getSide(),
                new Sprite(game.skin.getSprite("1")), p.getRow(), p.getCol());
    }

    public int getRow() { return row; }
    @Override
    public void draw(Batch batch) {
        // The ring is placed on the cell centre, one unit higher, whenever the piece is
        // highlighted, but it is only drawn while hints are shown.
        if (highlighted) {
            Cell c = game.screen.board.cells[row][col];
            highlightSprite.setPosition(
                    c.centerX - highlightSprite.getWidth() / 2,
                    c.centerY - highlightSprite.getHeight() / 2 + 1);
            if (game.screen.showHints) {
                highlightSprite.draw(batch);
            }
        }
        // The sprite is drawn before its position is updated, so a change to row or col shows on
        // screen from the next draw.
        super.draw(batch);
        Actor cell = game.screen.board.cells[row][col];
        setPosition(cell.getX() + cell.getWidth() / 2 - getWidth() / 2,
                cell.getY() + cell.getHeight() / 2 - getHeight() / 2);
    }

    public int getCol() {
        return col;
    }

    /**
     * Neighbours come from lineBoard, while occupancy is read from the given board. Row and col
     * come from the argument piece. Returns null only when the piece's side is null.
     */
    public ArrayList<Move> getJumps(Board board, Piece piece) {
        if (piece.getSide() != Side.TOP && piece.getSide() != Side.BOTTOM) return null;
        ArrayList<Move> jumps = new ArrayList<>();

        // Directions are tried in a fixed order (left, right, up, down, then the four diagonals),
        // which fixes the order of the returned list. Both links must exist before canJumpOver is
        // asked, so a cell without a second neighbour in a direction yields no jump there.
        Cell c = game.screen.lineBoard.cells[piece.row][piece.col];
        if (c.left != null && c.left.left != null &&
                canJumpOver(board, piece, c.left.row, c.left.col, c.left.left.row, c.left.left.col)) {
            jumps.add(new Move(piece.row, piece.col, c.left.left.row, c.left.left.col));
        }

        if (c.right != null && c.right.right != null &&
                canJumpOver(board, piece, c.right.row, c.right.col, c.right.right.row, c.right.right.col)) {
            jumps.add(new Move(piece.row, piece.col, c.right.right.row, c.right.right.col));
        }

        if (c.up != null && c.up.up != null &&
                canJumpOver(board, piece, c.up.row, c.up.col, c.up.up.row, c.up.up.col)) {
            jumps.add(new Move(piece.row, piece.col, c.up.up.row, c.up.up.col));
        }

        if (c.down != null && c.down.down != null &&
                canJumpOver(board, piece, c.down.row, c.down.col, c.down.down.row, c.down.down.col)) {
            jumps.add(new Move(piece.row, piece.col, c.down.down.row, c.down.down.col));
        }

        if (c.upLeft != null && c.upLeft.upLeft != null &&
                canJumpOver(board, piece, c.upLeft.row, c.upLeft.col, c.upLeft.upLeft.row, c.upLeft.upLeft.col)) {
            jumps.add(new Move(piece.row, piece.col, c.upLeft.upLeft.row, c.upLeft.upLeft.col));
        }

        if (c.upRight != null && c.upRight.upRight != null &&
                canJumpOver(board, piece, c.upRight.row, c.upRight.col, c.upRight.upRight.row, c.upRight.upRight.col)) {
            jumps.add(new Move(piece.row, piece.col, c.upRight.upRight.row, c.upRight.upRight.col));
        }
        if (c.downLeft != null && c.downLeft.downLeft != null &&
                canJumpOver(board, piece, c.downLeft.row, c.downLeft.col, c.downLeft.downLeft.row, c.downLeft.downLeft.col)) {
            jumps.add(new Move(piece.row, piece.col, c.downLeft.downLeft.row, c.downLeft.downLeft.col));
        }

        if (c.downRight != null && c.downRight.downRight != null &&
                canJumpOver(board, piece, c.downRight.row, c.downRight.col, c.downRight.downRight.row, c.downRight.downRight.col)) {
            jumps.add(new Move(piece.row, piece.col, c.downRight.downRight.row, c.downRight.downRight.col));
        }
        return jumps;

    }

    public ArrayList<Move> getMoves(Board board, Piece piece) {
        // Jumps are added ahead of simple steps, so within the list every capture precedes every
        // step. A step only needs the adjacent cell to exist on the line board and be free on the
        // given board.
        if (piece.getSide() != Side.TOP && piece.getSide() != Side.BOTTOM) return null;
        ArrayList<Move> moves = new ArrayList<>();
        ArrayList<Move> jumps = getJumps(board, piece);
        moves.addAll(jumps);

        Cell c = game.screen.lineBoard.cells[piece.row][piece.col];
        if (c.left != null && isFreeCell(board, c.left.row, c.left.col)) {
            moves.add(new Move(piece.row, piece.col, c.left.row, c.left.col));
        }
        if (c.right != null && isFreeCell(board, c.right.row, c.right.col)) {
            moves.add(new Move(piece.row, piece.col, c.right.row, c.right.col));
        }
        if (c.up != null && isFreeCell(board, c.up.row, c.up.col)) {
            moves.add(new Move(piece.row, piece.col, c.up.row, c.up.col));
        }
        if (c.down != null && isFreeCell(board, c.down.row, c.down.col)) {
            moves.add(new Move(piece.row, piece.col, c.down.row, c.down.col));
        }
        if (c.upLeft != null && isFreeCell(board, c.upLeft.row, c.upLeft.col)) {
            moves.add(new Move(piece.row, piece.col, c.upLeft.row, c.upLeft.col));
        }
        if (c.upRight != null && isFreeCell(board, c.upRight.row, c.upRight.col)) {
            moves.add(new Move(piece.row, piece.col, c.upRight.row, c.upRight.col));
        }
        if (c.downLeft != null && isFreeCell(board, c.downLeft.row, c.downLeft.col)) {
            moves.add(new Move(piece.row, piece.col, c.downLeft.row, c.downLeft.col));
        }
        if (c.downRight != null && isFreeCell(board, c.downRight.row, c.downRight.col)) {
            moves.add(new Move(piece.row, piece.col, c.downRight.row, c.downRight.col));
        }
        return moves;
    }

    public Side getSide() {
        return side;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setCol(int col) {
        this.col = col;
    }

    /**
     * Scale is reset first so a deselected piece goes back to normal size. The previous tween is
     * killed and replaced, and the field is left null when deselected.
     */
    public void setSelected(boolean selected) {
        setScale(1,1);
        if (selectTween != null) selectTween.kill();
        // Scale grows to 1.2 over 0.5 seconds and yoyos back with no end, until the next call
        // kills it.
        selectTween = selected ?
                Tween.to(this, SpriteAccessor.SCALE_XY, 0.5f)
                        .target(1.2f, 1.2f)
                        .repeatYoyo(Tween.INFINITY, 0)
                        .start(game.tweenManager) : null;
    }

    public void setHighlighted(boolean highlighted) {
        // Follows the same pattern as setSelected but on the ring sprite, pulsing to 1.1; the
        // reset and kill come first, so repeated calls leave only one running tween.
        highlightSprite.setScale(1,1);
        this.highlighted = highlighted;
        if (highlightTween != null) highlightTween.kill();
        highlightTween = this.highlighted ? Tween.to(highlightSprite, SpriteAccessor.SCALE_XY, 0.5f)
                .target(1.1f, 1.1f)
                .repeatYoyo(Tween.INFINITY, 0)
                .start(game.tweenManager) :
                null;
    }

    /**
     * PieceSetup starts TOP pieces in rows 0 to 3 and BOTTOM pieces in rows 5 to 8; a jump may
     * only capture a piece of the other side.
     */
    public enum Side{
        TOP, BOTTOM
    }

    /**
     * Colour only picks the highlight ring here; the piece image is the sprite passed in by the
     * caller.
     */
    enum PieceColor{
        BLACK, WHITE
    }
}
