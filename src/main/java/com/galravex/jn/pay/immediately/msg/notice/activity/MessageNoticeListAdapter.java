/*
 * Feeds a list view with notice rows, each showing a bean's name, title and publish time plus an
 * unread marker. Rows are inflated only when no recycled view is offered. Their four TextViews are
 * found once and kept in a ViewHolder tag, which reused rows read back.
 */
package com.galravex.jn.pay.immediately.msg.notice.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravex.jn.pay.immediately.msg.notice.bean.MessageNoticeBean;
import com.galravex.jnkcxt.R;

import java.util.List;

@SuppressLint("InflateParams") public class MessageNoticeListAdapter extends BaseAdapter {
	private LayoutInflater miInflater;
	private List<MessageNoticeBean> list;

	@SuppressWarnings("static-access") public MessageNoticeListAdapter(
			Context context, List<MessageNoticeBean> list) {
		// The list is stored as given, not copied, and must be non-null because getCount and
		// getView read it directly.
		this.list = list;
		miInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identifying a
		// notice.
		return position;
	}

	@Override
	@SuppressLint("InflateParams") public View getView(final int position, View convertView,
			ViewGroup parent) {
		MessageNoticeBean mMessageNoticeBean = list.get(position);
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = miInflater.inflate(
					R.layout.item_pay_message_notice_list, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tvName = (TextView) convertView.findViewById(R.id.pay_message_notice_item_name_tv);
			mViewHolder.tvTitle =(TextView) convertView.findViewById(R.id.pay_message_notice_title_tv);
			mViewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.pay_message_list_item_time_tv);//时间
			mViewHolder.tvState = (TextView) convertView
					.findViewById(R.id.pay_message_state);//未读样式
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// A null isLook, or any value other than "1", counts as unread, so the marker shows.
		if("1".equals(mMessageNoticeBean.getIsLook())){
			mViewHolder.tvState.setVisibility(View.GONE);
		}else{
			mViewHolder.tvState.setVisibility(View.VISIBLE);
		}
		// Every field is set on each call because a recycled row still holds the previous notice's
		// text.
		mViewHolder.tvName.setText(mMessageNoticeBean.getName());
		mViewHolder.tvTime.setText(mMessageNoticeBean.getPublicTime());//时间
		mViewHolder.tvTitle.setText(mMessageNoticeBean.getBulletinTitle());
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvTitle;
		TextView tvTime;
		TextView tvState;
	}
}
