/*
 * Orders page of a delivery task: reads taskId, shopId and isHasOrder from the host activity's
 * Intent and fetches the order list through OrderPresenter. It loads when its view is built,
 * whenever it becomes the visible page, and on pull-to-refresh. Results come back through setData,
 * which fills OrderFragmentView and writes the order count into the DeliveryTaskActivity header.
 */
package com.telrenex.store.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.store.entity.OrderInTaskList;
import com.telrenex.store.presenter.OrderPresenter;
import com.telrenex.store.viewmodel.OrderFragmentView;

import java.util.List;

/***
 * 订单
 */
public class OrderFragment extends BaseFragment implements OnRefreshListener {
    public OrderFragmentView layout;
    private Activity activity;
    private OrderPresenter presenter;
    private String taskId;
    private String shopId;

    @Override
    public void reload() { // 刷新
        // activity is set only in initView, so visibility hints that arrive before the view exists
        // do nothing; initView's own call then does the first load.
        if (activity != null) {
            if (presenter == null) {
                presenter = new OrderPresenter(this, activity);
            }
            presenter.getOrderList(taskId, shopId);
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_order_delivery,
                container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initView(View view) {
        init(view, "");
        activity = getActivity();
        // Task ids come from the host Intent rather than fragment arguments, so this page depends
        // on an activity launched with these extras.
        taskId = getActivity().getIntent().getStringExtra("taskId");
        shopId = getActivity().getIntent().getStringExtra("shopId");
        boolean isHasOrder = getActivity().getIntent().getBooleanExtra("isHasOrder", false);

        layout = new OrderFragmentView(getActivity(), view,isHasOrder);
        layout.setListener(this);
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // Reloads on every switch to this page, so the orders are fetched again each time the
            // tab is chosen.
            reload();
        }
    }

    /**
     * 隐藏加载框和下拉刷新
     */
    public void hideLoding() {
        setProgersssDialogVisible(false);
        if (layout.pull_recyclerview != null)
            layout.pull_recyclerview.setRefreshing(false);
    }

    public void setData(List<OrderInTaskList> accountSettleVOs) {
        if (layout != null)
            layout.setData(accountSettleVOs);
        // A null list leaves the header count unchanged, while an empty list sets it to 0. The
        // cast requires DeliveryTaskActivity as the host.
        if (accountSettleVOs != null) {
            ((DeliveryTaskActivity) getActivity()).layout.setOrderCount(accountSettleVOs.size());
        }
    }

    @Override
    public void onRefresh() {
        reload();
    }
}
