package board;

import com.badlogic.gdx.Gdx;

import game.MainGame;

import java.util.ArrayList;
import java.util.Random;

/**
 * CPU side that searches to a fixed depth and picks at random among the equally best moves.
 */
public class MinimaxPlayer extends PieceSetup implements Player {
    // CPU player using minimax search

    private MainGame game=(MainGame) Gdx.app.getApplicationListener();
    private int depth; // how deep to search

    public MinimaxPlayer(Board board, Piece.Side side, boolean b,int depth){ super(board, side, b); this.depth = depth; }

    //flip a side black to red or red to black
    private Piece.Side opposite(Piece.Side s){
        return (s==Piece.Side.TOP) ? Piece.Side.BOTTOM : Piece.Side.TOP;
    }

    /**
     * TOP maximises. A side with no moves returns -infinity when maximising and +infinity when
     * minimising, so being stuck scores as a loss for that side.
     */
    private double minimax(Board b, int depth, Piece.Side side, boolean maxTurn, double alpha,double beta) {
        // Minimax with alpha–beta pruning.

        // Base case: we’ve explored far enough — just evaluate the board
        if(depth==0) return evaluate(b);

        // Gather all legal moves for "side" on board "b"
        ArrayList<Move> moves=game.screen.topPlayer.collectMoves(b,b.piecesOf(b,side));

        // Maximizing player (TOP side is the "max" player)
        if(maxTurn){
            double best=Double.NEGATIVE_INFINITY;// start worst case
            for(int i=0;i<moves.size();i++) {
                // applyMove mutates its board, so every branch works on its own copy.
                Board cp = b.copy(b);// clone current board
                cp.applyMove(cp, moves.get(i));// simulate move

                double score=minimax(cp,depth-1,opposite(side),false,alpha,beta);//recurse for minimizing player
                best=Math.max(best,score);//keep the *biggest* score so far

                // Alpha–beta pruning: don’t bother evaluating rest if score is already better for max
                alpha=Math.max(alpha,best);
                // Once beta<=alpha, the minimiser already has a better option elsewhere, so the
                // remaining moves cannot change the result.
                if(beta<=alpha) break;
            }
            return best;
        }

        // Minimizing player (BOTTOM side is "min" player)
        else{
            double best=Double.POSITIVE_INFINITY;// start worst case for min
            for(int i=0;i<moves.size();i++){
                Board cp=b.copy(b);// clone board
                cp.applyMove(cp,moves.get(i));// simulate move

                double score=minimax(cp,depth-1,opposite(side),true,alpha,beta);// recurse for maximizing player
                best=Math.min(best,score); // keep the *smallest* score so far

                //alpha–beta pruning
                beta=Math.min(beta,best);
                if(beta<=alpha) break;
            }
            return best;
        }
    }

    private Move chooseMove(Board b, int depth, Piece.Side side, boolean maxTurn) {
        // Pick the CPU’s actual next move for the given side.

        //make a list of all the moves for this player's side
        ArrayList<Move> moves = game.screen.topPlayer.collectMoves(b,b.piecesOf(b,getSide()));

        // no legal moves
        if(moves.size()==0) return null;

        // Score every legal move with minimax

        ArrayList<Double> scores=new ArrayList<>();
        for(int i = 0; i < moves.size();i++){
            Board cp=b.copy(b);// simulate move
            cp.applyMove(cp,moves.get(i));// after apply move call minimax
            // One ply has already been played here, so the search continues at depth-1 with the
            // other side and role.
            double m=minimax(cp,depth-1,opposite(side),!maxTurn,Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY);
            scores.add(m);
        }

        // find the best score out of all
        double best=Double.NEGATIVE_INFINITY;

        //add a bit of randomness we will see when choosing a move
        Random rnd=new Random();
        for(int i=scores.size()-1;i>=0;i--){
            if(scores.get(i) >= best) best=scores.get(i);
        }
        //from all scores keep only the optimal moves
        for(int i=0;i<scores.size();i++){
            // Non-best entries are dropped from scores and moves together to keep the indexes
            // aligned. Stepping i back re-checks the element that shifted into place. Because i
            // is an int, remove(i) removes by index.
            if(scores.get(i) < best){
                scores.remove(i);
                moves.remove(i);
                i = i - 1;
            }
        }
        // pick a random one from the optimal moves
        return moves.get(rnd.nextInt(moves.size()));
    }

    double evaluate(Board b) {
        // Simple evaluation: more pieces for TOP = better score.

        int pointsPerPiece=5;
        //count up the top pieces and multiply them by the point value
        int topNumber=b.countPieces(b,Piece.Side.TOP)*pointsPerPiece;
        //do the same for the other side but subtract it from whatever we have for the top side
        int bottomNumber=b.countPieces(b,Piece.Side.BOTTOM)*pointsPerPiece;

        // The score is a piece difference times 5; for example, 6 top against 4 bottom gives
        // 30-20=10.
        return topNumber-bottomNumber;
    }

    @Override
    public void play(Board board) {
        //this does the chosing and moving of the cpu
        Move move=chooseMove(board,depth, Piece.Side.TOP,true);
        // A null move means the CPU has no legal move; this is flagged for the screen instead of
        // animating.
        if(move!=null)board.animateMove(board,move);
        else game.screen.cpuOutOfMoves =true;//no legal moves
    }
}
