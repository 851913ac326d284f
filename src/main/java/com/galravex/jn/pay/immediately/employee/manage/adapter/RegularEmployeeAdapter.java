/*
 * Lists employees with a left button whose label, color and action follow the bean's status, and a
 * right button that unbinds after confirmation. For status 3 the left button shows pay_recover in
 * green and sends status 1. For status 1 it shows pay_pause in orange and sends status 3. The
 * right button opens a dialog whose left button sends status 4. Every path ends in httpRequest,
 * which sends userId, userOrgId and the new status through EmployeeCheckRequest and forwards the
 * reply to the activity's callBack.
 */
package com.galravex.jn.pay.immediately.employee.manage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.employee.manage.activity.EmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeCheckRequest;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 正式员工
 */
public class RegularEmployeeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<EmployeeInfoBean> data;
	/**
	 * Concrete activity type so replies reach its callBack; the constructor cast fails with
	 * ClassCastException for other contexts.
	 */
	private EmployeeInfoManageActivity context;

	public RegularEmployeeAdapter(Context context, List<EmployeeInfoBean> data) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.context = (EmployeeInfoManageActivity) context;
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final EmployeeInfoBean bean = data.get(position);
		// Rows are inflated only when no recycled view is offered; the holder tag then saves
		// repeated findViewById calls on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_employee_info, null);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.account_name_tv);
			holder.tvRealName = (TextView) convertView
					.findViewById(R.id.user_name_tv);
			holder.tvPhoneNumber = (TextView) convertView
					.findViewById(R.id.phone_number_tv);
			holder.btPause = (Button) convertView.findViewById(R.id.left_btn);
			holder.btUnbind = (Button) convertView.findViewById(R.id.rignt_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The status picks which request the left button sends. For example a bean with status 3
		// gets the recover label and sends 1, and one with status 1 gets the pause label and sends
		// 3, so each tap switches between those two values.
		if (bean.getStatus() == 3) {
			holder.btPause.setText(context.getResources().getString(R.string.pay_recover));
			holder.btPause.setTextColor(context.getResources().getColor(R.color.pay_green_item_btn));
			holder.btPause.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
			holder.btPause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					httpRequest(bean, 1);
				}
			});
		} else if (bean.getStatus() == 1) {
			holder.btPause.setText(context.getResources().getString(R.string.pay_pause));
			holder.btPause.setTextColor(context.getResources().getColor(R.color.pay_orange_item_btn));
			holder.btPause.setBackgroundResource(R.drawable.selecter_employee_manage_orange_btn);
			holder.btPause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					httpRequest(bean, 3);
				}
			});
		}
		// The unbind listener is set for every status and always goes through the confirmation
		// dialog.
		holder.btUnbind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAlertDialog(bean);
			}
		});
		holder.tvUserName.setText(bean.getLoginNo());
		holder.tvRealName.setText(bean.getName());
		holder.tvPhoneNumber.setText(bean.getPhoneNo());
		return convertView;
	}

	/**
	 * 弹出提示框
	 * 
	 * @param bean
	 */
	protected void showAlertDialog(EmployeeInfoBean bean) {
		PublicDialog dialog = new PublicDialog(context);
		// The warning says the unbind cannot be undone, which is why this action is confirmed
		// while pause and recover are not.
		dialog.setContent("本操作为不可逆操作,您确定要解除绑定吗?");
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left dialog button sends status 4 for the bean passed to this dialog.
				httpRequest(bean, 4);
			}
		});
		dialog.showDialog();
	}

	/**
	 * 请求网络
	 * 
	 * @param bean
	 * @param state
	 */
	protected void httpRequest(EmployeeInfoBean bean, int state) {
		// Uses the same request class as AuthstrEmployeeAdapter, so both lists differ only in the
		// status values they send; replies go to the activity unchanged.
		new EmployeeCheckRequest(context, new EmployeeCheckRequest.CallBack() {

			@Override
			public void callBack(String code, String msg) {
				context.callBack(code, msg);
			}
		}).execLogic(new HashMap<String, String>() {
			/**
			 * 网络请求所需参数
			 */
			private static final long serialVersionUID = 1L;

			{
				// userId and userOrgId come from the bean, and state is sent as text, for example
				// "3" for a pause.
				put("userId", bean.getUserId());
				put("userOrgId", bean.userOrgId);
				put("status", state + "");
			}
		});
	}

	/**
	 * Static holder kept as each row's tag; btPause and btUnbind map to the layout's left and
	 * right buttons.
	 */
	static class ViewHolder {
		TextView tvUserName;
		TextView tvRealName;
		TextView tvPhoneNumber;
		Button btPause;
		Button btUnbind;
	}
}
