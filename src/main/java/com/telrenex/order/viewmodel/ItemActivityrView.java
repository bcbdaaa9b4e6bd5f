/*
 * Binds one promotion row of an order detail list. The first entry of orderActivityData gives the
 * title and memo, and its first flag decides whether the heading row is shown.
 */
package com.telrenex.order.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.ActivitysInfo;
import com.telrenex.common.rsbean.OrderDetailDataVO;

public class ItemActivityrView extends RecyclerView.ViewHolder {

    private RelativeLayout rl_activity_title;
    private TextView tv_active_type;
    private TextView tv_active_desc;

    public ItemActivityrView(View itemView) {
        super(itemView);
        rl_activity_title = (RelativeLayout) itemView.findViewById(R.id.rl_activity_title);
        tv_active_type = (TextView) itemView.findViewById(R.id.tv_active_type);
        tv_active_desc = (TextView) itemView.findViewById(R.id.tv_active_desc);

    }

    public void setData(OrderDetailDataVO detailDataVO) {
        // orderActivityData must be non-null and non-empty. Only index 0 is read, and any other
        // entries are ignored.
        ActivitysInfo activitysInfo = detailDataVO.orderActivityData.get(0);
        rl_activity_title.setVisibility(activitysInfo.first?View.VISIBLE:View.GONE);
        tv_active_type.setText(activitysInfo.title);
        tv_active_desc.setText(activitysInfo.memo);

    }
}
