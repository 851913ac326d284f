/*
 * Stand-in for MagicIndicator's UIUtil (net.lucode.hackware.magicindicator.buildins.UIUtil):
 * only the dip-to-pixel conversion that YytEmployeeInfoManageActivity calls.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

	private UIUtil() {
	}

	/**
	 * Converts a length in dip into whole pixels for the screen's density, rounded.
	 */
	public static int dip2px(Context context, double dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5);
	}
}
