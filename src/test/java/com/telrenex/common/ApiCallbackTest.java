/*
 * Checks how ModelCallback and ApiUtils.post report each kind of answer. A Recorder subclass
 * appends one entry per callback to a list, so a test can compare the exact sequence of calls. The
 * first test feeds JSON and non-JSON text straight into onResponse. The second sends real requests
 * to the stub server and waits until "after on main" is recorded. It then clears the emulated
 * network and checks that only the offline callback fires.
 */
package com.telrenex.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.telrenex.AppTestCase;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQlogin;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Request;

/**
 * The rules every request rests on: how ModelCallback sorts an answer by its result, and the order
 * in which ApiUtils calls a callback back.
 */
public class ApiCallbackTest extends AppTestCase {

    /**
     * Each onResponse call appends exactly one entry, so the four calls map one to one onto the
     * expected list in the same order.
     */
    @Test
    public void modelCallbackSortsAnswersByResult() {
        Recorder callback = new Recorder();
        callback.onResponse("{\"result\":\"success\",\"message\":\"成功\"}");
        // "fail" is handed on as a success: the callers that care check the result themselves.
        callback.onResponse("{\"result\":\"fail\",\"message\":\"未完成\"}");
        callback.onResponse("{\"result\":\"error\",\"message\":\"密码错误\"}");
        // A body that is not JSON does not throw out of onResponse; it reaches onSericeErr with
        // the fixed text seen in the last expected entry.
        callback.onResponse("<html>502 Bad Gateway</html>");
        assertEquals(Arrays.asList("success 成功", "success 未完成", "error 密码错误", "error return is null"), callback.calls);
    }

    @Test
    public void apiUtilsCallsBackOnTheMainThreadInOrder() {
        // The stub answers this login with an error result, which arrives between before and
        // after, all three on the main looper.
        assertEquals(Arrays.asList("before on main", "error 密码错误 on main", "after on main"),
                send(ApiUrls.司机端登陆.getAuthorUrl(app), new RQlogin(app, "13800000001", "000000", "203.0.113.1")));
        // A path the server does not know makes the request fail with an exception, reported
        // through onSericeExp instead of onSericeErr.
        assertEquals(Arrays.asList("before on main", "exception on main", "after on main"),
                send(server.baseUrl() + "no/such/api", null));

        // With no active network, post reports offline without sending. Idling the main looper
        // runs anything posted, so the single-entry list shows that neither before nor after is
        // called.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Recorder offline = new Recorder();
        ApiUtils.post(app, ApiUrls.司机端登陆.getAuthorUrl(app), null, offline);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("offline"), offline.calls);
    }

    /**
     * Turns thread tagging on and polls until "after on main" is recorded, so the returned list
     * holds the whole sequence. If after came on another thread, the entry would lack the suffix
     * and the wait would not end on it.
     */
    private List<String> send(String url, Object body) {
        final Recorder callback = new Recorder();
        callback.onMain = true;
        ApiUtils.post(app, url, body, callback);
        waitFor("the request's end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return callback.calls.contains("after on main");
            }
        });
        return callback.calls;
    }

    /**
     * Writes down each call it gets, with the thread it came on when onMain is set.
     */
    static class Recorder extends ModelCallback {
        /**
         * Entries in arrival order; the tests read them only once the request has ended.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Off by default, so the direct onResponse calls in the first test record plain names
         * without the thread suffix.
         */
        boolean onMain;

        private void add(String call) {
            // The suffix is added only when onMain is set and the current looper is the main one,
            // so a callback on a worker thread is recorded without it.
            calls.add(call + (onMain && Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
        }

        @Override
        protected Class<?> getModleClass() {
            // RSBase is the type each answer is parsed into before the callback is chosen.
            return RSBase.class;
        }

        @Override
        public void before(Request request) {
            add("before");
        }

        @Override
        public void after() {
            add("after");
        }

        @Override
        public void onNetworknotvalide() {
            add("offline");
        }

        @Override
        public void onSuccess(RSBase rsBase) {
            add("success " + rsBase.desc);
        }

        @Override
        public void onSericeErr(RSBase rsBase) {
            add("error " + rsBase.desc);
        }

        @Override
        public void onSericeExp(Exception e) {
            add("exception");
        }
    }
}
