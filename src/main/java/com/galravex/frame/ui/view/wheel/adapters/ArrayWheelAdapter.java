/*
 * Supplies wheel rows for an array. getItem and getEmptyItem both go through getTextView, which
 * reuses a cached TextView when given one and otherwise builds a centred, single-line black
 * TextView at the current text size with 10dp of vertical padding. That padding is part of the
 * height a wheel measures for a row. Data set observers are only kept in a list that is created on
 * first registration.
 */
package com.galravex.frame.ui.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel items from an array: one centred single-line TextView per element (its toString()).
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	private final T[] items;
	/** Text size in sp. */
	private int textSize = 24;
	private List<DataSetObserver> observers;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		// The array is held as given and not copied.
		this.items = items;
	}

	public void setTextSize(int textSize) {
		// Only TextViews built after this call get the new size; reused cached views keep theirs.
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= items.length) {
			// Out-of-range indexes yield null rather than throwing.
			return null;
		}
		TextView view = getTextView(cachedView);
		T item = items[index];
		// A null element shows as empty text.
		view.setText(item != null ? item.toString() : "");
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = getTextView(cachedView);
		view.setText("");
		return view;
	}

	private TextView getTextView(View cachedView) {
		if (cachedView instanceof TextView) {
			// A reused view keeps its existing style and padding; only its text is replaced by the
			// caller.
			return (TextView) cachedView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setTextColor(Color.BLACK);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			// Removes the first equal entry only; an observer that was never registered is
			// ignored.
			observers.remove(observer);
		}
	}
}
