package stubserver;

import com.telrenex.common.tools.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's store settlement for drivers: the company's stores (StoreModel) settle with
 * the driver for the goods that his store tasks brought them. Each arrival of one of his store tasks
 * at a store is a batch (出库单, its transferSubTaskId) to settle. Its orders that the store has
 * delivered (marked 配送成功 or 部分配送) pay their money; the goods that did not reach the customer
 * come back: what came back of a part delivery, all of a failed or delayed order, and all of the
 * orders still in the store that the driver chooses to take back. An order is settled once a
 * settlement of the store holds it. Settling (酒批门店结算) adds a StoreModel.Settlement, which the
 * shopkeeper's settle records show too, and lowers the money that the store owes.
 */
class SettlementApi {
    private final Model model;
    private final StoreModel store;

    /**
     * A store task's arrival at a store, with its orders not settled yet.
     */
    private static class Batch {
        StoreModel.Task task;
        StoreModel.Stop stop;
        List<StoreModel.StoreOrder> orders = new ArrayList<>();
    }

    SettlementApi(BackendServer server) {
        model = server.model;
        store = model.store;

        server.on(ApiUrls.门店待结算, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return pendingStores(call);
            }
        });
        server.on(ApiUrls.门店已结算, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return settledStores(call);
            }
        });
        server.on(ApiUrls.门店结算未结算批次列表, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = driver(call);
                if (user == null) {
                    return BackendServer.error("该用户没有结算权限");
                }
                if (store.shop(String.valueOf(call.str("shopId"))) == null) {
                    return BackendServer.error("门店不存在");
                }
                List<Map<String, Object>> batches = new ArrayList<>();
                for (Batch batch : unsettled(user, call.str("shopId"))) {
                    batches.add(batch(batch.stop.transferSubTaskId, batch.task.turnoutTime));
                }
                return BackendServer.success(batches);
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
                StoreModel.Settlement settled = settlementOf(call);
                if (settled == null) {
                    return BackendServer.error("结算单不存在");
                }
                List<Map<String, Object>> batches = new ArrayList<>();
                for (StoreModel.SettledBatch batch : settled.batches) {
                    batches.add(batch(batch.transferSubTaskId, batch.turnoutTime));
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
                StoreModel.Settlement settled = settlementOf(call);
                if (settled == null) {
                    return BackendServer.error("结算单不存在");
                }
                int[] returned = new int[2];
                for (StoreModel.SettledBatch batch : settled.batches) {
                    add(returned, returned(batch));
                }
                if (returned[0] + returned[1] == 0) {
                    return BackendServer.error("该结算单没有退货商品");
                }
                return BackendServer.success("TH" + settled.settleTime().replaceAll("\\D", "")
                        + settled.transferSettleTaskId.replaceAll("\\D", ""));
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
     * The arrivals of the driver's store tasks, at one store when shopId is given, that hold orders
     * not settled yet, in turnout order.
     */
    private List<Batch> unsettled(Model.User user, String shopId) {
        List<StoreModel.Task> tasks = new ArrayList<>(store.tasks);
        Collections.sort(tasks, new Comparator<StoreModel.Task>() {
            @Override
            public int compare(StoreModel.Task a, StoreModel.Task b) {
                return a.turnoutTime.compareTo(b.turnoutTime);
            }
        });
        List<Batch> batches = new ArrayList<>();
        for (StoreModel.Task task : tasks) {
            for (StoreModel.Stop stop : task.stops) {
                if (!user.userId.equals(task.driverUserId) || stop.confirmTime == null || shopId != null && !shopId.equals(stop.shopId)) {
                    continue;
                }
                Batch batch = new Batch();
                batch.task = task;
                batch.stop = stop;
                for (StoreModel.StoreOrder order : stop.orders) {
                    if (!store.isSettled(order)) {
                        batch.orders.add(order);
                    }
                }
                if (!batch.orders.isEmpty()) {
                    batches.add(batch);
                }
            }
        }
        return batches;
    }

    private Object pendingStores(BackendServer.Call call) {
        Model.User user = driver(call);
        if (user == null) {
            return BackendServer.error("该用户没有结算权限");
        }
        Map<String, Map<String, Object>> stores = new LinkedHashMap<>();
        for (Batch batch : unsettled(user, null)) {
            Map<String, Object> row = stores.get(batch.stop.shopId);
            if (row == null) {
                row = StoreApi.shop(store.shop(batch.stop.shopId));
                row.put("confirmTime", batch.stop.confirmTime);
                row.put("orderAmount", 0.0);
                row.put("batchCount", 0);
                row.put("orderCount", 0);
                stores.put(batch.stop.shopId, row);
            }
            if (batch.stop.confirmTime.compareTo((String) row.get("confirmTime")) < 0) {
                row.put("confirmTime", batch.stop.confirmTime);
            }
            double amount = (Double) row.get("orderAmount");
            for (StoreModel.StoreOrder order : batch.orders) {
                amount += pays(order) ? order.amount : 0;
            }
            row.put("orderAmount", Model.round(amount));
            row.put("batchCount", (Integer) row.get("batchCount") + 1);
            row.put("orderCount", (Integer) row.get("orderCount") + batch.orders.size());
        }
        return BackendServer.success(new ArrayList<>(stores.values()));
    }

    private Object settledStores(BackendServer.Call call) {
        Model.User user = driver(call);
        if (user == null) {
            return BackendServer.error("该用户没有结算权限");
        }
        List<StoreModel.Settlement> settlements = new ArrayList<>(store.settlements);
        Collections.sort(settlements, new Comparator<StoreModel.Settlement>() {
            @Override
            public int compare(StoreModel.Settlement a, StoreModel.Settlement b) {
                return b.settleTime().compareTo(a.settleTime());
            }
        });
        List<Map<String, Object>> stores = new ArrayList<>();
        for (StoreModel.Settlement settled : settlements) {
            if (!user.userId.equals(settled.driverUserId)) {
                continue;
            }
            int returnOrders = 0;
            for (StoreModel.SettledBatch batch : settled.batches) {
                returnOrders += batch.returnOrders.size();
            }
            Map<String, Object> row = StoreApi.shop(store.shop(settled.shopId));
            row.put("settleId", settled.transferSettleTaskId);
            row.put("confirmTime", settled.settleTime());
            row.put("orderAmount", settled.amount());
            row.put("batchCount", settled.batches.size());
            row.put("orderCount", returnOrders);
            stores.add(row);
        }
        return BackendServer.success(stores);
    }

    /**
     * A store's unsettled orders, of all its batches or of one: the delivered ones (dTaskList) with
     * the money and the goods that come back, and those still in the store that may be chosen
     * (nTaskList).
     */
    private Object pendingDetail(BackendServer.Call call) {
        Model.User user = driver(call);
        if (user == null) {
            return BackendServer.error("该用户没有结算权限");
        }
        if (store.shop(String.valueOf(call.str("shopId"))) == null) {
            return BackendServer.error("门店不存在");
        }
        List<Batch> batches = unsettled(user, call.str("shopId"));
        if (call.integer("includeAll") != 1) {
            Batch batch = find(batches, call.str("taskId"));
            if (batch == null) {
                return BackendServer.error("该批次没有未结算订单");
            }
            batches = Collections.singletonList(batch);
        }
        List<Map<String, Object>> delivered = new ArrayList<>();
        List<Map<String, Object>> undelivered = new ArrayList<>();
        int[] returned = new int[2];
        double amount = 0;
        int orderCount = 0;
        for (Batch batch : batches) {
            List<Map<String, Object>> settleOrders = new ArrayList<>();
            List<Map<String, Object>> returnOrders = new ArrayList<>();
            List<Map<String, Object>> inStore = new ArrayList<>();
            int[] taskReturned = new int[2];
            int[] taskInStore = new int[2];
            double taskAmount = 0;
            for (StoreModel.StoreOrder order : batch.orders) {
                int[] goods = returned(order);
                if (order.transferMarkStatus == 0) {
                    inStore.add(row(order.orderId, order.orderNo, 0, goods, 0));
                    add(taskInStore, goods);
                    continue;
                }
                if (pays(order)) {
                    settleOrders.add(row(order.orderId, order.orderNo, order.amount, new int[2], order.deliveryOrderState));
                    taskAmount += order.amount;
                }
                if (order.deliveryOrderState != 1) {
                    returnOrders.add(row(order.orderId, order.orderNo, pays(order) ? order.amount : 0, goods, order.deliveryOrderState));
                    add(taskReturned, goods);
                }
            }
            if (!settleOrders.isEmpty() || !returnOrders.isEmpty()) {
                delivered.add(task(batch.stop.transferSubTaskId, batch.task.turnoutTime, settleOrders, returnOrders, taskReturned, taskAmount));
            }
            if (!inStore.isEmpty()) {
                undelivered.add(task(batch.stop.transferSubTaskId, batch.task.turnoutTime, null, inStore, taskInStore, 0));
            }
            add(returned, taskReturned);
            amount += taskAmount;
            orderCount += batch.orders.size();
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("dTaskList", delivered);
        detail.put("nTaskList", undelivered);
        detail.put("maxCount", returned[0]);
        detail.put("minCount", returned[1]);
        detail.put("settleAmount", Model.round(amount));
        detail.put("orderCount", orderCount);
        return BackendServer.success(detail);
    }

    /**
     * Settles a store: the delivered orders of the batches given and the orders in the store chosen.
     */
    private Object settle(BackendServer.Call call) {
        Model.User user = driver(call);
        if (user == null) {
            return BackendServer.error("该用户没有结算权限");
        }
        StoreModel.Shop shop = store.shop(String.valueOf(call.str("shopId")));
        if (shop == null) {
            return BackendServer.error("门店不存在");
        }
        List<Batch> batches = unsettled(user, shop.shopId);
        List<String> taskIds = call.list("taskIdList");
        if (taskIds.isEmpty()) {
            return BackendServer.error("没有未结算批次信息");
        }
        List<Batch> chosen = new ArrayList<>();
        for (String taskId : taskIds) {
            Batch batch = find(batches, taskId);
            if (batch == null) {
                return BackendServer.error("批次" + taskId + "没有该门店的未结算订单");
            }
            chosen.add(batch);
        }
        List<String> orderIds = call.list("orderIdList");
        for (String orderId : orderIds) {
            StoreModel.StoreOrder order = null;
            for (Batch batch : chosen) {
                for (StoreModel.StoreOrder candidate : batch.orders) {
                    order = candidate.orderId.equals(orderId) ? candidate : order;
                }
            }
            if (order == null) {
                return BackendServer.error("订单" + orderId + "不能在本次结算");
            }
            if (order.transferMarkStatus != 0) {
                return BackendServer.error("订单" + order.orderNo + "已配送，不能按未配送结算");
            }
        }
        StoreModel.Settlement settled = new StoreModel.Settlement();
        for (Batch batch : chosen) {
            StoreModel.SettledBatch settledBatch = new StoreModel.SettledBatch();
            settledBatch.transferSubTaskId = batch.stop.transferSubTaskId;
            settledBatch.turnoutTime = batch.task.turnoutTime;
            for (StoreModel.StoreOrder order : batch.orders) {
                boolean marked = order.transferMarkStatus != 0;
                if (pays(order)) {
                    settledBatch.orders.add(settled(order, new int[2]));
                }
                if (marked ? order.deliveryOrderState != 1 : orderIds.contains(order.orderId)) {
                    settledBatch.returnOrders.add(settled(order, returned(order)));
                }
            }
            if (!settledBatch.orders.isEmpty() || !settledBatch.returnOrders.isEmpty()) {
                settled.batches.add(settledBatch);
            }
        }
        if (settled.batches.isEmpty()) {
            return BackendServer.error("没有可结算的订单");
        }
        int n = store.settlements.size() + 1;
        while (store.settlement(String.format(Locale.US, "SE%02d", n)) != null) {
            n++;
        }
        settled.transferSettleTaskId = String.format(Locale.US, "SE%02d", n);
        settled.shopId = shop.shopId;
        settled.driverUserId = user.userId;
        settled.time = StoreModel.now().substring(11);
        store.settlements.add(settled);
        shop.uncollectedAmount = Model.round(Math.max(0, shop.uncollectedAmount - settled.amount()));
        return BackendServer.success();
    }

    /**
     * The driver's own settlement that the request names, or null.
     */
    private StoreModel.Settlement settlementOf(BackendServer.Call call) {
        Model.User user = driver(call);
        StoreModel.Settlement settled = store.settlement(String.valueOf(call.str("settleId")));
        return user == null || settled == null || !user.userId.equals(settled.driverUserId) ? null : settled;
    }

    /**
     * A settlement's orders settled with money (dTaskList) or its return orders (nTaskList), of all
     * its batches or of one, with the goods returned and the money of those batches.
     */
    private Object settledDetail(BackendServer.Call call, boolean returnOrders) {
        StoreModel.Settlement settled = settlementOf(call);
        if (settled == null) {
            return BackendServer.error("结算单不存在");
        }
        List<StoreModel.SettledBatch> batches = new ArrayList<>();
        for (StoreModel.SettledBatch batch : settled.batches) {
            if (call.integer("includeAll") == 1 || batch.transferSubTaskId.equals(call.str("taskId"))) {
                batches.add(batch);
            }
        }
        if (batches.isEmpty()) {
            return BackendServer.error("该结算单没有这个批次");
        }
        List<Map<String, Object>> tasks = new ArrayList<>();
        int[] returned = new int[2];
        double amount = 0;
        for (StoreModel.SettledBatch batch : batches) {
            List<Map<String, Object>> rows = new ArrayList<>();
            double taskAmount = 0;
            for (StoreModel.SettledOrder order : batch.orders) {
                if (!returnOrders) {
                    rows.add(row(orderId(order), order.orderNo, order.amount, new int[2], order.deliveryOrderState));
                }
                taskAmount += order.amount;
            }
            for (StoreModel.SettledOrder order : returnOrders ? batch.returnOrders : new ArrayList<StoreModel.SettledOrder>()) {
                rows.add(row(orderId(order), order.orderNo, order.amount, new int[]{order.returnMaxCount, order.returnMinCount}, order.deliveryOrderState));
            }
            int[] taskReturned = returned(batch);
            if (!rows.isEmpty()) {
                tasks.add(task(batch.transferSubTaskId, batch.turnoutTime, returnOrders ? null : rows, returnOrders ? rows : null, taskReturned, taskAmount));
            }
            add(returned, taskReturned);
            amount += taskAmount;
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        // No such orders: no list.
        detail.put(returnOrders ? "nTaskList" : "dTaskList", tasks.isEmpty() ? null : tasks);
        detail.put("maxCount", returned[0]);
        detail.put("minCount", returned[1]);
        detail.put("settleAmount", Model.round(amount));
        return BackendServer.success(detail);
    }

    /**
     * The id of a settled order's store order, if the model still has it.
     */
    private String orderId(StoreModel.SettledOrder settled) {
        StoreModel.StoreOrder order = store.order(settled.orderNo);
        return order == null ? null : order.orderId;
    }

    /**
     * Whether a store's order is settled with money: marked delivered whole or in part.
     */
    private static boolean pays(StoreModel.StoreOrder order) {
        return order.transferMarkStatus != 0 && (order.deliveryOrderState == 1 || order.deliveryOrderState == 2);
    }

    /**
     * The goods of an order that come back (packs, pieces): none of one delivered whole or of a
     * return not picked up, what came back of a part delivery, all of any other (still in the
     * store, failed, delayed, a return picked up).
     */
    static int[] returned(StoreModel.StoreOrder order) {
        int state = order.transferMarkStatus == 0 ? 0 : order.deliveryOrderState;
        if (state == 1 || state == 5 || state == 6) {
            return new int[2];
        }
        return state == 2 ? new int[]{order.returnMaxCount, order.returnMinCount} : StoreApi.count(order.products);
    }

    private static int[] returned(StoreModel.SettledBatch batch) {
        int[] returned = new int[2];
        for (StoreModel.SettledOrder order : batch.returnOrders) {
            add(returned, new int[]{order.returnMaxCount, order.returnMinCount});
        }
        return returned;
    }

    static StoreModel.SettledOrder settled(StoreModel.StoreOrder order, int[] goods) {
        StoreModel.SettledOrder settled = new StoreModel.SettledOrder();
        settled.orderNo = order.orderNo;
        settled.amount = pays(order) ? order.amount : 0;
        settled.deliveryOrderState = order.transferMarkStatus == 0 ? 0 : order.deliveryOrderState;
        settled.returnMaxCount = goods[0];
        settled.returnMinCount = goods[1];
        return settled;
    }

    private static void add(int[] sum, int[] count) {
        sum[0] += count[0];
        sum[1] += count[1];
    }

    private static Batch find(List<Batch> batches, String transferSubTaskId) {
        for (Batch batch : batches) {
            if (batch.stop.transferSubTaskId.equals(transferSubTaskId)) {
                return batch;
            }
        }
        return null;
    }

    private static Map<String, Object> batch(String taskId, String turnoutTime) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("taskId", taskId);
        row.put("turnoutTime", turnoutTime);
        return row;
    }

    private static Map<String, Object> task(String taskId, String turnoutTime, List<Map<String, Object>> settleOrders,
                                            List<Map<String, Object>> returnOrders, int[] returned, double amount) {
        Map<String, Object> task = batch(taskId, turnoutTime);
        task.put("settleOrderList", settleOrders);
        task.put("returnOrderList", returnOrders);
        task.put("maxCount", returned[0]);
        task.put("minCount", returned[1]);
        task.put("orderCount", (settleOrders == null ? 0 : settleOrders.size()) + (returnOrders == null ? 0 : returnOrders.size()));
        task.put("orderAmount", Model.round(amount));
        return task;
    }

    private static Map<String, Object> row(String orderId, String orderNo, double amount, int[] goods, int state) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderId", orderId);
        row.put("orderNo", orderNo);
        row.put("driverOrderAmount", amount);
        row.put("maxCount", goods[0]);
        row.put("minCount", goods[1]);
        row.put("deliveryState", state);
        return row;
    }
}
