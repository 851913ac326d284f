/*
 * Fetches the current balance for BalanceAddActivity, which must be the context given to the
 * constructor, and reports it through setBalance(text, flag). On start it passes "0" with flag 3
 * and starts the loading view. State "1" passes the fee through convertThreeFraction with flag 1.
 * Any other state, an unexpected response or a network failure passes "0" with flag 2 and shows a
 * toast. Loading stops on every finishing path.
 */
package com.galravex.jnkcxt.balance.add.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.balance.add.BalanceAddActivity;
import com.galravex.jnkcxt.balance.add.bean.BalanceBean;

public class RequestBalanceLogic extends BaseNetLogic {
	private BalanceAddActivity activity;

	public RequestBalanceLogic(Context context) {
		super(context);
		activity = (BalanceAddActivity) context;
		
		setBeanClass(BalanceBean.class);
		setUrl(R.string.base_url,R.string.request_balance_url);
	}

	@Override
	public void onLogicStart() {
		activity.setBalance("0", 3);
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		
		if(object != null && object instanceof BalanceBean) {
			BalanceBean bean = (BalanceBean) object;
			
			if("1".equals(bean.getState())) {
				activity.setBalance(StringUtil.convertThreeFraction(bean.fee), 1);
			}
			else {
				activity.setBalance("0", 2);
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		}
		else {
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
