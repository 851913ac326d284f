/*
 * Stand-in for MagicIndicator's WrapPagerIndicator
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator):
 * a filled round-ended box around the current title's text that slides to the next title as the
 * pager scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
	private int mHorizontalPadding;
	private int mVerticalPadding;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();
	private List<Rect> mContentBounds;

	public WrapPagerIndicator(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.FILL);
		mHorizontalPadding = UIUtil.dip2px(context, 10);
		mVerticalPadding = UIUtil.dip2px(context, 6);
	}

	public void setFillColor(int fillColor) {
		mPaint.setColor(fillColor);
		invalidate();
	}

	@Override
	public void onPositionDataProvide(List<Rect> contentBounds) {
		mContentBounds = contentBounds;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mContentBounds == null || mContentBounds.isEmpty()) {
			return;
		}
		int last = mContentBounds.size() - 1;
		// In this stub, a position outside the list of titles uses the nearest end title's bounds.
		// MagicIndicator instead extrapolates bounds one title-width beyond the edge.
		Rect current = mContentBounds.get(Math.max(0, Math.min(last, position)));
		Rect next = mContentBounds.get(Math.max(0, Math.min(last, position + 1)));
		mRect.left = current.left - mHorizontalPadding + (next.left - current.left) * positionOffset;
		mRect.top = current.top - mVerticalPadding;
		mRect.right = current.right + mHorizontalPadding + (next.right - current.right) * positionOffset;
		mRect.bottom = current.bottom + mVerticalPadding;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRect.isEmpty()) {
			return;
		}
		float radius = mRect.height() / 2;
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
	}
}
