/*
 * Shows short text messages one at a time, drawn with a shared font over a stretched background
 * texture at (360, 320), taken from fixed 720 by 1280 screen values. renderAll, called each frame,
 * draws the head of the static queue and drops it once it turns invisible, restarting the clock of
 * a successor that was already started. The texture and font are created when the class loads, so
 * it must first be used after libGDX has set up graphics.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Toast {
    private String message;
    private Vector2 position;
    private static Texture backgroundTexture = new Texture(Gdx.files.internal("toast_bg.png"));
    private boolean visible;
    private long startTime;
    private long durationMs;

    private static GlyphLayout layout = new GlyphLayout();
    private static Array<Toast> toasts;

    private static int screenWidth = 720;
    private static int screenHeight = 1280;


    private static BitmapFont font = new BitmapFont();

    static {
        toasts = new Array<>();
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    private Toast(String message, long durationMs) {
        this.position = new Vector2(screenWidth/2, screenHeight/4);
        this.message = message;
        this.durationMs = durationMs;
    }

    /**
     * A toast is drawn while the time since startDisplay, or since it reached the head of the
     * queue, is within durationMs. After that, or if it was never started, it turns invisible.
     */
    private void drawToast(Batch batch) {
        if (visible && System.currentTimeMillis() - startTime <= durationMs) {
            float textWidth = measureTextWidth(font, message);
            // The background adds 20 on each side of the text: text 200 wide at x 360 spans 140 to
            // 580, while the text starts at 260. Its height is three line heights, starting 1.75
            // line heights below position.y.
            batch.draw(backgroundTexture, position.x - textWidth/2 - 20, position.y - font.getLineHeight()*1.75f, textWidth + 40, font.getLineHeight() * 3);

            font.setColor(Color.valueOf("ffffff"));
            font.draw(batch, message, position.x - textWidth / 2, position.y);
        } else {
            visible = false;
        }

    }

    private float measureTextWidth(BitmapFont font, String text) {
        layout.setText(font, text);
        return layout.width;
    }

    /**
     * Call startDisplay on the returned toast. Otherwise its first render finds it invisible and
     * it is removed without being seen.
     */
    public static Toast show(String message, long durationMs) {
        Toast toast = new Toast(message, durationMs);
        toasts.add(toast);
        return toast;
    }

    public static void setFont(BitmapFont newFont) {
        font = newFont;
    }

    public static void renderAll(Batch batch) {
        if (toasts.size != 0) {
            Toast toast = toasts.get(0);
            toast.drawToast(batch);
            if(!toast.visible){
                toasts.removeIndex(0);
                // The next started toast's time runs from when it reaches the head.
                if (toasts.size != 0 && toasts.get(0).visible) toasts.get(0).startDisplay();
            }
        }
    }

    public void startDisplay() {
        visible = true;
        startTime = System.currentTimeMillis();
    }
}
