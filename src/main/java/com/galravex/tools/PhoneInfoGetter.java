package com.galravex.tools;

/**
 * The app's device/app facts helper (com.galravex.jnkcxt.tools.PhoneInfoGetter) under this
 * package; getOSVersion() gives the Android release.
 */
public class PhoneInfoGetter extends com.galravex.jnkcxt.tools.PhoneInfoGetter {
}
