/*
 * Declares a call that writes a URL's content into a caller's stream and reports success.
 */
package com.galravex.frame.libraries.bitmap.download;

import java.io.OutputStream;

public interface Downloader {
	/**
	 * 从网络获取bitmap
	 * @param urlString
	 * @return
	 */
	public boolean downloadToLocalStreamByUrl(String urlString, OutputStream outputStream);
}
