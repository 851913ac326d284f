/*
 * Saves factory-side personal info for EditFactoryInformationActivity, expecting an UpdateBean in
 * reply. It shows the activity's loader in onLogicStart and hides it in both success and failure.
 * Unlike the other save requests here, it tells the user when the reply is not an UpdateBean
 * rather than ignoring it.
 */
package com.galravex.jn.pay.immediately.personal.information.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.personal.information.activity.EditFactoryInformationActivity;
import com.galravex.jn.pay.immediately.personal.information.bean.UpdateBean;
import com.galravex.jnkcxt.R;

public class PersonalInfoFactoryRequest extends BaseNetLogic {

	private EditFactoryInformationActivity activity;

	public PersonalInfoFactoryRequest(Context context) {
		super(context);

		activity = (EditFactoryInformationActivity) context;
		setBeanClass(UpdateBean.class);

		setUrl(R.string.pay_base_url, R.string.pay_personal_info_factory_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();

		if (object != null && object instanceof UpdateBean) {
			UpdateBean bean = (UpdateBean) object;

			activity.callBack(bean);
		} else {
			TipsTool.showToastTips(activity, "保存失败");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
