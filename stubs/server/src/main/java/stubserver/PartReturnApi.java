package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's part returns: the amount due and the refund for the quantities the
 * customer keeps (实时计算应收金额), the part delivery itself (配送部分, 门店部分配送), and the goods it
 * returned (部分配送详情, 门店部分配送列表). A part delivery moves each returned quantity from the item's
 * deliveryCount to its returnCount, so the order's amounts are those of the goods delivered. The
 * returned goods of store orders (StoreModel) are shown too.
 */
class PartReturnApi {
    private final Model model;

    PartReturnApi(BackendServer server) {
        model = server.model;

        server.on(ApiUrls.实时计算应收金额, new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Order order = OrderAccess.order(model, call, null);
                OrderAccess.checkPendingDelivery(order);
                Map<String, Integer> kept = kept(order, call);
                double before = order.payableAmount();
                double amount = 0;
                for (Model.Item item : order.items) {
                    amount += item.sellPrice * kept.get(item.orderItemId);
                }
                double orderAmount = Model.round(amount);
                double payable = Math.max(0, Model.round(before - order.orderAmount() + orderAmount));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderId", order.orderId);
                data.put("itemMap", kept);
                data.put("orderAmount", orderAmount);
                data.put("payableAmount", payable);
                data.put("deliveryRefundAmount", Model.round(before - payable));
                return BackendServer.success(data);
            }
        });

        server.on(ApiUrls.配送部分, partDelivery(false));
        server.on(ApiUrls.门店部分配送, partDelivery(true));

        server.on(ApiUrls.部分配送详情, returnedGoods(false));
        server.on(ApiUrls.门店部分配送列表, returnedGoods(true));
    }

    /**
     * The part delivery: the quantities kept are delivered, the rest returned, with the remark.
     */
    private OrderAccess.Handler partDelivery(final boolean shop) {
        return new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Order order = OrderAccess.order(model, call, shop);
                OrderAccess.checkPendingDelivery(order);
                Map<String, Integer> kept = kept(order, call);
                int returned = 0;
                int delivered = 0;
                for (Model.Item item : order.items) {
                    returned += item.deliveryCount - kept.get(item.orderItemId);
                    delivered += kept.get(item.orderItemId);
                }
                OrderAccess.check(returned > 0, "请输入退货数量");
                OrderAccess.check(delivered > 0, "商品全部退回，请标记配送失败");
                for (Model.Item item : order.items) {
                    item.returnCount = item.deliveryCount - kept.get(item.orderItemId);
                    item.deliveryCount = kept.get(item.orderItemId);
                }
                order.deliveryState = ApiConstants.DeliveryState.部分配送.state;
                order.markStatus = ApiConstants.MarkStates.部分.state;
                order.memo = call.str("failReason");
                return BackendServer.success();
            }
        };
    }

    /**
     * The goods a part delivery of a core or a store order returned, their count in big and small
     * pieces, the refund, the amount still due and the remark.
     */
    private OrderAccess.Handler returnedGoods(final boolean shop) {
        return new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Order order = OrderAccess.storeOrder(model, call, shop);
                order = order != null ? order : OrderAccess.order(model, call, shop);
                List<Model.Item> items = new ArrayList<>();
                int big = 0;
                int small = 0;
                double refund = 0;
                for (Model.Item item : order.items) {
                    if (item.returnCount > 0) {
                        items.add(item);
                        big += item.returnCount * item.saleSpecQuantity / Math.max(1, item.specQuantity);
                        small += item.returnCount * item.saleSpecQuantity % Math.max(1, item.specQuantity);
                        refund += item.sellPrice * item.returnCount;
                    }
                }
                Map<String, Object> answer = BackendServer.success();
                answer.put("item", items);
                answer.put("memo", order.memo);
                answer.put("returnCount", big + "大件" + small + "小件");
                answer.put("returnAmount", Model.round(refund));
                answer.put("payAmount", order.payableAmount());
                return answer;
            }
        };
    }

    /**
     * The quantity of each item the customer keeps (orderItemMap; an item it leaves out keeps all
     * its quantity), each between 0 and the quantity delivered.
     */
    private static Map<String, Integer> kept(Model.Order order, BackendServer.Call call) throws OrderAccess.Refused {
        JsonElement sent = call.body.get("orderItemMap");
        JsonObject map = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
        Map<String, Integer> kept = new LinkedHashMap<>();
        for (Model.Item item : order.items) {
            kept.put(item.orderItemId, item.deliveryCount);
        }
        for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
            OrderAccess.check(kept.containsKey(entry.getKey()), "订单中没有该商品");
            int count = entry.getValue().getAsInt();
            OrderAccess.check(count >= 0 && count <= kept.get(entry.getKey()), "退货数量须在0和配送数量之间");
            kept.put(entry.getKey(), count);
        }
        return kept;
    }
}
