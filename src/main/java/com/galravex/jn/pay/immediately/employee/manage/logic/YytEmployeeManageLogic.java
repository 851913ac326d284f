/*
 * Fetches employee data for YytEmployeeInfoManageActivity and fills one of two views on it, chosen
 * by the type given at construction. The loading view runs from the start of the request until any
 * reply arrives. A state of "1" passes the bean to the activity; any other state shows the
 * server's message as a toast.
 */
package com.galravex.jn.pay.immediately.employee.manage.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.employee.manage.activity.YytEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.YytEmployeeManageBean;
import com.galravex.jnkcxt.R;

/**
 *	功能描述：向后台发送请求获取员工信息接口
 */
public class YytEmployeeManageLogic extends BaseNetLogic {

	private YytEmployeeInfoManageActivity activity;
	private String type;
	
	public YytEmployeeManageLogic(Context context, String type) {
		super(context);
		super.setUrl(R.string.pay_base_url, R.string.employee_manage_query);
		super.setBeanClass(YytEmployeeManageBean.class);
		// The cast throws ClassCastException unless the context is a
		// YytEmployeeInfoManageActivity.
		this.activity = (YytEmployeeInfoManageActivity) context;
		this.type = type;
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if(object == null || !(object instanceof YytEmployeeManageBean)) {
			return ;
		}
		YytEmployeeManageBean manageBean = (YytEmployeeManageBean) object;
		if("1".equals(manageBean.getState())) {
			// Type "5" fills the join data; every other type, null included, fills the factory
			// data.
			if("5".equals(type)) {
				activity.setJoinData(manageBean);
			}else {
				activity.setFactoryData(manageBean);
			}
		} else {
			TipsTool.showToastTips(activity, manageBean.getMessage());
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}	
}
