/*
 * Binds a list of MessageBean items to rows of the item_pay_message_list layout, showing each
 * item's title, author name, phone and creation time. The adapter reads the list it was given on
 * every call, so the list's owner changes that list and then notifies the adapter. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.galravex.jn.pay.immediately.message.board.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravex.jn.pay.immediately.message.board.bean.MessageBean;
import com.galravex.jnkcxt.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private MessageListActivity activity;
	private List<MessageBean> list;

	public MessageListAdapter(Context context, List<MessageBean> list) {
		// The cast means the adapter can only be built from a MessageListActivity; any other
		// context throws ClassCastException here.
		activity = (MessageListActivity) context;
		this.list = list;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Item ids are the row positions, so an id changes when rows are inserted or removed above
		// it.
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		MessageBean bean = list.get(position);
		// A null convertView means there is no recycled row, so a new row is inflated and its four
		// TextViews are cached in a holder attached with setTag; the else branch depends on every
		// row having been tagged here.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_pay_message_list, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.pay_message_list_title_tv);
			holder.tvAuthor = (TextView) convertView
					.findViewById(R.id.pay_message_list_item_autor_tv);
			holder.tvPhone = (TextView) convertView
					.findViewById(R.id.pay_message_list_item_phone_tv);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.pay_message_list_item_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All four fields are set on every call because a recycled row still shows the previous
		// item's text.
		holder.tvAuthor.setText(bean.getName());
		holder.tvPhone.setText(bean.getPhone());
		holder.tvTime.setText(bean.getCreateTime());
		holder.tvTitle.setText(bean.getTitle());
		
		
		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvAuthor;
		TextView tvTime;
		TextView tvPhone;
	}
}
