package com.galravex.jn.pay.immediately.order.review.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.jn.pay.immediately.order.review.bean.NextDealerBean;
import com.galravex.jnkcxt.R;

import java.util.List;

/**
 * 审批人选择列表：每行一个下一步处理人的姓名，当前选中的处理人（USER_ID 相同）带勾。
 */
public class SprAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NextDealerBean> list;
	private String selectedUserId;

	public SprAdapter(Context context, List<NextDealerBean> list, String selectedUserId) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.selectedUserId = selectedUserId;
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
		NextDealerBean bean = list.get(position);
		holder.tvName.setText(bean.USER_NAME);
		boolean selected = selectedUserId != null && selectedUserId.equals(bean.USER_ID);
		holder.ivChecked.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		ImageView ivChecked;
	}
}
