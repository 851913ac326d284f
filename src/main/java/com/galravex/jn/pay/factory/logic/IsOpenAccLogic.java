/*
 * Queries the open-account URL and, depending on the reply, either shows a notice dialog or opens
 * an ensure screen. tag selects the host: 0 casts the context to
 * AchievementFactoryEntranceActivity, and any other value casts it to
 * AchievementEnsureEntranceActivity. State "0" shows the server message in a one-button dialog.
 * Any other state opens AchievementFactoryEnsureActivity for tag 0, AchievementEnsureActivity for
 * tag 1 and AchievementWoEnsureActivity otherwise.
 */
package com.galravex.jn.pay.factory.logic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.factory.activity.AchievementFactoryEnsureActivity;
import com.galravex.jn.pay.factory.activity.AchievementFactoryEntranceActivity;
import com.galravex.jn.pay.factory.bean.RealNameBean;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureEntranceActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementWoEnsureActivity;
import com.galravex.jnkcxt.R;

/**
 * 判断是否开通
 */
public class IsOpenAccLogic extends BaseNetLogic{

	/**
	 * Only one of activity and activity2 is set, according to tag; the other stays null, so every
	 * use picks one by tag.
	 */
	private AchievementFactoryEntranceActivity activity;
	
	private AchievementEnsureEntranceActivity activity2;
	
	private PublicDialog dialog;
	
	private int tag;

	public IsOpenAccLogic(Context context,int tag) {
		super(context);
		this.tag = tag;
		if (this.tag == 0) {
			activity = (AchievementFactoryEntranceActivity) context;
		}else{
			activity2 = (AchievementEnsureEntranceActivity) context;
		}
		setUrl(R.string.pay_base_url, R.string.pay_is_open_acc_url);
		setBeanClass(RealNameBean.class);
	}

	/**
	 * No loading view is shown for this check.
	 */
	@Override
	public void onLogicStart() {
	}

	@Override
	public void onLogicSuccess(Object object) {
		// A null or non-bean reply is ignored, with no toast and no navigation.
		if (object !=null && object instanceof BaseBean) {
			RealNameBean baseBean = (RealNameBean)object;
			if ("0".equals(baseBean.getState())) {
				if (tag == 0) {
					showDialog(activity,baseBean);
				}else{
					showDialog(activity2,baseBean);
				}
			}else{
				if (tag == 0) {
					Intent intent=new Intent(activity,AchievementFactoryEnsureActivity.class);
					activity.startActivity(intent);
				}else if (tag  == 1){
					Intent intent=new Intent(activity2,AchievementEnsureActivity.class);
					activity2.startActivity(intent);
				}else{
					Intent intent=new Intent(activity2,AchievementWoEnsureActivity.class);
					activity2.startActivity(intent);
				}
			}
		}
	}
	
	private void showDialog(Context mContext,RealNameBean bean) {
		// A dialog still held from an earlier reply is dismissed first, so only one is shown.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new PublicDialog(mContext);
		dialog.setTitle("用户提示");
		dialog.setContent(bean.getMessage());
		// Only the left button is shown, labelled with the confirm string; it just dismisses the
		// dialog.
		dialog.setRightButtonVisible(false);
		dialog.setLeftButton(R.string.soft_version_get_confirm);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showDialog();
	}

	@Override
	public void onLogicFailure(String msg) {
		// The toast uses whichever host tag selected.
		Context context = tag == 0 ? activity : activity2;
		TipsTool.showToastTips(context,"网络异常");
	}

}
