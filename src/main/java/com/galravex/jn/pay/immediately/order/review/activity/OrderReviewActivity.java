/*
 * Runs a work-order review screen: it loads one task's detail for the order passed in the intent,
 * fills the page from it, lets the user pick the next step and next approver from popup lists, and
 * submits the review. initData starts a GetProcessTaskDetail request, and
 * callBack(ProcessTaskDetailBean) fills the views and the routing state (step lists, the
 * step-to-approver map, the chosen ids). The checkbox swaps between the two step lists, and the
 * popups overwrite the chosen step or approver. The send button either submits directly through
 * sendRequest or first runs CheckPwdRequest, in which case callBack(TokenBean) stores the token
 * and then calls sendRequest.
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
import com.galravex.jn.pay.immediately.order.review.logic.CheckPwdRequest;
import com.galravex.jn.pay.immediately.order.review.logic.GetProcessTaskDetail;
import com.galravex.jn.pay.immediately.order.review.logic.SendOrderRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工单审核
 */
public class OrderReviewActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    @ViewInject(id = R.id.order_detail_sqyj)
    private LinearLayout llSpyj;
    @ViewInject(id = R.id.order_detail_title)
    private TextView tvTitle;
    @ViewInject(id = R.id.order_detail_number)
    private TextView tvNumber;
    @ViewInject(id = R.id.order_detail_author)
    private TextView tvAuthor;
    @ViewInject(id = R.id.order_detail_time)
    private TextView tvTime;
    @ViewInject(id = R.id.order_detail_date)
    private TextView tvDate;
    @ViewInject(id = R.id.order_detail_wdzs)
    private TextView tvWdzs;
    @ViewInject(id = R.id.order_detail_fzrzs)
    private TextView tvFzrzs;
    @ViewInject(id = R.id.order_detail_yfzje)
    private TextView tvYfzje;
    @ViewInject(id = R.id.order_detail_ytsh)
    private TextView tvYtsh;
    @ViewInject(id = R.id.order_detail_dqdfje)
    private TextView tvDqdfje;
    @ViewInject(id = R.id.order_detail_ytshdqyfje)
    private TextView tvYtshdqyfje;
    @ViewInject(id = R.id.order_detail_dqyfje)
    private TextView tvDqyfje;
    @ViewInject(id = R.id.order_detail_bcsqzfje)
    private TextView tvBcsqzfje;
    @ViewInject(id = R.id.order_detail_city)
    private TextView tvCity;
    @ViewInject(id = R.id.order_detail_fzzl)
    private TextView tvFzzl;
    @ViewInject(id = R.id.order_detail_cyhdfzl)
    private TextView tvCyhdfzl;
    @ViewInject(id = R.id.order_detail_button_detail, click = "onClick")
    private Button btDetail;
    @ViewInject(id = R.id.ll_shbz, click = "onClick")
    private LinearLayout llShbz;
    @ViewInject(id = R.id.tv_shbz)
    private TextView tvShbz;
    @ViewInject(id = R.id.ll_shr, click = "onClick")
    private LinearLayout llShr;
    @ViewInject(id = R.id.tv_shr)
    private TextView tvShr;
    @ViewInject(id = R.id.et_shyj)
    private EditText etShyj;
    @ViewInject(id = R.id.pay_btn_send, click = "onClick")
    private Button btSend;
    @ViewInject(id = R.id.tv_chose_send_people)
    private TextView tvChoseSend;
    @ViewInject(id = R.id.chose_send_people_tips)
    private LinearLayout llChoseSendTips;
    @ViewInject(id = R.id.totle_layout)
    private LinearLayout llTotle;
    @ViewInject(id = R.id.ytshdqyfje_layout)
    private LinearLayout llytshdqyfje;
    @ViewInject(id = R.id.stsj_layout)
    private LinearLayout llytsj;
    @ViewInject(id = R.id.chose_send_people)
    private LinearLayout llChoseSend;
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;
    @ViewInject(id = R.id.cb_pass_or_no)
    private CheckBox cbPassOrNo;

    /**
     * Holds at most one popup; dismissPopupWindow always sets it back to null, so each list is
     * rebuilt when it is next opened.
     */
    private PopupWindow mPopupWindow;
    /**
     * Approvers offered for the currently chosen step; whether it is null or empty decides the
     * isNeedApprover value sent by sendRequest.
     */
    private ArrayList<NextDealerBean> mNextDealer;
    /**
     * Step list currently offered in the step popup; it is either mNextRouterTrue or
     * mNextRouterfalse, depending on the checkbox.
     */
    private ArrayList<NextRouterBean> mNextRouter;
    /**
     * Approver lists keyed by step id (nextActId), filled only by callBack(ProcessTaskDetailBean)
     * when type is "0".
     */
    private HashMap<String, ArrayList<NextDealerBean>> mNextDealerList;
    /**
     * Id of the chosen step and of the chosen approver; both are sent as nextActId and nextDealer,
     * and both are passed to the adapters when a popup is built.
     */
    private String mNextActId;
    private String mNextDealerId;
    private ArrayList<NextRouterBean> mNextRouterTrue;
    private ArrayList<NextRouterBean> mNextRouterfalse;
    /**
     * Copied from the task detail and sent back unchanged as the exceed flag.
     */
    private boolean mExceed;
    /**
     * Kept as a field so the item click listener can look up the clicked entry in whichever
     * adapter the popup was built with.
     */
    private BaseAdapter mAdapter;
    /**
     * Task status from the intent; it is sent as taskStatus, and only "0" enables choosing a step
     * and approver in callBack.
     */
    private String type;
    /**
     * Set from the task detail; 0 shows the tax amount rows, and the value is also forwarded to
     * ReportDetailActivity.
     */
    private int auditType;
    private OrderBean bean;
    private String taskId;
    /**
     * Starts empty, so a direct send posts an empty token; the password path replaces it in
     * callBack(TokenBean) before calling sendRequest.
     */
    private String token="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_review_layout);
        Log.i("processId", "orderReviewActivity");
        // Views are set up before initData, because the detail request's callBack writes into
        // them.
        initViews();
        initData();
    }

    private void initViews() {
        setTitle(R.string.pay_order_review_detail_title);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        // Toggling the checkbox switches the step list and the default opinion text; see
        // onCheckedChanged(CompoundButton, boolean).
        cbPassOrNo.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click first closes any open popup and clears mPopupWindow, so showList always
        // builds a fresh list from the current mNextRouter or mNextDealer.
        dismissPopupWindow();
        if (v == tvLeft) {
            finish();
        } else if (v == btDetail) {
            Intent intent = new Intent(this, ReportDetailActivity.class);
            // businessKey comes from the intent bean read in initData, and auditType comes from
            // the task detail, so this button relies on callBack having run.
            intent.putExtra("businessKey", bean.businessKey);
            intent.putExtra("auditType", auditType);
            intent.putExtra("processId", "commissionPay");
            startActivity(intent);
        } else if (v == llShbz) {
            showList(0);
        } else if (v == llShr) {
            showList(1);
        } else if (v == btSend) {// 发送
            // When the chosen step name is "立即支付" or "拒绝支付", the stored login password, with a
            // fixed suffix appended, is hashed by MD5Tools.getMd5 and checked first. The
            // submission then happens in callBack(TokenBean) once a token arrives.
            if ("立即支付".equals(tvShbz.getText())
                    || "拒绝支付".equals(tvShbz.getText())) {
                sendCheckPwdRequest(MD5Tools.getMd5(MyApplication.getLoginPayBean().pwd+"{用户信息}"));
            } else {
                // Any other step needs both a step name and an approver name on screen; if either
                // is empty, the user is told no approver is configured and nothing is sent.
                if (tvShr.getText() != null && !"".equals(tvShr.getText())
                        && tvShbz.getText() != null
                        && !"".equals(tvShbz.getText())) {
                    sendRequest();
                } else
                    TipsTool.showToastTips(this, "暂无下一步审批人,请联系管理员配置审批人!");
            }
        }
    }

    private Dialog dialog;

    private void showInputPwdDialog() {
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
                if (TextUtils.isEmpty(pwd)) {
                    TipsTool.showToastTips(OrderReviewActivity.this, "请输入密码！");
                } else {
                    sendCheckPwdRequest(MD5Tools.getMd5(pwd+"{用户信息}"));
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Builds the password check request. isPay is "1" for "立即支付" and "2" otherwise; onClick only
     * reaches here with one of the two pay steps, so "2" stands for "拒绝支付".
     */
    private void sendCheckPwdRequest(String string) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication
                .getLoginPayBean().userId);
        params.put("password",string );
        params.put("type", "1");
        params.put("title", bean.desc);
        params.put("isPay", "立即支付".equals(tvShbz.getText()
                .toString()) ? "1" : "2");
        params.put("workNo", bean.businessKey);
        CheckPwdRequest request = new CheckPwdRequest(OrderReviewActivity.this);
        request.execLogic(params);
    }

    /**
     * Collects the full review submission. The step and approver ids come from the last callBack,
     * checkbox change or popup pick, whichever ran most recently.
     */
    private void sendRequest() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication
                .getLoginPayBean().userId);
        params.put("workNo", bean.businessKey);
        params.put("taskId", taskId);
        params.put("title", bean.desc);
        params.put("processId", bean.processId);
        // isPay stays empty for steps other than the two pay steps; for example, a normal approval
        // step sends isPay "".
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
        // "false" when the chosen step has no approver list or an empty one, otherwise "true".
        params.put("isNeedApprover", mNextDealer == null
                || mNextDealer.size() == 0 ? "false" : "true");
        params.put("passOrNot", cbPassOrNo.isChecked() ? "true" : "false");
        params.put("nextDealer", mNextDealerId);
        params.put("approveDesc", etShyj.getText().toString());
        params.put("exceed", mExceed ? "true" : "false");
        SendOrderRequest request = new SendOrderRequest(OrderReviewActivity.this);
        request.execLogic(params);
    }

    /**
     * The popup is shown centred over the totle_layout view and made focusable, so it takes input
     * while open.
     */
    private void showList(int flag) {
        getPopupWindowInstance(flag);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation((View) findViewById(R.id.totle_layout),
                Gravity.CENTER, 0, 0);
    }

    /**
     * From onClick this always finds mPopupWindow null and builds a new popup. If one already
     * exists, it is only dismissed, and showList then reuses that same instance.
     */
    private void getPopupWindowInstance(int flag) {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            return;
        } else {
            initPopuptWindow(flag);
        }
    }

    @SuppressLint("InflateParams")
    private void initPopuptWindow(int flag) {
        View popupWindow = LayoutInflater.from(this).inflate(
                R.layout.pay_order_menu_select_shbz, null);
        ListView lv = (ListView) popupWindow.findViewById(R.id.lv_list);
        // flag 0 builds the step list from mNextRouter, and flag 1 builds the approver list from
        // mNextDealer; each adapter also receives the currently chosen id.
        if (flag == 0) {
            mAdapter = new SpbzAdapter(this, mNextRouter, mNextActId);
        } else if (flag == 1) {
            mAdapter = new SprAdapter(this, mNextDealer, mNextDealerId);
        }
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mPopupWindow.dismiss();
                Object item = mAdapter.getItem(position);
                // The type of the clicked entry tells which popup it came from. Picking a step
                // also resets the approver to the first one listed for that step, or hides the
                // approver row when there is none.
                if (item instanceof NextRouterBean) {
                    NextRouterBean nextRouterBean = (NextRouterBean) item;
                    tvShbz.setText(nextRouterBean.nextActName);
                    mNextActId = nextRouterBean.nextActId;
                    mNextDealer = mNextDealerList.get(mNextActId);
                    if (mNextDealer != null && mNextDealer.size() != 0) {
                        llShr.setVisibility(View.VISIBLE);
                        tvShr.setText(mNextDealer.get(0).USER_NAME);
                        mNextDealerId = mNextDealer.get(0).USER_ID;
                    } else {
                        llShr.setVisibility(View.GONE);
                    }
                } else if (item instanceof NextDealerBean) {
                    NextDealerBean nextDealerBean = (NextDealerBean) item;
                    tvShr.setText(nextDealerBean.USER_NAME);
                    mNextDealerId = nextDealerBean.USER_ID;
                }
            }
        });
        // The popup fills the screen; clicking its outer layout closes it, and it gets a fully
        // transparent background.
        mPopupWindow = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LinearLayout outer = (LinearLayout) popupWindow
                .findViewById(R.id.popupwindow);

        outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);

    }

    /**
     * Clears the reference even when the popup is not showing, which forces the next showList to
     * inflate a new list.
     */
    private void dismissPopupWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mPopupWindow.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then any open popup is closed.
        super.onBackPressed();
        dismissPopupWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes the popup before normal touch handling.
        dismissPopupWindow();
        return super.onTouchEvent(event);
    }

    /**
     * Reads the task status and the serialized OrderBean from the intent, then asks for the task
     * detail of that work order.
     */
    private void initData() {
        type = getIntent().getStringExtra("type");
        bean = (OrderBean) getIntent().getExtras().getSerializable("bean");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication
                .getLoginPayBean().userId);
        params.put("workNo", bean.businessKey);
        params.put("taskStatus", type);
        params.put("processId", bean.processId);
        GetProcessTaskDetail request = new GetProcessTaskDetail(OrderReviewActivity.this);
        request.execLogic(params);
    }

    /**
     * Fills the page from the task detail. With isEnoughMoney set, the send controls are hidden
     * and the tips row is shown; with type "0", routing is set up; otherwise the send controls are
     * simply hidden.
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
        } else if ("0".equals(type)) {
            // The first entry of nextRouterTrue is preselected, so this list must not be empty.
            // For example, if its first nextActId is "A" and the map holds "A" with users u1 and
            // u2, the first step's name is shown and u1 becomes the chosen approver.
            mNextRouter = mNextRouterTrue = listBean.nextRouterTrue;
            String nextActId = listBean.nextRouterTrue.get(0).nextActId;
            mNextDealerList = listBean.nextDealerList;
            mNextRouterfalse = listBean.nextRouterfalse;

            tvShbz.setText(mNextRouter.get(0).nextActName);
            mNextActId = mNextRouter.get(0).nextActId;
            mNextDealer = mNextDealerList.get(nextActId);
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
        // append keeps whatever text the view already holds and adds the order value after it.
        tvTitle.append(bean.desc);
        tvNumber.append(bean.businessKey);
        tvAuthor.append(bean.startManName);
        tvTime.append(bean.createTime);

        tvWdzs.setText(listBean.auditDataList.GROUPCOUNT);
        tvFzrzs.setText(listBean.auditDataList.STAFFCOUNT);
        tvYfzje.setText(listBean.auditDataList.TOTAL_FEE_COUNT);
        tvDqyfje.setText(listBean.auditDataList.PAYMEN_FEE_COUNT);
        tvDqdfje.setText(listBean.auditDataList.UNPAID_FEE_COUNT);
        tvBcsqzfje.setText(listBean.auditDataList.APPLY_FEE_COUNT);

        // Tax amounts are only shown when auditType is 0; for other types both tax rows are
        // hidden.
        if (auditType == 0) {
            tvYtsh.setText(listBean.auditDataList.ADVANCE_TAX_FEE_COUNT);
            tvYtshdqyfje
                    .setText(listBean.auditDataList.PAYMEN_TAX_FEE_COUNT);
        } else {
            llytsj.setVisibility(View.GONE);
            llytshdqyfje.setVisibility(View.GONE);
        }
        tvCity.setText(listBean.regionName);
        tvFzzl.setText(listBean.auditDataList.DEVELOP_NUM_COUNT);
        tvCyhdfzl.setText(listBean.auditDataList.ACT_DEVELOP_NUM_COUNT);

        // One row is added per audit opinion, alternating two layouts: index 0 uses
        // item_pay_order_detail_one, index 1 uses item_pay_order_detail_two, and so on.
        for (int i = 0; i < listBean.auditOpinions.size(); i++) {
            View view = null;
            if (i % 2 == 0) {
                view = View.inflate(this, R.layout.item_pay_order_detail_one,
                        null);
            } else {
                view = View.inflate(this, R.layout.item_pay_order_detail_two,
                        null);
            }
            TextView tvSphj = (TextView) view.findViewById(R.id.order_detail_sphj);
            TextView tvSpr = (TextView) view.findViewById(R.id.order_detail_spr);
            TextView tvSpzt = (TextView) view.findViewById(R.id.order_detail_spzt);
            TextView tvSpsj = (TextView) view.findViewById(R.id.order_detail_spsj);

            tvSphj.setText(listBean.auditOpinions.get(i).actNodeName);
            tvSpr.setText(listBean.auditOpinions.get(i).assigneeName);
            tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
            tvSpsj.setText(listBean.auditOpinions.get(i).submitTime);
            // Opinions whose status is "审批中" or "不同意" get their status text coloured red.
            if ("审批中".equals(listBean.auditOpinions.get(i).passOrNot)
                    || "不同意".equals(listBean.auditOpinions.get(i).passOrNot)) {
                tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
                tvSpzt.setTextColor(getResources().getColor(
                        R.color.pay_order_detail_bg_item_red_color));
            }
            llSpyj.addView(view);
        }

    }

    /**
     * Checked selects the nextRouterTrue list with opinion text "同意", and unchecked selects
     * nextRouterfalse with "不同意". The first step of that list and its first approver then become
     * the current choice. This reads mNextDealerList and the step lists, which only the type "0"
     * branch of callBack fills.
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
     * State "1" means the password check passed: the token is kept for sendRequest and the review
     * is submitted at once. Any other state shows the returned message and sends nothing.
     */
    public void callBack(TokenBean bean) {
        if ("1".equals(bean.getState())) {
            token = bean.token;
            sendRequest();
        } else {
            TipsTool.showToastTips(OrderReviewActivity.this, bean.getMessage());
        }
    }

}
