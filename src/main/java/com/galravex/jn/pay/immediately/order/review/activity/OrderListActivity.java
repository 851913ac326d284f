/*
 * Lists pay-review work orders in three tabs (to do, in progress, done) picked by a radio group,
 * each with its own pull-to-refresh list, row list, adapter, page record and load-more flag.
 * Switching tabs sets the show flags and calls onRefresh; onRefresh and onLoadMore choose the page
 * to ask for and hand off to httpPostForData, which sends a GetOrderRequest. Results come back
 * through the public callBack and showEmpty, which act on whichever tab the show flags mark when
 * they run. Tapping a row opens a detail screen chosen by the order's processId, and a result code
 * of 1 from it reloads the shown tab.
 */
package com.galravex.jn.pay.immediately.order.review.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.DateUtil;
import com.galravex.frame.ui.view.listview.XListView;
import com.galravex.jn.pay.immediately.message.board.bean.PageBean;
import com.galravex.jn.pay.immediately.order.review.bean.OrderBean;
import com.galravex.jn.pay.immediately.order.review.bean.OrderListBean;
import com.galravex.jn.pay.immediately.order.review.logic.GetOrderRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows three tabs of orders: to do, in progress and done. Each tab has its own list, adapter,
 * data and page state. Only one of the show flags is true at a time; a response for a tab no
 * longer shown is dropped, since showing that tab again reloads it.
 */
public class OrderListActivity extends BaseActivity implements XListView.IXListViewListener, RadioGroup.OnCheckedChangeListener{

	/**
	 * Title-bar text button; initViews shows it in place of the left icon, and onClick finishes
	 * the activity when it is tapped.
	 */
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	
	// 消息RadioGroup
	@ViewInject(id = R.id.message_rg)
	private RadioGroup rg;
	
	@ViewInject(id = R.id.pay_rb_wait_to_do_order)
	private RadioButton btWait;
	
	@ViewInject(id = R.id.pay_rb_is_doing_order)
	private RadioButton btDoing;
	
	@ViewInject(id = R.id.pay_rb_is_done_order)
	private RadioButton btDone;
	
	// 待办工单
	@ViewInject(id = R.id.pay_order_wait_to_do_list_lv, itemClick = "onItemClick")
	private XListView lvWaitToDo;
	
	// 在办工单
	@ViewInject(id = R.id.pay_order_is_doing_list_lv, itemClick = "onItemClick")
	private XListView lvIsDoing;
	
	// 结办工单
	@ViewInject(id = R.id.pay_order_is_done_list_lv, itemClick = "onItemClick")
	private XListView lvIsDone;
	
	@ViewInject(id=R.id.rl_left)
	private RelativeLayout rlLeft;
	@ViewInject(id=R.id.rl_middle)
	private RelativeLayout rlMiddle;
	@ViewInject(id=R.id.rl_right)
	private RelativeLayout rlRight;
	
	@ViewInject(id=R.id.leftHiden)
	private TextView tvLeftHiden;
	@ViewInject(id=R.id.middleHiden)
	private TextView tvMiddleHiden;
	@ViewInject(id=R.id.rightHiden)
	private TextView tvRightHiden;
	
	/**
	 * Tab ids, sent to the server as the taskStatus parameter and also set on the request object;
	 * the same value goes to detail screens as the string extra "type".
	 */
	private final static int TYPE_WAIT = 0;
	private final static int TYPE_DOING = 1;
	private final static int TYPE_DONE = 2;
	
	/**
	 * Backing lists shared by reference with the adapters built in initData, so callBack and
	 * showEmpty change them in place and then notify the adapter.
	 */
	private ArrayList<OrderBean> waitData;
	private ArrayList<OrderBean> doingData;
	private ArrayList<OrderBean> doneData;
	
	private OrderListAdapter waitAdapter;
	private OrderListAdapter doingAdapter;
	private OrderListAdapter doneAdapter;
	
	/**
	 * Set by onLoadMore and cleared by onRefresh; callBack reads them to append a page instead of
	 * replacing the rows.
	 */
	private boolean isWaitMoreLoad = false;
	private boolean isDoingMoreLoad = false;
	private boolean isDoneMoreLoad = false;
	
	/**
	 * onCheckedChanged sets at most one of them, and every other method uses them to pick the tab
	 * it acts on; all stay false until initData checks the first tab.
	 */
	private boolean isWaitShow = false;
	private boolean isDoingShow = false;
	private boolean isDoneShow = false;
	
	/**
	 * curPage is the last page applied to the rows and totalPage the count from the last non-empty
	 * reply; together they decide whether pull-to-load stays enabled.
	 */
	private PageBean waitPageBean = new PageBean();
	private PageBean doingPageBean = new PageBean();
	private PageBean donePageBean = new PageBean();
	
	/**
	 * Page number sent by the next request: reset to 1 by onRefresh, set to curPage + 1 by
	 * onLoadMore.
	 */
	private int waitTempPage= 1;
	private int doingTempPage= 1;
	private int doneTempPage= 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs last because checking the first tab already starts the first load, which
		// needs the views and list listeners set up by initViews.
		setContentView(R.layout.pay_order_review_list_layout);
		initViews();
		initData();
	}
	
	private void initData(){
		waitData = new ArrayList<OrderBean>();
		doingData = new ArrayList<OrderBean>();
		doneData = new ArrayList<OrderBean>();
		waitAdapter = new OrderListAdapter(this, waitData);
		doingAdapter = new OrderListAdapter(this, doingData);
		doneAdapter = new OrderListAdapter(this, doneData);
		lvWaitToDo.setAdapter(waitAdapter);
		lvIsDoing.setAdapter(doingAdapter);
		lvIsDone.setAdapter(doneAdapter);
		// The listener is attached before the first button is checked, so checking it runs
		// onCheckedChanged, which marks the to-do tab shown and loads its first page.
		rg.setOnCheckedChangeListener(this);
		btWait.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == tvLeft){
			finish();
		}
	}
	
	private void initViews(){
		setTitle(R.string.pay_order_list_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		
		lvWaitToDo.setXListViewListener(this);
		lvIsDoing.setXListViewListener(this);
		lvIsDone.setXListViewListener(this);

		// Load-more stays off until callBack sees that pages remain beyond the one shown.
		lvWaitToDo.setPullLoadEnable(false);
		lvIsDoing.setPullLoadEnable(false);
		lvIsDone.setPullLoadEnable(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch shows one tab's container and hides the other two; an unknown id leaves the
		// flags as they were, yet the refresh below still runs.
		if(checkedId == R.id.pay_rb_wait_to_do_order){
			rlRight.setVisibility(View.GONE);
			rlMiddle.setVisibility(View.GONE);
			rlLeft.setVisibility(View.VISIBLE);
			isWaitShow = true;
			isDoingShow = false;
			isDoneShow = false;
		}else if(checkedId == R.id.pay_rb_is_doing_order){
			rlLeft.setVisibility(View.GONE);
			rlRight.setVisibility(View.GONE);
			rlMiddle.setVisibility(View.VISIBLE);
			isWaitShow = false;
			isDoingShow = true;
			isDoneShow = false;
		}else if(checkedId == R.id.pay_rb_is_done_order){
			rlLeft.setVisibility(View.GONE);
			rlMiddle.setVisibility(View.GONE);
			rlRight.setVisibility(View.VISIBLE);
			isWaitShow = false;
			isDoingShow = false;
			isDoneShow = true;
		}
		
		// Every switch reloads the chosen tab from page 1, replacing any rows it already shows.
		onRefresh();
	}
	
	private void httpPostForData(int type){
		// Any empty-state label left by showEmpty is hidden before the new request goes out.
		tvLeftHiden.setVisibility(View.GONE);
		tvRightHiden.setVisibility(View.GONE);
		tvMiddleHiden.setVisibility(View.GONE);
		int currentPage;
		if(type == TYPE_WAIT ){
			currentPage = waitTempPage;
		}else if(type == TYPE_DOING){
			currentPage = doingTempPage;
		}else {
			currentPage = doneTempPage;
		}
		// Example: refreshing the to-do tab sends curPage "1", pageSize "20" and taskStatus "0"
		// for the logged-in user's userId.
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("curPage", currentPage+"");
		params.put("pageSize", 20+"");
		params.put("taskStatus", type+"");
		GetOrderRequest request = new GetOrderRequest(this);
		request.taskStatus = type;
		request.execLogic(params);
	}

	/** Whether the tab of this task status is the one shown. */
	public boolean isTabShown(int type){
		// With no show flag set, the expression falls through to TYPE_DONE, so it returns true for
		// that type.
		return type == (isWaitShow ? TYPE_WAIT : isDoingShow ? TYPE_DOING : TYPE_DONE);
	}

	@Override
	public void onRefresh() {
		// The page record is not touched here; callBack sets curPage back to 1 only when the reply
		// has rows.
		if(isWaitShow){
			isWaitMoreLoad = false;
			waitTempPage = 1;
			lvWaitToDo.setRefreshTime(DateUtil.getCurrentDateTime());
			httpPostForData(TYPE_WAIT);
		}else if(isDoingShow){
			isDoingMoreLoad = false;
			doingTempPage = 1;
			lvIsDoing.setRefreshTime(DateUtil.getCurrentDateTime());
			httpPostForData(TYPE_DOING);
		}else {
			isDoneMoreLoad = false;
			doneTempPage = 1;
			lvIsDone.setRefreshTime(DateUtil.getCurrentDateTime());
			httpPostForData(TYPE_DONE);
		}
	}

	@Override
	public void onLoadMore() {
		if(isWaitShow){
			isWaitMoreLoad = true;
			// Example: with curPage 2 the request asks for page 3, and curPage becomes 3 only once
			// callBack applies a non-empty reply.
			waitTempPage = (waitPageBean.curPage+1);
			httpPostForData(TYPE_WAIT);
		}else if(isDoingShow){
			isDoingMoreLoad = true;
			doingTempPage = (doingPageBean.curPage+1);
			httpPostForData(TYPE_DOING);
		}else {
			isDoneMoreLoad = true;
			doneTempPage = (1+donePageBean.curPage);
			httpPostForData(TYPE_DONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		OrderBean bean = null;
		int type = -1;
		// position is offset by one for the list header
		if(isWaitShow){
			bean = waitData.get(position - 1);
			type = TYPE_WAIT;
		}else if(isDoingShow){
			bean = doingData.get(position - 1);
			type = TYPE_DOING;
		}else if(isDoneShow){
			bean = doneData.get(position - 1);
			type = TYPE_DONE;
		}
		// A processId with no matching screen leaves the intent without a component, so the tap
		// does nothing.
		Intent intent = getDetailIntent(bean.processId);
		if(intent.getComponent() == null){
			return;
		}
		Bundle b = new Bundle();
		b.putSerializable("bean", bean);
		intent.putExtras(b);
		// The tab goes as a string extra, and request code 1 gets no special check in
		// onActivityResult.
		intent.putExtra("type", type+"");
		startActivityForResult(intent, 1);
	}
	
	private Intent getDetailIntent(String processId){
		Intent intent = new Intent();
		Log.i("processId", processId+"------");
		// Six known process ids each map to their own detail activity; calling equals on the
		// literal means a null processId simply matches none of them.
		if("auditTermPay".equals(processId)){
			intent.setClass(this,OrderRewardsActivity.class);
		}else if("commissionPay".equals(processId)){
			intent.setClass(this,OrderReviewActivity.class);
		}else if("auditWoPay".equals(processId)){
			intent.setClass(this,OrderZfyjActivity.class);
		}else if("yytTermPay".equals(processId)){
			intent.setClass(this,OrderYytRewardActivity.class);
		}else if("yytLsjmCcPay".equals(processId)){
			intent.setClass(this,OrderJoinFactoryActivity.class);
		}else if("woYunPay".equals(processId)){
			intent.setClass(this,OrderWoRewardsActivity.class);
		}
		
		
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any returning screen with result 1 reloads the shown
		// tab from page 1.
		if(resultCode == 1){
			onRefresh();
		}
		
	}
	
	/**
	 * Applies a page of results to the tab shown now, which is the tab that sent the request. A null or
	 * empty result changes nothing, so the rows and page count stay as they were. A refresh resets
	 * curPage to 1 and replaces the rows; a load-more advances curPage by one and appends.
	 */
	public void callBack(OrderListBean listBean){
		ArrayList<OrderBean> result = listBean.getResult();
		// Loading stops before the emptiness check, so an empty reply still ends the pull gesture.
		stopListLoading();
		if(isWaitShow){
			if(result!=null&&result.size()>0){
				waitPageBean.totalPage = listBean.getTotalPages();
				if(isWaitMoreLoad){
					waitPageBean.curPage = waitPageBean.curPage+1;
					waitData.addAll(result);
				}else {
					waitPageBean.curPage = 1;
					waitData.clear();
					waitData.addAll(result);
				}
				// Example: after appending page 3 of 3, curPage 3 >= totalPage 3 turns
				// pull-to-load off; after page 1 of 3 it turns it on.
				if(waitPageBean.curPage >= waitPageBean.totalPage){
					lvWaitToDo.setPullLoadEnable(false);
				}else {
					lvWaitToDo.setPullLoadEnable(true);
				}
				waitAdapter.notifyDataSetChanged();
			}
		}else if(isDoingShow){
			if(result!=null&&result.size()>0){
				doingPageBean.totalPage = listBean.getTotalPages();
				if(isDoingMoreLoad){
					doingPageBean.curPage = doingPageBean.curPage+1;
					doingData.addAll(result);
				}else {
					doingPageBean.curPage = 1;
					doingData.clear();
					doingData.addAll(result);
				}
				if(doingPageBean.curPage >= doingPageBean.totalPage){
					lvIsDoing.setPullLoadEnable(false);
				}else {
					lvIsDoing.setPullLoadEnable(true);
				}
				doingAdapter.notifyDataSetChanged();
			}
		}else if(isDoneShow){
			if(result!=null&&result.size()>0){
				donePageBean.totalPage = listBean.getTotalPages();
				if(isDoneMoreLoad){
					donePageBean.curPage = donePageBean.curPage+1;
					doneData.addAll(result);
				}else {
					donePageBean.curPage = 1;
					doneData.clear();
					doneData.addAll(result);
				}
				if(donePageBean.curPage >= donePageBean.totalPage){
					lvIsDone.setPullLoadEnable(false);
				}else {
					lvIsDone.setPullLoadEnable(true);
				}
				doneAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Puts the given message, or the tab's default text when it is null, on the shown tab's empty
	 * label and clears that tab's rows; its page record and load-more setting are left as they
	 * were.
	 */
	public void showEmpty(String message){
		stopListLoading();
		if(isWaitShow){
			tvLeftHiden.setText(message==null?"暂无待办工单！":message);
			tvLeftHiden.setVisibility(View.VISIBLE);
			waitData.clear();
			waitAdapter.notifyDataSetChanged();
		}else if(isDoingShow){
			tvMiddleHiden.setText(message==null?"暂无在办工单！":message);
			tvMiddleHiden.setVisibility(View.VISIBLE);
			doingData.clear();
			doingAdapter.notifyDataSetChanged();
		}else {
			tvRightHiden.setText(message==null?"暂无结办工单！":message);
			tvRightHiden.setVisibility(View.VISIBLE);
			doneData.clear();
			doneAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Ends loading on all three lists, not just the shown one, so no list is left in a loading
	 * state after a tab switch.
	 */
	private void stopListLoading(){
		lvWaitToDo.stopLoadMore(true);
		lvWaitToDo.stopRefresh();
		lvIsDoing.stopLoadMore(true);
		lvIsDoing.stopRefresh();
		lvIsDone.stopLoadMore(true);
		lvIsDone.stopRefresh();
	}
}
