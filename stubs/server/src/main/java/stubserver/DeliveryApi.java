package stubserver;

import com.telrenex.common.tools.ApiConstants.DeliveryState;
import com.telrenex.common.tools.ApiConstants.IgnoreOddMode;
import com.telrenex.common.tools.ApiConstants.MarkStates;
import com.telrenex.common.tools.ApiConstants.OrderType;
import com.telrenex.common.tools.ApiConstants.PayType;
import com.telrenex.common.tools.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's delivery lists: the pending and delivered batches, their orders grouped by
 * customer, the searches, the batch's money summary, and 完成配送 for the orders chosen in the
 * pending list. Each endpoint has a driver form (the driver's own batches) and a 门店 form (the
 * batches of the shop the user belongs to).
 */
class DeliveryApi {
    private final Model model;

    DeliveryApi(BackendServer server) {
        model = server.model;
        for (final boolean store : new boolean[]{false, true}) {
            server.on(store ? ApiUrls.门店待配送批次信息 : ApiUrls.获取待配送批次信息, new BackendServer.Handler() {
                @Override
                public Object handle(BackendServer.Call call) {
                    return batches(call, store, true);
                }
            });
            server.on(store ? ApiUrls.门店已配送批次信息 : ApiUrls.获取已配送批次信息, new BackendServer.Handler() {
                @Override
                public Object handle(BackendServer.Call call) {
                    return batches(call, store, false);
                }
            });
            server.on(store ? ApiUrls.门店待配送订单列表 : ApiUrls.待配送订单列表, new BackendServer.Handler() {
                @Override
                public Object handle(BackendServer.Call call) {
                    return orders(call, store, true, false);
                }
            });
            server.on(store ? ApiUrls.门店待配送订单列表搜索 : ApiUrls.待配送订单列表搜索, new BackendServer.Handler() {
                @Override
                public Object handle(BackendServer.Call call) {
                    return orders(call, store, true, true);
                }
            });
            server.on(store ? ApiUrls.门店已配送订单列表 : ApiUrls.获取批次收款退货信息, new BackendServer.Handler() {
                @Override
                public Object handle(BackendServer.Call call) {
                    return orders(call, store, false, false);
                }
            });
            server.on(store ? ApiUrls.门店已配送订单列表搜索 : ApiUrls.查询配送列表, new BackendServer.Handler() {
                @Override
                public Object handle(BackendServer.Call call) {
                    return orders(call, store, false, true);
                }
            });
            server.on(store ? ApiUrls.门店批量完成配送 : ApiUrls.完成配送, new BackendServer.Handler() {
                @Override
                public Object handle(BackendServer.Call call) {
                    return complete(call, store);
                }
            });
        }
    }

    /**
     * The user of a request: a driver for the driver endpoints, for the 门店 ones a member of the shop
     * whose id the request carries. Null when the user may not use the endpoint.
     */
    private Model.User user(BackendServer.Call call, boolean store) {
        try {
            return OrderAccess.user(model, call.str("userId"), store, call.str("shopId"));
        } catch (OrderAccess.Refused e) {
            return null;
        }
    }

    private List<Model.Batch> batchesOf(Model.User user, boolean store) {
        List<Model.Batch> result = new ArrayList<>();
        for (Model.Batch batch : model.batches) {
            if (store ? user.shopId.equals(batch.shopId) : user.userId.equals(batch.driverUserId)) {
                result.add(batch);
            }
        }
        Collections.sort(result, new Comparator<Model.Batch>() {
            @Override
            public int compare(Model.Batch a, Model.Batch b) {
                return a.turnoutTime.compareTo(b.turnoutTime);
            }
        });
        return result;
    }

    /**
     * Still to deliver: unmarked, or partly delivered with the money not yet collected.
     */
    static boolean pending(Model.Order order) {
        return order.deliveryState == 0
                || (order.deliveryState == DeliveryState.部分配送.state && order.markStatus == MarkStates.部分.state);
    }

    /**
     * The money the driver collects for an order, in the list and on its detail alike: none for what
     * is paid online, by loan or transfer, collected by a dealer or partner, for returns, investment
     * and prize orders. A part delivery has lowered the payable amount to the goods kept.
     */
    static double amountDue(Model.Order order) {
        int type = order.orderType;
        int pay = order.payType;
        if (type == OrderType.退货订单.type || type == OrderType.招商订单.type || type == OrderType.兑奖订单.type) {
            return 0;
        }
        if (type == OrderType.大商转配送.type) {
            return pay == PayType.合作商收款.type ? 0 : order.payableAmount();
        }
        if (type == OrderType.预售收定金.type) {
            return order.payableAmount();
        }
        boolean paid = pay == PayType.易酒贷.type || pay == PayType.在线支付.type || pay == PayType.线下转账.type
                || pay == PayType.经销商收款.type;
        return paid ? 0 : order.payableAmount();
    }

    /**
     * What a customer still owes from earlier collections that dropped the odd amount (or paid it).
     */
    static double oddAmount(Model model, String addressId) {
        double odd = 0;
        for (Model.Order order : model.orders) {
            if (order.addressId.equals(addressId) && order.payment != null) {
                odd += amountDue(order) - order.payment.total();
            }
        }
        return Model.round(odd);
    }

    private Object batches(BackendServer.Call call, boolean store, boolean pending) {
        Model.User user = user(call, store);
        if (user == null) {
            return BackendServer.error("该用户没有配送权限");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Model.Batch batch : batchesOf(user, store)) {
            boolean listed = false;
            for (Model.Order order : model.ordersOf(batch)) {
                listed |= pending ? pending(order) : order.deliveryState != 0;
            }
            if (listed) {
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("cityId", batch.cityId);
                vo.put("taskId", batch.taskId);
                vo.put("turnoutTime", batch.turnoutTime);
                vo.put("carId", batch.carId);
                data.add(vo);
            }
        }
        return BackendServer.success(data);
    }

    /**
     * A batch's pending or delivered orders (the latter of one state, or all), or the orders of all
     * the user's batches that match the search key, grouped by customer and paged by customer.
     */
    private Object orders(BackendServer.Call call, boolean store, boolean pending, boolean search) {
        Model.User user = user(call, store);
        if (user == null) {
            return BackendServer.error("该用户没有配送权限");
        }
        String key = call.str("searchKey");
        if (search && (key == null || key.trim().isEmpty())) {
            return BackendServer.error("请输入关键字");
        }
        List<Model.Batch> batches = batchesOf(user, store);
        if (!search) {
            Model.Batch batch = model.batch(String.valueOf(call.str("taskId")));
            if (batch == null || !batches.contains(batch)) {
                return BackendServer.error("该批次不存在");
            }
            batches = Collections.singletonList(batch);
        }
        int state = call.integer("deliveryState");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        List<Model.Order> delivered = new ArrayList<>();
        for (Model.Batch batch : batches) {
            for (Model.Order order : model.ordersOf(batch)) {
                Model.Customer customer = model.customer(order.addressId);
                if (!pending && order.deliveryState != 0) {
                    delivered.add(order);
                }
                boolean listed = pending ? pending(order)
                        : order.deliveryState != 0 && (state == DeliveryState.全部.state || order.deliveryState == state);
                if (!listed || (search && !matches(order, customer, key.trim()))) {
                    continue;
                }
                Map<String, Object> group = groups.get(customer.addressId);
                if (group == null) {
                    group = customer(customer);
                    groups.put(customer.addressId, group);
                }
                items(group).add(item(order, batch));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>(groups.values());
        int size = call.integer("pageSize");
        if (size > 0) {
            int from = Math.min(list.size(), (Math.max(call.integer("currentPage"), 1) - 1) * size);
            list = list.subList(from, Math.min(list.size(), from + size));
        }
        Map<String, Object> answer;
        if (pending || search) {
            answer = BackendServer.success(list);
        } else {
            Map<String, Object> data = summary(delivered);
            data.put("list", list);
            answer = BackendServer.success(data);
        }
        answer.put("totalCount", groups.size());
        return answer;
    }

    /**
     * A key matches an order's number or waybill, or its customer's name, contact, phone or address.
     */
    private static boolean matches(Model.Order order, Model.Customer customer, String key) {
        for (String text : new String[]{order.orderNo, order.waybillNo, customer.companyName, customer.contact, customer.phone, customer.detailAddress}) {
            if (text != null && text.toLowerCase().contains(key.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> customer(Model.Customer customer) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("companyName", customer.companyName);
        group.put("contact", customer.contact);
        group.put("phone", customer.phone);
        group.put("userId", customer.userId);
        group.put("addressId", customer.addressId);
        group.put("province", customer.province);
        group.put("city", customer.city);
        group.put("county", customer.county);
        group.put("street", customer.street);
        group.put("detailAddress", customer.detailAddress);
        group.put("latitude", customer.latitude);
        group.put("longitude", customer.longitude);
        group.put("oddAmount", oddAmount(model, customer.addressId));
        group.put("item", new ArrayList<Map<String, Object>>());
        return group;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> group) {
        return (List<Map<String, Object>>) group.get("item");
    }

    private static Map<String, Object> item(Model.Order order, Model.Batch batch) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("orderId", order.orderId);
        item.put("orderNo", order.orderNo);
        item.put("orderCreateTime", order.orderCreateTime);
        // Once collected, a 酒批收款 order shows the money taken (实收金额).
        boolean collected = order.payment != null && order.payType == PayType.酒批收款.type
                && (order.deliveryState == DeliveryState.配送成功.state || order.deliveryState == DeliveryState.部分配送.state);
        item.put("payableAmount", collected ? Model.round(order.payment.total()) : order.payableAmount());
        item.put("deliveryState", order.deliveryState);
        item.put("orderType", order.orderType);
        item.put("payType", order.payType);
        item.put("returnAmount", order.orderType == OrderType.退货订单.type ? order.payableAmount() : 0);
        item.put("isReturnOrder", order.isReturnOrder);
        item.put("returnOrderState", order.returnOrderState);
        item.put("deliveryOrderId", order.deliveryOrderId());
        item.put("taskId", batch.taskId);
        item.put("carId", batch.carId);
        return item;
    }

    /**
     * The money collected in a batch by channel, and the goods returned in it, in whole packages
     * (大件) and loose pieces (小件).
     */
    private static Map<String, Object> summary(List<Model.Order> delivered) {
        Model.Payment sum = new Model.Payment();
        int pieces = 0;
        int packages = 0;
        for (Model.Order order : delivered) {
            Model.Payment payment = order.payment;
            if (payment != null) {
                sum.cashAmount += payment.cashAmount;
                sum.weiXinAmount += payment.weiXinAmount;
                sum.posAmount += payment.posAmount;
                sum.alipayAmount += payment.alipayAmount;
                sum.bankAmount += payment.bankAmount;
                sum.elseAmount += payment.elseAmount;
                sum.prizeAmount += payment.prizeAmount;
            }
            boolean returned = order.orderType == OrderType.退货订单.type && order.deliveryState == DeliveryState.退货成功.state;
            for (Model.Item item : order.items) {
                int units = (returned ? item.deliveryCount : item.returnCount) * Math.max(item.saleSpecQuantity, 1);
                int perPackage = Math.max(item.specQuantity, 1);
                packages += perPackage > 1 ? units / perPackage : 0;
                pieces += perPackage > 1 ? units % perPackage : units;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("amount", Model.round(sum.total()));
        data.put("weiXinAmount", Model.round(sum.weiXinAmount));
        data.put("posAmount", Model.round(sum.posAmount));
        data.put("alipayAmount", Model.round(sum.alipayAmount));
        data.put("cashAmount", Model.round(sum.cashAmount));
        data.put("bankAmount", Model.round(sum.bankAmount));
        data.put("prizeAmount", Model.round(sum.prizeAmount));
        data.put("returnOrderMaxCount", packages);
        data.put("returnOrderMinCount", pieces);
        return data;
    }

    /**
     * 完成配送: one customer's chosen orders, delivered with the money collected. The
     * amounts must add up to what is due; a driver who may drop the odd amount (司机端抹零) may take
     * up to what is due with the customer's odd balance, less than 2 yuan under it. The money is
     * booked on the orders in turn, each up to its due, the rest on the last.
     */
    private Object complete(BackendServer.Call call, boolean store) {
        Model.User user = user(call, store);
        if (user == null) {
            return BackendServer.error("该用户没有配送权限");
        }
        List<Model.Batch> batches = batchesOf(user, store);
        List<Model.Order> orders = new ArrayList<>();
        double due = 0;
        for (String orderId : call.list("orderIds")) {
            // Each order must be on one of the user's batches (a search lists orders of every batch,
            // while the request names the batch last picked).
            Model.Order order = model.order(orderId);
            if (order == null || !batches.contains(model.batch(order.taskId))) {
                return BackendServer.error("订单不存在：" + orderId);
            }
            if (!pending(order)) {
                return BackendServer.error("订单" + order.orderNo + "已标记，请刷新列表");
            }
            if (OrderAccess.isPrize(order)) {
                return BackendServer.error("兑奖订单请在订单详情中兑奖");
            }
            if (!orders.isEmpty() && !order.addressId.equals(orders.get(0).addressId)) {
                return BackendServer.error("只能同时标记同一客户的订单");
            }
            orders.add(order);
            due += amountDue(order);
        }
        if (orders.isEmpty()) {
            return BackendServer.error("请选择要标记的订单");
        }
        String[] channels = {"cashAmount", "weiXinAmount", "posAmount", "alipayAmount", "bankAmount", "elseAmount", "prizeAmount"};
        double[] left = new double[channels.length];
        double total = 0;
        for (int c = 0; c < channels.length; c++) {
            left[c] = call.num(channels[c]);
            if (left[c] < 0) {
                return BackendServer.error("收款金额不能为负数");
            }
            total += left[c];
        }
        boolean dropsOdd = !store && user.ignoreOddMode == IgnoreOddMode.司机端抹零.mode;
        double odd = dropsOdd ? oddAmount(model, orders.get(0).addressId) : 0;
        boolean addsUp = dropsOdd ? total <= due + odd + 0.005 && total > due + odd - 2 : Math.abs(total - due) < 0.005;
        if (!addsUp) {
            return BackendServer.error("收款金额与应收金额不符");
        }
        for (int i = 0; i < orders.size(); i++) {
            Model.Order order = orders.get(i);
            double want = i == orders.size() - 1 ? Double.MAX_VALUE : amountDue(order);
            double[] taken = new double[channels.length];
            for (int c = 0; c < channels.length && want > 0.0001; c++) {
                taken[c] = Math.min(left[c], want);
                left[c] -= taken[c];
                want -= taken[c];
            }
            Model.Payment payment = new Model.Payment();
            payment.cashAmount = Model.round(taken[0]);
            payment.weiXinAmount = Model.round(taken[1]);
            payment.posAmount = Model.round(taken[2]);
            payment.alipayAmount = Model.round(taken[3]);
            payment.bankAmount = Model.round(taken[4]);
            payment.elseAmount = Model.round(taken[5]);
            payment.prizeAmount = Model.round(taken[6]);
            order.payment = payment.total() > 0 || amountDue(order) > 0 ? payment : null;
            order.markStatus = amountDue(order) > 0 ? MarkStates.已收款.state : MarkStates.已标记.state;
            if (order.deliveryState == 0) {
                // A return order taken back is done (退货成功), as its detail marks it.
                order.deliveryState = OrderAccess.isReturn(order) ? DeliveryState.退货成功.state : DeliveryState.配送成功.state;
                order.returnOrderState = 0;
            }
        }
        return BackendServer.success(Model.round(total));
    }
}
