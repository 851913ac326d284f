/*
 * Wraps one page of report detail rows together with its paging counts: page size, total records,
 * page number and total pages.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 描述：流程所携带的表单信息
 */
public class OrderDetailListBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    public int pageSize;// 每页的记录数
    public int totalCount;// 总记录数
    public int pageNo;// 第几页
    public int totalPages;// 总页数
    /**
     * Not initialised, so it stays null until filled.
     */
    public ArrayList<OrderDetailBean> result;
}
