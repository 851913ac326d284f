/*
 * Login screen. It prefills the account, and the password if it was remembered, from the
 * "user_info" preferences. A click validates the input and runs a version check, and the check's
 * handler callback starts the login request through LoginLogic. LoginLogic calls back into
 * saveUserInfo and toMainPager on success and reads the static loginNo. The "need_validate" flag
 * read in onCreate decides whether a successful login goes to the main screen or to SMS
 * validation. Back and the title's left text both leave through finishLogin.
 */
package com.galravex.jnkcxt.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.MainActivity;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.personnel.SMSValidateActivity;
import com.galravex.jnkcxt.tools.MD5Tools;
import com.galravex.jnkcxt.tools.PhoneInfoGetter;
import com.galravex.jnkcxt.tools.version.UpdateManager;

import java.util.HashMap;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity{
	@ViewInject(id = R.id.iv_public_title_left)private ImageView ivLeft;
	@ViewInject(id = R.id.tv_public_title)private TextView tvTitle;
	@ViewInject(click = "onClick",id = R.id.tv_public_title_left)private TextView tvLeft;
	@ViewInject(id = R.id.et_login_account)private EditText etAccount;
	@ViewInject(id = R.id.et_login_pw)private EditText etPwd;
	@ViewInject(click = "onClick",id = R.id.btn_login)private Button btnLogin;
	@ViewInject(id = R.id.cbx_rem_pw)private CheckBox cbRememberPwd;
	private SharedPreferences shared;
	private boolean isNeedValidate;
	/**
	 * Set from the account field just before each request and read by LoginLogic when it posts
	 * login statistics; being static, it keeps the last attempted account across instances.
	 */
	public static String loginNo = "";//登录的账号
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1 || msg.what ==5 || msg.what ==3){
				httpRequestLoginData();//版本检查结束后进行登录
			}else if(msg.what == 4){//取消，停止加载
				mLoadView.stopLoad();
			}
		};
	};
	
	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitle("登陆");
		// Opened before initUserInfo, which reads it; PersonnelIndexActivity writes the same file.
		shared = getSharedPreferences("user_info",MODE_PRIVATE);
		initUserInfo();
		// Read once per creation, so a change made on the personnel screen applies the next time
		// this screen is created.
		isNeedValidate=shared.getBoolean("need_validate",false);//是否需要登录短信验证
	}
	
	/**
	 * 检验登录信息
	 * @return
	 */
	private boolean checkLoginInfo(){
		if(StringUtil.isEmpty(etAccount.getText().toString())){
			TipsTool.showToastTips(LoginActivity.this, R.string.login_account_hint);
		}else if(StringUtil.isEmpty(etPwd.getText().toString())){
			TipsTool.showToastTips(LoginActivity.this, R.string.login_pw_hint);
		}else{
			return true;
		}
		return false;
	}

	
	/**
	 * 登陆成功后屏幕跳转
	 */
	public void toMainPager(){
		// Finishes this screen before starting the next one, so it is not left underneath the
		// target.
		this.finish();
		if(!isNeedValidate){
			Intent intent = new Intent(LoginActivity.this,MainActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(LoginActivity.this,SMSValidateActivity.class);
			startActivity(intent);					
		}
	}
	
	/**
	 * 从本地文件读取用户登录信息
	 */
	private void initUserInfo(){
		// The account is always restored; the password and checkbox are restored only when the
		// remember flag is true, which logout clears.
		etAccount.setText(shared.getString("user_account", ""));
		if(shared.getBoolean("user_info_need_remember", false)){
			etPwd.setText(shared.getString("user_pwd", ""));
			cbRememberPwd.setChecked(true);
		}
	}
	
	/**
	 * 将用户输入的登录信息存入本地
	 */
	public void saveUserInfo(){
		// Called by LoginLogic after a successful response. The account is always stored. The
		// password is stored only when the box is checked and is otherwise removed. The flag is
		// saved so that initUserInfo restores the same state.
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("user_account", etAccount.getText().toString());
		if(cbRememberPwd.isChecked()){
			editor.putString("user_pwd", etPwd.getText().toString());
		}else{
			editor.remove("user_pwd");
		}
		editor.putBoolean("user_info_need_remember", cbRememberPwd.isChecked());//用户选择的是否记住密码的状态
		// commit writes synchronously, so the values are stored before LoginLogic calls
		// toMainPager, which finishes this screen.
		editor.commit();
	}
	
	/**
	 * 结束登录
	 */
	private void finishLogin(){
		// Closes every tracked activity, then opens the MainActivity in com.galravex, not the one
		// in this app's package, with a slide animation.
		ActivityManagerUtil.getInstance().finishAllActivity();
		Intent intent = new Intent(LoginActivity.this, com.galravex.MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only back, returns true and is treated as handled; back leaves through
		// finishLogin.
		if(keyCode == KeyEvent.KEYCODE_BACK ){//finish activity
			finishLogin();
		}
		return true;
	}
	
	/**
	 * 从服务器获取登录信息，进行登陆
	 */
	private void httpRequestLoginData(){
		HashMap<String, String> params = new HashMap<String, String>();
		
		loginNo = etAccount.getText().toString();
		params.put("con.account", etAccount.getText().toString());
		// The password is sent as the MD5 of its text, never as typed; the empty-string prefix
		// makes the argument a String.
		params.put("con.password", MD5Tools.getMd5("" + etPwd.getText().toString()));
		params.put("con.ip", PhoneInfoGetter.getIpAddress());
		
		// LoginLogic casts its context to LoginActivity, so it must be built with this screen; its
		// callbacks stop the load view and continue navigation.
		LoginLogic logic = new LoginLogic(LoginActivity.this);
		logic.execLogic(params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == btnLogin){
			if(checkLoginInfo()){
				// Started here and stopped by LoginLogic on success or failure, or by the handler
				// on code 4.
				mLoadView.startLoad();
				//登陆时先检查版本
				UpdateManager.checkNewsVersion(LoginActivity.this, 
						UpdateManager.DataFormat.json, "2", false,null,handler);
			}
		}else if(v == tvLeft){
			finishLogin();
		}
	}
}
