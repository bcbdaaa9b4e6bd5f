/*
 * Lists pending salary grouped by day, and each DailyPendingSettleVO chooses its own row type
 * through its viewType field. An entry whose viewType equals 11 becomes a day-title row, bound
 * with the context and the whole entry. Any other value becomes a batch row. A batch row reads
 * only the first element of the entry's list plus its last flag, and registers a listener keyed by
 * that element's taskId.
 */
package com.telrenex.salary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrenex.R;
import com.telrenex.common.rsbean.DailyPendingSettleVO;
import com.telrenex.salary.viewmodel.ItemBatchLayout;
import com.telrenex.salary.viewmodel.ItemDayTitle;

import java.util.List;

public class SalaryListRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<DailyPendingSettleVO> dailySalaryToAdap;

    public SalaryListRecyclerAdapter(Context context, List<DailyPendingSettleVO> dailySalaryToAdap) {
        this.context = context;
        this.dailySalaryToAdap = dailySalaryToAdap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the value 11 selects the title layout, so 22 and any unexpected viewType both
        // produce a batch row.
        return viewType == ListShowType.时间及小标题.type ?
                new ItemDayTitle(LayoutInflater.from(context).inflate(R.layout.item_day_salary, null)) :
                new ItemBatchLayout(LayoutInflater.from(context).inflate(R.layout.item_salary, null), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DailyPendingSettleVO item = dailySalaryToAdap.get(position);
        if (holder instanceof ItemDayTitle) {
            ItemDayTitle layout0 = (ItemDayTitle) holder;
            layout0.setData(context, item);
        } else if (holder instanceof ItemBatchLayout) {
            ItemBatchLayout layouts = (ItemBatchLayout) holder;
            // Batch entries need a non-empty list, because get(0) on an empty list throws
            // IndexOutOfBoundsException.
            layouts.setWaitData(item.list.get(0), item.last);
            layouts.setListener(this, item.list.get(0).taskId);
        }
    }

    @Override
    public int getItemCount() {
        return dailySalaryToAdap.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the data, so whoever builds the list decides where titles
        // and batch rows appear.
        return dailySalaryToAdap.get(position).viewType;
    }

    /**
     * These are the codes that entries' viewType is compared against: 11 for a day title and 22
     * for a batch row.
     */
    public enum ListShowType {
        时间及小标题(11), 批次工资(22);

        public int type;

        ListShowType(int type) {
            this.type = type;
        }
    }
}
