/*
 * Reply of the open-account check; only its state and message are read.
 */
package com.galravex.jn.pay.factory.bean;

import com.galravex.frame.global.BaseBean;

public class RealNameBean extends BaseBean {
	private static final long serialVersionUID = 1L;
    public String userId;
    public String loginNo;
}
