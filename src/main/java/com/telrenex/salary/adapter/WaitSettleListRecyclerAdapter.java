/*
 * Renders one card per pending-settlement period and forwards taps on a card to an optional
 * listener. Every row uses the same inner holder. The holder shows the period, the pending amount
 * followed by the yuan sign, and the batch and delivery counts, all formatted through StringUtil
 * helpers. Each bind attaches a fresh click listener to the card that captures that row's item.
 * onItemViewClick then hands the item to whichever listener was set last, or does nothing when
 * none was set.
 */
package com.telrenex.salary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.WaitSettleItemVO;
import com.alvovo.tools.utils.StringUtil;

import java.util.List;

public class WaitSettleListRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<WaitSettleItemVO> dailySalaryToAdap;


    public WaitSettleListRecyclerAdapter(Context context, List<WaitSettleItemVO> dailySalaryToAdap) {
        this.context = context;
        this.dailySalaryToAdap = dailySalaryToAdap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored here, so every position inflates the same card layout.
        return new ItemSalaryMonthLayout(LayoutInflater.from(context).inflate(R.layout.item_salary_month, null), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WaitSettleItemVO item = dailySalaryToAdap.get(position);
        // The cast always succeeds because onCreateViewHolder only ever returns
        // ItemSalaryMonthLayout.
        ItemSalaryMonthLayout salaryMonthLayout = (ItemSalaryMonthLayout) holder;
        salaryMonthLayout.setWaitData(item);
        // The final copy lets the anonymous listener capture this row's item.
        final WaitSettleItemVO itemFinal = item;
        // Setting the listener on every bind replaces the one left on a recycled holder, so a tap
        // reports the row now shown.
        salaryMonthLayout.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClick(itemFinal);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailySalaryToAdap.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    /**
     * Stays null until setOnItemViewClickListener is called, and taps are ignored while it is
     * null.
     */
    private OnItemViewClick listener;

    public void onItemViewClick(WaitSettleItemVO waitSettleListVO) {
        if (listener != null) {
            listener.onItemViewClick(waitSettleListVO);
        }
    }

    public void setOnItemViewClickListener(OnItemViewClick listener) {
        this.listener = listener;
    }

    public interface OnItemViewClick {
        void onItemViewClick(WaitSettleItemVO view);
    }

    private class ItemSalaryMonthLayout extends RecyclerView.ViewHolder {
        private TextView tv_month_time, tv_month_salary, tv_batch_count, tv_delivery_count;
        private RelativeLayout ll_item;

        public ItemSalaryMonthLayout(View view, Context context) {
            super(view);
            tv_month_time = (TextView) view.findViewById(R.id.tv_month_time);
            tv_month_salary = (TextView) view.findViewById(R.id.tv_month_salary);
            tv_batch_count = (TextView) view.findViewById(R.id.tv_batch_count);
            tv_delivery_count = (TextView) view.findViewById(R.id.tv_delivery_count);
            // The whole card is looked up here because onBindViewHolder uses it as the tap target.
            ll_item = (RelativeLayout) view.findViewById(R.id.ll_item);
        }

        /**
         * Fills all four text views from one WaitSettleItemVO. The amount uses getDoubleNumber and
         * the delivery count uses getDoubleInt before the units are appended.
         */
        public void setWaitData(WaitSettleItemVO item) {
            tv_month_time.setText(StringUtil.getYearMonthDay(item.period));
            tv_month_salary.setText(StringUtil.getDoubleNumber(item.totalPendingAmount) + "元");
            tv_batch_count.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黑色.type, "发货批次数：" + item.deliveryTimes + "次", "："));
            tv_delivery_count.setText(StringUtil.setTextViewColor(StringUtil.TextColorType.黑色.type, "配送件数：" + StringUtil.getDoubleInt(item.totalDeliveryCount) + "大件", "："));
        }
    }
}
