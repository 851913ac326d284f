/*
 * Serializable holder of the status code and user text that every reply bean shares, read and
 * written only through its accessors, so subclasses add their payload fields beside these two.
 */
package com.galravex.frame.global;

import java.io.Serializable;

/**
 * Base of the reply beans. state "1" means success, "0" failure; message is the text for the
 * user. Both are private with getter and setter, so a subclass that declares its own public
 * message field does not hide the one read through getMessage.
 */
public class BaseBean implements Serializable {

	/**
	 * Fixed, so a change to the fields does not alter the version number used when instances are
	 * serialized.
	 */
	private static final long serialVersionUID = 1L;

	private String state;

	private String message;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
