/*
 * Draws a wheel of adapter item views around the inherited currentItem, moved by the inherited
 * scrollingOffset. The item views are built lazily. A new adapter, a data change, a new current
 * item or a size change only clears itemsValid, and the next onDraw rebuilds itemsLayout around
 * the current item before drawing it. The height of one item is measured once from item 0 and
 * cached until a new adapter is set. Changes of the current item reach the changing listeners
 * through onCurrentItemChanged.
 */
package com.galravex.frame.ui.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galravex.frame.ui.view.ScrollingWheel;
import com.galravex.frame.ui.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of item views from a {@link WheelViewAdapter}: the current item sits in the middle
 * band; a drag or fling turns the wheel, and on release it settles on the nearest item. Each
 * change of the current item is reported to the changing listeners.
 */
public class WheelView extends ScrollingWheel {

	private WheelViewAdapter viewAdapter;

	/** The item views around the current item, laid out one under the other. */
	private final LinearLayout itemsLayout;
	/**
	 * Adapter index of the top view in itemsLayout; it can be negative, since rows above item 0
	 * are filled with empty items.
	 */
	private int firstItem;
	private boolean itemsValid = false;
	/**
	 * 0 means not measured yet; getItemHeight fills it.
	 */
	private int itemHeight = 0;

	private final Paint bandPaint = new Paint();
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/**
	 * Both callbacks only force a rebuild on the next draw; itemHeight stays cached, so a data
	 * change never re-measures the row height.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemsValid = false;
			invalidate();
		}

		@Override
		public void onInvalidated() {
			itemsValid = false;
			invalidate();
		}
	};

	public WheelView(Context context) {
		super(context);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		bandPaint.setColor(0x22E0A060);
		linePaint.setColor(0xFFE0A060);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
			// Clamps a current item that would be past the end, e.g. count 5 with currentItem 7
			// gives 4; the field is written directly, so listeners are not told, and an empty
			// adapter leaves currentItem unchanged.
			if (viewAdapter.getItemsCount() > 0 && currentItem >= viewAdapter.getItemsCount()) {
				currentItem = viewAdapter.getItemsCount() - 1;
			}
		}
		itemsValid = false;
		// Cleared so the row height is measured again from the new adapter's first item.
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onCurrentItemChanged(int oldItem, int newItem) {
		itemsValid = false;
		// Listeners are called in the order they were added; one added twice is called twice.
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldItem, newItem);
		}
	}

	@Override
	protected int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	/**
	 * The height of one item: the measured height of the first item view.
	 */
	@Override
	protected int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		int h = 0;
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// No cached view is passed, so the adapter builds a fresh view, which is measured
			// unconstrained to get its natural height.
			View item = viewAdapter.getItem(0, null, itemsLayout);
			if (item != null) {
				item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				h = item.getMeasuredHeight();
			}
		}
		// Falls back to 40dp when there is no adapter, no items, no view or a zero height.
		if (h <= 0) {
			h = (int) (40 * getResources().getDisplayMetrics().density);
		}
		itemHeight = h;
		return itemHeight;
	}

	private void buildItems(int width) {
		itemsLayout.removeAllViews();
		// The rows run from firstItem to currentItem + half, 2 * half + 1 in all; e.g. with
		// VISIBLE_ITEMS 5, half is 3 and 7 rows are built, one more each side than shown, so a
		// partly scrolled row still has a view.
		int half = VISIBLE_ITEMS / 2 + 1;
		firstItem = currentItem - half;
		int h = getItemHeight();
		for (int index = firstItem; index <= currentItem + half; index++) {
			View view = null;
			// Indexes outside the adapter get the adapter's empty item, so the current item always
			// stays in row half.
			if (viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount()) {
				view = viewAdapter.getItem(index, null, itemsLayout);
			} else if (viewAdapter != null) {
				view = viewAdapter.getEmptyItem(null, itemsLayout);
			}
			if (view == null) {
				view = new View(getContext());
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, h));
		}
		// Width is forced to the wheel's width, and height is left unspecified so the layout is as
		// tall as all its rows added up.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		itemsValid = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit the wheel takes 200dp.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (200 * getResources().getDisplayMetrics().density);
		}
		setMeasuredDimension(width, measureWheelHeight(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rows are laid out at the old width, so they must be rebuilt.
		itemsValid = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no items nothing is drawn, not even the middle band.
		if (getItemsCount() == 0) {
			return;
		}
		if (!itemsValid) {
			buildItems(getWidth());
		}
		int h = getItemHeight();
		int centerTop = (getHeight() - h) / 2;
		canvas.drawRect(0, centerTop, getWidth(), centerTop + h, bandPaint);
		canvas.save();
		// Row half lands on the band: e.g. height 300 and h 60 give centerTop 120, and with half 3
		// the shift is 120 - 180 = -60 plus the scroll offset.
		canvas.translate(0, centerTop - (currentItem - firstItem) * h + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}
}
