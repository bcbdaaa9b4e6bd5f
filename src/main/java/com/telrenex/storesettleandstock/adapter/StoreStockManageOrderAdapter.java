/*
 * Shows stock-management orders as an expandable RecyclerView list. Each order is a header row,
 * and while the order is expanded its products follow it as child rows. All rows come from
 * mDataList, a flat list that expandable() builds from the orders' isExpandable flags and that
 * openList and closeList then edit in place when a header is tapped. The expanded state lives on
 * the StockManageOrder objects themselves, so setMapData keeps whatever flags the new orders
 * carry. A tap that opens an order first collapses every other expanded order.
 */
package com.telrenex.storesettleandstock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.StockManageOrder;
import com.telrenex.common.rsbean.StockManageProduct;

import java.util.ArrayList;
import java.util.List;

public class StoreStockManageOrderAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * The flat row list is derived from this list, so replacing it goes through setMapData, which
     * rebuilds the rows.
     */
    List<StockManageOrder> stockManageOrders;

    public StoreStockManageOrderAdapter(Context context, List<StockManageOrder> stockManageOrders) {
        this.context = context;
        this.stockManageOrders = stockManageOrders;
        // The list must exist before expandable() runs, because that method only appends to it.
        mDataList = new ArrayList<>();
        expandable();
    }

    public void setMapData(List<StockManageOrder> stockManageOrders) {
        // Clearing first matters because expandable() appends; without it the old rows would stay
        // ahead of the new ones.
        mDataList.clear();
        this.stockManageOrders = stockManageOrders;
        expandable();
        notifyDataSetChanged();
    }

    boolean isToggle = true;
    // Flat list of orders, each followed by its products while expanded
    private ArrayList<Object> mDataList;

    /**
     * For each order in turn, appends the order and then, if its isExpandable flag is set, all of
     * its delivery order items. For orders A (expanded, with items a1 and a2) and B (collapsed),
     * the list becomes A, a1, a2, B.
     */
    public void expandable() {

        for (int i = 0; i < stockManageOrders.size(); i++) {
            mDataList.add(stockManageOrders.get(i));
            if (stockManageOrders.get(i).isExpandable) {
                mDataList.addAll(stockManageOrders.get(i).deliveryOrderItemList);
            }
        }
    }

    /**
     * The view types are the row layout ids, which lets onCreateViewHolder inflate viewType
     * directly.
     */
    private static final int VIEW_TYPE_PARENT = R.layout.item_store_stock_order_view;
    private static final int VIEW_TYPE_CHILD = R.layout.item_store_stock_product_view;


    // Removes the product rows that follow the given order in the flat list
    private void closeList(StockManageOrder section, boolean needUpdate) {
        int newPosition;
        int start;
        int end;
        // The run of product rows after the order is located first. start moves to the row right
        // after the order when that row is a product. end becomes the index of the next
        // non-product row, or the list size when the products reach the end. For A, a1, a2, B and
        // section A, start is 1 and end is 3. For A, B, b1, b2 and section B, start is 2 and end
        // is 4.
        newPosition = mDataList.indexOf(section);
        start = newPosition;
        end = start;
        for (int i = newPosition + 1; i < mDataList.size(); i++) {
            if (mDataList.get(newPosition + 1) instanceof StockManageProduct) {
                start = newPosition + 1;
            }
            if (!(mDataList.get(i) instanceof StockManageProduct)) {
                end = i;
                break;
            } else if (i == mDataList.size() - 1 && start != newPosition) {
                end = i + 1;
            }
        }
        // Nothing is removed when no product follows the order, because start still equals the
        // order's index. Removal walks from end-1 down to start so that indices not yet removed
        // stay valid: for start 1 and end 3 it removes index 2 and then index 1.
        if (start != newPosition && (start != end || (start == end && end != newPosition))) {
            for (int j = 1; j < end; j++) {
                if (end - j >= start) {
                    mDataList.remove(end - j);
                }
            }
            // closeOther passes false and leaves the single refresh to the openList call that
            // follows it.
            if (needUpdate) {
                notifyDataSetChanged();
            }
        }
    }

    private void openList(StockManageOrder section, int position) {
        int newPosition;
        // The order's index is looked up at tap time because earlier collapses may have moved it.
        // Products are inserted right after the order, or appended when the order is the last row.
        newPosition = mDataList.indexOf(section);
        if (newPosition < mDataList.size() - 1) {
            mDataList.addAll(newPosition + 1, section.deliveryOrderItemList);
        } else {
            mDataList.addAll(section.deliveryOrderItemList);
        }

        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any view type other than the two known ones; getItemViewType
        // returns only those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_PARENT:
                holder = new ItemOrderCollect(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
                break;
            case VIEW_TYPE_CHILD:
                holder = new ItemProductCollect(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CHILD:
                ItemProductCollect viewOrderNumber = (ItemProductCollect) holder;
                StockManageProduct childViewOne = null;
                if (mDataList.get(position) instanceof StockManageProduct) {
                    childViewOne = (StockManageProduct) mDataList.get(position);
                } else {
                    Log.i("ModelCallBack", "section == null");
                }
                viewOrderNumber.setShow(childViewOne);

                break;
            case VIEW_TYPE_PARENT:
                final ItemOrderCollect viewCheckTime = (ItemOrderCollect) holder;
                StockManageOrder section = null;
                if (mDataList.get(position) instanceof StockManageOrder) {
                    section = (StockManageOrder) mDataList.get(position);
                } else {
                    Log.i("ModelCallBack", "section == null");
                }
                // The order is captured so the click listener, which is replaced on each bind,
                // toggles the order shown in this row.
                final StockManageOrder finalSection = section;
                isToggle = true;
                viewCheckTime.setShow(finalSection);

                viewCheckTime.ll_order_item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // An expanded order collapses with an immediate refresh. A collapsed order
                        // first has every other expanded order closed without a refresh, and then
                        // openList inserts its products and refreshes once. The tapped order's
                        // flag is still false during closeOther, so closeOther leaves it alone,
                        // and the flag is set only after its products are in place.
                        if (finalSection.isExpandable) {
                            closeList(finalSection, true);
                            finalSection.isExpandable = false;
                        } else {
                            closeOther();
                            openList(finalSection, position);
                            finalSection.isExpandable = true;
                        }
                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * Collapses every expanded order without a refresh. closeList removes only rows after index i,
     * so the positions this loop has already visited do not shift.
     */
    public void closeOther() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i) instanceof StockManageOrder) {
                StockManageOrder current = (StockManageOrder) mDataList.get(i);
                if (current.isExpandable) {
                    closeList(current, false);
                    current.isExpandable = false;
                }
            }
        }
    }

    public boolean isSection(int position) {
        return mDataList.get(position) instanceof StockManageOrder;
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not an order, which in this flat list means a StockManageProduct, is
        // reported as a child row.
        return isSection(position) ? VIEW_TYPE_PARENT : VIEW_TYPE_CHILD;
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    private class ItemOrderCollect extends RecyclerView.ViewHolder {


        private LinearLayout ll_order_item;
        private TextView tv_order_no;
        private TextView tv_product_count;
        private TextView tv_wait_count;


        public ItemOrderCollect(View view) {
            super(view);
            ll_order_item = (LinearLayout) view.findViewById(R.id.ll_order_item);
            tv_order_no = (TextView) view.findViewById(R.id.tv_order_no);
            tv_product_count = (TextView) view.findViewById(R.id.tv_product_count);
            tv_wait_count = (TextView) view.findViewById(R.id.tv_wait_count);
        }


        public void setShow(StockManageOrder orderItemVO) {
            tv_order_no.setText(orderItemVO.orderNo);


            String productCount;
            // The counts are shown with their unit labels: both counts on two lines when both are
            // positive, one count when only that one is positive, and "0" when neither is. For
            // example, max 2 and min 3 give two lines, while max 0 and min 3 give only the min
            // count.
            if (orderItemVO.productMaxCount > 0 && orderItemVO.productMinCount > 0) {
                productCount = orderItemVO.productMaxCount + "大件" + "\n" + orderItemVO.productMinCount + "小件";
            } else if (orderItemVO.productMaxCount > 0) {
                productCount = orderItemVO.productMaxCount + "大件";
            } else if (orderItemVO.productMinCount > 0) {
                productCount = orderItemVO.productMinCount + "小件";
            } else {
                productCount = "0";
            }
            tv_product_count.setText(productCount);


            String productWaitCount;
            // The in-store counts use the same four cases to build the waiting figure.
            if (orderItemVO.productInStoreMaxCount > 0 && orderItemVO.productInStoreMinCount > 0) {
                productWaitCount = orderItemVO.productInStoreMaxCount + "大件" + "\n" + orderItemVO.productInStoreMinCount + "小件";
            } else if (orderItemVO.productInStoreMaxCount > 0) {
                productWaitCount = orderItemVO.productInStoreMaxCount + "大件";
            } else if (orderItemVO.productInStoreMinCount > 0) {
                productWaitCount = orderItemVO.productInStoreMinCount + "小件";
            } else {
                productWaitCount = "0";
            }
            tv_wait_count.setText(productWaitCount);
        }
    }


    private class ItemProductCollect extends RecyclerView.ViewHolder {


        private TextView tv_product_name;
        private TextView tv_product_count;
        private TextView tv_product_wait_count;
        private View line;

        public ItemProductCollect(View view) {
            super(view);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_product_count = (TextView) view.findViewById(R.id.tv_product_count);
            tv_product_wait_count = (TextView) view.findViewById(R.id.tv_product_wait_count);
            line = view.findViewById(R.id.line);
        }


        public void setShow(StockManageProduct stockManageProduct) {
            // Both branches set the spacer's visibility because holders are reused across
            // products.
            if (stockManageProduct.isShowBottomBlank) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            tv_product_name.setText(stockManageProduct.productName);


            String productCount = "";
            // The product's own counts use the same formatting as the order header.
            if (stockManageProduct.productMaxCount > 0 && stockManageProduct.productMinCount > 0) {
                productCount = stockManageProduct.productMaxCount + "大件" + "\n" + stockManageProduct.productMinCount + "小件";
            } else if (stockManageProduct.productMaxCount > 0) {
                productCount = stockManageProduct.productMaxCount + "大件";
            } else if (stockManageProduct.productMinCount > 0) {
                productCount = stockManageProduct.productMinCount + "小件";
            } else {
                productCount = "0";
            }
            tv_product_count.setText(productCount);


            String productWaitCount = "";
            if (stockManageProduct.productInStoreMaxCount > 0 && stockManageProduct.productInStoreMinCount > 0) {
                productWaitCount = stockManageProduct.productInStoreMaxCount + "大件" + "\n" + stockManageProduct.productInStoreMinCount + "小件";
            } else if (stockManageProduct.productInStoreMaxCount > 0) {
                productWaitCount = stockManageProduct.productInStoreMaxCount + "大件";
            } else if (stockManageProduct.productInStoreMinCount > 0) {
                productWaitCount = stockManageProduct.productInStoreMinCount + "小件";
            } else {
                productWaitCount = "0";
            }

            tv_product_wait_count.setText(productWaitCount);
        }
    }
}
