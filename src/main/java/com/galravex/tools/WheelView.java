/*
 * Turns a ScrollView into a picker. setItems pads the list with offset blank rows at each end,
 * rebuilds one TextView per row, and lets onMeasure fix the height to displayItemCount rows.
 * Scrolling recolours the row in the middle band through onScrollChanged. Lifting the finger
 * starts scrollerTask, which polls getScrollY every NEW_CHECK ms until it stops, then snaps to the
 * nearest row and calls the listener. itemHeight, measured once from the first row, is shared by
 * all of these and stays 0 until setItems runs. setOffset takes effect only if called before
 * setItems.
 */
package com.galravex.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of text items that always shows offset * 2 + 1 rows and, when scrolling
 * stops, settles with one item in the middle row. The items are padded with offset empty rows
 * at both ends, so the index given to the listener counts them: with offset 1 the first real
 * item is index 1.
 */
public class WheelView extends ScrollView {

	/**
	 * Told about the item that settles in the middle.
	 */
	public static class OnWheelViewListener {
		/**
		 * Does nothing by default, so a listener overrides only this method.
		 */
		public void onSelected(int selectedIndex, String item) {
		}
	}

	/**
	 * Polling interval, in ms, for noticing that a scroll or fling has stopped.
	 */
	private static final int NEW_CHECK = 50;

	private final LinearLayout views;
	private final List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int displayItemCount;
	/**
	 * Index into the padded list; setItems resets it to offset, the first real item.
	 */
	private int selectedIndex = 1;
	/**
	 * 0 means not yet measured. Every row reuses the first row's height, which holds because all
	 * rows share one line, one text size and one padding.
	 */
	private int itemHeight = 0;
	private int initialY;
	private OnWheelViewListener onWheelViewListener;
	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setWillNotDraw(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint.setColor(0xFFE0A060);
		linePaint.setStrokeWidth(2);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		// list must not be null, and any earlier items are dropped.
		items.addAll(list);
		// Each pass adds a blank at both ends. For example, offset 2 and items A, B give "", "",
		// A, B, "", "": six rows under a five-row window.
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}
		displayItemCount = offset * 2 + 1;
		// Points at the first real item, which sits in the middle row when the scroll is 0.
		selectedIndex = offset;
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		// Colours the rows for scroll 0, so the first real item starts highlighted.
		refreshItemView(0);
		requestLayout();
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		// 15 dp of padding on every side, converted to pixels.
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		if (itemHeight == 0) {
			// Measured before the view is attached, with no size limits, to get its natural
			// height.
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until setItems has measured a row, the parent's height spec is used unchanged.
		if (itemHeight > 0 && displayItemCount > 0) {
			// For example, rows of 120 px with offset 1 force a height of 360 px, three rows.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount,
					MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	/**
	 * The row nearest the middle is drawn dark, the others grey.
	 */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		// Scroll y counts the rows passed from the top, and adding offset moves from the top row
		// to the middle one. For example, itemHeight 100, offset 1 and y 260 give 2 + 1 = 3; the
		// remainder 60 > 50, so row 4 is highlighted.
		int position = y / itemHeight + offset;
		int remainder = y % itemHeight;
		if (remainder > itemHeight / 2) {
			position = position + 1;
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			itemView.setTextColor(i == position ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemHeight == 0) {
			return;
		}
		// The middle band starts offset rows below the visible top. getScrollY is added because a
		// scrolled view draws in content coordinates.
		int top = getScrollY() + itemHeight * offset;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public void fling(int velocityY) {
		// Cuts the fling velocity to a third, so a flick travels fewer rows.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the finger lift starts the snap check. A fling goes on after it, and the polling in
		// scrollerTask waits that out.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			startScrollerTask();
		}
		return super.onTouchEvent(ev);
	}

	private void startScrollerTask() {
		// Remembers the position so the task can tell whether the scroll moved during the next
		// NEW_CHECK ms.
		initialY = getScrollY();
		postDelayed(scrollerTask, NEW_CHECK);
	}

	/**
	 * Waits until the scroll has stopped, then moves to the nearest row and reports it.
	 */
	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			// Still moving: keep the new position and check again later.
			if (initialY != newY) {
				initialY = newY;
				postDelayed(scrollerTask, NEW_CHECK);
				return;
			}
			if (itemHeight == 0) {
				return;
			}
			// For example, itemHeight 100, offset 1 and a stop at y 260: the remainder 60 > 50, so
			// it scrolls to 300 and selects 2 + 1 + 1 = 4. At y 240 it scrolls back to 200 and
			// selects 3.
			final int remainder = initialY % itemHeight;
			final int divided = initialY / itemHeight;
			if (remainder == 0) {
				selectedIndex = divided + offset;
				// In every branch the listener is told at once, before any smooth scroll has
				// finished.
				onSelectedCallBack();
			} else if (remainder > itemHeight / 2) {
				smoothScrollTo(0, initialY - remainder + itemHeight);
				selectedIndex = divided + offset + 1;
				onSelectedCallBack();
			} else {
				smoothScrollTo(0, initialY - remainder);
				selectedIndex = divided + offset;
				onSelectedCallBack();
			}
		}
	};

	private void onSelectedCallBack() {
		// The listener is optional, and the bounds check keeps the index inside the padded list.
		if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending poll so it cannot run after the view has left the window.
		removeCallbacks(scrollerTask);
		super.onDetachedFromWindow();
	}
}
