/*
 * Personal-centre home. It opens the user info screen and the two password-change screens, toggles
 * SMS validation, runs a manual version check and handles logout. The SMS toggle and logout both
 * write the "user_info" preferences that LoginActivity reads. The toggle therefore decides where
 * the next login goes, and logout stops the password from being refilled. Logout asks for
 * confirmation in a dialog, then closes every activity and returns to login.
 */
package com.galravex.jnkcxt.personnel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.login.LoginActivity;
import com.galravex.jnkcxt.tools.version.UpdateManager;

/**
 * 个人中心首页
 *
 */
@SuppressLint("WorldReadableFiles") 
public class PersonnelIndexActivity extends BaseActivity {
	@ViewInject(click = "onClick",id = R.id.tv_personnel_user_info)private TextView tvUserInfo;
	@ViewInject(click = "onClick",id = R.id.tv_personnel_recharge_pwd_modify)private TextView tvRechargePwdModify;
	@ViewInject(click = "onClick",id = R.id.tv_personnel_balance_add_pwd_modify)private TextView tvBalanceAddPwdModify;
	@ViewInject(click = "onClick",id = R.id.cb_personnel_sms_validate)private CheckBox cbSmsValidate;
	@ViewInject(click = "onClick",id = R.id.tv_personnel_sms_validate)private TextView tvSMSValidate;
	@ViewInject(click = "onClick",id = R.id.ll_version_update)private LinearLayout llUpdate;
	@ViewInject(click = "onClick",id = R.id.btn_personnel_logout)private Button btnLogout;
	@ViewInject(id = R.id.tv_current_version_name)private TextView tvCurrentVersion;
	private PublicDialog dialog;
	private SharedPreferences shared;
	private boolean isNeedSmsValidate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personnel_index);
		initViews();
		// Opened after initViews, which does not use it; the checkbox mirrors the stored flag,
		// which defaults to false.
		shared = getSharedPreferences("user_info",MODE_PRIVATE);
		cbSmsValidate.setChecked(shared.getBoolean("need_validate",false));
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		setTitle(R.string.personnel_title);
		tvCurrentVersion.append(UpdateManager.curVersionName+"");
	}
	
	/**
	 * 显示退出确认提示框
	 */
	private void showLogoutEnsureDialog(){
		if(dialog == null){
			dialog = new PublicDialog(this);
			dialog.setContent(R.string.personnel_logout_ensure);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Preferences are cleared before LoginActivity starts, so its initUserInfo
					// finds the remember flag false and leaves the password empty while still
					// restoring the account.
					clearPayLoginInfo();
					ActivityManagerUtil.getInstance().finishAllActivity();
					Intent intent = new Intent(PersonnelIndexActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			});
		}
		if(!dialog.isShowing()){			
			dialog.showDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == tvUserInfo){
			Intent intent = new Intent(PersonnelIndexActivity.this,UserInfoActivity.class);
			startActivity(intent);
		}else if(v == tvRechargePwdModify){
			Intent intent = new Intent(PersonnelIndexActivity.this,RechargePwdModifyActivity.class);
			startActivity(intent);
		}else if(v == tvBalanceAddPwdModify){
			Intent intent = new Intent(PersonnelIndexActivity.this,BalanceAddPwdModifyActivity.class);
			startActivity(intent);
		}else if(v == cbSmsValidate){
			// A CheckBox toggles before its click listener runs, so isChecked is already the new
			// state; commit writes it synchronously.
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("need_validate", cbSmsValidate.isChecked());
			editor.commit();
			MyLog.e("isNeedSmsValidate="+isNeedSmsValidate);
		}else if(v == llUpdate){
			// Unlike the login screen, this passes true and no handler, so nothing here waits for
			// the result.
			UpdateManager.checkNewsVersion(PersonnelIndexActivity.this, 
					UpdateManager.DataFormat.json, "2", true,null,null);
		}else if(v == btnLogout){
			showLogoutEnsureDialog();
		}
	}

	/*退出登录时，将记住密码的标志位设置为false并清除密码*/
	private void clearPayLoginInfo(){
		// The password is overwritten with an empty string instead of removed; since initUserInfo
		// reads it only when the flag is true, the field stays blank either way.
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("user_info_need_remember", false);
		editor.putString("user_pwd", "");
		editor.commit();
	}
	
	
}
