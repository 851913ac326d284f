/*
 * Sends the request that saves allotment edits and reports the server's answer on the
 * SecondaryAllocationManageActivity that created it. The activity's loading view starts when the
 * call begins and stops on both success and failure.
 */
package com.galravex.jn.pay.immediately.incentive.manage.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.incentive.manage.activity.SecondaryAllocationManageActivity;
import com.galravex.jnkcxt.R;

public class SaveAllotsInfoLogic extends BaseNetLogic {
	private SecondaryAllocationManageActivity activity;

	public SaveAllotsInfoLogic(Context context) {
		super(context);
		// The cast ties this logic to that activity, so any other Context throws
		// ClassCastException here.
		this.activity = (SecondaryAllocationManageActivity) context;
		setBeanClass(BaseBean.class);
		setUrl(R.string.pay_base_url,R.string.pay_yyt_save_allots_info_url);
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
		if (object != null && object instanceof BaseBean) {
			BaseBean bean = (BaseBean) object;
			// State "1" shows a brief toast; any other state shows a dialog, so the message stays
			// until it is dismissed.
			if ("1".equals(bean.getState())) {
				TipsTool.showToastTips(activity, bean.getMessage());
			} else {
				TipsTool.showDialogTips(activity, "提示", bean.getMessage());
			}
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
}
