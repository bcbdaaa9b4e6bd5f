/*
 * Shows the contact list for one task batch so recipients can be picked. Without a non-empty
 * taskId extra it toasts and closes; otherwise SmsPresenter loads the batch's mobile list, which
 * setUserMobileList hands to ContactActivityView together with the users already chosen.
 */
package com.telrenex.person.activity;

import android.os.Bundle;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.rsbean.UserMobileList;
import com.telrenex.person.presenter.SmsPresenter;
import com.telrenex.person.viewmodel.ContactActivityView;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.util.List;

public class ContactActivity extends BaseActivity {

    private List<UserMobileList> selectedUser;
    private SmsPresenter presenter;
    private ContactActivityView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String taskId = getIntent().getStringExtra("taskId");
        // Users already chosen by the sender screen, under the same "selectedUser" key that
        // SendSmsActivity reads back; null when the extra is absent.
        selectedUser = (List<UserMobileList>) getIntent().getSerializableExtra("selectedUser");
        if (StringUtil.IsNull(taskId)) {
            ToastUtils.shortToast(this, "批次不存在");
            finish();
        } else {
            setContentView(R.layout.activity_contact);

            init("");
            view = new ContactActivityView(this);

            presenter = new SmsPresenter(null);
            presenter.findBizUserMobileList(this, taskId);
        }
    }

    @Override
    public void reload() {

    }

    public void setUserMobileList(List<UserMobileList> data) {
        view.setUserMobileList(data, selectedUser);
    }
}
