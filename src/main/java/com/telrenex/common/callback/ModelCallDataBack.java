/*
 * Request callback that parses the JSON reply into the RSBaseData type given by a subclass's
 * second type argument, then hands its data field to onSuccessData. Only a BaseActivity context
 * gets a progress dialog during the request and toasts from onNetworknotvalide and onSericeExp;
 * other contexts get no UI. onResponse replaces the parent's parsing. Empty or unparsable replies
 * and "error" results go to onSericeErr, which does nothing here, while "success" and "fail"
 * results call onSuccess and then onSuccessData. Instances must be subclasses that bind both type
 * arguments.
 */
package com.telrenex.common.callback;

import android.content.Context;
import android.text.TextUtils;

import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSBaseData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.alvovo.tools.okhttp.utils.LogUtils;
import com.alvovo.tools.utils.ToastUtils;
import com.yijiupi.component.developmodel.DevelopModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * 类描述：后台执行模式,该方法需要传递context对象，在before中会显示progressDialog
 * 在after中会执行dismissProgressDialog，该类中的success，error，和失败返回码和错误码
 * 的逻辑处理全部交给程序自动处理。
 */

public class ModelCallDataBack<T, K> extends ModelCallback {

    /**
     * Set only when the context is a BaseActivity; every UI call below is skipped while it is
     * null.
     */
    private BaseActivity activity;
    private Context context;

    public ModelCallDataBack(Context context) {
        super();
        this.context = context;
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    @Override
    protected Class<?> getModleClass() {
        return null;
    }

    @Override
    public void before(Request request) {
        if (activity != null) {
            activity.setProgersssDialogVisible(true);
        }
    }

    @Override
    public void after() {
        if (activity != null) {
            activity.setProgersssDialogVisible(false);
        }
    }

    @Override
    public void onNetworknotvalide() {
        if (activity != null) {
            ToastUtils.shortToast(activity, "网络无连接");
        }
    }

    @Override
    public void onSuccess(RSBase rsBase) {

    }

    public void onSuccess() {


    }

    @Override
    public void onSericeErr(RSBase rsBase) {
    }

    @Override
    public void onSericeExp(Exception e) {
        if (activity != null) {
            ToastUtils.shortToast(activity, "网络异常");
        }
    }

    @Override
    public void onResponse(String response) {
        LogUtils.d(LOG, "url: " + url);
        LogUtils.d(LOG, "params: " + paramsJson);
        LogUtils.d(LOG, "onResponse " + response.toString());
        // The raw reply is logged before any check, so empty and malformed replies are recorded
        // too.
        DevelopModel.addLog(url, paramsJson, response.toString());
        if (TextUtils.isEmpty(response)) {
            onSericeErr(new RSBaseData("return is null", false));
            return;
        }
        RSBaseData<T> bean = null;
        // Only JsonSyntaxException is caught; the RuntimeException from resolving the type
        // argument passes out of this method.
        try {
            bean = new Gson().fromJson(response.toString(), getSuperclassTypeParameter(getClass()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (bean == null) {
            onSericeErr(new RSBaseData("gson exception", false));
            return;
        }
        if (bean != null) {
            // "success" and "fail" both set success to true and copy message into desc, and
            // "error" sets it to false. Any other or missing result keeps the success flag as
            // parsed from the JSON.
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
                onSuccessData(bean.data);
            } else {
                onSericeErr(bean);
            }
        } else {
            onSericeErr(new RSBaseData("return is null", false));
        }
    }

    /**
     * 成功后返回的数据，需要子类继承来处理
     *
     * @param data
     */
    public void onSuccessData(T data) {

    }

    /**
     * Returns the second type argument (K) of this object's direct generic superclass. For new
     * ModelCallDataBack<Foo, RSBaseData<Foo>>(ctx) {} it yields RSBaseData<Foo>. For a plain new
     * ModelCallDataBack<...>(ctx), the superclass is ModelCallback, a Class, so it throws "Missing
     * type parameter."
     */
    private Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException((new StringBuilder()).append("Missing type parameter.").toString());
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // canonicalize normalizes the reflected type into Gson's own Type classes before fromJson
        // uses it.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[1]);
    }

}
