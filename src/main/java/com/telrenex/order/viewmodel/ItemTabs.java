/*
 * Holds one tab cell. Tapping the tab area reports a holder and a position to an OnTabClick
 * registered through setOnTablClickLisenter.
 */
package com.telrenex.order.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;

public class ItemTabs extends RecyclerView.ViewHolder {
    public TextView tv_tab_name;
    public TextView tv_bottom_line;
    private LinearLayout ll_select_tab;
    private OnTabClick listener;
    private RecyclerView.ViewHolder holder;

    public ItemTabs(View cardview) {
        super(cardview);
        ll_select_tab = (LinearLayout) cardview.findViewById(R.id.ll_select_tab);
        tv_tab_name  = (TextView) cardview.findViewById(R.id.tv_tab_name);
        tv_bottom_line  = (TextView) cardview.findViewById(R.id.tv_bottom_line);
        ll_select_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder argument is the one stored by setOnTablClickLisenter, while the
                // position comes from this instance's getAdapterPosition.
                onTabClick(holder, getAdapterPosition());
            }
        });

    }

    /**
     * Does nothing when no listener is registered.
     */
    public void onTabClick(RecyclerView.ViewHolder holder, int position) {
        if (listener != null) {
            listener.onTabClick(holder, position);
        }
    }

    public void setOnTablClickLisenter(OnTabClick lisenter, RecyclerView.ViewHolder holder) {
        this.listener = lisenter;
        this.holder = holder;
    }

    public interface OnTabClick {
        void onTabClick(RecyclerView.ViewHolder holder, int position);
    }
}
