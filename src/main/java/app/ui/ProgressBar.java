/*
 * Draws a progress bar as a filled rectangle over a background rectangle, using a ShapeRenderer,
 * with the filled share set by a percentage. Setters fix the position, size, direction, fill color
 * and percent. draw pauses the caller's sprite batch, draws both rectangles with alpha blending in
 * the camera's projection, then resumes the batch. Call dispose when done to release the renderer.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ProgressBar {
    private Color backgroundColor = Color.GRAY;
    /**
     * This is a copy of the shared red constant, so the in-place set in setFillColor never changes
     * Color.RED itself.
     */
    private Color fillColor = new Color(Color.RED);
    private float percent;
    private float x;
    private float y;
    private float width = 100;
    private float height = 5;
    private ShapeRenderer renderer = new ShapeRenderer();
    private float fillWidth;
    private boolean vertical;

    {
        renderer.setColor(fillColor);
    }

    public void dispose() {
        renderer.dispose();
    }

    public void draw(Batch batch, Camera camera) {
        // The batch must already be begun on entry. It is ended so the shape renderer can draw,
        // then begun again for the caller.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);

        if (vertical) {
            //vertical progress bar
            fillWidth = height * (percent / 100f);
            if (backgroundColor != null) {
                renderer.setColor(backgroundColor);
                renderer.rect(x, y, width, height);
            }
            renderer.setColor(fillColor);
            renderer.rect(x, y, width, fillWidth);
        } else {
            //horizontal progress bar
            fillWidth = width * (percent / 100f);
            if (backgroundColor != null) {
                renderer.setColor(backgroundColor);
                renderer.rect(x, y, width, height);
            }
            renderer.setColor(fillColor);
            renderer.rect(x, y, fillWidth, height);
        }

        renderer.end();
        batch.begin();
    }

    public void setFillColor(Color color) {
        if (color == null) {
            // A null color is reported and the previous fill color is kept.
            System.err.println("color can't be null or empty.");
        } else {
            fillColor.set(color);
        }
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // Only values above 100 are capped; smaller values are stored as given.
        if (this.percent > 100) {
            this.percent = 100;
        }
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
