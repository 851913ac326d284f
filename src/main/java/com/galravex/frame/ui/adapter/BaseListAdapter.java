/*
 * Backs a list view with a list of items, with one layout for every row. The first time a row is
 * built, it is inflated, createHolder runs once for it, and its holder is stored in the row's tag.
 * A recycled row gets its holder back from the tag. bindView runs on every getView call, so it
 * must set every part of the row and not only the parts that differ.
 */
package com.galravex.frame.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的公共部分：持有列表（null 时条数为 0），条目 id 即位置，
 * 按给定布局生成行并以 tag 复用行的 holder；子类只给出 holder 的生成和每行的显示。
 *
 * @param <T> 列表项类型
 * @param <H> 行 holder 类型
 */
public abstract class BaseListAdapter<T, H> extends BaseAdapter {
	protected final Context context;
	private final LayoutInflater inflater;
	private final List<T> list;
	private final int layoutId;

	protected BaseListAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list means zero rows, so the list view never calls getView or getItem.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so an item's id changes whenever items before it are added
		// or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView == null) {
			// Inflating with no parent drops the root's layout_ attributes, which is the reason
			// for the InflateParams suppression.
			convertView = inflater.inflate(layoutId, null);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			// This unchecked cast holds only because every row handed back here was built by this
			// method with an H in its tag.
			holder = (H) convertView.getTag();
		}
		bindView(holder, list.get(position));
		return convertView;
	}

	/** 新生成的一行（布局 layoutId）的 holder，存入该行的 tag。 */
	protected abstract H createHolder(View row);

	/** 以 item 填充一行。 */
	protected abstract void bindView(H holder, T item);
}
