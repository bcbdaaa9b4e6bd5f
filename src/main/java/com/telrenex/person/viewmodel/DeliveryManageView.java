/*
 * Shows a store's delivery staff in a vertical RecyclerView and forwards user actions to
 * DeliveryManageActivity. The adapter is built on the storeDriverInfos list itself, so setData
 * refills that same list in place and only needs to notify. Tapping an item opens the driver
 * dialog, and the top button opens driver info with no driver passed.
 */
package com.telrenex.person.viewmodel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.telrenex.R;
import com.telrenex.common.rsbean.StoreDriverInfo;
import com.telrenex.person.activity.DeliveryManageActivity;
import com.telrenex.person.adapter.DeliveryManageRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：配送人员管理
 */

public class DeliveryManageView implements DeliveryManageRecyclerAdapter.DriverOnItemClick {

    private DeliveryManageActivity activity;
    private DeliveryManageRecyclerAdapter adapter;
    private List<StoreDriverInfo> storeDriverInfos;//人员信息

    //配送人员列表
    private RecyclerView delivery_info;
    //顶部按钮
    private ImageView iv_top_change;

    public DeliveryManageView(DeliveryManageActivity activity) {
        this.activity = activity;

        iv_top_change = (ImageView) activity.findViewById(R.id.iv_top_change);

        delivery_info = (RecyclerView) activity.findViewById(R.id.delivery_info);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        delivery_info.setLayoutManager(manager);
        storeDriverInfos = new ArrayList<>();
        // The adapter receives this list instance, so later changes to storeDriverInfos are what
        // it displays.
        adapter = new DeliveryManageRecyclerAdapter(activity, storeDriverInfos, this);
        delivery_info.setAdapter(adapter);

        iv_top_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null rather than a StoreDriverInfo.
                activity.toDriverInfo(null);
            }
        });
    }


    @Override
    public void onAdapterItemClick(StoreDriverInfo finalDriverInfo) {
        //弹出配送人员对话框
        activity.showDriverDialog(finalDriverInfo);
    }


    /**
     * 设置数据
     */
    public void setData(List<StoreDriverInfo> storeDriver) {
        if (storeDriverInfos != null) {
            storeDriverInfos.clear();
        }
        // Clearing and refilling in place keeps the adapter's reference valid. A null storeDriver
        // makes addAll throw NullPointerException after the list has already been cleared.
        storeDriverInfos.addAll(storeDriver);

        adapter.notifyDataSetChanged();
    }
}
