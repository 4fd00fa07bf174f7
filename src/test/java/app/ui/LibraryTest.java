/*
 * Checks the tween pieces directly and through a TweenManager. The easing and the two path
 * interpolators are called with fixed inputs and compared with hand-worked values. A real tween
 * then moves a sprite over waypoints, and the SpriteAccessor is read and written for each value
 * type.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import easing.Easing;
import interpolation.CatmullRomInterpolator;
import interpolation.LinearInterpolator;

/** The tween pieces: the easing, the two paths and the sprite accessor, in the tween engine. */
public class LibraryTest {

    @Test
    public void inOutEasingIsSymmetricAboutTheMiddle() {
        // Quad in-out: 0.25 gives 2*0.25^2 = 0.125, and 0.75 gives the mirror value 1 - 0.125 =
        // 0.875.
        assertEquals(0.125f, Easing.INOUT.compute(0.25f), 1e-6);
        assertEquals(0.5f, Easing.INOUT.compute(0.5f), 1e-6);
        assertEquals(0.875f, Easing.INOUT.compute(0.75f), 1e-6);
        assertEquals(1f, Easing.INOUT.compute(1f), 1e-6);
        assertEquals("Quad.INOUT", Easing.INOUT.toString());
    }

    @Test
    public void thePathsRunThroughTheirWaypoints() {
        // Four keys split t into three equal segments, so 0.5 falls halfway between 10 and 30,
        // which gives 20.
        float[] keys = {0, 10, 30, 60};
        LinearInterpolator linear = new LinearInterpolator();
        assertEquals(20f, linear.compute(0.5f, keys, 4), 1e-4);
        assertEquals(60f, linear.compute(1f, keys, 4), 1e-4);
        CatmullRomInterpolator curve = new CatmullRomInterpolator();
        // Catmull-Rom passes exactly through the inner waypoints, at t = 1/3 and 2/3.
        assertEquals(10f, curve.compute(1f / 3, keys, 4), 1e-4);
        assertEquals(30f, curve.compute(2f / 3, keys, 4), 1e-4);
        assertEquals(60f, curve.compute(1f, keys, 4), 1e-4);

        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        // Raised so that the tween below may hold two waypoints.
        Tween.setWaypointsLimit(2);
        TweenManager manager = new TweenManager();
        Sprite sprite = new Sprite();
        // The sprite starts at x = 0, so the keys are 0, 10, 30, 60; half a second of a one-second
        // tween gives eased t 0.5 and x 20 on the linear path.
        Tween.to(sprite, SpriteAccessor.POSITION_X, 1f).waypoint(10).waypoint(30).target(60)
                .ease(Easing.INOUT).path(linear).start(manager);
        manager.update(0.5f);
        assertEquals(20f, sprite.getX(), 1e-3);
    }

    @Test
    public void theSpriteAccessorReadsAndWritesEachValue() {
        SpriteAccessor accessor = new SpriteAccessor();
        Sprite sprite = new Sprite();
        // x 10, y 20, width 40, height 60 put the centre at (30, 50); setting the centre to (100,
        // 100) gives x = 80 and y = 70.
        sprite.setBounds(10, 20, 40, 60);
        float[] v = new float[3];
        assertEquals(2, accessor.getValues(sprite, SpriteAccessor.CENTER_XY, v));
        assertEquals(30f, v[0], 0);
        assertEquals(50f, v[1], 0);
        accessor.setValues(sprite, SpriteAccessor.CENTER_XY, new float[]{100, 100});
        assertEquals(80f, sprite.getX(), 0);
        assertEquals(70f, sprite.getY(), 0);
        accessor.setValues(sprite, SpriteAccessor.ALPHA, new float[]{0.25f});
        // RGB is written after ALPHA, and ALPHA still reads 0.25, so writing RGB keeps the alpha.
        accessor.setValues(sprite, SpriteAccessor.RGB, new float[]{1, 0, 0});
        assertEquals(3, accessor.getValues(sprite, SpriteAccessor.RGB, v));
        assertEquals(0f, v[1], 0);
        assertEquals(1, accessor.getValues(sprite, SpriteAccessor.ALPHA, v));
        assertEquals(0.25f, v[0], 1e-3);
        accessor.setValues(sprite, SpriteAccessor.SCALE_X, new float[]{2});
        accessor.setValues(sprite, SpriteAccessor.SCALE_Y, new float[]{3});
        assertEquals(2, accessor.getValues(sprite, SpriteAccessor.SCALE_XY, v));
        assertEquals(2f, v[0], 0);
        assertEquals(3f, v[1], 0);
        // An unknown tween type returns -1 and no value count.
        assertEquals(-1, accessor.getValues(sprite, 99, v));
    }
}
