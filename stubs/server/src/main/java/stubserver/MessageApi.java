package stubserver;

import com.telrenex.common.tools.ApiUrls;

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
 * The backend stand-in's SMS to a batch's customers (the customers to choose from, sending to one
 * or to several, kept as sent) and the message centre.
 */
class MessageApi {
    /**
     * The longest SMS text, as the app's counter shows it.
     */
    static final int SMS_MAX_LENGTH = 70;

    private final Model model;
    private final MessageModel messages;

    MessageApi(BackendServer server) {
        model = server.model;
        messages = model.messages;

        server.on(ApiUrls.短信用户列表, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.Batch batch = batchOf(call);
                if (batch == null) {
                    return BackendServer.error("批次不存在");
                }
                boolean all = Boolean.parseBoolean(call.str("includeAll"));
                List<Map<String, Object>> users = new ArrayList<>();
                for (Model.Customer customer : customers(batch, all)) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("addressId", customer.addressId);
                    user.put("bizUserId", customer.userId);
                    user.put("companyName", customer.companyName);
                    user.put("contact", customer.contact);
                    user.put("mobileNo", customer.phone);
                    user.put("province", customer.province);
                    user.put("city", customer.city);
                    user.put("county", customer.county);
                    user.put("street", customer.street);
                    user.put("detailAddress", customer.detailAddress);
                    users.add(user);
                }
                return BackendServer.success(users);
            }
        });
        server.on(ApiUrls.发送短信, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return send(call, true);
            }
        });
        server.on(ApiUrls.群发短信, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return send(call, false);
            }
        });
        server.on(ApiUrls.消息中心, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = model.user(String.valueOf(call.str("userId")));
                if (user == null) {
                    return BackendServer.error("该用户不存在");
                }
                // The request's relationType does not narrow the list: the app opens every kind.
                String from = call.str("createTimeStart");
                String to = call.str("createTimeEnd");
                List<MessageModel.Message> list = new ArrayList<>();
                for (MessageModel.Message message : messages.messages) {
                    if (message.userId.equals(user.userId) && (from == null || message.createTime.compareTo(from) >= 0)
                            && (to == null || message.createTime.compareTo(to) <= 0)) {
                        list.add(message);
                    }
                }
                Collections.sort(list, new Comparator<MessageModel.Message>() {
                    @Override
                    public int compare(MessageModel.Message a, MessageModel.Message b) {
                        return b.createTime.compareTo(a.createTime);
                    }
                });
                Map<String, Object> answer = BackendServer.success(list);
                answer.put("message", list.isEmpty() ? "暂无消息" : "成功");
                return answer;
            }
        });
    }

    /**
     * The batch of the request, if it is one of the user's.
     */
    private Model.Batch batchOf(BackendServer.Call call) {
        Model.User user = model.user(String.valueOf(call.str("userId")));
        Model.Batch batch = model.batch(String.valueOf(call.str("taskId")));
        return user == null || batch == null || !model.batchesOf(user).contains(batch) ? null : batch;
    }

    /**
     * The customers of a batch's orders, of all or of its orders still pending.
     */
    private List<Model.Customer> customers(Model.Batch batch, boolean all) {
        List<Model.Customer> customers = new ArrayList<>();
        for (Model.Order order : model.ordersOf(batch)) {
            Model.Customer customer = model.customer(order.addressId);
            if ((all || order.deliveryState == 0) && !customers.contains(customer)) {
                customers.add(customer);
            }
        }
        return customers;
    }

    private Object send(BackendServer.Call call, boolean single) {
        Model.Batch batch = batchOf(call);
        if (batch == null) {
            return BackendServer.error("批次不存在");
        }
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            return BackendServer.error("请输入短信内容");
        }
        if (content.length() > SMS_MAX_LENGTH) {
            return BackendServer.error("短信内容不能超过" + SMS_MAX_LENGTH + "个字");
        }
        List<String> addressIds = call.list("addressIds");
        if (addressIds.isEmpty()) {
            return BackendServer.error("请选择收件人");
        }
        if (single && addressIds.size() != 1) {
            return BackendServer.error("单条短信只能发给一位客户");
        }
        MessageModel.Sms sms = new MessageModel.Sms();
        for (String addressId : addressIds) {
            Model.Customer customer = model.customer(addressId);
            if (customer == null || !customers(batch, true).contains(customer)) {
                return BackendServer.error("收件人不是该批次的客户");
            }
            if (!sms.addressIds.contains(addressId)) {
                sms.addressIds.add(addressId);
                sms.mobiles.add(customer.phone);
            }
        }
        sms.userId = call.str("userId");
        sms.taskId = batch.taskId;
        sms.content = content;
        sms.single = single;
        sms.sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        messages.sent.add(sms);
        return BackendServer.success();
    }
}
