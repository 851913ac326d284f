package com.galravex.jn.pay.immediately.register.agent.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 注册代理商传输的实体信息
 */

public class RegisterAgentBean extends BaseBean {

    /**
     * Kept fixed so the copy passed as an Intent extra on success reads back.
     */
    private static final long serialVersionUID = 1L;

    public String wNumber;   //微信号
    public String wExplain;  //微信号说明
    public String wPhone;    //微信绑定手机号码
    public String wPwd;      //微信号支付密码
    public String developCode;  //申请代理商或加入 开发者的 代理商编码
}
