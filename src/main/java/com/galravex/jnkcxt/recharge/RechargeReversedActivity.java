/*
 * Asks the user for a reason and submits a reversal request for one recharge record through
 * RechargeReversedLogic. The record id comes from the launching intent. The ensure button sends
 * the request only when a reason has been typed, and the logic object handles the loading state,
 * the result and closing this screen.
 */
package com.galravex.jnkcxt.recharge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * @Description: 充值记录冲正
 */
@SuppressLint("InflateParams")
public class RechargeReversedActivity extends BaseActivity {

	@ViewInject(id = R.id.et_recharge_reversed_reason)
	private EditText etReason;
	@ViewInject(click = "onClick", id = R.id.btn_recharge_reversed_ensure)
	private Button btnEnsure;

	private String rechargeId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_reverse);
		initViews();
		// With no extras, rechargeId stays "". If extras exist without the "recharge_id" key,
		// Bundle.getString gives null instead.
		if (getIntent().getExtras() != null) {
			rechargeId = getIntent().getExtras().getString("recharge_id");
		}
	}

	private void initViews() {
		setTitle("用户冲正");
	}

	/**
	 * 充值冲正
	 */
	private void httpReversed() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Requires a logged-in user, because the access token is read from the application's login
		// bean for each request.
		params.put("con.accessToken", MyApplication.getLoginBean().accessToken);
		params.put("con.remark", etReason.getText().toString());
		params.put("con.chargeAppId", rechargeId);

		// The logic casts its context to this activity, so it must be given this instance.
		RechargeReversedLogic logic = new RechargeReversedLogic(this);
		logic.execLogic(params);
	}

	private boolean checkReversedInfo() {
		if (StringUtil.isEmpty(etReason.getText().toString())) {
			TipsTool.showToastTips(this, "请输入冲正原因");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == btnEnsure) {
			if (checkReversedInfo()) {
				httpReversed();
			}
		}
	}
}
