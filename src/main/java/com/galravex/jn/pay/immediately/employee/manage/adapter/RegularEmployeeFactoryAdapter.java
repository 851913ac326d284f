/*
 * Lists employees from EmployeeInfoFactoryBean entries with a status-driven left button and a
 * right unbind button. For status 3 the left button shows pay_recover in green and sends status 1.
 * For status 1 it shows pay_pause in orange and sends status 3. Unbind goes through a confirmation
 * dialog whose left button sends status 4. httpRequest sends userId and the new status through
 * EmployeeCheckFactoryRequest, and the reply goes to the hosting activity's callBack.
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
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoFactoryBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeCheckFactoryRequest;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 正式员工
 */
public class RegularEmployeeFactoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<EmployeeInfoFactoryBean> data;
    /**
     * Concrete activity type so replies reach its callBack; the constructor cast fails with
     * ClassCastException for other contexts.
     */
    private EmployeeInfoManageActivity context;

    public RegularEmployeeFactoryAdapter(Context context,
                                         List<EmployeeInfoFactoryBean> data) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so later changes to it appear the next time rows are
        // bound.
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
        // Ids are positions and so shift when the list changes.
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final EmployeeInfoFactoryBean bean = data.get(position);
        // The layout is inflated only when no recycled view is given, and its views are cached in
        // the ViewHolder tag so reuse skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_employee_info, null);
            holder.tvUserName = (TextView) convertView
                    .findViewById(R.id.account_name_tv);
            holder.tvRealName = (TextView) convertView
                    .findViewById(R.id.user_name_tv);
            holder.tvPhoneNumber = (TextView) convertView
                    .findViewById(R.id.phone_number_tv);
            holder.btPause = (Button) convertView.findViewById(R.id.left_btn);
            holder.btUnbind = (Button) convertView.findViewById(R.id.rignt_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The status is converted with Integer.valueOf and unboxed for the == test, so this
        // comparison needs a non-null numeric status. A status of 3 selects recover and sends 1; a
        // status of 1 selects pause and sends 3.
        if (Integer.valueOf(bean.status) == 3) {
            holder.btPause.setText(context.getResources().getString(R.string.pay_recover));
            holder.btPause.setTextColor(context.getResources().getColor(R.color.pay_green_item_btn));
            holder.btPause.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
            holder.btPause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    httpRequest(bean, 1);
                }
            });
        } else if (Integer.valueOf(bean.status) == 1) {
            holder.btPause.setText(context.getResources().getString(R.string.pay_pause));
            holder.btPause.setTextColor(context.getResources().getColor(R.color.pay_orange_item_btn));
            holder.btPause.setBackgroundResource(R.drawable.selecter_employee_manage_orange_btn);
            holder.btPause.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    httpRequest(bean, 3);
                }
            });
        }
        // Unbind is wired for every status and always asks for confirmation first.
        holder.btUnbind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlertDialog(bean);
            }
        });
        // Fields are read directly from the bean and fill the same view ids used by the other
        // adapters.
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
    protected void showAlertDialog(EmployeeInfoFactoryBean bean) {
        PublicDialog dialog = new PublicDialog(context);
        // The prompt warns that unbinding cannot be undone, so only this action is confirmed.
        dialog.setContent("本操作为不可逆操作,您确定要解除绑定吗?");
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmed unbind sends status 4.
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
    protected void httpRequest(EmployeeInfoFactoryBean bean, int state) {
        // Each tap creates a new request; its code and message are forwarded unchanged to the
        // activity.
        new EmployeeCheckFactoryRequest(context, new EmployeeCheckFactoryRequest.CallBack() {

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
                // Only userId and status are sent, with no org id; state is turned into text, so a
                // pause sends "3".
                put("userId", bean.userId);
                put("status", state + "");
            }
        });
    }

    /**
     * One static holder per inflated row, kept as its tag; btPause and btUnbind are the layout's
     * left and right buttons.
     */
    static class ViewHolder {
        TextView tvUserName;
        TextView tvRealName;
        TextView tvPhoneNumber;
        Button btPause;
        Button btUnbind;
    }
}
