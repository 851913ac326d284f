/*
 * Sends the account-closing request for UnregisterActivity. When the reply parses as a BaseBean
 * with state "1", it calls unregister, which clears the login and returns to MainActivity. Any
 * other state toasts the server message, and a missing result or a transport failure toasts a
 * fixed network-error text. The context must be an UnregisterActivity because the constructor
 * casts it.
 */
package com.galravex.jn.pay.immediately.unregister.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.unregister.activity.UnregisterActivity;
import com.galravex.jnkcxt.R;

/**
 * 注销
 * 
 */
public class UnregisterLogic extends BaseNetLogic {

	private UnregisterActivity activity;

	public UnregisterLogic(Context context) {
		super(context);
		setUrl(R.string.pay_base_url, R.string.pay_unregister_url);
		setBeanClass(BaseBean.class);
		activity = (UnregisterActivity) context;
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		// The load view is stopped before any branch, so it stops whichever way the reply turns
		// out.
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof BaseBean) {
			BaseBean bean = (BaseBean) object;
			if ("1".equals(bean.getState())) {
				activity.unregister();
			} else {
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		} else {
			TipsTool.showToastTips(activity, "网络异常");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
