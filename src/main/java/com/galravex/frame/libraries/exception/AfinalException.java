/*
 * Declares no constructors, so only the implicit no-argument one exists, carrying no message or
 * cause.
 */
package com.galravex.frame.libraries.exception;

/**
 * Unchecked base exception of the framework libraries.
 */
public class AfinalException extends RuntimeException {

	private static final long serialVersionUID = 1L;

}
