/*
 * Composes an SMS for the recipients of one task batch. A non-empty taskId extra is required, and
 * an optional single UserMobileList extra preselects one recipient. Recipients picked elsewhere
 * come back through onActivityResult, and sendMessage hands the text and address ids to
 * SmsPresenter together with the batch id.
 */
package com.telrenex.person.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rqbean.RQSendMessage;
import com.telrenex.common.rsbean.UserMobileList;
import com.telrenex.person.presenter.SmsPresenter;
import com.telrenex.person.viewmodel.SendSmsActivityView;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.List;

public class SendSmsActivity extends BaseActivity {

    /**
     * Request code for the contact picker; a result with this code and RESULT_OK carries the
     * chosen users under "selectedUser".
     */
    public static final int REQUEST_CODE_CONTACT = 1;
    private String taskId;
    private SendSmsActivityView view;
    private SmsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        taskId = getIntent().getStringExtra("taskId");
        UserMobileList userMobileList = (UserMobileList) getIntent().getSerializableExtra("UserMobileList");
        if (StringUtil.IsNull(taskId)) {
            ToastUtils.shortToast(this, "批次不存在");
            finish();
        } else {
            setContentView(R.layout.activity_send_sms);
            init("短信通知");
            view = new SendSmsActivityView(this);
            if (userMobileList != null) {
                view.setSelectedUser(userMobileList);
            }
        }
    }

    @Override
    public void reload() {

    }

    public void sendMessage(String message, List<String> addressIds, boolean isSingleMessage) {
        if (presenter == null) {
            // Created lazily on the first send and reused for later sends.
            presenter = new SmsPresenter(this);
        }
        // The request carries the batch id read in onCreate, so every send targets that batch.
        presenter.sendMessage(this, new RQSendMessage(this, taskId, message, addressIds), isSingleMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CONTACT) {
            List<UserMobileList> selectedUser = (List<UserMobileList>) data.getSerializableExtra("selectedUser");
            view.setSelectedUser(selectedUser);
        } else {
            // Results with any other request code, or cancelled ones, go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getOrderTaskId() {
        return taskId;
    }
}
