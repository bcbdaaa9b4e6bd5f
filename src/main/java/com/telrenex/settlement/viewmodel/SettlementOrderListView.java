/*
 * Drives the title bar of a two-tab settlement order screen. It reuses TaskPopupView anchored at
 * rl_top_title, sets the title text, switches the popup to day-only mode, and exposes the back
 * button and the left tab. Callers route both tab clicks to one listener via setListener, then
 * call setSelected to restyle the tabs.
 */
package com.telrenex.settlement.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.store.viewmodel.TaskPopupView;

public class SettlementOrderListView extends TaskPopupView {
    private TextView tv_title;
    public ImageView layout_back;
    public TextView select_left;
    private TextView select_right;
    public View rl_top_title;
    private View select_left_line;
    private View select_right_lin;

    public SettlementOrderListView(Activity activity, String titleStr,ItemSelectedListener listener) {
        super(activity, activity.findViewById(R.id.rl_top_title),listener);
        rl_top_title = activity.findViewById(R.id.rl_top_title);
        layout_back = (ImageView) activity.findViewById(R.id.layout_back);
        select_left = (TextView) activity.findViewById(R.id.select_left);
        select_right = (TextView) activity.findViewById(R.id.select_right);
        select_left_line = activity.findViewById(R.id.select_left_line);
        select_right_lin = activity.findViewById(R.id.select_right_line);
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        tv_title.setText(titleStr);
        setOnlyDay(true);
    }

    public void setListener(View.OnClickListener listener) {
        select_left.setOnClickListener(listener);
        select_right.setOnClickListener(listener);
    }
    /**
     * Highlights exactly one tab: the chosen one gets orange text and a visible underline, the
     * other gets black text and an INVISIBLE underline, which keeps its space so the tabs do not
     * shift.
     */
    public void setSelected(Context context, boolean isSelectedLeft) {
        select_left.setTextColor(context.getResources().getColor(isSelectedLeft?R.color.orange:R.color.black));
        select_right.setTextColor(context.getResources().getColor(!isSelectedLeft?R.color.orange:R.color.black));
        select_left_line.setVisibility(isSelectedLeft? View.VISIBLE: View.INVISIBLE);
        select_right_lin.setVisibility(!isSelectedLeft? View.VISIBLE: View.INVISIBLE);
    }
}
