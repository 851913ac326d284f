/*
 * One freeze query record, with every field a string. FreezeQueryLogic shows FEE2 after
 * convertThreeFraction and shows the other fields as they are.
 */
package com.galravex.jnkcxt.report.form.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 冻结查询
 */
public class FreezeQueryBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/** 充值号码*/
	public String PHONE;
	/** 充值时间 */
	public String PAY_TIME;
	/** 冲正时间 */
	public String APP_TIME;
	/** 面值 */
	public String FEE1;
	/** 冻结金额 */
	public String FEE2;
}
