/*
 * Callback pair with one method for a short press and one for a long press.
 */
package com.galravex.frame.tools.home.listener;

public interface OnHomePressedListener {
	public void onHomePressed();

	public void onHomeLongPressed();
}
