/*
 * Lets the user set a new password after recovery. The FindPwdBean from FindPwdActivity supplies
 * loginNo for display, and userId and loginNo for the request. The ensure button validates the two
 * password fields, then sends the hashed password through PayUpdatePwdLogic. showSuccessedDialog
 * shows the success prompt, whose button finishes both this screen and FindPwdActivity.
 */
package com.galravex.jn.pay.immediately.find.pwd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.find.pwd.bean.FindPwdBean;
import com.galravex.jn.pay.immediately.find.pwd.logic.PayUpdatePwdLogic;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

/** 
 * @function		修改密码界面
 */
public class PayUpdatePwd extends BaseActivity{

	@ViewInject(id = R.id.tv_pay_find_pwd_login_num)
	private TextView tvLoginNum;
	@ViewInject(id = R.id.et_pay_update_pwd_pwd)
	private EditText etPwd;
	@ViewInject(id = R.id.et_pay_update_pwd_ensure_pwd)
	private EditText etEnsurePwd;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = R.id.btn_pay_update_pwd_ensure)
	private Button btnEnsure;
	
	private FindPwdBean bean;
	/** 重置密码成功提示框 */
	private PublicDialog successedDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_find_pwd_update_pwd);
		initViews();
		initData();
	}

	private void initViews() {
		setTitle(R.string.pay_find_pwd_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	
	private void initData() {
		// Both the presence and the type of the extra are checked; if either fails, bean stays
		// null and httpRequestUpdatePwd shows a toast instead of sending.
		if(getIntent().getExtras() != null && getIntent().getExtras().get("find_pwd_bean") instanceof FindPwdBean) {
			bean = (FindPwdBean) getIntent().getExtras().get("find_pwd_bean");
			if(bean != null && !StringUtil.isEmpty(bean.loginNo)) {
				tvLoginNum.setText(bean.loginNo);
			}
		}
	}
	
	/**
	 * 修改密码成功提示框
	 * @function 
	 * @return void
	 */
	public void showSuccessedDialog() {
		// The dialog is built once and reused; the isShowing check keeps repeated calls from
		// showing it twice.
		if(successedDialog == null) {
			successedDialog = new PublicDialog(this);
			successedDialog.setTitle("用户提示");
			successedDialog.setContent("密码设置成功");
			successedDialog.setRightButtonVisible(false);
			// The dialog cannot be cancelled and its right button is hidden, so the left button,
			// which finishes both screens, is the only way out.
			successedDialog.setDialogCancel(false);
			successedDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				public void onClick(View v) {
					ActivityManagerUtil.getInstance().finishActivity(FindPwdActivity.class);
					ActivityManagerUtil.getInstance().finishActivity(PayUpdatePwd.class);
				}
			});
		}
		if(!successedDialog.isShowing()) {
			successedDialog.showDialog();
		}
	}
	
	/**
	 * 检查输入信息
	 * @function 
	 * @return
	 */
	private boolean checkInof() {
		boolean result = false;
		if(StringUtil.isEmpty(etPwd.getText().toString())){
			TipsTool.showToastTips(this, R.string.pay_register_no_pwd);
		} else if(etPwd.getText().toString().length() < 8 ||
				etPwd.getText().toString().length() > 20){
			TipsTool.showToastTips(this, R.string.pay_register_pwd_length_remind);
		} else if(!StringUtil.isValidatedPassWord(etPwd.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_pwd_length_remind);
		} else if(StringUtil.isEmpty(etEnsurePwd.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_ensure_pwd);
		} else if(!etPwd.getText().toString().equals(etEnsurePwd.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_pwd_same);
		}else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 提交修改密码请求
	 * @function 
	 * @return void
	 */
	private void httpRequestUpdatePwd() {
		if(bean != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", bean.userId);
			//密码加盐后取MD5值
			params.put("pwd", MD5Tools.getMd5(etPwd.getText().toString() + "{用户信息}"));
			params.put("loginNo", bean.loginNo);
			PayUpdatePwdLogic logic = new PayUpdatePwdLogic(this);
			logic.execLogic(params);
		}else {
			TipsTool.showToastTips(this, "用户信息未验证，无法修改密码，请重新验证");
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == tvLeft) {
			finish();
		} else if(v == btnEnsure) {
			if(checkInof()) {
				httpRequestUpdatePwd();
			}
		}
	}
}
