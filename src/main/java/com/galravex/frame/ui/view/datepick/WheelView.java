/*
 * Combines the scrolling of ScrollingWheel with an adapter for the items and text drawing. One
 * item is twice TEXT_SIZE high. onMeasure estimates the width from the adapter's longest value and
 * the label. onDraw draws a band across the middle and the items around currentItem, moved by
 * scrollingOffset. Every change that setCurrentItem makes passes through onCurrentItemChanged to
 * the listeners in the order they were added.
 */
package com.galravex.frame.ui.view.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.galravex.frame.ui.view.ScrollingWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items from a {@link WheelAdapter}: the current item sits in the middle band
 * with the label beside it; a drag or fling turns the wheel, and on release it settles on the
 * nearest item. Each change of the current item is reported to the changing listeners.
 */
public class WheelView extends ScrollingWheel {

	/** Text size of the items, in px. */
	public int TEXT_SIZE = 24;

	private WheelAdapter adapter;
	private String label;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setColor(0xFF888888);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		bandPaint.setColor(0x33E0A060);
	}

	/**
	 * Keeps the current item inside the new adapter's range.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The index is only clamped down to the last item, and no listener is told. An empty or
		// null adapter leaves currentItem as it was.
		if (adapter != null && adapter.getItemsCount() > 0 && currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		// The layout is requested again because the measured width depends on the adapter's
		// longest value.
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onCurrentItemChanged(int oldItem, int newItem) {
		for (OnWheelChangedListener listener : changingListeners) {
			// One drag step can jump several items, so oldItem and newItem may differ by more than
			// one.
			listener.onChanged(this, oldItem, newItem);
		}
	}

	@Override
	protected int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	@Override
	protected int getItemHeight() {
		// For example, TEXT_SIZE 24 gives 48 px per item, and 240 px for five visible items.
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(TEXT_SIZE);
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			// The width is measured on a run of '0' characters as long as the widest value, with 2
			// when there is no adapter and at least 1.
			int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
			StringBuilder sample = new StringBuilder();
			for (int i = 0; i < Math.max(maxLength, 1); i++) {
				sample.append('0');
			}
			width = (int) itemPaint.measureText(sample.toString());
			if (label != null) {
				// This adds the label plus a gap of half the text size, and the line after it adds
				// TEXT_SIZE of margin.
				width += (int) itemPaint.measureText(label) + TEXT_SIZE / 2;
			}
			width += TEXT_SIZE;
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
		}
		setMeasuredDimension(width, measureWheelHeight(heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		itemPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		// The band is one item high and centred on the view, marking the slot of the current item.
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);

		float labelWidth = label != null ? itemPaint.measureText(label) + TEXT_SIZE / 4 : 0;
		// The centre of the text is moved left by half the label's width, so the value and label
		// are centred together.
		float textX = (getWidth() - labelWidth) / 2;
		// ascent is negative, so this moves the baseline down by half the glyph height and centres
		// the text vertically on a given y.
		float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2;
		// half is 3, so items −3..3 are drawn: one more than the visible five on each side, so
		// that rows sliding in with the offset are already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// For example, centerY 120, height 48, i = −1 and offset 10 put that item's centre at
			// 82 before the baseline shift.
			float y = centerY + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(text, textX, y, i == 0 ? valuePaint : itemPaint);
		}
		if (label != null) {
			Paint labelPaint = new Paint(valuePaint);
			labelPaint.setTextAlign(Paint.Align.LEFT);
			// The label sits right after the actual width of the current value, a quarter of
			// TEXT_SIZE away.
			float valueWidth = valuePaint.measureText(adapter.getItemsCount() > 0 ? adapter.getItem(currentItem) : "");
			canvas.drawText(label, textX + valueWidth / 2 + TEXT_SIZE / 4, centerY + baseline, labelPaint);
		}
	}
}
