/*
 * Contract for a screen that hosts a SlidingMenu: it sets the view shown behind the content, opens
 * or closes the menus and switches sliding of the action bar on or off.
 */
package com.galravex.frame.ui.view.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public  interface SlidingActivityBase {

	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	void setBehindContentView(int id);

	void setBehindContentView(View view);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showContent();

	void showMenu();

	void showSecondaryMenu();

	void setSlidingActionBarEnabled(boolean b);
}
