/*
 * Records one move as start and end grid coordinates and answers geometry questions about it.
 * getJumpedCell finds the midpoint cell on a board passed in, while isLegalJump walks the
 * neighbour links of the cells on the current screen's board, reached through the application
 * listener cast to MainGame when the Move is created.
 */
package board;

import com.badlogic.gdx.Gdx;

import game.MainGame;

public class Move {
    /**
     * Resolved when the Move is constructed, so the cast fails unless the application listener is
     * a MainGame.
     */
    private MainGame game = (MainGame) Gdx.app.getApplicationListener();
    public int startRow, startCol, endRow, endCol;

    public Move(int startRow, int startCol, int endRow, int endCol) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    /**
     * The jumped cell is the integer midpoint of start and end: a jump from (2,0) to (4,2) gives
     * cells[3][1]. The midpoint only lands on a real cell between the ends when they are two steps
     * apart.
     */
    Cell getJumpedCell(Board board) {
        return board.cells[(startRow + endRow) / 2][(startCol + endCol) / 2];
    }

    // true when the end cell lies exactly two steps from the start cell in one direction
    public boolean isLegalJump() {
        Cell start = game.screen.board.cells[startRow][startCol];
        Cell end = game.screen.board.cells[endRow][endCol];
        // The direction comes from the signs of the row and column differences: equal rows mean
        // horizontal, equal columns vertical, otherwise diagonal. Comparing identity with the cell
        // two links away means a missing link, as at the board edge, gives false instead of a null
        // dereference.
        if (startRow == endRow) {
            if (endCol < startCol) {
                if (start.left == null || start.left.left == null) {
                    return false;
                }
                return start.left.left == end;
            } else {
                if (start.right == null || start.right.right == null) {
                    return false;
                }
                return start.right.right == end;
            }
        } else if (startCol == endCol) {
            if (endRow < startRow) {
                if (start.up == null || start.up.up == null) {
                    return false;
                }
                return start.up.up == end;
            } else {
                if (start.down == null || start.down.down == null) {
                    return false;
                }
                return start.down.down == end;
            }
        }
        else if (endRow < startRow) {
                // A move from (4,2) to (2,0) takes this upLeft branch and passes only if two
                // upLeft links lead to that exact cell.
                if (endCol < startCol) {
                    if (start.upLeft == null ||
                            start.upLeft.upLeft == null) {
                        return false;
                    }
                    return start.upLeft.upLeft == end;
                } else {
                    if (start.upRight == null ||
                            start.upRight.upRight == null) {
                        return false;
                    }
                    return start.upRight.upRight == end;
                }
            } else if (endRow > startRow) {
                if (endCol < startCol) {
                    if (start.downLeft == null ||
                            start.downLeft.downLeft == null) {
                        return false;
                    }
                    return start.downLeft.downLeft == end;
                } else {
                    if (start.downRight == null ||
                            start.downRight.downRight == null) {
                        return false;
                    }
                    return start.downRight.downRight == end;
                }
            }
        return false;
    }
}
