/*
 * Lists store delivery drivers, with each row showing a state icon, a name and a phone number, and
 * reports a tap on a row to the host through DriverOnItemClick. The adapter keeps the caller's
 * list by reference rather than copying it, so rows change only when the host edits that list and
 * notifies the adapter. The holder's setShow draws each row, and onBindViewHolder wires the click.
 */
package com.telrenex.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.R;
import com.telrenex.common.rsbean.StoreDriverInfo;

import java.util.List;

public class DeliveryManageRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private DriverOnItemClick listener;
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so it must not be
     * null.
     */
    private List<StoreDriverInfo> storeDriverInfos;

    public DeliveryManageRecyclerAdapter(Context context, List<StoreDriverInfo> storeDriverInfos, DriverOnItemClick listener) {
        this.context = context;
        this.listener = listener;
        this.storeDriverInfos = storeDriverInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeliveryInfo(LayoutInflater.from(context).inflate(R.layout.item_store_delivery_view,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only DeliveryInfo holders are ever created, so this check just guards the cast.
        if (holder instanceof DeliveryInfo){
            DeliveryInfo view = (DeliveryInfo) holder;
            view.setShow(storeDriverInfos.get(position));
            // Final so the anonymous listener can capture it; the listener is replaced on every
            // bind, so a tap always reports the driver currently shown in that row.
            final StoreDriverInfo finalDriverInfo = storeDriverInfos.get(position);
            view.ll_store_driver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener supplied, taps are ignored.
                    if (listener != null){
                        listener.onAdapterItemClick(finalDriverInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return storeDriverInfos.size();
    }

    private class DeliveryInfo extends RecyclerView.ViewHolder {
        private LinearLayout ll_store_driver;
        private ImageView iv_store_driver;
        private TextView tv_driver_name,tv_driver_call;
        public DeliveryInfo(View itemView) {
            super(itemView);
            ll_store_driver = (LinearLayout) itemView.findViewById(R.id.ll_store_driver);
            iv_store_driver = (ImageView) itemView.findViewById(R.id.iv_store_driver);
            tv_driver_name = (TextView) itemView.findViewById(R.id.tv_driver_name);
            tv_driver_call = (TextView) itemView.findViewById(R.id.tv_driver_call);
        }

        /**
         * A state of 0 picks the ic_peisongyuanguanli_shixiao icon, and any other value picks the
         * active one; e.g. states 1 and 2 look the same.
         */
        public void setShow(StoreDriverInfo storeDriverInfo){
            if (storeDriverInfo.state == 0) {
                iv_store_driver.setImageResource(R.mipmap.ic_peisongyuanguanli_shixiao);
            }else{
                iv_store_driver.setImageResource(R.mipmap.ic_peisongyuanguanli_active);
            }
            tv_driver_name.setText(storeDriverInfo.name);
            tv_driver_call.setText(storeDriverInfo.mobileNum);
        }
    }

    public interface DriverOnItemClick{
        void onAdapterItemClick(StoreDriverInfo driverInfo);
    }

}
