/*
 * Requests the message count for a PayMainActivity and shows its loading view while the request
 * runs. A non-null sumNum is copied into activity.num before checkRole is called, so that call
 * sees the new count. A null count leaves the activity unchanged apart from stopping the loader. A
 * network failure shows a toast.
 */
package com.galravex.jn.pay.immediately.main.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.main.bean.NoticNumBean;
import com.galravex.jnkcxt.R;

/**
 * 获取消息条数的请求
 */
public class NoticeNumberRequest extends BaseNetLogic {
    private PayMainActivity activity;

    public NoticeNumberRequest(Context context) {
        super(context);
        activity = (PayMainActivity) context;
        setBeanClass(NoticNumBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_notic_num);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object obj) {
        activity.mLoadView.stopLoad();
        if (obj != null && obj instanceof NoticNumBean) {
            NoticNumBean bean = (NoticNumBean)obj;
            if (bean.sumNum != null) {
                activity.num = bean.sumNum;
                activity.checkRole();
            }
        }
    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        TipsTool.showToastTips(activity,"网络异常!");
    }
}
