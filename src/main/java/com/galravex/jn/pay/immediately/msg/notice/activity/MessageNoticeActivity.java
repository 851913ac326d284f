/*
 * Shows notices for the logged-in pay user in three radio tabs, and each tab has its own
 * XListView, adapter and data list. Checking a tab sets the show flags and calls onRefresh, which
 * sets that tab's pending page to 1. onLoadMore sets the pending page to the stored current page
 * plus one. httpPostForData sends the pending page, the user, the organization and the type
 * through GetMessageNoticeRequest. callBack merges a page of results into the shown tab, and
 * showEmpty puts up a placeholder text instead. Tapping a row opens the detail screen, and a
 * RESULT_OK from it reloads the shown tab.
 */
package com.galravex.jn.pay.immediately.msg.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.listview.XListView;
import com.galravex.jn.pay.immediately.message.board.bean.PageBean;
import com.galravex.jn.pay.immediately.msg.notice.bean.MessageNoticeBean;
import com.galravex.jn.pay.immediately.msg.notice.bean.MessageNoticeListBean;
import com.galravex.jn.pay.immediately.msg.notice.logic.GetMessageNoticeRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Three tabs (normal, policy, personal), each with its own list, adapter, data, paging state and
 * load-more flag. At most one show flag is true at a time. Requests and replies are routed by that
 * flag; a reply for a tab no longer shown is dropped, since showing that tab again reloads it.
 */
public class MessageNoticeActivity extends BaseActivity implements
		XListView.IXListViewListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Hidden in initViews; the text label tvLeft serves as the back control instead.
	 */
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;

	@ViewInject(id = R.id.message_rg)
	private RadioGroup rg;
	@ViewInject(id = R.id.message_notice_normal)
	private RadioButton btMessageNormal;
	@ViewInject(id = R.id.message_notice_personal)
	private RadioButton btMessagePersonal;//个人消息
	@ViewInject(id = R.id.message_notice_policy)
	private RadioButton btMessagePolicy;

	@ViewInject(id = R.id.pay_msg_notice_normal_list_lv, itemClick = "onItemClick")
	private XListView lvMessageNomral;

	@ViewInject(id = R.id.pay_msg_notice_policy_list_lv, itemClick = "onItemClick")
	private XListView lvMessagePolicy;
	
	@ViewInject(id = R.id.pay_msg_notice_personal_list_lv, itemClick = "onItemClick")
	private XListView lvMessagePersonal;
	

	private MessageNoticeListAdapter normalAdapter;
	private MessageNoticeListAdapter policyAdapter;
	private MessageNoticeListAdapter personalAdapter;
	private ArrayList<MessageNoticeBean> normalData;//普通消息数据
	private ArrayList<MessageNoticeBean> policyData;//策略消息数据
	private ArrayList<MessageNoticeBean> personalData;//个人消息数据
	@ViewInject(id = R.id.rl_left)
	private RelativeLayout rlLeft;
	@ViewInject(id = R.id.rl_personal)
	private RelativeLayout rlPersonal;
	@ViewInject(id = R.id.rl_right)
	private RelativeLayout rlRight;
	/**
	 * Load-more flags are read by callBack: true means the reply is appended as page curPage + 1,
	 * false means it replaces the list and curPage goes back to 1. onLoadMore sets them to true
	 * and onRefresh sets them to false.
	 */
	private boolean isNormalMoreLoad = false;//普通消息加载更多
	private boolean isPolicyMoreLoad = false;//策略消息加载更多
	private boolean isPersonalMoreLoad = false;//个人消息加载更多
	/**
	 * Only onCheckedChanged sets these, and each of its branches sets exactly one to true. Until a
	 * tab is checked all three are false, so onRefresh and onLoadMore do nothing.
	 */
	private boolean isNormalShow = false;//普通公告显示
	private boolean isPolicyShow = false;//保险政策显示
	private boolean isPersonalShow = false;//个人消息显示
	
	//普通消息的分页信息
	private PageBean normalPageBean = new PageBean();
	//保险政策的分页信息
	private PageBean policyPageBean = new PageBean();
	//个人消息的分页信息
	private PageBean personalPageBean = new PageBean();
	
	/**
	 * Pending page for the next request of each tab. The PageBean curPage values change only when
	 * a non-empty reply arrives. For example, with curPage 2, load-more asks for page 3; if that
	 * reply is empty, curPage stays 2 and the next load-more asks for page 3 again.
	 */
	private int notmalTempPage = 1;//普通消息的临时页面
	private int policyTempPage = 1;//通知策略的临时页面
	private int personalTempPage = 1;//个人消息的临时页面
	//设置消息的类型
	private static final int TYPE_PERSONAL = 3;//个人消息
	private static final int TYPE_NORMAL = 1;//普通公告
	private static final int TYPE_POLICY = 2;//保险政策

	/**
	 * These three placeholder texts are hidden before every request and shown by showEmpty for the
	 * shown tab.
	 */
	@ViewInject(id = R.id.leftHiden)
	private TextView tvLeftHiden;
	
	@ViewInject(id = R.id.rightHiden)
	private TextView tvRightHiden;
	
	@ViewInject(id = R.id.personHiden)
	private TextView tvPersonalHiden;
	/**
	 * A single field shared by all tabs; each httpPostForData overwrites it with the page being
	 * requested.
	 */
	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_msg_notice_list_layout);

		// The order matters: initData ends by checking the personal tab, which fires the first
		// load, so the list listeners must already be attached by initViews.
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tapping the back label ends the screen with RESULT_OK and the launching intent, the same
		// as the back key in onKeyDown.
		if (v == tvLeft) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch shows one container, hides the other two and sets exactly one show flag. If
		// checkedId matches none of them, the flags stay as they were, and onRefresh reloads
		// whichever tab was already flagged.
		if (checkedId == R.id.message_notice_normal) {
			rlRight.setVisibility(View.GONE);
			rlPersonal.setVisibility(View.GONE);
			rlLeft.setVisibility(View.VISIBLE);
			isPersonalShow = false;
			isNormalShow = true;
			isPolicyShow = false;
			
		} else if (checkedId == R.id.message_notice_policy) {
			rlLeft.setVisibility(View.GONE);
			rlPersonal.setVisibility(View.GONE);
			rlRight.setVisibility(View.VISIBLE);
			  isNormalShow = false;
			  isPolicyShow = true;
			  isPersonalShow = false;
		}else if (checkedId == R.id.message_notice_personal) {
			rlLeft.setVisibility(View.GONE);
			rlPersonal.setVisibility(View.VISIBLE);
			rlRight.setVisibility(View.GONE);
		    isNormalShow = false;
		    isPolicyShow = false;
		    isPersonalShow = true;
		}
		//刷新一下
		onRefresh();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		setTitle(R.string.pay_msg_notice_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		// Pull-to-load starts off on all lists; callBack turns it on only while more pages remain.
		lvMessageNomral.setXListViewListener(this);
		lvMessageNomral.setPullLoadEnable(false);

		lvMessagePersonal.setXListViewListener(this);
		lvMessagePersonal.setPullLoadEnable(false);
		
		lvMessagePolicy.setXListViewListener(this);
		lvMessagePolicy.setPullLoadEnable(false);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 设置适配器

		normalData = new ArrayList<MessageNoticeBean>();
		policyData = new ArrayList<MessageNoticeBean>();
		personalData = new ArrayList<MessageNoticeBean>();
		
		// callBack clears and fills these same list objects in place, then calls
		// notifyDataSetChanged, and never replaces the lists.
		normalAdapter = new MessageNoticeListAdapter(this, normalData);
		policyAdapter = new MessageNoticeListAdapter(this, policyData);
		personalAdapter = new MessageNoticeListAdapter(this, personalData);
		
		lvMessageNomral.setAdapter(normalAdapter);
		lvMessagePolicy.setAdapter(policyAdapter);
		lvMessagePersonal.setAdapter(personalAdapter);
		// The listener is set before setChecked, so checking the personal tab fires
		// onCheckedChanged and loads that tab on start.
		rg.setOnCheckedChangeListener(this);
		btMessagePersonal.setChecked(true);

	}

	@Override
	public void onRefresh() {
		// Only the shown tab reloads. Clearing its load-more flag makes the reply replace the
		// list, and page 1 is requested.
		if (isNormalShow) {
			isNormalMoreLoad = false;
			notmalTempPage = 1;
			lvMessageNomral.setRefreshTime(DateUtil.getCurrentDateTime());
			httpPostForData(TYPE_NORMAL);
		} else if (isPolicyShow) {
			isPolicyMoreLoad = false;
			policyTempPage = 1;
			lvMessagePolicy.setRefreshTime(DateUtil.getCurrentDateTime());
			httpPostForData(TYPE_POLICY);
		}else if (isPersonalShow) {
			isPersonalMoreLoad = false;
			personalTempPage = 1;
			lvMessagePersonal.setRefreshTime(DateUtil.getCurrentDateTime());
			httpPostForData(TYPE_PERSONAL);
		}
	}

	@Override
	public void onLoadMore() {
		if (isNormalShow) {
			isNormalMoreLoad = true;
			// Example: after a refresh, curPage is 1 and totalPage is 3, so page 2 is requested.
			// callBack already turns off pull-to-load once curPage reaches totalPage; this check
			// stops the load only when curPage is past totalPage, showing a last-page tip.
			notmalTempPage = normalPageBean.curPage + 1;
			if (normalPageBean.curPage > normalPageBean.totalPage) {
				TipsTool.showToastTips(this, "已加载到最后!");
				lvMessageNomral.setPullLoadEnable(false);
				lvMessageNomral.stopLoadMore(false);
			} else {
				httpPostForData(TYPE_NORMAL);
			}
		} else if (isPolicyShow) {
			isPolicyMoreLoad = true;
			policyTempPage = policyPageBean.curPage + 1;
			if (policyPageBean.curPage > policyPageBean.totalPage) {
				TipsTool.showToastTips(this, "已加载到最后!");
				lvMessagePolicy.setPullLoadEnable(false);
				lvMessagePolicy.stopLoadMore(false);
			} else {
				httpPostForData(TYPE_POLICY);
			}
		}else if (isPersonalShow) {
			isPersonalMoreLoad = true;
			personalTempPage = personalPageBean.curPage + 1;
			if (personalPageBean.curPage > personalPageBean.totalPage) {
				TipsTool.showToastTips(this, "已加载到最后!");
				lvMessagePersonal.setPullLoadEnable(false);
				lvMessagePersonal.stopLoadMore(false);
			} else {
				httpPostForData(TYPE_PERSONAL);
			}
		}

	}

	protected void httpPostForData(int type) {
		super.httpPostForData();

// Stale placeholder texts are hidden on all tabs before the new reply arrives.
tvLeftHiden.setVisibility(View.GONE);
tvRightHiden.setVisibility(View.GONE);
tvPersonalHiden.setVisibility(View.GONE);

	    // Copies the pending page of the given type; a type matching none of the three leaves
	    // currentPage at its previous value.
	    if (type == TYPE_NORMAL) {
			currentPage = notmalTempPage;
		} else if (type == TYPE_POLICY) {
			currentPage = policyTempPage;
		}else if (type == TYPE_PERSONAL) {
			currentPage = personalTempPage;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("curPage", "" + currentPage);
		// Each request asks for 20 rows, independent of PageBean.pageSize.
		params.put("pageSize", "20");
		params.put("orgCode", MyApplication.getLoginPayBean().orgCode);
		params.put("bulletinType", type+"");
		params.put("userType", MyApplication.getLoginPayBean().userType);
		// A new request object is made on each call; the type goes both into the params and onto
		// the request.
		GetMessageNoticeRequest request = new GetMessageNoticeRequest(this);
		request.bulletinType = type;
		request.execLogic(params);
	}

	/** Whether the tab of this notice type is the one shown. */
	public boolean isTabShown(int type) {
		// When no show flag is set, the expression falls through to TYPE_PERSONAL, so type 3 is
		// reported as shown.
		return type == (isNormalShow ? TYPE_NORMAL : isPolicyShow ? TYPE_POLICY : TYPE_PERSONAL);
	}

	/**
	 * The reply goes to the tab shown when it arrives, which is the tab that sent the request.
	 */
	public void callBack(MessageNoticeListBean listBean) {
		// The indicators are stopped first, so they end even when the result is null or empty.
		// Example: curPage is 1 and a load-more reply reports 3 total pages; curPage becomes 2,
		// the rows are appended and pull-to-load stays on. The next reply makes curPage 3, and
		// since 3 >= 3, pull-to-load is turned off.
		ArrayList<MessageNoticeBean> result = listBean.getResult();
		stopListLoading();
		if (isNormalShow) {
			// A null or empty result leaves the data and paging untouched. Only the indicators
			// stop, through stopListLoading.
			if (result != null && result.size() > 0) {
				// totalPage is taken from every non-empty reply, so a server-side change in the
				// page count applies from the next reply.
				normalPageBean.totalPage = listBean.getTotalPages();
				if(isNormalMoreLoad){
					normalPageBean.curPage = normalPageBean.curPage + 1;
					normalData.addAll(result);
				}else{
					normalPageBean.curPage = 1;
					normalData.clear();
					normalData.addAll(result);
				}
				if (normalPageBean.curPage >= normalPageBean.totalPage) {
					lvMessageNomral.setPullLoadEnable(false);
				} else {
					lvMessageNomral.setPullLoadEnable(true);
				}
				normalAdapter.notifyDataSetChanged();
			}
		} else if (isPolicyShow) {
			if (result != null && result.size() > 0) {
				policyPageBean.totalPage = listBean.getTotalPages();
				if(isPolicyMoreLoad){
					policyPageBean.curPage = policyPageBean.curPage + 1;
					policyData.addAll(result);
				}else{
					policyPageBean.curPage = 1;
					policyData.clear();
					policyData.addAll(result);
				}
				if (policyPageBean.curPage >= policyPageBean.totalPage) {
					lvMessagePolicy.setPullLoadEnable(false);
				} else {
					lvMessagePolicy.setPullLoadEnable(true);
				}
				policyAdapter.notifyDataSetChanged();
			}
		}else 
		if (isPersonalShow) {
			if (result != null && result.size() > 0) {
				personalPageBean.totalPage = listBean.getTotalPages();
				if(isPersonalMoreLoad){
					personalPageBean.curPage = personalPageBean.curPage + 1;
					personalData.addAll(result);
				}else{
					personalPageBean.curPage = 1;
					personalData.clear();
					personalData.addAll(result);
				}
				if (personalPageBean.curPage >= personalPageBean.totalPage) {
					lvMessagePersonal.setPullLoadEnable(false);
				} else {
					lvMessagePersonal.setPullLoadEnable(true);
				}
				personalAdapter.notifyDataSetChanged();
			}
		}
	
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Any RESULT_OK reloads page 1 of the shown tab, whatever the requestCode. The detail
			// screen always returns RESULT_OK when closed, so the list reloads after each visit.
			onRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Intent intent = new Intent(this, MessageNoticeDetailActivity.class);
		Bundle bundle = new Bundle();
		// The position is reduced by one before the lookup, so position 1 maps to the first data
		// item. A parent matching none of the three lists sends an empty bundle.
		if (parent == lvMessageNomral) {
			bundle.putSerializable("bean",
					(Serializable) normalAdapter.getItem(position - 1));
		} else if (parent == lvMessagePolicy) {
			bundle.putSerializable("bean",
					(Serializable) policyAdapter.getItem(position - 1));
		} else if (parent == lvMessagePersonal) {
			bundle.putSerializable("bean",
					(Serializable) personalAdapter.getItem(position - 1));
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	/**
	 * A null message selects the tab's default text, and any other message is shown as given. The
	 * list data is not cleared here.
	 */
	public void showEmpty(String message) {
		stopListLoading();
		if (isNormalShow) {
			tvLeftHiden.setText(message == null ? "暂无普通公告" : message);
			tvLeftHiden.setVisibility(View.VISIBLE);
		} else if (isPersonalShow) {
			tvPersonalHiden.setText(message == null ? "暂无个人消息" : message);
			tvPersonalHiden.setVisibility(View.VISIBLE);
		} else if (isPolicyShow) {
			tvRightHiden.setText(message == null ? "暂无政策说明" : message);
			tvRightHiden.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops refresh and load-more on all three lists, not only the shown one, so no indicator
	 * keeps running after a tab switch.
	 */
	private void stopListLoading() {
		lvMessagePolicy.stopLoadMore(true);
		lvMessagePolicy.stopRefresh();

		lvMessagePersonal.stopLoadMore(true);
		lvMessagePersonal.stopRefresh();
		
		lvMessageNomral.stopLoadMore(true);
		lvMessageNomral.stopRefresh();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press finishes with RESULT_OK; repeats of a held key
		// go to super.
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
