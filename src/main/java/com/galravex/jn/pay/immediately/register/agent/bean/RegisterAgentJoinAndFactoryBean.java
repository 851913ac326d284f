/*
 * Carries WeChat account and payment details, a shop-owner flag, shop name and phone, and a
 * developer code; the join and factory submit logics use it as their bean class and forward it to
 * the success page.
 */
package com.galravex.jn.pay.immediately.register.agent.bean;

import com.galravex.frame.global.BaseBean;

/**
 * RegisterAgentJoinAndFactoryBean
 */

public class RegisterAgentJoinAndFactoryBean extends BaseBean{

    private static final long serialVersionUID = 1L;

    public String wNumber;   //微信号
    public String wExplain;  //微信号说明
    public String wPhone;    //微信绑定手机号码
    public String wPwd;      //微信号支付密码
    public String isShopowner;//该微信号是否为商圈店主
    public String shopName;  //店铺名称(无"什么都不是",有代表"店铺名字")
    public String shopPhone; //店铺联系电话
    public String developCode;  //申请代理商或加入 开发者的 代理商编码

}
