/*
 * Fetches the list of brands that can join achievement confirmation and hands it to the query
 * activity. The loading view runs for the whole request. On a reply with state "1", the brand
 * names are pulled into a list and passed to the activity together with the full bean. Otherwise
 * the server message is shown as a toast, and a network failure shows a fixed toast.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytJoinAchievementEnsureQueryActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.BrandListBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytJoinAchievementBrandListBean;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  获取加入认定品牌列表
 */
public class YytJoinAchievementBrandListLogic extends BaseNetLogic {

    private YytJoinAchievementEnsureQueryActivity activity;

    public YytJoinAchievementBrandListLogic(Context context) {
        super(context);
        // The context must be a YytJoinAchievementEnsureQueryActivity, since setBrandListData is
        // called on it.
        activity = (YytJoinAchievementEnsureQueryActivity)context;
        setUrl(R.string.pay_base_url,R.string.pay_yyt_join_achievement_brand_list_url);
        setBeanClass(YytJoinAchievementBrandListBean.class);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();

    }

    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();

        if(object != null && object instanceof YytJoinAchievementBrandListBean){
            YytJoinAchievementBrandListBean bean = (YytJoinAchievementBrandListBean)object;
            if("1".equals(bean.getState())){

                // The names list and the bean are both passed on, so the activity can show the
                // names and still reach the matching BrandListBean entries.
                List<String> brandName = handleBrandName(bean);
                activity.setBrandListData(brandName,bean);

            }else{
                TipsTool.showToastTips(activity,bean.getMessage());
            }
        }

    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();

        TipsTool.showToastTips(activity,"网络异常");
    }

    /**
     * Returns null, not an empty list, when bean.list is null or empty, so setBrandListData must
     * handle null. Otherwise it returns the names in list order, and a null brandName is added as
     * is.
     */
    private List<String> handleBrandName(YytJoinAchievementBrandListBean bean){
        List<String> brandName = null;
        if(bean.list != null && !bean.list.isEmpty()){
            brandName = new ArrayList<>();

            for(int i = 0;i<bean.list.size();i++){
                BrandListBean listBean = bean.list.get(i);
                brandName.add(listBean.brandName);
            }

        }
        return brandName;
    }

}
