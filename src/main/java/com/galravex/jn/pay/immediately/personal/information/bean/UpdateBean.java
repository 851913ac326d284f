/*
 * Response type shared by three save requests in this package; each flag is a string.
 */
package com.galravex.jn.pay.immediately.personal.information.bean;

import com.galravex.frame.global.BaseBean;

public class UpdateBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String isChange;

	public String isSupervisor;

	public String isShopowner;
}
