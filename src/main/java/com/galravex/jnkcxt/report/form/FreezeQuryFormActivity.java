/*
 * Shows a paged table of freeze-query results and lets the user narrow it by date range, state and
 * phone. onCreate fetches page 1 with empty filters. The search icon opens
 * FreezeQurySearchActivity, and its result replaces the four filter fields before page 1 is
 * fetched again. Each fetch hands a parameter map to FreezeQueryLogic. setPageInfo is the only
 * shown method that changes currentPage and totalPage, and upPage and nextPage read those two
 * fields to decide whether to request another page.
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
import com.galravex.jnkcxt.report.form.logic.FreezeQueryLogic;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.util.HashMap;

public class FreezeQuryFormActivity extends TableActivity {
	/**
	 * Request code for the search screen; onActivityResult acts only on results carrying this
	 * code.
	 */
	private static final int RECORD_SEACH_REQUEST = 1;
	@ViewInject(id=R.id.tv_public_title)
	private TextView tvTitle;
	@ViewInject(id=R.id.iv_public_title_right, click="onClick")
	private ImageView imgRight;
	private EditText etTotalCurrentPage;
	
	/**
	 * The four filter values hold the last search; an empty string is sent as is, so the first
	 * load passes empty filters.
	 */
	private String startDate = "";
	private String endDate = "";
	private String choosedState = "";
	private String searchPhone = "";
	
	/**
	 * currentPage and totalPage change only through setPageInfo, not in loadData, so they describe
	 * the page last reported.
	 */
	public int currentPage = 1;
	public int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		loadData(startDate, endDate, choosedState, searchPhone, currentPage);
	}

	private void initView() {
		tvTitle.setText(R.string.report_form_freeze_query);
		imgRight.setImageResource(R.drawable.icon_search_white);
		imgRight.setVisibility(View.VISIBLE);
		
		etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);
	}
	
	/**
	 * Builds the request from the login access token, both dates, the state key, the phone and the
	 * page number turned into text. For example, page 3 is sent as "3". The request then goes to
	 * FreezeQueryLogic.
	 */
	private void loadData(String dateFrom, String dateEnd, String type, String searchPhone, int currentPage) {
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("con.accessToken", MyApplication.getLoginBean().accessToken);
		 params.put("con.dateFrom", dateFrom);
		 params.put("con.dateTo", dateEnd);
		 params.put("con.type", type);
		 params.put("con.phone", searchPhone);
		 params.put("con.currPage", currentPage + "");
		 FreezeQueryLogic logic = new FreezeQueryLogic(this);
		 logic.execLogic(params);
	}
	
	public void setPageInfo(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		// The page box shows the position as "current/total", for example "2/5".
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}

	@Override
	public void upPage() {
		boolean couldLoad = true;
		// On page 1 a toast is shown and nothing is loaded; otherwise the page before currentPage
		// is requested.
		if (currentPage == 1) {
			couldLoad = false;
			TipsTool.showToastTips(this, "目前已经是第一页");
		}
		
		if (couldLoad) {
			loadData(startDate, endDate, choosedState, searchPhone, currentPage - 1);
		}
	}

	@Override
	public void nextPage() {
		boolean couldLoad = true;
		// The last page is detected only when totalPage equals currentPage; in that case a toast
		// replaces the request.
		if (totalPage == currentPage) {
			couldLoad = false;
			TipsTool.showToastTips(this, "目前已经是最后一页");
		}
		
		if (couldLoad) {
			loadData(startDate, endDate, choosedState, searchPhone, currentPage + 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only an OK result with this request code and non-empty extras replaces the filters.
			if (requestCode == RECORD_SEACH_REQUEST && data != null && data.getExtras() != null) {
				Bundle bundle = data.getExtras();
				startDate = bundle.getString("startDate");
				endDate = bundle.getString("endDate");
				choosedState = bundle.getString("choosedState");
				searchPhone = bundle.getString("searchPhone");
				
				// A new search always restarts at page 1, whatever page was shown before.
				loadData(startDate, endDate, choosedState, searchPhone, 1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == imgRight) {
			// The current filters go along in the extras under the same keys that the result is
			// read back from.
			Intent intent = new Intent(this, FreezeQurySearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("startDate", startDate);
			bundle.putString("endDate", endDate);
			bundle.putString("choosedState", choosedState);
			bundle.putString("searchPhone", searchPhone);
			intent.putExtras(bundle);
			startActivityForResult(intent, RECORD_SEACH_REQUEST);
		}
	}
}
