/*
 * Runs the password check for the OrderWoRewardsActivity screen and hands the parsed TokenBean to
 * its callBack. The loader is shown while the request runs and hidden on success or failure. A
 * failure gives only a fixed network-error toast.
 */
package com.galravex.jn.pay.immediately.order.review.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.order.review.activity.OrderWoRewardsActivity;
import com.galravex.jn.pay.immediately.order.review.bean.TokenBean;
import com.galravex.jnkcxt.R;

public class CheckWoRewardsPwdLogic extends BaseNetLogic {
	private OrderWoRewardsActivity activity;
	public CheckWoRewardsPwdLogic(Context context) {
		super(context);
		// Throws ClassCastException if the context is not an OrderWoRewardsActivity.
		activity = (OrderWoRewardsActivity) context;
		setBeanClass(TokenBean.class);
		setUrl(R.string.pay_base_url, 
				R.string.pay_order_check_pwd_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// Any result other than a non-null TokenBean is silently discarded.
		if (object != null && object instanceof TokenBean) {
			TokenBean bean = (TokenBean) object;
			activity.callBack(bean);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");

	}
}
