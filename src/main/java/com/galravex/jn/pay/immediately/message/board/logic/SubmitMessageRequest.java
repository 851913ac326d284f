/*
 * Posts a message for MessageBoardActivity and parses the reply as a plain BaseBean. The loading
 * view runs from the start of the request until success or failure. Any BaseBean reply is passed
 * to the activity's callBack whatever it contains; a reply of any other type shows a submit-failed
 * toast, and a network failure shows a network-error toast.
 */
package com.galravex.jn.pay.immediately.message.board.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.message.board.activity.MessageBoardActivity;
import com.galravex.jnkcxt.R;

/**
 * 提交留言请求
 */
public class SubmitMessageRequest extends BaseNetLogic {
	private MessageBoardActivity activity;

	public SubmitMessageRequest(Context context) {
		super(context);
		activity = (MessageBoardActivity) context;
		setBeanClass(BaseBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_submit_message);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof BaseBean) {
			BaseBean bean = (BaseBean) object;
			activity.callBack(bean);
		} else {
			TipsTool.showToastTips(activity, "提交失败");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
}
