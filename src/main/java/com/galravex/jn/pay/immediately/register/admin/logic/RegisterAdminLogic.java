/*
 * Submits the admin registration and reports the outcome through RegisterAdminActivity dialogs.
 * The reply is parsed as a plain BaseBean because only its state and message are read. State "1"
 * shows the success dialog, and any other state shows the server message in the failure dialog.
 */
package com.galravex.jn.pay.immediately.register.admin.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.jn.pay.immediately.register.admin.activity.RegisterAdminActivity;
import com.galravex.jnkcxt.R;

/**
 * @description 管理员注册
 */
public class RegisterAdminLogic extends BaseNetLogic {
	private RegisterAdminActivity activity;

	public RegisterAdminLogic(Context context) {
		super(context);
		activity = (RegisterAdminActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_register_admin_url);
		setBeanClass(BaseBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof BaseBean) {
			BaseBean bean=(BaseBean) object;
			if("1".equals(bean.getState())){
				activity.showSuccessedDialog();
			}else{
				activity.showFailDialog(bean.getMessage());
			}
		} else {
			activity.showFailDialog("网络异常,请稍后再试");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// A transport failure ignores msg and shows the same fixed network-error text as a missing
		// or wrong-typed reply.
		activity.showFailDialog("网络异常,请稍后再试");
	}
}
