package com.galravex.frame.libraries;

/**
 * Bitmap loader of the framework. The app only declares a field of this type
 * (BaseActivity.smartBitmap) and never assigns or calls it.
 */
public class JNSmartBitmap {
}
