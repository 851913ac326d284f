/*
 * Loads the choices for one level of the selection on UpdateFactoryActivity and opens the matching
 * picker dialog. The constructor's type fixes both the URL and the expected bean: 3 reads the
 * supervise list into a RegisterManagerBean, and any other value reads the dict list into a
 * RegisterFactoryBean. On success, the helper pairs getManagerData/getManagerId or getData/getId
 * turn that list into parallel name and id arrays. showFactoryDialog then receives them with the
 * title and the text view for that level.
 */
package com.galravex.jn.pay.immediately.personal.information.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.personal.information.activity.UpdateFactoryActivity;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterFactoryBean;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterFactoryListBean;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterManagerBean;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterManagerListBean;
import com.galravex.jnkcxt.R;

public class UpdateFactoryInfoLogic extends BaseNetLogic {

	private UpdateFactoryActivity activity;
	/**
	 * 0：厂家 1：代理商 2：地市 3：督导
	 */
	private int type;

	public UpdateFactoryInfoLogic(Context context, int type) {
		super(context);
		activity = (UpdateFactoryActivity) context;
		this.type = type;

		// type is stored so that onLogicSuccess casts the reply the same way it was requested;
		// changing one branch without the other breaks that cast.
		if (type == 3) {
			setUrl(R.string.pay_base_url, R.string.pay_register_manager_list_url);
			setBeanClass(RegisterManagerBean.class);
		} else {
			setUrl(R.string.pay_base_url, R.string.pay_register_factory_list_url);
			setBeanClass(RegisterFactoryBean.class);
		}

	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		if (object != null && object instanceof BaseBean) {
			activity.mLoadView.stopLoad();

			if (type == 3) {
				RegisterManagerBean bean = (RegisterManagerBean) object;
				String[] res = getManagerData(bean);
				String[] ids = getManagerId(bean);

				// res and ids are null together because both helpers check the same superviseList;
				// in that case the else branch still opens the supervisor dialog.
				if (res != null && ids != null) {
					activity.showFactoryDialog("请选择督导", activity.tvGuider, res, ids);
				}else{
					String[] res1 = { "" };
					String[] id1 = { "" };
					activity.showFactoryDialog("请选择督导", activity.tvGuider, res1, id1);
				}

			} else {
				RegisterFactoryBean bean = (RegisterFactoryBean) object;

				String[] res = getData(bean);
				String[] ids = getId(bean);
				if (res == null || ids == null) {
					// A missing or empty list still opens that level's dialog, with one blank entry.
					res = new String[] { "" };
					ids = new String[] { "" };
				}
				// Types outside 0 to 2 also reach this point; for example, 4 queries the factory
				// list but opens no dialog.
				if (type == 0) {
					activity.showFactoryDialog("请选择厂家", activity.tvFactory, res, ids);
				} else if (type == 1) {
					activity.showFactoryDialog("请选择代理商", activity.tvAgent, res, ids);
				} else if (type == 2) {
					activity.showFactoryDialog("请选择地市", activity.tvCity, res, ids);
				}
			}
		}
	}

	/**
	 * 获取督导ID列表
	 */
	public String[] getManagerId(RegisterManagerBean bean) {
		// Returns null for a null bean, a null list or an empty list; otherwise it holds one id
		// per entry, in list order, so index i matches name i from getManagerData.
		String[] id = null;
		if (bean != null && bean.superviseList != null && !bean.superviseList.isEmpty()) {
			int size = bean.superviseList.size();
			id = new String[size];

			for (int i = 0; i < bean.superviseList.size(); i++) {
				RegisterManagerListBean listBean = bean.superviseList.get(i);
				id[i] = listBean.superviseId;

			}
		}
		return id;
	}

	/**
	 * 获取督导名称列表
	 */
	public String[] getManagerData(RegisterManagerBean bean) {
		String[] res = null;
		if (bean != null && bean.superviseList != null && !bean.superviseList.isEmpty()) {
			int size = bean.superviseList.size();
			res = new String[size];

			for (int i = 0; i < bean.superviseList.size(); i++) {
				RegisterManagerListBean listBean = bean.superviseList.get(i);
				res[i] = listBean.superviseName;

			}
		}
		return res;
	}

	/**
	 * 获取厂家等ID列表
	 */
	public String[] getId(RegisterFactoryBean bean) {
		// Example: a dictlist of two entries gives a two-element array with each groupId at its
		// entry's index, lining up with getData so the dialog pairs name i with id i; a missing or
		// empty dictlist yields null.
		String[] id = null;
		if (bean != null && bean.dictlist != null && !bean.dictlist.isEmpty()) {
			int size = bean.dictlist.size();
			id = new String[size];

			for (int i = 0; i < bean.dictlist.size(); i++) {
				RegisterFactoryListBean listBean = bean.dictlist.get(i);
				id[i] = listBean.groupId;
			}
		}
		return id;
	}

	/**
	 * 获取厂家等名称列表
	 */
	public String[] getData(RegisterFactoryBean bean) {
		String[] res = null;
		if (bean != null && bean.dictlist != null && !bean.dictlist.isEmpty()) {
			int size = bean.dictlist.size();
			res = new String[size];

			for (int i = 0; i < bean.dictlist.size(); i++) {
				RegisterFactoryListBean listBean = bean.dictlist.get(i);
				res[i] = listBean.groupName;

			}
		}
		return res;
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
