/*
 * First step of admin registration: the user enters a Unicom phone number, requests an SMS code,
 * then submits the number with the code to look up the admin's registration data. The request
 * button runs checkPhoneNum, then SmsValidateAdminLogic; smsCallBack then starts a 60-second
 * countdown on the handler that keeps the button disabled. The next button runs
 * checkRegisterAdminData, then RegisterAdminDataLogic, and toRegister opens RegisterAdminActivity
 * with the returned bean. smsCallBack and toRegister are public so code outside this class can
 * drive those steps; nothing in this class calls them.
 */
package com.galravex.jn.pay.immediately.register.admin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.RegisterEntranceActivity;
import com.galravex.jn.pay.immediately.register.admin.bean.RegisterAdminDataBean;
import com.galravex.jn.pay.immediately.register.admin.logic.RegisterAdminDataLogic;
import com.galravex.jn.pay.immediately.sms.validate.logic.SmsValidateAdminLogic;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * 
* @ClassName: RegisterAdminDataActivity 
* @Description: 管理员注册界面
*
 */
public class RegisterAdminDataActivity extends BaseActivity {
	
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.et_pay_register_admin_date_unicom_phone)
	private EditText etUnicomPhone;
	@ViewInject(id = R.id.et_pay_register_admin_data_sms_validate_code)
	private EditText etValidateCode;
	@ViewInject(click = "onClick", id = R.id.btn_pay_register_admin_data_validate_get)
	private Button btnRequest;
	@ViewInject(click = "onClick", id = R.id.btn_pay_register_admin_data_next)
	private Button btnNext;
	
	/**
	 * Message code for a countdown tick; the handler ignores every other value.
	 */
	private final int REQUEST_TYPE = 1;
	private final int REQUEST_PEROID = 60;
	/**
	 * Seconds left before another code may be requested. It is reset to REQUEST_PEROID when the
	 * countdown ends, so each countdown starts again from 60.
	 */
	private int waitTime = REQUEST_PEROID;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Each tick lowers waitTime. While it is still positive, the handler posts the next tick
		// one second later and shows the remaining seconds. At 0 no tick is posted, the button is
		// enabled again, the counter is reset and the normal label returns. Example: starting from
		// 60, the ticks show 59 down to 1, and the tick after 1 reaches 0 and ends the countdown,
		// about 60 seconds after smsCallBack.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_TYPE:
				waitTime--;
				if (waitTime > 0) {
					handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
					btnRequest.setText(getString(R.string.pay_find_pwd_request_remind, waitTime));
				}
				if (waitTime == 0) {
					btnRequest.setEnabled(true);
					waitTime = REQUEST_PEROID;
					btnRequest.setText(getString(R.string.sms_validate_request));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_register_admin_data);		
		initViews();
	}

	private void initViews() {
		setTitle("管理员注册");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Checks in order that the number is not empty, is a valid mobile number by
	 * StringUtil.isMobileNO, and is a Unicom number by StringUtil.isUniconPhone. The first failure
	 * shows a toast and returns false.
	 */
	private boolean checkPhoneNum() {
		if (StringUtil.isEmpty(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminDataActivity.this, "请输入手机号码");
		} else if (!StringUtil.isMobileNO(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminDataActivity.this, "请输入有效手机的号码");
		} else if (!StringUtil.isUniconPhone(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminDataActivity.this, "请输入正确联通手机号码");
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Runs the same phone checks as checkPhoneNum, then requires a non-empty SMS code. Both checks
	 * read the untrimmed text, while the requests send trimmed values.
	 */
	private boolean checkRegisterAdminData() {
		if (StringUtil.isEmpty(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminDataActivity.this, "请输入手机号码");
		} else if (!StringUtil.isMobileNO(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminDataActivity.this, "请输入有效手机的号码");
		} else if (!StringUtil.isUniconPhone(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminDataActivity.this, "请输入正确联通手机号码");
		} else if (StringUtil.isEmpty(etValidateCode.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminDataActivity.this, "请输入验证码");
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * The type sent from this screen is always "1".
	 */
	private void httpRequestValidateCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", getTrim(etUnicomPhone));
		params.put("type", "1");
		
		SmsValidateAdminLogic logic = new SmsValidateAdminLogic(this);
		logic.execLogic(params);
	}
	
	private String getTrim(EditText editText) {
		String ret = editText.getText().toString();
		return ret.trim();
	}
	
	private void httpRequestRegisterData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", getTrim(etUnicomPhone));
		params.put("captcha", getTrim(etValidateCode));
		
		RegisterAdminDataLogic logic = new RegisterAdminDataLogic(this);
		logic.execLogic(params);
	}
	
	/**
	 * Uses the entry screen's request code. The bean travels in the admin_data_bean extra, which
	 * RegisterAdminActivity.initData reads.
	 */
	public void toRegister(RegisterAdminDataBean bean) {
		Intent intent = new Intent(RegisterAdminDataActivity.this, RegisterAdminActivity.class);
		intent.putExtra("admin_data_bean", bean);
		startActivityForResult(intent, RegisterEntranceActivity.REGISTER_REQUEST);
	}

	/**
	 * The first tick comes one second later, so the button is disabled at once but keeps its
	 * normal label until that tick.
	 */
	public void smsCallBack() {
		handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
		btnRequest.setEnabled(false);
	}

	/**
	 * The request and next buttons only act when their checks pass, so an invalid number never
	 * reaches either logic class.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if (v == btnRequest) {
			if (checkPhoneNum()) {
				httpRequestValidateCode();
			}
		} else if (v == btnNext) {
			if (checkRegisterAdminData()) {
				httpRequestRegisterData();
			}
		}
	}
}
