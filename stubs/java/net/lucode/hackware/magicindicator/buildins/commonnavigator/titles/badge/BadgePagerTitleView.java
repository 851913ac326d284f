/*
 * Stand-in for MagicIndicator's BadgePagerTitleView
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView):
 * a tab title that wraps another title view and shows a badge view over it, placed by an x rule
 * and a y rule. With auto-cancel on, the badge is removed when the tab is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
	private IPagerTitleView mInnerPagerTitleView;
	private View mBadgeView;
	private boolean mAutoCancelBadge = true;
	private BadgeRule mXBadgeRule;
	private BadgeRule mYBadgeRule;

	public BadgePagerTitleView(Context context) {
		super(context);
	}

	public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
		if (mInnerPagerTitleView == innerPagerTitleView) {
			return;
		}
		if (mInnerPagerTitleView instanceof View) {
			removeView((View) mInnerPagerTitleView);
		}
		mInnerPagerTitleView = innerPagerTitleView;
		if (innerPagerTitleView instanceof View) {
			// Below the badge, filling this view.
			addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void setBadgeView(View badgeView) {
		if (mBadgeView == badgeView) {
			return;
		}
		if (mBadgeView != null) {
			removeView(mBadgeView);
		}
		mBadgeView = badgeView;
		if (badgeView != null) {
			addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setXBadgeRule(BadgeRule badgeRule) {
		mXBadgeRule = badgeRule;
		requestLayout();
	}

	public void setYBadgeRule(BadgeRule badgeRule) {
		mYBadgeRule = badgeRule;
		requestLayout();
	}

	public void setAutoCancelBadge(boolean autoCancelBadge) {
		mAutoCancelBadge = autoCancelBadge;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mBadgeView == null || mInnerPagerTitleView == null) {
			return;
		}
		// The inner title is this view's child, so its content bounds are in this view's
		// coordinates.
		if (mXBadgeRule != null && mXBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT) {
			int x = mInnerPagerTitleView.getContentRight() + mXBadgeRule.getOffset();
			mBadgeView.offsetLeftAndRight(x - mBadgeView.getLeft());
		}
		if (mYBadgeRule != null && mYBadgeRule.getAnchor() == BadgeAnchor.CONTENT_TOP) {
			int y = mInnerPagerTitleView.getContentTop() + mYBadgeRule.getOffset();
			mBadgeView.offsetTopAndBottom(y - mBadgeView.getTop());
		}
	}

	@Override
	public void onSelected(int index, int totalCount) {
		if (mInnerPagerTitleView != null) {
			mInnerPagerTitleView.onSelected(index, totalCount);
		}
		if (mAutoCancelBadge) {
			setBadgeView(null);
		}
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		if (mInnerPagerTitleView != null) {
			mInnerPagerTitleView.onDeselected(index, totalCount);
		}
	}

	// Content bounds are those of the inner title, moved into this view's parent's coordinates.

	@Override
	public int getContentLeft() {
		return mInnerPagerTitleView == null ? getLeft() : getLeft() + mInnerPagerTitleView.getContentLeft();
	}

	@Override
	public int getContentTop() {
		return mInnerPagerTitleView == null ? getTop() : getTop() + mInnerPagerTitleView.getContentTop();
	}

	@Override
	public int getContentRight() {
		return mInnerPagerTitleView == null ? getRight() : getLeft() + mInnerPagerTitleView.getContentRight();
	}

	@Override
	public int getContentBottom() {
		return mInnerPagerTitleView == null ? getBottom() : getTop() + mInnerPagerTitleView.getContentBottom();
	}
}
