package stubserver;

import com.telrenex.common.tools.ApiUrls;

/**
 * The backend stand-in's places: a customer's address and coordinates set from the map
 * (设置店铺地址信息) by a user who delivers to that customer, the coordinates alone found from its
 * address by a driver at the shop (修改店铺经纬度信息), and the driver's last place (获取司机地理位置).
 */
class PlaceApi {

    PlaceApi(BackendServer server) {
        final Model model = server.model;

        server.on(ApiUrls.设置店铺地址信息, new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Customer customer = delivered(model, call);
                OrderAccess.check(customer.userId.equals(call.str("bizUserId")), "客户地址不存在");
                String address = call.str("detailAddress");
                OrderAccess.check(address != null && !address.trim().isEmpty(), "您没有输入新收货地址");
                double latitude = call.num("latitude");
                double longitude = call.num("longitude");
                OrderAccess.check(place(latitude, longitude), "请先点击标记到地图");
                customer.province = call.str("province");
                customer.city = call.str("city");
                customer.county = call.str("county");
                customer.street = call.str("street");
                customer.detailAddress = address;
                customer.latitude = latitude;
                customer.longitude = longitude;
                return BackendServer.success();
            }
        });

        server.on(ApiUrls.修改店铺经纬度信息, new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.Customer customer = delivered(model, call);
                double latitude = call.num("latitude");
                double longitude = call.num("longitude");
                OrderAccess.check(place(latitude, longitude), "经纬度无效");
                // The driver stands at the shop when its place is corrected this way.
                OrderAccess.check(metres(latitude, longitude, call.num("driverLatitude"), call.num("driverLongitude")) <= 1000,
                        "司机当前位置离店铺过远");
                customer.latitude = latitude;
                customer.longitude = longitude;
                return BackendServer.success();
            }
        });

        server.on(ApiUrls.获取司机地理位置, new OrderAccess.Handler() {
            @Override
            Object answer(BackendServer.Call call) throws OrderAccess.Refused {
                Model.User driver = model.user(String.valueOf(call.str("driverUserId")));
                OrderAccess.check(driver != null && driver.cityId != null && driver.cityId.equals(call.str("cityId")), "该司机不存在");
                OrderAccess.check(place(call.num("latitude"), call.num("longitude")), "位置无效");
                driver.latitude = call.num("latitude");
                driver.longitude = call.num("longitude");
                return BackendServer.success();
            }
        });
    }

    /**
     * The customer at the request's address (addressId), to whom the user (userId) delivers orders.
     */
    private static Model.Customer delivered(Model model, BackendServer.Call call) throws OrderAccess.Refused {
        Model.User user = model.user(String.valueOf(call.str("userId")));
        OrderAccess.check(user != null, "该用户不存在");
        Model.Customer customer = model.customer(String.valueOf(call.str("addressId")));
        OrderAccess.check(customer != null, "客户地址不存在");
        boolean delivers = false;
        for (Model.Batch batch : model.batchesOf(user)) {
            for (Model.Order order : model.ordersOf(batch)) {
                delivers |= customer.addressId.equals(order.addressId);
            }
        }
        OrderAccess.check(delivers, "该客户不在您的配送订单中");
        return customer;
    }

    /**
     * A place on the earth, not the 0,0 of "no fix".
     */
    private static boolean place(double latitude, double longitude) {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && (latitude != 0 || longitude != 0);
    }

    /**
     * Distance in metres between two points on the earth.
     */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
