/*
 * Places one side's starting pieces on a board from a fixed 9 by 5 layout and gathers moves for
 * lists of pieces. The placing happens during construction. Each marked cell gets a new piece and
 * is flagged occupied, and the piece is appended to a static list shared by every PieceSetup, so
 * setting up both sides fills one list with both armies.
 */
package board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

import board.Piece.Side;
import game.MainGame;

public class PieceSetup {
    /**
     * Static and never cleared in this class, so it grows with each new setup.
     */
    public static ArrayList<Piece> pieces = new ArrayList<>();
    private MainGame game =
            (MainGame) Gdx.app.getApplicationListener();
    private Side side;
    private boolean white;

    /**
     * A 1 marks a starting square; row 4 is empty and the rows mirror around it. Rows 0 to 3 give
     * TOP 3+3+5+5 = 16 pieces, and rows 5 to 8 give BOTTOM 16.
     */
    private int[][] layout = {{1, 0, 1, 0, 1}, {0, 1, 1, 1, 0},
            {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {0, 0, 0, 0, 0},
            {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {0, 1, 1, 1, 0},
            {1, 0, 1, 0, 1}};

    public PieceSetup(Board b, Side side, boolean white) {
        this.side = side;
        this.white = white;
        placePieces(b);
    }
    private void placePieces(Board board) {
        // Side picks the row band, and white picks the colour and sprite: "1" for white, "2" for
        // black. The column count comes from the board and must not exceed the layout's 5 columns.
        if (side == Side.TOP) {
            if (white) { //top white
                for (int r = 0; r < 4; r++) {
                    for (int c = 0; c < board.cells[0].length; c++) {
                        if (layout[r][c] == 1) {
                            board.cells[r][c].setPiece(
                                    new Piece(Piece.PieceColor.WHITE, Side.TOP,
                                            new Sprite(game.skin.getSprite("1")), r, c));
                            // Occupancy is set next to the piece because the free-cell and landing
                            // checks read isOccupied.
                            board.cells[r][c].setOccupied(true);
                            pieces.add(board.cells[r][c].getPiece());
                        }
                    }
                }
            } else { //top black
                for (int r = 0; r < 4; r++) {
                    for (int c = 0; c < board.cells[0].length; c++) {
                        if (layout[r][c] == 1) {
                            board.cells[r][c].setPiece(
                                    new Piece(Piece.PieceColor.BLACK, Side.TOP,
                                            new Sprite(game.skin.getSprite("2")), r, c));
                            board.cells[r][c].setOccupied(true);
                            pieces.add(board.cells[r][c].getPiece());
                        }
                    }
                }
            }
        } else {
            if (white) { // bottom white
                for (int r = 5; r < 9; r++) {
                    for (int c = 0; c < board.cells[0].length; c++) {
                        if (layout[r][c] == 1) {
                            board.cells[r][c].setPiece(
                                    new Piece(Piece.PieceColor.WHITE, Side.BOTTOM,
                                            new Sprite(game.skin.getSprite("1")), r, c));
                            board.cells[r][c].setOccupied(true);
                            pieces.add(board.cells[r][c].getPiece());
                        }
                    }
                }
            } else { // bottom black
                for (int r = 5; r < 9; r++) {
                    for (int c = 0; c < board.cells[0].length; c++) {
                        if (layout[r][c] == 1) {
                            board.cells[r][c].setPiece(
                                    new Piece(Piece.PieceColor.BLACK, Side.BOTTOM,
                                            new Sprite(game.skin.getSprite("2")), r, c));
                            board.cells[r][c].setOccupied(true);
                            pieces.add(board.cells[r][c].getPiece());
                        }
                    }
                }
            }
        }
    }

    /**
     * Concatenates each piece's getMoves result in list order, whatever its side; an empty piece
     * list gives an empty result.
     */
    ArrayList<Move> collectMoves(Board b, ArrayList<Piece> pieceList) {
        ArrayList<Move> moves = new ArrayList<>();
        //for each piece in the given list, collect its moves and jumps
        for (int i = 0; i < pieceList.size(); i++) {
            Piece p = pieceList.get(i);
            ArrayList<Move> list = p.getMoves(b, p);
            if (list.size() > 0) {
                moves.addAll(list);
            }
        }
        return moves;
    }



    /**
     * Keeps the pieces of the requested side that have at least one jump or step. The parameter
     * hides the static list, so any list can be filtered. Each piece's full move list is generated
     * just to test whether it is empty.
     */
    public ArrayList<Piece> getMovablePieces(Board b, ArrayList<Piece> pieces, Piece.Side side) {
        ArrayList<Piece> movablePieces = new ArrayList<>();
        for (int i = 0; i < pieces.size(); i++) {
            Piece p = pieces.get(i);
            if (p.getSide() == side && p.getMoves(b, p).size() > 0) {
                movablePieces.add(p);
            }
        }
        return movablePieces;
    }

    Side getSide() {
        return side;
    }
}
