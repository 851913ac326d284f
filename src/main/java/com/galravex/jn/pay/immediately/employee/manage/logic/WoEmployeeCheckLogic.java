/*
 * Sends a staff-status update whose response is read as a BaseBean. It starts the activity's
 * loading view and, when both state and message are non-empty, passes them to a CallBack. An empty
 * field, a response of another type, or a network failure stops the loading view and shows a
 * toast.
 */
package com.galravex.jn.pay.immediately.employee.manage.logic;

import android.content.Context;
import android.text.TextUtils;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;

public class WoEmployeeCheckLogic extends BaseNetLogic{
	private BaseActivity activity;
	private CallBack callBack;
	
	public WoEmployeeCheckLogic(Context context,CallBack callBack) {
		super(context);
		// The cast requires a BaseActivity, whose mLoadView all three lifecycle methods use.
		activity = (BaseActivity) context;
		this.callBack = callBack;
		this.setBeanClass(BaseBean.class);
		this.setUrl(R.string.pay_base_url, R.string.pay_wo_update_staff_status);
	}
	  
	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		if (object != null && object instanceof BaseBean) {
			BaseBean bean = (BaseBean) object;
			String msg = bean.getMessage();
			String state = bean.getState();
			if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(state)) {
				activity.mLoadView.stopLoad();
				TipsTool.showToastTips(activity,"操作失败");
			}else{
				// The loading view is not stopped on this path; stopping it is left to the
				// callback's receiver.
				callBack.callBack(state,msg);
			}
		} else {
			activity.mLoadView.stopLoad();
			TipsTool.showToastTips(activity,"操作失败");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity,"网络异常");
	}
	
	/**
	 * Called only after both state and message have passed the emptiness check.
	 */
	public interface CallBack{
		 void callBack(String state,String msg);
	}

}
