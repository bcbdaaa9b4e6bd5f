/*
 * Shows the list of settlements waiting to be settled, with pull-to-refresh. The fragment builds a
 * WaitSettlementFragmentView around its inflated layout and asks a SettlementWaitPresenter for the
 * list. Results come back through setShowPay and hideLoding. The list is loaded when the view is
 * created, on a pull refresh, and on resume while the page is marked visible.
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
import com.telrenex.settlement.presenter.SettlementWaitPresenter;
import com.telrenex.settlement.viewmodel.WaitSettlementFragmentView;

import java.util.List;

public class WaitSettlementFragment extends BaseFragment implements OnRefreshListener{
    private Activity activity;
    private SettlementWaitPresenter presenter;
    public WaitSettlementFragmentView layout;
    protected boolean isCurrentVisible;

	@Override
	public void reload() {
		if(activity != null){
			// The presenter is created once, and only after activity is set. A reload arriving
			// before initView has run therefore does nothing.
			if(presenter == null)
				presenter = new SettlementWaitPresenter(this, activity);
			presenter.getSettlementWaitList();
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
     * This override does not call super, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	
    }
    
    private void initView(View view) {
        init(view, "");
        // activity must be assigned before reload() is called, because reload does nothing while
        // activity is null.
        activity = getActivity();
        layout = new WaitSettlementFragmentView(getActivity(),this,view);
        layout.setListener(this);
        reload();
    }

    /**
     * fragment是否可见
     *
     * @param isVisibleToUser
     */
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
        // isCurrentVisible changes only in setUserVisibleHint, so a fragment that never receives a
        // hint stays false and does not reload on resume.
        if(isCurrentVisible){
            setAutoLoadMore(false);
            //页面Fragment可见刷新数据
            reload();
        }
    }
    
    /**
     * 隐藏加载框
     */
    public void hideLoding(){
    	setProgersssDialogVisible(false);
		// layout is dereferenced without a null check, so this method must only run after initView
		// has created it.
		if(layout.pull_recyclerview!=null){
			layout.pull_recyclerview.setLoadingMore(false);
			layout.pull_recyclerview.setRefreshing(false);
		}
    }
	@Override
	public void onRefresh() {
		setAutoLoadMore(false);
		// This relies on presenter having been created by the reload in initView, which needs a
		// non-null activity.
		presenter.getSettlementWaitList();
	}
	
	 public void setShowPay(List<QSSettlement> accountSettleVOs){
	    	if(layout!=null){
	    		layout.setShowPay(accountSettleVOs);
	    	}
    }
}
