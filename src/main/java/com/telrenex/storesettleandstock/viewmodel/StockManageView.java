/*
 * Drives the stock management screen for a StoreStockManageActivity: it finds the activity's
 * views, feeds paged StockManageVO rows into a load-more list, shows summary counts and runs a
 * drop-down popup for choosing an arrive-at-shop time. The row list and the time list are each
 * created once and handed to their adapters, so later updates clear and refill them in place and
 * then notify. Choosing a time, or loading time data, reports the chosen transferSubTaskId back to
 * the activity through setTaskId. The constructor must run before setListener, since it builds the
 * popup's ListView that setListener wires.
 */
package com.telrenex.storesettleandstock.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.rsbean.ArriveShopTimeItem;
import com.telrenex.common.rsbean.StockManageSumVO;
import com.telrenex.common.rsbean.StockManageVO;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.storesettleandstock.activity.StoreStockManageActivity;
import com.telrenex.storesettleandstock.adapter.ArriveShopTimeAdapter;
import com.telrenex.storesettleandstock.adapter.StoreStockManageTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class StockManageView {
    private StoreStockManageActivity activity;
    public SwipeToLoadLayout pull_recyclerview;
    public LoadMoreRecyclerView store_manage;
    private StoreStockManageTimeAdapter adapter;
    private LinearLayout ll_top_total_count;
    private LinearLayout right_tab;
    private TextView tv_top_right;
    private TextView tv_total_product_count;
    private TextView tv_wait_product_count;



    private ListView lv_delivery_time;
    private PopupWindow popupWindow;
    private View pw_background;
    private View popupView;
    /**
     * Kept in step with the time adapter's selected index by both the item click handler and
     * setArriveShopTimeData.
     */
    public int arriveTimeIndex = 0;      //选中到达店铺时间索引
    /**
     * Same instance the time adapter holds; it is only cleared and refilled, never replaced.
     */
    public List<ArriveShopTimeItem> arriveShopTimeList;//到达店铺时间
    private ArriveShopTimeAdapter arriveShopTimeAdapter;
    /**
     * Same instance the row adapter holds, so setListData changes it in place instead of
     * reassigning it.
     */
    private List<StockManageVO> stockManageVOs;

    public StockManageView(StoreStockManageActivity activity) {
        this.activity=activity;
        right_tab = (LinearLayout) activity.findViewById(R.id.right_tab);
        tv_top_right = (TextView) activity.findViewById(R.id.tv_top_right);
        pull_recyclerview = (SwipeToLoadLayout) activity.findViewById(R.id.swipetoloadlayout);
        store_manage = (LoadMoreRecyclerView) activity.findViewById(R.id.swipe_target);
        ll_top_total_count = (LinearLayout) activity.findViewById(R.id.top_view);
        tv_total_product_count = (TextView) activity.findViewById(R.id.tv_total_product_count);
        tv_wait_product_count = (TextView) activity.findViewById(R.id.tv_wait_product_count);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        store_manage.setLayoutManager(linearLayoutManager);
        stockManageVOs = new ArrayList<>();
        adapter = new StoreStockManageTimeAdapter(activity, stockManageVOs);
        store_manage.setAdapter(adapter);
        initPopWindow();
        arriveShopTimeList = new ArrayList<>();
        // Passing arriveTimeIndex here gives the time adapter an initial selection of 0; later
        // selections go through setSelectedIndex.
        arriveShopTimeAdapter = new ArriveShopTimeAdapter(activity,arriveShopTimeList,arriveTimeIndex);
    }
    /**
     * The same activity serves as refresh listener and as load-more listener for both the swipe
     * layout and the recycler view, so both pull-down and scroll-to-end reach it.
     */
    public void setListener(final StoreStockManageActivity listener) {
        right_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the header while the popup is open; the dismiss listener set in
                // setPopShow restores it through setAllUnSelected.
                tv_top_right.setTextColor(activity.getResources().getColor(R.color.press_orange));
                tv_top_right.setCompoundDrawables(null, null, getNoBoundsDrawable(R.mipmap.icon_xialashang), null);
                setPopShow(right_tab,arriveShopTimeAdapter);
            }
        });
        lv_delivery_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The stored index, the adapter highlight and the task id sent to the activity all
                // use the same position, so row 0 picks the blank entry inserted by
                // setArriveShopTimeData.
                arriveTimeIndex = position;
                arriveShopTimeAdapter.setSelectedIndex(position);
                arriveShopTimeAdapter.notifyDataSetChanged();

                popupWindow.dismiss();
                activity.setTaskId(arriveShopTimeList.get(position).transferSubTaskId);
            }
        });
        pull_recyclerview.setOnRefreshListener(listener);
        pull_recyclerview.setOnLoadMoreListener(listener);
        store_manage.setOnLoadMoreListener(listener);
    }
    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to its
     * minimum size; a null drawable is returned as is.
     */
    public Drawable getNoBoundsDrawable(int icon) {
        Drawable image = activity.getResources().getDrawable(icon);
        if (image != null) {
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        }
        return image;
    }
    private void setAllUnSelected(){
        tv_top_right.setTextColor(activity.getResources().getColor(R.color.textwhite_v2));
        tv_top_right.setCompoundDrawables(null, null, getNoBoundsDrawable(R.mipmap.ic_xialaxuanzebaise), null);
    }
    /**
     * Page 1 replaces the rows and any other page appends, e.g. page 1 with 10 rows and then page
     * 2 with 10 leaves 20. The argument must be non-null, since addAll throws on null.
     */
    public void setListData(List<StockManageVO> stockManageVOs,int currentPage) {
        if(this.stockManageVOs!=null&&currentPage==1) {
            this.stockManageVOs.clear();
        }
        this.stockManageVOs.addAll(stockManageVOs);
        adapter.notifyDataSetChanged();
    }
    /**
     * The summary bar is only ever made visible here, after the first summary arrives.
     */
    public void setTopShow(StockManageSumVO stockManageSumVO) {
        tv_total_product_count.setText(stockManageSumVO.getProductCount());
        tv_wait_product_count.setText(stockManageSumVO.getProductInStoreCount());
        ll_top_total_count.setVisibility(View.VISIBLE);


    }
    /**
     * Builds the popup content once; the PopupWindow itself is created lazily in setPopShow.
     * Color.argb(99, 0, 0, 0) is black at alpha 99 of 255, dimming the area behind the list, and
     * tapping that area dismisses the popup.
     */
    private void  initPopWindow() {
        popupView = View.inflate(activity, R.layout.layout_delivery_time_popupwindow, null);
        lv_delivery_time = (ListView) popupView.findViewById(R.id.lv_delivery_time);
        pw_background = popupView.findViewById(R.id.pw_background);
        pw_background.setBackgroundColor(Color.argb(99, 0, 0, 0));

        pw_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * 修改popupwindow高度
     */
    private void changePopWindowHeight() {
        // Resets the list to full width and content height each time the popup is shown.
        ViewGroup.LayoutParams listViewLayoutParams = lv_delivery_time.getLayoutParams();
        listViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        listViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lv_delivery_time.setLayoutParams(listViewLayoutParams);
    }

    /**
     * The window is built on the first call only, so its size is fixed then: on API 24 and later
     * its height comes from getHeight, below that it fills the screen.
     */
    public void setPopShow(View v, BaseAdapter adapter) {
        changePopWindowHeight();
        lv_delivery_time.setAdapter(adapter);
        if (popupWindow == null) {
            if (Build.VERSION.SDK_INT > 23) {
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                        getHeight());
            } else {
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // A background drawable together with focusable lets touches outside the window and
            // the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
        }
        popupWindow.showAsDropDown(v, 0, 0);
        // Set again on every show, replacing the previous listener; it resets the header style.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAllUnSelected();
            }
        });

    }
    /**
     * A blank item is inserted at index 0 of the caller's own list to stand for "all". If taskId
     * matches nothing, "all" is selected. If several entries match, the last one wins.
     */
    public void setArriveShopTimeData(List<ArriveShopTimeItem> transferSubTaskInfo, String taskId) {
        // With a null list the time list stays empty, the index falls back to 0 and the activity
        // gets an empty task id.
        if(arriveShopTimeList!=null) arriveShopTimeList.clear();
        arriveTimeIndex = 0;
        if (transferSubTaskInfo == null) {
            activity.setTaskId("");
        } else {
            transferSubTaskInfo.add(0, new ArriveShopTimeItem());//插入一条空数据用于表示全部
            // Copied into arriveShopTimeList so the adapter, which holds that list, sees the new
            // rows including the blank one.
            arriveShopTimeList.addAll(transferSubTaskInfo);
            // Indexes count the inserted row, e.g. a taskId matching the caller's original index 1
            // gives arriveTimeIndex 2; a null taskId leaves 0.
            for (int i = 0; i < transferSubTaskInfo.size(); i++) {
                if (taskId != null && taskId.equals(transferSubTaskInfo.get(i).transferSubTaskId)) {
                    arriveTimeIndex = i;
                }
            }
            if (arriveTimeIndex >= 0) {
                activity.setTaskId(transferSubTaskInfo.get(arriveTimeIndex).transferSubTaskId);
            } else {
                activity.setTaskId("");
            }
        }
        arriveShopTimeAdapter.setSelectedIndex(arriveTimeIndex);
        arriveShopTimeAdapter.notifyDataSetChanged();
    }
    /**
     * Height left below the tab: display height minus the tab's height and the status bar height,
     * e.g. 1920 - (144 + 72) = 1704 px. If anything in that throws, the popup view's own current
     * height is used instead.
     */
    public int getHeight(){
        int height =0;
        try {
            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            height = wm.getDefaultDisplay().getHeight()-(right_tab.getHeight()+getStatusBarHeight());
        }catch (Exception e){
            height = popupView.getHeight();
        }
        return height;
    }
    //获取状态栏高度
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
