/*
 * Creates a SlidingMenu for the activity once BaseActivity's onCreate has run, and exposes it
 * through pass-through toggle and show calls.
 */
package com.galravex.frame.global;

import android.os.Bundle;

import com.galravex.frame.ui.view.slidingmenu.SlidingMenu;

/**
 * BaseActivity with a sliding menu. MENU opens or closes it; BACK closes an open menu and
 * otherwise asks to quit (see BaseActivity.onKeyDown).
 */
public class BaseSlidingFragmentActivity extends BaseActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mSlidingMenu is null until this line, so toggle and showMenu must not be called before
		// onCreate.
		mSlidingMenu = new SlidingMenu(this);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}
}
