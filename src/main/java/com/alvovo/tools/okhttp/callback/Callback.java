/*
 * Base for request callbacks, where T is the type that parseNetworkResponse builds and onResponse
 * receives. Subclasses must supply parsing and both outcome handlers, while the onBefore, onAfter
 * and inProgress hooks do nothing unless overridden.
 */
package com.alvovo.tools.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求回调：onBefore（主线程，发送前）→ parseNetworkResponse（网络线程）→ onResponse 或 onError → onAfter（主线程）
 */
public abstract class Callback<T> {

    /**
     * 请求发送前
     */
    public void onBefore(Request request) {
    }

    /**
     * 请求结束后，成功失败都会调用
     */
    public void onAfter() {
    }

    /**
     * 上传进度，0 到 1
     */
    public void inProgress(float progress) {
    }

    /**
     * 在网络线程中解析响应
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    /**
     * Gets the value returned by parseNetworkResponse.
     */
    public abstract void onResponse(T response);
}
