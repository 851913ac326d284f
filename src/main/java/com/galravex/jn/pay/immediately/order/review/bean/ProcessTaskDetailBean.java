/*
 * Gathers the data for one process task: audit totals, past opinions, pass and fail routes,
 * candidate handlers grouped under string keys, and the task id used when moving the task on.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：流程详细信息
 */
public class ProcessTaskDetailBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    // 能否执行下面的审批
    public boolean isEnoughMoney;

    // 审核数据
    public AuditDataBean auditDataList;
    // 审核意见
    public ArrayList<AuditOpinionsBean> auditOpinions = new ArrayList<>();

    // 路由节点 通过 规则
    public ArrayList<NextRouterBean> nextRouterTrue = new ArrayList<>();
    // 路由节点 不通过 规则
    public ArrayList<NextRouterBean> nextRouterfalse = new ArrayList<>();

    // 路由节点对应的用户
    public HashMap<String, ArrayList<NextDealerBean>> nextDealerList = new HashMap<>();

    // 审核金额
    public boolean exceed;
    // 审核类型 0：日审核 1：月审核
    public int auditType;
    // 审核的地域
    public String regionName;
    // 任务ID（调用流转时用）
    public String taskId;
}
