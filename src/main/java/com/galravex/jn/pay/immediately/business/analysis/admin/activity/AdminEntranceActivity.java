/*
 * Builds a two-group expandable menu of daily and monthly management reports and opens a report
 * screen when an entry is tapped. onCreate sets the layout, then initViews fills the group and
 * child lists, hands them to AdminExpandableListAdapter and removes the list's group indicator and
 * dividers. The child click listener maps each group and child position pair to a target activity,
 * so the order of children built in inifData must match the position checks in that listener.
 * Tapping the title's left text closes the screen.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.business.analysis.admin.adapter.AdminExpandableListAdapter;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分析页面
 * @category 分析页面
 */
public class AdminEntranceActivity extends BaseActivity{
	
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	
	@ViewInject(id =  com.galravex.frame.R.id.tv_public_title_left,click="onClick")
	private TextView tvLeft;
 
	@ViewInject(id = R.id.edl_list)
	private ExpandableListView edl_list;
	
	private TextView tvMonthlyzd;
	
	/**
	 * Group rows; each map holds one "group" label, with index 0 for daily and index 1 for
	 * monthly.
	 */
	private List<Map<String, String>> list;
	
	/**
	 * Child rows for each group, indexed like list, so childData.get(i) holds the entries shown
	 * under group i.
	 */
	private List<List<Map<String,String>>> childData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_admin_report_form_entrance);
		initViews();
	}

	private void initViews() {
		// Runs first so that list and childData exist before the adapter is built from them below.
		inifData();
		
		// 设置标题
		setTitle(R.string.pay_admin_report_form_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		
		
		edl_list.setAdapter(new AdminExpandableListAdapter(this, list, childData));
		edl_list.setGroupIndicator(null);//设置分组前的点击图标为空
		edl_list.setDivider(null);
	}
	
	/**
	 * 数据加载
	 */
	private void inifData(){
		list = new ArrayList<Map<String,String>>();
		childData = new ArrayList<List<Map<String,String>>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("group", "管理日报");
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("group", "管理月报");
		
		list.add(map);
		list.add(map1);
		
		// Daily group children in display order; the click listener tests for positions 0, 1 and
		// 2. Only these entries carry a "childImage" value.
		List<Map<String, String>> list1 = new ArrayList<Map<String,String>>();
		Map<String, String> childMap = new HashMap<String, String>();
		childMap.put("childText", "4G移网");
		childMap.put("childImage", "1");
		
		Map<String, String> childMap2 = new HashMap<String, String>();
		childMap2.put("childText", "智慧沃家");
		childMap2.put("childImage", "1");
		
		Map<String, String> childMap3 = new HashMap<String, String>();
		childMap3.put("childText", "终端");
		childMap3.put("childImage", "1");

		list1.add(childMap);
		list1.add(childMap2);
		list1.add(childMap3);
		childData.add(list1);
		
		// Monthly group children are 4G, 智慧沃家, 单宽 and 终端 at positions 0 to 3. Adding each map to
		// the list before calling put still works, because the list holds the same reference.
		List<Map<String, String>> list2 = new ArrayList<Map<String,String>>();
		Map<String, String> childMap4 = new HashMap<String, String>();
		list2.add(childMap4);
		childMap4.put("childText", "4G移网");
		
		Map<String, String> childMap5 = new HashMap<String, String>();
		list2.add(childMap5);
		childMap5.put("childText", "智慧沃家");
		
		Map<String, String> childMap7 = new HashMap<String, String>();
		list2.add(childMap7);
		childMap7.put("childText", "单宽");
		
		Map<String, String> childMap6 = new HashMap<String, String>();
		list2.add(childMap6);
		childMap6.put("childText", "终端");
		childData.add(list2);
		
		edl_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent;
				// Example: tapping "单宽" under the monthly group gives groupPosition 1 and
				// childPosition 2, which opens AdminMonthlyZhwjActivity with registerType "1";
				// child 1 opens the same screen with "2". Positions the checks do not cover do
				// nothing.
				switch (groupPosition) {
				case 0:
					if(childPosition == 0){
						intent = new Intent(AdminEntranceActivity.this,AdminDailyActivity.class);
						startActivity(intent);
						Log.i("load", "childid=="+childPosition);
					}else if (childPosition == 1) {
						intent = new Intent(AdminEntranceActivity.this,AdminDailyZhwjActivity.class);
						intent.putExtra("registerType", "2");
						startActivity(intent);
					}else if (childPosition == 2) {
						intent = new Intent(AdminEntranceActivity.this,AdminDailyZdActivity.class);
						startActivity(intent);
					}
					break;
				case 1:
					if(childPosition == 0){
						intent = new Intent(AdminEntranceActivity.this,AdminMonthlyActivity.class);
						startActivity(intent);
					}else if (childPosition == 1) {
						intent = new Intent(AdminEntranceActivity.this,AdminMonthlyZhwjActivity.class);
						intent.putExtra("registerType", "2");
						startActivity(intent);
					}else if (childPosition == 2) {
						intent = new Intent(AdminEntranceActivity.this,AdminMonthlyZhwjActivity.class);
						intent.putExtra("registerType", "1");
						startActivity(intent);
					}else if (childPosition == 3) {
						intent = new Intent(AdminEntranceActivity.this,AdminMonthlyZdActivity.class);
						startActivity(intent);
					}
					break;
				}
				// Returning false reports the click as not handled by this listener.
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// tvLeft's click is routed here by the click attribute of its ViewInject annotation.
		if(v == tvLeft){
			finish();
		}
	}	
	
	

}
