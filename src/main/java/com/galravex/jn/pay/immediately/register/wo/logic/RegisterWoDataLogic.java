/*
 * Runs the channel-code request for RegisterWoDataActivity. The constructor gives the base class
 * its URL pair and reply class, and the start, success and failure callbacks drive the activity's
 * loading view. A state "1" reply hands the parsed bean to toRegister, any other state toasts the
 * server message, and a null or wrongly typed reply toasts a no-data string.
 */
package com.galravex.jn.pay.immediately.register.wo.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.wo.activity.RegisterWoDataActivity;
import com.galravex.jn.pay.immediately.register.wo.bean.RegisterWoDataBean;
import com.galravex.jnkcxt.R;

public class RegisterWoDataLogic extends BaseNetLogic {

	private RegisterWoDataActivity activity;

	public RegisterWoDataLogic(Context context) {
		super(context);
		// This cast ties the logic to RegisterWoDataActivity, and any other Context throws
		// ClassCastException here.
		this.activity = (RegisterWoDataActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_register_wo_data_url);
		setBeanClass(RegisterWoDataBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		// The loading view stops before any branch, so every reply outcome clears it.
		activity.mLoadView.stopLoad();
		if (null != object && object instanceof RegisterWoDataBean) {
			final RegisterWoDataBean bean = (RegisterWoDataBean) object;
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
