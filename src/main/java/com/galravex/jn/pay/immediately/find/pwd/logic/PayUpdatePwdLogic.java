/*
 * Sends the new pay password to pay_find_pwd_update_pwd_url and reports the outcome on a
 * PayUpdatePwd screen. The loading view shows when the call starts and hides on every outcome. A
 * state of "1" opens the success dialog, and any other outcome shows a toast.
 */
package com.galravex.jn.pay.immediately.find.pwd.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.find.pwd.activity.PayUpdatePwd;
import com.galravex.jn.pay.immediately.find.pwd.bean.FindPwdBean;
import com.galravex.jnkcxt.R;

/**
 * 
 * 类描述：设置支付密码逻辑
 */
public class PayUpdatePwdLogic extends BaseNetLogic {
	private PayUpdatePwd activity;

	/**
	 * The context must be a PayUpdatePwd activity, or the cast throws ClassCastException.
	 */
	public PayUpdatePwdLogic(Context context) {
		super(context);
		setBeanClass(FindPwdBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_find_pwd_update_pwd_url);
		activity = (PayUpdatePwd) context;
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// A null or wrongly typed result falls through to the generic retry toast.
		if (null != object && object instanceof FindPwdBean) {
			FindPwdBean bean = (FindPwdBean) object;
			// Only a state of exactly "1" counts as success; any other value shows the server
			// message.
			if ("1".equals(bean.getState())) {
				activity.showSuccessedDialog();
			} else {
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		} else {
			TipsTool.showToastTips(activity, "接口请求失败，请重试");
		}
	}

	@Override
	public void onLogicFailure(String ex) {
		activity.mLoadView.stopLoad();
		// Unlike the recovery logics that show a fixed text, this one shows the failure text
		// itself.
		TipsTool.showToastTips(activity, ex);
	}

}
