package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's in-memory model, loaded fresh from seed.json for each server. Field names
 * follow the app's beans where the answers hand them on as they are.
 */
public class Model {

    /**
     * The app's version info and its update file.
     */
    public static class AppInfo {
        public String currentVersion;
        public boolean isMustUpgrade;
        public String upgradeNotice;
        /**
         * Size of the update file that the server serves at download/telrenex.apk.
         */
        public int updateSize;
    }

    public static class User {
        public String userId;
        public String mobileNo;
        public String password;
        public String trueName;
        public List<String> roles = new ArrayList<>();
        public String province;
        public String city;
        public String county;
        public String cityId;
        public int ignoreOddMode;
        public long timeInterva;
        public double earnestMoney;
        public String storeName;
        public String userRole;
        public Integer storeId;
        public String shopId;
        /**
         * A store driver's id and state (0 stopped, 1 working), null for other users.
         */
        public String storeDriverId;
        public int state;
        /**
         * The driver's last reported place.
         */
        public Double latitude;
        public Double longitude;

        public boolean hasRole(String role) {
            for (String r : roles) {
                if (r.equalsIgnoreCase(role)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A customer (a shop) at one address.
     */
    public static class Customer {
        public String userId;
        public String addressId;
        public String companyName;
        public String contact;
        public String phone;
        public String agentName;
        public String agentPhone;
        public String province;
        public String city;
        public String county;
        public String street;
        public String detailAddress;
        public double latitude;
        public double longitude;
    }

    /**
     * A delivery batch (任务): one car's turnout for a driver, or for a shop's drivers.
     */
    public static class Batch {
        public String taskId;
        public String carId;
        public String cityId;
        public String turnoutTime;
        public String driverUserId;
        public String shopId;
    }

    public static class Item {
        public String orderItemId;
        public String productSkuId;
        public String productName;
        public String productSaleSpec;
        public String sellUnit;
        public String deliverySellUnit;
        public double sellPrice;
        public int deliveryCount;
        public int returnCount;
        public int productType;
        public double discountAmount;
        public int specQuantity;
        public int saleSpecQuantity;
    }

    public static class Activity {
        public String title;
        public String memo;
    }

    /**
     * The money collected when an order is marked.
     */
    public static class Payment {
        public double cashAmount;
        public double weiXinAmount;
        public double posAmount;
        public double alipayAmount;
        public double bankAmount;
        public double elseAmount;
        public double prizeAmount;

        public double total() {
            return cashAmount + weiXinAmount + posAmount + alipayAmount + bankAmount + elseAmount + prizeAmount;
        }
    }

    public static class Order {
        public String orderId;
        public String orderNo;
        public String taskId;
        public String addressId;
        public int orderType;
        public int payType;
        public String orderCreateTime;
        public String remarkUser;
        public boolean isReturnOrder;
        public int returnOrderState;
        public double reduceBonusAmount;
        public double reduceCouponAmount;
        public double reduceOrderAmount;
        public double reduceProductPrice;
        public double lastOddBalanceAmount;
        public List<Item> items = new ArrayList<>();
        public List<Activity> activities = new ArrayList<>();
        /**
         * The marks: deliveryState 0 while pending, markStatus, the reason, the money collected.
         */
        public int deliveryState;
        public int markStatus;
        public String memo;
        public Payment payment;

        public double orderAmount() {
            double amount = 0;
            for (Item item : items) {
                amount += item.sellPrice * item.deliveryCount;
            }
            return round(amount);
        }

        public double payableAmount() {
            return round(orderAmount() - reduceBonusAmount - reduceCouponAmount - reduceOrderAmount - reduceProductPrice
                    + lastOddBalanceAmount);
        }

        public String deliveryOrderId() {
            return "D" + orderId;
        }

        /**
         * 兑奖订单: whether the prize may still be put off (延时兑奖), and the name of the certificate
         * photo once the prize is given (完成兑奖).
         */
        public boolean couldDelay;
        public String certificate;
        /**
         * The waybill (运单号, "H…") of the orders that go out as one delivery, if any.
         */
        public String waybillNo;
    }

    public AppInfo app;
    public List<User> users = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<Batch> batches = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    /**
     * Validation codes sent, by mobile number.
     */
    public Map<String, String> validateCodes = new HashMap<>();

    static Model load() throws IOException {
        try (InputStream in = Model.class.getResourceAsStream("/seed.json")) {
            Model model = BackendServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Model.class);
            model.store.settleSeed();
            return model;
        }
    }

    public static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    public User user(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    public User userByMobile(String mobileNo) {
        for (User user : users) {
            if (user.mobileNo.equals(mobileNo)) {
                return user;
            }
        }
        return null;
    }

    public Customer customer(String addressId) {
        for (Customer customer : customers) {
            if (customer.addressId.equals(addressId)) {
                return customer;
            }
        }
        return null;
    }

    public Batch batch(String taskId) {
        for (Batch batch : batches) {
            if (batch.taskId.equals(taskId)) {
                return batch;
            }
        }
        return null;
    }

    public Order order(String orderId) {
        for (Order order : orders) {
            if (order.orderId.equals(orderId) || order.orderNo.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The batches a user delivers: a driver's own, or a shop's for its shopkeeper and drivers.
     */
    public List<Batch> batchesOf(User user) {
        List<Batch> result = new ArrayList<>();
        for (Batch batch : batches) {
            if (user.userId.equals(batch.driverUserId) || (user.shopId != null && user.shopId.equals(batch.shopId))) {
                result.add(batch);
            }
        }
        return result;
    }

    public List<Order> ordersOf(Batch batch) {
        List<Order> result = new ArrayList<>();
        for (Order order : orders) {
            if (order.taskId.equals(batch.taskId)) {
                result.add(order);
            }
        }
        return result;
    }

    /**
     * The company's stores, their store tasks, settlements and drivers (seed key "store").
     */
    public StoreModel store;

    /**
     * The drivers' pay (seed key "salary"), their SMS and messages (seed key "messages").
     */
    public SalaryModel salary;
    public MessageModel messages;
}
