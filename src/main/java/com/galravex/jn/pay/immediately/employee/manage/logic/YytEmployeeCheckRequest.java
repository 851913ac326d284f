/*
 * Sends an employee review request and passes the reply on to the caller. The constructor binds
 * the request to a BaseBean response and a fixed URL, and the loading view starts when the request
 * begins. A reply that carries both a state and a message goes to the CallBack. Any other reply,
 * or a network failure, stops the loading view and shows a toast.
 */
package com.galravex.jn.pay.immediately.employee.manage.logic;

import android.content.Context;
import android.text.TextUtils;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;

/**
 *	功能描述：员工审核相关接口
 */
public class YytEmployeeCheckRequest extends BaseNetLogic {

	private BaseActivity activity;
	private CallBack callBack;
	
	public YytEmployeeCheckRequest(Context context,CallBack callBack) {
		super(context);
		// The cast throws unless the context is a BaseActivity, whose mLoadView every callback
		// uses.
		this.activity = (BaseActivity) context;
		this.callBack = callBack;
		super.setBeanClass(BaseBean.class);
		super.setUrl(R.string.pay_base_url, R.string.pay_yyt_employee_check_url);
	}
	

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		if(object == null || !(object instanceof BaseBean)) {
			activity.mLoadView.stopLoad();
			TipsTool.showToastTips(activity, "操作失败");
			return ;
		}
		BaseBean mBaseBean = (BaseBean) object;
		String message = mBaseBean.getMessage();
		String state = mBaseBean.getState();
		if(!TextUtils.isEmpty(message) && !TextUtils.isEmpty(state)) {
			// On this path the loading view keeps running, so stopping it is left to the CallBack.
			callBack.callBack(state, message);
		} else {
			activity.mLoadView.stopLoad();
			TipsTool.showToastTips(activity, "操作失败");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

	public interface CallBack{
		public void callBack(String state, String message);
	}
}
