/*
 * Holds one review task entry: process id, description, applicant, department, creation time and
 * business key, all kept as plain strings.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

public class OrderBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public String processId;// 流程ID
    public String desc;// 任务描述
    public String startManName;// 申请人
    public String startManDeptName;// 部门信息
    public String createTime;// 创建时间
    public String businessKey;// 业务流程id
}
