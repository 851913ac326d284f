/*
 * Collects the account, contact and password details for a factory-side registration and submits
 * them. It is opened with intent extras that carry the person's name, phone and ID card, the
 * chosen factory, agent, city and guider names, and their ids. initData copies the personal fields
 * into locked inputs and shows the selection summary. A click on the register button runs
 * checkInof, and only when every rule passes does httpRegisterFactory merge the ids from the
 * extras with the typed values and hand them to RegisterFactorySumbitSLogic.
 */
package com.galravex.jn.pay.immediately.register.factory.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.register.RegisterContractActivity;
import com.galravex.jn.pay.immediately.register.factory.logic.RegisterFactorySumbitSLogic;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class RegisterFactoryActivity extends BaseActivity {

    /**
     * Account name typed by the user; it must be 2 to 32 characters with no inner whitespace, and
     * it is sent as loginNo.
     */
    @ViewInject(id = R.id.et_pay_register_factory_account)
    private EditText etUserName;

    @ViewInject(id = R.id.et_pay_register_factory_name)
    private EditText etName;

    @ViewInject(id = R.id.et_pay_register_factory_phone)
    private EditText etPhone;

    @ViewInject(id = R.id.et_pay_register_factory_id_card)
    private EditText etIdCard;

    @ViewInject(id = R.id.et_pay_register_factory_email)
    private EditText etEmail;

    @ViewInject(id = R.id.et_pay_register_factory_wechat)
    private EditText etWechat;
    //密码
    @ViewInject(id = R.id.et_pay_register_factory_pwd)
    private EditText etPwd;
    //确认密码
    @ViewInject(id = R.id.et_pay_register_factory_ensure_pwd)
    private EditText etEnsurePwd;
    //同意协议
    @ViewInject(id = R.id.cb_pay_register_factory_contract)
    private CheckBox cbContract;
    //注册
    @ViewInject(id = R.id.btn_pay_register_factory_register, click = "onClick")
    private Button btnRegister;

    /**
     * Read-only summary of the agent, factory, city and guider chosen on the previous screen,
     * filled by initData.
     */
    @ViewInject(id = R.id.tv_factory_info)
    private TextView tvInfo;
    @ViewInject(id = R.id.tv_pay_register_factory_contract, click = "onClick")
    private TextView tvContract;

    /**
     * Text back button in the shared title bar; its id comes from the framework's R rather than
     * the app's, and initViews shows it in place of ivLeft.
     */
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;
    @ViewInject(id = R.id.tv_public_title)
    private TextView tvTitle;
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews and initData because both read and write the views it
        // contains.
        setContentView(R.layout.pay_register_factory);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle(R.string.pay_register_data_factory_title);
        // The image back arrow is hidden and the text back button is shown instead; onClick
        // handles only tvLeft.
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

    }

    private void initData() {
        // Without extras nothing is prefilled and the fields stay editable; httpRegisterFactory
        // likewise sends nothing in that case.
        if (getIntent().getExtras() != null) {
            String name = getIntent().getExtras().getString("name");
            String phone = getIntent().getExtras().getString("phone");
            String idCard = getIntent().getExtras().getString("idCard");
            String factory = getIntent().getExtras().getString("factory");
            String agent = getIntent().getExtras().getString("agent");
            String city = getIntent().getExtras().getString("city");
            String guider = getIntent().getExtras().getString("guider");
            etName.setText(name);
            etIdCard.setText(idCard);
            etPhone.setText(phone);
            // Clearing the key listener stops typing in name, ID card and phone, so the values
            // sent stay the ones passed in the extras.
            etName.setKeyListener(null);
            etIdCard.setKeyListener(null);
            etPhone.setKeyListener(null);
            // Joins the four names with a long dash after the agent and hyphens elsewhere, e.g.
            // agent A, factory F, city C, guider G gives "A—F-C-G"; a missing key puts the text
            // null in its slot.
            tvInfo.setText(agent + "—" + factory + "-" + city + "-" + guider);


        }
    }

    /**
     * 失败弹出框
     */
    public void showFailDialog(String msg) {
        // A notice with a single button: the right button is hidden.
        PublicDialog publicDialog = new PublicDialog(this);
        publicDialog.setContent(msg);
        publicDialog.setRightButtonVisible(false);
        publicDialog.showDialog();
    }

    /**
     * 注册
     */
    private void httpRegisterFactory() {
        RegisterFactorySumbitSLogic registerFactorySumbitSLogic = new RegisterFactorySumbitSLogic(RegisterFactoryActivity.this);
        HashMap<String, String> map = new HashMap<>();
        // The five ids are taken from the extras, not from views; if there are no extras the
        // request is never built or sent.
        if (getIntent().getExtras() != null) {
            map.put("venderId", getIntent().getExtras().getString("venderId"));
            map.put("agentId", getIntent().getExtras().getString("agentId"));
            map.put("regionCode", getIntent().getExtras().getString("regionCode"));
            map.put("regionName", getIntent().getExtras().getString("regionName"));
            map.put("supervisorId", getIntent().getExtras().getString("supervisorId"));
            // Typed values are trimmed before they go into the map.
            map.put("loginNo", getTrim(etUserName));
            map.put("name", getTrim(etName));
            map.put("phone", getTrim(etPhone));
            map.put("cardId", getTrim(etIdCard));
            map.put("email", getTrim(etEmail));
            map.put("wechatNo", getTrim(etWechat));
            // The trimmed password gets a fixed suffix and is hashed by MD5Tools.getMd5; only the
            // hash is put in the map.
            String newMdStr = MD5Tools.getMd5(getTrim(etPwd) + "{用户信息}");
            map.put("password", newMdStr);
            registerFactorySumbitSLogic.execLogic(map);
        }


    }

    /**
     * Returns the field's text without leading or trailing whitespace; a field of only spaces
     * gives an empty string.
     */
    private String getTrim(EditText editText) {
        String str = editText.getText().toString();
        return str.trim();
    }

    /**
     * 检测个人信息填写情况
     */
    private boolean checkInof() {
        // Rules are tried in a fixed order and only the first failing one shows a toast, so the
        // user sees one problem at a time; true is returned only when all of them pass.
        boolean isChecked = false;
        // Account length is counted on the raw text, spaces included: 1 character fails the
        // minimum, 33 fails the maximum, and 2 to 32 pass.
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, "请输入账号");
        } else if (etUserName.getText().toString().length() > 32) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_no_user_name_remind);
        } else if (etUserName.getText().toString().length() < 2) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, "请输入至少2位长度账号");
        } else if (StringUtil.isEmpty(etName.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_no_name);
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, "请输入手机号码");
        } else if (getTrim(etPhone).length() != 11) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, "请输入正确手机号码");
        } else if (StringUtil.isSpaceMiddle(etUserName.getText())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, "请删除账号中间的空白");
        } else if (StringUtil.isEmpty(etIdCard.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_no_id_num);
        } else if (!StringUtil.isValidatedIDCard(getTrim(etIdCard))) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, "请输入有效的身份证号码");
        } else if (!StringUtil.isEmpty(etEmail.getText().toString()) && !StringUtil.isEmail(etEmail.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_no_regular_email);
        } else if (StringUtil.isEmpty(etPwd.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_no_pwd);
        } else if (etPwd.getText().toString().length() < 8 || etPwd.getText().toString().length() > 20) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_pwd_length_remind);
        } else if (!StringUtil.isValidatedPassWord(etPwd.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_pwd_length_remind);
        } else if (StringUtil.isEmpty(etEnsurePwd.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_no_ensure_pwd);
        } else if (!etPwd.getText().toString().equals(etEnsurePwd.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_no_pwd_same);
        } else if (!cbContract.isChecked()) {
            TipsTool.showToastTips(RegisterFactoryActivity.this, R.string.pay_register_no_contract);
        } else {
            isChecked = true;
        }

        return isChecked;
    }

    /*
     *
     * 个人注册信息
     * @see com.galravex.frame.global.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first; then the clicked view is matched by identity against
        // the injected fields.
        super.onClick(v);
        if (v == tvLeft) {//返回
            finish();
        } else if (v == btnRegister) {//注册
            if (checkInof()) {
                // Submission happens only after checkInof returns true.
                httpRegisterFactory();
            }

        } else if (v == tvContract) {//注册协议
            // Opens the agreement screen without finishing this one, so going back returns here
            // with the input kept.
            Intent intent = new Intent(this, RegisterContractActivity.class);
            startActivity(intent);
        }
    }

}
