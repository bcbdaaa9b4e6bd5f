package stubserver;

import com.telrenex.common.tools.ApiUrls;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The backend stand-in's auth centre and user endpoints: version info and the update file, login,
 * user info, home statistics, validation codes and passwords.
 */
class AuthApi {
    private final Random random = new Random();

    AuthApi(final BackendServer server) {
        final Model model = server.model;

        server.on(ApiUrls.获取APP基础信息, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                if (!"DeliveryApp_Android".equals(call.str("appCode"))) {
                    return BackendServer.error("未知的应用");
                }
                Map<String, Object> answer = BackendServer.success();
                answer.put("currentVersion", model.app.currentVersion);
                answer.put("isMustUpgrade", model.app.isMustUpgrade);
                answer.put("upgradeNotice", model.app.upgradeNotice);
                answer.put("downloadUrl", server.baseUrl() + "download/telrenex.apk");
                return answer;
            }
        });

        server.onPath("download/telrenex.apk", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                byte[] file = new byte[model.app.updateSize];
                for (int i = 0; i < file.length; i++) {
                    file[i] = (byte) i;
                }
                return file;
            }
        });

        server.onPath("h5/complaint/2page", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return "<html><body><h3>意见反馈</h3><textarea></textarea></body></html>".getBytes(StandardCharsets.UTF_8);
            }
        });

        server.on(ApiUrls.司机端登陆, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = model.userByMobile(String.valueOf(call.str("mobileNo")));
                if (user == null) {
                    return BackendServer.error("该用户不存在");
                }
                if (!user.password.equals(call.str("password"))) {
                    return BackendServer.error("密码错误");
                }
                if (user.storeDriverId != null && user.state == 0) {
                    return BackendServer.error("该配送员已停用");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("apiUrl", server.baseUrl());
                data.put("userId", user.userId);
                data.put("mobileNo", user.mobileNo);
                data.put("trueName", user.trueName);
                data.put("province", user.province);
                data.put("city", user.city);
                data.put("county", user.county);
                data.put("cityId", user.cityId);
                data.put("roles", user.roles);
                return BackendServer.success(data);
            }
        });

        server.on(ApiUrls.获取用户信息, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = model.user(String.valueOf(call.path(0)));
                if (user == null) {
                    return BackendServer.error("该用户不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userId", user.userId);
                data.put("cityId", user.cityId);
                data.put("mobileNo", user.mobileNo);
                data.put("trueName", user.trueName);
                data.put("ignoreOddMode", user.ignoreOddMode);
                data.put("timeInterva", user.timeInterva);
                data.put("earnestMoney", user.earnestMoney);
                data.put("storeName", user.storeName);
                data.put("userRole", user.userRole);
                data.put("storeId", user.storeId);
                data.put("shopId", user.shopId);
                return BackendServer.success(data);
            }
        });

        BackendServer.Handler statistics = new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                // 首页统计信息 takes /cityId/driverUserId, 门店首页统计信息 /driverUserId.
                Model.User user = model.user(String.valueOf(call.path(call.pathParams.size() - 1)));
                if (user == null) {
                    return BackendServer.error("该用户不存在");
                }
                int pending = 0;
                int delivered = 0;
                double collected = 0;
                for (Model.Batch batch : model.batchesOf(user)) {
                    for (Model.Order order : model.ordersOf(batch)) {
                        if (order.deliveryState == 0) {
                            pending++;
                        } else {
                            delivered++;
                            collected += order.payment == null ? 0 : order.payment.total();
                        }
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pendingCount", pending);
                data.put("deliveredCount", delivered);
                data.put("settleAmount", Model.round(collected));
                return BackendServer.success(data);
            }
        };
        server.on(ApiUrls.首页统计信息, statistics);
        server.on(ApiUrls.门店首页统计信息, statistics);

        server.on(ApiUrls.发送验证码, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String mobileNo = call.str("mobileNo");
                if (mobileNo == null || model.userByMobile(mobileNo) == null) {
                    return BackendServer.error("该手机号未注册");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                model.validateCodes.put(mobileNo, code);
                Map<String, Object> answer = BackendServer.success();
                answer.put("validateCode", code);
                answer.put("expireTime", 300);
                return answer;
            }
        });

        server.on(ApiUrls.忘记密码, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String mobileNo = call.str("mobileNo");
                Model.User user = mobileNo == null ? null : model.userByMobile(mobileNo);
                if (user == null) {
                    return BackendServer.error("该手机号未注册");
                }
                if (!codeSent(model, mobileNo, call.str("code"))) {
                    return BackendServer.error("验证码错误");
                }
                String error = checkPassword(call.str("password"));
                if (error != null) {
                    return BackendServer.error(error);
                }
                user.password = call.str("password");
                model.validateCodes.remove(mobileNo);
                return BackendServer.success();
            }
        });

        server.on(ApiUrls.修改密码, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                Model.User user = model.user(String.valueOf(call.str("userId")));
                if (user == null) {
                    return BackendServer.error("该用户不存在");
                }
                if (!user.password.equals(call.str("oldPass"))) {
                    return BackendServer.error("原密码错误");
                }
                if (!codeSent(model, user.mobileNo, call.str("code"))) {
                    return BackendServer.error("验证码错误");
                }
                String error = checkPassword(call.str("password"));
                if (error != null) {
                    return BackendServer.error(error);
                }
                user.password = call.str("password");
                model.validateCodes.remove(user.mobileNo);
                return BackendServer.success();
            }
        });
    }

    private static boolean codeSent(Model model, String mobileNo, String code) {
        String sent = model.validateCodes.get(mobileNo);
        return sent != null && sent.equals(code);
    }

    private static String checkPassword(String password) {
        return password == null || password.length() < 6 || password.length() > 18 ? "密码必须是6-18位" : null;
    }
}
