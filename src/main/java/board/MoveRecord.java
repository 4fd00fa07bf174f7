package board;

/**
 * One step of a turn. A whole turn's records go onto the undo stack together.
 */
public class MoveRecord {//so the captured peices can be replaced
    public Piece piece;//piece moved
    public Piece captured;//null if no capture
    public int fromRow,fromCol,toRow,toCol;
    /**
     * captured is null for a plain move; the coordinates are the model row and column.
     */
    MoveRecord (Piece piece, Piece captured, int fromRow, int fromCol, int toRow, int toCol) {
        // store everything we need to undo or replay this move
        this.piece = piece;
        // null if no piece was captured
        this.captured = captured;
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
    }
}
