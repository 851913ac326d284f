package com.galravex.jn.pay.immediately.order.review.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 描述：工单列表的一页（GetOrderRequest 的返回）
 */
public class OrderListBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private ArrayList<OrderBean> result;// 本页工单
	private int totalPages;// 总页数

	public ArrayList<OrderBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<OrderBean> result) {
		this.result = result;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
