/*
 * Fetches a page of order details from the same order detail endpoint and shows them per outlet in
 * a ReportDetailActivity table, with pre-tax and withheld tax columns. The BaseNetLogic callbacks
 * run the flow. onLogicStart starts the load view. onLogicSuccess maps each OrderDetailBean to a
 * TableRow through initTableRow, or falls back to loadFial. onLogicFailure reports a network
 * error. The activity's audit type decides the layout: 12 columns for type 0, or 15 for any other
 * type with tax, penalty and prior-month tax refund columns. The row counts built in
 * onLogicSuccess, loadFial and initTableRow's label branches have to agree.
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

public class TerminalOrderDetailRequest  extends BaseNetLogic{
	/**
	 * Every UI call goes through this activity; the constructor's cast throws ClassCastException
	 * if the context is any other type.
	 */
	ReportDetailActivity activity;
	public TerminalOrderDetailRequest(Context context) {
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
		// A null or unexpected response object is handled as an empty result.
		if(object!=null&&object instanceof OrderDetailListBean){
			MyLog.d(object.toString());
			OrderDetailListBean listBean=(OrderDetailListBean)object;
			// Only state "1" is success; other states surface the server message through
			// loadFial(String).
			if("1".equals(listBean.getState())){
				if(listBean.result!=null&&!listBean.result.isEmpty()){
					// Page count and current page come from the response; the empty branch resets
					// them to 1 and 1.
					activity.setPageInfo(listBean.totalPages, listBean.pageNo);
					TableRow tableRow=null;
					boolean isDrill=false;
					// Rows are cleared before filling so each response replaces the previous page.
					activity.clearTableRow();
					for(OrderDetailBean bean:listBean.result){
						// Prints the wrapped outlet name to standard output for each record.
						System.out.println(changeString(bean.GROUP_ID_5_NAME,5));
						// Type 0 gives 12 cells ending in apply fee and tax remark; other types
						// add TAX_FEE, FINES_FEE and MON_TAX_FEE after the withheld tax fields,
						// giving 15. Outlet names and tax remarks are wrapped every 5 characters.
						if(activity.getAuditType()==0)
							tableRow=initTableRow(isDrill, bean.DEAL_DATE,bean.GROUP_ID_1_NAME,changeString(bean.GROUP_ID_5_NAME,5),bean.DEVELOP_NUM,bean.REWARD_NUM,bean.TOTAL_FEE,bean.PAYMEN_FEE,bean.UNPAID_FEE,bean.ADVANCE_TAX_FEE,bean.PAYMEN_TAX_FEE,bean.APPLY_FEE,changeString(bean.TAX_REMARK,5));
						else
							tableRow=initTableRow(isDrill, bean.DEAL_DATE,bean.GROUP_ID_1_NAME,changeString(bean.GROUP_ID_5_NAME,5),bean.DEVELOP_NUM,bean.REWARD_NUM,bean.TOTAL_FEE,bean.PAYMEN_FEE,bean.UNPAID_FEE,bean.ADVANCE_TAX_FEE,bean.PAYMEN_TAX_FEE,bean.TAX_FEE,bean.FINES_FEE,bean.MON_TAX_FEE,bean.APPLY_FEE,changeString(bean.TAX_REMARK,5));
						tableRow.object=bean;
						activity.addTableRow(tableRow);
					}
					// Any row can act as the header template because each one carries the full set
					// of column labels; the last one built is used.
					final TableRow fTableRow=tableRow;
					// The load view stop, header rebuild and adapter refresh run on the UI thread.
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
			   // Each call peels off len characters and recurses on the rest: "ABCDEFGHIJKL" with
			   // len 5 becomes "ABCDE\nFGHIJ\nKL", and null yields "".
			   temp=before+"\n"+changeString(end, len);
		}else{
			temp=str;
		}
		return temp;
	}
	/**
	 * On no data, shows a toast and rebuilds the header from 12 or 15 blank cells by audit type,
	 * keeping the column labels on screen.
	 */
	private void loadFial(){
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "暂无数据！");
		TableRow tableRow=null;	
		if(activity.getAuditType()==0)
			tableRow=initTableRow(false, "","","","","","","","","","","","");
		else
			tableRow=initTableRow(false, "","","","","","","","","","","","","","","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	/**
	 * Identical to loadFial() but shows the caller's message in the toast.
	 */
	private void loadFial(String msg){
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRow=null;
		if(activity.getAuditType()==0)
			tableRow=initTableRow(false, "","","","","","","","","","","","");
		else
			tableRow=initTableRow(false, "","","","","","","","","","","","","","","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	/**
	 * j counts columns from 1 and chooses each label; non-null arguments are cast to String, and
	 * null becomes an empty title.
	 */
	private TableRow initTableRow(boolean isDrill,Object... param){
		TableRow tableRow=new TableRow();
		ArrayList<TableCell> cells=new ArrayList<TableCell>();
		for(int i=0,j=1;i<param.length;i++,j++){
			String title=param[i]!=null?(String)param[i]:"";
			TableCell cell=new TableCell();
			cell.setTitle(title);
			// Columns 1 to 10 share labels in both layouts. Type 0 then ends with payment at 11
			// and tax mode at 12. Other types put tax, penalty and prior-month withheld tax refund
			// at 11 to 13, which pushes payment to 14 and tax mode to 15.
			if(activity.getAuditType()==0){
				if(j==1){
						cell.setComment("日期");
						cell.setDrill(isDrill);
				}
				else if(j==2){
						cell.setComment("地市");
				}else if(j==3){
						cell.setComment("网点");
				}else if(j==4){
						cell.setComment("发展总量");
				}else if(j==5){
						cell.setComment("参与活动\n发展量");
				}else if(j==6){
						cell.setComment("税前佣金\n总金额（元）");
				}else if(j==7){
						cell.setComment("税前当期\n应付金额\n（元）");
				}else if(j==8){
						cell.setComment("税前待付\n金额（元）");
				}else if(j==9){
						cell.setComment("预提税金\n（元）");
				}else if(j==10){
						cell.setComment("预提税后\n当期应付\n金额（元）");
				}else if(j==11){
						cell.setComment("本次申请\n支付金额\n（本期实际）");
				}else if(j==12){
						cell.setComment("缴税模式");
				}
			}else{
				if(j==1){
						cell.setComment("日期");
						cell.setDrill(isDrill);
				}
				else if(j==2){
						cell.setComment("地市");
				}else if(j==3){
						cell.setComment("网点");
				}else if(j==4){
						cell.setComment("发展总量");
				}else if(j==5){
						cell.setComment("参与活动\n发展量");
				}else if(j==6){
						cell.setComment("税前佣金\n总金额（元）");
				}else if(j==7){
						cell.setComment("税前当期\n应付金额\n（元）");
				}else if(j==8){
						cell.setComment("税前待付\n金额（元）");
				}else if(j==9){
						cell.setComment("预提税金\n（元）");
				}else if(j==10){
						cell.setComment("预提税后\n当期应付\n金额（元）");
				}else if(j==11){
						cell.setComment("税金（元）");
				}else if(j==12){
						cell.setComment("扣罚金额\n（元）");
				}else if(j==13){
						cell.setComment("上月预提\n税金返还\n（元）");
				}else if(j==14){
						cell.setComment("本次申请\n支付金额\n（本期实际）");
				}else if(j==15){
						cell.setComment("缴税模式");
				}
			}
			cells.add(cell);
			// The row takes the height of its tallest cell.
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
