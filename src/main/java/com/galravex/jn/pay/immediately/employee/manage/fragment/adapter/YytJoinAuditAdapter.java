/*
 * Shows join staff waiting for review as rows of login number, name and phone, each with agree on
 * the right button and reject on the left. Agree sends status 1 through httpRequest right away,
 * while reject opens a PublicDialog naming the member and sends 6 only from its left button.
 * httpRequest packs userId and status as strings and runs them through
 * YytEmployeeCheckRequest.execLogic. It then hands the returned code and message to the hosting
 * YytEmployeeInfoManageActivity's callBack.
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
 * 待审核店员
 */
public class YytJoinAuditAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Read on every getCount and getView call and must not be null, since getCount calls size() on
	 * it.
	 */
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> joinAuditList;

	private YytEmployeeInfoManageActivity context;

	public YytJoinAuditAdapter(Context context, List<YytEmployeeManageBean.StayCheckStaffNewBean> joinAuditList) {
		this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.joinAuditList = joinAuditList;
		// The context must be YytEmployeeInfoManageActivity or the cast throws; httpRequest relies
		// on its callBack.
		this.context =  (YytEmployeeInfoManageActivity)context;
	}

	@Override
	public int getCount() {
		return joinAuditList.size();
	}

	@Override
	public Object getItem(int position) {
		return  joinAuditList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below capture the bean at this position, not the bean a
		// recycled row showed earlier.
		final YytEmployeeManageBean.StayCheckStaffNewBean bean =  YytJoinAuditAdapter.this.joinAuditList.get(position);
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.item_employee_info, null);
			holder.tvUserName = (TextView)convertView.findViewById(R.id.account_name_tv);
			holder.tvRealName = (TextView)convertView.findViewById(R.id.user_name_tv);
			holder.tvPhoneNumber = (TextView)convertView.findViewById(R.id.phone_number_tv);
			// left_btn holds reject and rignt_btn holds agree, the same placement as the factory
			// audit rows.
			holder.btReject = (Button)convertView.findViewById(R.id.left_btn);
			holder.btAgree = (Button)convertView.findViewById(R.id.rignt_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Button text, colours and listeners are reset on each bind since recycled rows keep
		// whatever an earlier bean set.
		holder.btAgree.setText( YytJoinAuditAdapter.this.context.getResources().getString(R.string.pay_agree));
		holder.btAgree.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
		holder.btAgree.setTextColor(YytJoinAuditAdapter.this.context.getResources().getColor(R.color.pay_green_item_btn));
		holder.btReject.setText(YytJoinAuditAdapter.this.context.getResources().getString(R.string.pay_reject));
		holder.btReject.setBackgroundResource(R.drawable.selecter_employee_manage_red_btn);
		holder.btReject.setTextColor(YytJoinAuditAdapter.this.context.getResources().getColor(R.color.pay_red_item_btn));
		holder.btAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YytJoinAuditAdapter.this.httpRequest(bean, 1);
			}
		});
		holder.btReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YytJoinAuditAdapter.this.showAlertDenyDialog(bean);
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
		Button btReject;
		Button btAgree;
	}

	/**
	 * 显示拒绝员工弹框.
	 * @param bean
	 */
	protected void showAlertDenyDialog(final YytEmployeeManageBean.StayCheckStaffNewBean bean) {
		PublicDialog dialog = new PublicDialog(this.context);
		// Only the left button is wired below, and that handler is the only place this adapter
		// sends code 6.
		dialog.setContent("是否拒绝此店员:" + bean.getName() + "?");
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				YytJoinAuditAdapter.this.httpRequest(bean, 6);
			}
		});
		dialog.showDialog();
	}

	/**
	 * 加盟商店员审核接口.
	 * @param bean
	 * @param state
	 */
	protected void httpRequest(final YytEmployeeManageBean.StayCheckStaffNewBean bean, final int state) {
		YytEmployeeCheckRequest request = new YytEmployeeCheckRequest(this.context, new YytEmployeeCheckRequest.CallBack() {
			@Override
			public void callBack(String return_code, String return_msg) {
				context.callBack(return_code, return_msg);
			}
		});
		HashMap<String, String> params = new HashMap();
		// For example userId 7 with agree yields userId="7" and status="1"; both values are
		// strings because the map is String to String.
		params.put("userId", bean.getUserId() + "");
		params.put("status", state + "");
		request.execLogic(params);
	}
}
