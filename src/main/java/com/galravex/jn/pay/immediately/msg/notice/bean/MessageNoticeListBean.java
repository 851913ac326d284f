/*
 * Page type for notice lists; BasePageBean supplies the paging fields and the result list.
 */
package com.galravex.jn.pay.immediately.msg.notice.bean;

import com.galravex.frame.global.BasePageBean;

/**
 * 消息公告列表的一页（GetMessageNoticeRequest 的返回）：result 为本页公告，totalPages 为总页数
 */
public class MessageNoticeListBean extends BasePageBean<MessageNoticeBean> {

	private static final long serialVersionUID = 1L;
}
