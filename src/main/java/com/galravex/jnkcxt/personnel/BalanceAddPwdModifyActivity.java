/*
 * Screen for changing the balance payment password. The user enters the old, new and confirmation
 * passwords, checkPwd validates them in order, and httpRequestModify sends MD5 hashes with a
 * derived key through BalanceAddPwdModifyLogic. It uses the shared pwd_modify layout, and the
 * access token comes from the LoginBean stored at login.
 */
package com.galravex.jnkcxt.personnel;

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
import com.galravex.jnkcxt.personnel.logic.BalanceAddPwdModifyLogic;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

/**
 * 个人中心-余额支付密码修改
 *
 */
public class BalanceAddPwdModifyActivity extends BaseActivity {
	@ViewInject(id = R.id.et_pwd_modify_old_pwd)private EditText etOld;
	@ViewInject(id = R.id.et_pwd_modify_new_pwd)private EditText etNew;
	@ViewInject(id = R.id.et_pwd_modify_ensure_pwd)private EditText etEnsure;
	@ViewInject(click = "onClick",id = R.id.btn_pwd_modify_ensure)private Button btnEnsure;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_modify);
		setTitle(R.string.balance_add_pwd_modify_title);
	}
	
	/**
	 * 密码自检
	 * @return
	 */
	private boolean checkPwd(){
		if(StringUtil.isEmpty(etOld.getText().toString())){
			TipsTool.showToastTips(this, R.string.pwd_modify_no_old_pwd);
		}else if(StringUtil.isEmpty(etNew.getText().toString())){
			TipsTool.showToastTips(this, R.string.pwd_modify_no_new_pwd);
		}else if(etNew.getText().toString().length() <8 || etNew.getText().toString().length() >20){
			TipsTool.showToastTips(this, "请输入符合规则的新密码!");
		}else if(!StringUtil.isValidatedPassWord(etNew.getText().toString())){
			TipsTool.showToastTips(this, "请输入符合规则的新密码!");
		}else if(StringUtil.isEmpty(etEnsure.getText().toString())){
			TipsTool.showToastTips(this, R.string.pwd_modify_no_ensure_pwd);
		}else if(etEnsure.getText().toString().length() <8 || etEnsure.getText().toString().length() >20){
			TipsTool.showToastTips(this, "请输入符合规则的确认密码!");
		} else if(!StringUtil.isValidatedPassWord(etEnsure.getText().toString())){
			TipsTool.showToastTips(this, "请输入符合规则的确认密码!");
		}else if(!etNew.getText().toString().equals(etEnsure.getText().toString())){
			TipsTool.showToastTips(this, R.string.pwd_modify_new_ensure_not_same);
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * 修改手机支付余额密码请求
	 */
	private void httpRequestModify(){
		HashMap<String, String> params = new HashMap<String, String>();
		
		// MyApplication.getLoginBean() must be non-null here, as it is after LoginLogic stores it
		// on a successful login.
		String AccessToken = MyApplication.getLoginBean().accessToken;
		params.put("con.accessToken", AccessToken);
		//旧密码
		String oldPwd = etOld.getText().toString();
		params.put("con.lpassword", MD5Tools.getMd5("" + oldPwd));
		//新密码
		String newPwd = etNew.getText().toString();
		params.put("con.password", MD5Tools.getMd5("" + newPwd));
		// The key is the MD5 of the token followed by the hashes of the old and new passwords, in
		// that order, so changing the order or the inputs changes the key.
		params.put("con.key", MD5Tools.getMd5(AccessToken
				+MD5Tools.getMd5("" + oldPwd)+MD5Tools.getMd5("" + newPwd)));
		
		BalanceAddPwdModifyLogic logic = new BalanceAddPwdModifyLogic(this);
		logic.execLogic(params);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == btnEnsure){
			if(checkPwd()){
				httpRequestModify();
			}
		}
	}
}
