/*
 * Shows one reward-payment order for review and lets the user submit an approval decision on it.
 * initData reads the "type" status and the serialized OrderBean from the launching intent and asks
 * GetRewardsTaskDetail for the task; callBack(ProcessTaskDetailBean) then fills the screen and
 * sets the next-step and next-approver state. The pass checkbox swaps between the pass and fail
 * route lists, and full-screen popups let the user pick a step or an approver from the current
 * lists. The send button either submits through AuditRewardOrderRequest at once or, for the two
 * pay steps, first sends a hashed password through CheckRewardsPwdRequest; callBack(TokenBean)
 * stores the returned token and then submits.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.order.review.bean.NextDealerBean;
import com.galravex.jn.pay.immediately.order.review.bean.NextRouterBean;
import com.galravex.jn.pay.immediately.order.review.bean.OrderBean;
import com.galravex.jn.pay.immediately.order.review.bean.ProcessTaskDetailBean;
import com.galravex.jn.pay.immediately.order.review.bean.TokenBean;
import com.galravex.jn.pay.immediately.order.review.logic.AuditRewardOrderRequest;
import com.galravex.jn.pay.immediately.order.review.logic.CheckRewardsPwdRequest;
import com.galravex.jn.pay.immediately.order.review.logic.GetRewardsTaskDetail;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as listener for both a checkbox and a radio group; the two onCheckedChanged overloads
 * are told apart only by their parameter types.
 */
public class OrderRewardsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Set from the task details; the value 1 shows the fines row, and the value is also passed on
     * to ReportDetailActivity.
     */
    private int auditType;
    /**
     * Task status taken from the intent extra "type"; only "0" makes callBack load the routes and
     * approvers that can be chosen.
     */
    private String type;
    private String taskId;
    private OrderBean bean;
    /**
     * Approver lists keyed by step id, looked up again with mNextActId every time the step
     * changes.
     */
    private HashMap<String, ArrayList<NextDealerBean>> mNextDealerList;
    /**
     * The route list now in use, pointing at either mNextRouterTrue or mNextRouterfalse; popup 0
     * lists it.
     */
    private ArrayList<NextRouterBean> mNextRouter;
    /**
     * Id of the chosen next step, sent as nextActId on submit.
     */
    private String mNextActId;
    private ArrayList<NextRouterBean> mNextRouterTrue;
    private ArrayList<NextRouterBean> mNextRouterfalse;
    /**
     * Approvers of the chosen step; when null or empty the approver row is hidden and
     * isNeedApprover is sent as "false".
     */
    private ArrayList<NextDealerBean> mNextDealer;
    /**
     * USER_ID of the chosen approver, sent as nextDealer; it is written only when the chosen step
     * has approvers, so otherwise it keeps its earlier value.
     */
    private String mNextDealerId;
    private Dialog dialog;
    /**
     * Starts empty and is set only by callBack(TokenBean), so a submit that does not pass through
     * that callback sends an empty token.
     */
    private String token = "";
    /**
     * Null whenever no popup has been built; dismissPopupWindow resets it so the next popup is
     * built from the current lists.
     */
    private PopupWindow mPopupWindow;
    /**
     * Adapter of the popup last built; the item click reads the picked item from it, and the
     * item's type decides whether the step or the approver changes.
     */
    private BaseAdapter mAdapter;
    // 预超标
    private boolean mExceed;

    @ViewInject(id = R.id.develop_quantity)
    private TextView tvAct_develop_num_count;//发展数量
    @ViewInject(id = R.id.develop_gross)
    private TextView tvDevelop_num_count;//发展总量
    @ViewInject(id = R.id.apply_fee_count)
    private TextView tvApply_fee_count;//提交费用
    @ViewInject(id = R.id.order_detail_author)
    private TextView tvAuthor;
    @ViewInject(click = "onClick",id = R.id.order_detail_button_detail)
    private Button btDetail;
    @ViewInject(click = "onClick",id = R.id.pay_btn_send)
    private Button btSend;
    @ViewInject(id = R.id.cb_pass_or_no)
    private CheckBox cbPassOrNo;
    @ViewInject(id = R.id.et_shyj)
    private EditText etShyj;
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(id = R.id.chose_send_people)
    private LinearLayout llChoseSend;//二次派单
    @ViewInject(id = R.id.chose_send_people_tips)
    private LinearLayout llChoseSendTips;//二次派单提示
    @ViewInject(click = "onClick",id = R.id.ll_shbz)
    private LinearLayout llShbz;//审核步骤选择布局
    @ViewInject(click = "onClick",id = R.id.ll_shr)
    private LinearLayout llShr;//审核人选择布局
    @ViewInject(id = R.id.order_detail_sqyj)
    private LinearLayout llSpyj;
    @ViewInject(id = R.id.totle_layout)
    private LinearLayout llTotle;//整个的布局需要先隐藏，等数据请求成功时再显示
    @ViewInject(id = R.id.ytshdqyfje_layout)
    private LinearLayout llytshdqyfje;//已通知兑取佣返金额布局
    @ViewInject(id = R.id.stsj_layout)
    private LinearLayout llytsj;//送审时间布局
    @ViewInject(id = R.id.agent_amount)
    private TextView tvGroupcount;//直属代理商数量
    @ViewInject(click = "onClick",id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;
    @ViewInject(id = R.id.order_detail_number)
    private TextView tvNumber;
    @ViewInject(id = R.id.due)
    private TextView tvPaymen_fee_count;//到期
    @ViewInject(id = R.id.tv_shbz)
    private TextView tvShbz;
    @ViewInject(id = R.id.tv_shr)
    private TextView tvShr;
    @ViewInject(id = R.id.people_amount)
    private TextView tvStaffcount;//发展人数
    @ViewInject(id = R.id.order_detail_time)
    private TextView tvTime;
    @ViewInject(id = R.id.order_detail_title)
    private TextView tvTitle;
    @ViewInject(id = R.id.commission_sum)
    private TextView tvTotal_fee_count;//合计
    @ViewInject(id = R.id.obligation_money)
    private TextView tvUnpaid_fee_count;//待付款
    @ViewInject(id = R.id.order_detail_ytsh)
    private TextView tvYtsh;//已通知
    @ViewInject(id = R.id.order_detail_ytshdqyfje)
    private TextView tvYtshdqyfje;//已通知兑取佣返金额
    @ViewInject(id = R.id.yuefu)
    private LinearLayout llYuefu;//拖欠
    @ViewInject(id = R.id.tv_chose_send_people)
    private TextView tvChoseSend;
    @ViewInject(id = R.id.fines_fee_count)
    private TextView tvFines_fee_count;//拖欠费用
    @ViewInject(id = R.id.region_Name)
    private TextView region_Name;//地区名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rewards);
        Log.i("processId", "orderRewardsActivity");
        initViews();
        initData();
        }

    private void initViews() {
        setTitle(R.string.pay_order_rewards_title);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        // Toggling the checkbox swaps the pass and fail routes, see
        // onCheckedChanged(CompoundButton, boolean).
        cbPassOrNo.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click first closes and drops any popup, so showList always builds a new one and a
        // second tap never reopens a stale list.
        dismissPopupWindow();
        if (v == tvLeft) {
            finish();
        } else if (v == btDetail) {
            Intent intent = new Intent(this, ReportDetailActivity.class);
            intent.putExtra("businessKey", bean.businessKey);
            intent.putExtra("auditType", auditType);
            intent.putExtra("processId", "auditTermPay");
            startActivity(intent);
        } else if (v == llShbz) {
            showList(0);
        } else if (v == llShr) {
            showList(1);
        } else if (v == btSend) {
            // The two pay steps are recognised by the step name shown on screen, not by step id,
            // and these go through the password check before any submit.
            if ("立即支付".equals(tvShbz.getText()) || "拒绝支付".equals(tvShbz.getText())) {
                // Hashes the stored login password with a fixed literal suffix through MD5Tools;
                // on this path the password dialog is not shown.
                sendCheckPwdRequest(MD5Tools.getMd5(MyApplication.getLoginPayBean().pwd + "{用户信息}"));
            } else {
                // Any other step needs both a step name and an approver name on screen; otherwise
                // a toast asks for an approver to be configured and nothing is sent.
                if (tvShr.getText() == null || "".equals(tvShr.getText()) || tvShbz.getText() == null || "".equals(tvShbz.getText())) {
                    TipsTool.showToastTips(this, "暂无下一步审批人,请联系管理员配置审批人!");
                } else {
                    sendRequest();
                }
            }
        }
    }

    /**
     * 显示输入密码dialog
     */
    private void showInputPwdDialog() {
        // Builds the password dialog; OK with an empty field shows a toast and keeps the dialog
        // open, otherwise the typed password gets the same suffix and hash as in onClick and the
        // dialog closes.
        dialog = new Dialog(this, R.style.MyDialog);
        View v = View.inflate(this, R.layout.pay_order_review_input_pwd_dialog, null);
        final EditText etPwd = (EditText) v.findViewById(R.id.et_pwd);
        Button cancel = (Button) v.findViewById(R.id.right_bt);
        Button ok = (Button) v.findViewById(R.id.left_bt);
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确定
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    TipsTool.showToastTips(OrderRewardsActivity.this, "请输入密码！");
                } else {
                    sendCheckPwdRequest(MD5Tools.getMd5(pwd + "{用户信息}"));
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    private void sendCheckPwdRequest(String string) {
        // isPay is "1" only for the step named 立即支付 and "2" for every other step, so 拒绝支付 gives
        // "2"; title and workNo come from the order bean.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.getLoginPayBean().userId);
        params.put("password", string);//密码md5加密
        params.put("type", "1");
        params.put("title", bean.desc);
        params.put("isPay", "立即支付".equals(tvShbz.getText().toString()) ? "1" : "2");
        params.put("workNo", bean.businessKey);
        new CheckRewardsPwdRequest(this).execLogic(params);
    }

    private void sendRequest() {

        // Collects the decision from screen state: step, approver, pass checkbox, opinion text,
        // token and the exceed flag kept from the task details.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.getLoginPayBean().userId);
        params.put("workNo", bean.businessKey);
        params.put("taskId", taskId);
        params.put("processId", bean.processId);
        params.put("title", bean.desc);
        // Stays empty for steps other than the two pay steps, so the server gets isPay "" there.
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
        // Derived from the chosen step's approver list; a step with no approvers sends "false"
        // while nextDealer still carries whatever mNextDealerId last held.
        params.put("isNeedApprover", (mNextDealer == null || mNextDealer.size() == 0) ? "false" : "true");
        params.put("passOrNot", cbPassOrNo.isChecked() ? "true" : "false");
        params.put("nextDealer", mNextDealerId);
        params.put("approveDesc", etShyj.getText().toString());
        //最后一个参数告知服务器当前是否提交了预超标订单
        params.put("exceed", mExceed ? "true" : "false");
        new AuditRewardOrderRequest(this).execLogic(params);
    }

    /**
     * show下拉菜单
     * 
     * @param i
     */
    private void showList(int i) {
        // getPopupWindowInstance builds a popup only when none exists; since onClick always drops
        // the old one first, a fresh popup is built here.
        getPopupWindowInstance(i);
        mPopupWindow.setFocusable(true);
        // Shown full screen and centred over the whole-content layout, so taps anywhere land on
        // the popup.
        mPopupWindow.showAtLocation((View) findViewById(R.id.totle_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * With a popup already present this only dismisses it and keeps the reference, so showList
     * would show that same popup again instead of a new one.
     */
    private void getPopupWindowInstance(int i) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            return;
        } else {
            initPopuptWindow(i);
        }
    }

    @SuppressLint("InflateParams")
    private void initPopuptWindow(int i) {
        View layout = LayoutInflater.from(this).inflate(R.layout.pay_order_menu_select_shbz, null);
        ListView lv = (ListView) layout.findViewById(R.id.lv_list);
        // 0 lists the steps with the current step id passed in, 1 lists the approvers with the
        // current approver id; any other value reuses the previous adapter.
        if (i == 0) {
            mAdapter = new SpbzAdapter(this, mNextRouter, mNextActId);
        } else if (i == 1) {
            mAdapter = new SprAdapter(this, mNextDealer, mNextDealerId);
        }
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                Object object = mAdapter.getItem(position);
                // Picking a step resets the approver to the first one listed for that step, the
                // same default callBack and the checkbox handler apply.
                if (object instanceof NextRouterBean) {
                    NextRouterBean nextRouterBean = (NextRouterBean) object;
                    tvShbz.setText(nextRouterBean.nextActName);
                    mNextActId = nextRouterBean.nextActId;
                    mNextDealer = mNextDealerList.get(mNextActId);
                    if (mNextDealer == null || mNextDealer.size() == 0) {
                        llShr.setVisibility(View.GONE);

                    } else {
                        llShr.setVisibility(View.VISIBLE);
                        tvShr.setText(mNextDealer.get(0).USER_NAME);
                        mNextDealerId = mNextDealer.get(0).USER_ID;
                    }
                } else if (object instanceof NextDealerBean) {
                    NextDealerBean nextDealerBean = (NextDealerBean) object;
                    tvShr.setText(nextDealerBean.USER_NAME);
                    mNextDealerId = nextDealerBean.USER_ID;
                }

            }
        });
        // Match-parent size on both axes makes the popup cover the screen; taps outside the list
        // reach the outer layout below.
        mPopupWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // 监听点击事件
        LinearLayout outer = (LinearLayout) layout.findViewById(R.id.popupwindow);
        outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the outer area closes the popup and clears the reference.
                dismissPopupWindow();
            }
        });

        // 加载bg背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A fully transparent background keeps the order screen visible behind the full-screen
        // popup.
        mPopupWindow.setBackgroundDrawable(dw);
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Cleared even when the popup was not showing, which forces a rebuild on the next
        // showList.
        mPopupWindow = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mPopupWindow.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also closes and drops any popup after the default back handling.
        dismissPopupWindow();
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed close the popup, then normal handling goes on.
        dismissPopupWindow();
        return super.onTouchEvent(event);
    }

    private void initData() {
        type = getIntent().getStringExtra("type");//任务状态
        // The launching intent must carry extras with a serializable OrderBean under "bean"; its
        // businessKey and processId key the detail request.
        bean = (OrderBean) getIntent().getExtras().getSerializable("bean");
        // 初始化请求的参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.getLoginPayBean().userId);
        params.put("workNo", bean.businessKey);//订单编号
        params.put("taskStatus", type);
        params.put("processId", bean.processId);
        // callBack(ProcessTaskDetailBean) fills the screen from a ProcessTaskDetailBean; the whole
        // layout stays hidden until it makes llTotle visible.
        new GetRewardsTaskDetail(this).execLogic(params);
    }

    /**
     * 订单详情的回掉函数
     * 
     * @param listBean
     */
    public void callBack(ProcessTaskDetailBean listBean) {
        // Kept for the submit request, which sends it as taskId.
        taskId = listBean.taskId;
        llTotle.setVisibility(View.VISIBLE);
        // 记录是否预超标单子
        mExceed = listBean.exceed;
        //当前订单的审核类型
        auditType = listBean.auditType;
        // When isEnoughMoney is set the send button and step chooser are hidden and the
        // re-dispatch tip is shown, so no decision can be sent from this screen.
        if (listBean.isEnoughMoney) {
            // 显示二次派单提示
            llChoseSend.setVisibility(View.GONE);
            llChoseSendTips.setVisibility(View.VISIBLE);
            btSend.setVisibility(View.GONE);
            tvChoseSend.setVisibility(View.GONE);
        } else {
            // Only status "0" loads routes and approvers; it starts on the pass list, its first
            // step and that step's first approver, and needs nextRouterTrue to have at least one
            // entry.
            if ("0".equals(type)) {
                //设置通过时的审核步骤数据
                mNextRouter = mNextRouterTrue = listBean.nextRouterTrue;
                //第一个审核步骤的id
                String nextActId = listBean.nextRouterTrue.get(0).nextActId;
                //下一处理人list集合
                mNextDealerList = listBean.nextDealerList;
                //设置不通过时的审核步骤数据
                mNextRouterfalse = listBean.nextRouterfalse;
                //默认显示第0个
                tvShbz.setText(mNextRouter.get(0).nextActName);
                mNextActId = mNextRouter.get(0).nextActId;
                // Looked up with the first step's id, the same value just stored in mNextActId.
                mNextDealer = mNextDealerList.get(nextActId);
                if (mNextDealer == null || mNextDealer.size() == 0) {
                    llShr.setVisibility(View.GONE);
                } else {
                    llShr.setVisibility(View.VISIBLE);
                    tvShr.setText(mNextDealer.get(0).USER_NAME);
                    mNextDealerId = mNextDealer.get(0).USER_ID;
                }
            } else {
                // Any other status makes the screen read-only: no chooser and no send button.
                llChoseSend.setVisibility(View.GONE);
                btSend.setVisibility(View.GONE);
                tvChoseSend.setVisibility(View.GONE);
            }
        }
        // append keeps the label text already in each view and adds the order value after it.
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
        // The fines amount is shown only for audit type 1; every other type hides its whole row.
        if (auditType == 1) {
            tvFines_fee_count.setText(listBean.auditDataList.FINES_FEE_COUNT);
        } else {
            llYuefu.setVisibility(View.GONE);
        }//对拖欠费用进行赋值
        region_Name.setText(listBean.regionName);//地区名称
        tvUnpaid_fee_count.setText(listBean.auditDataList.UNPAID_FEE_COUNT);
        tvApply_fee_count.setText(listBean.auditDataList.APPLY_FEE_COUNT);
        // Adds one row per audit opinion to llSpyj, in list order.
        int count = listBean.auditOpinions.size();
        for (int i = 0; i < count; i++) {
            View view = null;
            // 奇偶行使用不同的布局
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
            // Rows whose status is 审批中 or 不同意 get red status text; other statuses keep the
            // layout's colour.
            if ("审批中".equals(listBean.auditOpinions.get(i).passOrNot) || "不同意".equals(listBean.auditOpinions.get(i).passOrNot)) {
                tvSpzt.setText(listBean.auditOpinions.get(i).passOrNot);
                tvSpzt.setTextColor(getResources().getColor(R.color.pay_order_detail_bg_item_red_color));
            }
            llSpyj.addView(view);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means pass: the pass route list and the opinion text 同意; unchecked gives the
        // fail list and 不同意, replacing any opinion the user typed.
        if (isChecked) {
            mNextRouter = mNextRouterTrue;
            etShyj.setText("同意");
        } else {
            mNextRouter = mNextRouterfalse;
            etShyj.setText("不同意");
        }
        // Relies on callBack having filled the route lists and approver map, and resets step and
        // approver to the first entries of the newly chosen list.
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
     * State "1" stores the token and submits at once; any other state shows the server message and
     * nothing is sent.
     */
    public void callBack(TokenBean bean) {
        if ("1".equals(bean.getState())) {
            token = bean.token;
            sendRequest();
        } else {
            TipsTool.showToastTips(this, bean.getMessage());
        }
    }
}
