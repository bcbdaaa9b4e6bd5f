/*
 * Stand-in for Tencent search's answer listener (see com.tencent.lbssearch.TencentSearch): one of
 * the two is called on the main thread for each query.
 */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String message, Throwable throwable);
}
