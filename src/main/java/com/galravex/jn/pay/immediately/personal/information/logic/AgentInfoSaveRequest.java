/*
 * Sends the agent-info save call for EditPersonalInformationActivity and drives that screen's
 * loading view around it. onLogicStart shows the loader, and both success and failure hide it. A
 * successful AgentUpdateInfoBean is handed to setChangeMessage, while a failure only shows a
 * network-error toast.
 */
package com.galravex.jn.pay.immediately.personal.information.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.personal.information.activity.EditPersonalInformationActivity;
import com.galravex.jn.pay.immediately.personal.information.bean.AgentUpdateInfoBean;
import com.galravex.jnkcxt.R;

/**
 * 代理商信息保存请求
 * 
 */
public class AgentInfoSaveRequest extends BaseNetLogic {

	private EditPersonalInformationActivity activity;

	public AgentInfoSaveRequest(Context context) {
		super(context);

		// This cast ties the request to that activity; constructing it with any other Context
		// throws ClassCastException.
		activity = (EditPersonalInformationActivity) context;
		setBeanClass(AgentUpdateInfoBean.class);

		setUrl(R.string.pay_base_url, R.string.pay_agent_info_save_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();

		// Any other result, including null, is dropped after the loader stops, with no message to
		// the user.
		if (object != null && object instanceof AgentUpdateInfoBean) {
			AgentUpdateInfoBean bean = (AgentUpdateInfoBean) object;
			activity.setChangeMessage(bean);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
}
