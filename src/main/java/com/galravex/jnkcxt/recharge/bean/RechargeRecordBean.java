/*
 * Holds one recharge record as seven public string fields that are set and read directly. toString
 * joins every field except TYPE into one line.
 */
package com.galravex.jnkcxt.recharge.bean;

import com.galravex.frame.global.BaseBean;

public class RechargeRecordBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	public String STATUS;
	public String PHONE;
	public String APPTIME;
	public String FEE;
	public String ID;
	public String DISCOUNT;
	public String TYPE;

	@Override
	public String toString() {
		return "RechargeRecordBean=[STATUS=" + STATUS + ", PHONE=" + PHONE
				+ ", APPTIME=" + APPTIME + ", FEE=" + FEE + ", ID=" + ID
				+ ", DISCOUNT=" + DISCOUNT + "]";
	}
	
	
	
}
