package com.galravex.jn.pay.immediately.business.analysis.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 支付明细 实体Bean
 */
public class PaymentDailyFactoryBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Amounts are strings, shown as received. Table column order comes from the argument order in
	 * PaymentDailyFactoryLogic, not from field order.
	 */
	public String dealDate;//日期
	public String developStaffName;//发展人名称
	public String payTime;//支付时间
	public String regDate;//业绩登记时间
	public String serialNumber;//用户号码
	public String termImei;//终端串号1
	public String termImei2;//终端串号2
	public String totalFee;//税前佣金总金额
	public String payMenFee;//税前当期应付金额
	public String unpaidFee;//税前待付金额
	public String advanceTaxFee;//预提税金
	public String vatFee;//增值税金
	public String applyFee;//当应期支付金额
	public String paidFee;//已支付金额
	public String failFee;//支付失败金额
	public String payStatus;//支付状态
	public String typeName;//业务类型
	public String remark;//备注
	public String scoreFee;//积分抵扣金额
	public String prizeScoreFee;//积分补贴金额

}
