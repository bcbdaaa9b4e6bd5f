package stubserver;

import com.telrenex.common.tools.ApiConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's checks and answers shared by the order detail, part return, prize and
 * place endpoints: who may touch an order, and the order detail in the shape OrderDetailDataVO reads.
 */
final class OrderAccess {

    /**
     * A request the server turns down; its message becomes the answer's message.
     */
    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    /**
     * An endpoint whose checks may refuse the request.
     */
    abstract static class Handler implements BackendServer.Handler {
        @Override
        public Object handle(BackendServer.Call call) throws Exception {
            try {
                return answer(call);
            } catch (Refused e) {
                return BackendServer.error(e.getMessage());
            }
        }

        abstract Object answer(BackendServer.Call call) throws Refused;
    }

    private OrderAccess() {
    }

    static void check(boolean ok, String message) throws Refused {
        if (!ok) {
            throw new Refused(message);
        }
    }

    /**
     * The caller (userId of the request): a driver (DeliveryUser) on the driver's endpoints, a
     * shop's keeper or driver of the request's shopId on the 门店 ones; shop null takes either, for
     * the endpoints that both use.
     */
    static Model.User user(Model model, String userId, Boolean shop, String shopId) throws Refused {
        Model.User user = userId == null ? null : model.user(userId);
        check(user != null, "该用户不存在");
        boolean driver = user.hasRole("DeliveryUser");
        boolean shopUser = (user.hasRole("RetailShopkeeper") || user.hasRole("RetailDeliveryUser"))
                && user.shopId != null && user.shopId.equals(shopId);
        check(shop == null ? driver || shopUser : shop ? shopUser : driver, "该用户没有配送权限");
        return user;
    }

    /**
     * The order the request names (orderId, else orderNo) among the batches the caller delivers:
     * a driver's own batches, a shop's batches for its keeper and drivers. A task or delivery
     * order id that the request gives must be the order's; "0" is the app's "task not known".
     */
    static Model.Order order(Model model, BackendServer.Call call, Boolean shop) throws Refused {
        Model.User user = user(model, call.str("userId"), shop, call.str("shopId"));
        Model.Order order = model.order(orderKey(call));
        Model.Batch batch = order == null ? null : model.batch(order.taskId);
        boolean driverBatch = batch != null && user.userId.equals(batch.driverUserId) && !Boolean.TRUE.equals(shop);
        boolean shopBatch = batch != null && user.shopId != null && user.shopId.equals(batch.shopId) && !Boolean.FALSE.equals(shop);
        check(driverBatch || shopBatch, "订单不存在");
        String task = call.str("deliveryTaskId");
        check(task == null || task.isEmpty() || task.equals("0") || task.equals(order.taskId), "配送任务与订单不符");
        String deliveryOrderId = call.str("deliveryOrderId");
        check(deliveryOrderId == null || deliveryOrderId.equals(order.deliveryOrderId()), "配送单与订单不符");
        return order;
    }

    /**
     * The order that the request names: its orderId, else its orderNo.
     */
    static String orderKey(BackendServer.Call call) {
        String id = call.str("orderId");
        return String.valueOf(id == null || id.isEmpty() ? call.str("orderNo") : id);
    }

    /**
     * The store order (StoreModel) that the request names and that is no core order, as a core
     * order of the store task that carried it to the store, for the keeper or a driver of that
     * store, or the driver whose store task carried it; null when the request names no such order.
     */
    static Model.Order storeOrder(Model model, BackendServer.Call call, boolean shop) throws Refused {
        StoreModel.StoreOrder order = model.order(orderKey(call)) == null ? model.store.order(orderKey(call)) : null;
        if (order == null) {
            return null;
        }
        Model.User user = user(model, call.str("userId"), shop, call.str("shopId"));
        for (StoreModel.Task task : model.store.tasks) {
            for (StoreModel.Stop stop : task.stops) {
                if (stop.orders.contains(order) && (shop ? stop.shopId.equals(user.shopId) : user.userId.equals(task.driverUserId))) {
                    return order.asOrder(task.taskId, stop.shopId);
                }
            }
        }
        throw new Refused("订单不存在");
    }

    /**
     * The detail of such a store order, with the store as its customer; null when the request
     * names none.
     */
    static Map<String, Object> storeDetail(Model model, BackendServer.Call call, boolean shop, String baseUrl) throws Refused {
        Model.Order order = storeOrder(model, call, shop);
        return order == null ? null : detail(model, order, model.store.shop(order.addressId), baseUrl);
    }

    static boolean isPrize(Model.Order order) {
        return order.orderType == ApiConstants.OrderType.兑奖订单.type;
    }

    static boolean isReturn(Model.Order order) {
        return order.orderType == ApiConstants.OrderType.退货订单.type;
    }

    /**
     * A delivery (neither a return nor a prize order) that is still pending.
     */
    static void checkPendingDelivery(Model.Order order) throws Refused {
        check(!isPrize(order) && !isReturn(order), "该订单不能做配送标记");
        check(order.deliveryState == 0 && order.markStatus == ApiConstants.MarkStates.未标记.state, "订单已标记，不能重复标记");
    }

    static boolean hasPayment(Model.Order order) {
        return order.payType == ApiConstants.PayType.在线支付.type || order.payType == ApiConstants.PayType.易酒贷.type;
    }

    /**
     * The name of an order's mark: its delivery state (prize states for prize orders), "" while
     * unmarked.
     */
    static String title(Model.Order order) {
        if (order.markStatus == ApiConstants.MarkStates.未标记.state) {
            return "";
        }
        if (isPrize(order)) {
            for (ApiConstants.PrizeOrderState state : ApiConstants.PrizeOrderState.values()) {
                if (state.state == order.deliveryState) {
                    return state.name();
                }
            }
        }
        for (ApiConstants.DeliveryState state : ApiConstants.DeliveryState.values()) {
            if (state.state == order.deliveryState) {
                return state.name();
            }
        }
        return "";
    }

    /**
     * The order detail (订单详情): order, mark, activities, amounts, customer, and for prize orders
     * the prize list and, once confirmed, the certificate with the address its photo is served at.
     */
    static Map<String, Object> detail(Model model, Model.Order order, String baseUrl) {
        return detail(model, order, model.customer(order.addressId), baseUrl);
    }

    /**
     * The order detail with the customer that the order goes to, if known.
     */
    static Map<String, Object> detail(Model model, Model.Order order, Model.Customer customer, String baseUrl) {
        Model.Batch batch = model.batch(order.taskId);
        double returned = 0;
        for (Model.Item item : order.items) {
            returned += item.sellPrice * item.returnCount;
        }
        double collected = order.payment == null ? 0 : Model.round(order.payment.total());
        double due = DeliveryApi.amountDue(order);
        double odd = order.payment == null || due == 0 ? 0 : Model.round(due - collected);

        Map<String, Object> orderData = new LinkedHashMap<>();
        orderData.put("orderId", order.orderId);
        orderData.put("orderNo", order.orderNo);
        orderData.put("orderCreateTime", order.orderCreateTime);
        orderData.put("orderType", order.orderType);
        orderData.put("orderTypeName", ApiConstants.OrderType.values()[order.orderType].name());
        orderData.put("payType", order.payType);
        orderData.put("payTypeName", ApiConstants.PayType.values()[order.payType].name());
        orderData.put("hasPayment", hasPayment(order));
        orderData.put("orderAmount", order.orderAmount());
        orderData.put("payableAmount", order.payableAmount());
        orderData.put("returnAmount", isReturn(order) ? order.payableAmount() : Model.round(returned));
        orderData.put("driverOrderAmount", collected);
        // Before the collection, the customer's odd balance, which the collection dialog adds.
        orderData.put("oddAmount", order.payment == null ? DeliveryApi.oddAmount(model, order.addressId) : odd);
        orderData.put("remarkUser", order.remarkUser);
        orderData.put("carId", batch == null ? null : batch.carId);
        orderData.put("item", order.items);

        Map<String, Object> markData = new LinkedHashMap<>();
        markData.put("deliveryState", order.deliveryState);
        markData.put("markStatus", order.markStatus);
        markData.put("memo", order.memo);
        markData.put("title", title(order));
        markData.put("payData", order.payment);
        markData.put("deliveryOrderId", order.deliveryOrderId());
        markData.put("taskId", order.taskId);

        Map<String, Object> amountData = new LinkedHashMap<>();
        amountData.put("orderAmount", order.orderAmount());
        amountData.put("reduceBonusAmount", order.reduceBonusAmount);
        amountData.put("reduceCouponAmount", order.reduceCouponAmount);
        amountData.put("reduceOrderAmount", order.reduceOrderAmount);
        amountData.put("reduceProductPrice", order.reduceProductPrice);
        amountData.put("lastOddBalanceAmount", order.lastOddBalanceAmount);
        amountData.put("theOddBalanceAmount", odd);
        amountData.put("payableAmount", order.payableAmount());

        Map<String, Object> answer = BackendServer.success();
        answer.put("orderType", order.orderType);
        answer.put("orderData", orderData);
        answer.put("markData", markData);
        answer.put("orderActivityData", order.activities);
        answer.put("orderAmountData", amountData);
        if (customer != null) {
            Map<String, Object> customerData = new LinkedHashMap<>();
            customerData.put("userId", customer.userId);
            customerData.put("addressId", customer.addressId);
            customerData.put("companyname", customer.companyName);
            customerData.put("companyOwnerName", customer.contact);
            customerData.put("companyOwnerPhone", customer.phone);
            customerData.put("agentName", customer.agentName);
            customerData.put("agentPhone", customer.agentPhone);
            customerData.put("province", customer.province);
            customerData.put("city", customer.city);
            customerData.put("county", customer.county);
            customerData.put("street", customer.street);
            customerData.put("detailAddress", customer.detailAddress);
            customerData.put("latitude", customer.latitude);
            customerData.put("longitude", customer.longitude);
            answer.put("customerData", customerData);
        }
        if (isPrize(order)) {
            answer.put("couldDelay", order.couldDelay);
            List<Map<String, Object>> prizes = new ArrayList<>();
            for (Model.Item item : order.items) {
                Map<String, Object> prize = new LinkedHashMap<>();
                prize.put("productName", item.productName);
                prize.put("deliveryCount", item.deliveryCount);
                prizes.add(prize);
            }
            Map<String, Object> prizeOrderData = new LinkedHashMap<>();
            prizeOrderData.put("orderNo", order.orderNo);
            prizeOrderData.put("createTime", order.orderCreateTime);
            prizeOrderData.put("remark", order.remarkUser);
            prizeOrderData.put("orderType", ApiConstants.OrderType.兑奖订单.name());
            prizeOrderData.put("item", prizes);
            answer.put("prizeOrderData", prizeOrderData);
            if (order.certificate != null && customer != null) {
                Map<String, Object> certificate = new LinkedHashMap<>();
                certificate.put("province", customer.province);
                certificate.put("city", customer.city);
                certificate.put("county", customer.county);
                certificate.put("detailAddress", customer.detailAddress);
                List<String> files = new ArrayList<>();
                files.add(baseUrl + PrizeApi.FILES + "/" + order.certificate);
                certificate.put("fileInfoList", files);
                answer.put("prizeCertificate", certificate);
            }
        }
        return answer;
    }
}
