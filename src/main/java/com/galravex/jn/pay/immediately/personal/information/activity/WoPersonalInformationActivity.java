/*
 * Shows the logged-in user's profile fields from the login bean, together with the front and back
 * of an identity card loaded from the server. Text fields are filled in onCreate and refilled in
 * onResume, so values in the bean are shown again each time the screen returns to the front. The
 * card images are fetched only in onCreate, with Glide's memory and disk caches turned off. The
 * title's right button opens the edit screen, and tapping either image opens ShowPic with an extra
 * that names the side.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.tools.picture.ShowPic;

public class WoPersonalInformationActivity extends BaseActivity {

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;//返回
    @ViewInject(id = R.id.iv_public_title_right)
    private ImageView ivRight;//菜单图标

    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;//返回
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_right, click = "onClick")
    private TextView tvRight;//菜单


    @ViewInject(id = R.id.pay_personal_info_email_tv)
    private TextView tvEmail;
    @ViewInject(id = R.id.pay_personal_info_identitynumber_tv)
    private TextView tvIdentitynumber;
    @ViewInject(id = R.id.pay_personal_info_phonenumber_tv)
    private TextView tvPhonenumber;
    @ViewInject(id = R.id.pay_personal_info_realname_tv)
    private TextView tvRealname;
    @ViewInject(id = R.id.pay_personal_info_username_tv)
    private TextView tvUsername;
    @ViewInject(id = R.id.pay_personal_info_website_number_tv)
    private TextView tvWebsiteNumber;
    @ViewInject(id = R.id.pay_personal_info_website_name_tv)
    private TextView tvWebsiteName;
    @ViewInject(id = R.id.pay_personal_info_wechat_tv)
    private TextView tvWechat;
    @ViewInject(id = R.id.pay_personal_info_wo_number_tv)
    private TextView tvWoNumber;

    @ViewInject(id = R.id.pay_personal_wo_id_card_front, click = "onClick")
    private ImageView ivFront;
    @ViewInject(id = R.id.pay_personal_wo_id_card_reverse_side, click = "onClick")
    private ImageView ivReverseSide;

    private LoginPayBean payBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_wo_personal_information);

        // Read once here; later refreshes use this same reference.
        payBean = MyApplication.getLoginPayBean();

        initViews();
        // Runs here and again in onResume, so the text is set twice on first launch. The onResume
        // call is what refreshes it later.
        initData();

        loadFrontImageView();
        loadReverseSideImageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 加载反面图片
     */
    private void loadReverseSideImageView() {
        String url = getString(R.string.pay_base_url) + getString(R.string.pay_wo_id_card_view_images);
        // The image endpoint tells the sides apart only by type: 1 is the front and 2 is the back.
        // For example, the back image is requested from the base URL plus the path, followed by
        // "?userId=" and the user's id and "&type=2".
        String reverseSideUrl = url + "?userId=" + payBean.userId + "&type=2";
        Glide.with(this).
                load(reverseSideUrl).
                skipMemoryCache(true).
                error(R.drawable.photo_load_error).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                into(ivReverseSide);
    }

    /**
     * 加载正面图片
     */
    private void loadFrontImageView() {
        String url = getString(R.string.pay_base_url) + getString(R.string.pay_wo_id_card_view_images);
        String frontUrl = url + "?userId=" + payBean.userId + "&type=1";
        Glide.with(this).
                load(frontUrl).
                skipMemoryCache(true).
                error(R.drawable.photo_load_error).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                into(ivFront);
    }

    private void initViews() {
        // 设置标题
        setTitle(R.string.pay_main_person_info_title);
        // 设置相关控件的状态
        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.pay_message_edit));
        tvRight.setVisibility(View.VISIBLE);
    }

    private void initData() {
        tvEmail.setText(payBean.email);
        tvIdentitynumber.setText(payBean.cardId);
        tvPhonenumber.setText(payBean.phone);
        tvRealname.setText(payBean.name);
        tvUsername.setText(payBean.loginNo);
        tvWebsiteNumber.setText(payBean.channelCode);
        tvWebsiteName.setText(payBean.channelName);
        tvWechat.setText(payBean.wechatNo);
        tvWoNumber.setText(payBean.wNumber);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if (v == tvRight) {
            Intent intent = new Intent(this, EditWoPersonalInfomationActivity.class);
            // The edit screen gets both side codes, while ShowPic gets only the code of the tapped
            // side.
            intent.putExtra("image_from_front", 1);
            intent.putExtra("image_from_reverse_side", 2);
            startActivity(intent);
        } else if (v == ivFront) {
            Intent intent = new Intent(this, ShowPic.class);
            intent.putExtra("image_from_front", 1);
            startActivity(intent);
        } else if (v == ivReverseSide) {
            Intent intent = new Intent(this, ShowPic.class);
            intent.putExtra("image_from_reverse_side", 2);
            startActivity(intent);
        }
    }

}
