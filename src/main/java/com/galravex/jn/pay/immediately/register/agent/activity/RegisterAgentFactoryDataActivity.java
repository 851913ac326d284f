/*
 * Collects a channel code, checks that it is not empty and sends it with type "6" through
 * RegisterAgentFactoryDataLogic. toRegister then opens RegisterAgentFactoryActivity with the
 * channel data under the extra key that activity reads, so both screens must use the same key.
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
import com.galravex.jn.pay.immediately.register.agent.logic.RegisterAgentFactoryDataLogic;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 *   传递摄合渠道编号和类型获取厂促人员注册所需审核摄合渠道数据
 */
public class RegisterAgentFactoryDataActivity extends BaseActivity{

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;

    @ViewInject(id = R.id.tv_public_title)
    private TextView tvTitle;

    @ViewInject(id = R.id.btn_pay_register_agent_data_next, click = "onClick")
    private Button btnNext;

    @ViewInject(id = R.id.et_pay_register_agent_data_channel_code)
    private EditText etChannelCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agent_data);

        initViews();
    }

    private void initViews()
    {
        tvTitle.setText("厂促人员注册");
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
    }

    /**
     * The channel code is trimmed before sending. Type "6" matches the type sent in the final
     * registration.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelCode", getTrim(etChannelCode));
        params.put("type", "6");
        RegisterAgentFactoryDataLogic logic = new RegisterAgentFactoryDataLogic(RegisterAgentFactoryDataActivity.this);
        logic.execLogic(params);
    }

    /**
     * Only checks whether the raw text is empty. A failure shows a toast and returns false.
     */
    private boolean checkInfo() {
        boolean result = true;
        if (StringUtil.isEmpty(etChannelCode.getText().toString())) {
            TipsTool.showToastTips(RegisterAgentFactoryDataActivity.this, R.string.pay_register_agent_no_channel_code);
            result = false;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The request is sent only after checkInfo passes.
        if(v == btnNext)
        {
            if (checkInfo()) {
                loadData();
            }
        }else if(v == tvLeft)
        {
            finish();
        }
    }

    private String getTrim(EditText view) {
        String text = view.getText().toString();
        return text.trim();
    }

    /**
     * The bean must be passed under "register_agent_factory_data". Under any other key the next
     * screen finds no data and closes itself. The screen is started for a result with request code
     * 1.
     */
    public void toRegister(RegisterAgentJoinAndFactoryDataBean bean){
        Intent intent = new Intent(RegisterAgentFactoryDataActivity.this, RegisterAgentFactoryActivity.class);
        intent.putExtra("register_agent_factory_data", bean);
        startActivityForResult(intent, 1);
    }
}
