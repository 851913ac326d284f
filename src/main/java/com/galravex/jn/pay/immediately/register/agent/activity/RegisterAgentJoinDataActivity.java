/*
 * First step of chain-franchise registration. The user enters a channel code, which is checked to
 * be non-empty and then sent with type "5" through RegisterAgentJoinDataLogic. toRegister then
 * opens RegisterAgentJoinActivity and passes the returned channel bean under the extra key that
 * screen reads.
 */
package com.galravex.jn.pay.immediately.register.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentJoinAndFactoryDataBean;
import com.galravex.jn.pay.immediately.register.agent.logic.RegisterAgentJoinDataLogic;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * 功能：连锁加盟填写渠道号码
 */

public class RegisterAgentJoinDataActivity extends BaseActivity {
    @ViewInject(id = R.id.et_pay_register_agent_data_channel_code)
    private EditText etChannelCode;
    @ViewInject(click = "onClick", id = R.id.btn_pay_register_agent_data_next)
    private Button btnNext;
    //公共标题
    @ViewInject(id = R.id.tv_public_title)
    private TextView tvTitle;
    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agent_data);
        initViews();
    }

    /**
     * Back is the text control tvLeft, which onClick routes to finish; the back icon is hidden.
     */
    private void initViews() {
        tvTitle.setText("连锁加盟注册");
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 加载连锁加盟数据
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The code is sent trimmed, and type "5" matches the value the registration screen submits
        // later.
        params.put("channelCode", getTrim(etChannelCode));
        params.put("type", "5");
        RegisterAgentJoinDataLogic logic = new RegisterAgentJoinDataLogic(this);
        logic.execLogic(params);
    }

    /**
     * 检查填写信息是否正确
     *
     * @return true:通过检查 false：未通过检查
     */
    private boolean checkInfo() {
        boolean valid = false;
        // Only emptiness is checked here; whether the code exists is left to the request.
        if (StringUtil.isEmpty(etChannelCode.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_agent_no_channel_code);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnNext) {
            // The lookup runs only after checkInfo passes; an empty field just shows a toast.
            if (checkInfo()) {
                loadData();
            }
        } else if (v == tvLeft) {
            finish();
        }
    }

    /**
     * 获取控件文字
     */
    private String getTrim(EditText view) {
        String string = view.getText().toString();
        return string.trim();
    }

    /**
     * 跳转连锁加盟注册
     *
     * @param bean 数据实体
     */
    public void toRegister(RegisterAgentJoinAndFactoryDataBean bean) {
        // The key must match the one RegisterAgentJoinActivity.initDatas looks up. Otherwise that
        // screen treats the data as missing and closes through its dialog.
        Intent intent = new Intent(this, RegisterAgentJoinActivity.class);
        intent.putExtra("register_agent_join_data", bean);
        startActivityForResult(intent, 1);
    }
}
