/*
 * Page type for message lists; BasePageBean supplies the paging fields and the result list.
 */
package com.galravex.jn.pay.immediately.message.board.bean;

import com.galravex.frame.global.BasePageBean;

/**
 * 留言列表的一页（GetMessageListRequest 的返回）：result 为本页留言，totalPages 为总页数
 */
public class MessageListBean extends BasePageBean<MessageBean> {

	private static final long serialVersionUID = 1L;
}
