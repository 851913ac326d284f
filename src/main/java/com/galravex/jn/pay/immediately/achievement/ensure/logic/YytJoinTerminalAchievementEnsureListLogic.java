/*
 * Loads the terminal achievement confirmation list over the network and turns each result into a
 * ten-cell table row on the owning activity. The constructor sets the request URL and the response
 * bean. The base class then calls onLogicStart, onLogicSuccess or onLogicFailure around the
 * request. A response with state "1" and results fills the table and the page info. Any other
 * outcome goes through loadFial, which clears the table, shows a toast and rebuilds blank column
 * titles. Edit and abandon actions appear only on rows whose user id equals the logged-in pay
 * user's id.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytJoinTerminalAchievementEnsureListActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytAchievementEnsureListBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 添加终端业绩确认列表
 */
public class YytJoinTerminalAchievementEnsureListLogic extends BaseNetLogic {

	private YytJoinTerminalAchievementEnsureListActivity activity;
	
	public YytJoinTerminalAchievementEnsureListLogic(Context context) {
		super(context);
		// The context must be the list activity itself, or this cast fails.
		this.activity = (YytJoinTerminalAchievementEnsureListActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_yyt_achievement_ensure_list_url);
		setBeanClass(YytAchievementEnsureListBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if( object != null && object instanceof YytAchievementEnsureListBean ) {
			final YytAchievementEnsureListBean bean = (YytAchievementEnsureListBean)object;
			if( "1".equals(bean.getState()) ) {
				if( bean.getResult() != null && !bean.getResult().isEmpty() ){
					// Page info is updated only when there are results; the empty case resets it
					// to 1 of 1 below.
					activity.setPageInfo(bean.getTotalPages(), bean.getPageNo());
					boolean isDrill = false;
					TableRow row = null;
					// Rows are cleared before the loop, so each response replaces the previous
					// page instead of appending to it.
					activity.clearTableRow();
					String mUserId = MyApplication.getLoginPayBean().userId;
					for( YytAchievementEnsureListBean.ResultBean opt : bean.getResult() ) {
						//只有是自己录入的信息才可以被修改或者被放弃
						boolean isInputer = mUserId.equals(opt.getUserId());
						row = initTableRow(isDrill, opt.getUserName(), opt.getPhone(), opt.getImei()
								, opt.getBrandId(), opt.getVersionId(), opt.getCreateTime(), opt.getUpdateTime()
								, getValidate(opt.getIsValid()), getModify(opt.getStatus(), isInputer), getAdopt(opt.getIsValid(), isInputer));
						row.object = opt;
						activity.addTableRow(row);
					}
					// Every row carries the same ten column labels, so the last built row serves
					// as the template for the table titles; with a non-empty result it is never
					// null.
					final TableRow tableRow = row;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							if( null != tableRow ) {
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(tableRow);
							}
							activity.refreshAdapter();
						}
					});
				} else {
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial("暂无数据");
				}
			} else {
				activity.mLoadView.stopLoad();
				loadFial(bean.getMessage());
			}
		} else {
			activity.mLoadView.stopLoad();
			loadFial("暂无数据");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		loadFial("网络异常");
	}

	//加载失败,显示错误信息
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		// Ten empty strings give a blank row whose cells still carry the labels, so the column
		// titles stay visible when there is no data.
		TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}

	//初始化表格行数据
	private TableRow initTableRow(boolean isDrill,Object...param) {
		TableRow row = new TableRow();
		ArrayList<TableCell> data = new ArrayList<>();
		// i counts from 1 and picks the column label, so argument order must be: name, phone,
		// IMEI, brand, model, created, updated, validation, edit, abandon.
		int i = 1;
		for (Object obj : param) {
			String txt = "";
			if (null != obj) {
				// Each non-null argument must be a String, or this cast throws.
				txt = (String) obj;
			}
			TableCell item = new TableCell();
			item.setTitle(txt);

			String comment = "";
			if( i == 1 ) {
				comment = "发展人姓名";
				item.setDrill(isDrill);
			} else if( i == 2 ) {
				comment = "业务号码";
			} else if( i == 3 ) {
				comment = "串号";
			} else if( i == 4 ) {
				comment = "品牌";
			} else if( i == 5 ) {
				comment = "机型";
			} else if( i == 6 ) {
				comment = "创建时间";
			} else if( i == 7 ) {
				comment = "修改时间";
			} else if( i == 8 ) {
				// Cells 8 to 10 become tappable (mode 1, drill on) only when they show the action
				// word, e.g. "失败" in the validation column.
				if( "失败".equals(txt) ) {
					item.setMode(1);
					item.setDrill(true);
				}
				comment = " 校验 ";
			} else if( i == 9 ) {
				if( "编辑".equals(txt) ) {
					item.setMode(1);
					item.setDrill(true);
				}
				comment = " 编辑操作 ";
			} else if( i == 10 ) {
				if( "放弃".equals(txt) ) {
					item.setMode(1);
					item.setDrill(true);
				}
				comment = " 放弃操作 ";
			}

			item.setComment(comment);

			data.add(item);
			row.rowHeight = Math.max(row.rowHeight, item.getHeight());
			i++;
		}
		row.cells = data;
		return row;
	}

	/**
	 * 0-失败
	 * 1-成功
	 * 2-待校验
	 * @param validate
	 * @return
	 */
	private String getValidate(String validate) {
		return "0".equals(validate) ? "失败" : ("1".equals(validate) ? "成功" : ("2".equals(validate) ? "待校验" : "未知"));
	}

	/**
	 * 1-可编辑
	 * @param modify
	 * @return
	 */
	private String getModify(String modify, boolean isInputer) {
		// Example: status "1" on another user's record gives "无", so that edit cell stays plain.
		return "1".equals(modify) && isInputer ? "编辑" : "无";
	}

	/**
	 * 2-可放弃
	 */
	private String getAdopt(String modify, boolean isInputer) {
		// Receives the validity code, not the status: a record with validity "2" (pending check)
		// entered by the current user shows "放弃".
		return "2".equals(modify) && isInputer ? "放弃" : "无";
	}

}
