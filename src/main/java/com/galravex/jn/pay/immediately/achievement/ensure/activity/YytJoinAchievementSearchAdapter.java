/*
 * Binds brand or model names into single TextView rows. When a key is set, every literal,
 * case-insensitive occurrence of the key in a name is coloured.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galravex.frame.ui.adapter.BaseListAdapter;
import com.galravex.jnkcxt.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 品牌/机型搜索结果列表：每行一个名称；有搜索关键字时，名称中与关键字相同的部分（不分大小写，按字面）以高亮色显示。
 */
public class YytJoinAchievementSearchAdapter extends BaseListAdapter<String, TextView> {
	private String key;

	/**
	 * key 为 null 时显示完整列表，不做高亮。
	 */
	public YytJoinAchievementSearchAdapter(Context context, List<String> list, String key) {
		super(context, list, R.layout.pay_item_yyt_join_achievement_search);
		this.key = key;
	}

	@Override
	protected TextView createHolder(View row) {
		return (TextView) row.findViewById(R.id.tv_yyt_join_achievement_search_name);
	}

	@Override
	protected void bindView(TextView tvName, String name) {
		if (name == null) {
			// A null name is shown as empty text.
			name = "";
		}
		if (TextUtils.isEmpty(key)) {
			tvName.setText(name);
		} else {
			SpannableString text = new SpannableString(name);
			int color = context.getResources().getColor(R.color.pay_yyt_join_search_key_color);
			// Pattern.quote makes characters such as "." or "(" in the key match literally.
			// Without UNICODE_CASE, case folding covers only ASCII letters.
			Matcher m = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE).matcher(name);
			// Matches do not overlap: key "an" in "Banana" colours 1 to 3 and 3 to 5. Each match
			// gets its own span object.
			while (m.find()) {
				text.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tvName.setText(text);
		}
	}
}
