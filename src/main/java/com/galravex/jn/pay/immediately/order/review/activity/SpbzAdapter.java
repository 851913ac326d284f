package com.galravex.jn.pay.immediately.order.review.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.jn.pay.immediately.order.review.bean.NextRouterBean;
import com.galravex.jnkcxt.R;

import java.util.List;

/**
 * 审批步骤选择列表：每行一个路由节点的名称，当前选中的节点（nextActId 相同）带勾。
 */
public class SpbzAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NextRouterBean> list;
	private String selectedActId;

	public SpbzAdapter(Context context, List<NextRouterBean> list, String selectedActId) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.selectedActId = selectedActId;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_item_order_menu_select, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_pay_item_select_name);
			holder.ivChecked = (ImageView) convertView.findViewById(R.id.iv_pay_item_select_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NextRouterBean bean = list.get(position);
		holder.tvName.setText(bean.nextActName);
		boolean selected = selectedActId != null && selectedActId.equals(bean.nextActId);
		holder.ivChecked.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		ImageView ivChecked;
	}
}
