/*
 * Fetches the contacts that can receive an SMS and sends single or group messages.
 * findBizUserMobileList posts a request for the given task and hands the returned list to
 * ContactActivity.setUserMobileList. sendMessage picks the single or group endpoint and posts
 * through the shared sendMessageCallBack. That callback wraps the request in the progress dialog
 * and, on success, finishes the activity given to the constructor.
 */
package com.telrenex.person.presenter;

import android.content.Context;

import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallDataBack;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQSendMessage;
import com.telrenex.common.rqbean.RQUserMobileList;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.rsbean.RSBaseData;
import com.telrenex.common.rsbean.UserMobileList;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.person.activity.ContactActivity;
import com.alvovo.tools.utils.ToastUtils;

import java.util.List;

import okhttp3.Request;

public class SmsPresenter {
    private BaseActivity activity;

    public SmsPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取短信用户列表
     */
    public void findBizUserMobileList(final ContactActivity activity, String taskId) {
        // Uses the method's activity parameter, which shadows the field, so the list reaches this
        // ContactActivity even if it is not the constructor's activity.
        RQUserMobileList rqUserMobileList = new RQUserMobileList(activity, taskId);
        ApiUtils.post(activity, ApiUrls.短信用户列表.getUrl(activity), rqUserMobileList, new ModelCallDataBack<List<UserMobileList>, RSBaseData<List<UserMobileList>>>(activity) {
            @Override
            public void onSuccessData(List<UserMobileList> data) {
                if (activity != null)
                    activity.setUserMobileList(data);
            }
        });
    }

    /**
     * One callback shared by single and group sends; the progress dialog wraps each request.
     */
    ModelCallback sendMessageCallBack = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return RSBase.class;
        }

        @Override
        public void before(Request request) {
            activity.setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            activity.setProgersssDialogVisible(false);
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(activity, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase rsBase) {
            // Finishing only on success keeps the screen open after a failed send, so the user can
            // retry.
            if (rsBase.result.equals("success")) {
                activity.finish();
                ToastUtils.longToast(activity, "发送成功");
            } else {
                ToastUtils.longToast(activity, "发送失败");
            }
        }

        @Override
        public void onSericeErr(RSBase rsBase) {
            // Server errors show the server's message, while a non-success result in onSuccess
            // shows a fixed failure text.
            ToastUtils.longToast(activity, rsBase.message);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(activity, "网络异常");

        }
    };

    /**
     * @param isSingleMessage true单条短信，否则群发短信
     */
    public void sendMessage(Context context, RQSendMessage rqSendMessage, boolean isSingleMessage) {
        // Defaults to the group-send URL and switches to the single-send URL only when
        // isSingleMessage is true.
        String url = ApiUrls.群发短信.getUrl(context);
        if (isSingleMessage) {
            url = ApiUrls.发送短信.getUrl(context);
        }
        ApiUtils.post(context, url, rqSendMessage, sendMessageCallBack);
    }
}
