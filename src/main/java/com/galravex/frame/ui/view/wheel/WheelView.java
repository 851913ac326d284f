package com.galravex.frame.ui.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.galravex.frame.ui.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of item views from a {@link WheelViewAdapter}: the current item sits in the middle
 * band; a drag or fling turns the wheel, and on release it settles on the nearest item. Each
 * change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLLING_DURATION = 400;
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;

	/** The item views around the current item, laid out one under the other. */
	private final LinearLayout itemsLayout;
	private int firstItem;
	private boolean itemsValid = false;
	private int itemHeight = 0;

	private final Paint bandPaint = new Paint();
	private final Paint linePaint = new Paint();

	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private int lastScrollY;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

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
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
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
			if (viewAdapter.getItemsCount() > 0 && currentItem >= viewAdapter.getItemsCount()) {
				currentItem = viewAdapter.getItemsCount() - 1;
			}
		}
		itemsValid = false;
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * An index outside the adapter's range is ignored.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			itemsValid = false;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/**
	 * The height of one item: the measured height of the first item view.
	 */
	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		int h = 0;
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			View item = viewAdapter.getItem(0, null, itemsLayout);
			if (item != null) {
				item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				h = item.getMeasuredHeight();
			}
		}
		if (h <= 0) {
			h = (int) (40 * getResources().getDisplayMetrics().density);
		}
		itemHeight = h;
		return itemHeight;
	}

	private void buildItems(int width) {
		itemsLayout.removeAllViews();
		int half = VISIBLE_ITEMS / 2 + 1;
		firstItem = currentItem - half;
		int h = getItemHeight();
		for (int index = firstItem; index <= currentItem + half; index++) {
			View view = null;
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
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		itemsValid = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (200 * getResources().getDisplayMetrics().density);
		}
		int height = getItemHeight() * VISIBLE_ITEMS;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemsValid = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (!itemsValid) {
			buildItems(getWidth());
		}
		int h = getItemHeight();
		int centerTop = (getHeight() - h) / 2;
		canvas.drawRect(0, centerTop, getWidth(), centerTop + h, bandPaint);
		canvas.save();
		canvas.translate(0, centerTop - (currentItem - firstItem) * h + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return true;
		}
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				clearMessages();
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			isScrollingPerformed = true;
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = currentItem * getItemHeight() + scrollingOffset;
			int maxY = viewAdapter.getItemsCount() * getItemHeight();
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, 0, maxY);
			setNextMessage(MESSAGE_SCROLL);
			return true;
		}
	};

	/**
	 * Moves the wheel by delta px (positive = down, towards the first item).
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		scrollingOffset += delta;
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		int itemsCount = viewAdapter.getItemsCount();
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * h;
		// At the ends the wheel may be pulled at most one item beyond.
		if (scrollingOffset > h) {
			scrollingOffset = h;
		} else if (scrollingOffset < -h) {
			scrollingOffset = -h;
		}
	}

	private void justify() {
		int h = getItemHeight();
		lastScrollY = 0;
		int offset = scrollingOffset;
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < viewAdapter.getItemsCount() - 1;
		if (canMove && Math.abs((float) offset) > (float) h / 2) {
			if (offset < 0) {
				offset += h + MIN_DELTA_FOR_SCROLLING;
			} else {
				offset -= h + MIN_DELTA_FOR_SCROLLING;
			}
		}
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		isScrollingPerformed = false;
		scrollingOffset = 0;
		invalidate();
	}

	private void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	private void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				animationHandler.sendEmptyMessage(msg.what);
			} else if (msg.what == MESSAGE_SCROLL) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};
}
