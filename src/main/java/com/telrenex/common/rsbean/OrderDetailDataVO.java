/*
 * Order detail response that also serves as the row model for the order detail list.
 * parsePendingList flattens one response into rows in a fixed order: order info, one row per
 * product, amount rows, activity rows, then customer info. Each row is a new OrderDetailDataVO
 * whose viewType picks the adapter layout and whose matching field holds that row's data. The
 * boolean constructor pre-creates the nested objects and lists, so a row can take one added item
 * without null checks.
 */
package com.telrenex.common.rsbean;

import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.adapter.OrderDetailRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailDataVO extends RSBase implements Serializable {

    /**
     * orderData : {}
     * markData : {}
     * orderActivityData : []
     * orderAmountData : {}
     * customerData : {}
     */

    public OrderInfo orderData;
    public MarkDataType markData;
    public List<ActivitysInfo> orderActivityData;
    public OrderAmountData orderAmountData;
    public CustomInfo customerData;


    /**
     * A separate field from orderData.orderType; parsePendingList reads only orderData.orderType.
     */
    public int orderType;
    public PrizeCertificate prizeCertificate;
    public boolean couldDelay;
    public PrizeOrderData prizeOrderData;
    /**
     * 部分退货的 应收部分退货 金额
     */
    public double partReturnNeedPay;


    /**
     * Holds an OrderDetailRecyclerAdapter.ViewType state on rows built by parsePendingList.
     */
    public int viewType;

    public OrderDetailDataVO() {
    }

    /**
     * Builds empty orderData, markData, activity list and amount data with an empty amountList.
     * customerData, prizeCertificate and prizeOrderData stay null.
     */
    public OrderDetailDataVO(boolean isParseData) {
        this.orderData = new OrderInfo();
        orderData.item = new ArrayList<>();
        this.markData = new MarkDataType();
        this.orderActivityData = new ArrayList<>();
        this.orderAmountData = new OrderAmountData();
        this.orderAmountData.amountList = new ArrayList<>();

    }


    @Override
    public String toString() {
        return "OrderDetailDataVO{" +
                "orderData=" + orderData +
                ", markData=" + markData +
                ", orderActivityData=" + orderActivityData +
                ", orderAmountData=" + orderAmountData +
                ", customerData=" + customerData +
                ", result='" + result + '\'' +
                '}';
    }





    /**
     * 将订单详情 转化为 不同类型的列表项
     */
    public static List<OrderDetailDataVO> parsePendingList(OrderDetailDataVO orderDetailData, int ignoreOddMode){

        // The response and its orderData and orderAmountData must be non-null. Return orders keep
        // whatever amountList they arrived with. Every other order type has its amountList
        // replaced in place with parseData's result.
        if (orderDetailData.orderData.orderType != ApiConstants.OrderType.退货订单.type) {
            orderDetailData.orderAmountData.amountList = OrderAmountData.parseData(orderDetailData.orderAmountData);
        }

        List<OrderDetailDataVO> mDeliveryList = new ArrayList<>();

        // The order info row shares markData and orderData with the response by reference.
        OrderDetailDataVO orderInfo = new OrderDetailDataVO(true);

        orderInfo.viewType = OrderDetailRecyclerAdapter.ViewType.订单信息.viewState;

        orderInfo.markData = orderDetailData.markData;
        orderInfo.orderData = orderDetailData.orderData;
        mDeliveryList.add(orderInfo);



        if (orderDetailData.orderData.item != null && orderDetailData.orderData.item.size() > 0) {

            for (int i = 0; i < orderDetailData.orderData.item.size(); i++) {
                ProductSkuVO productSkuVO = orderDetailData.orderData.item.get(i);

                // The flags are set on the product object itself, which the response also holds. A
                // single item gets both flags. With three items, index 0 gets first, index 2 gets
                // last and index 1 gets neither.
                if(orderDetailData.orderData.item.size() == 1){
                    productSkuVO.first = true;
                    productSkuVO.last = true;
                }else
                if(i == 0 ){
                    productSkuVO.first = true;
                }else
                if(i == orderDetailData.orderData.item.size() -1){
                    productSkuVO.last = true;
                }

                // Each product row copies the order type and return amount next to its one item,
                // because the row has no other link to the order.
                OrderDetailDataVO productItem = new OrderDetailDataVO(true);
                productItem.viewType = OrderDetailRecyclerAdapter.ViewType.商品列表.viewState;
                productItem.orderData.item.add(productSkuVO);
                productItem.orderData.orderType = orderDetailData.orderData.orderType;
                productItem.orderData.returnAmount = orderDetailData.orderData.returnAmount;
                mDeliveryList.add(productItem);
            }
        }

        // A return order may arrive with no amount list, so an empty one is put in place before
        // the size checks below.
        if (orderDetailData.orderAmountData.amountList == null) {
            orderDetailData.orderAmountData.amountList = new ArrayList<>();
        }

        // Added only when orderData.orderAmount is above zero. The shown value is
        // orderAmountData.orderAmount, labelled 商品金额.
        if(orderDetailData.orderData.orderAmount > 0){
            OrderDetailDataVO amountItem = new OrderDetailDataVO(true);
            amountItem.viewType = OrderDetailRecyclerAdapter.ViewType.金额明细.viewState;
            amountItem.orderAmountData.amountList.add(new OrderMark(StringUtil.getRMB()+StringUtil.getDoubleNumber(orderDetailData.orderAmountData.orderAmount),"商品金额"));
            mDeliveryList.add(amountItem);
        }

        if (orderDetailData.orderAmountData.amountList.size() > 0) {
            for (int i = 0; i < orderDetailData.orderAmountData.amountList.size(); i++) {
                OrderDetailDataVO itemData = new OrderDetailDataVO(true);
                itemData.viewType = OrderDetailRecyclerAdapter.ViewType.金额明细.viewState;
                // last goes on the row for the final amount entry, even if the filter below then
                // drops that row.
                if (i == orderDetailData.orderAmountData.amountList.size() - 1) {
                    itemData.orderAmountData.last = true;
                }

                itemData.orderAmountData.amountList.add(orderDetailData.orderAmountData.amountList.get(i));

                //关闭抹零或司机端抹零时，不显示剩余零头和历次未收
                if ((orderDetailData.orderAmountData.amountList.get(i).title.equals("剩余零头") && (ignoreOddMode == ApiConstants.IgnoreOddMode.关闭抹零.mode || ignoreOddMode == ApiConstants.IgnoreOddMode.司机端抹零.mode)) ||
                        (orderDetailData.orderAmountData.amountList.get(i).title.equals("历次未收") && (ignoreOddMode == ApiConstants.IgnoreOddMode.关闭抹零.mode || ignoreOddMode == ApiConstants.IgnoreOddMode.司机端抹零.mode))) {

                } else {
                    mDeliveryList.add(itemData);
                }
            }
        }
        // The list is never empty, because the order info row is always added first. When the
        // filter has dropped the row that carried last, the final amount row still in the list
        // gets the flag here. For example, amounts [订单应收, 剩余零头] under 关闭抹零 leave 订单应收 as the final
        // amount row, so it is marked last.
        OrderDetailDataVO orderDetailDataVO = mDeliveryList.get(mDeliveryList.size()-1);
        if(orderDetailDataVO.viewType == OrderDetailRecyclerAdapter.ViewType.金额明细.viewState && !orderDetailDataVO.orderAmountData.last){
            mDeliveryList.get(mDeliveryList.size()-1).orderAmountData.last = true;
        }

        if (orderDetailData.orderActivityData != null && orderDetailData.orderActivityData.size() > 0) {
            for (int i = 0; i < orderDetailData.orderActivityData.size(); i++) {
                OrderDetailDataVO activeItem = new OrderDetailDataVO(true);
                // first follows the activity index, not the shown rows. So when activity 0 has an
                // empty memo, no shown activity row is marked first.
                orderDetailData.orderActivityData.get(i).first = i == 0;
                activeItem.viewType = OrderDetailRecyclerAdapter.ViewType.活动列表.viewState;
                activeItem.orderActivityData.add(orderDetailData.orderActivityData.get(i));
                // Activities whose memo is null or rejected by StringUtil.IsNull get no row.
                if (orderDetailData.orderActivityData.get(i).memo != null && !StringUtil.IsNull(orderDetailData.orderActivityData.get(i).memo)) {
                    mDeliveryList.add(activeItem);
                }
            }
        }

        // The customer row is always the final row, and it is added even when customerData is
        // null.
        OrderDetailDataVO customeritem = new OrderDetailDataVO(true);
        customeritem.viewType = OrderDetailRecyclerAdapter.ViewType.客户信息.viewState;

        customeritem.customerData = orderDetailData.customerData;
        mDeliveryList.add(customeritem);

        return mDeliveryList;
    }

}
