/*
 * Declares a single public string constant used as a suffix.
 */
package com.galravex.jnkcxt;

public class Constant {
    public static final String MD5_SUFFIX = "";
}
