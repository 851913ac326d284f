/*
 * Carries the balance amount as a string, formatted by RequestBalanceLogic.
 */
package com.galravex.jnkcxt.balance.add.bean;

import com.galravex.frame.global.BaseBean;

public class BalanceBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	public String fee;
}
