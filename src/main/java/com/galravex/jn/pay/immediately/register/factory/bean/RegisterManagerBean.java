package com.galravex.jn.pay.immediately.register.factory.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

/**
 * 工厂编码获取督导信息
 *
 * 参数	 名称	类型	可为空	  备注
 * superviseList	 督导信息列表	 array
 * superviseId	 督导Id	 string
 *
 * superviseName	 督导名称	 string
 *
 */
public class RegisterManagerBean extends BaseBean{
    private static final long serialVersionUID = -3792765966841671160L;

    /**
     * Filled only when RegisterFactoryListLogic is built with type 3.
     */
    public List<RegisterManagerListBean> superviseList;


}
