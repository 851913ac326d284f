/*
 * Builds the shop-assistant report menu and lays it out by the logged-in user's type. For userType
 * "2" the fixed text entries are relabelled and the payment entry is shown while the expandable
 * list is hidden; for any other type lin1 is hidden. The expandable list is filled in every case
 * with two groups of two children. A child click opens a daily or monthly sales activity, and the
 * Wo variant is chosen for userType "4" or for the second child. Clicks on the text entries open
 * the terminal daily list, the daily detail page or the payment daily page.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesDailyActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesDailyWoActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesMonthlyActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesMonthlyWoActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.adapter.AdminExpandableListAdapter;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppTreminalEntranceActivity extends BaseActivity {
	private LoginPayBean payBean;

	@ViewInject(id = R.id.img_line)
	private ImageView imgLine;

	@ViewInject(id = R.id.img_line1)
	private ImageView imgLine1;

	@ViewInject(click = "onClick", id = R.id.tv_business_daily_wo)
	private TextView tvDaily;

	@ViewInject(click = "onClick", id = R.id.tv_business_analysis_daily_wo)
	private TextView tvDailyWo;

	@ViewInject(click = "onClick", id = R.id.tv_business_monthly_wo)
	private TextView tvMonthly;

	@ViewInject(click = "onClick", id = R.id.tv_business_analysis_monthly_wo)
	private TextView tvMonthlyWo;

	@ViewInject(click = "onClick", id = R.id.tv_business_payment_daily_agent)
	private TextView tvPayment;

	@ViewInject(id = R.id.layout_payment_agent)
	private LinearLayout layoutPayment;

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.ed_list)
	private ExpandableListView edl_list;
	@ViewInject(id = R.id.lin1)
	private LinearLayout lin1;
	/**
	 * Group rows, each a map holding one group label; index i here pairs with index i of
	 * childData.
	 */
	private List<Map<String, String>> list;

	/**
	 * Child rows for each group, each a map holding a childText label; its outer order must match
	 * list, since groupPosition selects from both.
	 */
	private List<List<Map<String, String>>> childData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_business_analysis_entrance);
		payBean = MyApplication.getLoginPayBean();
		initViews();
		inifData();
	}

	private void initViews() {
		setTitle(R.string.pay_main_business_baobiao);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);

		// userType "2" gets the text entries with new labels and the payment entry, and the
		// expandable list is hidden.
		if ("2".equals(payBean.userType)) {

			tvDaily.setText("终端发展日报");
			tvMonthly.setText("终端发展明细日报");

			layoutPayment.setVisibility(View.VISIBLE);

			Drawable drawable = this.getResources().getDrawable(R.drawable.selector_btn_pay_business_analysis_daily);
			// Gives the detail daily entry the daily icon on its left, drawn at the icon's own
			// size.
			tvMonthly.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			edl_list.setVisibility(View.GONE);
		} else {
			lin1.setVisibility(View.GONE);
		}
	}

	private void inifData() {

		list = new ArrayList<Map<String, String>>();
		childData = new ArrayList<List<Map<String, String>>>();

		// Group order here fixes groupPosition in the click listener: 0 is the daily group and 1
		// the detail daily group.
		Map<String, String> map0 = new HashMap<String, String>();
		map0.put("group", "终端发展日报");
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("group", "终端发展明细日报");

		list.add(map0);
		list.add(map1);
		List<Map<String, String>> cList0 = new ArrayList<Map<String, String>>();
		Map<String, String> map00 = new HashMap<String, String>();
		map00.put("childText", "4G移网");
		Map<String, String> map01 = new HashMap<String, String>();
		map01.put("childText", "智慧沃家");
		cList0.add(map00);
		cList0.add(map01);
		childData.add(cList0);
		List<Map<String, String>> cList1 = new ArrayList<Map<String, String>>();

		// The map is added before it is filled; cList1 holds the same reference, so the later put
		// shows up in the list.
		Map<String, String> map10 = new HashMap<String, String>();
		cList1.add(map10);
		map10.put("childText", "4G移网");

		Map<String, String> map11 = new HashMap<String, String>();
		cList1.add(map11);
		map11.put("childText", "智慧沃家");
		childData.add(cList1);

		edl_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Position pairs choose the target: (0,0) opens SalesDailyWoActivity for userType
				// "4" and SalesDailyActivity otherwise, and (0,1) opens SalesDailyWoActivity.
				// Group 1 does the same with the monthly activities, and any other position opens
				// nothing.
				switch (groupPosition) {
				case 0:
					if (childPosition == 0) {

						if ("4".equals(payBean.userType)) {
							Intent intent = new Intent(AppTreminalEntranceActivity.this, SalesDailyWoActivity.class);
							AppTreminalEntranceActivity.this.startActivity(intent);
						} else {
							Intent intent = new Intent(AppTreminalEntranceActivity.this, SalesDailyActivity.class);
							AppTreminalEntranceActivity.this.startActivity(intent);
						}

					} else if (childPosition == 1) {
						Intent intent = new Intent(AppTreminalEntranceActivity.this, SalesDailyWoActivity.class);
						AppTreminalEntranceActivity.this.startActivity(intent);
					}
					break;
				case 1:
					if (childPosition == 0) {

						if ("4".equals(payBean.userType)) {
							Intent intent = new Intent(AppTreminalEntranceActivity.this, SalesMonthlyWoActivity.class);
							AppTreminalEntranceActivity.this.startActivity(intent);
						} else {
							Intent intent = new Intent(AppTreminalEntranceActivity.this, SalesMonthlyActivity.class);
							AppTreminalEntranceActivity.this.startActivity(intent);
						}

					} else if (childPosition == 1) {
						Intent intent = new Intent(AppTreminalEntranceActivity.this, SalesMonthlyWoActivity.class);
						AppTreminalEntranceActivity.this.startActivity(intent);
					}
					break;

				default:
					break;
				}

				// Returning false tells the ExpandableListView that the click was not consumed.
				return false;
			}
		});

		edl_list.setAdapter(new AdminExpandableListAdapter(this, list, childData));
		// Null removes the default expand indicator and the divider lines between rows.
		edl_list.setGroupIndicator(null);
		edl_list.setDivider(null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only back and the three report entries are handled here; any other click gets only the
		// base handling.
		if (v == tvLeft) { // 返回
			finish();
		} else if (v == tvDaily) {
			Intent intent = new Intent(this, AppTreminalDailyListActivity.class);
			startActivity(intent);
		} else if (v == tvMonthly) {
			Intent intent = new Intent(this, AppTerminalDailyDetailActivity.class);
			startActivity(intent);
		} else if (v == tvPayment) {
			Intent intent = new Intent(this, AppTerminalPaymentDailyActivity.class);
			startActivity(intent);
		}
	}
}
