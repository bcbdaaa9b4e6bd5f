/*
 * Builds a part-return list in which the row's position, not a field in the data, decides its
 * kind. Positions below the product count are product rows, the next one is the remark row, and
 * the last is the refund-amount row, which exists only when isShow is true. Text the user types in
 * the remark row is kept for getEditText, and quantity changes go to the hosting
 * PartReturnActivity.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.rsbean.PartReturnProductVO;
import com.telrenex.common.rsbean.ProductSkuVO;
import com.telrenex.order.activity.PartReturnActivity;
import com.telrenex.order.viewmodel.ItemReturnProduct;
import com.telrenex.order.viewmodel.LayoutReturnMoney;
import com.telrenex.order.viewmodel.LayoutReturnRemark;

public class PartReturnRecyclerAdapter extends RecyclerView.Adapter implements LayoutReturnRemark.OnTextChange,ItemReturnProduct.OnNumberChangeListener {

    private Context context;
    // 标识，用于标记显然订单
    private boolean isShow;
    /**
     * Row total set by isShowReturn instead of being worked out on each call. It must be
     * recomputed when the item list changes size.
     */
    private int count;
    private String remark;
    private PartReturnProductVO partReturnProductVO;
    private PartReturnActivity returnActivity;
    /**
     * 构造器
     *  @param context
     * @param isShow
     * @param partReturnProductVO
     */
    public PartReturnRecyclerAdapter(Context context, boolean isShow, PartReturnProductVO partReturnProductVO) {
        this.context = context;
        if(context instanceof PartReturnActivity){
            // returnActivity stays null for any other context, and onNumberChange relies on it
            // being set.
            returnActivity = (PartReturnActivity) context;
        }
        this.partReturnProductVO = partReturnProductVO;
        this.isShow = isShow;
        isShowReturn(isShow);
    }

    /**
     * 根据viewType来判断并设置相应的退货列表item布局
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
            case 商品列表:
                holder = new ItemReturnProduct(LayoutInflater.from(context).inflate(R.layout.item_return_product, null),context );
                break;
            case 备注信息:
                holder = new LayoutReturnRemark(LayoutInflater.from(context).inflate(R.layout.layout_return_remark, null));
                break;
            case 退款金额:
                holder=new LayoutReturnMoney(LayoutInflater.from(context).inflate(R.layout.layout_return_money, null));
        }

        return holder;
    }

    /**
     * 退货列表绑定到holder上,根据getItemViewType切换不同的布局
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductSkuVO productSkuVO = null;
        // Only product positions have a SKU. For the trailing rows productSkuVO stays null and
        // goes unused.
        if(position<partReturnProductVO.item.size())
            productSkuVO = partReturnProductVO.item.get(position);
        int viewType = getItemViewType(position);
        // 根据onCreateViewHolder中设置的viewType自定义标识来区分显示
        switch (ListShowType.getViewType(viewType)) {
            case 商品列表:
                ItemReturnProduct returnProduct = (ItemReturnProduct) holder;
                returnProduct.setNumberChangeListener(this,holder);
                returnProduct.setData(productSkuVO,isShow, position);
                break;
            case 备注信息:
                LayoutReturnRemark returnRemark = (LayoutReturnRemark) holder;
                returnRemark.setData(partReturnProductVO,isShow);
                // In display mode the remark is read-only and no text listener is attached, so
                // remark stays unset and getEditText returns null.
                if(!isShow){
                    returnRemark.setTextChangeListener(this);
                }
                break;
            case 退款金额:
                LayoutReturnMoney returnMoney=(LayoutReturnMoney)holder;
                returnMoney.setData(partReturnProductVO);
                break;
        }

    }


    @Override
    public int getItemViewType(int position) {
        // With 3 products, positions 0 to 2 are products, 3 is the remark, and 4 is the refund
        // amount. Position 4 exists only when count is 5.
        if (position < partReturnProductVO.item.size()) {
            return ListShowType.商品列表.type;
        } else if (position == partReturnProductVO.item.size()) {
            return ListShowType.备注信息.type;
        }
        return ListShowType.退款金额.type;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void isShowReturn(boolean isShow){
        // With 3 products, this gives 5 rows when isShow is true and 4 when it is false. The call
        // also redraws the list.
        count = isShow?partReturnProductVO.item.size()+2:partReturnProductVO.item.size()+1;
        notifyDataSetChanged();
    }


    @Override
    public void onTextChange(String text) {
        this.remark = text;
    }

    public String getEditText(){
        return remark;
    }

    @Override
    public void onNumberChange(int currentNum,int position) {
        // Passes the new quantity and the product's position, so the activity can apply the change
        // to that product.
        returnActivity.setProductCountChange(currentNum,position);
    }

    /**
     * Codes 1, 3 and 4 are used only inside this adapter, because getItemViewType derives them
     * from the position.
     */
    private enum ListShowType {
        商品列表(1),  备注信息(3),退款金额(4);

        private int type;

        ListShowType(int type) {
            this.type = type;
        }

        public static ListShowType getViewType(int type) {
            switch (type) {
                case 1:
                    return 商品列表;
                case 3:
                    return 备注信息;
                case 4:
                    return 退款金额;
                default:
                    return null;
            }
        }
    }
}
