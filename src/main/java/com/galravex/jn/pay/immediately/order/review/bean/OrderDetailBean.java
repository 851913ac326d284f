/*
 * Holds one row of report detail data, with fields grouped into manager basics, group payouts,
 * commission payouts and staff payouts. Every value, amounts and counts included, is a String as
 * received, so callers parse before computing. One class serves every report kind, so fields a
 * given row does not set stay null.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 描述：流程所携带的表单信息
 */
public class OrderDetailBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    // 经理基本信息
    public String ID;
    public String TYPE_ID;
    public String TYPE_NAME;
    public String GROUP_ID_1;
    public String GROUP_ID_1_NAME;
    public String GROUP_ID_2;
    public String GROUP_ID_2_NAME;
    public String GROUP_ID_3;
    public String GROUP_ID_3_NAME;
    public String GROUP_ID_5;
    public String GROUP_ID_5_NAME;
    // 发放集团酬金
    public String ACT_DEVELOP_NUM;
    public String COMPARE_PER;
    public String DEAL_DATE;
    public String DEVELOP_NUM;
    public String HIS_MON_FEE;
    public String MOD_ID;
    public String PAYMEN_FEE;
    public String PAYMEN_TAX_FEE;
    public String REWARD_NUM;
    public String RN;
    public String TOTAL_FEE;
    public String ADVANCE_TAX_FEE;// 发放集团预缴增值
    public String MON_TAX_FEE;// 上月发放增值
    public String TAX_FEE;// 综合发放增值
    public String TAX_REMARK;// 本期发放酬薪（包括预缴）
    // 佣金发放基本信息
    public String PRIZE_NUM;
    public String UNPAID_FEE;
    public String APPLY_FEE;
    public String CONTACT_NUMBER;
    // 员工发放酬薪基本信息
    public String DEVELOP_STAFF_NAME;
    public String FINES_FEE;// 罚款金额
    public String ALLOT_FEE;// 分配佣金
    public String VAT_FEE;// 增值税
}
