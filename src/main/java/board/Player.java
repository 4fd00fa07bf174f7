package board;

/**
 * A side's turn; the implementation makes its move on the board it is handed.
 */
public interface Player {
    /** Makes this player's move on the given board. */
    void play(Board board);
}
