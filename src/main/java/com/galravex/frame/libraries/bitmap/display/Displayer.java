package com.galravex.frame.libraries.bitmap.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galravex.frame.libraries.bitmap.core.BitmapDisplayConfig;

/**
 * Decides how an ImageView shows a loaded bitmap, and what it shows when loading fails.
 */
public interface Displayer {
	/**
	 * 图片加载成功后的显示
	 * @param imageView
	 * @param bitmap
	 */
	public void loadCompletedisplay(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config);
	/**
	 * 图片加载失败后要显示的默认图片
	 * @param imageView
	 * @param bitmap
	 */
	public void loadFailDisplay(ImageView imageView, Bitmap bitmap);
}
