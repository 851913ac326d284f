/*
 * Stand-in for com.sevenheaven.segmentcontrol.SegmentControl of the SHSegmentControl library
 * (com.7heaven.widgets:segmentcontrol), which no registry serves here. Only the members the app
 * calls: a row of segments declared in XML, texts from the attribute app:texts separated by "|"
 * (e.g. "全部|成功|失败|待支付"); the first is selected, a tap selects a segment and reports
 * its index.
 */
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControl extends LinearLayout {

	public interface OnSegmentControlClickListener {
		void onSegmentControlClick(int index);
	}

	private static final int COLOR_SELECTED = 0xFFE89A2E;
	private static final int COLOR_NORMAL = 0xFFFFFFFF;

	private OnSegmentControlClickListener mListener;
	private int mSelected = 0;

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		String texts = null;
		// Only the texts attribute is read here; SHSegmentControl also takes colours, corner
		// radius and text size from XML, so the colours used below stay fixed whatever the layout
		// sets.
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("texts".equals(attrs.getAttributeName(i))) {
				int resId = attrs.getAttributeResourceValue(i, 0);
				texts = resId != 0 ? context.getString(resId) : attrs.getAttributeValue(i);
			}
		}
		if (texts == null) {
			return;
		}
		String[] segments = texts.split("\\|");
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		for (int i = 0; i < segments.length; i++) {
			final int index = i;
			TextView segment = new TextView(context);
			segment.setText(segments[i]);
			segment.setGravity(Gravity.CENTER);
			segment.setPadding(0, pad, 0, pad);
			segment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelected = index;
					showSelected();
					if (mListener != null) {
						mListener.onSegmentControlClick(index);
					}
				}
			});
			addView(segment, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		showSelected();
	}

	public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
		mListener = listener;
	}

	private void showSelected() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView segment = (TextView) getChildAt(i);
			boolean selected = i == mSelected;
			GradientDrawable background = new GradientDrawable();
			background.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			background.setStroke(1, COLOR_SELECTED);
			segment.setBackgroundDrawable(background);
			segment.setTextColor(selected ? COLOR_NORMAL : COLOR_SELECTED);
		}
	}
}
