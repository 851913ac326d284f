/*
 * Loads the hall allotment list for SecondaryAllocationManageActivity. It routes the parsed
 * SecondaryAllocationManageBean into either the list view or the empty view, and it stops the
 * loading view first in every outcome.
 */
package com.galravex.jn.pay.immediately.incentive.manage.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.incentive.manage.activity.SecondaryAllocationManageActivity;
import com.galravex.jn.pay.immediately.incentive.manage.bean.SecondaryAllocationManageBean;
import com.galravex.jnkcxt.R;

public class SecondaryAllocationManageLogic extends BaseNetLogic {

	private SecondaryAllocationManageActivity activity;

	public SecondaryAllocationManageLogic(Context context) {
		super(context);
		// The context must be that activity, because the cast fails otherwise.
		this.activity = (SecondaryAllocationManageActivity) context;
		setUrl(R.string.pay_base_url,R.string.yyt_load_hall_allot_list_url);
		setBeanClass(SecondaryAllocationManageBean.class);
	}

	// 开始请求数据
	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	// 成功请求数据
	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof SecondaryAllocationManageBean) {
			SecondaryAllocationManageBean bean = (SecondaryAllocationManageBean) object;
			if("1".equals(bean.getState())){
				// With state "1", a null or empty list is treated as no data, so setUpAllotsData
				// only ever receives at least one row.
				if(bean.resultList != null && ! bean.resultList.isEmpty()){
					activity.setUpAllotsData(bean.resultList);
				}else {
					activity.setUpNoListData();
				}
			}else {
				// Any other state shows the server message and also switches to the empty view.
				TipsTool.showToastTips(activity, bean.getMessage());
				activity.setUpNoListData();
			}
		}
	}


	@Override
	public void onLogicFailure(String msg) {
		// On network failure only the toast is shown and neither data method is called, so the
		// screen keeps whatever it showed before.
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
}
