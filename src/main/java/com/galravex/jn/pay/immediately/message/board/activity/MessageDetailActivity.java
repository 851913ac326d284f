/*
 * Shows one message's title, content, author name, phone and creation time. They are read from a
 * MessageBean passed as the Serializable extra "bean", which is how MessageListActivity opens this
 * screen when a row is tapped. The text view in the title bar closes the screen.
 */
package com.galravex.jn.pay.immediately.message.board.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.message.board.bean.MessageBean;
import com.galravex.jnkcxt.R;

/**
 * 立即支付-业务模块-消息详情
 */
public class MessageDetailActivity extends BaseActivity {
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;
    @ViewInject(id = R.id.pay_message_list_title_tv)
    private TextView tvTitle;
    @ViewInject(id = R.id.pay_message_detail_content_tv)
    private TextView tvContent;
    @ViewInject(id = R.id.pay_message_list_item_autor_tv)
    private TextView tvAuthor;
    @ViewInject(id = R.id.pay_message_list_item_time_tv)
    private TextView tvTime;
    @ViewInject(id = R.id.pay_message_list_item_phone_tv)
    private TextView tvPhone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_message_detail_layout);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle(R.string.pay_message_detail_title);
        // Hides the image back button and shows the text one, which onClick wires to finish.
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // The intent must carry extras with a MessageBean under "bean". Missing extras or a
        // missing bean throw NullPointerException here or below, and a different Serializable type
        // throws ClassCastException.
        Bundle bundle = this.getIntent().getExtras();
        MessageBean bean = (MessageBean)bundle.getSerializable("bean");
        tvAuthor.setText(bean.getName());
        tvContent.setText(bean.getContent());
        tvPhone.setText(bean.getPhone());
        tvTime.setText(bean.getCreateTime());
        tvTitle.setText(bean.getTitle());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        }
    }
}
