/*
 * Keeps login results, user info, the login form, location and user switches in the
 * SharedPreferences file SETTINGS, which ApiUrls also reads for auth-center overrides. Objects are
 * stored as JSON strings by putObject and read back by getObject, which returns null when the key
 * is missing or the JSON no longer parses. Two static fields, appVersion and notificationMessage,
 * live only in memory. Derived reads such as getUserId and isIgnoreOddMode decode the stored JSON
 * on every call.
 */
package com.telrenex.common.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.telrenex.common.rqbean.UserLoginInfo;
import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.Location;
import com.telrenex.common.rsbean.RSAppInfo;
import com.telrenex.common.rsbean.UserInfoVO;
import com.alvovo.tools.utils.GsonTools;

/**
 * 本地存储：登录结果、用户信息、登录表单、位置和设置，保存在 SharedPreferences 里
 */
public class SPStorage {
    /**
     * SharedPreferences 文件名
     */
    public static final String SETTINGS = "telrenex_settings";

    /**
     * Preference keys; renaming one leaves data written under the old name unreadable.
     */
    private static final String BIZ_USER_RESULT = "bizUserResult";
    private static final String USER_INFO = "userInfo";
    private static final String USER_LOGIN_INFO = "userLoginInfo";
    private static final String IS_LOGIN = "isLogin";
    private static final String API_URL = "apiUrl";
    private static final String APP_INFO = "appInfo";
    private static final String USER_LOCATION = "userLocation";
    private static final String IS_CLOSE_LOCATION = "isCloseLocation";
    private static final String IS_OPEN_VOICE = "isOpenVoice";
    private static final String GUIDE_VIEW_VIS = "guideViewVis";

    /**
     * 开发者模式切换的版本号，0 表示用安装包的版本号
     */
    private static int appVersion;

    /**
     * 推送通知的内容
     */
    private static String notificationMessage;

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    private static void putObject(Context context, String key, Object value) {
        // Storing null removes the key in SharedPreferences, so the next get returns null; apply
        // updates memory at once and writes to disk in the background.
        getSP(context).edit().putString(key, value == null ? null : GsonTools.objectToJson(value)).apply();
    }

    private static <T> T getObject(Context context, String key, Class<T> cls) {
        String json = getSP(context).getString(key, null);
        // A missing key returns null without attempting a parse.
        if (json == null) {
            return null;
        }
        try {
            return GsonTools.jsonToBean(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setBizUserResult(Context context, BizUserLoginResult result) {
        putObject(context, BIZ_USER_RESULT, result);
    }

    public static BizUserLoginResult getBizUserResult(Context context) {
        return getObject(context, BIZ_USER_RESULT, BizUserLoginResult.class);
    }

    public static void setUserInfo(Context context, UserInfoVO userInfo) {
        putObject(context, USER_INFO, userInfo);
    }

    public static UserInfoVO getUserInfo(Context context) {
        return getObject(context, USER_INFO, UserInfoVO.class);
    }

    public static void setUserLoginInfo(Context context, UserLoginInfo userLoginInfo) {
        putObject(context, USER_LOGIN_INFO, userLoginInfo);
    }

    public static UserLoginInfo getUserLoginInfo(Context context) {
        return getObject(context, USER_LOGIN_INFO, UserLoginInfo.class);
    }

    public static void setLogin(Context context, boolean isLogin) {
        getSP(context).edit().putBoolean(IS_LOGIN, isLogin).apply();
    }

    /**
     * 是否处于登录状态：登录后为 true，退出登录、修改密码、退出程序后为 false
     */
    public static boolean isLogin(Context context) {
        return getSP(context).getBoolean(IS_LOGIN, false);
    }

    public static void setApiUrl(Context context, String apiUrl) {
        getSP(context).edit().putString(API_URL, apiUrl).apply();
    }

    public static String getApiUrl(Context context) {
        // null when no apiUrl has been stored; ApiUrls.getUrl then falls back to the auth-center
        // base.
        return getSP(context).getString(API_URL, null);
    }

    public static void setAppInfo(Context context, RSAppInfo appInfo) {
        putObject(context, APP_INFO, appInfo);
    }

    /**
     * 版本号：开发者模式切换的版本优先，否则是安装包的 versionCode
     */
    public static int getAppVersion(Context context) {
        // Only a positive override wins; 0 or a negative value falls through to the installed
        // versionCode.
        if (appVersion > 0) {
            return appVersion;
        }
        PackageInfo info = getPackageInfo(context);
        // Returns 0 if the package cannot be looked up.
        return info == null ? 0 : info.versionCode;
    }

    public static void setAppVersion(int version) {
        // Not persisted, so the override is lost when the process ends.
        appVersion = version;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        // Returns Settings.Secure.ANDROID_ID for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserId(Context context) {
        BizUserLoginResult result = getBizUserResult(context);
        // null when no login result is stored or it has no data; otherwise the stored userId.
        return result == null || result.data == null ? null : result.data.userId;
    }

    public static void setUserLocation(Context context, Location location) {
        putObject(context, USER_LOCATION, location);
    }

    public static Location getUserLocation(Context context) {
        return getObject(context, USER_LOCATION, Location.class);
    }

    /**
     * 为 true 时不做三公里定位限制
     */
    public static boolean getIsCloseLocation(Context context) {
        return getSP(context).getBoolean(IS_CLOSE_LOCATION, false);
    }

    public static boolean getIsOpenVoice(Context context) {
        // When never set, voice and the guide view default to on, while close-location and login
        // default to off.
        return getSP(context).getBoolean(IS_OPEN_VOICE, true);
    }

    public static void setIsOpenVoice(Context context, boolean isOpenVoice) {
        getSP(context).edit().putBoolean(IS_OPEN_VOICE, isOpenVoice).apply();
    }

    public static boolean getGuideViewVis(Context context) {
        return getSP(context).getBoolean(GUIDE_VIEW_VIS, true);
    }

    public static void setGuideViewVis(Context context, boolean isVisible) {
        getSP(context).edit().putBoolean(GUIDE_VIEW_VIS, isVisible).apply();
    }

    /**
     * 当前用户是否是司机端抹零
     */
    public static boolean isIgnoreOddMode(Context context) {
        UserInfoVO userInfo = getUserInfo(context);
        // True only when user info is stored and its ignoreOddMode equals 司机端抹零's mode, 1; with no
        // stored user it is false.
        return userInfo != null && userInfo.ignoreOddMode == ApiConstants.IgnoreOddMode.司机端抹零.mode;
    }

    public static String getNotificationMessage() {
        return notificationMessage;
    }
}
