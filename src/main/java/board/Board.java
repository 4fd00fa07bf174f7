package board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.MainGame;
import game.screen.FiftyMoveRule;

import java.util.ArrayList;

public class Board extends Table {
    //this is the board
    private MainGame game=(MainGame) Gdx.app.getApplicationListener();
    public Cell[][] cells;//the array of cells
    public enum MoveResult { COMPLETED }


    public Board(int rows, int cols){
        super();

        // The first index is the row. The copy uses Board(9,5): 9 rows of 5. linkNeighbors
        // indexes up to [8][4], so no smaller board can be built.
        cells = new Cell[rows][cols];//2D array of cell-objects
        layoutCells();
        linkNeighbors(); // links each cell to its neighbours
    }

    /**
     * Returns the first index of the smallest value, so the earliest of tied entries wins. It
     * returns 0 for an empty list, and 0 when nothing equals the minimum (for example, all NaN).
     */
    int indexOfMin(ArrayList<Double> a) {
        double m = Double.POSITIVE_INFINITY;
        for (int i=0;i<a.size();i++){
            Double x = a.get(i);
            if(x <m) m=x;
        }
        for (int i=0;i<a.size();i++) {
            // The comparison unboxes to double, so it compares values, not Double identity.
            if(a.get(i)==m) return i;
        }
        return 0;
    }

    // Lays the cells out row by row from the top, horizontally centred in a 720x1280 view.
    private void layoutCells() {
        final float PORT_W = 720f;
        final float PORT_H = 1280f;
        final float CELL_SIZE = 105f;

        final float BW = cells[0].length * CELL_SIZE;
        final float BH = cells.length   * CELL_SIZE;

        float startX = (PORT_W - BW) / 2f;
        // The y origin is a cell's bottom edge. For 9x5: BW=525, BH=945, startX=97.5, and
        // startY=1280-167.5+75-105=1082.5. The top row is lifted 75 above centre and the bottom
        // row lands at 242.5.
        float startY = PORT_H - (PORT_H - BH) / 2f + 75f - CELL_SIZE;

        float x = startX;
        float y = startY;
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                // Every slot gets a cell, including ones linkNeighbors never connects, such as
                // [0][1], [7][0] and [8][3].
                cells[i][j] = new Cell(CELL_SIZE, CELL_SIZE, false);
                cells[i][j].setPosition(x, y);
                cells[i][j].centerX = x + CELL_SIZE / 2f;
                cells[i][j].centerY = y + CELL_SIZE / 2f;
                cells[i][j].row = i;
                cells[i][j].col = j;
                x += CELL_SIZE;
                // Cells are placed by absolute position and addActor, not by Table cell layout.
                addActor(cells[i][j]);
            }
            y -= CELL_SIZE;
            x = startX;
            row();
        }
    }

    /**
     * Only the listed squares get links, and diagonals exist only where written. Each link is
     * written alongside its reverse, so changing one direction needs the matching change on the
     * other cell.
     */
    private void linkNeighbors() {
        // Row 0
        cells[0][0].right     = cells[0][2];
        cells[0][0].downRight   = cells[1][1];

        cells[0][2].left      = cells[0][0];
        cells[0][2].right     = cells[0][4];
        cells[0][2].down      = cells[1][2];

        cells[0][4].left      = cells[0][2];
        cells[0][4].downLeft    = cells[1][3];

        // Row 1 down col 1
        cells[1][1].right     = cells[1][2];
        cells[1][1].upLeft    = cells[0][0];
        cells[1][1].downRight   = cells[2][2];

        // Row 1 down col 2
        cells[1][2].left      = cells[1][1];
        cells[1][2].right     = cells[1][3];
        cells[1][2].up        = cells[0][2];
        cells[1][2].down      = cells[2][2];

        // Row 1 down col 3
        cells[1][3].left      = cells[1][2];
        cells[1][3].upRight   = cells[0][4];
        cells[1][3].downLeft    = cells[2][2];

        // Row 2 down col 0
        cells[2][0].right     = cells[2][1];
        cells[2][0].down      = cells[3][0];
        cells[2][0].downRight   = cells[3][1];

        // Row 2 down col 1
        cells[2][1].left      = cells[2][0];
        cells[2][1].right     = cells[2][2];
        cells[2][1].down      = cells[3][1];

        // Row 2 down col 2
        cells[2][2].left      = cells[2][1];
        cells[2][2].right     = cells[2][3];
        cells[2][2].up        = cells[1][2];
        cells[2][2].down      = cells[3][2];
        cells[2][2].upLeft    = cells[1][1];
        cells[2][2].upRight   = cells[1][3];
        cells[2][2].downLeft    = cells[3][1];
        cells[2][2].downRight   = cells[3][3];

        // Row 2 down col 3
        cells[2][3].left      = cells[2][2];
        cells[2][3].right     = cells[2][4];
        cells[2][3].down      = cells[3][3];

        // Row 2 down col 4
        cells[2][4].left      = cells[2][3];
        cells[2][4].down      = cells[3][4];
        cells[2][4].downLeft    = cells[3][3];

        // Row 3 down col 0
        cells[3][0].right     = cells[3][1];
        cells[3][0].up        = cells[2][0];
        cells[3][0].down      = cells[4][0];

        // Row 3 down col 1
        cells[3][1].left      = cells[3][0];
        cells[3][1].right     = cells[3][2];
        cells[3][1].up        = cells[2][1];
        cells[3][1].down      = cells[4][1];
        cells[3][1].upLeft    = cells[2][0];
        cells[3][1].upRight   = cells[2][2];
        cells[3][1].downLeft    = cells[4][0];
        cells[3][1].downRight   = cells[4][2];

        // Row 3 down col 2
        cells[3][2].left      = cells[3][1];
        cells[3][2].right     = cells[3][3];
        cells[3][2].up        = cells[2][2];
        cells[3][2].down      = cells[4][2];

        // Row 3 down col 3
        cells[3][3].left      = cells[3][2];
        cells[3][3].right     = cells[3][4];
        cells[3][3].up        = cells[2][3];
        cells[3][3].down      = cells[4][3];
        cells[3][3].upLeft    = cells[2][2];
        cells[3][3].upRight   = cells[2][4];
        cells[3][3].downLeft    = cells[4][2];
        cells[3][3].downRight   = cells[4][4];

        // Row 3 down col 4
        cells[3][4].left      = cells[3][3];
        cells[3][4].up        = cells[2][4];
        cells[3][4].down      = cells[4][4];

        // Row 4 down col 0
        cells[4][0].right     = cells[4][1];
        cells[4][0].up        = cells[3][0];
        cells[4][0].down      = cells[5][0];
        cells[4][0].upRight   = cells[3][1];
        cells[4][0].downRight   = cells[5][1];

        // Row 4 down col 1
        cells[4][1].left      = cells[4][0];
        cells[4][1].right     = cells[4][2];
        cells[4][1].up        = cells[3][1];
        cells[4][1].down      = cells[5][1];

        // Row 4 down col 2
        cells[4][2].left      = cells[4][1];
        cells[4][2].right     = cells[4][3];
        cells[4][2].up        = cells[3][2];
        cells[4][2].down      = cells[5][2];
        cells[4][2].upLeft    = cells[3][1];
        cells[4][2].upRight   = cells[3][3];
        cells[4][2].downLeft    = cells[5][1];
        cells[4][2].downRight   = cells[5][3];

        // Row 4 down col 3
        cells[4][3].left      = cells[4][2];
        cells[4][3].right     = cells[4][4];
        cells[4][3].up        = cells[3][3];
        cells[4][3].down      = cells[5][3];

        // Row 4 down col 4
        cells[4][4].left      = cells[4][3];
        cells[4][4].up        = cells[3][4];
        cells[4][4].down      = cells[5][4];
        cells[4][4].upLeft    = cells[3][3];
        cells[4][4].downLeft    = cells[5][3];

        // Row 5 down col 0
        cells[5][0].right     = cells[5][1];
        cells[5][0].up        = cells[4][0];
        cells[5][0].down      = cells[6][0];

        // Row 5 down col 1
        cells[5][1].left      = cells[5][0];
        cells[5][1].right     = cells[5][2];
        cells[5][1].up        = cells[4][1];
        cells[5][1].down      = cells[6][1];
        cells[5][1].upLeft    = cells[4][0];
        cells[5][1].upRight   = cells[4][2];
        cells[5][1].downLeft    = cells[6][0];
        cells[5][1].downRight   = cells[6][2];

        // Row 5 down col 2
        cells[5][2].left      = cells[5][1];
        cells[5][2].right     = cells[5][3];
        cells[5][2].up        = cells[4][2];
        cells[5][2].down      = cells[6][2];

        // Row 5 down col 3
        cells[5][3].left      = cells[5][2];
        cells[5][3].right     = cells[5][4];
        cells[5][3].up        = cells[4][3];
        cells[5][3].down      = cells[6][3];
        cells[5][3].upLeft    = cells[4][2];
        cells[5][3].upRight   = cells[4][4];
        cells[5][3].downLeft    = cells[6][2];
        cells[5][3].downRight   = cells[6][4];

        // Row 5 down col 4
        cells[5][4].left      = cells[5][3];
        cells[5][4].up        = cells[4][4];
        cells[5][4].down      = cells[6][4];

        // Row 6 down col 0
        cells[6][0].right     = cells[6][1];
        cells[6][0].up        = cells[5][0];
        cells[6][0].upRight   = cells[5][1];

        // Row 6 down col 1
        cells[6][1].left      = cells[6][0];
        cells[6][1].right     = cells[6][2];
        cells[6][1].up        = cells[5][1];

        // Row 6 down col 2
        cells[6][2].left      = cells[6][1];
        cells[6][2].right     = cells[6][3];
        cells[6][2].up        = cells[5][2];
        cells[6][2].down      = cells[7][2];
        cells[6][2].upLeft    = cells[5][1];
        cells[6][2].upRight   = cells[5][3];
        cells[6][2].downLeft    = cells[7][1];
        cells[6][2].downRight   = cells[7][3];

        // Row 6 down col 3
        cells[6][3].left      = cells[6][2];
        cells[6][3].right     = cells[6][4];
        cells[6][3].up        = cells[5][3];

        // Row 6 down col 4
        cells[6][4].left      = cells[6][3];
        cells[6][4].up        = cells[5][4];
        cells[6][4].upLeft    = cells[5][3];

        // Row 7 down col 1
        cells[7][1].right     = cells[7][2];
        cells[7][1].upRight   = cells[6][2];
        cells[7][1].downLeft    = cells[8][0];

        // Row 7 down col 2
        cells[7][2].left      = cells[7][1];
        cells[7][2].right     = cells[7][3];
        cells[7][2].up        = cells[6][2];
        cells[7][2].down      = cells[8][2];

        // Row 7 down col 3
        cells[7][3].left      = cells[7][2];
        cells[7][3].upLeft    = cells[6][2];
        cells[7][3].downRight   = cells[8][4];

        // Bottom tip
        cells[8][0].right     = cells[8][2];
        cells[8][0].upRight   = cells[7][1];

        cells[8][2].left      = cells[8][0];
        cells[8][2].right     = cells[8][4];
        cells[8][2].up        = cells[7][2];

        cells[8][4].left      = cells[8][2];
        cells[8][4].upLeft    = cells[7][3];
    }


    /**
     * The parameter is copied, not the receiver. The result is always a fresh 9x5 board with its
     * own neighbour links. Markers and actor positions are not copied, and pieces are duplicated
     * through copyPiece rather than shared.
     */
    public Board copy(Board board){
        //this copies any board
        Board boardCopy=new Board(9,5);
        for(int i=0;i<boardCopy.cells.length;i++){
            for(int j=0;j<boardCopy.cells[0].length;j++){
                boardCopy.cells[i][j].row=board.cells[i][j].row;
                boardCopy.cells[i][j].col=board.cells[i][j].col;
                boardCopy.cells[i][j].centerX=board.cells[i][j].centerX;
                boardCopy.cells[i][j].centerY=board.cells[i][j].centerY;
                boardCopy.cells[i][j].setOccupied(board.cells[i][j].isOccupied());
                if(board.cells[i][j].getPiece()!=null){//create the same peices in the same cells
                    boardCopy.cells[i][j].setPiece(board.cells[i][j].getPiece().copyPiece(board.cells[i][j].getPiece()));
                }
            }
        }
        return boardCopy;
    }

    public void animateMove(final Board board, final Move move){
        //this is for changing/moving peices
        game.onMoveStart();

        // Input stays off from here until the turn passes back at the end of the action sequence.
        game.screen.running=false;
        // Model coordinates come from the move, while the animation uses the cells' actor
        // positions.
        final Cell fromCell=board.cells[move.startRow][move.startCol];//formCell and toCell are based on move coordinates
        final Cell toCell=board.cells[move.endRow][move.endCol];
        // Read before the board changes, because the follow-up logic in the last runnable depends
        // on it.
        final boolean isJumpMove=move.isLegalJump();//will be true or false
        final Piece piece=fromCell.getPiece();//the piece standing on fromCell
        float fromCellX=fromCell.getX();
        // The from-cell's position is saved so the actor can be put back once the model update is
        // done.
        float fromCellY=fromCell.getY();
        //the duration of the piece moving;
        float moveDuration=0.25f;
        //the duration of moving the cell back to its place;
        float returnDuration=0.01f;
        // Sequence: slide fromCell onto toCell over moveDuration, update the model, snap fromCell
        // back over returnDuration, then decide whose turn it is.
        fromCell.addAction(Actions.sequence(Actions.moveTo(toCell.getX(), toCell.getY(), moveDuration), Actions.run(new Runnable() {
            public void run() {// this does the move
                toCell.setOccupied(true);
                toCell.setPiece(piece);
                fromCell.setOccupied(false);
                fromCell.setPiece(null);
                piece.setRow(toCell.row);
                piece.setCol(toCell.col);
                //record the move and update the peice arrays/array
                if(isJumpMove){
                    // The record, the piece-list updates and onCapture all read the jumped cell's
                    // piece. They must run before that cell is cleared below, or they would get
                    // null.
                    game.screen.turnMoves.add(new MoveRecord(piece, move.getJumpedCell(board).getPiece(),fromCell.row,fromCell.col,toCell.row,toCell.col));
                    game.screen.pieces.remove(move.getJumpedCell(board).getPiece());
                    game.screen.reserve.add(move.getJumpedCell(board).getPiece());
                    game.onCapture();
                    move.getJumpedCell(board).setOccupied(false);
                    move.getJumpedCell(board).setPiece(null);
                }else{
                    game.screen.turnMoves.add(new MoveRecord(piece, null, fromCell.row,fromCell.col,toCell.row,toCell.col));
                }
            }
        }),Actions.moveTo(fromCellX,fromCellY,returnDuration), Actions.run(new Runnable() {
            public void run() {//checks if the current player can move again
                //if the move was not a jump then its the opponents move
                if(isJumpMove){//if the move was a jump and the piece can jump again then the player can move again
                    // toCell now holds the piece that just moved; only its own further jumps
                    // matter here.
                    ArrayList<Move> moves = toCell.getPiece().getJumps(board, toCell.getPiece());
                    if (moves.size() == 0) {//if the piece cant jump again then make it the opposite players turn
                        // The capture counter resets only once the jump chain has ended.
                        game.screen.moveCount = 0;//reset 50 move rule
                        // turnMoves is copied before it is cleared. Pushing the list itself would
                        // leave an empty entry on the undo stack.
                        ArrayList<MoveRecord> turn=new ArrayList<>();
                        turn.addAll(game.screen.turnMoves);
                        game.screen.undoStack.push(turn);//push it to undoList
                        game.screen.turnMoves.clear();//clear the list
                        if (game.screen.selectedPiece != null) {//deselect the piece
                            game.screen.selectedPiece.setSelected(false);
                        }
                        game.screen.selectedPiece = null;//the selected peice should be null because its a new position

                        game.screen.topTurn= !game.screen.topTurn;//the turn should flip
                        game.screen.onTurnChanged();
                        // Human input is prepared whenever the new side is not the CPU: it is the
                        // bottom's turn, or there is no CPU.
                        if((!game.screen.topTurn || !game.screen.vsCpu)) game.screen.showMovablePieces();
                        game.screen.awaitingTarget =false;
                        game.screen.running=true;

                        // let the CPU take its turn
                        if (game.screen.topTurn && game.screen.vsCpu) {
                            game.screen.scheduleAction("forCpuMove", false);
                        }

                        if(game.screen.vsCpu){
                            if(game.screen.topTurn){
                                game.screen.p1Tween.pause();
                                game.screen.p1Goti.setScale(1, 1);
                            }else{
                                game.screen.p1Tween.resume();
                            }
                        }else{
                            if(game.screen.topTurn){
                                game.screen.p2Tween.resume();
                                game.screen.p1Tween.pause();
                                game.screen.p1Goti.setScale(1, 1);
                            }else{
                                game.screen.p1Tween.resume();
                                game.screen.p2Tween.pause();
                                game.screen.p2Goti.setScale(1, 1);
                            }
                        }

                    }else if (moves.size() == 1) {//if the piece can jump again
                        Move move=moves.get(0);
                        // A single follow-up jump is taken automatically. The turn does not flip,
                        // and the animation repeats from the landing cell.
                        board.animateMove(board,move);//call animatemove recursively
                    }else{
                        // the CPU takes the follow-up jump with the lowest evaluation
                        if (game.screen.topTurn && game.screen.vsCpu) {
                            ArrayList<Double> scores = new ArrayList<>();
                            for (int i = 0; i < moves.size(); i++) {
                                Move m = moves.get(i);
                                // Each candidate is scored on a copy so the live board stays
                                // untouched. applyMove on the copy also plays out any further
                                // jumps.
                                Board b = board.copy(board);
                                b.applyMove(b, m);
                                scores.add(game.screen.topPlayer.evaluate(b));
                            }
                            // The CPU takes the follow-up with the lowest engine evaluation; a tie
                            // goes to the earliest.
                            animateMove(board, moves.get(indexOfMin(scores)));
                        } else {
                            // let the player choose which jump to take
                            game.screen.awaitingTarget = true;
                            // The turn stays open here; the jump-choice flow continues it.
                            game.screen.highlightMoves(board, moves);
                        }
                    }
                }else{//if the move was not a jump
                    // it's the other player's turn// Increment 50-move rule counter on any non-capture move
                    game.screen.moveCount++;
                    ArrayList<MoveRecord> turn=new ArrayList<>();
                    turn.addAll(game.screen.turnMoves);
                    game.screen.undoStack.push(turn);//push the move list on undolist
                    game.screen.turnMoves.clear();//clear the move list since it was passed to the undo list
                    if (game.screen.selectedPiece != null) {//deselect the peice
                        game.screen.selectedPiece.setSelected(false);
                    }
                    game.screen.selectedPiece = null;

                    game.screen.topTurn= !game.screen.topTurn;//the turn should flip
                    game.screen.onTurnChanged();// only now, when it's not a jump and turn has flipped
                    if((!game.screen.topTurn || !game.screen.vsCpu)) game.screen.showMovablePieces();
                    game.screen.awaitingTarget =false;
                    game.screen.running=true;

                    // let the CPU take its turn
                    if (game.screen.topTurn && game.screen.vsCpu) {
                        game.screen.scheduleAction("forCpuMove", false);
                    }

                    // after 50 moves without a capture, show the fifty-move dialog
                    if (game.screen.vsCpu && game.screen.moveCount >= 50) {
                        game.screen.moveCount = 0;
                        new FiftyMoveRule(game).show(game.stage);
                    }

                    if(game.screen.vsCpu){
                        if(game.screen.topTurn){
                            game.screen.p1Tween.pause();
                            game.screen.p1Goti.setScale(1, 1);
                        }else{
                            game.screen.p1Tween.resume();
                        }
                    }else{
                        if(game.screen.topTurn){
                            game.screen.p2Tween.resume();
                            game.screen.p1Tween.pause();
                            game.screen.p1Goti.setScale(1, 1);
                        }else{
                            game.screen.p1Tween.resume();
                            game.screen.p2Tween.pause();
                            game.screen.p2Goti.setScale(1, 1);
                        }
                    }


                }
            }
        }))
        );
    }
    /**
     * Counts pieces on b, not on this board. Every row is assumed to have as many cells as row 0.
     */
    int countPieces(Board b, Piece.Side side) {
        int c = 0;
        for (Cell[] row : b.cells)
            for (int i = 0; i < b.cells[0].length; i++) {
                Cell cell = row[i];
                if (cell.getPiece() != null && cell.getPiece().getSide() == side)
                    c++;
            }
        return c;
    }

    /**
     * Order follows the rows top-down and then the columns left to right.
     */
    ArrayList<Piece> piecesOf(Board b, Piece.Side side) {
        ArrayList<Piece> out = new ArrayList<Piece>();
        for (Cell[] row : b.cells)
            for (int i = 0; i < b.cells[0].length; i++) {
                Cell cell = row[i];
                Piece p = cell.getPiece();
                if (p != null && p.getSide() == side)
                    out.add(p);
            }
        return out;
    }

    /**
     * Changes the model only. There is no animation, undo record, piece-list update or turn
     * change, which suits scratch copies. It always returns COMPLETED.
     */
    MoveResult applyMove(Board b, Move m) {
        // grab the cells the move starts and ends at
        Cell f=b.cells[m.startRow][m.startCol];//based on move
        Cell t=b.cells[m.endRow][m.endCol];
        // check if the move was a jump
        boolean isJumpMove=m.isLegalJump();//will be true or false
        // fetch the piece that is going to move
        Piece piece=f.getPiece();
        // move the piece on the board
        t.setOccupied(true);
        t.setPiece(piece);
        f.setOccupied(false);
        f.setPiece(null);
        // update the piece's own row/col so it knows where it is
        piece.setRow(t.row);
        piece.setCol(t.col);

        if (isJumpMove) {
            // remove the enemy peice that was jumped over
            m.getJumpedCell(b).setOccupied(false);
            m.getJumpedCell(b).setPiece(null);

            // if the piece can jump again, do the next jump first
            ArrayList<Move> moves = t.getPiece().getJumps(b, t.getPiece());
            if (moves.size() == 1) {
                Move m2 = moves.get(0);
                applyMove(b, m2);
            } else if (moves.size() > 1) {
                // With several follow-ups the choice is random, so applying the same move twice
                // can give different boards.
                Move m2 = moves.get(MathUtils.random(0, moves.size() - 1));
                applyMove(b, m2);
            }
        }

        return MoveResult.COMPLETED;
    }

}
