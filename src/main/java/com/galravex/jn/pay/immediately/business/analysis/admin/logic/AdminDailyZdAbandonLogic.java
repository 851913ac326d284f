/*
 * Sends a request to the endpoint set in its constructor. When the server state is "1", it reloads
 * the activity's list from page 1.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminDailyZdActivity;
import com.galravex.jnkcxt.R;

public class AdminDailyZdAbandonLogic extends BaseNetLogic {
	
	private AdminDailyZdActivity activity;
	
	public AdminDailyZdAbandonLogic(Context context) {
		super(context);
		activity = (AdminDailyZdActivity) context;
		
		setUrl(R.string.pay_base_url, R.string.pay_wo_achievement_ensure_delete_url);
		setBeanClass(BaseBean.class);
	}
	
	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}
	
	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// A null or non-BaseBean response only hides the loading view, with no toast.
		if (object == null || !(object instanceof BaseBean)) {
			
			return;
			
		} else {
			
			BaseBean baseBean = (BaseBean) object;
			
			// On state "1", the list restarts at page 1 with page size "20" and the activity's
			// current dealDate. The server message is toasted whatever the state.
			if ("1".equals(baseBean.getState())) {
				activity.currentPage = 1;
				activity.loadData(activity.currentPage, "20", activity.dealDate);
			}
			
			TipsTool.showToastTips(activity, baseBean.getMessage());
		}
	}
	
	@Override
	public void onLogicFailure(String message) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
}
