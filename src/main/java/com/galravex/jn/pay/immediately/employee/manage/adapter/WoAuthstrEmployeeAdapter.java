/*
 * Shows a read-only list of WoEmployeeStaffBean entries, each with login number, name and phone.
 * getView reuses the shared employee row layout, hides both action buttons and shows the row image
 * instead, so rows carry no action handlers here. The context is used only for resources.
 */
package com.galravex.jn.pay.immediately.employee.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.jn.pay.immediately.employee.manage.activity.WoEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.WoEmployeeStaffBean;
import com.galravex.jnkcxt.R;

import java.util.List;

public class WoAuthstrEmployeeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<WoEmployeeStaffBean> data;
	/**
	 * Must be a WoEmployeeInfoManageActivity because of the constructor cast, although only its
	 * resources are read.
	 */
	private WoEmployeeInfoManageActivity context;

	public WoAuthstrEmployeeAdapter(Context context,
                                    List<WoEmployeeStaffBean> data) {
		// The cast runs before any field is set, so a wrong context fails before the inflater is
		// fetched.
		this.context = (WoEmployeeInfoManageActivity) context;
		this.data = data;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final WoEmployeeStaffBean bean = data.get(position);
		// A missing convertView leads to inflation and a holder tag that also caches
		// wo_employee_item_row, a view the other adapters never touch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_employee_info, null);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.account_name_tv);
			holder.tvRealName = (TextView) convertView
					.findViewById(R.id.user_name_tv);
			holder.tvPhoneNumber = (TextView) convertView
					.findViewById(R.id.phone_number_tv);
			holder.btReject = (Button) convertView.findViewById(R.id.left_btn);
			holder.btAgree = (Button) convertView.findViewById(R.id.rignt_btn);
			holder.ivRow = (ImageView) convertView
					.findViewById(R.id.wo_employee_item_row);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The buttons are styled even though they are hidden on the next lines.
		holder.btAgree.setText(context.getResources().getString(R.string.pay_agree));
		holder.btAgree.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
		holder.btAgree.setTextColor(context.getResources().getColor(R.color.pay_green_item_btn));
		holder.btReject.setText(context.getResources().getString(R.string.pay_reject));
		holder.btReject.setBackgroundResource(R.drawable.selecter_employee_manage_red_btn);
		holder.btReject.setTextColor(context.getResources().getColor(R.color.pay_red_item_btn));
		
		// INVISIBLE keeps the buttons' space in the row, unlike GONE, so the text fields stay
		// where they sit in the other lists.
		holder.btReject.setVisibility(View.INVISIBLE);
		holder.btAgree.setVisibility(View.INVISIBLE);
		// Set on every bind because the row image is only made visible here.
		holder.ivRow.setVisibility(View.VISIBLE);

		// The bean's getters fill the three text views in the same order as the other adapters.
		holder.tvUserName.setText(bean.getLoginNo());
		holder.tvRealName.setText(bean.getName());
		holder.tvPhoneNumber.setText(bean.getPhoneNo());
		return convertView;
	}

	/**
	 * Static holder stored as each row's tag, with the extra ImageView for the row image.
	 */
	static class ViewHolder {
		TextView tvUserName;
		TextView tvRealName;
		TextView tvPhoneNumber;
		Button btAgree;
		Button btReject;
		ImageView ivRow;
	}

}
