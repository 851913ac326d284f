/*
 * Binds work-order rows to the item layout of the order list, reading from the list passed to the
 * constructor, which it keeps by reference. A caller that edits that list and then calls
 * notifyDataSetChanged sees the change in the rows. Rows reuse recycled views through a ViewHolder
 * kept in each view's tag.
 */
package com.galravex.jn.pay.immediately.order.review.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravex.jn.pay.immediately.order.review.bean.OrderBean;
import com.galravex.jnkcxt.R;

import java.util.List;

@SuppressLint("InflateParams")
public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderBean> list;
	private LayoutInflater miInflater;
	
	public OrderListAdapter(Context context, List<OrderBean> list) {
		this.list = list;
		miInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, since the rows carry no stable id of their own.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final OrderBean bean = list.get(position);
		
		ViewHolder holder;
		
		if(convertView==null){
			// Inflated with no parent, so the layout params on the item layout's root are not
			// applied; the lint warning about this is suppressed.
			convertView = miInflater.inflate(R.layout.item_pay_order_review_list, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.pay_order_list_item_author_tv);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.pay_order_list_item_title_tv);
			holder.tvTime = (TextView) convertView.findViewById(R.id.pay_order_list_item_time_tv);
			holder.tvDepartment = (TextView) convertView.findViewById(R.id.pay_order_list_item_department_tv);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each label text is followed by its value, or by nothing when the field is null, so a
		// missing author still shows its label; the title below has no label.
		holder.tvName.setText(context.getString(R.string.pay_order_list_item_author)+(bean.startManName == null ? "" : bean.startManName));
		holder.tvTime.setText(context.getString(R.string.pay_order_list_item_time)+(bean.createTime == null ?  "" : bean.createTime));
		holder.tvTitle.setText(bean.desc == null ? "" : bean.desc);
		holder.tvDepartment.setText(context.getString(R.string.pay_order_list_item_department)+(bean.startManDeptName == null ? "" : bean.startManDeptName));
		return convertView;
	}
	
	/**
	 * Caches the four TextViews of one item view so that rebinding a recycled view skips
	 * findViewById.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvTitle;
		TextView tvTime;
		TextView tvDepartment;
	}


}
