/*
 * Builds the in-delivery order list from one flat list, where each PendingDeliveryOrder's viewType
 * picks a row kind. Type 1 gives a shop-owner header (ItemCustomView) and type 2 gives an order
 * row (ItemOrderView). One DeliveryOrderAdapterListenerImp, built from the context, handles clicks
 * for both row kinds. Order rows read only the first element of the entry's item list.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.order.service.DeliveryOrderAdapterListenerImp;
import com.telrenex.order.viewmodel.ItemCustomView;
import com.telrenex.order.viewmodel.ItemOrderView;

import java.util.List;

/**
 * 配送中的订单列表adapter
 */
public class HasDeliveryOrderRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Passed to order rows so that their money title can depend on the current user.
     */
    public UserInfoVO userInfoVO;
    private Context context;
    private List<PendingDeliveryOrder> datatoAlreadAdap;
    private DeliveryOrderAdapterListenerImp orderListenerImp;
    private RecyclerView.ViewHolder holder;
    private int position;
    private int count;

    /**
     * 构造器
     *
     * @param context
     * @param datatoAlreadAdap
     * @param userInfoVO
     */
    public HasDeliveryOrderRecyclerAdapter(Context context, List<PendingDeliveryOrder> datatoAlreadAdap, UserInfoVO userInfoVO) {
        this.context = context;
        this.userInfoVO = userInfoVO;
        this.datatoAlreadAdap = datatoAlreadAdap;
        // Created once here and shared by every row, instead of being built on each bind.
        orderListenerImp = new DeliveryOrderAdapterListenerImp(context);
    }

    /**
     * 根据viewType来判断并设置相应的item布局
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 根据viewType区分切换的view
        switch (ListShowType.getViewType(viewType)) {
            case 店主:
                holder = new ItemCustomView(LayoutInflater.from(context).inflate(R.layout.item_custom_view, null),false,context);
                break;
            case 订单:
                holder = new ItemOrderView(LayoutInflater.from(context).inflate(R.layout.item_order_view, null),this);
                break;
        }

        return holder;
    }

    /**
     * 订单列表绑定到holder上,根据getItemViewType切换不同的布局
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.position = position;
        int viewType = getItemViewType(position);
        PendingDeliveryOrder pendingDeliveryOrder = null;
        if (datatoAlreadAdap.size() > 0) {
            pendingDeliveryOrder = datatoAlreadAdap.get(position);
        }
        this.holder = holder;
        // 根据onCreateViewHolder中设置的viewType自定义标识来区分显示
        switch (ListShowType.getViewType(viewType)) {
            case 店主:
                ItemCustomView shopView = (ItemCustomView) holder;
                shopView.setData(pendingDeliveryOrder);
                // Only the row at position 0 hides its separator line, so a header at the top has
                // no line and every later header does.
                shopView.setLineVisibility(position != 0);
                shopView.setOnCallClickLisenter(orderListenerImp, holder, pendingDeliveryOrder);
                break;
            case 订单:
                ItemOrderView orderView = (ItemOrderView) holder;
                // Order rows need a non-empty item list, because item.get(0) is read for the data,
                // the money title and the click handler. The two false flags are fixed for this
                // list.
                orderView.setData(pendingDeliveryOrder.item.get(0),false,false);
                orderView.setMoneyTitle(pendingDeliveryOrder.item.get(0),userInfoVO);
                orderView.setOnOrderClickLisenter(orderListenerImp, holder, pendingDeliveryOrder.item.get(0));
                break;
        }

    }


    @Override
    public int getItemViewType(int position) {
        int viewType = datatoAlreadAdap.get(position).viewType;
        return viewType;
    }

    @Override
    public int getItemCount() {
        return datatoAlreadAdap.size();
    }


    /**
     * Maps the integer viewType stored in each data entry to a row kind. Each constant's type
     * field holds the number that getViewType accepts.
     */
    public enum ListShowType {
        店主(1), 订单(2);


        public int type;

        ListShowType(int type) {
            this.type = type;
        }

        public static ListShowType getViewType(int type) {
            switch (type) {
                case 1:
                    return 店主;
                case 2:
                    return 订单;
                default:
                    return null;
            }
        }
    }

}
