/*
 * Shows the about screen. onCreate sets the layout, then titles the page, hides the title bar's
 * back image in favour of its text button, and fills in the app's version name. Clicking that text
 * button closes the screen.
 */
package com.galravex.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.PhoneInfoGetter;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

	@ViewInject(id=R.id.iv_public_title_left)private ImageView ivLeft;
	@ViewInject(id=R.id.current_version_name)private TextView tvVersion;
	@ViewInject(click="onClick",id=com.galravex.frame.R.id.tv_public_title_left)private TextView tvLeft;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about_layout);
		initViews();
		initData();
	}
	//初始化显示数据
	private void initViews() {
		setTitle(R.string.version_about);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	//初始化数据
	private void initData() {
		tvVersion.setText(PhoneInfoGetter.getAppVersionName(this));
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Views are matched by identity against the injected field, and only the text back button
		// is handled here.
		if(v==tvLeft){
			finish();
		}
	}

}
