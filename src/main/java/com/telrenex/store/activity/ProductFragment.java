/*
 * Products page of a delivery task, built like the orders page but backed by ProductPresenter and
 * ProductFragmentView. It reads taskId and shopId from the host activity's Intent. It fetches the
 * product list only when it becomes the visible page or on pull-to-refresh; building the view does
 * not load. setData fills the list and passes a ready-made total-count message to the
 * DeliveryTaskActivity header.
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
import com.telrenex.store.entity.ProductInTaskList;
import com.telrenex.store.presenter.ProductPresenter;
import com.telrenex.store.viewmodel.ProductFragmentView;

import java.util.List;

/***
 * 商品
 */
public class ProductFragment extends BaseFragment implements OnRefreshListener {
    public ProductFragmentView layout;
    private Activity activity;
    private ProductPresenter presenter;
    private String taskId;
    private String shopId;

    @Override
    public void reload() { // 刷新
        // Does nothing until initView has set activity, so hints before the view is created never
        // reach the presenter.
        if (activity != null) {
            if (presenter == null) {
                presenter = new ProductPresenter(this, activity);
            }
            presenter.getProductList(taskId, shopId);
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the orders layout.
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
        taskId = getActivity().getIntent().getStringExtra("taskId");
        shopId = getActivity().getIntent().getStringExtra("shopId");
        layout = new ProductFragmentView(getActivity(), view);
        // No load here; the first fetch comes from setUserVisibleHint or onRefresh.
        layout.setListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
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

    public void setData(List<ProductInTaskList> accountSettleVOs, String totalCountMsg) {
        if (layout != null)
            layout.setData(accountSettleVOs);
        // The header gets totalCountMsg as given, but only when the list is non-null; the cast
        // requires DeliveryTaskActivity as the host.
        if (accountSettleVOs != null) {
            ((DeliveryTaskActivity) getActivity()).layout.setProductCount(totalCountMsg);
        }
    }

    @Override
    public void onRefresh() {
        reload();
    }
}
