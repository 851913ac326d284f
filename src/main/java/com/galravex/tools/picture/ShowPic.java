/*
 * Shows one picture, with multi-touch handling on the view, chosen by the launching intent's
 * extras. Server images are requested from a fixed path with a userId and a type of 1 or 2. The
 * userId comes from the logged-in user or from a staff bean in a nested bundle. Another extra
 * supplies a direct URL instead. Each matching extra starts a load, and a later load into the same
 * view replaces an earlier one.
 */
package com.galravex.tools.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galravex.jn.pay.immediately.employee.manage.bean.WoEmployeeStaffBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

public class ShowPic extends Activity{
	private WoEmployeeStaffBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_pic_layout);
		ImageView img = (ImageView) findViewById(R.id.img_show);
		img.setOnTouchListener(new MulitPointTouchListener());
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			if (intent.getExtras().get("image_from_front") != null && intent.getExtras().getInt("image_from_front") == 1) {
				String url = getString(R.string.pay_base_url)+getString(R.string.pay_wo_id_card_view_images);
				String imageUrl = url + "?userId=" + MyApplication.getLoginPayBean().userId + "&type=1";
				ImageLoader(imageUrl, img);
			}
			if (intent.getExtras().get("image_from_reverse_side") != null && intent.getExtras().getInt("image_from_reverse_side") == 2) {
				String url = getString(R.string.pay_base_url)+getString(R.string.pay_wo_id_card_view_images);
				String imageUrl = url + "?userId=" + MyApplication.getLoginPayBean().userId + "&type=2";
				ImageLoader(imageUrl, img);
			}
			// The get() null check matters here: getInt returns 0 for a missing key, so without it
			// every intent would match this branch.
			if (intent.getExtras().get("from_register_image") != null && intent.getExtras().getInt("from_register_image") == 0) {
				String url = intent.getStringExtra("picUrl");
					ImageLoader(url, img);
			}
			if (intent.getBundleExtra("bundle") != null) {
				Bundle bundle = intent.getBundleExtra("bundle");
				bean = (WoEmployeeStaffBean) bundle.getSerializable("woEmployeeStaffBean");
				// Any imageType other than 1, including a missing one that reads as 0, requests
				// type 2.
				if (bundle.getInt("imageType") == 1) {
					String url = getString(R.string.pay_base_url)+getString(R.string.pay_wo_id_card_view_images);
					String imageUrl = url + "?userId=" + bean.getUserId() + "&type=1";
					ImageLoader(imageUrl, img);
				} else {
					String url = getString(R.string.pay_base_url)+getString(R.string.pay_wo_id_card_view_images);
					String imageUrl = url + "?userId=" + bean.getUserId() + "&type=2";
					ImageLoader(imageUrl, img);
				}
			}
		}
	}
	
	private void ImageLoader(String imageUrl,ImageView img){
		// Both the memory and disk caches are skipped, so each opening fetches the image again; a
		// failed load shows the error drawable.
		Glide.with(this)
		.load(imageUrl)
		.skipMemoryCache(true)
		.error(R.drawable.photo_load_error)
		.diskCacheStrategy(DiskCacheStrategy.NONE)
		.into(img);
	}
}
