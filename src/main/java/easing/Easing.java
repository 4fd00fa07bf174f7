/*
 * Supplies quadratic easing curves for the tween engine as anonymous TweenEquation subclasses,
 * built once in the static initializer; only the in-out curve is kept, in INOUT.
 */
package easing;

import aurelienribon.tweenengine.TweenEquation;

public abstract class Easing extends TweenEquation {

    public static final Easing INOUT;

    static {
        // the IN and OUT variants are created but not kept
        new Easing() {
            @Override
            public final float compute(float progress) {
                return progress * progress;
            }

            @Override
            public String toString() {
                return "Quad.IN";
            }
        };
        new Easing() {
            @Override
            public final float compute(float progress) {
                return -progress * (progress - 2);
            }

            @Override
            public String toString() {
                return "Quad.OUT";
            }
        };
        INOUT = new Easing() {
            @Override
            public final float compute(float progress) {
                // Doubling maps each half of the run onto 0..2. For 0.25 it becomes 0.5 and
                // returns 0.125. For 0.75 it becomes 1.5, then 0.5, and returns 0.875, mirroring
                // the first half.
                progress *= 2;
                if (progress < 1f) return 0.5f * progress * progress;
                progress--;
                return -0.5f * (progress * (progress - 2) - 1);
            }

            @Override
            public String toString() {
                return "Quad.INOUT";
            }
        };
    }

}
