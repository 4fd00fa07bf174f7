/*
 * Implements a tween path that runs a Catmull-Rom spline through the keyframes, picking the
 * segment from progress and repeating the first or last keyframe as the outer control point at
 * each end.
 */
package interpolation;

import aurelienribon.tweenengine.TweenPath;

public class CatmullRomInterpolator implements TweenPath {

    /**
     * Hermite form of the segment from p1 to p2, with tangents of half of p2 minus p0 and half of
     * p3 minus p1. An amount of 0 gives p1 and 1 gives p2.
     */
    private float catmullRom(float p0, float p1, float p2, float p3, float amount) {
        float t0 = 2 * amount * amount;
        float t1 = 3 * amount * amount;
        float t2 = amount * amount;
        float t3 = amount * amount * amount;
        return (t0 * amount - t1 + 1) * p1 +
                (-2 * amount * amount * amount + t1) * p2 +
                0.5f * (p2 - p0) * (t3 - t0 + amount) +
                0.5f * (p3 - p1) * (t3 - t2);
    }

    @Override
    public float compute(float progress, float[] keyframes, int length) {
        // With five keyframes and progress 0.6, target is 2.4, so index is 2 and t is 0.4.
        // Progress 1 is clamped to index 3 with t 1, which lands on the last keyframe.
        float target = (length - 1) * progress;
        int index = Math.max((int) Math.floor(target), 0);
        index = Math.min(index, length - 2);
        float t = target - index;

        float m0, m1, m2, m3;

        // The first segment reads keyframes[2], so at least three keyframes are needed.
        if (index == 0) {
            m0 = keyframes[0];
            m1 = keyframes[0];
            m2 = keyframes[1];
            m3 = keyframes[2];
        } else if (index == length - 2) {
            m0 = keyframes[length - 3];
            m1 = keyframes[length - 2];
            m2 = keyframes[length - 1];
            m3 = keyframes[length - 1];
        } else {
            m0 = keyframes[index - 1];
            m1 = keyframes[index];
            m2 = keyframes[index + 1];
            m3 = keyframes[index + 2];
        }

        return catmullRom(m0, m1, m2, m3, t);
    }
}
