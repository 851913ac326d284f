/*
 * Entry screen for the report section: onCreate sets the layout and title, then a click on the
 * title-bar back text closes the screen, while the daily and monthly buttons each start their
 * report activity through toActivity.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

/**
 * 分销选项框 包含日报表 月报表
 */
public class AgentEntranceActivity extends BaseActivity {
	/**左边返回按钮**/
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	/**
	 * Title-bar image back button, hidden in initViews so that only the text back button shows.
	 */
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	/**跳转日报表按钮**/
	@ViewInject(click = "onClick", id = R.id.tv_business_analysis_agent_daily)
	private TextView tvDaily;
	/**跳转月报表按钮**/
	@ViewInject(click = "onClick", id = R.id.tv_business_analysis_agent_monthly)
	private TextView tvMonthly;
	/**登录用户的数据对象**/
	private LoginPayBean payBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_agent_entrance_avtivity);
		payBean = MyApplication.getLoginPayBean();
		initViews();
	}

	/**
	 * Swaps the image back button for the text one; both sit in the shared title bar.
	 */
	private void initViews(){
		setTitle(R.string.pay_main_business_baobiao);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == tvLeft) {
			finish();
		} else if (view == tvDaily) {
			toActivity(YytSalesDailyActivity.class);
		} else if (view == tvMonthly) {
			toActivity(YytPaymentMonthlyActivity.class);
		}    }

	/**
	 * Starts the given activity with no extras, and this screen stays on the back stack beneath
	 * it.
	 */
	private void toActivity(Class<?> clz){
		Intent intent = new Intent(this,clz);
		startActivity(intent);
	}
}
