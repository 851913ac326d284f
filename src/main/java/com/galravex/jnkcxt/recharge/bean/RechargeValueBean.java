/*
 * Holds one selectable value for a list of options, with flags for whether it is chosen and
 * whether it is shown. The fields are private and reached through paired getters and setters.
 */
package com.galravex.jnkcxt.recharge.bean;

import com.galravex.frame.global.BaseBean;

public class RechargeValueBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private boolean isChoosed;
	private String value;
	private boolean isShow;

	public RechargeValueBean(boolean isChoosed, String value, boolean isShow) {
		this.isChoosed = isChoosed;
		this.value = value;
		this.isShow = isShow;
	}

	/**
	 * isShow is not set here, so it keeps the boolean default, false, until setShow is called.
	 */
	public RechargeValueBean(boolean isChoosed, String value) {
		this.isChoosed = isChoosed;
		this.value = value;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

}
