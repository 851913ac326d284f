package com.galravex.jn.pay.immediately.register.factory.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 工厂提交工厂编码
 *
 * 参数	 名称	类型	可为空	 备注
 * wId	 联通数字钱包账户	 string
 *
 * developCode	 研发共享码	 string
 *
 * wExplain	 提示	 string
 *
 * isSupervisor	 是否共享人注册成功 	 string	 0:共享人,1:代理商
 *
 */
public class RegisterFactorySumbitBean extends BaseBean{
    private static final long serialVersionUID = -8634545970796861981L;

    public String wId;
    public String developCode;
    public String wExplain;
    public String isSupervisor;
    /**
     * The success page shows wPhone, not wId, as the wallet account.
     */
    public String wPhone;
}
