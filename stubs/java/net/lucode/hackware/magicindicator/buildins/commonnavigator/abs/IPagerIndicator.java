/*
 * Stand-in for MagicIndicator's IPagerIndicator
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator):
 * the view drawn under the tab titles that follows the pager.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

	/**
	 * Tells the indicator where the pager stands: page position plus the fraction towards the next
	 * page.
	 */
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	/**
	 * Gives the indicator the bounds of each title's content (its text), in the indicator's own
	 * coordinates, one per tab.
	 */
	void onPositionDataProvide(List<Rect> contentBounds);
}
