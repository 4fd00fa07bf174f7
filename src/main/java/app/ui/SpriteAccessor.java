/*
 * Lets the Universal Tween Engine read and write Sprite properties, with each tween type constant
 * choosing which values. getValues copies the current values into the array and returns how many
 * it wrote, which is the count the engine animates. setValues writes the interpolated values back
 * in the same order.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenAccessor;

public class SpriteAccessor implements TweenAccessor<Sprite>{


	/**
	 * Each constant is only a switch key, so the values must stay distinct.
	 */
	public final static int ALPHA = 5;

	public final static int SCALE_XY = 3;

	public final static int SCALE_X = 10;
	public final static int SCALE_Y = 9;
	public final static int ROTATION = 4;
	public final static int POSITION_XY = 1;
	public final static int POSITION_X = 8;
	public final static int POSITION_Y = 7;

	public final static int CENTER_XY = 2;

	public final static int RGB = 6;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
			case ALPHA:
				returnValues[0] = target.getColor().a;
				return 1;
			
			case RGB:
				returnValues[0] = target.getColor().r;
				returnValues[1] = target.getColor().g;
				returnValues[2] = target.getColor().b;
				return 3;
				
			case SCALE_X:
				returnValues[0] = target.getScaleX();
				return 1;
				
			case SCALE_Y:
				returnValues[0] = target.getScaleY();
				return 1;
				
			case SCALE_XY:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				return 2;

			
			case POSITION_X:
				returnValues[0] = target.getX();
				return 1;
				
			case POSITION_Y:
				returnValues[0] = target.getY();
				return 1;	
				
			case POSITION_XY:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				return 2;			

			case CENTER_XY:
				// CENTER_XY tweens the center rather than the corner: a sprite at x 10 with width
				// 40 reports 30.
				returnValues[0] = target.getX() + target.getWidth() / 2;
				returnValues[1] = target.getY() + target.getHeight() / 2;
				return 2;
				
			case ROTATION:
				returnValues[0] = target.getRotation();
				return 1;

			default:
				// Unknown types write nothing and return -1.
				return -1;
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		// Types not listed here are ignored.
		switch (tweenType) {	
			case ALPHA:
				Color color = target.getColor();
				// Only alpha changes. setColor is called so that the sprite applies the modified
				// color.
				color.set(color.r, color.g, color.b, newValues[0]);
				target.setColor(color);
				break;
			
			case RGB:
				Color tint = target.getColor();
				// Only the tint channels change; the current alpha is kept.
				tint.set(newValues[0], newValues[1], newValues[2], tint.a);
				target.setColor(tint);
				break;
				
			case SCALE_X:
				// A single-axis scale reads the other axis back so that axis stays unchanged.
				target.setScale(newValues[0],target.getScaleY());
				break;
				
			case SCALE_Y:
				target.setScale(target.getScaleX(), newValues[0]);
				break;
				
			case SCALE_XY:
				target.setScale(newValues[0], newValues[1]);
				break;
				
			case POSITION_X:
				target.setX(newValues[0]);
				break;
				
			case POSITION_Y:
				target.setY(newValues[0]);
				break;

			case POSITION_XY:
				target.setPosition(newValues[0], newValues[1]);
				break;

			case CENTER_XY:
				// This is the inverse of getValues: a center of 30 with width 40 puts x at 10.
				target.setPosition(newValues[0] - target.getWidth() / 2, newValues[1] - target.getHeight() / 2);
				break;
				
			case ROTATION:
				target.setRotation(newValues[0]);
				break;
		}
	}
}
