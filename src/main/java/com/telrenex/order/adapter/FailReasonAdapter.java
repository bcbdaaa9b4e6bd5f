/*
 * Shows a single-choice list of delivery failure reasons and reports each tap to an optional
 * listener. The tapped position is kept in selectIndex, and getSelectReason turns it back into
 * reason text, giving an empty string while nothing is chosen.
 */
package com.telrenex.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.order.dialog.DeliveryFailReason;
import com.alvovo.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FailReasonAdapter extends RecyclerView.Adapter{

    private List<DeliveryFailReason> reason = new ArrayList<>();

    /**
     * -1 means no selection. setSelectIndex stores a new value without redrawing, so a caller that
     * changes it from outside must refresh the list itself.
     */
    private int selectIndex = -1;

    private Context context;

    private FailReasonAdapterListener listener;

    public interface FailReasonAdapterListener{
        void onItemClick(String failReason);
    }

    public FailReasonAdapter(List<DeliveryFailReason> reason, Context context, FailReasonAdapterListener listener) {
        this.listener = listener;
        setReason(reason);
        this.context = context;
    }

    public void setReason(List<DeliveryFailReason> reason) {
        // Refills an internal list instead of keeping the caller's list, so later changes to the
        // caller's list show only after setReason is called again.
        this.reason.clear();
        this.reason.addAll(reason);
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public String getSelectReason(){
        // Looks the text up by index, so a stored index must still fit the list after setReason
        // replaces it.
        return selectIndex<0?"":reason.get(selectIndex).reason;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reason,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ReasonViewHolder){
            ReasonViewHolder viewHolder=(ReasonViewHolder)holder;
            boolean showSelect = position==selectIndex ? true : false;
            viewHolder.setShow(reason.get(position).reason,showSelect);
            // The listener captures the position it was bound with. The notifyDataSetChanged call
            // below rebinds every row, which clears the old selection image and renews these
            // listeners.
            viewHolder.ll_reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectIndex(position);
                    if(listener!=null)
                        listener.onItemClick(reason.get(position).reason);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return reason.size();
    }

    private class ReasonViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_reason;
        private ImageView iv_select_reason;
        private TextView tv_reason;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            ll_reason = (LinearLayout)itemView.findViewById(R.id.ll_reason);
            iv_select_reason = (ImageView)itemView.findViewById(R.id.iv_select_reason);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
        }

        public void setShow(String reason, boolean isSelect){
            // A reason that StringUtil.IsNull flags hides the row's content, but the row still
            // takes its position in the list.
            if(StringUtil.IsNull(reason)){
                ll_reason.setVisibility(View.GONE);
            }else{
                ll_reason.setVisibility(View.VISIBLE);
                if(isSelect){
                    iv_select_reason.setSelected(true);
                }else{
                    iv_select_reason.setSelected(false);
                }
                tv_reason.setText(reason);
            }
        }

    }


}
