/*
 * Loads both staff lists in one response and fills both panels of EmployeeInfoManageActivity.
 * After the loading view stops, each side that is empty shows its own empty message. Then setData
 * always receives both lists and the waiting count, even when both lists are empty. A response of
 * another type or a network failure marks both panels instead.
 */
package com.galravex.jn.pay.immediately.employee.manage.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.employee.manage.activity.EmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoBean;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoListBean;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;

public class EmployeeManageRequest extends BaseNetLogic{
	private EmployeeInfoManageActivity activity;
	
	public EmployeeManageRequest(Context context) {
		super(context);
		// The cast requires EmployeeInfoManageActivity, whose setData takes both lists plus a
		// count.
		activity = (EmployeeInfoManageActivity) context;
		this.setBeanClass(EmployeeInfoListBean.class);
		this.setUrl(R.string.pay_base_url, R.string.pay_employee_manage_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		
		MyLog.i("----"+object);
		
		if(object != null && object instanceof EmployeeInfoListBean){
			
			EmployeeInfoListBean bean= (EmployeeInfoListBean) object;
			
			ArrayList<EmployeeInfoBean> mCheckStaffList = bean.getCheckStaff();
			if (mCheckStaffList == null || mCheckStaffList.isEmpty()) {
				// An empty list is turned into null, so setData gets null rather than an empty
				// list for a side with no staff.
				mCheckStaffList = null;
				activity.showLeftEmpty("暂无正式员工");
			}
			
			ArrayList<EmployeeInfoBean> mStayCheckStaffList = bean.getStayCheckStaff();
			if (mStayCheckStaffList == null || mStayCheckStaffList.isEmpty()) {
				mStayCheckStaffList = null;
				activity.showRightEmpty("暂无待审核员工");
			}
			
			// The count is taken from the response as is, not derived from the list size, so it
			// can differ from the number of rows.
			int mStayCheckStaffCount = bean.getStayCheckStaffCount();
			
			// For example, no checked staff and two waiting staff with a count of 2 leads to
			// showLeftEmpty and then setData(null, list, 2).
			activity.setData(mCheckStaffList,mStayCheckStaffList,mStayCheckStaffCount);
			
		}else{
			TipsTool.showToastTips(activity, "获取数据失败，请重试");
			activity.showLeftEmpty("暂无正式员工数据");
			activity.showRightEmpty("暂无待审核员工数据");
		}

	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
		activity.showLeftEmpty("网络异常");
		activity.showRightEmpty("网络异常");
	}
	
}
