/*
 * Shows pending delivery orders as one flat list in which each PendingDeliveryOrder carries a
 * viewType that chooses the 店主, 订单, 结算 or 空白 layout. getItemViewType maps that value to one of the
 * four ListShowType ids, and any unrecognised value falls back to 空白. onCreateViewHolder branches
 * on the id and onBindViewHolder on the holder class to inflate and fill the matching view. 订单 and
 * 结算 rows report to a DeliveryOrderListenerImp tied to the fragment, while 店主 rows report to a
 * DeliveryOrderAdapterListenerImp.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.order.fragment.WaitDeliveryOrderFragment;
import com.telrenex.order.service.DeliveryOrderAdapterListenerImp;
import com.telrenex.order.service.DeliveryOrderListenerImp;
import com.telrenex.order.viewmodel.ItemBlankLayout;
import com.telrenex.order.viewmodel.ItemCustomView;
import com.telrenex.order.viewmodel.ItemOrderView;
import com.telrenex.order.viewmodel.ItemSettlementView;

import java.util.List;

/**
 * 类描述：等待配送订单 Adapter
 */
public class WaitDeliveryOrderRecyclerAdapter extends RecyclerView.Adapter {

    public enum ListShowType {

        店主(1),
        订单(2),
        结算(3),
        空白(4);

        public int type;

        ListShowType(int type) {
            this.type = type;
        }

        /**
         * Maps an id back to its constant; values outside 1 to 4 return null.
         */
        public static ListShowType getViewType(int i) {
            ListShowType state = null;
            switch (i) {
                case 1:
                    state = 店主;
                    break;
                case 2:
                    state = 订单;
                    break;
                case 3:
                    state = 结算;
                    break;
                case 4:
                    state = 空白;
                    break;

            }
            return state;

        }
    }

    private Context context;
    /**
     * The caller's list itself, not a copy, so changes made to it show up here once the adapter is
     * notified.
     */
    private List<PendingDeliveryOrder> datatoAdap;
    private DeliveryOrderListenerImp orderListenerImp;
    private DeliveryOrderAdapterListenerImp orderAdapterListenerImp;
    /**
     * Overwritten on every bind, so it holds the most recently bound holder rather than any
     * particular row.
     */
    private RecyclerView.ViewHolder holder;

    public WaitDeliveryOrderRecyclerAdapter(Context context,
                                            List<PendingDeliveryOrder> orderInfoViewModels, WaitDeliveryOrderFragment waitDeliveryOrderFragment) {
        this.context = context;
        orderListenerImp = new DeliveryOrderListenerImp(context, waitDeliveryOrderFragment);
        orderAdapterListenerImp = new DeliveryOrderAdapterListenerImp(context);

        this.datatoAdap = orderInfoViewModels;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // ItemOrderView receives this adapter as a constructor argument; the blank layout covers
        // every id other than the first three.
        return viewType == ListShowType.店主.type ? new ItemCustomView(LayoutInflater.from(context).inflate(R.layout.item_custom_view, parent, false), true, context) :
                viewType == ListShowType.订单.type ? new ItemOrderView(LayoutInflater.from(context).inflate(R.layout.item_order_view, parent, false), this) :
                        viewType == ListShowType.结算.type ? new ItemSettlementView(LayoutInflater.from(context).inflate(R.layout.item_settlement_view, parent, false)) :
                                new ItemBlankLayout(LayoutInflater.from(context).inflate(R.layout.item_blank_view, parent, false), context);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PendingDeliveryOrder data = datatoAdap.get(position);
        this.holder = holder;
        if (holder instanceof ItemCustomView) {
            ItemCustomView myholder = (ItemCustomView) holder;
            myholder.setData(data);
            myholder.setDistance(data.getDistance());
            // Passes false only for position 0, so the line is hidden on the first row alone.
            myholder.setLineVisibility(position !=0);
            myholder.setOnCallClickLisenter(orderAdapterListenerImp, holder, data);

        } else if (holder instanceof ItemOrderView) {
            ItemOrderView myholder = (ItemOrderView) holder;
            // Only the first entry of data.item is shown and handed to the click listener, so an
            // order row needs at least one item; hasSelect is passed along with it.
            myholder.setData(data.item.get(0), data.hasSelect, true);
            myholder.setOnOrderClickLisenter(orderListenerImp, holder, data.item.get(0));

        } else if (holder instanceof ItemSettlementView) {
            ItemSettlementView myholder = (ItemSettlementView) holder;
            myholder.setData(data, context);
            myholder.setOnSettleClickLisenter(orderListenerImp, holder);

        } else if (holder instanceof ItemBlankLayout) {
            // Blank rows need no data bound.
            ItemBlankLayout myholder = (ItemBlankLayout) holder;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Any viewType other than the 店主, 订单 or 结算 ids becomes 空白, so every row still gets a
        // layout.
        return datatoAdap.get(position).viewType == ListShowType.店主.type ? ListShowType.店主.type :
                datatoAdap.get(position).viewType == ListShowType.订单.type ? ListShowType.订单.type :
                        datatoAdap.get(position).viewType == ListShowType.结算.type ? ListShowType.结算.type : ListShowType.空白.type;
    }

    @Override
    public int getItemCount() {
        return datatoAdap.size();
    }

}
