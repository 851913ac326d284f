/*
 * Shows a reward payment work order for review and lets the current user approve or reject it and
 * pass it to a next step and approver. initData reads the order and a task status from the
 * launching intent and asks GetJoinFactoryRewardsTaskDetailLogic for the task detail. The answer
 * arrives in callBack(ProcessTaskDetailBean), which fills the screen and picks the first pass
 * route and its first approver as defaults. The pass checkbox swaps between the pass and fail
 * route lists, and a popup list lets the user choose another step or approver. Pay and refuse-pay
 * steps first check the payment password and are only submitted once callBack(TokenBean) reports
 * success.
 */
package com.galravex.jn.pay.immediately.order.review.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.galravex.jn.pay.immediately.order.review.logic.CheckJoinFactoryRewardsPwdLogic;
import com.galravex.jn.pay.immediately.order.review.logic.GetJoinFactoryRewardsTaskDetailLogic;
import com.galravex.jn.pay.immediately.order.review.logic.SendJoinFactoryOrderLogic;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens to the pass checkbox through the CompoundButton listener, which initViews registers, so
 * toggling it re-seeds the step and approver.
 */
public class OrderJoinFactoryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener {
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;
    @ViewInject(click = "onClick", id = R.id.pay_btn_send)
    private Button btSend;
    @ViewInject(click = "onClick", id = R.id.order_detail_button_detail)
    private Button btDetail;
    @ViewInject(id = R.id.totle_layout)
    private LinearLayout llTotle;
    @ViewInject(click = "onClick", id = R.id.ll_shr)
    private LinearLayout llShr;
    @ViewInject(id = R.id.order_detail_sqyj)
    private LinearLayout llSpyj;
    @ViewInject(click = "onClick", id = R.id.ll_shbz)
    private LinearLayout llShbz;
    @ViewInject(id = R.id.tv_shr)
    private TextView tvShr;
    @ViewInject(id = R.id.tv_shbz)
    private TextView tvShbz;
    @ViewInject(id = R.id.cb_pass_or_no)
    private CheckBox cbPassOrNo;
    @ViewInject(id = R.id.et_shyj)
    private EditText etShyj;
    @ViewInject(id = R.id.chose_send_people)
    private LinearLayout llChoseSend;
    @ViewInject(id = R.id.chose_send_people_tips)
    private LinearLayout llChoseSendTips;
    @ViewInject(id = R.id.tv_chose_send_people)
    private TextView tvChoseSend;
    @ViewInject(id = R.id.yuefu)
    private LinearLayout llYuefu;
    @ViewInject(id = R.id.order_detail_title)
    private TextView tvTitle;
    @ViewInject(id = R.id.order_detail_number)
    private TextView tvNumber;
    @ViewInject(id = R.id.order_detail_author)
    private TextView tvAuthor;
    @ViewInject(id = R.id.order_detail_time)
    private TextView tvTime;
    @ViewInject(id = R.id.group_count)
    private TextView tvGroupCount;
    @ViewInject(id = R.id.develop_num)
    private TextView tvDevelopNum;
    @ViewInject(id = R.id.audit_count)
    private TextView tvAuditCount;
    @ViewInject(id = R.id.join_develop_count)
    private TextView tvJoinDevelopCount;
    @ViewInject(id = R.id.join_audit_count)
    private TextView tvJoinAuditCount;
    @ViewInject(id = R.id.factory_develop_count)
    private TextView tvFactoryDevelopCount;
    @ViewInject(id = R.id.factory_audit_count)
    private TextView tvFactoryAduitCount;
    /**
     * Holds whichever adapter the open popup shows; the item-click handler reads items back from
     * it and decides what was picked by the item's type.
     */
    private BaseAdapter mAdapter;
    private OrderBean bean;
    private PopupWindow mPopupWindow;
    /**
     * Route list the step popup offers; it points at either mNextRouterTrue or mNextRouterfalse,
     * depending on the pass checkbox.
     */
    private ArrayList<NextRouterBean> mNextRouter;
    /**
     * Candidate approvers keyed by next-step id, filled once from the task detail.
     */
    private HashMap<String, ArrayList<NextDealerBean>> mNextDealerList;
    /**
     * Candidates for the selected step; null or empty means the step needs no approver, and
     * sendRequest then sends isNeedApprover as false.
     */
    private ArrayList<NextDealerBean> mNextDealer;
    private String mNextActId;
    private String mNextDealerId;
    @ViewInject(id = R.id.region_Name)
    private TextView region_Name;
    private ArrayList<NextRouterBean> mNextRouterfalse;
    private ArrayList<NextRouterBean> mNextRouterTrue;
    /**
     * Copied from the task detail and echoed back to the server as "exceed" on submit.
     */
    private boolean mExceed;
    /**
     * Stays empty until the password check succeeds; sendRequest always sends it, empty or not.
     */
    private String token = "";
    private String taskId;
    /**
     * Task status from the intent; only "0" lets callBack set up the step and approver choices.
     */
    private String type;
    /**
     * Comes from the task detail and is only forwarded to ReportDetailActivity.
     */
    private int auditType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_order_join_factory);
        Log.i("processId", "OrderJoinFactoryActivity");
        initViews();
        // Only starts the detail request; the order fields and route lists are filled later in
        // callBack.
        initData();
    }

    private void initViews() {
        setTitle("连锁加盟厂促奖励支付工单申请");
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        cbPassOrNo.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click first closes and discards any popup, so showList always builds a new one
        // from the current list and selection.
        dismissPopupWindow();
        if (v == tvLeft) {
            finish();
        } else if (v == btDetail) {
            Intent intent = new Intent(this, ReportDetailActivity.class);
            intent.putExtra("businessKey", bean.businessKey);
            intent.putExtra("auditType", auditType);
            intent.putExtra("processId", "yytLsjmCcPay");
            startActivity(intent);
        } else if (v == llShbz) {
            showList(0);
        } else if (v == llShr) {
            showList(1);
        } else if (v == btSend) {
            // Pay and refuse-pay steps go through the password check instead; the return stops a
            // direct submit, and submission resumes in callBack(TokenBean).
            if ("立即支付".equals(tvShbz.getText()) || "拒绝支付".equals(tvShbz.getText())) {
                // Only an MD5 digest of the stored login pay password with a fixed suffix appended
                // is sent, never the password itself.
                sendCheckPwdRequest(MD5Tools
                        .getMd5(MyApplication.getLoginPayBean().pwd + "{用户信息}"));
                return;
            }
            // An empty approver or step label means no route was configured, so the user is told
            // and nothing is sent.
            if (tvShr.getText() == null || "".equals(tvShr.getText())
                    || tvShbz.getText() == null || "".equals(tvShbz.getText())) {
                TipsTool.showToastTips(this, "暂无下一步审批人,请联系管理员配置审批人!");
                return;
            }
            sendRequest();
        }
    }

    /**
     * 向服务器校验支付密码
     */
    private void sendCheckPwdRequest(String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.getLoginPayBean().userId);
        params.put("password", password);
        params.put("type", "1");
        params.put("title", bean.desc);
        // Only reached for the two pay labels, so "1" means pay and anything else means refuse
        // ("2").
        params.put("isPay", "立即支付".equals(tvShbz.getText().toString()) ? "1" : "2");
        params.put("workNo", bean.businessKey);
        CheckJoinFactoryRewardsPwdLogic logic = new CheckJoinFactoryRewardsPwdLogic(this);
        logic.execLogic(params);
    }

    private void sendRequest() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.getLoginPayBean().userId);
        params.put("workNo", bean.businessKey);
        params.put("taskId", taskId);
        params.put("processId", bean.processId);
        params.put("title", bean.desc);
        // Any step other than pay or refuse-pay sends isPay as an empty string.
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
        // For example, a step mapped to two users gives "true", while a step with no entry in
        // mNextDealerList gives "false".
        params.put("isNeedApprover", mNextDealer != null && mNextDealer.size() != 0 ? "true" : "false");
        params.put("passOrNot", cbPassOrNo.isChecked() ? "true" : "false");
        params.put("nextDealer", mNextDealerId);
        params.put("approveDesc", etShyj.getText().toString());
        params.put("exceed", mExceed ? "true" : "false");
        SendJoinFactoryOrderLogic logic = new SendJoinFactoryOrderLogic(this);
        logic.execLogic(params);
    }

    /**
     * @function 展示点击列表 0 为审批步骤 1 为审批人
     */
    private void showList(int flag) {
        // After onClick's dismissPopupWindow the field is null, so a popup is built here for the
        // given flag; if one still existed it would only be dismissed and shown again with its old
        // list.
        getPopupWindowInstance(flag);
        mPopupWindow.setFocusable(true);
        // Centred over the root layout, which callBack made visible.
        mPopupWindow.showAtLocation((View) findViewById(R.id.totle_layout), Gravity.CENTER,
                0, 0);
    }

    private void getPopupWindowInstance(int flag) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        } else {
            initPopuptWindow(flag);
        }
    }

    @SuppressLint("InflateParams")
    private void initPopuptWindow(int flag) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popupWindow = layoutInflater.inflate(
                R.layout.pay_order_menu_select_shbz, null);
        ListView lv = (ListView) popupWindow.findViewById(R.id.lv_list);
        // Flag 0 lists steps with the current step id preselected; flag 1 lists approvers for the
        // current step. Any other flag keeps the previous adapter.
        if (flag == 0) {
            mAdapter = new SpbzAdapter(this, mNextRouter, mNextActId);
        } else if (flag == 1) {
            mAdapter = new SprAdapter(this, mNextDealer, mNextDealerId);
        }

        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mPopupWindow.dismiss();
                Object obj = mAdapter.getItem(position);
                // One listener serves both lists, so the item's type tells a step from an
                // approver. Picking a step resets the approver to that step's first candidate: a
                // step mapped to [A, B] shows A and stores A's USER_ID.
                if (obj instanceof NextRouterBean) {
                    NextRouterBean tmpData = (NextRouterBean) mAdapter.getItem(position);
                    tvShbz.setText(tmpData.nextActName);
                    mNextActId = tmpData.nextActId;
                    mNextDealer = mNextDealerList.get(mNextActId);
                    if (mNextDealer != null && mNextDealer.size() != 0) {
                        llShr.setVisibility(View.VISIBLE);
                        tvShr.setText(mNextDealer.get(0).USER_NAME);
                        mNextDealerId = mNextDealer.get(0).USER_ID;
                    } else {
                        llShr.setVisibility(View.GONE);
                    }
                } else if (obj instanceof NextDealerBean) {
                    NextDealerBean tmpData1 = (NextDealerBean) mAdapter.getItem(position);
                    tvShr.setText(tmpData1.USER_NAME);
                    mNextDealerId = tmpData1.USER_ID;
                }
            }
        });
        // The popup fills the screen; the click listener on its outer layout dismisses it,
        // standing in for a tap outside the list.
        mPopupWindow = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT); // 创建
        LinearLayout outer = (LinearLayout) popupWindow.findViewById(R.id.popupwindow);
        outer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        // Fully transparent, so the screen behind the list stays visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
    }

    /**
     * 关闭弹出菜单
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Clearing the field forces the next showList to build a fresh popup with the current
        // adapter data.
        mPopupWindow = null;
    }

    /**
     * 单选项变化时关闭弹出菜单
     */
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
        // A touch that reaches the activity closes any open popup before normal handling.
        dismissPopupWindow();
        return super.onTouchEvent(event);
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        // Requires the launching intent to carry a Serializable OrderBean under "bean"; its
        // businessKey and processId identify the task to load.
        bean = (OrderBean) getIntent().getExtras().getSerializable("bean");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.getLoginPayBean().userId);
        params.put("workNo", bean.businessKey);
        params.put("taskStatus", type);
        params.put("processId", bean.processId);
        GetJoinFactoryRewardsTaskDetailLogic logic = new GetJoinFactoryRewardsTaskDetailLogic(this);
        logic.execLogic(params);
    }

    /**
     * Receives the task detail requested in initData. When isEnoughMoney is true, the send
     * controls are hidden and the tips row is shown. Otherwise, with type "0", the first pass
     * route and its first approver become the defaults. For example, routes [{X, S}] and dealers
     * {X: [u1, u2]} show S and u1 and store X and u1's id. Any other type hides the send controls.
     */
    public void callBack(ProcessTaskDetailBean listBean) {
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
                mNextRouter = mNextRouterTrue = listBean.nextRouterTrue;
                // Expects at least one pass route; an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                String nextActIdTemp = listBean.nextRouterTrue.get(0).nextActId;
                mNextDealerList = listBean.nextDealerList;
                // The fail routes are kept so the checkbox can switch to them later.
                mNextRouterfalse = listBean.nextRouterfalse;
                tvShbz.setText(mNextRouter.get(0).nextActName);
                mNextActId = mNextRouter.get(0).nextActId;
                mNextDealer = mNextDealerList.get(nextActIdTemp);
                if (mNextDealer != null && mNextDealer.size() != 0) {
                    llShr.setVisibility(View.VISIBLE);
                    tvShr.setText(mNextDealer.get(0).USER_NAME);
                    mNextDealerId = mNextDealer.get(0).USER_ID;
                } else {
                    llShr.setVisibility(View.GONE);
                }
            } else {
                llChoseSend.setVisibility(View.GONE);
                btSend.setVisibility(View.GONE);
                tvChoseSend.setVisibility(View.GONE);
            }
        }

        // append keeps each view's existing text and adds the order value after it.
        tvTitle.append(bean.desc);
        tvNumber.append(bean.businessKey);
        tvAuthor.append(bean.startManName);
        tvTime.append(bean.createTime);

        tvGroupCount.setText(listBean.auditDataList.GROUPCOUNT);
        tvDevelopNum.setText(listBean.auditDataList.DEVELOPNUM);
        tvAuditCount.setText(listBean.auditDataList.AUDITCOUNT);
        tvJoinDevelopCount.setText(listBean.auditDataList.DEVELOPNUM5);
        tvJoinAuditCount.setText(listBean.auditDataList.AUDITCOUNT5);
        tvFactoryDevelopCount.setText(listBean.auditDataList.DEVELOPNUM6);
        tvFactoryAduitCount.setText(listBean.auditDataList.AUDITCOUNT6);
        region_Name.setText(listBean.regionName);

        // Rows alternate between two layouts, even indices using the first, so three opinions use
        // first, second, first. Rows whose status is in progress or disagree get red status text.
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
            if ("审批中".equals(listBean.auditOpinions.get(i).passOrNot) || "不同意".equals(listBean.auditOpinions.get(i).passOrNot)) {
                tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
                tvSpzt.setTextColor(getResources().getColor(R.color.pay_order_detail_bg_item_red_color));
            }
            llSpyj.addView(view);
        }
    }

    /**
     * Depends on callBack having set both route lists and mNextDealerList. Checking selects the
     * pass routes and prefills the opinion with agree; unchecking selects the fail routes and
     * prefills disagree. Either way the step and approver reset to the first entries of the chosen
     * list.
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
        if (mNextDealer != null && mNextDealer.size() != 0) {
            llShr.setVisibility(View.VISIBLE);
            tvShr.setText(mNextDealer.get(0).USER_NAME);
            mNextDealerId = mNextDealer.get(0).USER_ID;
        } else {
            llShr.setVisibility(View.GONE);
        }
    }

    /**
     * 支付密码校验结果回调，成功后提交工单
     */
    public void callBack(TokenBean bean) {
        // State "1" means the password was accepted. The returned token is stored before
        // sendRequest, which includes it. Any other state shows the server's message and submits
        // nothing.
        if ("1".equals(bean.getState())) {
            token = bean.token;
            sendRequest();
        } else {
            TipsTool.showToastTips(this, bean.getMessage());
        }
    }

}
