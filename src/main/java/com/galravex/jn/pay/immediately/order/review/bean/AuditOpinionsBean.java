/*
 * Carries one review opinion on a process: node name, description, reviewer, submit time and a
 * pass flag kept as text.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 描述：审核意见
 */
public class AuditOpinionsBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public String actNodeName;// 流程节点名称
    public String taskDesc;// 审核意见描述
    public String assigneeName;// 审核人姓名(拼接 工号+名字)
    public String submitTime;// 提交时间
    public String passOrNot;// 是否通过（0=是，1=否）

}
