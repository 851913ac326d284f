/*
 * Displays the list passed under argument "data1" through YytJoinEmployeeAdapter, or shows a
 * no-data message if the list is empty. Tapping a row opens YytEmployeeInfoDetailActivity with the
 * row's bean under "bean" and request code 1. If that activity returns result code 1, the "state"
 * and "message" extras are handed to the host YytEmployeeInfoManageActivity's callBack.
 * onCreateView calls initViews before initData because the latter uses the looked-up views.
 */
package com.galravex.jn.pay.immediately.employee.manage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galravex.jn.pay.immediately.employee.manage.activity.YytEmployeeInfoDetailActivity;
import com.galravex.jn.pay.immediately.employee.manage.activity.YytEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.YytEmployeeManageBean;
import com.galravex.jn.pay.immediately.employee.manage.fragment.adapter.YytJoinEmployeeAdapter;
import com.galravex.jnkcxt.R;

import java.util.List;

/**
 * 员工管理 - 连锁加盟(全部)员工
 *
 */
public class YytJoinEmployeeManageFragment extends Fragment {

	/**
	 * Cast from getActivity() during onCreateView, so the host must be
	 * YytEmployeeInfoManageActivity.
	 */
	private YytEmployeeInfoManageActivity activity;
	private ListView employeeManageList;
	private TextView tvNoneData;
	private YytJoinEmployeeAdapter adapter;
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> joinEmployeeList;
	/**
	 * Holds the tapped row only while the detail intent is built.
	 */
	private YytEmployeeManageBean.StayCheckStaffNewBean item = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yyt_join_employee_manage, container, false);
		activity = (YytEmployeeInfoManageActivity) getActivity();
		initViews(view);
		// Runs after initViews; both views must already be found.
		initData();
		return view;
	}
	
	private void initData() {
		if(getArguments() != null) {
			// The list must have been stored under "data1"; the unchecked cast trusts its element
			// type.
			joinEmployeeList = (List<YytEmployeeManageBean.StayCheckStaffNewBean>) getArguments().getSerializable("data1");
		}
		// An empty list hides the ListView and shows the message; only a non-empty list gets an
		// adapter and click handling.
		if(joinEmployeeList.isEmpty()) {
			employeeManageList.setVisibility(View.GONE);
			tvNoneData.setVisibility(View.VISIBLE);
			tvNoneData.setText("暂无连锁加盟(全部)员工");
		} else {
			adapter = new YytJoinEmployeeAdapter(getActivity(), joinEmployeeList);
			employeeManageList.setAdapter(adapter);
			employeeManageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Casts the adapter's Object item back to the bean so it can be put in the
					// bundle.
					item = (YytEmployeeManageBean.StayCheckStaffNewBean) adapter.getItem(position);
					Intent intent = new Intent(getActivity(), YytEmployeeInfoDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", item);
					intent.putExtras(bundle);
					// Started from the fragment so the result returns to this fragment's
					// onActivityResult with code 1.
					startActivityForResult(intent, 1);
				}

			});
		} 
	}

	private void initViews(View view) {
		employeeManageList = (ListView) view.findViewById(R.id.employee_manage_list);
		tvNoneData = (TextView) view.findViewById(R.id.tv_none_data);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 paired with result code 1 is forwarded; other results are ignored,
		// and missing extras come through as null.
		if(requestCode == 1 && resultCode == 1) {
			activity.callBack(data.getStringExtra("state"), data.getStringExtra("message"));
		}
	}

}
