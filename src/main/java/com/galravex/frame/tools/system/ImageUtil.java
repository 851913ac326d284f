/*
 * Draws a rounded rectangle as a mask on a new bitmap, then paints the source through that mask.
 */
package com.galravex.frame.tools.system;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers.
 */
public class ImageUtil {

	/**
	 * A copy of the bitmap with rounded corners (radius an eighth of the shorter side).
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// ARGB_8888 gives the transparent corners an alpha channel, whatever the source's config.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// A 200x120 bitmap, for example, gets a radius of 120 / 8 = 15 pixels.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps source pixels only where the mask was drawn, so the corners outside the
		// rounded rectangle stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
