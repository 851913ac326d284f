/*
 * Shows the logged-in user's messages in a pull-to-refresh XListView, twenty per page, and opens
 * MessageDetailActivity when a row is tapped. onRefresh and onLoadMore set isMoreLoad and
 * currentPage, and httpPostForData sends them with GetMessageListRequest. callBack then replaces
 * or appends the returned items and advances pageBean.curPage. Load-more stays enabled only while
 * pageBean.curPage is below the total page count the server reports.
 */
package com.galravex.jn.pay.immediately.message.board.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.DateUtil;
import com.galravex.frame.ui.view.listview.XListView;
import com.galravex.jn.pay.immediately.message.board.bean.MessageBean;
import com.galravex.jn.pay.immediately.message.board.bean.MessageListBean;
import com.galravex.jn.pay.immediately.message.board.bean.PageBean;
import com.galravex.jn.pay.immediately.message.board.logic.GetMessageListRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 立即支付-业务模块-消息列表
 */
public class MessageListActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;
    @ViewInject(id = R.id.pay_message_list_lv, itemClick = "onItemClick")
    private XListView lvMessage;

    /**
     * Backing list shared with the adapter; callBack changes it in place and then notifies the
     * adapter.
     */
    private LinkedList<MessageBean> data;
    private MessageListAdapter adapter;

    public boolean isMoreLoad = false;
    public PageBean pageBean = new PageBean();
    /**
     * Page number for the next request, while pageBean.curPage records the last page actually
     * received.
     */
    private int currentPage = 1;
    @ViewInject(id = R.id.hiden_tv)
    private TextView tvHidden;
    @ViewInject(id = R.id.rl_list)
    private RelativeLayout rlList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_message_list_layout);
        initViews();
        initData();
    }
    private void initViews() {
        setTitle(R.string.pay_message_list_title);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        lvMessage.setXListViewListener(this);
        // Load-more stays off until a non-empty reply shows that more pages exist.
        lvMessage.setPullLoadEnable(false);
    }
    private void initData() {
        data = new LinkedList<MessageBean>();
        adapter = new MessageListAdapter(this, data);
        lvMessage.setAdapter(adapter);
        httpPostForData();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        if (parent == lvMessage) {
            Intent intent = new Intent(this, MessageDetailActivity.class);
            Bundle bundle = new Bundle();
            // List positions run one ahead of adapter indices here, so position 1 opens data item
            // 0.
            bundle.putSerializable("bean", (Serializable) adapter.getItem(position - 1));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        }
    }
    @Override
    public void onRefresh() {
        isMoreLoad = false;
        currentPage = 1;
        lvMessage.setRefreshTime(DateUtil.getCurrentDateTime());
        httpPostForData();
    }
    @Override
    public void onLoadMore() {
        isMoreLoad = true;
        // Asks for the page after the last one received; for example, page 3 when pageBean.curPage
        // is 2.
        currentPage = pageBean.curPage + 1;
        httpPostForData();
    }
    @Override
    protected void httpPostForData() {
        // Hides any earlier empty-state text before each request.
        tvHidden.setVisibility(View.GONE);
        super.httpPostForData();
        HashMap<String, String> postValuesMap = new HashMap<String, String>();
        // Requires a stored LoginPayBean; without one, these reads throw NullPointerException.
        postValuesMap.put("userId", MyApplication.getLoginPayBean().userId);
        postValuesMap.put("curPage", currentPage + "");
        postValuesMap.put("pageSize", "20");
        postValuesMap.put("orgCode", MyApplication.getLoginPayBean().orgCode);
        new GetMessageListRequest(this).execLogic(postValuesMap);
    }

    public void callBack(MessageListBean messageListBean) {
        ArrayList<MessageBean> list = messageListBean.getResult();

        // Both spinners are stopped first, so they stop even when the page comes back empty.
        stopLoad();
        pageBean.totalPage = messageListBean.getTotalPages();
        // An empty or null result leaves data, curPage and the load-more setting unchanged, so a
        // refresh that returns nothing keeps the old rows on screen.
        if (list != null && list.size() > 0) {
            if (isMoreLoad) {
                // Counts the appended page instead of trusting currentPage. After page 1 with
                // totalPage 3, two load-mores take curPage to 3, and 3 >= 3 turns load-more off.
                pageBean.curPage = pageBean.curPage + 1;
                data.addAll(list);
            } else {
                pageBean.curPage = 1;
                data.clear();
                data.addAll(list);
            }
            if (pageBean.curPage >= pageBean.totalPage) {
                lvMessage.setPullLoadEnable(false);
            } else {
                lvMessage.setPullLoadEnable(true);
            }
            flushView();
        }
    }

    public void stopLoad() {
        lvMessage.stopLoadMore(true);
        lvMessage.stopRefresh();
    }

    private void flushView() {
        adapter.notifyDataSetChanged();
    }

    public void showEmpty(String message) {
        // A null message falls back to the default no-messages text.
        tvHidden.setText(message == null ? "暂无留言信息！" : message);
        tvHidden.setVisibility(View.VISIBLE);
    }
}
