package com.galravex.jnkcxt.tools;

/**
 * The framework's MD5 helper (com.galravex.frame.tools.system.MD5Tools) under the app's package:
 * MD5Tools.getMd5(String) gives the 32 lower-case hex digits of the MD5 of the UTF-8 bytes.
 */
public class MD5Tools extends com.galravex.frame.tools.system.MD5Tools {
}
