package com.galravex.jn.pay.immediately.msg.notice.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 消息公告列表的一页（GetMessageNoticeRequest 的返回）
 */
public class MessageNoticeListBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<MessageNoticeBean> result;// 本页公告
	private int totalPages;// 总页数

	public ArrayList<MessageNoticeBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<MessageNoticeBean> result) {
		this.result = result;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
