/*
 * Paged list of top-up records with optional filters. It loads page 1 with empty filters on
 * create. The search icon opens BalanceAddRecordSearchActivity with the current filters; a result
 * replaces them and reloads from page 1. upPage and nextPage request neighbouring pages, and
 * setPageInfo records the page the server reports.
 */
package com.galravex.jnkcxt.balance.add;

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
import com.galravex.jnkcxt.balance.add.logic.BalanceRecordLogic;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.util.HashMap;

public class BalanceAddRecordListActivity extends TableActivity{
    /**
     * Request code that matches the search screen's result in onActivityResult.
     */
    private static final int RECORD_SEACH_REQUEST = 1;
    private String startDate="";
    private String endDate="";
    private String money="";
    private String choosedState="";
    /**
     * Changed only by setPageInfo, not by loadData, so paging steps from the last page the server
     * confirmed.
     */
    public int currentPage = 1;
    public int totalPage = 0;
    @ViewInject( id = R.id.tv_public_title)
    private TextView tvTitle;
    @ViewInject(click = "onClick", id = R.id.iv_public_title_right)
    private ImageView imgRight;
    private EditText etTotalCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        loadData(startDate,endDate,money,choosedState,currentPage);
    }

    private void initView(){
        setTitle("加值查询");
        imgRight.setImageResource(R.drawable.icon_search_white);
        imgRight.setVisibility(View.VISIBLE);
        etTotalCurrentPage = (EditText)findViewById(R.id.table_bottom_page_input_et);
    }

    /**
     * Every filter is always sent, empty or not, along with the page number as text.
     */
    private void loadData(String pStartDate,String pEndDate,String pMoney,String pChoosedState,int pCurrentPage){
        HashMap<String,String> params = new HashMap<>();
        params.put("con.accessToken", MyApplication.getLoginBean().accessToken);
        params.put("con.dateFrom", pStartDate);
        params.put("con.dateTo", pEndDate);
        params.put("con.money", pMoney);
        params.put("con.type", pChoosedState);
        params.put("con.currPage", ""+ pCurrentPage);
        BalanceRecordLogic logic = new BalanceRecordLogic(BalanceAddRecordListActivity.this);
        logic.execLogic(params);
    }

    public void setPageInfo(int pTotalPage,int pCurrentPage){
        totalPage = pTotalPage;
        currentPage = pCurrentPage;
        // Shows "current/total", e.g. page 2 of 5 as "2/5".
        etTotalCurrentPage.setText(currentPage + "/" + totalPage);
    }

    @Override
    public void upPage() {
        // On page 1 it only shows a tip; otherwise it requests currentPage - 1 with the same
        // filters.
        if(currentPage == 1){
            TipsTool.showToastTips(BalanceAddRecordListActivity.this,"目前已经是第一页");
        }else{
            loadData(startDate,endDate,money,choosedState,currentPage - 1);
        }
    }

    @Override
    public void nextPage() {
        // With 5 pages and currentPage 5 it shows a tip; otherwise it requests currentPage + 1.
        if(totalPage == currentPage){
            TipsTool.showToastTips(BalanceAddRecordListActivity.this,"目前已经是最后一页");
        }else{
            loadData(startDate,endDate,money,choosedState,currentPage + 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search result with extras changes the filters; cancelling keeps the
        // old ones.
        if(resultCode == RESULT_OK ){
            if(requestCode == RECORD_SEACH_REQUEST ){
                if(data != null && data.getExtras() != null){
                    Bundle bundle = data.getExtras();
                    startDate = bundle.getString("startDate");
                    endDate = bundle.getString("endDate");
                    money =  bundle.getString("money");
                    choosedState = bundle.getString("choosedState");
                    // A new filter always restarts at page 1, because earlier page numbers may not
                    // exist in the new result.
                    loadData(startDate,endDate,money,choosedState,1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == imgRight){
            // Current filters are passed in so the search screen can show them prefilled.
            Intent intent = new Intent(BalanceAddRecordListActivity.this,BalanceAddRecordSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("money",money);
            bundle.putString("startDate",startDate);
            bundle.putString("endDate",endDate);
            bundle.putString("choosedState",choosedState);
            intent.putExtras(bundle);
            startActivityForResult(intent,RECORD_SEACH_REQUEST);
        }
    }
}
