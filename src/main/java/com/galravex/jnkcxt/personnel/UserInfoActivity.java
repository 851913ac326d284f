/*
 * Shows the logged-in user's profile. onCreate sets the layout and title, then UserInfoLogic
 * fetches the profile with the stored access token. When the reply succeeds, that logic calls
 * setUserInfo with the parsed bean; until then the text views are left unset by this code.
 */
package com.galravex.jnkcxt.personnel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.personnel.bean.UserInfoBean;
import com.galravex.jnkcxt.personnel.logic.UserInfoLogic;

import java.util.HashMap;

public class UserInfoActivity extends BaseActivity {
	//用户编号
	@ViewInject(id = R.id.user_info_id)
	private TextView tvId;
	//用户姓名
	@ViewInject(id = R.id.user_info_name)
	private TextView tvName;
	//绑定手机
	@ViewInject(id = R.id.user_info_bind_phone)
	private TextView tvBindPhone;
	//银行名称
	@ViewInject(id = R.id.user_info_bank_name)
	private TextView tvBankName;
	//银行账号
	@ViewInject(id = R.id.user_info_bank_account)
	private TextView tvBankAccount;
	//所属地区
	@ViewInject(id = R.id.user_info_belong_area)
	private TextView tvBelongArea;
	//所属服务网点
	@ViewInject(id = R.id.user_info_belong_service)
	private TextView tvBelongService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		setTitle(R.string.personnel_title);
		httpRequestUserInfo();
	}

	/**
	 * The bound phone comes from the login bean, not from the fetched bean's PHONE field; every
	 * other view takes a server field directly.
	 */
	public void setUserInfo(UserInfoBean bean){
		tvId.setText(bean.USERID);
		tvName.setText(bean.BANKUSERNAME);
		tvBindPhone.setText(MyApplication.getLoginBean().phoneBind);
		tvBankName.setText(bean.BANKNAME);
		tvBankAccount.setText(bean.BANKNO);
		tvBelongArea.setText(bean.AREANAME);
		tvBelongService.setText(bean.ORGNAME);
	}
	
	/**
	 * Called only from onCreate, so the shown profile is fetched once per activity instance and
	 * not refreshed.
	 */
	private void httpRequestUserInfo(){
		HashMap<String, String> params = new HashMap<>();
		params.put("con.accessToken", MyApplication.getLoginBean().accessToken);
		
		UserInfoLogic logic = new UserInfoLogic(this);
		logic.execLogic(params);
	}
	
	/**
	 * Adds nothing to the base class click handling; this screen has no clickable views of its
	 * own.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
