/*
 * Lets the user pick a brand, or a model within an already chosen brand, by typing a filter over a
 * list fetched from the server, and returns the pick to the caller. initData decides the mode from
 * the launching intent before initViews sets the title and hint. loadData then requests the brand
 * list, and setBrandListData turns it into the names held in tempList. Each change to the text
 * filters tempList into searchList and rebuilds the adapter over totalList, which item clicks also
 * index into. A click finishes the screen with result code 1 and the brand name, or with code 2
 * and the model name.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.VersionsListBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytJoinAchievementBrandListBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.YytJoinAchievementBrandListLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择品牌/机型
 */
public class YytJoinAchievementEnsureQueryActivity extends BaseActivity {
    /**
     * Brand mode is the default when the intent carries neither extra.
     */
    private boolean isBrand = true;
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;
    @ViewInject(id = R.id.brand_search_et_input)
    private EditText etSearchContent;
    @ViewInject(id = R.id.iv_search_delete, click = "onClick")
    private ImageView ivSearchDelete;
    private YytJoinAchievementSearchAdapter adapter;
    private ListView listView;

    /**
     * Always equals the size of searchList after searchByKey; zero switches the screen to the
     * no-result text.
     */
    private int number = 0;// 搜索到的条目数

    /**
     * Backing list handed to the adapter. Clicked positions are read from it, so it always matches
     * what the list shows.
     */
    private List<String> totalList = new ArrayList<>();

    @ViewInject(id = R.id.yyt_join_search_no_result)
    private TextView tvNoResult;
    private LoginPayBean payBean;
    /**
     * Full set of names for the current mode; filtering reads it but never changes it.
     */
    private List<String> tempList = new ArrayList<>();
    /**
     * Matches for the current text, refilled on each change to the text.
     */
    private List<String> searchList = new ArrayList<>();
    private List<String> showList = new ArrayList<>();
    private String selectedBrandName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_yyt_join_achievement_ensure_qurey);

        payBean = MyApplication.getLoginPayBean();
        initData();
        initViews();

        loadData();

    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", payBean.userId);
        YytJoinAchievementBrandListLogic logic = new YytJoinAchievementBrandListLogic(this);
        logic.execLogic(params);
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("from_brand") != null) {
                isBrand = true;
            }
            // If both extras are present, this check runs last, so model mode wins.
            if (getIntent().getExtras().get("from_version") != null) {
                isBrand = false;
                selectedBrandName =  getIntent().getStringExtra("select_brand_name");
            }
        }
    }

    private void initViews() {
        if (isBrand) {
            setTitle("选择品牌");
            etSearchContent.setHint("品牌");
        } else {
            setTitle("选择机型");
            etSearchContent.setHint("机型");
        }
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty query filters the names and shows the matches. When nothing matches,
                // the list is hidden, and since searchList is then empty, showSearchList leaves
                // the previous adapter in place.
                if (!TextUtils.isEmpty(s)) {
                    searchByKey(s);
                    if (number == 0) {
                        showNoResult();
                        if (isBrand) {
                            tvNoResult.setText("暂无此品牌");
                        } else {
                            tvNoResult.setText("暂无此机型");
                        }
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        tvNoResult.setVisibility(View.GONE);
                    }
                    showSearchList(searchList, s + "");
                } else {
                    // Clearing the text hides the list and shows the prompt rather than the full
                    // list.
                    showNoResult();
                    if (isBrand) {
                        tvNoResult.setText("请搜索选择品牌");
                    } else {
                        tvNoResult.setText("请搜索选择机型");
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView = (ListView) findViewById(R.id.yyt_join_achievement_list);


    }

    private void showNoResult() {
        listView.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.VISIBLE);
    }

    private void showSearchList(List<String> searchBrandList, String s) {
        // A null or empty list changes nothing. Otherwise totalList is refilled and a fresh
        // adapter is built with the typed text s, which is null for the unfiltered list.
        if (searchBrandList != null && !searchBrandList.isEmpty()) {
            totalList.clear();
            totalList.addAll(searchBrandList);
            adapter = new YytJoinAchievementSearchAdapter(this, totalList, s);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isBrand) {
                        setResultByBrandName(position);
                    } else {
                        setResultByVersionName(position);
                    }
                }
            });

        }
    }

    /**
     * The clicked position indexes totalList, so the name returned is the one shown. Code 2 marks
     * a model pick and code 1 marks a brand pick.
     */
    private void setResultByVersionName(int position) {
        Intent intent = new Intent();
        intent.putExtra("selectVersionName", totalList.get(position));
        setResult(2, intent);
        finish();
    }

    private void setResultByBrandName(int position) {
        Intent intent = new Intent();
        intent.putExtra("selectBrandName", totalList.get(position));
        setResult(1, intent);
        finish();
    }

    /**
     * Linear scan of tempList that keeps the original order; for example, the key "ab" keeps both
     * "AB1" and "xab".
     */
    private List<String> searchByKey(CharSequence key) {
        int i;
        searchList.clear();
        number = 0;
        for (i = 0; i < tempList.size(); i++) {
            if (containsIgnoreCase(tempList.get(i), String.valueOf(key))) {
                number++;
                searchList.add(tempList.get(i));
            }
        }
        return searchList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v==tvLeft){
            finish();
        }else if (v == ivSearchDelete) {
            etSearchContent.setText("");
            showNoResult();
            if (isBrand) {
                tvNoResult.setText("请搜索选择品牌");
            } else {
                tvNoResult.setText("请搜索选择机型");
            }
        }
    }

    /**
     * In brand mode the given names are used as they are. In model mode the brand entries are
     * scanned for the one whose brandName equals the chosen brand, and the names of its versions
     * are used. If several entries match, the last one wins because each match replaces the list;
     * with no match the model list is empty.
     */
    public void setBrandListData(List<String> brandName, YytJoinAchievementBrandListBean bean) {

        if (isBrand) {
            if (brandName != null) {
                searchFromBrand(brandName);
            }
        } else {
            List<VersionsListBean> versionsListBeen =null;
            int i;
            for (i = 0; i <bean.list.size() ; i++) {
                if(selectedBrandName.equals(bean.list.get(i).brandName)){
                   versionsListBeen = new ArrayList<>();
                    versionsListBeen.addAll(bean.list.get(i).versions);
                }
            }
            List<String> versionName = new ArrayList<>();
            if (versionsListBeen != null) {
                for (i = 0; i <versionsListBeen.size() ; i++) {
                    versionName.add(versionsListBeen.get(i).versionName);
                }
            }
            searchFromBrand(versionName);
        }

    }

    /**
     * tempList is replaced only when the new list has entries, so an empty result keeps the
     * earlier names for filtering. All names are then shown without a search key.
     */
    private void searchFromBrand(List<String> brandName) {
        showList.clear();
        showList.addAll(brandName);
        if (showList != null && showList.size() > 0) {
            tempList.clear();
            tempList.addAll(showList);
        }
        showSearchList(tempList, null);
    }


    /**
     * Looks for key anywhere inside input; with quoting, the key "a.b" matches "A.B2" but not
     * "axb".
     */
    public boolean containsIgnoreCase(String input, String key){
        // Search text is matched literally, ignoring case
        Pattern p = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE );
        Matcher m = p.matcher(input);
        return m.find();
    }
}
