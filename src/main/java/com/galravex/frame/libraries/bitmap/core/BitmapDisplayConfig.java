package com.galravex.frame.libraries.bitmap.core;

/**
 * Display settings handed to a Displayer with a loaded bitmap. Nothing in the app reads any of
 * them.
 */
public class BitmapDisplayConfig {
}
