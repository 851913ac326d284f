/*
 * Shows the more-info screen, with the same title-bar setup as the about screen plus the current
 * version name. onClick routes taps from the injected views: the text back button closes the
 * screen, the about row opens AboutActivity, and the update row starts a version check through
 * UpdateManager.
 */
package com.galravex.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.PhoneInfoGetter;
import com.galravex.jnkcxt.tools.version.UpdateManager;

/**
 * 更多界面
 */
public class MoreActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.tv_current_version_name)
	private TextView tvCurrentVersion;
	@ViewInject(click = "onClick", id = R.id.tv_version_about)
	private TextView tvAbout;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(click = "onClick", id = R.id.tv_version_update)
	private LinearLayout llUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_layout);
		initViews();
		initData();
	}

	// 初始化显示数据
	private void initViews() {
		setTitle(R.string.more_info);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	// 初始化数据
	private void initData() {
		// append keeps whatever text the layout already gives this view and adds the version name
		// after it, unlike the about screen, which replaces its text.
		tvCurrentVersion.append(PhoneInfoGetter.getAppVersionName(this));
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; back, about and version update are handled here.
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if (v == tvAbout) {
			Intent intent = new Intent(this, AboutActivity.class);
			this.startActivity(intent);
		} else if (v == llUpdate) {
			UpdateManager.checkNewsVersion(this, UpdateManager.DataFormat.json, "1", true, null, null);
		}
	}

}
