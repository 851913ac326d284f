/*
 * Loads a page of order detail records into the table of a ReportDetailActivity. The BaseNetLogic
 * callbacks drive the flow. onLogicStart shows the load view. onLogicSuccess turns each
 * OrderDetailBean into a TableRow through initTableRow, or falls back to loadFial when there is no
 * usable data. onLogicFailure reports a network error. The activity's audit type picks the layout:
 * 10 columns for type 0, or 11 with a penalty fee column for other types. Every path stops the
 * load view and rebuilds the table header from one row's cell labels before refreshAdapter.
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

public class TerminalDetailRequest extends BaseNetLogic{

	/**
	 * All table, paging and loading calls go through this activity, so the constructor's context
	 * must be a ReportDetailActivity or the cast throws ClassCastException.
	 */
	ReportDetailActivity activity;
	public TerminalDetailRequest(Context context) {
		super(context);
		activity=(ReportDetailActivity)context;
		setBeanClass(OrderDetailListBean.class);
		setUrl(R.string.pay_base_url,R.string.pay_order_detail_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		// Anything other than an OrderDetailListBean, null included, is treated as no data.
		if(object!=null&&object instanceof OrderDetailListBean){
			MyLog.d(object.toString());
			OrderDetailListBean listBean=(OrderDetailListBean)object;
			// Only state "1" counts as success; any other state shows the server's message through
			// loadFial(String).
			if("1".equals(listBean.getState())){
				if(listBean.result!=null&&!listBean.result.isEmpty()){
					// Paging comes from the response; the empty-result branch below resets it to
					// page 1 of 1.
					activity.setPageInfo(listBean.totalPages, listBean.pageNo);
					TableRow tableRow=null;
					boolean isDrill=false;
					// Old rows are cleared first so a new page replaces the table instead of
					// appending to it.
					activity.clearTableRow();
					for(OrderDetailBean bean:listBean.result){
						// Type 0 builds 10 cells; any other type inserts FINES_FEE as the ninth,
						// giving 11, which must line up with the labels in initTableRow. The agent
						// name and tax remark are wrapped every 5 characters.
						if(activity.getAuditType()==0)
							tableRow=initTableRow(isDrill, bean.DEAL_DATE,bean.GROUP_ID_2_NAME,changeString(bean.GROUP_ID_3_NAME,5),bean.DEVELOP_NUM,bean.REWARD_NUM,bean.TOTAL_FEE,bean.PAYMEN_FEE,bean.UNPAID_FEE,bean.APPLY_FEE,changeString(bean.TAX_REMARK,5));
						else
							tableRow=initTableRow(isDrill, bean.DEAL_DATE,bean.GROUP_ID_2_NAME,changeString(bean.GROUP_ID_3_NAME,5),bean.DEVELOP_NUM,bean.REWARD_NUM,bean.TOTAL_FEE,bean.PAYMEN_FEE,bean.UNPAID_FEE,bean.FINES_FEE,bean.APPLY_FEE,changeString(bean.TAX_REMARK,5));
						tableRow.object=bean;
						activity.addTableRow(tableRow);
					}
					// The last row built serves as the header template, since every row carries
					// the same column labels in its cell comments.
					final TableRow fTableRow=tableRow;
					// Stopping the load view, rebuilding the header and refreshing the adapter are
					// posted to the UI thread.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
						activity.mLoadView.stopLoad();
						if(fTableRow!=null){
							activity.removeAllLockHeaderView();
							activity.removeAllContentHeaderView();
							activity.initSingleTableTitle(fTableRow);
						}
						activity.refreshAdapter();
							
						}
					});
					
				}else{
					activity.setPageInfo(1, 1);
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
	// Inserts a line break after every len characters.
private String changeString(String str,int len){
		String temp="";
		if(str==null){
			return "";
		}else if(str.length()>len){
			String before=str.substring(0,len);
			String end=str.substring(len, str.length());
			   // Recursion wraps each tail: "ABCDEFGHIJKL" with len 5 gives "ABCDE\nFGHIJ\nKL";
			   // exactly 5 characters come back unchanged and null becomes empty.
			   temp=before+"\n"+changeString(end, len);
		}else{
			temp=str;
		}
		return temp;
	}
	/**
	 * Shows a "no data" toast and rebuilds the header from a row of blank strings, 10 or 11 of
	 * them to match the audit type, so the column labels stay visible over an empty table.
	 */
	private void loadFial(){
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "暂无数据！");
		TableRow tableRow=null;	
		if(activity.getAuditType()==0)
			tableRow=initTableRow(false, "","","","","","","","","","");
		else
			tableRow=initTableRow(false, "","","","","","","","","","","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	/**
	 * Same as loadFial() except that the toast shows the given message.
	 */
	private void loadFial(String msg){
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRow=null;
		if(activity.getAuditType()==0)
			tableRow=initTableRow(false, "","","","","","","","","","");
		else
			tableRow=initTableRow(false, "","","","","","","","","","","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	/**
	 * j is the 1-based column index that picks each cell's label; each non-null argument is cast
	 * to String, and a null becomes an empty title.
	 */
	private TableRow initTableRow(boolean isDrill,Object... param){
		TableRow tableRow=new TableRow();
		ArrayList<TableCell> cells=new ArrayList<TableCell>();
		for(int i=0,j=1;i<param.length;i++,j++){
			String title=param[i]!=null?(String)param[i]:"";
			TableCell cell=new TableCell();
			cell.setTitle(title);
			// Only the first column, the date, gets the drill flag.
			if(j==1){
					cell.setComment("日期");
					cell.setDrill(isDrill);
			}
			else if(j==2){
					cell.setComment("地市");
			}else if(j==3){
					cell.setComment("代理商");
			}else if(j==4){
					cell.setComment("发展总量");
			}else if(j==5){
					cell.setComment("参与活动\n发展量");
			}else if(j==6){
					cell.setComment("佣金总金\n额（元）");
			}else if(j==7){
					cell.setComment("当期应付\n金额（元）");
			}else if(j==8){
					cell.setComment("待付金额\n（元）");
			}
			// Label checks here test type 1, while callers test type 0: type 1 puts the penalty
			// fee at 9, the payment amount at 10 and the tax mode at 11; otherwise payment is 9
			// and tax mode 10.
			if(activity.getAuditType()==1){
			if(j==10){
					cell.setComment("本次申请\n支付金额\n（本期实际）");
			}else if(j==11){
					cell.setComment("缴税模式");
			}else if(j==9){
					cell.setComment("扣罚金额\n（元）");
			}
		}else{
			if(j==9){
					cell.setComment("本次申请\n支付金额\n（本期实际）");
			}else if(j==10){
					cell.setComment("缴税模式");
			}
		}
			cells.add(cell);
			// Row height ends as the largest cell height seen in the row.
			tableRow.rowHeight=Math.max(tableRow.rowHeight, cell.getHeight());
		}
		tableRow.cells=cells;
		return tableRow;
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		loadFial("网络异常");
	}

}
