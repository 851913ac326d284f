/*
 * Menu screen that opens one of three sales report screens. Each report entry is bound by
 * annotation with onClick as its handler. onClick finds the clicked view by identity and starts
 * the matching activity through an explicit Intent, while the left title text closes the screen.
 */
package com.galravex.jn.pay.immediately.business.analysis.wo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jnkcxt.R;

/**
 * 销售报表 入口 页面
 */
public class WoSalesEntranceActivity extends BaseActivity {
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick" , id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id  = R.id.tv_business_analysis_wo_detail_daily , click = "onClick")
	private TextView tvDetailDaily;
	@ViewInject(id  = R.id.tv_business_analysis_wo_daily , click = "onClick")
	private TextView tvDaily;
	@ViewInject(id  = R.id.tv_business_analysis_wo_monthly , click = "onClick")
	private TextView tvMonthly;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// initViews runs after the layout is set because it changes views that belong to that
		// layout.
		setContentView(R.layout.pay_activity_wo_sales_entrance);
		initViews();
	}
	private void initViews() {
		setTitle(R.string.pay_main_business_baobiao);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Views are compared by reference, so each branch matches only its own injected field.
		if(v == tvLeft){
			finish();
		}
		else if(v == tvDetailDaily){
			toActivity(WoSalesDetailDailyActivity.class);
		}
		else if(v == tvDaily){
			toActivity(WoSalesDailyActivity.class);
		}
		else if(v == tvMonthly){
			toActivity(WoSalesMonthlyActivity.class);
		}
	}
	/**
	 * Starts the given screen with no extras and leaves this menu open underneath it.
	 */
	private void toActivity(Class<?> clazz){
		Intent intent = new Intent(this , clazz);
		startActivity(intent);
	}
}
