/*
 * Loads the shops the user belongs to for AchievementEnsureActivity. The constructor checks
 * connectivity first and shows the cannot-submit dialog when offline; any exception from that
 * check is only printed. With more than one shop, the reply fills the picker through initShops,
 * and with exactly one it calls setLayoutVisibity. A missing or wrongly typed reply, like a
 * network failure, shows the cannot-submit dialog.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementOwnerShopListBean;
import com.galravex.jnkcxt.R;

/**
 * 获取所属门店列表
 */
public class AchievementOwerShopsLogic extends BaseNetLogic {

	private AchievementEnsureActivity activity;
	public AchievementOwerShopsLogic(Context context) {
		super(context);
		activity = (AchievementEnsureActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_achievement_owner_shop_url);
		setBeanClass(AchievementOwnerShopListBean.class);
		try {
			if (!super.checkNetWork()) {
				activity.showCanNotSubmitDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof AchievementOwnerShopListBean) {
			AchievementOwnerShopListBean bean = (AchievementOwnerShopListBean) object;
			// A non-null but empty data list matches neither branch, so the screen is left
			// unchanged.
			if (bean.data!=null && bean.data.size() >1 ) {
				activity.initShops(bean);
			}else if(bean.data != null && bean.data.size() == 1){
				activity.setLayoutVisibity();
			}
		}else{
			activity.showCanNotSubmitDialog();
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		activity.showCanNotSubmitDialog();
	}

}
