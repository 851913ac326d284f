/*
 * Adapts a list of TableRow objects into list rows of TextViews, in one of two modes. The lock
 * mode shows only cell 0 of each row in a single grey column; the other mode shows cells 1 onward
 * on alternating backgrounds. getView asks getTableRowView for an empty row shell, sized from the
 * first row and mTableColumns, then fills its children with cell titles and styles drillable
 * cells, whose clicks go to the onDrillListener. A row set through setTableRow decides, by its
 * cells' hide flags, which columns are left out in both steps, so both steps see the same set of
 * columns.
 */
package com.galravex.jnkcxt.tools.table;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.jnkcxt.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class TableAdapter extends BaseAdapter {

	/**
	 * Rows shown; getCount and getItem treat null as zero rows.
	 */
	public ArrayList<TableRow> tables = null;
	/**
	 * Selects the single-column mode for cell 0; getView reads it on each call, so set it before
	 * the list draws.
	 */
	private boolean isLockTable = false;
	private Context mContext = null;
	/**
	 * Optional row whose cells' hide flags, indexed like each row's cells, decide which columns
	 * are skipped; null shows every column from 1 on.
	 */
	private TableRow mTableRow = null;
	/**
	 * Column widths indexed by cell position; columnWidth goes into layout params as pixels, with
	 * no conversion.
	 */
	private ArrayList<TableColumn> mTableColumns = null;
	private onDrillListener onDrillListener = null;

	public TableAdapter(Context context, ArrayList<TableRow> tables, ArrayList<TableColumn> tableColumns) {
		mContext = context;
		this.tables = tables;
		this.mTableColumns = tableColumns;
	}

	public int getCount() {
		return tables != null ? tables.size() : 0;
	}

	public Object getItem(int position) {
		return tables != null ? tables.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a fresh row view on every call and ignores convertView, so the children always match
	 * the current mode and the hidden columns.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TableRow tableRow = tables.get(position);
		LinearLayout v = getTableRowView(isLockTable);
		if (isLockTable) {
			// Lock mode shows only cell 0, and a click on it reports column 0.
			final TableCell tableCell = tableRow.cells.get(0);
			final TextView tv = (TextView) v.getChildAt(0);
			tv.setText(tableCell.getTitle());
			if (tableCell.isHide()) {
				tv.setVisibility(View.GONE);
			}
			// 判断是否钻取
			if (tableCell.isDrill()) {
				tv.setClickable(true);
				tv.setTextColor(mContext.getResources().getColor(R.color.blue));
				tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 添加下换线
				tv.getPaint().setAntiAlias(true);// 抗锯齿
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != onDrillListener) {
							onDrillListener.drill(tableRow, position, 0);
						}
					}
				});
			}

			v.setBackgroundColor(Color.parseColor("#FFEAE9E6"));
		} else {
			// j is the offset for cell 0 plus the number of cells skipped so far, so i - j maps a
			// cell index to its child view. For example, with column 2 hidden, cell 3 goes to
			// child 3 - 2 = 1, matching getTableRowView, which also skipped column 2.
			int j = 1;

			for (int i = j; i < tableRow.cells.size(); i++) {
				if (mTableRow != null) {
					TableCell tableCell = mTableRow.cells.get(i);
					if (tableCell.isHide()) {
						j++;
						continue;
					}
				}

				TableCell tableCell = tableRow.cells.get(i);
				final TextView tv = (TextView) v.getChildAt(i - j);
				// getChildAt gives null when this row has more visible cells than the first row,
				// whose cells set the child count; such cells are not shown.
				if (tv != null) {
					tv.setText(tableCell.getTitle());
					if (tableCell.isHide()) {
						tv.setVisibility(View.GONE);
					}
					// 判断是否钻取
					if (tableCell.isDrill()) {
						int mode = tableCell.getMode();
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
						// Drill cells lose 20 pixels of the height taken from the cell and get
						// side margins, so the mode background sits inset within the row.
						params.height -= 20;
						params.setMargins(4, 0, 4, 0);
						tv.setLayoutParams(params);

						// The mode picks colour and background: modes 1, 2 and 3 each use their
						// own drawable, mode 0 uses grey underlined text on the lock-column grey,
						// and any other mode keeps the grey text set in getTableRowView.
						if (mode == 1) {
							tv.setTextColor(Color.parseColor("#FF45C01A"));
							tv.setBackgroundResource(R.drawable.table_ok);
						} else if (mode == 2) {
							tv.setTextColor(Color.parseColor("#FFFC6156"));
							tv.setBackgroundResource(R.drawable.table_cancel);
						} else if (mode == 3) {
							tv.setTextColor(Color.parseColor("#FFF68B0B"));
							tv.setBackgroundResource(R.drawable.table_other);
						} else if (mode == 0) {
							tv.setTextColor(0xff888888);
							tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 添加下换线
							tv.getPaint().setAntiAlias(true);// 抗锯齿
							tv.setBackgroundColor(Color.parseColor("#FFEAE9E6"));
						}

						// The listener gets the cell index, not the visible child index, so hidden
						// columns do not shift it.
						final int column = i;
						tv.setClickable(true);
						tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (null != onDrillListener) {
									onDrillListener.drill(tableRow, position, column);
								}
							}
						});

					}
				}
			}

			// Even positions are white and odd ones light orange, which stripes the rows.
			if (position % 2 == 0) {
				v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			} else {
				v.setBackgroundColor(Color.parseColor("#FFFFF3E5"));
			}
		}

		return v;

	}

	/**
	 * Builds an empty row shell. Every row uses the first row's cell heights and rowHeight, so all
	 * rows share one layout. With no rows in non-lock mode, it returns a bare LinearLayout with no
	 * children.
	 */
	private LinearLayout getTableRowView(boolean isLockTable) {
		LinearLayout contentView = new LinearLayout(mContext);

		if (!isLockTable) {
			if (!tables.isEmpty()) {
				TableRow tableRow = tables.get(0);
				TableCell tableCell = tableRow.cells.get(0);
				TableColumn tableColumn = mTableColumns.get(0);

				contentView = new LinearLayout(mContext);
				// Row height is rowHeight converted by TableActivity.dip2px, while widths are used
				// as stored.
				contentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, TableActivity.dip2px(mContext, tableRow.rowHeight)));

				// Starts at 1 because cell 0 belongs to the lock list; hidden columns get no view,
				// which getView's i - j offset relies on.
				for (int i = 1; i < tableRow.cells.size(); i++) {
					if (mTableRow != null) {
						TableCell tableCell2 = mTableRow.cells.get(i);
						if (tableCell2.isHide()) {
							continue;
						}
					}

					tableCell = tableRow.cells.get(i);
					tableColumn = mTableColumns.get(i);
					TextView tv = new TextView(mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tableColumn.columnWidth, TableActivity.dip2px(mContext, tableCell.getHeight()));
					params.gravity = Gravity.CENTER;
					tv.setLayoutParams(params);
					tv.setGravity(Gravity.CENTER);
					tv.setTextSize(16);
					tv.setTextColor(Color.GRAY);
					tv.setPadding(10, 0, 10, 0);
					contentView.addView(tv);
				}
			}

		} else {

			TableRow tableRow = tables.get(0);
			TableColumn tableColumn = mTableColumns.get(0);

			contentView = new LinearLayout(mContext);

			// The lock shell is exactly as wide as column 0.
			contentView.setLayoutParams(new AbsListView.LayoutParams(tableColumn.columnWidth, TableActivity.dip2px(mContext, tableRow.rowHeight)));
			TextView tv = new TextView(mContext);
			// The only cell of its row: as tall as the row, so that the lock list is sized as the content list.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tableColumn.columnWidth, TableActivity.dip2px(mContext, tableRow.rowHeight));
			params.gravity = Gravity.CENTER;
			tv.setLayoutParams(params);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setTextColor(Color.GRAY);
			tv.setPadding(10, 0, 10, 0);
			contentView.addView(tv);
		}

		return contentView;
	}

	public ArrayList<TableRow> getTables() {
		return tables;
	}

	public void setTables(ArrayList<TableRow> tables) {
		this.tables = tables;
	}

	public boolean isLockTable() {
		return isLockTable;
	}

	public void setLockTable(boolean isLockTable) {
		this.isLockTable = isLockTable;
	}

	public TableRow getTableRow() {
		return mTableRow;
	}

	public void setTableRow(TableRow mTableRow) {
		this.mTableRow = mTableRow;
	}

	/**
	 * With a null listener, drill clicks do nothing.
	 */
	public void setOnDrillListener(onDrillListener onDrillListener) {
		this.onDrillListener = onDrillListener;
	}

	/**
	 * 钻取接口
	 */
	public interface onDrillListener {

		/**
		 * row is the list position; column is the cell index, which is 0 for the lock column.
		 */
		void drill(TableRow tableRow, int row, int column);

	}

}
