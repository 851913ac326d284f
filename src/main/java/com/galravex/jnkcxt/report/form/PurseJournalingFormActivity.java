/*
 * Shows a paged table of purse-journaling records, filtered by date range and state. onCreate
 * fetches page 1 with empty filters, and each fetch sends the access token, the filters and the
 * page number to PurseJournalingLogic. The search icon opens PurseJournalingSearchActivity with
 * the current filters; an OK result replaces them and reloads from page 1. currentPage and
 * totalPage change only through setPageInfo, and the paging buttons read them to decide whether to
 * fetch.
 */
package com.galravex.jnkcxt.report.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.report.form.logic.PurseJournalingLogic;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.util.HashMap;

public class PurseJournalingFormActivity extends TableActivity {
	/**
	 * Request code that ties the search result back to this screen in onActivityResult.
	 */
	private static final int RECORD_SEACH_REQUEST = 1;
	@ViewInject(id=R.id.tv_public_title)
	private TextView tvTitle;
	@ViewInject(id=R.id.iv_public_title_right, click="onClick")
	private ImageView imgRight;
	private EditText etTotalCurrentPage;
	
	/**
	 * The filter values start empty and are sent as empty strings until a search result replaces
	 * them.
	 */
	private String startDate = "";
	private String endDate = "";
	private String choosedState = "";
	
	public int currentPage = 1;
	public int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		loadData(startDate, endDate, choosedState, currentPage);
	}

	private void initView() {
		imgRight.setImageResource(R.drawable.icon_search_white);
		imgRight.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.report_form_purse_journaling);
		
		etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);
	}
	
	/**
	 * Sends no phone parameter; the page number goes as text, for example "1".
	 */
	private void loadData(String startDate, String endDate, String type, int currentPage) {
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("con.accessToken", MyApplication.getLoginBean().accessToken);
		 params.put("con.dateFrom", startDate);
		 params.put("con.dateTo", endDate);
		 params.put("con.type", type);
		 params.put("con.currPage", currentPage + "");
		 PurseJournalingLogic logic = new PurseJournalingLogic(this);
		 logic.execLogic(params);
	}
	
	public void setPageInfo(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		// The page box shows "current/total", for example "1/4".
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}

	@Override
	public void upPage() {
		boolean couldLoad = true;
		// On the first page a toast is shown instead of a request.
		if (currentPage == 1) {
			couldLoad = false;
			TipsTool.showToastTips(this, "目前已经是第一页");
		}
		
		if (couldLoad) {
			loadData(startDate, endDate, choosedState, currentPage - 1);
		}
	}

	@Override
	public void nextPage() {
		boolean couldLoad = true;
		// A request is skipped only when totalPage equals currentPage.
		if (totalPage == currentPage) {
			couldLoad = false;
			TipsTool.showToastTips(this, "目前已经是最后一页");
		}
		
		if (couldLoad) {
			loadData(startDate, endDate, choosedState, currentPage + 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == RECORD_SEACH_REQUEST && data != null && data.getExtras() != null) {
				Bundle bundle = data.getExtras();
				// Missing keys give null values, and those nulls are then placed in the next
				// request.
				startDate = bundle.getString("startDate");
				endDate = bundle.getString("endDate");
				choosedState = bundle.getString("choosedState");
				
				// Each new search starts again at page 1.
				loadData(startDate, endDate, choosedState, 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == imgRight) {
			// The current filters go along as extras so they match what is read back on return.
			Intent intent = new Intent(this, PurseJournalingSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("startDate", startDate);
			bundle.putString("endDate", endDate);
			bundle.putString("choosedState", choosedState);
			intent.putExtras(bundle);
			startActivityForResult(intent, RECORD_SEACH_REQUEST);
		}
	}
}
