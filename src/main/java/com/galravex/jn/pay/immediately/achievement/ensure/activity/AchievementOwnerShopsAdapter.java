package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementOwnerShopBean;
import com.galravex.jnkcxt.R;

import java.util.List;

/**
 * 业绩归属门店选择列表：每行一个门店名称，已选门店（同一对象或 orgCode 相同）带勾。
 */
public class AchievementOwnerShopsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AchievementOwnerShopBean> shops;
	private AchievementOwnerShopBean choosed;

	public AchievementOwnerShopsAdapter(Context context, List<AchievementOwnerShopBean> shops, AchievementOwnerShopBean choosed) {
		this.inflater = LayoutInflater.from(context);
		this.shops = shops;
		this.choosed = choosed;
	}

	@Override
	public int getCount() {
		return shops == null ? 0 : shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_item_order_menu_select, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_pay_item_select_name);
			holder.ivChecked = (ImageView) convertView.findViewById(R.id.iv_pay_item_select_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AchievementOwnerShopBean shop = shops.get(position);
		holder.tvName.setText(shop.orgName);
		boolean selected = choosed != null
				&& (choosed == shop || (choosed.orgCode != null && choosed.orgCode.equals(shop.orgCode)));
		holder.ivChecked.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		ImageView ivChecked;
	}
}
