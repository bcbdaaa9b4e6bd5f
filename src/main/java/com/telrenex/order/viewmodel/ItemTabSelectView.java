/*
 * Wraps a HorizontalTabsView. Taps on its tabs are forwarded to an OnTabClick, and
 * setCurrentPosition moves the selected tab from code.
 */
package com.telrenex.order.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telrenex.R;
import com.telrenex.common.widgets.HorizontalTabsView;

public class ItemTabSelectView {
    private HorizontalTabsView horizontal_tab;
    private OnTabClick listener;

    public ItemTabSelectView(Context context, View cardview) {
        // The context is cast to Activity, so any other kind of Context throws ClassCastException.
        Activity activity = (Activity)context;
        horizontal_tab = (HorizontalTabsView)cardview.findViewById(R.id.horizontal_tab);
        horizontal_tab.setOnTablClickLisenter(new HorizontalTabsView.OnTabClick() {
            @Override
            public void onTabClick(int position) {
                onTabItemClick(position);
            }
        });
    }

    /**
     * Sets the position and then refreshes the whole tab adapter, so every tab redraws its
     * selected or unselected state.
     */
    public void setCurrentPosition(int position) {
        horizontal_tab.tabadapter.setCurrentPosistion(position);
        horizontal_tab.tabadapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until setOnTablClickLisenter has supplied a listener.
     */
    public void onTabItemClick(int position) {
        if (listener != null) {
            listener.onTabClick(position);
        }
    }

    public void setOnTablClickLisenter(OnTabClick lisenter) {
        this.listener = lisenter;
    }

    public interface OnTabClick {
        void onTabClick(int position);
    }
}
