/*
 * Wraps the title bar of the main order screen. It looks up the views from a MainActivity, checks
 * the left tab by default, and shows the guide and send-sms buttons only when
 * UserLoginInfoVO.isHaveYJPDriver returns true. Clicks on the back button, both tabs and both
 * buttons go to the activity once setListener is called.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telrenex.R;
import com.telrenex.common.rsbean.UserLoginInfoVO;
import com.telrenex.common.tools.SPStorage;
import com.telrenex.order.activity.MainActivity;

public class MainActivityView {

    public RelativeLayout rl_top_title;
    public RadioGroup rg_title;
    private ImageView layout_back;
    public RadioButton rb_title_left;
    public RadioButton rb_title_right;
    private View guide_view;
    private  View send_sms;
    private MainActivity activity;

    /**
     * The context must be a MainActivity because it is cast directly. The stored guide flag from
     * SPStorage is applied first, and then both buttons are hidden if the driver check fails.
     */
    public MainActivityView(Context context) {

        activity = (MainActivity) context;
        rl_top_title= (RelativeLayout) activity.findViewById(R.id.rl_top_title);
        layout_back = (ImageView) activity.findViewById(R.id.layout_back);
        rg_title = (RadioGroup) activity.findViewById(R.id.rg_title);
        rb_title_left = (RadioButton) activity.findViewById(R.id.select_left);
        rb_title_right = (RadioButton) activity.findViewById(R.id.select_right);
        guide_view = activity.findViewById(R.id.guide_view);
        send_sms = activity.findViewById(R.id.send_sms);
        rb_title_left.setChecked(true);
        boolean  isVisibility = SPStorage.getGuideViewVis(context);
        setGuideViewVisibility(isVisibility);

        if(!UserLoginInfoVO.isHaveYJPDriver(context)){
            send_sms.setVisibility(View.GONE);
            guide_view.setVisibility(View.GONE);
        }
    }

    public void setListener(MainActivity listener){
        layout_back.setOnClickListener(listener);
        guide_view.setOnClickListener(listener);
        send_sms.setOnClickListener(listener);
        rb_title_left.setOnClickListener(listener);
        rb_title_right.setOnClickListener(listener);


    }

    /**
     * For users who fail the driver check these setters do nothing, so the buttons stay hidden
     * after the constructor has hidden them.
     */
    public void setGuideViewVisibility(boolean isVisibility) {
        if (UserLoginInfoVO.isHaveYJPDriver(activity)) {
            guide_view.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setSendSmsVisibility(boolean isVisibility) {
        if (UserLoginInfoVO.isHaveYJPDriver(activity)) {
            send_sms.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }


}
