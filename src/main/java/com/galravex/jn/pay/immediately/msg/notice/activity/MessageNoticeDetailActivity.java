/*
 * Shows one notice that the launching intent carries under the key "bean": its author, publish
 * time and title, with its HTML body rendered in a WebView. On start it also sends the user id and
 * the notice id through ChangeNoticeStateRequest; this screen does not read the reply. Both the
 * back label and the back key finish with RESULT_OK, which makes the notice list reload.
 */
package com.galravex.jn.pay.immediately.msg.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.msg.notice.bean.MessageNoticeBean;
import com.galravex.jn.pay.immediately.msg.notice.logic.ChangeNoticeStateRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * 公告消息详情
 */
public class MessageNoticeDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;

	@ViewInject(id = R.id.pay_message_notice_detail_title_tv)
	private TextView tvTitle;
	@ViewInject(id = R.id.pay_message_notice_detail_name_tv)
	private TextView tvAuthor;
	@ViewInject(id = R.id.pay_message_notice_detail_time_tv)
	private TextView tvTime;
	@ViewInject(id = R.id.pay_message_notice_detail_content_wb)
	private WebView webContent;
	private MessageNoticeBean bean;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_message_notice_detail_layout);

		initViews();
		initData();
	}

	private void initViews() {
		setTitle(R.string.pay_message_detail_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// Precondition: without extras, or without a bean under "bean", a NullPointerException is
		// thrown before any view is filled.
		bean = (MessageNoticeBean) getIntent().getExtras().getSerializable(
				"bean");
		// The state request needs only the bean id, so it is sent before the views are filled.
		changeNoticeState();
		tvAuthor.setText(bean.getName());
		// The body is loaded as an HTML string with no base URL, as text/html in utf-8.
		webContent.loadDataWithBaseURL(null, bean.getBulletin_content(),"text/html", "utf-8", null);
		
		tvTime.setText(bean.getPublicTime());
		tvTitle.setText(bean.getBulletinTitle());
		
	}

	private void changeNoticeState() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("bulletinId", bean.getId());
		new ChangeNoticeStateRequest(this).execLogic(params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			finish();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press finishes with RESULT_OK, the same as the back
		// label.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {// 表示按返回键
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
