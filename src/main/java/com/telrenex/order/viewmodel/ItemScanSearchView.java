/*
 * Wraps a header holding a scan button and a search button. Both click listeners feed one callback
 * that receives the clicked view, so the receiver must tell the two apart by that view.
 */
package com.telrenex.order.viewmodel;

import android.view.View;
import android.widget.LinearLayout;

import com.telrenex.R;

public class ItemScanSearchView {
    public LinearLayout ll_search_scan;
    public LinearLayout ll_scan;
    public LinearLayout ll_search;

    private OnViewClick listener;

    public ItemScanSearchView(View itemview) {
        ll_search_scan = (LinearLayout) itemview.findViewById(R.id.ll_search_scan);
        ll_scan = (LinearLayout) itemview.findViewById(R.id.ll_scan);
        ll_search = (LinearLayout) itemview.findViewById(R.id.ll_search);
        // The listeners check the callback field at click time, so setOnSearchButtonClick can be
        // called later.
        setOnClick();

    }

    private void setOnClick() {
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchButtonClick(v);
            }
        });

        ll_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchButtonClick(v);
            }
        });

    }

    /**
     * Ignores clicks until a listener has been set.
     */
    public void onSearchButtonClick(View view) {
        if (listener != null) {
            listener.onSearchButtonClick(view);
        }
    }

    public void setOnSearchButtonClick(OnViewClick lisenter) {
        this.listener = lisenter;
    }

    public interface OnViewClick {
        void onSearchButtonClick(View view);
    }
}
