/*
 * Decodes a barcode or QR code from an image file path passed in the extra "path" and returns the
 * text. If a code is read, the text goes back under the extra "result" with result code 1 and the
 * screen closes. If nothing is read, a toast asks for a rescan and the screen stays open. The left
 * title text button only closes the screen.
 */
package com.galravex.jn.pay.factory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;

/**
 * 扫描串号：读出条码或二维码，以结果码 1 和 extra "result" 交还给调用的页面
 * （AchievementFactoryEnsureActivity 按请求码填入串号1或串号2）。
 * The camera is a device: the picture it takes is handed to this screen as an image file path
 * in the extra "path" and decoded with QRCodeDecoder. Without a readable code the screen stays
 * open and says so; backing out returns RESULT_CANCELED, which the caller ignores.
 */
public class QRScanActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_qr_scan);
		setTitle("扫描串号");
		// The title bar's left icon is swapped for its text button, which onClick handles.
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);

		String path = getIntent().getStringExtra("path");
		// With no path nothing is decoded, and the screen just stays open.
		if (!StringUtil.isEmpty(path)) {
			decode(path);
		}
	}

	private void decode(String path) {
		// The decode runs synchronously on the calling thread.
		String result = QRCodeDecoder.syncDecodeQRCode(path);
		if (StringUtil.isEmpty(result)) {
			TipsTool.showToastTips(this, "未识别到条码，请重新扫描");
		} else {
			Intent data = new Intent();
			data.putExtra("result", result);
			// The result code is 1, not RESULT_OK (-1), so the caller must test for 1.
			setResult(1, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; this one only adds the close on the left text.
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		}
	}
}
