/*
 * Interpolates linearly between the two keyframes around progress times length minus one. With
 * three keyframes, progress 0.75 gives a target of 1.5, halfway from keyframes[1] to keyframes[2].
 */
package interpolation;

import aurelienribon.tweenengine.TweenPath;

public class LinearInterpolator implements TweenPath {
    @Override
    public float compute(float progress, float[] keyframes, int length) {
        float target = (length - 1) * progress;
        int index = Math.max((int) Math.floor(target), 0);
        index = Math.min(index, length - 2);
        float t = target - index;
        return keyframes[index] + t * (keyframes[index + 1] - keyframes[index]);
    }
}
