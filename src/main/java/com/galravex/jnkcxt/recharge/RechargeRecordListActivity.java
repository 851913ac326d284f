/*
 * Shows the user's top-up records as a paged table and keeps the current filters and page numbers
 * between requests. Every load goes through loadData with the stored filters, and
 * RechargeRecordLogic fills the table and calls setPageInfo with the page numbers from the reply.
 * The search icon opens a search screen seeded with the current filters, and its OK result
 * replaces them and reloads page 1. Tapping a record row opens the reversal screen for that
 * record, and an OK result from it also reloads page 1.
 */
package com.galravex.jnkcxt.recharge;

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
import com.galravex.jnkcxt.recharge.bean.RechargeRecordBean;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.HashMap;

/**
 * 充值记录
 */
public class RechargeRecordListActivity extends TableActivity {

    /**
     * Request codes that tell onActivityResult which screen has returned.
     */
    private static final int RECORD_SEACH_REQUEST = 1;
    private static final int RECHARGE_REVERSED_REQUEST = 2;

    @ViewInject(id = R.id.tv_public_title)
    private TextView tvTitle;
    @ViewInject(id = R.id.iv_public_title_right,click = "onClick")
    private ImageView imgRight;
    /**
     * Shows paging as "current/total", for example "2/5".
     */
    private EditText etTotalCurrentPage;

    /**
     * 查询参数
     */
    private String startDate = "";
    private String endDate = "";

    private String startValue = "";
    private String endValue = "";

    private String searchPhone = "";
    private String choosedState = "";
    /**
     * 页码
     */
    public int currentPage = 0;
    public int totalPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData(startDate , endDate , startValue , endValue , searchPhone ,choosedState ,"1");
    }

    private void initView(){
        tvTitle.setText(R.string.recharge_record_title);
        imgRight.setImageResource(R.drawable.icon_search_white);
        imgRight.setVisibility(View.VISIBLE);
        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);
    }

    private void loadData(String dateFrom,
                          String dateEnd,
                          String chargeFrom,
                          String chargeEnd,
                          String phone,
                          String type,
                          String currentPage){
        HashMap<String,String> params = new HashMap<>();
        params.put("con.accessToken", MyApplication.getLoginBean().accessToken);
        params.put("con.dateFrom",dateFrom);
        params.put("con.dateTo",dateEnd);
        params.put("con.chargeFrom",chargeFrom);
        params.put("con.chargeTo",chargeEnd);
        params.put("con.phone",phone);
        params.put("con.type",type);
        // The page number travels as a string, for example "1".
        params.put("con.currPage",""+ currentPage);
        RechargeRecordLogic logic = new RechargeRecordLogic(this);
        logic.execLogic(params);
    }
    public void setPageInfo(int totalPage , int currentPage){
        this.totalPage = totalPage;
        this.currentPage = currentPage ;
        etTotalCurrentPage.setText(currentPage + "/" + totalPage);
    }
    @Override
    public void drillTable(TableRow tableRow, int row, int column) {
        super.drillTable(tableRow, row, column);
        // Only a row carrying a RechargeRecordBean opens the reversal screen, which receives the
        // record's ID.
        if(tableRow.object != null
                && tableRow.object instanceof RechargeRecordBean){
            RechargeRecordBean bean = (RechargeRecordBean) tableRow.object;
            Intent intent = new Intent(this,RechargeReversedActivity.class);
            intent.putExtra("recharge_id",bean.ID);
            startActivityForResult(intent,RECHARGE_REVERSED_REQUEST);
        }
    }

    @Override
    public void upPage() {
        // Requests currentPage - 1, so page 3 loads "2"; on page 1 only a toast is shown.
        if(currentPage == 1){
            TipsTool.showToastTips(this,"目前已经是第一页");
        }else{
            loadData(startDate , endDate , startValue , endValue , searchPhone ,choosedState ,""+ (currentPage-1));
        }

    }

    @Override
    public void nextPage() {
        // On the last page only a toast is shown; otherwise currentPage + 1 is requested.
        if(totalPage == currentPage){
            TipsTool.showToastTips(this,"目前已经是最后一页");
        }else{
            loadData(startDate , endDate , startValue , endValue , searchPhone ,choosedState ,""+ (currentPage + 1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the filters and the table unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == RECORD_SEACH_REQUEST){
                if(data != null && data.getExtras() != null){
                    Bundle bundle = data.getExtras();
                    // A key missing from the returned bundle sets that filter to null.
                    startDate = bundle.getString("startDate");
                    endDate = bundle.getString("endDate");
                    startValue = bundle.getString("startValue");
                    endValue = bundle.getString("endValue");
                    searchPhone = bundle.getString("searchPhone");
                    choosedState = bundle.getString("choosedState");
                    loadData(startDate , endDate , startValue , endValue , searchPhone ,choosedState ,"1");
                }
            }else if(requestCode == RECHARGE_REVERSED_REQUEST){
                // After the reversal screen returns OK, page 1 is reloaded with the same filters.
                loadData(startDate , endDate , startValue , endValue , searchPhone ,choosedState ,"1");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == imgRight ){
            Intent intent = new Intent(this,RechargeRecordSearchActivity.class);
            Bundle bundle = new Bundle();
            // The current filters go out under the same keys that onActivityResult reads back.
            bundle.putString("startValue" , startValue);
            bundle.putString("endValue" , endValue);
            bundle.putString("searchPhone" , searchPhone);
            bundle.putString("startDate" , startDate);
            bundle.putString("endDate" , endDate);
            bundle.putString("choosedState" , choosedState);
            intent.putExtras(bundle);
            startActivityForResult(intent ,RECORD_SEACH_REQUEST);
        }
    }
}
