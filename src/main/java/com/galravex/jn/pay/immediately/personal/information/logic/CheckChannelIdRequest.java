/*
 * Builds a lookup request for UpdateCodeActivity whose endpoint depends on the user type given at
 * construction, always expecting a ChannelInfoBean back. The loader runs from onLogicStart until
 * success or failure, and a matching result goes to the activity's callBack.
 */
package com.galravex.jn.pay.immediately.personal.information.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.personal.information.activity.UpdateCodeActivity;
import com.galravex.jn.pay.immediately.personal.information.bean.ChannelInfoBean;
import com.galravex.jnkcxt.R;

public class CheckChannelIdRequest extends BaseNetLogic {

	private UpdateCodeActivity activity;
	
	public CheckChannelIdRequest(Context context ,String userType) {
		super(context);
		
		activity = (UpdateCodeActivity) context;
		setBeanClass(ChannelInfoBean.class);
		
		// userType must be non-null because equals is called on it; "1" and "3" pick their own
		// URLs, and any other value, such as "2", falls to
		// pay_register_agent_join_factory_data_url.
		if(userType.equals("1")){
			setUrl(R.string.pay_base_url, R.string.pay_check_channel_id);
		}else if(userType.equals("3")){
			setUrl(R.string.pay_base_url, R.string.pay_register_wo_data_url);
		}else{
			setUrl(R.string.pay_base_url, R.string.pay_register_agent_join_factory_data_url);
		}
		
	}
	
	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		
		if(object != null && object instanceof ChannelInfoBean){
			ChannelInfoBean bean = (ChannelInfoBean)object;
			activity.callBack(bean);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
