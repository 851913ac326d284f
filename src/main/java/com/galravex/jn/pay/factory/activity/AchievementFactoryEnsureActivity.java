/*
 * Screen for creating or editing a factory achievement record: a phone number, one or two
 * 15-character serial codes and a registration type. onCreate reads the login bean, sets up the
 * views and starts TypeActionListLogic with the userId. setTypeActionList is where the loaded
 * types come in: it fills the type lists, restores the type name last saved in preferences and
 * then calls initData, which can load a record to edit from the intent. Submit runs checkInfo,
 * then sends the form through AchievementFactoryLogic, asking for confirmation first when editing.
 * The shared StringBuffer sb holds the tip text that refreshView shows in a red TextView inside
 * remarkLayout.
 */
package com.galravex.jn.pay.factory.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.SharedPreferUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.factory.bean.AchievementFactoryListBean;
import com.galravex.jn.pay.factory.bean.AchievementFactorySubmitBean;
import com.galravex.jn.pay.factory.bean.AchievementFactorySubmitListBean;
import com.galravex.jn.pay.factory.bean.AchievementFactoryTypeListBean;
import com.galravex.jn.pay.factory.logic.AchievementFactoryLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.tools.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AchievementFactoryEnsureActivity extends BaseActivity {
    /**
     * Created in initViews, not injected, and added at the end of remarkLayout; refreshView is the
     * only writer of its text.
     */
    private TextView tv;

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    /**
     * The click attribute names the onClick handler below, which tells the views apart by
     * comparing references.
     */
    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;

    @ViewInject(click = "onClick", id = R.id.tv_pay_achievement_ensure_type)
    private TextView tvType;

    @ViewInject(id = R.id.et_pay_achievement_factory_phone)
    private EditText etFactoryPhone;

    @ViewInject(id = R.id.et_pay_achievement_ensure_imei)
    private EditText etImei;

    @ViewInject(id = R.id.et_pay_achievement_ensure_imei2)
    private EditText etImei2;


    @ViewInject(click = "onClick", id = R.id.btn_achievement_factory_submit)
    private Button btnSubmit;

    @ViewInject(click = "onClick", id = R.id.iv_scan)
    private LinearLayout ivScan;

    @ViewInject(click = "onClick", id = R.id.iv_scan2)
    private LinearLayout ivScan2;
    @ViewInject(id = R.id.lay_business_type)
    private LinearLayout businessType;

    @ViewInject(id = R.id.remarkLayout)
    private LinearLayout remarkLayout;



    /**
     * Record being edited, read from the intent in initData; while it is null the screen counts as
     * new (see isNew).
     */
    private AchievementFactoryListBean bean = null;

    /**
     * Created on first use in remindRecordMembers and reused after that, so the listener is
     * attached once.
     */
    private PublicDialog recordMenberDialog;

    private LoginPayBean payBean;

    /**
     * Set only through setSubmitting; while it is true, onClick refuses to submit again and shows
     * a toast.
     */
    private boolean isSubmitting = false;


    /**
     * Type picker built once in showShops; later calls show the same dialog and wheel, with the
     * names taken at the first build.
     */
    private PublicDialog dialog = null;

    private PublicDialog dialog2 = null;

    private PublicDialog submitEnsureDialog;

    //选中的类型名称
    public String itemValue;


    public String actionValue;


    //持有typeId的变量
    public int typeId = 1;

    private PublicDialog cannotSubmitDialog;

    private int actionId = -1;

    /**
     * Types in load order. httpSubmitInfo maps them to the flag parameter: the first type gives
     * flag "1" and any other gives "2".
     */
    private List<AchievementFactoryTypeListBean.ListBean> typeList = new ArrayList<>();

    private List<String> typeNameList = new ArrayList<>();

    private List<Integer> typeIdList = new ArrayList<>();

    /**
     * Shared buffer for the tip text. Each rebuild clears it with setLength(0) before appending.
     */
    private StringBuffer sb = new StringBuffer();

    /**
     * Preferences file "factory_ensure"; key "tvType" holds the type name of the last new record
     * submitted.
     */
    private SharedPreferUtil spf = new SharedPreferUtil(this, "factory_ensure");
    private PopupWindow TypeWindows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_achievement_factory_ensure);
        // payBean has to be set before loadTypeList, which reads its userId.
        payBean = MyApplication.getLoginPayBean();
        // The views must exist before loading starts, because setTypeActionList writes to tvType
        // and tv.
        initViews();
        loadTypeList();
    }

    private void refreshView(final StringBuffer sb) {
        // Posts the update to the UI thread so callers on any thread can use it. The text is read
        // from sb when the Runnable runs, so changes made to sb after posting are what gets shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.setText(sb.toString());
            }
        });
    }

    private void loadTypeList() {
        // The type request carries only the userId.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", payBean.userId);
        TypeActionListLogic logic = new TypeActionListLogic(this);
        logic.execLogic(params);
    }

    private void initViews() {
        setTitle(R.string.pay_achievement_ensure_entrance);
        // Shows the remark area that holds the tip TextView, hides the business-type row and swaps
        // the title's left icon for its text button.
        remarkLayout.setVisibility(View.VISIBLE);
        businessType.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        tv = new TextView(this);
        tv.setTextColor(Color.RED);
        remarkLayout.addView(tv);
    }

    public void endActivityWithResult() {
        // New record: clears the phone and both codes but keeps the chosen type, so the user can
        // enter the next record. Edit: returns RESULT_OK with an empty Intent and closes.
        if (isNew()) {// 新建页面，关闭后停留在新建页面
            etFactoryPhone.setText("");
            etImei.setText("");
            etImei2.setText("");
        } else {// 编辑页面，关闭后返回上个页面
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * 提示该号码已被登记过
     */
    public void remindRecordMembers(AchievementFactorySubmitListBean submitListBean, List<AchievementFactorySubmitBean> submitBeen) {
        // Built once, with only the left button; that button runs endActivityWithResult.
        if (recordMenberDialog == null) {
            recordMenberDialog = new PublicDialog(AchievementFactoryEnsureActivity.this);
            recordMenberDialog.setRightButtonVisible(false);
            recordMenberDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endActivityWithResult();
                }
            });
        }


        // Uses only the first entry, so submitBeen must not be empty. Splitting createTime on a
        // space keeps the part before the first space; for example "A B" gives "A".
        String[] strs = submitBeen.get(0).createTime.split(" ");
        // The server message comes first, then the sentence built from the first entry's name,
        // date part and phone.
        String hiht = submitListBean.getMessage();
        hiht = hiht + "此号码已被：" + submitBeen.get(0).name +
                "在" + strs[0] + "登记过，联系方式为：" + submitBeen.get(0).phone + "。";
        recordMenberDialog.setContent(hiht);
        if (!recordMenberDialog.isShowing()) {
            recordMenberDialog.showDialog();
        }
    }

    private void initData() {
        // Acts only when the extra exists and is an AchievementFactoryListBean; otherwise the
        // screen stays a new record.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("achievement_ensure_bean") != null) {
                if (getIntent().getExtras().get("achievement_ensure_bean") instanceof AchievementFactoryListBean) {
                    bean = (AchievementFactoryListBean) getIntent().getExtras().getSerializable("achievement_ensure_bean");
                    etFactoryPhone.setText(bean.phone);
                    etImei.setText(bean.imei);
                    etImei2.setText(bean.imei2);
                    // flag is a 1-based number held as a String, so flag "2" selects typeList
                    // index 1. typeList must already be filled, which is why setTypeActionList
                    // calls this method last.
                    int flag = Integer.parseInt(bean.flag) - 1;

                    tvType.setText(typeList.get(flag).getTypeName());
                    // typeId receives the raw flag value, not the list index.
                    setTypeId(Integer.parseInt(bean.flag));

                    //设置温馨提示文字
                    sb.setLength(0);
                    sb.append("温馨提示:\n ");
                    for (int i = 0; i < typeList.get(flag).getActions().size(); i++) {
                        // contains("\\n") looks for a literal backslash followed by n. The regex
                        // "\\\\n" matches the same two characters, so the action name a\nb becomes
                        // "a", a line break, "b".
                        if (typeList.get(flag).getActions().get(i).getActionName().contains("\\n")) {
                            String s = typeList.get(flag).getActions().get(i).getActionName().replaceAll("\\\\n", "\n");
                            sb.append(s);
                        } else {
                            sb.append(typeList.get(flag).getActions().get(i).getActionName());
                        }
                    }
                    refreshView(sb);

                }
            }
        }


    }

    private boolean isNew() {
        return bean == null;// 如果是新建页面，为true
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false.
     */
    private boolean checkInfo() {
        // The placeholder prompt in tvType means no type has been chosen yet; the same text is the
        // default in setTypeActionList.
        if (tvType.getText().toString().equals("请选择登记类型")) {
            TipsTool.showToastTips(AchievementFactoryEnsureActivity.this, "请选择登记类型");
            return false;
        } else if (StringUtil.isEmpty(etFactoryPhone.getText().toString())) {
            TipsTool.showToastTips(AchievementFactoryEnsureActivity.this, R.string.pay_achievement_ensure_no_num);
            return false;
        } else if (etFactoryPhone.getText().length() != 11) {
            TipsTool.showToastTips(AchievementFactoryEnsureActivity.this, R.string.pay_achievement_ensure_no_num);
            return false;
        } else if (etImei.getText().toString().equals("") && etImei2.getText().toString().equals("")) {
            TipsTool.showToastTips(AchievementFactoryEnsureActivity.this, "请输入长度为15位的串号！");
            return false;
        } else if (etImei.getText().length() > 0 && etImei.getText().length() != 15) {
            TipsTool.showToastTips(AchievementFactoryEnsureActivity.this, "请输入长度为15位的串号！");
            return false;
        } else if (etImei2.getText().length() > 0 && etImei2.getText().length() != 15) {
            TipsTool.showToastTips(AchievementFactoryEnsureActivity.this, "请输入长度为15位的串号！");
            return false;
        } else if (etImei.getText().toString().equals(etImei2.getText().toString())) {
            TipsTool.showToastTips(AchievementFactoryEnsureActivity.this, "串号1和串号2不能重复提交！");
            return false;
        } else if (!hasChange()) {
            TipsTool.showToastTips(AchievementFactoryEnsureActivity.this, "您未做任何修改，请修改后再提交！");
            return false;
        }
        return true;
    }

    private boolean hasChange() {
        if (bean != null) {
            // A blank code counts as unchanged. The type is unchanged when the first name is shown
            // with flag "1", or the second name with flag "2".
            if (etFactoryPhone.getText().toString().equals(bean.phone)
                    && (etImei.getText().toString().equals(bean.imei) || etImei.getText().toString().equals(""))
                    && (etImei2.getText().toString().equals(bean.imei2) || (etImei2.getText().toString()).equals(""))
                    && ((typeNameList.get(0).equals(tvType.getText()) && ("1").equals(bean.flag))
                    || (typeNameList.get(1).equals(tvType.getText()) && ("2").equals(bean.flag)))) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Called only after checkInfo has passed: directly for a new record, or from the confirmation
     * dialog for an edit.
     */
    private void httpSubmitInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", payBean.userId);
        params.put("phone", etFactoryPhone.getText().toString());
        params.put("imei", etImei.getText().toString());
        params.put("imei2", etImei2.getText().toString());
        params.put("developCode", payBean.developCode);
        params.put("venderId", payBean.venderId);
        params.put("agentId", payBean.agentId);
        params.put("regionCode", payBean.regionCode);
        params.put("venderName", payBean.venderName);
        params.put("agentName", payBean.agentName);
        params.put("regionName", payBean.regionName);
        // actionId is always sent as "1".
        params.put("actionId", "1");
        // Compares the shown type with the first loaded type name. checkInfo has already ruled out
        // the placeholder text.
        if (typeList.get(0).getTypeName().equals(tvType.getText())) {
            params.put("flag", "1");
        } else {
            params.put("flag", "2");
        }
        // A new record sends type "0" and an empty id; an edit sends type "1" and the record's id.
        if (isNew()) {
            params.put("type", "0");
            params.put("id", "");
        } else {
            params.put("type", "1");
            params.put("id", bean.id);
        }
        AchievementFactoryLogic logic = new AchievementFactoryLogic(this);
        logic.execLogic(params);
    }


    private void showEnsureDialog() {
        // Used only for edits. The dialog is built once, and its left button sends the form.
        if (submitEnsureDialog == null) {
            submitEnsureDialog = new PublicDialog(this);
            submitEnsureDialog.setContent("确定修改业绩登记？");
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

    public void showCanNotSubmitDialog() {
        // Cannot be cancelled and has a single button, which dismisses it and closes the screen.
        if (cannotSubmitDialog == null) {
            cannotSubmitDialog = new PublicDialog(this);
            cannotSubmitDialog.setDialogCancel(false);
            cannotSubmitDialog.setRightButtonVisible(false);
            cannotSubmitDialog.setContent("网络异常，暂时不能进行业绩登记！");
            cannotSubmitDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cannotSubmitDialog.dismiss();
                    finish();
                }
            });
        }
        if (!cannotSubmitDialog.isShowing()) {
            cannotSubmitDialog.showDialog();
        }
    }


    //类型选择弹出框
    @SuppressLint("InflateParams")
    private void showShops(final List<AchievementFactoryTypeListBean.ListBean> typeList) {

        // Built only on the first call. Later calls reuse the wheel, the listener and the names
        // from that first build.
        if (dialog == null) {
            dialog = new PublicDialog(this);
            dialog.setDialogCancel(false);
            dialog.setBottomVisible(true);
            dialog.setTitle("选择类型");
            View layout = LayoutInflater.from(this).inflate(
                    R.layout.pay_bussiness_select_factory, null);
            WheelView wheelView = (WheelView) layout.findViewById(R.id.wheelview);
            // Offset 1 passed to the custom WheelView used in this screen.
            wheelView.setOffset(1);
            wheelView.setItems(typeNameList);
            // The first name is preset so that confirming without scrolling picks the first type.
            setItemValue(typeNameList.get(0));
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvType.setText(getItemValue());
                    // Finds the chosen name in typeList. If several match, the last one wins; with
                    // no match, tmp and id stay 0.
                    int tmp = 0;
                    int id = 0;
                    for (int i = 0; i < typeList.size(); i++) {
                        if (getItemValue().equals(typeList.get(i).getTypeName())) {
                            tmp = i;
                            id = typeList.get(i).getId();
                        }
                    }
                    // The tip is rebuilt only when the stored typeId equals the chosen type's id.
                    // The wheel listener sets typeId to the wheel's index; if the two differ, the
                    // old tip stays.
                    if (getTypeId() == id) {
                        sb.setLength(0);
                        sb.append("温馨提示:\n");
                        for (int i = 0; i < typeList.get(tmp).getActions().size(); i++) {
                            if (typeList.get(tmp).getActions().get(i).getActionName().contains("\\n")) {
                                String s = typeList.get(tmp).getActions().get(i).getActionName().replaceAll("\\\\n", "\n");
                                sb.append(s);
                            } else {
                                sb.append(typeList.get(tmp).getActions().get(i).getActionName());
                            }

                        }

                        refreshView(sb);

                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // Cancel only closes the dialog; tvType and the tip stay as they were.
            dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    super.onSelected(selectedIndex, item);
                    // Stores the index the wheel reports, together with its text, for the confirm
                    // button to use.
                    setTypeId(selectedIndex);

                    setItemValue(item);
                }
            });
        }


        if (dialog != null) {
            dialog.showDialog();
        }
    }

    private void dismissPopupWindow() {
        // Dismisses only a window that is showing, then drops the reference in every case.
        if (TypeWindows != null && TypeWindows.isShowing()) {
            TypeWindows.dismiss();
        }
        TypeWindows = null;
    }

    public void setSubmitting(boolean isSubmitting) {
        this.isSubmitting = isSubmitting;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if (v == btnSubmit) {
            // Validation comes first, so neither the guard nor the dialogs run while a field is
            // invalid.
            if (checkInfo()) {
                if (!isSubmitting) {
                    if (!isNew()) {
                        // An edit needs confirmation before it is sent.
                        showEnsureDialog();
                    } else {
                        httpSubmitInfo();
                        // Saves the type name right after sending, without waiting for the reply,
                        // so setTypeActionList can preselect it next time.
                        spf.writeData("tvType", tvType.getText().toString());
                    }
                } else {
                    TipsTool.showToastTips(AchievementFactoryEnsureActivity.this, "登记信息已提交，请稍后");
                }
            }
        } else if (v == tvType) {
            showShops(typeList);
        } else if (v == ivScan) {
            // Request code 1 fills the first code field and 2 fills the second (see
            // onActivityResult).
            Intent intent = new Intent(AchievementFactoryEnsureActivity.this, QRScanActivity.class);
            startActivityForResult(intent, 1);
        } else if (v == ivScan2) {
            Intent intent = new Intent(AchievementFactoryEnsureActivity.this, QRScanActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    public void setTypeActionList(List<AchievementFactoryTypeListBean.ListBean> list) {

        // typeList is replaced, but the name and id lists only have entries appended to them.
        this.typeList.clear();
        this.typeList.addAll(list);
        int tmp = 0;
        // Falls back to the placeholder prompt when no type name has been saved.
        String type = spf.readData("tvType", "请选择登记类型");
        for (int i = 0; i < typeList.size(); i++) {
            typeNameList.add(typeList.get(i).getTypeName());
            typeIdList.add(typeList.get(i).getId());
        }
        // A saved name is restored only if it is still among the loaded names. Otherwise tvType
        // shows the placeholder.
        if (typeNameList.contains(type)) {
            tvType.setText(type);
            // Takes the last index whose name matches the saved name.
            for (int i = 0; i < typeList.size(); i++) {
                if (type.equals(typeList.get(i).getTypeName())) {
                    tmp = i;
                }
            }
            //设置温馨提示文字
            sb.setLength(0);
            sb.append("温馨提示：\n ");

            for (int i = 0; i < typeList.get(tmp).getActions().size(); i++) {
                if (typeList.get(tmp).getActions().get(i).getActionName().contains("\\n")) {
                    String s = typeList.get(tmp).getActions().get(i).getActionName().replaceAll("\\\\n", "\n");
                    sb.append(s);
                } else {
                    sb.append(typeList.get(tmp).getActions().get(i).getActionName());
                }
            }
            refreshView(sb);
        } else {
            tvType.setText("请选择登记类型");
        }
        // Runs last, after typeList is filled, because initData indexes into it. For an edit, it
        // can replace the type and the tip set above.
        initData();
    }

    //选中的类型名称
    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    //持有typeId的变量
    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a delivered scan, and the code comes from the "result"
        // extra. Any other result leaves the field as it was.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    etImei.setText(data.getStringExtra("result"));
                }
                break;
            case 2:
                if (resultCode == 1) {
                    etImei2.setText(data.getStringExtra("result"));
                }
                break;
            default:
                break;
        }
    }
}
