/*
 * Shows the logged-in user's account balance. On creation it sends one GetMyMoneyRequest built
 * from the shared login bean in MyApplication, and the reply is rendered through callBack. The
 * title's text back button closes the page.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.personal.information.bean.MyMoneyBean;
import com.galravex.jn.pay.immediately.personal.information.logic.GetMyMoneyRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

/**
 * @Description 个人中心 我的账户页面
 */
public class MyMoneyActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	
	//title bottom value
	@ViewInject(id = R.id.pay_personal_my_money_value_tv)
	private TextView tvMoney;
	
	//title bottom number
	@ViewInject(id = R.id.pay_personal_my_money_account_tv)
	private TextView tvWoAccount;
	
	//title bottom name
	@ViewInject(id = R.id.pay_personal_my_money_name_tv)
	private TextView tvName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_personal_info_my_money_layout);
		initViews();
		initData();
	}

	private void initViews() {
		setTitle(R.string.pay_personal_my_money);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the request parameters from the current login bean. The password is not sent as
	 * stored: it goes as an MD5 digest of the stored password with a fixed suffix appended. The
	 * request is handed this activity, which exposes callBack for the result.
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("loginNo", MyApplication.getLoginPayBean().loginNo);
		params.put("pwd", MD5Tools.getMd5(MyApplication.getLoginPayBean().pwd + "{用户信息}"));
		params.put("userId", MyApplication.getLoginPayBean().userId);
		GetMyMoneyRequest request = new GetMyMoneyRequest(this);
		request.execLogic(params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		}
	}
	
	/**
	 * A state of "0" counts as failure: only the server message is toasted and the fields stay
	 * unchanged. Any other state, including null, fills in balance, number and name, with the yuan
	 * unit added after the amount.
	 */
	public void callBack(MyMoneyBean bean) {
		if("0".equals(bean.getState())) {
			TipsTool.showToastTips(this, bean.getMessage());
		} else {
			tvMoney.setText(bean.accTotalAmt + "元");
			tvWoAccount.setText(bean.wNumber);
			tvName.setText(bean.name);
		}
	}

}
