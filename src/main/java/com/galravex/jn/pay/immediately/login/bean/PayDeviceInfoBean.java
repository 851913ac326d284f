/*
 * Carries a user id and a push channel id as two public string fields for a device-info payload.
 */
package com.galravex.jn.pay.immediately.login.bean;

import com.galravex.frame.global.BaseBean;

public class PayDeviceInfoBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * 轻云+用户id
     */
    public String userId;
    /**
     * 百度的channelid
     */
    public String channelId;
}
