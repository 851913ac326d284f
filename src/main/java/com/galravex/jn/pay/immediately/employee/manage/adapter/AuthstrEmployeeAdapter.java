/*
 * Lists employees awaiting approval, one row per bean, each with an agree button and a reject
 * button that send a status change for that employee. getView binds a new or recycled row to the
 * bean at the position. Agree calls httpRequest with status 1 straight away. Reject first opens a
 * dialog, and the dialog's left button calls httpRequest with status 6. httpRequest sends the
 * parameter map through EmployeeCheckRequest, and the result goes back to the hosting activity's
 * callBack, so the activity and the list must outlive the adapter.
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
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeCheckRequest;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 员工认证
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class AuthstrEmployeeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<EmployeeInfoBean> data;
    // Typed as the concrete activity because request results are forwarded to its callBack method;
    // the constructor cast throws ClassCastException for any other Context.
    private EmployeeInfoManageActivity context;

    public AuthstrEmployeeAdapter(Context context, List<EmployeeInfoBean> data) {
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is held by reference, not copied, so rows reflect later edits to that
        // same list.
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
        // The position doubles as the id, so an id follows the slot, not the employee, when items
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final EmployeeInfoBean bean = data.get(position);
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are cached in a ViewHolder stored as the row's tag; later calls read the
        // holder back and skip the lookups.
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

        // Text, colors and listeners are reapplied on every call because a recycled row still
        // carries the listeners and bean captured for the position it showed before.
        holder.btAgree.setText(context.getResources().getString(R.string.pay_agree));
        holder.btAgree.setBackgroundResource(R.drawable.selecter_employee_manage_green_btn);
        holder.btAgree.setTextColor(context.getResources().getColor(R.color.pay_green_item_btn));
        holder.btReject.setText(context.getResources().getString(R.string.pay_reject));
        holder.btReject.setBackgroundResource(R.drawable.selecter_employee_manage_red_btn);
        holder.btReject.setTextColor(context.getResources().getColor(R.color.pay_red_item_btn));
        holder.btAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Agree needs no confirmation and sends status 1 for this row's bean.
                httpRequest(bean, 1);
            }
        });
        holder.btReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reject is routed through a confirmation dialog instead of sending a request at
                // once.
                showAlertDenyDialog(bean);
            }
        });
        holder.tvUserName.setText(bean.getLoginNo());
        holder.tvRealName.setText(bean.getName());
        holder.tvPhoneNumber.setText(bean.getPhoneNo());
        return convertView;
    }

    /**
     * 弹出提示框
     *
     * @param bean
     */
    protected void showAlertDenyDialog(EmployeeInfoBean bean) {
        PublicDialog dialog = new PublicDialog(context);
        dialog.setContent("是否拒绝此店员:" + bean.getName() + "?");
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the left button gets a listener here, and it sends status 6 for the same
                // bean named in the dialog text.
                httpRequest(bean, 6);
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
    protected void httpRequest(EmployeeInfoBean bean, int state) {
        // Each call builds a fresh request object; the code and message it reports are handed
        // unchanged to the activity, which decides how to react.
        new EmployeeCheckRequest(context, new EmployeeCheckRequest.CallBack() {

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
                // The map holds three string entries; state becomes text by concatenation, so an
                // agree sends "1" and a confirmed reject sends "6".
                put("userId", bean.getUserId());
                put("userOrgId", bean.userOrgId);
                put("status", state + "");
            }
        });
    }

    // Static so a holder keeps no reference to the adapter; exactly one is created per inflated
    // row and kept as that row's tag.
    static class ViewHolder {
        TextView tvUserName;
        TextView tvRealName;
        TextView tvPhoneNumber;
        Button btAgree;
        Button btReject;
    }
}
