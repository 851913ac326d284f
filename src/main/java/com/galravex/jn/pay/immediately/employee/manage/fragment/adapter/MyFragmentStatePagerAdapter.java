/*
 * Supplies a ViewPager with up to four list pages for the employee manage screen, each page built
 * fresh with one of four staff lists in its arguments. The constructor keeps the String array and
 * the four lists by reference. getCount sizes the pager from the array, and getItem picks the
 * fragment and the list by position. getItemPosition answering POSITION_NONE makes a
 * notifyDataSetChanged call rebuild every page through getItem, using whatever the fields hold at
 * that moment.
 */
package com.galravex.jn.pay.immediately.employee.manage.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galravex.jn.pay.immediately.employee.manage.bean.YytEmployeeManageBean;
import com.galravex.jn.pay.immediately.employee.manage.fragment.YytFactoryEmployeeAuditFragment;
import com.galravex.jn.pay.immediately.employee.manage.fragment.YytFactoryEmployeeManageFragment;
import com.galravex.jn.pay.immediately.employee.manage.fragment.YytJoinEmployeeAuditFragment;
import com.galravex.jn.pay.immediately.employee.manage.fragment.YytJoinEmployeeManageFragment;

import java.io.Serializable;
import java.util.List;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	private String[] datas;
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> joinEmployeeList;
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> joinAuditList;
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryEmployeeList;
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryAuditList;

	/**
	 * The lists arrive in factory-then-join order, while the pages run join-then-factory, so
	 * argument order and page order differ; a swapped argument puts a list on the wrong page.
	 */
	public MyFragmentStatePagerAdapter(FragmentManager fm,String[] datas, List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryEmployeeList,
									   List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryAuditList,
									   List<YytEmployeeManageBean.StayCheckStaffNewBean> joinEmployeeList,
									   List<YytEmployeeManageBean.StayCheckStaffNewBean> joinAuditList) {
		super(fm);
		this.datas = datas;
		this.joinEmployeeList = joinEmployeeList;
		this.joinAuditList = joinAuditList;
		this.factoryEmployeeList = factoryEmployeeList;
		this.factoryAuditList = factoryAuditList;
	}

	@Override
	public int getCount() {
		// A null array gives zero pages instead of an exception.
		return datas==null?0:datas.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Each page gets its own Bundle key, data1 to data4 for positions 0 to 3; any other
		// position returns null.
		Fragment fragment = null;
		switch (position) {
			case 0:
				fragment = new YytJoinEmployeeManageFragment();
				Bundle bundleJoinEmployee = new Bundle();
				// The cast needs each list to be a Serializable implementation at runtime, or it
				// throws ClassCastException; a null list passes the cast and is stored as null.
				bundleJoinEmployee.putSerializable("data1",(Serializable)joinEmployeeList);
				fragment.setArguments(bundleJoinEmployee);
				break;
			case 1:
				fragment = new YytJoinEmployeeAuditFragment();
				Bundle bundleJoinAudit = new Bundle();
				bundleJoinAudit.putSerializable("data2", (Serializable)joinAuditList);
				fragment.setArguments(bundleJoinAudit);
				break;
			case 2:
				fragment = new YytFactoryEmployeeManageFragment();
				Bundle bundleFactoryEmployee = new Bundle();
				bundleFactoryEmployee.putSerializable("data3",(Serializable)factoryEmployeeList);
				fragment.setArguments(bundleFactoryEmployee);
				break;
			case 3:
				fragment = new YytFactoryEmployeeAuditFragment();
				Bundle bundleFactoryAudit = new Bundle();
				bundleFactoryAudit.putSerializable("data4", (Serializable)factoryAuditList);
				fragment.setArguments(bundleFactoryAudit);
				break;
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
