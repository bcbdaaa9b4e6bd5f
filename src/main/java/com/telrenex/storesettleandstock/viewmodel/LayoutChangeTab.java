/*
 * Binds a two-tab header found in the given activity's layout, with settle orders at position 0
 * and return orders at position 1, and keeps its highlight in step with clicks. The constructor
 * looks up the views and highlights tab 0. setOnTabClickListener wires both tabs so that a click
 * first recolours the header and then reports the position to the listener. setChooseColor resets
 * both tabs before colouring one, so exactly one tab is highlighted for positions 0 and 1.
 */
package com.telrenex.storesettleandstock.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;

public class LayoutChangeTab {
    private Context context;
    private RelativeLayout rl_settle_order;
    private TextView tv_settle_order;
    private View line_settle_order;
    private RelativeLayout rl_return_order;
    private TextView tv_return_order;
    private View line_return_order;
    public LinearLayout ll_check_change;

    public LayoutChangeTab(final Activity mContext) {
        this.context = mContext;
        // Every id must exist in the activity's current content view. If one is missing,
        // findViewById returns null and the later colour or click calls on that field fail.
        this.rl_settle_order = (RelativeLayout) mContext.findViewById(R.id.rl_settle_order);
        this.tv_settle_order = (TextView) mContext.findViewById(R.id.tv_settle_order);
        this.line_settle_order = mContext.findViewById(R.id.line_settle_order);

        this.rl_return_order = (RelativeLayout) mContext.findViewById(R.id.rl_return_order);
        this.tv_return_order = (TextView) mContext.findViewById(R.id.tv_return_order);
        this.line_return_order = mContext.findViewById(R.id.line_return_order);
        this.ll_check_change=(LinearLayout)mContext.findViewById(R.id.ll_check_change);
        // Tab 0 is highlighted from the start, so the header never opens with no tab selected.
        setChooseColor(0);
    }

    /**
     * Calling this again replaces both click listeners. The listener is invoked without a null
     * check, so it must be non-null.
     */
    public void setOnTabClickListener(final OnTabClick listener) {
        rl_settle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChooseColor(0);
                listener.onTabClick(0);
            }
        });
        rl_return_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChooseColor(1);
                listener.onTabClick(1);
            }
        });
    }

    /**
     * This is the unselected look for both tabs: dark text and a transparent underline.
     */
    private void setAllNotChoose() {
        this.tv_settle_order.setTextColor(ContextCompat.getColor(context, R.color.textblack_v2));
        this.line_settle_order.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        this.tv_return_order.setTextColor(ContextCompat.getColor(context, R.color.textblack_v2));
        this.line_return_order.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
    }

    public void setChooseColor(int position) {
        setAllNotChoose();
        // Any position other than 0 or 1 leaves both tabs unselected; for example,
        // setChooseColor(2) just clears the highlight.
        switch (position) {
            case 0:
                this.tv_settle_order.setTextColor(ContextCompat.getColor(context, R.color.press_orange));
                this.line_settle_order.setBackgroundColor(ContextCompat.getColor(context, R.color.press_orange));
                break;
            case 1:
                this.tv_return_order.setTextColor(ContextCompat.getColor(context, R.color.press_orange));
                this.line_return_order.setBackgroundColor(ContextCompat.getColor(context, R.color.press_orange));
                break;
            default:
                break;
        }
    }

    /**
     * Receives 0 for the settle tab and 1 for the return tab, always after the header has been
     * recoloured.
     */
    public interface OnTabClick {
        void onTabClick(int position);
    }
}
