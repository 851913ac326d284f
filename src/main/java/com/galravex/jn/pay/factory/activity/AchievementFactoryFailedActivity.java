/*
 * Shows why one submitted record failed: it reads the row bean that the list activity passes under
 * "achievement_ensure_bean" and puts its phone and remark into two text views. The only
 * interaction is the back text in the title bar.
 */
package com.galravex.jn.pay.factory.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.factory.bean.AchievementFactoryListBean;
import com.galravex.jnkcxt.R;

public class AchievementFactoryFailedActivity extends BaseActivity{

	//功能: 左侧图标（隐藏）
	@ViewInject(id=R.id.iv_public_title_left)
	private ImageView ivLeft;
	//功能: 从左边新增一个
	@ViewInject(id=com.galravex.frame.R.id.tv_public_title_left, click="onClick")
	private TextView tvLeft;
	//功能: 原因
	@ViewInject(id=R.id.tv_pay_register_achievement_failed_reason)
	private TextView tvReason;
	//功能: 号码
	@ViewInject(id=R.id.tv_pay_register_achievement_failed_develop_num)
	private TextView tvNum;
	
	/**
	 * Holds the received row; stays null when the extra is missing or of another type.
	 */
	private AchievementFactoryListBean bean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_achievement_failed);
		initViews();
		initData();
	}

	private void initViews() {
		setTitle(R.string.pay_achievement_failed_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	
	private void initData(){
		// Each check guards the cast: with no extras, no such key, or a value of another class,
		// the text views keep their layout content and nothing throws.
		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().get("achievement_ensure_bean")!=null){
				if(getIntent().getExtras().get("achievement_ensure_bean") instanceof AchievementFactoryListBean){
					bean = (AchievementFactoryListBean) getIntent().getExtras().get("achievement_ensure_bean");
					tvNum.setText(bean.phone);
					tvReason.setText(bean.remark);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back text is handled here; other clicks reach the base class alone.
		if(v==tvLeft){
			this.finish();
		}
	}
}
