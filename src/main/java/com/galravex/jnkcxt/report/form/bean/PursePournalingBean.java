/*
 * One wallet log record, with every field a string. PurseJournalingLogic maps TYPE codes 1 to 6 to
 * labels and formats FEE, FEE_BEFORE and FEE_AFTER.
 */
package com.galravex.jnkcxt.report.form.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 钱包日志
 */
public class PursePournalingBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/** 手机号码*/
	public String PHONE;
	/** 面值 */
	public String CHARGE_FEE;
	/** 日志类型 */
	public String TYPE;
	/** 操作前余额 */
	public String FEE_BEFORE;
	/** 操作后余额 */
	public String FEE_AFTER;
	/** 金额 */
	public String FEE;
	/** 操作时间 */
	public String LOGTIME;
}
