/*
 * Entry screen for the manufacturer marketing-fee feature, with three actions: the pending
 * new-contract entry and two lists that open the same list activity. The pending entry first
 * checks the status on the cached login bean. If that status allows it, the entry passes the
 * userId and developCode to IsOpenAccLogic, and goNext opens the ensure screen. Each list button
 * passes only a "title" extra, and the list activity chooses its query flag by comparing that
 * exact text.
 */
package com.galravex.jn.pay.factory.activity;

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

/**
 * <pre>
 * 功能:	厂家营销费
 * </pre>
 */
public class AchievementFactoryEntranceActivity extends BaseActivity{
	
	//功能: 左侧图标（隐藏）
	@ViewInject(id=R.id.iv_public_title_left)
	private ImageView ivLeft;
	//功能: 从左边新增一个
	@ViewInject(id=com.galravex.frame.R.id.tv_public_title_left ,click="onClick")
	private TextView tvLeft;
	//功能: 新合约开户待办
	@ViewInject(id=R.id.tv_pay_achievement_factory_ensure,click="onClick")
	private TextView tvAchievementEnsure;
	
	//功能: 老用户换机列表
	@ViewInject(id=R.id.tv_pay_achievement_factory_oldchange,click="onClick")
	private TextView tvAchievementEnsureOldchange;
	//功能: 新合约开户列表
	@ViewInject(id=R.id.tv_pay_achievement_factory_bind,click="onClick")
	private TextView tvAchievementEnsureList;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_achievement_factory_entrance);
		initViews();
	}
	
	private void initViews(){
		setTitle(R.string.pay_achievement_ensure_title);
		// The title bar's icon slot is hidden and its text slot shown instead; that text view is
		// the back control handled in onClick.
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==tvLeft){
			this.finish();
		}else if(v==tvAchievementEnsure){
			// Status "3" and "2" each block the action with a toast; any other value, including
			// null, falls through to the server check.
			if("3".equals(MyApplication.getLoginPayBean().status)){
				TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
			}else if("2".equals(MyApplication.getLoginPayBean().status)){
				TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
			}else{
				isRealName(0);
			}
		}else if(v==tvAchievementEnsureList){
			Intent intent = new Intent(this ,AchievementFactoryListActivity.class);
			// This title string must match the text compared in
			// AchievementFactoryListActivity.loadData, which maps it to flag "1"; changing only
			// one side drops the flag from the request.
			intent.putExtra("title", "新合约开户列表");
			startActivity(intent);
		}else if(v==tvAchievementEnsureOldchange){
			Intent intent = new Intent(this ,AchievementFactoryListActivity.class);
			// Matched in loadData to flag "2".
			intent.putExtra("title", "老用户换机列表");
			startActivity(intent);
		}
		
	}
	
	/**
	 * <pre>
	 * 功能: 判断用户的状态是否为实名认证
	 * 参数: @param mTag
	 * </pre>
	 */
	private void isRealName(int mTag) {
		LoginPayBean loginPayBean = MyApplication.getLoginPayBean();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", loginPayBean.userId);
		params.put("developCode", loginPayBean.developCode);
		// The tag is handed to the logic unchanged; this screen only calls isRealName with 0.
		IsOpenAccLogic isOpneAccLogic = new IsOpenAccLogic(this, mTag);
		isOpneAccLogic.execLogic(params);
	}

	
	/**
	 * <pre>
	 * 功能: 跳转到下一页
	 * </pre>
	 */
	public void goNext(){
		// Starts the ensure screen with no bean extra, unlike the edit path in the list activity,
		// which adds the row's bean under "achievement_ensure_bean".
		Intent intent = new Intent(this ,AchievementFactoryEnsureActivity.class);
		startActivity(intent);
	}
	
}
