package stubserver;

import com.telrenex.common.tools.ApiUrls;

import java.text.ParseException;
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
 * The backend stand-in's store endpoints: store delivery for drivers (store tasks, their orders and
 * products, arriving at a store), and for a store's shopkeeper the settle records, the stock that
 * arrived and the store's drivers.
 */
class StoreApi {
    private final Model model;
    private final StoreModel store;

    StoreApi(BackendServer server) {
        model = server.model;
        store = model.store;

        server.on(ApiUrls.门店未配批次列表, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return batches(call, true);
            }
        });
        server.on(ApiUrls.门店已配送批次列表, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return batches(call, false);
            }
        });
        server.on(ApiUrls.门店配送待配送, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return shops(call, true);
            }
        });
        server.on(ApiUrls.门店配送已配送, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return shops(call, false);
            }
        });

        server.on(ApiUrls.门店配送订单汇总, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                StoreModel.Task task = store.task(String.valueOf(call.path(0)));
                StoreModel.Stop stop = task == null ? null : StoreModel.stop(task, String.valueOf(call.path(1)));
                if (stop == null) {
                    return BackendServer.error("发货批次不存在");
                }
                List<Map<String, Object>> orders = new ArrayList<>();
                for (StoreModel.StoreOrder order : stop.orders) {
                    int[] count = count(order.products);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("order_Id", order.orderId);
                    row.put("deliveryOrder_Id", "D" + order.orderId);
                    row.put("orderNo", order.orderNo);
                    row.put("takeCount", StoreModel.count(count[0], count[1]));
                    row.put("turnoutTime", task.turnoutTime);
                    row.put("userCompanyName", order.userCompanyName);
                    row.put("city_Id", task.cityId);
                    row.put("deliveryOrderState", order.deliveryOrderState);
                    row.put("transferMarkStatus", order.transferMarkStatus);
                    orders.add(row);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderInTaskList", orders);
                return BackendServer.success(data);
            }
        });

        server.on(ApiUrls.门店配送产品汇总, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                StoreModel.Task task = store.task(String.valueOf(call.path(0)));
                StoreModel.Stop stop = task == null ? null : StoreModel.stop(task, String.valueOf(call.path(1)));
                if (stop == null) {
                    return BackendServer.error("发货批次不存在");
                }
                // One line a product, summed over the stop's orders.
                Map<String, StoreModel.Product> sums = new LinkedHashMap<>();
                List<StoreModel.Product> all = new ArrayList<>();
                for (StoreModel.StoreOrder order : stop.orders) {
                    for (StoreModel.Product product : order.products) {
                        StoreModel.Product sum = sums.get(product.productSkuId);
                        if (sum == null) {
                            sum = new StoreModel.Product();
                            sum.productSkuId = product.productSkuId;
                            sum.productName = product.productName;
                            sum.productSpec = product.productSpec;
                            sums.put(product.productSkuId, sum);
                        }
                        sum.maxCount += product.maxCount;
                        sum.minCount += product.minCount;
                        all.add(product);
                    }
                }
                List<Map<String, Object>> products = new ArrayList<>();
                for (StoreModel.Product sum : sums.values()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("productSku_Id", sum.productSkuId);
                    row.put("productName", sum.productName);
                    row.put("productSpec", sum.productSpec);
                    row.put("takeCount", StoreModel.count(sum.maxCount, sum.minCount));
                    products.add(row);
                }
                int[] total = count(all);
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("productInTaskList", products);
                detail.put("productTotalCount", "共" + StoreModel.count(total[0], total[1]));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("deliveryTaskDetail", detail);
                return BackendServer.success(data);
            }
        });

        server.on(ApiUrls.门店配送送达门店, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = model.user(String.valueOf(call.str("userId")));
                if (user == null || !user.hasRole("DeliveryUser")) {
                    return BackendServer.error("该用户没有门店配送权限");
                }
                StoreModel.Task task = store.task(String.valueOf(call.str("taskId")));
                StoreModel.Stop stop = task == null || !user.userId.equals(task.driverUserId) ? null
                        : StoreModel.stop(task, String.valueOf(call.str("shopId")));
                if (stop == null) {
                    return BackendServer.error("发货批次不存在");
                }
                if (stop.confirmTime != null) {
                    return BackendServer.error("该门店已送达");
                }
                StoreModel.Shop shop = store.shop(stop.shopId);
                if (shop.earnestMoney > 0 && shop.uncollectedAmount >= shop.earnestMoney) {
                    return BackendServer.error(String.format(Locale.US, "该店历次未收达%.2f元，请先结算", shop.uncollectedAmount));
                }
                stop.confirmTime = StoreModel.now();
                return BackendServer.success();
            }
        });

        server.on(ApiUrls.店铺结算批次查询, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) throws ParseException {
                Model.User user = shopkeeper(call.str("userId"));
                if (user == null) {
                    return BackendServer.error("该用户不是店主");
                }
                Date since = StoreModel.since(call.integer("queryState"));
                if (since == null) {
                    return BackendServer.error("查询条件错误");
                }
                List<StoreModel.Settlement> found = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                for (StoreModel.Settlement settlement : store.settlements) {
                    if (settlement.shopId.equals(user.shopId) && !format.parse(settlement.settleTime()).before(since)) {
                        found.add(settlement);
                    }
                }
                Collections.sort(found, new Comparator<StoreModel.Settlement>() {
                    @Override
                    public int compare(StoreModel.Settlement a, StoreModel.Settlement b) {
                        return b.settleTime().compareTo(a.settleTime());
                    }
                });
                List<Map<String, Object>> records = new ArrayList<>();
                for (StoreModel.Settlement settlement : page(found, call)) {
                    int[] returned = returned(settlement);
                    List<String> turnoutTimes = new ArrayList<>();
                    for (StoreModel.SettledBatch batch : settlement.batches) {
                        turnoutTimes.add(batch.turnoutTime);
                    }
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("transferSettleTaskId", settlement.transferSettleTaskId);
                    record.put("transferSettleTaskTime", settlement.settleTime());
                    record.put("turnoutTimeList", turnoutTimes);
                    record.put("settleAmount", settlement.amount());
                    record.put("returnCount", StoreModel.count(returned[0], returned[1]));
                    record.put("returnOrderCount", returned[2]);
                    records.add(record);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("settleTaskDTOList", records);
                return BackendServer.success(data);
            }
        });

        server.on(ApiUrls.结算批次结算详情批次统计值, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                StoreModel.Settlement settlement = store.settlement(String.valueOf(call.path(0)));
                if (settlement == null) {
                    return BackendServer.error("结算批次不存在");
                }
                int[] returned = returned(settlement);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("returnTotalCount", StoreModel.count(returned[0], returned[1]));
                data.put("settleAmount", settlement.amount());
                return BackendServer.success(data);
            }
        });

        server.on(ApiUrls.结算批次结算详情订单详情, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return settledOrders(call, false);
            }
        });
        server.on(ApiUrls.结算批次结算详情退货单详情, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return settledOrders(call, true);
            }
        });

        server.on(ApiUrls.库存管理批次信息, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = shopkeeper(call.path(0));
                if (user == null) {
                    return BackendServer.error("该用户不是店主");
                }
                List<Map<String, Object>> times = new ArrayList<>();
                for (StoreModel.Stop stop : store.arrivals(user.shopId)) {
                    Map<String, Object> time = new LinkedHashMap<>();
                    time.put("transferSubTaskId", stop.transferSubTaskId);
                    time.put("arriveShopTime", stop.confirmTime);
                    times.add(time);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("transferSubTaskInfo", times);
                Map<String, Object> answer = BackendServer.success(data);
                if (times.isEmpty()) {
                    answer.put("message", "还没有到店批次");
                }
                return answer;
            }
        });

        server.on(ApiUrls.库存管理到店详情, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = shopkeeper(call.str("userId"));
                if (user == null) {
                    return BackendServer.error("该用户不是店主");
                }
                String subTaskId = call.str("transfersubtaskId");
                List<StoreModel.Stop> arrivals = new ArrayList<>();
                for (StoreModel.Stop stop : store.arrivals(user.shopId)) {
                    if (subTaskId == null || subTaskId.isEmpty() || subTaskId.equals(stop.transferSubTaskId)) {
                        arrivals.add(stop);
                    }
                }
                if (arrivals.isEmpty() && subTaskId != null && !subTaskId.isEmpty()) {
                    return BackendServer.error("到店批次不存在");
                }
                // The totals cover every chosen arrival: all pieces, and those still in the store.
                int[] total = new int[4];
                for (StoreModel.Stop stop : arrivals) {
                    for (StoreModel.StoreOrder order : stop.orders) {
                        add(total, order);
                    }
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (StoreModel.Stop stop : page(arrivals, call)) {
                    List<Map<String, Object>> orders = new ArrayList<>();
                    for (StoreModel.StoreOrder order : stop.orders) {
                        int[] counts = new int[4];
                        add(counts, order);
                        Map<String, Object> row = counts(counts);
                        row.put("deliveryOrderId", "D" + order.orderId);
                        row.put("orderNo", order.orderNo);
                        List<Map<String, Object>> items = new ArrayList<>();
                        for (StoreModel.Product product : order.products) {
                            boolean inStore = store.inStore(order);
                            Map<String, Object> item = counts(new int[]{product.maxCount, product.minCount,
                                    inStore ? product.maxCount : 0, inStore ? product.minCount : 0});
                            item.put("productSkuId", product.productSkuId);
                            item.put("productName", product.productName + " " + product.productSpec);
                            items.add(item);
                        }
                        row.put("deliveryOrderItemList", items);
                        orders.add(row);
                    }
                    Map<String, Object> arrival = new LinkedHashMap<>();
                    arrival.put("transfersubtaskId", stop.transferSubTaskId);
                    arrival.put("arriveShopTime", stop.confirmTime);
                    arrival.put("deliveryOrderList", orders);
                    list.add(arrival);
                }
                Map<String, Object> data = counts(total);
                data.put("transferSubTaskList", list);
                return BackendServer.success(data);
            }
        });

        server.on(ApiUrls.店铺司机列表, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = shopkeeper(call.path(0));
                if (user == null) {
                    return BackendServer.error("该用户不是店主");
                }
                List<Map<String, Object>> drivers = new ArrayList<>();
                for (Model.User driver : model.users) {
                    if (driver.storeDriverId != null && user.shopId.equals(driver.shopId)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("storeDriverId", driver.storeDriverId);
                        row.put("name", driver.trueName);
                        row.put("mobileNum", driver.mobileNo);
                        row.put("state", driver.state);
                        drivers.add(row);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("driverList", drivers);
                return BackendServer.success(data);
            }
        });

        server.on(ApiUrls.门店司机状态切换, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User driver = driverOf(call);
                if (driver == null) {
                    return BackendServer.error("配送员不存在");
                }
                int state = call.integer("state");
                if (state != 0 && state != 1) {
                    return BackendServer.error("配送员状态错误");
                }
                driver.state = state;
                return BackendServer.success();
            }
        });

        server.on(ApiUrls.新增易酒批零店铺司机, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = shopkeeper(call.str("userId"));
                if (user == null) {
                    return BackendServer.error("该用户不是店主");
                }
                String error = checkDriver(call, null, true);
                if (error != null) {
                    return BackendServer.error(error);
                }
                // The driver logs in as a store driver of the shopkeeper's store.
                Model.User driver = new Model.User();
                int n = model.users.size() + 1;
                while (model.user("u" + (1000 + n)) != null || driver("d" + n) != null) {
                    n++;
                }
                driver.userId = "u" + (1000 + n);
                driver.storeDriverId = "d" + n;
                driver.roles.add("RetailDeliveryUser");
                driver.userRole = "RetailDeliveryUser";
                driver.shopId = user.shopId;
                driver.storeId = user.storeId;
                driver.storeName = user.storeName;
                driver.province = user.province;
                driver.city = user.city;
                driver.county = user.county;
                driver.cityId = user.cityId;
                driver.timeInterva = user.timeInterva;
                driver.state = 1;
                driver.trueName = call.str("name");
                driver.mobileNo = call.str("mobileNum");
                driver.password = call.str("password");
                model.users.add(driver);
                return BackendServer.success();
            }
        });

        server.on(ApiUrls.修改门店司机信息, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User driver = driverOf(call);
                if (driver == null) {
                    return BackendServer.error("配送员不存在");
                }
                String password = call.str("password");
                String error = checkDriver(call, driver, password != null && !password.isEmpty());
                if (error != null) {
                    return BackendServer.error(error);
                }
                driver.trueName = call.str("name");
                driver.mobileNo = call.str("mobileNum");
                if (password != null && !password.isEmpty()) {
                    driver.password = password;
                }
                return BackendServer.success();
            }
        });
    }

    /**
     * A driver's store-task batches, the latest first, that still have a store to deliver to
     * (pending) or that arrived at one at least.
     */
    private Object batches(BackendServer.Call call, boolean pending) {
        Model.User user = model.user(String.valueOf(call.str("userId")));
        if (user == null || !user.hasRole("DeliveryUser")) {
            return BackendServer.error("该用户没有门店配送权限");
        }
        List<StoreModel.Task> tasks = new ArrayList<>(store.tasks);
        Collections.sort(tasks, new Comparator<StoreModel.Task>() {
            @Override
            public int compare(StoreModel.Task a, StoreModel.Task b) {
                return b.turnoutTime.compareTo(a.turnoutTime);
            }
        });
        List<Map<String, Object>> batches = new ArrayList<>();
        for (StoreModel.Task task : tasks) {
            if (user.userId.equals(task.driverUserId) && !stops(task, pending).isEmpty()) {
                Map<String, Object> batch = new LinkedHashMap<>();
                batch.put("taskId", task.taskId);
                batch.put("turnoutTime", task.turnoutTime);
                batch.put("cityId", task.cityId);
                batch.put("carId", task.carId);
                batches.add(batch);
            }
        }
        return BackendServer.success(batches);
    }

    /**
     * The stores of one batch of the driver's, or of all of them (includeAll 1), still to deliver
     * to or delivered to.
     */
    private Object shops(BackendServer.Call call, boolean pending) {
        Model.User user = model.user(String.valueOf(call.str("userId")));
        if (user == null || !user.hasRole("DeliveryUser")) {
            return BackendServer.error("该用户没有门店配送权限");
        }
        List<StoreModel.Task> tasks = new ArrayList<>();
        for (StoreModel.Task task : store.tasks) {
            if (user.userId.equals(task.driverUserId)
                    && (call.integer("includeAll") == 1 || task.taskId.equals(call.str("taskId")))) {
                tasks.add(task);
            }
        }
        if (tasks.isEmpty() && call.integer("includeAll") != 1) {
            return BackendServer.error("发货批次不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (StoreModel.Task task : tasks) {
            for (StoreModel.Stop stop : stops(task, pending)) {
                StoreModel.Shop shop = store.shop(stop.shopId);
                Map<String, Object> row = shop(shop);
                row.put("taskId", task.taskId);
                row.put("batchInfo", task.turnoutTime);
                row.put("uncollectedAmount", shop.uncollectedAmount);
                row.put("earnestMoney", shop.earnestMoney);
                row.put("orderCount", stop.orders.size());
                row.put("confirmTime", stop.confirmTime);
                rows.add(row);
            }
        }
        return BackendServer.success(rows);
    }

    /**
     * A store's name, contact, address and place, as the store rows read them.
     */
    static Map<String, Object> shop(StoreModel.Shop shop) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("shopId", shop.shopId);
        row.put("companyName", shop.companyName);
        row.put("contact", shop.contact);
        row.put("phone", shop.phone);
        row.put("province", shop.province);
        row.put("city", shop.city);
        row.put("county", shop.county);
        row.put("street", shop.street);
        row.put("detailAddress", shop.detailAddress);
        row.put("latitude", shop.latitude);
        row.put("longitude", shop.longitude);
        return row;
    }

    private static List<StoreModel.Stop> stops(StoreModel.Task task, boolean pending) {
        List<StoreModel.Stop> stops = new ArrayList<>();
        for (StoreModel.Stop stop : task.stops) {
            if ((stop.confirmTime == null) == pending) {
                stops.add(stop);
            }
        }
        return stops;
    }

    /**
     * A settlement's batches with their settled orders, or with their return orders.
     */
    private Object settledOrders(BackendServer.Call call, boolean returns) {
        StoreModel.Settlement settlement = store.settlement(String.valueOf(call.path(0)));
        if (settlement == null) {
            return BackendServer.error("结算批次不存在");
        }
        List<Map<String, Object>> batches = new ArrayList<>();
        for (StoreModel.SettledBatch batch : settlement.batches) {
            List<StoreModel.SettledOrder> orders = returns ? batch.returnOrders : batch.orders;
            if (orders.isEmpty()) {
                continue;
            }
            double amount = 0;
            int[] returned = new int[2];
            List<Map<String, Object>> rows = new ArrayList<>();
            for (StoreModel.SettledOrder order : orders) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orderNo", order.orderNo);
                row.put("driverOrderAmount", order.amount);
                row.put("returnCount", StoreModel.count(order.returnMaxCount, order.returnMinCount));
                row.put("deliveryOrderState", order.deliveryOrderState);
                rows.add(row);
                amount += order.amount;
                returned[0] += order.returnMaxCount;
                returned[1] += order.returnMinCount;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("transferSubTaskId", batch.transferSubTaskId);
            row.put("transferSubTaskTime", batch.turnoutTime);
            row.put("driverOrderAmount", Model.round(amount));
            row.put("returnCount", StoreModel.count(returned[0], returned[1]));
            row.put(returns ? "returnOrderDetailList" : "orderDetailList", rows);
            batches.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(returns ? "taskReturnDetailList" : "taskDetailList", batches);
        return BackendServer.success(data);
    }

    /**
     * Pieces returned in a settlement: packs, single pieces, return orders.
     */
    private static int[] returned(StoreModel.Settlement settlement) {
        int[] returned = new int[3];
        for (StoreModel.SettledBatch batch : settlement.batches) {
            for (StoreModel.SettledOrder order : batch.returnOrders) {
                returned[0] += order.returnMaxCount;
                returned[1] += order.returnMinCount;
                returned[2]++;
            }
        }
        return returned;
    }

    static int[] count(List<StoreModel.Product> products) {
        int[] count = new int[2];
        for (StoreModel.Product product : products) {
            count[0] += product.maxCount;
            count[1] += product.minCount;
        }
        return count;
    }

    /**
     * Adds an order's pieces to counts: all of them, then those still in the store.
     */
    private void add(int[] counts, StoreModel.StoreOrder order) {
        int[] count = count(order.products);
        counts[0] += count[0];
        counts[1] += count[1];
        if (store.inStore(order)) {
            counts[2] += count[0];
            counts[3] += count[1];
        }
    }

    private static Map<String, Object> counts(int[] counts) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("productMaxCount", counts[0]);
        map.put("productMinCount", counts[1]);
        map.put("productInStoreMaxCount", counts[2]);
        map.put("productInStoreMinCount", counts[3]);
        return map;
    }

    private static <T> List<T> page(List<T> list, BackendServer.Call call) {
        int size = Math.max(1, call.integer("pageSize"));
        int from = (Math.max(1, call.integer("currentPage")) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private Model.User shopkeeper(String userId) {
        Model.User user = model.user(String.valueOf(userId));
        return user != null && user.hasRole("RetailShopkeeper") && user.shopId != null ? user : null;
    }

    /**
     * The driver that the request names, if it belongs to the asking shopkeeper's store.
     */
    private Model.User driverOf(BackendServer.Call call) {
        Model.User user = shopkeeper(call.str("userId"));
        Model.User driver = driver(String.valueOf(call.str("storeDriverId")));
        return user == null || driver == null || !user.shopId.equals(driver.shopId) ? null : driver;
    }

    private Model.User driver(String storeDriverId) {
        for (Model.User user : model.users) {
            if (storeDriverId.equals(user.storeDriverId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The form's checks: a name, a mobile number no other user logs in with, and a password of 6 to 18
     * characters when one is required or given.
     */
    private String checkDriver(BackendServer.Call call, Model.User self, boolean password) {
        String name = call.str("name");
        String mobile = call.str("mobileNum");
        if (name == null || name.trim().isEmpty()) {
            return "请输入配送员姓名";
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        Model.User other = model.userByMobile(mobile);
        if (other != null && other != self) {
            return "该手机号已被使用";
        }
        String pass = call.str("password");
        if (password && (pass == null || pass.length() < 6 || pass.length() > 18)) {
            return "密码必须是6-18位";
        }
        return null;
    }
}
