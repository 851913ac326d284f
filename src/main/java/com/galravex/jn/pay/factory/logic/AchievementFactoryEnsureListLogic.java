/*
 * Fetches a page of the achievement list for AchievementFactoryListActivity and rebuilds its
 * table. Each result row becomes a nine-cell TableRow with column captions, and the check, edit
 * and abandon cells become clickable when they carry an action label. Rows are added directly,
 * while the header rebuild and adapter refresh are posted to the UI thread. Empty replies, error
 * replies and network failures go through loadFial.
 */
package com.galravex.jn.pay.factory.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.factory.activity.AchievementFactoryListActivity;
import com.galravex.jn.pay.factory.bean.AchievementFactoryBean;
import com.galravex.jn.pay.factory.bean.AchievementFactoryListBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class AchievementFactoryEnsureListLogic extends BaseNetLogic {

	AchievementFactoryListActivity activity;

	public AchievementFactoryEnsureListLogic(Context context) {
		super(context);
		activity = (AchievementFactoryListActivity) context;
		setBeanClass(AchievementFactoryBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_achievement_factory_list_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		if (null != object && object instanceof AchievementFactoryBean) {
			MyLog.d(object.toString());
			AchievementFactoryBean listBean = (AchievementFactoryBean) object;
			if ("1".equals(listBean.getState())) {
				// 改变列表
				if (listBean.result != null && !listBean.result.isEmpty()) {
					activity.setPageInfo(listBean.totalPages, listBean.pageNo);
					TableRow tableRow = null;
					boolean isDrill = false;
					activity.clearTableRow();
					String loginUserId = MyApplication.getLoginPayBean().userId;
					for (AchievementFactoryListBean bean : listBean.result) {
						boolean flag = false;
						// flag is true only for rows owned by the logged-in user, and only those
						// rows can show edit or abandon.
						if (loginUserId.equals(bean.userId)) {
							flag = true;
						}
						// Argument order fixes columns 1 to 9. getAdopt receives isValid, so 放弃
						// shows on the user's own rows whose isValid is "2".
						tableRow = initTableRow(isDrill, bean.userName, bean.phone, bean.imei, bean.imei2,
								bean.createTime, bean.updateTime, getValidate(bean.isValid), getModify(bean.status,flag), getAdopt(bean.isValid,flag));
						tableRow.object = bean;
						activity.addTableRow(tableRow);
					}
					// The last row built becomes the header template for initSingleTableTitle
					// after the old headers are removed.
					final TableRow mTableRow = tableRow;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							if (null != mTableRow) {
								// 初始化表格
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(mTableRow);
							}
							activity.refreshAdapter();
						}
					});
				} else {
					// With no rows, paging is reset to page 1 of 1.
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial("暂无数据");
				}
			} else {
				activity.mLoadView.stopLoad();
				loadFial(listBean.getMessage());
			}
		} else {
			activity.mLoadView.stopLoad();
			loadFial("暂无数据");
		}
	}
	
	/**
	 * Maps isValid: "0" to 失败, "1" to 成功, "2" to 待校验, and anything else, null included, to 未知.
	 */
	private String getValidate(String validate) {
		if ("0".equals(validate)) {
			return "失败";
		} else if ("1".equals(validate)) {
			return "成功";
		} else if ("2".equals(validate)) {
			return "待校验";
		}
		return "未知";
	}

	/**
	 * Gives 编辑 only for status "1" on the user's own row; status "1" on another user's row gives
	 * 无.
	 */
	private String getModify(String modify,boolean flag) {
		if ("1".equals(modify) && flag) {
			return "编辑";
		}
		return "无";
	}
	
	private String getAdopt(String modify,boolean flag) {
		if ("2".equals(modify) && flag) {
			return "放弃";
		}
		return "无";
	}

	/**
	 * Clears the rows, toasts msg and builds the header from a row of nine empty cells instead of
	 * real data.
	 */
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRows = initTableRow(false, "", "", "", "", "", "","","","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRows);
		activity.refreshAdapter();
	}

	private TableRow initTableRow(boolean isDrill, Object... param) {
		TableRow tableRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		int i =0;
		// j stays one ahead of i, so param[0] is column 1; a tenth value would get no caption.
		for (int j = 1; i < param.length; j++, i++) {
			// Null becomes an empty title; a non-String value would make the cast throw.
			String title = (param[i] != null) ? (String) param[i] : "";
			TableCell cell = new TableCell();
			cell.setTitle(title);

			if (j == 1) {
				cell.setComment("发展人姓名");
				cell.setDrill(isDrill);
			} else if (j == 2) {
				cell.setComment("手机号码");
			} else if (j == 3) {
				cell.setComment("串号1");
			} else if (j == 4) {
				cell.setComment("串号2");
			} else if (j == 5) {
				cell.setComment("创建时间");
			} else if (j == 6) {
				cell.setComment("修改时间");
			} else if (j == 7) {
				// For example, isValid "0" gives 失败 here, so this cell gets mode 1 and drill; 无 or
				// 成功 leave it plain.
				if ("失败".equals(title)) {
					cell.setMode(1);
					cell.setDrill(true);
				}
				cell.setComment("  校验  ");
			} else if (j == 8) {
				if ("编辑".equals(title)) {
					cell.setMode(1);
					cell.setDrill(true);
				}
				cell.setComment("  编辑操作  ");
			} else if (j == 9) {
				if ("放弃".equals(title)) {
					cell.setMode(1);
					cell.setDrill(true);
				}
				cell.setComment("  放弃操作  ");
			}
			cells.add(cell);
			// Row height is the height of the tallest cell.
			tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
		}
		tableRow.cells = cells;
		return tableRow;
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		loadFial("网络异常");
	}

}
