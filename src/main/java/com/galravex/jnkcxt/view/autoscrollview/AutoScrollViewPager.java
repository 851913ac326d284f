/*
 * Runs its timer on a Handler bound to the main looper, so page changes happen on the UI thread.
 * scrollTask reschedules itself only while isAutoScroll is set, and start and stop change that
 * flag and the pending post together.
 */
package com.galravex.jnkcxt.view.autoscrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：startAutoScroll 之后每隔 INTERVAL 毫秒翻到下一页，最后一页之后回到第一页；
 * stopAutoScroll 停止翻页。
 */
public class AutoScrollViewPager extends ViewPager {

	private static final long INTERVAL = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean isAutoScroll = false;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			if (isAutoScroll) {
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// Returning early keeps a second call from posting another task, which would double the
		// rate.
		if (isAutoScroll) {
			return;
		}
		isAutoScroll = true;
		handler.postDelayed(scrollTask, INTERVAL);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		// Clearing the flag alone would still let one queued run turn a page; removeCallbacks
		// drops it.
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With one page or none there is nothing to turn, but the task keeps rescheduling, so
		// turning starts once more pages are there.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = (getCurrentItem() + 1) % adapter.getCount();
		// Forward steps scroll smoothly, while wrapping to 0 jumps: with 3 pages, going from 2 to
		// 0 snaps back instead of sweeping past page 1.
		setCurrentItem(next, next != 0);
	}
}
