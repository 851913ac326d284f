package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravex.jnkcxt.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 品牌/机型搜索结果列表：每行一个名称；有搜索关键字时，名称中与关键字相同的部分（不分大小写，按字面）以高亮色显示。
 */
public class YytJoinAchievementSearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	private String key;

	/**
	 * key 为 null 时显示完整列表，不做高亮。
	 */
	public YytJoinAchievementSearchAdapter(Context context, List<String> list, String key) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.key = key;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_item_yyt_join_achievement_search, null);
			tvName = (TextView) convertView.findViewById(R.id.tv_yyt_join_achievement_search_name);
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		String name = list.get(position);
		if (name == null) {
			name = "";
		}
		if (TextUtils.isEmpty(key)) {
			tvName.setText(name);
		} else {
			SpannableString text = new SpannableString(name);
			int color = context.getResources().getColor(R.color.pay_yyt_join_search_key_color);
			Matcher m = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE).matcher(name);
			while (m.find()) {
				text.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tvName.setText(text);
		}
		return convertView;
	}
}
