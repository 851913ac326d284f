/*
 * Lets a logged-in pay user change their password. initViews swaps the title bar's left icon for a
 * text back button. onClick runs check on the three fields and, when every rule passes, sends the
 * user id, login number and the hashed old and new passwords through ChangePwdRequest. The request
 * answers through callBack, which on success rewrites the saved login preferences and the
 * in-memory login bean, then closes the screen.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseBean;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.personal.information.logic.ChangePwdRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

public class ChangePwdActivity extends BaseActivity
{
	// 左侧按钮
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	// 原密码
	@ViewInject(id = R.id.pay_et_change_pwd_old_pwd)
	private EditText etOldPwd;
	// 新密码
	@ViewInject(id = R.id.pay_et_change_pwd_new_pwd)
	private EditText etNewPwd;
	// 重新输入的新密码
	@ViewInject(id = R.id.pay_et_change_pwd_renew_pwd)
	private EditText etReNewPwd;
	// 修改按钮
	@ViewInject(id = R.id.pay_btn_change_pwd, click = "onClick")
	private Button btChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.pay_personal_info_change_pwd_layout);
		initViews();
		initData();
	}

	private void initData() {

	}

	/*
	 * 初始化View
	 */
	private void initViews()
	{
		// 设置标题
		setTitle(R.string.pay_personal_change_pwd_title);

		// The icon is hidden and the text button shown because onClick only treats tvLeft as the
		// back action.
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft)
		{
			finish();
		}else if(v == btChange){
			// Nothing is sent unless check passes. Both passwords are trimmed the same way check
			// trimmed them, and each gets the same fixed suffix before MD5 hashing, so only the
			// digests reach the request.
			if (check())
			{
				String oldPwd = etOldPwd.getText().toString().trim();
				String newPwd = etNewPwd.getText().toString().trim();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", MyApplication.getLoginPayBean().userId);
				map.put("oldPwd", MD5Tools.getMd5(oldPwd + "{用户信息}"));
				map.put("newPwd", MD5Tools.getMd5(newPwd + "{用户信息}"));
				map.put("loginNo", MyApplication.getLoginPayBean().loginNo);
				ChangePwdRequest request = new ChangePwdRequest(this);
				request.execLogic(map);
			}
		}
	}
	
	/*
	 * 检查修改密码输入新密码，原密码；重复新密码是否正确
	 */
	private boolean check()
	{
		// The rules run in order and only the first failing one shows a toast. The order is: an
		// empty old password; an empty new password; a new length outside 8 to 20 (a 7-character
		// value stops here before the pattern test); a value StringUtil.isValidatedPassWord
		// rejects; and a trimmed re-entry that differs from the new password.
		boolean flag = false;
		String oldPwd = etOldPwd.getText().toString().trim();
		String newPwd = etNewPwd.getText().toString().trim();
		String reNewPwd = etReNewPwd.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd))
		{
			TipsTool.showToastTips(this, getString(R.string.pay_pwd_modify_no_old_pwd));
		}else if (TextUtils.isEmpty(newPwd)) {
			TipsTool.showToastTips(this, getString(R.string.pay_pwd_modify_no_new_pwd));
		}else if(newPwd.length() < 8 || newPwd.length() > 20){
			TipsTool.showToastTips(this, getString(R.string.pay_pwd_modify_length_remind));
		}else if (!StringUtil.isValidatedPassWord(newPwd)) {
			TipsTool.showToastTips(this, R.string.pay_register_pwd_length_remind);
		} else if (!newPwd.equals(reNewPwd))
		{
			TipsTool.showToastTips(this, getString(R.string.pay_pwd_modify_new_ensure_not_same));
		}else {
			flag = true;
		}
		return flag;
	}
	

	@SuppressLint("WorldReadableFiles")
	public  void callBack(BaseBean bean)
	{
		// State "0" shows the server's own message and keeps the screen open. State "1" is
		// success, and any other state does nothing.
		if ("0".equals(bean.getState()))
		{
			TipsTool.showToastTips(this, bean.getMessage());
		}else if ("1".equals(bean.getState())) {
			TipsTool.showToastTips(this, getString(R.string.pay_pwd_modify_successed));
			//修改本机的密码
			@SuppressWarnings("deprecation")
			SharedPreferences sp = this.getSharedPreferences("login_pay_info_shared", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			//检查本机的密码是否需要更新
			boolean isPwdRemembered = sp.getBoolean("login_pay_name_is_remember", false);
			// Both branches overwrite login_pay_pwd, so the old saved password never survives. It
			// is replaced with the new field text when the remember flag is set, and cleared to an
			// empty string otherwise.
			if (isPwdRemembered){
				//需要更新
				editor.putString("login_pay_pwd", etNewPwd.getText().toString());
			} else {
				editor.putString("login_pay_pwd", "");
			}
			editor.commit();
			// The login bean gets the trimmed new password and is set back on MyApplication before
			// the screen closes.
			MyApplication.getLoginPayBean().pwd = etNewPwd.getText().toString().trim();
			MyApplication.setLoginPayBean(MyApplication.getLoginPayBean());
			finish();
		}
	}
}
