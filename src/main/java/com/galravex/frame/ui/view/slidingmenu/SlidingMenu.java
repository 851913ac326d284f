/*
 * Keeps a menu panel's visibility in step with the menuShowing flag: showMenu and showContent set
 * both together, and toggle picks one of them from the current flag.
 */
package com.galravex.frame.ui.view.slidingmenu;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Menu panel of a sliding activity: shown over the content while the menu is open, hidden
 * otherwise.
 */
public class SlidingMenu extends RelativeLayout {

	private boolean menuShowing = false;

	public SlidingMenu(Context context) {
		super(context);
		// Starts hidden so the view agrees with menuShowing's initial false.
		setVisibility(GONE);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		setVisibility(VISIBLE);
	}

	public void showContent() {
		menuShowing = false;
		setVisibility(GONE);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}
}
