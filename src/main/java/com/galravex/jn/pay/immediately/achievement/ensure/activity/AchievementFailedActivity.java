/*
 * Shows the number and failure reason of one performance confirmation row, taken from the
 * launching Intent. The two text views are filled either from an AchievementEnsureBean stored
 * under "achievement_ensure_bean" or from a YytAchievementEnsureListBean.ResultBean stored under
 * "yyt_achievement_ensure_bean". Tapping the left title text closes the screen.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytAchievementEnsureListBean;
import com.galravex.jnkcxt.R;

/**
 * 爱铺
 * 业绩确认 业绩不达标 上级商铺处理 或者 员工处理都可以使用
 *
 */
public class AchievementFailedActivity extends BaseActivity{
	/**
	 * 左侧上层关闭按钮
	 */
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	/**
	 * 左侧按钮
	 */
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	
	/**
	 * 开发号码
	 */
	@ViewInject(id = R.id.tv_pay_register_achievement_failed_develop_num)
	private TextView tvNum;
	/**
	 * 不达标原因
	 */
	@ViewInject(id = R.id.tv_pay_register_achievement_failed_reason)
	private TextView tvReason;
	
	/**
	 * 传递过来的参数
	 */
	private AchievementEnsureBean bean = null;
	
	/**
	 * 传递过来的参数  用以区分爱铺和易优通
	 */
	private YytAchievementEnsureListBean.ResultBean resultBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_achievement_failed);
		// initViews runs before initData, and both work on the views of the layout set just above.
		initViews();
		initData();
	}
	
	private void initViews(){
		this.setTitle(R.string.pay_achievement_failed_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	
	private void initData(){
		// With no extras, both text views keep whatever the layout gives them.
		if(this.getIntent().getExtras() != null){
			if(this.getIntent().getExtras().get("achievement_ensure_bean") != null 
					&& this.getIntent().getExtras().get("achievement_ensure_bean") instanceof AchievementEnsureBean){
				// The type check also ignores a value of another type stored under the same key.
				// The number shown is registerNumber when it is non-empty, otherwise phone.
				bean = (AchievementEnsureBean)this.getIntent().getExtras().get("achievement_ensure_bean");
				// A Wo row keeps its number in registerNumber.
				tvNum.setText(StringUtil.isEmpty(bean.registerNumber) ? bean.phone : bean.registerNumber);
				tvReason.setText(bean.remark);
			}
			
			// This check runs even after the first one matched, so if both extras are present, the
			// ResultBean's phone and remark overwrite the values set above.
			if(this.getIntent().getExtras().get("yyt_achievement_ensure_bean") != null 
					&& this.getIntent().getExtras().get("yyt_achievement_ensure_bean") instanceof YytAchievementEnsureListBean.ResultBean){
				resultBean = (YytAchievementEnsureListBean.ResultBean)this.getIntent().getExtras().get("yyt_achievement_ensure_bean");
				tvNum.setText(resultBean.getPhone());
				tvReason.setText(resultBean.getRemark());
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the left title text is handled here; every other click goes only to the superclass.
		if(v == tvLeft){
			finish();
		}
	}
		
}
