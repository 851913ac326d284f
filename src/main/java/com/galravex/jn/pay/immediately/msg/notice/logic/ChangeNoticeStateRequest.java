/*
 * Runs a request for MessageNoticeDetailActivity and reads the reply as a plain BaseBean. It shows
 * the activity's load view at start and hides it on success or failure. A network-error toast
 * appears on failure or when the reply's state is not "1".
 */
package com.galravex.jn.pay.immediately.msg.notice.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.msg.notice.activity.MessageNoticeDetailActivity;
import com.galravex.jnkcxt.R;

public class ChangeNoticeStateRequest extends BaseNetLogic {

	private MessageNoticeDetailActivity activity;

	public ChangeNoticeStateRequest(Context context) {
		super(context);
		// Any context that is not a MessageNoticeDetailActivity makes this cast throw.
		activity = (MessageNoticeDetailActivity) context;
		setBeanClass(BaseBean.class);
		setUrl(R.string.pay_base_url,
				R.string.pay_change_notice_list);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// A null or non-BaseBean reply shows no toast.
		if (object != null && object instanceof BaseBean) {
			if (!"1".equals(((BaseBean) object).getState())) {
				TipsTool.showToastTips(activity, "网络异常");
			}
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
}
