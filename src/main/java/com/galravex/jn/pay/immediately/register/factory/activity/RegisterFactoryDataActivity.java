/*
 * Lets a person pick a factory, agent, city and guider in strict order and enter their name, phone
 * and ID card before moving on to the account step. A click on each picker calls httpFactoryInfo
 * with its level, which sends the ids of the earlier picks to RegisterFactoryListLogic.
 * showFactoryDialog presents a list on a wheel; on confirm it writes the chosen name into the
 * TextView's text and its id into the view's tag. Those tags are the shared state that later
 * levels and the submit step read. On next, both checks must pass before httpRequestRegisterData
 * stores the ids and calls RegisterFactoryQuestLogic, and toRegister forwards the texts and stored
 * ids to RegisterFactoryActivity.
 */
package com.galravex.jn.pay.immediately.register.factory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.frame.ui.view.wheel.OnWheelChangedListener;
import com.galravex.frame.ui.view.wheel.WheelView;
import com.galravex.frame.ui.view.wheel.adapters.ArrayWheelAdapter;
import com.galravex.jn.pay.immediately.register.factory.logic.RegisterFactoryListLogic;
import com.galravex.jn.pay.immediately.register.factory.logic.RegisterFactoryQuestLogic;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册填写信息
 *
 */
public class RegisterFactoryDataActivity extends BaseActivity {

    /**
     * Person's name; checkInof requires 2 to 32 Chinese ideographs.
     */
    @ViewInject(id = R.id.et_pay_factory_person_name)
    public EditText etPersonName;

    @ViewInject(id = R.id.et_pay_factory_person_phone)
    public EditText etPersonPhone;

    /**
     * ID card number, validated by StringUtil.isValidatedIDCard and sent trimmed as cardId.
     */
    @ViewInject(id = R.id.et_pay_factory_person_id_card)
    public EditText etPersonIDCard;

    //选择的厂家
    @ViewInject(id = R.id.pay_register_factory_tv_factory, click = "onClick")
    public TextView tvFactory;
    //代理商
    @ViewInject(id = R.id.pay_register_factory_tv_agent, click = "onClick")
    public TextView tvAgent;
    //地市
    @ViewInject(id = R.id.pay_register_factory_tv_city, click = "onClick")
    public TextView tvCity;
    //代理商或督导员
    @ViewInject(id = R.id.pay_register_factory_tv_guider, click = "onClick")
    public TextView tvGuider;

    /**
     * Next button; its click runs both checks and then the registration-data request.
     */
    @ViewInject(id = R.id.pay_register_factory_btn_next, click = "onClick")
    private Button btnNext;

    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;


    /**
     * The wheel dialog in use; showFactoryDialog replaces it with a new instance on every call,
     * and its button listeners dismiss whichever instance this field holds at click time.
     */
    private PublicDialog factoryDialog;

    /**
     * 厂家Id
     */
    private String venderId;
    /**
     * 代理商Id
     */
    private String agentId;
    /**
     * 地区编码
     */
    private String regionCode;
    /**
     * 地区
     */
    private String regionName;
    /**
     * 督导员Id
     */
    private String supervisorId;


    /**
     * Name under the wheel's current position; it is seeded with the first item when a dialog
     * opens, updated on every wheel change, and written into the target TextView on confirm.
     */
    public String selectValu = "";
    /**
     * Serves two roles: the id under the wheel, which goes into the target's tag on confirm, and
     * the parent id that httpFactoryInfo puts in the list request, overwriting it.
     */
    public String parentId = "";
    public String testId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_register_factory_data);
        initViews();
    }

    private void initViews() {

        // Uses the same title resource and the same swap from image to text back button as
        // RegisterFactoryActivity.
        setTitle(R.string.pay_register_data_factory_title);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
    }


    /**
     * 检测厂家提交信息是否填写完整
     */
    private boolean checkRegisterFactoryData() {
        // A picker counts as unset when its text is empty or still equals its prompt string
        // resource; pickers are checked in the order factory, agent, city, guider, and only the
        // first unset one is reported.
        boolean isCheck = false;
        if (StringUtil.isEmpty(tvFactory.getText().toString()) ||
                getString(R.string.pay_register_data_factory_factory_remind).equals(tvFactory.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, R.string.pay_register_data_factory_factory_remind);
        } else if (StringUtil.isEmpty(tvAgent.getText().toString()) ||
                getString(R.string.pay_register_data_factory_agent_remind).
                        equals(tvAgent.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, R.string.pay_register_data_factory_agent_remind);
        } else if (StringUtil.isEmpty(tvCity.getText().toString()) ||
                getString(R.string.pay_register_data_factory_city_remind).
                        equals(tvCity.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, R.string.pay_register_data_factory_city_remind);
        } else if (StringUtil.isEmpty(tvGuider.getText().toString()) ||
                getString(R.string.pay_register_data_factory_guider_remind).
                        equals(tvGuider.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, R.string.pay_register_data_factory_guider_remind);
        } else {
            isCheck = true;
        }
        return isCheck;

    }

    private boolean checkInof() {
        boolean isChecked = false;
        String str = "^[\u4e00-\u9fa5]+$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(etPersonName.getText().toString());
        // The name is checked for presence, then for length 2 to 32, then against the pattern;
        // e.g. a one-ideograph name fails on length before the pattern is tried.
        if (TextUtils.isEmpty(etPersonName.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请输入账号");
        } else if (etPersonName.getText().toString().length() > 32) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, R.string.pay_register_no_user_name_remind);
        } else if (etPersonName.getText().toString().length() < 2) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请输入至少2位长度账号");
        } else if (!m.matches()) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请输入中文格式姓名");
        } else if (StringUtil.isEmpty(etPersonName.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, R.string.pay_register_no_name);
        } else if (TextUtils.isEmpty(etPersonPhone.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请输入手机号码");
        } else if (getTrim(etPersonPhone).length() != 11) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请输入正确手机号码");
        } else if (StringUtil.isSpaceMiddle(etPersonName.getText())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请删除账号中间的空白");
        } else if (StringUtil.isEmpty(etPersonIDCard.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, R.string.pay_register_no_id_num);
        } else if (!StringUtil.isValidatedIDCard(etPersonIDCard.getText().toString())) {
            TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请输入有效的身份证号码");
        } else {
            isChecked = true;
        }
        return isChecked;
    }

    /**
     * 到注册页面
     */
    private void httpRequestRegisterData() {
        RegisterFactoryQuestLogic logic = new RegisterFactoryQuestLogic(this);
        HashMap<String, String> map = new HashMap<>();

        // Each tag holds the id stored when that picker was confirmed; on a view whose tag was
        // never set, getTag() returns null and toString throws. These lines also fill the fields
        // that toRegister forwards, so this method must run before toRegister.
        venderId = tvFactory.getTag().toString();
        agentId = tvAgent.getTag().toString();
        regionCode = tvCity.getTag().toString();
        // regionName comes from the city's displayed text, while regionCode comes from its tag.
        regionName = tvCity.getText().toString();
        supervisorId = tvGuider.getTag().toString();

        map.put("venderId", venderId);
        map.put("agentId", agentId);
        map.put("regionCode", regionCode);
        map.put("regionName", regionName);
        map.put("supervisorId", supervisorId);
        map.put("name", getTrim(etPersonName));
        map.put("phone", getTrim(etPersonPhone));
        map.put("cardId", getTrim(etPersonIDCard));
        logic.execLogic(map);

    }

    /**
     * Returns the field's text without leading or trailing whitespace.
     */
    private String getTrim(EditText editText) {
        String str = editText.getText().toString();
        return str.trim();
    }

    /**
     * 厂家信息填写正确信息提交跳转
     */
    public void toRegister() {
        // Carries both display texts and ids under the keys RegisterFactoryActivity reads back:
        // the texts prefill and label that screen, and the ids go into its registration request.
        Intent intent = new Intent(RegisterFactoryDataActivity.this, RegisterFactoryActivity.class);
        intent.putExtra("name", etPersonName.getText().toString());
        intent.putExtra("phone", etPersonPhone.getText().toString());
        intent.putExtra("idCard", etPersonIDCard.getText().toString());
        intent.putExtra("factory", tvFactory.getText().toString());
        intent.putExtra("agent", tvAgent.getText().toString());
        intent.putExtra("city", tvCity.getText().toString());
        intent.putExtra("guider", tvGuider.getText().toString());


        // These ids come from the fields set in httpRequestRegisterData; if that has not run they
        // are null.
        intent.putExtra("venderId", venderId);
        intent.putExtra("agentId", agentId);
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("regionName", regionName);
        intent.putExtra("supervisorId", supervisorId);
        startActivity(intent);
    }


    /**
     * 展示滚轮选择框
     *
     * @param title      标题
     * @param tv         选中的view
     * @param mData      显示的数组
     * @param mId        显示的id数组
     */
    public void showFactoryDialog(String title, final TextView tv, final String[] mData, final String[] mId) {
        // Every call builds a fresh dialog and wheel, so nothing carries over from an earlier
        // list.
        if (factoryDialog != null) {
            factoryDialog = null;
        }
        factoryDialog = new PublicDialog(this);
        WheelView wheelView = new WheelView(this);
        // The wheel fills the dialog's content area.
        wheelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        factoryDialog.setContentView(wheelView);
        factoryDialog.setTitle(title);
        factoryDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a value that differs from the current text resets every picker below
                // this one to its prompt, because their lists are requested with this picker's id;
                // e.g. changing factory A to B resets agent, city and guider, while picking A
                // again keeps them. The guider is last in the chain and resets nothing.
                if (tv == tvFactory) {
                    if (!tv.getText().toString().equals(selectValu)) {
                        tvAgent.setText("请选择代理商");
                        tvCity.setText("请选择地市");
                        tvGuider.setText("请选择督导");
                    }

                } else if (tv == tvAgent) {
                    if (!tv.getText().toString().equals(selectValu)) {
                        tvCity.setText("请选择地市");
                        tvGuider.setText("请选择督导");
                    }

                } else if (tv == tvCity) {
                    if (!tv.getText().toString().equals(selectValu)) {
                        tvGuider.setText("请选择督导");
                    }

                }
                // This runs after the comparisons above so they see the old text; the tag receives
                // the id from the same wheel position.
                tv.setText(selectValu);
                tv.setTag(parentId);
                factoryDialog.dismiss();
            }
        });
        // The right button only closes the dialog, leaving the TextView and its tag unchanged.
        factoryDialog.setRightButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                factoryDialog.dismiss();
            }
        });

        ArrayWheelAdapter<String> stringArrayWheelAdapter = new ArrayWheelAdapter<String>(this, mData);
        stringArrayWheelAdapter.setTextSize(18);
        wheelView.setViewAdapter(stringArrayWheelAdapter);
        // Starting at index 0 and seeding selectValu and parentId from it means confirming without
        // scrolling picks the first entry. mData and mId must be parallel and non-empty, or index
        // 0 throws.
        wheelView.setCurrentItem(0);
        selectValu = mData[0];
        parentId = mId[0];

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // The same newValue indexes both arrays, which is why they must share order and
                // length.
                selectValu = mData[newValue];
                parentId = mId[newValue];

                // Debug logging only; it does not affect the selection.
                Log.e("oldvalue", "我是旧的value" + oldValue);
                Log.e("newvalue", "我是新的value" + newValue);
                Log.e("testId", "我是旧的ＩＤ" + testId);
                Log.e("parentId", "我是新的ID" + parentId);
            }
        });

        if (!factoryDialog.isShowing()) {
            factoryDialog.showDialog();
        }

    }

    /**
     * 厂家等信息获取接口
     *
     * @param infoFlag 信息标记
     */
    private void httpFactoryInfo(int infoFlag) {
        // The level goes to the logic as well as into the request; e.g. infoFlag 2 sends rootLevel
        // "2" and the agent's tag as parentId.
        RegisterFactoryListLogic logic = new RegisterFactoryListLogic(this, infoFlag);
        HashMap<String, String> map = new HashMap<>();

        if (infoFlag == 0) {
            map.put("rootLevel", infoFlag + "");
            // Level 0 is the root list, requested with an empty parentId.
            parentId = "";
            map.put("parentId", parentId);
        } else if (infoFlag == 1) {
            map.put("rootLevel", infoFlag + "");
            parentId = tvFactory.getTag().toString();
            //厂家编码
            map.put("parentId", parentId);
        } else if (infoFlag == 2) {
            map.put("rootLevel", infoFlag + "");
            parentId = tvAgent.getTag().toString();
            //代理商编码
            map.put("parentId", parentId);
        } else if (infoFlag == 3) {
            // Level 3 sends the three earlier ids and no rootLevel. These locals shadow the fields
            // of the same names, so the fields stay unchanged; any flag other than 0 to 3 sends an
            // empty map.
            String venderId = tvFactory.getTag().toString();
            String agentId = tvAgent.getTag().toString();
            String regionCode = tvCity.getTag().toString();
            map.put("venderId", venderId);
            map.put("agentId", agentId);
            map.put("regionCode", regionCode);
        }
        logic.execLogic(map);
    }

    /**
     * @see com.galravex.frame.global.BaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first; then the clicked view is matched by identity.
        super.onClick(v);
        if (v == tvLeft) {//返回
            finish();
        } else if (v == btnNext) {//下一步
            // With && short-circuiting, checkInof runs, and can show its toast, only after all
            // four pickers pass.
            if (checkRegisterFactoryData() && checkInof()) {//确认提交的信息是否正确
                //注册页面提交信息
                httpRequestRegisterData();

            }
        } else if (v == tvFactory) {//选择厂家
            httpFactoryInfo(0);

        } else if (v == tvAgent) {//选择代理商
            // Prerequisites compare the parent picker's text with the same prompt literal that the
            // confirm handler writes on reset, so a parent that was cleared blocks its children.
            String factory = "请选择厂家";
            if (tvFactory.getText().equals(factory)) {
                TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请先选择厂家");
            } else {
                httpFactoryInfo(1);
            }

        } else if (v == tvCity) {//选择地市
            String agent = "请选择代理商";
            String factory = "请选择厂家";
            if (tvFactory.getText().equals(factory)) {
                TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请先选择厂家");
            } else if (tvAgent.getText().equals(agent)) {
                TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请先选择代理商");
            } else {
                httpFactoryInfo(2);
            }

        } else if (v == tvGuider) {//选择代理商或督导员
            // The guider needs all three earlier picks, and the first missing one is named in the
            // toast.
            String city = "请选择地市";
            String agent = "请选择代理商";
            String factory = "请选择厂家";
            if (tvFactory.getText().equals(factory)) {
                TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请先选择厂家");
            } else if (tvAgent.getText().equals(agent)) {
                TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请先选择代理商");
            } else if (tvCity.getText().equals(city)) {
                TipsTool.showToastTips(RegisterFactoryDataActivity.this, "请先选择地市");
            } else {
                httpFactoryInfo(3);
            }


        }
    }

}
