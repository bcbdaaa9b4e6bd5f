/*
 * Base for string-based HTTP callbacks. The body is read as a string, logged with the request's
 * url and parameters, parsed into an RSBase and routed to abstract success, service-error and
 * exception hooks. The library's onBefore and onAfter are forwarded to before and after, so
 * subclasses can show and hide progress around each request. Callers set url and paramsJson before
 * the request so that logs and DevelopModel entries name it; getModleClass chooses the class
 * GsonTools parses into.
 */
package com.telrenex.common.callback;

import com.telrenex.common.rsbean.RSBase;
import com.alvovo.tools.okhttp.callback.Callback;
import com.alvovo.tools.okhttp.utils.LogUtils;
import com.alvovo.tools.utils.GsonTools;
import com.yijiupi.component.developmodel.DevelopModel;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调结果处理类
 */
public abstract class ModelCallback extends Callback<String> {
    protected static final String LOG = "ModelCallback";
    /**
     * Default empty strings keep the log lines working when setUrl or setParamsJson is never
     * called.
     */
    protected String url = "";
    protected String paramsJson = "";
    //请求的接口的类型,0是认证中心，1是酒批
    private int urlType;

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * 设置URL类型
     */
    public enum UrlType {
        认证中心url(0),
        酒批业务url(1);
        public int type;

        UrlType(int type) {
            this.type = type;
        }
    }

    /**
     * Defaults the URL type to 1, the 酒批业务url value.
     */
    public ModelCallback() {
        this.urlType = UrlType.酒批业务url.type;
    }

    public ModelCallback(int urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    @Override
    public void onBefore(Request request) {
        // The library's own handling runs first, then the subclass hook.
        super.onBefore(request);
        before(request);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        after();
    }

    protected abstract Class<?> getModleClass();

    public abstract void before(Request request);

    public abstract void after();

    public abstract void onNetworknotvalide();

    public abstract void onSuccess(RSBase rsBase);

    public abstract void onSericeErr(RSBase rsBase);

    public abstract void onSericeExp(Exception e);

    @Override
    public void inProgress(float progress) {
        super.inProgress(progress);
        LogUtils.d(LOG, "inProgress progress " + progress);
    }

    /**
     * An absent body yields an empty string rather than null.
     */
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        //以字符方式解析数据
        return response.body() != null ? response.body().string() : "";
    }

    /**
     * Request failures are logged with the url and parameters, then reported through onSericeExp
     * rather than onSericeErr.
     */
    @Override
    public void onError(Call call, Exception e) {
        LogUtils.d(LOG, "url: " + url);
        LogUtils.d(LOG, "params: " + paramsJson);
        LogUtils.d(LOG, "onError call " + call.toString() + " e " + e.getMessage());
        DevelopModel.addLog(url, paramsJson, call.toString() + " e " + e.getMessage());
        onSericeExp(e);

    }

    @Override
    public void onResponse(String response) {
        LogUtils.d(LOG, "url: " + url);
        LogUtils.d(LOG, "params: " + paramsJson);
        LogUtils.d(LOG, "onResponse " + response.toString());
        DevelopModel.addLog(url, paramsJson, response.toString());
        RSBase bean = null;
        // Any exception thrown while parsing is swallowed and leaves bean null, which ends in the
        // "return is null" error below.
        try {
            bean = (RSBase) GsonTools.jsonToBean(response, getModleClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null) {
            // "success" and "fail" both count as success and copy message into desc, and "error"
            // marks failure. Any other or missing result keeps whatever success value was parsed.
            if (bean.result != null && bean.result.equals("success")) {
                bean.success = true;
                bean.desc = bean.message;
            } else if (bean.result != null && bean.result.equals("fail")) {
                bean.success = true;
                bean.desc = bean.message;
            } else if (bean.result != null && bean.result.equals("error")) {
                bean.success = false;
                bean.desc = bean.message;
            }
            if (bean.success) {
                onSuccess(bean);
            } else {
                onSericeErr(bean);
            }
        } else {
            onSericeErr(new RSBase(false, "return is null", "return is null"));
        }
    }
}
