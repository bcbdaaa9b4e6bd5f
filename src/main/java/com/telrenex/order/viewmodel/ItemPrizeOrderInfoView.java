/*
 * Binds the prize order summary: order number, creation time and an optional remark. It also shows
 * the order's items in a nested RecyclerView. The nested adapter is built once per holder with no
 * data, and each bind hands it the current item list.
 */
package com.telrenex.order.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.OrderDetailDataVO;
import com.telrenex.common.rsbean.PrizeOrderData;
import com.telrenex.order.adapter.PrizeProductInfoRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;

public class ItemPrizeOrderInfoView extends RecyclerView.ViewHolder {
    private TextView tv_order_num;
    private TextView tv_order_time;
    private TextView tv_order_remark;
    private View ll_remark;
    private RecyclerView recyclerView;


    private PrizeProductInfoRecyclerAdapter adapter;

    public ItemPrizeOrderInfoView(View view,Context context) {
        super(view);
        tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
        tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        tv_order_remark = (TextView) view.findViewById(R.id.tv_order_remark);
        ll_remark = view.findViewById(R.id.ll_remark);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The nested list gets its layout manager and adapter here, once, so rebinding only swaps
        // data.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PrizeProductInfoRecyclerAdapter(context, null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Skipped entirely when data or prizeOrderData is null, which leaves earlier values in place.
     */
    public void setDetailData(OrderDetailDataVO data) {
        if (data != null && data.prizeOrderData != null) {
            PrizeOrderData prizeOrderData = data.prizeOrderData;
            tv_order_num.setText(prizeOrderData.orderNo);
            tv_order_time.setText(prizeOrderData.createTime);
            tv_order_remark.setText(prizeOrderData.remark);
            // The remark row is hidden when StringUtil.IsNull reports the remark as empty. The
            // text is still set before that check.
            boolean empty = StringUtil.IsNull(prizeOrderData.remark);
            ll_remark.setVisibility(empty?View.GONE:View.VISIBLE);

            // A full notifyDataSetChanged is needed because the item list is replaced wholesale.
            adapter.setDatas(prizeOrderData.item);
            adapter.notifyDataSetChanged();
        }
    }

}
