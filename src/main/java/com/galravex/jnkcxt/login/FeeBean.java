/*
 * Serializable holder for one recharge amount, carried in LoginBean.dataList.
 */
package com.galravex.jnkcxt.login;

import java.io.Serializable;

public class FeeBean implements Serializable{
	private static final long serialVersionUID = 1L; //序列化的版本号
	public String FEE;              // 充值金额
}
