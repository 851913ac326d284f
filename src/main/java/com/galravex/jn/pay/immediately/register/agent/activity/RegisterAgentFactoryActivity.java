/*
 * Drives the factory-promoter registration form. It reads channel data from the launching intent,
 * lets the user pick a factory from a server-fetched list shown in a wheel dialog, checks every
 * form field and submits the registration. The channel bean is required: without it a
 * non-cancelable dialog closes the screen, and the submit step checks for it again. Taps on the
 * back text, factory label, code button, register button and contract text all go through onClick.
 * smsCallBack starts a 60-second countdown on the code button, driven by a Handler.
 */
package com.galravex.jn.pay.immediately.register.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.frame.ui.view.wheel.OnWheelChangedListener;
import com.galravex.frame.ui.view.wheel.WheelView;
import com.galravex.frame.ui.view.wheel.adapters.ArrayWheelAdapter;
import com.galravex.jn.pay.immediately.register.RegisterContractActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentFactoryListBean;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentJoinAndFactoryDataBean;
import com.galravex.jn.pay.immediately.register.agent.logic.RegisterAgentFactoryLogic;
import com.galravex.jn.pay.immediately.sms.validate.logic.SmsValidateAgentFactoryLogic;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

public class RegisterAgentFactoryActivity extends BaseActivity{

    /**
     * Message code for the countdown Handler, which ignores any other value of what.
     */
    private static final int REQUEST_TYPE = 1;
    /**
     * Channel data taken from the intent extra. It stays null if the extra is missing or of
     * another class, and then registration cannot be sent.
     */
    private RegisterAgentJoinAndFactoryDataBean bean;

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    /**
     * The click attribute sends taps on this back text to onClick, which finishes the activity.
     */
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;

    @ViewInject(id = R.id.tv_public_title)
    private TextView tvTitle;

    @ViewInject(id = R.id.et_pay_register_agent_user_name)
    private EditText etUserName;

    @ViewInject(id = R.id.et_pay_register_agent_name)
    private EditText etName;

    @ViewInject(id = R.id.et_pay_register_agent_id_num)
    private EditText etIdCard;

    @ViewInject(id = R.id.et_pay_register_agent_email)
    private EditText etEmail;

    @ViewInject(id = R.id.et_pay_register_agent_weixin)
    private EditText etWechat;

    @ViewInject(id = R.id.et_pay_register_agent_phone)
    private EditText etPhone;

    @ViewInject(id = R.id.et_pay_register_agent_sms_validate_code)
    private EditText etValidateCode;

	@ViewInject(id = R.id.btn_pay_register_agent_validate_get, click = "onClick")
	private Button btnGetValidateCode;

    @ViewInject(id = R.id.et_pay_register_agent_pwd)
    private EditText etPwd;

    @ViewInject(id = R.id.et_pay_register_agent_ensure_pwd)
    private EditText etEnsurePwd;

    @ViewInject(id = R.id.cb_pay_register_agent_contract)
    private CheckBox cbContract;

    @ViewInject(id = R.id.tv_pay_register_agent_contract, click = "onClick")
    private TextView tvContract;

    @ViewInject(id = R.id.btn_pay_register_agent_register, click = "onClick")
    private Button btnRegister;

    /**
     * Tapping this label fetches the factory list. checkInof also compares its text with the
     * prompt text to tell whether a factory has been confirmed yet.
     */
    @ViewInject(id = R.id.pay_register_agent_factory_tv_factory, click = "onClick")
    private TextView tvFactory;

    @ViewInject(id = R.id.pay_register_agent_factory_choose)
    private LinearLayout layoutFactoryChoose;

    @ViewInject(id = R.id.tv_pay_register_agent_point_info)
    private TextView tvPointInfo1;

    /**
     * Created on first need and then reused, so repeated calls never stack a second copy.
     */
    private PublicDialog noDataDialog;
    private PublicDialog factoryListDialog;
    /**
     * selectValue and selectId follow the wheel's current row while the factory dialog is open.
     * chosenId changes only when the user confirms, and it is sent as factoryId on submit.
     */
    private String selectValue = "";
    private int selectId = 0;
    private int chosenId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agent);

        initViews();
        initDatas();
    }

    private void initViews()
    {
        setTitle("厂促人员注册");
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        layoutFactoryChoose.setVisibility(View.VISIBLE);
    }

    private void initDatas()
    {
        // Each check guards the lookup, so missing extras, a missing key or a value of another
        // class leave bean null instead of failing on the cast.
        if(getIntent().getExtras() != null && getIntent().getExtras().get("register_agent_factory_data") != null && getIntent().getExtras().get("register_agent_factory_data") instanceof RegisterAgentJoinAndFactoryDataBean)
        {
            bean = (RegisterAgentJoinAndFactoryDataBean) getIntent().getExtras().get("register_agent_factory_data");
        }

        if(bean == null)
        {
            // Without channel data the form cannot be sent, so the dialog's only action finishes
            // the activity.
            showNoDataDialog();
        }else
        {
            // An empty channel name leaves the label's layout text in place.
            if(!TextUtils.isEmpty(bean.channelName))
            {
                tvPointInfo1.setText(bean.channelName);
            }
        }
    }

    private void showNoDataDialog()
    {
        if(noDataDialog == null)
        {
            noDataDialog = new PublicDialog(RegisterAgentFactoryActivity.this);
            // The dialog cannot be cancelled and its left button is hidden, so the right button is
            // the only way out and it ends the activity.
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

        // Keeps a second call, for example from httpRegisterAgentFactory, from showing the same
        // dialog twice.
        if(!noDataDialog.isShowing())
        {
            noDataDialog.showDialog();
        }
    }

    private void loadFactoryListData()
    {
        // The endpoint is the configured base URL followed by the factory-list path. The request
        // carries an empty parameter map.
        String url = getString(R.string.pay_base_url) + getString(R.string.pay_register_agent_factory_list);
        BaseNetLogic logic = new BaseNetLogic(RegisterAgentFactoryActivity.this, url, RegisterAgentFactoryListBean.class) {
            @Override
            public void onLogicStart() {
                mLoadView.startLoad();
            }

            @Override
            public void onLogicSuccess(Object object) {
                mLoadView.stopLoad();

                // A null or unexpected response type is dropped without a message once the spinner
                // stops.
                if (object == null || !(object instanceof RegisterAgentFactoryListBean)) {
                    return;
                }
                RegisterAgentFactoryListBean bean = (RegisterAgentFactoryListBean) object;
                // Only state "1" counts as success; any other state shows nothing. Both arrays are
                // built from the same list, so index i in each refers to the same factory.
                if("1".equals(bean.getState())){
                    String[] factoryName = handleData(bean);
                    int[] factoryId = handleId(bean);
                    // Both helpers return null for an empty list, so an empty result never opens
                    // the dialog, which reads index 0 without a check.
                    if (factoryName != null && factoryId != null) {
                        showFactoryListDialog(factoryName, factoryId);
                    }
                }
            }

            @Override
            public void onLogicFailure(String msg) {
                mLoadView.stopLoad();
                TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "网络异常");
            }
        };
        HashMap<String, String> params = new HashMap<>();
        logic.execLogic(params);
    }

    /**
     * Copies each entry's factory id in list order. It returns null, not an empty array, when the
     * bean or its list is null or empty.
     */
    private int[] handleId( RegisterAgentFactoryListBean bean)
    {
        int[] factoryId = null;
        if (bean != null && bean.getList() != null && !bean.getList().isEmpty())
        {
            factoryId = new int[bean.getList().size()];
            for (int i = 0; i < bean.getList().size(); i++) {
                RegisterAgentFactoryListBean.ListBean listBean = bean.getList().get(i);
                factoryId[i] = listBean.getFactoryId();
            }
        }

        return factoryId;
    }

    /**
     * Same walk as handleId but collects display names, so the two arrays stay aligned by index.
     * It returns null under the same conditions.
     */
    private String[] handleData( RegisterAgentFactoryListBean bean)
    {
        String[] factoryName = null;
        if (bean != null && bean.getList() != null && !bean.getList().isEmpty())
        {
            factoryName = new String[bean.getList().size()];
            for (int i = 0; i < bean.getList().size(); i++) {
                RegisterAgentFactoryListBean.ListBean listBean = bean.getList().get(i);
                factoryName[i] = listBean.getFactoryName();
            }
        }

        return factoryName;
    }

    /**
     * Both arrays must be non-null, non-empty and the same length. A new dialog and wheel are
     * built on every call, so the list always shows the latest response.
     */
    private void showFactoryListDialog(final String[] factoryName, final int[] factoryId)
    {
        if(factoryListDialog != null)
        {
            factoryListDialog = null;
        }

        factoryListDialog = new PublicDialog(RegisterAgentFactoryActivity.this);
        factoryListDialog.setDialogCancel(false);
        final WheelView view = new WheelView(RegisterAgentFactoryActivity.this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        factoryListDialog.setContentView(view);
        factoryListDialog.setTitle("请选择厂家");

        final ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, factoryName);
        adapter.setTextSize(18);
        view.setViewAdapter(adapter);
        view.setCurrentItem(0);
        // Seeds the pending choice with the first row, because the change listener fires only when
        // the wheel moves. Confirming without scrolling therefore picks the first factory.
        selectValue = factoryName[0];
        selectId = factoryId[0];
        view.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is the wheel row index and is used on both arrays. Scrolling to row 2,
                // for example, sets selectValue to factoryName[2] and selectId to factoryId[2].
                selectValue = factoryName[newValue];
                selectId = factoryId[newValue];
            }
        });

        // The right button only closes the dialog, and the pending choice is not committed.
        factoryListDialog.setRightButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                factoryListDialog.dismiss();
            }
        });

        // The left button commits the choice: the label shows the chosen name and chosenId takes
        // the pending id used at submit.
        factoryListDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFactory.setText(selectValue);
                chosenId = selectId;
                factoryListDialog.dismiss();
            }
        });
        if(!factoryListDialog.isShowing())
        {
            factoryListDialog.showDialog();
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, which shows its toast and returns
     * false. It returns true only when every check passes. The checks read untrimmed text, while
     * the submit sends trimmed values.
     */
    private boolean checkInof() {
        boolean result = false;
        // Matching the prompt text means no factory has been confirmed in the wheel dialog yet.
        if("请选择厂家".equals(tvFactory.getText().toString()))
        {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请选择厂家");
        }else if(StringUtil.isEmpty(etUserName.getText().toString())) {
            // The account must be non-empty, 3 to 32 characters long and have no inner whitespace.
            // For example, "ab" is rejected as too short.
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_no_user_name);
        }else if(etUserName.getText().toString().length() > 32)
        {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_no_user_name_remind);
        }else if(etUserName.getText().toString().length() < 3)
        {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请输入至少3位长度账号");
        }else if(StringUtil.isSpaceMiddle(etUserName.getText()))
        {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请删除账号中间的空白");
        }else if(StringUtil.isEmpty(etName.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_no_name);
        }else if(StringUtil.isEmpty(etIdCard.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_no_id_num);
        }else if(!StringUtil.isValidatedIDCard(etIdCard.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请输入有效的身份证号码");
        }else if(!StringUtil.isEmpty(etEmail.getText().toString()) && !StringUtil.isEmail(etEmail.getText().toString())) {
            // Email is optional, so only a non-empty value has its format checked.
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_no_regular_email);
        }else if (StringUtil.isEmpty(etPhone.getText().toString())) {
            // The phone must be non-empty, pass isMobileNO and then isUniconPhone. checkPhoneNum
            // runs the same sequence before a code is requested.
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请输入手机号码");
        }else if (!StringUtil.isMobileNO(etPhone.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请输入11位有效手机号码");
        }else if (!StringUtil.isUniconPhone(etPhone.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请输入正确联通手机号码");
        }else if(StringUtil.isEmpty(etValidateCode.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请输入验证码");
        }else if(StringUtil.isEmpty(etPwd.getText().toString())) {
            // The password must be 8 to 20 characters and pass isValidatedPassWord, and both
            // failures show the same message. The confirmation must then match it exactly.
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_no_pwd);
        }else if(etPwd.getText().toString().length() < 8  || etPwd.getText().toString().length() > 20) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_pwd_length_remind);
        }else if(!StringUtil.isValidatedPassWord(etPwd.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_pwd_length_remind);
        }else if(StringUtil.isEmpty(etEnsurePwd.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_no_ensure_pwd);
        }else if(!etPwd.getText().toString().equals(etEnsurePwd.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_no_pwd_same);
        }else if(!cbContract.isChecked())
        {
            // The contract box is the last check before the form counts as valid.
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, R.string.pay_register_no_contract);
        }else {
            result = true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Base class handling runs first. Targets are compared by identity with the injected
        // views.
        super.onClick(v);
        if(v == tvLeft)
        {
            finish();
        }else if(v == tvFactory)
        {
            loadFactoryListData();
        }else if(v == btnGetValidateCode)
        {
            // A code is requested only after the phone passes the same checks used in checkInof.
            if(checkPhoneNum())
            {
                loadValidateCode();
            }
        }else if(v == btnRegister)
        {
            if (checkInof()){
                httpRegisterAgentFactory();
            }
        }else if(v == tvContract)
        {
            Intent intent = new Intent(RegisterAgentFactoryActivity.this, RegisterContractActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the registration parameters from trimmed field values plus the channel code from
     * bean. If bean is null, it shows the no-data dialog and sends nothing.
     */
    private void httpRegisterAgentFactory()
    {
        if (this.bean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("cardId", getTrim(etIdCard));//身份证号
            params.put("name", getTrim(etName));// 姓名处理
            params.put("loginNo", getTrim(etUserName));//登录账号
            // The password is not sent as typed. The trimmed text with a fixed suffix appended
            // goes through MD5Tools.getMd5, and that result is sent.
            params.put("password", MD5Tools.getMd5(getTrim(etPwd) + "{用户信息}"));//登录密码
            params.put("phone", getTrim(etPhone));//手机号
            // An email that fails isEmail, including an empty one, is sent as an empty string, so
            // the key is always present.
            if(StringUtil.isEmail(getTrim(etEmail)))
            {
                params.put("email", getTrim(etEmail));// 邮箱
            }else
            {
                params.put("email", "");
            }
            // The WeChat id follows the same rule: a blank value becomes an empty string.
            if(!StringUtil.isEmpty(getTrim(etWechat)))
            {
                params.put("wechatNo", getTrim(etWechat));//微信号
            }else
            {
                params.put("wechatNo", "");
            }
            params.put("type", "6");//人员类型
            params.put("captcha", getTrim(etValidateCode));//验证码
            // chosenId is sent as a decimal string, so 12 becomes "12".
            params.put("factoryId", "" + this.chosenId);
            params.put("channelCode", this.bean.channelCode);//渠道编号
            RegisterAgentFactoryLogic logic = new RegisterAgentFactoryLogic(RegisterAgentFactoryActivity.this);
            logic.execLogic(params);
        }else
        {
            showNoDataDialog();
        }

    }

    /**
     * Sends only the trimmed phone number, through SmsValidateAgentFactoryLogic.
     */
    private void loadValidateCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", getTrim(etPhone));
        SmsValidateAgentFactoryLogic logic = new SmsValidateAgentFactoryLogic(RegisterAgentFactoryActivity.this);
        logic.execLogic(params);
    }

    /**
     * Returns the field text with leading and trailing whitespace removed.
     */
    private String getTrim(EditText view) {
        String text = view.getText().toString();
        return text.trim();
    }

    /**
     * Runs the phone checks from checkInof on their own for the code button. It returns true only
     * if all three pass.
     */
    private boolean checkPhoneNum() {
        boolean result = false;
        if (StringUtil.isEmpty(etPhone.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请输入手机号码");
        }else if (!StringUtil.isMobileNO(etPhone.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请输入有效手机的号码");
        }else if (!StringUtil.isUniconPhone(etPhone.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryActivity.this, "请输入正确联通手机号码");
        }else {
            result = true;
        }

        return result;
    }

    /**
     * Length of the countdown in seconds. waitTime holds the seconds left and is reset to this
     * value when the countdown ends.
     */
    private final int REQUEST_PEROID = 60;
    private int waitTime = REQUEST_PEROID;
    // Counts down the resend button once per second until the code can be requested again
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == REQUEST_TYPE)
            {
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
     * Starts the countdown: the first tick fires after one second, and the button is disabled so
     * no new code can be requested until it ends.
     */
    public void smsCallBack() {
        handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
        btnGetValidateCode.setEnabled(false);
    }

    /**
     * Shows the message in a dialog with the right button hidden. A new dialog is built on each
     * call.
     */
    public void showFailDialog(String message)
    {
        PublicDialog dialog = new PublicDialog(RegisterAgentFactoryActivity.this);
        dialog.setContent(message);
        dialog.setRightButtonVisible(false);
        dialog.showDialog();
    }
}
