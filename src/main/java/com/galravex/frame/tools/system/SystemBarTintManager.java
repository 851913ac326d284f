/*
 * Adds one plain view per system bar on top of the activity's decor view, so that a colour shows
 * behind a translucent bar. Each view is a full-width strip as tall as the platform's dimen for
 * that bar, pinned to the top or bottom edge. Enabling a bar creates its view once, and later
 * calls only switch its visibility. The colour setters act only on views that already exist, so a
 * colour set before the bar is enabled is not applied.
 */
package com.galravex.frame.tools.system;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the areas behind a translucent status bar and navigation bar: one view of each bar's
 * height is laid over the window's decor view at the top and at the bottom.
 */
public class SystemBarTintManager {

	private final Activity activity;
	private View statusBarTintView;
	private View navBarTintView;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (enabled && statusBarTintView == null) {
			// The view is created on the first enable only. Disabling keeps it and sets it GONE,
			// so enabling again reuses the same view and its colour.
			statusBarTintView = addTintView(getBarHeight("status_bar_height"), Gravity.TOP);
		}
		if (statusBarTintView != null) {
			statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		if (enabled && navBarTintView == null) {
			navBarTintView = addTintView(getBarHeight("navigation_bar_height"), Gravity.BOTTOM);
		}
		if (navBarTintView != null) {
			navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintColor(int color) {
		if (statusBarTintView != null) {
			statusBarTintView.setBackgroundColor(color);
		}
	}

	/**
	 * Both bars.
	 */
	public void setTintColor(int color) {
		setStatusBarTintColor(color);
		if (navBarTintView != null) {
			navBarTintView.setBackgroundColor(color);
		}
	}

	private View addTintView(int height, int gravity) {
		// FrameLayout.LayoutParams with a gravity place the new child along the top or bottom edge
		// of the decor view. It is added last, so it is drawn above the window content.
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		View view = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
		decorView.addView(view);
		return view;
	}

	private int getBarHeight(String name) {
		Resources res = activity.getResources();
		int id = res.getIdentifier(name, "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, and the strip then gets a
		// height of zero.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
