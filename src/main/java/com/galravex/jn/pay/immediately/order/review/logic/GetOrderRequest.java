/*
 * Fetches one tab's list of orders for the order list screen. Both callbacks stop the loader, then
 * drop the reply if the tab in taskStatus is no longer shown, so a late reply for an earlier tab
 * cannot replace the current list. Missing, empty or unparsed results show the empty view.
 */
package com.galravex.jn.pay.immediately.order.review.logic;

import android.content.Context;
import android.util.Log;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.jn.pay.immediately.order.review.activity.OrderListActivity;
import com.galravex.jn.pay.immediately.order.review.bean.OrderListBean;
import com.galravex.jnkcxt.R;

public class GetOrderRequest extends BaseNetLogic {
	private OrderListActivity activity;
	/** The tab (task status) this request loads. */
	public int taskStatus;

	public GetOrderRequest(Context context) {
		super(context);
		activity = (OrderListActivity) context;
		setBeanClass(OrderListBean.class);
		setUrl(R.string.pay_base_url,
				R.string.pay_order_list_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();

	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// The loader is stopped before this check, so it is cleared even when the reply is
		// discarded.
		if (!activity.isTabShown(taskStatus)) {
			return;
		}
		if (object != null && object instanceof OrderListBean) {
			OrderListBean listBean = (OrderListBean) object;
			// Both a null list and a list of size 0 lead to showEmpty(null).
			if(listBean.getResult()==null||listBean.getResult().size()==0){
				activity.showEmpty(null);
			}else{
				activity.callBack(listBean);
				// The list has at least one entry here, so get(0) is in range.
				Log.e("prossid", listBean.getResult().get(0).processId);
			}			
		}else{
			// Null or non-OrderListBean results also fall back to the empty view.
			activity.showEmpty(null);
		}
	}

	@Override
	public void onLogicFailure(String message) {
		activity.mLoadView.stopLoad();
		if (!activity.isTabShown(taskStatus)) {
			return;
		}
		// Failures for the shown tab put the message into the empty view rather than a toast.
		activity.showEmpty("网络异常！");

	}

}
