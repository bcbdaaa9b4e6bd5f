/*
 * Binds the SMS compose screen of SendSmsActivity. It provides a message box capped at 70
 * characters with a live count, a flow of recipient chips that gives way to a hint when empty, and
 * taps to pick contacts, send, or close the keyboard. The chosen recipients live in one list owned
 * here: setSelectedUser fills it, chip taps remove from it, the more button passes it to
 * ContactActivity, and the send button turns it into address ids for activity.sendMessage. The
 * quick-contact overload switches to single-recipient mode, where chips cannot be removed and the
 * contact picker is hidden.
 */
package com.telrenex.person.viewmodel;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.UserMobileList;
import com.telrenex.common.widgets.FlowLayout;
import com.telrenex.person.activity.ContactActivity;
import com.telrenex.person.activity.SendSmsActivity;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendSmsActivityView implements View.OnClickListener {
    private SendSmsActivity activity;
    private EditText content;
    private FlowLayout recipients_list;
    private View recipients_list_hint;
    /**
     * Stays the same list object for the life of the view, because setSelectedUser clears and
     * refills it instead of replacing it. It is sent whole as the selectedUser extra.
     */
    private List<UserMobileList> selectedUser;
    private TextView send_sms_tip;
    private TextView content_tip;
    private View send_btn;
    private View more;
    public static final int CONTENT_MAX_LENTH = 70;
    /**
     * Set to true only by the single-recipient overload and never reset. It turns off chip removal
     * and is passed through to sendMessage.
     */
    private boolean isSingleMessage;

    private TextWatcher contentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so the counter follows deletions as well as typing.
            setSmsContentCountTip(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public SendSmsActivityView(SendSmsActivity activity) {
        this.activity = activity;
        selectedUser = new ArrayList<>();
        more = activity.findViewById(R.id.more);
        send_btn = activity.findViewById(R.id.send_btn);
        send_sms_tip = (TextView) activity.findViewById(R.id.send_sms_tip);
        send_sms_tip.setText(Html.fromHtml(activity.getString(R.string.send_sms_tip)));
        content_tip = ((TextView) activity.findViewById(R.id.content_tip));
        content = (EditText) activity.findViewById(R.id.content);
        content.addTextChangedListener(contentTextWatcher);
        // The length filter caps input at CONTENT_MAX_LENTH, so the counter never passes 70/70.
        // The next line places the cursor after any existing text.
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONTENT_MAX_LENTH)});
        content.setSelection(content.getText().length());
        send_btn.setOnClickListener(this);
        more.setOnClickListener(this);
        activity.findViewById(R.id.send_sms_view).setOnClickListener(this);
        activity.findViewById(R.id.top_title).setOnClickListener(this);
        recipients_list = ((FlowLayout) activity.findViewById(R.id.recipients_list));
        recipients_list.setOnClickItemListener(new FlowLayout.OnClickItemListener(){
            @Override
            public void onItem(UserMobileList desc) {
                // Removal is allowed only in multi-recipient mode. recipients_list_hint is read
                // here only on a tap, and by then the constructor has assigned it.
                if(!isSingleMessage){
                    if(selectedUser.contains(desc)){
                        selectedUser.remove(desc);
                    }

                    recipients_list.setTextViewListData(selectedUser,!isSingleMessage);
                    // Removing the last chip hides the list and shows the hint in its place.
                    boolean clickable = selectedUser != null && selectedUser.size() > 0;
                    recipients_list.setVisibility(clickable ? View.VISIBLE : View.GONE);
                    recipients_list_hint.setVisibility(clickable ? View.GONE : View.VISIBLE);

                }

            }
        });
        recipients_list_hint = activity.findViewById(R.id.recipients_list_hint);
        setSmsContentCountTip(content.getText().toString());
    }

    private void setSmsContentCountTip(String smsMessage) {
        int length = smsMessage == null ? 0 : smsMessage.length();
        // For example, "hello" shows 5/70, and a null string counts as 0.
        content_tip.setText(length + "/" + CONTENT_MAX_LENTH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more:
                Intent intent = new Intent(activity, ContactActivity.class);
                intent.putExtra("taskId", activity.getOrderTaskId());
                // The owned list goes out as a Serializable extra, and the picker is started with
                // request code 1.
                intent.putExtra("selectedUser", (Serializable) selectedUser);
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.send_btn:
                final String message = content.getText().toString();
                if(StringUtil.IsNull(message)){
                    ToastUtils.shortToast(activity,"请输入短信内容");
                    return;
                }

                // Only the addressId of each selected user is sent. With no recipients, a toast
                // asks the user to choose one and nothing is sent.
                List<String> addressIds = new ArrayList<>();
                for(int i =0;i<selectedUser.size();i++){
                    addressIds.add(selectedUser.get(i).addressId);
                }
                if(addressIds!=null&&addressIds.size()>0){
                    activity.sendMessage(message,addressIds,isSingleMessage);
                }else{
                    ToastUtils.shortToast(activity,"请选择收件人");
                }

                break;
            case R.id.send_sms_view:
            case R.id.top_title:
                activity.closeKeyboard();
                break;
        }
    }

    public void setSelectedUser(List<UserMobileList> selectedUser) {
        // Copies into the owned list rather than keeping the caller's list, so later chip removals
        // leave the caller's list unchanged.
        this.selectedUser.clear();
        this.selectedUser.addAll(selectedUser);
        recipients_list.setTextViewListData( selectedUser,!isSingleMessage);
        boolean clickable = selectedUser != null && selectedUser.size() > 0;
        recipients_list.setVisibility(clickable ? View.VISIBLE : View.GONE);
        recipients_list_hint.setVisibility(clickable ? View.GONE : View.VISIBLE);
    }
    /**
     * 快捷联系
     */
    public void setSelectedUser(UserMobileList userMobileList){
        // This flag must be set before setSelectedUser(list) runs, so the chips are drawn without
        // removal enabled.
        isSingleMessage=true;
        List<UserMobileList> list=new ArrayList<>();
        list.add(userMobileList);
        setSelectedUser(list);
        more.setVisibility(View.GONE);
    }
}
