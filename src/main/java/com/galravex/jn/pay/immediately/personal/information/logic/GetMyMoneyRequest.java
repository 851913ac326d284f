/*
 * Fetches data for MyMoneyActivity as a MyMoneyBean and passes it to the activity's callBack. The
 * loader starts in onLogicStart and stops on either outcome; a failure shows a network-error toast
 * instead.
 */
package com.galravex.jn.pay.immediately.personal.information.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.personal.information.activity.MyMoneyActivity;
import com.galravex.jn.pay.immediately.personal.information.bean.MyMoneyBean;
import com.galravex.jnkcxt.R;

public class GetMyMoneyRequest extends BaseNetLogic {
	
	private MyMoneyActivity activity;
	public GetMyMoneyRequest(Context context) {
		super(context);

		setUrl(R.string.pay_base_url, R.string.pay_get_my_moner_url);
		setBeanClass(MyMoneyBean.class);
		// Any Context that is not a MyMoneyActivity makes this cast throw ClassCastException.
		activity = (MyMoneyActivity)context;
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		
		// Null or differently typed results are ignored.
		if(object != null && object instanceof MyMoneyBean){
			MyMoneyBean bean = (MyMoneyBean)object;
			activity.callBack(bean);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
