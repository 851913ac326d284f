/*
 * Sends the reversal request and reacts on the calling RechargeReversedActivity. The response is
 * parsed as a BaseBean. The activity's loading view starts when the request begins and stops on
 * every outcome, and a toast reports the result.
 */
package com.galravex.jnkcxt.recharge;

import android.app.Activity;
import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;

/**
 * @Description: 充值记录冲正
 */
public class RechargeReversedLogic extends BaseNetLogic {

	private RechargeReversedActivity activity;

	public RechargeReversedLogic(Context context) {
		super(context);
		// Any context other than a RechargeReversedActivity makes this cast throw
		// ClassCastException.
		activity = (RechargeReversedActivity) context;
		setBeanClass(BaseBean.class);
		setUrl(R.string.base_url, R.string.reversed_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof BaseBean) {
			BaseBean bean = (BaseBean) object;
			// State "1" sets RESULT_OK and finishes the activity. The server message is shown as a
			// toast whether or not the state is "1".
			if ("1".equals(bean.getState())) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			TipsTool.showToastTips(activity, bean.getMessage());
		} else {
			// A null or non-BaseBean response shows the generic request-failure tip.
			TipsTool.showToastTips(activity, R.string.common_net_request_fail);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
