/*
 * A horizontal, scrollable strip of tabs built from a fixed list of delivery-state names. A tap
 * reported by an ItemTabs row sets the adapter's current position, tells the registered OnTabClick
 * listener, scrolls the tapped tab toward the screen centre, and rebinds all rows so that only the
 * current tab is shown selected. The adapter is an inner class: it reads the view's context and
 * RecyclerView and calls its onTabClick.
 */
package com.telrenex.common.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrenex.R;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.viewmodel.ItemTabs;
import com.alvovo.tools.recyclerview.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HorizontalTabsView extends LinearLayout {

    public RecyclerView recyclerview_tab;
    public TabRecyclerAdapter tabadapter;
    private OnTabClick listener;
    private Context context;

    public HorizontalTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_tab_select_view,
                this, true);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        recyclerview_tab = (RecyclerView) findViewById(R.id.recyclerview_tab);
        tabadapter = new TabRecyclerAdapter(context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView.ItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(context).colorResId(R.color.white_v2).sizeResId(R.dimen.line_height_recy).build();
        recyclerview_tab.addItemDecoration(itemDecoration);
        recyclerview_tab.setLayoutManager(mLayoutManager);
        recyclerview_tab.setAdapter(tabadapter);

    }


    /**
     * Does nothing when no listener has been set.
     */
    public void onTabClick(int position) {
        if (null != listener) {
            listener.onTabClick(position);
        }

    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setOnTablClickLisenter(OnTabClick lisenter) {
        this.listener = lisenter;
    }

    public interface OnTabClick {
        void onTabClick(int potion);
    }

    public class TabRecyclerAdapter extends RecyclerView.Adapter {
        List<String> tabs = new ArrayList<String>();
        /**
         * Defaults to 0, so the first tab ("全部") starts out selected.
         */
        private int currentPosition;
        private int screenWitdth;

        public TabRecyclerAdapter(Context context) {
            // The tab labels are the enum constant names themselves, in this order.
            tabs.add(ApiConstants.DeliveryState.全部.name());
            tabs.add(ApiConstants.DeliveryState.配送成功.name());
            tabs.add(ApiConstants.DeliveryState.部分配送.name());
            tabs.add(ApiConstants.DeliveryState.延迟配送.name());
            tabs.add(ApiConstants.DeliveryState.配送失败.name());
            tabs.add(ApiConstants.DeliveryState.延迟退货.name());
            tabs.add(ApiConstants.DeliveryState.退货失败.name());
            tabs.add(ApiConstants.DeliveryState.退货成功.name());
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWitdth = dm.widthPixels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemTabs(LayoutInflater.from(HorizontalTabsView.this.context).inflate(R.layout.item_tabs, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemTabs tabsView = (ItemTabs) holder;
            tabsView.tv_tab_name.setText(tabs.get(position));
            // The text and the bottom line both get the selected state, so their selectors can
            // style the current tab.
            boolean isSelect = (currentPosition == position);
            tabsView.tv_tab_name.setSelected(isSelect);
            tabsView.tv_bottom_line.setSelected(isSelect);
            tabsView.setOnTablClickLisenter(new ItemTabs.OnTabClick() {
                @Override
                public void onTabClick(RecyclerView.ViewHolder tabHolder, int position) {
                    // Uses the position passed in by the ItemTabs callback, not the position
                    // captured when the row was bound.
                    setCurrentPosistion(position);
                    // A full rebind is needed so the previously selected tab loses its selected
                    // state.
                    tabadapter.notifyDataSetChanged();
                }
            }, holder);

        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        public void setCurrentPosistion(int currentPosistion) {
            currentPosition = currentPosistion;
            onTabClick(currentPosistion);
            // The cast holds because initView installs a LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerview_tab.getLayoutManager();
            // 这里点击条目，粗略的把点击条目在列表的位置，平滑移动到屏幕中央
            View item = manager.findViewByPosition(currentPosistion);
            // A tab that is off screen has no view, so the strip does not scroll.
            if (item != null) {
                int left = item.getLeft();
                int width = item.getMeasuredWidth();
                // Example: left 600, width 200 and a 1080 px screen give 600 + 100 - 540 = 160 px
                // to the right; a negative value scrolls left.
                int scrollToX = left + width / 2 - screenWitdth / 2;
                recyclerview_tab.smoothScrollBy(scrollToX, 0);
            }
        }
    }


}
