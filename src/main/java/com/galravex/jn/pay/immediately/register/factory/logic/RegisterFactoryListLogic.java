/*
 * Fetches one level of choices for the registration form and hands them to a picker on
 * RegisterFactoryDataActivity. The constructor picks the endpoint and response bean by type: 3
 * uses the manager list URL and RegisterManagerBean, any other value the factory list URL and
 * RegisterFactoryBean. On success the list is split into two arrays, names and ids, kept index for
 * index, which go to showFactoryDialog with a title and target text view chosen by type. The
 * context must be that activity, because it is cast and its loading view and text views are used
 * directly.
 */
package com.galravex.jn.pay.immediately.register.factory.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactoryDataActivity;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterFactoryBean;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterFactoryListBean;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterManagerBean;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterManagerListBean;
import com.galravex.jnkcxt.R;

/**
 * 工厂编码获取 Logic
 */

public class RegisterFactoryListLogic extends BaseNetLogic {

    private RegisterFactoryDataActivity activity;
    private int type;

    /**
     * type selects the target: 0 factory, 1 agent, 2 city, 3 supervisor; 0 to 2 share one URL and
     * bean class.
     */
    public RegisterFactoryListLogic(Context context, int type) {
        super(context);
        this.activity = (RegisterFactoryDataActivity) context;
        this.type = type;
        if(type == 3){
            setUrl(R.string.pay_base_url, R.string.pay_register_manager_list_url);
            setBeanClass(RegisterManagerBean.class);
        }else {
            setUrl(R.string.pay_base_url, R.string.pay_register_factory_list_url);
            setBeanClass(RegisterFactoryBean.class);
        }
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        if (object != null && object instanceof BaseBean) {
            activity.mLoadView.stopLoad();
            if (type == 3) {
                RegisterManagerBean bean = (RegisterManagerBean) object;
                String[] res = getManagerData(bean);
                String[] id = getManagerId(bean);
                // Both arrays are null together when the list is null or empty; a single blank
                // entry is passed instead so the picker still opens.
                if(res != null && id != null){
                    activity.showFactoryDialog("请选择督导",activity.tvGuider,res,id);
                }else {
                    String[] res1 = {""};
                    String[] id1= {""};
                    activity.showFactoryDialog("请选择督导", activity.tvGuider,res1,id1);
                }
            } else {
                RegisterFactoryBean bean = (RegisterFactoryBean) object;
                String[] res  = getData(bean);
                String[] id = getId(bean);
                if(res == null || id == null){
                    // An empty or missing list still opens that level's picker, with one blank entry.
                    res = new String[]{""};
                    id = new String[]{""};
                }
                // A type outside 0 to 3 is parsed here but opens no dialog.
                if(type == 0){
                    activity.showFactoryDialog("请选择厂家",activity.tvFactory,res,id);
                }else if(type == 1){
                    activity.showFactoryDialog("请选择代理商",activity.tvAgent,res,id);
                }else if(type == 2){
                    activity.showFactoryDialog("请选择地市",activity.tvCity,res,id);
                }
            }
        }
    }
    /**
     * Returns null for a null bean or a null or empty list; otherwise one id per supervisor in
     * list order. With two supervisors, id[1] belongs to the name getManagerData puts at res[1],
     * so a picked index maps straight to its id.
     */
    public String[] getManagerId(RegisterManagerBean bean){
        String[] id = null;
        if(bean != null && bean.superviseList != null && !bean.superviseList.isEmpty()){
            int size = bean.superviseList.size();
            id = new String[size];
            for(int i=0;i < bean.superviseList.size();i++){
                RegisterManagerListBean listBean = bean.superviseList.get(i);
                id[i] = listBean.superviseId;
            }
        }
        return id;
    }
    public String[] getManagerData(RegisterManagerBean bean){
        String[] res = null;
        if(bean != null && bean.superviseList != null && !bean.superviseList.isEmpty()){
            int size = bean.superviseList.size();
            res = new String[size];
            for(int i=0;i < bean.superviseList.size();i++){
                RegisterManagerListBean listBean = bean.superviseList.get(i);
                res[i] = listBean.superviseName;
            }
        }
        return res;
    }
    /**
     * Same shape as getManagerId, reading groupId from dictlist; its order must match getData for
     * the index pairing to hold.
     */
    public String[] getId(RegisterFactoryBean bean){
        String[] id = null;
        if(bean != null && bean.dictlist != null && !bean.dictlist.isEmpty()){
            int size = bean.dictlist.size();
            id = new String[size];
            for(int i=0;i < bean.dictlist.size();i++){
                RegisterFactoryListBean listBean = bean.dictlist.get(i);
                id[i] = listBean.groupId;
            }
        }
        return id;
    }
    /**
     * Returns null in the same cases as getId, otherwise the groupName labels in list order.
     */
    public String[] getData(RegisterFactoryBean bean){
        String[] res = null;
        if(bean != null && bean.dictlist != null && !bean.dictlist.isEmpty()){
            int size = bean.dictlist.size();
            res = new String[size];
            for(int i=0;i < bean.dictlist.size();i++){
                RegisterFactoryListBean listBean = bean.dictlist.get(i);
                res[i] = listBean.groupName;
            }
        }
        return res;
    }
    @Override
    public void onLogicFailure(String msg) {
        // Failure stops the loading view and shows a fixed network message rather than the msg
        // passed in.
        activity.mLoadView.stopLoad();
        TipsTool.showToastTips(activity,"网络异常");
    }
}
