/*
 * Holds a single token string in a BaseBean.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

public class TokenBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    public String token;
}
