/*
 * Fans each scroll change out to any number of registered listeners after the base class has
 * applied it. This lets other views mirror its horizontal offset, and two of these views can each
 * follow the other.
 */
package com.galravex.jnkcxt.tools.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A HorizontalScrollView that reports each scroll change to its listeners, so two of them can
 * follow each other.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * Listeners stay for the view's lifetime, and adding the same one twice calls it twice.
	 */
	private final List<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnScrollChangedListener(OnScrollChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Listeners are called in the order they were added, with the new and old offsets.
		for (OnScrollChangedListener listener : listeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
