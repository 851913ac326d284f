/*
 * Sends the Wo personal-info update for EditWoPersonalInfomationActivity and returns the
 * UpdateBean reply to its callBack. onLogicStart shows the loader; success and failure both hide
 * it, and a failure also shows a network-error toast.
 */
package com.galravex.jn.pay.immediately.personal.information.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.personal.information.activity.EditWoPersonalInfomationActivity;
import com.galravex.jn.pay.immediately.personal.information.bean.UpdateBean;
import com.galravex.jnkcxt.R;

public class WoPersonalInfoSaveLogic extends BaseNetLogic {

	private EditWoPersonalInfomationActivity activity;
	
	public WoPersonalInfoSaveLogic(Context context) {
		super(context);
		
		// Constructing this with a Context that is not EditWoPersonalInfomationActivity throws
		// ClassCastException.
		activity = (EditWoPersonalInfomationActivity)context;
		setBeanClass(UpdateBean.class);
		
		setUrl(R.string.pay_base_url, R.string.pay_wo_personal_info_update);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		
		// Other replies, null included, are ignored after the loader stops.
		if(object != null && object instanceof UpdateBean){
			UpdateBean bean = (UpdateBean)object;
			activity.callBack(bean);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
