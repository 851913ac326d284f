package com.galravex.jn.pay.immediately.register.agent.bean;

import com.galravex.frame.global.BaseBean;

/**
 * RegisterAgentDataBean
 * 注册代理商提交资料需要返回的json
 */

public class RegisterAgentDataBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from the data request's response and handed to the activity only when state is "1".
     */
    public String yytUserId;  //用户id
    public String channelCode; //所属渠道商或代理商编码（如果是从业务员或商户注册进来attach的是编码）
    public String channelId;   //所属渠道商ID
    public String channelName; //所属渠道商名称
    public String developCode; //申请代理商或加入 开发者的 代理商编码
    public String name;   //用户姓名
    public String cardId; //身份证号
    public String email;     //邮箱
    public String phone;     //手机号
    public String wechatNo;  //微信号
}
