/*
 * Posts a push-registration request for the device to the pay send-push-info URL and parses the
 * reply as a plain BaseBean. The only visible effect is a log line when the reply's state is "1";
 * other states and network failures produce nothing. Nothing happens on start either, so no
 * loading view is shown.
 */
package com.galravex.jn.pay.immediately.login.logic;

import android.content.Context;
import android.util.Log;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.jnkcxt.R;

public class SendPushInfoLogic extends BaseNetLogic {

    public SendPushInfoLogic(Context context, String userId, String channelId, boolean isLogout) {
        super(context);
        setUrl(R.string.pay_base_url, R.string.pay_send_push_info_url);
        setBeanClass(BaseBean.class);
    }

    @Override
    public void onLogicStart() {

    }

    @Override
    public void onLogicSuccess(Object obj) {
        if (obj != null && obj instanceof  BaseBean) {
            BaseBean bean = (BaseBean)obj;
            if ("1".equals(bean.getState())) {
                Log.i("----", "send device info successed");
            }
        }
    }

    @Override
    public void onLogicFailure(String msg) {

    }
}
