/*
 * Lists allocation groups, each row showing the group's allotted, distributed and remaining
 * amounts above an embedded list of its entries driven by a `HorizontalViewAdapter`. When an
 * entry's fee is edited, the child adapter calls `setUpFee`, which re-sums that group's total and
 * remaining amount and refreshes the list. `saveAllotInfo` first checks that every group's
 * distributed total equals its allotted fee to the cent. It then flattens the groups and entries
 * into row beans, serialises them to JSON, and runs `SaveAllotsInfoLogic` with the user's id and
 * name.
 */
package com.galravex.jn.pay.immediately.incentive.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravex.frame.tools.json.JsonUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.incentive.manage.bean.SaveAllotsBean;
import com.galravex.jn.pay.immediately.incentive.manage.bean.SaveAllotsRowsBean;
import com.galravex.jn.pay.immediately.incentive.manage.bean.SecondaryAllocationAllotsBean;
import com.galravex.jn.pay.immediately.incentive.manage.bean.SecondaryAllocationResultListBean;
import com.galravex.jn.pay.immediately.incentive.manage.logic.SaveAllotsInfoLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VerticalViewAdapter extends BaseAdapter {
	private Context context;
	private List<SecondaryAllocationResultListBean> resultList;
	/**
	 * Reassigned on every group bind, so it holds the adapter of the most recently bound row.
	 */
	public HorizontalViewAdapter horizontalAdapter;
	/**
	 * Rebuilt from scratch on each `getSaveRows` call.
	 */
	private List<SaveAllotsRowsBean> allotsRowsBean;

	public VerticalViewAdapter(Context context, List<SecondaryAllocationResultListBean> resultList) {
		this.context = context;
		this.resultList = resultList;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_item_secondary_allocation, null);
			holder.tvGroupName = (TextView) convertView.findViewById(R.id.yyt_group_name_tv);
			holder.tvAllotFee = (TextView) convertView.findViewById(R.id.yyt_allot_fee_tv);
			holder.tvSurplusFee = (TextView) convertView.findViewById(R.id.yyt_surplus_fee_tv);
			holder.tvTotalFee = (TextView) convertView.findViewById(R.id.yyt_total_fee_tv);
			holder.tvGroupId = (TextView) convertView.findViewById(R.id.yyt_group_id_tv);
			holder.horizontalView = (NoScrollListview) convertView.findViewById(R.id.horizontalView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvGroupName.setText(resultList.get(position).groupId3name);
		holder.tvAllotFee.setText(resultList.get(position).allotFee+"");
		holder.tvSurplusFee.setText(resultList.get(position).surplusFee+"");
		holder.tvTotalFee.setText(resultList.get(position).totalFee+"");
		holder.tvGroupId.setText("("+resultList.get(position).chnlCode+")");

		// A fresh child adapter is bound each time, so a recycled row shows this group's entries
		// and its fee edits report this position.
		initHorizontalView(holder.horizontalView, resultList.get(position).allots,position);

		return convertView;
	}

	class ViewHolder{
		public TextView tvGroupName;
		public TextView tvAllotFee;
		public TextView tvSurplusFee;
		public TextView tvTotalFee;
		public TextView tvGroupId;
		public NoScrollListview horizontalView;
	}

	/**
	 * For example, with an allotted fee of 100 and entries of 30.5 and 60, `totalFee` becomes 90.5
	 * and `surplusFee` becomes 9.5. The loop bound comes from the group's own allots list, while
	 * the values are read from the list passed in.
	 */
	public void setUpFee(List<SecondaryAllocationAllotsBean> allotsList,int verticalPosition){
		float sum = 0.0f;
		for(int i=0; i<resultList.get(verticalPosition).allots.size(); i++){
			sum = sum + allotsList.get(i).totalFee;
		}
		resultList.get(verticalPosition).totalFee = sum;
		float f = resultList.get(verticalPosition).allotFee-resultList.get(verticalPosition).totalFee;
		// `new BigDecimal(float)` keeps the float's exact binary value, so rounding half-up to two
		// places trims tails. For example, 100 - 90.3 evaluated in float gives about 9.699997,
		// which is stored as 9.7.
		BigDecimal b = new BigDecimal(f);
		resultList.get(verticalPosition).surplusFee = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		notifyDataSetChanged();
	}

	/**
	 * Nothing is sent when any group fails the check. Otherwise the request parameters are the
	 * user id, the user name and the JSON rows.
	 */
	public void saveAllotInfo(LoginPayBean payBean){
		if(checkInfo()){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", payBean.userId);
			params.put("userName", payBean.name);
			try {
				// Serialisation failure only prints the stack trace, and execution continues to
				// the logic call.
				params.put("rows", JsonUtil.beanToJson(getSaveRows()));
			} catch (IOException e) {
				e.printStackTrace();
			}

			SaveAllotsInfoLogic logic = new SaveAllotsInfoLogic(context);
			logic.execLogic(params);
		}

	}

	private boolean checkInfo(){
		// For example, a total of 99.999992 and an allotted fee of 100.0 both round to 10000 cents
		// and pass, while a total of 99.98 (9998 cents) stops the save.
		for(int i=0;i<resultList.size();i++){
			// Compared in cents, since the float sum of two-decimal amounts may miss by a last bit.
			// The first mismatching group is named in a dialog, and nothing is saved.
			if(Math.round(resultList.get(i).totalFee*100)!=Math.round(resultList.get(i).allotFee*100)){
				TipsTool.showDialogTips(context, "用户提示",resultList.get(i).groupId3name+"税前佣金总额和已分配总金额不相等，请核查！");
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds one row bean per group with amounts as strings, each row holding one bean per entry
	 * with its id, fee text and remark.
	 */
	private List<SaveAllotsRowsBean> getSaveRows() {
		allotsRowsBean = new ArrayList<>();
		for(int i=0;i<resultList.size();i++) {
			SaveAllotsRowsBean bean = new SaveAllotsRowsBean();
			bean.groupId3name=resultList.get(i).groupId3name;
			bean.allotFee=String.valueOf(resultList.get(i).allotFee);
			bean.totalFee=String.valueOf(resultList.get(i).totalFee);

			List<SaveAllotsBean> list = new ArrayList<>();
			for(int j=0;j<resultList.get(i).allots.size();j++) {
				SaveAllotsBean allotsBean = new SaveAllotsBean();
				allotsBean.id=resultList.get(i).allots.get(j).id;
				allotsBean.totalFee=String.valueOf(resultList.get(i).allots.get(j).totalFee);
				// A null remark is replaced with an empty string in the source entry itself, not
				// only in the outgoing bean.
				if(resultList.get(i).allots.get(j).remark==null){
					resultList.get(i).allots.get(j).remark="";
				}
				allotsBean.remark=resultList.get(i).allots.get(j).remark;
				list.add(allotsBean);
				bean.allots=list;
			}
			allotsRowsBean.add(bean);
		}

		return allotsRowsBean;
	}

	/**
	 * Binds the group's entries to its embedded list, passing this adapter and the group position
	 * so edits can call back into `setUpFee`.
	 */
	private void initHorizontalView(NoScrollListview horizontalView, List<SecondaryAllocationAllotsBean> allots, int position){
		horizontalAdapter = new HorizontalViewAdapter(context,allots,this,position);
		horizontalView.setAdapter(horizontalAdapter);
	}
}
