/*
 * Binds the header views of a delivery screen, looked up by id in the activity's layout: a title,
 * two tabs with underlines, a count label and a submit button. The constructor sets the title and
 * uses isHasOrder to fix the button's visibility and the count's alignment. Later calls switch the
 * highlighted tab and rewrite the count text. The count setters write only while that label isn't
 * GONE.
 */
package com.telrenex.store.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenex.R;
import com.alvovo.tools.utils.StringUtil;

public class DeliveryView {
    private TextView select_left, select_right;
    private TextView tv_title;
    private View select_left_line, select_right_lin;
    private TextView total_count;
    private TextView submit_btn;
    public View rl_top_title;
    public ImageView layout_back;

    public DeliveryView(Context context, String value, boolean isHasOrder) {
        // The context must be an Activity whose layout holds these ids, or this cast fails.
        Activity activity = (Activity) context;
        rl_top_title = activity.findViewById(R.id.rl_top_title);
        layout_back = (ImageView) activity.findViewById(R.id.layout_back);
        select_left = (TextView) activity.findViewById(R.id.select_left);
        select_right = (TextView) activity.findViewById(R.id.select_right);
        select_left_line = activity.findViewById(R.id.select_left_line);
        select_right_lin = activity.findViewById(R.id.select_right_line);
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        tv_title.setText(value);
        total_count = (TextView) activity.findViewById(R.id.total_count);
        submit_btn = (TextView) activity.findViewById(R.id.submit_btn);
        // With isHasOrder true the button is GONE and the count is centered. With false the button
        // shows and the count sits left, vertically centered.
        submit_btn.setVisibility(isHasOrder ? View.GONE : View.VISIBLE);
        total_count.setGravity(isHasOrder ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }


    public void setListener(View.OnClickListener listener) {
        select_left.setOnClickListener(listener);
        select_right.setOnClickListener(listener);
        // The button's visibility is set only in the constructor, so it gets the listener only
        // when isHasOrder was false.
        if (submit_btn.getVisibility() == View.VISIBLE)
            submit_btn.setOnClickListener(listener);
    }


    public void setSelected(Context context, boolean left) {
        // For left true, the left tab turns orange and shows its underline while the right tab
        // turns black. Hidden underlines use INVISIBLE, so they keep their space.
        select_left.setTextColor(context.getResources().getColor(left ? R.color.orange : R.color.black));
        select_right.setTextColor(context.getResources().getColor(!left ? R.color.orange : R.color.black));
        select_left_line.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
        select_right_lin.setVisibility(!left ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProductCount(String value) {
        if (total_count.getVisibility() != View.GONE)
            total_count.setText(value);
    }

    public void setOrderCount(int value) {
        if (total_count.getVisibility() != View.GONE)
            total_count.setText(StringUtil.setTextViewColor2(StringUtil.TextColorType.黑色.type, value + "个订单", "个订单"));
    }
}
