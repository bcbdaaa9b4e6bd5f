package stubserver;

import com.telrenex.common.tools.ApiConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's model of the company's stores (seed.json key "store"): store tasks that
 * carry orders to the stores, the money each store still owes and its deposit, the settlements of a
 * store with the drivers who brought its goods (SettlementApi makes them). A store's drivers are
 * login users (Model.User with a storeDriverId). A store's stock arrivals are the stops of the store tasks that have arrived there.
 */
public class StoreModel {

    /**
     * A company store, with its name, contact, address and place as a customer's:
     * uncollectedAmount is the money it still owes, earnestMoney its deposit.
     */
    public static class Shop extends Model.Customer {
        public String shopId;
        public double uncollectedAmount;
        public double earnestMoney;
    }

    /**
     * A product line: maxCount in whole packs (大件), minCount in single pieces (小件).
     */
    public static class Product {
        public String productSkuId;
        public String productName;
        public String productSpec;
        public int maxCount;
        public int minCount;
        /**
         * The order's price of a pack and of a single piece.
         */
        public double maxPrice;
        public double minPrice;
    }

    /**
     * A customer's order carried to a store. transferMarkStatus stays 0 while it waits in the store;
     * once the store's driver has marked it, deliveryOrderState tells how it went, amount is the
     * money the store collected for it (delivered whole or in part) and returnMaxCount/MinCount
     * the pieces that came back of a part delivery. orderCreateTime, orderType and payType are the
     * customer's order's, as a core order's (Model.Order).
     */
    public static class StoreOrder {
        public String orderId;
        public String orderNo;
        public String userCompanyName;
        public int deliveryOrderState;
        public int transferMarkStatus;
        public List<Product> products = new ArrayList<>();
        public double amount;
        public int returnMaxCount;
        public int returnMinCount;
        public String orderCreateTime;
        public int orderType;
        public int payType;

        /**
         * The order as a core order of the store task taskId to the store shopId (its addressId),
         * for its detail: its goods a line in packs and one in pieces, what came back of a part
         * delivery moved from the lines' delivered counts to their returned ones, as a core part
         * delivery moves it; its mark the store driver's.
         */
        public Model.Order asOrder(String taskId, String shopId) {
            Model.Order order = new Model.Order();
            order.orderId = orderId;
            order.orderNo = orderNo;
            order.taskId = taskId;
            order.addressId = shopId;
            order.orderCreateTime = orderCreateTime;
            order.orderType = orderType;
            order.payType = payType;
            int[] back = {returnMaxCount, returnMinCount};
            for (Product product : products) {
                back[0] -= item(order, product, product.maxCount, back[0], product.maxPrice, "大件");
                back[1] -= item(order, product, product.minCount, back[1], product.minPrice, "小件");
            }
            boolean marked = transferMarkStatus != 0;
            order.deliveryState = marked ? deliveryOrderState : 0;
            order.markStatus = marked ? ApiConstants.MarkStates.已标记.state : ApiConstants.MarkStates.未标记.state;
            return order;
        }

        /**
         * Adds a line of count packs or pieces, back of them returned at most; answers how many were.
         */
        private static int item(Model.Order order, Product product, int count, int back, double price, String unit) {
            if (count > 0) {
                Model.Item item = new Model.Item();
                item.productSkuId = product.productSkuId;
                item.productName = product.productName;
                item.productSaleSpec = product.productSpec;
                item.sellUnit = unit;
                item.deliverySellUnit = unit;
                item.sellPrice = price;
                item.returnCount = Math.min(count, back);
                item.deliveryCount = count - item.returnCount;
                // The pieces of a pack ("6瓶/箱"), and of the line's unit.
                item.specQuantity = Integer.parseInt(product.productSpec.replaceAll("\\D.*", ""));
                item.saleSpecQuantity = unit.equals("大件") ? item.specQuantity : 1;
                order.items.add(item);
                return item.returnCount;
            }
            return 0;
        }
    }

    /**
     * One store of a task (a transfer sub-task): confirmTime is set when the driver arrives.
     */
    public static class Stop {
        public String transferSubTaskId;
        public String shopId;
        public String confirmTime;
        public List<StoreOrder> orders = new ArrayList<>();
    }

    /**
     * A store task: one driver's turnout to several stores.
     */
    public static class Task {
        public String taskId;
        public String carId;
        public String cityId;
        public String turnoutTime;
        public String driverUserId;
        public List<Stop> stops = new ArrayList<>();
    }

    /**
     * An order in a settlement: its amount, or, for a return order, the pieces returned.
     */
    public static class SettledOrder {
        public String orderNo;
        public double amount;
        public int deliveryOrderState;
        public int returnMaxCount;
        public int returnMinCount;
    }

    public static class SettledBatch {
        public String transferSubTaskId;
        public String turnoutTime;
        public List<SettledOrder> orders = new ArrayList<>();
        public List<SettledOrder> returnOrders = new ArrayList<>();
    }

    /**
     * A store's settlement with the driver (driverUserId) who brought its goods, made daysAgo days
     * before today at time (HH:mm:ss).
     */
    public static class Settlement {
        public String transferSettleTaskId;
        public String shopId;
        public int daysAgo;
        public String time;
        public List<SettledBatch> batches = new ArrayList<>();
        public String driverUserId;

        public String settleTime() {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -daysAgo);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " " + time;
        }

        public double amount() {
            double amount = 0;
            for (SettledBatch batch : batches) {
                for (SettledOrder order : batch.orders) {
                    amount += order.amount;
                }
            }
            return Model.round(amount);
        }
    }

    public List<Shop> shops = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Settlement> settlements = new ArrayList<>();

    public Shop shop(String shopId) {
        for (Shop shop : shops) {
            if (shop.shopId.equals(shopId)) {
                return shop;
            }
        }
        return null;
    }

    public Task task(String taskId) {
        for (Task task : tasks) {
            if (task.taskId.equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    public static Stop stop(Task task, String shopId) {
        for (Stop stop : task.stops) {
            if (stop.shopId.equals(shopId)) {
                return stop;
            }
        }
        return null;
    }

    /**
     * The store order with that id or number, or null.
     */
    public StoreOrder order(String idOrNo) {
        for (Task task : tasks) {
            for (Stop stop : task.stops) {
                for (StoreOrder order : stop.orders) {
                    if (order.orderId.equals(idOrNo) || order.orderNo.equals(idOrNo)) {
                        return order;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Whether a settlement holds the order: paid for, or come back.
     */
    public boolean isSettled(StoreOrder order) {
        for (Settlement settled : settlements) {
            for (SettledBatch batch : settled.batches) {
                for (SettledOrder held : batch.orders) {
                    if (held.orderNo.equals(order.orderNo)) {
                        return true;
                    }
                }
                for (SettledOrder held : batch.returnOrders) {
                    if (held.orderNo.equals(order.orderNo)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Whether an order's goods are still in the store: neither marked by the store's driver nor
     * taken back by a settlement.
     */
    public boolean inStore(StoreOrder order) {
        return order.transferMarkStatus == 0 && !isSettled(order);
    }

    public Settlement settlement(String transferSettleTaskId) {
        for (Settlement settlement : settlements) {
            if (settlement.transferSettleTaskId.equals(transferSettleTaskId)) {
                return settlement;
            }
        }
        return null;
    }

    /**
     * Works out the seeded settlements' figures from the orders they hold, as SettlementApi settles:
     * each batch's turnout, its orders' money and state, and the goods its return orders brought back.
     */
    void settleSeed() {
        for (Settlement settled : settlements) {
            for (SettledBatch batch : settled.batches) {
                for (Task task : tasks) {
                    for (Stop stop : task.stops) {
                        batch.turnoutTime = stop.transferSubTaskId.equals(batch.transferSubTaskId) ? task.turnoutTime : batch.turnoutTime;
                    }
                }
                for (int i = 0; i < batch.orders.size(); i++) {
                    batch.orders.set(i, SettlementApi.settled(order(batch.orders.get(i).orderNo), new int[2]));
                }
                for (int i = 0; i < batch.returnOrders.size(); i++) {
                    StoreOrder order = order(batch.returnOrders.get(i).orderNo);
                    batch.returnOrders.set(i, SettlementApi.settled(order, SettlementApi.returned(order)));
                }
            }
        }
    }

    /**
     * A store's arrivals (the tasks' stops there that have arrived), the latest first.
     */
    public List<Stop> arrivals(String shopId) {
        List<Stop> result = new ArrayList<>();
        for (Task task : tasks) {
            Stop stop = stop(task, shopId);
            if (stop != null && stop.confirmTime != null) {
                result.add(stop);
            }
        }
        Collections.sort(result, new Comparator<Stop>() {
            @Override
            public int compare(Stop a, Stop b) {
                return b.confirmTime.compareTo(a.confirmTime);
            }
        });
        return result;
    }

    /**
     * The earliest day that a date filter of the settle records keeps: 1 the last 7 days, 2 the last
     * month, 3 the last 3 months; null for any other value.
     */
    public static Date since(int queryState) {
        Calendar since = Calendar.getInstance();
        if (queryState == 1) {
            since.add(Calendar.DAY_OF_MONTH, -7);
        } else if (queryState == 2) {
            since.add(Calendar.MONTH, -1);
        } else if (queryState == 3) {
            since.add(Calendar.MONTH, -3);
        } else {
            return null;
        }
        return since.getTime();
    }

    /**
     * "3大件2小件", "3大件", "2小件" or "0", as the app writes counts.
     */
    public static String count(int maxCount, int minCount) {
        if (maxCount > 0 && minCount > 0) {
            return maxCount + "大件" + minCount + "小件";
        }
        return maxCount > 0 ? maxCount + "大件" : minCount > 0 ? minCount + "小件" : "0";
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
