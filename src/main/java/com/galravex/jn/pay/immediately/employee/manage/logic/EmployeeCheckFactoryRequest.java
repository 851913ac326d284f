/*
 * Sends an operation request whose response is read as a BaseBean. onLogicStart shows the
 * activity's loading view. onLogicSuccess passes the response's state and message to a CallBack.
 * An empty field, a response of another type, or a network failure instead stops the loading view
 * and shows a toast.
 */
package com.galravex.jn.pay.immediately.employee.manage.logic;

import android.content.Context;
import android.text.TextUtils;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;

public class EmployeeCheckFactoryRequest extends BaseNetLogic{
	private BaseActivity activity;
	private CallBack callBack;
	
	public EmployeeCheckFactoryRequest(Context context,CallBack callBack) {
		super(context);
		// The cast requires a BaseActivity, because every lifecycle method uses its mLoadView.
		activity = (BaseActivity) context;
		this.callBack = callBack;
		this.setBeanClass(BaseBean.class);
		this.setUrl(R.string.pay_base_url, R.string.pay_employee_check_factory_url);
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
				// The loading view is left running on this path; stopping it is up to whoever
				// handles the callback.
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
	 * Receives the server's state and message only when both are non-empty.
	 */
	public interface CallBack{
		 void callBack(String state,String msg);
	}

}
