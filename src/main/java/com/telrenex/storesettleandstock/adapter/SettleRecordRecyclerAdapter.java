/*
 * Binds store settlement records to a RecyclerView, one row per record showing the settle time,
 * the delivery batches, the settled amount and the return count. Rows are inflated by
 * onCreateViewHolder and filled by the SettleRecord holder's setShow each time RecyclerView binds
 * a position. Tapping a row passes that row's record to the RecordOnItemClick listener given at
 * construction, when that listener is not null.
 */
package com.telrenex.storesettleandstock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.StoreSettleRecord;
import com.alvovo.tools.utils.StringUtil;

import java.util.List;

public class SettleRecordRecyclerAdapter extends RecyclerView.Adapter {


    private Context context;
    private RecordOnItemClick listener;
    private List<StoreSettleRecord> settleRecords;

    public SettleRecordRecyclerAdapter(Context context, List<StoreSettleRecord> settleRecords, RecordOnItemClick listener) {
        this.context = context;
        this.listener = listener;
        this.settleRecords = settleRecords;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout parameters on the row's root element
        // in the layout file are not applied.
        return new SettleRecord(LayoutInflater.from(context).inflate(R.layout.item_settle_record_view, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StoreSettleRecord finalSettleRecords;
        if (holder instanceof SettleRecord) {
            SettleRecord view = (SettleRecord) holder;
            view.setShow(settleRecords.get(position));
            // The record is captured in a final local so the listener set on this row delivers the
            // record bound at this position. A new listener replaces the old one on every bind, so
            // a recycled row reports its current record.
            finalSettleRecords = settleRecords.get(position);
            view.ll_settle_record.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // When the listener passed to the constructor is null, taps do nothing.
                    if (listener != null){
                        listener.onAdapterItemClick(finalSettleRecords);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return settleRecords.size();
    }

    private class SettleRecord extends RecyclerView.ViewHolder {


        private LinearLayout ll_settle_record;

        private TextView tv_settle_time;
        private TextView tv_delivery_batch;
        private TextView tv_settle_mount;
        private TextView tv_return_count;


        public SettleRecord(View view) {
            super(view);
            ll_settle_record = (LinearLayout) view.findViewById(R.id.ll_settle_record);
            tv_settle_time = (TextView) view.findViewById(R.id.tv_settle_time);
            tv_delivery_batch = (TextView) view.findViewById(R.id.tv_delivery_batch);
            tv_settle_mount = (TextView) view.findViewById(R.id.tv_settle_mount);
            tv_return_count = (TextView) view.findViewById(R.id.tv_return_count);
        }


        public void setShow(StoreSettleRecord storeDriverInfo) {
            tv_settle_time.setText("结算时间：" + storeDriverInfo.transferSettleTaskTime);

            // Batch entries are joined with newlines and no trailing break: entries A and B give
            // A, a newline, then B. A null or empty list leaves the text empty.
            String batch = "";
            if (storeDriverInfo.turnoutTimeList != null && storeDriverInfo.turnoutTimeList.size() > 0) {
                for (int i = 0; i < storeDriverInfo.turnoutTimeList.size(); i++) {
                    batch += storeDriverInfo.turnoutTimeList.get(i);
                    if (i != (storeDriverInfo.turnoutTimeList.size() - 1)) {
                        batch += "\n";
                    }
                }
            }
            tv_delivery_batch.setText(batch);
            tv_settle_mount.setText("结款金额：¥" + StringUtil.getDoubleNumber(storeDriverInfo.settleAmount));
            tv_return_count.setText("退货数量：" + storeDriverInfo.returnCount);
        }
    }

    /**
     * Callback for row taps. It receives the record of the tapped row.
     */
    public interface RecordOnItemClick {
        void onAdapterItemClick(StoreSettleRecord storeDriverInfo);
    }
}
