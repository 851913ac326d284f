/*
 * Fetches the user's available balance for RechargeActivity and pushes the result into it through
 * setBalance with a status code. Code 3 is set while the request runs, 1 is set with the formatted
 * fee on success, and 2 with "0" on every failure path. The loading view is started at the
 * beginning and stopped on each outcome.
 */
package com.galravex.jnkcxt.recharge;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.balance.add.bean.BalanceBean;

/**
 * @Description: 查询用户可用余额
 */
public class RequestBalanceLogic extends BaseNetLogic {

	private RechargeActivity activity;

	public RequestBalanceLogic(Context context) {
		super(context);
		// Only a RechargeActivity context is accepted; any other throws ClassCastException here.
		activity = (RechargeActivity) context;
		setBeanClass(BalanceBean.class);
		setUrl(R.string.base_url, R.string.request_balance_url);
	}

	@Override
	public void onLogicStart() {
		// The balance is reset to "0" with code 3 before loading, so an old value is not shown
		// while the request runs.
		activity.setBalance("0", 3);
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof BalanceBean) {
			BalanceBean bean = (BalanceBean) object;
			if ("1".equals(bean.getState())) {
				// Only state "1" counts as success, and the fee is passed through
				// StringUtil.convertThreeFraction before display.
				activity.setBalance(StringUtil.convertThreeFraction(bean.fee), 1);
			} else {
				// A non-"1" state sets balance "0" with code 2 and shows the server's message.
				activity.setBalance("0", 2);
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		} else {
			activity.setBalance("0", 2);
			TipsTool.showToastTips(activity, R.string.common_net_request_fail);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.setBalance("0", 2);
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
}
