/*
 * Scales the view about its centre for a fixed 500 ms with an accelerate-decelerate curve.
 * Fill-after keeps the view collapsed once the animation ends.
 */
package com.galravex.frame.ui.anim;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * "TV switch-off": the view shrinks to a horizontal line through its centre, then the line
 * shrinks to a point.
 */
public class TVOffAnimation extends Animation {

	private int halfWidth;

	private int halfHeight;

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		setDuration(500);
		setFillAfter(true);
		// The pivot is half of the animated view's own size, so the view shrinks towards its
		// centre.
		halfWidth = width / 2;
		halfHeight = height / 2;
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();
		// The two phases meet at 0.8. The first branch gives x = 1 + 0.625·0.8 = 1.5 and y = 0.01,
		// and the second gives x = 7.5·0.2 = 1.5 with y still 0.01, so nothing jumps. The width
		// reaches 0 at t = 1.
		if (interpolatedTime < 0.8f) {
			// First the height collapses to a thin line.
			matrix.preScale(1 + 0.625f * interpolatedTime,
					1 - interpolatedTime / 0.8f + 0.01f, halfWidth, halfHeight);
		} else {
			// Then the line shrinks to a point.
			matrix.preScale(7.5f * (1 - interpolatedTime), 0.01f, halfWidth,
					halfHeight);
		}
	}
}
