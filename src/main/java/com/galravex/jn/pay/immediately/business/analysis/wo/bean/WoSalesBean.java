/*
 * Holds one record of sales figures as returned by the request. Every field, amounts included, is
 * a String, and the table logic shows it as text without parsing it. The daily, detail daily and
 * monthly logic classes each read a different subset of these fields.
 */
package com.galravex.jn.pay.immediately.business.analysis.wo.bean;

import com.galravex.frame.global.BaseBean;

public class WoSalesBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * monTaxFee and taxFee are read only by the monthly table.
     */
    public String             monTaxFee;                //多预提税费待返还(元)

    public String             taxFee;                   //实际税费（元）

    public String             dealDate;                 //日期

    public String             groupName;               //地市

    public String             developStaffName;       //姓名

    public String             totalFee;               //佣金金额（元）

    public String             paymenFee;             //税前当期应缴付金额（元）

    public String             unpaidFee;             //税前待缴付金额（元）

    public String             vatFee;               //增值税金(元)

    public String             advanceTaxFee;     //预提税金（元）

    public String             paymenTaxFee;     //预提税后当前应缴付金额（元）

    public String             typeName;         //业务类型

    /**
     * rewardNum, openDate and productName appear only in the detail daily table.
     */
    public String             rewardNum;         //业务号码

    public String             openDate;         //入网时间

    public String             productName;      //套餐名称
}
