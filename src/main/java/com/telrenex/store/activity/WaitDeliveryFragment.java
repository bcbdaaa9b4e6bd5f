/*
 * Pending-tab page: fetches pending delivery tasks through DeliveryWaitPresenter into
 * WaitDeliveryFragmentView. Building the view does not load. Fetching starts on resume while this
 * is the visible page, on pull-to-refresh, or when the host list calls onRefresh or reload.
 * Choosing an item in the task popup stores its taskId and includeAll and requests settled data
 * with both.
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
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.store.entity.RSStoreDelivery;
import com.telrenex.store.presenter.DeliveryWaitPresenter;
import com.telrenex.store.viewmodel.TaskPopupView;
import com.telrenex.store.viewmodel.WaitDeliveryFragmentView;

import java.util.List;

/***
 * 待配送
 */
public class WaitDeliveryFragment extends BaseFragment implements OnRefreshListener, TaskPopupView.ItemSelectedListener {
    public WaitDeliveryFragmentView layout;
    /**
     * Copied from the last chosen popup item and sent with the settled-data request; set only in
     * onItem.
     */
    public boolean includeAll;
    /**
     * Set from the user-visible hint; onResume reloads only while it is true.
     */
    protected boolean isCurrentVisible;
    private Activity activity;
    private DeliveryWaitPresenter presenter;
    private String taskId;

    @Override
    public void reload() { // 刷新
        // Calls before initView are ignored because activity is still null.
        if (activity != null) {
            if (presenter == null) {
                presenter = new DeliveryWaitPresenter(this, activity);
            }
            presenter.getTaskList();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_wait_delivery_view,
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
        // No load here; the first fetch waits for onResume with the page visible, or for an
        // explicit refresh.
        layout = new WaitDeliveryFragmentView(getActivity(), this, view, this);
        layout.setListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isCurrentVisible = true;
        } else {
            isCurrentVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCurrentVisible) {
            setAutoLoadMore(false);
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

    @Override
    public void onRefresh() {
        // Goes through reload, which creates the presenter when needed.
        setAutoLoadMore(false);
        reload();
    }

    public void setShowPay(List<RSStoreDelivery> accountSettleVOs) {
        if (layout != null)
            layout.setShowPay(accountSettleVOs);
    }

    @Override
    public void onItem(DeliveryTimeVO item) {
        taskId = item.taskId;
        includeAll = item.includeAll;
        setAutoLoadMore(false);
        // Created here too, because a popup choice can come before any reload has made the
        // presenter.
        if (presenter == null) {
            presenter = new DeliveryWaitPresenter(this, activity);
        }
        presenter.getSettledSalary(taskId, includeAll);
    }
}
