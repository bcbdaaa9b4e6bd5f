/*
 * Lists every server endpoint as a relative path and turns it into a full URL from one of two
 * bases. getAuthorUrl and getWebUrl use the authentication-center base. That base is picked by the
 * static versionType from the auth_center_urls resource array and can be overridden per
 * environment in the SPStorage.SETTINGS preferences. getUrl prefers the apiUrl stored by SPStorage
 * and falls back to the same base when none is stored. Every base is slash-terminated before a
 * path, which never starts with a slash, is appended.
 */
package com.telrenex.common.tools;

import android.content.Context;

import com.telrenex.R;
import com.alvovo.tools.utils.StringUtil;

/**
 * 接口地址：认证中心的接口用 getAuthorUrl，业务接口用 getUrl（登录返回的 apiUrl）
 */
public enum ApiUrls {
    // 认证中心
    获取APP基础信息("auth/app/info"),
    司机端登陆("auth/driver/login"),
    发送验证码("auth/validateCode/send"),
    忘记密码("auth/password/forget"),
    修改密码("auth/password/change"),

    // 首页、用户
    获取用户信息("api/user/info"),
    首页统计信息("api/home/statistics"),
    门店首页统计信息("api/store/home/statistics"),
    获取司机地理位置("api/driver/location"),
    消息中心("api/message/list"),

    // 订单配送
    获取待配送批次信息("api/delivery/pending/batches"),
    门店待配送批次信息("api/store/delivery/pending/batches"),
    待配送订单列表("api/delivery/pending/orders"),
    门店待配送订单列表("api/store/delivery/pending/orders"),
    待配送订单列表搜索("api/delivery/pending/search"),
    门店待配送订单列表搜索("api/store/delivery/pending/search"),
    完成配送("api/delivery/complete"),
    门店批量完成配送("api/store/delivery/complete"),
    获取已配送批次信息("api/delivery/delivered/batches"),
    门店已配送批次信息("api/store/delivery/delivered/batches"),
    获取批次收款退货信息("api/delivery/delivered/orders"),
    门店已配送订单列表("api/store/delivery/delivered/orders"),
    查询配送列表("api/delivery/delivered/search"),
    门店已配送订单列表搜索("api/store/delivery/delivered/search"),
    订单详情("api/order/detail"),
    门店订单详情("api/store/order/detail"),
    配送失败("api/order/mark/fail"),
    门店配送失败("api/store/order/mark/fail"),
    配送延迟("api/order/mark/delay"),
    退货延迟("api/order/mark/returnDelay"),
    退货失败("api/order/mark/returnFail"),
    退货成功("api/order/mark/returnSuccess"),
    配送全部配送("api/order/mark/complete"),
    门店全部配送("api/store/order/mark/complete"),
    配送部分收款("api/order/mark/partPay"),
    门店部分配送收款("api/store/order/mark/partPay"),
    实时计算应收金额("api/order/part/amount"),
    配送部分("api/order/part/submit"),
    门店部分配送("api/store/order/part/submit"),
    部分配送详情("api/order/part/detail"),
    门店部分配送列表("api/store/order/part/detail"),
    修改店铺经纬度信息("api/customer/location"),
    设置店铺地址信息("api/customer/address"),

    // 兑奖订单
    延时兑奖("api/prize/delay"),
    暂不兑奖("api/prize/decline"),
    完成兑奖("api/prize/complete"),

    // 门店配送
    门店未配批次列表("api/storeTask/pending/batches"),
    门店配送待配送("api/storeTask/pending/shops"),
    门店已配送批次列表("api/storeTask/delivered/batches"),
    门店配送已配送("api/storeTask/delivered/shops"),
    门店配送订单汇总("api/storeTask/orders"),
    门店配送产品汇总("api/storeTask/products"),
    门店配送送达门店("api/storeTask/arrive"),

    // 门店结算记录、库存、司机
    店铺结算批次查询("api/shop/settle/records"),
    结算批次结算详情批次统计值("api/shop/settle/statistics"),
    结算批次结算详情订单详情("api/shop/settle/orders"),
    结算批次结算详情退货单详情("api/shop/settle/returnOrders"),
    库存管理批次信息("api/shop/stock/arrivals"),
    库存管理到店详情("api/shop/stock/detail"),
    店铺司机列表("api/shop/drivers"),
    门店司机状态切换("api/shop/driver/state"),
    新增易酒批零店铺司机("api/shop/driver/add"),
    修改门店司机信息("api/shop/driver/update"),

    // 门店结算
    门店待结算("api/settlement/shops/pending"),
    门店已结算("api/settlement/shops/settled"),
    门店结算未结算批次列表("api/settlement/batches"),
    门店结算未结算详情("api/settlement/orders"),
    酒批门店结算("api/settlement/settle"),
    已结算汇总批次列表("api/settlement/settled/batches"),
    结款订单已结算汇总("api/settlement/settled/orders"),
    退货单已结算汇总("api/settlement/settled/returnOrders"),
    生成退货单码("api/settlement/returnCode"),

    // 工资
    待结算列表("api/salary/pending"),
    已经结算列表("api/salary/settled"),
    待结算明细("api/salary/pending/days"),
    待结算详情("api/salary/pending/batch"),
    结算单明细("api/salary/settled/detail"),

    // 短信
    短信用户列表("api/sms/users"),
    发送短信("api/sms/send"),
    群发短信("api/sms/sendBatch");

    /**
     * 接口相对地址
     */
    public final String path;

    /**
     * 开发者模式选择的环境：0 正式环境，1 测试环境（R.array.auth_center_urls 的下标）
     */
    private static int versionType;

    ApiUrls(String path) {
        this.path = path;
    }

    /**
     * 业务接口地址：登录返回的 apiUrl，没有时用认证中心的地址
     */
    public String getUrl(Context context) {
        // Read on every call, so an apiUrl stored after login applies to the next URL built.
        String apiUrl = SPStorage.getApiUrl(context);
        // When StringUtil.IsNull reports the stored value as missing, the auth base is used; e.g.
        // a stored base "gateway" becomes "gateway/" followed by "api/user/info".
        return withSlash(StringUtil.IsNull(apiUrl) ? getAuthorBase(context) : apiUrl) + path;
    }

    /**
     * 认证中心接口地址
     */
    public String getAuthorUrl(Context context) {
        // getAuthorBase already ends in a slash, so the path is appended directly.
        return getAuthorBase(context) + path;
    }

    /**
     * 切换环境（开发者模式）
     */
    public static void setVersionType(int mode) {
        // Static and not persisted, so it returns to 0 when the process restarts; every URL built
        // after the call uses the new index.
        versionType = mode;
    }

    /**
     * H5 页面地址，以 "/" 结尾
     */
    public static String getWebUrl(Context context) {
        // H5 pages hang off the auth base, never the stored apiUrl; e.g. base "center/" yields
        // "center/h5/".
        return getAuthorBase(context) + "h5/";
    }

    /**
     * 认证中心地址：设置项 auth_center_url_&lt;环境&gt;，默认取 R.array.auth_center_urls
     */
    private static String getAuthorBase(Context context) {
        // Read from resources on each call, so there is no cache to refresh after versionType
        // changes.
        String[] urls = context.getResources().getStringArray(R.array.auth_center_urls);
        // The index is clamped only for the default: with versionType 5 and two entries the
        // default is urls[0], but the preference key below is still auth_center_url_5.
        String defaultUrl = urls[versionType >= 0 && versionType < urls.length ? versionType : 0];
        // A value saved under auth_center_url_<versionType> overrides the resource default; either
        // result is passed through withSlash.
        return withSlash(context.getSharedPreferences(SPStorage.SETTINGS, Context.MODE_PRIVATE)
                .getString("auth_center_url_" + versionType, defaultUrl));
    }

    private static String withSlash(String url) {
        // Adds a trailing slash only when it is missing: "a/b" becomes "a/b/", and "a/b/" is
        // unchanged; url must not be null.
        return url.endsWith("/") ? url : url + "/";
    }
}
