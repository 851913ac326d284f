/*
 * Turns the wheel from touch input. Every event goes through the GestureDetector: onScroll moves
 * the wheel directly through doScroll, and onFling starts the Scroller, which animationHandler
 * steps on the main looper and feeds into doScroll. When a fling ends, justify starts a short
 * scroll to the nearest item, and when that ends, finishScrolling clears the offset. doScroll
 * keeps scrollingOffset within about one item by moving currentItem through setCurrentItem, which
 * resets the offset and tells the subclass. currentItem, scrollingOffset, lastScrollY and
 * isScrollingPerformed are shared by all of these steps.
 */
package com.galravex.frame.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * The scrolling mechanics of a vertical wheel of items: a drag or fling turns the wheel, and on
 * release it settles on the nearest item. A subclass supplies the item height and count, draws
 * the items around {@link #currentItem} shifted by {@link #scrollingOffset}, and is told of each
 * change of the current item.
 */
public abstract class ScrollingWheel extends View {

	protected static final int VISIBLE_ITEMS = 5;
	private static final int SCROLLING_DURATION = 400;
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	protected int currentItem = 0;
	/** How far the items are drawn below their resting place, in px. */
	protected int scrollingOffset;

	private boolean isScrollingPerformed;
	private int lastScrollY;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;

	public ScrollingWheel(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	public ScrollingWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	/**
	 * The height of one item, in px.
	 */
	protected abstract int getItemHeight();

	/**
	 * The number of items; 0 without an adapter.
	 */
	protected abstract int getItemsCount();

	/**
	 * Called by {@link #setCurrentItem} once the current item has changed, before the wheel is
	 * invalidated: the place to tell the changing listeners.
	 */
	protected abstract void onCurrentItemChanged(int oldItem, int newItem);

	/**
	 * An index outside the adapter's range is ignored.
	 */
	public void setCurrentItem(int index) {
		int itemsCount = getItemsCount();
		if (itemsCount == 0) {
			return;
		}
		if (index < 0 || index >= itemsCount) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Zeroing the offset here is the reason doScroll saves the offset before this call and
			// recomputes it afterwards.
			scrollingOffset = 0;
			onCurrentItemChanged(old, currentItem);
			invalidate();
		}
	}

	/**
	 * The height for onMeasure: room for the visible items, or what the spec allows.
	 */
	protected int measureWheelHeight(int heightMeasureSpec) {
		// For example, an item height of 48 asks for 240 px when unconstrained. AT_MOST 200 gives
		// 200, and EXACTLY gives whatever the spec says.
		int height = getItemHeight() * VISIBLE_ITEMS;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		return height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, every touch is consumed and ignored.
		if (getItemsCount() == 0) {
			return true;
		}
		if (getParent() != null) {
			// This keeps a scrolling parent from taking over a vertical drag on the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// An UP that is not part of a fling settles the wheel at once. After a fling, onFling
		// returns true here, so justify waits until the fling has run out.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch on a moving wheel stops the fling or settle and drops any pending step. The
			// finger then carries on from the current offset.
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
			// distanceY is the previous y minus the current y, so negating it makes a finger
			// moving down a positive delta, which turns towards the first item.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// This is the wheel's absolute position. For example, item 3 with height 48 and offset
			// 10 gives 154. The fling runs from here at half the velocity with the sign flipped,
			// bounded to 0..count·height.
			lastScrollY = currentItem * getItemHeight() + scrollingOffset;
			int maxY = getItemsCount() * getItemHeight();
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, 0, maxY);
			setNextMessage(MESSAGE_SCROLL);
			return true;
		}
	};

	/**
	 * Moves the wheel by delta px (positive = down, towards the first item).
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates towards zero. For example, offset 100 with height 48 gives
		// count 2, two items towards the start, and offset −50 gives −1.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = getItemsCount();
		// At the ends, count becomes the number of items actually moved, so the overshoot stays in
		// the offset. For example, item 1 with offset 150 and height 48 gives count 3 and pos −2.
		// That becomes count 1 and pos 0, then offset 150−48 = 102, which the clamp below cuts to
		// 48.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		// The offset is saved because setCurrentItem sets scrollingOffset to 0.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * itemHeight;
		// At the ends the wheel may be pulled at most one item beyond.
		if (scrollingOffset > itemHeight) {
			scrollingOffset = itemHeight;
		} else if (scrollingOffset < -itemHeight) {
			scrollingOffset = -itemHeight;
		}
	}

	private void justify() {
		int itemHeight = getItemHeight();
		lastScrollY = 0;
		int offset = scrollingOffset;
		// A positive offset can settle on the previous item only if there is one, and a negative
		// offset on the next item only if the current item is not the last.
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < getItemsCount() - 1;
		// Past half an item, the target becomes the neighbour. The offset is shifted by a full
		// item plus 1 px, and that extra pixel makes sure doScroll actually crosses the item
		// boundary.
		if (canMove && Math.abs((float) offset) > (float) itemHeight / 2) {
			if (offset < 0) {
				offset += itemHeight + MIN_DELTA_FOR_SCROLLING;
			} else {
				offset -= itemHeight + MIN_DELTA_FOR_SCROLLING;
			}
		}
		// The scroller runs from 0 to offset, and the handler passes on the negated steps, so
		// scrollingOffset moves by −offset in total. For example, with height 48, offset 30
		// becomes −19. The wheel then gains 19 to reach 49, doScroll steps to the previous item
		// with 1 px left, and finishScrolling zeroes it. An offset of 1 px or less ends at once.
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
		// Clearing first keeps at most one scroll or settle loop pending at any time.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	private void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	/**
	 * The handler runs on the main looper, so doScroll and invalidate always run on the UI thread.
	 */
	private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Each message advances the scroller once and, while it is still running, posts itself
			// again with no delay.
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Within 1 px of the end, the scroller is forced to finish so the last pixel does not
			// crawl.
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
