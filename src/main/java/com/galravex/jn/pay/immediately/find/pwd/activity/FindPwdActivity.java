/*
 * Lets a user recover a password by one of three routes chosen in a radio group: unicom phone with
 * an SMS code, net code with account and ID number, or phone with name and ID number. The radio
 * choice decides which input area is visible, and the last two routes share the same three fields
 * under different captions. On the ensure button, the checked route's validator runs, and only if
 * it passes does the matching logic object send the trimmed values. The SMS button checks the
 * phone and requests a code, and smsCallBack starts a 60-second countdown on handler.
 */
package com.galravex.jn.pay.immediately.find.pwd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.find.pwd.bean.FindPwdBean;
import com.galravex.jn.pay.immediately.find.pwd.logic.NoUnicomFindPwdLogic;
import com.galravex.jn.pay.immediately.find.pwd.logic.PersonInfoFindPwdLogic;
import com.galravex.jn.pay.immediately.find.pwd.logic.UnicomFindPwdLogic;
import com.galravex.jn.pay.immediately.sms.validate.logic.SmsValidateUnicomLogic;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @function 找回密码界面
 */
public class FindPwdActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

	/**
	 * Message code the handler uses for countdown ticks.
	 */
	private final int REQUEST_TYPE = 1;
	/** 两次验证码请求的间隔时间，单位：秒 - 60 */
	private final int REQUEST_PEROID = 60;
	/**
	 * Seconds left in the current countdown; it is reset to REQUEST_PEROID at zero so the next
	 * request starts from the full period.
	 */
	private int waitTime = REQUEST_PEROID;
	
	@ViewInject(id = R.id.rg_pay_find_pwd_user_type)
	private RadioGroup rgUserTypt;
	@ViewInject(id = R.id.layout_unicom_user)
	private View layoutUnicomArea;
	@ViewInject(click = "onClick", id = R.id.btn_pay_find_pwd_ensure)
	private Button btnEnsure;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.layout_no_unicom_user)
	private View layoutNoUnicomArea;
	@ViewInject(id = R.id.et_pay_find_pwd_unicom_phone)
	private EditText etUnicomPhone;
	@ViewInject(id = R.id.et_pay_find_pwd_nounicom_net_code)
	private EditText etNoUnicomNetCode;
	@ViewInject(id = R.id.et_pay_find_pwd_nounicom_real_name)
	private EditText etNoUnicomRealName;
	@ViewInject(id = R.id.et_pay_find_pwd_nounicom_id_num)
	private EditText etNoUnicomIdNum;
	@ViewInject(id = R.id.tv_pay_find_pwd_person_name)
	private TextView tvName;
	@ViewInject(id = R.id.tv_pay_find_phone_num)
	private TextView tvPhone;
	@ViewInject(id = R.id.et_pay_find_pwd_name)
	private EditText etUnicomRealName;
	@ViewInject(id = R.id.et_pay_find_pwd_sms_validate_code)
	private EditText etUnicomValidateCode;	
	@ViewInject(click = "onClick", id = R.id.btn_pay_find_pwd_validate_get)
	private Button btnRequest;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REQUEST_TYPE) {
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
			}	
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_find_pwd);
		initViews();
	}

	private void initViews() {
		setTitle(R.string.pay_find_pwd_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		//设置客户类型选择组件
		rgUserTypt.setOnCheckedChangeListener(this);
	}
	
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only this group is handled; an id that matches none of the three buttons leaves the
		// visibility unchanged.
		if(group == rgUserTypt) {
			if(checkedId == R.id.rb_pay_find_pwd_user_unicom) {
				layoutUnicomArea.setVisibility(View.VISIBLE);
				layoutNoUnicomArea.setVisibility(View.GONE);
			} else if(checkedId == R.id.rb_pay_find_pwd_user_no_unicom) {
				layoutUnicomArea.setVisibility(View.GONE);
				layoutNoUnicomArea.setVisibility(View.VISIBLE);
				// The no-unicom and person-info options reuse the same three EditTexts and change
				// only the captions and the first field's icon. So etNoUnicomNetCode holds a net
				// code in one mode and a phone number in the other.
				tvName.setText("账号");
				tvPhone.setText("网店编码");
				etNoUnicomNetCode.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.icon_pay_find_pwd_post), null);
			} else if(checkedId == R.id.rb_pay_find_pwd_user_person_info) {
				layoutUnicomArea.setVisibility(View.GONE);
				layoutNoUnicomArea.setVisibility(View.VISIBLE);
				tvName.setText("姓名");
				tvPhone.setText("手机号码");
				etNoUnicomNetCode.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.icon_register_phone), null);
			}
		}
	}
	

	/**
	 * 重置密码 - 联通 - 手机号码前端验证
	 * @function 
	 * @return
	 */
	private boolean checkPhoneNum() {
		boolean result = false;
		// The checks stop at the first failure, so one invalid attempt shows exactly one toast.
		if(StringUtil.isEmpty(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(this, "请输入手机号码");
		}else if(!StringUtil.isMobileNO(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(this, "请输入有效手机的号码");
		}else if(!StringUtil.isUniconPhone(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(this, "请输入正确联通手机号码");
		}else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 
	 * @functioin 获取字符串输入框中，去掉首位空格调剩余内容，以字符串形式返回
	 * @param view
	 * @return
	 */
	private String getTrim(EditText view) {
		String string = view.getText().toString();
		return string.trim();
	}
	
	/**
	 * 重置密码 - 联通 - 获取验证码
	 * @function 
	 * @return void
	 */
	private void httpRequestValidateCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", getTrim(etUnicomPhone));
		params.put("type", "3");
		SmsValidateUnicomLogic logic = new SmsValidateUnicomLogic(this);
		// This does not start the countdown; it begins only when smsCallBack is called.
		logic.execLogic(params);
	}
	
	/**
	 * 重置密码 - 联通 - 前端验证
	 * @function 
	 * @return
	 */
	private boolean checkUnicomInfo() {
		boolean result = false;
		// Matches one or more characters in the range U+4E00 to U+9FA5 and nothing else, so a name
		// with a space, digit or Latin letter fails. For example, a two-character Chinese name
		// passes both the length check and this pattern.
		String pattern = "^[\u4E00-\u9FA5]+$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(etUnicomRealName.getText().toString());
		
		// Order sets which message appears: empty name, empty phone, name length, name script,
		// phone format, unicom number, then the empty code.
		if(StringUtil.isEmpty(etUnicomRealName.getText().toString())) {
			TipsTool.showToastTips(this, "请输入姓名");
		}else if(StringUtil.isEmpty(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(this, "请输入手机号码");
		}else if(etUnicomRealName.getText().toString().length() < 2) {
			TipsTool.showToastTips(this, "请输入至少2位长度姓名");
		}else if(!m.matches()) {
			TipsTool.showToastTips(this, "请输入中文格式姓名");
		}else if(!StringUtil.isMobileNO(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(this, "请输入有效的手机号码");
		}else if(!StringUtil.isUniconPhone(etUnicomPhone.getText().toString())) {
			TipsTool.showToastTips(this, "请输入正确联通手机号码");
		}else if(StringUtil.isEmpty(etUnicomValidateCode.getText().toString())){
			TipsTool.showToastTips(this, "请输入验证码");
		}else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 重置密码 - 联通
	 * @function 
	 * @return
	 */
	private void httpRequestFindPwdUnicom() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", getTrim(etUnicomRealName));
		params.put("phone", getTrim(etUnicomPhone));
		params.put("captcha", getTrim(etUnicomValidateCode));
		UnicomFindPwdLogic logic = new UnicomFindPwdLogic(this);
		logic.execLogic(params);
	}
	
	/**
	 * 重置密码 - 非联通 - 前端验证
	 * @function 
	 * @return
	 */
	private boolean checkNoUnicomInfo() {
		boolean result = false;
		
		// This route checks only that the net code and account are present; the ID number must
		// also pass StringUtil.isValidatedIDCard.
		if(StringUtil.isEmpty(etNoUnicomNetCode.getText().toString())) {
			TipsTool.showToastTips(this, "请输入网点编码");
		}else if(StringUtil.isEmpty(etNoUnicomRealName.getText().toString())) {
			TipsTool.showToastTips(this, "请输入账号");
		}else if(StringUtil.isEmpty(etNoUnicomIdNum.getText().toString())) {
			TipsTool.showToastTips(this, "请输入身份证号码");
		}else if(!StringUtil.isValidatedIDCard(etNoUnicomIdNum.getText().toString())) {
			TipsTool.showToastTips(this, "请输入有效的身份证号码");
		}else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 重置密码 - 个人信息 - 前端验证
	 * @function 
	 * @return
	 */
	private boolean checkPersonalInfo() {
		boolean result = false;
		String pattern = "^[\u4E00-\u9FA5]+$";
		Pattern mPattern = Pattern.compile(pattern);
		Matcher matcher = mPattern.matcher(etNoUnicomRealName.getText().toString());
		
		if(StringUtil.isEmpty(etNoUnicomNetCode.getText().toString())) {
			TipsTool.showToastTips(this, "请输入手机号码");
		}else if(etNoUnicomNetCode.getText().toString().trim().length() != 11) {
			TipsTool.showToastTips(this, "请输入有效的手机号码");
		}else if(StringUtil.isEmpty(etNoUnicomRealName.getText().toString())) {
			TipsTool.showToastTips(this, "请输入姓名");
		}else if(etNoUnicomRealName.getText().toString().length() < 2) {
			TipsTool.showToastTips(this, "请输入至少2位长度姓名");
		}else if(!matcher.matches()) {
			TipsTool.showToastTips(this, "请输入中文格式姓名");
		}else if(StringUtil.isEmpty(etNoUnicomIdNum.getText().toString())) {
			TipsTool.showToastTips(this, "请输入身份证号码");
		}else if(!StringUtil.isValidatedIDCard(etNoUnicomIdNum.getText().toString())) {
			TipsTool.showToastTips(this, "请输入有效的身份证号码");
		}else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 重置密码 - 非联通
	 * @function 
	 * @return
	 */
	private void httpRequestFindPwdNoUnicom() {
		HashMap<String, String> params = new HashMap<String, String>();
		// This route sends the first field under channelCode, while the person-info request sends
		// the same field under phone.
		params.put("channelCode", getTrim(etNoUnicomNetCode));
		params.put("name", getTrim(etNoUnicomRealName));
		params.put("cardId", getTrim(etNoUnicomIdNum));
		NoUnicomFindPwdLogic mLogic = new NoUnicomFindPwdLogic(this);
		mLogic.execLogic(params);
	}
	
	/**
	 * 重置密码 - 个人信息
	 * @function 
	 * @return
	 */
	private void httpRequestFindPwdPersonInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", getTrim(etNoUnicomNetCode));
		params.put("name", getTrim(etNoUnicomRealName));
		params.put("cardId", getTrim(etNoUnicomIdNum));
		PersonInfoFindPwdLogic mLogic = new PersonInfoFindPwdLogic(this);
		mLogic.execLogic(params);
	}
	
	/**
	 * 跳转到更新密码界面
	 * @function 
	 * @param bean
	 * @return void
	 */
	public void toUpdatePwdPage(FindPwdBean bean) {
		// The bean travels as the extra "find_pwd_bean", which PayUpdatePwd.initData reads back.
		// Finishing this activity removes it from the back stack.
		Intent i = new Intent(this, PayUpdatePwd.class);
		i.putExtra("find_pwd_bean", bean);
		startActivity(i);
		finish();
	}
	
	/**
	 * 验证码请求结束回调，用于倒计时
	 * @function 
	 * @return void
	 */
	public void smsCallBack() {
		// The first tick fires one second later, and the button stays disabled until the handler
		// counts waitTime down to zero.
		handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
		btnRequest.setEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == tvLeft) {
			finish();
		} else if(v == btnRequest) {
			if(checkPhoneNum()) {
				httpRequestValidateCode();
			}
		}else if(v == btnEnsure) {
			// If no radio button is checked, no branch matches and the click does nothing.
			if(rgUserTypt.getCheckedRadioButtonId() == R.id.rb_pay_find_pwd_user_unicom) {
				if(checkUnicomInfo()) {
					httpRequestFindPwdUnicom();
				}
			} else if(rgUserTypt.getCheckedRadioButtonId() == R.id.rb_pay_find_pwd_user_no_unicom) {
				if(checkNoUnicomInfo()) {
					httpRequestFindPwdNoUnicom();
				}
			} else if(rgUserTypt.getCheckedRadioButtonId() == R.id.rb_pay_find_pwd_user_person_info) {
				if(checkPersonalInfo()) {
					httpRequestFindPwdPersonInfo();
				}
			}
		}
	}
}
