/*
 * Wraps a row view for a RecyclerView; no child views are looked up or bound.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 仅用于 底部占空
 */
public class ItemBlankLayout extends RecyclerView.ViewHolder {


    public ItemBlankLayout(final View itemView, final Context context) {
        super(itemView);

    }
}
