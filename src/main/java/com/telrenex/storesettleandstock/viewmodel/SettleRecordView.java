/*
 * Wires the settlement record list screen: a pull-to-refresh, load-more list of records, a
 * top-right filter that opens a period dialog, and navigation to the detail screen. The activity
 * supplies the refresh and load-more listeners through setListener. It feeds each fetched page
 * into setListData, which replaces the list on page 1 and appends otherwise. Tapping a row opens
 * SettleDetailActivity with that record. Choosing a period updates the header text and asks the
 * activity for data with the chosen value.
 */
package com.telrenex.storesettleandstock.viewmodel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.rsbean.StoreSettleRecord;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.storesettleandstock.activity.SettleDetailActivity;
import com.telrenex.storesettleandstock.activity.SettleRecordActivity;
import com.telrenex.storesettleandstock.adapter.SettleRecordRecyclerAdapter;
import com.telrenex.storesettleandstock.dialog.BasePopupItem;
import com.telrenex.storesettleandstock.dialog.SettleRecordDialog;

import java.util.ArrayList;
import java.util.List;

public class SettleRecordView implements View.OnClickListener {
    private SettleRecordActivity activity ;
    private LinearLayout right_tab ;
    public SwipeToLoadLayout pull_recyclerview ;
    private TextView tv_top_right ;
    public LoadMoreRecyclerView settle_record ;
    private SettleRecordDialog settleRecordDialog;
    private SettleRecordRecyclerAdapter adapter;
    /**
     * The adapter shares this list by reference, so it is cleared and filled in place rather than
     * replaced.
     */
    private List<StoreSettleRecord> SettleRecords ;

    public SettleRecordView(SettleRecordActivity activity){
        this.activity = activity ;
        this.right_tab = (LinearLayout) activity.findViewById(R.id.right_tab);
        this.tv_top_right = (TextView) activity.findViewById(R.id.tv_top_right);
        this.pull_recyclerview = (SwipeToLoadLayout) activity.findViewById(R.id.swipetoloadlayout);
        this.settle_record = (LoadMoreRecyclerView) activity.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        settle_record.setLayoutManager(manager);
        SettleRecords  = new ArrayList<>();
        // A row tap reaches toSettleDetail through this callback with the tapped record.
        adapter = new SettleRecordRecyclerAdapter(activity , SettleRecords, new SettleRecordRecyclerAdapter.RecordOnItemClick() {
            @Override
            public void onAdapterItemClick(StoreSettleRecord finalSettleRecord) {
                toSettleDetail(finalSettleRecord);
            }
        });
        settle_record.setAdapter(adapter);
    }
   /**
    * The activity serves as the refresh listener and as the load-more listener on both the swipe
    * layout and the recycler view. The header filter click is handled by this class.
    */
   public void setListener( SettleRecordActivity listener ){
       this.right_tab.setOnClickListener(this);
       pull_recyclerview.setOnRefreshListener( listener );
       pull_recyclerview.setOnLoadMoreListener(listener);
       settle_record.setOnLoadMoreListener(listener);
   }

    public void setListData(List<StoreSettleRecord> storeSettleRecords, int currentPage) {
        // Page 1 drops the old rows and later pages append. For example, 20 rows on page 1
        // followed by 20 on page 2 gives 40 rows.
        if (SettleRecords != null && currentPage == 1){
            SettleRecords.clear();
        }
        if (storeSettleRecords != null ) {
            SettleRecords.addAll(storeSettleRecords);
            // The number of rows just received goes to setCanLoadMore, and a null page passes 0.
            settle_record.setCanLoadMore(storeSettleRecords.size());
        } else {
            settle_record.setCanLoadMore(0);
        }
        // notifyDataSetChanged runs on every call, including when page 1 came back null and the
        // list was only cleared.
        adapter.notifyDataSetChanged();
    }
    private void toSettleDetail(StoreSettleRecord finalDriverInfo) {
        Intent intent = new Intent(activity, SettleDetailActivity.class);
        // The record travels as an intent extra under the key
        // SettleDetailActivity.SettleIntentData.
        intent.putExtra(SettleDetailActivity.SettleIntentData, finalDriverInfo);
        activity.startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_tab ){
            showDayTypeDialog();
        }
    }

    private void showDayTypeDialog(){
        // The dialog is built once, on the first click, and reused after that. Its items, vertical
        // offset and listener are set only at that first build.
        if ( settleRecordDialog == null){
            settleRecordDialog = new SettleRecordDialog(activity);
            settleRecordDialog.setShow(getDayTimeList());
            settleRecordDialog.setViewHeight(getTopY());
            settleRecordDialog.setListener(new SettleRecordDialog.OnClickItemListener() {
                @Override
                public void onClick(BasePopupItem item) {
                    tv_top_right.setText(item.name);
                    // The item's name becomes the header text, and its value, parsed as an int,
                    // goes to the activity as the filter.
                    activity.getSelectItemData(Integer.parseInt(item.value));
                }
            });
        }
        settleRecordDialog.show();
    }

    public float getTopY(){
      View rl_top_title =  activity.findViewById(R.id.layout_top);
        // The arithmetic is done in ints before the result becomes a float: a 110-pixel title bar
        // gives 110 * 9 / 11 = 90. A missing layout_top gives 0, and so does a bar that has not
        // been laid out yet, because its getHeight() is 0.
        return  (rl_top_title == null) ? 0 : rl_top_title.getHeight() * 9 / 11;
    }
    private List<BasePopupItem> getDayTimeList(){
        List<BasePopupItem> popupItem = new ArrayList<>();
        // The three entries carry filter values 1, 2 and 3, in display order.
        popupItem.add(new BasePopupItem("近7天", 1));
        popupItem.add(new BasePopupItem("近1个月", 2));
        popupItem.add(new BasePopupItem("近3个月", 3));
       return popupItem;
    }
}
