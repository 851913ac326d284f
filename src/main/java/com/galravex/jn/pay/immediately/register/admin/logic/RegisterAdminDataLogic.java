/*
 * Fetches admin registration data and routes the reply to RegisterAdminDataActivity. The
 * constructor fixes the endpoint and the bean class the reply is parsed into. onLogicStart starts
 * the activity's loading view, and both outcomes stop it first. A state of "1" passes the parsed
 * bean to toRegister. Any other state toasts the server message, and a missing or wrong-typed
 * reply or a transport failure also toasts.
 */
package com.galravex.jn.pay.immediately.register.admin.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.admin.activity.RegisterAdminDataActivity;
import com.galravex.jn.pay.immediately.register.admin.bean.RegisterAdminDataBean;
import com.galravex.jnkcxt.R;

/**
 * @description 管理员注册-获取信息
 */
public class RegisterAdminDataLogic extends BaseNetLogic {
	private RegisterAdminDataActivity activity;

	public RegisterAdminDataLogic(Context context) {
		super(context);
		// Only a RegisterAdminDataActivity context works here; any other context makes this cast
		// throw ClassCastException.
		activity = (RegisterAdminDataActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_register_admin_data_url);
		setBeanClass(RegisterAdminDataBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof RegisterAdminDataBean) {
			RegisterAdminDataBean bean = (RegisterAdminDataBean) object;
			if ("1".equals(bean.getState())) {
				activity.toRegister(bean);
			} else {
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		} else {
			TipsTool.showToastTips(activity, R.string.common_no_data);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, msg);
	}
}
