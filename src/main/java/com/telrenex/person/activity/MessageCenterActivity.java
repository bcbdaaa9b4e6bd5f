/*
 * Shows the user's message list from the message-centre API and opens the related order or salary
 * settlement when a message is tapped. reload posts one lazily built request through ApiUtils, and
 * the shared messageCenterCallback drives the progress dialog, error toasts and the empty-state
 * view. Results pass through setDataSuccess into setShowData, which refills the list the adapter
 * was built on. A top-bar icon opens MessageSettingActivity.
 */
package com.telrenex.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQMessageCenter;
import com.telrenex.common.rsbean.MessageCenterListVO;
import com.telrenex.common.rsbean.MessageCenterVO;
import com.telrenex.common.rsbean.OrderItemVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiConstants;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.order.activity.OrderDetailActivity;
import com.telrenex.person.adapter.MessageListAdapter;
import com.telrenex.salary.activity.SalaryPayDetailActivity;
import com.alvovo.tools.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MessageCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView message_list;
    private MessageListAdapter adapter;
    private List<MessageCenterVO> messageList;
    private ImageView iv_top_change;

    public static String RECEIVENOTICE = "receivenotice";
    public RQMessageCenter rqMessageCenter;
    private Context context;
    private OrderItemVO orderItemVO;
    private Intent intent;
    /**
     * One callback instance serves every request: before shows the progress dialog and after hides
     * it, while server or network failures show a toast plus the empty-state view in place of the
     * list.
     */
    ModelCallback messageCenterCallback = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            // The response class this callback expects; onSuccess casts the result to the same
            // type, so the two must stay in step.
            return MessageCenterListVO.class;
        }

        @Override
        public void before(Request request) {
            setProgersssDialogVisible(true);
        }

        @Override
        public void after() {
            hideLoding();
        }

        @Override
        public void onNetworknotvalide() {
            ToastUtils.longToast(context, "网络无连接");
        }

        @Override
        public void onSuccess(RSBase t) {
            MessageCenterListVO messageCenterData = (MessageCenterListVO) t;
            setDataSuccess(messageCenterData);
        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(context, t.desc);
            setNoDataViewShow(2, t.desc, R.mipmap.xiaoxi_empty_icon, null, null, null);
        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, "网络异常");
            setNoDataViewShow(2, getString(R.string.salary_settle_reason_exp), R.mipmap.wangluo_empty_icon, null, null, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        init("消息中心");
        initView();
    }

    private void initView() {
        message_list = (ListView) findViewById(R.id.message_list);
        iv_top_change = (ImageView) findViewById(R.id.iv_top_change);

        message_list.setOnItemClickListener(this);
        // Registers the activity itself as the click listener; onClick below forwards to the base
        // class first and then handles only iv_top_change.
        iv_top_change.setOnClickListener(this);

        context = this;
        messageList = new ArrayList<>();
        adapter = new MessageListAdapter(context, messageList);
        message_list.setAdapter(adapter);
        reload();
    }

    @Override
    public void reload() {
        getMessageData();
    }

    private void getMessageData() {
        // Built once and reused by every reload, so each refresh sends the same request object.
        if (rqMessageCenter == null) {
            rqMessageCenter = new RQMessageCenter(context, null, null, 1);
        }
        ApiUtils.post(context, ApiUrls.消息中心.getUrl(context), rqMessageCenter, messageCenterCallback);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_top_change) {
            startActivity(new Intent(this, MessageSettingActivity.class));
        }
    }

    private void setDataSuccess(MessageCenterListVO messageCenterData) {
        // Three outcomes: a "success" result with a non-empty list replaces the shown list; a
        // "success" result with an empty list shows the empty view with the server message;
        // anything else, including null data, toasts that message and shows the empty view as
        // well.
        if (messageCenterData.result.equals("success") && messageCenterData.data != null) {
            if (messageCenterData.data.size() > 0) {
                setShowData(messageCenterData.data);
            } else {
                setNoDataViewShow(2, messageCenterData.message, R.mipmap.xiaoxi_empty_icon, null, null, null);
            }
        } else {
            ToastUtils.shortToast(context, messageCenterData.message);
            setNoDataViewShow(2, messageCenterData.message, R.mipmap.xiaoxi_empty_icon, null, null, null);
        }
    }

    private void setShowData(List<MessageCenterVO> messageCenterInfo) {
        if (messageCenterInfo != null) {
            // Clear then addAll replaces the contents in place instead of assigning a new list,
            // because the adapter holds this same list instance and only sees changes made to it.
            messageList.clear();
            messageList.addAll(messageCenterInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the current list, e.g. position 5 when only 5 messages are
        // loaded.
        if (position >= 0 && position < messageList.size()) {
            // Messages linked to an order open OrderDetailActivity; every other relation type is
            // treated as a salary settlement and opens SalaryPayDetailActivity with relation_Id as
            // settlementId.
            if (messageList.get(position).relationType == ApiConstants.RelationType.订单.state) {
                if (orderItemVO == null){
                    orderItemVO = new OrderItemVO();
                }
                if (this.intent == null) {
                    this.intent = new Intent();
                }
                intent.setClass(context, OrderDetailActivity.class);
                // Only the order id comes from the message; orderType and taskId are fixed values
                // for this entry path.
                orderItemVO.orderId = messageList.get(position).relation_Id;
                orderItemVO.orderType = -1;
                orderItemVO.taskId = "0";
                intent.putExtra(OrderDetailActivity.ORDER_ITEM, orderItemVO);
                startActivity(intent);
            } else {
                if (this.intent == null) {
                    this.intent = new Intent();
                }
                intent.setClass(context, SalaryPayDetailActivity.class);
                intent.putExtra("settlementId", messageList.get(position).relation_Id);
                context.startActivity(intent);
            }
        }
    }

    private void hideLoding() {
        setProgersssDialogVisible(false);
    }

}
