/*
 * Loads staff data for WoEmployeeInfoManageActivity. After the loading view stops, a
 * WoEmployeeInfoBean whose state is "1" passes its two staff lists and its count to setData. Any
 * other state shows the server's message as a toast.
 */
package com.galravex.jn.pay.immediately.employee.manage.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.employee.manage.activity.WoEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.WoEmployeeInfoBean;
import com.galravex.jnkcxt.R;

/**
 * @ClassName: WoEmployeeManageLogic
 */
public class WoEmployeeManageLogic extends BaseNetLogic{
	private WoEmployeeInfoManageActivity activity;
	
	public WoEmployeeManageLogic(Context context) {
		super(context);
		// The cast requires WoEmployeeInfoManageActivity, whose setData takes two lists and a
		// count.
		activity = (WoEmployeeInfoManageActivity) context;
		this.setBeanClass(WoEmployeeInfoBean.class);
		this.setUrl(R.string.pay_base_url, R.string.pay_wo_query_employee);
	}
	  
	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// A response of another type only stops the loading view; no toast or empty message
		// follows.
		if(object != null && object instanceof WoEmployeeInfoBean){
			WoEmployeeInfoBean bean= (WoEmployeeInfoBean) object;
			// Comparing against the literal means a null state fails the check and falls through
			// to the message toast.
			if("1".equals(bean.getState())){
				activity.setData(bean.getStayCheckStaff(), bean.getStayCheckStaffNew(), bean.getStayCheckStaffCount());
			}else{
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		// On a network failure both panels show the error message.
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
		activity.showLeftEmpty("网络异常");
		activity.showRightEmpty("网络异常");
	}
	
}
