/*
 * Wallet top-up screen. On create it takes the allowed range from the stored LoginBean to build
 * the input hint, and requests the current balance. Pressing ensure validates the amount and
 * password, then sends an add request. The password is MD5-hashed, and a key is the MD5 of
 * accessToken concatenated with the amount text. setBalance, showQuitDialog and clearValueInfo
 * update the screen from outside the click flow.
 */
package com.galravex.jnkcxt.balance.add;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.balance.add.logic.BalanceAddLogic;
import com.galravex.jnkcxt.balance.add.logic.RequestBalanceLogic;
import com.galravex.jnkcxt.login.LoginBean;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

public class BalanceAddActivity extends BaseActivity {
    @ViewInject( id = R.id.tv_balance_add_balance)
    private TextView tvBalance;
    @ViewInject( id = R.id.et_balance_add_value)
    private EditText etValue;
    @ViewInject(id=R.id.et_balance_add_pwd)
    private EditText etPwd;
    /**
     * The click attribute routes taps on this button to onClick below.
     */
    @ViewInject(id=R.id.btn_balance_add_ensure,click = "onClick")
    private Button btnEnsure;
    private PublicDialog dialog = null;

    private double minFee;
    private double maxFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_add);

        initViews();
        initData();
        httpRequestBalnace();
    }

    private void initViews(){
        setTitle(R.string.balance_add_title);
    }

    /**
     * Bounds are doubles, so the hint shows decimals: MIN_FEE 10 and MAX_FEE 500 give
     * "加值范围(10.0~500.0)".
     */
    private void initData(){
        LoginBean lLoginBean = MyApplication.getLoginBean();
        minFee = lLoginBean.MIN_FEE;
        maxFee = lLoginBean.MAX_FEE;
        etValue.setHint("加值范围("+minFee+"~"+maxFee +")");
    }

    /**
     * Checks run in order and stop at the first failure. Text that does not parse as a double gets
     * the same prompt as empty input. The range is inclusive: with 10~500, "10" passes and "600"
     * shows the out-of-range tip.
     */
    private boolean checkAddInfo(){
        if(StringUtil.isEmpty(etValue.getText().toString())){
            TipsTool.showToastTips(this,R.string.balance_add_value_remind);
            return false;
        }else if(!StringUtil.isEmpty(etValue.getText().toString())){
            double lFee;
            try {
                lFee = Double.parseDouble(etValue.getText().toString());
            } catch (NumberFormatException e) {
                TipsTool.showToastTips(this,R.string.balance_add_value_remind);
                return false;
            }
            if(lFee < minFee || lFee > maxFee){
                TipsTool.showToastTips(this,R.string.balance_add_value_out_remind);
                return false;
            }
        }
        if(StringUtil.isEmpty(etPwd.getText().toString())){
            TipsTool.showToastTips(this,R.string.balance_add_pwd_remind);
            return false;
        }
        return true;
    }

    /**
     * State 1 shows the amount, 2 a failure, 3 loading; any other code leaves the text unchanged.
     */
    public void setBalance(String pBalnace,int pState){
        if(pState == 1){
            tvBalance.setText("钱包余额:"+ pBalnace+"元");
        }else if(pState == 2){
            tvBalance.setText("钱包余额:查询失败");
        }else if(pState == 3){
            tvBalance.setText("钱包余额:加载中...");
        }
    }

    private void httpRequestBalnace(){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("con.accessToken",MyApplication.getLoginBean().accessToken);
        RequestBalanceLogic logic = new RequestBalanceLogic(this);
        logic.execLogic(params);
    }

    private void httpAddBalance(){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("con.accessToken",MyApplication.getLoginBean().accessToken);
        params.put("con.money",etValue.getText().toString());
        // Only the MD5 digest of the password leaves the device, never the typed text.
        params.put("con.pwd", MD5Tools.getMd5(""+ etPwd.getText().toString()));
        // The amount text is hashed exactly as typed: token "abc" and amount "50" give
        // MD5("abc50"), so it must match the con.money value sent above.
        params.put("con.key",MD5Tools.getMd5(MyApplication.getLoginBean().accessToken + etValue.getText().toString()));
        BalanceAddLogic logic = new BalanceAddLogic(this);
        logic.execLogic(params);
    }

    /**
     * The dialog and its listeners are built once and reused. Left closes the screen; right
     * retries the balance query. Repeated calls only replace the text and never stack a second
     * dialog.
     */
    public void showQuitDialog(String pContent){
        if(null == dialog){
            dialog = new PublicDialog(this);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpRequestBalnace();
                    dialog.dismiss();
                }
            });
        }
        dialog.setContent(pContent);
        if(!dialog.isShowing()){
            dialog.showDialog();
        }
    }

    public void clearValueInfo(){
        etValue.setText("");
        etPwd.setText("");
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == btnEnsure){
            // The request is sent only after every field passes validation.
            if(checkAddInfo()){
                httpAddBalance();
            }
        }
    }
}
