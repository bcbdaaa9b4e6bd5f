/*
 * Shows the marking state of a prize order. Unmarked orders get an HTML explanation from a string
 * resource. Marked orders get a state label and, for the delayed and not-redeemed states, a reason
 * title with the memo. setDetailData chooses between the two views, and getStateDesc fills the
 * second.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.tools.ApiConstants;

public class ItemPrizeOrderStateView extends RecyclerView.ViewHolder {
    private TextView default_state;
    private View state_view;
    private TextView state;
    private View desc_layout;
    private TextView desc_title;
    private TextView desc;

    public ItemPrizeOrderStateView(View view) {
        super(view);
        default_state = (TextView) view.findViewById(R.id.default_state);
        state_view = view.findViewById(R.id.state_view);
        state = (TextView) view.findViewById(R.id.state);
        desc_layout = view.findViewById(R.id.desc_layout);
        desc_title = (TextView) view.findViewById(R.id.desc_title);
        desc = (TextView) view.findViewById(R.id.desc);
    }

    /**
     * Nothing changes when data or markData is null. Only markStatus 未标记 shows the default HTML
     * text, and every other markStatus shows the state view.
     */
    public void setDetailData(Context context, OrderDetailDataVO data) {
        if (data != null && data.markData != null) {
            if (data.markData.markStatus == ApiConstants.MarkStates.未标记.state) {
                // The resource string is parsed as HTML, so markup in it is rendered, not shown as
                // text.
                default_state.setText(Html.fromHtml(context.getString(R.string.prize_desc)));
                default_state.setVisibility(View.VISIBLE);
                state_view.setVisibility(View.GONE);
            } else {
                default_state.setVisibility(View.GONE);
                state_view.setVisibility(View.VISIBLE);
                getStateDesc(data.markData.deliveryState,data.markData.getMemo());
            }
        }
    }

    /**
     * Only three PrizeOrderState values are handled. Any other deliveryState leaves the label and
     * reason block as they were.
     */
    private void getStateDesc(int deliveryState,String memo) {
        if (deliveryState == ApiConstants.PrizeOrderState.完成兑奖.state) {
            state.setText("完成兑奖");
            // A completed redemption has no reason, so the reason block is hidden.
            desc_layout.setVisibility(View.GONE);
        } else if (deliveryState == ApiConstants.PrizeOrderState.延迟兑奖.state) {
            state.setText("延时兑奖");
            // The memo is shown as given, with no empty check, so a null memo leaves an empty
            // reason line under the title.
            desc_layout.setVisibility(View.VISIBLE);
            desc_title.setText("延时原因：");
            desc.setText(memo);
        } else if (deliveryState == ApiConstants.PrizeOrderState.暂不兑奖.state) {
            state.setText("暂不兑奖");
            desc_layout.setVisibility(View.VISIBLE);
            desc_title.setText("未兑原因：");
            desc.setText(memo);
        }
    }

}
