/*
 * Shows the delivery details of one settlement batch in a pull-to-refresh list. The batch id comes
 * from the taskId extra. reload posts a RQBatchDeliveryDetail request, built once and reused, to
 * the pending-settlement-detail URL, and pendingSettlementDetail handles the reply. A non-empty
 * item list becomes a new adapter through setData. An empty list, a server error or an exception
 * instead replaces the list with a no-data view, each with its own text and icon. The after()
 * callback calls hideLoding, which clears the progress dialog and the swipe spinners.
 */
package com.telrenex.salary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.base.BaseActivity;
import com.telrenex.common.callback.ModelCallback;
import com.telrenex.common.rqbean.RQBatchDeliveryDetail;
import com.telrenex.common.rsbean.PendingSettleDetailListVO;
import com.telrenex.common.rsbean.RSBase;
import com.telrenex.common.tools.ApiUrls;
import com.telrenex.common.tools.ApiUtils;
import com.telrenex.salary.adapter.BatchDeliveryRecyclerAdapter;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

public class BatchSalaryDetailActivity extends BaseActivity implements OnRefreshListener {
    private Context context;
    private String id;
    private SwipeToLoadLayout product_has_delivery_list;
    private RecyclerView recyclerView;
    private BatchDeliveryRecyclerAdapter deliveryRecyclerAdapter;
    private PendingSettleDetailListVO settleDetailList;
    private RQBatchDeliveryDetail rqGetPendingSettleDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_delivery_detail);
        initView();
    }


    private void initView() {
        init("批次配送明细");
        context = this;
        id = getIntent().getStringExtra("taskId");
        //-------------------列表
        product_has_delivery_list = (SwipeToLoadLayout) findViewById(R.id.swipetoloadlayout);
        product_has_delivery_list.setLoadMoreEnabled(false);//不允许上拉加载
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);        // 设置给 RecyclerView

        product_has_delivery_list.setOnRefreshListener(this);
        // The first load starts as soon as the list is set up.
        reload();
    }

    ModelCallback pendingSettlementDetail = new ModelCallback() {
        @Override
        protected Class<?> getModleClass() {
            return PendingSettleDetailListVO.class;
        }

        @Override
        public void before(Request request) {
            // A progress dialog covers each request until after() hides it.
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
            PendingSettleDetailListVO settleDetailListVO = (PendingSettleDetailListVO) t;
            // A null item list is treated the same as an empty one: both show the batch no-data
            // message with the empty-salary icon.
            if (settleDetailListVO.item != null && settleDetailListVO.item.size() > 0) {
                setNoDataViewVisible(false);
                setData(settleDetailListVO);
            } else {
                setNoDataViewShow(
                        2,
                        getString(R.string.salary_settle_batch_reason),
                        R.mipmap.gongzi_empty_icon,
                        null,
                        null,
                        null
                );
            }
        }

        @Override
        public void onSericeErr(RSBase t) {
            ToastUtils.longToast(context, t.message);
            // The server message is shown in the no-data view. If that message is null or empty, a
            // resource string is shown instead.
            setNoDataViewShow(
                    3,
                    StringUtil.IsNull(t.message) ? getString(R.string.salary_settle_reason_exp) : t.message,
                    R.mipmap.gongzi_empty_icon,
                    null,
                    null,
                    null
            );

        }

        @Override
        public void onSericeExp(Exception e) {
            ToastUtils.longToast(context, "网络异常");
            // Exceptions get the network icon and an extra line of text in the no-data view.
            setNoDataViewShow(
                    4,
                    getString(R.string.salary_settle_reason_exp),
                    R.mipmap.wangluo_empty_icon,
                    null,
                    getString(R.string.salary_settle_reason_web),
                    null
            );
        }
    };

    @Override
    public void reload() {
        // The request is created once from the taskId and reused on every later load, so the id is
        // fixed after the first call.
        if (rqGetPendingSettleDetail == null)
            rqGetPendingSettleDetail = new RQBatchDeliveryDetail(this, id);
        ApiUtils.post(context, ApiUrls.待结算详情.getUrl(context),
                rqGetPendingSettleDetail, pendingSettlementDetail);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    private void setData(PendingSettleDetailListVO settleDetailListVO) {

        // A null reply leaves the previous list and adapter in place.
        if (settleDetailListVO != null) {
            settleDetailList = settleDetailListVO;
            // The adapter keeps the object it is given, so each answer gets a new adapter.
            deliveryRecyclerAdapter = new BatchDeliveryRecyclerAdapter(context,settleDetailList);
            recyclerView.setAdapter(deliveryRecyclerAdapter);
        }
    }

    public void hideLoding() {
        setProgersssDialogVisible(false);
        if (product_has_delivery_list != null) {
            // Turning off the load-more and refresh indicators is posted to run 100 ms later on
            // the layout, not done at once.
            product_has_delivery_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    product_has_delivery_list.setLoadingMore(false);
                    product_has_delivery_list.setRefreshing(false);
                }
            }, 100);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh posts again only after reload has built the request. initView always calls
        // reload first, so every pull after start-up reloads.
        if (rqGetPendingSettleDetail != null)
            reload();
    }
}
