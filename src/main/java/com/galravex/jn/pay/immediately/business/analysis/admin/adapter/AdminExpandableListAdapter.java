/*
 * Feeds two lists to an expandable list. list holds one map per group, whose "group" entry is the
 * header text. childData holds, at the same index, that group's child maps with their "childText".
 * Group rows inflate admin_monthly_mb with a down arrow or a right arrow by expanded state, and
 * child rows inflate admin_daily_mb with text and an icon chosen from the group's name. The two
 * lists must stay aligned by index, since child counts and views look up childData by group
 * position.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.jnkcxt.R;

import java.util.List;
import java.util.Map;

public class AdminExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<Map<String, String>> list;
	 
	 private LayoutInflater mLayoutInflater;
	/** 子数据 */
	List<List<Map<String, String>>> childData;
	
	public AdminExpandableListAdapter(Context context, List<Map<String, String>> list,
			List<List<Map<String, String>>> childData) {
		this.context = context;
		this.list = list;
		this.childData = childData;
		  mLayoutInflater = LayoutInflater.from(context);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		  // The child map must hold a text_child entry, since toString is called on it.
		  return childData.get(groupPosition).get(childPosition).get("text_child").toString();  
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; hasStableIds still reports them as stable.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		 Log.i("childData","arg0----" + groupPosition);
		// A recycled row is reused; a new one is inflated without a parent and added by the list
		// itself.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.admin_daily_mb, null);
		}
		TextView tv_child = (TextView) convertView.findViewById(R.id.tv_child);
		ImageView ivchild = (ImageView) convertView.findViewById(R.id.iv_child);
		tv_child.setText(childData.get(groupPosition).get(childPosition).get("childText"));
		Log.i("childData", childData.get(groupPosition).get(childPosition).get("childImage")+"--");
		// Rows are recycled, so both branches set the icon. The icon depends only on the group: a
		// monthly group (管理月报 at 1, 销售月报 at 2) gets the monthly one; childImage is only logged.
		if (list.get(groupPosition).get("group").endsWith("月报")) {
			ivchild.setImageResource(R.drawable.selector_btn_pay_business_analysis_monthly);
		}else{
			ivchild.setImageResource(R.drawable.selector_btn_pay_business_analysis_daily);
		}
		
	
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// childData needs an entry for every group index, even if it is an empty list.
		return childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.admin_monthly_mb, null);
		}
		TextView monthly_text = (TextView) convertView.findViewById(R.id.tv_group);
		ImageView monthly_iv = (ImageView) convertView.findViewById(R.id.iv_group);
		// The "group" entry must be present, since toString is called on it and the child icon
		// check also reads it.
		monthly_text.setText(list.get(groupPosition).get("group").toString());
		
		Log.i("group", list.get(groupPosition).get("group"));
		// The arrow is set in both branches because recycled group rows keep the previous icon.
		if (isExpanded) {
			monthly_iv.setImageResource(R.drawable.buddy_header_arrow_down);
		}else{
			monthly_iv.setImageResource(R.drawable.buddy_header_arrow_right);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Positions stay stable only while the lists are not reordered or changed.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so the list reports child clicks.
		return true;
	}

}
