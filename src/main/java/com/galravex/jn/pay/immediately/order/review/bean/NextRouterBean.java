/*
 * Holds one routing node a process can move to, given as a name and an id.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 描述：路由节点
 */
public class NextRouterBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public String nextActName;// 路由节点名称
    public String nextActId;// 路由节点id

}
