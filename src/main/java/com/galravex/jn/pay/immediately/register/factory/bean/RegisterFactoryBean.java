package com.galravex.jn.pay.immediately.register.factory.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

/**
 * 工厂编码获取
 *
 * 参数	 名称	类型	可为空	 备注
 * dictlist		 array	N
 * groupId	 工厂编码	 string
 * groupName	 工厂名称	 string
 *
 */
public class RegisterFactoryBean extends BaseBean{
    /**
     * Response for types 0–2; each dictlist entry supplies one picker row.
     */
    private static final long serialVersionUID = 5726379558665762780L;
    public List<RegisterFactoryListBean> dictlist;
}
