/*
 * Loads images from URLs into ImageViews in the background, with a shared in-memory cache.
 * loadBitmap records the URL each view last asked for. It shows a cached bitmap at once, or else
 * shows the default and queues a download on a five-thread pool. The worker posts the result
 * through a Handler, which applies it only if the view still maps to that same URL, so a reused
 * view never shows an older image. The cache, the view map and cardBmp are static and shared by
 * every caller.
 */
package com.galravex.frame.tools.system;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.galravex.frame.tools.log.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapManager {
	/**
	 * Entries are soft references keyed by URL. The garbage collector may clear one under memory
	 * pressure, and then the lookup yields null and the image is downloaded again.
	 */
	private static HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private static ExecutorService pool = Executors.newFixedThreadPool(5);
	/**
	 * Weak keys let views be collected, and the synchronized wrapper allows access from the UI and
	 * worker threads.
	 */
	private static Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Bitmap defaultBmp;
	private static BitmapManager bitmapManager = null;
	/**
	 * A separate slot set and read only by the static setBitmap/getBitmap pair. Loading never uses
	 * it.
	 */
	private static Bitmap cardBmp = null;

	/**
	 * Only the first call's bitmap is kept as the default. Later calls return the same instance
	 * and ignore their argument.
	 */
	public static BitmapManager getInstance(Bitmap defaultBp) {
		if (bitmapManager == null) {
			bitmapManager = new BitmapManager(defaultBp);
		}
		return bitmapManager;
	}

	private BitmapManager() {

	}

	private BitmapManager(Bitmap def) {
		defaultBmp = def;
	}

	public static void setBitmap(Bitmap bmp) {
		cardBmp = bmp;
	}

	public static Bitmap getBitmap() {
		return cardBmp;
	}

	public void setDefaultBmp(Bitmap bmp) {
		defaultBmp = bmp;
	}

	/**
	 * Width and height of 0 mean the downloaded bitmap is not scaled.
	 */
	public void loadBitmap(String url, ImageView imageView,boolean hasCorner) {
		loadBitmap(url, imageView, defaultBmp, 0, 0,hasCorner);
	}

	public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp,boolean hasCorner) {
		loadBitmap(url, imageView, defaultBmp, 0, 0,hasCorner);
	}

	public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp, int width, int height,boolean hasCorner) {
		// The URL is recorded before the cache lookup, so a download still pending for this view's
		// previous URL is dropped when it arrives.
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(defaultBmp);
			queueJob(url, imageView, width, height,hasCorner);
		}
	}

	public Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = null;
		synchronized (cache) {
			if (cache.containsKey(url)) {
				bitmap = cache.get(url).get();
			}
		}
		return bitmap;
	}

	public void queueJob(final String url, final ImageView imageView, final int width, final int height,final boolean hasCorner) {
		// The no-argument Handler binds to the calling thread's Looper, so this method must run on
		// a thread that has one. handleMessage then runs on that same thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String tag = imageViews.get(imageView);
				if (tag != null && tag.equals(url)) {
					// A null result means the download failed, and the default bitmap stays.
					if (msg.obj != null) {
						imageView.setImageBitmap((Bitmap) msg.obj);
					}
				}
			}
		};

		pool.execute(new Runnable() {
			public void run() {
				Message message = Message.obtain();
				message.obj = downloadBitmap(url, width, height,hasCorner);
				handler.sendMessage(message);
			}
		});
	}

	private Bitmap downloadBitmap(String url, int width, int height,boolean hasCorner) {
		Bitmap bitmap = null;
		try {
			bitmap = downLoad(url);

			// Scaling happens only when both sizes are positive, for example 100 and 80 gives a
			// 100x80 bitmap.
			if (width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			
			if (hasCorner) {
				bitmap = ImageUtil.getRoundedCornerBitmap(bitmap);
			}
			
			synchronized (cache) {
				cache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		} catch (Exception e) {
			MyLog.log(this.getClass(), e, e.getMessage());
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	
	/**
	 * Connect timeout is 20 s. Any failure is printed and yields null, not an exception.
	 */
	public static Bitmap downLoad(String urlString) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlString);
			URLConnection con = url.openConnection();
			con.setConnectTimeout(20000);
			is = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
