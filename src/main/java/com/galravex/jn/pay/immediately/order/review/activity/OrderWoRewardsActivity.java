/*
 * Shows one reward-payment work order for review and submits the reviewer's decision to the next
 * workflow step. initData requests the task detail, and callBack(ProcessTaskDetailBean) fills the
 * header, the audit counts and the opinion history. When type is "0" it also seeds the routing
 * state (step lists, dealer map, current step and dealer). The pass checkbox and the two popup
 * lists then change that shared state, and sendRequest reads it. For the "立即支付" and "拒绝支付" steps,
 * a password check goes out first, and the order is sent only when a TokenBean with state "1"
 * arrives.
 */
package com.galravex.jn.pay.immediately.order.review.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.galravex.jn.pay.immediately.order.review.logic.CheckWoRewardsPwdLogic;
import com.galravex.jn.pay.immediately.order.review.logic.GetWoRewardsTaskDetailLogic;
import com.galravex.jn.pay.immediately.order.review.logic.SendWoOrderLogic;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 沃云购奖励支付
 */
public class OrderWoRewardsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Order passed in as the Serializable intent extra "bean". Its businessKey, processId and desc
     * go into every request, so it must be set in initData before any click or callback.
     */
    private OrderBean bean;
    /**
     * 待办类型
     */
    private String type;

    /**
     * Made visible in callBack once the detail has loaded. It is also the anchor view for the
     * popup lists.
     */
    @ViewInject(id = R.id.totle_layout)
    private LinearLayout llTotle;

    // 返回
    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    // title
    @ViewInject(id = R.id.order_detail_title)
    private TextView tvTitle;
    // number
    @ViewInject(id = R.id.order_detail_number)
    private TextView tvNumber;
    // author
    @ViewInject(id = R.id.order_detail_author)
    private TextView tvAuthor;
    // time
    @ViewInject(id = R.id.order_detail_time)
    private TextView tvTime;

    @ViewInject(click = "onClick", id = R.id.order_detail_button_detail)
    private Button btDetail;
    // group_count
    @ViewInject(id = R.id.group_count)
    private TextView tvGroupCount;
    // develop_num
    @ViewInject(id = R.id.develop_num)
    private TextView tvDevelopNum;
    // audit_count
    @ViewInject(id = R.id.audit_count)
    private TextView tvAuditCount;
    @ViewInject(id = R.id.region_Name)
    private TextView region_Name;
    // tv_chose_send_people
    @ViewInject(id = R.id.tv_chose_send_people)
    private TextView tvChoseSend;
    // chose_send_people
    @ViewInject(id = R.id.chose_send_people)
    private LinearLayout llChoseSend;
    // chose_send_people_tips
    @ViewInject(id = R.id.chose_send_people_tips)
    private LinearLayout llChoseSendTips;
    // 选择下一步审批步骤
    @ViewInject(click = "onClick", id = R.id.ll_shbz)
    private LinearLayout llShbz;
    @ViewInject(id = R.id.tv_shbz)
    private TextView tvShbz;
    // 选择下一步审批人
    @ViewInject(click = "onClick", id = R.id.ll_shr)
    private LinearLayout llShr;
    @ViewInject(id = R.id.tv_shr)
    private TextView tvShr;
    //审批意见
    @ViewInject(id = R.id.et_shyj)
    private EditText etShyj;
    // 发送
    @ViewInject(click = "onClick", id = R.id.pay_btn_send)
    private Button btSend;
    // 审批意见，历史审批信息
    @ViewInject(id = R.id.order_detail_sqyj)
    private LinearLayout llSpyj;
    /**
     * Step list the step popup currently offers. It is the same list object as either
     * mNextRouterTrue or mNextRouterfalse, depending on the pass checkbox.
     */
    private ArrayList<NextRouterBean> mNextRouter;
    private ArrayList<NextRouterBean> mNextRouterTrue;
    private ArrayList<NextRouterBean> mNextRouterfalse;
    private ArrayList<NextDealerBean> mNextDealer;
    /**
     * Candidate dealers keyed by nextActId. mNextDealer is always the entry for the step chosen
     * last, and may be null when a step has no dealers.
     */
    private HashMap<String, ArrayList<NextDealerBean>> mNextDealerList;
    /**
     * Sent as nextActId, together with the visible step text sent as nextActName.
     */
    private String mNextActId;
    /**
     * Set to the first candidate whenever a step with dealers is chosen. When the chosen step has
     * no dealers, it keeps its earlier value.
     */
    private String mNextDealerId;
    @ViewInject(id = R.id.cb_pass_or_no)
    private CheckBox cbPassOrNo;
    @ViewInject(id = R.id.yuefu)
    private LinearLayout llYuefu;
    /**
     * Copied from the task detail and sent back unchanged as "exceed".
     */
    private boolean mExceed;
    /**
     * At most one popup exists at a time. dismissPopupWindow resets this field to null.
     */
    private PopupWindow mPopupWindow;
    /**
     * Adapter of the popup being built. The item click reads it to tell a step item from a dealer
     * item.
     */
    private BaseAdapter mAdapter;
    /**
     * 审批类型
     */
    private int auditType;
    /**
     * 工作流任务ID
     */
    private String taskId;
    /**
     * Empty until a TokenBean with state "1" arrives, then sent as "token".
     */
    private String token = "";

    /**
     * initViews registers the checkbox listener before initData starts the detail request whose
     * callback fills the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_order_wo_rewards);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle("沃云购奖励支付工单申请");
        // The title bar's back control is the text view, which onClick maps to finish.
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        // Toggling the checkbox swaps between the pass and fail step lists; see onCheckedChanged.
        cbPassOrNo.setOnCheckedChangeListener(this);
    }

    /**
     * Handles every view bound with click = "onClick". The popup is dismissed and cleared first,
     * so showList always builds a fresh window for the current state.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismissPopupWindow();

        if (v == tvLeft) {
            finish();
        } else if (v == btDetail) {
            // auditType comes from the task detail; processId is fixed to "woYunPay" for this
            // flow.
            Intent intent = new Intent(this, ReportDetailActivity.class);
            intent.putExtra("businessKey", bean.businessKey);
            intent.putExtra("auditType", auditType);
            intent.putExtra("processId", "woYunPay");
            startActivity(intent);
        } else if (v == llShbz) {
            showList(0);
        } else if (v == llShr) {
            showList(1);
        } else if (v == btSend) {
            // The pay and refuse steps need the password check first, and the order is sent later
            // from callBack(TokenBean).
            if ("立即支付".equals(tvShbz.getText()) || "拒绝支付".equals(tvShbz.getText())) {
                sendCheckPwdRequest(MD5Tools.getMd5(MyApplication.getLoginPayBean().pwd + "{用户信息}"));
            } else {
                // Other steps need both a step and a dealer text. If either is empty, only a toast
                // is shown and nothing is sent.
                if (tvShr.getText() == null || "".equals(tvShr.getText()) || tvShbz.getText() == null || "".equals(tvShbz.getText())) {
                    TipsTool.showToastTips(this, "暂无下一步审批人,请联系管理员配置审批人!");
                    return;
                }
                sendRequest();
            }

        }
    }

    /**
     * 验证密码
     *
     */
    private void sendCheckPwdRequest(String pwd) {
        // Builds the check request. isPay is "1" when the chosen step is "立即支付" and "2" otherwise,
        // and type is always "1".
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", MyApplication.getLoginPayBean().userId);
        maps.put("password", pwd);
        maps.put("type", "1");
        maps.put("title", bean.desc);
        maps.put("isPay", "立即支付".equals(tvShbz.getText().toString()) ? "1" : "2");
        maps.put("workNo", bean.businessKey);
        new CheckWoRewardsPwdLogic(this).execLogic(maps);
    }

    /**
     * 发请求接口
     */
    private void sendRequest() {
        // Collects the whole decision from the shared routing state. For example, a step with two
        // candidate dealers gives isNeedApprover "true" and nextDealer set to the chosen USER_ID.
        final HashMap<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.getLoginPayBean().userId);// 用户id
        params.put("workNo", bean.businessKey);// 工单id
        params.put("taskId", taskId);// 任务Id
        params.put("processId", bean.processId);
        // 获取审批单描述
        params.put("title", bean.desc);
        // Stays empty for any step other than pay or refuse.
        String isPay = "";
        if ("立即支付".equals(tvShbz.getText().toString())) {
            isPay = "1";
        } else if ("拒绝支付".equals(tvShbz.getText().toString())) {
            isPay = "2";
        }
        params.put("isPay", isPay);
        params.put("type", "1");
        params.put("token", token);
        params.put("nextActId", mNextActId);
        params.put("nextActName", tvShbz.getText().toString());
        params.put("isNeedApprover", mNextDealer == null || mNextDealer.size() == 0 ? "false" : "true"); // 是否需要选人
        params.put("passOrNot", cbPassOrNo.isChecked() ? "true" : "false");
        params.put("nextDealer", mNextDealerId);
        params.put("approveDesc", etShyj.getText().toString());
        params.put("exceed", mExceed ? "true" : "false");
        new SendWoOrderLogic(OrderWoRewardsActivity.this).execLogic(params);
    }

    /**
     * flag 0 lists the steps and flag 1 lists the dealers. The window is focusable and covers the
     * screen, centred over totle_layout.
     */
    private void showList(int flag) {
        getPopupWindowInstance(flag);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation((View) findViewById(R.id.totle_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * On the click path the field is already null, so a new window is built. An existing window
     * would only be dismissed and shown again with its old list.
     */
    private void getPopupWindowInstance(int flag) {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        } else {
            initPopuptWindow(flag);
        }
    }

    @SuppressLint("InflateParams")
    private void initPopuptWindow(int flag) {

        // Inflated without a parent, which is why the InflateParams lint warning is suppressed.
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.pay_order_menu_select_shbz, null);
        ListView lv = (ListView) popupWindow.findViewById(R.id.lv_list);
        if (flag == 0) {
            mAdapter = new SpbzAdapter(this, mNextRouter, mNextActId);
        } else if (flag == 1) {
            mAdapter = new SprAdapter(this, mNextDealer, mNextDealerId);
        }
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                // The item's type decides what changes. Picking a step also resets the dealer to
                // that step's first candidate, or hides the dealer row when there are none.
                // Picking a dealer changes only the dealer.
                Object object = mAdapter.getItem(position);
                if (object instanceof NextRouterBean) {
                    NextRouterBean bean = (NextRouterBean) object;
                    tvShbz.setText(bean.nextActName);
                    mNextActId = bean.nextActId;
                    mNextDealer = mNextDealerList.get(mNextActId);
                    if (mNextDealer == null || mNextDealer.size() == 0) {
                        llShr.setVisibility(View.GONE);
                    } else {
                        llShr.setVisibility(View.VISIBLE);
                        tvShr.setText(mNextDealer.get(0).USER_NAME);
                        mNextDealerId = mNextDealer.get(0).USER_ID;
                    }
                } else if (object instanceof NextDealerBean) {
                    NextDealerBean bean = (NextDealerBean) object;
                    tvShr.setText(bean.USER_NAME);
                    mNextDealerId = bean.USER_ID;
                }
            }
        });
        // Full-screen size, so the outer layout's click listener acts as a tap outside the list.
        mPopupWindow = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout outer = (LinearLayout) popupWindow.findViewById(R.id.popupwindow);
        outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
        // Colour 0 is fully transparent, so the activity stays visible around the list.
        ColorDrawable dw = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Always clears the field, even when the window was not showing, so the next showList inflates
     * a new one.
     */
    private void dismissPopupWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    /**
     * Dismisses the popup directly and leaves the field set, unlike dismissPopupWindow.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mPopupWindow.dismiss();
    }

    /**
     * super runs first; any popup is then dismissed and cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissPopupWindow();
    }

    /**
     * Touches that reach the activity close the popup before normal handling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismissPopupWindow();
        return super.onTouchEvent(event);
    }

    /**
     * The intent must carry a "bean" extra. type is sent as taskStatus and later decides in
     * callBack whether the review controls are offered.
     */
    private void initData() {
        type = getIntent().getStringExtra("type");// 获取任务类型
        bean = (OrderBean) getIntent().getExtras().getSerializable("bean");
        HashMap<String, String> paramss = new HashMap<>();
        paramss.put("userId", MyApplication.getLoginPayBean().userId);
        paramss.put("workNo", bean.businessKey);
        paramss.put("taskStatus", type);
        paramss.put("processId", bean.processId);
        new GetWoRewardsTaskDetailLogic(this).execLogic(paramss);
    }

    /**
     * Fills the screen from the task detail. If isEnoughMoney is set, the selection and send
     * controls are hidden and the tips row is shown. Otherwise, type "0" seeds the routing state,
     * and any other type hides the controls so the order is only shown.
     */
    public void callBack(final ProcessTaskDetailBean listBean) {
        taskId = listBean.taskId;
        llTotle.setVisibility(View.VISIBLE);
        mExceed = listBean.exceed;
        auditType = listBean.auditType;
        if (listBean.isEnoughMoney) {
            llChoseSend.setVisibility(View.GONE);
            llChoseSendTips.setVisibility(View.VISIBLE);
            btSend.setVisibility(View.GONE);
            tvChoseSend.setVisibility(View.GONE);
        } else {
            if ("0".equals(type)) {
                // Starts from the pass route list. onCheckedChanged later swaps in
                // mNextRouterfalse.
                mNextRouter = mNextRouterTrue = listBean.nextRouterTrue;
                // The same first entry also gives mNextActId below, so the default step and its
                // dealer list always match.
                String nextActId = listBean.nextRouterTrue.get(0).nextActId;
                mNextDealerList = listBean.nextDealerList;
                mNextRouterfalse = listBean.nextRouterfalse;
                tvShbz.setText(mNextRouter.get(0).nextActName);
                mNextActId = mNextRouter.get(0).nextActId;
                mNextDealer = mNextDealerList.get(nextActId);
                if (mNextDealer == null || mNextDealer.size() == 0) {
                    llShr.setVisibility(View.GONE);
                } else {
                    llShr.setVisibility(View.VISIBLE);
                    tvShr.setText(mNextDealer.get(0).USER_NAME);
                    mNextDealerId = mNextDealer.get(0).USER_ID;
                }

            } else {
                llChoseSend.setVisibility(View.GONE);
                btSend.setVisibility(View.GONE);
                tvChoseSend.setVisibility(View.GONE);
            }
        }
        // append keeps any label text the layout already holds and adds the value after it.
        tvTitle.append(bean.desc);
        tvNumber.append(bean.businessKey);
        tvAuthor.append(bean.startManName);
        tvTime.append(bean.createTime);

        tvGroupCount.setText(listBean.auditDataList.GROUPCOUNT);
        tvDevelopNum.setText(listBean.auditDataList.DEVELOPNUM);
        tvAuditCount.setText(listBean.auditDataList.AUDITCOUNT);
        region_Name.setText(listBean.regionName);

        // Even rows use layout one and odd rows use layout two. For example, rows 0 and 2
        // alternate with row 1.
        for (int i = 0; i < listBean.auditOpinions.size(); i++) {
            View view;
            if (i % 2 == 0) {
                view = View.inflate(this, R.layout.item_pay_order_detail_one, null);
            } else {
                view = View.inflate(this, R.layout.item_pay_order_detail_two, null);
            }

            TextView tvSphj = (TextView) view.findViewById(R.id.order_detail_sphj);
            TextView tvSpr = (TextView) view.findViewById(R.id.order_detail_spr);
            TextView tvSpzt = (TextView) view.findViewById(R.id.order_detail_spzt);
            TextView tvSpsj = (TextView) view.findViewById(R.id.order_detail_spsj);

            tvSphj.setText(listBean.auditOpinions.get(i).actNodeName);
            tvSpr.setText(listBean.auditOpinions.get(i).assigneeName);
            tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
            tvSpsj.setText(listBean.auditOpinions.get(i).submitTime);

            // Opinions that are "审批中" or "不同意" are drawn in the red colour resource.
            if ("审批中".equals(listBean.auditOpinions.get(i).passOrNot)
                    || "不同意".equals(listBean.auditOpinions.get(i).passOrNot)) {
                tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
                tvSpzt.setTextColor(getResources().getColor(R.color.pay_order_detail_bg_item_red_color));
            }

            llSpyj.addView(view);
        }
    }

    /**
     * Swaps the step list, replaces the opinion text, then resets the step to the list's first
     * entry and the dealer to its first candidate. For example, unchecking picks
     * mNextRouterfalse's first step and overwrites the typed opinion with "不同意".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mNextRouter = mNextRouterTrue;
            etShyj.setText("同意");
        } else {
            mNextRouter = mNextRouterfalse;
            etShyj.setText("不同意");
        }

        mNextDealer = mNextDealerList.get(mNextRouter.get(0).nextActId);
        tvShbz.setText(mNextRouter.get(0).nextActName);
        mNextActId = mNextRouter.get(0).nextActId;
        if (mNextDealer == null || mNextDealer.size() == 0) {
            llShr.setVisibility(View.GONE);
        } else {
            llShr.setVisibility(View.VISIBLE);
            tvShr.setText(mNextDealer.get(0).USER_NAME);
            mNextDealerId = mNextDealer.get(0).USER_ID;
        }
    }

    /**
     * Only state "1" stores the token and sends the order. Any other state shows the server
     * message and sends nothing.
     */
    public void callBack(final TokenBean tokenBean) {
        if ("1".equals(tokenBean.getState())) {
            token = tokenBean.token;
            sendRequest();
        } else {
            TipsTool.showToastTips(this, tokenBean.getMessage());
        }
    }

}
