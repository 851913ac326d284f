/*
 * Stand-in for MagicIndicator's CommonNavigator
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator): a horizontally
 * scrollable row of the adapter's title views with the adapter's indicator behind them. It marks
 * the selected title, moves the indicator with the pager, and scrolls the row so that the current
 * title sits at the scroll pivot.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
	/** Same value as ViewPager.SCROLL_STATE_IDLE. */
	private static final int SCROLL_STATE_IDLE = 0;

	private HorizontalScrollView mScrollView;
	private LinearLayout mTitleContainer;
	private IPagerIndicator mIndicator;
	private CommonNavigatorAdapter mAdapter;
	private float mScrollPivotX = 0.5f;
	private int mCurrentIndex;
	private int mScrollState = SCROLL_STATE_IDLE;
	private List<Rect> mContentBounds = new ArrayList<Rect>();

	public CommonNavigator(Context context) {
		super(context);
	}

	/**
	 * Where the current title's centre is kept while scrolling, as a fraction of this view's width
	 * (0 the left edge, 1 the right edge).
	 */
	public void setScrollPivotX(float scrollPivotX) {
		mScrollPivotX = scrollPivotX;
	}

	/**
	 * Builds the titles and the indicator from the adapter.
	 */
	public void setAdapter(CommonNavigatorAdapter adapter) {
		mAdapter = adapter;
		// The titles and indicator are built once, here; nothing listens for later changes in the
		// adapter's data, whereas the library rebuilds them on notifyDataSetChanged.
		init();
	}

	private void init() {
		removeAllViews();
		mContentBounds.clear();
		if (mAdapter == null) {
			return;
		}
		Context context = getContext();
		mScrollView = new HorizontalScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setFillViewport(true);
		addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		FrameLayout row = new FrameLayout(context);
		mScrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		mIndicator = mAdapter.getIndicator(context);
		if (mIndicator instanceof View) {
			row.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		mTitleContainer = new LinearLayout(context);
		mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		for (int i = 0; i < mAdapter.getCount(); i++) {
			IPagerTitleView titleView = mAdapter.getTitleView(context, i);
			if (titleView instanceof View) {
				mTitleContainer.addView((View) titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mTitleContainer == null) {
			return;
		}
		// The titles now have their places: hand their content bounds to the indicator and show
		// the current page again.
		mContentBounds.clear();
		for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
			View child = mTitleContainer.getChildAt(i);
			if (child instanceof IPagerTitleView) {
				IPagerTitleView titleView = (IPagerTitleView) child;
				mContentBounds.add(new Rect(titleView.getContentLeft(), titleView.getContentTop(),
						titleView.getContentRight(), titleView.getContentBottom()));
			} else {
				mContentBounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
			}
		}
		if (mIndicator != null) {
			mIndicator.onPositionDataProvide(mContentBounds);
		}
		if (mScrollState == SCROLL_STATE_IDLE) {
			onPageSelected(mCurrentIndex);
			onPageScrolled(mCurrentIndex, 0, 0);
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mTitleContainer == null) {
			return;
		}
		if (mIndicator != null) {
			mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		int count = mTitleContainer.getChildCount();
		if (position < 0 || position >= count) {
			return;
		}
		View current = mTitleContainer.getChildAt(position);
		View next = mTitleContainer.getChildAt(Math.min(count - 1, position + 1));
		float currentCenter = (current.getLeft() + current.getRight()) / 2f;
		float nextCenter = (next.getLeft() + next.getRight()) / 2f;
		float center = currentCenter + (nextCenter - currentCenter) * positionOffset;
		mScrollView.scrollTo((int) (center - mScrollView.getWidth() * mScrollPivotX), 0);
	}

	public void onPageSelected(int position) {
		if (mTitleContainer == null) {
			return;
		}
		mCurrentIndex = position;
		int count = mTitleContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mTitleContainer.getChildAt(i);
			if (child instanceof IPagerTitleView) {
				if (i == position) {
					((IPagerTitleView) child).onSelected(i, count);
				} else {
					((IPagerTitleView) child).onDeselected(i, count);
				}
			}
		}
	}

	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
	}
}
