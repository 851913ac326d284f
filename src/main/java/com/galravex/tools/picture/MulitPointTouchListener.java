/*
 * Keeps one working matrix per listener and rebuilds it on every move from savedMatrix, the matrix
 * captured when the gesture began, plus the offset or scale since then, so error does not build up
 * across events. ACTION_DOWN starts a drag from the view's current matrix. A second finger
 * switches to zoom around the midpoint of the two fingers, and lifting any finger ends the
 * gesture. Every event writes the matrix back to the view, even when it did not change.
 */
package com.galravex.tools.picture;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drag with one finger and pinch-zoom with two the picture of the ImageView it is set on. The
 * first touch switches the view to a matrix scale type, starting from the picture's current
 * placement.
 */
public class MulitPointTouchListener implements View.OnTouchListener {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float oldDist = 1f;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Masking strips the pointer index, so second-finger events match ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			matrix.set(view.getImageMatrix());
			if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
				view.setScaleType(ImageView.ScaleType.MATRIX);
			}
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px do not start a zoom, which keeps newDist / oldDist from
			// dividing by a tiny distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers also ends the gesture. The remaining finger does not drag
			// again until a new touch-down.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() >= 2) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Scale is relative to the spread at the second touch: fingers 200 px apart
					// moving to 300 px give 1.5, around mid.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		default:
			break;
		}
		view.setImageMatrix(matrix);
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
