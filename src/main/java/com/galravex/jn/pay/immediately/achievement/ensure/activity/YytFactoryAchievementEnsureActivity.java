/*
 * Form for submitting one business number. It adds a new approval, or, when opened with a list
 * record in its extras, changes that record's number. Submit validates the number, asks for
 * confirmation only when modifying, and sends the request through YytFactoryAchievementEnsureLogic
 * with type "0" for a new entry, or type "1" plus the record id for a change. The submitting flag
 * blocks repeat taps and changes only through setSubmitting. remindRecordMembers lists who already
 * registered the number, and closing that notice calls endActivityWithResult, which finishes with
 * RESULT_OK when modifying or clears the field for the next entry.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytAchievementEnsureListBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytFactoryAchievementEnsureBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.YytFactoryAchievementEnsureLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 业务报批 （工厂所带）
 */
public class YytFactoryAchievementEnsureActivity extends BaseActivity {

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;

    @ViewInject(click = "onClick", id = R.id.btn_yyt_factory_achievement_ensure_submit)
    private Button btnSubmit;

    @ViewInject(id = R.id.et_pay_yyt_factory_achievement_ensure_number)
    private EditText etPhone;//业务号码输入框


    /**
     * Set to true only by initData when a record arrives; it decides the confirm dialog, the
     * request type and how endActivityWithResult ends.
     */
    private boolean isModify;//是否是修改
    /**
     * Null for a new entry; hasChange and the modify request read its phone and id.
     */
    private YytAchievementEnsureListBean.ResultBean bean = null;//从业务查询处传过来的一笔数据
    /**
     * Changed in this class only by setSubmitting; while it is true, submit taps only show a
     * toast.
     */
    private boolean submitting = false;//是否正在提交数据
    private LoginPayBean payBean;
    private PublicDialog recordMenberDialog;
    private PublicDialog submitEnsureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_yyt_factory_achievement_ensure);
        payBean = MyApplication.getLoginPayBean();
        // Reset before initData, which is the only place that turns it on.
        isModify = false;
        initViews();
        initData();
    }

    /**
     * 判断此操作是修改操作还是新增加操作
     * isModify = true 修改操作
     * bean 不为空
     */
    private void initData() {
        // The extra must be present and be a ResultBean; anything else leaves the screen in add
        // mode with an empty field.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("yyt_achievement_ensure_bean") != null
                && getIntent().getExtras().get("yyt_achievement_ensure_bean") instanceof YytAchievementEnsureListBean.ResultBean) {
            bean = (YytAchievementEnsureListBean.ResultBean) getIntent().getExtras()
                    .get("yyt_achievement_ensure_bean");
            // The field is prefilled with the old number, so checkInfo refuses to submit until the
            // number is edited.
            etPhone.setText(bean.getPhone());
            isModify = true;
        }
    }

    private void initViews() {
        setTitle(R.string.pay_achievement_ensure_entrance);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == tvLeft) {
            finish();
        } else if (v == btnSubmit) {
            if (!submitting) {
                if (checkInfo()) {
                    // Only a change needs the extra confirmation; a new entry is sent at once.
                    if (isModify) {
                        //修改业务号码
                        showEnsureDialog();
                    } else {
                        //新增业务报批
                        httpSubmitInfo();
                    }
                }
            } else {
                TipsTool.showToastTips(this, "登记信息已提交，请稍后");
            }
        }
    }

    /**
     * 提交业务报批
     */
    private void httpSubmitInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", payBean.userId);
        params.put("channelCode", payBean.channelCode);
        params.put("userType", payBean.userType);
        params.put("developCode", payBean.developCode);
        // The number is sent exactly as typed.
        params.put("phone", etPhone.getText().toString());
        // flag is always "1", and the device fields are always sent empty.
        params.put("flag", "1");
        params.put("imei", "");
        params.put("brandId", "");
        params.put("versionId", "");
        if (isModify) {
            params.put("type", "1");
            // Modify mode sends the record id so the server knows which record to change; bean is
            // non-null whenever isModify is true.
            params.put("id", bean.getId());
        } else {
            params.put("type", "0");
        }

        YytFactoryAchievementEnsureLogic logic = new YytFactoryAchievementEnsureLogic(this);
        logic.execLogic(params);
    }

    /**
     * 检测提交的数据是否远合法
     *
     * @return
     */
    private boolean checkInfo() {
        // Only an empty field is refused here; after that, a number equal to the original one is
        // refused.
        if ("".equals(etPhone.getText().toString())) {

            TipsTool.showToastTips(this, "业务号码不能为空！");
            return false;
        } else if (!hasChange()) {
            TipsTool.showToastTips(this, "请修改号码后再提交");
            return false;
        }

        return true;
    }

    /**
     * 修改业务号码时的二次确认
     */
    private void showEnsureDialog() {
        // Built once with cancelling disabled; later calls reuse it, and its confirm button always
        // calls httpSubmitInfo.
        if (submitEnsureDialog == null) {
            submitEnsureDialog = new PublicDialog(this);
            submitEnsureDialog.setDialogCancel(false);
            submitEnsureDialog.setContent("确定修改业务号码？");
            submitEnsureDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpSubmitInfo();
                }
            });
        }
        if (!submitEnsureDialog.isShowing()) {
            submitEnsureDialog.showDialog();
        }
    }

    /**
     * 是否有修改号码
     */
    private boolean hasChange() {
        // With no original record, any number counts as changed, so new entries always pass this
        // check.
        if (bean != null) {
            if (etPhone.getText().toString().equals(bean.getPhone())) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 更改切换提交状态
     *
     * @param bool 为真是正在提交数据，为假是清除提交状态
     */
    public void setSubmitting(boolean bool) {
        submitting = bool;
    }

    /**
     * 提示相关联的人已登记该号码
     */
    public void remindRecordMembers(List<YytFactoryAchievementEnsureBean.DataListBean> dataList) {
        if (recordMenberDialog == null) {
            recordMenberDialog = new PublicDialog(this);
            recordMenberDialog.setRightButtonVisible(false);
            // Closing this notice ends the flow through endActivityWithResult.
            recordMenberDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endActivityWithResult();
                }
            });
        }
        StringBuffer sb = new StringBuffer();
        sb.append("此号码已被：");
        // One name is used as is, two to five names are joined with commas, and six or more show
        // the first five followed by 等人. For three names A, B and C the text reads 此号码已被：A,B,C登记.
        // An empty list falls into the second branch and produces no names.
        if (dataList.size() == 1) {
            sb.append(dataList.get(0).getName());
        } else if (dataList.size() < 6) {
            for (int i = 0; i < dataList.size(); i++) {
                if (i != dataList.size() - 1) {
                    sb.append(dataList.get(i).getName()).append(",");
                } else {
                    sb.append(dataList.get(i).getName());
                }
            }
        } else {
            for (int i = 0; i < 5; i++) {
                if (i != 4) {
                    sb.append(dataList.get(i).getName()).append(",");
                } else {
                    sb.append(dataList.get(i).getName()).append("等人");
                }
            }
        }
        sb.append("登记");
        recordMenberDialog.setContent(sb.toString());
        if (!recordMenberDialog.isShowing()) {
            recordMenberDialog.showDialog();
        }
    }

    /**
     * 报批结束关闭此页面
     */
    public void endActivityWithResult() {
        if (isModify) {
            // Modify mode returns RESULT_OK so a caller that started this screen for a result can
            // reload; a new entry keeps the screen open with the field cleared.
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            etPhone.setText("");
        }
    }
}
