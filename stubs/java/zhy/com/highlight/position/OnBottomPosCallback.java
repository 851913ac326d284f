/*
 * Stand-in for zhy.com.highlight.position.OnBottomPosCallback of the "Highlight" guide library
 * (hongyang), which no registry serves here: places the tip right below the lit view, starting
 * at its left edge.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnBottomPosCallback implements HighLight.OnPosCallback {

	@Override
	public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
		marginInfo.leftMargin = rectF.left;
		marginInfo.topMargin = rectF.bottom;
	}
}
