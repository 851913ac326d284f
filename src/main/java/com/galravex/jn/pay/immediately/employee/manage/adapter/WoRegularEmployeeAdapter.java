/*
 * Binds a list of WoEmployeeStaffBean rows into item_employee_info views for a ListView, filling
 * each row's login number, name and phone. Each row's status chooses the left button's label,
 * colors and the status it will request. Both the left button and the unbind confirmation go
 * through httpRequest, which sends the row's userId and a target status through
 * WoEmployeeCheckLogic. The result is passed on to the hosting WoEmployeeInfoManageActivity's
 * callBack. The constructor casts its Context to that activity, so the adapter must be created
 * from it.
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

import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.employee.manage.activity.WoEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.WoEmployeeStaffBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.WoEmployeeCheckLogic;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

public class WoRegularEmployeeAdapter extends BaseAdapter {

	/**
	 * Kept as the concrete activity type so getView can read resources and httpRequest can pass
	 * results to its callBack.
	 */
	private WoEmployeeInfoManageActivity context;
	/**
	 * The caller's list reference, read directly by getCount, getItem and getView; later changes
	 * to it show up only after the adapter is notified.
	 */
	private List<WoEmployeeStaffBean> data;
	private LayoutInflater mInflater;

	public WoRegularEmployeeAdapter(Context context, List<WoEmployeeStaffBean> data) {
		// Throws ClassCastException if the Context is anything other than
		// WoEmployeeInfoManageActivity.
		this.context = (WoEmployeeInfoManageActivity) context;
		this.data = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is just the position, so it changes whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final WoEmployeeStaffBean bean = data.get(position);
		// View-holder pattern: a new row is inflated and its children looked up once, then cached
		// in the tag; a recycled row reads them back with getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_employee_info, null);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.account_name_tv);
			viewHolder.tvRealName = (TextView) convertView.findViewById(R.id.user_name_tv);
			viewHolder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.phone_number_tv);
			viewHolder.btnPause = (Button) convertView.findViewById(R.id.left_btn);
			viewHolder.btnUnbind = (Button) convertView.findViewById(R.id.rignt_btn);
			viewHolder.ivRow = (ImageView) convertView.findViewById(R.id.wo_employee_item_row);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For example, status "3" gives the recover label in green and a click requests "1";
		// status "1" gives the pause label in orange and a click requests "3".
		if (bean.getStatus().equals("3")) {// 暂停状态,恢复,解除绑定
			viewHolder.btnPause.setText(context.getResources().getString(R.string.pay_recover));
			viewHolder.btnPause.setTextColor(context.getResources().getColor(R.color.pay_green_item_btn));
			viewHolder.btnPause.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
			viewHolder.btnPause.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The listener captures this position's final bean; rebinding a recycled view
					// replaces it with one for the new row.
					httpRequest(bean, "1");
				}
			});
		} else if (bean.getStatus().equals("1")) {// 激活状态,暂停,解除绑定
			viewHolder.btnPause.setText(context.getResources().getString(R.string.pay_pause));
			viewHolder.btnPause.setTextColor(context.getResources().getColor(R.color.pay_orange_item_btn));
			viewHolder.btnPause.setBackgroundResource(R.drawable.selecter_employee_manage_orange_btn);
			viewHolder.btnPause.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					httpRequest(bean, "3");
				}
			});
		}
		viewHolder.ivRow.setVisibility(View.VISIBLE);
		viewHolder.btnUnbind.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Unbinding goes through a confirmation dialog first, not straight to the request.
				showAlertDialog(bean);
			}
		});
		// Both buttons are made INVISIBLE after their listeners are set, so as bound here the row
		// shows only the three text fields and the arrow image.
		viewHolder.btnUnbind.setVisibility(View.INVISIBLE);
		viewHolder.btnPause.setVisibility(View.INVISIBLE);
		viewHolder.tvUserName.setText(bean.getLoginNo());
		viewHolder.tvRealName.setText(bean.getName());
		viewHolder.tvPhoneNumber.setText(bean.getPhoneNo());
		return convertView;
	}
	
	/**
	 * Only the dialog's left button gets a handler, and it requests status "4" for this row; the
	 * content text warns that the action cannot be undone.
	 */
	protected void showAlertDialog(final WoEmployeeStaffBean bean) {
		PublicDialog publicDialog = new PublicDialog(context);
		publicDialog.setContent("本操作为不可逆操作,您确定要解除绑定吗?");
		publicDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {			
			@Override
			public void onClick(View v) {
				httpRequest(bean, "4");
			}
		});
		publicDialog.showDialog();
	}
	
	/**
	 * A new WoEmployeeCheckLogic is built on every call; its callback's state and message are
	 * passed unchanged to the activity, and that callback parameter hides this method's own state
	 * argument.
	 */
	protected void httpRequest(final WoEmployeeStaffBean bean, String state) {
		WoEmployeeCheckLogic request = new WoEmployeeCheckLogic(context, new WoEmployeeCheckLogic.CallBack() {			
			@Override
			public void callBack(String state, String message) {
				context.callBack(state, message);
			}
		});
		HashMap<String,String> reqValues = new HashMap<String,String>();
		// String concatenation turns the id into text, e.g. 42 becomes "42".
		reqValues.put("userId", bean.getUserId()+"");
		reqValues.put("status", state);
		request.execLogic(reqValues);
	}
	
	/**
	 * Static, so cached rows hold no reference to the adapter; one instance per inflated row view.
	 */
	static class ViewHolder {
		TextView tvUserName;
		TextView tvRealName;
		TextView tvPhoneNumber;
		Button btnPause;
		Button btnUnbind;
		ImageView ivRow;
	}
}
