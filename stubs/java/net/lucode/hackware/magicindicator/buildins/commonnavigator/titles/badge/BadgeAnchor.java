/*
 * Stand-in for MagicIndicator's BadgeAnchor
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor): the
 * anchors a badge is placed by. Only the two that YytEmployeeInfoManageActivity uses.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
	/** The right edge of the title's text (for the x rule). */
	CONTENT_RIGHT,
	/** The top edge of the title's text (for the y rule). */
	CONTENT_TOP
}
