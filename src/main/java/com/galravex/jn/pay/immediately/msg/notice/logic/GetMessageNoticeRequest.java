/*
 * Loads notices for one tab of MessageNoticeActivity and parses the reply as
 * MessageNoticeListBean. A non-empty result goes to callBack. An empty, null or unexpected reply
 * shows the empty view, and a failure shows it with an error message.
 */
package com.galravex.jn.pay.immediately.msg.notice.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.jn.pay.immediately.msg.notice.activity.MessageNoticeActivity;
import com.galravex.jn.pay.immediately.msg.notice.bean.MessageNoticeListBean;
import com.galravex.jnkcxt.R;

public class GetMessageNoticeRequest extends BaseNetLogic {

	private MessageNoticeActivity activity;
	/** The tab (notice type) this request loads. */
	public int bulletinType;

	public GetMessageNoticeRequest(Context context) {
		super(context);
		// Any context that is not a MessageNoticeActivity makes this cast throw.
		activity = (MessageNoticeActivity) context;
		setBeanClass(MessageNoticeListBean.class);
		setUrl(R.string.pay_base_url,R.string.pay_get_message_notice_list);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// The load view is stopped first so it hides even when the reply is dropped because
		// bulletinType's tab is no longer shown. bulletinType must therefore be set before the
		// reply arrives.
		if (!activity.isTabShown(bulletinType)) {
			return;
		}
		if (object != null && object instanceof MessageNoticeListBean) {
			MessageNoticeListBean mMessageNoticeList = (MessageNoticeListBean) object;
			if (mMessageNoticeList.getResult() != null&& mMessageNoticeList.getResult().size() != 0) {
				activity.callBack(mMessageNoticeList);
			}else{
				activity.showEmpty(null);
			}
		} else {
			activity.showEmpty(null);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		if (!activity.isTabShown(bulletinType)) {
			return;
		}
		activity.showEmpty("网络异常！");
	}
}
