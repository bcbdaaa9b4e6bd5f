/*
 * Binds a settlement footer row for pending delivery orders. It shows a select-all icon driven by
 * hasSelect, a highlighted receivable total, and a completion button whose background follows
 * canTouch. Taps on the select area and the button are forwarded with the adapter position of the
 * holder given to setOnSettleClickLisenter.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.alvovo.tools.utils.StringUtil;

public class ItemSettlementView extends RecyclerView.ViewHolder {
    private RelativeLayout rl_iv_select;
    private ImageView iv_select_all;
    private TextView tv_getmoney;
    private TextView rb_tocomplete;
    private OnCustomOrderItemClick listener;
    private RecyclerView.ViewHolder holder;

    public ItemSettlementView(View itemview) {
        super(itemview);
        rl_iv_select = (RelativeLayout) itemview.findViewById(R.id.rl_iv_select);
        iv_select_all = (ImageView) itemview.findViewById(R.id.iv_select_all);
        tv_getmoney = (TextView) itemview.findViewById(R.id.tv_getmoney);
        rb_tocomplete = (TextView) itemview.findViewById(R.id.rb_tocomplete);
        // Both click listeners read holder when the tap happens, so setOnSettleClickLisenter must
        // have run before the first tap.
        rl_iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectAllImageClick(holder.getAdapterPosition());
            }
        });
        rb_tocomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderStateClick(holder.getAdapterPosition());
            }
        });
    }

    public void setData(PendingDeliveryOrder customVO, Context context) {
        // Builds the label from the 应收合计 prefix, the currency sign and the formatted
        // customPayAccount. It passes the yellow color type and the full-width colon to
        // StringUtil.setTextViewColor.
        SpannableString moneytext = StringUtil.setTextViewColor(StringUtil.TextColorType.黄色.type, "应收合计：" + StringUtil.getRMB() + StringUtil.getDoubleNumber(customVO.customPayAccount), "：");
        // Each bind sets the icon from hasSelect, because a reused holder keeps its last image.
        if (customVO.hasSelect) {
            iv_select_all.setImageResource(R.mipmap.select_active_ic);
        } else {
            iv_select_all.setImageResource(R.mipmap.select_normal_ic);
        }

        tv_getmoney.setText(moneytext);

        // canTouch only changes the button's background. The click listener does not check it, so
        // taps are forwarded either way.
        if (customVO.canTouch) {
            rb_tocomplete.setBackgroundResource(R.drawable.bg_yellow);
        } else {
            rb_tocomplete.setBackgroundResource(R.drawable.bg_gray);
        }

    }

    /**
     * Does nothing when no listener is registered.
     */
    public void onSelectAllImageClick(int position) {
        if (listener != null) {
            listener.onSelectAllImageClick(position);
        }
    }

    /**
     * Forwards the tap on the completion button with the position read from the stored holder.
     */
    public void onOrderStateClick(int position) {
        if (listener != null) {
            listener.onOrderStateClick(position);
        }
    }

    public interface OnCustomOrderItemClick {
        void onSelectAllImageClick(int position);
        void onOrderStateClick(int position);
    }

    public void setOnSettleClickLisenter(OnCustomOrderItemClick lisenter, RecyclerView.ViewHolder holder) {
        this.listener = lisenter;
        this.holder = holder;
    }
}
