/*
 * Stand-in for cn.bingoogolapple.qrcode.core.BGAQRCodeUtil of the BGA QR code library
 * (bga-qrcode-core), which no registry serves here. Only the member the app calls.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

public class BGAQRCodeUtil {

	/**
	 * dp to pixels on the context's display.
	 */
	public static int dp2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}
}
