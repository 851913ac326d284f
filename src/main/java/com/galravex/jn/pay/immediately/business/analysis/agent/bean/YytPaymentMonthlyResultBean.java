/*
 * One monthly payment row, whose fields the logic classes pass in a fixed order as table cell
 * values.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.bean;

import com.galravex.frame.global.BaseBean;

public class YytPaymentMonthlyResultBean extends BaseBean
{
	private static final long serialVersionUID = 1L;

	public int dealDate;  //时间
	public String developStaffName;  //发展人名字
	public int allotFee;  //二次分配费
	public int taxFee;  //税金
	public int referFee;  //返奖
	/**
	 * This is a double, so 100 shows as the cell text 100.0, while int fields such as taxFee show
	 * as 100.
	 */
	public double paymenTaxFee;  //预提税后当期应付
	public double advanceTaxFee;  //预提税金
	public int monTaxFee;  //税金返还
	public int RN;

}
