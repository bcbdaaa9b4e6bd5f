package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's model of the drivers' settlements with the shops they deliver to (seed key
 * "settlement"). A shop is a customer (its addressId). An order of a driver's batch is unsettled until
 * a settlement holds it: a delivered order (marked) is settled with the money collected and the goods
 * that come back; a pending order is settled only when the driver chooses it, and then all its goods
 * come back.
 */
public class SettlementModel {

    /**
     * One settlement of a driver with one shop.
     */
    public static class Settlement {
        public String settleId;
        public String shopId;
        public String driverUserId;
        public String confirmTime;
        public List<String> taskIds = new ArrayList<>();
        /**
         * The delivered (marked) orders settled.
         */
        public List<String> orderIds = new ArrayList<>();
        /**
         * The pending orders chosen, whose goods came back undelivered.
         */
        public List<String> undeliveredOrderIds = new ArrayList<>();
        /**
         * The return-order code, made on the first request for it.
         */
        public String genCode;

        public boolean holds(String orderId) {
            return orderIds.contains(orderId) || undeliveredOrderIds.contains(orderId);
        }
    }

    /**
     * Whole packs (大件) and single pieces (小件) of goods.
     */
    public static class Count {
        public int maxCount;
        public int minCount;

        void add(Count other) {
            maxCount += other.maxCount;
            minCount += other.minCount;
        }
    }

    public List<Settlement> settlements = new ArrayList<>();

    public Settlement settlement(String settleId) {
        for (Settlement settlement : settlements) {
            if (settlement.settleId.equals(settleId)) {
                return settlement;
            }
        }
        return null;
    }

    public boolean isSettled(Model.Order order) {
        for (Settlement settlement : settlements) {
            if (settlement.holds(order.orderId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The money a delivered order brought in: what was collected when it was marked.
     */
    public static double collected(Model.Order order) {
        return order.payment == null ? 0 : Model.round(order.payment.total());
    }

    /**
     * Whether a marked order is settled with money: delivered whole or in part.
     */
    public static boolean paysMoney(Model.Order order) {
        return order.deliveryState == 1 || order.deliveryState == 2;
    }

    /**
     * The goods of an order that come back to the driver: none of a delivered order, the returned
     * quantities of a part delivery, all goods of a pending, failed or delayed order and of a return
     * order picked up; a return order not picked up brings nothing.
     */
    public static Count returnedGoods(Model.Order order) {
        Count count = new Count();
        if (order.deliveryState == 1 || order.deliveryState == 5 || order.deliveryState == 6) {
            return count;
        }
        for (Model.Item item : order.items) {
            count.add(pieces(item, order.deliveryState == 2 ? item.returnCount : item.deliveryCount));
        }
        return count;
    }

    /**
     * A quantity in the item's sale unit as whole packs and the single pieces left over.
     */
    public static Count pieces(Model.Item item, int quantity) {
        int perPack = Math.max(1, item.specQuantity);
        int pieces = quantity * Math.max(1, item.saleSpecQuantity);
        Count count = new Count();
        count.maxCount = pieces / perPack;
        count.minCount = pieces % perPack;
        return count;
    }
}
