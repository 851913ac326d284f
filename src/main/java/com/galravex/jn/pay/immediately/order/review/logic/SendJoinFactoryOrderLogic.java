/*
 * Sends an order submission for an OrderJoinFactoryActivity to the send endpoint and reports the
 * result. A response with state "1" sets result code 1 and finishes the activity. In every parsed
 * case the server's message is shown as a toast. A null or non-BaseBean response only hides the
 * loading view, with no tip.
 */
package com.galravex.jn.pay.immediately.order.review.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.order.review.activity.OrderJoinFactoryActivity;
import com.galravex.jnkcxt.R;

public class SendJoinFactoryOrderLogic extends BaseNetLogic {

    private OrderJoinFactoryActivity activity;

    public SendJoinFactoryOrderLogic(Context context) {
        super(context);
        // The context must be an OrderJoinFactoryActivity, or this cast throws ClassCastException.
        activity = (OrderJoinFactoryActivity) context;
        setBeanClass(BaseBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_order_send_url);
        setTimeOut(100);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();
        if (object == null || !(object instanceof BaseBean)) {
            return;
        }
        BaseBean bean = (BaseBean) object;
        if ("1".equals(bean.getState())) {
            // The toast below is still shown after finish, so the user sees the server's message
            // on success as well as on rejection.
            activity.setResult(1);
            activity.finish();
        }
        TipsTool.showToastTips(activity, ((BaseBean) object).getMessage());
    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        TipsTool.showToastTips(activity, "网络异常");
    }

}
