package stubserver;

import com.telrenex.common.tools.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's shop settlement for drivers: the shops still to settle and the settlements
 * made, a shop's unsettled batches and orders, settling a shop (酒批门店结算), a settlement's batches,
 * its orders settled with money and its returned orders, and its return-order code.
 */
class SettlementApi {
    private final Model model;
    private final SettlementModel settlement;

    SettlementApi(BackendServer server) {
        model = server.model;
        settlement = model.settlement;

        server.on(ApiUrls.门店待结算, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return pendingShops(call);
            }
        });
        server.on(ApiUrls.门店已结算, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return settledShops(call);
            }
        });
        server.on(ApiUrls.门店结算未结算批次列表, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return pendingBatches(call);
            }
        });
        server.on(ApiUrls.门店结算未结算详情, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return pendingDetail(call);
            }
        });
        server.on(ApiUrls.酒批门店结算, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return settle(call);
            }
        });
        server.on(ApiUrls.已结算汇总批次列表, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                SettlementModel.Settlement settled = settlementOf(call);
                if (settled == null) {
                    return BackendServer.error("结算单不存在");
                }
                List<Map<String, Object>> batches = new ArrayList<>();
                for (Model.Batch batch : batches(settled.taskIds)) {
                    batches.add(batch(batch));
                }
                return BackendServer.success(batches);
            }
        });
        server.on(ApiUrls.结款订单已结算汇总, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return settledDetail(call, false);
            }
        });
        server.on(ApiUrls.退货单已结算汇总, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return settledDetail(call, true);
            }
        });
        server.on(ApiUrls.生成退货单码, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                SettlementModel.Settlement settled = settlementOf(call);
                if (settled == null) {
                    return BackendServer.error("结算单不存在");
                }
                SettlementModel.Count returned = new SettlementModel.Count();
                for (Model.Order order : orders(settled)) {
                    returned.add(SettlementModel.returnedGoods(order));
                }
                if (returned.maxCount + returned.minCount == 0) {
                    return BackendServer.error("该结算单没有退货商品");
                }
                if (settled.genCode == null) {
                    settled.genCode = "TH" + settled.confirmTime.replaceAll("\\D", "") + settled.settleId.replaceAll("\\D", "");
                }
                return BackendServer.success(settled.genCode);
            }
        });
    }

    /**
     * The driver of the request, or null.
     */
    private Model.User driver(BackendServer.Call call) {
        Model.User user = model.user(String.valueOf(call.str("userId")));
        return user != null && user.hasRole("DeliveryUser") ? user : null;
    }

    /**
     * The unsettled orders of the driver's batches, of one shop when shopId is given, batch by batch
     * in turnout order.
     */
    private List<Model.Order> unsettled(Model.User user, String shopId) {
        List<Model.Batch> batches = model.batchesOf(user);
        Collections.sort(batches, new Comparator<Model.Batch>() {
            @Override
            public int compare(Model.Batch a, Model.Batch b) {
                return a.turnoutTime.compareTo(b.turnoutTime);
            }
        });
        List<Model.Order> orders = new ArrayList<>();
        for (Model.Batch batch : batches) {
            for (Model.Order order : model.ordersOf(batch)) {
                if ((shopId == null || shopId.equals(order.addressId)) && !settlement.isSettled(order)) {
                    orders.add(order);
                }
            }
        }
        return orders;
    }

    private Object pendingShops(BackendServer.Call call) {
        Model.User user = driver(call);
        if (user == null) {
            return BackendServer.error("该用户没有结算权限");
        }
        Map<String, List<Model.Order>> byShop = new LinkedHashMap<>();
        for (Model.Order order : unsettled(user, null)) {
            if (!byShop.containsKey(order.addressId)) {
                byShop.put(order.addressId, new ArrayList<Model.Order>());
            }
            byShop.get(order.addressId).add(order);
        }
        List<Map<String, Object>> shops = new ArrayList<>();
        for (Map.Entry<String, List<Model.Order>> entry : byShop.entrySet()) {
            double amount = 0;
            List<String> taskIds = new ArrayList<>();
            for (Model.Order order : entry.getValue()) {
                amount += SettlementModel.paysMoney(order) ? SettlementModel.collected(order) : 0;
                if (!taskIds.contains(order.taskId)) {
                    taskIds.add(order.taskId);
                }
            }
            Map<String, Object> shop = shop(entry.getKey());
            shop.put("confirmTime", model.batch(taskIds.get(0)).turnoutTime);
            shop.put("orderAmount", Model.round(amount));
            shop.put("batchCount", taskIds.size());
            shop.put("orderCount", entry.getValue().size());
            shops.add(shop);
        }
        return BackendServer.success(shops);
    }

    private Object settledShops(BackendServer.Call call) {
        Model.User user = driver(call);
        if (user == null) {
            return BackendServer.error("该用户没有结算权限");
        }
        List<Map<String, Object>> shops = new ArrayList<>();
        for (SettlementModel.Settlement settled : settlement.settlements) {
            if (!settled.driverUserId.equals(user.userId)) {
                continue;
            }
            double amount = 0;
            int returnOrders = 0;
            for (Model.Order order : orders(settled)) {
                amount += settled.orderIds.contains(order.orderId) && SettlementModel.paysMoney(order) ? SettlementModel.collected(order) : 0;
                returnOrders += isReturnOrder(settled, order) ? 1 : 0;
            }
            Map<String, Object> shop = shop(settled.shopId);
            shop.put("settleId", settled.settleId);
            shop.put("confirmTime", settled.confirmTime);
            shop.put("orderAmount", Model.round(amount));
            shop.put("batchCount", settled.taskIds.size());
            shop.put("orderCount", returnOrders);
            shops.add(0, shop);
        }
        return BackendServer.success(shops);
    }

    private Map<String, Object> shop(String shopId) {
        Model.Customer customer = model.customer(shopId);
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("shopId", shopId);
        shop.put("companyName", customer.companyName);
        shop.put("contact", customer.contact);
        shop.put("phone", customer.phone);
        shop.put("province", customer.province);
        shop.put("city", customer.city);
        shop.put("county", customer.county);
        shop.put("street", customer.street);
        shop.put("detailAddress", customer.detailAddress);
        shop.put("latitude", customer.latitude);
        shop.put("longitude", customer.longitude);
        return shop;
    }

    private Object pendingBatches(BackendServer.Call call) {
        Model.User user = driver(call);
        if (user == null) {
            return BackendServer.error("该用户没有结算权限");
        }
        if (model.customer(String.valueOf(call.str("shopId"))) == null) {
            return BackendServer.error("门店不存在");
        }
        List<Map<String, Object>> batches = new ArrayList<>();
        for (Model.Batch batch : batches(taskIds(unsettled(user, call.str("shopId"))))) {
            batches.add(batch(batch));
        }
        return BackendServer.success(batches);
    }

    /**
     * A shop's unsettled orders, of all its batches or of one: the delivered ones (dTaskList) with
     * the money and the goods that come back, and the pending ones that may be chosen (nTaskList).
     */
    private Object pendingDetail(BackendServer.Call call) {
        Model.User user = driver(call);
        if (user == null) {
            return BackendServer.error("该用户没有结算权限");
        }
        if (model.customer(String.valueOf(call.str("shopId"))) == null) {
            return BackendServer.error("门店不存在");
        }
        List<Model.Order> orders = unsettled(user, call.str("shopId"));
        if (call.integer("includeAll") != 1) {
            if (!taskIds(orders).contains(call.str("taskId"))) {
                return BackendServer.error("该批次没有未结算订单");
            }
            orders = inBatch(orders, call.str("taskId"));
        }
        List<Map<String, Object>> delivered = new ArrayList<>();
        List<Map<String, Object>> undelivered = new ArrayList<>();
        SettlementModel.Count returned = new SettlementModel.Count();
        double amount = 0;
        for (String taskId : taskIds(orders)) {
            List<Map<String, Object>> settleOrders = new ArrayList<>();
            List<Map<String, Object>> returnOrders = new ArrayList<>();
            List<Map<String, Object>> pendingOrders = new ArrayList<>();
            SettlementModel.Count taskReturned = new SettlementModel.Count();
            SettlementModel.Count taskPending = new SettlementModel.Count();
            double taskAmount = 0;
            for (Model.Order order : inBatch(orders, taskId)) {
                SettlementModel.Count goods = SettlementModel.returnedGoods(order);
                if (order.deliveryState == 0) {
                    pendingOrders.add(order(order, goods));
                    taskPending.add(goods);
                    continue;
                }
                if (SettlementModel.paysMoney(order)) {
                    settleOrders.add(order(order, new SettlementModel.Count()));
                    taskAmount += SettlementModel.collected(order);
                }
                if (order.deliveryState != 1) {
                    returnOrders.add(order(order, goods));
                    taskReturned.add(goods);
                }
            }
            if (!settleOrders.isEmpty() || !returnOrders.isEmpty()) {
                delivered.add(task(taskId, settleOrders, returnOrders, taskReturned, taskAmount));
            }
            if (!pendingOrders.isEmpty()) {
                undelivered.add(task(taskId, null, pendingOrders, taskPending, 0));
            }
            returned.add(taskReturned);
            amount += taskAmount;
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("dTaskList", delivered);
        detail.put("nTaskList", undelivered);
        detail.put("maxCount", returned.maxCount);
        detail.put("minCount", returned.minCount);
        detail.put("settleAmount", Model.round(amount));
        detail.put("orderCount", orders.size());
        return BackendServer.success(detail);
    }

    /**
     * Settles a shop: the delivered orders of the batches given and the pending orders chosen.
     */
    private Object settle(BackendServer.Call call) {
        Model.User user = driver(call);
        if (user == null) {
            return BackendServer.error("该用户没有结算权限");
        }
        String shopId = call.str("shopId");
        if (model.customer(String.valueOf(shopId)) == null) {
            return BackendServer.error("门店不存在");
        }
        List<Model.Order> orders = unsettled(user, shopId);
        List<String> taskIds = call.list("taskIdList");
        if (taskIds.isEmpty()) {
            return BackendServer.error("没有未结算批次信息");
        }
        for (String taskId : taskIds) {
            if (!taskIds(orders).contains(taskId)) {
                return BackendServer.error("批次" + taskId + "没有该门店的未结算订单");
            }
        }
        SettlementModel.Settlement settled = new SettlementModel.Settlement();
        for (String orderId : call.list("orderIdList")) {
            Model.Order order = model.order(orderId);
            if (order == null || !orders.contains(order) || !taskIds.contains(order.taskId)) {
                return BackendServer.error("订单" + orderId + "不能在本次结算");
            }
            if (order.deliveryState != 0) {
                return BackendServer.error("订单" + order.orderNo + "已配送，不能按未配送结算");
            }
            if (!settled.undeliveredOrderIds.contains(order.orderId)) {
                settled.undeliveredOrderIds.add(order.orderId);
            }
        }
        for (Model.Order order : orders) {
            if (order.deliveryState != 0 && taskIds.contains(order.taskId)) {
                settled.orderIds.add(order.orderId);
            }
        }
        if (settled.orderIds.isEmpty() && settled.undeliveredOrderIds.isEmpty()) {
            return BackendServer.error("没有可结算的订单");
        }
        settled.settleId = "JS" + String.format(Locale.CHINA, "%03d", settlement.settlements.size() + 1);
        settled.shopId = shopId;
        settled.driverUserId = user.userId;
        settled.confirmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        settled.taskIds = taskIds(orders(settled));
        settlement.settlements.add(settled);
        return BackendServer.success();
    }

    /**
     * The driver's own settlement named by the request, or null.
     */
    private SettlementModel.Settlement settlementOf(BackendServer.Call call) {
        Model.User user = driver(call);
        SettlementModel.Settlement settled = settlement.settlement(String.valueOf(call.str("settleId")));
        return user == null || settled == null || !settled.driverUserId.equals(user.userId) ? null : settled;
    }

    /**
     * A settlement's orders settled with money (dTaskList) or its returned orders (nTaskList), of all
     * its batches or of one, with the goods returned and the money of those orders.
     */
    private Object settledDetail(BackendServer.Call call, boolean returnOrders) {
        SettlementModel.Settlement settled = settlementOf(call);
        if (settled == null) {
            return BackendServer.error("结算单不存在");
        }
        List<Model.Order> orders = orders(settled);
        if (call.integer("includeAll") != 1) {
            if (!settled.taskIds.contains(call.str("taskId"))) {
                return BackendServer.error("该结算单没有这个批次");
            }
            orders = inBatch(orders, call.str("taskId"));
        }
        List<Map<String, Object>> tasks = new ArrayList<>();
        SettlementModel.Count returned = new SettlementModel.Count();
        double amount = 0;
        for (String taskId : taskIds(orders)) {
            List<Map<String, Object>> rows = new ArrayList<>();
            SettlementModel.Count taskReturned = new SettlementModel.Count();
            double taskAmount = 0;
            for (Model.Order order : inBatch(orders, taskId)) {
                SettlementModel.Count goods = SettlementModel.returnedGoods(order);
                boolean pays = settled.orderIds.contains(order.orderId) && SettlementModel.paysMoney(order);
                if (returnOrders ? isReturnOrder(settled, order) : pays) {
                    rows.add(order(order, returnOrders ? goods : new SettlementModel.Count()));
                }
                taskAmount += pays ? SettlementModel.collected(order) : 0;
                taskReturned.add(goods);
            }
            if (!rows.isEmpty()) {
                tasks.add(returnOrders ? task(taskId, null, rows, taskReturned, taskAmount) : task(taskId, rows, null, taskReturned, taskAmount));
            }
            returned.add(taskReturned);
            amount += taskAmount;
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        // No such orders: no list.
        detail.put(returnOrders ? "nTaskList" : "dTaskList", tasks.isEmpty() ? null : tasks);
        detail.put("maxCount", returned.maxCount);
        detail.put("minCount", returned.minCount);
        detail.put("settleAmount", Model.round(amount));
        detail.put("orderCount", orders.size());
        return BackendServer.success(detail);
    }

    /**
     * Whether a settled order counts as a return order: one chosen undelivered, or one delivered that
     * was not delivered whole.
     */
    private static boolean isReturnOrder(SettlementModel.Settlement settled, Model.Order order) {
        return settled.undeliveredOrderIds.contains(order.orderId) || order.deliveryState != 1;
    }

    private List<Model.Order> orders(SettlementModel.Settlement settled) {
        List<Model.Order> orders = new ArrayList<>();
        for (Model.Order order : model.orders) {
            if (settled.holds(order.orderId)) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static List<Model.Order> inBatch(List<Model.Order> orders, String taskId) {
        List<Model.Order> result = new ArrayList<>();
        for (Model.Order order : orders) {
            if (order.taskId.equals(taskId)) {
                result.add(order);
            }
        }
        return result;
    }

    private static List<String> taskIds(List<Model.Order> orders) {
        List<String> taskIds = new ArrayList<>();
        for (Model.Order order : orders) {
            if (!taskIds.contains(order.taskId)) {
                taskIds.add(order.taskId);
            }
        }
        return taskIds;
    }

    private List<Model.Batch> batches(List<String> taskIds) {
        List<Model.Batch> batches = new ArrayList<>();
        for (String taskId : taskIds) {
            batches.add(model.batch(taskId));
        }
        Collections.sort(batches, new Comparator<Model.Batch>() {
            @Override
            public int compare(Model.Batch a, Model.Batch b) {
                return a.turnoutTime.compareTo(b.turnoutTime);
            }
        });
        return batches;
    }

    private static Map<String, Object> batch(Model.Batch batch) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("taskId", batch.taskId);
        row.put("turnoutTime", batch.turnoutTime);
        row.put("cityId", batch.cityId);
        row.put("carId", batch.carId);
        return row;
    }

    private Map<String, Object> task(String taskId, List<Map<String, Object>> settleOrders, List<Map<String, Object>> returnOrders,
                                     SettlementModel.Count returned, double amount) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("taskId", taskId);
        task.put("turnoutTime", model.batch(taskId).turnoutTime);
        task.put("settleOrderList", settleOrders);
        task.put("returnOrderList", returnOrders);
        task.put("maxCount", returned.maxCount);
        task.put("minCount", returned.minCount);
        task.put("orderCount", (settleOrders == null ? 0 : settleOrders.size()) + (returnOrders == null ? 0 : returnOrders.size()));
        task.put("orderAmount", Model.round(amount));
        return task;
    }

    private static Map<String, Object> order(Model.Order order, SettlementModel.Count goods) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderId", order.orderId);
        row.put("orderNo", order.orderNo);
        row.put("driverOrderAmount", SettlementModel.paysMoney(order) ? SettlementModel.collected(order) : 0);
        row.put("maxCount", goods.maxCount);
        row.put("minCount", goods.minCount);
        row.put("deliveryState", order.deliveryState);
        return row;
    }
}
