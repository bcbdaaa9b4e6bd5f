/*
 * Lists the orders of one settlement, reading settleId and companyName from the host activity's
 * intent. It runs in regular or return mode, chosen by setReturnOrder before the view is built.
 * reload sends settleId, the selected task, its include-all flag and the mode to
 * ReturnOrderPresenter. It runs on view creation, on resume while visible, on pull-to-refresh and
 * after setTaskTime. The submit button asks the presenter for a code, and
 * startReturnOrderCodeActivity opens ReturnOrderCodeActivity with that code, the company name and
 * the view's return-count message.
 */
package com.telrenex.settlement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.telrenex.R;
import com.telrenex.common.base.BaseFragment;
import com.telrenex.common.rsbean.DeliveryTimeVO;
import com.telrenex.settlement.entity.QSSettleDetail;
import com.telrenex.settlement.presenter.ReturnOrderPresenter;
import com.telrenex.settlement.viewmodel.item.ReturnOrderFragmentView;

public class SettlementOrderFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {

    public ReturnOrderFragmentView layout;
    private ReturnOrderPresenter presenter;
    protected boolean isCurrentVisible;
    private String settleId;
    private String companyName;
    /**
     * Until setTaskTime replaces both, no task is picked: taskId stays null and includeAll stays
     * true.
     */
    private boolean includeAll = true;
    private String taskId;
    /**
     * Must be set before onCreateView, because initView passes it to the view constructor only
     * once.
     */
    private boolean isReturnOrder;

    public void setReturnOrder(boolean returnOrder) {
        isReturnOrder = returnOrder;
    }

    @Override
    public void reload() {
        // Created from getActivity(), so the first reload has to happen while the fragment is
        // attached.
        if (presenter == null) {
            presenter = new ReturnOrderPresenter(this, getActivity());
        }
        presenter.getSettlementHasList(settleId, taskId, includeAll, isReturnOrder);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_return_order, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initView(View view) {
        init(view, "");
        settleId = getActivity().getIntent().getStringExtra("settleId");
        companyName = getActivity().getIntent().getStringExtra("companyName");
        layout = new ReturnOrderFragmentView(getActivity(), view, isReturnOrder);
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
        // Only the tab that setUserVisibleHint marked as visible reloads on resume.
        if (isCurrentVisible) {
            reload();
        }
    }

    /**
     * hide progress and swiperefresh
     */
    public void hideLoding() {
        setProgersssDialogVisible(false);
        if (layout.pull_recyclerview != null) {
            layout.pull_recyclerview.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        reload();
    }

    public void setSettleDetail(QSSettleDetail qsSettleDetail) {
        if (layout != null) {
            layout.setSettleDetails(qsSettleDetail);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.submit) {
            // The presenter exists here because initView has already called reload, which creates
            // it.
            presenter.getGenCode(settleId);
        }
    }


    public void startReturnOrderCodeActivity(String genCode) {
        Intent intent = new Intent(getActivity(), ReturnOrderCodeActivity.class);
        intent.putExtra("companyName", companyName);
        intent.putExtra("returnCountMsg", layout.getReturnCountMsg());
        intent.putExtra("genCode", genCode);
        getActivity().startActivity(intent);
    }

    public void setTaskTime(DeliveryTimeVO deliveryTimeVO) {
        // Both values replace the previous choice before the reload, so they persist for later
        // refreshes and resumes.
        taskId = deliveryTimeVO.taskId;
        includeAll = deliveryTimeVO.includeAll;
        reload();
    }
}
