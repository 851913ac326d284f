/*
 * Holds one candidate handler for the next step as a user id and user name pair.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 描述：下一步处理人
 */
public class NextDealerBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public String USER_ID;
    public String USER_NAME;
}
