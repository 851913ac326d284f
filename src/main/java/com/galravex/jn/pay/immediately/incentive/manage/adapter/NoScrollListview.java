/*
 * Makes a ListView as tall as all its rows, so it can sit inside an outer list without scrolling.
 * Only the XML constructor exists, so it can only be inflated from a layout.
 */
package com.galravex.jn.pay.immediately.incentive.manage.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：嵌在外层列表的行里时，按全部子项的高度测量，所有行一次显示出来。只从布局（pay_item_secondary_allocation）中生成。
 */
public class NoScrollListview extends ListView {

	public NoScrollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size field of a MeasureSpec has 30 bits, so MAX_VALUE >> 2 is the largest size that
		// fits. AT_MOST then lets ListView add up every row's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
