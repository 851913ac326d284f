/*
 * Runs the review screen for one payment order. initData sends the order from the intent to
 * GetZfyjTaskDetail, and callBack(ProcessTaskDetailBean) fills in the summary figures, the audit
 * history and the default next step and handler. The pass checkbox swaps between the two route
 * lists, and popup lists let the user pick another step or handler. Sending goes straight to
 * SendZfyjOrderRequest, except for the pay-now and refuse-payment steps: those first check a
 * password through CheckZfyjPwdRequest, and callBack(TokenBean) then sends with the returned
 * token. All of these paths share the route, dealer and token fields, so the detail callback must
 * run before any send.
 */
package com.galravex.jn.pay.immediately.order.review.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.order.review.bean.NextDealerBean;
import com.galravex.jn.pay.immediately.order.review.bean.NextRouterBean;
import com.galravex.jn.pay.immediately.order.review.bean.OrderBean;
import com.galravex.jn.pay.immediately.order.review.bean.ProcessTaskDetailBean;
import com.galravex.jn.pay.immediately.order.review.bean.TokenBean;
import com.galravex.jn.pay.immediately.order.review.logic.CheckZfyjPwdRequest;
import com.galravex.jn.pay.immediately.order.review.logic.GetZfyjTaskDetail;
import com.galravex.jn.pay.immediately.order.review.logic.SendZfyjOrderRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * initViews registers the activity as cbPassOrNo's listener, so ticking or clearing that box
 * reroutes through onCheckedChanged(CompoundButton, boolean).
 */
public class OrderZfyjActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener{
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.order_detail_sqyj)
	private LinearLayout llSpyj;
	@ViewInject(id = R.id.order_detail_title)
	private TextView tvTitle;
	@ViewInject(id = R.id.order_detail_number)
	private TextView tvNumber;
	@ViewInject(id = R.id.order_detail_author)
	private TextView tvAuthor;
	@ViewInject(id = R.id.order_detail_date)
	private TextView tvDate;
	@ViewInject(id = R.id.order_detail_time)
	private TextView tvTime;
	@ViewInject(id = R.id.order_detail_ytsh)
	private TextView tvYtsh;
	
	@ViewInject(click = "onClick", id = R.id.ll_shbz)
	private LinearLayout llShbz;
	
	@ViewInject(click = "onClick", id = R.id.ll_shr)
	private LinearLayout llShr;
	@ViewInject(id = R.id.order_detail_ytshdqyfje)
	private TextView tvYtshdqyfje;
	@ViewInject(click = "onClick", id = R.id.order_detail_button_detail)
	private Button btDetail;
	//终审意见
	@ViewInject(id = R.id.et_shyj)
	private EditText etShyj;
	@ViewInject(click = "onClick", id = R.id.pay_btn_send)
	private Button btSend;
	@ViewInject(id = R.id.tv_shbz)
	private TextView tvShbz;
	@ViewInject(id = R.id.tv_shr)
	private TextView tvShr;
	
	@ViewInject(id = R.id.cb_pass_or_no)
	private CheckBox cbPassOrNo;
	@ViewInject(id = R.id.totle_layout)
	private LinearLayout llTotle;
	@ViewInject(id = R.id.stsj_layout)
	private LinearLayout llytsj;
	@ViewInject(id = R.id.ytshdqyfje_layout)
	private LinearLayout llytshdqyfje;
	
	@ViewInject(id = R.id.groupcount)
	private TextView tvGroupcount;
	@ViewInject(id = R.id.staffCount)
	private TextView tvStaffcount;
	@ViewInject(id = R.id.develop_num_count)
	private TextView tvDevelop_num_count;
	@ViewInject(id = R.id.act_develop_num_count)
	private TextView tvAct_develop_num_count;
	@ViewInject(id = R.id.total_fee_coutn)
	private TextView tvTotal_fee_count;
	@ViewInject(id = R.id.paymen_fee_count)
	private TextView tvPaymen_fee_count;
	@ViewInject(id = R.id.mon_taxfee_count)
	private TextView tvmon_taxfee_count;
	@ViewInject(id = R.id.unpaid_fee_count)
	private TextView tvUnpaid_fee_count;
	@ViewInject(id = R.id.paymen_tax_fee_count)
	private TextView tvPaymen_tax_fee_count;
	@ViewInject(id = R.id.apply_fee_count)
	private TextView tvapply_fee_count;
	@ViewInject(id = R.id.tax_fee_count)
	private TextView tvTax_fee_count;
	@ViewInject(id = R.id.advance_tax_fee_count)
	private TextView tvAdvance_tax_fee_count;
	@ViewInject(id = R.id.fines_fee_count)
	private TextView tvFines_fee_count;
	@ViewInject(id = R.id.region_Name)
	private TextView region_Name;
	
	@ViewInject(id = R.id.chose_send_people)
	private LinearLayout llChoseSend;
	@ViewInject(id = R.id.chose_send_people_tips)
	private LinearLayout llChoseSendTips;
	@ViewInject(id = R.id.tv_chose_send_people)
	private TextView tvChoseSend;
	
	/**
	 * The order read from the "bean" intent extra; its businessKey, processId and desc go into
	 * every request and into the header text.
	 */
	private OrderBean bean;
	private BaseAdapter mAdapter;
	private PopupWindow mPopupWindow;
	
	/**
	 * Set from the task detail in callBack and sent with the order, so a send before the detail
	 * arrives carries null.
	 */
	private String taskId;
	//下一步办理人
	private String mNextActId,mNextDealerId;
	//是否超支
	private boolean mExceed;
	//勾选通过时的下一步路由
	private ArrayList<NextRouterBean> mNextRouterTrue;
	//未勾选通过时的下一步路由
	private ArrayList<NextRouterBean> mNextRouterfalse;
	/**
	 * Keyed by nextActId; each entry lists the candidate handlers for that step, and a missing or
	 * empty list hides the handler row.
	 */
	private HashMap<String, ArrayList<NextDealerBean>> mNextDealerList;
	//根据下一步审批人ID获得下一步处办理人列表
	private ArrayList<NextDealerBean> mNextDealer;
	/**
	 * Points at either mNextRouterTrue or mNextRouterfalse, whichever the checkbox selects; the
	 * step popup lists it and its first entry is the default choice.
	 */
	private ArrayList<NextRouterBean> mNextRouter;
	/**
	 * Read from the intent and sent as taskStatus; only "0" turns on the step and handler controls
	 * in callBack.
	 */
	private String type;
	//用于一些金额增减显示
	@ViewInject(id = R.id.ycan)
	private LinearLayout llYuefu;

	/**
	 * Comes from the task detail; 1 shows the fines figure, and the value is forwarded to
	 * ReportDetailActivity.
	 */
	private int auditType;
	private Dialog dialog;
	/**
	 * Stays empty until a password check returns state "1", so sends that skip the password dialog
	 * carry an empty token.
	 */
	private String token="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_zfyj);
		Log.i("processId", "orderZfyjActivity");
		initViews();
		initData();
	}
	private void initViews() {
		setTitle(R.string.pay_order_zfyj_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		cbPassOrNo.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		dismissPopupWindow();
		if (v == tvLeft) {
			finish();
		} else if(v == btDetail){
			Intent intent = new Intent(OrderZfyjActivity.this, ReportDetailActivity.class);
			intent.putExtra("businessKey", bean.businessKey);
			intent.putExtra("auditType", auditType);
			intent.putExtra("processId", bean.processId);
			startActivity(intent);
		} else if(v == llShbz){
			showList(0);
		} else if(v == llShr){
			showList(1);
		} else if(v == btSend){
			// The pay-now and refuse-payment steps must pass a password check before sending; any
			// other step needs both a step name and a handler name shown.
			if("立即支付".equals(tvShbz.getText()) || "拒绝支付".equals(tvShbz.getText())){
				showInputPwdDialog();
			}else {
				if (tvShr.getText() == null || "".equals(tvShr.getText()) 
						|| tvShbz.getText() == null || "".equals(tvShbz.getText())) {
					TipsTool.showToastTips(OrderZfyjActivity.this, "暂无下一步审批人,请联系管理员配置审批人!");
					return;
				}
				sendRequest();
			}
		}
	}
	//显示输入密码Dialog
	private void showInputPwdDialog(){
		// Kept in a field so the anonymous button listeners below can dismiss it.
		dialog = new Dialog(this, R.style.MyDialog);
		View v = View.inflate(this, R.layout.pay_order_review_input_pwd_dialog, null);
		final EditText etPwd = (EditText) v.findViewById(R.id.et_pwd);
		Button cancel = (Button) v.findViewById(R.id.right_bt);
		Button ok = (Button) v.findViewById(R.id.left_bt);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pwd = etPwd.getText().toString();
				if(TextUtils.isEmpty(pwd)){
					TipsTool.showToastTips(OrderZfyjActivity.this, "请输入密码！");
				}else {
					// The typed password gets a fixed suffix and is MD5-hashed before it is sent;
					// an empty entry only shows a toast and keeps the dialog open.
					sendCheckPwdRequest(MD5Tools.getMd5(pwd+"{用户信息}"));
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}
	/**
	 * This is reached only when the step shows one of the two payment labels, so isPay is "1" for
	 * pay now and "2" for refuse.
	 */
	private void sendCheckPwdRequest(String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("password", password);
		params.put("type", "1");
		params.put("title", bean.desc);
		params.put("isPay", "立即支付".equals(tvShbz.getText().toString()) ?"1":"2");
		params.put("workNo", bean.businessKey);
		new CheckZfyjPwdRequest(OrderZfyjActivity.this).execLogic(params);
	}
	/**
	 * Builds the submission from the current selection state; isPay stays empty for steps other
	 * than the two payment labels.
	 */
	private void sendRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("workNo", bean.businessKey);
		params.put("taskId", taskId);
		params.put("processId", bean.processId);
		params.put("title", bean.desc);
		String isPay = "";
		if("立即支付".equals(tvShbz.getText().toString())){
			isPay = "1";
		} else if("拒绝支付".equals(tvShbz.getText().toString())){
			isPay="2";
		}
		params.put("isPay", isPay);
		params.put("type", "1");
		params.put("token", token);
		params.put("nextActId", mNextActId);
		params.put("nextActName", tvShbz.getText().toString());
		// Tells the server whether the chosen step has handlers, based on the list looked up when
		// the step was last picked.
		params.put("isNeedApprover", (mNextDealer==null || mNextDealer.size() == 0)?"false":"true");
		params.put("passOrNot", (cbPassOrNo).isChecked()?"true":"false");
		params.put("nextDealer", mNextDealerId);
		params.put("approveDesc", etShyj.getText().toString());
		//是否超支
		params.put("exceed", (mExceed)?"true":"false");
		
		new SendZfyjOrderRequest(OrderZfyjActivity.this).execLogic(params);
	}
	
	/**
	 * Flag 0 lists the steps and flag 1 the handlers; the window fills the screen and is centred
	 * over the summary layout.
	 */
	private void showList(int flag){
		getPopupWindowInstance(flag);
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation((View) this.findViewById(R.id.totle_layout),
				Gravity.CENTER, 0, 0);
	}
	/**
	 * When called from onClick, dismissPopupWindow has already nulled the field, so this branch
	 * builds a new window for the requested flag.
	 */
	private void getPopupWindowInstance(int flag) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow(flag);
		}
	}
	@SuppressLint("InflateParams")
	private void initPopuptWindow(final int flag) {
		View popupWindow = LayoutInflater.from(OrderZfyjActivity.this)
				.inflate(R.layout.pay_order_menu_select_shbz, null);
		ListView lv = (ListView) popupWindow.findViewById(R.id.lv_list);

		//0：审批步骤列表，1：审批人列表
		if(flag == 0) {
			mAdapter = new SpbzAdapter(OrderZfyjActivity.this, mNextRouter, mNextActId);
		}else if(flag == 1) {
			mAdapter = new SprAdapter(OrderZfyjActivity.this, mNextDealer, mNextDealerId);
		}
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPopupWindow.dismiss();
				//界面的显示
				Object item = mAdapter.getItem(position);
				// Picking a step also replaces the handler list and defaults the handler to its
				// first entry, so the handler shown always belongs to the chosen step.
				if (item instanceof NextRouterBean) {
					NextRouterBean nextRouterBean = (NextRouterBean) item;
					//设置审批步骤
					tvShbz.setText(nextRouterBean.nextActName);
					//需要发送的参数
					mNextActId = nextRouterBean.nextActId;
					mNextDealer = mNextDealerList.get(mNextActId);
					if(mNextDealer != null && mNextDealer.size() != 0){
						llShr.setVisibility(View.VISIBLE);
						tvShr.setText(mNextDealer.get(0).USER_NAME);
						mNextDealerId = mNextDealer.get(0).USER_ID;
					}else {
						llShr.setVisibility(View.GONE);
					}
				} else if (item instanceof NextDealerBean) {
					NextDealerBean nextDealerBean = (NextDealerBean) item;
					tvShr.setText(nextDealerBean.USER_NAME);
					//需要发送的参数
					mNextDealerId = nextDealerBean.USER_ID;
				}
			}
		});
		mPopupWindow = new PopupWindow(popupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The full-screen root catches taps outside the list and closes the popup.
		LinearLayout outer = (LinearLayout) popupWindow.findViewById(R.id.popupwindow);
		outer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();

			}
		});

		// Alpha 0, so the popup has a fully transparent background and the screen stays visible
		// behind the list.
		ColorDrawable dw = new ColorDrawable(0x00);
		mPopupWindow.setBackgroundDrawable(dw);
	}
	/**
	 * Nulling the field makes the next showList rebuild its adapter from the latest routes and
	 * handlers.
	 */
	private void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
		mPopupWindow = null;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		mPopupWindow.dismiss();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismissPopupWindow();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismissPopupWindow();
		return super.onTouchEvent(event);
	}
	/**
	 * The intent must carry extras that include a serializable "bean", or reading bean fails
	 * before any request is sent.
	 */
	private void initData() {
		type = getIntent().getStringExtra("type");
		bean = (OrderBean) getIntent().getExtras().getSerializable("bean");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("workNo", bean.businessKey);
		params.put("taskStatus", type);
		params.put("processId", bean.processId);
		new GetZfyjTaskDetail(OrderZfyjActivity.this).execLogic(params);
	}
	/**
	 * Stores taskId, exceed and auditType first, because the send and detail actions read them
	 * later. A false isEnoughMoney with type "0" enables routing; any other type with a false
	 * isEnoughMoney hides the send controls; a true isEnoughMoney hides them and shows the tips
	 * row instead.
	 */
	public void callBack(ProcessTaskDetailBean listBean) {
		this.taskId = listBean.taskId;
		llTotle.setVisibility(View.VISIBLE);
		this.mExceed = listBean.exceed;
		this.auditType = listBean.auditType;
		if (!listBean.isEnoughMoney) {
			if("0".equals(type)){
				mNextRouter = (listBean.nextRouterTrue);
				mNextRouterTrue = (listBean.nextRouterTrue);
				//取出下一办理人列表的哈希表
				mNextDealerList = listBean.nextDealerList;
				mNextRouterfalse = (listBean.nextRouterfalse);
				
				// The first true-route step becomes the default, so nextRouterTrue must be
				// non-empty and nextDealerList non-null. For example, if the first step id is "A"
				// and the map holds A → [u1, u2], the step shows A's name and the handler defaults
				// to u1.
				tvShbz.setText(mNextRouter.get(0).nextActName);
				mNextActId = mNextRouter.get(0).nextActId;
				mNextDealer = mNextDealerList.get(mNextActId);
				if(mNextDealer != null && mNextDealer.size() != 0){
					llShr.setVisibility(View.VISIBLE);
					tvShr.setText(mNextDealer.get(0).USER_NAME);
					mNextDealerId = mNextDealer.get(0).USER_ID;
				}else {
					llShr.setVisibility(View.GONE);
				}
			} else {
				llChoseSend.setVisibility(View.GONE);
				btSend.setVisibility(View.GONE);
				tvChoseSend.setVisibility(View.GONE);
			} 
		} else {
			llChoseSend.setVisibility(View.GONE);
			llChoseSendTips.setVisibility(View.VISIBLE);
			btSend.setVisibility(View.GONE);
			tvChoseSend.setVisibility(View.GONE);
		}
		//设置所有值
		tvTitle.append(bean.desc);
		tvNumber.append(bean.businessKey);
		tvAuthor.append(bean.startManName);
		tvTime.append(bean.createTime);
		
		tvGroupcount.setText(listBean.auditDataList.GROUPCOUNT);
		tvStaffcount.setText(listBean.auditDataList.STAFFCOUNT);
		tvDevelop_num_count.setText(listBean.auditDataList.DEVELOP_NUM_COUNT);
		tvAct_develop_num_count.setText(listBean.auditDataList.ACT_DEVELOP_NUM_COUNT);
		tvTotal_fee_count.setText(listBean.auditDataList.TOTAL_FEE_COUNT);
		tvPaymen_fee_count.setText(listBean.auditDataList.PAYMEN_FEE_COUNT);
		tvmon_taxfee_count.setText(listBean.auditDataList.MON_TAX_FEE_COUNT);
		tvapply_fee_count.setText(listBean.auditDataList.APPLY_FEE_COUNT);
		tvPaymen_tax_fee_count.setText(listBean.auditDataList.PAYMEN_TAX_FEE_COUNT);
		tvAdvance_tax_fee_count.setText(listBean.auditDataList.ADVANCE_TAX_FEE_COUNT);

		// Only auditType 1 shows the fines figure; any other value hides the whole amounts block
		// held in llYuefu.
		if(auditType == 1){
			tvFines_fee_count.setText(listBean.auditDataList.FINES_FEE_COUNT);
		} else {
			llYuefu.setVisibility(View.GONE);
		}
		region_Name.setText(listBean.regionName);
		tvUnpaid_fee_count.setText(listBean.auditDataList.UNPAID_FEE_COUNT);
		tvTax_fee_count.setText(listBean.auditDataList.TAX_FEE_COUNT);
		
		// Rows alternate between two layouts by index parity; three opinions, for example, give
		// layouts one, two, one.
		for (int i = 0; i < listBean.auditOpinions.size(); i++) {
			View view;
			if(i % 2 == 0){
				view = View.inflate(this, R.layout.item_pay_order_detail_one, null);
			} else {
				view = View.inflate(this, R.layout.item_pay_order_detail_two, null);
			}
			//显示
			TextView tvSphj = (TextView) view.findViewById(R.id.order_detail_sphj);
			TextView tvSpr = (TextView) view.findViewById(R.id.order_detail_spr);
			TextView tvSpzt = (TextView) view.findViewById(R.id.order_detail_spzt);
			TextView tvSpsj = (TextView) view.findViewById(R.id.order_detail_spsj);
			
			tvSphj.setText(listBean.auditOpinions.get(i).actNodeName);
			tvSpr.setText(listBean.auditOpinions.get(i).assigneeName);
			tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
			tvSpsj.setText(listBean.auditOpinions.get(i).submitTime);
			// Opinions whose status is in-approval or disagree are shown in red.
			if("审批中".equals(listBean.auditOpinions.get(i).passOrNot) || "不同意".equals(listBean.auditOpinions.get(i).passOrNot)){
				tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
				tvSpzt.setTextColor(getResources().getColor(R.color.pay_order_detail_bg_item_red_color));
			}
			llSpyj.addView(view);
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			mNextRouter = mNextRouterTrue;
			etShyj.setText("同意");
		} else {
			mNextRouter = mNextRouterfalse;
			etShyj.setText("不同意");
		}
		mNextDealer = mNextDealerList.get(mNextRouter.get(0).nextActId);
		tvShbz.setText(mNextRouter.get(0).nextActName);
		mNextActId = mNextRouter.get(0).nextActId;
		if(mNextDealer != null && mNextDealer.size() != 0){
			llShr.setVisibility(View.VISIBLE);
			tvShr.setText(mNextDealer.get(0).USER_NAME);
			mNextDealerId = mNextDealer.get(0).USER_ID;
		}else {
			llShr.setVisibility(View.GONE);
		}
	}
	/**
	 * Only state "1" stores the token and submits the order; any other state shows the server's
	 * message and sends nothing.
	 */
	public void callBack(TokenBean bean) {
		if("1".equals(bean.getState())){
			token=bean.token;
			sendRequest();
		} else {
			TipsTool.showToastTips(OrderZfyjActivity.this, bean.getMessage());
		}
	}
}
