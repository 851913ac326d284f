/*
 * Page type for work order lists; BasePageBean supplies paging and results.
 */
package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BasePageBean;

/**
 * 描述：工单列表的一页（GetOrderRequest 的返回）：result 为本页工单，totalPages 为总页数
 */
public class OrderListBean extends BasePageBean<OrderBean> {
	private static final long serialVersionUID = 1L;
}
