/*
 * Binds the top bar of the salary overview screen: the back button, the title area and two radio
 * tabs. The left tab is checked on creation, and one click listener receives clicks from both
 * tabs.
 */
package com.telrenex.salary.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.telrenex.R;

public class ActivitySalaryOfAll {

    public RadioButton select_left;
    private RadioButton select_right;
    public ImageView layout_back;
    public View rl_top_title;

    public ActivitySalaryOfAll(final Context context) {

        Activity activity = (Activity) context;

        rl_top_title = activity.findViewById(R.id.rl_top_title);
        layout_back = (ImageView) activity.findViewById(R.id.layout_back);
        select_left = (RadioButton) activity.findViewById(R.id.select_left);
        select_right = (RadioButton) activity.findViewById(R.id.select_right);

        // The left tab is the default selection on open.
        select_left.setChecked(true);

    }

    /**
     * Both tabs report to the same listener, which must tell them apart itself.
     */
    public void setListener(View.OnClickListener listener) {
        select_left.setOnClickListener(listener);
        select_right.setOnClickListener(listener);
    }


    public void setSelectedRight() {
        select_right.setChecked(true);
    }

    public void setSelectedLeft() {
        select_left.setChecked(true);
    }


}
