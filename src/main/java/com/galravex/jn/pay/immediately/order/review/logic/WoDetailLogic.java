/*
 * Turns a paged order-detail response into table rows on the ReportDetailActivity that created it.
 * The constructor binds the response bean type and the endpoint, and onLogicStart shows the
 * loading view. onLogicSuccess either fills the activity's row list and posts a title rebuild and
 * adapter refresh to the UI thread, or falls back to loadFial. loadFial clears the rows, shows a
 * toast and rebuilds the title from a row of empty cells so that the fifteen column headers stay
 * visible. The state shared with the activity is its row list, its page info and its header views.
 */
package com.galravex.jn.pay.immediately.order.review.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.order.review.activity.ReportDetailActivity;
import com.galravex.jn.pay.immediately.order.review.bean.OrderDetailBean;
import com.galravex.jn.pay.immediately.order.review.bean.OrderDetailListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class WoDetailLogic extends BaseNetLogic {

	/**
	 * Set by casting the constructor's context, so this logic can only be built with a
	 * ReportDetailActivity; any other Context fails the cast.
	 */
	private ReportDetailActivity activity;
	
	public WoDetailLogic(Context context) {
		super(context);
		activity=(ReportDetailActivity) context;
		setBeanClass(OrderDetailListBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_order_detail_url);
	}
	
	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// A response that is null or of another type is treated like an empty result.
		if(object!=null&&object instanceof OrderDetailListBean){
			MyLog.d(object.toString());
			OrderDetailListBean listBean=(OrderDetailListBean) object;
			// Only state "1" counts as success; any other state sends the server's message to
			// loadFial.
			if("1".equals(listBean.getState())){
				if(listBean.result!=null&& !listBean.result.isEmpty()){
					activity.setPageInfo(listBean.totalPages, listBean.pageNo);
					TableRow tableRow = null;
					// Rows from the previous page are cleared before the new page's rows are
					// added, so the table never mixes pages.
					activity.clearTableRow();
					for(OrderDetailBean bean :listBean.result){
						boolean isDrill = false; 
						if(activity.getAuditType() == 0){
							tableRow = initTableRow(isDrill,bean.DEAL_DATE,
									bean.GROUP_ID_1_NAME,changeString(bean.GROUP_ID_3_NAME,8),bean.DEVELOP_STAFF_NAME,
									bean.CONTACT_NUMBER,bean.REWARD_NUM,
									bean.TOTAL_FEE,bean.PAYMEN_FEE,bean.UNPAID_FEE,
									bean.VAT_FEE,bean.ADVANCE_TAX_FEE,bean.MON_TAX_FEE,bean.APPLY_FEE,bean.TYPE_NAME,
									changeString(bean.TAX_REMARK,12));
						}else{
							tableRow = initTableRow(isDrill,bean.DEAL_DATE,
									bean.GROUP_ID_1_NAME,changeString(bean.GROUP_ID_3_NAME,8),bean.DEVELOP_STAFF_NAME,
									bean.CONTACT_NUMBER,bean.REWARD_NUM,
									bean.TOTAL_FEE,bean.PAYMEN_FEE,bean.UNPAID_FEE,
									bean.VAT_FEE,bean.ADVANCE_TAX_FEE,bean.MON_TAX_FEE,bean.APPLY_FEE,bean.TYPE_NAME,
									changeString(bean.TAX_REMARK,12));
						}
						tableRow.object=bean;
						activity.addTableRow(tableRow);
					}
					// The last row built serves as the title template; every row carries the same
					// column comments, so any row would do, and it is null only if no row was
					// built.
					final TableRow tableRow2=tableRow;
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.mLoadView.stopLoad();
							if(tableRow2!=null){
								//标题
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(tableRow2);
							}
							activity.refreshAdapter();
						}
					});
					return;
				}else{
					// An empty result resets paging to page 1 of 1 before the no-data table is
					// shown.
					activity.setPageInfo(1,1);
					activity.mLoadView.stopLoad();
					loadFial("暂无数据");
				}
			}else{
				activity.mLoadView.stopLoad();
				loadFial(listBean.getMessage());
			}
		}else{
			activity.mLoadView.stopLoad();
			loadFial("暂无数据");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

	/**
	 * Keeps the column headers on screen when there is no data: it clears the rows, toasts msg,
	 * then builds the title from fifteen empty cells.
	 */
	private void loadFial(String msg){
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRow = null;
		if(activity.getAuditType() == 0){
			tableRow = initTableRow(false,"","","","","","","","","","","","","","","");
		}else{
			tableRow = initTableRow(false,"","","","","","","","","","","","","","","");
		}
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	
	 /**
     * 初始化数据
     */
	private TableRow initTableRow(boolean isDrill,Object... param) {
    	TableRow row = new TableRow();
    	ArrayList<TableCell> mListCell = new ArrayList<>();
    	String title;
    	// j is the 1-based column position; each position gets a fixed header comment, only the
    	// first cell takes the drill flag, and positions past 15 get no comment.
    	for (int i = 0,j = 1; i < param.length; i++,j++) {
			// Every argument must be a String or null; null becomes an empty title.
			title = param[i] != null ? (String)param[i] :"";
			TableCell mCell = new TableCell();
			mCell.setTitle(title);
			if(j==1){
				mCell.setComment("日期");
				mCell.setDrill(isDrill);
			}else if(j==2){
				mCell.setComment("地市");
			}else if(j==3){
				mCell.setComment("网点名称");
			}else if(j==4){
				mCell.setComment("姓名");
			}else if(j==5){
				mCell.setComment("手机号码");
			}else if(j==6){
				mCell.setComment("参与活动\n发展量");
			}else if(j==7){
				mCell.setComment("税前佣金\n总金额（元）");
			}else if(j==8){
				mCell.setComment("税当期应\n付金额（元）");
			}else if(j==9){
				mCell.setComment("税前待付\n金额（元）");
			}else if(j==10){
				mCell.setComment("增值税金（元）");
			}else if(j==11){
				mCell.setComment("预提税金（元）");
			}else if(j==12){
				mCell.setComment("预提税金\n返还（元）");
			}else if(j==13){
				mCell.setComment("本次申请\n支付金额\n（本期实际）");
			}else if(j==14){
				mCell.setComment("业务类型");
			}else if(j==15){
				mCell.setComment("缴税模式");
			}
			mListCell.add(mCell);
			// The row's height ends up as the largest height any of its cells reports.
			row.rowHeight = Math.max(row.rowHeight, mCell.getHeight());
		}
		row.cells = mListCell;
    	return row;
	}
	 
	/**
	 * Splits str into lines of at most len characters by recursing on the remainder, e.g. a
	 * 10-character name with len 8 becomes its first 8 characters, a newline, then the last 2;
	 * null gives "", and len must be positive for the remainder to shrink.
	 */
	private  String changeString(String str,int len){
		if(str == null){
			return "";
		}
		String temp = str;
		if(temp.length() > len){
			String temp1 = temp.substring(0,len);
			String temp2 = temp.substring(len,temp.length());
			temp = temp1 + "\n" + changeString(temp2,len);
		}
		return temp;
	}
}
