/*
 * Lets the user review and change the four-level chain of factory, agent, city and supervisor
 * linked to the logged-in account, starting from the values held in the login bean. Tapping a
 * field calls httpFactoryInfo with that field's level, and each level is blocked until the levels
 * above it hold a real choice. The request goes to UpdateFactoryInfoLogic, and the public
 * showFactoryDialog shows the options in a wheel. The shared fields parentId and selectValu carry
 * the wheel's current id and text until confirm writes them into the tapped TextView's text and
 * tag. The confirm button validates all four fields and returns any changed texts and tag ids to
 * the caller.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.personal.information.logic.UpdateFactoryInfoLogic;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * 修改后的关联厂家
 */
public class UpdateFactoryActivity extends BaseActivity {

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;//返回
    @ViewInject(id = R.id.iv_public_title_right)
    private ImageView ivRight;//菜单图标

    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;//返回
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_right, click = "onClick")
    private TextView tvRight;//菜单


    //厂家信息
    @ViewInject(id = R.id.pay_change_factory_tv_factory, click = "onClick")
    public TextView tvFactory;
    @ViewInject(id = R.id.pay_change_factory_tv_agent, click = "onClick")
    public TextView tvAgent;
    @ViewInject(id = R.id.pay_change_factory_tv_city, click = "onClick")
    public TextView tvCity;
    @ViewInject(id = R.id.pay_change_factory_tv_guider, click = "onClick")
    public TextView tvGuider;


    /**
     * Holds two things in turn: the parent id that httpFactoryInfo sends, then the id of the item
     * under the wheel, which confirm stores as the tapped view's tag.
     */
    public String parentId = "";
    /**
     * Text of the item currently under the wheel; it is written to the tapped view only when the
     * dialog is confirmed.
     */
    public String selectValu = "";
    private PublicDialog factoryDialog;
    private LoginPayBean payBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_change_factory_data);
        // The bean must be set before initViews, which copies its names into the four fields.
        payBean = MyApplication.getLoginPayBean();
        initViews();
        initData();
    }

    private void initData() {

    }

    private void initViews() {
        // 设置标题
        setTitle(R.string.pay_update_info_factory);
        // 设置相关控件的状态
        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.pay_update_info_ensure));
        tvRight.setVisibility(View.VISIBLE);

        //本地数据
        tvFactory.setText(payBean.venderName);
        tvAgent.setText(payBean.agentName);
        tvCity.setText(payBean.regionName);
        tvGuider.setText(payBean.supervisorName);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if (v == tvRight) {//更新厂家信息
            if (checkRegisterFactoryData()) {
                // If no text differs from the bean, the activity finishes without calling
                // setResult, so the caller gets Android's default canceled result.
                if (payBean.venderName.equals(tvFactory.getText().toString()) &&
                        payBean.agentName.equals(tvAgent.getText().toString()) &&
                        payBean.regionName.equals(tvCity.getText().toString()) &&
                        payBean.supervisorName.equals(tvGuider.getText().toString())) {
                    finish();
                } else {
                    // Reuses the launching intent as the result, so the extras it came with travel
                    // back alongside the new ones.
                    Intent data = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("tvFactory", tvFactory.getText().toString());
                    bundle.putString("tvAgent", tvAgent.getText().toString());
                    bundle.putString("tvCity", tvCity.getText().toString());
                    bundle.putString("tvGuider", tvGuider.getText().toString());
                    // A tag exists only on a field picked in the dialog, so ids are sent only for
                    // the levels the user actually chose in this session.
                    if (tvCity.getTag() != null) {
                        bundle.putString("regionCode", tvCity.getTag().toString());
                    }
                    if (tvFactory.getTag() != null) {
                        bundle.putString("venderId", tvFactory.getTag().toString());
                    }
                    if (tvAgent.getTag() != null) {
                        bundle.putString("agentId", tvAgent.getTag().toString());
                    }
                    if (tvGuider.getTag() != null) {
                        bundle.putString("supervisorId", tvGuider.getTag().toString());
                    }
                    data.putExtras(bundle);
                    // Result code 1 is what the caller sees for a changed selection.
                    setResult(1, data);
                    finish();
                }
            }
        } else if (v == tvFactory) {
            httpFactoryInfo(0);//厂家
        } else if (v == tvAgent) {
            // A lower level cannot be requested until every level above it has left its
            // placeholder text.
            if (tvFactory.getText().equals("请选择厂家")) {
                TipsTool.showToastTips(this, "请先选择厂家");
            } else {
                httpFactoryInfo(1);//代理商
            }
        } else if (v == tvCity) {
            if (tvFactory.getText().equals("请选择厂家")) {
                TipsTool.showToastTips(this, "请先选择厂家");
            } else if (tvAgent.getText().equals("请选择代理商")) {
                TipsTool.showToastTips(this, "请先选择代理商");
            } else {
                httpFactoryInfo(2);//地市
            }
        } else if (v == tvGuider) {
            if (tvFactory.getText().equals("请选择厂家")) {
                TipsTool.showToastTips(this, "请先选择厂家");
            } else if (tvAgent.getText().equals("请选择代理商")) {
                TipsTool.showToastTips(this, "请先选择代理商");
            } else if (tvCity.getText().equals("请选择地市")) {
                TipsTool.showToastTips(this, "请先选择地市");
            } else {
                httpFactoryInfo(3);//督导
            }
        }
    }

    /**
     * 验证界面信息
     *
     * @return 验证结果
     */
    private boolean checkRegisterFactoryData() {
        // 数据是否填写完整
        boolean isComplete = false;
        if (StringUtil.isEmpty(tvFactory.getText().toString())
                || getString(R.string.pay_register_data_factory_factory_remind).equals(tvFactory.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_data_factory_factory_remind);
        } else if (StringUtil.isEmpty(tvAgent.getText().toString())
                || getString(R.string.pay_register_data_factory_agent_remind).equals(tvAgent.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_data_factory_agent_remind);
        } else if (StringUtil.isEmpty(tvCity.getText().toString())
                || getString(R.string.pay_register_data_factory_city_remind).equals(tvCity.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_data_factory_city_remind);
        } else if (StringUtil.isEmpty(tvGuider.getText().toString())
                || getString(R.string.pay_register_data_factory_guider_remind).equals(tvGuider.getText().toString())) {
            TipsTool.showToastTips(this, R.string.pay_register_data_factory_guider_remind);
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    /**
     * 请求厂家信息
     *
     * @param level 级别
     */
    private void httpFactoryInfo(int level) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (level == 0) {
            params.put("rootLevel", level + "");
            // Also clears any id left over from an earlier pick, since parentId is shared with the
            // dialog.
            parentId = "";
            params.put("parentId", parentId);
        } else if (level == 1) {
            params.put("rootLevel", level + "");
            if (tvFactory.getTag() != null && !"".equals(tvFactory.getTag().toString())) {
                parentId = tvFactory.getTag().toString();
            } else {
                parentId = payBean.venderId;
            }
            params.put("parentId", parentId);
        } else if (level == 2) {
            params.put("rootLevel", level + "");
            if (tvAgent.getTag() != null && !"".equals(tvAgent.getTag().toString())) {
                parentId = tvAgent.getTag().toString();
            } else {
                parentId = payBean.agentId;
            }
            params.put("parentId", parentId);
        } else if (level == 3) {
            // The supervisor request has no rootLevel or parentId and is keyed by vendor, agent
            // and region together, each taken from a tag when present and from the bean otherwise.
            String venderId;
            String agentId;
            String regionCode;
            if (tvFactory.getTag() != null && !"".equals(tvFactory.getTag().toString())) {
                venderId = tvFactory.getTag().toString();
            } else {
                venderId = payBean.venderId;
            }
            if (tvAgent.getTag() != null && !"".equals(tvAgent.getTag().toString())) {
                agentId = tvAgent.getTag().toString();
            } else {
                agentId = payBean.agentId;
            }
            if (tvCity.getTag() != null && !"".equals(tvCity.getTag().toString())) {
                regionCode = tvCity.getTag().toString();
            } else {
                regionCode = payBean.regionCode;
            }
            params.put("venderId", venderId);
            params.put("agentId", agentId);
            params.put("regionCode", regionCode);
        }
        // A new logic object is made for each request, with the level passed in so it knows which
        // list it fetched.
        UpdateFactoryInfoLogic logic = new UpdateFactoryInfoLogic(this, level);
        logic.execLogic(params);
    }

    /**
     * 显示选择框
     *
     * @param title 标题
     * @param tv    显示内容
     * @param data  数据内容
     * @param id    数据id
     */
    public void showFactoryDialog(String title, final TextView tv, final String[] data, final String[] id) {
        if (factoryDialog != null) {
            factoryDialog = null;
        }
        factoryDialog = new PublicDialog(this);
        final WheelView view = new WheelView(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        factoryDialog.setContentView(view);
        factoryDialog.setTitle(title);
        // The left button confirms the choice. If the chosen text differs from the field's current
        // text, every level below is reset to its placeholder, so a new factory clears agent, city
        // and supervisor.
        factoryDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                tv.setText(selectValu);
                // The tag keeps the selected item's id, which later requests and the returned
                // bundle read.
                tv.setTag(parentId);
                factoryDialog.dismiss();
            }
        });
        // The right button closes the dialog without touching any field.
        factoryDialog.setRightButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                factoryDialog.dismiss();
            }
        });
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, data);
        adapter.setTextSize(18);
        view.setViewAdapter(adapter);
        view.setCurrentItem(0);
        // Seeded here because the change listener fires only when the wheel moves, so confirming
        // without scrolling still picks the first item.
        selectValu = data[0];
        parentId = id[0];
        view.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectValu = data[newValue];
                parentId = id[newValue];
            }
        });
        if (!factoryDialog.isShowing()) {
            factoryDialog.showDialog();
        }
    }

}
