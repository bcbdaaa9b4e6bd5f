package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's model of the drivers' pay (seed key "salary"). A driver earns for each batch
 * the goods delivered in it: whole packs (大件) of each product times the product's coefficient
 * (配送系数, 1 unless set) times the unit price, plus the batch's subsidy (补贴, may be negative). A
 * batch's pay is pending until a salary settlement holds the batch.
 */
public class SalaryModel {

    /**
     * One salary settlement of a driver: the batches paid, over a period.
     */
    public static class Settlement {
        public String settlementId;
        public String driverUserId;
        public String settlementStartTime;
        public String settlementEndTime;
        public List<String> taskIds = new ArrayList<>();
    }

    /**
     * One product delivered in a batch.
     */
    public static class Product {
        public String productName;
        public String productSaleSpec;
        public double distributionPercent;
        public double deliveryCount;
    }

    /**
     * A batch's pay.
     */
    public static class BatchPay {
        public Model.Batch batch;
        public int orderCount;
        public double deliveryNumber;
        public double deliverySalary;
        public double rewardAmount;
        public List<Product> products = new ArrayList<>();

        public double total() {
            return Model.round(deliverySalary + rewardAmount);
        }
    }

    /**
     * Pay per whole pack delivered.
     */
    public double unitPrice;
    /**
     * Coefficient by productSkuId.
     */
    public Map<String, Double> coefficients = new HashMap<>();
    /**
     * Subsidy by taskId.
     */
    public Map<String, Double> rewards = new HashMap<>();
    public List<Settlement> settlements = new ArrayList<>();

    public boolean isSettled(String taskId) {
        for (Settlement settlement : settlements) {
            if (settlement.taskIds.contains(taskId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pay of a batch for the goods of its orders delivered whole or in part, or null when none
     * was delivered.
     */
    public BatchPay pay(Model model, Model.Batch batch) {
        BatchPay pay = new BatchPay();
        pay.batch = batch;
        Map<String, Product> products = new LinkedHashMap<>();
        double weighted = 0;
        for (Model.Order order : model.ordersOf(batch)) {
            if (order.deliveryState != 1 && order.deliveryState != 2) {
                continue;
            }
            pay.orderCount++;
            for (Model.Item item : order.items) {
                Product product = products.get(item.productSkuId);
                if (product == null) {
                    product = new Product();
                    product.productName = item.productName;
                    product.productSaleSpec = item.productSaleSpec;
                    Double coefficient = coefficients.get(item.productSkuId);
                    product.distributionPercent = coefficient == null ? 1 : coefficient;
                    products.put(item.productSkuId, product);
                }
                double packs = (double) item.deliveryCount * Math.max(1, item.saleSpecQuantity) / Math.max(1, item.specQuantity);
                product.deliveryCount += packs;
                pay.deliveryNumber += packs;
                weighted += packs * product.distributionPercent;
            }
        }
        if (pay.orderCount == 0) {
            return null;
        }
        pay.products.addAll(products.values());
        pay.deliveryNumber = Model.round(pay.deliveryNumber);
        pay.deliverySalary = Model.round(weighted * unitPrice);
        Double reward = rewards.get(batch.taskId);
        pay.rewardAmount = reward == null ? 0 : reward;
        return pay;
    }
}
