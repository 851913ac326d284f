/*
 * Binds a list of staff beans to rows that show the login number, name and phone, each row with a
 * status button and an unbind button. getView reuses rows through ViewHolder, then sets the status
 * button's label, colors and click action from the bean's status. Both buttons end in httpRequest,
 * which posts the bean's userId with a target status through YytEmployeeCheckRequest and passes
 * the server's state and message back to the owning activity's callBack.
 */
package com.galravex.jn.pay.immediately.employee.manage.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.employee.manage.activity.YytEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.YytEmployeeManageBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.YytEmployeeCheckRequest;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

public class YytJoinEmployeeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> joinEmployeeList;
	/**
	 * Held as the concrete activity so httpRequest can call its callBack; the constructor's cast
	 * throws ClassCastException if any other kind of Context is passed.
	 */
	private YytEmployeeInfoManageActivity context;

	
	public YytJoinEmployeeAdapter(Context context, List<YytEmployeeManageBean.StayCheckStaffNewBean> joinEmployeeList) {
		this.context = (YytEmployeeInfoManageActivity) context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference, not copied, so later changes to it appear only after
		// notifyDataSetChanged is called on this adapter.
		this.joinEmployeeList = joinEmployeeList;
	}

	@Override
	public int getCount() {
		return joinEmployeeList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.joinEmployeeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow position, so a bean's id changes when rows before it are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final YytEmployeeManageBean.StayCheckStaffNewBean bean = this.joinEmployeeList.get(position);
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// and its child views are cached once; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_employee_info, null);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.account_name_tv);
			holder.tvRealName = (TextView) convertView.findViewById(R.id.user_name_tv);
			holder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.phone_number_tv);
			holder.btPause =  (Button) convertView.findViewById(R.id.left_btn);
			holder.btUnbind = (Button) convertView.findViewById(R.id.rignt_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// status 3: paused, offer recover; status 1: active, offer pause
		holder.btPause.setVisibility(View.VISIBLE);
		if (Integer.valueOf(bean.getStatus()) == 3) {
			holder.btPause.setText(context.getResources().getString(R.string.pay_recover));
			holder.btPause.setTextColor(context.getResources().getColor(R.color.pay_green_item_btn));
			holder.btPause.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
			// Listeners are replaced on each bind so that a recycled button acts on the current
			// bean, which the final local captures.
			holder.btPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					httpRequest(bean,1);
				}
			});
		}else if (Integer.valueOf(bean.getStatus()) == 1) {
			holder.btPause.setText(context.getResources().getString(R.string.pay_pause));
			holder.btPause.setTextColor(context.getResources().getColor(R.color.pay_orange_item_btn));
			holder.btPause.setBackgroundResource(R.drawable.selecter_employee_manage_orange_btn);
			holder.btPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					httpRequest(bean, 3);
				}
			});
		}else{
			// Any status other than 1 or 3 hides the button, but INVISIBLE still keeps its space
			// in the row layout.
			holder.btPause.setVisibility(View.INVISIBLE);
		}

		
		// Unbinding goes through a confirmation dialog first, not straight to the server.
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
	 * Only the dialog's left button gets a listener here, and it sends status 4 for this bean.
	 */
	protected void showAlertDialog(final YytEmployeeManageBean.StayCheckStaffNewBean bean) {
		PublicDialog dialog = new PublicDialog(this.context);
		dialog.setContent("本操作为不可逆操作,您确定要解除绑定吗?");
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpRequest(bean, 4);
			}
		});
		dialog.showDialog();
	}

	/**
	 * Values are sent as strings. For example, a bean with userId 42 on a status-1 row yields
	 * {"userId":"42","status":"3"}. A new request object is created on each tap, and its result
	 * goes straight to the activity's callBack.
	 */
	private void httpRequest(YytEmployeeManageBean.StayCheckStaffNewBean bean,int state) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", ""+bean.getUserId());
		params.put("status", ""+state);
		YytEmployeeCheckRequest request = new YytEmployeeCheckRequest(context,
				new YytEmployeeCheckRequest.CallBack() {
			@Override
			public void callBack(String state, String message) {
				context.callBack(state,message);
			}
		});
		request.execLogic(params);
	}

	/**
	 * Stored in each row's tag so findViewById runs only when a row is first inflated, not on
	 * every bind.
	 */
	static class ViewHolder{
		TextView tvUserName;
		TextView tvRealName;
		TextView tvPhoneNumber;
		Button btPause;
		Button btUnbind;
	}
	
	
}
