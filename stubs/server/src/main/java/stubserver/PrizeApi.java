package stubserver;

import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * The backend stand-in's prize orders (兑奖订单): put off (延时兑奖) or declined for now (暂不兑奖)
 * with a reason, or given with the certificate photo uploaded (完成兑奖, multipart), which the
 * server keeps and serves back at files/<name>.
 */
class PrizeApi {
    static final String FILES = "files";

    private final Model model;
    /**
     * The uploaded photos by name.
     */
    private final Map<String, byte[]> files = new HashMap<>();

    PrizeApi(BackendServer server) {
        model = server.model;

        server.on(ApiUrls.延时兑奖, decide(ApiConstants.PrizeOrderState.延迟兑奖.state));
        server.on(ApiUrls.暂不兑奖, decide(ApiConstants.PrizeOrderState.暂不兑奖.state));

        server.on(ApiUrls.完成兑奖, new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Order order = unmarkedPrize(call);
                byte[] photo = call.files.get("file");
                OrderAccess.check(photo != null && photo.length > 0, "请上传兑奖凭证");
                String name = "prize-" + order.orderId + ".jpg";
                files.put(name, photo);
                order.certificate = name;
                order.deliveryState = ApiConstants.PrizeOrderState.完成兑奖.state;
                order.markStatus = ApiConstants.MarkStates.已标记.state;
                order.memo = "";
                return BackendServer.success();
            }
        });

        server.onPath(FILES, new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                byte[] file = files.get(call.path(0));
                OrderAccess.check(file != null, "文件不存在");
                return file;
            }
        });
    }

    private OrderAccess.Handler decide(final int state) {
        return new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Order order = unmarkedPrize(call);
                String reason = call.str("failReason");
                OrderAccess.check(reason != null && !reason.trim().isEmpty(), "请填写具体原因！");
                OrderAccess.check(order.couldDelay || state != ApiConstants.PrizeOrderState.延迟兑奖.state, "该订单不能延时兑奖");
                order.deliveryState = state;
                order.markStatus = ApiConstants.MarkStates.已标记.state;
                order.memo = reason;
                return BackendServer.success();
            }
        };
    }

    private Model.Order unmarkedPrize(BackendServer.Call call) throws OrderAccess.Refused {
        Model.Order order = OrderAccess.order(model, call, null);
        OrderAccess.check(OrderAccess.isPrize(order), "该订单不是兑奖订单");
        OrderAccess.check(order.markStatus == ApiConstants.MarkStates.未标记.state, "订单已标记，不能重复标记");
        return order;
    }
}
