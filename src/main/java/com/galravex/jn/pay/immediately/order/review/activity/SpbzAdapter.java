/*
 * Lists approval steps by nextActName and checks the one whose nextActId equals the id given at
 * construction.
 */
package com.galravex.jn.pay.immediately.order.review.activity;

import android.content.Context;

import com.galravex.jn.pay.immediately.order.review.bean.NextRouterBean;

import java.util.List;

/**
 * 审批步骤选择列表：每行一个路由节点的名称，当前选中的节点（nextActId 相同）带勾。
 */
public class SpbzAdapter extends SelectListAdapter<NextRouterBean> {
	private String selectedActId;

	public SpbzAdapter(Context context, List<NextRouterBean> list, String selectedActId) {
		super(context, list);
		// Fixed for the adapter's life; no setter changes the checked row.
		this.selectedActId = selectedActId;
	}

	@Override
	protected String getName(NextRouterBean bean) {
		return bean.nextActName;
	}

	@Override
	protected boolean isChecked(NextRouterBean bean) {
		// A null id checks no row.
		return selectedActId != null && selectedActId.equals(bean.nextActId);
	}
}
