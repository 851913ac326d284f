/*
 * Shrinks a bitmap in two stages. comp re-encodes it as JPEG to read its size, then decodes it
 * again with a sample factor based on its orientation. compressImage then lowers JPEG quality in
 * steps of 10 until the data is at most 100 KB or quality reaches 10, and decodes that result.
 * Each stage falls back to its input when decoding fails.
 */
package com.galravex.tools.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Shrinks pictures before upload.
 */
public class PictureManager {

	/** Target size: the picture is sampled down until it fits about 800 x 480. */
	private static final float TARGET_HEIGHT = 800f;
	private static final float TARGET_WIDTH = 480f;
	/** JPEG size aimed at, in KB. */
	private static final int MAX_KB = 100;

	private final Context context;

	public PictureManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns a copy of the picture sampled down to about 800 x 480 and re-encoded as JPEG at
	 * the highest quality that keeps it near 100 KB.
	 */
	public Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		byte[] data = baos.toByteArray();
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int w = options.outWidth;
		int h = options.outHeight;
		int sample = 1;
		// Landscape is judged against 480 and portrait against 800. For example, 3264 x 2448 gives
		// 3264 / 480 = 6 (truncated), which the decoder may round down to a power of two.
		if (w >= h && w > TARGET_WIDTH) {
			sample = (int) (w / TARGET_WIDTH);
		} else if (w < h && h > TARGET_HEIGHT) {
			sample = (int) (h / TARGET_HEIGHT);
		}
		if (sample <= 0) {
			sample = 1;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			return image;
		}
		return compressImage(bitmap);
	}

	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Uses integer division in KB: 102,399 bytes counts as 99 KB and stops the loop. Quality
		// 10 is the floor, so a very large picture may stay above 100 KB.
		while (baos.toByteArray().length / 1024 > MAX_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// Decoding back gives a Bitmap that carries the chosen quality's artifacts. Its pixel
		// dimensions are unchanged by this stage.
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
		return bitmap != null ? bitmap : image;
	}
}
