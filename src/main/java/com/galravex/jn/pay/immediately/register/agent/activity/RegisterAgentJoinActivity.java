/*
 * Collects a chain-franchise applicant's account, identity, contact and password details, checks
 * them locally, and submits them with the channel code received from the previous screen. The
 * channel bean arrives in the launching intent; without it a dialog that cannot be cancelled
 * closes the screen, and registration is refused. The SMS button checks the phone number first and
 * then requests a code. Once smsCallBack is invoked, the button disables itself for a countdown
 * driven by a Handler that posts one message per second. All clicks go through onClick, which the
 * ViewInject annotations name as the handler.
 */
package com.galravex.jn.pay.immediately.register.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.register.RegisterContractActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentJoinAndFactoryDataBean;
import com.galravex.jn.pay.immediately.register.agent.logic.RegisterAgentJoinLogic;
import com.galravex.jn.pay.immediately.sms.validate.logic.SmsValidateAgentJoinLogic;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

/**
 * 功能：连锁加盟注册页面
 */

public class RegisterAgentJoinActivity extends BaseActivity {
    @ViewInject(id = R.id.et_pay_register_agent_user_name)
    private EditText etUserName;
    @ViewInject(id = R.id.et_pay_register_agent_name)
    private EditText etName;
    @ViewInject(id = R.id.et_pay_register_agent_id_num)
    private EditText etIdCard;
    @ViewInject(id = R.id.et_pay_register_agent_email)
    private EditText etEmail;
    @ViewInject(id = R.id.et_pay_register_agent_phone)
    private EditText etPhone;
    @ViewInject(id = R.id.et_pay_register_agent_sms_validate_code)
    private EditText etValidateCode;
    @ViewInject(id = R.id.et_pay_register_agent_pwd)
    private EditText etPwd;
    @ViewInject(id = R.id.et_pay_register_agent_ensure_pwd)
    private EditText etEnsurePwd;
    @ViewInject(id = R.id.et_pay_register_agent_weixin)
    private EditText etWechat;
    @ViewInject(id = R.id.cb_pay_register_agent_contract)
    private CheckBox cbContract;
    @ViewInject(id = R.id.tv_pay_register_agent_point_info)
    private TextView tvPointInfo1;
    @ViewInject(id = R.id.tv_pay_register_agent_point_info2)
    private TextView tvPointInfo2;
    @ViewInject(click = "onClick", id = R.id.btn_pay_register_agent_register)
    private Button btnRegister;
    @ViewInject(click = "onClick", id = R.id.btn_pay_register_agent_validate_get)
    private Button btnGetValidateCode;
    @ViewInject(click = "onClick", id = R.id.tv_pay_register_agent_contract)
    private TextView tvContract;
    @ViewInject(id = R.id.layout_agent_main_lobby)
    private LinearLayout layoutMainLobby;
    //公共标题
    @ViewInject(id = R.id.tv_public_title)
    private TextView tvTitle;
    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    /**
     * Message code for countdown ticks; the Handler reacts only to this value and ignores other
     * codes.
     */
    private static final int REQUEST_TYPE = 1;

    /**
     * Channel data passed in by the previous screen. It stays null when the extra is missing or of
     * another type, and every submit checks it again.
     */
    private RegisterAgentJoinAndFactoryDataBean bean;
    /**
     * Created on first need and then reused, so repeated calls never stack several dialogs.
     */
    private PublicDialog noDataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agent);
        initViews();
        initDatas();
    }

    private void initDatas() {
        // The instanceof test also rules out null, so the cast below cannot fail; any other value
        // leaves bean null.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("register_agent_join_data") != null && getIntent().getExtras().get("register_agent_join_data") instanceof RegisterAgentJoinAndFactoryDataBean) {
            bean = (RegisterAgentJoinAndFactoryDataBean) getIntent().getExtras().get("register_agent_join_data");
        }
        if (bean == null) {
            // Without channel data the registration cannot carry a channelCode, so the user is
            // asked to fetch it again, and the dialog's only button finishes the screen.
            showNoDataDialog();
        } else {
            // An empty channel name leaves the layout's default text in place rather than blanking
            // it.
            if (!TextUtils.isEmpty(bean.channelName)) {
                tvPointInfo1.setText(bean.channelName);
            }
            if (!TextUtils.isEmpty(bean.channelName1)) {
                tvPointInfo2.setText(bean.channelName1);
            }
        }
    }

    private void showNoDataDialog() {
        if (noDataDialog == null) {
            noDataDialog = new PublicDialog(this);
            // The dialog is not cancellable and its left button is hidden, so the only way out is
            // the right button, which ends the activity.
            noDataDialog.setDialogCancel(false);
            noDataDialog.setContent("暂无注册验证信息，请您重新获取注册验证信息");
            noDataDialog.setLeftButtonVisible(false);
            noDataDialog.setRightButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Prevents showing the same dialog twice when showNoDataDialog runs again while it is
        // still open.
        if (!noDataDialog.isShowing()) {
            noDataDialog.showDialog();
        }
    }

    private void initViews() {
        setTitle("连锁加盟注册");
        // The title bar shows the text back control instead of the icon; tvLeft is the view that
        // onClick routes to finish.
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        layoutMainLobby.setVisibility(View.VISIBLE);
    }

    /**
     * 验证信息是否准确
     *
     * @return true:通过验证 false：验证失败
     */
    private boolean checkInof() {
        boolean valid = false;
        // Checks run in order and stop at the first failure, so each click shows only one toast.
        // For example, the account "ab" is not empty and is under the 32-character limit, then
        // fails the 3-character minimum.
        if (StringUtil.isEmpty(etUserName.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_no_user_name);
        } else if (etUserName.getText().toString().length() > 32) {
            TipsTool.showToastTips(this, R.string.pay_register_no_user_name_remind);
        } else if (etUserName.getText().toString().length() < 3) {
            TipsTool.showToastTips(this, "请输入至少3位长度账号");
        } else if (StringUtil.isSpaceMiddle(etUserName.getText())) {
            TipsTool.showToastTips(this, "请删除账号中间的空白");
        } else if (StringUtil.isEmpty(etName.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_no_name);
        } else if (StringUtil.isEmpty(etIdCard.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_no_id_num);
        } else if (!StringUtil.isValidatedIDCard(etIdCard.getText().toString())) {
            TipsTool.showToastTips(this, "请输入有效的身份证号码");
        } else if (!StringUtil.isEmpty(etEmail.getText().toString()) && !StringUtil.isEmail(etEmail.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_no_regular_email);
        } else if (StringUtil.isEmpty(etPhone.getText().toString())) {
            TipsTool.showToastTips(this, "请输入手机号码");
        } else if (!StringUtil.isMobileNO(etPhone.getText().toString())) {
            TipsTool.showToastTips(this, "请输入11位有效手机号码");
        } else if (!StringUtil.isUniconPhone(etPhone.getText().toString())) {
            TipsTool.showToastTips(this, "请输入正确联通手机号码");
        } else if (StringUtil.isEmpty(etValidateCode.getText().toString())) {
            TipsTool.showToastTips(this, "请输入验证码");
        } else if (StringUtil.isEmpty(etPwd.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_no_pwd);
        } else if (etPwd.getText().toString().length() < 8 || etPwd.getText().toString().length() > 20) {
            TipsTool.showToastTips(this, R.string.pay_register_pwd_length_remind);
        } else if (!StringUtil.isValidatedPassWord(etPwd.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_pwd_length_remind);
        } else if (StringUtil.isEmpty(etEnsurePwd.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_no_ensure_pwd);
        } else if (!etPwd.getText().toString().equals(etEnsurePwd.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_no_pwd_same);
        } else if (!cbContract.isChecked()) {
            TipsTool.showToastTips(this, R.string.pay_register_no_contract);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; then the clicked view is matched by identity against the
        // injected fields.
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if (v == btnGetValidateCode) {
            // A code is requested only for a phone that passes checkPhoneNum, so an invalid number
            // never reaches SmsValidateAgentJoinLogic.
            if (checkPhoneNum()) {
                loadValidateCode();
            }
        } else if (v == btnRegister) {
            if (checkInof()) {
                httpRegisterAgentJoin();
            }
        } else if (v == tvContract) {
            // Only opens the contract screen; agreeing still requires ticking cbContract here.
            Intent intent = new Intent(this, RegisterContractActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 注册代理加盟
     */
    private void httpRegisterAgentJoin() {
        // Without the channel bean there is no channelCode to send, so the missing-data dialog is
        // shown instead of a request.
        if (bean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("cardId", getTrim(etIdCard));
            params.put("name", getTrim(etName));
            params.put("loginNo", getTrim(etUserName));
            // A fixed suffix is appended to the trimmed password before hashing with
            // MD5Tools.getMd5, so only the digest is sent, never the typed text.
            params.put("password", MD5Tools.getMd5(getTrim(etPwd) + "{用户信息}"));
            params.put("phone", getTrim(etPhone));
            // Optional fields are sent as empty strings rather than left out, so the request
            // always carries the wechatNo and email keys.
            if (!StringUtil.isEmpty(etWechat.getText().toString())) {
                params.put("wechatNo", getTrim(etWechat));
            } else {
                params.put("wechatNo", "");
            }
            if (!StringUtil.isEmpty(etEmail.getText().toString())) {
                params.put("email", getTrim(etEmail));
            } else {
                params.put("email", "");
            }
            // Same type value that the channel-code screen sends with its lookup request.
            params.put("type", "5");
            params.put("captcha", getTrim(etValidateCode));
            // Ties the account to the channel whose names are shown in tvPointInfo1 and
            // tvPointInfo2.
            params.put("channelCode", bean.channelCode);
            // A new logic object is created for each submit; sending and handling the response
            // happen inside RegisterAgentJoinLogic.
            RegisterAgentJoinLogic logic = new RegisterAgentJoinLogic(this);
            logic.execLogic(params);
        } else {
            showNoDataDialog();
        }
    }

    /**
     * 验证手机号码是否满足条件
     *
     * @return false：不满足条件 true:满足条件
     */
    private boolean checkPhoneNum() {
        boolean valid = false;
        if (StringUtil.isEmpty(etPhone.getText().toString())) {
            TipsTool.showToastTips(this, "请输入手机号码");
        } else if (!StringUtil.isMobileNO(etPhone.getText().toString())) {
            TipsTool.showToastTips(this, "请输入有效手机的号码");
        } else if (!StringUtil.isUniconPhone(etPhone.getText().toString())) {
            TipsTool.showToastTips(this, "请输入正确联通手机号码");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 加载验证码
     */
    private void loadValidateCode() {
        HashMap<String, String> params = new HashMap<>();
        // Sends the trimmed phone number that checkPhoneNum has already validated.
        params.put("phone", getTrim(etPhone));
        SmsValidateAgentJoinLogic logic = new SmsValidateAgentJoinLogic(this);
        logic.execLogic(params);
    }

    /**
     * 获取控件文字
     */
    private String getTrim(EditText view) {
        // Trims only leading and trailing whitespace; inner spaces remain, which is why the
        // account is also checked with isSpaceMiddle.
        String string = view.getText().toString();
        return string.trim();
    }

    /**
     * 验证码请求返回
     */
    public void smsCallBack() {
        // Starts the resend countdown. The first tick arrives after one second, and the button
        // stays disabled until the Handler re-enables it.
        handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
        btnGetValidateCode.setEnabled(false);
    }

    /**
     * Countdown length in one-second ticks.
     */
    private final int REQUEST_PEROID = 60;
    /**
     * Ticks left. It drops by one per message and is reset to REQUEST_PEROID at zero, so the next
     * request starts a full countdown.
     */
    private int waitTime = REQUEST_PEROID;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REQUEST_TYPE) {
                // Trace from 60: the first tick gives 59, which reschedules and shows 59. The tick
                // that reaches 0 posts nothing further, re-enables the button and restores its
                // label, so the button stays disabled for about 60 seconds.
                waitTime--;
                if (waitTime > 0) {
                    handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
                    btnGetValidateCode.setText(getString(R.string.pay_find_pwd_request_remind, waitTime));
                }
                if (waitTime == 0) {
                    btnGetValidateCode.setEnabled(true);
                    waitTime = REQUEST_PEROID;
                    btnGetValidateCode.setText(getString(R.string.sms_validate_request));
                }
            }
        }
    };

    /**
     * Shows a message with the right button hidden. Unlike the missing-data dialog, it is built
     * fresh on each call and does not finish the screen.
     */
    public void showFailDialog(String s) {
        PublicDialog dialog = new PublicDialog(this);
        dialog.setContent(s);
        dialog.setRightButtonVisible(false);
        dialog.showDialog();
    }
}
