/*
 * Base for single-choice lists. BaseListAdapter creates a ViewHolder for each row through
 * createHolder and fills it in bindView. A subclass supplies only the name of an item and whether
 * it is checked, so each row binds its name and shows or hides its tick.
 */
package com.galravex.jn.pay.immediately.order.review.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.ui.adapter.BaseListAdapter;
import com.galravex.jnkcxt.R;

import java.util.List;

/**
 * 单选列表（布局 pay_item_order_menu_select）：每行一个名称，选中的一项带勾；
 * 子类只给出每项的名称和是否选中。
 */
public abstract class SelectListAdapter<T> extends BaseListAdapter<T, SelectListAdapter.ViewHolder> {

	protected SelectListAdapter(Context context, List<T> list) {
		super(context, list, R.layout.pay_item_order_menu_select);
	}

	/** 行中显示的名称。 */
	protected abstract String getName(T item);

	/** 该项是否为当前选中项（带勾）。 */
	protected abstract boolean isChecked(T item);

	@Override
	protected ViewHolder createHolder(View row) {
		ViewHolder holder = new ViewHolder();
		holder.tvName = (TextView) row.findViewById(R.id.tv_pay_item_select_name);
		holder.ivChecked = (ImageView) row.findViewById(R.id.iv_pay_item_select_checked);
		return holder;
	}

	@Override
	protected void bindView(ViewHolder holder, T item) {
		holder.tvName.setText(getName(item));
		// INVISIBLE rather than GONE keeps the tick's space, so the names line up in every row.
		holder.ivChecked.setVisibility(isChecked(item) ? View.VISIBLE : View.INVISIBLE);
	}

	protected static class ViewHolder {
		TextView tvName;
		ImageView ivChecked;
	}
}
