/*
 * Response type GetMyMoneyRequest expects; every field, amounts included, is a plain string with
 * no parsing.
 */
package com.galravex.jn.pay.immediately.personal.information.bean;

import com.galravex.frame.global.BaseBean;

public class MyMoneyBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String accTotalAmt;

	public String accFrozenAmt;

	public String name;

	public String wNumber;

}
