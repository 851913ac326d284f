/*
 * Shows a paged table whose first column stays fixed in a narrow left list while the other columns
 * sit in a wider list that scrolls sideways, with its header scrolling in step with the body. Rows
 * and column sizes live in two lists shared by both adapters: callers add rows, build the header
 * from one row with initSingleTableTitle, then call refreshAdapter. The column-selection screen
 * returns a row whose hide flags are copied onto every data row and onto the header. Vertical
 * drags slide the bottom toolbar out or back in, and the paging, export and drill methods are
 * empty here, so subclasses can override them.
 */
package com.galravex.jnkcxt.tools.table;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;

import java.util.ArrayList;

public class TableActivity extends BaseActivity
{
    private TextView title;
    private View  searchView;
    private View  tableToolView;
    
    private ScrollView contentScrollViewV;
    private MyHorizontalScrollView contentScrollViewH;
    
    private ListView    lockListView;
    private ListView contentListView;
    
    private View    leftArrow;
    private View    rightArrow;
    public View     columnSelect;
    private View    excelExport;
    private View    searchBt;
    
    /**
     * Both adapters get the same tables and tableColumns lists, so a change to either list reaches
     * both lists on screen once they are notified.
     */
    private TableAdapter lockAdapter;
    protected  TableAdapter contentAdapter;
    
    private LinearLayout lockHeadView;
    private LinearLayout contentHeaderView;
    
    /**
     * Header row holding the column hide flags; set by initSingleTableTitle or replaced by the
     * column-selection result, and sent to that screen.
     */
    protected  TableRow mTableRow;
    /**
     * Header row first given to initSingleTableTitle; onClick falls back to it when mTableRow is
     * null.
     */
    private TableRow headerTableRow;
    
    /**
     * Stays null until onCreate has run, so the page methods below need onCreate to have finished.
     */
    protected Page page;
    private ArrayList<TableRow> tables=new ArrayList<>();
    /**
     * One entry per cell position, holding the widest width and the summed height seen for that
     * position; index 0 is the locked column.
     */
    protected  ArrayList<TableColumn> tableColumns=new ArrayList<TableColumn>();
    /**
     * Target state of the toolbar, flipped as soon as an animation starts; visibility is applied
     * later in tableToolsAnimListener.
     */
    private boolean isTableToolHide=false;
    /**
     * True while the toolbar animates; dispatchTouchEvent ignores gestures until onAnimationEnd
     * clears it.
     */
    private boolean isTableToolAnim=false;
    protected  EditText pageEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getId("business_analysis_table_layout","layout"));
        initView();
        page=new Page();
    }
    
    public  void setPageSize(int pageSize){
        page.setPageSize(pageSize);
    }
    
    public void setPageAllNums(int allNums){
        page.setTotalNum(allNums);
    }
    
    public void setCurrentPage(int currentPage){
        page.setCurrentPage(currentPage);
        // Shows the page as current over total, e.g. "3/10", reading both values back from Page so
        // any limit Page applies is what appears.
        pageEdit.setText(page.getCurrentPage()+"/"+page.getPageTotal());
    }
    
    public int getCurrentPage(){
        return  page.getCurrentPage();
    }
    
    public void nextCurrentPage(){
        // No bound check here; staying within the page range rests on Page.setCurrentPage.
        setCurrentPage(page.getCurrentPage()+1);
    }
    
    public void upCurrentPage(){
        setCurrentPage(page.getCurrentPage()-1);
    }
    
    public void resetTableRow(){
        // With both rows cleared, the next initSingleTableTitle call adopts the row it is given
        // instead of a stored one.
        mTableRow=null;
        headerTableRow=null;
    }
    
    private void initView(){
        title=(TextView)findViewById(getId("tv_public_title","id"));
        
        searchView=findViewById(getId("table_search_layout_id","id"));
        tableToolView=findViewById(getId("table_bottom_layout_id","id"));
        
        contentScrollViewV=(ScrollView) findViewById(getId("table_content_scrollview_v","id"));
        contentScrollViewH=(MyHorizontalScrollView) findViewById(getId("table_content_scrollview_h","id"));
        
        lockListView=(ListView)findViewById(getId("table_content_listview_lock","id"));
        contentListView=(ListView)findViewById(getId("table_content_listview_content","id"));
        
        leftArrow=findViewById(getId("table_bottom_left_arrow_iv","id"));
        // Every button routes to onClick, which tells them apart by comparing view identity.
        leftArrow.setOnClickListener(this);
        
        rightArrow=findViewById(getId("table_bottom_right_arrow_iv","id"));
        rightArrow.setOnClickListener(this);
        
        columnSelect=findViewById(getId("table_bottom_column_select_iv","id"));
        columnSelect.setOnClickListener(this);
        
        excelExport=findViewById(getId("table_bottom_excel_export_iv","id"));
        excelExport.setOnClickListener(this);
        // Hidden from the start, so exportExcel is not reached from this button unless it is shown
        // again.
        excelExport.setVisibility(View.GONE);
        
        searchBt=findViewById(getId("table_bottom_search_iv","id"));
        searchBt.setOnClickListener(this);
        
        pageEdit=(EditText)findViewById(getId("table_bottom_page_input_et","id"));
        pageEdit.setOnClickListener(this);
        
        // The same "TITLE" extra is forwarded to the column-selection screen in onClick.
        Intent intent= getIntent();
        if(intent !=null){
            title.setText(intent.getStringExtra("TITLE"));
        }
        // These need the views found above, and they create the header containers that
        // addLockHeaderView and addContentHeaderView fill.
        initLockView();
        initContentView();
    }
    
    private void  initLockView(){
        lockHeadView=new LinearLayout(this);
        lockHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        lockHeadView.setBackgroundColor(Color.parseColor("#FFF8E3C9"));
        LinearLayout.LayoutParams lpLockListView=(LinearLayout.LayoutParams) lockListView.getLayoutParams();
        // Starting width of 100 px; addLockHeaderView replaces it with the first column's width.
        lpLockListView.width=100;
        lockListView.setLayoutParams(lpLockListView);
        LinearLayout lock=(LinearLayout)findViewById(getId("table_locker_header_id","id"));
        lock.addView(lockHeadView);
        
        lockAdapter=new TableAdapter(this,tables,tableColumns);
        // Only this adapter is marked as locked; drills from either adapter go to drillTable.
        lockAdapter.setLockTable(true);
        lockAdapter.setOnDrillListener(new TableAdapter.onDrillListener() {
            @Override
            public void drill(TableRow tableRow, int row, int column) {
                drillTable(tableRow, row, column);
            }
        });
        
        lockListView.setAdapter(lockAdapter);
        // Sized from the rows present now, usually none; refreshAdapter measures again after rows
        // are added.
        setListViewHeightBasedOnChildren(lockListView);
    }
    
    /**
     * 添加Lock表头
     * @param view
     */
    public void addLockHeaderView(View view){
        lockHeadView.addView(view);
        LinearLayout.LayoutParams lpLockListView=(LinearLayout.LayoutParams) lockListView.getLayoutParams();
        // The locked list takes the header view's width so its cells line up under the header; the
        // view must already have layout params, or getLayoutParams returns null here.
        lpLockListView.width=view.getLayoutParams().width;
        lockListView.setLayoutParams(lpLockListView);
    }
    
    /**
     * 添加主表头
     * @param view
     */
    public void addContentHeaderView(View view){
        contentHeaderView.addView(view);
    }
    
    /**
     * 重新初始化表头
     * @param row
     */
    public void initSingleTableTitle(TableRow row){
        // On the first call the given row is stored in both fields; later calls ignore the
        // argument and reuse mTableRow, or headerTableRow when mTableRow is null, so a
        // column-selection result drives the header.
        if(mTableRow ==null && headerTableRow ==null){
            mTableRow=row;
            headerTableRow =row;
        } else if(mTableRow !=null){
            row=mTableRow;
            headerTableRow=row;
        } else if(headerTableRow !=null){
            row=headerTableRow;
            mTableRow=row;
        }
        // Widens the columns to fit this row's text before their widths are read below, and adds
        // its line height to each column's summed height.
        addTableColumn(row);
        
        // Cell 0 becomes the locked header, so the row needs at least one cell.
        TableCell lockCell=row.cells.get(0);
        TableColumn lockColumn=tableColumns.get(0);
        TextView lockTextView=new TextView(this);
        LinearLayout.LayoutParams lpLock
                =new LinearLayout.LayoutParams(lockColumn.columnWidth,dip2px(this,lockCell.getHeight()));
        lpLock.gravity=Gravity.CENTER;
        lockTextView.setLayoutParams(lpLock);
        lockTextView.setTextColor(Color.parseColor("#FFE29E84"));
        lockTextView.setTextSize(16);
        lockTextView.setGravity(Gravity.CENTER);
        lockTextView.setPadding(10,0,10,0);
        lockTextView.setText(lockCell.getComment());
        addLockHeaderView(lockTextView);
        
        // Remaining cells go into contentHeaderView in order, so child k shows cell k+1;
        // refreshContentHeaderView relies on this offset.
        for (int i=1;i<row.cells.size();i++){
            TableCell tc=row.cells.get(i);
            TableColumn column=tableColumns.get(i);
            TextView tv=new TextView(this);
            LinearLayout.LayoutParams lpTv
                    =new LinearLayout.LayoutParams(column.columnWidth,dip2px(this,tc.getHeight()));
            lpTv.gravity=Gravity.CENTER;
            tv.setLayoutParams(lpTv);
            tv.setTextColor(Color.parseColor("#FFE29E84"));
            tv.setTextSize(16);
            tv.setPadding(10,0,10,0);
            tv.setGravity(Gravity.CENTER);
            if(tc.isHide()) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
            }
            tv.setText(tc.getComment());
            addContentHeaderView(tv);
        }
    }
    
    public void removeAllLockHeaderView(){
        lockHeadView.removeAllViews();
        LinearLayout.LayoutParams lpLockListView=(LinearLayout.LayoutParams) lockListView.getLayoutParams();
        // Resets the locked list to 200 px until a new lock header sets its width.
        lpLockListView.width=200;
        lockListView.setLayoutParams(lpLockListView);
    }
    public void removeAllContentHeaderView(){
        contentHeaderView.removeAllViews();
    }
    
    public  void  refreshAdapter(){
        // Both lists are resized after notifying, because setListViewHeightBasedOnChildren fixes
        // their heights and those would not follow a new row count.
        lockAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(lockListView);
        setListViewHeightBasedOnChildren(contentListView);
    }
    
    public void addTableRow(TableRow row){
        tables.add(row);
        // Unlike addTableRowList, this widens the columns for the new row.
        addTableColumn(row);
    }
    
    
    private void addTableColumn(TableRow row){
        // The TextView is used only for its paint at 16sp, the size the header text uses, so
        // measureText gives the pixel width that text needs.
        TextView tv=new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        TextPaint paint=tv.getPaint();
        // The first row creates one column per cell; later rows reuse columns by index and must
        // not have more cells than the first, or tableColumns.get(i) throws
        // IndexOutOfBoundsException.
        if(tableColumns.isEmpty()){
            boolean isFirst=true;
            for(TableCell cell:row.cells){
                TableColumn tableColumn=new TableColumn();
                // Keeps the line with the most characters, and only that line is measured for
                // width.
                String[] strs=cell.getComment().split("\n");
                String temp="";
                for(String str:strs){
                    if(str.length()>temp.length()) temp=str;
                }
                String[] titleStrs=cell.getTitle().split("\n");
                String temp2="";
                for(String str:titleStrs){
                    if(str.length()>temp2.length()) temp2=str;
                }
                // Example: comment "Region\nNorth area" with a one-line title gives max(2,1)*20 =
                // 40 added to the column height, and a width of the measured pixels of "North
                // area" plus 20, or the title's width if larger.
                int columnHeight=Math.max(strs.length,titleStrs.length)*20;
                int temWidth=(int) paint.measureText(temp) + 20;
                int temWidth2=(int)paint.measureText(temp2)+20;
                temWidth=Math.max(temWidth,temWidth2);
                // Widths only grow: an existing column keeps its width when it is already wider.
                int maxWidth=Math.max(temWidth,tableColumn.columnWidth);
                if(isFirst){
                    isFirst=false;
                    // Only the first column is capped, at MAX_WIDTH dp converted to pixels; the
                    // others are not.
                    tableColumn.columnWidth=Math.min(maxWidth, dip2px(this,TableColumn.MAX_WIDTH));//最大长度
                } else {
                    tableColumn.columnWidth=maxWidth;
                }
                tableColumn.columnHeight+=columnHeight;
                tableColumns.add(tableColumn);
            }
        } else {
            boolean isFirst=true;
            for(int i=0;i < row.cells.size();i++){
                TableCell cell=row.cells.get(i);
                TableColumn tableColumn=tableColumns.get(i);
                String[] strs=cell.getComment().split("\n");
                String temp="";
                for(String str:strs){
                    if(str.length()>temp.length()) temp=str;
                }
                String[] titleStrs=cell.getTitle().split("\n");
                String temp2="";
                for(String str:titleStrs){
                    if(str.length()>temp2.length()) temp2=str;
                }
                int columnHeight=Math.max(strs.length,titleStrs.length)*20;
                int temWidth=(int) paint.measureText(temp) + 20;
                int temWidth2=(int)paint.measureText(temp2)+20;
                temWidth=Math.max(temWidth,temWidth2);
                int maxWidth=Math.max(temWidth,tableColumn.columnWidth);
                if(isFirst){
                    isFirst=false;
                    tableColumn.columnWidth=Math.min(maxWidth, dip2px(this,TableColumn.MAX_WIDTH));//最大长度120dp
                } else {
                    tableColumn.columnWidth=maxWidth;
                }
                tableColumn.columnHeight+=columnHeight;
            }
        }
    }
    
    private int getId(String name,String defType){
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return getResources().getIdentifier(name,defType,getPackageName());
    }
    
    public void clearTableRow(){
        // Only rows are removed; column widths and header views stay until reset or removed
        // separately.
        tables.clear();
    }
    
    public TableRow getTableRow(){
        return mTableRow;
    }
    
    public  void addTableRowList(ArrayList<TableRow> tableList){
        // Skips addTableColumn, so column widths do not grow to fit these rows.
        tables.addAll(tableList);
    }
    
    
    private  void initContentView(){
        contentHeaderView=new LinearLayout(this);
        contentHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        contentHeaderView.setBackgroundColor(Color.parseColor("#FFF8E3C9"));
        final MyHorizontalScrollView myHorizontalScrollView=
                (MyHorizontalScrollView)findViewById(getId("table_content_header_scrollview_h","id"));
        myHorizontalScrollView.addView(contentHeaderView);
        
        // Each scroll view mirrors the other, so scrolling the body moves the header and scrolling
        // the header moves the body, keeping columns aligned.
        contentScrollViewH.addOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                myHorizontalScrollView.smoothScrollTo(l,t);
            }
        });
    
        myHorizontalScrollView.addOnScrollChangedListener(new MyHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                contentScrollViewH.smoothScrollTo(l,t);
            }
        });
        
        contentAdapter=new TableAdapter(this,tables,tableColumns);
        contentAdapter.setOnDrillListener(new TableAdapter.onDrillListener() {
            @Override
            public void drill(TableRow tableRow, int row, int column) {
                drillTable(tableRow,row,column);
            }
        });
        contentListView.setAdapter(contentAdapter);
        setListViewHeightBasedOnChildren(contentListView);
    }
    
    public static void setListViewHeightBasedOnChildren(ListView listView){
        ListAdapter listAdapter=listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built with no recycled view and measured with a zero, unspecified spec,
            // so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 50 px with a 1 px divider give 150 + 1*2 = 152, making the list
        // tall enough to show every row without scrolling itself.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    
    /** 底部工具栏动画监听 **/
    private  Animation.AnimationListener tableToolsAnimListener=new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // isTableToolHide was flipped when the animation started, so it already holds the
            // state to show.
            if(isTableToolHide) {
                tableToolView.setVisibility(View.GONE);
            } else {
                tableToolView.setVisibility(View.VISIBLE);
            }
            isTableToolAnim=false;
        }
    
        @Override
        public void onAnimationStart(Animation animation) {
        
        }
    
        @Override
        public void onAnimationRepeat(Animation animation) {
        
        }
    };
    
    
    private float lastX=0,lastY=0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children always get the event first; this method then returns false in every case.
        super.dispatchTouchEvent(event);
        // No toolbar toggle while an animation runs or while the table has no rows.
        if(isTableToolAnim||tables.isEmpty()) return false;
        int action=event.getAction();
        float x=event.getX();
        float y=event.getY();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX=x;
                lastY=y;
                break;
            case MotionEvent.ACTION_MOVE:
                
                // Offsets are from the previous move sample, not from the touch-down point,
                // because lastX and lastY are updated on each move.
                float yOff=Math.abs(y-lastY);
                float xOff=Math.abs(x-lastX);
                Animation animIn=null;
                Animation animOut=null;
                boolean isMovingDown=false;
                // Screen y grows downward, so isMovingDown is true when the finger moved down. A mostly
                // vertical upward drag hides the toolbar and a downward drag shows it again.
                if(y>lastY) isMovingDown=true;
                lastX=x;
                lastY=y;
                // Only a step of under 8 px sideways and over 8 px vertically counts as a drag
                // that toggles the toolbar.
                if(xOff<8 && yOff>8 && !isTableToolHide && (!isMovingDown)) {//底部消失
                    animOut=AnimationUtils.loadAnimation(this,getId("push_bottom_out","anim"));
                    animOut.setAnimationListener(tableToolsAnimListener);
                    tableToolView.startAnimation(animOut);
                } else if(xOff<8 && yOff>8 && isTableToolHide &&isMovingDown) {//底部出现
                    animIn=AnimationUtils.loadAnimation(this,getId("push_bottom_in","anim"));
                    animIn.setAnimationListener(tableToolsAnimListener);
                    tableToolView.startAnimation(animIn);
                }
                
                // Same test as the two branches above, so the flag flips exactly when an animation
                // was started; isTableToolAnim then blocks further moves until onAnimationEnd.
                if(xOff<8 && yOff>8 && (((!isTableToolHide) && (!isMovingDown)) ||
                        ((isTableToolHide) && (isMovingDown)))) {
                    isTableToolHide=!isTableToolHide;
                    isTableToolAnim=true;
                }
                
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return false;
    }
    
    @Override
    public void onClick(View v){
        super.onClick(v);
        if(columnSelect==v){
            if(mTableRow ==null) mTableRow= headerTableRow;
            Intent intent=new Intent(this,TableColumnSelectActivity.class);
            // The row travels as a serializable extra, and request code 0 is the one
            // onActivityResult checks.
            intent.putExtra("TABLE_ROW",mTableRow);
            intent.putExtra("TITLE",getIntent().getStringExtra("TITLE"));
            startActivityForResult(intent,0);
            
        } else if(leftArrow==v){
            upPage();
            
        } else if(rightArrow==v){
            nextPage();
            
        } else if(excelExport==v){
            exportExcel();
        }
    }
    
    /**
     * Empty here, so the arrow buttons, export and drills do nothing unless a subclass overrides
     * these.
     */
    public  void upPage(){}
    
    public void nextPage(){}
    
    public void exportExcel(){}
    
    public void drillTable(TableRow tableRow,int row,int column){}
    
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        if (resultCode== RESULT_OK && requestCode==0) {
            Bundle bundle= data.getExtras();
            mTableRow = (TableRow) bundle.getSerializable("result");
            contentAdapter.setTableRow(mTableRow);
            // Hide flags are copied onto the rows before notifying, so the redraw uses them; the
            // header is updated last.
            refreshContentHide();
            contentAdapter.notifyDataSetChanged();
            refreshContentHeaderView(mTableRow);
        }
    }
    
    public void refreshContentHeaderView(TableRow row){
        // temNum starts at 1 and counts hidden columns after cell 0, so it reaches cells.size()
        // only at the last cell when every content column is hidden.
        int temNum=1;
        for(int i = 1; i < row.cells.size(); i++){
            TableCell cell = row.cells.get(i);
            if(cell.isHide()) {
                temNum++;
                if(temNum==row.cells.size()){
                    // Example: with 4 cells and cells 1 to 3 hidden, temNum goes 2, 3, 4, so child
                    // 2 becomes INVISIBLE and keeps its space while children 0 and 1 are GONE; the
                    // i - 1 index skips cell 0, which sits in the lock header.
                    contentHeaderView.getChildAt(i - 1).setVisibility(View.INVISIBLE);
                } else {
                    contentHeaderView.getChildAt(i - 1).setVisibility(View.GONE);
                }
            } else {
                contentHeaderView.getChildAt(i - 1).setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 根据手机的分辨率dip  的单位转成px(像素)
     */
    public static int dip2px(Context context,float dpValue) {
        // Adding 0.5 rounds to nearest: at density 2.0, 120 dp gives 240 px; at 1.5, 15 dp gives
        // 22.5 + 0.5, so 23.
        final float scale=context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * 根据手机的分辨率px(像素)的单位转成dp
     */
    public static int px2dip(Context context,float pxValue) {
        final float scale=context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 45 px at density 1.5 gives 30 + 0.5, so 30.
        return (int) (pxValue / scale + 0.5f);
    }
    
    public void refreshContentHide(){
        // Returns without change when there is no adapter, row list, header row or header cell
        // list to copy between.
        if(contentAdapter ==null||contentAdapter.tables ==null||mTableRow ==null||mTableRow.cells ==null)
            return;
        for (TableRow row:contentAdapter.tables){
            for (int i=0;i<mTableRow.cells.size();i++){
                // Rows shorter than the header skip the positions they lack.
                if(row.cells==null||i>=row.cells.size()) continue;
                row.cells.get(i).setHide(mTableRow.cells.get(i).isHide());
            }
        }
    }
}
