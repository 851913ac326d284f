/*
 * Fetches one page of achievement records for AchievementEnsureListActivity and turns each record
 * into a seven-cell table row with the record attached. After adding the rows, it rebuilds the
 * header from the last row on the UI thread and refreshes the adapter. An empty page, a state
 * other than "1", an unexpected reply type or a network failure all end in loadFial. The edit and
 * abandon cells are offered only on records whose userId matches the logged-in pay user.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureListActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureListBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class AchievementEnsureListLogic extends BaseNetLogic {

	AchievementEnsureListActivity activity;

	public AchievementEnsureListLogic(Context context) {
		super(context);
		activity = (AchievementEnsureListActivity) context;
		setBeanClass(AchievementEnsureListBean.class);
		setUrl(R.string.pay_base_url,R.string.pay_achievement_ensure_list_url);

	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		if (object != null && object instanceof AchievementEnsureListBean) {
			MyLog.d(object.toString());
			AchievementEnsureListBean listBean = (AchievementEnsureListBean) object;
			if ("1".equals(listBean.getState())) {
				
				// An empty page still sets page info to 1 of 1, so the pager shows a single page
				// above the blank table.
				if (listBean.result == null || listBean.result.isEmpty()) {
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial("暂无数据");
					return;
				}
				//设置总共的页码和当前页码
				activity.setPageInfo(listBean.totalPages, listBean.pageNo);
				
				// 封装数据
				TableRow tableRow = null;
				activity.clearTableRow();
				// The login bean and its userId must be non-null here, because equals is called on
				// that userId for every record. The flag is true only for the user's own records
				// and gates the edit and abandon cells.
				String userId=MyApplication.getLoginPayBean().userId;
				for (AchievementEnsureBean c : listBean.result) {
					boolean flag=userId.equals(c.userId);
					tableRow = initTableRow(false,c.userName, c.phone, c.createTime,
							c.updateTime, getValidate(c.isValid), getModify(c.status,flag), getAdopt(c.isValid,flag));
					tableRow.object = c;
					activity.addTableRow(tableRow);
				}
				// The last row built serves as the header template because every row carries the
				// same seven column labels. It is copied to a final local so the Runnable can read
				// it.
				final TableRow tableRowT = tableRow;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.mLoadView.stopLoad();
						if(tableRowT!=null){
							activity.removeAllLockHeaderView();
							activity.removeAllContentHeaderView();
							activity.initSingleTableTitle(tableRowT);
						}
						
						activity.refreshAdapter();
					}
				});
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
	 * Maps the isValid code to a verification label: "0" gives 失败, "1" gives 成功, "2" gives 待校验,
	 * and anything else, null included, gives 未知. initTableRow then makes a 失败 cell drillable.
	 */
	private String getValidate(String isValid) {
		return "0".equals(isValid) ? "失败" :
			("1".equals(isValid) ? "成功" : ("2".equals(isValid) ? "待校验"	: "未知")) ;
	}
	
	/**
	 * Returns 编辑 only when the code is "1" and the record belongs to the user, otherwise 无. The
	 * caller passes status here, not isValid. For example, status "1" with flag false yields 无.
	 */
	private String getModify(String isValid, boolean flag) {
		String result="无";
		if("1".equals(isValid)&&flag){
			result="编辑";
		}
		return result;
	}
	/**
	 * Returns 放弃 only for isValid "2" on the user's own record. For example, isValid "0" yields 无
	 * even on the user's own record.
	 */
	private String getAdopt(String isValid, boolean flag) {
		String result="无";
		if("2".equals(isValid)&&flag){
			result="放弃";
		}

		return result;
	}
	
	/**
	 * Clears the rows, toasts the message, and builds the header from a row of seven empty titles,
	 * so the column labels stay visible over an empty table.
	 */
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		//初始化表格的表头
		TableRow tableRow = initTableRow(false,"", "", "", "", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}

	/**
	 * Each argument becomes one cell. Its title is the argument cast to String, or empty when
	 * null, and its position j (1 to 7) picks the column label. Cells 5, 6 and 7 switch to mode 1
	 * and become drillable when their text is 失败, 编辑 or 放弃. The row height is the tallest cell's
	 * height. Any argument that is not a String or null makes the cast throw.
	 */
	private TableRow initTableRow(boolean isDrill,Object... param) {
		TableRow tableRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		String title = "";
		int j = 1;
		for (int i = 0; i < param.length; i++) {
			title = param[i] == null ? "" : (String) param[i];
			TableCell cell = new TableCell();
			cell.setTitle(title);
			if (j == 1) {
				cell.setComment("发展人姓名");
				cell.setDrill(isDrill);
			} else if(j ==2){
				cell.setComment("手机号码");
			}else if (j == 3) {
				cell.setComment("创建时间");
			} else if (j == 4) {
				cell.setComment("修改时间");
			} else if (j == 5) {
				if("失败".equals(title)){
					cell.setMode(1);
					cell.setDrill(true);
				}
				cell.setComment("  校验  ");
			} else if (j == 6) {
				if("编辑".equals(title)){
					cell.setMode(1);
					cell.setDrill(true);
				}
				cell.setComment("  编辑操作  ");
			} else if (j == 7) {
				if("放弃".equals(title)){
					cell.setMode(1);
					cell.setDrill(true);
				}
				cell.setComment("  放弃操作  ");
			} 
			
			cells.add(cell);
			tableRow.rowHeight = Math.max(tableRow.rowHeight,
					cell.getHeight());
			j++;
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
