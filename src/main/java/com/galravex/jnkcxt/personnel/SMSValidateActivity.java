/*
 * Drives the SMS code check for the logged-in user. Opening the screen requests a code at once,
 * then keeps the request button disabled while a Handler ticks once a second and shows the seconds
 * left. The ensure button sends the entered code, hashed, with the access token to
 * SmsValidateLogic, which calls toMainPager on success. SmsValidateCodeGetterLogic reports the
 * code request's outcome back through the two remind methods. Both requests read the login bean
 * from MyApplication, so a login must exist before this screen opens.
 */
package com.galravex.jnkcxt.personnel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.MainActivity;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.personnel.logic.SmsValidateCodeGetterLogic;
import com.galravex.jnkcxt.personnel.logic.SmsValidateLogic;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class SMSValidateActivity extends BaseActivity {
	//短信验证码
	@ViewInject(id = R.id.et_sms_validate_content)
	private EditText etValidateCode;
	@ViewInject(id = R.id.tv_pay_validate_code_successed_remind)
	private TextView tvValidateCodeSuccessed;
	@ViewInject(id = R.id.btn_sms_request_content, click = "onClick")
	private Button btnRequest;
	@ViewInject(id = R.id.btn_sms_validate_ensure, click = "onClick")
	private Button btnEnsure;
	
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;
	// waitTime counts down from REQUEST_PEROID and is reset to it at zero.
	private final int REQUEST_TYPE = 1;
	private final int REQUEST_PEROID = 60;
	private int waitTime = REQUEST_PEROID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_validate);
		intViews();
		getValidateCode();
	}

	private void intViews(){
		tvTitle.setText(R.string.sms_validate_title);
	}
	
	// Called by SmsValidateCodeGetterLogic on a successful code request; shows the remind text
	// with the bound phone number from the login bean formatted into it.
	public void setValidateSuccessedRemind(){
		tvValidateCodeSuccessed.setVisibility(View.VISIBLE);
		tvValidateCodeSuccessed.setText(getString((R.string.sms_validate_code_successed_remind)
				, MyApplication.getLoginBean().phoneBind));
	}
	
	// Hides the remind again when a code request is answered with a state other than "1".
	public void setValidateFailedRemind(){
		tvValidateCodeSuccessed.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 转向首页
	 */
	public void toMainPager(){
		// Finishing after starting the main screen removes this screen from the back stack, so
		// Back does not return to code entry.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void httpValidateCode(){
		HashMap<String, String> params = new HashMap<String, String>();
		// Lowercasing before hashing makes the check case-insensitive: "AbC1" and "abc1" both send
		// the MD5 of "abc1".
		params.put("con.vercode", MD5Tools.getMd5("" + etValidateCode.getText().toString().toLowerCase()));
		params.put("con.accessToken", MyApplication.getLoginBean().accessToken);

		SmsValidateLogic logic = new SmsValidateLogic(this);
		logic.execLogic(params);
	}
	
	private void httpRequestValidateCode(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("con.accessToken", MyApplication.getLoginBean().accessToken);
		
		SmsValidateCodeGetterLogic logic = new SmsValidateCodeGetterLogic(this);
		logic.execLogic(params);
	}
	
	// The request and the countdown start together; the button is disabled here and re-enabled
	// only by the handler when waitTime reaches zero, which blocks repeat requests for about 60
	// seconds.
	private void getValidateCode(){
		httpRequestValidateCode();
		btnRequest.setEnabled(false);
		handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == btnRequest){
			getValidateCode();
		}else if(v == btnEnsure){
			// Empty input is caught here with a toast, so no check request is sent without a code.
			if(!StringUtil.isEmpty(etValidateCode.getText().toString())){
				httpValidateCode();
			}else{
				TipsTool.showToastTips(this, R.string.sms_validate_no_code_remind);
			}
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == REQUEST_TYPE){
				waitTime--;
				// Trace: the first tick takes 60 to 59, posts again and shows 59; the tick that
				// takes 1 to 0 posts nothing more, so the loop stops there.
				if(waitTime > 0){
					handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
					btnRequest.setText(getString(R.string.sms_validate_request_remind, waitTime));
				}
				if(waitTime == 0){
					btnRequest.setEnabled(true);
					waitTime = REQUEST_PEROID;
					btnRequest.setText(getString(R.string.sms_validate_request));
				}
			}
		};
	};
}
