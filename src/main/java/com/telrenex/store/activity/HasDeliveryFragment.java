/*
 * Delivered-tab page: fetches the task list through DeliveryHasPresenter and shows it in
 * HasDeliveryFragmentView. It loads once when its view is built, again on each resume while it is
 * the visible page, and on pull-to-refresh. It also loads when the host list activity calls reload
 * or onRefresh. Picking an item in the task popup requests that task's settled data by taskId.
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
import com.telrenex.store.presenter.DeliveryHasPresenter;
import com.telrenex.store.viewmodel.HasDeliveryFragmentView;
import com.telrenex.store.viewmodel.TaskPopupView;

import java.util.List;

/***
 * 已配送
 */
public class HasDeliveryFragment extends BaseFragment implements OnRefreshListener, TaskPopupView.ItemSelectedListener {
    /**
     * Mirrors the user-visible hint so onResume reloads only the page being shown.
     */
    protected boolean isCurrentVisible;
    public HasDeliveryFragmentView layout;
    private Activity activity;
    private DeliveryHasPresenter presenter;
    private String taskId;

    @Override
    public void reload() { // 刷新
        // Built lazily on first load with the activity captured in initView.
        if (presenter == null) {
            presenter = new DeliveryHasPresenter(this, activity);
        }
        presenter.getTaskList();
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
        layout = new HasDeliveryFragmentView(getActivity(), view, this);
        layout.setListener(this);
        // The first load happens here, which also makes sure the presenter exists before onRefresh
        // or onItem use it without a null check.
        reload();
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
        // The refresh spinner is stopped only when the list view exists.
        if (layout.pull_recyclerview != null)
            layout.pull_recyclerview.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        setAutoLoadMore(false);
        presenter.getTaskList();
    }

    public void setShowPay(List<RSStoreDelivery> accountSettleVOs, boolean isMore) {
        if (layout != null)
            layout.setShowPay(accountSettleVOs, isMore);
    }

    @Override
    public void onItem(DeliveryTimeVO item) {
        // taskId is kept in a field, and the settled request uses it.
        taskId = item.taskId;
        setAutoLoadMore(false);
        presenter.getSettledSalary(taskId);
    }
}
