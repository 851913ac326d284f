/*
 * Shows the individual allocation entries of one group as list rows and lets the user edit each
 * entry's total fee and remark in a pop-up dialog. Fee edits are written into the shared entry
 * list, and then `verticalViewAdapter.setUpFee` is called with that list and this group's row
 * index, so the owning group row recomputes its totals from the same objects. Remark edits only
 * refresh these rows. Both dialogs focus their input field and open the soft keyboard after a
 * short delay.
 */
package com.galravex.jn.pay.immediately.incentive.manage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.incentive.manage.bean.SecondaryAllocationAllotsBean;
import com.galravex.jnkcxt.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HorizontalViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Entries are changed in place, and this same list object is handed back to the group adapter,
	 * so the group's totals are summed from these edited values.
	 */
	private List<SecondaryAllocationAllotsBean> allotsList;
	/**
	 * The owning group adapter and this group's row index in it are always passed together to
	 * `setUpFee` after a fee change.
	 */
	private VerticalViewAdapter verticalViewAdapter;
	private int verticalPosition;

	public HorizontalViewAdapter(Context context, List<SecondaryAllocationAllotsBean> allotsList, VerticalViewAdapter verticalViewAdapter, int position) {
		this.context = context;
		this.allotsList = allotsList;
		this.verticalViewAdapter = verticalViewAdapter;
		this.verticalPosition = position;
	}

	@Override
	public int getCount() {
		return allotsList.size();
	}

	@Override
	public Object getItem(int position) {
		return allotsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are recycled: the holder's view lookups are done only when a view is first
		// inflated, and are reused through the view's tag afterwards.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_item_secondary_allocation_horizontal, null);
			holder.tvDealDate = (TextView) convertView.findViewById(R.id.yyt_allots_deal_date_tv);
			holder.tvName = (TextView) convertView.findViewById(R.id.yyt_allots_develop_staff_name_tv);
			holder.tvContactNumber = (TextView) convertView.findViewById(R.id.yyt_allots_contact_number_tv);
			holder.tvAllotFee = (TextView) convertView.findViewById(R.id.yyt_allots_allot_fee_tv);
			holder.tvTotalFee = (TextView) convertView.findViewById(R.id.yyt_allots_total_fee_tv);
			holder.tvRemark = (TextView) convertView.findViewById(R.id.yyt_allots_remark_tv);
			holder.tvEditName = (TextView) convertView.findViewById(R.id.yyt_allots_edit_name_tv);
			holder.tvEditTime = (TextView) convertView.findViewById(R.id.yyt_allots_edit_time_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvDealDate.setText(allotsList.get(position).dealDate+"");
		holder.tvName.setText(allotsList.get(position).developStaffName);
		holder.tvContactNumber.setText(allotsList.get(position).contactNumber);
		holder.tvAllotFee.setText(allotsList.get(position).allotFee+"");
		holder.tvTotalFee.setText(allotsList.get(position).totalFee+"");
		holder.tvRemark.setText(allotsList.get(position).remark);
		holder.tvEditName.setText(allotsList.get(position).editName);
		holder.tvEditTime.setText(allotsList.get(position).editTime);

		// Listeners are set again on every bind because a recycled view would otherwise keep the
		// handler, and the captured position, of the row it was first made for.
		holder.tvTotalFee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(context).inflate(R.layout.pay_yyt_secondary_allot_edit, null);
				// The dialog uses the transparent theme and shows the custom edit layout as its
				// whole content.
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
				builder.setView(view);
				final AlertDialog dialog = builder.create();
				dialog.show();
				final EditText etInput = (EditText) view.findViewById(R.id.dialog_content_et);
				showSoftInput(etInput);
				view.findViewById(R.id.public_dialog_left_bt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Three cases follow: empty input stores 0, input containing a dot is
						// checked for decimal places, and any other input is parsed as a whole
						// amount.
						if(!etInput.getText().toString().equals("")){
							if(etInput.getText().toString().trim().contains(".")){
								// A lone "." is compared before trimming; it stores 0, refreshes
								// the group, and closes the dialog before the shared dismiss below
								// is reached.
								if(etInput.getText().toString().equals(".")){
									allotsList.get(position).setTotalFee(0f);
									notifyDataSetChanged();
									verticalViewAdapter.setUpFee(allotsList,verticalPosition);
									dialog.dismiss();
									return;
								}
								// at most two decimal places are accepted
								if(etInput.getText().toString().trim().split("\\.", -1)[1].length()>2){
									TipsTool.showToastTips(context,"请输入规范的金额");
									dialog.dismiss();
								}else{
									// For example, "12.5" splits into "12" and "5" and is stored
									// as 12.5. "5." splits into "5" and "", because the -1 limit
									// keeps the trailing empty part, so index 1 exists and 5.0 is
									// stored.
									allotsList.get(position).setTotalFee(Float.parseFloat(etInput.getText().toString().trim()));
									notifyDataSetChanged();
									verticalViewAdapter.setUpFee(allotsList,verticalPosition);
								}
							}else{
								// A value without a dot, such as "300", is parsed directly and has
								// no decimal-place check.
								allotsList.get(position).setTotalFee(Float.parseFloat(etInput.getText().toString().trim()));
								notifyDataSetChanged();
								verticalViewAdapter.setUpFee(allotsList,verticalPosition);
							}
						}else{
							// Clearing the field sets the fee to zero, and the group totals are
							// still recomputed.
							allotsList.get(position).setTotalFee(0f);
							notifyDataSetChanged();
							verticalViewAdapter.setUpFee(allotsList,verticalPosition);
						}
						dialog.dismiss();

					}
				});
				// Cancel closes the dialog without touching the entry or the group totals.
				view.findViewById(R.id.public_dialog_right_bt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		// The remark dialog reuses the fee dialog's layout, replacing its title and switching the
		// field to plain text input.
		holder.tvRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(context).inflate(R.layout.pay_yyt_secondary_allot_edit, null);
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent));
				builder.setView(view);
				final AlertDialog dialog = builder.create();
				dialog.show();
				final EditText etInput = (EditText) view.findViewById(R.id.dialog_content_et);
				final TextView tvTitle = (TextView)view.findViewById(R.id.public_dialog_title);
				tvTitle.setText("请输入二次分配调整原因");
				etInput.setInputType(InputType.TYPE_CLASS_TEXT);
				showSoftInput(etInput);
				view.findViewById(R.id.public_dialog_left_bt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(!etInput.getText().toString().equals("")){
							// Length is counted before trimming. Input over 50 characters only
							// shows a toast and keeps the old remark, and the dialog closes in
							// every branch.
							if(etInput.getText().toString().length()>50){
								TipsTool.showToastTips(context, "输入的字数不超过50字");
							}else{
								allotsList.get(position).setRemark(etInput.getText().toString().trim());
								notifyDataSetChanged();
							}
						}else{
							// An empty field stores an empty string rather than null.
							allotsList.get(position).setRemark("");
							notifyDataSetChanged();
						}
						dialog.dismiss();
					}
				});
				view.findViewById(R.id.public_dialog_right_bt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		return convertView;
	}

	/**
	 * Caches the eight text views of one inflated row so rebinding skips the `findViewById`
	 * lookups.
	 */
	static class ViewHolder{
		public TextView tvDealDate;
		public TextView tvName;
		public TextView tvContactNumber;
		public TextView tvAllotFee;
		public TextView tvTotalFee;
		public TextView tvRemark;
		public TextView tvEditName;
		public TextView tvEditTime;
	}

	/**
	 * Makes the field focusable in both touch and non-touch modes and requests focus, so the
	 * keyboard targets it when it opens.
	 */
	private void showSoftInput(EditText etInput){
		etInput.setFocusable(true);
		etInput.setFocusableInTouchMode(true);
		etInput.requestFocus();

		// A new `Timer` is created for each call and fires once after 500 ms on its own thread,
		// after the dialog shown just before has had time to appear; it then toggles the soft
		// input.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager =
						(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500);
	}
}
