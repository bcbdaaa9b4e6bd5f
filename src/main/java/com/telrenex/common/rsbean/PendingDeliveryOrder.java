/*
 * Models a customer stop in a delivery list and also serves as the row object for the list
 * adapters. parsePendingList and parseList flatten server data, in which each customer carries its
 * OrderItemVO orders in item, into one header row per customer followed by one row per order.
 * parsePendingList also adds a settlement row. viewType tells the adapter which kind each row is,
 * and outPosition ties together all rows of one customer. setHasSelect refuses to change
 * prize-order rows, and getShowName and getLocateAddress build the header texts.
 */
package com.telrenex.common.rsbean;

import com.telrenex.common.tools.ApiConstants;
import com.telrenex.order.adapter.HasDeliveryOrderRecyclerAdapter;
import com.telrenex.order.adapter.WaitDeliveryOrderRecyclerAdapter;
import com.telrenex.order.service.DeliveryOrderListenerImp;
import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待配送单对象
 */

public class PendingDeliveryOrder implements Serializable {
    public String addressName;
    public String contact; //配送地址联系人
    public String companyName; //配送地点名称
    /**
     * Starts as an empty list in the no-argument constructor but stays null after the two-argument
     * constructor; order rows hold exactly one OrderItemVO.
     */
    public List<OrderItemVO> item;
    public String phone;    //联系电话
    public String userId;   //客户id
    public String province;
    public String city;
    public String county;
    public String street;
    public double latitude; //纬度
    public double longitude;//经度
    public double distance;
    public String detailAddress;
    public String locateAddress;
    public String showName;
    /**
     * Set only by parsePendingList, as "out" + index + "currentPage" + page. For example, the
     * third customer on page 1 gets "out2currentPage1" on its header, order and settlement rows.
     */
    public String outPosition;
    public boolean hasSelect;
    public boolean canSettle;
    public double oddAmount;
    public double customPayAccount;
    public int viewType;
    public String addressId;
    /**
     * Tells whether the settlement row accepts input; parsePendingList enables it only when the
     * customer has exactly one order.
     */
    public boolean canTouch = false;

    public PendingDeliveryOrder() {
        item = new ArrayList<>();
    }

    public PendingDeliveryOrder(String companyName, String addressName) {
        this.addressName = addressName;
        this.companyName = companyName;
    }

    @Override
    public String toString() {
        return "PendingDeliveryOrder{" +
                "addressName='" + addressName + '\'' +
                ", contact='" + contact + '\'' +
                ", companyName='" + companyName + '\'' +
                ", item=" + item +
                ", phone='" + phone + '\'' +
                ", userId='" + userId + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", showName='" + showName + '\'' +
                ", outPosition='" + outPosition + '\'' +
                ", hasSelect=" + hasSelect +
                ", canSettle=" + canSettle +
                ", customPayAccount=" + customPayAccount +
                ", viewType=" + viewType +
                ", canTouch=" + canTouch +
                '}';
    }

    /**
     * @param list        原始数据
     * @param currentPage 页码
     * @return 解析后的数据集合
     */
    public static List<PendingDeliveryOrder> parsePendingList(List<PendingDeliveryOrder> list, int currentPage) {
        List<PendingDeliveryOrder> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The header is added before its orders, so for each customer the output runs header,
            // orders, then an optional settlement row.
            PendingDeliveryOrder outCustom = new PendingDeliveryOrder();
            outCustom.outPosition = "out" + i + "currentPage" + currentPage;
            outCustom.detailAddress = list.get(i).detailAddress;
            // getShowName reads item.size() here, before the null check further down, so every
            // input customer needs a non-null item list.
            outCustom.showName = list.get(i).getShowName(list.get(i).item.size());
            outCustom.companyname = list.get(i).getCompanyname();
            outCustom.locateAddress = list.get(i).getLocateAddress();
            outCustom.companyName = list.get(i).companyName;
            outCustom.phone = list.get(i).phone;
            outCustom.province = list.get(i).province;
            outCustom.city = list.get(i).city;
            outCustom.county = list.get(i).county;
            outCustom.street = list.get(i).street;
            outCustom.latitude = list.get(i).latitude;
            outCustom.longitude = list.get(i).longitude;
            outCustom.distance = list.get(i).distance;
            outCustom.userId = list.get(i).userId;
            outCustom.addressId = list.get(i).addressId;
            outCustom.contact = list.get(i).contact;
            // The new row's item list is empty, so isPrizeOrder is false and the header always
            // ends up selected.
            outCustom.setHasSelect(true);
            outCustom.viewType = WaitDeliveryOrderRecyclerAdapter.ListShowType.店主.type;
            data.add(outCustom);
            // Stays true until an order of a type other than the prize type is seen. A customer
            // with no orders also leaves it true and so gets no settlement row.
            boolean onlyAwardingOrders = true;
            if (list.get(i).item != null && list.get(i).item.size() > 0) {
                for (int j = 0; j < list.get(i).item.size(); j++) {
                    PendingDeliveryOrder inOrder = new PendingDeliveryOrder();
                    inOrder.outPosition = "out" + i + "currentPage" + currentPage;
                    inOrder.viewType = WaitDeliveryOrderRecyclerAdapter.ListShowType.订单.type;
                    OrderItemVO orderitem = list.get(i).item.get(j);
                    // Writes the position into the caller's OrderItemVO itself, since that same
                    // object is added to the row below.
                    orderitem.currentIndex = j + 1;
                    // A lone order starts selected; when there are several orders, none of the
                    // order rows is preselected.
                    if (list.get(i).item.size() == 1) {
                        inOrder.setHasSelect(true);
                    }
                    if (list.get(i).item.get(j).orderType != ApiConstants.OrderType.兑奖订单.type) {
                        onlyAwardingOrders = false;
                    }
                    inOrder.item.add(orderitem);
                    data.add(inOrder);
                }
            }
            // 纯兑奖订单无需结算
            if (!onlyAwardingOrders) {
                // Worked case: a customer with two ordinary orders yields four rows (header, two
                // orders, settlement), with the settlement row unselected, untouchable and
                // customPayAccount 0. With one ordinary order, the settlement row is selected,
                // touchable and prefilled.
                PendingDeliveryOrder settle = new PendingDeliveryOrder();
                settle.viewType = WaitDeliveryOrderRecyclerAdapter.ListShowType.结算.type;
                settle.outPosition = "out" + i + "currentPage" + currentPage;
                settle.oddAmount = list.get(i).oddAmount;//抹零金额
                settle.customPayAccount = 0;
                settle.canTouch = false;
                // item is non-empty here, because onlyAwardingOrders only turns false inside the
                // loop over the orders.
                if (list.get(i).item.size() == 1) {
                    settle.setHasSelect(true);
                    settle.canTouch = true;
                    // Prefills the amount to collect with the one order's payable amount as given
                    // by DeliveryOrderListenerImp.getPayableAmount, converted by
                    // StringUtil.getDoubleValue.
                    settle.customPayAccount = StringUtil.getDoubleValue(DeliveryOrderListenerImp.getPayableAmount(list.get(i).item.get(0)));//收款金额
                }
                data.add(settle);
            }
        }
        return data;
    }

    /**
     * @param list 原始数据
     * @return 解析后的数据
     */
    public static List<PendingDeliveryOrder> parseList(List<PendingDeliveryOrder> list) {
        // Simpler flattening for the delivered-orders adapter: a header row with name, address and
        // phone, then one row per order. There is no settlement row, no selection and no
        // outPosition. Each customer's item list must be non-null.
        List<PendingDeliveryOrder> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PendingDeliveryOrder outCustom = new PendingDeliveryOrder();
            outCustom.showName = list.get(i).getShowName(list.get(i).item.size());
            outCustom.detailAddress = list.get(i).detailAddress;
            outCustom.locateAddress = list.get(i).getLocateAddress();
            outCustom.companyName = list.get(i).companyName;
            outCustom.phone = list.get(i).phone;
            outCustom.viewType = HasDeliveryOrderRecyclerAdapter.ListShowType.店主.type;
            data.add(outCustom);
            for (int j = 0; j < list.get(i).item.size(); j++) {
                PendingDeliveryOrder inOrder = new PendingDeliveryOrder();
                inOrder.viewType = HasDeliveryOrderRecyclerAdapter.ListShowType.订单.type;
                OrderItemVO orderitem = list.get(i).item.get(j);
                // Same in-place numbering from 1 as in parsePendingList.
                orderitem.currentIndex = j + 1;
                inOrder.item.add(orderitem);
                data.add(inOrder);
            }
        }
        return data;
    }

    /**
     * Ignored for prize-order rows, so their selection cannot be switched on or off through this
     * setter.
     */
    public void setHasSelect(boolean hasSelect) {
        if (!isPrizeOrder()) {
            this.hasSelect = hasSelect;
        }
    }

    /**
     * True only for an order row whose first OrderItemVO has the prize order type. A null or empty
     * item list, or any header or settlement row, gives false, and only the first entry is
     * checked.
     */
    public boolean isPrizeOrder() {
        return viewType == WaitDeliveryOrderRecyclerAdapter.ListShowType.订单.type &&
                null != item && item.size() > 0 && item.get(0).orderType == ApiConstants.OrderType.兑奖订单.type;
    }


    /**
     * 获取全地址
     *
     * @return
     */
    public String getLocateAddress() {
        // Joins province, city, county and detailAddress with no separators, skipping any part
        // that StringUtil.IsNull reports as empty; street is not included. When every part is
        // empty the result is an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtil.IsNull(province)) {
            stringBuffer.append(province);
        }
        if (!StringUtil.IsNull(city)) {
            stringBuffer.append(city);
        }
        if (!StringUtil.IsNull(county)) {
            stringBuffer.append(county);
        }
        if (!StringUtil.IsNull(detailAddress)) {
            stringBuffer.append(detailAddress);
        }
        return stringBuffer.toString();
    }

    /**
     * @param totalNumber
     * @return 拼接后 客户的名称-“联系人” ” [number]”
     */
    public String getShowName(int totalNumber) {
        // With companyName "A", contact "B" and 3 it returns "A-B[3]", and without a contact it
        // returns "A-[3]". Without a company name the result starts with the dash.
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtil.IsNull(companyName)) {
            stringBuffer.append(companyName);
        }
        if (!StringUtil.IsNull(contact)) {
            stringBuffer.append("-" + contact + "[" + totalNumber + "]");
        } else {
            stringBuffer.append("-[" + totalNumber + "]");
        }
        return stringBuffer.toString();
    }


    /**
     * Assigned by parsePendingList from getCompanyname, which returns companyName.
     */
    public String companyname;

    public String getCompanyname() {
        return companyName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Switches to kilometres from 1000 upward: 2500 gives StringUtil.getNumber(2.5) + "km", while
     * 800 gives StringUtil.getNumber(800) + "m".
     */
    public String getDistance() {
        return distance >= 1000 ? StringUtil.getNumber(distance / 1000d) + "km" : StringUtil.getNumber(distance) + "m";
    }
}
