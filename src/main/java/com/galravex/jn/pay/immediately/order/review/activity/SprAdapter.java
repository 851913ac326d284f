/*
 * Lists next handlers by USER_NAME and checks the one whose USER_ID equals the id given at
 * construction.
 */
package com.galravex.jn.pay.immediately.order.review.activity;

import android.content.Context;

import com.galravex.jn.pay.immediately.order.review.bean.NextDealerBean;

import java.util.List;

/**
 * 审批人选择列表：每行一个下一步处理人的姓名，当前选中的处理人（USER_ID 相同）带勾。
 */
public class SprAdapter extends SelectListAdapter<NextDealerBean> {
	private String selectedUserId;

	public SprAdapter(Context context, List<NextDealerBean> list, String selectedUserId) {
		super(context, list);
		// Fixed for the adapter's life; no setter changes the checked row.
		this.selectedUserId = selectedUserId;
	}

	@Override
	protected String getName(NextDealerBean bean) {
		return bean.USER_NAME;
	}

	@Override
	protected boolean isChecked(NextDealerBean bean) {
		// A null id checks no row.
		return selectedUserId != null && selectedUserId.equals(bean.USER_ID);
	}
}
