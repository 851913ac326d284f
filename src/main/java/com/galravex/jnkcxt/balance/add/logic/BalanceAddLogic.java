/*
 * Submits a top-up request and reports the outcome on BalanceAddActivity, which must be the
 * context given to the constructor. The loading view starts with the request and stops on every
 * outcome. State "1" shows the quit dialog with the server message, then clears the entered
 * values. Other states toast the message, while an unexpected response or a network failure shows
 * a generic toast.
 */
package com.galravex.jnkcxt.balance.add.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.balance.add.BalanceAddActivity;

public class BalanceAddLogic extends BaseNetLogic {
	private BalanceAddActivity activity;

	public BalanceAddLogic(Context context) {
		super(context);
		activity = (BalanceAddActivity) context;
		
		// Only the base state and message are read from the response.
		setBeanClass(BaseBean.class);
		setUrl(R.string.base_url,R.string.balance_add_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		
		if(object != null && object instanceof BaseBean) {
			BaseBean bean = (BaseBean) object;
			
			if("1".equals(bean.getState())) {
				activity.showQuitDialog(bean.getMessage());
				activity.clearValueInfo();
			}
			else {
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		}
		else {
			TipsTool.showToastTips(activity, R.string.common_net_request_fail);
		}
	}
	
	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
}
