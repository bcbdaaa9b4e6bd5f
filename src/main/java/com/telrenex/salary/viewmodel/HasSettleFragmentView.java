/*
 * Binds the settled-salary fragment's list: a swipe layout around a vertical load-more recycler
 * whose HasGetSalaryListAdapter reads hasSettledSalary. setShowPay replaces the rows and
 * setShowPayMore appends a page. Both pass the size of the page just received to setCanLoadMore
 * before notifying the adapter.
 */
package com.telrenex.salary.viewmodel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.telrenex.R;
import com.telrenex.common.rsbean.AccountSettleVO;
import com.telrenex.common.widgets.LoadMoreRecyclerView;
import com.telrenex.salary.adapter.HasGetSalaryListAdapter;
import com.telrenex.salary.fragment.HasSettleFragment;

import java.util.ArrayList;
import java.util.List;

public class HasSettleFragmentView {

    public SwipeToLoadLayout pull_recyclerview;
    public LoadMoreRecyclerView has_settle_list;


    /**
     * The adapter holds this exact list, so it must be changed in place.
     */
    public List<AccountSettleVO> hasSettledSalary;

    private HasGetSalaryListAdapter hasSettleAdapter;

    /**
     * Views are looked up in the fragment's inflated view, while the context only builds the
     * layout manager and adapter.
     */
    public HasSettleFragmentView(Context context, View currentView) {

        pull_recyclerview = (SwipeToLoadLayout) currentView.findViewById(R.id.swipetoloadlayout);
        has_settle_list = (LoadMoreRecyclerView) currentView.findViewById(R.id.swipe_target);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置垂直显示
        has_settle_list.setLayoutManager(mLayoutManager);

        hasSettledSalary = new ArrayList<>();

        hasSettleAdapter = new HasGetSalaryListAdapter(context, hasSettledSalary);
        has_settle_list.setAdapter(hasSettleAdapter);
    }

    /**
     * The fragment takes refresh and both load-more callbacks.
     */
    public void setListener(HasSettleFragment listener) {
        pull_recyclerview.setOnRefreshListener(listener);//刷新
        pull_recyclerview.setOnLoadMoreListener(listener);//加载
        has_settle_list.setOnLoadMoreListener(listener);// recyclerview加载更多；

    }

    public void setShowPay(List<AccountSettleVO> accountSettleVOs) {
        if (accountSettleVOs != null){
            hasSettledSalary.clear();
            hasSettledSalary.addAll(accountSettleVOs);
            // The count passed is the new page's size, not the list's total.
            has_settle_list.setCanLoadMore(accountSettleVOs.size());
            hasSettleAdapter.notifyDataSetChanged();
        }

    }

    public void setShowPayMore(List<AccountSettleVO> accountSettleVOs) {
        if (accountSettleVOs != null){
            hasSettledSalary.addAll(accountSettleVOs);
            // After an append, too, the newly received page's size is what gets passed, not the
            // accumulated total.
            has_settle_list.setCanLoadMore(accountSettleVOs.size());
            hasSettleAdapter.notifyDataSetChanged();
        }

    }

}
