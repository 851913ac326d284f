/*
 * An AfinalException subtype that adds no members and differs only by its type.
 */
package com.galravex.frame.libraries.exception;

public class HttpException extends AfinalException {

	private static final long serialVersionUID = 1L;

}
