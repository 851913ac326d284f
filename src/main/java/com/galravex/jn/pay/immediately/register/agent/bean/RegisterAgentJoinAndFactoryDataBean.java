/*
 * Holds two channel code and name pairs that the join and factory data logics expect as their
 * reply and hand to their activity's toRegister.
 */
package com.galravex.jn.pay.immediately.register.agent.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 工厂商和加入返回用户扫码的数据
 */

public class RegisterAgentJoinAndFactoryDataBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public String channelCode;  //所属渠道商编码
    public String channelName;  //所属渠道商名称
    public String channelCode1;  //所属渠道商编码
    public String channelName1;  //所属渠道商名称
}
