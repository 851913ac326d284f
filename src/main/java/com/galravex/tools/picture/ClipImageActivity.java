/*
 * Builds its whole screen in code: a matrix-scaled ImageView driven by MulitPointTouchListener, a
 * ClipFrameView drawn over it, and a two-button bar. The source file is decoded at a reduced
 * sample size, and after the first layout placeImage scales and centres the bitmap to cover the
 * frame. On confirm, saveClip inverts the current image matrix to map the frame from screen pixels
 * into bitmap pixels, clips it to the bitmap, cuts that part out and writes it to the cache
 * directory. The frame is recomputed from the view size each time it is asked for.
 */
package com.galravex.tools.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a photo of an ID card: the picture (extra "path") can be moved and zoomed under a frame
 * of the card's shape; "确定" saves the framed part as a JPEG and returns its path in the
 * "crop_image" extra, "取消" returns nothing. Extra "side" (1 front, 0 back) names the file.
 */
public class ClipImageActivity extends Activity {

	/** Width / height of an ID card (85.6 mm x 54 mm). */
	private static final float CARD_RATIO = 85.6f / 54f;
	/** Longest side the source picture is decoded to. */
	private static final int MAX_SIDE = 1600;

	private ImageView imageView;
	private ClipFrameView frameView;
	/**
	 * Decoded once in onCreate and used for both placing and cropping. Its pixel size is that of
	 * the sampled decode, not of the original file.
	 */
	private Bitmap bitmap;
	/**
	 * Used only in the output file name, so front and back crops get separate files and a new crop
	 * of the same side overwrites the earlier one.
	 */
	private int side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("path");
		// Defaults to 1 when the extra is missing.
		side = getIntent().getIntExtra("side", 1);
		bitmap = path != null ? decode(path) : null;
		// Covers both a missing path extra and a file BitmapFactory cannot decode. No result is
		// set, so the caller sees RESULT_CANCELED.
		if (bitmap == null) {
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageBitmap(bitmap);
		// The listener takes its starting matrix from the view on each touch-down, so it continues
		// from where placeImage put the picture.
		imageView.setOnTouchListener(new MulitPointTouchListener());
		root.addView(imageView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the ImageView so it draws above it. It has no click handling, so touches
		// pass through to the ImageView below.
		frameView = new ClipFrameView(this);
		root.addView(frameView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveClip();
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// The bar overlays the bottom of the picture rather than shrinking it, so the frame stays
		// centred on the full view.
		root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		// Once the sizes are known, the picture is placed so that it covers the frame.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// Global layout fires repeatedly, and this flag places the picture only once,
					// so later layouts do not undo the user's moves.
					private boolean placed = false;

					@Override
					public void onGlobalLayout() {
						// A width of 0 means the view is not sized yet, and placing then would use
						// a zero-sized frame.
						if (!placed && imageView.getWidth() > 0) {
							placed = true;
							placeImage();
						}
					}
				});
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles until both sides fit: 4000 x 3000 needs sample 4 (1000 x 750), since 2 still
		// leaves 2000 > 1600. For an unreadable file the sizes are -1, the loop does not run, and
		// the second decode returns null.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		// Fresh options turn inJustDecodeBounds off, so real pixels are decoded.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private void placeImage() {
		RectF frame = frameView.getFrame();
		// The larger ratio makes the picture cover the frame on both axes. For example, a 900 x
		// 568 frame over a 1000 x 1000 bitmap gives 0.9, so the picture is 900 x 900 and overhangs
		// above and below.
		float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The translation, applied after scaling, moves the scaled picture's centre onto the
		// frame's centre.
		matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2,
				frame.centerY() - bitmap.getHeight() * scale / 2);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Maps the frame back onto the picture, cuts that part out and writes it.
	 */
	private void saveClip() {
		Matrix inverse = new Matrix();
		// The image matrix maps bitmap pixels to view pixels, so its inverse maps the frame back
		// into bitmap pixels.
		imageView.getImageMatrix().invert(inverse);
		RectF area = new RectF(frameView.getFrame());
		inverse.mapRect(area);
		// Rounded and clamped to the bitmap, so a picture moved partly out of the frame yields
		// only the overlapping part, which may be narrower than the card shape.
		Rect crop = new Rect(Math.max(0, Math.round(area.left)), Math.max(0, Math.round(area.top)),
				Math.min(bitmap.getWidth(), Math.round(area.right)),
				Math.min(bitmap.getHeight(), Math.round(area.bottom)));
		// With no overlap at all, the user stays on the screen to move the picture back.
		if (crop.width() <= 0 || crop.height() <= 0) {
			Toast.makeText(this, "请将图片移入框内", Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap clip = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
		// getExternalCacheDir returns null when external storage is unavailable, hence the
		// fallback to the internal cache.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		File file = new File(dir, "crop_image_" + side + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			// Closed in finally so the stream is released even when writing fails.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
		Intent data = new Intent();
		// Only the absolute path goes back, and the caller reads the file itself.
		data.putExtra("crop_image", file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Darkens everything outside a centred card-shaped frame and outlines the frame.
	 */
	private static class ClipFrameView extends View {

		private final Paint shade = new Paint();
		private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF frame = new RectF();

		/**
		 * shade fills the area outside the frame, and border outlines the frame with a 3 px
		 * stroke.
		 */
		ClipFrameView(Context context) {
			super(context);
			shade.setColor(0x99000000);
			border.setColor(Color.WHITE);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(3);
		}

		RectF getFrame() {
			// Uses 90% of the view width, takes the height from the card ratio, and centres the
			// frame. For example, a 1080 px wide view gives a frame of 972 x about 613 px.
			float w = getWidth() * 0.9f;
			float h = w / CARD_RATIO;
			float left = (getWidth() - w) / 2;
			float top = (getHeight() - h) / 2;
			// One RectF is reused and recomputed on every call, so a caller that keeps it must
			// copy it, as saveClip does.
			frame.set(left, top, left + w, top + h);
			return frame;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			RectF f = getFrame();
			// Four bands around the frame rather than one full fill, so the frame area stays
			// undimmed.
			canvas.drawRect(0, 0, getWidth(), f.top, shade);
			canvas.drawRect(0, f.bottom, getWidth(), getHeight(), shade);
			canvas.drawRect(0, f.top, f.left, f.bottom, shade);
			canvas.drawRect(f.right, f.top, getWidth(), f.bottom, shade);
			canvas.drawRect(f, border);
		}
	}
}
