/*
 * Shows one list from a waiting-delivery detail handed over through the host activity's intent:
 * nTaskList when flagged as wait-delivery, otherwise dTaskList. It loads nothing itself, since
 * reload is empty. Instead, data is pulled from the intent extras each time the fragment becomes
 * visible, and pull-to-refresh asks the host WaitSettlementOrderListActivity to reload. A missing
 * or empty list shows the no-data view with a message matching the mode.
 */
package com.telrenex.settlement.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.settlement.entity.QSTaskOrder;
import com.telrenex.settlement.entity.QSWaitDeliveryDetail;
import com.telrenex.settlement.viewmodel.item.HasDeliveryOrderFragmentView;
import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class WaitDeliveryOrderFragment extends BaseFragment implements OnRefreshListener {

    public HasDeliveryOrderFragmentView layout;
    /**
     * Task id last applied from the intent, used to skip applying the same detail again.
     */
    public String taskId;
    private boolean isWaitDeliveryOrder;

    @Override
    public void reload() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_has_delivery_order, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initView(View view) {
        init(view, "");
        layout = new HasDeliveryOrderFragmentView(getActivity(), view, isWaitDeliveryOrder);
        layout.setListener(this);
        reload();
    }

    public void setWaitDeliveryOrder(boolean waitDeliveryOrder) {
        isWaitDeliveryOrder = waitDeliveryOrder;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity is checked because the hint can arrive before the fragment is attached.
        if (getUserVisibleHint() && getActivity() != null) {
            Serializable objects = getActivity().getIntent().getSerializableExtra("qSWaitDeliveryDetail");
            if (objects != null && objects instanceof QSWaitDeliveryDetail) {
                QSWaitDeliveryDetail qSWaitDeliveryDetail = (QSWaitDeliveryDetail) objects;

                String id = getActivity().getIntent().getStringExtra("taskId");

                // Applies the detail when the intent's task id differs from the last one applied,
                // or whenever StringUtil.IsNull holds for it. For example, if "A" was applied and
                // the intent still says "A", it is skipped; if the intent says "B", the detail is
                // applied and taskId becomes "B".
                if (!TextUtils.equals(taskId, id) || StringUtil.IsNull(id)) {
                    // Before the view exists, nothing is applied and taskId is left unchanged, so
                    // the next visible hint tries again.
                    if (layout != null && qSWaitDeliveryDetail != null) {
                        taskId = id;
                        setWaitDeliveryDetail(qSWaitDeliveryDetail);
                    }
                }

            }
        }
    }

    /**
     * hide progress and swiperefresh
     */
    public void hideLoding() {
        setProgersssDialogVisible(false);
        if (layout.pull_recyclerview != null) {
            layout.pull_recyclerview.setLoadingMore(false);
            layout.pull_recyclerview.setRefreshing(false);
        }
    }

    public void setWaitDeliveryDetail(QSWaitDeliveryDetail qssettleDetail) {
        // Indicators are cleared first, whether or not a list is shown afterwards.
        hideLoding();
        if (layout != null && qssettleDetail != null && qssettleDetail != null) {

            List<QSTaskOrder> qsTaskOrders;
            if (isWaitDeliveryOrder) {
                qsTaskOrders = qssettleDetail.nTaskList;
            } else {
                qsTaskOrders = qssettleDetail.dTaskList;
            }
            // A null list and an empty list both take the no-data branch.
            if (qsTaskOrders != null && qsTaskOrders.size() > 0) {
                setNoDataViewVisible(false);
                layout.setSettleDetails(qsTaskOrders);
            } else {
                setNoDataViewShow(2, isWaitDeliveryOrder ? "没有未配送" : "没有已配送", R.mipmap.dingdan_empty_icon, null, null, null);
            }
        }
    }


    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.deliveryListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Casts the host to WaitSettlementOrderListActivity, so this fragment must be hosted by
        // that activity.
        final WaitSettlementOrderListActivity waitSettlementOrderListActivity = (WaitSettlementOrderListActivity) getActivity();
        waitSettlementOrderListActivity.reload();

    }
}
