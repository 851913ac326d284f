/*
 * Holds the totals shown for a process review, each kept as a String as received, so counts and
 * amounts must be parsed before any arithmetic. It extends BaseBean and adds only public fields
 * and a text form.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 描述：流程的审核数据
 */
public class AuditDataBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    public String GROUPCOUNT;
    public String STAFFCOUNT;
    // 当前发展的受理量
    public String DEVELOP_NUM_COUNT;
    // 当前有效的发展受理量
    public String ACT_DEVELOP_NUM_COUNT;
    // 上月未缴款总金额
    public String TOTAL_FEE_COUNT;
    // 上月缴款总金额
    public String PAYMEN_FEE_COUNT;
    // 上月未缴款金额
    public String UNPAID_FEE_COUNT;
    // 申请发放酬薪金额
    public String APPLY_FEE_COUNT;
    // 发放酬薪预缴增值
    public String ADVANCE_TAX_FEE_COUNT;
    // 发放酬薪实缴增值
    public String PAYMEN_TAX_FEE_COUNT;
    // 上月酬薪发放增值
    public String MON_TAX_FEE_COUNT;
    // 历史发放总酬薪
    public String HIS_MON_FEE_COUNT;
    // 实际受理量
    public String DEVELOPNUM;
    // 有待审核的数量
    public String AUDITCOUNT;
    // 实际受理量（后续处理）
    public String DEVELOPNUM5;
    // 有待审核的数量(后续处理)
    public String AUDITCOUNT5;
    // 实际受理量（后续处理）
    public String DEVELOPNUM6;
    // 有待审核的数量(后续处理)
    public String AUDITCOUNT6;
    // 发放佣金金额
    public String FINES_FEE_COUNT;
    // 发放集团佣金金额
    public String TAX_FEE_COUNT;

    /**
     * Covers the fields from GROUPCOUNT through AUDITCOUNT; DEVELOPNUM5, AUDITCOUNT5, DEVELOPNUM6,
     * AUDITCOUNT6, FINES_FEE_COUNT and TAX_FEE_COUNT do not appear in the text.
     */
    @Override
    public String toString() {
        return "AuditDataBean [GROUPCOUNT=" + GROUPCOUNT + ", STAFFCOUNT="
                + STAFFCOUNT + ", DEVELOP_NUM_COUNT=" + DEVELOP_NUM_COUNT
                + ", ACT_DEVELOP_NUM_COUNT=" + ACT_DEVELOP_NUM_COUNT
                + ", TOTAL_FEE_COUNT=" + TOTAL_FEE_COUNT
                + ", PAYMEN_FEE_COUNT=" + PAYMEN_FEE_COUNT
                + ", UNPAID_FEE_COUNT=" + UNPAID_FEE_COUNT
                + ", APPLY_FEE_COUNT=" + APPLY_FEE_COUNT
                + ", ADVANCE_TAX_FEE_COUNT=" + ADVANCE_TAX_FEE_COUNT
                + ", PAYMEN_TAX_FEE_COUNT=" + PAYMEN_TAX_FEE_COUNT
                + ", MON_TAX_FEE_COUNT=" + MON_TAX_FEE_COUNT
                + ", HIS_MON_FEE_COUNT=" + HIS_MON_FEE_COUNT + ", DEVELOPNUM="
                + DEVELOPNUM + ", AUDITCOUNT=" + AUDITCOUNT + "]";
    }

}
