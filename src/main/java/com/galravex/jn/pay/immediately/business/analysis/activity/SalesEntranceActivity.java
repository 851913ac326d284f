/*
 * Acts as the entry menu for the sales and payment reports and routes to report screens by the
 * login bean's user type. For type "4" users the expandable list is hidden and three text entries
 * (daily, monthly, payment) are shown. For other users the lin1 block is hidden and the expandable
 * list built in initData is used. Group and child positions in that list are hard-wired to
 * destinations in the child-click switch. The same user-type test picks between the Wo and the
 * plain daily and monthly screens in both the list handler and onClick.
 */
package com.galravex.jn.pay.immediately.business.analysis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.business.analysis.admin.adapter.AdminExpandableListAdapter;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesEntranceActivity extends BaseActivity {

	@ViewInject(id = R.id.img_line)
	private ImageView  imgLine ;
	@ViewInject(id = R.id.img_line1)
	private ImageView  imgLine1 ;

	@ViewInject(id = R.id.lin1)
	private LinearLayout  lin1 ;
	@ViewInject(id = R.id.ed_list)
	private ExpandableListView edl_list;
	@ViewInject(id = R.id.layout_payment_factory)
	private LinearLayout layoutPayment;
	@ViewInject(click = "onClick", id = R.id.tv_business_daily_wo)
	private TextView tvDaily;
	@ViewInject(click = "onClick", id = R.id.tv_business_monthly_wo)
	private TextView tvMonthly;

	@ViewInject(click = "onClick", id = R.id.tv_business_analysis_daily_wo)
	private TextView tvDailyWo;
	@ViewInject(click = "onClick", id = R.id.tv_business_analysis_monthly_wo)
	private TextView tvMonthlyWo;
	
	@ViewInject(click = "onClick", id = R.id.tv_payment_daily_factory)
	private TextView tvPayment;

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;

	private LoginPayBean payBean;
	private List<Map<String, String>> list;
	private List<List<Map<String, String>>> childData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_business_analysis_entrance);
		// Must be fetched before initViews, which reads payBean.userType.
		payBean = MyApplication.getLoginPayBean();
		initViews();
		initData();
	}
	
	
	private void initViews() {
		setTitle(R.string.pay_main_business_baobiao);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		// Type "4" shows the text entries and hides the expandable list.
		if ("4".equals(payBean.userType)) {

			tvDaily.setText("销售日报");
			tvMonthly.setText("销售月报");
			layoutPayment.setVisibility(View.VISIBLE);
			edl_list.setVisibility(View.GONE);
		
		}else {
			lin1.setVisibility(View.GONE);
		}
	}

	private void initData() {
		list = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();
		// map1 is created before mapPayment but added last. The groups therefore sit in the order
		// daily, payment, monthly, giving indices 0, 1 and 2 that the click switch depends on.
		Map<String, String> map = new HashMap<String, String>();
		map.put("group", "销售日报");
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("group", "销售月报");
		Map<String, String> mapPayment = new HashMap<String, String>();
		mapPayment.put("group", "支付日报");
		list.add(map);
		list.add(mapPayment);
		list.add(map1);

	
			// These are the children of group 0 (daily). childData must be filled in the same
			// order as list so that each group gets its own children.
			List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
			Map<String, String> childMap1 = new HashMap<String, String>();
			childMap1.put("childText", "4G移网");
			Map<String, String> childMap2 = new HashMap<String, String>();
			childMap2.put("childText", "智慧沃家/单宽");
			list1.add(childMap1);
			list1.add(childMap2);
			childData.add(list1);
			
			// These are the children of group 1 (payment); their positions 0 and 1 become the
			// flags "1" and "2" below.
			List<Map<String, String>> list3 = new ArrayList<Map<String, String>>();
			Map<String, String> childMap5 = new HashMap<String, String>();
			childMap5.put("childText", "移网");
			Map<String, String> childMap6 = new HashMap<String, String>();
			childMap6.put("childText", "智慧沃家");
			list3.add(childMap5);
			list3.add(childMap6);
			
			childData.add(list3);

		// These are the children of group 2 (monthly), mirroring the daily group.
		List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
		Map<String, String> childMap3 = new HashMap<String, String>();
		childMap3.put("childText", "4G移网");
		list2.add(childMap3);

		Map<String, String> childMap4 = new HashMap<String, String>();
		childMap4.put("childText", "智慧沃家/单宽");
		list2.add(childMap4);
		
		childData.add(list2);
		edl_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView arg0, View arg1,
					int groupId, int childId, long arg4) {
				Intent intent = null;
				// Each case must stay in step with the group order built above; any group or child
				// not listed here does nothing.
				switch (groupId) {
				case 0:
					// Child 0 depends on the user type, while child 1 always opens the Wo daily
					// screen.
					if (childId == 0) {
						if ("4".equals(payBean.userType)) {

							intent = new Intent(SalesEntranceActivity.this,
									SalesDailyWoActivity.class);
							startActivity(intent);
						} else {
							intent = new Intent(SalesEntranceActivity.this,
									SalesDailyActivity.class);
							startActivity(intent);
						}
					} else if (childId == 1) {

						intent = new Intent(SalesEntranceActivity.this,
								SalesDailyWoActivity.class);
						startActivity(intent);
					}
					break;

				case 1:
					if (childId == 0) {
						intent = new Intent(SalesEntranceActivity.this,PaymentDailySocialActivity.class);
						// The flag passes the chosen payment child to PaymentDailySocialActivity
						// as a string extra, "1" or "2".
						intent.putExtra("flag","1");
						startActivity(intent);
					} else if (childId == 1) {
						intent = new Intent(SalesEntranceActivity.this,PaymentDailySocialActivity.class);
						intent.putExtra("flag", "2");
						startActivity(intent);

					}
					break;
				case 2:
					if (childId == 0) {
						if ("4".equals(payBean.userType)) {
							intent = new Intent(SalesEntranceActivity.this,
									SalesMonthlyWoActivity.class);
							startActivity(intent);
						} else {
							intent = new Intent(SalesEntranceActivity.this,
									SalesMonthlyActivity.class);
							startActivity(intent);
						}
					} else if (childId == 1) {
						intent = new Intent(SalesEntranceActivity.this,
								SalesMonthlyWoActivity.class);
						startActivity(intent);
					}
					break;
				}

				// Returning false tells ExpandableListView the click was not handled here.
				return false;
			}
		});
		// The listener is set before the adapter, and the adapter gets the group list and child
		// lists in matching order.
		edl_list.setAdapter(new AdminExpandableListAdapter(this, list,
				childData));
		// Removes the default group arrow and the row dividers.
		edl_list.setGroupIndicator(null);
		edl_list.setDivider(null);
	}
	

	@Override
	public void onClick(View v) {

		super.onClick(v);
		if (v == tvLeft) {
			this.finish();
		}else if (v == tvDaily) {
			// This makes the same user-type choice as group 0, child 0 of the list.
			if ("4".equals(payBean.userType)) {
				Intent intent = new Intent(SalesEntranceActivity.this, SalesDailyWoActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(SalesEntranceActivity.this, SalesDailyActivity.class);
				startActivity(intent);
			}
		}else if (v == tvMonthly) {
			if ("4".equals(payBean.userType)) {
				Intent intent = new Intent(SalesEntranceActivity.this, SalesMonthlyWoActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(SalesEntranceActivity.this, SalesMonthlyActivity.class);
				startActivity(intent);
			}
		}else if (v == tvPayment) {
			// The text entry opens PaymentDailyFactoryActivity, unlike list group 1, which opens
			// PaymentDailySocialActivity.
			Intent intent = new Intent(SalesEntranceActivity.this, PaymentDailyFactoryActivity.class);
			startActivity(intent);

		}
	}

}
