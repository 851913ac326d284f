/*
 * Feeds the column picker list. Positions 0 and 2 are plain header TextViews, position 1 is cell 0
 * of the row shown without a checkbox or handle, and positions from 3 on are cells 1 onward, each
 * with a checkbox ticked when the cell is not hidden. Cells come from the TableRow given to the
 * constructor or to setTableRow. The item layout and its child ids are looked up by resource name
 * at run time.
 */
package com.galravex.jnkcxt.tools.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class TableColumnAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private TableRow mTableRow = null;

	public TableColumnAdapter(Context context, TableRow tableRow) {
		super();
		mContext = context;
		mTableRow = tableRow;
		mInflater = LayoutInflater.from(mContext);

		// getIdentifier yields 0 when no resource of that name and type exists.
		layoutResId = getId("business_analysis_table_column_select_item_layout", "layout");
	}

	private int getId(String resName, String resType) {
		return mContext.getResources().getIdentifier(resName, resType, mContext.getPackageName());
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// The two headers and the fixed key column cannot be tapped, so only positions from 3 on
		// reach the item click handler.
		if (position == 0 || position == 2 || position == 1) {
			return false;
		} else
			return super.isEnabled(position);
	}

	@Override
	public int getCount() {
		// Two header rows are added to the cells; for example, 4 cells give 6 positions: header,
		// cell 0, header, then cells 1 to 3.
		return mTableRow.cells != null && !mTableRow.cells.isEmpty() ? mTableRow.cells.size() + 2 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position 1 maps to cell 0 and positions from 3 on map to cell position - 2; the headers
		// give null.
		return mTableRow.cells != null && position != 0 && position != 2 ? ((position == 1) ? mTableRow.cells.get(position - 1) : mTableRow.cells.get(position - 2)) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int layoutResId;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (position == 0 || position == 2) {
			TextView tv = new TextView(mContext);
			view = tv;
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			tv.setBackgroundColor(Color.parseColor("#FFEFEEEC"));
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(12);
			if (position == 0) {
				tv.setText("关键列");
			} else {
				tv.setText("选择并排列顺序（勾选显示）");
			}
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setPadding(20, 10, 10, 10);
		} else {

			TableCell cell = null;
			if (position == 1) {
				cell = mTableRow.cells.get(position - 1);
			} else {
				cell = mTableRow.cells.get(position - 2);
			}
			// Inflated fresh on each call with no parent, so neither convertView nor the holder is
			// reused.
			view = mInflater.inflate(layoutResId, null);
			ViewHolder holder = new ViewHolder();
			holder.titleTV = (TextView) view.findViewById(getId("table_column_select_title", "id"));
			holder.checkCB = (CheckBox) view.findViewById(getId("table_column_select_check", "id"));
			holder.rowIV = (ImageView) view.findViewById(getId("table_column_select_row", "id"));

			if (cell != null) {
				holder.titleTV.setText(cell.getComment());
				if (position == 1) {
					holder.checkCB.setVisibility(View.GONE);
					holder.rowIV.setVisibility(View.GONE);
				}
				// Ticked means shown, which is the reverse of the hide flag.
				holder.checkCB.setChecked(cell.isHide() ? false : true);

				// Returning true consumes a long press on the handle without any further action.
				holder.rowIV.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
			}
		}

		return view;
	}

	private static class ViewHolder {
		TextView titleTV;
		CheckBox checkCB;
		ImageView rowIV;
	}

	public TableRow getTableRow() {
		return mTableRow;
	}

	public void setTableRow(TableRow mTableRow) {
		this.mTableRow = mTableRow;
	}
}
