/*
 * Loads reward task detail for the OrderWoRewardsActivity screen and passes it on only when its
 * state is "1". Any other state toasts the server message and finishes the activity. A network
 * failure shows a fixed toast and finishes it too. Unlike most sibling loaders, nothing is printed
 * before callBack.
 */
package com.galravex.jn.pay.immediately.order.review.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.order.review.activity.OrderWoRewardsActivity;
import com.galravex.jn.pay.immediately.order.review.bean.ProcessTaskDetailBean;
import com.galravex.jnkcxt.R;

public class GetWoRewardsTaskDetailLogic extends BaseNetLogic {
	private OrderWoRewardsActivity activity;
	public GetWoRewardsTaskDetailLogic(Context context) {
		super(context);
		// Throws ClassCastException if the context is not an OrderWoRewardsActivity.
		activity = (OrderWoRewardsActivity) context;
		setBeanClass(ProcessTaskDetailBean.class);
		setUrl(R.string.pay_base_url,
				R.string.pay_order_rewards);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// Null or non-ProcessTaskDetailBean replies are dropped with no message and no finish.
		if (object != null && object instanceof ProcessTaskDetailBean) {
			ProcessTaskDetailBean listBean = (ProcessTaskDetailBean) object;
			// Comparing from the literal sends a null state down the failure branch safely.
			if("1".equals(listBean.getState())){
				activity.callBack(listBean);
			}else{
				TipsTool.showToastTips(activity, listBean.getMessage());
				activity.finish();
			}
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
		activity.finish();
	}
}
