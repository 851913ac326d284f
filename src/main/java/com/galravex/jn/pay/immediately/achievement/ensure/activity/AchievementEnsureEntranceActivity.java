/*
 * Menu screen that opens two registration flows and their record lists. Each registration button
 * first rejects accounts whose status is "3" or "2" with a toast. It then runs IsOpenAccLogic with
 * tag 1 or 2 to tell the two flows apart. The list buttons open their activities directly.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.factory.logic.IsOpenAccLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

public class AchievementEnsureEntranceActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_pay_mobile_achievement_ensure, click = "onClick")
	private TextView	tvAchievementEnsure;
	@ViewInject(id = R.id.tv_pay_mobile_achievement_ensure_list, click = "onClick")
	private TextView	tvAchievementEnsureList;

	/** 公共组件 */
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView	ivLeft;
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView	tvLeft;

	@ViewInject(id = R.id.tv_pay_wo_achievement_ensure, click = "onClick")
	private TextView	tvWoEnsure;
	@ViewInject(id = R.id.tv_pay_wo_achievement_ensure_list, click = "onClick")
	private TextView	tvWoEnsureList;

	/**
	 * Read once in onCreate, so the status checks use this snapshot, while isRealName reads the
	 * login bean again.
	 */
	private LoginPayBean payBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_achievement_ensure_entrance);
		payBean = MyApplication.getLoginPayBean();
		initViews();
	}

	private void initViews() {
		setTitle(R.string.pay_achievement_ensure_title);// 设置title
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if (v == tvAchievementEnsure) {
			// The same status gate is repeated for the second registration button below.
			if ("3".equals(payBean.status)) {
				TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
				return;
			}
			if ("2".equals(payBean.status)) {
				TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
				return;
			}
			isRealName(1);
		} else if (v == tvAchievementEnsureList) {
			Intent intent = new Intent(this, AchievementEnsureListActivity.class);
			startActivity(intent);
		} else if (v == tvWoEnsure) {
			if ("3".equals(payBean.status)) {
				TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
				return;
			}
			if ("2".equals(payBean.status)) {
				TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
				return;
			}
			isRealName(2);
		} else if (v == tvWoEnsureList) {
			Intent intent = new Intent(this, AchievementWoEnsureListActivity.class);
			startActivity(intent);
		}
	}

	/** 判断是否实名 */
	private void isRealName(int mTag) {
		// Tag 1 comes from tvAchievementEnsure and tag 2 from tvWoEnsure, and it is passed to the
		// logic unchanged.
		int tag = mTag;
		LoginPayBean payBean = MyApplication.getLoginPayBean();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("developCode", payBean.developCode);
		IsOpenAccLogic logic = new IsOpenAccLogic(this, tag);
		logic.execLogic(params);
	}

}
