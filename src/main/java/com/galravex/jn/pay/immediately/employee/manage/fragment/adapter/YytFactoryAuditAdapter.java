/*
 * Lists factory staff waiting for review, one row per bean, each with agree and reject buttons
 * that send a status code for that member. Agree calls httpRequest with 1 at once, while reject
 * first opens a PublicDialog and sends 6 only from its left button. httpRequest puts userId and
 * status as strings into a map and hands it to YytEmployeeCheckRequest.execLogic. It then relays
 * the returned code and message to the hosting activity's callBack. The constructor casts the
 * context to YytEmployeeInfoManageActivity, so the adapter works only inside that activity.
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
 * 工厂员工审核适配器
 */
public class YytFactoryAuditAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
	/**
	 * Held by reference and read on each getCount and getView call, so changes the owner makes to
	 * this list show after notifyDataSetChanged; it must not be null, since getCount calls size()
	 * on it.
	 */
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryAuditList;

	private YytEmployeeInfoManageActivity context;

	public YytFactoryAuditAdapter(Context context, List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryAuditList) {
		this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.factoryAuditList = factoryAuditList;
		// Any other Context type throws ClassCastException here; the cast type is what provides
		// the callBack used by httpRequest.
		this.context =  (YytEmployeeInfoManageActivity)context;
	}

	public int getCount() {
		return this.factoryAuditList.size();
	}

	public Object getItem(int position) {
		return this.factoryAuditList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final YytEmployeeManageBean.StayCheckStaffNewBean bean = YytFactoryAuditAdapter.this.factoryAuditList.get(position);
		ViewHolder holder;
		// A null convertView is inflated once and its five views are cached in a ViewHolder tag; a
		// recycled row reuses that holder and skips findViewById.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.item_employee_info, null);
			holder.tvUserName = (TextView)convertView.findViewById(R.id.account_name_tv);
			holder.tvRealName = (TextView)convertView.findViewById(R.id.user_name_tv);
			holder.tvPhoneNumber = (TextView)convertView.findViewById(R.id.phone_number_tv);
			holder.btReject = (Button)convertView.findViewById(R.id.left_btn);
			holder.btAgree = (Button)convertView.findViewById(R.id.rignt_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Text, colours and listeners are set on every bind, not only on inflation, because a
		// recycled row still carries the listeners of the bean it showed before.
		holder.btAgree.setText(YytFactoryAuditAdapter.this.context.getResources().getString(R.string.pay_agree));
		holder.btAgree.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
		holder.btAgree.setTextColor(YytFactoryAuditAdapter.this.context.getResources().getColor(R.color.pay_green_item_btn));
		holder.btReject.setText(YytFactoryAuditAdapter.this.context.getResources().getString(R.string.pay_reject));
		holder.btReject.setBackgroundResource(R.drawable.selecter_employee_manage_red_btn);
		holder.btReject.setTextColor(YytFactoryAuditAdapter.this.context.getResources().getColor(R.color.pay_red_item_btn));
		holder.btAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YytFactoryAuditAdapter.this.httpRequest(bean, 1);
			}
		});
		holder.btReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YytFactoryAuditAdapter.this.showAlertDenyDialog(bean);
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
		Button btAgree;
		Button btReject;
	}

	/**
	 * 显示不同意该员工弹框.
	 * @param bean
	 */
	protected void showAlertDenyDialog(final YytEmployeeManageBean.StayCheckStaffNewBean bean) {
		// The prompt names this bean's member, and only the left button is given a handler here,
		// so that press is the only path that sends code 6.
		PublicDialog dialog = new PublicDialog(this.context);
		dialog.setContent("是否拒绝此店员:" + bean.getName() + "?");
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpRequest(bean, 6);
			}
		});
		dialog.showDialog();
	}

	/**
	 * 执行业务流程.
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
		// String concatenation turns the id and code into text, for example userId 25 with a
		// reject gives userId="25" and status="6".
		params.put("userId", bean.getUserId() + "");
		params.put("status", state + "");
		request.execLogic(params);
	}
}
