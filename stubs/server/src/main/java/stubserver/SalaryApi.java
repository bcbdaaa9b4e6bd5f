package stubserver;

import com.telrenex.common.tools.ApiUrls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's driver pay (我的工资): the pending pay by month, a pending period's days and
 * batches, a batch's products, the salary settlements and a settlement's days and batches.
 */
class SalaryApi {
    private final Model model;
    private final SalaryModel salary;

    SalaryApi(BackendServer server) {
        model = server.model;
        salary = model.salary;

        server.on(ApiUrls.待结算列表, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return pendingPeriods(call);
            }
        });
        server.on(ApiUrls.待结算明细, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return pendingDays(call);
            }
        });
        server.on(ApiUrls.已经结算列表, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return settlements(call);
            }
        });
        server.on(ApiUrls.结算单明细, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return settlementDetail(call);
            }
        });
        server.on(ApiUrls.待结算详情, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return batchDetail(call);
            }
        });
    }

    /**
     * Thrown for a request that the server refuses, with the message to answer.
     */
    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private Model.User user(BackendServer.Call call) throws Refused {
        Model.User user = model.user(String.valueOf(call.str("userId")));
        if (user == null) {
            throw new Refused("该用户不存在");
        }
        return user;
    }

    /**
     * The pay of the driver's batches, pending or settled, in turnout order.
     */
    private List<SalaryModel.BatchPay> pays(Model.User user, boolean settled) {
        List<SalaryModel.BatchPay> pays = new ArrayList<>();
        for (Model.Batch batch : model.batchesOf(user)) {
            SalaryModel.BatchPay pay = salary.isSettled(batch.taskId) == settled ? salary.pay(model, batch) : null;
            if (pay != null) {
                pays.add(pay);
            }
        }
        Collections.sort(pays, new Comparator<SalaryModel.BatchPay>() {
            @Override
            public int compare(SalaryModel.BatchPay a, SalaryModel.BatchPay b) {
                return a.batch.turnoutTime.compareTo(b.batch.turnoutTime);
            }
        });
        return pays;
    }

    /**
     * Pays grouped by the start of their turnout time: 7 characters a month, 10 a day.
     */
    private static Map<String, List<SalaryModel.BatchPay>> group(List<SalaryModel.BatchPay> pays, int length) {
        Map<String, List<SalaryModel.BatchPay>> groups = new LinkedHashMap<>();
        for (SalaryModel.BatchPay pay : pays) {
            String key = pay.batch.turnoutTime.substring(0, length);
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<SalaryModel.BatchPay>());
            }
            groups.get(key).add(pay);
        }
        return groups;
    }

    /**
     * The page that pageSize and currentPage (from 1) ask for.
     */
    private static <T> List<T> page(List<T> all, BackendServer.Call call) throws Refused {
        int size = call.integer("pageSize");
        int from = (call.integer("currentPage") - 1) * size;
        if (size <= 0 || from < 0) {
            throw new Refused("分页参数错误");
        }
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /**
     * A time of the request, which must read yyyy-MM-dd HH:mm:ss.
     */
    private static String time(BackendServer.Call call, String name) throws Refused {
        String time = call.str(name);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setLenient(false);
        try {
            if (time != null && format.format(format.parse(time)).equals(time)) {
                return time;
            }
        } catch (ParseException e) {
            // refused below
        }
        throw new Refused("结算时间格式错误");
    }

    private Object pendingPeriods(BackendServer.Call call) {
        try {
            List<SalaryModel.BatchPay> pays = pays(user(call), false);
            double delivery = 0;
            double reward = 0;
            for (SalaryModel.BatchPay pay : pays) {
                delivery += pay.deliverySalary;
                reward += pay.rewardAmount;
            }
            List<Map<String, Object>> periods = new ArrayList<>();
            for (Map.Entry<String, List<SalaryModel.BatchPay>> month : group(pays, 7).entrySet()) {
                List<SalaryModel.BatchPay> batches = month.getValue();
                double count = 0;
                double amount = 0;
                for (SalaryModel.BatchPay pay : batches) {
                    count += pay.deliveryNumber;
                    amount += pay.total();
                }
                Map<String, Object> period = new LinkedHashMap<>();
                period.put("period", month.getKey());
                period.put("timeS", batches.get(0).batch.turnoutTime);
                period.put("timeE", batches.get(batches.size() - 1).batch.turnoutTime);
                period.put("deliveryTimes", batches.size());
                period.put("totalDeliveryCount", Model.round(count));
                period.put("totalPendingAmount", Model.round(amount));
                periods.add(period);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalAmount", Model.round(delivery + reward));
            data.put("deliveryAmount", Model.round(delivery));
            data.put("rewardAmount", Model.round(reward));
            data.put("itemList", page(periods, call));
            return BackendServer.success(data);
        } catch (Refused e) {
            return BackendServer.error(e.getMessage());
        }
    }

    private Object pendingDays(BackendServer.Call call) {
        try {
            Model.User user = user(call);
            String start = time(call, "settlementStartTime");
            String end = time(call, "settlementEndTime");
            if (start.compareTo(end) > 0) {
                throw new Refused("结算起始时间晚于截止时间");
            }
            List<SalaryModel.BatchPay> pays = new ArrayList<>();
            double amount = 0;
            double reward = 0;
            for (SalaryModel.BatchPay pay : pays(user, false)) {
                if (pay.batch.turnoutTime.compareTo(start) >= 0 && pay.batch.turnoutTime.compareTo(end) <= 0) {
                    pays.add(pay);
                    amount += pay.total();
                    reward += pay.rewardAmount;
                }
            }
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map.Entry<String, List<SalaryModel.BatchPay>> day : group(pays, 10).entrySet()) {
                double dayAmount = 0;
                for (SalaryModel.BatchPay pay : day.getValue()) {
                    dayAmount += pay.total();
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("dateInfo", day.getKey());
                row.put("amount", Model.round(dayAmount));
                row.put("list", batchRows(day.getValue()));
                days.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalPendingAmount", Model.round(amount));
            data.put("rewardAmount", Model.round(reward));
            data.put("item", page(days, call));
            Map<String, Object> answer = BackendServer.success(data);
            answer.put("totalCount", days.size());
            return answer;
        } catch (Refused e) {
            return BackendServer.error(e.getMessage());
        }
    }

    private Object settlements(BackendServer.Call call) {
        try {
            Model.User user = user(call);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (SalaryModel.Settlement settlement : salary.settlements) {
                if (!settlement.driverUserId.equals(user.userId)) {
                    continue;
                }
                double count = 0;
                double amount = 0;
                double reward = 0;
                for (SalaryModel.BatchPay pay : paysOf(settlement)) {
                    count += pay.deliveryNumber;
                    amount += pay.deliverySalary;
                    reward += pay.rewardAmount;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("settlementId", settlement.settlementId);
                row.put("settlementStartTime", settlement.settlementStartTime);
                row.put("settlementEndTime", settlement.settlementEndTime);
                row.put("deliveryNumber", Model.round(count));
                row.put("amount", Model.round(amount));
                row.put("rewardAmount", Model.round(reward));
                row.put("cityId", user.cityId);
                rows.add(row);
            }
            Collections.sort(rows, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return String.valueOf(b.get("settlementEndTime")).compareTo(String.valueOf(a.get("settlementEndTime")));
                }
            });
            Map<String, Object> answer = BackendServer.success(page(rows, call));
            answer.put("totalCount", rows.size());
            return answer;
        } catch (Refused e) {
            return BackendServer.error(e.getMessage());
        }
    }

    private List<SalaryModel.BatchPay> paysOf(SalaryModel.Settlement settlement) {
        List<SalaryModel.BatchPay> pays = new ArrayList<>();
        for (String taskId : settlement.taskIds) {
            SalaryModel.BatchPay pay = salary.pay(model, model.batch(taskId));
            if (pay != null) {
                pays.add(pay);
            }
        }
        return pays;
    }

    private Object settlementDetail(BackendServer.Call call) {
        try {
            Model.User user = user(call);
            SalaryModel.Settlement settlement = null;
            for (SalaryModel.Settlement s : salary.settlements) {
                if (s.settlementId.equals(call.str("settlementId")) && s.driverUserId.equals(user.userId)) {
                    settlement = s;
                }
            }
            if (settlement == null) {
                throw new Refused("结算单不存在");
            }
            List<SalaryModel.BatchPay> pays = paysOf(settlement);
            double count = 0;
            double amount = 0;
            double reward = 0;
            for (SalaryModel.BatchPay pay : pays) {
                count += pay.deliveryNumber;
                amount += pay.deliverySalary;
                reward += pay.rewardAmount;
            }
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map.Entry<String, List<SalaryModel.BatchPay>> day : group(pays, 10).entrySet()) {
                double dayAmount = 0;
                for (SalaryModel.BatchPay pay : day.getValue()) {
                    dayAmount += pay.deliverySalary;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("turnoutTime", day.getKey());
                row.put("deliverySalary", Model.round(dayAmount));
                row.put("data", batchRows(day.getValue()));
                days.add(row);
            }
            Map<String, Object> answer = BackendServer.success();
            answer.put("settlementStartTime", settlement.settlementStartTime);
            answer.put("settlementEndTime", settlement.settlementEndTime);
            answer.put("deliveryNumber", Model.round(count));
            answer.put("deliverySalary", Model.round(amount));
            answer.put("rewardAmount", Model.round(reward));
            answer.put("item", page(days, call));
            answer.put("totalCount", days.size());
            return answer;
        } catch (Refused e) {
            return BackendServer.error(e.getMessage());
        }
    }

    private static List<Map<String, Object>> batchRows(List<SalaryModel.BatchPay> pays) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (SalaryModel.BatchPay pay : pays) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("taskId", pay.batch.taskId);
            row.put("turnoutTime", pay.batch.turnoutTime);
            row.put("deliveryNumber", pay.deliveryNumber);
            row.put("deliverySalary", pay.deliverySalary);
            row.put("rewardAmount", pay.rewardAmount);
            rows.add(row);
        }
        return rows;
    }

    private Object batchDetail(BackendServer.Call call) {
        try {
            Model.User user = user(call);
            Model.Batch batch = model.batch(String.valueOf(call.str("taskId")));
            if (batch == null || !model.batchesOf(user).contains(batch)) {
                throw new Refused("批次不存在");
            }
            SalaryModel.BatchPay pay = salary.pay(model, batch);
            Map<String, Object> answer = BackendServer.success();
            answer.put("taskId", batch.taskId);
            answer.put("turnoutTime", batch.turnoutTime);
            answer.put("carName", batch.carId);
            answer.put("deliveryUnitprice", salary.unitPrice);
            answer.put("orderCount", pay == null ? 0 : pay.orderCount);
            answer.put("deliveryNumber", pay == null ? 0 : pay.deliveryNumber);
            answer.put("deliverySalary", pay == null ? 0 : pay.deliverySalary);
            answer.put("rewardAmount", pay == null ? 0 : pay.rewardAmount);
            List<Map<String, Object>> products = new ArrayList<>();
            for (SalaryModel.Product product : pay == null ? new ArrayList<SalaryModel.Product>() : pay.products) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("productName", product.productName);
                row.put("productSaleSpec", product.productSaleSpec);
                row.put("distributionPercent", product.distributionPercent);
                row.put("deliveryCount", Model.round(product.deliveryCount));
                products.add(row);
            }
            answer.put("item", products);
            return answer;
        } catch (Refused e) {
            return BackendServer.error(e.getMessage());
        }
    }
}
