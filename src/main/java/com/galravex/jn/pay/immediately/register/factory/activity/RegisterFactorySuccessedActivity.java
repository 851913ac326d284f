/*
 * Shows the screen after a successful registration. It fills text views from the submit bean
 * passed in the launching intent, draws a QR code on a background task, and lets a long press
 * decode the drawn image and open the result with ACTION_VIEW. onCreate sets up the title bar,
 * starts the encoding and then fills the data without waiting for the image.
 */
package com.galravex.jn.pay.immediately.register.factory.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterFactorySumbitBean;
import com.galravex.jnkcxt.R;

/**
 * @ClassName: RegisterFactorySuccessedActivity
 * @Description: 工厂注册成功页面
 */

public class RegisterFactorySuccessedActivity extends BaseActivity {

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;//返回

    @ViewInject(id = R.id.tv_public_title)
    private TextView tvTitle;//标题

    @ViewInject(click = "onClick", id = R.id.iv_public_title_right)
    private ImageView ivRight;

    @ViewInject(id = R.id.tv_pay_register_agent_success_develop_code)
    private TextView tvDevelopCode;//发展码

    @ViewInject(id = R.id.tv_pay_register_agent_success_wo_account)
    private TextView tvWoAccount;//联通数字钱包账户

    @ViewInject(id = R.id.tv_pay_register_agent_success_wo_pwd)
    private TextView tvWoPwd;//初始密码

    @ViewInject(id = R.id.tv_pay_register_agent_success_explain)
    private TextView tvExplain;

    @ViewInject(click = "onClick", id = R.id.agent_register_btn)
    private TextView btnDownload;//联通数字钱包下载

    @ViewInject(id = R.id.iv_qr_wo_payment)
    private ImageView ivQR;//二维码

    @ViewInject(id = R.id.tv_factory_register_successde)
    private TextView tvSuccess;

    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_right)
    private TextView tvRight;//登陆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_register_agent_successed);
        tvTitle.setText("注册成功");//设置标题
        // INVISIBLE keeps the back arrow's space in the title bar, so the title stays where it
        // would be with the arrow shown.
        ivLeft.setVisibility(View.INVISIBLE);//隐藏返回
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("登陆");
        ivRight.setVisibility(View.GONE);
        // The QR image is built on a background task, so initData runs at once and the image
        // appears later.
        CreateQRCode();
        initData();

        ivQR.setOnLongClickListener(new View.OnLongClickListener() {//长按二维码识别
            @Override
            public boolean onLongClick(View v) {
                // The drawing cache gives a bitmap of what the view shows at that moment; before
                // the encoder has set its image there is no code to read, and the failure message
                // appears.
                ivQR.setDrawingCacheEnabled(true);
                Bitmap bitmap = ivQR.getDrawingCache();
                decode(bitmap, "解析二维码失败");
                return true;
            }
        });
    }

    //解析二维码
    private void decode(final Bitmap bitmap, final String msg) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // 本地解析二维码，需要是bitmap对象
                return QRCodeDecoder.syncDecodeQRCode(bitmap);
            }

            @Override
            protected void onPostExecute(String result) {
                // A null or empty decode result counts as failure; any other text is parsed as a
                // Uri and handed to whatever app handles ACTION_VIEW for it.
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(RegisterFactorySuccessedActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(result);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        }.execute();
    }

    //生成二维码
    private void CreateQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                // The side length is 150 dp converted to pixels for this screen, so the code keeps
                // the same physical size across densities.
                return QRCodeEncoder.syncEncodeQRCode("http://epay.10010.com/client?channel=a210", BGAQRCodeUtil.dp2px(RegisterFactorySuccessedActivity.this, 150));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap means encoding failed; the image view then keeps what the layout
                // gave it.
                if (bitmap != null) {
                    ivQR.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(RegisterFactorySuccessedActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void initData() {
        // Without extras none of the views change and they keep their layout texts.
        if (getIntent().getExtras() != null) {
            // The bean comes from the "factory" extra that RegisterFactorySumbitSLogic sets before
            // starting this screen.
            RegisterFactorySumbitBean bean = (RegisterFactorySumbitBean) getIntent().getExtras().get("factory");
            if (!StringUtil.isEmpty(bean.developCode)) {
                // append adds the value after the label text already in the view instead of
                // replacing it; empty values are skipped, so the label then stands alone.
                tvDevelopCode.append(bean.developCode);
            }
            if (!StringUtil.isEmpty(bean.wPhone)) {
                tvWoAccount.append(bean.wPhone);
            }
            if (!StringUtil.isEmpty(bean.wExplain)) {
                tvExplain.append(bean.wExplain);
            }
            // isSupervisor chooses the success message: "0" and "1" pick different string
            // resources, and any other value leaves the layout text.
            if (!StringUtil.isEmpty(bean.isSupervisor)) {
                if ("0".equals(bean.isSupervisor)) {
                    tvSuccess.setText(R.string.pay_register_factory_successed_remind_no_owner);
                } else if ("1".equals(bean.isSupervisor)) {
                    tvSuccess.setText(R.string.pay_register_social_successed_remind);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Views are matched by identity against the bound fields; the text button closes this
        // screen and the download button opens a fixed address with ACTION_VIEW.
        if (v == tvRight) {
            finish();
        } else if (v == btnDownload) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://epay.10010.com/client");
            intent.setData(content_url);
            startActivity(intent);
        }
    }
}
