/*
 * Stand-in for MagicIndicator's IPagerTitleView
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView), joined with
 * the content measuring of its IMeasurablePagerTitleView: one tab title of a CommonNavigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

	void onSelected(int index, int totalCount);

	void onDeselected(int index, int totalCount);

	/**
	 * Bounds of the title's content (its text), in the coordinates of the title view's parent.
	 */
	int getContentLeft();

	int getContentTop();

	int getContentRight();

	int getContentBottom();
}
