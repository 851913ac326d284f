/*
 * Lists pending employees from EmployeeInfoNewFactoryBean entries, each row offering agree and
 * reject actions that post a status change. getView fills a new or recycled row from the bean's
 * public fields. Agree calls httpRequest with status 1 directly. Reject shows a confirmation
 * dialog whose left button calls httpRequest with status 4. httpRequest sends userId and status
 * through EmployeeDisposeFactoryRequest and passes the reply to the hosting activity's callBack.
 */
package com.galravex.jn.pay.immediately.employee.manage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.employee.manage.activity.EmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoNewFactoryBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeDisposeFactoryRequest;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 员工认证
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class AuthstrEmployeeFactoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<EmployeeInfoNewFactoryBean> data;
    // Held as the concrete activity so replies can be forwarded to its callBack; passing any other
    // Context makes the constructor's cast throw ClassCastException.
    private EmployeeInfoManageActivity context;

    public AuthstrEmployeeFactoryAdapter(Context context,
                                         List<EmployeeInfoNewFactoryBean> data) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is used as is, not copied, so the adapter shows whatever that list
        // holds when rows are bound.
        this.data = data;
        this.context = (EmployeeInfoManageActivity) context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final EmployeeInfoNewFactoryBean bean = data.get(position);
        // Without a recycled row the layout is inflated and its views cached in a ViewHolder tag;
        // a reused row returns its holder through getTag, so the lookups run once per row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_employee_info, null);
            holder.tvUserName = (TextView) convertView
                    .findViewById(R.id.account_name_tv);
            holder.tvRealName = (TextView) convertView
                    .findViewById(R.id.user_name_tv);
            holder.tvPhoneNumber = (TextView) convertView
                    .findViewById(R.id.phone_number_tv);
            holder.btReject = (Button) convertView.findViewById(R.id.left_btn);
            holder.btAgree = (Button) convertView.findViewById(R.id.rignt_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Everything is set again on each bind because a recycled row would otherwise keep the
        // listeners built for a different bean.
        holder.btAgree.setText(context.getResources().getString(R.string.pay_agree));
        holder.btAgree.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
        holder.btAgree.setTextColor(context.getResources().getColor(R.color.pay_green_item_btn));
        holder.btReject.setText(context.getResources().getString(R.string.pay_reject));
        holder.btReject.setBackgroundResource(R.drawable.selecter_employee_manage_red_btn);
        holder.btReject.setTextColor(context.getResources().getColor(R.color.pay_red_item_btn));
        holder.btAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Agree sends status 1 immediately, with no dialog.
                httpRequest(bean, 1);
            }
        });
        holder.btReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlertDenyDialog(bean);
            }
        });
        // Values come straight from the bean's public fields rather than getters; the view ids are
        // the same ones the other adapters fill from the shared item_employee_info layout.
        holder.tvUserName.setText(bean.userName);
        holder.tvRealName.setText(bean.realName);
        holder.tvPhoneNumber.setText(bean.phone);
        return convertView;
    }

    /**
     * 弹出提示框
     *
     * @param bean
     */
    protected void showAlertDenyDialog(EmployeeInfoNewFactoryBean bean) {
        PublicDialog dialog = new PublicDialog(context);
        // The prompt names the employee by realName so the user can see whom the reject affects.
        dialog.setContent("是否拒绝此店员:" + bean.realName + "?");
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmed reject sends status 4 here, whereas AuthstrEmployeeAdapter sends 6
                // through a different request class.
                httpRequest(bean, 4);
            }
        });
        dialog.showDialog();
    }

    /**
     * 请求网络
     *
     * @param bean
     * @param state
     */
    protected void httpRequest(EmployeeInfoNewFactoryBean bean, int state) {
        // A new request is created per tap; its code and message go unchanged to the activity's
        // callBack.
        new EmployeeDisposeFactoryRequest(context, new EmployeeDisposeFactoryRequest.CallBack() {

            @Override
            public void callBack(String code, String msg) {
                context.callBack(code, msg);
            }
        }).execLogic(new HashMap<String, String>() {
            /**
             * 网络请求所需参数
             */
            private static final long serialVersionUID = 1L;

            {
                // Only two entries are sent, userId and status as text, for example "4" after a
                // confirmed reject; no org id is included, unlike the EmployeeInfoBean adapters.
                put("userId", bean.userId);
                put("status", state + "");
            }
        });
    }

    // One holder per inflated row, stored as its tag; static so it holds no adapter reference.
    static class ViewHolder {
        TextView tvUserName;
        TextView tvRealName;
        TextView tvPhoneNumber;
        Button btAgree;
        Button btReject;
    }
}
