/*
 * Lets the user choose which columns of a table are shown. The row arrives as the TABLE_ROW extra,
 * TableColumnAdapter lists its cells, and taps, select-all, clear-all and reset change the cells'
 * hide flags in place. Tapping the right title icon returns the edited row under the result key
 * with RESULT_OK and closes the screen. initData must run before initView, because initView builds
 * the adapter on mTableRow.
 */
package com.galravex.jnkcxt.tools.table;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;

import java.util.ArrayList;

public class TableColumnSelectActivity extends BaseActivity {

	private TableColumnAdapter adapter = null;
	private TableRow mTableRow = null;
	/**
	 * Holds a copy of each cell's hide flag, taken when the screen starts.
	 */
	private ArrayList<TableCell> tableCells = new ArrayList<TableCell>();

	View columnOk;
	View columnCancel;
	View columnReset;
	ImageView rightView;
	TextView title;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getId("business_analysis_table_column_select_layout", "layout"));

		initData();
		initView();

		title.setText("列");
		rightView.setVisibility(View.VISIBLE);
		rightView.setImageResource(getId("icon_ok_white", "drawable"));
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mTableRow = (TableRow) intent.getSerializableExtra("TABLE_ROW");
			// A missing extra becomes an empty row, so the adapter gets zero items instead of a
			// null row.
			if (mTableRow == null) {
				mTableRow = new TableRow();
				mTableRow.cells = new ArrayList<TableCell>();
			}

			// 复制各列的隐藏状态
			for (TableCell cell : mTableRow.cells) {
				TableCell tc = new TableCell();
				tc.setHide(cell.isHide());
				tableCells.add(tc);
			}
		}
	}

	private int getId(String resName, String resType) {
		return getResources().getIdentifier(resName, resType, getPackageName());
	}

	private void initView() {
		columnOk = findViewById(getId("table_column_select_ok", "id"));
		columnOk.setOnClickListener(this);
		columnCancel = findViewById(getId("table_column_select_cancel", "id"));
		columnCancel.setOnClickListener(this);
		columnReset = findViewById(getId("table_column_select_reset", "id"));
		columnReset.setOnClickListener(this);

		rightView = (ImageView) findViewById(getId("iv_public_title_right", "id"));
		rightView.setOnClickListener(this);
		title = (TextView) findViewById(getId("tv_public_title", "id"));

		listView = (ListView) findViewById(getId("message_center_head_list_layout_id", "id"));
		listView.setOnItemClickListener(this);
		adapter = new TableColumnAdapter(this, mTableRow);
		listView.setAdapter(adapter);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Only positions from 3 on are column cells; the item at position 3 is cells[1], so
		// tapping it flips that column's hide flag.
		if (position > 2) {
			TableCell cell = (TableCell) adapter.getItem(position);
			cell.setHide(!cell.isHide());
			mTableRow.cells.get(position - 2).setHide(cell.isHide());
			adapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		if (rightView == v) {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			// The whole row, with its edited hide flags, goes back to the caller under the result
			// key.
			bundle.putSerializable("result", mTableRow);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
		} else if (columnOk == v) {
			checkAll(true);
		} else if (columnCancel == v) {
			checkAll(false);
		} else if (columnReset == v) {
			reset();
		}
	}

	/**
	 * Restores the default: cells tagged "hide" are hidden and all others are shown; cell 0, the
	 * key column, is not touched.
	 */
	private void reset() {
		for (int i = 1; i < mTableRow.cells.size(); i++) {
			TableCell cell = mTableRow.cells.get(i);

			if (cell.getTag() != null && cell.getTag().equals("hide")) {
				cell.setHide(true);
			} else {
				cell.setHide(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows every column from 1 on when check is true and hides them when it is false; cell 0 is
	 * never changed here.
	 */
	private void checkAll(final boolean check) {
		for (int i = 1; i < mTableRow.cells.size(); i++) {
			TableCell cell = mTableRow.cells.get(i);
			cell.setHide(!check);
		}

		adapter.notifyDataSetChanged();
	}
}
