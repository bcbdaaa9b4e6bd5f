/*
 * Builds OkHttp requests for JSON posts, plain gets and multipart uploads, and sends all three
 * through execute. execute shares one client and one main-thread Handler. It records the URL and
 * the request JSON on the callback, then starts the call from the main thread. OkHttp's callback
 * thread parses the body, and onResponse, onError and onAfter are posted back to the main thread.
 * Each enqueued call ends in one onResponse or one onError, always followed by onAfter.
 */
package com.telrenex.common.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telrenex.common.callback.ModelCallback;
import com.alvovo.tools.net.NetworkValidator;
import com.alvovo.tools.utils.GsonTools;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：post（JSON）、get、postFile（表单上传），结果交给 ModelCallback。
 * 顺序：onBefore（主线程）→ parseNetworkResponse（okhttp 线程）→ onResponse 或 onError → onAfter（主线程）；
 * 没有网络时只调 onNetworknotvalide。
 */
public class ApiUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/*");

    /**
     * One shared client, so connections are pooled across all requests; connect waits up to 15 s,
     * and reads and writes up to 30 s each.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper; onResponse, onError and onAfter are always posted through it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Context context, String url, Object params, ModelCallback callback) {
        // A null params object is sent as an empty JSON object, "{}".
        String json = params == null ? "{}" : GsonTools.objectToJson(params);
        execute(context, new Request.Builder().url(url).post(RequestBody.create(JSON, json)), json, callback);
    }

    /**
     * 参数都在 url 的路径里，params 为 null
     */
    public static void get(Context context, String url, Map<String, String> params, ModelCallback callback) {
        // This JSON is only recorded on the callback through setParamsJson; the GET carries no
        // body, and the map is not added to the URL.
        String json = params == null ? "" : GsonTools.objectToJson(params);
        execute(context, new Request.Builder().url(url).get(), json, callback);
    }

    /**
     * 上传文件：params 的字段作为表单项，filePaths 与 fileKeys 一一对应
     */
    public static void postFile(Context context, String url, Object params, List<String> filePaths,
                                List<String> fileKeys, final ModelCallback callback) {
        String json = params == null ? "{}" : GsonTools.objectToJson(params);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params must serialize to a JSON object, because getAsJsonObject throws for arrays and
        // primitives.
        JsonObject fields = new JsonParser().parse(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            JsonElement value = field.getValue();
            // Primitives are sent as their text, and nested objects or arrays as their JSON; e.g.
            // {"id":3,"tags":["a"]} gives id=3 and tags=["a"].
            body.addFormDataPart(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        // A null filePaths sends only the form fields; otherwise fileKeys.get(i) names each part,
        // so fileKeys needs at least as many entries as filePaths.
        for (int i = 0; filePaths != null && i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            body.addFormDataPart(fileKeys.get(i), file.getName(), RequestBody.create(IMAGE, file));
        }
        execute(context, new Request.Builder().url(url).post(body.build()), json, callback);
    }

    private static void execute(Context context, Request.Builder builder, String json, final ModelCallback callback) {
        // Offline requests stop here: only onNetworknotvalide runs, on the caller's thread, with
        // no onBefore or onAfter.
        if (!NetworkValidator.isNetworkConnected(context)) {
            callback.onNetworknotvalide();
            return;
        }
        final Request request = builder.build();
        // URL and params are set before onBefore, so they are available from the first callback
        // onward.
        callback.setUrl(request.url().toString());
        callback.setParamsJson(json);
        // onBefore and the enqueue run on the main thread: directly when already there, otherwise
        // posted.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
                CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        sendError(call, e, callback);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Non-2xx statuses become an IOException, e.g. 404 becomes "HTTP 404",
                            // so they reach onError and parseNetworkResponse is skipped.
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            // Runs on OkHttp's thread and must consume the body here, before the
                            // finally block closes the response; only the returned String crosses
                            // to the main thread.
                            final String result = callback.parseNetworkResponse(response);
                            HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.onResponse(result);
                                    } finally {
                                        // In finally, so onAfter follows onResponse even when
                                        // onResponse throws.
                                        callback.onAfter();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Parsing failures are reported the same way as network failures.
                            sendError(call, e, callback);
                        } finally {
                            // Closed on every path, success or exception, which returns the
                            // connection to the client's pool.
                            response.close();
                        }
                    }
                });
            }
        });
    }

    /**
     * Delivers failures on the main thread, with onAfter run after onError even if onError throws.
     */
    private static void sendError(final Call call, final Exception e, final ModelCallback callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, e);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs inline, so onBefore completes before the caller
        // continues; from other threads it is queued on HANDLER.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
