/*
 * Tab fragment for the settled list, loaded through a SettlementHasPresenter. The list loads when
 * the view is created, again on resume while this tab is the visible one, and on pull-to-refresh.
 * reload creates the presenter lazily and needs the activity captured in initView. setShowPay
 * hands a list to the view, and hideLoding clears the progress and swipe states.
 */
package com.telrenex.settlement.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.settlement.entity.QSSettlement;
import com.telrenex.settlement.presenter.SettlementHasPresenter;
import com.telrenex.settlement.viewmodel.HasSettlementFragmentView;

import java.util.List;

public class HasSettlementFragment extends BaseFragment implements OnRefreshListener {
    public HasSettlementFragmentView layout;
    private SettlementHasPresenter presenter;
    /**
     * Mirrors the pager's visibility hint so that onResume reloads only the tab being shown.
     */
    protected boolean isCurrentVisible;
    private Activity activity;

    @Override
    public void reload() {
        // Before initView stores the activity, reload does nothing.
        if (activity != null) {
            if (presenter == null) presenter = new SettlementHasPresenter(this, activity);
            presenter.getSettlementHasList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_wait_settlement_view, container, false);
        initView(view);
        return view;
    }

    /**
     * Does not call super, so the fragment writes no saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initView(View view) {
        activity = getActivity();
        init(view, "");
        layout = new HasSettlementFragmentView(getActivity(), view);
        layout.setListener(this);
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
     * hide progress and swiperefresh
     */
    public void hideLoding() {
        setProgersssDialogVisible(false);
        // Needs layout to be set already by initView; only the list view inside it is
        // null-checked.
        if (layout.pull_recyclerview != null) {
            layout.pull_recyclerview.setLoadingMore(false);
            layout.pull_recyclerview.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Same steps as the visible-resume path, but it calls the presenter directly rather than
        // going through reload.
        setAutoLoadMore(false);
        presenter.getSettlementHasList();
    }

    public void setShowPay(List<QSSettlement> accountSettleVOs) {
        if (layout != null) {
            layout.setShowPay(accountSettleVOs);
        }
    }
}
