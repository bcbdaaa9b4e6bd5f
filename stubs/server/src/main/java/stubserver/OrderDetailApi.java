package stubserver;

import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;

/**
 * The backend stand-in's order detail and the marks set from it: the detail (a driver's or a
 * shop's, of a core order or of a store order), delivery failed or delayed, return delayed, failed
 * or succeeded, complete delivery with the money collected, and the collection after a part
 * delivery.
 */
class OrderDetailApi {
    private final Model model;

    OrderDetailApi(final BackendServer server) {
        model = server.model;

        server.on(ApiUrls.订单详情, detail(server, false));
        server.on(ApiUrls.门店订单详情, detail(server, true));

        server.on(ApiUrls.配送失败, delivery(false, ApiConstants.DeliveryState.配送失败.state));
        server.on(ApiUrls.门店配送失败, delivery(true, ApiConstants.DeliveryState.配送失败.state));
        server.on(ApiUrls.配送延迟, delivery(false, ApiConstants.DeliveryState.延迟配送.state));

        server.on(ApiUrls.退货延迟, returned(ApiConstants.DeliveryState.延迟退货.state, ApiConstants.ReturnOrderState.延迟退货.state));
        server.on(ApiUrls.退货失败, returned(ApiConstants.DeliveryState.退货失败.state, ApiConstants.ReturnOrderState.拒绝取货.state));
        // A return done is no longer being picked up: no pick-up state, which the lists show as 退货成功.
        server.on(ApiUrls.退货成功, returned(ApiConstants.DeliveryState.退货成功.state, 0));

        server.on(ApiUrls.配送全部配送, collect(false, false));
        server.on(ApiUrls.门店全部配送, collect(true, false));
        server.on(ApiUrls.配送部分收款, collect(false, true));
        server.on(ApiUrls.门店部分配送收款, collect(true, true));
    }

    private OrderAccess.Handler detail(final BackendServer server, final boolean shop) {
        return new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Object store = OrderAccess.storeDetail(model, call, shop, server.baseUrl());
                return store != null ? store : OrderAccess.detail(model, OrderAccess.order(model, call, shop), server.baseUrl());
            }
        };
    }

    /**
     * Delivery failed or delayed, with its reason.
     */
    private OrderAccess.Handler delivery(final boolean shop, final int state) {
        return new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Order order = OrderAccess.order(model, call, shop);
                OrderAccess.checkPendingDelivery(order);
                return mark(order, state, call.str("failReason"));
            }
        };
    }

    /**
     * A return order picked up (退货成功) or not: delayed or failed, with its reason. Drivers and
     * shops use the same endpoints.
     */
    private OrderAccess.Handler returned(final int state, final int returnOrderState) {
        return new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Order order = OrderAccess.order(model, call, null);
                OrderAccess.check(OrderAccess.isReturn(order), "该订单不是退货单");
                OrderAccess.check(order.deliveryState == 0 && order.markStatus == ApiConstants.MarkStates.未标记.state, "订单已标记，不能重复标记");
                // A return done carries no reason.
                Object answer = mark(order, state, state == ApiConstants.DeliveryState.退货成功.state ? "" : call.str("failReason"));
                order.returnOrderState = returnOrderState;
                return answer;
            }
        };
    }

    private Object mark(Model.Order order, int state, String reason) throws OrderAccess.Refused {
        OrderAccess.check(reason != null && (!reason.trim().isEmpty() || state == ApiConstants.DeliveryState.退货成功.state), "请选择具体原因！");
        order.deliveryState = state;
        order.markStatus = ApiConstants.MarkStates.已标记.state;
        order.memo = reason;
        return BackendServer.success(0);
    }

    /**
     * Complete delivery, or the collection after a part delivery: the channels must add up to
     * the order amount sent, which must be the money due as the pending list counts it (with the
     * customer's odd balance, less under 2 yuan, for drivers who round it off), or nothing when
     * none is due.
     */
    private OrderAccess.Handler collect(final boolean shop, final boolean afterPart) {
        return new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Order order = OrderAccess.order(model, call, shop);
                if (afterPart) {
                    OrderAccess.check(order.deliveryState == ApiConstants.DeliveryState.部分配送.state
                            && order.markStatus == ApiConstants.MarkStates.部分.state, "该订单不是待收款的部分配送订单");
                } else {
                    OrderAccess.checkPendingDelivery(order);
                }
                Model.Payment payment = new Model.Payment();
                payment.cashAmount = call.num("cashAmount");
                payment.weiXinAmount = call.num("weiXinAmount");
                payment.posAmount = call.num("posAmount");
                payment.alipayAmount = call.num("alipayAmount");
                payment.bankAmount = call.num("bankAmount");
                payment.elseAmount = call.num("elseAmount");
                payment.prizeAmount = call.num("prizeAmount");
                OrderAccess.check(payment.cashAmount >= 0 && payment.weiXinAmount >= 0 && payment.posAmount >= 0 && payment.alipayAmount >= 0
                        && payment.bankAmount >= 0 && payment.elseAmount >= 0 && payment.prizeAmount >= 0, "收款金额不能为负");
                double total = Model.round(payment.total());
                OrderAccess.check(total == Model.round(call.num("orderAmount")), "各项收款之和与收款金额不符");
                double due = DeliveryApi.amountDue(order);
                Model.User user = model.user(call.str("userId"));
                boolean roundsOff = !shop && user.ignoreOddMode == ApiConstants.IgnoreOddMode.司机端抹零.mode
                        && order.orderType != ApiConstants.OrderType.大商转配送.type && order.orderType != ApiConstants.OrderType.经销商订单.type;
                double withOdd = Model.round(due + DeliveryApi.oddAmount(model, order.addressId));
                if (due == 0) {
                    OrderAccess.check(total == 0, "该订单无需收款");
                } else if (roundsOff) {
                    OrderAccess.check(total > withOdd - 2 && total <= withOdd, "收款金额应为" + withOdd + "元（可抹零头）");
                } else {
                    OrderAccess.check(total == due, "收款金额应为" + due + "元");
                }
                if (!afterPart) {
                    order.deliveryState = ApiConstants.DeliveryState.配送成功.state;
                }
                order.markStatus = total > 0 ? ApiConstants.MarkStates.已收款.state : ApiConstants.MarkStates.已标记.state;
                order.payment = payment;
                return BackendServer.success(total);
            }
        };
    }
}
