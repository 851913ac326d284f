/*
 * Lists bound factory staff, one row per bean, with a left button that pauses or recovers the
 * member depending on the bean's status and a right button that unbinds. Pause and recover send
 * their code straight through httpRequest. Unbind first shows a PublicDialog warning that the step
 * can't be undone and sends 4 from its left button. httpRequest builds a userId and status map,
 * runs YytEmployeeCheckRequest.execLogic with it, and passes the returned code and message to the
 * hosting YytEmployeeInfoManageActivity's callBack.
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

/**
 * 工厂员工管理列表适配器
 */
public class YytFactoryEmployeeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
	/**
	 * Typed as the activity so httpRequest can reach its callBack; the constructor cast throws
	 * ClassCastException for any other Context.
	 */
	private YytEmployeeInfoManageActivity context;
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryEmployeeList;

	public YytFactoryEmployeeAdapter(Context context, List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryEmployeeList) {
		this.context =  (YytEmployeeInfoManageActivity)context;
		this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.factoryEmployeeList = factoryEmployeeList;
	}

	public int getCount() {
		return this.factoryEmployeeList.size();
	}

	public Object getItem(int position) {
		return this.factoryEmployeeList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final YytEmployeeManageBean.StayCheckStaffNewBean bean = YytFactoryEmployeeAdapter.this.factoryEmployeeList.get(position);
		ViewHolder holder;
		// A fresh row is inflated and its five views are cached in the tag; a recycled row takes
		// the same holder back from getTag.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.item_employee_info, null);
			holder.tvUserName = (TextView)convertView.findViewById(R.id.account_name_tv);
			holder.tvRealName = (TextView)convertView.findViewById(R.id.user_name_tv);
			holder.tvPhoneNumber = (TextView)convertView.findViewById(R.id.phone_number_tv);
			holder.btPause = (Button)convertView.findViewById(R.id.left_btn);
			holder.btUnbind = (Button)convertView.findViewById(R.id.rignt_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The left button switches between the two codes handled here. Status 3 shows recover and
		// sends 1, and status 1 shows pause and sends 3. Other statuses hide this button.
		holder.btPause.setVisibility(View.VISIBLE);
		// The VISIBLE reset just above is needed because a recycled row may have been hidden by
		// the last branch for an earlier bean; without it a status 1 or 3 row could stay
		// invisible.
		if(Integer.valueOf(bean.getStatus()).intValue() == 3) {
			holder.btPause.setText(YytFactoryEmployeeAdapter.this.context.getResources().getString(R.string.pay_recover));
			holder.btPause.setTextColor(YytFactoryEmployeeAdapter.this.context.getResources().getColor(R.color.pay_green_item_btn));
			holder.btPause.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
			// Each shown branch attaches a new listener, replacing the one a recycled row had, so
			// the code sent matches this bean's current status.
			holder.btPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YytFactoryEmployeeAdapter.this.httpRequest(bean, 1);
				}
			});
		} else if(Integer.valueOf(bean.getStatus()).intValue() == 1) {
			holder.btPause.setText(YytFactoryEmployeeAdapter.this.context.getResources().getString(R.string.pay_pause));
			holder.btPause.setTextColor(YytFactoryEmployeeAdapter.this.context.getResources().getColor(R.color.pay_orange_item_btn));
			holder.btPause.setBackgroundResource(R.drawable.selecter_employee_manage_orange_btn);
			holder.btPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YytFactoryEmployeeAdapter.this.httpRequest(bean, 3);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the row layout doesn't shift
			// between statuses.
			holder.btPause.setVisibility(View.INVISIBLE);
		}
		// The unbind listener is the same for every status, so it is set outside the branches.
		holder.btUnbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YytFactoryEmployeeAdapter.this.showAlertDialog(bean);
			}
		});
		holder.tvUserName.setText(bean.getLoginNo());
		holder.tvRealName.setText(bean.getName());
		holder.tvPhoneNumber.setText(bean.getPhoneNo());
		return convertView;
	}

	static class ViewHolder {
		TextView tvUserName;
		TextView tvRealName;
		TextView tvPhoneNumber;
		Button btPause;
		Button btUnbind;
	}

	/**
	 * 显示解除绑定店员弹框.
	 * @param bean
	 */
	protected void showAlertDialog(final YytEmployeeManageBean.StayCheckStaffNewBean bean) {
		final PublicDialog dialog = new PublicDialog(this.context);
		dialog.setContent("本操作为不可逆操作,您确定要解除绑定吗?");
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				YytFactoryEmployeeAdapter.this.httpRequest(bean, 4);
			}
		});
		dialog.showDialog();
	}

	/**
	 * 执行业务流程.
	 * @param bean
	 * @param state
	 */
	private void httpRequest(final YytEmployeeManageBean.StayCheckStaffNewBean bean, final int state) {
		// For example userId 25 with a pause tap gives the map userId="25" and status="3".
		HashMap<String, String> params = new HashMap();
		params.put("userId", bean.getUserId() + "");
		params.put("status", state + "");
		// The callback forwards return_code and return_msg unchanged; the adapter does not touch
		// its own list, so any change to the rows depends on what the activity does in callBack.
		YytEmployeeCheckRequest request = new YytEmployeeCheckRequest(this.context, new YytEmployeeCheckRequest.CallBack() {
			@Override
			public void callBack(String return_code, String return_msg) {
				context.callBack(return_code, return_msg);
			}
		});
		request.execLogic(params);
	}
}
