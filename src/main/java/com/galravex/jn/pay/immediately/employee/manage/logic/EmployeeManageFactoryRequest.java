/*
 * Fetches the full staff list for EmployeeInfoManageActivity and fills that screen's left panel.
 * The loading view starts in onLogicStart and is stopped first in both result methods. A non-empty
 * dataList goes to setData, while a null, empty or differently typed response makes the left panel
 * show its empty message.
 */
package com.galravex.jn.pay.immediately.employee.manage.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.employee.manage.activity.EmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoFactoryBean;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoFactoryListBean;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;

public class EmployeeManageFactoryRequest extends BaseNetLogic{
	private EmployeeInfoManageActivity activity;
	
	public EmployeeManageFactoryRequest(Context context) {
		super(context);
		// The cast requires exactly EmployeeInfoManageActivity, because setData and showLeftEmpty
		// are its methods.
		activity = (EmployeeInfoManageActivity) context;
		this.setBeanClass(EmployeeInfoFactoryListBean.class);
		this.setUrl(R.string.pay_base_url, R.string.pay_allstaff_info_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// Logs the raw response through its toString before the type check, so unexpected
		// responses are also logged.
		MyLog.i("----"+object);
		if(object != null && object instanceof EmployeeInfoFactoryListBean){
			EmployeeInfoFactoryListBean bean= (EmployeeInfoFactoryListBean) object;
			
			ArrayList<EmployeeInfoFactoryBean> list = bean.dataList;
			// A null list and an empty list are treated alike, and setData is never called with
			// either.
			if (list == null || list.isEmpty()) {
				activity.showLeftEmpty("暂无员工数据");
			} else {
				activity.setData(list);
			}
			
		}else{
			TipsTool.showToastTips(activity, "获取数据失败，请重试");
			activity.showLeftEmpty("暂无员工数据");
		}

	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
		activity.showLeftEmpty("网络异常");
		// A network failure marks both panels empty, even though this request fills only the left
		// one.
		activity.showRightEmpty("网络异常");
	}
	
}
