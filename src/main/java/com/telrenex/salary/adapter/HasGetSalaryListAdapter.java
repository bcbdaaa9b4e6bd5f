/*
 * Binds each settled payment record to a row, one row per list entry in list order. Each bind
 * fills the row through setAlreadyPay and then passes the holder this adapter and the record's
 * settlementId through setAlreadyListener. The list is stored as the reference passed in, so
 * changes the caller makes appear after a notify call.
 */
package com.telrenex.salary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.rsbean.AccountSettleVO;
import com.telrenex.salary.viewmodel.ItemBatchLayout;

import java.util.List;

public class HasGetSalaryListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AccountSettleVO> salarySettledVOs;

    public HasGetSalaryListAdapter(Context context, List<AccountSettleVO> salarySettledVOs) {
        this.context = context;
        this.salarySettledVOs = salarySettledVOs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row inflates the same layout and builds an
        // ItemBatchLayout with the context.
        return new ItemBatchLayout(LayoutInflater.from(context).inflate(R.layout.item_has_salary, null), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemBatchLayout) {
            AccountSettleVO item = salarySettledVOs.get(position);
            ItemBatchLayout itemBatchLayout = (ItemBatchLayout) holder;
            itemBatchLayout.setAlreadyPay(item);
            itemBatchLayout.setAlreadyListener(this, item.settlementId);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, and a null list throws NullPointerException on this call.
        return salarySettledVOs.size();
    }
}
