/*
 * Inflates the loading layout into itself, starts hidden, and is switched on and off by the
 * caller.
 */
package com.galravex.frame.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galravex.frame.R;

/**
 * The loading overlay of every root layout: hidden at first, startLoad shows it over the
 * content (and takes the touches), stopLoad hides it again.
 */
public class LoadView extends FrameLayout {

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_app_loading, this, true);
		// The overlay swallows taps so nothing underneath is pressed while loading.
		setClickable(true);
		// The view starts GONE, so it takes up no space until startLoad.
		setVisibility(View.GONE);
	}

	public void startLoad() {
		setVisibility(View.VISIBLE);
		// bringToFront moves this view to the end of its parent's children, so it is drawn above
		// content that was added after it.
		bringToFront();
	}

	public void stopLoad() {
		setVisibility(View.GONE);
	}
}
