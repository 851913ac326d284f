/*
 * Fetches the message list for MessageListActivity from the pay base URL plus the message-list
 * path, and parses the reply into a MessageListBean. The activity's loading view starts when the
 * request starts and stops on both success and failure. A reply that is not a MessageListBean, or
 * whose result is null or empty, shows the activity's default empty text; a failure shows a
 * network-error text.
 */
package com.galravex.jn.pay.immediately.message.board.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.jn.pay.immediately.message.board.activity.MessageListActivity;
import com.galravex.jn.pay.immediately.message.board.bean.MessageListBean;
import com.galravex.jnkcxt.R;

/**
 * 获取消息列表数据请求
 * 
 **/
public class GetMessageListRequest extends BaseNetLogic {

	private MessageListActivity activity;

	public GetMessageListRequest(Context context) {
		super(context);
		// The context must be a MessageListActivity, because the callbacks use its loading view,
		// showEmpty and callBack.
		this.activity = (MessageListActivity) context;
		setBeanClass(MessageListBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_get_message_list);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof MessageListBean) {

			MessageListBean mesListBean = (MessageListBean) object;
			if (mesListBean.getResult() == null
					|| mesListBean.getResult().size() == 0) {
				activity.showEmpty(null);
			} else {
				activity.callBack(mesListBean);
			}
		} else {
			activity.showEmpty(null);
		}

	}

	@Override
	public void onLogicFailure(String message) {
		activity.mLoadView.stopLoad();
		activity.showEmpty("网络异常!");
	}

}
