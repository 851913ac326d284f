/*
 * Renders a paged order-detail response as ten-column terminal-sales rows on the
 * ReportDetailActivity it was built from. onLogicStart starts the loading view, and onLogicSuccess
 * fills the activity's row list, then posts the header rebuild and adapter refresh to the UI
 * thread. Responses that are empty, unsuccessful or malformed, and network failures, all go
 * through a loadFial overload. Both overloads clear the rows, toast a message and rebuild the
 * title from ten empty cells so the headers remain.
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

public class YytTerminalDetailRequest extends BaseNetLogic {

	/**
	 * Set by casting the constructor's context, so the context must be a ReportDetailActivity.
	 */
	private ReportDetailActivity activity;
	
	public YytTerminalDetailRequest(Context context) {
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
		if(object!=null&&object instanceof OrderDetailListBean){
			MyLog.d(object.toString());
			OrderDetailListBean listBean=(OrderDetailListBean) object;
			// State "1" marks success; any other state toasts the server's message over an empty
			// table.
			if("1".equals(listBean.getState())){
				if(listBean.result!=null&& !listBean.result.isEmpty()){
					// Page counts come straight from the response; an empty result below resets
					// them to page 1 of 1.
					activity.setPageInfo(listBean.totalPages, listBean.pageNo);
					TableRow tableRow = null;
					boolean isDrill = false;
					activity.clearTableRow();
					for(OrderDetailBean bean :listBean.result){
						if(activity.getAuditType() == 0){
							// The last four columns are wrapped every 5 characters, e.g. a
							// 7-character amount becomes 5 characters, a newline, then 2.
							tableRow = initTableRow(isDrill,bean.DEAL_DATE,
									bean.GROUP_ID_1_NAME,bean.GROUP_ID_3_NAME,bean.DEVELOP_STAFF_NAME,
									bean.CONTACT_NUMBER,bean.DEVELOP_NUM,
									changeString(bean.PRIZE_NUM,5),changeString(bean.TOTAL_FEE,5),
									changeString(bean.PAYMEN_FEE,5),changeString(bean.APPLY_FEE,5));
						}else{
							tableRow = initTableRow(isDrill,bean.DEAL_DATE,
									bean.GROUP_ID_1_NAME,bean.GROUP_ID_3_NAME,bean.DEVELOP_STAFF_NAME,
									bean.CONTACT_NUMBER,bean.DEVELOP_NUM,
									changeString(bean.PRIZE_NUM,5),changeString(bean.TOTAL_FEE,5),
									changeString(bean.PAYMEN_FEE,5),changeString(bean.APPLY_FEE,5));
						}
						tableRow.object=bean;
						activity.addTableRow(tableRow);
					}
					// The last row built is the template for the title row; every row carries the
					// same header comments.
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
					activity.setPageInfo(1,1);
					activity.mLoadView.stopLoad();
					loadFial();
				}
			}else{
				activity.mLoadView.stopLoad();
				loadFial(listBean.getMessage());
			}
		}else{
			activity.mLoadView.stopLoad();
			loadFial();
		}
	}
	
	/**
	 * Recursively inserts a newline after every len characters; null yields "", and a string no
	 * longer than len is returned unchanged.
	 */
	private String changeString(String str,int len) { 
		String temp = "";
		if(str==null){
			temp = "";
		}else if (str.length() > len) { 
			String temp1 = str.substring(0,len);
			String temp2 = str.substring(len,str.length());
			temp = temp1 + "\n" + changeString(temp2,len); 
		}else{
			temp = str;
		}
		return temp; 
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// A network failure also clears the table and keeps the empty headers, with a fixed
		// network-error toast.
		loadFial("网络异常");
	}
	
	/**
	 * Used when the response is missing or has no rows; it shows a fixed no-data toast.
	 */
	private void loadFial(){
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "暂无数据！");
		// Ten empty strings produce one cell per column, so the title keeps all ten headers.
		TableRow tableRow = initTableRow(false,"","","","","","","","","","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	
	private void loadFial(String msg){
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRow = initTableRow(false,"","","","","","","","","","");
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
    	// j counts columns from 1; only the first cell takes the drill flag, and every argument
    	// must be a String or null.
    	for (int i = 0,j = 1; i < param.length; i++,j++) {
			title = param[i] != null ? (String)param[i] :"";
			TableCell mCell = new TableCell();
			mCell.setTitle(title);
			if(j==1){
				mCell.setComment("日期");
				mCell.setDrill(isDrill);
			}else if(j==2){
				mCell.setComment("地市");
			}else if(j==3){
				mCell.setComment("营业厅");
			}else if(j==4){
				mCell.setComment("姓名");
			}else if(j==5){
				mCell.setComment("手机号码");
			}else if(j==6){
				mCell.setComment("终端销售量");
			}else if(j==7){
				mCell.setComment("参与终端\n店奖的终\n端销量");
			}else if(j==8){
				mCell.setComment("终端薪酬\n总金额（元）");
			}else if(j==9){
				mCell.setComment("当期应付\n金额（元）");
			}else if(j==10){
				mCell.setComment("本次申请\n支付金额\n（本期实际）");
			}
			mListCell.add(mCell);
			// The row takes the height of its tallest cell.
			row.rowHeight = Math.max(row.rowHeight, mCell.getHeight());
		}
		row.cells = mListCell;
    	return row;
	}
}
