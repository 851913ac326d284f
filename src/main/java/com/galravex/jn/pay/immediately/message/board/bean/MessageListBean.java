package com.galravex.jn.pay.immediately.message.board.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 留言列表的一页（GetMessageListRequest 的返回）
 */
public class MessageListBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<MessageBean> result;// 本页留言
	private int totalPages;// 总页数

	public ArrayList<MessageBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<MessageBean> result) {
		this.result = result;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
