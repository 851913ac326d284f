package com.galravex.jn.pay.immediately.register.factory.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 工厂验证和工厂编码获取
 *
 * 参数	 名称	类型	可为空	 备注
 * isRegister	 是否已经注册	 string
 *
 * wExplain	 提示	 string
 *
 */
public class RegisterFactoryCheckBean extends BaseBean{
    private static final long serialVersionUID = 3729036425627904952L;

    /**
     * "1" makes RegisterFactoryQuestLogic show wExplain in a dialog.
     */
    public String isRegister;
    public String wExplain;
}
