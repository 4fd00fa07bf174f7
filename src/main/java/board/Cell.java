/*
 * A board square drawn as a scene2d Image: it keeps its grid row and column, its centre point, an
 * occupied flag and at most one piece, and links to up to eight neighbours that Board sets.
 * Drawing paints the square, then the piece, then an optional marker on top.
 */
package board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Cell extends Image {

    public float centerX, centerY;
    public int row;
    public int col;
    private boolean occupied;
    private Piece piece;
    public Sprite marker=null;
    /**
     * Links stay null where Board assigns no neighbour, so callers must check for null.
     */
    public Cell down=null, downLeft=null,downRight=null,left=null,right=null,up=null,upLeft=null,upRight=null;
    Cell(float width, float height, boolean occupied){//this is for drawing a cell
        super();
        setSize(width,height);
        this.occupied=occupied;
    }
    public Piece getPiece(){
        return piece;
    }
    boolean isOccupied(){
        return occupied;
    }
    public void setOccupied(boolean b){
        occupied=b;
    }
    public void setPiece(Piece p){
        piece=p;
    }
    public void draw(Batch batch, float parentAlpha){
        super.draw(batch, parentAlpha);
        if(piece != null) piece.draw(batch);

        if (marker != null) {
            marker.setSize(32f, 32f);//one size for all cells
            marker.setPosition(centerX - marker.getWidth() / 2f, centerY - marker.getHeight() / 2f);
            marker.draw(batch);
        }
    }

}
