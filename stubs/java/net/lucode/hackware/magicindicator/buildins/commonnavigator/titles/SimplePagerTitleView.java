/*
 * Stand-in for MagicIndicator's SimplePagerTitleView
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView):
 * a centred one-line tab title whose text takes the selected colour on its own tab and the normal
 * colour on the others.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
	private int mSelectedColor;
	private int mNormalColor;

	public SimplePagerTitleView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int padding = UIUtil.dip2px(context, 10);
		setPadding(padding, 0, padding, 0);
		setSingleLine();
	}

	public void setSelectedColor(int selectedColor) {
		mSelectedColor = selectedColor;
	}

	public void setNormalColor(int normalColor) {
		mNormalColor = normalColor;
	}

	@Override
	public void onSelected(int index, int totalCount) {
		setTextColor(mSelectedColor);
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		setTextColor(mNormalColor);
	}

	/** Width of the text as drawn. */
	private int textWidth() {
		Rect bound = new Rect();
		String text = getText().toString();
		getPaint().getTextBounds(text, 0, text.length(), bound);
		return bound.width();
	}

	/** Height of a line of text in the current font. */
	private float textHeight() {
		Paint.FontMetrics metrics = getPaint().getFontMetrics();
		return metrics.bottom - metrics.top;
	}

	@Override
	public int getContentLeft() {
		return getLeft() + getWidth() / 2 - textWidth() / 2;
	}

	@Override
	public int getContentTop() {
		return (int) (getTop() + getHeight() / 2 - textHeight() / 2);
	}

	@Override
	public int getContentRight() {
		return getLeft() + getWidth() / 2 + textWidth() / 2;
	}

	@Override
	public int getContentBottom() {
		return (int) (getTop() + getHeight() / 2 + textHeight() / 2);
	}
}
