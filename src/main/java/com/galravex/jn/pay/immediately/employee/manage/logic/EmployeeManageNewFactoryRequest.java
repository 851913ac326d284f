/*
 * Fetches the list of new staff waiting for review for EmployeeInfoManageActivity and fills the
 * screen's right panel. The loading view starts in onLogicStart and is stopped at the top of both
 * result methods. A non-empty dataList is passed to setNewData, while a null, empty or differently
 * typed response makes the right panel show its empty message.
 */
package com.galravex.jn.pay.immediately.employee.manage.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.employee.manage.activity.EmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoNewFactoryBean;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoNewFactoryListBean;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;

public class EmployeeManageNewFactoryRequest extends BaseNetLogic{
	private EmployeeInfoManageActivity activity;
	
	public EmployeeManageNewFactoryRequest(Context context) {
		super(context);
		// The cast requires exactly EmployeeInfoManageActivity, because setNewData and
		// showRightEmpty belong to it.
		activity = (EmployeeInfoManageActivity) context;
		this.setBeanClass(EmployeeInfoNewFactoryListBean.class);
		this.setUrl(R.string.pay_base_url, R.string.pay_newstaff_info_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		
		MyLog.i("----"+object);
		
		if(object != null && object instanceof EmployeeInfoNewFactoryListBean){
			EmployeeInfoNewFactoryListBean bean= (EmployeeInfoNewFactoryListBean) object;
			ArrayList<EmployeeInfoNewFactoryBean> list = bean.dataList;
			// Null and empty lists are handled alike, so setNewData only ever receives at least
			// one item.
			if (list == null || list.isEmpty()) {
				activity.showRightEmpty("暂无待审核员工");
			} else {
				activity.setNewData(list);
			}
			
		}else{
			TipsTool.showToastTips(activity, "获取数据失败，请重试");
			activity.showRightEmpty("暂无待审核员工数据");
		}

	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
		activity.showLeftEmpty("网络异常");
		// On a network failure both panels show the error, including the left one that this
		// request does not fill.
		activity.showRightEmpty("网络异常");
	}
	
}
