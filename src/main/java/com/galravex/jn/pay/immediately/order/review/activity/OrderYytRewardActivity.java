/*
 * Shows one reward order that is waiting for review, lets the reviewer pick the next approval step
 * and approver, and submits the decision. onCreate binds the views, and initData sends a task
 * detail request. callBack(ProcessTaskDetailBean) then fills in the header, the audit figures and
 * the approval history, and it sets the starting step and approver from the route list for the
 * current verdict. The pass check box switches between the approve and reject route lists, and two
 * popups let the user change the step or the approver. Send either submits directly or, for the
 * pay or refuse step, first checks a hashed password; callBack(TokenBean) stores the token and
 * then submits.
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
import com.galravex.jn.pay.immediately.order.review.logic.CheckYytRewardsPwdRequest;
import com.galravex.jn.pay.immediately.order.review.logic.GetYytRewardsTaskDetail;
import com.galravex.jn.pay.immediately.order.review.logic.SendYytOrderRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields marked ViewInject name a layout id. onClick below tells the clicked views apart by
 * comparing references to these fields. The state fields are filled by callBack, changed by the
 * check box and popup choices, and read by sendRequest.
 */
public class OrderYytRewardActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener{

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(click = "onClick", id = R.id.order_detail_button_detail)
	private Button btDetail;// 查看详情

	@ViewInject(id = R.id.order_detail_title)
	private TextView tvTitle;// 标题
	@ViewInject(id = R.id.order_detail_number)
	private TextView tvNumber;
	@ViewInject(id = R.id.order_detail_author)
	private TextView tvAuthor;// 启动人
	@ViewInject(id = R.id.order_detail_time)
	private TextView tvTime;// 申请时间
	@ViewInject(id = R.id.totle_layout)
	private LinearLayout llTotle;

	@ViewInject(id = R.id.chose_send_people)
	private LinearLayout llChoseSend;
	@ViewInject(click = "onClick",id=R.id.ll_shbz)
	private LinearLayout llShbz;//审核步骤
	@ViewInject(click = "onClick",id=R.id.ll_shr)
	private LinearLayout llShr;//审核人
	@ViewInject(id = R.id.tv_shbz)
	private TextView tvShbz;//审核步骤
	@ViewInject(id = R.id.tv_shr)
	private TextView tvShr;//审核人
	@ViewInject(click = "onClick",id=R.id.pay_btn_send)
	private Button btSend;// 立即支付

	@ViewInject(id = R.id.cb_pass_or_no)
	private CheckBox cbPassOrNo;

	@ViewInject(id = R.id.et_shyj)
	private EditText etShyj;//审核意见

	@ViewInject(id = R.id.order_detail_sqyj)
	private LinearLayout llSpyj;// 审批过程布局
	/**
	 * Task status taken from the launching intent. It is sent as taskStatus, and in callBack the
	 * value "0" enables the review controls while every other value hides them.
	 */
	private String type;
	@ViewInject(id = R.id.chose_send_people_tips)
	private LinearLayout llChoseSendTips;
	private OrderBean bean;
	private PopupWindow mPopupWindow;
	/**
	 * Starts empty, so a direct submit that skips the password step sends an empty token. Only a
	 * successful password check replaces it.
	 */
	private String token = "";

	@ViewInject(id = R.id.tv_chose_send_people)
	private TextView tvChoseSend;
	private BaseAdapter mAdapter;

	@ViewInject(id = R.id.yuefu)
	private LinearLayout llYuefu;
	@ViewInject(id = R.id.people_amount)
	private TextView tvStaffcount;//在职人数
	@ViewInject(id = R.id.develop_num)
	private TextView tvDevelopNum;//发展渠道数
	@ViewInject(id = R.id.audit_count)
	private TextView tvAuditCount;//核定考核人数
	@ViewInject(id = R.id.region_Name)
	private TextView region_Name;//区域名称

	/**
	 * Copied from the task detail and sent back unchanged as the exceed flag on submit.
	 */
	private boolean mExceed;
	private String mNextActId;// 下一步骤ID
	private ArrayList<NextDealerBean> mNextDealer;// 下一步骤审核人list。
	private String mNextDealerId;// 下一步骤审核人ID

	private int auditType;
	private String taskId;
	/**
	 * Approver lists keyed by nextActId. They are looked up whenever the step changes, so the
	 * approver row always matches the step.
	 */
	private HashMap<String, ArrayList<NextDealerBean>> mNextDealerList;// 下一步骤审核人list
	/**
	 * The list the step popup shows. It points at either the approve list or the reject list,
	 * depending on the check box.
	 */
	private ArrayList<NextRouterBean> mNextRouter;
	private ArrayList<NextRouterBean> mNextRouterTrue;
	private ArrayList<NextRouterBean> mNextRouterfalse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_yyt_rewards);
		Log.i("processId", "orderYytRewardsActivity");
		// initViews runs before initData so the title and the check box listener are in place
		// before the detail request leads to callBack writing into the views.
		initViews();
		initData();

	}
	/**
	 * 初始化view
	 */
	private void initViews() {
		// 设置标题
		setTitle(R.string.pay_order_yyt_rewards_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);

		// Toggling the check box picks the step and approver again from the other route list.
		cbPassOrNo.setOnCheckedChangeListener(this);


	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Closing and clearing any open popup first means showList always builds a fresh popup,
		// because getPopupWindowInstance only creates one when the field is null.
		dismissPopupWindow();
		if (v == tvLeft) {
			finish();// 返回
		} else if (v == btDetail) {// 审批详情
			Intent intent = new Intent(this, ReportDetailActivity.class);
			intent.putExtra("businessKey", bean.businessKey);
			intent.putExtra("auditType", auditType);
			intent.putExtra("processId", "yytTermPay");
			startActivity(intent);
		} else if (v == llShbz) {//审核步骤
			showList(0);
		} else if(v == llShr) {//审核人
			showList(1);
		} else if(v == btSend) {// 立即支付

			// The pay and refuse steps need a password check: the login bean's pwd is hashed and
			// sent, and the submit only happens in callBack(TokenBean) after the check passes.
			// Other steps need both a step name and an approver name before they submit.
			if("立即支付".equals(tvShbz.getText())||"拒绝支付".equals(tvShbz.getText())){
				String userMD5PWD = MD5Tools.getMd5(MyApplication
						.getLoginPayBean().pwd + "{用户信息}");
				sendCheckPwdRequest(userMD5PWD);
			}else{
				if(tvShr.getText()==null||"".equals(tvShr.getText())||tvShbz.getText()==null||"".equals(tvShbz.getText())){
					TipsTool.showToastTips(this, "暂无下一步审批人,请联系管理员配置审批人!");
				}else{
				sendRequest();// 这里需要传审批步骤和审批人信息
				}
			}
		}

	}

	private Dialog dialog;

	/**
	 * 显示输入密码对话框
	 */
	private void showInputPwdDialog() {
		// Builds a password prompt. An empty entry only shows a toast and leaves the dialog open;
		// otherwise the input is hashed the same way as in onClick, the check request is sent, and
		// the dialog closes. The cancel button is right_bt and the confirm button is left_bt.
		dialog = new Dialog(this, R.style.MyDialog);
		View v = View.inflate(this, R.layout.pay_order_review_input_pwd_dialog,
				null);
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
				if (TextUtils.isEmpty(pwd)) {
					TipsTool.showToastTips(OrderYytRewardActivity.this,
							"请输入密码！");
				} else {
					String userMD5PWD = MD5Tools
							.getMd5(pwd + "{用户信息}");
					sendCheckPwdRequest(userMD5PWD);
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * 发送请求验证密码
	 * 
	 * @param pwd
	 *            MD5加密后的密码
	 */
	private void sendCheckPwdRequest(String pwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("password", pwd);
		params.put("type", "1");
		params.put("title", bean.desc);
		// isPay is "1" for the pay step and "2" for any other step name.
		params.put("isPay","立即支付".equals(tvShbz.getText().toString())?"1":"2");
		params.put("workNo", bean.businessKey);
		new CheckYytRewardsPwdRequest(this).execLogic(params);
	}

	/**
	 * 发送立即支付请求
	 */
	private void sendRequest() {
		// Collects everything the submit needs: the order keys, the task id saved by callBack, the
		// token, the chosen step and approver, the verdict and the opinion text.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("workNo", bean.businessKey);
		params.put("taskId", taskId);

		params.put("processId", bean.processId);
		
		params.put("title", bean.desc);
		// Stays empty when the step is neither pay nor refuse, so an ordinary approval step sends
		// isPay as "".
		String isPay="";
		if("立即支付".equals(tvShbz.getText().toString())){
			isPay="1";
		}else if("拒绝支付".equals(tvShbz.getText().toString())){
			isPay="2";
		}
		params.put("isPay",isPay);
		params.put("type", "1");
		params.put("token", token);
		
		params.put("nextActId", mNextActId);// 下一步骤ID
		params.put("nextActName", tvShbz.getText().toString());// 下一步骤名称
		// "false" when the chosen step has no approver list or an empty one; for example, a step
		// with two approvers gives "true".
		params.put("isNeedApprover",
				(mNextDealer == null || mNextDealer.size() == 0) ? "false"
						: "true");// 无下一步审核人 为false
		// A checked box means approve. onCheckedChanged fills in the matching opinion text, but
		// the user may edit it afterwards.
		params.put("passOrNot", (cbPassOrNo.isChecked() ? "true" : "false"));// 审批结果
		params.put("nextDealer", mNextDealerId);// 下一步骤审批人ID
		params.put("approveDesc", etShyj.getText().toString());// 审批意见
		params.put("exceed", (mExceed ? "true" : "false"));
		new SendYytOrderRequest(this).execLogic(params);
	}

	/**
	 * 弹出PopupWindow
	 */
	private void showList(int i) {
		getPopupWindowInstance(i);
		mPopupWindow.setFocusable(true);
		mPopupWindow
				.showAtLocation((View) findViewById(R.id.totle_layout), Gravity.CENTER, 0, 0);// 显示PopupWindow
	}

	/**
	 * 获取PopupWindow实例
	 */
	private void getPopupWindowInstance(int i) {
		// An existing popup is only dismissed here, not rebuilt. Because onClick clears the field
		// first, the click path always takes the create branch.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow(i);// 弹出PopupWindow选择
		}
	}

	/**
	 * 创建PopupWindow
	 * 
	 * @param i
	 *            0 审核步骤列表，1 审核人列表
	 */
	@SuppressLint("InflateParams")
	private void initPopuptWindow(int i) {
		// 获取弹出列表布局的视图
		View popupWindow = LayoutInflater.from(this).inflate(
				R.layout.pay_order_menu_select_shbz, null);

		ListView lv = (ListView) popupWindow.findViewById(R.id.lv_list);

		// 0 lists the routes for the current verdict and 1 lists the approvers for the current
		// step; the current id is passed to each adapter. Any other value keeps the previous
		// adapter.
		if(i==0){
			mAdapter = new SpbzAdapter(OrderYytRewardActivity.this,mNextRouter,mNextActId);
		}else if(i==1){
			mAdapter = new SprAdapter(OrderYytRewardActivity.this,mNextDealer,mNextDealerId);
		}
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPopupWindow.dismiss();
				// 记录选择项
				Object o = mAdapter.getItem(position);
				// The item's type shows which list was open. Choosing a step resets the approver
				// to that step's first approver, or hides the approver row when the step has none.
				// Choosing an approver only changes the approver name and id.
				if (o instanceof NextRouterBean) {
					NextRouterBean nextRouter = ((NextRouterBean) o);
					tvShbz.setText(nextRouter.nextActName);
					mNextActId = nextRouter.nextActId;
					mNextDealer = mNextDealerList.get(mNextActId);
					if (mNextDealer != null && mNextDealer.size() != 0) {
						llShr.setVisibility(View.VISIBLE);
						tvShr.setText(mNextDealer.get(0).USER_NAME);
						mNextDealerId = mNextDealer.get(0).USER_ID;


					} else {
						llShr.setVisibility(View.GONE);
					}
				} else if (o instanceof NextDealerBean) {
					NextDealerBean nextDealerBean = (NextDealerBean) o;
					tvShr.setText(nextDealerBean.USER_NAME);
					mNextDealerId = nextDealerBean.USER_ID;
				}
			}
		});

		// 创建一个pop窗口
		mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout outer = (LinearLayout) popupWindow
				.findViewById(R.id.popupwindow);
		// Tapping the outer layout around the list closes the popup and clears the field.
		outer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
		ColorDrawable dw = new ColorDrawable(0x000);

		// 设置BackgroundDrawable
		mPopupWindow.setBackgroundDrawable(dw);

	}

	/**
	 * 隐藏PopupWindow
	 */
	private void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// Clearing the field lets the next showList build a new popup from the current lists.
		mPopupWindow = null;
	}

	/**
	 * 选择后隐藏PopupWindow
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Closes the popup when a radio selection changes.
		mPopupWindow.dismiss();
	}

	/**
	 * 返回键的处理
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The popup is cleared after the default back handling, which finishes the activity.
		dismissPopupWindow();
	}

	/**
	 * 触摸后隐藏PopupWindow
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismissPopupWindow();
		return super.onTouchEvent(event);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {



		type = getIntent().getStringExtra("type");

		// The launching intent must carry an OrderBean under "bean". Its businessKey and processId
		// identify the order in this request and in later submits.
		bean = (OrderBean) getIntent().getExtras().getSerializable("bean");



		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("workNo", bean.businessKey);
		params.put("taskStatus", type);
		params.put("processId", bean.processId);
		// The request object is given this activity, whose callBack(ProcessTaskDetailBean) fills
		// the screen from a task detail.
		new GetYytRewardsTaskDetail(this).execLogic(params);
	}

	public void callBack(ProcessTaskDetailBean listBean) {
		taskId = listBean.taskId;

		llTotle.setVisibility(View.VISIBLE);
		mExceed = listBean.exceed;
		auditType = listBean.auditType;
		// When the money is enough, all review controls are hidden and the tip layout is shown
		// instead, so no step, approver or submit is offered.
		if(listBean.isEnoughMoney){//金额足够时隐藏审核操作，显示提示
			llChoseSend.setVisibility(View.GONE);
			llChoseSendTips.setVisibility(View.VISIBLE);
			btSend.setVisibility(View.GONE);
			tvChoseSend.setVisibility(View.GONE);
		}else{
			// In review state the approve routes become the starting list and their first route
			// becomes the chosen step. That route's id is used to look up the approver list. Both
			// route lists and the approver map are kept so the check box can switch between them
			// later.
			if("0".equals(type)){//审核状态
				mNextRouter = mNextRouterTrue = listBean.nextRouterTrue;
				String nextActId=listBean.nextRouterTrue.get(0).nextActId;
				mNextDealerList = listBean.nextDealerList;

				mNextRouterfalse= listBean.nextRouterfalse;

				tvShbz.setText(mNextRouter.get(0).nextActName);
				mNextActId=mNextRouter.get(0).nextActId;
				mNextDealer=mNextDealerList.get(nextActId);

				if (mNextDealer != null && mNextDealer.size() != 0) {
					llShr.setVisibility(View.VISIBLE);
					tvShr.setText(mNextDealer.get(0).USER_NAME);
					mNextDealerId = mNextDealer.get(0).USER_ID;
				} else {
					llShr.setVisibility(View.GONE);
				}
			}else{
				llChoseSend.setVisibility(View.GONE);
				btSend.setVisibility(View.GONE);
				tvChoseSend.setVisibility(View.GONE);
			}
		}



		// append keeps any label text the layout already gives these views and adds each value
		// after it.
		tvTitle.append(bean.desc);
		tvNumber.append(bean.businessKey);
		tvAuthor.append(bean.startManName);
		tvTime.append(bean.createTime);

		tvStaffcount.setText(listBean.auditDataList.STAFFCOUNT);//在职人员
		tvDevelopNum.setText(listBean.auditDataList.DEVELOPNUM);//发展渠道数
		tvAuditCount.setText(listBean.auditDataList.AUDITCOUNT);//核定考核人数
		region_Name.setText(listBean.regionName);//区域名称



		// Rows alternate between two item layouts by index: for example, opinions 0 and 2 use
		// item_one and opinion 1 uses item_two.
		for (int i = 0; i < listBean.auditOpinions.size(); i++) {
			View view;
			if (i % 2 == 0) {
				view = View.inflate(this,
						R.layout.item_pay_order_detail_one, null);
			} else {
				view = View.inflate(this,
						R.layout.item_pay_order_detail_two, null);
			}

			TextView tvSphj = (TextView) view
					.findViewById(R.id.order_detail_sphj);
			TextView tvSpr = (TextView) view.findViewById(R.id.order_detail_spr);
			TextView tvSpzt = (TextView) view
					.findViewById(R.id.order_detail_spzt);
			TextView tvSpsj = (TextView) view
					.findViewById(R.id.order_detail_spsj);

			tvSphj.setText(listBean.auditOpinions.get(i).actNodeName);
			tvSpr.setText(listBean.auditOpinions.get(i).assigneeName);
			tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
			tvSpsj.setText(listBean.auditOpinions.get(i).submitTime);
			// Opinions that are still pending or were rejected show their status in red.
			if ("审批中".equals(listBean.auditOpinions.get(i).passOrNot)
					|| "不同意".equals(listBean.auditOpinions.get(i).passOrNot)) {
				tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
				tvSpzt.setTextColor(getResources().getColor(
						R.color.pay_order_detail_bg_item_red_color));
			}
			llSpyj.addView(view);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked selects the approve routes and fills in the opinion "同意"; unchecked selects the
		// reject routes and "不同意". Either way the first route becomes the step, and its approver
		// list, looked up by nextActId, either sets the first approver or hides the row.
		if (isChecked) {
			mNextRouter = mNextRouterTrue;
			etShyj.setText("同意");
		} else {
			mNextRouter = mNextRouterfalse;
			etShyj.setText("不同意");
		}
		mNextDealer=mNextDealerList.get(mNextRouter.get(0).nextActId);
		tvShbz.setText(mNextRouter.get(0).nextActName);
		mNextActId=mNextRouter.get(0).nextActId;

		if (mNextDealer != null && mNextDealer.size() != 0) {
			llShr.setVisibility(View.VISIBLE);
			tvShr.setText(mNextDealer.get(0).USER_NAME);
			mNextDealerId = mNextDealer.get(0).USER_ID;
		} else {
			llShr.setVisibility(View.GONE);
		}


	}

	public void callBack(TokenBean bean) {
		// State "1" means the password check passed, so the token is kept and the submit follows
		// at once. Any other state shows the returned message and sends nothing.
		if ("1".equals(bean.getState())) {
			token = bean.token;
			sendRequest();
		} else {
			TipsTool.showToastTips(OrderYytRewardActivity.this,
					bean.getMessage());
		}
	}

}
