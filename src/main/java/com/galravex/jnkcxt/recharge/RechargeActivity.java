/*
 * Drives a phone top-up screen. On create it builds a grid of mutually exclusive amount checkboxes
 * from the fee list in the login bean and requests the wallet balance. The confirm button
 * validates the phone number, the amount and the password, then sends the top-up through
 * RechargeLogic. The lists beans and boxes stay index-aligned, so a box's index in boxes is its
 * value's index in beans, and the chosen amount is read back from the chosen flags in beans.
 */
package com.galravex.jnkcxt.recharge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.login.FeeBean;
import com.galravex.jnkcxt.login.LoginBean;
import com.galravex.jnkcxt.recharge.bean.RechargeValueBean;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 话费充值界面
 */
@SuppressLint("InflateParams")
public class RechargeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    /**
     * Number of amount boxes per row; the fee list is padded up to a multiple of this.
     */
    private static final int LINE_SIZE=3;

    @ViewInject(id = R.id.ll_recharge_values)
    private LinearLayout llRechargeValues ;
    @ViewInject(id = R.id.et_recharge_recharge_pwd)
    private EditText etRechargePwd;
    @ViewInject(id = R.id.et_recharge_phone_num)
    private EditText etPhoneNum;
    @ViewInject(id = R.id.tv_recharge_balance)
    private TextView tvBalance;
    @ViewInject(id = R.id.btn_recharge_ensure,click = "onClick")
    private Button btnEnsure;

    /**
     * One entry per grid cell: the real fees come first, then hidden padding entries with value
     * "0".
     */
    private ArrayList<RechargeValueBean> beans = new ArrayList();
    /**
     * Filled row by row in inflation order, so each box's index equals its cell's index in beans.
     */
    private ArrayList<CheckBox> boxes = new ArrayList<>();

    private PublicDialog dialog;
    private PublicDialog cannotRechargeDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        initViews();
        initData();
        httpRequestBalnace();
    }


    private void initViews(){
        setTitle(R.string.recharge_title);
    }
    /**
     * 设置余额信息
     * @param balance 余额
     * @param state 状态 1成功 2 失败 3加载中
     */
    public void setBalance(String balance , int state){
        // Any state other than 1, 2 or 3 leaves the label text unchanged.
        if(state == 1){
            tvBalance.setText("钱包余额:" + balance + "元");
        }else if(state == 2){
            tvBalance.setText("钱包余额:查询失败");
        }else if(state == 3){
            tvBalance.setText("钱包余额:加载中...");
        }
    }
    /**
     * 请求余额信息
     */
    private void httpRequestBalnace(){
        HashMap<String,String> params = new HashMap<>();
        params.put("con.accessToken",MyApplication.getLoginBean().accessToken);
        RequestBalanceLogic logic = new RequestBalanceLogic(this);
        logic.execLogic(params);
    }

    private void showCannotRechargeDialog(){
        // The dialog is created once and then reused, and the isShowing check stops a repeated
        // call from showing it a second time.
        if(cannotRechargeDialog == null){
            cannotRechargeDialog = new PublicDialog(this);
            cannotRechargeDialog.setContent(R.string.recharge_cannot_recharge);
            // The dialog cannot be cancelled and shows only its left button, so the only way out
            // is that button, which closes the whole screen.
            cannotRechargeDialog.setDialogCancel(false);
            cannotRechargeDialog.setRightButtonVisible(false);
            cannotRechargeDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechargeActivity.this.finish();
                }
            });
        }
        if(cannotRechargeDialog.isShowing() == false){
            cannotRechargeDialog.showDialog();
        }
    }
    /**
     * 弹出提示框
     */
    public void showQuitDialog(String message){
        // Built once, so the listeners are set only on the first call, while the message text is
        // replaced on every call.
        if(dialog == null){
            dialog = new PublicDialog(this);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechargeActivity.this.finish();
                }
            });
            dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button asks for the balance again and closes the dialog; the left
                    // button leaves the screen.
                    httpRequestBalnace();
                    dialog.dismiss();
                }
            });
        }
        dialog.setContent(message);
        if(dialog.isShowing() == false){
            dialog.showDialog();
        }
    }
    /**
     * 清空填写的信息，通常在充值成功后清空
     */
    public void clearValueInfo(){
        etPhoneNum.setText("");
        etRechargePwd.setText("");
    }

    /**
     * 初始化button数据
     */
    private void initData(){
        ArrayList<FeeBean> feeBeans = MyApplication.getLoginBean().dataList;
        beans.clear();

        //将feeBeans中的数据转换为按钮数据
        for(FeeBean feeBean : feeBeans){
            RechargeValueBean bean = new RechargeValueBean(false,feeBean.FEE,true);
            beans.add(bean);
        }
        //没有可充值金额时直接弹出提示框
        if(beans.size() < 1){
            showCannotRechargeDialog();
        }
        // Counts the cells missing from the last row. For 4 fees, 3 - 4 % 3 = 2 padding entries
        // make 6 cells. For 6 fees the result is 3, which equals LINE_SIZE and means the rows are
        // already full.
        int nullCount = LINE_SIZE - beans.size() % LINE_SIZE;
        //不满一行补充空数据
        if(nullCount != LINE_SIZE){
            for(int i=0 ; i < nullCount ; i++){
                RechargeValueBean bean = new RechargeValueBean(false,"0",false);
                beans.add(bean);
            }
        }

        LinearLayout line ;
        CheckBox box;

        LayoutInflater inflater = LayoutInflater.from(this);
        int lineCount = beans.size() / LINE_SIZE ;
        for(int i = 0 ; i < lineCount ; i++){
            line = (LinearLayout) inflater.inflate(R.layout.recharge_value_line,null);
            for(int j=0 ; j < LINE_SIZE ; j++){
                box = (CheckBox) inflater.inflate(R.layout.recharge_value_item,null);
                // i*LINE_SIZE + j is the cell's flat index; for example, row 1, column 2 is index
                // 5 in both beans and boxes.
                setCheckAttribute(box , i*LINE_SIZE + j);
                line.addView(box);
            }
            line.setPadding(0,8,0,0);
            llRechargeValues.addView(line);
        }
        // No bean is chosen yet, so index 0 is selected. Checking box 0 fires onCheckedChanged,
        // which also disables that box. With no fees both lists are empty and nothing changes.
        setChooseData(getChoosePositionByData());
    }
    /**
     * 设置CheckBox属性
     * @param check CheckBox
     * @param dataPosition 在集合中的位置
     */
    private void setCheckAttribute(CheckBox check , int dataPosition){
        // A width of 0 with weight 1 splits the row equally among its three boxes, and invisible
        // padding boxes still take their share.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        check.setLayoutParams(params);
        //数据合法时进行setText处理，否则不做处理
        if(dataPosition < beans.size()){
            RechargeValueBean bean = beans.get(dataPosition);
            check.setChecked(bean.isChoosed());
            check.setText(bean.getValue() + "元");
            if(bean.isShow()){
                check.setVisibility(View.VISIBLE);
            }else{
                check.setVisibility(View.INVISIBLE);
            }
        }
        // The listener is attached after the setChecked call above, so a box's initial state does
        // not trigger a selection.
        check.setOnCheckedChangeListener(this);
        boxes.add(check);
    }
    /**
     * 通过Bean计算当前需要check的位置
     * @return position
     */
    private int getChoosePositionByData(){
        // Returns the last chosen index, or 0 when none is chosen, so it returns 0 even when beans
        // is empty.
        int choosePosition = 0 ;
        for(int i=0 ; i < beans.size() ; i++){
            if(beans.get(i).isChoosed()){
                choosePosition = i ;
            }
        }
        return choosePosition;
    }
    /**
     * 通过checkbox获取checkbox位置
     * @param box checkbox
     */
    private int getChoosePositionByBox(CheckBox box){
        int choosePosition = 0;
        for(int i=0 ; i < boxes.size(); i++){
            if(boxes.get(i) == box){
                choosePosition = i;
                // Disabling the chosen box means tapping it again cannot uncheck it and leave no
                // amount selected; every other box is re-enabled.
                boxes.get(i).setEnabled(false);
            }else{
                boxes.get(i).setEnabled(true);
            }
        }
        return choosePosition;
    }
    /**
     * Marks one entry in beans as chosen and checks only that box. A position past the end of a
     * list leaves that list untouched.
     */
    private void setChooseData(int position){
        if(position < beans.size()){
            for(int i=0 ; i < beans.size() ; i++){
                if(position == i){
                    beans.get(i).setChoosed(true);
                }else{
                    beans.get(i).setChoosed(false);
                }
            }
        }
        if(position < boxes.size()){
            for(int i=0 ; i < boxes.size(); i++){
                if(position == i){
                    boxes.get(i).setChecked(true);
                }else{
                    // Unchecking fires onCheckedChanged with false, which is ignored, so this loop
                    // does not recurse.
                    boxes.get(i).setChecked(false);
                }
            }
        }
    }
    /**
     * 验证充值信息
     * @return 是否完整
     */
    private boolean checkRechargeInfo(){
        boolean result = false;
        // The checks run in order, and only the first failure is shown as a toast.
        if(StringUtil.isEmpty(etPhoneNum.getText().toString())){
            TipsTool.showToastTips(this,"请输入要充值的手机号码！");
        }else if(etPhoneNum.getText().toString().length() <11 ){
            TipsTool.showToastTips(this,"请输入11位有效手机号码！");
        }else if(! StringUtil.isUniconPhone(etPhoneNum.getText().toString())){
            TipsTool.showToastTips(this,"请输入正确的联通号码！");
        }else if(getChoosePositionByData() < 0 || getChoosePositionByData() >= beans.size()){
            TipsTool.showToastTips(this,R.string.recharge_value_remind);
        }else if(StringUtil.isEmpty(etRechargePwd.getText().toString())){
            TipsTool.showToastTips(this,R.string.recharge_pwd_remind);
        }else{
            result = true;
        }
        return result;
    }
    /**
     * 充值网络请求
     */
    private void httpRecharge(){
        HashMap<String,String> params = new HashMap<>();
        LoginBean bean = MyApplication.getLoginBean();
        params.put("con.accessToken",bean.accessToken);
        // The password is sent only as its MD5 digest.
        params.put("con.pwd", MD5Tools.getMd5(""+ etRechargePwd.getText().toString()));
        RechargeValueBean valueBean = beans.get(getChoosePositionByData());
        // The key is the MD5 of the access token, phone number and amount joined with no
        // separator; for example, token "t", phone "1" and value "50" hash the string "t150".
        params.put("con.key", MD5Tools.getMd5(bean.accessToken
                +etPhoneNum.getText().toString()
                +valueBean.getValue()));
        params.put("con.money",""+ valueBean.getValue());
        params.put("con.phone",etPhoneNum.getText().toString());

        RechargeLogic logic = new RechargeLogic(this);
        logic.execLogic(params);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the confirm button, named by the click attribute on its injection, is handled here
        // beyond the base handling.
        if(v == btnEnsure){
            if(checkRechargeInfo()){
                httpRecharge();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box that becomes checked matters; the box lookup disables it before the selection
        // is applied.
        if(isChecked){
            if(buttonView instanceof CheckBox){
                CheckBox box = (CheckBox) buttonView;
                setChooseData(getChoosePositionByBox(box));
            }
        }
    }
}
