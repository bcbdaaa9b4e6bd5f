/*
 * Turns clicks in list rows into screen launches. Each start method builds an explicit Intent from
 * the host activity, adds extras under string keys that the target screen reads, and starts it.
 * The delivery task and pending-settlement screens are started for a result, using the request
 * codes below, so the host's onActivityResult can tell which screen returned. The other screens
 * are started without a result. The host activity is captured once in the constructor and shared
 * by every call.
 */
package com.telrenex.store.adapter;

import android.content.Context;
import android.content.Intent;

import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.base.permissions.PermissionsBaseActivity;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.telrenex.order.activity.AddressMapActivity;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.settlement.activity.HasSettlementOrderListActivity;
import com.telrenex.settlement.activity.WaitSettlementOrderListActivity;
import com.telrenex.store.activity.DeliveryTaskActivity;

public class AdapterOnClickListener {
    private BaseActivity baseActivity;
    /**
     * Request codes returned to the host in onActivityResult. The pending-delivery and
     * delivered-task screens both use 2002, so the code alone does not tell those two apart.
     */
    public static final int WAIT_SETTLEMENT_SUBMIT_REQUST_CODE = 2001;
    public static final int WAIT_DELIVEY_SUBMIT_REQUST_CODE = 2002;

    public AdapterOnClickListener(Context context) {
        // The context must be a BaseActivity, or this cast throws ClassCastException when the
        // listener is built.
        baseActivity = (BaseActivity) context;
    }

    public void startCallPhone(String tel) {
        // A call goes through the permission request only when the host is a
        // PermissionsBaseActivity; on any other host the click does nothing.
        if (baseActivity instanceof PermissionsBaseActivity) {
            ((PermissionsBaseActivity) baseActivity).requestPhonePermissions(tel);
        }
    }

    public void startLocationMap(String name, String address) {
        Intent intent = new Intent(baseActivity, AddressMapActivity.class);
        // The map screen reads one PendingDeliveryOrder under "address", so the name and address
        // are wrapped in one.
        PendingDeliveryOrder order = new PendingDeliveryOrder(name, address);
        intent.putExtra("address", order);
        baseActivity.startActivity(intent);
    }

    public void startWaitDeliveryActivity(String taskId, String companyName, String shopId, double amount, double earnest) {

        Intent intent = new Intent(baseActivity, DeliveryTaskActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("shopId", shopId);
        intent.putExtra("title", companyName);
        intent.putExtra("uncollectedAmount", amount);
        intent.putExtra("earnestMoney",earnest);
        baseActivity.startActivityForResult(intent,WAIT_DELIVEY_SUBMIT_REQUST_CODE);
    }

    public void startHasDeliveryActivity(String taskId, String companyName, String shopId) {
        Intent intent = new Intent(baseActivity, DeliveryTaskActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("shopId", shopId);
        // Unlike startWaitDeliveryActivity, this sets the isHasOrder flag and passes no amounts to
        // the same DeliveryTaskActivity.
        intent.putExtra("isHasOrder", true);
        intent.putExtra("title", companyName);
        baseActivity.startActivityForResult(intent,WAIT_DELIVEY_SUBMIT_REQUST_CODE);
    }

    public void startWaitSettlementActivity(String shopId) {

        Intent intent = new Intent(baseActivity, WaitSettlementOrderListActivity.class);
        intent.putExtra("shopId", shopId);
        baseActivity.startActivityForResult(intent,WAIT_SETTLEMENT_SUBMIT_REQUST_CODE);
    }

    public void startHasSettlementActivity(String settleId, String companyName) {

        Intent intent = new Intent(baseActivity, HasSettlementOrderListActivity.class);
        intent.putExtra("settleId", settleId);
        intent.putExtra("companyName", companyName);
        baseActivity.startActivity(intent);
    }

    public void startOrderDetails(String orderId, String orderNo) {
        // Builds the item from -1, orderId and "0". startOrderNoDetails below differs only in
        // passing an empty order id, for callers that know just the order number.
        OrderItemVO itemVO = new OrderItemVO(-1, orderId, "0", orderNo);
        Intent intent = new Intent(baseActivity, OrderDetailActivity.class);
        intent.putExtra("isSettlement", true);
        intent.putExtra(OrderDetailActivity.ORDER_ITEM, itemVO);
        baseActivity.startActivity(intent);

    }

    public void startOrderNoDetails(String orderNo) {
        OrderItemVO itemVO = new OrderItemVO(-1, "", "0", orderNo);
        Intent intent = new Intent(baseActivity, OrderDetailActivity.class);
        intent.putExtra("isSettlement", true);
        intent.putExtra(OrderDetailActivity.ORDER_ITEM, itemVO);
        baseActivity.startActivity(intent);
    }
}
